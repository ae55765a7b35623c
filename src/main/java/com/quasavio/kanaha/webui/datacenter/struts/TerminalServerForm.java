/*
 * Struts form bean for a terminal server: a name that defaults to the empty string, and terminal
 * server and interface card ids that default to -1. TerminalServerAction fills only the name and
 * the inherited id, and reads back only the name.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class TerminalServerForm extends BaseForm {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Systems\n" +
            "5724-F75\n" +
            "(C) Copyright Acme Systems  2003\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -Use, duplication or \n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    public static final String TERMINAL_SERVER_FORM = "terminalServerForm";
    protected String name = "";
    protected int terminalServerId = -1;
    protected int interfaceCardId = -1;

    public String getName () {
	return name;
    }

    public void setName ( String name ) {
	this.name = name;
    }

    public int getTerminalServerId () {
	return terminalServerId;
    }

    public void setTerminalServerId ( int terminalServerId ) {
	this.terminalServerId = terminalServerId;
    }

    public int getInterfaceCardId () {
	return interfaceCardId;
    }

    public void setInterfaceCardId ( int interfaceCardId ) {
	this.interfaceCardId = interfaceCardId;
    }

}
