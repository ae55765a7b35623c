/*
 * Remote wrapper that runs route operations on a RouterComponentBean fetched from the container
 * for each call. createRoute and removeRoute return the bean's Integer result, while
 * postCreateRoute and postRemoveRoute take a request id and return nothing. Each method brackets
 * the bean call with preInvoke and postInvoke using one fixed index. It records
 * DcmInteractionException as checked and rethrows it, and records any other Throwable as unchecked
 * before rethrowing it inside a RemoteException. The per-call EJSDeployedSupport is handed back
 * through putEJSDeployedSupport after postInvoke.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

/**
 * Implements RouterComponent only by delegation; indices 0 to 3 map to createRoute, removeRoute,
 * postCreateRoute and postRemoveRoute.
 */
public class EJSRemoteStatelessthinkcontrol_dcm_interaction_Rou_567ce1a7 extends EJSWrapper
        implements RouterComponent {
    public EJSRemoteStatelessthinkcontrol_dcm_interaction_Rou_567ce1a7() throws RemoteException {
    }

    /**
     * All four arguments reach the bean unchanged, because the wrapper does no validation. A null
     * gateway or an unknown id is therefore handled, or not, by the bean.
     */
    public Integer createRoute(int routerId, int networkInterfaceId, int subnetworkId, String gateway) throws DcmInteractionException, RemoteException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        Integer result = null;
        try {
            RouterComponentBean bean
                = (RouterComponentBean) container.preInvoke(this, 0, deployedSupport);
            result = bean.createRoute(routerId, networkInterfaceId, subnetworkId, gateway);
        } catch (DcmInteractionException ex) {
            deployedSupport.setCheckedException(ex);
            throw ex;
        } catch (RemoteException ex) {
            deployedSupport.setUncheckedException(ex);
        } catch (Throwable ex) {
            deployedSupport.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 0, deployedSupport);
            container.putEJSDeployedSupport(deployedSupport);
        }
        return result;
    }

    /**
     * Index 1; routerId and routeId go to the bean as given.
     */
    public Integer removeRoute(int routerId, int routeId) throws DcmInteractionException, RemoteException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        Integer result = null;
        try {
            RouterComponentBean bean
                = (RouterComponentBean) container.preInvoke(this, 1, deployedSupport);
            result = bean.removeRoute(routerId, routeId);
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

    /**
     * Void form of the same pattern under index 2, with no result local, so only the exception
     * handling and the container bracketing apply.
     */
    public void postCreateRoute(int requestId) throws DcmInteractionException, RemoteException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        try {
            RouterComponentBean bean
                = (RouterComponentBean) container.preInvoke(this, 2, deployedSupport);
            bean.postCreateRoute(requestId);
        } catch (DcmInteractionException ex) {
            deployedSupport.setCheckedException(ex);
            throw ex;
        } catch (RemoteException ex) {
            deployedSupport.setUncheckedException(ex);
        } catch (Throwable ex) {
            // Anything that is neither a DcmInteractionException nor a RemoteException is recorded
            // as unchecked before being wrapped.
            deployedSupport.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // postInvoke receives the support object with any exception recorded above, and only
            // after that is the object returned to the container.
            container.postInvoke(this, 2, deployedSupport);
            container.putEJSDeployedSupport(deployedSupport);
        }
    }

    /**
     * Index 3; the request id is passed through as given.
     */
    public void postRemoveRoute(int requestId) throws DcmInteractionException, RemoteException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        try {
            RouterComponentBean bean
                = (RouterComponentBean) container.preInvoke(this, 3, deployedSupport);
            bean.postRemoveRoute(requestId);
        } catch (DcmInteractionException ex) {
            deployedSupport.setCheckedException(ex);
            throw ex;
        } catch (RemoteException ex) {
            deployedSupport.setUncheckedException(ex);
        } catch (Throwable ex) {
            deployedSupport.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            container.postInvoke(this, 3, deployedSupport);
            container.putEJSDeployedSupport(deployedSupport);
        }
    }
}
