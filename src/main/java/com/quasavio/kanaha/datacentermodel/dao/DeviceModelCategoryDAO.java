package com.quasavio.kanaha.datacentermodel.dao;

import java.sql.Connection;
import java.sql.SQLException;

import com.quasavio.kanaha.datacentermodel.DeviceModelCategory;

/**
 * Device model categories, on the caller's connection.
 */
public class DeviceModelCategoryDAO extends EntityDAO {

    public DeviceModelCategoryDAO() {
        super(DeviceModelCategory.class);
    }

    public DeviceModelCategory findByName(Connection c, String name) throws SQLException {
        return (DeviceModelCategory) findEntityByName(c, name);
    }

    /**
     * @return the category's id: its own if positive, else a generated one
     */
    public int insert(Connection c, DeviceModelCategory category) throws SQLException {
        return insertEntity(c, category);
    }
}
