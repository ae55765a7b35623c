package com.quasavio.kanaha.datacentermodel.inprocess;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.h2.jdbcx.JdbcConnectionPool;
import org.jdom.Element;

import com.quasavio.kanaha.util.CryptoUtils;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.CryptoException;

/**
 * Hands out connections to the data center model's database, as configured
 * in dcm.xml (url, user, password, which may be encrypted). The first
 * connection applies the schema script <code>/schema.sql</code>.
 */
public final class ConnectionManager {

    private static final Logger log = Logger.getLogger(ConnectionManager.class);

    private static JdbcConnectionPool pool;

    private ConnectionManager() {
    }

    private static synchronized JdbcConnectionPool getPool() throws SQLException {
        if (pool == null) {
            Element config = XmlSetting.getDcmConfig();
            String password;
            try {
                password = CryptoUtils.optionalDecrypt(config.getChildText("password"));
            } catch (CryptoException e) {
                throw new SQLException(e.getLogString(), e);
            }
            JdbcConnectionPool newPool = JdbcConnectionPool.create(config.getChildTextTrim("url"),
                config.getChildTextTrim("user"), password);
            Connection connection = newPool.getConnection();
            try {
                Statement statement = connection.createStatement();
                statement.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
                statement.close();
            } finally {
                connection.close();
            }
            log.info("Connected to " + config.getChildTextTrim("url"));
            pool = newPool;
        }
        return pool;
    }

    /**
     * @param autoCommit the auto-commit mode of the connection
     * @return an open connection; give it back with <code>closeConnection</code>
     */
    public static Connection getConnection(boolean autoCommit) throws SQLException {
        Connection connection = getPool().getConnection();
        connection.setAutoCommit(autoCommit);
        return connection;
    }

    /**
     * Gives a connection back; a null connection is ignored, and an error is only logged.
     */
    public static void closeConnection(Connection connection) {
        if (connection == null) {
            return;
        }
        try {
            connection.close();
        } catch (SQLException e) {
            log.error("Cannot close a connection", e);
        }
    }
}
