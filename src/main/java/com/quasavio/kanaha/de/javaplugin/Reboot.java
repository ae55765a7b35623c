/*
 * Reboots the device whose id comes from the DeviceID variable, escalating through three methods:
 * asynchronous software reboot, synchronous software reboot, then hardware reboot. Each step
 * creates a DeviceComponentProxy, starts a DeploymentResultWaiter, submits its request, waits for
 * that request's result and loads the Request. If the Request exists and failed, or the proxy
 * throws DcmInteractionException, the next step runs and any proxy error is logged as a warning.
 * Only the hardware step ends the chain with a DeploymentException. A request that cannot be
 * retrieved counts as success.
 */
package com.quasavio.kanaha.de.javaplugin;

import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.DeviceComponentProxy;
import com.quasavio.ejb.dcm.interaction.IDeviceComponentProxy;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.DeploymentResultWaiter;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.util.exception.ErrorCode;

import org.apache.log4j.Logger;

/**
 * Reboots a device: tries an asynchronous software reboot, then a synchronous
 * software reboot, then a hardware reboot.
 */
public class Reboot extends CommandDriver {

  /**
   * Constructor for <code>Reboot</code>.
   * @throws DeploymentException 
   */
  public Reboot() throws DeploymentException {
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
   * Used only to log the proxy failures that trigger escalation.
   */
  private static Logger log = Logger.getLogger(Reboot.class.getName());

  public static final String DEVICE_ID_PROPNAME = "DeviceID";

  /**
   * @see CommandDriver#doIt(ParameterStack)
   */
  public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
    // Parsed once here and passed down through each fallback, so all three attempts target the
    // same device.
    int deviceId = stringToInt(runtimeParameters
        .getVariableNewValue(DEVICE_ID_PROPNAME));

    IDeviceComponentProxy deviceComponent = new DeviceComponentProxy();
    try {
      // perform a software reboot first
      DeploymentResultWaiter waiter = new DeploymentResultWaiter();
      // The waiter is started before the request is submitted and then waits on the returned
      // request id; each step creates its own waiter.
      waiter.start();
      Integer requestId = deviceComponent.softwareRebootAsync(deviceId);
      waiter.waitForRequestResult(requestId);
      // check result
      Request request = Request.retrieve(requestId);
      // A successful request, or one that Request.retrieve cannot find, ends the reboot here; only
      // a failed request that is found escalates.
      if((request != null) && (!request.isSuccessful()))
        performSoftwareRebootSync(deviceId);
    } catch (DcmInteractionException ex) {
      DeploymentException deEx = new DeploymentException(
             ErrorCode.ejbRemoteException, ex.getMessage(), ex);
      // The proxy error is only logged, not thrown, so the caller sees success if a later step
      // succeeds.
      log.warn(deEx.getLogString());
      performSoftwareRebootSync(deviceId);
    }
  }

  private void performSoftwareRebootSync(int deviceId)
      throws DeploymentException 
  {
    IDeviceComponentProxy deviceComponent = new DeviceComponentProxy();
    try {
      DeploymentResultWaiter waiter = new DeploymentResultWaiter();
      waiter.start();
      Integer requestId = deviceComponent.softwareRebootSync(deviceId);
      waiter.waitForRequestResult(requestId);
      // check result
      Request request = Request.retrieve(requestId);
      // Same rule as the asynchronous step: a failed request that is found, or a proxy error,
      // leads to the hardware reboot.
      if((request != null) && (!request.isSuccessful())){
        performHardwareReboot(deviceId);
      }
    } catch (DcmInteractionException ex) {
      DeploymentException deEx = new DeploymentException(
                   ErrorCode.ejbRemoteException, ex.getMessage(), ex);
      log.warn(deEx.getLogString());
      performHardwareReboot(deviceId);
    }
  }

  private void performHardwareReboot(int deviceId) throws DeploymentException {
    IDeviceComponentProxy deviceComponent = new DeviceComponentProxy();
    try {
      DeploymentResultWaiter waiter = new DeploymentResultWaiter();
      waiter.start();
      Integer requestId = deviceComponent.hardwareReboot(deviceId);
      waiter.waitForRequestResult(requestId);
      // check result
      Request request = Request.retrieve(requestId);
      if((request != null) && (!request.isSuccessful())){
        // Carries the failed request's error message under the embedded-workflow error code.
        DeploymentException dEx = new DeploymentException(ErrorCode.deErrorInEmbeddedWorkflowExecution, request.getErrorMessage());
        throw dEx;
      }
    } catch (DcmInteractionException ex) {
      // A proxy error here has no further fallback and is thrown with a different error code from
      // the one used for a failed request.
      throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
    }
  }

}
