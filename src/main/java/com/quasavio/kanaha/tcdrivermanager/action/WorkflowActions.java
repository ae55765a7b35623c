/*
 * Installs, uninstalls and compiles Workflow items from XML definitions, and can also remove run
 * history on uninstall. install and uninstall read the stream into a string, import it with
 * JDBPersistentObject.fromXml and act only on the first imported object. When the
 * delete-history-on-uninstall parameter is true, uninstall first deletes each WorkflowExecution
 * whose triggering workflow id matches, then reloads and deletes the workflow itself in the same
 * session. Checked persistence, XML and SQL failures are gathered into one variable and rethrown
 * as a TCDriverManagerException with the unexpected-exception code and the original cause.
 */
package com.quasavio.kanaha.tcdrivermanager.action;

import com.objectview.jdb.ConcurrencyException;
import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.JDBSession;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.objectview.util.ObjectViewApplicationException;
import com.objectview.util.XmlParsingException;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.tcdrivermanager.DatabaseHelper;
import com.quasavio.kanaha.tcdrivermanager.TCDriverManagerException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class provides action methods invoked by the driver manager to
 * install, uninstall and compile TPM items of type Workflow.
 *
 */
public class WorkflowActions extends AbstractDriverItemActions {
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /** Logger */
    private static Logger log = Logger.getLogger(WorkflowActions.class.getName());

    /**
     * Saves the imported workflow in dbHelper's session and returns its id as a string; params is
     * not read.
     */
    public String install(DatabaseHelper dbHelper, InputStream itemDefinition, Properties params)
                                throws TCDriverManagerException {
        String xmlData = inputStreamToString(itemDefinition);
        Exception exceptionCaught = null;
		try {
			// Import Workflow
	        Collection importedObjects = JDBPersistentObject.fromXml(xmlData);
	        // Other objects in the definition are ignored. An empty definition makes next() throw
	        // NoSuchElementException, which is not caught and escapes unwrapped.
	        Workflow item = (Workflow)(importedObjects.iterator().next());
	        // Save the workflow
	        log.info("Installing item '" + item.getName() + "'.");
            item.saveAllWithCheck(dbHelper.getSession());
            return item.getId().toString();
    	} catch (RollbackException e) {
    		exceptionCaught = e;
		} catch (ConcurrencyException e) {
    		exceptionCaught = e;
		} catch (ObjectAccessException e) {
    		exceptionCaught = e;
		} catch (XmlParsingException e) {
    		exceptionCaught = e;
		} catch (ObjectPoolException e) {
    		exceptionCaught = e;
		} catch (SQLException e) {
    		exceptionCaught = e;
		}
		// This is reached with a value only after a catch has recorded a failure, since a
		// successful save has already returned.
		if (exceptionCaught != null) {
			throw new TCDriverManagerException(ErrorCode.unexpectedKanahaException, exceptionCaught.getMessage(), exceptionCaught);
		}
        return null;
    }

    public void uninstall(DatabaseHelper dbHelper, InputStream itemDefinition, Properties params)
					throws TCDriverManagerException {
        String xmlData = inputStreamToString(itemDefinition);
        Exception exceptionCaught = null;
		try {
			// Import Workflow
	        Collection importedObjects = JDBPersistentObject.fromXml(xmlData);
	        Workflow item = (Workflow)(importedObjects.iterator().next());

	        // Retrieve the TPM item to delete it
	        String workflowId = item.getId();
	        String workflowName = item.getName();

	        // Delete the history as well if the property value specifies it
			String deleteHistoryOnUninstall =
	                params.getProperty("delete-history-on-uninstall", "false");


	        // The value matches "true" in any case, so "TRUE" enables removal, while "yes" or an
	        // absent key (default "false") does not.
	        if(deleteHistoryOnUninstall.equalsIgnoreCase("true")) {
	            // History is removed before the existence check. Its delete calls are therefore
	            // already issued even when the workflow then turns out to be missing and the call
	            // fails with tdmMissingDatabaseItem.
	            deleteWorkflowExecution(workflowId, dbHelper.getSession());
	        }

	        // Reloads the stored workflow by the imported id; the parsed object served only for
	        // its id and name.
	        item=(Workflow) Workflow.retrieve(dbHelper.getSession(), workflowId);

	        // The message names the workflow from the definition because item is null here.
	        if (item==null) {
	        	// There is no item with this ID in the DB
	        	throw new TCDriverManagerException(ErrorCode.tdmMissingDatabaseItem, "Workflow '" + workflowName + "' (id=" + workflowId + ") ");
	        }
			log.info("Removing item '" + item.getName() + "'.");
	        item.delete(dbHelper.getSession());
            return;
    	} catch (RollbackException e) {
    		exceptionCaught = e;
		} catch (ConcurrencyException e) {
    		exceptionCaught = e;
		} catch (ObjectAccessException e) {
    		exceptionCaught = e;
		} catch (XmlParsingException e) {
    		exceptionCaught = e;
		} catch (ObjectPoolException e) {
    		exceptionCaught = e;
		} catch (SQLException e) {
    		exceptionCaught = e;
		}
		if (exceptionCaught != null) {
			throw new TCDriverManagerException(ErrorCode.unexpectedKanahaException, exceptionCaught.getMessage(), exceptionCaught);
		}
    }

    /**
     * Deletes all workflow executions triggered by the given workflow.
     */
    public void deleteWorkflowExecution(String workflowId, JDBSession session) throws ConcurrencyException, ObjectAccessException, ObjectPoolException,
            RollbackException, SQLException {

        // Quotes are doubled so the id stays inside the SQL string literal
        String escapedWorkflowId = String.valueOf(workflowId).replaceAll("'", "''");
        // With id 42 the clause reads TRIGGERED_BY_WORKFLOW_ID = '42', and an id such as a'b
        // becomes 'a''b'. A null id turns into the text null through String.valueOf.
        String customWhereClause = "TRIGGERED_BY_WORKFLOW_ID = " + "'" + escapedWorkflowId + "'";
        // The matching executions are fetched without the session, but each delete below runs in
        // the given session. When there are no matches, the loop does nothing.
        Vector workflowExecutions = WorkflowExecution.retrieveAll(customWhereClause);
        Iterator iter = workflowExecutions.iterator();
        // A failing delete stops the loop and propagates, leaving later executions undeleted; when
        // called from uninstall, the failure is wrapped there as an unexpected exception.
        while (iter.hasNext()){
            WorkflowExecution we = (WorkflowExecution) iter.next();
            we.delete(session);
        }
    }

    /**
     * Loads the workflow by id without a session and compiles it with a null argument. Any
     * ObjectViewApplicationException or SQLException is rethrown wrapped with the
     * unexpected-exception code.
     */
    public void compile(String workflowId) throws TCDriverManagerException {
        Exception exceptionCaught = null;
		try {
			Workflow item = (Workflow)Workflow.retrieve(workflowId);
			item.compile(null);
    	} catch (ObjectViewApplicationException e) {
    		exceptionCaught = e;
		}  catch (SQLException e) {
    		exceptionCaught = e;
		}
		if (exceptionCaught != null) {
			throw new TCDriverManagerException(ErrorCode.unexpectedKanahaException, exceptionCaught.getMessage(), exceptionCaught);
		}
    }
}
