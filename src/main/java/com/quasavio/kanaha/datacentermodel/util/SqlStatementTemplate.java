package com.quasavio.kanaha.datacentermodel.util;

/**
 * Counts the SQL statements the data center model's mapper prepares: all of
 * them, and those run in auto-commit (implicit transaction) or in a caller's
 * transaction (explicit). The driver manager logs the counts.
 */
public final class SqlStatementTemplate {

    public static int total_count;
    public static int new_count;
    public static int implicit_count;
    public static int explicit_count;

    private SqlStatementTemplate() {
    }

    /**
     * Counts one statement.
     *
     * @param autoCommit whether its connection commits each statement
     */
    public static synchronized void count(boolean autoCommit) {
        // new_count rises with total_count on every call. Nothing in this class resets either, so
        // only a writer elsewhere can make them differ.
        total_count++;
        new_count++;
        // Every statement lands in exactly one of implicit_count and explicit_count, so their sum
        // keeps pace with total_count.
        if (autoCommit) {
            implicit_count++;
        } else {
            explicit_count++;
        }
    }
}
