package com.quasavio.kanaha.tcdrivermanager;

import java.util.Properties;

/**
 * Gathers the input parameters needed to invoke a workflow.
 */

public class WorkflowInvocation {
    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme Software\n" +
        "5724-F75\n" +
        "(C) Copyright Acme Software  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" + 
        "Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule " +
        "Contract with Acme Software.";

    
    private String name;
    private Properties params;

    /**
     * Use a WorkflowInvocation to gather a set of parameters to pass when 
     * invoking a workflow.
     * @param name name of the workflow to invoke
     * @param params parameter set to pass to the workflow
     */
    public WorkflowInvocation(String name, Properties params) {
        this.name = name;
        // The Properties instance is stored as given, not copied. Later changes by the caller show
        // through getParams, and null is accepted.
        this.params = params;
    }
    
    
    public String getName() {
        return name;
    }
 
    public Properties getParams() {
        return params;
    }
}
