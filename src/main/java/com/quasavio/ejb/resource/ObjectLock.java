package com.quasavio.ejb.resource;

import java.io.Serializable;

/**
 * A lock on a DCM object, held by whoever knows its key.
 */
public class ObjectLock implements Serializable {

    private long key;

    /**
     * @param key the key that releases the lock
     */
    public ObjectLock(long key) {
        this.key = key;
    }

    /**
     * @return the key that releases the lock
     */
    public long getKey() {
        return key;
    }
}
