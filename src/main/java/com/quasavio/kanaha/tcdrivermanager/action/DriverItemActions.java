/*
 * Contract for one kind of driver item. Install and uninstall each receive the database helper, a
 * stream holding the item's definition and the item's parameters; compile is called with an
 * installed item's id.
 */
package com.quasavio.kanaha.tcdrivermanager.action;

import com.quasavio.kanaha.tcdrivermanager.DatabaseHelper;
import com.quasavio.kanaha.tcdrivermanager.TCDriverManagerException;

import java.io.InputStream;
import java.util.Properties;

/**
 * Defines the INSTALL and UNINSTALL actions of a DriverItem. A DriverItem
 * is typically defined inside a Driver inside an XML file.
 *
 */
public interface DriverItemActions {
    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme Software\n" +
        "5724-F75\n" +
        "(C) Copyright Acme Software  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" + 
        "Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule " +
        "Contract with Acme Software.";
	
    /**
     * Returns an id for the installed item, or null when that kind of item has none, as
     * CopyFileActions does.
     */
    public String install(DatabaseHelper dbHelper, InputStream itemDefinition, Properties params) throws TCDriverManagerException;
    
    public void uninstall(DatabaseHelper dbHelper, InputStream itemDefinition, Properties params) throws TCDriverManagerException;
    
    public void compile(String id) throws TCDriverManagerException;

}
