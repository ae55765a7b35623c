package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**

*  <pre>
*  --------------------------------------------------------------------------------
*  ServerForm holds the server data for the edit and view pages
*  @see         BaseForm
*  @see         ActionForm
* --------------------------------------------------------------------------------
* </pre>
*/

public class ServerForm extends BaseForm {
  public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n" +
      "(C) Copyright Example Corp.  2003\nAll Rights Reserved\n" +
      "US Government Users Restricted Rights -Use, duplication or \n" +
      "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  public static final String SERVER_FORM = "serverForm";

  /**
   * The encoding is "0" for no owner, "c" plus the id for a cluster, or "p" plus the id for a
   * spare pool. ServerAction reads the first character as the type.
   */
  protected String ownerId = null;

  protected int osTypeId = 0;

  protected int tcpPort = 0;

  private Integer bladeAdminId = null;

  private String bladeSlot = null;

  public String getOwnerId() {
    return ownerId;
  }

  public int getOsTypeId() {
    return osTypeId;
  }

  public int getTcpPort() {
    return tcpPort;
  }

  /**
   * @return Returns the bladeAdminId.
   */
  public Integer getBladeAdminId() {
    return bladeAdminId;
  }

  /**
   * @return Returns the bladeSlot.
   */
  public String getBladeSlot() {
      // A null slot becomes "" and the field itself is overwritten, so the view never receives
      // null.
      if (bladeSlot == null)
          bladeSlot = "";
    return bladeSlot;
  }

  /**
   * @param ownerId The ownerId to set.
   */
  public void setOwnerId(String ownerId) {
    this.ownerId = ownerId;
  }

  /**
   * @param osTypeId
   *            The osTypeId to set.
   */
  public void setOsTypeId(int osTypeId) {
    this.osTypeId = osTypeId;
  }


  /**
   * @param tcpPort
   *            The tcpPort to set.
   */
  public void setTcpPort(int tcpPort) {
    this.tcpPort = tcpPort;
  }

  /**
   * @param admin
   *            The bladeAdminId to set.
   */
  public void setBladeAdminId(Integer admin) {
    this.bladeAdminId = admin;
  }

  /**
   * @param slot The bladeSlot to set.
   */
  public void setBladeSlot(String slot) {
    this.bladeSlot = slot;
  }

}
