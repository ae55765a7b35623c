package com.quasavio.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.deadaptor.DEAdaptor;
import com.quasavio.ejb.resource.InsufficientResourcesException;
import com.quasavio.ejb.resource.ObjectLock;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Client proxy of the DEAdaptor EJB for the deployment engine's drivers: they
 * pass their workflow variables, strings, and the id of their deployment
 * request as the caller id. An empty id, or "null", stands for none (0).
 */
public final class DEAdaptorLocalProxy {

    private DEAdaptorLocalProxy() {
    }

    /**
     * @param expiry milliseconds the lock holds for; empty: until it is released
     * @see DEAdaptor#obtainLock(int, int, long)
     */
    public static ObjectLock obtainLock(String requestId, String dcmObjectId, String expiry)
            throws ObjectNotFoundException, ObjectStateException {
        try {
            return getDEAdaptor().obtainLock(toInt(requestId), toInt(dcmObjectId), toLong(expiry));
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DEAdaptor#releaseLock(int, int, long)
     */
    public static void releaseLock(String requestId, String dcmObjectId, String lockKey)
            throws ObjectNotFoundException, ObjectStateException {
        try {
            getDEAdaptor().releaseLock(toInt(requestId), toInt(dcmObjectId), toLong(lockKey));
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DEAdaptor#addServer(int, int, int)
     */
    public static void addServer(String requestId, String clusterId, String serverId)
            throws ObjectNotFoundException, ObjectStateException {
        try {
            getDEAdaptor().addServer(toInt(requestId), toInt(clusterId), toInt(serverId));
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DEAdaptor#removeServer(int, int)
     */
    public static void removeServer(String requestId, String serverId) throws ObjectNotFoundException {
        try {
            getDEAdaptor().removeServer(toInt(requestId), toInt(serverId));
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see DEAdaptor#allocateIpaddress(int, int)
     */
    public static String allocateIpaddress(String subnetworkId, String nicId)
            throws InsufficientResourcesException, ObjectNotFoundException {
        try {
            return getDEAdaptor().allocateIpaddress(toInt(subnetworkId), toInt(nicId));
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static DEAdaptor getDEAdaptor() {
        return (DEAdaptor) EJBClient.create("DEAdaptor");
    }

    private static int toInt(String value) {
        return (int) toLong(value);
    }

    private static long toLong(String value) {
        return value == null || value.trim().length() == 0 || "null".equals(value.trim()) ? 0 : Long.parseLong(value.trim());
    }
}
