/*
 * Stand-in for ObjectView's com.objectview.jdb.JDBSystem (third-party, not served): hands out sessions over the
 * product's connection pool (ConnectionManager, the H2 database of the data center model).
 */
package com.objectview.jdb;

import java.sql.SQLException;

import com.objectview.util.ObjectPoolException;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

/**
 * Acquires and releases database sessions.
 */
public final class JDBSystem {

    private JDBSystem() {
    }

    /**
     * @return a new session in auto-commit mode; release it with <code>releaseConnection</code>
     */
    public static JDBSession acquireConnection() throws ObjectPoolException {
        try {
            return new JDBSession(ConnectionManager.getConnection(true));
        } catch (SQLException e) {
            throw new ObjectPoolException("Cannot get a database connection: " + e.getMessage(), e);
        }
    }

    /**
     * Gives the session's connection back to the pool; a null session is ignored.
     */
    public static void releaseConnection(JDBSession session) throws SQLException {
        if (session != null) {
            ConnectionManager.closeConnection(session.connection);
        }
    }
}
