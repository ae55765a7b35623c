package com.quasavio.kanaha.de.command;

import java.sql.SQLException;

import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;
import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * A command that runs the Java plug-in of its driver type: each doIt or
 * undoIt creates the plug-in's CommandDriver class and calls it.
 */
public abstract class SimpleCommandCommon extends Command {

    private transient long lastDoDuration;

    protected SimpleCommandCommon() {
        super(SIMPLE_COMMAND);
    }

    /**
     * @return the Java plug-in the command runs, or null
     */
    public abstract DriverType getDriverType() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException;

    /**
     * Runs the Java plug-in's doIt with the variables.
     */
    public void doIt(ParameterStack parameters) throws DeploymentException {
        CommandDriver driver = createDriver();
        long start = System.currentTimeMillis();
        try {
            driver.doIt(parameters);
        } finally {
            lastDoDuration = System.currentTimeMillis() - start;
        }
    }

    /**
     * Runs the Java plug-in's undoIt with the variables doIt left.
     */
    public void undoIt(ParameterStack parameters) throws DeploymentException {
        createDriver().undoIt(parameters);
    }

    /**
     * @return how long the last doIt took, in milliseconds
     */
    public long getLastDoDuration() {
        return lastDoDuration;
    }

    private CommandDriver createDriver() throws DeploymentException {
        DriverType driver;
        try {
            driver = getDriverType();
        } catch (SQLException e) {
            throw new DeploymentException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        } catch (ObjectViewApplicationException e) {
            throw new DeploymentException(ErrorCode.unexpectedDeploymentEngineError, e.getMessage(), e);
        }
        if (driver == null) {
            throw new DeploymentException(ErrorCode.deploymentEngineDriverError, getName() + " has no Java plug-in");
        }
        try {
            return (CommandDriver) Class.forName(driver.getDriverJavaClassName()).getConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            throw new DeploymentException(ErrorCode.deploymentEngineDriverError, driver.getDriverJavaClassName(), e);
        }
    }
}
