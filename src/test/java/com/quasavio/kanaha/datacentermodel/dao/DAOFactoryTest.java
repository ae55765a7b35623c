package com.quasavio.kanaha.datacentermodel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

/**
 * The rule of the driver manager's DAOs that its tests do not reach: a device
 * model keeps the id its package gives it. In a transaction that is rolled back.
 */
public class DAOFactoryTest {

    private final String unique = "-" + System.nanoTime();
    private final DAOFactory daos = new com.quasavio.kanaha.datacentermodel.oracle.DAOFactory();
    private Connection c;

    @Before
    public void begin() throws Exception {
        c = ConnectionManager.getConnection(false);
    }

    @After
    public void rollBack() throws Exception {
        c.rollback();
        ConnectionManager.closeConnection(c);
    }

    @Test
    public void aDeviceModelKeepsAGivenIdOrGetsAGeneratedOne() throws Exception {
        int given = 999;
        daos.getDeviceModelDao().delete(c, given);
        assertEquals(given, daos.getDeviceModelDao().insert(c, new DeviceModel(given, "Default" + unique, 0)));
        assertEquals("Default" + unique, daos.getDeviceModelDao().findByPrimaryKey(c, given).getName());
        int generated = daos.getDeviceModelDao().insert(c, new DeviceModel(-1, "Acme" + unique, 0));
        assertTrue(generated >= 1000);
        assertEquals(generated, daos.getDeviceModelDao().findByName(c, "Acme" + unique).getId());
    }
}
