package com.quasavio.kanaha.tcdrivermanager.action;

import com.quasavio.kanaha.tcdrivermanager.DatabaseHelper;
import com.quasavio.kanaha.tcdrivermanager.TCDriverManagerException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * DriverItemActions in terms of input stream and properties. 
 * DriverItem type determines definition of InputStream and Properties. For example,
 * DriverItem of JavaPlugin type has InputStream of XML contents describing the JavaPlugin.
 * 
 */
public abstract class AbstractDriverItemActions implements DriverItemActions {
    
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
     * The platform line separator, read once when the class loads. Lines are rejoined with it, so
     * line endings in the result follow the server platform, not the source stream.
     */
    private static final String CR = System.getProperty("line.separator");
    
    public abstract String install(DatabaseHelper dbHelper, InputStream itemDefinition, Properties params) throws TCDriverManagerException;
    
    public abstract void uninstall(DatabaseHelper dbHelper, InputStream itemDefinition, Properties params) throws TCDriverManagerException;
    
    /**
     * Get a DriverItem as a String given an InputStream from a Driver.xml file.
     * @param  in input stream read from a Driver.xml file, should be non-null
     * @return a string containing the content of the InputStream
     * @exception TCDriverManagerException if something went wrong when reading the InputStream
     */
    public static String inputStreamToString(InputStream in) throws TCDriverManagerException {
        BufferedReader reader = null;
        StringBuffer buffer = new StringBuffer();
        try {
            
            // An InputStreamReader without a charset decodes with the platform default encoding,
            // so non-ASCII content depends on the server's settings.
            reader = new BufferedReader(new InputStreamReader(in));
            
            String line = reader.readLine();
            
            while(line != null) {
                // readLine strips each terminator, and a separator is appended after every line.
                // So "a\r\nb" becomes "a", CR, "b", CR on any platform, and an empty stream gives
                // an empty string.
                buffer.append(line).append(CR);
                line = reader.readLine();
            }
            
        } catch (IOException e) {
        	throw new TCDriverManagerException(ErrorCode.unexpectedKanahaException, e.getMessage(), e);
        }
        
        return buffer.toString();
    }
    
    
    public abstract void compile(String id) throws TCDriverManagerException;
    
    
}
