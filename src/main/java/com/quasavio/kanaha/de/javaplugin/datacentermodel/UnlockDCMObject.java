/*
 * Runs a data center model object unlock step by passing the runtime parameters unchanged to the
 * unlock method inherited from LockDCMObjectBase. The three property-name constants are declared
 * here, but doIt reads none of them itself.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class UnlockDCMObject extends LockDCMObjectBase {
   public static final String IBM_COPYRIGHT
         = "Licensed Materials - Property of Acme Systems\n5724-F75\n(C) Copyright Acme Systems  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

   public static final String DCM_OBJECT_ID_PROPNAME = "DCM Object ID";
   public static final String TIMEOUT_PROPNAME = "Timeout";
   public static final String EXPIRY_PROPNAME = "Expiry";

   public void doIt(ParameterStack runtimeParameters)
         throws DeploymentException {
      unlock(runtimeParameters);
   }

   public UnlockDCMObject() throws DeploymentException {
   }
}
