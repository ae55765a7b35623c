/*
 * Sets a named property value on a data center object for a given component id. The object id
 * taken from the parameters chooses the target: the id equal to DcmObjectId.KANAHA is used
 * directly, and any other id is first loaded as a DcmObject. Lookup or update failures become a
 * DeploymentSystemException. undoIt does nothing, and the previous value is not recorded.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.DeploymentSystemException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * 
 * DCM driver that sets a property for a DCM object.
 * 
 */
public class SetProperty extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * This parameter and the three below name the workflow inputs; both ids must be integer
     * strings for stringToInt.
     */
    public static final String DCM_OBJECT_ID_PROPNAME = "DCM Object ID";

    public static final String COMPONENT_ID_PROPNAME = "Component Id";

    public static final String PROPERTY_NAME_PROPNAME = "Property Name";

    public static final String PROPERTY_VALUE_PROPNAME = "Property Value";

    public SetProperty() throws DeploymentException {
        super();
    }

    /**
     * Sets a property for a DCM object.
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {

        int dcmObjectId = stringToInt(runtimeParameters.getVariableNewValue(DCM_OBJECT_ID_PROPNAME));
        int componentId = stringToInt(runtimeParameters.getVariableNewValue(COMPONENT_ID_PROPNAME));
        String propertyName = runtimeParameters.getVariableNewValue(PROPERTY_NAME_PROPNAME);
        String propertyValue = runtimeParameters.getVariableNewValue(PROPERTY_VALUE_PROPNAME);

        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        try {
            // The special KANAHA id is passed as its constant without a lookup, since no
            // findDcmObject call is made for it.
            if (dcmObjectId == DcmObjectId.KANAHA.getId()) {
                dcm.setProperty(DcmObjectId.KANAHA, componentId, propertyName, propertyValue);
            } else {
                DcmObject dcmObject = dcm.findDcmObject(dcmObjectId);
                // If no object is found, the property is silently left unset and the call still
                // succeeds.
                if (dcmObject != null)
                    dcm.setProperty(dcmObject.getObjectId(), componentId, propertyName, propertyValue);
            }
        } catch (DataCenterException ex) {
            throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
        }

    }

    /**
     * The old property value is not restored.
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
    }

}
