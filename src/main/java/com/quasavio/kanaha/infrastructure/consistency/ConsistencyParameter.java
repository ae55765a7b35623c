/*
 * Holds static string constants for the consistency package; every member is static, so no
 * instance is needed to read them.
 */
package com.quasavio.kanaha.infrastructure.consistency;

public class ConsistencyParameter
{

   public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5724-F75\n(C) Copyright Acme Ltd  2003\nAll Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd";

   /**
    * Property name given as the example argument to getCheckableProperty in the inventory check
    * interface.
    */
   public static final String CHECK_TOTAL_APPS    = "TotalApplications";

}
