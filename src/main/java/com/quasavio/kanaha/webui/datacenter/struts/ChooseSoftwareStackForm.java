/*
 * Form bean holding the id of the software stack chosen for an object, which
 * ChooseSoftwareStackAction both fills and reads.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * The Class ChooseSoftwareStackForm.
 */
public class ChooseSoftwareStackForm extends BaseForm {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of ExampleSoft\n" +
        "5724-F75\n" +
        "(C) Copyright ExampleSoft Inc.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Inc.";
    
    public static final String CHOOSE_SOFTWARE_STACK_FORM = "chooseSoftwareStackForm";
    

    /**
     * -1 stands for no stack: the action shows it when nothing is assigned, and deletes or skips
     * the assignment when -1 is submitted.
     */
    private int stackId = -1;
    
    public void setStackId(int si) {
    	stackId = si;
    }
    
    public int getStackId() {
    	return stackId;
    }
    

}
