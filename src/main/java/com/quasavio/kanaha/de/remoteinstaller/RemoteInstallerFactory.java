package com.quasavio.kanaha.de.remoteinstaller;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.util.exception.KanahaException;
import com.quasavio.kanaha.util.exception.TimeOutException;

/**
 * Hands out the remote installer's command runners and file handlers. They
 * reach the hosts over SSH, as the SSH plug-ins do: through the ssh and scp
 * of the deployment engine's ssh settings, logged in as its ssh user.
 */
public final class RemoteInstallerFactory {

    private RemoteInstallerFactory() {
    }

    /**
     * @return a new command runner, whose host is still to be set
     */
    public static CommandRunner getCommandRunnerInstance() {
        return new CommandRunner();
    }

    /**
     * @return a new file handler, whose hosts are still to be set
     */
    public static FileHandler getFileHandlerInstance() {
        return new FileHandler();
    }

    /**
     * @return the failure of an SSH plug-in's step as the remote installer
     *         raises it: its time limit reached, else the failure of the
     *         command it ran
     * @throws TimeOutException if the step reached its time limit
     */
    static InstallerException failure(DeploymentException e) throws TimeOutException {
        Throwable cause = e.getCause();
        if (cause instanceof TimeOutException) {
            throw (TimeOutException) cause;
        }
        return new InstallerException(cause instanceof KanahaException ? (KanahaException) cause : e);
    }
}
