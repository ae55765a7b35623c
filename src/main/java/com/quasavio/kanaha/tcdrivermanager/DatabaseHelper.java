package com.quasavio.kanaha.tcdrivermanager;

import com.objectview.jdb.JDBSession;
import com.objectview.jdb.JDBSystem;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.DeviceModelCategory;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.TCDriver;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementTemplate;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Helper class for database access operations.
 * 
 */
public class DatabaseHelper {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5724-F75\n" + "(C) Copyright Example Vendor  2003\n" + "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private static Logger log = Logger.getLogger(DatabaseHelper.class.getName());

	private DAOFactory daos;

	private Connection conn;

	private JDBSession session = null;

	/**
	 * Acquires a pooled JDB session and works on its connection. Only this constructor sets
	 * session, so closeConnection, the transaction methods, findWorkflowByName and getSession need
	 * a helper built this way.
	 */
	public DatabaseHelper( DAOFactory daos ) throws TCDriverManagerException
	{
		try {
			session = JDBSystem.acquireConnection();
			conn = session.connection;
			this.daos = daos;
		}
		catch (ObjectPoolException ope) {
			throw new TCDriverManagerException(ErrorCode.databaseConnectionError, ope);
		}
	}

	/**
	 * Instantiate a helper from an existing connection and DAO factory
	 * 
	 * @param daos
	 *            the DAO factory
	 * @param conn
	 *            the connection
	 */
	public DatabaseHelper( DAOFactory daos, Connection conn ) {
		this.daos = daos;
		this.conn = conn;
	}

	/**
	 * Closes the database connection
	 */
	public void closeConnection() {

		// Logs the shared SqlStatementTemplate counters before the session goes back to the pool.
		log.info("total=" + SqlStatementTemplate.total_count + "; new=" + SqlStatementTemplate.new_count + "; impl=" + SqlStatementTemplate.implicit_count + "; expl="
				+ SqlStatementTemplate.explicit_count);

		try {
			// A failed release is only logged, so closing never throws to the caller.
			JDBSystem.releaseConnection(session);
		}
		catch(SQLException sql) {
		    log.error(sql.getMessage());
		}
	}

	/**
	 * Begin a new database transaction
	 * 
	 * @throws TCDriverManagerException
	 *             thrown when some database exception occurs
	 */
	public void beginTransaction() throws TCDriverManagerException {
	    try {
	        session.beginTransaction();
	    }
	    catch(SQLException sql) {
	        throw new TCDriverManagerException(ErrorCode.dcmSqlException, sql);
	    }
	}

	/**
	 * Commit the current database transaction
	 * 
	 * @throws TCDriverManagerException
	 *             thrown when some database exception occurs
	 */
	public void commit() throws TCDriverManagerException {
	    try {
	        session.commitTransaction();
	    }
	    catch(SQLException sql) {
	        throw new TCDriverManagerException(ErrorCode.dcmSqlException, sql);
	    }
	}

	/**
	 * Roll back the current database transaction
	 */
	public void rollback() {
	    // Failures are logged and not thrown, so this can run inside a catch block without
	    // replacing the exception that caused the rollback.
	    try {
	        session.rollbackTransaction();
	    }
	    catch(SQLException sql) {
	        log.error(sql.getMessage());
	    }
	}

