package com.quasavio.kanaha.datacentermodel.inprocess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class ConnectionManagerTest {

    @Test
    public void firstConnectionCreatesTheSchema() throws Exception {
        Connection connection = ConnectionManager.getConnection(false);
        try {
            assertFalse(connection.getAutoCommit());
            ResultSet rs = connection.getMetaData().getTables(null, null, "DCM_OBJECT", null);
            assertTrue(rs.next());
        } finally {
            ConnectionManager.closeConnection(connection);
        }
        ConnectionManager.closeConnection(null);
    }
}
