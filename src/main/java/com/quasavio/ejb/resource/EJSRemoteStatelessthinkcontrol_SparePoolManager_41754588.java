/*
 * Forwards five server operations to a SparePoolManagerBean obtained from the container. Each
 * method brackets its delegate call the same way: borrow an EJSDeployedSupport, call preInvoke
 * with a fixed index from 0 to 4 to get the bean, call the bean, and in finally call postInvoke
 * with the same index before returning the support object. Exceptions a method declares, such as
 * ObjectNotFoundException or ObjectStateException, are recorded as checked and rethrown unchanged,
 * while any other Throwable is recorded as unchecked and surfaces as a RemoteException carrying it
 * as the cause. allocateServer and chooseServerForRemoval return the bean's ObjectLock, and
 * releaseServer passes a lock key back to the bean.
 */
package com.quasavio.ejb.resource;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.rmi.RemoteException;

/**
 * The class holds no fields of its own; the inherited container field supplies the bean, and each
 * call keeps its status in its own support object.
 */
public class EJSRemoteStatelessthinkcontrol_SparePoolManager_41754588 extends EJSWrapper implements SparePoolManager
{

    // Constructors.

    public EJSRemoteStatelessthinkcontrol_SparePoolManager_41754588()
        throws java.rmi.RemoteException
    {
        super();
    }

    /**
     * Index 0 names this method to the container in both preInvoke and postInvoke, so the two
     * numbers must always be changed together.
     */
    public ObjectLock allocateServer(Integer poolId, Integer clusterId)
        throws com.quasavio.kanaha.util.exception.ObjectNotFoundException, InsufficientResourcesException, ObjectStateException, java.rmi.RemoteException
    {
        EJSDeployedSupport d =
          container.getEJSDeployedSupport(this);
        ObjectLock result = null;
        try {
            SparePoolManagerBean ejb = (SparePoolManagerBean) container.preInvoke(
                this, 0, d);
            result = ejb.allocateServer(poolId, clusterId);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex) {
            // Each of the three declared exceptions gets its own catch so the caller receives the
            // exact type, and each is marked as checked before being rethrown.
            d.setCheckedException(ex);
            throw ex;
        }
        catch (InsufficientResourcesException ex) {
            d.setCheckedException(ex);
            throw ex;
        }
        catch (ObjectStateException ex) {
            d.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex) {
            d.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            // The Throwable catch sits last, after the declared types and RemoteException, since
            // Java rejects a catch for a subtype that follows its supertype; whatever reaches it
            // is wrapped with a fixed message.
            d.setUncheckedException(ex);
            throw new java.rmi.RemoteException
                ("bean method raised unchecked exception", ex);
        } finally {
            // postInvoke runs whether the bean returned or threw, and the support object is handed
            // back to the container only after postInvoke has been given it.
            container.postInvoke(this, 0, d);
            container.putEJSDeployedSupport(d);
        }
        return result;
    }
    public ObjectLock chooseServerForRemoval(Integer poolId, Integer clusterId)
        throws com.quasavio.kanaha.util.exception.ObjectNotFoundException, InsufficientResourcesException, ObjectStateException, java.rmi.RemoteException
    {
        EJSDeployedSupport d =
          container.getEJSDeployedSupport(this);
        ObjectLock result = null;
        try {
            SparePoolManagerBean ejb = (SparePoolManagerBean) container.preInvoke(
                this, 1, d);
            // This is the same bracket as allocateServer under index 1, with the same three
            // declared exceptions passed through unchanged.
            result = ejb.chooseServerForRemoval(poolId, clusterId);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex) {
            d.setCheckedException(ex);
            throw ex;
        }
        catch (InsufficientResourcesException ex) {
            d.setCheckedException(ex);
            throw ex;
        }
        catch (ObjectStateException ex) {
            d.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex) {
            d.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            d.setUncheckedException(ex);
            throw new java.rmi.RemoteException
                ("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 1, d);
            container.putEJSDeployedSupport(d);
        }
        return result;
    }
    public void addServer(int serverId)
        throws ObjectStateException, com.quasavio.kanaha.util.exception.ObjectNotFoundException, java.rmi.RemoteException
    {
        EJSDeployedSupport d =
          container.getEJSDeployedSupport(this);
        try {
            SparePoolManagerBean ejb = (SparePoolManagerBean) container.preInvoke(
                this, 2, d);
            // The call uses index 2, and with no return value the bracket serves only to set up
            // the call and map its exceptions.
            ejb.addServer(serverId);
        }
        catch (ObjectStateException ex) {
            d.setCheckedException(ex);
            throw ex;
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex) {
            d.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex) {
            d.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            d.setUncheckedException(ex);
            throw new java.rmi.RemoteException
                ("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 2, d);
            container.putEJSDeployedSupport(d);
        }
    }
    public void releaseServer(int serverId, long lockKey)
        throws com.quasavio.kanaha.util.exception.ObjectNotFoundException, ObjectStateException, java.rmi.RemoteException
    {
        EJSDeployedSupport d =
          container.getEJSDeployedSupport(this);
        try {
            SparePoolManagerBean ejb = (SparePoolManagerBean) container.preInvoke(
                this, 3, d);
            // Both serverId and lockKey go straight to the bean with no checking here, so any
            // rejection comes from the bean as one of the two declared exceptions or is wrapped as
            // a RemoteException.
            ejb.releaseServer(serverId, lockKey);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex) {
            d.setCheckedException(ex);
            throw ex;
        }
        catch (ObjectStateException ex) {
            d.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex) {
            d.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            d.setUncheckedException(ex);
            throw new java.rmi.RemoteException
                ("bean method raised unchecked exception", ex);
        } finally {
            // Index 3 in postInvoke matches the preInvoke above, and d returns to the container
            // only after that call.
            container.postInvoke(this, 3, d);
            container.putEJSDeployedSupport(d);
        }
    }
    public void removeServer(int serverId)
        throws ObjectStateException, com.quasavio.kanaha.util.exception.ObjectNotFoundException, java.rmi.RemoteException
    {
        EJSDeployedSupport d =
          container.getEJSDeployedSupport(this);
        try {
            SparePoolManagerBean ejb = (SparePoolManagerBean) container.preInvoke(
                this, 4, d);
            // Index 4 is the last slot in use, so a new method would need a new index used in both
            // its preInvoke and its postInvoke.
            ejb.removeServer(serverId);
        }
        catch (ObjectStateException ex) {
            d.setCheckedException(ex);
            throw ex;
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex) {
            d.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex) {
            d.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            d.setUncheckedException(ex);
            throw new java.rmi.RemoteException
                ("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 4, d);
            container.putEJSDeployedSupport(d);
        }
    }

}
