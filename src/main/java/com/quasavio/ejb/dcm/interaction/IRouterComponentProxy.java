package com.quasavio.ejb.dcm.interaction;

/**
 * The logical operations on a router that callers start through the RouterComponent EJB.
 * Each answers the id of the deployment request that runs the operation.
 */
public interface IRouterComponentProxy {

    /**
     * Starts Router.CreateRoute on the router.
     */
    Integer createRoute(int routerId, int networkInterfaceId, int subnetworkId, String gateway)
            throws DcmInteractionException;

    /**
     * Starts Router.RemoveRoute on the router.
     */
    Integer removeRoute(int routerId, int routeId) throws DcmInteractionException;
}
