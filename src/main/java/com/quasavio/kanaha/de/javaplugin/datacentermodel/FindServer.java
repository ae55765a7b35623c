/*
 * Looks up one server in the data center model by the id in the "Server ID" variable. It writes
 * the server's cluster, name, pool, failure and maintenance flags, management address and
 * interface ids back into the same parameter stack as strings. doIt reads the input first and then
 * runs several lookups on one DeploymentEngineUC obtained from UCFactory. Most outputs are direct
 * getters on the returned Server; only the NIC and network interface ids need a scan over the
 * collections found for the server's id.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

import java.util.Collection;
import java.util.Iterator;

public class FindServer extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp" + "\n" + //$NON-NLS-1$
                                               "5724-F75" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "(C) Copyright Example Corp.  2003" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "All Rights Reserved" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "US Government Users Restricted Rights -Use, duplication or " + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                               "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    /**
     * Keys under which values are read from or written to the ParameterStack; the trailing notes
     * give the kind of value each holds, though every value passes through the stack as text.
     */
    public static final String SERVER_ID_PROPNAME = "Server ID"; /* Integer */ //$NON-NLS-1$
    public static final String NAME_PROPNAME = "Name"; /* String */ //$NON-NLS-1$
    public static final String CLUSTER_ID_PROPNAME = "Cluster ID"; /* Integer */ //$NON-NLS-1$
    public static final String POOL_ID_PROPNAME = "Pool ID"; /* Integer */ //$NON-NLS-1$
    public static final String IS_FAILED_PROPNAME = "Is Failed"; /* Boolean */ //$NON-NLS-1$
    public static final String IS_IN_MAINTENANCE_PROPNAME = "Is In Maintenance"; /* Boolean */ //$NON-NLS-1$
    public static final String MGMT_IPADDRESS_PROPNAME = "Management IP Address"; /* String */ //$NON-NLS-1$
    public static final String NIC_ID_PROPNAME = "NIC ID"; /* Integer */ //$NON-NLS-1$  
    public static final String MANAGED_NETITF_ID_PROPNAME = "Managed Network Interface ID"; /* Integer */ //$NON-NLS-1$  
    public static final String UNMANAGED_NETITF_ID_PROPNAME = "Unmanaged Network Interface ID"; /* Integer */ //$NON-NLS-1$

    public FindServer () throws DeploymentException {
    }

    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {
        // The id arrives as a string variable and is turned into an int by the inherited
        // stringToInt before any lookup.
        int serverId = stringToInt(runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME));
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        // Every later step reads from this Server object or queries by its id, so the lookups for
        // NICs and interfaces all use this one server.
        Server server = dcm.findServer(serverId);
        runtimeParameters.setVariableNewValue(CLUSTER_ID_PROPNAME, integerIdToStringId(server.getClusterId()));
        runtimeParameters.setVariableNewValue(NAME_PROPNAME, server.getName());
        runtimeParameters.setVariableNewValue(POOL_ID_PROPNAME, integerIdToStringId(server.getPoolId()));
        // Concatenating with the empty string turns the boolean into "true" or "false".
        runtimeParameters.setVariableNewValue(IS_FAILED_PROPNAME, "" + server.isFailed()); //$NON-NLS-1$
        runtimeParameters.setVariableNewValue(IS_IN_MAINTENANCE_PROPNAME, "" + server.isInMaintenance()); //$NON-NLS-1$
        // The management address is fetched by the input id, not by server.getId(), through a
        // separate query on the same dcm.
        runtimeParameters.setVariableNewValue(MGMT_IPADDRESS_PROPNAME, dcm.findManagementIpaddress(serverId));
        // get managed nic id
        Integer nicId = null;
        // The scan stops at the first NIC whose isManaged() is true, so with two managed NICs the
        // one the collection yields first is reported. If none is managed, nicId stays null and
        // null is handed to integerIdToStringId.
        Collection nics = dcm.findNicsBySystemId(server.getId());
        Iterator iterNic = nics.iterator();
        while (iterNic.hasNext()) {
            Nic nic = (Nic) iterNic.next();
            if (nic.isManaged()) {
                nicId = nic.getIntegerId();
                break;
            }                  
        }
        runtimeParameters.setVariableNewValue(NIC_ID_PROPNAME, integerIdToStringId(nicId));
        // get managed/unmanaged network interface ids
        Integer managedNetItfId = null;
        Integer unmanagedNetItfId = null;
        Collection networkInterfaces = dcm.findNetworkInterfacesBySystemId(server.getId());
        Iterator iterNetworkInterface = networkInterfaces.iterator();
        // There is no break here, unlike the NIC scan: every interface is visited and each
        // overwrites the managed or unmanaged slot, so the last of each kind in iteration order
        // wins. For example, interfaces 7 (managed), 9 (unmanaged) and 12 (managed) yield 12 and
        // 9.
        while (iterNetworkInterface.hasNext()) {
            NetworkInterface netInterface = (NetworkInterface) iterNetworkInterface.next();
            if (netInterface.isManaged()) {
                managedNetItfId = new Integer(netInterface.getId());
            } else {
                unmanagedNetItfId = new Integer(netInterface.getId());
            }
        }
        // Either slot can still be null when the server has no interface of that kind, and it is
        // passed on to integerIdToStringId as is.
        runtimeParameters.setVariableNewValue(MANAGED_NETITF_ID_PROPNAME, integerIdToStringId(managedNetItfId));
        runtimeParameters.setVariableNewValue(UNMANAGED_NETITF_ID_PROPNAME, integerIdToStringId(unmanagedNetItfId));
    }

}
