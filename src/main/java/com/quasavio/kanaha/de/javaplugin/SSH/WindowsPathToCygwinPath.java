package com.quasavio.kanaha.de.javaplugin.SSH;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.StringOperations;

/**
 * This plugin changes the name of a Windows path to a Cygwin path
 * and escapes any spaces in the result.
 *
 * WARNING:  If an agent ever needs to parse the Cygwin output for a
 * path that contains a space, it will have to unescape the path.
 * 
 */
public class WindowsPathToCygwinPath extends SSHBaseDriver {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM"
        + "\n5724-F75\n(C) Copyright IBM Corp.  2003" 
        + "\nAll Rights Reserved" 
        + "\nUS Government Users Restricted Rights -"
        + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule "
        + "Contract with IBM Corp.";

    /**
     * Stack variable names: the Windows path is read from the first, and the converted,
     * space-escaped path is written to the second.
     */
    public static final String WINDOWS_PATH_NAME     = "Windows Path";

    public static final String CYGWIN_PATH_NAME      = "Cygwin Path";

    /**
     * Constructor for WindowsPathToCygwinPath.
     * @throws DeploymentException
     */
    public WindowsPathToCygwinPath() throws DeploymentException {
        super();
    }

    /*
     * (non-Javadoc)
     * @see com.quasavio.kanaha.de.Command#doIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        String windowsPath = (String)runtimeParameters.getVariableNewValue(WINDOWS_PATH_NAME);
        // With no Windows Path on the stack the method returns before writing, so Cygwin Path is
        // not set at all rather than set to an empty value.
        if (windowsPath == null) {
        	return;
        }    		
		
        // Convert the Windows path to a Cygwin path
		String cygwinPath = PathHelper.convertToCygwinPath(windowsPath);

		// Escape any spaces, " " to "\ "
		String spacePath = StringOperations.replaceAll(cygwinPath, " ", "\\\\ ");
		
        // Set the new Cygwin path back on the stack
        runtimeParameters.setVariableNewValue(CYGWIN_PATH_NAME, spacePath);
	}
}
