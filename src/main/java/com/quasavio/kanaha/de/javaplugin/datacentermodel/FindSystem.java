/*
 * Writes a managed system's name and management IP address into runtime variables for the given
 * System ID. doIt converts the ID and reads the ManagedSystem through CommonUC to get its name. It
 * then asks findManagementIpaddress for the address using the same ID, the same call FindSwitch
 * makes for switches. undoIt is empty.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * Looks up static configuration description for a system (managed system)
 */
public class FindSystem extends BaseDcmDriver
{
   public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
                                       + "5724-F75\n" //$NON-NLS-1$
                                       + "(C) Copyright Example Corp.  2003\n" //$NON-NLS-1$
                                       + "All Rights Reserved\n" //$NON-NLS-1$
                                       + "US Government Users Restricted Rights -" //$NON-NLS-1$
                                       + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

   /**
    * System ID is the input. Name and Management IP Address are written by doIt.
    */
   public static final String SYSTEM_ID_PROPNAME = "System ID";
   public static final String NAME_PROPNAME = "Name";
   public static final String MGMT_IPADDRESS_PROPNAME = "Management IP Address";

   /**
    * Create a new instance of FindSystem.
    */
   public FindSystem() throws DeploymentException
   {
      super();
   }


   public void doIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
      int systemId = stringToInt(runtimeParameters.getVariableNewValue( SYSTEM_ID_PROPNAME ));

      DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
      ManagedSystem system = ((CommonUC)deUC).findManagedSystem( systemId );

      runtimeParameters.setVariableNewValue( NAME_PROPNAME, system.getName() );

      // The address is a separate query on the system ID rather than a field of the ManagedSystem.
      String mgmtIpaddress = ((CommonUC)deUC).findManagementIpaddress( systemId );
      runtimeParameters.setVariableNewValue( MGMT_IPADDRESS_PROPNAME, mgmtIpaddress );
   }


   /**
    * Nothing to reverse, since doIt only reads the model.
    */
   public void undoIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
   }

}
