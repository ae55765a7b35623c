/*
 * For a stack, starts a status check for each software product the deployment engine returns and
 * waits for each one before moving on. doIt parses the stack id and a DCM object id from the
 * parameters and fetches the products with findAllProductsByParentStackId(stackId, true). For each
 * product, checkStatus returns a request id, which WorkflowUtility.waitForRequestToFinish then
 * waits on with 10000 as its limit argument. A failure to start a check, or a false wait result,
 * throws cannotUpdateSoftwareStatus naming the product and stops the remaining checks.
 */
package com.quasavio.kanaha.de.javaplugin.software;

import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.SoftwareComponentProxy;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.utilities.WorkflowUtility;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Collection;
import java.util.Iterator;

/**
 * Checks the status of every product of a stack and waits for each check to finish.
 */
public class UpdateStackProductsStates extends CommandDriver 
{

	public static final String IBM_COPYRIGHT = 
  		"Licensed Materials - Property of IBM\n" +
  		"5724-F75\n" +
  		"(C) Copyright IBM Corp.  2003\n" +
  		"All Rights Reserved\n" +
  		"US Government Users Restricted Rights -" +
  		"Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
  		"Contract with IBM Corp.";

	/**
	 * Parameter names; doIt parses both values with stringToInt.
	 */
	public static final String STACK_ID   	 = "Stack ID"; 
	public static final String DCM_OBJECT_ID = "Dcm Object ID";

	
	/**
	 * Class constructor.
	 *
	 */
	public UpdateStackProductsStates() throws DeploymentException 
	{}

	public void doIt (ParameterStack runtimeParameters) throws DeploymentException 
	{

		int stackId = stringToInt(runtimeParameters.getVariableNewValue(STACK_ID));
		int dcmId   = stringToInt(runtimeParameters.getVariableNewValue(DCM_OBJECT_ID));
		
		// Overwritten with each product's id inside the loop.
		int softwareId		 = -1;
	   
		SoftwareComponentProxy swComponent = null;
	   
		swComponent = new SoftwareComponentProxy();
		DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();  
	   
           	// If the collection is empty, the loop body never runs and doIt returns without error.
           	Collection swCollecton = deUC.findAllProductsByParentStackId(stackId,true); 
           	Iterator  iter         = swCollecton.iterator();
	   
           	while (iter.hasNext()){
		
               	SoftwareProduct swProduct = (SoftwareProduct) iter.next();
	       		softwareId = swProduct.getId(); 
						   
               	Integer requestId = null; 
               	try {
                   	// The check's result is cast to Integer and used as the request id to wait on.
                   	requestId = (Integer) swComponent.checkStatus(softwareId,dcmId);
	   	   		} 
	       		catch(DcmInteractionException e){
                   	// The message combines the product name with the cause's message.
                   	throw new DeploymentException(ErrorCode.cannotUpdateSoftwareStatus,
                                                 swProduct.getName() + " - " + e.getMessage()); 
                }
					 
				WorkflowUtility workflow = new WorkflowUtility();
				// Blocks until the request finishes or the wait gives up; 10000 is passed as the
				// limit.
				boolean result = workflow.waitForRequestToFinish(requestId,10000);	  
				// On a false result only the product name is reported, and products after it are
				// not checked.
				if(!result)
               		throw new DeploymentException(ErrorCode.cannotUpdateSoftwareStatus,swProduct.getName());												
		} 
	
	}

	/**
	 * Rollback is a no-op.
	 */
	public void undoIt (ParameterStack runtimeParameters) throws DeploymentException 
	{}

}
