/*
 * Installs and removes a Java plugin stored as a DriverType record. Install and uninstall read the
 * whole item stream as XML text, turn it into objects with JDBPersistentObject.fromXml and use
 * only the first object, which is cast to DriverType; the params are ignored. Both then work on
 * the database through the helper's session, keyed by that object's id. The listed persistence,
 * parsing and SQL exceptions are wrapped as unexpectedKanahaException.
 */
package com.quasavio.kanaha.tcdrivermanager.action;

import com.objectview.jdb.ConcurrencyException;
import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.objectview.util.XmlParsingException;
import com.quasavio.kanaha.de.command.DriverType;
import com.quasavio.kanaha.tcdrivermanager.DatabaseHelper;
import com.quasavio.kanaha.tcdrivermanager.TCDriverManagerException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 
 * The implementation of the INSTALL and UNINSTALL actions for JavaPlugin items.
 *
 */
public class JavaPluginActions extends AbstractDriverItemActions {
    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme Software\n" +
        "5724-F75\n" +
        "(C) Copyright Acme Software  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" + 
        "Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule " +
        "Contract with Acme Software.";

    
    private static Logger log = Logger.getLogger(JavaPluginActions.class.getName());
	
    // in the JavaPlugin case, input stream is an XML file
    // containing information about the JavaPlugin
    // properties are ignored
    public String install(DatabaseHelper dbHelper, InputStream itemDefinition, Properties params) throws TCDriverManagerException {
        
        // create a String with the content of the import file
        String xml = inputStreamToString(itemDefinition);
    	
        // transform the xml into an object
		Exception exceptionCaught = null;
		try {
			// Only the first parsed object is used; any further objects in the XML are ignored.
			Collection importedObjects = JDBPersistentObject.fromXml(xml);
			Iterator iter = importedObjects.iterator();
			DriverType item = (DriverType) iter.next();
            String id = item.getId();
		    // If a record with the same id already exists, install saves nothing and still returns
		    // the id, so installing a driver again neither duplicates nor overwrites the plugin.
		    DriverType alreadyPresent = DriverType.retrieve(dbHelper.getSession(), id);
		    if(alreadyPresent != null) {
		        log.info("Item '" + item.getName() + "' was already installed. Skipping installation.");
		        return id;
		    }
		    log.info("Installing item '" + item.getName() + "'.");
		    // Saves the parsed object through the helper's session; the id returned is the one
		    // compile later looks up.
		    item.saveAllWithCheck(dbHelper.getSession());
            return id;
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
		
		// Reached only when one of the caught exceptions occurred, since both success paths return
		// inside the try.
		if (exceptionCaught != null) {
			throw new TCDriverManagerException(ErrorCode.unexpectedKanahaException, exceptionCaught.getMessage(), exceptionCaught);
		}
		
		return null;
    }

    // in the JavaPlugin case, input stream is an XML file
    // containing information about the JavaPlugin
    // properties are ignored
    public void uninstall(DatabaseHelper dbHelper, InputStream itemDefinition, Properties params) throws TCDriverManagerException {
        
        // create a String with the content of the import file
        String xml = inputStreamToString(itemDefinition);
        
        // transform the xml into an object
		Exception exceptionCaught = null;
		try {
			// The XML is parsed only to learn the plugin's id and name; the record deleted is the
			// one retrieved from the database.
			Collection importedObjects = JDBPersistentObject.fromXml(xml);
			Iterator iter = importedObjects.iterator();
			DriverType item = (DriverType) iter.next();
            String id = item.getId();
            String name = item.getName();
            item = DriverType.retrieve(dbHelper.getSession(), id);
            // Unlike CopyFileActions, uninstalling a plugin that is not stored fails, with a
            // tdmMissingDatabaseItem error naming it by name and id.
            if (item == null) {
                throw new TCDriverManagerException(ErrorCode.tdmMissingDatabaseItem, "Java plugin '"+name+"' (id="+id+") ");
            }
            log.info("Removing item '" + item.getName() + "'.");
            item.delete(dbHelper.getSession());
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
    
    public void compile(String id) throws TCDriverManagerException {
        
        Exception exceptionCaught = null;
        try {
            // Looks the plugin up by id alone, without the helper's session that install and
            // uninstall use, then compiles it with a null argument.
            DriverType item = DriverType.retrieve(id);
            item.compile(null);
        } catch (RollbackException e) {
            exceptionCaught = e;
        } catch (ObjectAccessException e) {
            exceptionCaught = e;
        } catch (ObjectPoolException e) {
            exceptionCaught = e;
        } catch (SQLException e) {
            exceptionCaught = e;
        }

        if(exceptionCaught != null) {
            throw new TCDriverManagerException(ErrorCode.unexpectedKanahaException, exceptionCaught.getMessage(), exceptionCaught);
        }
    }
}
