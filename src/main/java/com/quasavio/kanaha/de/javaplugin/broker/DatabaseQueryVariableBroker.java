package com.quasavio.kanaha.de.javaplugin.broker;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Execute a database query and get the first column of the first row of the result set
 * as a new variable value.
 * The column must be of a string compatible type in order to use this structure.
 *
 */
public class DatabaseQueryVariableBroker extends VariableBrokerDriver {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM" + "\n5724-F75\n(C) Copyright IBM Corp.  2003"
            + "\nAll Rights Reserved" + "\nUS Government Users Restricted Rights -" + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";

    public static final String SQL_STRING = "SQL String";
    public static final String DB_URL = "URL Connection String";
    public static final String DB_UID = "User Id";
    public static final String DB_PSSWD = "Password";
    public static final String JDBC_DRIVER_NAME = "Jdbc Compliant Driver";
    
    /*
     * (non-Javadoc)
     * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#doIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        
        executeQuerry(runtimeParameters);
            
    }


	/*
	 * (non-Javadoc)
	 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#undoIt(com.quasavio.kanaha.de.ParameterStack)
	 */
	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
		// Undo database is yet to be defined 
	}

	
	/**
	 * Helper used by the doIt to fetch the values to build up the SQL then to execute it.
	 * @param runtimeParameters
	 * @throws DeploymentException
	 */
	private void executeQuerry(ParameterStack runtimeParameters)
		throws DeploymentException {
		if (runtimeParameters == null) {
			throw new DeploymentException(ErrorCode.deInvalidArgument, "RuntimeParameters cannot be null");
		}

		String sqlString = (String) runtimeParameters.getVariableNewValue(SQL_STRING);
		// A missing SQL String ends the call quietly, before URL and driver are checked, so those
		// are required only when there is SQL. EVAL_RESULT is then left unset.
		if (sqlString == null) {
			return;
		}
		// Variables in the SQL text are substituted before the query runs, using the inherited
		// varDelimiter.
		sqlString = replaceVariableString(runtimeParameters, sqlString, varDelimiter);

		String url = (String) runtimeParameters.getVariableNewValue(DB_URL);
		if (url == null) {
			throw new DeploymentException(ErrorCode.deInvalidVariableValue, "URL");
		}

		String uid = (String) runtimeParameters.getVariableNewValue(DB_UID);
		String psswd = (String) runtimeParameters.getVariableNewValue(DB_PSSWD);
		
		String driverClassName = (String) runtimeParameters.getVariableNewValue(JDBC_DRIVER_NAME);
		if (driverClassName == null) {
			throw new DeploymentException(ErrorCode.deInvalidVariableValue, "JDBC driver class name");
		}

		Connection connection = null;
		Statement stmt = null;
		ResultSet rs = null;
        String value = null;
        
		try
		{
			// The driver is loaded by class name and registered on every call. The connection
			// comes straight from driver.connect, not DriverManager, so the URL must be one this
			// driver accepts.
			Driver driver = (Driver) Class.forName(driverClassName).newInstance();
			DriverManager.registerDriver(driver);
			
			Properties connectionProps = new Properties();
			// User and password are optional and are put into the connection properties only when
			// present.
			if (uid != null) {
				connectionProps.put("user", uid);
			}
			if (psswd != null) {
				connectionProps.put("password", psswd);
			}
			
			connection = driver.connect(url, connectionProps);
			stmt = connection.createStatement();
			rs = stmt.executeQuery(sqlString);
			// Only column 1 of the first row is read. Later rows are ignored, and an empty result
			// leaves value null.
			if (rs.next()) {
				// just get the first row for now, its close enough for the purpose of variable broker
				value = rs.getString(1);
			}
		} catch (java.lang.InstantiationException ex) {
			// Every load, instantiation and SQL failure maps to the same error code, with the
			// cause kept.
			throw new DeploymentException(ErrorCode.deDynamicMethodInvocationError, ex.getMessage(), ex);
		} catch (java.lang.IllegalAccessException ex) {
			throw new DeploymentException(ErrorCode.deDynamicMethodInvocationError, ex.getMessage(), ex);
		} catch (ClassNotFoundException ex) {
			throw new DeploymentException(ErrorCode.deDynamicMethodInvocationError, ex.getMessage(), ex);
		} catch (SQLException ex) {
			throw new DeploymentException(ErrorCode.deDynamicMethodInvocationError, ex.getMessage(), ex);
		} finally {
			// Closes in reverse order of opening. An SQLException here is thrown in place of any
			// exception already leaving the try block.
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException ex) {
				throw new DeploymentException(ErrorCode.deDynamicMethodInvocationError, ex.getMessage(), ex);
			}
		}
		// No row, or SQL NULL in column 1, leaves EVAL_RESULT unset.
		if (value != null) {
			runtimeParameters.setVariableNewValue(EVAL_RESULT, value);
		}
	}
    
}
