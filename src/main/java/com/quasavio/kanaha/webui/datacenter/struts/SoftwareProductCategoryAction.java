package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.SoftwareProductCategory;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseDispatchAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *  The SoftwareProductCategoryAction.java class is the controller
 *  for processing requests related to <code>SoftwareProductCategory</code> objects.
 * It dispatches requests to the add, delete, edit and update methods.
 */
public class SoftwareProductCategoryAction extends BaseDispatchAction {

	/**
	 * Adds a new software product category, as a child of the category
	 * given by the form id when that id is not negative.
	 */
	public ActionForward add(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) throws IOException, ServletException {
		// Creation errors are logged, and the request always forwards back.
		try {

			final BaseForm baseForm  = (BaseForm) form;
			// -1 is a placeholder id before creation.
			final SoftwareProductCategory spc = new SoftwareProductCategory(
					-1,
					baseForm.getName(),
					baseForm.getDescription());
            // a non-negative id names the parent category
            if (baseForm.getId() >= 0) {
                spc.setParentCategoryId(new Integer(baseForm.getId()));
            }

			// Add the new category.
			UserInterfaceUC uiUC  =
				UCFactory.newUserInterfaceUC();
			uiUC.createSoftwareProductCategory(spc);  // Creates a new SoftwareProductCategory.  
		} catch (DataCenterException dce) {
			log(request, dce);
		}

		return forwardBack(request);
	}

	/**
	 * Perform the required step to delete a given SoftwareProductCategory.
	 */
	public ActionForward delete(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) throws IOException, ServletException {
		try {

			// Get the SoftwareProductCategory
			final SoftwareProductCategory spc =
				(SoftwareProductCategory) getLocation(request).getObject();
			final int id = spc.getId();

			UserInterfaceUC uiUC = UCFactory.newUserInterfaceUC();

			// check if the category has children objects (categories)
			final Collection children = uiUC.findSoftwareProductCategoriesByParentId(id);
			// A category is deleted only when it has no subcategories and no products. Otherwise a
			// UIException is thrown, logged and the request forwards back.
			if (children.size() > 0) {
				throw new UIException(
						ErrorCode.uiCantDeleteCategoryChildrenExist, spc.getName());
			}

			// check if the category has children models
			final Collection models = uiUC.findSoftwareProductsByCategoryId(id);
			if (models.size() > 0) {
				throw new UIException(
						ErrorCode.uiCantDeleteCategoryModelsExist, spc.getName());
			}

			// Delete the SoftwareProductCategory
			uiUC.deleteSoftwareProductCategory(id);
		} catch (DataCenterException dce) {
			log(request, dce);
		} catch (UIException uie) {
			log(request, uie);
		}

		return forwardBack(request);
	}

	/**
	 * Perform the required step to edit a given SoftwareProductCategory.
	 */
	public ActionForward edit(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) throws IOException, ServletException {

		// Get the SoftwareProductCategory
		final SoftwareProductCategory spc =
			(SoftwareProductCategory) getLocation(request).getObject();
        final BaseForm editForm = (BaseForm) form;
        editForm.setName(spc.getName());
        editForm.setDescription(spc.getDescription());
		// Returns to the input page instead of forwarding back, so the prefilled form is shown.
		return new ActionForward(mapping.getInput());
	}

	/**
	 * Perform the required step to update a given SoftwareProductCategory.
	 */
	public ActionForward update(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) throws IOException, ServletException {
		try{
			
			// Get the SoftwareProductCategory
			final SoftwareProductCategory spc =
				(SoftwareProductCategory) getLocation(request).getObject();
            final BaseForm editForm = (BaseForm) form;
            // Changes the object held by the location and then persists it. Failures are logged,
            // not thrown.
            spc.setName(editForm.getName());
            spc.setDescription(editForm.getDescription());
            UCFactory.newUserInterfaceUC().updateSoftwareProductCategory(spc);
		}catch (DataCenterException dce){
			log(request, dce);
		}catch (KanahaSystemException kse){
			log(request, kse);
		}

		return forwardBack(request);
	}

}
