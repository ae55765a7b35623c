package com.quasavio.kanaha.de.remoteinstaller;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.javaplugin.SSH.SSHExecuteCommand;
import com.quasavio.kanaha.de.javaplugin.SSH.SSHHelper;
import com.quasavio.kanaha.util.exception.TimeOutException;

/**
 * Runs commands on a host over SSH (SSHExecuteCommand), as the deployment
 * engine's ssh user.
 */
public class CommandRunner {

    private static final Logger log = Logger.getLogger(CommandRunner.class);

    private String host;

    CommandRunner() {
    }

    /**
     * @param host the host the commands run on
     * @param isIPAddress whether it is given by its IP address
     */
    public void setHostNameOrIPAddress(String host, boolean isIPAddress) {
        this.host = SSHHelper.normalizeHostName(host);
    }

    /**
     * Runs the command on the host and waits for its end.
     *
     * @param workingDirectory the directory it runs in, null for the user's home
     * @param timeout the time limit in milliseconds
     * @return its standard output, without the white space around it
     * @throws InstallerException if it could not run or ended with an exit code other than 0
     * @throws TimeOutException if it reached the time limit
     */
    public String executeCommand(String workingDirectory, String command, int timeout) throws InstallerException,
        TimeOutException {
        log.debug("Running on " + host + ": " + command);
        try {
            SSHExecuteCommand ssh = new SSHExecuteCommand();
            ssh.init();
            return ssh.execute(null, host, SSHHelper.getUser(), workingDirectory, command, timeout, false).trim();
        } catch (DeploymentException e) {
            throw RemoteInstallerFactory.failure(e);
        }
    }
}
