package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DatabaseConstraintSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareProductCategory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 *  The SoftwareProductAction.java class is the controller
 *  for processing requests related to <code>SoftwareProduct</code> objects.
 * <code>SoftwareProductAction.java</code> works with forms from <code>SoftwareProductForm.java</code>.
 */
public class SoftwareProductAction extends BaseAction {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger log = Logger.getLogger(SoftwareProductAction.class.getName());

    /**
	 * Performs the necessary tasks for initializing the <code>SoftwareProductForm</code>,
	 * including the repository host of the software product.
	 */
	protected void initForm(Location location, BaseForm form) {
        // The repository host is not a field of SoftwareProduct. It is read as a property of the
        // deployment engine component.
        final CommonUC dataCenter = location.getContext().getDataCenter();
        SoftwareProductForm spf = (SoftwareProductForm) form;
        final SoftwareProduct sp =
            (SoftwareProduct) location.getObject();
        // Fills the plain fields first. The image host is then added on top.
        objectToForm(location.getObject(), form);
        spf.setImageHost(
            dataCenter.getProperty(
                sp.getId(),
                KanahaComponent.DEPLOYMENT_ENGINE.getId(),
                SoftwareProduct.SOFTWARE_REPOSITORY_HOST));
	}
	
	/**
	 * Copies the information in <code>SoftwareProduct</code>
	 * object to the <code>SoftwareProductForm</code>.
	 */
	protected void objectToForm(Object object, BaseForm form) {

		/*
		 * Instantiate the new form values
		 */
		SoftwareProductForm spf = (SoftwareProductForm) form;
		SoftwareProduct sp = (SoftwareProduct) object;


		/*
		 * Set the form variables for SoftwareProduct
		 */
		spf.setId(sp.getId());
		spf.setName(sp.getName());
		spf.setVersion(sp.getVersion());
		spf.setDescription(sp.getDescription());
		spf.setPackagePath(sp.getPackagePath());
		spf.setService(sp.isService());
		spf.setCategoryId(sp.getCategoryId());
		// A null type id is shown as -1. formToObject maps -1 back to null.
		if (sp.getTypeId() != null)
			spf.setSoftwareTypeId(sp.getTypeId().intValue());
		else
			spf.setSoftwareTypeId(-1);
	}

	/**
	 * Copies the information in the input value to the database. 
	 * 
	 * @see com.quasavio.kanaha.webui.struts.BaseAction#saveData(
	 *      com.quasavio.kanaha.webui.Location, com.quasavio.kanaha.webui.struts.BaseForm)
	 */
	protected void saveData(Location location, BaseForm form)
		throws DataCenterException {

		/*
		 * Instantiate the new form values
		 */
		CommonUC dataCenter  = location.getContext().getDataCenter();
		SoftwareProduct sp  =
			(SoftwareProduct) location.getObject();
		SoftwareProductForm spf = (SoftwareProductForm) form;
        
		// The form is copied into the object and persisted before the repository host property is
		// written.
		formToObject(form, location.getObject());
		updateObject(location, location.getObject());
        
        // set repository host property to the value from the form
        dataCenter.setProperty(
            sp.getObjectId(),
            KanahaComponent.DEPLOYMENT_ENGINE.getId(),
            SoftwareProduct.SOFTWARE_REPOSITORY_HOST,
            spf.getImageHost());
	}

	/**
	 * Copies the information in <code>SoftwareProductForm
	 * </code> to the <code>SoftwareProduct</code> object.
	 */
	protected void formToObject(BaseForm form, Object obj) {
		/*
		 * Instantiate the new form values
		 */
		SoftwareProduct sp = (SoftwareProduct) obj;
		SoftwareProductForm spf = (SoftwareProductForm) form;

		/*
		 * Set the SoftwareProduct attributes as passed in the SoftwareProductForm.
		 */

		sp.setName(spf.getName());
		sp.setVersion(spf.getVersion());
		sp.setDescription(spf.getDescription());
		sp.setPackagePath(spf.getPackagePath());
		sp.setService(spf.isService());
		sp.setCategoryId(spf.getCategoryId());
		// -1 means no software type and is stored as null.
		sp.setTypeId(
			spf.getSoftwareTypeId() == -1
				? null
				: new Integer(spf.getSoftwareTypeId()));
	}

