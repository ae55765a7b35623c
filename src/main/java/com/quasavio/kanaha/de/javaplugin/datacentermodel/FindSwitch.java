/*
 * Publishes a switch's name, failed and maintenance flags, and management IP address as runtime
 * variables, given its Switch ID. doIt looks up the Switch through CommonUC and writes the three
 * switch fields. It then makes a second lookup, findManagementIpaddress, with the same ID to get
 * the address. undoIt makes no change.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * Looks up static configuration description for a switch
 */
public class FindSwitch extends BaseDcmDriver
{
   public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
                                       + "5724-F75\n" //$NON-NLS-1$
                                       + "(C) Copyright Example Corp.  2003\n" //$NON-NLS-1$
                                       + "All Rights Reserved\n" //$NON-NLS-1$
                                       + "US Government Users Restricted Rights -" //$NON-NLS-1$
                                       + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

   /**
    * Switch ID is read. The other four names are output variables.
    */
   public static final String SWITCH_ID_PROPNAME = "Switch ID";
   public static final String NAME_PROPNAME = "Name";
   public static final String IS_FAILED_PROPNAME = "Is Failed";
   public static final String IS_IN_MAINTENANCE_PROPNAME = "Is In Maintenance";
   public static final String MGMT_IPADDRESS_PROPNAME = "Management IP Address";


   /**
    * Create a new instance of FindSwitch.
    */
   public FindSwitch() throws DeploymentException
   {
      super();
   }


   public void doIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
      int switchId = stringToInt(runtimeParameters.getVariableNewValue( SWITCH_ID_PROPNAME ));

      DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
      Switch aSwitch = ((CommonUC)deUC).findSwitch( switchId );

      runtimeParameters.setVariableNewValue( NAME_PROPNAME, aSwitch.getName() );
      // Appending an empty string turns each flag into text, so a true flag is stored as "true".
      runtimeParameters.setVariableNewValue( IS_IN_MAINTENANCE_PROPNAME, aSwitch.isInMaintenance() + "" );
      runtimeParameters.setVariableNewValue( IS_FAILED_PROPNAME, aSwitch.isFailed() + "" );

      // The management address comes from a separate query keyed by the same switch ID, not from
      // the Switch object fetched above.
      String mgmtIpaddress = ((CommonUC)deUC).findManagementIpaddress( switchId );
      runtimeParameters.setVariableNewValue( MGMT_IPADDRESS_PROPNAME, mgmtIpaddress );
   }


   /**
    * Empty because doIt changes nothing in the model that would need reversing.
    */
   public void undoIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
   }

}
