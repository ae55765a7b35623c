package com.quasavio.kanaha.de.workflow;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.jdb.RollbackException;
import com.objectview.util.MyTimestamp;
import com.objectview.util.ObjectAccessException;
import com.objectview.util.ObjectPoolException;

/**
 * The key of the lock a deployment request holds on a data center object.
 */
public class ResourceRequestLockKey extends JDBPersistentObject {

    private static final String TABLE = "resource_request_lock_key";
    private static final String KEY = "dcm_object_id,request_id";

    private Integer dcmObjectId;
    private Integer requestId;
    private Timestamp acquireDatetime;
    private Long lockKey;

    public ResourceRequestLockKey() {
    }

    /**
     * The key of a lock the request acquires now.
     */
    public ResourceRequestLockKey(int dcmObjectId, int requestId, long lockKey) {
        this.dcmObjectId = Integer.valueOf(dcmObjectId);
        this.requestId = Integer.valueOf(requestId);
        this.acquireDatetime = MyTimestamp.now();
        this.lockKey = Long.valueOf(lockKey);
    }

    /**
     * @param key the Integer values of dcmObjectId and requestId
     * @return the lock key of that object and request, or null
     */
    public static ResourceRequestLockKey retrieve(Hashtable key) throws SQLException, RollbackException, ObjectAccessException, ObjectPoolException {
        return (ResourceRequestLockKey) retrieve(ResourceRequestLockKey.class, key);
    }

    public void setDcmObjectId(Integer dcmObjectId) {
        this.dcmObjectId = dcmObjectId;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public void setAcquireDatetime(Timestamp acquireDatetime) {
        this.acquireDatetime = acquireDatetime;
    }

    public Long getLockKey() {
        return lockKey;
    }

    public void setLockKey(Long lockKey) {
        this.lockKey = lockKey;
    }
}
