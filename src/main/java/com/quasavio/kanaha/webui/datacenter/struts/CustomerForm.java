/*
 * Form bean for a customer that exposes the name held in BaseForm, reading the inherited field
 * directly and writing through the superclass setter.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class CustomerForm extends BaseForm {
    
    public final static String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
            
    public final static String USER_FORM = "customerForm";

    public String getName() {
        return super.name;
    }
    
    public void setName(String name) {
        super.setName(name);
    }
    
}
