/*
 * Form bean that carries the boot server name between BootServerHandlerAction's edit, insert and
 * update steps, on top of what BaseForm holds.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class BootServerHandlerForm extends BaseForm {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of ExampleSoft\n" +
        "5724-F75\n" +
        "(C) Copyright ExampleSoft Inc.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Inc.";
    
    public static final String BOOT_SERVER_HANDLER_FORM = "bootServerHandlerForm";
    /**
     * Same -1 value that BootServerHandlerAction.insert passes literally as the id of a boot
     * server not yet stored.
     */
    public static final int NULL_ID = -1;
    
    /**
     * Stays null until edit copies a name in or the name is set from the request.
     */
    protected String bootServerName = null;
    

    public String getBootServerName() {
        return bootServerName;
    }

    public void setBootServerName(String bootServerName) {
        this.bootServerName = bootServerName;
    }
}
