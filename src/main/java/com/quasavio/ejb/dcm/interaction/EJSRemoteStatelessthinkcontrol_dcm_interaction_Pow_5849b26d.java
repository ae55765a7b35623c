/*
 * Remote wrapper that runs three power-outlet operations on a PowerUnitComponentBean obtained from
 * the EJB container for each call. Every method follows the same sequence. It takes a per-call
 * EJSDeployedSupport, calls preInvoke with the method's fixed index to get the bean, and passes
 * the arguments to the bean unchanged. In finally it calls postInvoke with the same index and
 * support object, then returns that object through putEJSDeployedSupport. DcmInteractionException
 * is recorded as checked and rethrown as is; any other Throwable is recorded as unchecked and
 * rethrown inside a RemoteException.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

/**
 * Implements PowerUnitComponent only by delegation; the container field used by every method is
 * inherited from EJSWrapper.
 */
public class EJSRemoteStatelessthinkcontrol_dcm_interaction_Pow_5849b26d extends EJSWrapper
        implements PowerUnitComponent {
    public EJSRemoteStatelessthinkcontrol_dcm_interaction_Pow_5849b26d() throws RemoteException {
    }

    /**
     * Uses method index 0. The preInvoke and postInvoke calls in one method must pass the same
     * index, and cycleOutlet, turnOutletOff and turnOutletOn own 0, 1 and 2.
     */
    public Integer cycleOutlet(int powerUnitId, String outlet, int delay) throws DcmInteractionException, RemoteException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        Integer result = null;
        try {
            PowerUnitComponentBean bean
                = (PowerUnitComponentBean) container.preInvoke(this, 0, deployedSupport);
            result = bean.cycleOutlet(powerUnitId, outlet, delay);
        } catch (DcmInteractionException ex) {
            // The checked exception is marked on the support object before it propagates, so the
            // finally block hands postInvoke an object that already carries it.
            deployedSupport.setCheckedException(ex);
            throw ex;
        } catch (RemoteException ex) {
            deployedSupport.setUncheckedException(ex);
        } catch (Throwable ex) {
            // Runtime exceptions and errors from the bean end up here, and callers then see only a
            // RemoteException whose cause is the original throwable.
            deployedSupport.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // Runs on every exit path, including the rethrows above. postInvoke gets the support
            // object before putEJSDeployedSupport takes it back.
            container.postInvoke(this, 0, deployedSupport);
            container.putEJSDeployedSupport(deployedSupport);
        }
        return result;
    }

    public Integer turnOutletOff(int powerUnitId, String outlet) throws DcmInteractionException, RemoteException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        Integer result = null;
        try {
            PowerUnitComponentBean bean
                = (PowerUnitComponentBean) container.preInvoke(this, 1, deployedSupport);
            result = bean.turnOutletOff(powerUnitId, outlet);
        } catch (DcmInteractionException ex) {
            deployedSupport.setCheckedException(ex);
            throw ex;
        } catch (RemoteException ex) {
            deployedSupport.setUncheckedException(ex);
        } catch (Throwable ex) {
            deployedSupport.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 1, deployedSupport);
            container.putEJSDeployedSupport(deployedSupport);
        }
        return result;
    }

    public Integer turnOutletOn(int powerUnitId, String outlet) throws DcmInteractionException, RemoteException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        Integer result = null;
        try {
            PowerUnitComponentBean bean
                = (PowerUnitComponentBean) container.preInvoke(this, 2, deployedSupport);
            result = bean.turnOutletOn(powerUnitId, outlet);
        } catch (DcmInteractionException ex) {
            deployedSupport.setCheckedException(ex);
            throw ex;
        } catch (RemoteException ex) {
            deployedSupport.setUncheckedException(ex);
        } catch (Throwable ex) {
            deployedSupport.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 2, deployedSupport);
            container.putEJSDeployedSupport(deployedSupport);
        }
        return result;
    }
}
