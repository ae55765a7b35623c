package com.quasavio.kanaha.webui.datacenter;

import com.quasavio.ejb.operatingmode.EffectiveModeProxy;
import com.quasavio.kanaha.datacentermodel.Maintainable;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaException;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.URL;

import org.apache.log4j.Logger;

/**
 * A reusable component for managing the maintenance mode of an object. Renders a link to toggle the state between
 * in/out of maintenance.
 *
 */
public class MaintenanceButton {

  /**
   * Constant necessary for copyright.
   */
  public static final String IBM_COPYRIGHT =
      "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS"
          + " Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP"
          + " Schedule Contract with IBM Corp.";

  /**
   * Used to log failures while reading the maintenance mode.
   */
  private static Logger log = Logger.getLogger(MaintenanceButton.class.getName());

  /**
   * The images for in and out of maintenance.
   */
  protected static final String[] IMAGES = new String[]{"stop", "start"};
  /**
   * The labels for the action.
   */
  protected static final String[] LABELS = new String[]{"To maintenance", "Out of maintenance"};
  /**
   * The decription for the action.
   */
  protected static final String[] DESCS = new String[]{"Bring offline and turn the maintenance mode on",
      "Remove from maintenance and bring online"};

  /**
   * The HTML is built once, in the constructor.
   */
  protected StringBuffer sb = new StringBuffer();

  /**
   * Utitlity method to determine if the resource is in maintenance.
   *
   * @param location the UI location
   * @param resource the resource to check
   * @return true if in maintenance
   */
  private static boolean isInMaintenance(Location location, Object resource) {
    try {
      // Only Maintainable resources can be in maintenance; null and other objects report false.
      return resource != null && resource instanceof Maintainable
          && (new EffectiveModeProxy()).isInMaintenanceMode(((Maintainable) resource).getId());
    } catch (Exception e) {
      // Failures are logged and treated as not in maintenance, so the button then offers "To
      // maintenance".
      KanahaException ke = (e instanceof KanahaException) ? ((KanahaException) e) :
          new UIException(ErrorCode.uiErrorInvokingEJB, e);
      log.error(ke.getLogString());
    }
    return false;
  }

  /**
   * Creates the maintenance toggle link.
   *
   * @param location the UI location
   * @param resource the resource to render
   * @param showLabel whether the text label should be displayed?
   */
  public MaintenanceButton(Location location, Object resource, boolean showLabel) {
    this(location, resource, showLabel, isInMaintenance(location, resource));
  }

  /**
   * Creates the maintenance toggle link.
   *
   * @param location the UI location
   * @param resource the resource to render
   * @param showLabel whether the text label should be displayed?
   * @param inMaintenance whether the resource is already in maintenance
   */
  public MaintenanceButton(Location location, Object resource, boolean showLabel, boolean inMaintenance) {
    // For example, a resource in maintenance gives index 1: the "start" icon and the "Out of
    // maintenance" label.
    int status = inMaintenance ? 1 : 0;
    // The maintenance parameter carries the requested state, which is the opposite of the current
    // one.
    URL url = location.getActionURL("maintenance", resource).add("maintenance", String.valueOf(!inMaintenance));
    sb.append("<A HREF=\"").append(url).append("\" TITLE=\"").append(DESCS[status]).append("\">");
    sb.append(location.getIcon(IMAGES[status], DESCS[status]));
    if (showLabel) {
      sb.append(LABELS[status]);
    }
    sb.append("</A>");
  }

  /**
   * Creates the maintenance toggle link.
   *
   * @param location the UI location
   * @param resource the resource to render
   */
  public MaintenanceButton(Location location, Object resource) {
    // The label is hidden and the current state is looked up through isInMaintenance.
    this(location, resource, false);
  }

  /**
   * Returns the HTML of this link.
   *
   * @return the HTML string
   */
  public String toString() {
    // Returns the same HTML on every call, because the buffer is only appended to in the
    // constructor.
    return sb.toString();
  }

}
