package com.quasavio.kanaha.util;

/**
 * The database types the data center model runs on, as answered by
 * <code>GenericConfig.getDCMDatabaseType()</code>.
 */
public final class DatabaseType {

    public static final String OracleDatabase = "oracle";
    public static final String DB2Database = "db2";

    private DatabaseType() {
    }
}
