/*
 * Gives callers the two route operations of the RouterComponent bean, creating and removing a
 * route, each answering the deployment request id. The bean is fetched through EJBClient.create on
 * every call, and a RemoteException comes back wrapped in an unchecked EJBException. Only these
 * two methods are forwarded.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the RouterComponent EJB.
 */
public class RouterComponentProxy implements IRouterComponentProxy {

    public RouterComponentProxy() {
    }

    /**
     * @see RouterComponent#createRoute(int, int, int, String)
     */
    public Integer createRoute(int routerId, int networkInterfaceId, int subnetworkId, String gateway)
            throws DcmInteractionException {
        try {
            return getRouterComponent().createRoute(routerId, networkInterfaceId, subnetworkId, gateway);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see RouterComponent#removeRoute(int, int)
     */
    public Integer removeRoute(int routerId, int routeId) throws DcmInteractionException {
        try {
            return getRouterComponent().removeRoute(routerId, routeId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    private static RouterComponent getRouterComponent() {
        return (RouterComponent) EJBClient.create("RouterComponent");
    }
}
