/*
 * Looks up a user-credentials record by numeric ID and exposes its type ID and search key as
 * runtime variables. doIt uses a CredentialsManagerProxy rather than the DeploymentEngineUC path
 * the sibling lookups take. A null result and an ObjectNotFoundException both surface as a
 * DeploymentException. undoIt reverses nothing.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Obtains user credentials given a unique user credentials ID
 */
public class FindUserCredentials extends BaseDcmDriver
{
   public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
                                       + "5724-F75\n" //$NON-NLS-1$
                                       + "(C) Copyright Example Corp.  2003\n" //$NON-NLS-1$
                                       + "All Rights Reserved\n" //$NON-NLS-1$
                                       + "US Government Users Restricted Rights -" //$NON-NLS-1$
                                       + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

   /**
    * User Credentials ID is the input. Credentials Type and Search Key are outputs.
    */
   public static final String USER_CREDENTIALS_ID_PROPNAME = "User Credentials ID";
   public static final String CREDENTIALS_TYPE_PROPNAME = "Credentials Type";
   public static final String SEARCH_KEY_PROPNAME = "Search Key";

   public FindUserCredentials() throws DeploymentException
   {
      super();
   }

   public void doIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
      int credentialsId = stringToInt(runtimeParameters.getVariableNewValue( USER_CREDENTIALS_ID_PROPNAME ));

      // A new proxy is created on each call, and no instance is kept in a field.
      CredentialsManagerProxy credentialsManager = new CredentialsManagerProxy();

      try
      {
         UserCredentials userCred = credentialsManager.findUserCredentialsById( credentialsId );
         if (userCred == null)
         {
            // A missing record is reported with the ID as text in the error, so ID 42 gives "42".
            throw new DeploymentException(ErrorCode.deCannotFindUserCredentials, String.valueOf( credentialsId ));
         }
   
         // String.valueOf stores the type ID as its decimal text.
         runtimeParameters.setVariableNewValue( CREDENTIALS_TYPE_PROPNAME, String.valueOf(userCred.getCredentialsTypeId()) );
         runtimeParameters.setVariableNewValue( SEARCH_KEY_PROPNAME, userCred.getSearchKey() );
      }
      catch (ObjectNotFoundException e)
      {
         // The not-found exception is wrapped as the cause, without the
         // deCannotFindUserCredentials code used for the null case above.
         throw new DeploymentException(e); 
      }
   }


   /**
    * doIt only reads credentials and sets variables, so nothing is undone here.
    */
   public void undoIt( ParameterStack runtimeParameters ) throws DeploymentException
   {
   }

}
