/*
 * Forwards each DEAdaptor call to a DEAdaptorBean instance that the inherited container hands out,
 * and wraps the call in preInvoke and postInvoke. Every method follows the same steps: get an
 * EJSDeployedSupport, ask the container for the bean under that method's index, and call the bean
 * method of the same name. It then records any exception on the support object, and in a finally
 * block runs postInvoke and gives the support object back with putEJSDeployedSupport. The support
 * object is the only per-call state these steps share, and the wrapper declares no fields of its
 * own. Declared checked exceptions reach the caller unchanged, while throwables that reach the
 * last catch are wrapped in a RemoteException.
 */
package com.quasavio.ejb.deadaptor;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.quasavio.ejb.resource.InsufficientResourcesException;
import com.quasavio.ejb.resource.ObjectLock;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.rmi.RemoteException;

/**
 * DEAdaptor is implemented purely by delegation; the method indices 0 to 7 follow the order of the
 * methods below and are the values passed to preInvoke and postInvoke.
 */
public class EJSRemoteStatelessthinkcontrol_DEAdaptor_95aaf3cb
        extends EJSWrapper
        implements DEAdaptor
{
    /**
     * Holds no state; the container field used by every method below is inherited from EJSWrapper.
     */
    public EJSRemoteStatelessthinkcontrol_DEAdaptor_95aaf3cb()
            throws RemoteException
    {}

    /**
     * Runs under index 0 and returns the ObjectLock built by DEAdaptorBean.obtainLock; the lease
     * time is passed through as given, with no range check in this wrapper.
     */
    public ObjectLock obtainLock(int pCallerId, int pObjectId, long pLeaseTime)
            throws ObjectNotFoundException, ObjectStateException, RemoteException
    {
        // This is fetched before the try, so the finally block runs only once a support object
        // exists to pass to postInvoke and hand back.
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        ObjectLock localObjectLock = null;
        try {
            // preInvoke yields the bean instance for this call; if the cast to DEAdaptorBean
            // failed, the ClassCastException would land in the Throwable branch and reach the
            // caller as a RemoteException.
            DEAdaptorBean localDEAdaptorBean = (DEAdaptorBean) this.container.preInvoke(
                    this, 0, localEJSDeployedSupport);
            localObjectLock = localDEAdaptorBean.obtainLock(pCallerId, pObjectId, pLeaseTime);
        } catch (ObjectNotFoundException localObjectNotFoundException) {
            // The exception is recorded on the support object as checked, then rethrown unchanged
            // so the caller sees the declared type rather than a wrapper.
            localEJSDeployedSupport.setCheckedException(localObjectNotFoundException);
            throw localObjectNotFoundException;
        } catch (ObjectStateException localObjectStateException) {
            localEJSDeployedSupport.setCheckedException(localObjectStateException);
            throw localObjectStateException;
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            // Anything not declared, for example a NullPointerException from the bean, is recorded
            // as unchecked and wrapped; the original stays reachable as the RemoteException's
            // cause.
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // This runs after success and after every exception path out of the try, and its index
            // 0 must stay equal to the one passed to preInvoke above.
            this.container.postInvoke(this, 0, localEJSDeployedSupport);
            // The support object is handed back only after postInvoke has used it; swapping these
            // two calls would give postInvoke an object already returned to the container.
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }

        return localObjectLock;
    }

    /**
     * Runs under index 1. The three Integer ids are passed on as objects, so a null reaches
     * DEAdaptorBean.allocateServer unchanged, and the returned int is whatever the bean computes.
     */
    public int allocateServer(int pCallerId, Integer pPoolId, Integer pClusterId, Integer pServerId)
            throws InsufficientResourcesException, ObjectNotFoundException, ObjectStateException,
            RemoteException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        int localResult = 0;
        try
        {
            DEAdaptorBean localDEAdaptorBean = (DEAdaptorBean) this.container.preInvoke(
                    this, 1, localEJSDeployedSupport);
            localResult = localDEAdaptorBean.allocateServer(pCallerId, pPoolId, pClusterId, pServerId);
        } catch (InsufficientResourcesException localInsufficientResourcesException) {
            localEJSDeployedSupport.setCheckedException(localInsufficientResourcesException);
            throw localInsufficientResourcesException;
        } catch (ObjectNotFoundException localObjectNotFoundException) {
            localEJSDeployedSupport.setCheckedException(localObjectNotFoundException);
            throw localObjectNotFoundException;
        } catch (ObjectStateException localObjectStateException) {
            localEJSDeployedSupport.setCheckedException(localObjectStateException);
            throw localObjectStateException;
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // Index 1 here is paired with the preInvoke call above, and the two must change
            // together.
            this.container.postInvoke(this, 1, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }

        return localResult;
    }

    /**
     * Runs under index 2 with the same parameters and declared exceptions as allocateServer; the
     * bean alone chooses the int that is returned.
     */
    public int chooseServerForRemoval(int pCallerId, Integer pPoolId, Integer pClusterId, Integer pServerId)
            throws InsufficientResourcesException, ObjectNotFoundException, ObjectStateException,
            RemoteException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        int localResult = 0;
        try
        {
            DEAdaptorBean localDEAdaptorBean = (DEAdaptorBean) this.container.preInvoke(
                    this, 2, localEJSDeployedSupport);
            // The Integer ids go to the bean exactly as received, null included.
            localResult = localDEAdaptorBean.chooseServerForRemoval(pCallerId, pPoolId, pClusterId, pServerId);
        } catch (InsufficientResourcesException localInsufficientResourcesException) {
            localEJSDeployedSupport.setCheckedException(localInsufficientResourcesException);
            throw localInsufficientResourcesException;
        } catch (ObjectNotFoundException localObjectNotFoundException) {
            localEJSDeployedSupport.setCheckedException(localObjectNotFoundException);
            throw localObjectNotFoundException;
        } catch (ObjectStateException localObjectStateException) {
            localEJSDeployedSupport.setCheckedException(localObjectStateException);
            throw localObjectStateException;
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // Index 2 again, matching the preInvoke call for this method.
            this.container.postInvoke(this, 2, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }

        return localResult;
    }

    /**
     * Runs under index 3 and returns the String produced by DEAdaptorBean.allocateIpaddress; only
     * InsufficientResourcesException and ObjectNotFoundException are passed through as checked
     * types here.
     */
    public String allocateIpaddress(int pSubnetworkId, int pNicId)
            throws InsufficientResourcesException, ObjectNotFoundException, RemoteException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        String localIpaddress = null;
        try {
            DEAdaptorBean localDEAdaptorBean = (DEAdaptorBean) this.container.preInvoke(
                    this, 3, localEJSDeployedSupport);
            localIpaddress = localDEAdaptorBean.allocateIpaddress(pSubnetworkId, pNicId);
        } catch (InsufficientResourcesException localInsufficientResourcesException) {
            localEJSDeployedSupport.setCheckedException(localInsufficientResourcesException);
            throw localInsufficientResourcesException;
        } catch (ObjectNotFoundException localObjectNotFoundException) {
            localEJSDeployedSupport.setCheckedException(localObjectNotFoundException);
            throw localObjectNotFoundException;
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // Index 3 must match the preInvoke index of this method.
            this.container.postInvoke(this, 3, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }

        return localIpaddress;
    }

    /**
     * Runs under index 4; the method is void, so the caller learns of a failure only through an
     * exception.
     */
    public void addServer(int pCallerId, int pClusterId, int pServerId)
            throws ObjectNotFoundException, ObjectStateException, RemoteException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        try {
            DEAdaptorBean localDEAdaptorBean = (DEAdaptorBean) this.container.preInvoke(
                    this, 4, localEJSDeployedSupport);
            localDEAdaptorBean.addServer(pCallerId, pClusterId, pServerId);
        } catch (ObjectNotFoundException localObjectNotFoundException) {
            localEJSDeployedSupport.setCheckedException(localObjectNotFoundException);
            throw localObjectNotFoundException;
        } catch (ObjectStateException localObjectStateException) {
            localEJSDeployedSupport.setCheckedException(localObjectStateException);
            throw localObjectStateException;
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // Index 4 is paired with the preInvoke call above.
            this.container.postInvoke(this, 4, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }
    }

    /**
     * Runs under index 5; the long argument is a lock key, not a lease time as in obtainLock, and
     * it is handed to the bean unchanged.
     */
    public void releaseLock(int pCallerId, int pObjectId, long pLockKey)
            throws ObjectNotFoundException, ObjectStateException, RemoteException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        try {
            DEAdaptorBean localDEAdaptorBean = (DEAdaptorBean) this.container.preInvoke(
                    this, 5, localEJSDeployedSupport);
            localDEAdaptorBean.releaseLock(pCallerId, pObjectId, pLockKey);
        } catch (ObjectNotFoundException localObjectNotFoundException) {
            localEJSDeployedSupport.setCheckedException(localObjectNotFoundException);
            throw localObjectNotFoundException;
        } catch (ObjectStateException localObjectStateException) {
            localEJSDeployedSupport.setCheckedException(localObjectStateException);
            throw localObjectStateException;
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // Index 5, kept equal to the preInvoke index.
            this.container.postInvoke(this, 5, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }
    }

    /**
     * Runs under index 6 and forwards the caller and server ids to DEAdaptorBean.releaseServer.
     */
    public void releaseServer(int pCallerId, int pServerId)
            throws ObjectNotFoundException, ObjectStateException, RemoteException {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        try {
            DEAdaptorBean localDEAdaptorBean = (DEAdaptorBean) this.container.preInvoke(
                    this, 6, localEJSDeployedSupport);
            localDEAdaptorBean.releaseServer(pCallerId, pServerId);
        } catch (ObjectNotFoundException localObjectNotFoundException) {
            localEJSDeployedSupport.setCheckedException(localObjectNotFoundException);
            throw localObjectNotFoundException;
        } catch (ObjectStateException localObjectStateException) {
            localEJSDeployedSupport.setCheckedException(localObjectStateException);
            throw localObjectStateException;
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // Index 6 must match the preInvoke call of this method.
            this.container.postInvoke(this, 6, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }
    }

    /**
     * Runs under index 7, the last in this class. Only ObjectNotFoundException passes through as
     * checked, so other failures besides RemoteException reach the Throwable branch and are
     * wrapped.
     */
    public void removeServer(int pCallerId, int pServerId)
            throws ObjectNotFoundException, RemoteException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        try {
            DEAdaptorBean localDEAdaptorBean = (DEAdaptorBean) this.container.preInvoke(
                    this, 7, localEJSDeployedSupport);
            localDEAdaptorBean.removeServer(pCallerId, pServerId);
        } catch (ObjectNotFoundException localObjectNotFoundException) {
            localEJSDeployedSupport.setCheckedException(localObjectNotFoundException);
            throw localObjectNotFoundException;
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // Index 7 closes the call that preInvoke opened under the same index.
            this.container.postInvoke(this, 7, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }
    }
}
