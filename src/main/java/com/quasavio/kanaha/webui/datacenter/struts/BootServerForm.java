package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/** This class represents the form object for Boot server entity.
 * This class is used to map the web form data with the boot server entitiy of the DataCenter Model for the 
 * operations like view, edit, add and update.   
 */
public class BootServerForm extends BaseForm {
	public static final String IBM_COPYRIGHT = 
			"Licensed Materials - Property of ExampleSoft\n" +
			"5724-F75\n" +
			"(C) Copyright ExampleSoft Corp.  2003\n" +
			"All Rights Reserved\n" +
			"US Government Users Restricted Rights -Use, duplication or \n" +
			"disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Corp.";

	/**
	 * Form bean name. The name field itself is inherited from BaseForm, since this class declares
	 * none.
	 */
	public static final String BOOT_SERVER_FORM = "bootServerForm";
}
