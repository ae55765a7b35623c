/*
 * Reads a routing table id from the parameter stack, fetches that table's routes through the
 * deployment engine data model and writes them back as one string under RouteInformation. Each
 * route is appended as netmask, ip address and gateway joined by colons and ended by a percent
 * sign, and default routes use "0" in place of their ip address. Exceptions raised while building
 * or storing that string are wrapped as an unexpected driver error.
 */
package com.ibm.quasavio.javaplugin.software.AIX;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Collection;
import java.util.Iterator;

/**
 * This deployment plugin takes a routing table id and returns a string of
 * routes of the form netmask:ipaddress:gateway%
 */

public class GetRoutingTableInfo extends CommandDriver {
	

public static final String IBM_COPYRIGHT =
	"Licensed Materials - Property of IBM" + "\n"
	+ "5724-F75" + "\n"
	+ "(C) Copyright IBM Corp.  2003" + "\n"
	+ "All Rights Reserved"  + "\n"
	+ "US Government Users Restricted Rights -"
	+ "Use, duplication or " + "\n"
	+ "disclosure restricted by GSA ADP Schedule"
	+ " Contract with IBM Corp." ;

public static final String COPYRIGHT =
	"Licensed Materials - Property of IBM" + "\n"
	+ "5724-F75" + "\n"
	+ "(C) Copyright IBM Corp.  2003" + "\n"
	+ "All Rights Reserved"  + "\n"
	+ "US Government Users Restricted Rights -"
	+ "Use, duplication or " + "\n"
	+ "disclosure restricted by GSA ADP Schedule"
	+ " Contract with IBM Corp." ;

/**
 * Input name read from the stack; its value must convert to an int through stringToInt.
 */
public static final String ROUTING_TABLE_ID_PROPNAME = "RoutingTableId";
/**
 * Output name under which the joined route string is stored.
 */
public static final String ROUTE_INFORMATION = "RouteInformation";

public GetRoutingTableInfo() throws DeploymentException {
super();
}

/* (non-Javadoc)
 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#doIt(com.quasavio.kanaha.de.ParameterStack)
 */

   public void doIt( ParameterStack runtimeParameters ) throws DeploymentException {

	//
	// get the incoming parameters from the parameter stack
	//
	int routingTableId =
	    stringToInt(
	        runtimeParameters.getVariableNewValue(
	            ROUTING_TABLE_ID_PROPNAME));
	
	DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
	// The lookup sits outside the try below, so failures here and in the id conversion reach the
	// caller without being wrapped as an unexpected driver error.
	Collection routingInfo = dcm.findRoutingInfo(routingTableId);
	// Starts empty, so a table with no routes yields an empty output string rather than no value.
	String routeInfo = "";
	try {
	   Iterator i= routingInfo.iterator();
	   while (i.hasNext() ) {
		RoutingInfo route = (RoutingInfo)i.next();
		String ipAddress = route.getIpaddress();
		if (route.isDefault()) ipAddress = "0";
		 routeInfo = routeInfo+route.getNetmask()+":"+ipAddress+":"+route.getGateway()+"%";
	   }
	   //
	   // Set the output values in the parameter stack.
	   //
	   runtimeParameters.setVariableNewValue(ROUTE_INFORMATION, routeInfo);
   }
   catch (Exception ex) {
       throw new DeploymentException (
    	  ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
   }
    }
 
 }
