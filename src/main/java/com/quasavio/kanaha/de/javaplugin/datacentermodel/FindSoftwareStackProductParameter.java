/*
 * Finds the value of one named parameter for a product inside a software stack and stores it in
 * the Parameter Value runtime variable. doIt reads the stack ID, product ID and parameter name
 * from the runtime parameters. It looks for the product's entry directly under that stack first,
 * and otherwise under each stack returned by findChildStacksByParentStackId, stopping at the first
 * match. getProductParameterValue then prefers a parameter stored on that stack entry and falls
 * back to one stored on the product itself. Any miss ends in a DeploymentException, and a
 * DataCenterException from the lookups is rewrapped with the stack-lookup error code.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.SoftwareEntityParameter;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Collection;
import java.util.Iterator;

public class FindSoftwareStackProductParameter extends BaseDcmDriver
{
   public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
                                       + "5724-F75\n" //$NON-NLS-1$
                                       + "(C) Copyright Example Corp.  2003\n" //$NON-NLS-1$
                                       + "All Rights Reserved\n" //$NON-NLS-1$
                                       + "US Government Users Restricted Rights -" //$NON-NLS-1$
                                       + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

   /**
    * doIt reads the first three names as inputs and writes its result under Parameter Value.
    */
   public static final String STACK_ID_PROPNAME = "Stack ID";
   public static final String PRODUCT_ID_PROPNAME = "Product ID";
   public static final String PARAMETER_NAME = "Parameter Name";
   public static final String PARAMETER_VALUE = "Parameter Value";

   /**
    * Constructor for FindSoftwareStackProductParameter
    */
   public FindSoftwareStackProductParameter()
         throws DeploymentException
   {
      super();
   }


   /**
    * Helper method that returns the value of a specific product parameter value
    */
   private String getProductParameterValue( DeploymentEngineUC deUC, SoftwareStackEntry stackEntry, String propName )
      throws DeploymentException
   {

       // The entry-level value wins: a parameter stored on this stack entry hides the product-wide
       // value looked up below.
       SoftwareEntityParameter entityParam = ((CommonUC)deUC).findSoftwareEntityParameterByEntryIdAndName(stackEntry.getEntryId(), propName);

       if (entityParam == null)
       {
           // Could still be a default value specified with the overall product parameter
           entityParam = ((CommonUC)deUC).findSoftwareEntityParameterByProductIdAndName(stackEntry.getProductId(), propName);
           if (entityParam == null)
           {
               // Neither the entry nor the product has the parameter. The error carries the entry
               // ID and parameter name, not the product ID.
               throw new DeploymentException(ErrorCode.deCannotFindEntityParameter, new String[] {String.valueOf(stackEntry.getEntryId()), propName});       
           }
       }
      
       return entityParam.getValue(); 
   }

   public void doIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
      // Both IDs pass through getNonEmptyString before conversion. The parameter name below is
      // read directly and reaches the lookups as given.
      int stackId = stringToInt( getNonEmptyString( runtimeParameters, STACK_ID_PROPNAME ) );
      int productId = stringToInt( getNonEmptyString( runtimeParameters, PRODUCT_ID_PROPNAME ) );
      String propName = runtimeParameters.getVariableNewValue( PARAMETER_NAME );
      DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();

      try
      {
         //
         // The product may exist in this level of stack or a lower level stack.
         // Try searching for the product here first and if not found then
         // search the children.
         //
         SoftwareStackEntry stackEntry = ((CommonUC)deUC).findStackEntryByParentStackIdAndProductId(stackId, productId);
         if (stackEntry == null)
         {
           // Each stack in the returned collection is searched with the same entry lookup, in
           // iteration order. The first stack holding the product wins, so if two child stacks
           // contain it, the earlier one supplies the entry.
           Collection stackEntries = ((CommonUC)deUC).findChildStacksByParentStackId(stackId, true);
           for (Iterator iterNestedStacks=stackEntries.iterator(); iterNestedStacks.hasNext(); )
           {
              SoftwareStack nestedStack = (SoftwareStack)iterNestedStacks.next();
              stackEntry = ((CommonUC)deUC).findStackEntryByParentStackIdAndProductId(nestedStack.getId(), productId);
              if (stackEntry != null)
              {
                  break;
              }
           }
           if (stackEntry == null)
           {
              // Reached when neither the starting stack nor any returned child stack has an entry
              // for the product.
              throw new DeploymentException(ErrorCode.deCannotLocateSoftwareProductInStack, new String[] {String.valueOf(productId), String.valueOf(stackId)});     
           }
           runtimeParameters.setVariableNewValue( PARAMETER_VALUE, getProductParameterValue( deUC, stackEntry, propName ));
           return;
         }
         else
         {
             // Direct hit in the starting stack, so the child stacks are never queried.
             String lookupValue = getProductParameterValue(deUC, stackEntry, propName);
             runtimeParameters.setVariableNewValue( PARAMETER_VALUE, lookupValue);
             return;
         }
      }
      catch (DataCenterException e)
      {
         // Any DataCenterException from the lookups above is reported as a failure to locate the
         // product in the stack, with the original exception kept as the cause.
         throw new DeploymentException(ErrorCode.deCannotLocateSoftwareProductInStack, new String[] { String.valueOf(productId), String.valueOf(stackId) }, e);
      }
   }

   /**
    * doIt only runs find calls on the model and sets one output variable, so undoIt has no model
    * change to reverse.
    */
   public void undoIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
   }

}
