package com.quasavio.kanaha.datacentermodel;

import java.sql.Timestamp;

/**
 * A pool of license keys, valid from one date to another (null: without
 * limit).
 */
public class LicensePool extends DcmObject {

    private Timestamp fromDate;
    private Timestamp toDate;

    public Timestamp getFromDate() {
        return fromDate;
    }

    public void setFromDate(Timestamp fromDate) {
        this.fromDate = fromDate;
    }

    public Timestamp getToDate() {
        return toDate;
    }

    public void setToDate(Timestamp toDate) {
        this.toDate = toDate;
    }
}
