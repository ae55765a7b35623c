package com.quasavio.kanaha.de.messagetranslator;

import java.io.Serializable;

/**
 * A DCM object to lock for a deployment request: the request holds the lock
 * until one of its steps releases it (UnlockDCMObject).
 */
public class DcmObjectLock implements Serializable {

    private int dcmObjectId;

    public DcmObjectLock(int dcmObjectId) {
        this.dcmObjectId = dcmObjectId;
    }

    public int getDcmObjectId() {
        return dcmObjectId;
    }
}
