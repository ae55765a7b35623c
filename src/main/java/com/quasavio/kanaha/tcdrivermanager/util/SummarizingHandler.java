package com.quasavio.kanaha.tcdrivermanager.util;

import com.objectview.jdb.ConcurrencyException;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.command.DriverType;
import com.quasavio.kanaha.de.command.SimpleCommand;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * TraversalOutputHandler implementation which summarizes output.
 */
public class SummarizingHandler
	implements TraversalOutputHandler {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Acme Labs\n"
			+ "5724-F75\n"
			+ "(C) Copyright Acme Labs  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Labs.";

	/** collection for workflows */
	TreeSet tsWorkflows;

	/** collection for requestDomains */
	TreeSet tsRequestDomains;

	/** collection for simpleCommands */
	TreeSet tsSimpleCommands;

	/** collection for driverType */
	TreeSet tsDriverTypes =
		new TreeSet(new Comparator() {
			public int compare(
				Object o1,
				Object o2) {
				DriverType dt1 =
					(DriverType) o1;
				DriverType dt2 =
					(DriverType) o2;
				return dt1.getName().compareTo(
					dt2.getName());
			}
			public boolean equals(
				Object obj) {
				return obj.equals(obj);
			}
		});

	/** collection for script names */
	TreeSet tsScripts;

	/** list of workflows used exclusively for this DeviceModel */
	ArrayList localWorkflowList;

	/** list of simpleCommands used exclusively for this DeviceModel */
	ArrayList localCommandList;

	/** list of driverTypes used exclusively for this DeviceModel */
	ArrayList localDriverList;

	/**
	 * Constructor
	 *
	 */

	SummarizingHandler() {
		// Every set here orders by name. Two distinct objects with the same name count as one, a
		// later add is dropped, and a null name throws NullPointerException.
		tsRequestDomains = new TreeSet(new Comparator() {
			public int compare(Object o1, Object o2) {
				RequestDomain r1 = (RequestDomain)o1;
				RequestDomain r2 = (RequestDomain)o2;
				return ((Command)r1).getName().compareTo(((Command)r2).getName());
			}
			public boolean equals(Object obj) {
				return obj.equals(obj);
			}
		}); 
		// sort on string, not on object
		tsScripts = new TreeSet(new Comparator() {
			public int compare(Object o1, Object o2) {
				String s1 = (String)o1;
				String s2 = (String)o2;
				return s1.compareTo(s2);
			}
			public boolean equals(Object obj) {
				return obj.equals(obj);
			}
		});
		tsSimpleCommands = new TreeSet(new Comparator() {
			public int compare(Object o1, Object o2) {
				SimpleCommand sc1 = (SimpleCommand)o1;
				SimpleCommand sc2 = (SimpleCommand)o2;
				return ((Command)sc1).getName().compareTo(((Command)sc2).getName());
			}
			public boolean equals(Object obj) {
				return obj.equals(obj);
			}
		});
		tsWorkflows = new TreeSet(new Comparator() {
			public int compare(Object o1, Object o2) {
				Workflow s1 = (Workflow)o1;
				Workflow s2 = (Workflow)o2;
				return ((Command)s1).getName().compareTo(((Command)s2).getName());
			}
			public boolean equals(Object obj) {
				return obj.equals(obj);
			}
		});
	}
	/**
	 * Only membership is recorded, so the end callbacks need no action.
	 */
	public void begin(Workflow object) {
		tsWorkflows.add(object);
	}
	public void end(Workflow object) {}
	public void begin(SimpleCommand object) {
		tsSimpleCommands.add(object);
	}
	public void end(SimpleCommand object) {}
	public void begin(DriverType object) {
		tsDriverTypes.add(object);
	}
	public void end(DriverType object) {}
	public void begin(RequestDomain object) {
		tsRequestDomains.add(object);
	}
	public void end(RequestDomain object) {}
	/**
	 * Recovery sections are not told apart; items inside them are counted like any others.
	 */
	public void beginRecovery() {}
	public void endRecovery() {}
	public void usesScript(String scriptName) {
		tsScripts.add(scriptName);
	}

	public Collection getWorkflows() {
		return tsWorkflows;
	}

	public Collection getRequestDomains() {
		return tsRequestDomains;
	}

	public Collection getSimpleCommands() {
		return tsSimpleCommands;
	}

	public Collection getDriverTypes() {
		return tsDriverTypes;
	}

	public Collection getScriptNames() {
		return tsScripts;
	}

	/**
	 * Order matters: commands are checked against the local workflows, and drivers against the
	 * local commands, so each step needs the list built by the one before.
	 */
	public void calcLocalItems() throws SQLException, RollbackException, ObjectAccessException, ConcurrencyException, ObjectPoolException {
		calcLocalWorkflows();
		calcLocalSimpleCommands(); 
		calcLocalDrivers();
	}

	public Collection getLocalWorkflows() {
		return localWorkflowList;
	}

	public Collection getLocalCommands() {
		return localCommandList;
	}

	public Collection getLocalDrivers() {
		return localDriverList;
	}

	/*
	 * find Workflows used only by Workflows we've traversed 
	 *
	 */
	public void calcLocalWorkflows()  {
		// A Workflow is local when every Workflow that uses it was also traversed, e.g. A uses B
		// and both were visited; if an unvisited C also uses B, B is not local. A Workflow with no
		// users counts as local.
		localWorkflowList = new ArrayList();
		/* go through workflows known to be used by this device model */
		Iterator iter = tsWorkflows.iterator();
		while (iter.hasNext()) {
			Workflow workflow = (Workflow) iter.next();
			boolean isLocalWorkflow = true;

			/* 
			 * see whether workflow is used by any other workflows 
			 * all of which must be subordinates of the one we started on
			 */
			Collection usedByList = workflow.getUsedByWorkflows();
			Iterator usedByIter = usedByList.iterator();
			while (usedByIter.hasNext()) {
				Workflow usedByWorkflow = (Workflow) usedByIter.next();

				/* is this workflow one of those traversed for this DeviceModel? */
				if (! tsWorkflows.contains(usedByWorkflow)) {
					isLocalWorkflow = false;
					break;
				}
			}
			/* if Workflow isn't used by anybody else, consider it local */
			if (isLocalWorkflow) {
				localWorkflowList.add(workflow);
			}
		}
		System.out.println("localWorkflowList size=" + localWorkflowList.size());
	}

	/*
	 * find SimpleCommands local just for Workflows we've traversed 
	 *
	 */
	public void calcLocalSimpleCommands()  {
		// Stricter than for Workflows: every user must itself be a local Workflow, not merely a
		// traversed one. A command with no users counts as local.
		localCommandList = new ArrayList();
		/* go through commands known to be used by this device model */
		Iterator iter = tsSimpleCommands.iterator();
		while (iter.hasNext()) {
			SimpleCommand command = (SimpleCommand) iter.next();
			boolean isLocalCommand = true;

			/* 
			 * see whether command is used by any other workflows 
			 * all of which must be subordinates of the one we started on
			 */
			Collection usedByList = command.getUsedByWorkflows();
			Iterator usedByIter = usedByList.iterator();
			while (usedByIter.hasNext()) {
				Workflow usedByWorkflow = (Workflow) usedByIter.next();

				/* is this workflow local only for this one we scanned? */
				if (! localWorkflowList.contains(usedByWorkflow)) {
					isLocalCommand = false;
					break;
				}
			}
			/* if SimpleCommand isn't used by anybody else, consider it local */
			if (isLocalCommand) {
				localCommandList.add(command);
			}
		}
		System.out.println("localCommandList size=" + localCommandList.size());
	}

	public void calcLocalDrivers()  
		throws SQLException,
				RollbackException,
				ObjectAccessException,
				ConcurrencyException,
				ObjectPoolException {
			
		localDriverList = new ArrayList();
		// With no local commands, no driver is reported local, even one no command uses.
		if (localCommandList.size() == 0) {
			return;
		}

		Iterator iter = tsDriverTypes.iterator();
		while (iter.hasNext()) {
			DriverType driver = (DriverType) iter.next();
			boolean isLocalDriver = true;

			/* 
			 * see whether DriverType is used by OTHER commands
			 * besides those in localCommandList
			 */
			Collection usedByList = SimpleCommand.retrieveByDriverTypeId(driver.getId());
			Iterator usedByIter = usedByList.iterator();
			while (usedByIter.hasNext()) {
				SimpleCommand usedByCommand = (SimpleCommand) usedByIter.next();

				if (! localCommandList.contains(usedByCommand)) {
					isLocalDriver = false;
					break;
				}
			}
			/* if DriverType isn't used by anybody else, consider it local */
			if (isLocalDriver) {
				localDriverList.add(driver);
			}
		}
		System.out.println("localDriverList size=" + localDriverList.size());
	}
}
