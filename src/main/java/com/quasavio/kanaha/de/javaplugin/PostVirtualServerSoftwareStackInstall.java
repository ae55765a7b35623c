/*
 * Starts a follow-up deployment request that copies the current one, with the value of every
 * parameter named DeviceID, in any letter case, replaced by the RealDeviceId variable. doIt loads
 * the current request by the id from the parameter stack and builds a new request in the same
 * request domain, marked successful and in progress. It copies each context variable's name,
 * description and value, saves the whole request, and then publishes its id through
 * JMSMessageSender with null for both other arguments. Persistence errors become
 * DeploymentSystemException. Undo does nothing, so a published request is not withdrawn.
 */
package com.quasavio.kanaha.de.javaplugin;

import com.objectview.jdb.JDBPersistentObject;
import com.objectview.util.ObjectViewApplicationException;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.DeploymentSystemException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.jms.JMSMessageSender;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestContextVariable;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * The <code>PostVirtualServerSoftwareStackInstall</code> creates a new
 * deploy request cloned from the current one, with the device id replaced
 * by the real device id, and publishes it.
 */
public class PostVirtualServerSoftwareStackInstall extends CommandDriver {

  /** Constructor. */
  public PostVirtualServerSoftwareStackInstall() throws DeploymentException {
    super();
  }

  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Software"
                                                  + "\n5724-F75" + "\n(C) Copyright Acme Software  2003"
                                                  + "\nAll Rights Reserved"
                                                  + "\nUS Government Users Restricted Rights -"
                                                  + "Use, duplication or "
                                                  + "\ndisclosure restricted by GSA ADP Schedule "
                                                  + "Contract with Acme Software.";

  /**
   * Runtime variable holding the device id that replaces the value of the DeviceID parameter.
   */
  public static final String REAL_DEVICE_ID_PROPNAME = "RealDeviceId";

  /**
   * Compared case-insensitively, so a parameter named "deviceid" or "DEVICEID" is also replaced.
   */
  private static final String virtualDeviceIdParamName = "DeviceID";

  /**
   * @see CommandDriver#doIt(ParameterStack)
   */
  public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
    try {
      String realDeviceId = runtimeParameters
          .getVariableNewValue(REAL_DEVICE_ID_PROPNAME);
      Integer currentRequestId = runtimeParameters
          .getCurrentDeploymentRequestId();

      // clone the current deploy request
      Request currentRequest = Request.retrieve(currentRequestId);
      // The new request's id is read for publishing only after saveAll.
      Request newRequest = new Request();
      newRequest.setRequestDomainId(currentRequest.getRequestDomainId());
      newRequest.setSuccessFlag(true);
      newRequest.setInProgress(true);

      // clone deploy request parameters and set device id to a real device id
      Collection currentRequestParameters = currentRequest.getRequestContextVariables();
      Iterator iterCurrentRequestParameter = currentRequestParameters.iterator();
      while (iterCurrentRequestParameter.hasNext()) {
        RequestContextVariable currentParameter = (RequestContextVariable) iterCurrentRequestParameter.next();
        RequestContextVariable newParameter = new RequestContextVariable();
        newParameter.setName(currentParameter.getName());
        newParameter.setDescription(currentParameter.getDescription());
        // Example: parameters DeviceID=12 and Port=80 with RealDeviceId 345 give DeviceID=345 and
        // Port=80 on the new request.
        if (virtualDeviceIdParamName.equalsIgnoreCase(currentParameter
            .getName()))
          newParameter.setValue(realDeviceId);
        else
          newParameter.setValue(currentParameter.getValue());
        newRequest.getRequestContextVariables().add(newParameter);
      }
      ((JDBPersistentObject) newRequest).saveAll();
      // Publishing comes after saving, so the published id refers to a stored request.
      JMSMessageSender.publishPrivateDeployResult(newRequest.getId(), null,
                                                  null);
    } 
    catch (ObjectViewApplicationException ex) {
        // Both handlers use the same error code and pass along the cause's message and the cause
        // itself.
        throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentEngineError, ex.getMessage(), ex);
    }
    catch (SQLException ex) {
      throw new DeploymentSystemException(ErrorCode.unexpectedDeploymentEngineError, ex.getMessage(), ex);
    }
  }

  /**
   * @see CommandDriver#undoIt(ParameterStack)
   */
  public void undoIt(ParameterStack runtimeParameters)
      throws DeploymentException {

  }
}
