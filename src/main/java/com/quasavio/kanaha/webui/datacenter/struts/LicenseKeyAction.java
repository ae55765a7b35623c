/*
 * Supplies the license-key steps of a generic base action: copying between a LicenseKey and its
 * form, and creating, updating and deleting keys through the data center's UserInterfaceUC.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.LicenseKey;
import com.quasavio.kanaha.datacentermodel.LicensePool;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import org.apache.log4j.Logger;

public class LicenseKeyAction extends BaseAction  {
	public static final String IBM_COPYRIGHT= 
		"Licensed Materials - Property of Example Corp\n5724-F75\n" +
		"(C) Copyright Example Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger log = Logger.getLogger(LicenseKeyAction.class.getName());

	protected void objectToForm(Object obj, BaseForm baseForm) {
		LicenseKey licenseKey=(LicenseKey )obj;
		LicenseKeyForm licenseKeyForm=(LicenseKeyForm)baseForm;
		licenseKeyForm.setId(licenseKey.getId());
		licenseKeyForm.setName(licenseKey.getName());
		licenseKeyForm.setLicensePoolId(licenseKey.getLicensePoolId());
	}


	/**
	 * Copies only id and name back, so the pool id shown in the form is never written to the key
	 * here.
	 */
	protected void formToObject(BaseForm baseForm, Object obj) {
		LicenseKey licenseKey=(LicenseKey)obj;
		LicenseKeyForm licenseKeyForm=(LicenseKeyForm)baseForm;
		licenseKey.setId(licenseKeyForm.getId());
		licenseKey.setName(licenseKeyForm.getName());
	}



	/**
	 * When the location's parent object is a LicensePool, the new key is placed in that pool;
	 * otherwise no pool is set. The id the store returns is boxed as an Integer.
	 */
	protected Object createObject(Location location) throws DataCenterException {
		UserInterfaceUC uc=(UserInterfaceUC)location.getContext().getDataCenter();
		LicenseKey licenseKey = new LicenseKey(LicenseKeyForm.NULL_ID, null, "new Key");
		Object parentObj = location.getParentObject();
		if(parentObj instanceof LicensePool){
			licenseKey.setLicensePoolId(((LicensePool)parentObj).getIntegerId());
		}

		return new Integer(uc.createLicenseKey(licenseKey));
	}

	protected void updateObject(Location location, Object obj) throws DataCenterException {
		UserInterfaceUC uc=(UserInterfaceUC)location.getContext().getDataCenter();
 		LicenseKey licenseKey=(LicenseKey ) obj;
 		uc.updateLicenseKey(licenseKey);
 	}


	/**
	 * Any exception from the delete is wrapped in a UIException with uiUnexpectedUIError and
	 * logged, not rethrown. The caller therefore returns normally even when the key was not
	 * deleted.
	 */
	protected void deleteObject(Location location, int dcmObjectId) throws DataCenterException {
		try{
			UserInterfaceUC uc=(UserInterfaceUC)location.getContext().getDataCenter();
			uc.deleteLicenseKey(dcmObjectId);
		}catch (Exception ex){
			UIException exception=new UIException(ErrorCode.uiUnexpectedUIError, ex.getMessage(), ex);
			log.error(exception.getLogString());
		}
	}

	protected String getType() {
		return DcmObjectType.LICENSE_KEY.getName();
	}

	protected String getDefaultName() {
		return "[new LICENSE_KEY]";
	}

}
