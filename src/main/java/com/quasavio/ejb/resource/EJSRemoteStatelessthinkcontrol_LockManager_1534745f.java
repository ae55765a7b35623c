/*
 * Makes the LockManager business methods callable remotely. It forwards the lock query, both lock
 * overloads and unlock to LockManagerBean between preInvoke and postInvoke, numbering the calls 0
 * to 3. ObjectNotFoundException, and ObjectStateException where declared, are marked checked and
 * rethrown unwrapped. Other bean failures are wrapped in RemoteException, and each call returns
 * its support object to the container in finally.
 */
package com.quasavio.ejb.resource;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

public class EJSRemoteStatelessthinkcontrol_LockManager_1534745f extends EJSWrapper implements LockManager {
    
    public EJSRemoteStatelessthinkcontrol_LockManager_1534745f() throws RemoteException {
        super();
    }
    
    /**
     * Call number 0: asks the bean whether objectId is locked and returns its answer.
     */
    public boolean isLocked(int objectId) throws com.quasavio.kanaha.util.exception.ObjectNotFoundException, java.rmi.RemoteException {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        
        boolean result = false;
        
        try {
            LockManagerBean beanRef = (LockManagerBean )container.preInvoke(this, 0, __s);
            result = beanRef.isLocked(objectId);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex) {
            // Only ObjectNotFoundException is declared here, so an ObjectStateException from the
            // bean would be wrapped like any other runtime failure.
            __s.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 0, __s);       
            container.putEJSDeployedSupport(__s);       
        }
        
        return result;
    }
    
    /**
     * Call number 1: the one-argument lock, which returns the ObjectLock the bean produces.
     */
    public com.quasavio.ejb.resource.ObjectLock lock(int objectId) throws com.quasavio.kanaha.util.exception.ObjectNotFoundException, com.quasavio.ejb.resource.ObjectStateException, java.rmi.RemoteException {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        
        com.quasavio.ejb.resource.ObjectLock result = null;
        
        try {
            LockManagerBean beanRef = (LockManagerBean )container.preInvoke(this, 1, __s);
            result = beanRef.lock(objectId);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch (com.quasavio.ejb.resource.ObjectStateException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 1, __s);       
            container.putEJSDeployedSupport(__s);       
        }
        
        return result;
    }
    
    /**
     * Call number 2: passes expireTime through to the bean, and its own number separates it from
     * the one-argument lock of the same name.
     */
    public com.quasavio.ejb.resource.ObjectLock lock(int objectId, long expireTime) throws com.quasavio.kanaha.util.exception.ObjectNotFoundException, com.quasavio.ejb.resource.ObjectStateException, java.rmi.RemoteException {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        
        com.quasavio.ejb.resource.ObjectLock result = null;
        
        try {
            LockManagerBean beanRef = (LockManagerBean )container.preInvoke(this, 2, __s);
            result = beanRef.lock(objectId, expireTime);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch (com.quasavio.ejb.resource.ObjectStateException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 2, __s);       
            container.putEJSDeployedSupport(__s);       
        }
        
        return result;
    }
    
    /**
     * Call number 3: returns void, so it needs no result variable, and the bean gets objectId and
     * key unchanged.
     */
    public void unlock(int objectId, long key) throws com.quasavio.kanaha.util.exception.ObjectNotFoundException, com.quasavio.ejb.resource.ObjectStateException, java.rmi.RemoteException {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        
        try {
            LockManagerBean beanRef = (LockManagerBean )container.preInvoke(this, 3, __s);
            beanRef.unlock(objectId, key);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex) {
            __s.setCheckedException(ex);
            // Declared exceptions keep their type on the way out, as they do for lock.
            throw ex;
        }
        catch (com.quasavio.ejb.resource.ObjectStateException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            __s.setUncheckedException(ex);
            // Wraps undeclared bean failures so that only types in the throws clause reach the
            // caller.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            // Same number 3 as preInvoke, always run before __s is released on the next line.
            container.postInvoke(this, 3, __s);       
            container.putEJSDeployedSupport(__s);       
        }
    }
}
