package com.quasavio.kanaha.datacentermodel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.datacentermodel.DeviceModelCategory;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.TCDriver;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

/**
 * The DAOs the driver manager calls, in a transaction of the caller that is
 * rolled back.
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
    public void deviceModelsWithGivenOrGeneratedIdsAndTheirCategories() throws Exception {
        int categoryId = daos.getDeviceModelCategoryDao().insert(c, new DeviceModelCategory(-1, "Switch" + unique, null));
        assertEquals(categoryId, daos.getDeviceModelCategoryDao().findByName(c, "Switch" + unique).getId());

        int given = 999;
        daos.getDeviceModelDao().delete(c, given);
        assertEquals(given, daos.getDeviceModelDao().insert(c, new DeviceModel(given, "Default" + unique, categoryId)));
        int generated = daos.getDeviceModelDao().insert(c, new DeviceModel(-1, "Acme" + unique, categoryId));
        assertTrue(generated >= 1000);
        assertEquals("Default" + unique, daos.getDeviceModelDao().findByPrimaryKey(c, given).getName());
        assertEquals(generated, daos.getDeviceModelDao().findByName(c, "Acme" + unique).getId());
        assertEquals(categoryId, daos.getDeviceModelDao().findByName(c, "Acme" + unique).getCategoryId());
        assertTrue(names(daos.getDeviceModelDao().findAll(c).iterator()).indexOf("|Acme" + unique + "|") >= 0);
        daos.getDeviceModelDao().delete(c, generated);
        assertNull(daos.getDeviceModelDao().findByPrimaryKey(c, generated));
        assertNull(daos.getDeviceModelDao().findByName(c, "Acme" + unique));
    }

    @Test
    public void driversAndTheirVersionProperty() throws Exception {
        int id = daos.getTcDriverDao().insert(c, new TCDriver(-1, "acme" + unique));
        PropertiesDAO properties = daos.getPropertiesDao();
        int kanaha = KanahaComponent.KANAHA.getId();
        properties.create(c, kanaha, id, "tcdriver-version", "1.0");
        properties.create(c, KanahaComponent.DEPLOYMENT_ENGINE.getId(), id, "other", "x");
        assertEquals("1.0", properties.findProperty(c, kanaha, id, "tcdriver-version"));
        assertNull(properties.findProperty(c, KanahaComponent.DEPLOYMENT_ENGINE.getId(), id, "tcdriver-version"));
        assertEquals(id, daos.getTcDriverDao().findByName(c, "acme" + unique).getId());
        assertTrue(names(daos.getTcDriverDao().findAll(c).iterator()).indexOf("|acme" + unique + "|") >= 0);

        properties.delete(c, kanaha, id);
        assertNull(properties.findProperty(c, kanaha, id, "tcdriver-version"));
        assertEquals("x", properties.findProperty(c, KanahaComponent.DEPLOYMENT_ENGINE.getId(), id, "other"));
        properties.delete(c, id);
        assertNull(properties.findProperty(c, KanahaComponent.DEPLOYMENT_ENGINE.getId(), id, "other"));
        daos.getTcDriverDao().delete(c, id);
        assertNull(daos.getTcDriverDao().findByName(c, "acme" + unique));
    }

    private static String names(Iterator objects) {
        StringBuffer sb = new StringBuffer("|");
        while (objects.hasNext()) {
            Object o = objects.next();
            sb.append(o instanceof TCDriver ? ((TCDriver) o).getName() : ((DeviceModel) o).getName()).append('|');
        }
        return sb.toString();
    }
}
