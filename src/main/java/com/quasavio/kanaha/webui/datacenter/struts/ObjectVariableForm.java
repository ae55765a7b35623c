/*
 * Form bean for one object variable: a component id and a value, while the variable's name comes
 * from BaseForm's getName, which ObjectVariableAction reads. componentId starts at 0 and value at
 * null, and an empty value is stored as null on save.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class ObjectVariableForm extends BaseForm{

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

	public static final String OBJECT_VARIABLE_FORM = "objectVariableForm";

	protected int componentId = 0;
	protected String value = null;

	public int getComponentId(){
		return componentId;
	}

	public String getValue(){
		return value;
	}

	public void setComponentId(int componentId){
		this.componentId=componentId;
	}

	public void setValue(String value){
		this.value=value;
	}
}