	/**
	 * Creates a device model.
	 * 
	 * @param deviceModelId
	 *            if specified, the id to use; this must not exist in the
	 *            database or a primary key violation will occur. If null, an id
	 *            will be generated.
	 * @param name
	 *            the device model name
	 * @param categoryName
	 *            the device model category
	 * @return the id assigned to the device model
	 * @throws TCDriverManagerException
	 *             thrown when some database exception occurs
	 */
	public int createDeviceModel( Integer deviceModelId, String name, String categoryName ) throws TCDriverManagerException {
		try {
			// If a category name is supplied, look it up; create it if missing.
			int categoryId = 0;
			// A null or empty category name leaves categoryId at 0. A name with no existing
			// category creates that category first.
			if (categoryName != null && categoryName.length() > 0) {
				DeviceModelCategory dmCategory = daos.getDeviceModelCategoryDao().findByName(conn, categoryName);
				if (dmCategory == null) {
					// The -1 id is the same placeholder used for a generated device model id. The
					// category's real id comes back from insert.
					dmCategory = new DeviceModelCategory(-1, categoryName, null);
					categoryId = daos.getDeviceModelCategoryDao().insert(conn, dmCategory);
				}
				else {
					categoryId = dmCategory.getId();
				}
			}

			DeviceModel deviceModel;
			// A null deviceModelId passes -1 so an id is generated. A given id is inserted as is
			// and must not already exist.
			if (deviceModelId == null) {
				deviceModel = new DeviceModel(-1, name, categoryId);
			}
			else {
				deviceModel = new DeviceModel(deviceModelId.intValue(), name, categoryId);
			}
			// The category and the model are inserted on the same connection, so they share
			// whatever transaction is open on it.
			int createdDeviceModelId = daos.getDeviceModelDao().insert(conn, deviceModel);
			return createdDeviceModelId;
		}
		catch (SQLException sql) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, sql);
		}
	}

	/**
	 * Looks up a device model by name
	 * 
	 * @param name
	 *            the name to find
	 * @return the device model id
	 * @throws TCDriverManagerException
	 */
	public int findDeviceModelId( String name ) throws TCDriverManagerException {
		try {
			// The named model is expected to exist, because getId is called on the lookup result
			// without a null check.
			DeviceModel deviceModel = daos.getDeviceModelDao().findByName(conn, name);
			return deviceModel.getId();
		}
		catch (SQLException sql) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, sql);
		}
	}

	/**
	 * Looks up a device model by name
	 * 
	 * @param name
	 *            the name to find
	 * @return the the device model
	 * @throws TCDriverManagerException
	 */
	public DeviceModel findDeviceModel( String name ) throws TCDriverManagerException {
		try {
			DeviceModel deviceModel = daos.getDeviceModelDao().findByName(conn, name);
			return deviceModel;
		}
		catch (SQLException sql) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, sql);
		}
	}

	/**
	 * Looks up a device model by id
	 * 
	 * @param deviceModelId
	 *            the id to find
	 * @return the device model
	 * @throws TCDriverManagerException
	 */
	public DeviceModel findDeviceModel( int deviceModelId ) throws TCDriverManagerException {
		try {
			return daos.getDeviceModelDao().findByPrimaryKey(conn, deviceModelId);
		}
		catch (SQLException sql) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, sql);
		}
	}

	/**
	 * Returns all device model names
	 * 
	 * @return an array of device model names
	 * @throws TCDriverManagerException
	 * 
	 */
	public String[] findAllDeviceModelNames() throws TCDriverManagerException {
		try {
			Collection deviceModels = daos.getDeviceModelDao().findAll(conn);
			// The array is sized from the collection, so an empty result gives an empty array.
			String[] deviceModelNames = new String[deviceModels.size()];
			int i = 0;
			for (Iterator iter = deviceModels.iterator(); iter.hasNext();) {
				DeviceModel element = (DeviceModel) iter.next();
				deviceModelNames[i++] = element.getName();
			}
			// Names are sorted in natural String order, not in the order the DAO returned them.
			Arrays.sort(deviceModelNames);
			return deviceModelNames;
		}
		catch (SQLException sql) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, sql);
		}
	}

	public void deleteDeviceModel( int deviceModelId ) throws TCDriverManagerException {
		try {
			daos.getDeviceModelDao().delete(conn, deviceModelId);
		}
		catch (SQLException sql) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, sql);
		}
	}

	/**
	 * Associates a specified workflow with the specified DCM object id
	 * 
	 * @param dcmObjectId
	 *            the id of the object to associate with
	 * @param workflowId
	 *            the workflow id
	 * @throws TCDriverManagerException
	 */
	private void createDcmObjectWorkflow( int dcmObjectId, String workflowId ) throws TCDriverManagerException {
		try {
			// The statement is closed in finally even when executeUpdate fails. Any SQLException
			// becomes dcmSqlException.
			PreparedStatement statement = conn.prepareStatement("INSERT INTO DCM_OBJECT_WORKFLOW (DCM_OBJECT_ID, WORKFLOW_ID) VALUES (?, ?)");
			try {
				statement.setInt(1, dcmObjectId);
				statement.setString(2, workflowId);
				statement.executeUpdate();
			}
			finally {
				statement.close();
			}
		}
		catch (SQLException sql) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, sql);
		}
	}

	/**
	 * Associates a specified device model id with the named workflow.
	 * 
	 * @param dcmObjectId
	 *            the id of the device model to associate with
	 * @param workflowName
	 *            the workflow name
	 * @throws TCDriverManagerException
	 */
	public void associateWorkflowWithDeviceModel( int dcmObjectId, String workflowName ) throws TCDriverManagerException {
		// The workflow is resolved by name before any row is written, so a missing workflow
		// inserts nothing and reports the name.
		Workflow workflow = findWorkflowByName(workflowName);
		if (workflow == null) {
			throw new TCDriverManagerException(ErrorCode.unexpectedKanahaException, "Workflow '" + workflowName + "' not found.");
		}
		createDcmObjectWorkflow(dcmObjectId, workflow.getId());
	}

	/**
	 * Removes all associations between the specified DCM object and all its
	 * workflows
	 * 
	 * @param dcmObjectId
	 *            the DCM object id
	 * @throws TCDriverManagerException
	 */
	public void unassociateWorkflowsFromDeviceModel( int dcmObjectId ) throws TCDriverManagerException {
		try {
			// Removes every workflow link for the object. An object with no links is not an error.
			PreparedStatement statement = conn.prepareStatement("DELETE FROM DCM_OBJECT_WORKFLOW WHERE DCM_OBJECT_ID = ?");
			try {
				statement.setInt(1, dcmObjectId);
				statement.executeUpdate();
			}
			finally {
				statement.close();
			}
		}
		catch (SQLException sql) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, sql);
		}
	}

	public JDBSession getSession() {
		return session;
	}

	/**
	 * The version comes from the "tcdriver-version" property under the KANAHA component. Drivers
	 * without it get "???". The drivers in the returned collection are modified in place.
	 */
	public Collection findInstalledTcDrivers() throws TCDriverManagerException {
		Collection installedTcDrivers = null;
		try {
			installedTcDrivers = daos.getTcDriverDao().findAll(conn);
			
			PropertiesDAO dao = daos.getPropertiesDao();
			for (Iterator iter = installedTcDrivers.iterator(); iter.hasNext();) {
				TCDriver tcDriver = (TCDriver) iter.next();
				String version = dao.findProperty(conn, KanahaComponent.KANAHA.getId(), tcDriver.getId(), "tcdriver-version");
				if (version == null) {
					version = "???";
				}
				tcDriver.setVersion(version);
			}

			return installedTcDrivers;
		}
		catch (SQLException sql) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, sql);
		}
	}

	public int createTcDriver( String name, String version ) throws TCDriverManagerException {
		try {
			// The driver row is inserted first because its generated id is the key for the version
			// property.
			TCDriver tcDriver = new TCDriver(-1, name);
			int tcDriverId = daos.getTcDriverDao().insert(conn, tcDriver);

			PropertiesDAO dao = daos.getPropertiesDao();
			dao.create(conn, KanahaComponent.KANAHA.getId(), tcDriverId, "tcdriver-version", version);
			
			return tcDriverId;
		}
		catch (SQLException sql) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, sql);
		}
	}

	public void createDcmProperty( int dcmObjectId, KanahaComponent component, String key, String value ) throws TCDriverManagerException {
		try {
			PropertiesDAO dao = daos.getPropertiesDao();
			dao.create(conn, component.getId(), dcmObjectId, key, value);
		}
		catch (SQLException sql) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, sql);
		}
	}

	/**
	 * Uses the delete that takes only the object id, unlike deleteTcDriver, which also passes the
	 * KANAHA component id.
	 */
	public void deleteDcmProperties( int dcmObjectId ) throws TCDriverManagerException {
		try {
			PropertiesDAO dao = daos.getPropertiesDao();
			dao.delete(conn, dcmObjectId);
		}
		catch (SQLException sql) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, sql);
		}
	}

	public void deleteTcDriver( TCDriver tcDriver ) throws TCDriverManagerException {
		try {
			PropertiesDAO dao = daos.getPropertiesDao();
			// The version property is removed before the driver row, in the same order the two
			// were created in reverse.
			dao.delete(conn, KanahaComponent.KANAHA.getId(), tcDriver.getId());

			daos.getTcDriverDao().delete(conn, tcDriver.getId());
		}
		catch (SQLException sql) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, sql);
		}
	}

	public TCDriver getTcDriver( String name ) throws TCDriverManagerException {
		TCDriver tcDriver = null;
		try {
			tcDriver = daos.getTcDriverDao().findByName(conn, name);
			return tcDriver;
		}
		catch (SQLException e) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, e);
		}
	}

	/**
	 * Workflows are read through the JDB session rather than conn. All three failure types are
	 * reported as dcmSqlException.
	 */
	public Workflow findWorkflowByName( String workflowName ) throws TCDriverManagerException {
		try {
			Hashtable keyDict = new Hashtable();
			keyDict.put("name", workflowName);
			Workflow workflow = (Workflow) Workflow.retrieve(session, keyDict);
			return workflow;
		}
		catch (RollbackException e) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, e);
		}
		catch (ObjectAccessException e) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, e);
		}
		catch (SQLException e) {
			throw new TCDriverManagerException(ErrorCode.dcmSqlException, e);
		}
	}

    /**
     * @return the DAO factory
     */
    public DAOFactory getDaos()
    {
        return daos;
    }

}
