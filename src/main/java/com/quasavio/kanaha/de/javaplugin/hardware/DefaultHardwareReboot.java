/*
 * Power-cycles a device through its power outlets. doIt finds every outlet linked to the device
 * id, sends a turn-off request for each one and waits for it to finish, then goes through the same
 * collection again sending turn-on requests. Each request is awaited before the next is sent, and
 * the first unsuccessful one ends the step with a cannot-reboot error. Outlets switched before
 * that point keep their new state. undoIt does not reverse anything; it always throws.
 */
package com.quasavio.kanaha.de.javaplugin.hardware;

import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.IPowerUnitComponentProxy;
import com.quasavio.ejb.dcm.interaction.PowerUnitComponentProxy;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.PowerOutlet;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.utilities.WorkflowUtility;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Collection;
import java.util.Iterator;

/**
 * Reboots a device by turning all of its power outlets off, then turning them all on again.
 */
public class DefaultHardwareReboot extends CommandDriver {
   public static final String IBM_COPYRIGHT
         = "Licensed Materials - Property of Acme Systems\n5724-F75\n(C) Copyright Acme Systems  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

   public static final String DEVICE_ID_PROPNAME = "DeviceID";
   /**
    * Passed to waitForRequestToFinish as the interval between completion checks.
    */
   private static final int REQUEST_FINISHED_CHECK_DELAY = 2000;

   public void doIt(ParameterStack runtimeParameters)
         throws DeploymentException {
      int deviceId = stringToInt(runtimeParameters.getVariableNewValue(DEVICE_ID_PROPNAME));
         // The lookup sits outside the try block, so the DcmInteractionException handler below
         // does not cover it.
         DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
         Collection powerOutlets = dcm.findPowerOutletsByDeviceId(deviceId);
         // A device with no outlets, whether the result is null or empty, cannot be power-cycled;
         // the error carries the device id as text.
         if (powerOutlets == null || powerOutlets.size() == 0) {
            throw new DeploymentException(ErrorCode.deNoPowerSupplyForDevice, ""+deviceId);
         }

         IPowerUnitComponentProxy powerUnitComponentProxy = new PowerUnitComponentProxy();
         WorkflowUtility workflowUtility = new WorkflowUtility();
         Integer requestId;
         boolean success;
         try {
            // Every outlet is switched off before any is switched on, so a device fed by several
            // outlets fully loses power before it is restarted.
            for (Iterator powerOutletIter = powerOutlets.iterator(); powerOutletIter.hasNext();) {
               PowerOutlet powerOutlet = (PowerOutlet) powerOutletIter.next();
               requestId = powerUnitComponentProxy.turnOutletOff(powerOutlet.getPowerUnitId(), powerOutlet.getOutletNumber());
               success = workflowUtility.waitForRequestToFinish(requestId, REQUEST_FINISHED_CHECK_DELAY);
               if (!success) {
                  throw new DeploymentException(ErrorCode.deCannotRebootDevice, ""+deviceId);
               }
            }

            // The second pass walks the same collection, turning outlets back on in the order they
            // were turned off.
            for (Iterator powerOutletIter = powerOutlets.iterator(); powerOutletIter.hasNext();) {
               PowerOutlet powerOutlet = (PowerOutlet) powerOutletIter.next();
               requestId = powerUnitComponentProxy.turnOutletOn(powerOutlet.getPowerUnitId(), powerOutlet.getOutletNumber());
               success = workflowUtility.waitForRequestToFinish(requestId, REQUEST_FINISHED_CHECK_DELAY);
               if (!success) {
                  throw new DeploymentException(ErrorCode.deCannotRebootDevice, ""+deviceId);
               }
            }
         }
         catch (DcmInteractionException e) {
            throw new DeploymentException(ErrorCode.unexpectedDeploymentError, e.getMessage(), e);
         }
   }

   public void undoIt(ParameterStack runtimeParameters)
         throws DeploymentException {
      // Throws an unchecked UnsupportedOperationException instead of a DeploymentException, so
      // callers catching only DeploymentException will not catch it.
      throw new UnsupportedOperationException(DefaultHardwareReboot.class.getName()
                                              + " is not undoable.");
   }

   public DefaultHardwareReboot() throws DeploymentException {
   }
}
