package com.quasavio.kanaha.de.command;

import java.sql.SQLException;

import com.objectview.jdb.RollbackException;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;

/**
 * A command that runs the Java plug-in of its driver type.
 */
public abstract class SimpleCommandCommon extends Command {

    protected SimpleCommandCommon() {
        super(SIMPLE_COMMAND);
    }

    /**
     * @return the Java plug-in the command runs, or null
     */
    public abstract DriverType getDriverType() throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException;
}
