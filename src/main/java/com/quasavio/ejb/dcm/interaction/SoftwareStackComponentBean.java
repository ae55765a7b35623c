package com.quasavio.ejb.dcm.interaction;

import java.util.Collection;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.SoftwareStackType;

/**
 * Bean of the SoftwareStackComponent EJB: installs or uninstalls a software
 * stack on a device. The data center model records a stack installed on a
 * device as an entry of the device's own (inherited) stack.
 */
public class SoftwareStackComponentBean extends DcmInteractionBean {

    private static final Logger log = Logger.getLogger(SoftwareStackComponentBean.class);

    public SoftwareStackComponentBean() {
    }

    /**
     * Starts SoftwareStack.Install of the software stack on the device.
     *
     * @return the id of the deployment request
     */
    public Integer install(int softwareStackId, int deviceId) throws DcmInteractionException {
        return start("SoftwareStack.Install", new Object[] {new Integer(softwareStackId), new Integer(deviceId)});
    }

    /**
     * Starts SoftwareStack.Uninstall of the software stack on the device.
     *
     * @return the id of the deployment request
     */
    public Integer uninstall(int softwareStackId, int deviceId) throws DcmInteractionException {
        return start("SoftwareStack.Uninstall", new Object[] {new Integer(softwareStackId), new Integer(deviceId)});
    }

    /**
     * Records that the stack the request installed is on the device.
     */
    public void postInstall(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments != null) {
            postInstall(intValue(arguments[0]), intValue(arguments[1]));
        }
    }

    /**
     * Records that the stack is on the device: an entry of the device's own
     * stack, made for it if it has none, holds it.
     */
    public void postInstall(int softwareStackId, int deviceId) throws DcmInteractionException {
        DcmObjectSoftwareStack own = getDcm().findDcmObjectStackByDcmObjectId(deviceId);
        try {
            int ownStackId;
            if (own == null) {
                ownStackId = getDcm().createSoftwareStack(new SoftwareStack(-1, "Stack" + deviceId,
                        SoftwareStackType.INHERITED.getId(), false));
                getDcm().createDcmObjectSoftwareStack(new DcmObjectSoftwareStack(-1, ownStackId, deviceId));
            } else {
                ownStackId = own.getStackId();
            }
            if (getDcm().findStackEntryByStackIds(ownStackId, softwareStackId) == null) {
                Collection entries = getDcm().findStackEntriesByParentStackId(ownStackId);
                int position = entries.isEmpty() ? 1
                        : ((SoftwareStackEntry) entries.toArray()[entries.size() - 1]).getPosition() + 100;
                getDcm().createSoftwareStackEntry(new SoftwareStackEntry(-1, ownStackId, position, null, null,
                        new Integer(softwareStackId)));
                log.info("Software stack " + softwareStackId + " installed on " + deviceId);
            }
        } catch (DataCenterException e) {
            throw failure(e);
        }
    }

    /**
     * Records that the stack the request uninstalled is no longer on the device.
     */
    public void postUninstall(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments != null) {
            postUninstall(intValue(arguments[0]), intValue(arguments[1]));
        }
    }

    /**
     * Records that the stack is no longer on the device: removes the entry of
     * the device's own stack that holds it.
     */
    public void postUninstall(int softwareStackId, int deviceId) throws DcmInteractionException {
        DcmObjectSoftwareStack own = getDcm().findDcmObjectStackByDcmObjectId(deviceId);
        try {
            SoftwareStackEntry entry = own == null ? null
                    : getDcm().findStackEntryByStackIds(own.getStackId(), softwareStackId);
            if (entry != null) {
                getDcm().deleteSoftwareStackEntry(entry.getEntryId());
                log.info("Software stack " + softwareStackId + " uninstalled from " + deviceId);
            }
        } catch (DataCenterException e) {
            throw failure(e);
        }
    }
}
