/*
 * Locks a data center model object by passing the runtime parameters to lock, which is inherited
 * from LockDCMObjectBase. doIt does nothing else, and this class defines no undoIt of its own.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * Locks a DCM Object.
 */
public class LockDCMObject extends LockDCMObjectBase
{
   public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
                                       + "5724-F75\n" //$NON-NLS-1$
                                       + "(C) Copyright Example Corp.  2003\n" //$NON-NLS-1$
                                       + "All Rights Reserved\n" //$NON-NLS-1$
                                       + "US Government Users Restricted Rights -" //$NON-NLS-1$
                                       + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

   /**
    * Names of the object ID, timeout and expiry variables. This class only declares them, and how
    * lock reads them is decided in LockDCMObjectBase.
    */
   public static final String DCM_OBJECT_ID_PROPNAME = "DCM Object ID";
   public static final String TIMEOUT_PROPNAME = "Timeout";
   public static final String EXPIRY_PROPNAME = "Expiry";

   /**
    * Create a new instance of LockDCMObject.
    */
   public LockDCMObject()
      throws DeploymentException
   {
      super();
   }


   public void doIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
      // The whole parameter stack is passed on unchanged.
      lock( runtimeParameters );
   }

}
