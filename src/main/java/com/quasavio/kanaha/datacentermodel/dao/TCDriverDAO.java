package com.quasavio.kanaha.datacentermodel.dao;

import java.sql.Connection;
import java.sql.SQLException;

import com.quasavio.kanaha.datacentermodel.TCDriver;

/**
 * Installed driver packages, on the caller's connection.
 */
public class TCDriverDAO extends EntityDAO {

    public TCDriverDAO() {
        super(TCDriver.class);
    }

    public TCDriver findByName(Connection c, String name) throws SQLException {
        return (TCDriver) findEntityByName(c, name);
    }

    /**
     * @return the driver's id: its own if positive, else a generated one
     */
    public int insert(Connection c, TCDriver tcDriver) throws SQLException {
        return insertEntity(c, tcDriver);
    }
}
