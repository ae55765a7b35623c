/*
 * Supplies the server-specific hooks of BaseAction. objectToForm and formToObject translate
 * between Server and ServerForm, encoding the owner as "c" or "p" followed by the owner id.
 * createObject builds a new server attached to a parent cluster, spare pool or blade admin server.
 * updateObject rejects a name held by another server and can force a dedicated cluster member into
 * maintenance. deleteObject requires maintenance mode, refuses while service access points exist,
 * and removes any router record first.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.ejb.operatingmode.EffectiveModeProxy;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.BladeAdminServer;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.Collection;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * <pre>
 *  --------------------------------------------------------------------------------
 *  ServerAction creates and updates server data through an ActionForm
 *  @see         com.quasavio.kanaha.datacentermodel.Server
 *  @see         ActionForm
 *  --------------------------------------------------------------------------------
 *  </pre>
 */

public class ServerAction extends BaseAction {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n"
            + "(C) Copyright Example Corp.  2003\nAll Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Records errors that are either swallowed or turned into a DataCenterException.
     */
    private static Logger log = Logger.getLogger(ServerAction.class.getName());

    protected void objectToForm(final Object obj, final BaseForm form) {
        Server server = (Server) obj;
        ServerForm f = (ServerForm) form;

        f.setId(server.getId());
        f.setName(server.getName());
        f.setTcpPort(server.getTcpPort());
        f.setBladeSlot(server.getBladeSlot());
        // The owner is encoded only when both the id and the type are set; for example a cluster
        // owner 4 becomes "c4", and any other owner type with id 4 becomes "p4".
        if ((server.getOwnerId() != null) && (server.getOwnerTypeId() != null)) {
            f.setOwnerId((server.getOwnerTypeId().intValue() == DcmObjectType.CLUSTER.getId() ? "c" : "p")
                    + server.getOwnerId());
        }
    }

    protected void formToObject(final BaseForm form, final Object obj) {
        Server server = (Server) obj;

        ServerForm serverForm = (ServerForm) form;
        server.setName(serverForm.getName());
        server.setTcpPort(serverForm.getTcpPort());
        try {
            Integer ownerId = null;
            // "0" means no owner: the id stays null, and because "0" starts with neither letter,
            // the type is null too. "c12" gives 12 and CLUSTER, and "p3" gives 3 and SPARE_POOL. A
            // bad number such as "cx" is caught and logged, leaving the owner and blade slot unset
            // while the name and port are already copied.
            if (!("0".equals(serverForm.getOwnerId()))) {
                ownerId = new Integer(serverForm.getOwnerId().substring(1));
            }
            server.setOwner(
                            ownerId,
                            (serverForm.getOwnerId().startsWith("c") ? new Integer(DcmObjectType.CLUSTER.getId())
                                    : (serverForm.getOwnerId().startsWith("p") ? new Integer(DcmObjectType.SPARE_POOL.getId())
                                            : null)));
            server.setBladeSlot(serverForm.getBladeSlot());
        } catch (NumberFormatException ne) {
            UIException e = new UIException(ErrorCode.uiUnexpectedUIError, "numberFormatException", ne);
            log.error(e.getLogString());
        }
    }

    protected Object createObject(final Location location) throws DataCenterException {
        Server server = new Server(-1, DcmObjectType.SERVER, null, getDefaultName(), false, false, 0, null, null, null);

        Object o = location.getParentObject();

        // The parent decides the attachment. A cluster sets both the dedicated cluster id and the
        // cluster id. A spare pool sets the pool id. A blade admin server clears the slot and
        // copies its device model. Any other parent attaches nothing.
        if (o instanceof Cluster) {
            Cluster c = (Cluster) o;
            server.setDedicatedClusterId(c.getId());
            server.setClusterId(c.getIntegerId());
        } else if (o instanceof SparePool) {
            SparePool p = (SparePool) o;
            server.setPoolId(p.getId());
        } else if (o instanceof BladeAdminServer) {
            BladeAdminServer admin = (BladeAdminServer) o;
            server.setBladeAdminServerId(new Integer(admin.getId()));
            server.setBladeSlot(null);
            server.setDeviceModelId(admin.getDeviceModelId());
        }

        // The id assigned by createServer is returned boxed as the new object's key.
        return new Integer(location.getContext().getDataCenter().createServer(server));
    }

