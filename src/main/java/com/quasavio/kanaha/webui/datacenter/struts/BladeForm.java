package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Manages the interaction between the blade admin server action & the blade actionform
 *
 */
public class BladeForm extends BaseForm {

	/**
	 * Declares no fields. The name that BladeAction reads and writes is inherited from BaseForm.
	 */
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of ExampleSoft\n"
			+ "5724-F75\n"
			+ "(C) Copyright ExampleSoft Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Corp.";

	/** Form name */
	public static final String BLADE_FORM = "bladeForm";

}
