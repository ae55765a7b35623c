package com.quasavio.kanaha.de.remoteinstaller;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.javaplugin.SSH.SSHCopyFile;
import com.quasavio.kanaha.de.javaplugin.SSH.SSHDeleteFile;
import com.quasavio.kanaha.de.javaplugin.SSH.SSHHelper;
import com.quasavio.kanaha.de.javaplugin.SSH.SSHMoveFile;
import com.quasavio.kanaha.util.exception.TimeOutException;

/**
 * Copies and moves files from a source host to a destination host over SSH
 * (SSHCopyFile, SSHMoveFile) and deletes them on the destination host
 * (SSHDeleteFile), as the deployment engine's ssh user.
 */
public class FileHandler {

    private static final Logger log = Logger.getLogger(FileHandler.class);

    /** the time limit of a copy, in milliseconds */
    private static final int COPY_TIMEOUT = 300000;

    private String sourceHost;

    private String destinationHost;

    FileHandler() {
    }

    /**
     * @param host the host the files come from
     * @param isIPAddress whether it is given by its IP address
     */
    public void setSourceHostNameOrIPAddress(String host, boolean isIPAddress) {
        sourceHost = SSHHelper.normalizeHostName(host);
    }

    /**
     * @param host the host the files go to
     * @param isIPAddress whether it is given by its IP address
     */
    public void setDestinationHostNameOrIPAddress(String host, boolean isIPAddress) {
        destinationHost = SSHHelper.normalizeHostName(host);
    }

    /**
     * Copies the source host's file to the destination host, creating its directory.
     */
    public void copyFile(String sourceFile, String destinationFile) throws InstallerException, TimeOutException {
        log.debug("Copying " + sourceHost + ":" + sourceFile + " to " + destinationHost + ":" + destinationFile);
        try {
            SSHCopyFile copy = new SSHCopyFile();
            copy.init();
            copy.execute(null, SSHHelper.getUser(), sourceHost, sourceFile, destinationHost, destinationFile,
                COPY_TIMEOUT);
        } catch (DeploymentException e) {
            throw RemoteInstallerFactory.failure(e);
        }
    }

    /**
     * Copies the source host's file to the destination host, then deletes it on the source host.
     */
    public void moveFile(String sourceFile, String destinationFile) throws InstallerException, TimeOutException {
        log.debug("Moving " + sourceHost + ":" + sourceFile + " to " + destinationHost + ":" + destinationFile);
        try {
            SSHMoveFile move = new SSHMoveFile();
            move.init();
            move.execute(SSHHelper.getUser(), sourceHost, sourceFile, destinationHost, destinationFile, COPY_TIMEOUT);
        } catch (DeploymentException e) {
            throw RemoteInstallerFactory.failure(e);
        }
    }

    /**
     * Deletes the file on the destination host.
     */
    public void deleteFile(String file) throws InstallerException, TimeOutException {
        log.debug("Deleting " + destinationHost + ":" + file);
        try {
            SSHDeleteFile delete = new SSHDeleteFile();
            delete.init();
            delete.execute(null, SSHHelper.getUser(), destinationHost, file);
        } catch (DeploymentException e) {
            throw RemoteInstallerFactory.failure(e);
        }
    }
}
