/*
 * Plain form bean for a workflow's editable attributes: a description, an approval flag, the id of
 * the request domain that triggers it, and a category id. New instances start with null, false,
 * null and -1, and nothing here validates or converts the values.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Used to get the FormData of the Workflow Resource.
 */
public class WorkflowForm extends BaseForm {

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme\n"
            + "5724-F75\n"
            + "(C) Copyright Acme Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    
    public static final String WORKFLOW_FORM = "WorkflowForm";
        
    protected String description = null;
    protected boolean approved = false;
    /**
     * NULL_ID is declared further down, but it is static, so it is set when the class is
     * initialized, before any instance field initializer reads it; the field therefore starts as
     * null.
     */
    protected String triggeredByRequestDomainId = NULL_ID;
    /**
     * Starts at -1 until a category id is set through setCategoryId.
     */
    protected int categoryId = -1;
    
    public static final String NULL_ID = null;
    
    public String getDescription() {
        return description;
    }
    
    public boolean isApproved() {
        return approved;
    }
    
    public String getTriggeredByRequestDomainId () {
        return triggeredByRequestDomainId;
    }
    
    public int getCategoryId () {
        return categoryId;
    }

    
    public void setDescription (String desc) {
        this.description = desc;
    }
    
    
    public void setApproved (boolean approved) {
        this.approved = approved;
    }
    
    
    public void setTriggeredByRequestDomainId (String requestDomainId) {
        this.triggeredByRequestDomainId = requestDomainId;
    }
    
    
    public void setCategoryId (int categoryId ) {
        this.categoryId = categoryId;
    }
}
