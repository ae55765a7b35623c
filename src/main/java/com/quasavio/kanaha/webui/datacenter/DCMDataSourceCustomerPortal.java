/*
 * Computes the status shown for data-center objects in the customer portal by overriding the
 * parent's getStatus. Checks run in a fixed order: lock, failure, maintenance, then a per-type
 * mapping. Maintenance is read only from the object's own flag during bulk calls. Any type not
 * mapped here falls through to DCMDataSource.getStatus.
 */
package com.quasavio.kanaha.webui.datacenter;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.Failable;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.Maintainable;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.Vlan;

/**
 * Provides a data source wrapper over the DCM UseCases to the UI framework - specifically for the customer portal. 
 * This class wraps most of the functionality of DCM entities, mostly DCM finders.
 * 
 */
public class DCMDataSourceCustomerPortal extends DCMDataSource {

    /**
     * Constant necessary for copyright.
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n" + "(C) Copyright IBM Corp.  2003\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * @see com.quasavio.kanaha.webui.datacenter.DCMDataSource#getStatus(java.lang.Object, boolean)
     */
    public String getStatus(Object object, boolean bulk) {
        // A locked server is reported as in transition before any failure or maintenance check is
        // made.
        if((object instanceof Server) && (((Server)object).getLockedUntil() != null)) {
            return STATUS_IN_TRANSITION;
        }
        if((object instanceof Failable) && ((Failable)object).isFailed()) {
            return STATUS_FAILED;
        }
        // Outside bulk mode, maintenance is not reported for the types mapped below. Types that
        // fall through reach the parent, which in that mode asks the effective operating mode.
        if(object instanceof Maintainable && bulk && ((Maintainable)object).isInMaintenance()) {
            return STATUS_OFF_LINE;
        }
        if( object instanceof Server ) {
            Server server = (Server)object;
            // A pooled server with no cluster id is available, and with one it is assigned.
            // Without a pool, a server needs both a dedicated cluster id and a cluster id to be
            // dedicated; otherwise it is unknown.
            if( server.getPoolId()!=null ) 
                return server.getClusterId()==null ? STATUS_AVAILABLE : STATUS_ASSIGNED;
            else
                if( server.getDedicatedClusterId()!=null )
                    return server.getClusterId()==null ? STATUS_UNKNOWN : STATUS_DEDICATED;
                else
                    return STATUS_UNKNOWN;
        } else if (object instanceof Cluster) {
            return ((Cluster) object).isManaged() ? STATUS_NORMAL : STATUS_NOT_MANAGED;
        } else if (object instanceof LoadBalancer) {
            return ((LoadBalancer) object).isFailed() ? STATUS_FAILED : STATUS_IN_SERVICE;
        } else if (object instanceof Application || object instanceof Subnetwork
                || object instanceof Switch || object instanceof Vlan) {
            // SoftwareStack, ManagedSystem, Router and VirtualIp are not listed here, so they
            // reach the parent's mapping.
            return STATUS_NORMAL;
        } else
            return super.getStatus(object,bulk);
    }
}
