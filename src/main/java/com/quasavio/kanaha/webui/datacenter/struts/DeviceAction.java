/*
 * Connects device models to the BaseAction flow, with empty objectToForm and formToObject methods
 * so no form fields are copied. createObject stores a model under a placeholder name and returns
 * its new id. updateObject and deleteObject pass straight to the data center from the location's
 * context. otherOperations handles a "remove" request that detaches one device from its model by
 * clearing the device's model id and saving the device.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DatabaseConstraintSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.DeviceModel;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.RequestHelper;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class DeviceAction extends BaseAction {

	public final static String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static Logger log = Logger.getLogger(DeviceAction.class.getName());

	protected void objectToForm(Object object, BaseForm form) {
	}

	protected void formToObject(BaseForm form, Object object) {
	}

	protected Object createObject(Location parentLocation)
		throws DataCenterException {

		CommonUC dataCenter =
			parentLocation.getContext().getDataCenter();
		try {
			// Id -1 and category 0 are the starting values; the data center assigns the real id
			// that is returned.
			DeviceModel deviceModel =
				new DeviceModel(-1, getDefaultName(), 0);
			int id = dataCenter.createDeviceModel(deviceModel);
			return new Integer(id);
		} catch (DataCenterSystemException dcse) {
			throw
			    new DatabaseConstraintSystemException(
			        ErrorCode.dcmCannotAddNewSubnet);
		}
	}

	/*
	* (non-Javadoc)
	* @see com.quasavio.kanaha.webui.struts.BaseAction#updateObject(com.quasavio.kanaha.webui.Location, java.lang.Object)
	*/
	protected void updateObject(Location location, Object object)
		throws DataCenterException {

		CommonUC dataCenter = (CommonUC)
			location.getContext().getDataCenter();
		DeviceModel deviceModel = (DeviceModel)object;
		dataCenter.updateDeviceModel(deviceModel);
	}

	protected void deleteObject(Location parentLocation, int id)
		throws DataCenterException {

		CommonUC dataCenter = (CommonUC)
			parentLocation.getContext().getDataCenter();
		try {
			dataCenter.deleteDeviceModel(id);
		} catch (Exception exc) {
			UIException uiExc =
				new UIException(ErrorCode.uiUnexpectedUIError,
						exc.getMessage(), exc);
			// Every failure is logged here before it propagates, so the log entry is written even
			// when a caller handles the exception.
			log.error(uiExc.getLogString());				
			// Data center exceptions keep their declared type; anything else is rethrown as an
			// unchecked exception.
			if (exc instanceof DataCenterException) {
				throw (DataCenterException) exc;
			}
			throw (RuntimeException) exc;
		}
	}

	protected void otherOperations(HttpServletRequest request,
			Location parentLocation, BaseForm form)
		throws DataCenterException {

		CommonUC dataCenter =
			(CommonUC) parentLocation.getContext().getDataCenter();
		// The operation name may come from either a request attribute or a parameter, which lets a
		// forwarding action set it.
		String operation =
			RequestHelper.getRequestAttributeOrParam("other_operation",
					request);
		// a device is removed from its device model
		if (operation.equalsIgnoreCase("remove")) {
			// The "remove" value is the id of the device to detach, boxed for the lookup.
			DcmObject dev =
				dataCenter.findDcmObject(new Integer(
					RequestHelper.getRequestAttributeOrParam("remove",
							request)));
			// nothing to do if no such object exists
			if (dev != null) {
				// Clearing the model id unlinks the device without deleting it, and
				// updateDcmObject saves that change.
				dev.setDeviceModelId(null);
				dataCenter.updateDcmObject(dev);
			}
		}
	}

	protected String getActionName() {
		return "device";
	}

	protected String getType() {
		return DcmObjectType.DEVICE_MODEL.getName();
	}

	protected String getDefaultName() {
		return "[new device model]";
	}
}
