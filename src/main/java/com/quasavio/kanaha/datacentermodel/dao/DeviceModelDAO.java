package com.quasavio.kanaha.datacentermodel.dao;

import java.sql.Connection;
import java.sql.SQLException;

import com.quasavio.kanaha.datacentermodel.DeviceModel;

/**
 * Device models, on the caller's connection.
 */
public class DeviceModelDAO extends EntityDAO {

    public DeviceModelDAO() {
        super(DeviceModel.class);
    }

    public DeviceModel findByName(Connection c, String name) throws SQLException {
        return (DeviceModel) findEntityByName(c, name);
    }

    public DeviceModel findByPrimaryKey(Connection c, int id) throws SQLException {
        return (DeviceModel) findEntity(c, id);
    }

    /**
     * @return the device model's id: its own if positive, else a generated one
     */
    public int insert(Connection c, DeviceModel deviceModel) throws SQLException {
        return insertEntity(c, deviceModel);
    }
}
