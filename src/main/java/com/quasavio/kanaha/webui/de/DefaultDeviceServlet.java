/*
 * Sets or clears the device model of one data center object and sends the browser back to the page
 * it came from. objectId and deviceId are read from request attributes or parameters. The object
 * is looked up in the data center reached through the request's Location and then saved. A data
 * center error is logged and posted to the Location as a message, and the redirect still happens.
 * POST is handled the same as GET.
 */
package com.quasavio.kanaha.webui.de;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.RequestHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class DefaultDeviceServlet extends HttpServlet {
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    private static Logger log = Logger.getLogger(DefaultDeviceServlet.class.getName());

    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        Location location = (Location) request.getAttribute(Location.LOCATION);
        CommonUC dc = location.getContext().getDataCenter();
        int objectId = RequestHelper.getIntAttributeOrParam("objectId", request);
        int deviceId = RequestHelper.getIntAttributeOrParam("deviceId", request);
        try {
            DcmObject object = dc.findDcmObject(objectId);
            // A negative deviceId clears the model by storing null; for example -1 removes it,
            // while 0 or more sets it.
            object.setDeviceModelId(deviceId >= 0 ? new Integer(deviceId) : null);
            dc.updateDcmObject(object);
        } catch (DataCenterException e) {
            log.error(e.getMessage());
            location.postErrorMessage(e.getMessage());
        }
        response.sendRedirect(request.getHeader("referer"));
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        doGet(request, response);
    }
}