	/**
	 * Creates a new software product with default values and returns its id.
	 */
	protected Object createObject(Location location)
		throws DataCenterException {
		final CommonUC dataCenter  =
			location.getContext().getDataCenter();
		try {

			// -1 is a placeholder id. The real id is the one returned by createSoftwareProduct.
			// Defaults are version "1.0", the default name and the default path.
			final SoftwareProduct sp =
				new SoftwareProduct(
					-1, // id
					null,
					getDefaultName(), // name
					null,
					"1.0",
					getDefaultPath(),
                    null,
                    null,
                    null,
					true,
					0
                    );
			// A product created under a category is placed in it. Any other parent leaves the
			// category unset.
			Object o = location.getParentObject();
            if ((o != null) && (o instanceof SoftwareProductCategory)) {
                sp.setCategoryId(
                    ((SoftwareProductCategory) o).getId());
            }
            // add the new software product to the repository
			return new Integer(dataCenter.createSoftwareProduct(sp));

		} catch (DataCenterSystemException e) {
			// A DataCenterSystemException from creation is reported as a
			// DatabaseConstraintSystemException.
			throw new DatabaseConstraintSystemException(
				ErrorCode.dcmCannotAddNewSubnet);
		}
	}

	/**
	 * Updates a software product on the database.
	 * @see com.quasavio.kanaha.webui.struts.BaseAction#updateObject(
	 *      com.quasavio.kanaha.webui.Location, Object)
	 */
	protected void updateObject(Location location, Object object)
		throws DataCenterException {
		location.getContext().getDataCenter().updateSoftwareProduct((SoftwareProduct) object);
	}

	/**
	 * Perform the steps required for deleting software product.
	 * 
	 * @param location
	 * @param id
	 * @throws DataCenterException
	 */
	protected void deleteObject(Location location, int id)
		throws DataCenterException {				
		try {
			CommonUC dataCenter  =
                location.getContext().getDataCenter();
			final SoftwareProduct product = dataCenter.findSoftwareProductByProductId(id);
			// The usage checks run only when the product is found. Deletion is attempted either
			// way.
			if(product != null) {
				// check the product is not used by deployed software
				final Collection deployedSoftware = dataCenter.findSoftwareAssocByProductId(id);
				// A product still in software associations is not deleted. An error message is
				// posted instead.
				if (deployedSoftware != null && deployedSoftware.iterator().hasNext()) {
					location.postErrorMessage(ErrorCode.uiSoftwareProductInstalled.toString());				
					return;
				}	

				// check the product isn't used in any stacks
				final Collection stackEntries = dataCenter.findStackEntriesByProductId(id);
				// A product referenced by stack entries is also kept.
				if (stackEntries.size() > 0) {
					location.postErrorMessage(ErrorCode.uiSoftwareProductInStack.toString());				
					return;
				}	
			}


			dataCenter.deleteSoftwareProduct(id);
		} catch (Exception e) {
			// Every exception is logged. DataCenterException and RuntimeException are rethrown;
			// other checked exceptions end here.
			UIException uie = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);			
			log.error(uie.getLogString());
			if (e instanceof DataCenterException) throw (DataCenterException) e;
			if (e instanceof RuntimeException) throw (RuntimeException) e;
		}
	}

	/**
	 * Gets the name of the action of the class.
	 * @return String of the action name.
	 */
	protected String getActionName() {
		return "software-product";
	}

	/**
	 * Gets the type name of the SoftwareProduct class.
	 * @return String of Type: SoftwareProduct
	 */
	protected String getType() {
		return DcmObjectType.SOFTWARE_PRODUCT.getName();
	}

	/**
	 * Gets the default name of the software product.
	 * @return Default name of the software product. 
	 */
	protected String getDefaultName() {
		// Name given to new products until the user renames them.
		return "[new software product]";
	}

	private String getDefaultPath() {
		return "temp.exe";
	}
}
