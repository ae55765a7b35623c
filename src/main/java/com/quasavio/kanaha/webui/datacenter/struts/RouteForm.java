package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Form state for one route of a network interface, filled by RouteAction.editRoute and read by
 * insert and update.
 */
public class RouteForm extends BaseForm {
   public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   public static final String ROUTE_FORM = "routeForm";

   protected int interfaceId;

   /**
    * -1 means "no subnet". RouteAction maps it to and from a null subnet id.
    */
   protected int subnetId;

   /**
    * Null or empty means "no gateway". RouteAction stores both as null.
    */
   protected String gateway;
   
   /**
    * @return Returns the interfaceId.
    */
   public int getInterfaceId() {
      return interfaceId;
   }

   /**
    * @param interfaceId
    *           The interfaceId to set.
    */
   public void setInterfaceId(int interfaceId) {
      this.interfaceId = interfaceId;
   }

   /**
    * @return Returns the subnetId.
    */
   public int getSubnetId() {
      return subnetId;
   }

   /**
    * @param subnetId
    *           The subnetId to set.
    */
   public void setSubnetId(int subnetId) {
      this.subnetId = subnetId;
   }

   /**
    * @return Returns the gateway.
    */
   public String getGateway() {
      return gateway;
   }

   /**
    * @param gateway
    *           The gateway to set.
    */
   public void setGateway(String gateway) {
      this.gateway = gateway;
   }
}
