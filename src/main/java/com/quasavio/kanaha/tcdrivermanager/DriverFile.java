/*
 * Opens a .tcdriver zip archive, parses its TC-INF/tc-driver.xml descriptor into a DriverAssembly
 * in the constructor, and then drives database changes through a DatabaseHelper based on that
 * assembly. install creates the driver record, can install each listed item by streaming its zip
 * entry to the item's action, installs the default device model and then the other device models
 * with their properties and workflow links, and finally imports all software categories before any
 * software elements. uninstall runs the pre-uninstall workflow first, then removes device models,
 * then items in reverse order, and removes the driver record last. compile uses the ids that
 * installItems stores on each item, so those ids are only set after install ran with installItems
 * true on the same instance.
 */
package com.quasavio.kanaha.tcdrivermanager;

import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.TCDriver;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.messagetranslator.IMessageTranslatorProxy;
import com.quasavio.kanaha.de.messagetranslator.MessageTranslatorProxy;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.tcdrivermanager.action.DriverItemActions;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * This class wraps a .tcdriver file.
 */
public class DriverFile {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n5724-F75\n(C) Copyright Acme Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	/**
	 * Shared by all instances; every install, uninstall and delete step logs at info level here.
	 */
	static Logger log = Logger.getLogger(DriverFile.class.getName());

	/**
	 * Held open after construction so that later calls can read entries from the archive on
	 * demand.
	 */
	private ZipFile driverFile;
	/**
	 * Parsed descriptor that every other method reads item lists, device models and workflows
	 * from.
	 */
	private DriverAssembly driverAssembly;
	public final static String DRIVE_FILE_NAME_SUFFIX = ".tcdriver";

	/**
	 * An unreadable or non-zip file becomes cannotOpenFile. A missing descriptor entry becomes
	 * tdmMissingDriverItem, raised from getItemData.
	 */
	public DriverFile(String fileName, Properties configProperties) throws TCDriverManagerException {
		try {
			driverFile = new ZipFile(fileName);
		}
		catch (IOException e) {
			throw new TCDriverManagerException(ErrorCode.cannotOpenFile, fileName, e);
		}

		InputStream input = getItemData("TC-INF/tc-driver.xml");
		this.driverAssembly = new DriverAssembly(fileName, input, configProperties);
	}

	/**
	 * Never returns null. A path with no entry (getEntry returns null) and an I/O failure while
	 * opening the entry both map to tdmMissingDriverItem, and only the second keeps the cause.
	 */
	private InputStream getItemData(String itemPath) throws TCDriverManagerException {	
		
		InputStream input = null;
		try {
			ZipEntry entry = driverFile.getEntry(itemPath);
			if (entry == null) {
				throw new TCDriverManagerException(ErrorCode.tdmMissingDriverItem, itemPath);
			}
			input = driverFile.getInputStream(entry);
		}
		catch (IOException e) {
			throw new TCDriverManagerException(ErrorCode.tdmMissingDriverItem, itemPath, e);
		}

		return input;
	}

	/**
	 * Returns null when the descriptor names no documentation. If the descriptor names an entry
	 * that is absent from the archive, this throws instead.
	 */
	public InputStream getDocumentation() throws TCDriverManagerException {
		if (driverAssembly.getDocumentationLocation() == null) {
			return null;
		}
		return getItemData(driverAssembly.getDocumentationLocation());
	}
	
	public DriverAssembly getDriverAssembly() {
		return driverAssembly;	
	}

