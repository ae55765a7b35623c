/*
 * Forwards fault notifications for servers, admin servers, load balancers, network interfaces and
 * switches to a FaultManagementBean obtained from the inherited container. Every method takes an
 * id and a boolean failure flag and passes both to the bean method of the same name. None returns
 * a value, so a caller learns of problems only through exceptions. Each call runs between
 * preInvoke and postInvoke under an index from 0 to 4, with one EJSDeployedSupport per call that
 * records any exception and is handed back in the finally block. ObjectNotFoundException passes
 * through unchanged, while throwables that reach the last catch become a RemoteException with the
 * original as cause.
 */
package com.quasavio.ejb.faultmanagement;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.rmi.RemoteException;

/**
 * The method indices 0 to 4 follow the order of the methods below and are the values passed to
 * preInvoke and postInvoke.
 */
public class EJSRemoteStatelessthinkcontrol_FaultManagement_b214b237
        extends EJSWrapper
        implements FaultManagement
{
    /**
     * Holds no state; the container field used below is inherited from EJSWrapper.
     */
    public EJSRemoteStatelessthinkcontrol_FaultManagement_b214b237()
            throws RemoteException
    {}

    /**
     * Runs under index 0; the failure flag is forwarded to the bean as is, so both failure and
     * recovery reports take the same path.
     */
    public void adminServerEvent(int pServerId, boolean pFailure)
            throws ObjectNotFoundException, RemoteException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        try {
            // If the instance preInvoke returns were not a FaultManagementBean, the
            // ClassCastException would reach the Throwable branch and come back wrapped.
            FaultManagementBean localFaultManagementBean = (FaultManagementBean) 
                    this.container.preInvoke(this, 0, localEJSDeployedSupport);
            localFaultManagementBean.adminServerEvent(pServerId, pFailure);
        } catch (ObjectNotFoundException localObjectNotFoundException) {
            // The exception is recorded as checked and rethrown, so an unknown id reaches the
            // caller as ObjectNotFoundException rather than a RemoteException.
            localEJSDeployedSupport.setCheckedException(localObjectNotFoundException);
            throw localObjectNotFoundException;
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            // Other undeclared failures from the bean are recorded as unchecked, and the original
            // is kept as the cause.
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // Index 0 must stay equal to the preInvoke index of this method.
            this.container.postInvoke(this, 0, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }
    }

    /**
     * Runs under index 1 and forwards the load balancer id and failure flag unchanged.
     */
    public void loadBalancerEvent(int pLbalancerId, boolean pFailure)
            throws ObjectNotFoundException, RemoteException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        try {
            FaultManagementBean localFaultManagementBean = (FaultManagementBean) 
                    this.container.preInvoke(this, 1, localEJSDeployedSupport);
            localFaultManagementBean.loadBalancerEvent(pLbalancerId, pFailure);
        } catch (ObjectNotFoundException localObjectNotFoundException) {
            localEJSDeployedSupport.setCheckedException(localObjectNotFoundException);
            throw localObjectNotFoundException;
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            this.container.postInvoke(this, 1, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }
    }

    /**
     * Runs under index 2 and forwards the network interface id and failure flag unchanged.
     */
    public void networkInterfaceEvent(int pIfaceId, boolean pFailure)
            throws ObjectNotFoundException, RemoteException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        try {
            FaultManagementBean localFaultManagementBean = (FaultManagementBean) 
                    this.container.preInvoke(this, 2, localEJSDeployedSupport);
            localFaultManagementBean.networkInterfaceEvent(pIfaceId, pFailure);
        } catch (ObjectNotFoundException localObjectNotFoundException) {
            localEJSDeployedSupport.setCheckedException(localObjectNotFoundException);
            throw localObjectNotFoundException;
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            this.container.postInvoke(this, 2, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }
    }

    /**
     * Runs under index 3; it is separate from adminServerEvent at index 0 even though both take a
     * server id.
     */
    public void serverEvent(int pServerId, boolean pFailure)
            throws ObjectNotFoundException, RemoteException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        try {
            FaultManagementBean localFaultManagementBean = (FaultManagementBean) 
                    this.container.preInvoke(this, 3, localEJSDeployedSupport);
            localFaultManagementBean.serverEvent(pServerId, pFailure);
        } catch (ObjectNotFoundException localObjectNotFoundException) {
            localEJSDeployedSupport.setCheckedException(localObjectNotFoundException);
            throw localObjectNotFoundException;
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // Index 3 is paired with the preInvoke call above.
            this.container.postInvoke(this, 3, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }
    }

    /**
     * Runs under index 4, the last in this class, and forwards the switch id and failure flag
     * unchanged.
     */
    public void switchEvent(int pSwitchId, boolean pFailure)
            throws ObjectNotFoundException, RemoteException
    {
        EJSDeployedSupport localEJSDeployedSupport = container.getEJSDeployedSupport(this);
        try {
            FaultManagementBean localFaultManagementBean = (FaultManagementBean) 
                    this.container.preInvoke(this, 4, localEJSDeployedSupport);
            localFaultManagementBean.switchEvent(pSwitchId, pFailure);
        } catch (ObjectNotFoundException localObjectNotFoundException) {
            localEJSDeployedSupport.setCheckedException(localObjectNotFoundException);
            throw localObjectNotFoundException;
        } catch (RemoteException localRemoteException) {
            localEJSDeployedSupport.setUncheckedException(localRemoteException);
        } catch (Throwable localThrowable) {
            localEJSDeployedSupport.setUncheckedException(localThrowable);
            throw new RemoteException("bean method raised unchecked exception", localThrowable);
        } finally {
            // Index 4 must match the preInvoke index, and the support object is handed back only
            // after postInvoke.
            this.container.postInvoke(this, 4, localEJSDeployedSupport);
            this.container.putEJSDeployedSupport(localEJSDeployedSupport);
        }
    }
}
