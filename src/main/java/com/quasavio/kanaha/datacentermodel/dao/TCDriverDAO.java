package com.quasavio.kanaha.datacentermodel.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.TCDriver;

/**
 * Installed driver packages, on the caller's connection.
 */
public class TCDriverDAO extends EntityDAO {

    public TCDriverDAO() {
        super(TCDriver.class);
    }

    /**
     * @return the driver of that name, or null (other DCM objects of that name
     *         are no drivers)
     */
    public TCDriver findByName(Connection c, String name) throws SQLException {
        return (TCDriver) RowMapper.findFirst(c, TCDriver.class, new String[] {"name", "objectType"},
            new Object[] {name, DcmObjectType.TC_DRIVER});
    }

    /**
     * @return the installed drivers: the DCM objects of type TC driver (their
     *         only table is <code>dcm_object</code>, shared by every DCM object)
     */
    public Collection findAll(Connection c) throws SQLException {
        return RowMapper.findAll(c, TCDriver.class, new String[] {"objectType"},
            new Object[] {DcmObjectType.TC_DRIVER});
    }

    /**
     * @return the driver's id: its own if positive, else a generated one
     */
    public int insert(Connection c, TCDriver tcDriver) throws SQLException {
        return insertEntity(c, tcDriver);
    }
}