	public void install(DatabaseHelper dbHelper, boolean force, boolean installItems) throws TCDriverManagerException {
		// Create TC Driver in DCM
		log.info("Creating DCM_OBJECT entry for TCDriver '" + driverAssembly.getDriverName() + "'.");
		// With force, any existing driver record of the same name is deleted first, so
		// createTcDriver starts from a fresh record.
		if (force) {
			TCDriver tcDriver = dbHelper.getTcDriver(driverAssembly.getDriverName());
			if (tcDriver != null) {
				dbHelper.deleteTcDriver(tcDriver);
			}
		}
		dbHelper.createTcDriver(driverAssembly.getDriverName(), driverAssembly.getVersion());

		// When installItems is false, no item is installed and every item id stays null, which is
		// what compile later receives.
		if (installItems) {
			installItems(dbHelper);
		}

		
		// Install the default device model for this driver.  If a non-default device
		// model install is requested and the default model is not yet installed, then
		// it must be done before handling the non-default device model.
		installDefaultDeviceModel(dbHelper, force);

		// This runs after the default model. With force, each named model that already exists is
		// deleted and recreated; without force, it is reused.
		installDeviceModels(dbHelper, force);
	
		// The software import uses the helper's own session connection and DAOs. Every category
		// element is imported before any software element.
		Connection conn = dbHelper.getSession().getConnection();	
		DAOFactory daos = dbHelper.getDaos();
		XmlImportForSoftware worker = new XmlImportForSoftware(daos, conn); 	
		DriverAssembly da = this.getDriverAssembly();
		List softwareCategoryList = da.getSoftwareCategoryElementList();
		List softwareList = da.getSoftwareElementList();
		Iterator categoryIter = softwareCategoryList.iterator();
		Iterator iter = softwareList.iterator();
		while(categoryIter.hasNext()) {
			worker.importSoftwareCategory((Element)categoryIter.next());
		}
		while(iter.hasNext()) {
			worker.importSoftware((Element)iter.next());
		}
		
		
	}

	/**
	 * Items are handled in descriptor order. Each item's archive entry, looked up by the item
	 * name, is passed with its params to the item's action, and the returned id is stored for
	 * compile. A missing entry throws and leaves the earlier items installed.
	 */
	private void installItems(DatabaseHelper dbHelper) throws TCDriverManagerException {
		DriverItem[] driverItems = driverAssembly.getDriverItems();
		for (int i = 0; i < driverItems.length; i++) {
			String name = driverItems[i].getName();
			DriverItemActions action = driverItems[i].getAction();
			Properties params = driverItems[i].getParams();

			log.info("Installing driver item '" + name + "'.");
			driverItems[i].setId(action.install(dbHelper, getItemData(name), params));
		}

	}

	/**
	 * Whatever id the descriptor gives, this checks for an existing model with id 1. If one exists
	 * and force is off, tdmDeviceModelDuplicate is thrown. With force, that model is deleted and
	 * the default is installed again.
	 */
	private void installDefaultDeviceModel(DatabaseHelper dbHelper, boolean force) throws TCDriverManagerException {
		DeviceModelInfo defaultDmInfo = driverAssembly.getDefaultDeviceModel();

		if (defaultDmInfo == null) {
			return;
		}

		// The default device model always has id 1
		DeviceModel deviceModel = dbHelper.findDeviceModel(1);
		if (deviceModel != null) {
			if (!force) {
				throw new TCDriverManagerException(ErrorCode.tdmDeviceModelDuplicate, defaultDmInfo.getName());
			}
			deleteDeviceModel(dbHelper, 1);
		}

		installDeviceModel(dbHelper, defaultDmInfo);
	}

	/**
	 * Unlike the default model, an existing model never causes an error here. Without force,
	 * installDeviceModel finds the model by name and adds the properties and workflow links to it
	 * again.
	 */
	private void installDeviceModels(DatabaseHelper dbHelper, boolean force) throws TCDriverManagerException {
		DeviceModelInfo[] deviceModels = driverAssembly.getDeviceModels();
		for (int i = 0; i < deviceModels.length; i++) {
			DeviceModelInfo dmInfo = deviceModels[i];
			DeviceModel deviceModel = dbHelper.findDeviceModel(dmInfo.getName());
			if (deviceModel != null && force) {
				deleteDeviceModel(dbHelper, dmInfo.getName());
			}
			installDeviceModel(dbHelper, dmInfo);
		}
	}

