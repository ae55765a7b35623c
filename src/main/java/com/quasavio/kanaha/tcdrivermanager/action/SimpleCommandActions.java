/*
 * Turns an XML item definition into a SimpleCommand and then stores, removes or compiles it
 * through the persistence layer. install and uninstall both read the whole stream into a string
 * with the inherited inputStreamToString, import it with JDBPersistentObject.fromXml and use only
 * the first imported object. install saves that object in the helper's session and returns its id,
 * while uninstall uses the imported id to look up the stored copy and delete it. compile works
 * from an id alone. Each method records any checked persistence, XML or SQL failure in one
 * variable and rethrows it as a TCDriverManagerException with the unexpected-exception code,
 * keeping the cause.
 */
package com.quasavio.kanaha.tcdrivermanager.action;

import com.objectview.jdb.ConcurrencyException;
import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.objectview.util.ObjectViewApplicationException;
import com.objectview.util.XmlParsingException;
import com.quasavio.kanaha.de.command.SimpleCommand;
import com.quasavio.kanaha.tcdrivermanager.DatabaseHelper;
import com.quasavio.kanaha.tcdrivermanager.TCDriverManagerException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * This class provides action methods invoked by the driver manager to
 * install, uninstall and compile TPM items of type SimpleCommand. 
 *
 */
public class SimpleCommandActions extends AbstractDriverItemActions {
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /** Logger */
    private static Logger log = Logger.getLogger(SimpleCommandActions.class.getName());
    
    /**
     * Saves the imported command with saveAllWithCheck in dbHelper's session and returns its id as
     * a string, which compile can later accept; params is not read.
     */
    public String install(DatabaseHelper dbHelper, InputStream itemDefinition, Properties params) 
                                throws TCDriverManagerException {
        String xmlData = inputStreamToString(itemDefinition);
        Exception exceptionCaught = null;
		try {
			// Import SimpleCommands		
	        Collection importedObjects = JDBPersistentObject.fromXml(xmlData);
	        // Any further objects in the definition are ignored. An empty import makes next()
	        // throw NoSuchElementException, and a first object of another type gives
	        // ClassCastException; neither is among the caught types, so both escape unwrapped.
	        SimpleCommand item = (SimpleCommand)(importedObjects.iterator().next()); 
	        
	        // Save the simple command 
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
		// exceptionCaught is non-null only when a catch ran, because a successful save has already
		// returned from inside the try.
		if (exceptionCaught != null) {
			throw new TCDriverManagerException(ErrorCode.unexpectedKanahaException, exceptionCaught.getMessage(), exceptionCaught);
		}
        return null;
    }

    /**
     * params is not read here; only the id and name of the first imported object matter.
     */
    public void uninstall(DatabaseHelper dbHelper, InputStream itemDefinition, Properties params) 
					throws TCDriverManagerException {
        String xmlData = inputStreamToString(itemDefinition);
        Exception exceptionCaught = null;
		try {
			// Import SimpleCommands		
	        Collection importedObjects = JDBPersistentObject.fromXml(xmlData);
	        SimpleCommand item = (SimpleCommand)(importedObjects.iterator().next());        
	        // Retrieve the TPM item to delete it
	        String commandId = item.getId();
	        String commandName = item.getName();
	        
	        // The parsed object only supplies the id, so the row is reloaded from the session and
	        // the stored copy is the one deleted. The id and name were kept beforehand because
	        // item is overwritten here and may become null.
	        item = (SimpleCommand) SimpleCommand.retrieve(dbHelper.getSession(), commandId);			        
	        // A missing item gets its own error code, and the message uses the name and id from
	        // the definition because the lookup returned nothing to read them from.
	        if (item==null) {
	        	// There is no item with this ID in the DB
	        	throw new TCDriverManagerException(ErrorCode.tdmMissingDatabaseItem, 
	        	                                   "Command '" + commandName + "' (id=" + commandId + ") ");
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
     * Unlike install and uninstall, this looks the command up without a session and catches the
     * broader ObjectViewApplicationException alongside SQLException. compile receives null as its
     * only argument.
     */
    public void compile(String simpleCommandId) throws TCDriverManagerException {
        Exception exceptionCaught = null;   		
		try {
			SimpleCommand item = (SimpleCommand)SimpleCommand.retrieve(simpleCommandId);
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
