/*
 * Copies a subnetwork's name, IP address and net mask from the data center model into runtime
 * variables, keyed by the Subnetwork ID variable. doIt converts the ID with stringToInt and
 * fetches the Subnetwork through a new DeploymentEngineUC used as CommonUC. It then writes the
 * three fields under the names declared as constants. undoIt does nothing.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * Looks up static configuration description for subnetwork
 */
public class FindSubnetwork extends BaseDcmDriver
{
   public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
                                       + "5724-F75\n" //$NON-NLS-1$
                                       + "(C) Copyright Example Corp.  2003\n" //$NON-NLS-1$
                                       + "All Rights Reserved\n" //$NON-NLS-1$
                                       + "US Government Users Restricted Rights -" //$NON-NLS-1$
                                       + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

   /**
    * Subnetwork ID is the input. Name, IP Address and Net Mask are the variables doIt writes.
    */
   public static final String SUBNETWORK_ID_PROPNAME = "Subnetwork ID";
   public static final String NAME_PROPNAME = "Name";
   public static final String IPADDRESS_PROPNAME = "IP Address";
   public static final String NET_MASK_PROPNAME = "Net Mask";


   /**
    * Create a new instance of FindSubnetwork.
    */
   public FindSubnetwork() throws DeploymentException
   {
      super();
   }


   public void doIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
      // Unlike FindSoftwareStackProductParameter, this driver hands the raw variable value
      // straight to stringToInt.
      int subnetId = stringToInt(runtimeParameters.getVariableNewValue( SUBNETWORK_ID_PROPNAME ));

      DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
      Subnetwork subnet = ((CommonUC)deUC).findSubnetwork( subnetId );

      // The values go from the Subnetwork getters into the variables without conversion.
      runtimeParameters.setVariableNewValue( NAME_PROPNAME, subnet.getName() );
      runtimeParameters.setVariableNewValue( IPADDRESS_PROPNAME, subnet.getIpaddress() );
      runtimeParameters.setVariableNewValue( NET_MASK_PROPNAME, subnet.getNetmask() );
   }


   /**
    * Left empty because doIt only reads the model and sets output variables.
    */
   public void undoIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
   }

}
