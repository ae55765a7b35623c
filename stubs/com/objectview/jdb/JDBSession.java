/*
 * Stand-in for ObjectView's com.objectview.jdb.JDBSession (third-party, not served): one pooled connection of
 * the product's database (ConnectionManager), shared by the persistent objects and the caller's own SQL.
 */
package com.objectview.jdb;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A database session: one connection, in auto-commit mode unless a
 * transaction was begun.
 */
public class JDBSession {

    /** The session's connection. */
    public Connection connection;

    JDBSession(Connection connection) {
        this.connection = connection;
    }

    /**
     * @return the session's connection
     */
    public Connection getConnection() {
        return connection;
    }

    /**
     * Begins a transaction: the following work is committed or rolled back together.
     */
    public void beginTransaction() throws SQLException {
        connection.setAutoCommit(false);
    }

    /**
     * Commits the transaction and goes back to auto-commit mode.
     */
    public void commitTransaction() throws SQLException {
        connection.commit();
        connection.setAutoCommit(true);
    }

    /**
     * Rolls the transaction back and goes back to auto-commit mode.
     */
    public void rollbackTransaction() throws SQLException {
        connection.rollback();
        connection.setAutoCommit(true);
    }
}
