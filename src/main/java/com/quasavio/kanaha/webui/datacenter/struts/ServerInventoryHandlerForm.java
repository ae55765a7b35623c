/*
 * Holds the filter inputs and results for the server inventory page: ServerInventoryHandlerAction
 * reads the cluster and pool ids and the inherited name to build its filter, then stores the
 * matching servers back here for the page to show.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.Collection;

public class ServerInventoryHandlerForm extends BaseForm {
    static final public String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -" +
        "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    static final public String SERVER_INVENTORY_HANDLER_FORM = "ServerInventoryHandlerForm";
    /**
     * -1 means no cluster filter; the action adds a cluster_id condition only for other values,
     * and poolID follows the same rule for owner_id.
     */
    private int clusterID = -1;
    private int poolID = -1;
    private Collection servers = null;

    public ServerInventoryHandlerForm() {
        super();
    }

    public void setPoolID(int poolID) {
        this.poolID = poolID;
    }
    public int getPoolID() {
        return poolID;
    }
    public void setClusterID(int clusterID) {
        this.clusterID = clusterID;
    }
    public int getClusterID() {
        return clusterID;
    }
    public void setServers(Collection servers) {
        this.servers = servers;
    }
    public Collection getServers() {
        return servers;
    }
}
