/*
 * Runs the database query broker against the database named in the DCM config, using the H2 JDBC
 * driver. The SQL text carries a $Category$ placeholder, and the broker's result variable is
 * expected to hold the name read by the query.
 */
package com.quasavio.kanaha.de.javaplugin.broker;

import static org.junit.Assert.assertEquals;

import org.jdom.Element;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.XmlSetting;

public class DatabaseQueryVariableBrokerTest {

    @Test
    public void theFirstColumnOfTheFirstRowBecomesTheResult() throws Exception {
        // A connection is taken from the connection manager and closed at once, before the broker
        // opens its own with the url, user and password read from the same DCM config below.
        ConnectionManager.closeConnection(ConnectionManager.getConnection(true));
        Element dcm = XmlSetting.getDcmConfig();
        ParameterStack parameters = new ParameterStack();
        parameters.setVariableNewValue("Category", "1");
        parameters.setVariableNewValue(DatabaseQueryVariableBroker.SQL_STRING, "SELECT name FROM category WHERE category_id = $Category$");
        parameters.setVariableNewValue(DatabaseQueryVariableBroker.DB_URL, dcm.getChildTextTrim("url"));
        parameters.setVariableNewValue(DatabaseQueryVariableBroker.DB_UID, dcm.getChildTextTrim("user"));
        parameters.setVariableNewValue(DatabaseQueryVariableBroker.DB_PSSWD, dcm.getChildTextTrim("password"));
        parameters.setVariableNewValue(DatabaseQueryVariableBroker.JDBC_DRIVER_NAME, "org.h2.Driver");
        new DatabaseQueryVariableBroker().doIt(parameters);
        // With Category set to 1, the query reads category_id = 1, and the name column of that row
        // is the expected result.
        assertEquals("Single-use commands", parameters.getVariableNewValue(VariableBrokerDriver.EVAL_RESULT));
    }
}
