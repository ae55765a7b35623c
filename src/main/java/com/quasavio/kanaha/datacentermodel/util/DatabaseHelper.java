package com.quasavio.kanaha.datacentermodel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Builds the date conditions of SQL WHERE clauses, as standard timestamp
 * literals.
 */
public final class DatabaseHelper {

    private DatabaseHelper() {
    }

    /**
     * @param startDate the first day, as yyyy-M-d
     * @param endDate the last day, as yyyy-M-d
     * @return "column falls on one of the days"
     */
    public static String getSelectBetweenDays(String column, String startDate, String endDate) {
        Calendar end = Calendar.getInstance();
        end.setTime(parseDay(endDate));
        end.add(Calendar.DAY_OF_MONTH, 1);
        return column + " >= " + toTimestamp(parseDay(startDate)) + " AND " + column + " < " + toTimestamp(end.getTime());
    }

    /**
     * @return "column is within the last hours"
     */
    public static String getRecentlyChangedWhere(String column, int hours) {
        return column + " >= " + toTimestamp(new Date(System.currentTimeMillis() - hours * 3600000L));
    }

    private static Date parseDay(String day) {
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(day);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a yyyy-M-d day: " + day);
        }
    }

    private static String toTimestamp(Date date) {
        return "TIMESTAMP '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date) + "'";
    }
}