    protected void updateObject(final Location location, final Object obj) throws DataCenterException {
        try {
            UserInterfaceUC uc = location.getContext().getDataCenter();

            Server server = ((Server) obj);
            // Name uniqueness check: the update goes ahead only when no server has this name or
            // the one found equals this server; otherwise uiDuplicateName is thrown.
            Server temp = uc.findServer(server.getName());
            if (temp == null || server.equals(temp)) {
                // if effective mode is provisioning_enabled, we can't
                // allow a direct update
                // of dedicated member without asking the operating mode
                // of the cluster
                if (server.getDedicatedClusterId() != null) {

                    // if server operating mode is provisioning, ask cluster
                    // mode
                    if (!server.isInMaintenance()) {
                        // A dedicated member that is not in maintenance is put into maintenance
                        // when its cluster is not in maintenance mode, before the update is saved.
                        EffectiveModeProxy emp = new EffectiveModeProxy();
                        if (!emp.isInMaintenanceMode(server.getDedicatedClusterId())) {
                            server.setInMaintenance(true);
                        }
                    }
                }
                uc.updateServer(server);
            } else {
                throw new DataCenterException(ErrorCode.uiDuplicateName);
            }
        } catch (ObjectStateException ose) {
            // Mode and lookup failures are logged with their detail and rethrown as a generic
            // unexpected UI error.
            log.error(ose.getLogString(), ose);
            throw new DataCenterException(ErrorCode.uiUnexpectedUIError);
        } catch (ObjectNotFoundException onf) {
            log.error(onf.getLogString(), onf);
            throw new DataCenterException(ErrorCode.uiUnexpectedUIError);
        }
    }

    protected void deleteObject(final Location location, final int id) throws DataCenterException {
        // make sure the server is in maintenance mode
        boolean inMaintenance = true;
        // inMaintenance starts as true, so if the mode proxy throws, the deletion goes ahead as if
        // the server were in maintenance.
        try {
            EffectiveModeProxy emp = new EffectiveModeProxy();
            inMaintenance = emp.isInMaintenanceMode(id);
        } catch (ObjectStateException ose) {
            log.error(ose.getLogString(), ose);
        } catch (ObjectNotFoundException onf) {
            log.error(onf.getLogString(), onf);
        }

        if (inMaintenance) {

            UserInterfaceUC uc = location.getContext().getDataCenter();
            // check for any service access points on this device
            Collection networkConnectivities = ((CommonUC) uc).findProtocolEndPointsByDevice(id);
            
            if (networkConnectivities != null && networkConnectivities.size() > 0 ) {
                // Linked end points block the deletion with a user message rather than an
                // exception, and nothing is deleted.
                location.postMessage("There are service access points/credentials associated with this device. " +
                        "Please resolve conflict.");    
            } else {
                // delete the router record of this device, if any
                if (((CommonUC) uc).findRouter(id) != null) {
                    ((CommonUC) uc).deleteRouter(id);
                }

                // Any router record with this id is removed before the server itself.
                uc.deleteServer(id);
            }
        } else {
            // The error arguments name the object kind and the server id.
            String[] args = {"server", Integer.toString(id)};
            throw new DataCenterException(ErrorCode.dcmNotInMaintenance, args);
        }


    }

    protected String getType() {
        return DcmObjectType.SERVER.getName();
    }

    /**
     * The name given to a server built by createObject until the user renames it.
     */
    protected String getDefaultName() {
        return "[new server]";
    }

}