	/**
	 * Returns null without a lookup when dmInfo or its name is null, and installDeviceModel then
	 * takes the create path.
	 */
	private DeviceModel deviceModelExists(DatabaseHelper dbHelper, DeviceModelInfo dmInfo) throws TCDriverManagerException{
		DeviceModel dm = null;
		if(null!=dmInfo&&null!=dmInfo.getName())
			dm = dbHelper.findDeviceModel(dmInfo.getName());
		return dm;			
	}
	
	/**
	 * A new model is created with the descriptor's id, name and category, or the existing model's
	 * id is reused. Each property and each workflow association is then added against that id.
	 */
	private void installDeviceModel(DatabaseHelper dbHelper, DeviceModelInfo dmInfo) throws TCDriverManagerException {
		int deviceModelId;
		DeviceModel dm = deviceModelExists(dbHelper,dmInfo);
		// Reuse the device model if it is already installed
		if(null==dm){
			log.info("Creating Device Model '" + dmInfo.getName() + "'.");
			deviceModelId = dbHelper.createDeviceModel(dmInfo.getDeviceModelId(), dmInfo.getName(), dmInfo.getCategory());
		}
		else{//Device is already installed
			log.info("Device is already installed, no need to install new one.");
			// The device model's id is read through its DcmObject type.
			deviceModelId = ((DcmObject) dm).getId();
		}
		
		DcmObjectProperty[] dcmProperties = dmInfo.getDcmProperties();
		for (int j = 0; j < dcmProperties.length; j++) {
			KanahaComponent component = dcmProperties[j].getComponent();
			String key = dcmProperties[j].getKey();
			String value = dcmProperties[j].getValue();
			log.info("Creating Property entry component='" + component.getName() + "', key='" + key + "' , value='" + value + "' for Device Model '" + dmInfo.getName() + "'.");
			dbHelper.createDcmProperty(deviceModelId, component, key, value);
		}

		String[] workflowNames = dmInfo.getWorkflowNames();
		for (int j = 0; j < workflowNames.length; j++) {
			log.info("Associating workflow '" + workflowNames[j] + "' with Device Model '" + dmInfo.getName() + "'.");
			dbHelper.associateWorkflowWithDeviceModel(deviceModelId, workflowNames[j]);
		}		

	}

	/**
	 * The workflow runs first, while the models and items still exist. The default model is
	 * deleted by its descriptor id, whereas install checks id 1. The driver record goes last and
	 * is skipped if it is absent.
	 */
	public void uninstall(DatabaseHelper dbHelper) throws TCDriverManagerException {
		executeWorkflow(dbHelper, driverAssembly.getPreUninstallWorkflow());

		// Delete the default device model for this driver.
		DeviceModelInfo defaultDmInfo = driverAssembly.getDefaultDeviceModel();
		if (defaultDmInfo != null) {
			deleteDeviceModel(dbHelper, defaultDmInfo.getDeviceModelId().intValue());
		}

		DeviceModelInfo[] deviceModels = driverAssembly.getDeviceModels();
		for (int i = 0; i < deviceModels.length; i++) {
			DeviceModelInfo dmInfo = deviceModels[i];
			deleteDeviceModel(dbHelper, dmInfo.getName());
		}

		DriverItem[] driverItems = driverAssembly.getDriverItems();
		// Reverse order: with items A, B, C, item C is uninstalled first and A last.
		for (int i = driverItems.length - 1; i >= 0; i--) {
			String name = driverItems[i].getName();
			DriverItemActions action = driverItems[i].getAction();
			Properties params = driverItems[i].getParams();

			log.info("Uninstalling driver item '" + name + "'.");
			// The item's entry is read from the archive again, so the archive must still contain
			// every item at uninstall time.
			action.uninstall(dbHelper, getItemData(name), params);
		}

		log.info("Removing DCM_OBJECT entry for TCDriver '" + driverAssembly.getDriverName() + "'.");
		TCDriver tcDriver = dbHelper.getTcDriver(driverAssembly.getDriverName());
		if (tcDriver != null) {
			dbHelper.deleteTcDriver(tcDriver);
		}

	}

