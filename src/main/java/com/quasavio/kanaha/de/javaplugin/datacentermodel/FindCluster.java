/*
 * Copies the attributes of one cluster, plus its admin server and first virtual IP, from the data
 * center model into a ParameterStack. doIt parses the cluster id and reads the Cluster's own
 * fields. It then makes two more lookups with the same id: one for any ClusterAdminServer and one
 * for the cluster's virtual IPs. Every output property is written on each run that reaches the
 * end, either with a value or with null, so values left by an earlier step are overwritten. undoIt
 * does nothing, since only the stack changes.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.ClusterAdminServer;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

import java.util.Collection;
import java.util.Iterator;

public class FindCluster extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // ----------------------------------------------------------------------
    //     Constructors
    // ----------------------------------------------------------------------
    public FindCluster() throws DeploymentException {

    }

    // ----------------------------------------------------------------------
    //     Member variables
    // ----------------------------------------------------------------------

    // property name definitions
    public static final String CLUSTER_ID_PROPNAME            = "Cluster ID";

    /**
     * Output property keys, all written by doIt; CLUSTER_ID_PROPNAME is the only input.
     */
    public static final String NAME_PROPNAME                  = "Name";
    public static final String POOL_ID_PROPNAME               = "Pool ID";
    public static final String IS_IN_MAINTENANCE_PROPNAME     = "Is In Maintenance";
    public static final String MAX_NUM_SVRS_PROPNAME          = "Max Number of Servers";
    public static final String MIN_NUM_SVRS_PROPNAME          = "Min Number of Servers";
    public static final String VIRTUAL_IP_PROPNAME            = "Virtual IP Address";
    public static final String VIRTUAL_PORT_PROPNAME          = "Virtual Port";
    public static final String VIRTUAL_IP_ID_PROPNAME         = "Virtual IP ID";
    public static final String VLAN_ID_PROPNAME               = "VLAN ID";
    public static final String IS_MANAGED_PROPNAME            = "Is Managed";
    public static final String APPLICATION_ID_PROPNAME        = "Application ID";
    public static final String LOADBALANCER_ID_PROPNAME       = "Load Balancer ID";
    public static final String ADMIN_SERVER_ID_PROPNAME       = "Admin Server ID";
    public static final String TIER_NUMBER_PROPNAME           = "Tier Number";


    // ----------------------------------------------------------------------
    //     Instance driver methods
    // ----------------------------------------------------------------------


    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {

        // The id is parsed once and reused for all three model lookups below.
        int clusterId = stringToInt(runtimeParameters.getVariableNewValue(CLUSTER_ID_PROPNAME));

        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

        Cluster cluster = dcm.findCluster(clusterId);

        runtimeParameters.setVariableNewValue(NAME_PROPNAME,              cluster.getName());
        // Ids go through integerIdToStringId: its Integer overload keeps a null as null, while its
        // int overload always produces text.
        runtimeParameters.setVariableNewValue(POOL_ID_PROPNAME,           integerIdToStringId(cluster.getPoolId()));
        // Flags and counts use string concatenation, giving "true" or "false" and plain numbers
        // such as "4".
        runtimeParameters.setVariableNewValue(IS_IN_MAINTENANCE_PROPNAME, cluster.isInMaintenance() + "");
        runtimeParameters.setVariableNewValue(MAX_NUM_SVRS_PROPNAME,      cluster.getMaxServers() + "");
        runtimeParameters.setVariableNewValue(MIN_NUM_SVRS_PROPNAME,      cluster.getMinServers() + "");
        runtimeParameters.setVariableNewValue(VLAN_ID_PROPNAME,           integerIdToStringId(cluster.getVlanId()));
        runtimeParameters.setVariableNewValue(IS_MANAGED_PROPNAME,        cluster.isManaged() + "");
        runtimeParameters.setVariableNewValue(APPLICATION_ID_PROPNAME,    integerIdToStringId(cluster.getApplicationId()));
        // The tier goes through the same id converter as the other ids, so it is stored as text
        // such as "2".
        runtimeParameters.setVariableNewValue(TIER_NUMBER_PROPNAME ,      integerIdToStringId(cluster.getTier()));

        // via ClusterAdminServer
        ClusterAdminServer adminServer = dcm.findAnyClusterAdminServerByClusterId(clusterId);
        // Only one admin server is needed; with none found, the property is cleared to null rather
        // than left unset.
        if (adminServer != null) {
            runtimeParameters.setVariableNewValue(ADMIN_SERVER_ID_PROPNAME, integerIdToStringId(adminServer.getId()));
        } else {
            runtimeParameters.setVariableNewValue(ADMIN_SERVER_ID_PROPNAME, null);
        }

        // via VirtualIp
        Collection vips = dcm.findVirtualIpsByClusterId(clusterId);
        // Only the first element of the collection is used; its order comes from
        // findVirtualIpsByClusterId, so with several VIPs that call decides which one is reported.
        Iterator iterVIP = vips.iterator();
        // Either all four VIP properties come from the same VirtualIp or all four are nulled,
        // never a mix.
        if (iterVIP.hasNext()) {
            VirtualIp vip = (VirtualIp)iterVIP.next();
            runtimeParameters.setVariableNewValue(VIRTUAL_IP_ID_PROPNAME, vip.getId() + "");
            runtimeParameters.setVariableNewValue(LOADBALANCER_ID_PROPNAME, vip.getLoadBalancerId() + "");
            runtimeParameters.setVariableNewValue(VIRTUAL_IP_PROPNAME, vip.getVirtualIpAddress());
            // Only the first port of the inbound TCP range is reported as the virtual port.
            runtimeParameters.setVariableNewValue(VIRTUAL_PORT_PROPNAME, vip.getInTcpPortFirst() + "");
        } else {
            // there was no VIP found for this cluster
            runtimeParameters.setVariableNewValue(VIRTUAL_IP_ID_PROPNAME, null);
            runtimeParameters.setVariableNewValue(LOADBALANCER_ID_PROPNAME, null);
            runtimeParameters.setVariableNewValue(VIRTUAL_IP_PROPNAME, null);
            runtimeParameters.setVariableNewValue(VIRTUAL_PORT_PROPNAME, null);
        }

    }


    public void undoIt (ParameterStack runtimeParameters) throws DeploymentException {

        // nothing needs to be done as this driver doesn't make changes

    }


}
