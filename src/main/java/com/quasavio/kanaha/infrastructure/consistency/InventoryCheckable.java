package com.quasavio.kanaha.infrastructure.consistency;

import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Interface to provide for specific checking inventory objects on Kanaha
 */
public interface InventoryCheckable {
   
   /**
    * Interface fields are implicitly public static final, so every implementing class inherits
    * this constant. An implementor that declares its own IBM_COPYRIGHT field hides this one. The
    * text matches ConsistencyParameter.IBM_COPYRIGHT character for character, including the split
    * around "Rights -Use", so an edit to one must be repeated in the other to keep them identical.
    */
   String IBM_COPYRIGHT = 
      "Licensed Materials - Property of Acme Ltd\n" +
      "5724-F75\n" +
      "(C) Copyright Acme Ltd  2003\n" +
      "All Rights Reserved\n" +
      "US Government Users Restricted Rights -" +
         "Use, duplication or \n" +
      "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd";

   /**
    * Validate if a specific inventory is configured by a given application.
    */
   public boolean checkApplicationConfigured(int application_id,
         boolean managed) throws KanahaApplicationException;

   /**
    * Validate if a specific cluster is configured by a given application.
    */
   public boolean checkClusterConfigured(int application_id, boolean managed)
         throws KanahaApplicationException;

   /**
    * Validate if a specific server is configured by a given application.
    */
   public boolean checkServerConfigured(int application_id, boolean managed)
         throws KanahaApplicationException;

   /**
    * Validate if a specific load balancer is configured by a given application.
    */
   public boolean checkLoadBalancerConfigured(int application_id,
         boolean managed) throws KanahaApplicationException;

   /**
    * Validate if a specific switch is configured by a given application.
    */
   public boolean checkSwitchConfigured(int application_id, boolean managed)
         throws KanahaApplicationException;

   /**
    * Get the value of a checkable property.
    * 
    * @param property_name name of the property, e.g. ConsistencyParameter.CHECK_TOTAL_APPS
    */
   public String getCheckableProperty(String property_name)
         throws KanahaApplicationException;
}
