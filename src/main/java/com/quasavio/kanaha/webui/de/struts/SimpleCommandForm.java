/*
 * Struts form bean that holds a simple command's editable fields between requests.
 * SimpleCommandAction fills it from the command in objectToForm and reads it back in formToObject
 * and saveData.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class SimpleCommandForm extends BaseForm {
        public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
        /** Identifier of this form */
        public static final String SIMPLE_COMMAND_FORM = "SimpleCommandForm"; //$NON-NLS-1$
    /** the name of user that caused the change of this object (the author) */
    protected String userName = null;
        /** description of the Command */
        protected String description = null;
        /** is approved */
        protected boolean approved = false;

        /** driver name */
        protected String driver = null;

        /** driver id */
        protected String driverId = null;

		/**
		 * -1 means no category is selected. saveData links a category only for an id above zero,
		 * and removes every link that does not match this id.
		 */
		protected int categoryId = -1;

    public String getUserName() {
            return this.userName;
    }

    public String getDescription() {
            return this.description;
    }

    public boolean isApproved() {
            return this.approved;
    }

    /**
     * Holds the command's driver type id as text; it is copied to and from SimpleCommand
     * unchanged.
     */
    public String getDriverId() {
            return this.driverId;
    }

	public int getCategoryId() {
		return this.categoryId;
	}

    /**
     * Filled by saveData from the logged-in user and written to the command as its update user.
     */
    public void setUserName(String name) {
            userName = name;
    }

    public void setDescription(String desc) {
            this.description = desc;
    }

    public void setApproved(boolean apvd) {
            this.approved = apvd;
    }

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
}
