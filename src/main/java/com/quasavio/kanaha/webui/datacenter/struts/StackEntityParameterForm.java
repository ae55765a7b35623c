/*
 * Form bean that adds a parameter value and an owning entry id to BaseForm.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class StackEntityParameterForm extends BaseForm {
  public static final String IBM_COPYRIGHT = "Licensed Materials - "
            + "Property of IBM\n5724-F75\n" + "(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n" + "US Government Users Restricted Rights -"
            + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public static final String STACK_ENTITY_PARAMETER_FORM = "stackEntityParameterForm";

  private String value = null;
  
  /**
   * -1 until set. StackEntityParameterAction treats any value of 0 or less as unset and then uses
   * the location object's id.
   */
  private int entryId = -1;

  public String getValue() {
    return this.value;
  }

  public void setValue(String value) {
    this.value = value;
  }
  
  public int getEntryId(){
    return this.entryId;
  }
  
  public void setEntryId(int entryId){
    this.entryId = entryId;
  }
}
