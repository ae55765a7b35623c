/*
 * Fetches one property value of a data center model object, scoped by a component ID, and stores
 * it in the Property Value variable. doIt reads the object ID, component ID and property name. If
 * the object ID equals DcmObjectId.KANAHA, the property is queried directly. Any other ID is first
 * resolved with findDcmObject, and the query then uses that object's ID. If no object is found,
 * the value stays null and is still written out.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * Gets the value of the specified property of the specified DCM Object
 */
public class GetProperty extends BaseDcmDriver
{
   public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
                                       + "5724-F75\n" //$NON-NLS-1$
                                       + "(C) Copyright Example Corp.  2003\n" //$NON-NLS-1$
                                       + "All Rights Reserved\n" //$NON-NLS-1$
                                       + "US Government Users Restricted Rights -" //$NON-NLS-1$
                                       + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

   /**
    * The first three names are inputs, and Property Value receives the result.
    */
   public static final String DCM_OBJECT_ID_PROPNAME = "DCM Object ID";
   public static final String COMPONENT_ID_PROPNAME = "Component Id";
   public static final String PROPERTY_NAME_PROPNAME = "Property Name";
   public static final String PROPERTY_VALUE_PROPNAME = "Property Value";

   /**
    * Passed as the default argument of both getProperty calls below.
    */
   private static final String DEFAULT_VALUE_NULL = null;

   /**
    * Create a new instance of GetProperty.
    */
   public GetProperty() throws DeploymentException
   {
      super();
   }


   public void doIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
      int dcmObjectId = stringToInt(runtimeParameters.getVariableNewValue( DCM_OBJECT_ID_PROPNAME ));
      int componentId = stringToInt(runtimeParameters.getVariableNewValue( COMPONENT_ID_PROPNAME ));
      String propertyName = runtimeParameters.getVariableNewValue( PROPERTY_NAME_PROPNAME );

      String propertyValue = null;

      DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();

      // The KANAHA ID skips findDcmObject and passes the constant itself to getProperty.
      if (dcmObjectId == DcmObjectId.KANAHA.getId())
      {
         propertyValue = ((CommonUC)deUC).getProperty(DcmObjectId.KANAHA, componentId, propertyName, DEFAULT_VALUE_NULL);
      }
      else
      {
         // If this lookup returns null, no property query is made and propertyValue stays null.
         DcmObject dcmObject = ((CommonUC)deUC).findDcmObject(dcmObjectId);
         if (dcmObject != null)
         {
            propertyValue = ((CommonUC)deUC).getProperty(dcmObject.getObjectId(), componentId, propertyName, DEFAULT_VALUE_NULL);
         }
      }

      // Reached on both branches, including when the object was not found, so the variable may be
      // set to null.
      runtimeParameters.setVariableNewValue( PROPERTY_VALUE_PROPNAME, propertyValue );
   }


   /**
    * Left empty because doIt only reads a property.
    */
   public void undoIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
   }

}
