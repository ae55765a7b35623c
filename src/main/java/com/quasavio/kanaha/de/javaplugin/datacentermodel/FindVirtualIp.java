/*
 * Copies a virtual IP's configuration into runtime variables: its name, the IDs of its load
 * balancer and cluster, its address, its inbound TCP port range, its default outbound port and its
 * balancing algorithm. doIt fetches the VirtualIp once through CommonUC using the converted
 * Virtual IP ID. It then writes each field under the constant names below. undoIt leaves
 * everything as it is.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * Looks up static configuration description for a virtual IP
 */
public class FindVirtualIp extends BaseDcmDriver
{
   public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
                                       + "5724-F75\n" //$NON-NLS-1$
                                       + "(C) Copyright Example Corp.  2003\n" //$NON-NLS-1$
                                       + "All Rights Reserved\n" //$NON-NLS-1$
                                       + "US Government Users Restricted Rights -" //$NON-NLS-1$
                                       + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

   /**
    * Only Virtual IP ID is read. Every other constant names an output variable.
    */
   public static final String VIRTUAL_IP_ID_PROPNAME = "Virtual IP ID";
   public static final String NAME_PROPNAME = "Name";
   public static final String LOAD_BALANCER_ID = "Load Balancer ID";
   public static final String CLUSTER_ID = "Cluster ID";
   public static final String VIRTUAL_IP = "Virtual IP Address";
   /**
    * The inbound port range is split across two variables, one for its first port and one for its
    * last.
    */
   public static final String IN_TCP_PORT_FIRST = "First In TCP Port";
   public static final String IN_TCP_PORT_LAST = "Last In TCP Port";
   public static final String DEFAULT_OUTPUT_TCP_PORT = "Out TCP Port";
   public static final String BALANCING_ALGORITHM = "Balancing Algorithm";


   /**
    * Create a new instance of FindVirtualIp.
    */
   public FindVirtualIp() throws DeploymentException
   {
      super();
   }


   public void doIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
      int virtualIpId = stringToInt(runtimeParameters.getVariableNewValue( VIRTUAL_IP_ID_PROPNAME ));

      DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
      VirtualIp virtualIp = ((CommonUC)deUC).findVirtualIp( virtualIpId );

      runtimeParameters.setVariableNewValue( NAME_PROPNAME, virtualIp.getName() );
      // The two owner IDs pass through integerIdToStringId. Most values below are turned into text
      // by appending an empty string.
      runtimeParameters.setVariableNewValue( LOAD_BALANCER_ID, integerIdToStringId(virtualIp.getLoadBalancerId()) );
      runtimeParameters.setVariableNewValue( CLUSTER_ID, integerIdToStringId(virtualIp.getClusterId()) );
      runtimeParameters.setVariableNewValue( VIRTUAL_IP, virtualIp.getVirtualIpAddress() + "" );
      // Ports are written as decimal text, so 8080 becomes "8080".
      runtimeParameters.setVariableNewValue( IN_TCP_PORT_FIRST, virtualIp.getInTcpPortFirst() + "" );
      runtimeParameters.setVariableNewValue( IN_TCP_PORT_LAST, virtualIp.getInTcpPortLast() + "" );
      runtimeParameters.setVariableNewValue( DEFAULT_OUTPUT_TCP_PORT, virtualIp.getDefaultOutputTcpPort() + "" );
      // The algorithm is stored as returned by the getter, with no conversion.
      runtimeParameters.setVariableNewValue( BALANCING_ALGORITHM, virtualIp.getBalancingAlgorithm() );
   }


   /**
    * Nothing to reverse, since doIt makes only a find call on the model.
    */
   public void undoIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
   }

}
