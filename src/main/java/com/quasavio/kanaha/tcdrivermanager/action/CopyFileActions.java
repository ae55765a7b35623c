/*
 * Copies a driver item's bytes to the file named by the "dest.path" parameter, creating any
 * missing parent directories and the file itself. If a "chmod" parameter is given and both the
 * mode and the path pass isChmodArgument, it then runs chmod on that file. Uninstall deletes the
 * same path and only logs whether that worked. Neither method uses the database helper, and
 * compile does nothing.
 */
package com.quasavio.kanaha.tcdrivermanager.action;

import com.quasavio.kanaha.tcdrivermanager.DatabaseHelper;
import com.quasavio.kanaha.tcdrivermanager.TCDriverManagerException;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.ShellCommandException;
import com.quasavio.kanaha.util.ShellCommandHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.TimeOutException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 
 * Copies the content of a driver item to a file on the server filesystem.
 *
 */
public class CopyFileActions extends AbstractDriverItemActions {
	
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme Software\n" +
        "5724-F75\n" +
        "(C) Copyright Acme Software  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" + 
        "Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule " +
        "Contract with Acme Software.";
	
    private static Logger log = Logger.getLogger(CopyFileActions.class.getName());

    public String install(DatabaseHelper dbHelper, InputStream itemDefinition, Properties params) throws TCDriverManagerException {
    	
        // "dest.path" is required by both install and uninstall; without it the call fails before
        // any file is touched.
        String path = params.getProperty("dest.path");
        if(path == null) {
            throw new TCDriverManagerException(ErrorCode.tdmMissingDriverItemParameter, new String[] { "dest.path", "CopyFileActions" });
        }

		// I/O failures are held here so the finally block can close the output stream first; they
		// are rethrown, wrapped, only after that.
		Exception exceptionCaught = null;
		FileOutputStream os = null;		
		try {
			
			// create parent directories of the destination file
			File file = new File(path);
	        File dir = file.getParentFile();
	        if(dir != null && !dir.exists()) {
	            log.info("creating directory '" + dir.getPath() + "'.");
	            dir.mkdirs();
	        }
	        
		    // create the destination file
			if (!file.exists()) {
			    log.info("creating file '" + path + "'.");
                file.createNewFile();
            }
		    
			// copy the file
			os = new FileOutputStream(file);
			// Copies in 4096-byte chunks until read returns -1, writing only the count actually
			// read, so a final short read of 100 bytes writes exactly 100.
			byte[] buffer = new byte[4096];
			int read;

			log.info("copying data to file '" + path + "'.");
			while ((read = itemDefinition.read(buffer)) != -1) {
		    	os.write(buffer, 0, read);
		    }
		    
			String mode = params.getProperty("chmod");
			if(mode != null) {
				String chmodPath = PathHelper.onlyForwardSlash(path);
				// Both arguments are checked because they are joined into one command string. A
				// rejected mode or path skips chmod with an error log but does not fail the
				// install.
				if(!isChmodArgument(mode, false) || !isChmodArgument(chmodPath, true)) {
					log.error("Invalid chmod mode '" + mode + "' or path '" + chmodPath + "'. Skipping chmod.");
				} else try {
					String cmd = "chmod " + mode + " " + chmodPath;
					ShellCommandHelper sch = new ShellCommandHelper( cmd , 120000 );
					sch.execute();					
				} catch(TimeOutException e) {
					log.error(e.getLogString());
				} catch(ShellCommandException e) {
					log.error(e.getLogString());
				}
			}
		} catch (FileNotFoundException e) {
			exceptionCaught = e;
		} catch (IOException e) {
			exceptionCaught = e;
		} finally {
			if(os != null) {
				try {
					os.close();
				} catch (IOException e) {
				    log.debug("Ignored exception:" + e);
				}
			}
		}
		
		if (exceptionCaught != null) {
			throw new TCDriverManagerException(ErrorCode.unexpectedKanahaException, exceptionCaught.getMessage(), exceptionCaught);
		}
		
		// Returns null on success; no id is reported for a copied file.
		return null;
    	
    }

    public void uninstall(DatabaseHelper dbHelper, InputStream itemDefinition, Properties params) throws TCDriverManagerException {
    	
        String path = params.getProperty("dest.path");
        if(path == null) {
        	throw new TCDriverManagerException(ErrorCode.tdmMissingDriverItemParameter, new String[] { "dest.path", "CopyFileActions" });
        }

        File file = new File(path);
        // A missing file or a failed delete is only logged, so uninstalling twice is not an error.
        if (file.delete()) {
        	log.info("Successfully deleted file '" + path + "'.");
        } else {
        	log.info("Unable to delete file '" + path + "'.");
        }
    	
    }
    
    
    public void compile(String id) throws TCDriverManagerException {
        //nothing to do here
    }

    /**
     * Checks that a chmod argument is a single word without characters a command shell interprets.
     * A mode may only consist of letters, digits and the characters "+-=,".
     */
    private static boolean isChmodArgument(String arg, boolean isPath) {
        // Null and empty arguments are rejected. A mode must match the pattern as a whole, so
        // "755" and "u+x,g-w" pass, while "755;ls" fails on the semicolon.
        if (arg == null || arg.length() == 0) {
            return false;
        }
        if (!isPath) {
            return arg.matches("[A-Za-z0-9+=,\\-]+");
        }
        // A path starting with '-' would be read by chmod as an option, so "-R" is rejected. A
        // path also fails if any character is whitespace, a control character or a shell-special
        // character; for example, "/opt/a b" fails on the space.
        if (arg.charAt(0) == '-') {
            return false;
        }
        for (int i = 0; i < arg.length(); i++) {
            char c = arg.charAt(i);
            if (Character.isWhitespace(c) || Character.isISOControl(c)
                    || "\"'`$&|;<>()*?[]{}!#\\".indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

}
