/*
 * Makes the IPAddressManager home interface callable remotely by passing each home call through
 * the container to a home bean. Every method runs the same steps. It borrows an EJSDeployedSupport
 * from the container, then calls preInvoke with that method's fixed number to get the bean. It
 * calls the matching bean method and records any failure on the support object. Finally, in a
 * finally block, it calls postInvoke with the same number and hands the support object back.
 * Declared checked exceptions are recorded as checked and rethrown unchanged, while other
 * Throwables are recorded as unchecked and rethrown inside a RemoteException.
 */
package com.quasavio.ejb.resource;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSHome;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

/**
 * The container field used by every method is not declared here, so it comes from EJSWrapper.
 */
public class EJSRemoteStatelessthinkcontrol_IPAddressManagerHome_2f297502 extends EJSWrapper implements IPAddressManagerHome {
    
    /**
     * Only runs the EJSWrapper constructor; the throws clause lets a RemoteException from it reach
     * the caller.
     */
    public EJSRemoteStatelessthinkcontrol_IPAddressManagerHome_2f297502() throws RemoteException {
        super();
    }
    
    /**
     * Call number 0: gets a new IPAddressManager from the home bean's create method.
     */
    public IPAddressManager create() throws javax.ejb.CreateException, java.rmi.RemoteException {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        
        IPAddressManager result = null;
        
        try {
            // The object returned by preInvoke is cast to the home bean class, so a mismatched
            // object raises ClassCastException, which the Throwable branch below wraps.
            EJSStatelessthinkcontrol_IPAddressManagerHomeBean_2f297502 beanRef = (EJSStatelessthinkcontrol_IPAddressManagerHomeBean_2f297502 )container.preInvoke(this, 0, __s);
            result = beanRef.create();
        }
        catch (javax.ejb.CreateException ex) {
            // CreateException is in the declared contract, so it is marked checked and rethrown as
            // it is instead of being wrapped.
            __s.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            // Any other failure, such as a runtime exception from the bean, is marked unchecked
            // and wrapped because a remote method can only throw what it declares; the original is
            // kept as the cause.
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            // Runs on every path, before the support object is released, because it needs the
            // outcome recorded on __s; 0 matches the number given to preInvoke.
            container.postInvoke(this, 0, __s);       
            // Released last so that nothing uses __s after it goes back to the container.
            container.putEJSDeployedSupport(__s);       
        }
        
        return result;
    }
    
    public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        
        javax.ejb.EJBMetaData result = null;
        
        try {
            // Call number 1: the bean reference is cast to EJSHome to reach getEJBMetaData.
            EJSStatelessthinkcontrol_IPAddressManagerHomeBean_2f297502 beanRef = (EJSStatelessthinkcontrol_IPAddressManagerHomeBean_2f297502 )container.preInvoke(this, 1, __s);
            result = ((EJSHome) beanRef).getEJBMetaData();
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
    
    public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        
        javax.ejb.HomeHandle result = null;
        
        try {
            // Call number 2, again reaching the method through the EJSHome cast.
            EJSStatelessthinkcontrol_IPAddressManagerHomeBean_2f297502 beanRef = (EJSStatelessthinkcontrol_IPAddressManagerHomeBean_2f297502 )container.preInvoke(this, 2, __s);
            result = ((EJSHome) beanRef).getHomeHandle();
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
     * Call number 3: removal by primary key, with RemoveException rethrown unwrapped in the same
     * way as CreateException in create.
     */
    public void remove(java.lang.Object pKey) throws java.rmi.RemoteException, javax.ejb.RemoveException {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        
        try {
            EJSStatelessthinkcontrol_IPAddressManagerHomeBean_2f297502 beanRef = (EJSStatelessthinkcontrol_IPAddressManagerHomeBean_2f297502 )container.preInvoke(this, 3, __s);
            ((EJSHome) beanRef).remove(pKey);
        }
        catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch (javax.ejb.RemoveException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 3, __s);       
            container.putEJSDeployedSupport(__s);       
        }
    }
    
    /**
     * Call number 4: removal by handle; its own number lets the container tell it apart from the
     * key overload, which has the same name.
     */
    public void remove(javax.ejb.Handle pHandle) throws java.rmi.RemoteException, javax.ejb.RemoveException {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        
        try {
            EJSStatelessthinkcontrol_IPAddressManagerHomeBean_2f297502 beanRef = (EJSStatelessthinkcontrol_IPAddressManagerHomeBean_2f297502 )container.preInvoke(this, 4, __s);
            ((EJSHome) beanRef).remove(pHandle);
        }
        catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch (javax.ejb.RemoveException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            container.postInvoke(this, 4, __s);       
            container.putEJSDeployedSupport(__s);       
        }
    }
}
