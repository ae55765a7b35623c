package com.quasavio.ejb.dcm.interaction;

/**
 * Bean of the SparePoolComponent EJB: prepares a server that enters a spare
 * pool and cleans one up that leaves it.
 */
public class SparePoolComponentBean extends DcmInteractionBean {

    public SparePoolComponentBean() {
    }

    /**
     * Starts SparePool.CleanupServer on the spare pool.
     *
     * @return the id of the deployment request
     */
    public Integer cleanupServer(int sparePoolId, int serverId) throws DcmInteractionException {
        return start("SparePool.CleanupServer", new Object[] {new Integer(sparePoolId), new Integer(serverId)});
    }

    /**
     * Starts SparePool.InitializeServer on the spare pool.
     *
     * @return the id of the deployment request
     */
    public Integer initializeServer(int sparePoolId, int serverId) throws DcmInteractionException {
        return start("SparePool.InitializeServer", new Object[] {new Integer(sparePoolId), new Integer(serverId)});
    }
}
