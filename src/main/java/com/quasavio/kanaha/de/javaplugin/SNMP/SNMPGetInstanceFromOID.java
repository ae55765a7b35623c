/*
 * Derives an instance value from an OID held in the parameter stack by calling
 * SNMPHelper.getInstanceFromOID, then stores the result under ReturnResult. Only the OID parameter
 * is read and no address or community is passed, so the helper works from the OID text alone.
 */
package com.quasavio.kanaha.de.javaplugin.SNMP;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.GenericProtocolDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.snmp.SNMPHelper;

/**
 * General SNMP plug-in that gets instance value from Wellknown OID.
 *
 */
public class SNMPGetInstanceFromOID extends GenericProtocolDriver {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5724-F75\n(C) Copyright Examplesoft Ltd.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";
	public static final String OID = "OID";
	public static final String RETURN_RESULT = "ReturnResult";
	
	public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
		String stringOID = null;
		if (runtimeParameters == null) 
			throw new DeploymentException(ErrorCode.deInvalidArgument, "RuntimeParameters is null");
			
		stringOID = runtimeParameters.getVariableNewValue(OID);
		// No SNMPException is caught here, unlike the other SNMP plug-ins, and whatever the helper
		// returns is stored unchanged.
		String result = SNMPHelper.getInstanceFromOID(stringOID);
		runtimeParameters.setVariableNewValue(RETURN_RESULT, result);
	}

	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
		// Not undoable to this plug-in.
	}

}
