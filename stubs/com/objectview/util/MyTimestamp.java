/*
 * Stand-in for ObjectView's com.objectview.util.MyTimestamp (third-party, not served): a timestamp value.
 */
package com.objectview.util;

import java.sql.Timestamp;

/**
 * A database timestamp.
 */
public class MyTimestamp extends Timestamp {

    private MyTimestamp(long time) {
        super(time);
    }

    /**
     * @return the current time
     */
    public static MyTimestamp now() {
        return new MyTimestamp(System.currentTimeMillis());
    }
}
