/*
 * Holds the fields of one software stack entry in a web form bean that extends BaseForm. Each
 * field has a plain getter and setter with no checks. The int fields start at 0, except
 * expectedStateId, which starts at 1, and entryLicensePoolId, which starts at -1. The install
 * string stays null until it is set.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class SoftwareStackEntryForm extends BaseForm
{
  public static final String IBM_COPYRIGHT = "Licensed Materials - "
          + "Property of IBM\n5724-F75\n"
          + "(C) Copyright IBM Corp.  2003\n"
          + "All Rights Reserved\n"
          + "US Government Users Restricted Rights -"
          + "Use, duplication or \n"
          + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Name under which this form bean is registered and looked up.
   */
  public static final String SOFTWARE_STACK_ENTRY_FORM = "softwareStackEntryForm";

  /**
   * Marker for "no id". It has the same value that entryLicensePoolId starts with.
   */
  public static final int NULL_ID = -1;

  private int entryId = 0;
  
  private int softwareProductId = 0;

  private int softwarePatchId = 0;
  
  private int softwareStackId = 0;
  
  private int stackId = 0;
  
  private int position = 0;
  
  private int childStackId = 0;
  
  private int expectedStateId = 1; 
  
  /**
   * Starts at -1, the NULL_ID value, so a form that is never filled in carries no license pool.
   */
  private int entryLicensePoolId = -1; 
  
  /**
   * Free-text value taken as it is given. It stays null until setInstall is called.
   */
  private String install;
  public void setEntryId(int entryId) {
    this.entryId = entryId;
    }
  
  public int getEntryId() {
    return entryId;
  }
  
  public void setEntryLicensePoolId(int entryLicensePoolId) {
    this.entryLicensePoolId = entryLicensePoolId;
    }
  
  public int getEntryLicensePoolId() {
    return entryLicensePoolId;
  }
  
  public void setSoftwareProductId(int softwareProductId) {
    this.softwareProductId = softwareProductId;
    }
  
  public int getSoftwareProductId() {
    return softwareProductId;
  }
  
  public void setSoftwarePatchId(int softwarePatchId) {
    this.softwarePatchId = softwarePatchId;
    }
  
  public int getSoftwarePatchId() {
    return softwarePatchId;
  }
  
  /**
   * @param softwareStackId
   *            The softwareStackId to set.
   */
  public void setSoftwareStackId(int softwareStackId)
  {
      this.softwareStackId = softwareStackId;
  }

  /**
   * @return Returns the softwareStackId.
   */
  public int getSoftwareStackId()
  {
      return softwareStackId;
  }
  
  public void setStackId(int stackId) {
    this.stackId = stackId;
    }
  
  public int getStackId() {
    return stackId;
  }
  
  public void setPosition(int position) {
    this.position = position;
    }
  
  public int getPosition() {
    return position;
  }
  
  /**
   * The parameter is named stackId, but only childStackId is written. The stackId field is changed
   * only through setStackId.
   */
  public void setChildStackId(int stackId) {
    this.childStackId = stackId;
    }
  
  public int getChildStackId() {
    return childStackId;
  }
  
  public void setExpectedStateId(int expectedStateId) {
    this.expectedStateId = expectedStateId;
    }
  
  public int getExpectedStateId() {
    return expectedStateId;
  }  
  
  public void setInstall(String install) {
    this.install = install;
  }

  public String getInstall() {
    return install;
  }
}
