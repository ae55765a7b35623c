/*
 * Reads a VLAN from the data center model by VLAN ID and writes its name, VLAN number, subnetwork
 * ID and maintenance flag to runtime variables. All four values come from one findVlan call
 * through CommonUC. Numbers and flags are turned into text, and the subnetwork ID goes through
 * integerIdToStringId. undoIt takes no action.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * Looks up static configuration description for a VLAN
 */
public class FindVLAN extends BaseDcmDriver
{
   public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
                                       + "5724-F75\n" //$NON-NLS-1$
                                       + "(C) Copyright Example Corp.  2003\n" //$NON-NLS-1$
                                       + "All Rights Reserved\n" //$NON-NLS-1$
                                       + "US Government Users Restricted Rights -" //$NON-NLS-1$
                                       + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

   /**
    * VLAN ID is the input key. The VLAN Number output is a separate field of the Vlan, not this
    * ID.
    */
   public static final String VLAN_ID_PROPNAME = "VLAN ID";
   public static final String NAME_PROPNAME = "Name";
   public static final String VLAN_NUMBER_PROPNAME = "VLAN Number";
   public static final String SUBNETWORK_ID_PROPNAME = "Subnetwork ID";
   public static final String IS_IN_MAINTENANCE_PROPNAME = "Is In Maintenance";


   /**
    * Create a new instance of FindVLAN.
    */
   public FindVLAN() throws DeploymentException
   {
      super();
   }


   public void doIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
      int vlanId = stringToInt(runtimeParameters.getVariableNewValue( VLAN_ID_PROPNAME ));

      DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
      Vlan vlan = ((CommonUC)deUC).findVlan( vlanId );

      runtimeParameters.setVariableNewValue( NAME_PROPNAME, vlan.getName() );
      // Concatenation renders the number as decimal text, so 100 becomes "100".
      runtimeParameters.setVariableNewValue( VLAN_NUMBER_PROPNAME, vlan.getVlanNumber() + "" );
      // The subnetwork ID uses the base-class helper integerIdToStringId instead of concatenation,
      // the same way FindVirtualIp writes its load balancer and cluster IDs.
      runtimeParameters.setVariableNewValue( SUBNETWORK_ID_PROPNAME, integerIdToStringId(vlan.getSubnetworkId()) );
      runtimeParameters.setVariableNewValue( IS_IN_MAINTENANCE_PROPNAME, vlan.isInMaintenance() + "" );
   }


   /**
    * Left empty because doIt only reads the model.
    */
   public void undoIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
   }

}
