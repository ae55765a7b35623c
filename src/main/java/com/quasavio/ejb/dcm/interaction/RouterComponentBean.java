package com.quasavio.ejb.dcm.interaction;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.DataCenterException;

/**
 * Bean of the RouterComponent EJB: adds a route to a router or removes one.
 */
public class RouterComponentBean extends DcmInteractionBean {

    private static final Logger log = Logger.getLogger(RouterComponentBean.class);

    public RouterComponentBean() {
    }

    /**
     * Starts Router.CreateRoute on the router.
     *
     * @return the id of the deployment request
     */
    public Integer createRoute(int routerId, int networkInterfaceId, int subnetworkId, String gateway)
            throws DcmInteractionException {
        return start("Router.CreateRoute", new Object[] {new Integer(routerId), new Integer(networkInterfaceId),
                new Integer(subnetworkId), gateway});
    }

    /**
     * Starts Router.RemoveRoute on the router.
     *
     * @return the id of the deployment request
     */
    public Integer removeRoute(int routerId, int routeId) throws DcmInteractionException {
        return start("Router.RemoveRoute", new Object[] {new Integer(routerId), new Integer(routeId)});
    }

    /**
     * Records the route of the router's network interface.
     */
    public void postCreateRoute(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments != null) {
            addRoute(intValue(arguments[1]), (Integer) arguments[2], (String) arguments[3]);
        }
    }

    /**
     * Records that the route is gone.
     */
    public void postRemoveRoute(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments != null && getDcm().findRoute(intValue(arguments[1])) != null) {
            try {
                getDcm().deleteRoute(intValue(arguments[1]));
            } catch (DataCenterException e) {
                throw failure(e);
            }
            log.info("Route " + arguments[1] + " removed from router " + arguments[0]);
        }
    }
}
