package com.quasavio.kanaha.tcdrivermanager.util;

import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.de.command.DriverType;
import com.quasavio.kanaha.de.command.SimpleCommand;
import com.quasavio.kanaha.de.workflow.DcmObjectWorkflow;
import com.quasavio.kanaha.de.workflow.RequestDomain;
import com.quasavio.kanaha.de.workflow.Workflow;

import java.io.PrintStream;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * Class which traverses a DeviceModel's Workflows
 * to find out the extent of its definitions.
 */
public class InspectDeviceModel {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Acme Labs\n"
			+ "5724-F75\n"
			+ "(C) Copyright Acme Labs  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Labs.";

	/**
	 * One traverser serves the whole instance, so its handler collects items from every traverse
	 * call made on this object, not just the last one.
	 */
	private TraverseWorkflow traverseWorkflow = new TraverseWorkflow();

	/**
	 * The handler receives the callbacks of later traverse calls, so set it before traversing.
	 */
	public void setOutputHandler(TraversalOutputHandler handler) {
		traverseWorkflow.setOutputHandler(handler);
	}

	private UserInterfaceUC dcm;

	public InspectDeviceModel(UserInterfaceUC dcm) {
		this.dcm = dcm;
	}
	/**
	 * Traverses the Workflows belonging to the named DeviceModel.
	 *
	 * @param deviceModelName non-null deviceModelName
	 * @throws ObjectAccessException
	 * @throws ObjectPoolException
	 * @throws RollbackException
	 * @throws SQLException
	 */
	public void traverse(String deviceModelName)
		throws
			ObjectAccessException,
			ObjectPoolException,
			RollbackException,
			SQLException {
		// Lookup by name is only on CommonUC, so the UserInterfaceUC given to the constructor must
		// also implement CommonUC, or this cast throws ClassCastException.
		DeviceModel deviceModel =
			((CommonUC) dcm).findDeviceModelByName(deviceModelName);

		// An unknown name is reported as an unchecked RuntimeException, not as one of the declared
		// checked exceptions.
		if (deviceModel == null) {
			throw new RuntimeException(
				"device model '" + deviceModelName + "' not found.");
		}

		// ok, now traverse its workflows
		traverse(deviceModel);
	}
	/**
	 * Traverses the Workflows belonging to the DeviceModel with the given ID.
	 *
	 * @param deviceModelId ID of the DeviceModel
	 * @throws ObjectAccessException
	 * @throws ObjectPoolException
	 * @throws RollbackException
	 * @throws SQLException
	 */
	public void traverse(int deviceModelId)
		throws
			ObjectAccessException,
			ObjectPoolException,
			RollbackException,
			SQLException {
		DeviceModel deviceModel =
			((CommonUC) dcm).findDeviceModel(deviceModelId);

		if (deviceModel == null) {
			throw new RuntimeException(
				"device model ID '" + deviceModelId + "' not found.");
		}

		// ok, now traverse its workflows
		traverse(deviceModel);
	}

	/**
	 * Traverses the Workflows belonging to the specified DeviceModel.
	 *
	 * @param deviceModel
	 * @throws ObjectAccessException
	 * @throws ObjectPoolException
	 * @throws RollbackException
	 * @throws SQLException
	 */
	public void traverse(DeviceModel deviceModel)
		throws
			ObjectAccessException,
			ObjectPoolException,
			RollbackException,
			SQLException {

		// Visits each Workflow linked to the DeviceModel's ID in turn. With no linked Workflows
		// nothing is visited and the handler stays empty.
		Collection dcmObjectWorkflows =
			DcmObjectWorkflow.retrieveByDcmObject(deviceModel.getId());
		Iterator iter = dcmObjectWorkflows.iterator();

		while (iter.hasNext()) {
			DcmObjectWorkflow dcmObjectWorkflow =
				(DcmObjectWorkflow) iter.next();
			Workflow workflow =
				traverseWorkflow.findWorkflowById(
					dcmObjectWorkflow.getWorkflowId());

			traverseWorkflow.traverse(workflow);
		}
	}
	/**
	 * Prints a list of DeviceModels
	 *
	 * @param out
	 */
	public void listAllDeviceModels(PrintStream out) {
		// The list goes to the given stream, one line per model, e.g. two spaces, "Foo", a tab,
		// then 42.
		Collection deviceModels = dcm.findAllDeviceModels();

		out.println("List of Device Models:");
		Iterator iter = deviceModels.iterator();
		while (iter.hasNext()) {
			DeviceModel deviceModel = (DeviceModel) iter.next();
			out.println(
				"  \""
					+ deviceModel.getName()
					+ "\"\t"
					+ deviceModel.getId());
		}
	}

