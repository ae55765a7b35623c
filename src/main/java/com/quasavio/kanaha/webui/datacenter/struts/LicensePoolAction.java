/*
 * Maps license pools between the data-center model and LicensePoolForm, and creates, updates and
 * deletes them through the data center taken from the request location. objectToForm splits each
 * stored date into year, month and day strings. formToObject rebuilds Timestamps from those parts,
 * with the from date at the start of its day and the to date at its end. Saving runs the base save
 * first, then adds the number of keys requested on the form to the saved pool.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.LicenseKey;
import com.quasavio.kanaha.datacentermodel.LicensePool;
import com.quasavio.kanaha.datacentermodel.LicenseType;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;

public class LicensePoolAction extends com.quasavio.kanaha.webui.struts.BaseAction {
	public static final String IBM_COPYRIGHT = 
	"Licensed Materials - Property of IBM\n" +
	"5724-F75\n" +
	"(C) Copyright IBM Corp.  2003\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights " +
	"-Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp.";

	private static Logger log = Logger.getLogger(com.quasavio.kanaha.webui.datacenter.struts.LicensePoolAction
			.class.getName());

	/**
	 * Appended to a yyyy-MM-dd string so Timestamp.valueOf gets its full date-time format. The
	 * from date starts at midnight and the to date ends at the last second, so a range of
	 * 2003-07-01 to 2003-07-15 covers all of 15 July.
	 */
	final String DEFAULT_FROM_HOUR=" 00:00:00";
	final String DEFAULT_TO_HOUR=" 23:59:59";

	
	protected void objectToForm(Object object, com.quasavio.kanaha.webui.struts.BaseForm form) {
		DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		LicensePool pool = (LicensePool)object;
		com.quasavio.kanaha.webui.datacenter.struts.LicensePoolForm licensePoolForm=(com.quasavio.kanaha.webui.datacenter.struts.LicensePoolForm)form;
		licensePoolForm.setId(pool.getId());
		licensePoolForm.setName(pool.getName());
		licensePoolForm.setOwner(pool.getOwner());
		if (pool.getFromDate()!=null) {
			// The fixed yyyy-MM-dd layout lets fixed offsets split the text: "2003-07-15" gives
			// year "2003", month "07" and day "15". A null date clears all three parts.
			String formattedDate = dateFormatter.format(pool.getFromDate());
			licensePoolForm.setFromDateYear(formattedDate.substring(0,4));
			licensePoolForm.setFromDateMonth(formattedDate.substring(5,7));
			licensePoolForm.setFromDateDay(formattedDate.substring(8));
		} else {
			licensePoolForm.setFromDateYear(null);
			licensePoolForm.setFromDateMonth(null);
			licensePoolForm.setFromDateDay(null);
		}
		if (pool.getToDate()!=null) {
			String formattedDate = dateFormatter.format(pool.getToDate());
			licensePoolForm.setToDateYear(formattedDate.substring(0,4));
			licensePoolForm.setToDateMonth(formattedDate.substring(5,7));
			licensePoolForm.setToDateDay(formattedDate.substring(8));
		} else {
			licensePoolForm.setToDateYear(null);
			licensePoolForm.setToDateMonth(null);
			licensePoolForm.setToDateDay(null);
		}
		licensePoolForm.setUnlimited(pool.isUnlimited());
		licensePoolForm.setLicenseType(pool.getLicenseType());
		// A null product id leaves the form's current value in place.
		if (pool.getSoftwareProductId()!=null) licensePoolForm.setSoftwareProductId(pool.getSoftwareProductId().intValue());
	}

	protected void formToObject(com.quasavio.kanaha.webui.struts.BaseForm form, Object object) {
		LicensePool pool = (LicensePool)object;
		com.quasavio.kanaha.webui.datacenter.struts.LicensePoolForm licensePoolForm=(com.quasavio.kanaha.webui.datacenter.struts.LicensePoolForm)form;
		pool.setName(licensePoolForm.getName());
		pool.setOwner(licensePoolForm.getOwner());
		// A positive id is stored and -1 clears the product. Zero or any other negative value
		// leaves the pool's product unchanged.
		if (licensePoolForm.getSoftwareProductId()>0) pool.setSoftwareProductId(new Integer(licensePoolForm.getSoftwareProductId())); else
			if (licensePoolForm.getSoftwareProductId()==-1) pool.setSoftwareProductId(null);
		
		// The from date is set only when all three parts are present; any missing part clears it.
		if ((licensePoolForm.getFromDateYear()!=null)&&(licensePoolForm.getFromDateMonth()!=null)&&(licensePoolForm.getFromDateDay()!=null)){
			String formattedDate = new StringBuffer()
			  .append(licensePoolForm.getFromDateYear())
			  .append('-').append(licensePoolForm.getFromDateMonth())
			  .append('-').append(licensePoolForm.getFromDateDay())
			  .toString();				  
			pool.setFromDate(Timestamp.valueOf(formattedDate+DEFAULT_FROM_HOUR));
		} else {
			pool.setFromDate(null);
		}
		pool.setUnlimited(licensePoolForm.isUnlimited());
		// An unlimited pool gets no end date. Otherwise the three to-date parts must form a valid
		// date, or Timestamp.valueOf throws IllegalArgumentException; a null part becomes the text
		// "null".
		if (licensePoolForm.isUnlimited()) {
			pool.setToDate(null);
		} else {
			String formattedDate = new StringBuffer()
			  .append(licensePoolForm.getToDateYear())
			  .append('-').append(licensePoolForm.getToDateMonth())
			  .append('-').append(licensePoolForm.getToDateDay())
			  .toString();				  
			pool.setToDate(Timestamp.valueOf(formattedDate+DEFAULT_TO_HOUR));
		}
		// The license type is always set to type B and licence-at-install to true, whatever the
		// form's licenseType holds.
		pool.setLicenseType(LicenseType.B.getId());
		pool.setLicenseAtInstall(true);
	}

	protected Object createObject(Location location)
			throws DataCenterException {
		UserInterfaceUC uc = location.getContext().getDataCenter();
		// The pool is built with id -1 and a placeholder name; the returned Integer is the id
		// assigned by createLicensePool.
		LicensePool licensePool = new LicensePool(-1,null,"[new License Pool]",LicenseType.B.getId());
		licensePool.setLicenseAtInstall(true);
		return new Integer(uc.createLicensePool(licensePool));
	}

	protected void updateObject(Location location, Object object)
		throws DataCenterException {
		location.getContext().getDataCenter()
			.updateLicensePool((LicensePool)object);
	}

	protected void deleteObject(Location location, int objectId)
			throws DataCenterException {
		// Any exception from the delete, checked or not, is logged as an unexpected UI error and
		// not rethrown, so none reaches the caller.
		try {
			location.getContext().getDataCenter().deleteLicensePool(objectId);
		} catch (Exception e) {
			UIException exception = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
			log.error(exception.getLogString());
		}
	}
	
	protected void saveData(Location location, BaseForm form) throws DataCenterException {
		com.quasavio.kanaha.webui.datacenter.struts.LicensePoolForm licensePoolForm = (com.quasavio.kanaha.webui.datacenter.struts.LicensePoolForm)form;
		super.saveData(location, form);
		// Keys are added only after the base save, and the pool read from the location supplies
		// the id each key joins. A keysNumber of 0 or less adds none; 3 adds three keys, each
		// named "key".
		LicensePool licensePool = (LicensePool)location.getObject();
		int keysNumber=licensePoolForm.getKeysNumber();
		UserInterfaceUC uc = location.getContext().getDataCenter();
		for (int i=0; i<keysNumber; i++) {
			LicenseKey licenseKey = new LicenseKey(-1, null, "key");
			licenseKey.setLicensePoolId(licensePool.getIntegerId());
			uc.createLicenseKey(licenseKey);
		}
	}

	protected String getType() {
	    return DcmObjectType.LICENSE_POOL.getName();
	}

	protected String getDefaultName() {
		return "[new LICENSE_POOL]";
	}
	
}
