package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.GenericProtocolDriver;
import com.quasavio.kanaha.util.ShellCommandException;
import com.quasavio.kanaha.util.ShellCommandHelper;
import com.quasavio.kanaha.util.exception.TimeOutException;

import org.apache.log4j.Logger;

/**
 * Base for protocol drivers that run an Expect script locally and feed it the remote command on
 * standard input. Output, errors and exit code are returned as parameters.
 */
public abstract class ExecuteSapDriver extends GenericProtocolDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5724-F75\n" + "(C) Copyright Acme Corp.  2003\n"
            + "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    // Logger for this class:
    private static Logger log = Logger
            .getLogger((ExecuteSapDriver.loggerClass == null ? (loggerClass = classForName("com.quasavio.kanaha.de.javaplugin.sap.ExecuteSapDriver"))
                    : ExecuteSapDriver.loggerClass).getName());

    // Loads a class by name, turning a ClassNotFoundException into a NoClassDefFoundError:
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Will be defined at load time via the classForName method.
     */
    static Class loggerClass;

    /**
     * Output parameter to store the return code from the command executed on the managed system.
     */
    public static final String RETURN_CODE = "ReturnCode";

    /**
     * Output parameter to store the result returned from the command executed on the managed system.
     */
    public static final String RETURN_RESULT = "ReturnResult";
    
    /**
     * Output parameter to store the error returned from the command executed on the managed system.
     */
    public static final String ERROR_STRING = "ReturnErrorString";

    /**
     * Runs the Expect command with the given command as input and stores the result,
     * error stream and exit code in the parameters.  A timeout is ignored, logged as a
     * warning or rethrown, depending on treatTimeoutAs.
     *
     * @param expectCommand    The Expect command to run.
     * @param command    The actual command to run.
     *
     * @throws DeploymentException  Thrown if the command fails, or on a timeout
     *      that is not ignored or treated as a warning.
     */
    protected void postProcessExpectCommand(String expectCommand, String command, int timeoutInMs, String treatTimeoutAs, ParameterStack parameters) throws DeploymentException {

		// On Windows the script runs inside a bash login shell, wrapped in single quotes.
		if (System.getProperty("os.name").indexOf("Windows") >= 0) {
		    expectCommand = "bash --login -c '" + expectCommand.toString() + "'";
		}
        
        ShellCommandHelper shellCommand = new ShellCommandHelper(expectCommand, timeoutInMs);
        
        // The remote command goes to the script's standard input, not onto its command line.
        shellCommand.setInput(command);
        
        try {
            shellCommand.execute();
            String errorString = shellCommand.getErrorStreamContent();
            int exitCode = shellCommand.getExitValue();
            // A zero exit code counts as success even when the error stream has output, which is
            // only logged at debug level.
            if (exitCode == 0  &&  errorString != null  &&  errorString.length() > 0) {
                log.debug("Exit code=0, but error stream contains:" + errorString);
            }
        } catch (ShellCommandException ex) {
            throw new DeploymentException(ex);
        } catch (TimeOutException ex) {
            // treatTimeoutAs must not be null. It is matched ignoring case and surrounding spaces,
            // and any value other than "ignore" or "warning" rethrows the timeout.
            if (treatTimeoutAs.trim().equalsIgnoreCase("ignore")) {
                // Returns normally, but the finally block still stores whatever output was
                // captured before the timeout.
                return;
            } else  if (treatTimeoutAs.trim().equalsIgnoreCase("warning")) {
                log.warn(ex);
                return;
            } else {
                throw new DeploymentException(ex);
            }
        } finally {
            // Runs on success, failure and timeout, so the three output parameters are set even
            // when an exception propagates. ReturnCode is stored as a decimal string, for example
            // "0".
            parameters.setVariableNewValue(ExecuteSapDriver.RETURN_RESULT, shellCommand.getResultStreamContent());
            parameters.setVariableNewValue(ExecuteSapDriver.ERROR_STRING, shellCommand.getErrorStreamContent());
            parameters.setVariableNewValue(ExecuteSapDriver.RETURN_CODE, shellCommand.getExitValue() + "");
        }
    }
}
