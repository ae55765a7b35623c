package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Form for a software stack. deviceDriverId and bootServerId start at NULL_ID (-1), categoryId at
 * 0 and imageStack at false.
 */
public class SoftwareStackForm extends BaseForm
{
  public static final String IBM_COPYRIGHT = "Licensed Materials - "
          + "Property of IBM\n5724-F75\n"
          + "(C) Copyright IBM Corp.  2003\n"
          + "All Rights Reserved\n"
          + "US Government Users Restricted Rights -"
          + "Use, duplication or \n"
          + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public static final String SOFTWARE_STACK_FORM = "softwareStackForm";
  /**
   * Initial value of deviceDriverId and bootServerId.
   */
  public static final int NULL_ID = -1;

  private int categoryId;
  
  private boolean imageStack;
  
  private int deviceDriverId = NULL_ID;
  
  private int bootServerId = NULL_ID;
  
  private String imageHost;
  
  private String imagePath;
  
  private String description;

  /**
   * Boolean property, so the JavaBeans read method is isImageStack. Property access by the name
   * imageStack depends on this setter and getter pair.
   */
  public void setImageStack(boolean imageStack) {
      this.imageStack = imageStack;
  }
  
  public boolean isImageStack() {
      return imageStack;
  }
  
  /**
   * @param categoryId
   *            The categoryId to set.
   */
  public void setCategoryId(int categoryId)
  {
      this.categoryId = categoryId;
  }

  /**
   * @return Returns the categoryId.
   */
  public int getCategoryId()
  {
      return categoryId;
  }
  
  /**
   * @param bootServerId
   *            The bootServerId to set.
   */
  public void setBootServerId(int bootServerId)
  {
      this.bootServerId = bootServerId;
  }

  /**
   * @return Returns the bootServerId.
   */
  public int getBootServerId()
  {
      return bootServerId;
  }

  /**
   * @param deviceDriverId
   *            The deviceDriverId to set.
   */
  public void setDeviceDriverId(int deviceDriverId)
  {
      this.deviceDriverId = deviceDriverId;
  }

  /**
   * @return Returns the deviceDriverId.
   */
  public int getDeviceDriverId()
  {
      return deviceDriverId;
  }

  
  /**
   * @param imageHost
   *            The imageHost to set.
   */
  public void setImageHost(String imageHost)
  {
      this.imageHost = imageHost;
  }

  /**
   * @return Returns the imageHost.
   */
  public String getImageHost()
  {
      return imageHost;
  }

  /**
   * @param imagePath
   *            The imagePath to set.
   */
  public void setImagePath(String imagePath)
  {
      this.imagePath = imagePath;
  }

  /**
   * @return Returns the imagePath.
   */
  public String getImagePath()
  {
      return imagePath;
  }
  
  
  /**
   * @param description
   *            The description to set.
   */
  public void setDescription(String description)
  {
      this.description = description;
  }

  /**
   * @return Returns the description.
   */
  public String getDescription()
  {
      return description;
  }

}
