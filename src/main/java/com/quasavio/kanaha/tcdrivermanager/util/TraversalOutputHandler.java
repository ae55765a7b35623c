/*
 * Callbacks fired while a Workflow hierarchy is walked; InspectDeviceModel passes the handler to
 * its TraverseWorkflow through setOutputHandler. SummarizingHandler records each begun object and
 * script name in name-sorted sets and leaves end and recovery calls empty.
 */
package com.quasavio.kanaha.tcdrivermanager.util;

import com.quasavio.kanaha.de.command.DriverType;
import com.quasavio.kanaha.de.command.SimpleCommand;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;

/**
 * Interface to allow customized output from traversing Workflow hierarchy.
 */
interface TraversalOutputHandler {

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme Labs\n"
            + "5724-F75\n"
            + "(C) Copyright Acme Labs  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Labs.";

	/**
	 * Paired with end for the same Workflow; summarizing work goes in begin.
	 */
	public void begin(
		Workflow object);
	public void end(
		Workflow object);
	public void begin(
		SimpleCommand object);
	public void end(
		SimpleCommand object);
	public void begin(
		DriverType object);
	public void end(
		DriverType object);
	public void begin(
		RequestDomain object);
	public void end(
		RequestDomain object);
	public void beginRecovery();
	public void endRecovery();
	/**
	 * Receives only a name string; SummarizingHandler keeps one copy of each, in string order.
	 */
	public void usesScript(
		String scriptName);
}
