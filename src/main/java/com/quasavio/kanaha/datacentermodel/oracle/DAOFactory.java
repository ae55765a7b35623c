package com.quasavio.kanaha.datacentermodel.oracle;

import com.quasavio.kanaha.datacentermodel.dao.DeviceModelCategoryDAO;
import com.quasavio.kanaha.datacentermodel.dao.DeviceModelDAO;
import com.quasavio.kanaha.datacentermodel.dao.PropertiesDAO;
import com.quasavio.kanaha.datacentermodel.dao.TCDriverDAO;

/**
 * The DAO factory of the product's database. The DAOs write standard SQL
 * through the row mapper, so they serve the DB2 mode database as well.
 */
public class DAOFactory implements com.quasavio.kanaha.datacentermodel.dao.DAOFactory {

    private final DeviceModelDAO deviceModelDao = new DeviceModelDAO();
    private final DeviceModelCategoryDAO deviceModelCategoryDao = new DeviceModelCategoryDAO();
    private final TCDriverDAO tcDriverDao = new TCDriverDAO();
    private final PropertiesDAO propertiesDao = new PropertiesDAO();

    public DeviceModelDAO getDeviceModelDao() {
        return deviceModelDao;
    }

    public DeviceModelCategoryDAO getDeviceModelCategoryDao() {
        return deviceModelCategoryDao;
    }

    public TCDriverDAO getTcDriverDao() {
        return tcDriverDao;
    }

    public PropertiesDAO getPropertiesDao() {
        return propertiesDao;
    }
}
