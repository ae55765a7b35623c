/*
 * Form bean for editing one request type: it adds a description and the EJB interaction proxy and
 * method to what BaseForm holds; RequestTypeAction fills it from a RequestDomain and reads it
 * back, using the inherited BaseForm accessors for name and id.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class RequestTypeForm extends BaseForm {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" + "(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n" + "US Government Users Restricted Rights -" + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    public static final String REQUEST_TYPE_FORM = "RequestTypeForm";
    /**
     * Constant whose value is null.
     */
    public static final String NULL_ID = null;

    /**
     * The three fields start null and are stored exactly as given, with no checks.
     */
    protected String description = null;

    protected String ejbInteractionProxy = null;

    protected String ejbInteractionMethod = null;

    public String getDescription() {
        return description;
    }

    public String getEjbInteractionProxy() {
        return ejbInteractionProxy;
    }

    public String getEjbInteractionMethod() {
        return ejbInteractionMethod;
    }

    public void setDescription(String string) {
        description = string;
    }

    public void setEjbInteractionProxy(String string) {
        ejbInteractionProxy = string;
    }

    public void setEjbInteractionMethod(String string) {
        ejbInteractionMethod = string;
    }

}