	/**
	 * Only non-default models are checked, using an exact, case-sensitive name match.
	 */
	public boolean definesDeviceModel(String deviceModelName) {
		DeviceModelInfo[] deviceModelInfo = driverAssembly.getDeviceModels();
		for (int i = 0; i < deviceModelInfo.length; i++) {
			String name = deviceModelInfo[i].getName();
			if (name.equals(deviceModelName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Each action receives the id stored by installItems, which is null if items were not
	 * installed through this instance.
	 */
	public void compile() throws TCDriverManagerException {
		log.info("Compile for TCDriver '" + driverAssembly.getDriverName() + "'.");

		DriverItem[] driverItems = driverAssembly.getDriverItems();
		for (int i = 0; i < driverItems.length; i++) {
			String name = driverItems[i].getName();
			DriverItemActions action = driverItems[i].getAction();

			log.info("Compiling driver item '" + name + "'.");
			action.compile(driverItems[i].getId());
		}
	}

	/**
	 * Does nothing when the descriptor defines no post-install workflow.
	 */
	public void postInstall(DatabaseHelper dbHelper) throws TCDriverManagerException {
		if (driverAssembly.getPostInstallWorkflow() == null) {
			return;
		}

		log.info("Executing post-install workflow for TCDriver '" + driverAssembly.getDriverName() + "'.");
		executeWorkflow(dbHelper, driverAssembly.getPostInstallWorkflow());
	}

	/**
	 * A null invocation is a no-op. Otherwise the workflow is looked up by name and submitted as a
	 * deployment request with its params, and a DeploymentException is wrapped as
	 * tdmWorkflowExecutionError.
	 */
	private void executeWorkflow(DatabaseHelper dbHelper, WorkflowInvocation wfInvocation) throws TCDriverManagerException {
		if (wfInvocation == null) {
			return;
		}

		Workflow workflow = dbHelper.findWorkflowByName(wfInvocation.getName());

		IMessageTranslatorProxy mt = new MessageTranslatorProxy();
			
		try {
			mt.createDeploymentRequest("0", workflow.getId(), wfInvocation.getParams());
		} catch (DeploymentException e) {
			throw new TCDriverManagerException(ErrorCode.tdmWorkflowExecutionError, wfInvocation.getName(), e);
		}
	}

	/**
	 * Workflow links are removed first, then properties, then the model row. Any
	 * TCDriverManagerException is only logged, so the steps after a failure are skipped and the
	 * caller continues. For example, if unassociating fails, the properties and the model row
	 * remain.
	 */
	private void deleteDeviceModel(DatabaseHelper dbHelper, int deviceModelId) throws TCDriverManagerException {
		try
		{
		log.info("Removing associated workflows for Device Model '" + deviceModelId + "'.");
		dbHelper.unassociateWorkflowsFromDeviceModel(deviceModelId);

		log.info("Removing associated properties for Device Model '" + deviceModelId + "'.");
		dbHelper.deleteDcmProperties(deviceModelId);

		log.info("Removing Device Model entry for '" + deviceModelId + "'.");
		dbHelper.deleteDeviceModel(deviceModelId);
		}catch(TCDriverManagerException tcme)
		{
			log.info(tcme.getLogString());
		}
	}

	/**
	 * The name lookup sits outside the try in the id overload, so a failure here still reaches the
	 * caller.
	 */
	private void deleteDeviceModel(DatabaseHelper dbHelper, String deviceModelName) throws TCDriverManagerException {
		int deviceModelId = dbHelper.findDeviceModelId(deviceModelName);
		log.info("Deleting Device Model data for '" + deviceModelName + "', id=" + deviceModelId);
		deleteDeviceModel(dbHelper, deviceModelId);
	}
}
