package com.quasavio.ejb.operatingmode;

import org.apache.log4j.Logger;

import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Failable;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.Maintainable;
import com.quasavio.kanaha.datacentermodel.OperatingModeType;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.TypeConstant;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Bean of the EffectiveMode EJB: the failure, maintenance and operating modes
 * of DCM objects. Id 0 stands for the data center as a whole. An object's
 * operating mode is kept as its DCM property <code>operating-mode</code> (the
 * mode's name; none: default). Its effective mode is maintenance while the
 * object is in maintenance, otherwise its own operating mode unless that is
 * the default, in which case it is the effective mode of what it belongs to:
 * a server's cluster, a cluster's application, and last the data center.
 */
public class EffectiveModeBean {

    private static final Logger log = Logger.getLogger(EffectiveModeBean.class);

    /** the DCM property that holds an object's operating mode */
    private static final String OPERATING_MODE_PROPERTY = "operating-mode";

    public EffectiveModeBean() {
    }

    /**
     * @throws ObjectStateException if the object cannot fail
     */
    public boolean isInFailureMode(int id) throws ObjectNotFoundException, ObjectStateException {
        return getFailable(id).isFailed();
    }

    public boolean isInMaintenanceMode(int id) throws ObjectNotFoundException, ObjectStateException {
        return getEffectiveMode(id) == OperatingModeType.MAINTENANCE;
    }

    public OperatingModeType getEffectiveMode(int id) throws ObjectNotFoundException {
        DeploymentEngineUC uc = UCFactory.newDeploymentEngineUC();
        DcmObject object = find(id);
        while (true) {
            if (object instanceof Maintainable && ((Maintainable) object).isInMaintenance()) {
                return OperatingModeType.MAINTENANCE;
            }
            OperatingModeType mode = readOperatingMode(uc, id);
            if (mode != OperatingModeType.DEFAULT || id == 0) {
                return mode;
            }
            id = getParentId(object);
            object = id == 0 ? null : uc.findDcmObject(id);
        }
    }

    public OperatingModeType getOperatingMode(int id) throws ObjectNotFoundException {
        find(id);
        return readOperatingMode(UCFactory.newDeploymentEngineUC(), id);
    }

    public int getEffectiveModeId(int id) throws ObjectNotFoundException {
        return getEffectiveMode(id).getId();
    }

    public int getOperatingModeId(int id) throws ObjectNotFoundException {
        return getOperatingMode(id).getId();
    }

    public String getEffectiveModeName(int id) throws ObjectNotFoundException {
        return getEffectiveMode(id).getName();
    }

    public String getOperatingModeName(int id) throws ObjectNotFoundException {
        return getOperatingMode(id).getName();
    }

    /**
     * @throws ObjectStateException if the object cannot fail
     */
    public void setFailureMode(int id, boolean failure) throws ObjectNotFoundException, ObjectStateException {
        Failable failable = getFailable(id);
        failable.setFailed(failure);
        update((DcmObject) failable);
        log.info("Object " + id + (failure ? " failed" : " recovered"));
    }

    /**
     * @throws ObjectStateException if the object cannot be put in maintenance
     */
    public void setMaintenanceMode(int id, boolean maintenance) throws ObjectNotFoundException, ObjectStateException {
        DcmObject object = find(id);
        if (!(object instanceof Maintainable)) {
            throw new ObjectStateException(ErrorCode.unsupportedObjectType, String.valueOf(id));
        }
        ((Maintainable) object).setInMaintenance(maintenance);
        update(object);
        log.info("Object " + id + (maintenance ? " in" : " out of") + " maintenance");
    }

    /**
     * @param opmode the name of an operating mode
     * @throws InvalidOperatingModeException if no operating mode has that name
     */
    public void setOperatingMode(int id, String opmode)
            throws ObjectNotFoundException, ObjectStateException, InvalidOperatingModeException {
        DcmObject object = find(id);
        if (TypeConstant.getConstant(OperatingModeType.class, opmode) == null) {
            throw new InvalidOperatingModeException(ErrorCode.invalidOperatingMode, opmode);
        }
        DcmObjectId objectId = object == null ? DcmObjectId.KANAHA : object.getObjectId();
        try {
            UCFactory.newDeploymentEngineUC().setProperty(objectId, KanahaComponent.KANAHA.getId(),
                    OPERATING_MODE_PROPERTY, opmode);
        } catch (DataCenterException e) {
            throw new DataCenterSystemException(e.getErrorCode(), e);
        }
        log.info("Operating mode of " + id + ": " + opmode);
    }

    /**
     * @return the object, or null for the data center (id 0)
     */
    private static DcmObject find(int id) throws ObjectNotFoundException {
        DcmObject object = id == 0 ? null : UCFactory.newDeploymentEngineUC().findDcmObject(id);
        if (object == null && id != 0) {
            throw new ObjectNotFoundException(id);
        }
        return object;
    }

    private static Failable getFailable(int id) throws ObjectNotFoundException, ObjectStateException {
        DcmObject object = find(id);
        if (!(object instanceof Failable)) {
            throw new ObjectStateException(ErrorCode.unsupportedObjectType, String.valueOf(id));
        }
        return (Failable) object;
    }

    private static OperatingModeType readOperatingMode(DeploymentEngineUC uc, int id) {
        OperatingModeType mode = (OperatingModeType) TypeConstant.getConstant(OperatingModeType.class,
                uc.getProperty(id, OPERATING_MODE_PROPERTY));
        return mode == null ? OperatingModeType.DEFAULT : mode;
    }

    /**
     * @return the id of what the object belongs to, 0 for the data center
     */
    private static int getParentId(DcmObject object) {
        if (object instanceof Server && ((Server) object).getClusterId() != null) {
            return ((Server) object).getClusterId().intValue();
        }
        return object instanceof Cluster ? ((Cluster) object).getApplicationId() : 0;
    }

    private static void update(DcmObject object) {
        try {
            UCFactory.newDeploymentEngineUC().updateDcmObject(object);
        } catch (DataCenterException e) {
            throw new DataCenterSystemException(e.getErrorCode(), e);
        }
    }
}
