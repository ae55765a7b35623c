package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Hands out the DAOs of the data center model; the driver manager looks it up
 * as a service.
 */
public interface DAOFactory {

    DeviceModelDAO getDeviceModelDao();

    DeviceModelCategoryDAO getDeviceModelCategoryDao();

    TCDriverDAO getTcDriverDao();

    PropertiesDAO getPropertiesDao();
}
