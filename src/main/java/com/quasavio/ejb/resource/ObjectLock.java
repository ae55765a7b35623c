package com.quasavio.ejb.resource;

import java.io.Serializable;

/**
 * A lock on a DCM object, held by whoever knows its key.
 */
public class ObjectLock implements Serializable {

    private int objectId;
    private long key;

    /**
     * @param objectId the locked DCM object
     * @param key the key that releases the lock
     */
    public ObjectLock(int objectId, long key) {
        this.objectId = objectId;
        this.key = key;
    }

    /**
     * @return the id of the locked DCM object
     */
    public int getObjectId() {
        return objectId;
    }

    /**
     * @return the key that releases the lock
     */
    public long getKey() {
        return key;
    }
}