	/**
	 * Prints a summary of what was found in the analysis.
	 * 
	 * @param h
	 * @param out
	 */
	public void printSummary(SummarizingHandler h, PrintStream out) {
		// Each section comes back already ordered by name from the handler; items with equal names
		// have been merged there, so counts are of distinct names.
		Collection workflows = h.getWorkflows();
		out.println(workflows.size() + " Workflows used:");
		Iterator iter = workflows.iterator();
		while (iter.hasNext()) {
			Workflow element = (Workflow) iter.next();
			out.println(
				"  \""
					+ element.getName()
					+ "\"\t"
					+ element.getId());
		}
		out.println();

		Collection requestDomain = h.getRequestDomains();
		out.println(requestDomain.size() + " RequestDomains used:");
		iter = requestDomain.iterator();
		while (iter.hasNext()) {
			RequestDomain element = (RequestDomain) iter.next();
			out.println(
				"  \""
					+ element.getName()
					+ "\"\t"
					+ element.getId());
		}
		out.println();

		Collection simpleCommand = h.getSimpleCommands();
		out.println(simpleCommand.size() + " SimpleCommands used:");
		iter = simpleCommand.iterator();
		while (iter.hasNext()) {
			SimpleCommand element = (SimpleCommand) iter.next();
			out.println(
				"  \""
					+ element.getName()
					+ "\"\t"
					+ element.getId());
		}
		out.println();

		Collection driverType = h.getDriverTypes();
		out.println(driverType.size() + " DriverTypes used:");
		iter = driverType.iterator();
		while (iter.hasNext()) {
			DriverType element = (DriverType) iter.next();
			out.println(
				"  \""
					+ element.getName()
					+ "\"\t"
					+ element.getId());
		}
		out.println();

		Collection scripts = h.getScriptNames();
		out.println(scripts.size() + " Scripts used:");
		iter = scripts.iterator();
		while (iter.hasNext()) {
			String element = (String) iter.next();
			out.println("  \"" + element + "\"");
		}
		out.println();
	}

	/**
	 * Prints the items found to be used only by the analyzed DeviceModel.
	 * 
	 * @param h
	 * @param out
	 */
	public void printLocalItems(SummarizingHandler h, PrintStream out) {
		// Reads lists that calcLocalItems builds; called before that, the lists are null and
		// size() throws NullPointerException.
		Collection workflows = h.getLocalWorkflows();
		out.println(workflows.size() + " Local Workflows:");
		Iterator iter = workflows.iterator();
		while (iter.hasNext()) {
			Workflow element = (Workflow) iter.next();
			out.println(
				"  \""
					+ element.getName()
					+ "\"\t"
					+ element.getId());
		}
		out.println();

		Collection simpleCommand = h.getLocalCommands();
		out.println(
			simpleCommand.size() + " Local SimpleCommands :");
		iter = simpleCommand.iterator();
		while (iter.hasNext()) {
			SimpleCommand element = (SimpleCommand) iter.next();
			out.println(
				"  \""
					+ element.getName()
					+ "\"\t"
					+ element.getId());
		}
		out.println();

		Collection driverType = h.getLocalDrivers();
		out.println(driverType.size() + " Local DriverTypes:");
		iter = driverType.iterator();
		while (iter.hasNext()) {
			DriverType element = (DriverType) iter.next();
			out.println(
				"  \""
					+ element.getName()
					+ "\"\t"
					+ element.getId());
		}
		out.println();
	}

	private static final String CR =
		System.getProperty("line.separator");

	/**
	 * Produces a report on the Workflows of a specified DeviceModel
	 * or produces a list of DeviceModels in play.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		InspectDeviceModel t =
			new InspectDeviceModel(UCFactory.newUserInterfaceUC());

		SummarizingHandler myHandler = new SummarizingHandler();
		t.setOutputHandler(myHandler);

		// With no argument, only the list of DeviceModels is printed and no traversal runs.
		if (args.length == 0) {
			t.listAllDeviceModels(System.out);
			return;
		}

		Integer deviceModelId = null;
		try {
			try {
				// Integer.decode also reads hex and octal, so "0x1F" means ID 31 and "010" means
				// ID 8. A model whose name parses as a number can only be reached by that ID.
				deviceModelId = Integer.decode(args[0]);
			} catch (NumberFormatException nfe) {
				// not a number; the argument is treated as a name below
			}
			if (deviceModelId != null) {
				t.traverse(deviceModelId.intValue());
			} else {

				t.traverse(args[0]);
			}

		} catch (Exception ex) {
			// A failed lookup or traversal is printed but not fatal: the summary below is still
			// printed, possibly empty or partial.
			ex.printStackTrace();
			System.out.println(ex.getMessage());
		}

		// Uses the platform line separator so the blank lines around the heading match the local
		// console.
		System.out.println(CR + "DeviceModel \"" + args[0] + "\"" + CR);
		t.printSummary(myHandler, System.out);
	}
}
