/*
 * Struts child action that manages the entries of a software stack, where each entry points either
 * to a software product or to a nested child stack. createObject works out what the chosen id
 * refers to and creates an inherited stack for the current object if it has none. It refuses
 * products or stacks that would repeat something already found under the parent stack, then
 * appends the entry with an optional license broker. updateObject builds an entry from the form
 * and picks its product id from the install kind. perform sends the user back to the referring
 * page after a delete. isProductInstalled, createLicenseBroker and associateLicensePool are
 * helpers used along these paths.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.LicenseBroker;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.SoftwareStackType;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseChildAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is the Struts UI action for handling Software Stack Entries.
 */
public class SoftwareStackEntryAction extends BaseChildAction {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Exampleco\n5724-F75\n(C) Copyright Exampleco  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Exampleco";

    /**
     * The base class handles the request first. When a delete parameter is present, its forward is
     * replaced by a redirect to the Referer header, so the user goes back to the page the delete
     * came from.
     */
    public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {
        ActionForward fwd = super.perform(mapping, form, request, response);
        if (request.getParameter("delete") != null) {
            return new ActionForward(request.getHeader("referer"), true);
        }
        return fwd;
    }

    protected void createObject(Location location, BaseForm form) throws DataCenterException {
        UserInterfaceUC dataCenter = location.getContext().getDataCenter();

        SoftwareStackEntryForm entryForm = (SoftwareStackEntryForm) form;
        Object object = null;
        Integer childStackId = null;
        Integer productId = new Integer(entryForm.getSoftwareProductId());
        Integer expState = new Integer(entryForm.getExpectedStateId());
        int parentStackId = entryForm.getStackId();
        // The software product id field may hold the id of either a product or a stack, and the
        // DCM object lookup decides which one it is.
        DcmObject childObject = ((CommonUC)dataCenter).findDcmObject(entryForm.getSoftwareProductId());

        // check if this new entry adds another child/product stack
        if (childObject.getObjectTypeId() == DcmObjectType.SOFTWARE_STACK.getId()) {
            childStackId = childObject.getIntegerId();
            productId = null;
            expState = null;
        }

        // Create an inherited stack for the object if it has none yet
        if (parentStackId == -1) {
            String defaultName = "Stack" + ((DcmObject) location.getObject()).getId();
            parentStackId = dataCenter.createSoftwareStack(new SoftwareStack(-1, defaultName,
                    SoftwareStackType.INHERITED.getId(), false));
            dataCenter.createDcmObjectSoftwareStack(new DcmObjectSoftwareStack(-1, parentStackId, ((DcmObject) location
                    .getObject()).getId()));
        }

        // The product is compared against every product findAllProductsByParentStackId returns for
        // the parent. On a match, an error message is posted and nothing is created.
        if (productId != null && isProductInstalled(parentStackId, productId.intValue(), dataCenter)) {
            location.postErrorMessage("This Product has already been added.  Perhaps it is nested in other stacks.");
            return;
        }

        /*
         * Check if the nesting will add products that are already contained by
         * this stack.
         */
        // Determine if child stack is already installed
        if (childStackId != null) {
            // Each child stack returned for the parent is compared with the candidate by id; a
            // match posts an error and stops the add.
            Iterator childStackIterator = ((CommonUC)dataCenter).findChildStacksByParentStackId(parentStackId, false).iterator();
            while (childStackIterator.hasNext()) {
                SoftwareStack s = (SoftwareStack) childStackIterator.next();
                if (s.getId() == childStackId.intValue()) {
                    location.postErrorMessage("This Stack has already been added.  Perhaps it is nested in other stacks.");
                    return;
                }
            }
            // determine if any associate products are already
            // installed
            Iterator deepProdIterator = ((CommonUC)dataCenter).findAllProductsByParentStackId(childStackId, false)
                    .iterator();
            // Every product under the candidate child stack is checked against the parent, and the
            // first one already present there aborts the add with an error message.
            while (deepProdIterator.hasNext()) {
                SoftwareProduct deepProd = (SoftwareProduct) deepProdIterator.next();
                if (isProductInstalled(parentStackId, deepProd.getId(), dataCenter)) {
                    location.postErrorMessage("Adding this stack will add a product that is already part of this stack.");
                    return;
                }
            }
        }

        // Add the new entry at the end of the current entry list
        // XXX this could be more efficient!
        Collection entryList = ((CommonUC)dataCenter).findStackEntriesByParentStackId(parentStackId);
        // The parent's entry list is read after any inherited stack was created above. The value
        // getLastPosition returns for that list becomes the new entry's position.
        int nextFree = new SoftwareStackEntryListImpl(entryList).getLastPosition();

        SoftwareStackEntry entry = new SoftwareStackEntry(-1, parentStackId, nextFree, productId, expState,
                childStackId);

        // A pool id of -1 means no license. Otherwise a new broker is created for the pool, and
        // its id is stored on the entry before the entry is saved.
        if (entryForm.getEntryLicensePoolId() != -1)
            entry.setBrokerId(createLicenseBroker(entryForm.getEntryLicensePoolId(), dataCenter));
        location.getContext().getDataCenter().createSoftwareStackEntry(entry);
    }

    /**
     * The entry is built from the form's fields and not loaded from the data center, so the child
     * stack id, expected state, parent, position and product all take the form's values on update.
     */
    protected void updateObject(Location location, BaseForm form) throws DataCenterException {
        SoftwareStackEntryForm entryForm = (SoftwareStackEntryForm) form;
        UserInterfaceUC dataCenter = location.getContext().getDataCenter();

        SoftwareStackEntry entry = new SoftwareStackEntry();
        if (entry != null) {
            entry.setChildStackId(new Integer(entryForm.getChildStackId()));
            entry.setEntryId(entryForm.getId());
            entry.setExpectedState(new Integer(entryForm.getExpectedStateId()));
            entry.setParentStackId(entryForm.getStackId());
            entry.setPosition(entryForm.getPosition());
            
            // An install value of "software" (in any letter case) uses the product id, "patch"
            // uses the patch id, and any other value leaves the entry without a product. A null
            // install value throws a NullPointerException here.
            if (entryForm.getInstall().equalsIgnoreCase("software") ) {
                entry.setProductId(new Integer(entryForm.getSoftwareProductId()));
            }
            else {
                if (entryForm.getInstall().equalsIgnoreCase("patch")) {
                    entry.setProductId(new Integer(entryForm.getSoftwarePatchId()));
                }
                else {
                    entry.setProductId(null);
                }
            }

            // Each update with a pool id other than -1 creates a new license broker for the entry;
            // a pool id of -1 clears the broker id.
            associateLicensePool(entry, entryForm, dataCenter);

            dataCenter.updateSoftwareStackEntry(entry);
        }
    }

    protected void deleteObject(Location location, BaseForm form) throws DataCenterException {
        location.getContext().getDataCenter().deleteSoftwareStackEntry(form.getId());
    }

    protected void objectToForm(Location location, BaseForm form) throws DataCenterException {
        SoftwareStackEntryForm entryForm = (SoftwareStackEntryForm) form;
        
        SoftwareStackEntry entry = new SoftwareStackEntry();
        entryForm.setChildStackId(entry.getChildStackId());
        entryForm.setId(entry.getEntryId());
        entryForm.setExpectedStateId(entry.getExpectedState());
        entryForm.setStackId(entry.getParentStackId());
        entryForm.setPosition(entry.getPosition());
        entryForm.setSoftwareProductId(entry.getProductId());

        if (entryForm.getInstall().equalsIgnoreCase("software") ) {
            entry.setProductId(new Integer(entryForm.getSoftwareProductId()));
        }
        else {
            if (entryForm.getInstall().equalsIgnoreCase("patch")) {
                entry.setProductId(new Integer(entryForm.getSoftwarePatchId()));
            }
            else {
                entry.setProductId(null);
            }
        }

        // The license pool shown comes from the entry's broker when it has one linked to a pool.
        // Otherwise it is -1, the same no-pool value that createObject and associateLicensePool
        // test for.
        int poolId = -1;
        if (entry.getBrokerId() != null) {
            LicenseBroker broker = location.getContext().getDataCenter().findLicenseBroker(entry.getBrokerId());
            if (broker.getLicensePoolId() != null) {
                poolId = broker.getLicensePoolId().intValue();
            }
        }
        entryForm.setEntryLicensePoolId(poolId);
    }

    protected String getActionName() {
        return "edit-software-stacks";
    }

    /**
     * Returns whether the product is among all products of the given stack.
     */
    private boolean isProductInstalled(int parent, int product, UserInterfaceUC dataCenter) {
        // This is a linear scan over the products returned for the parent stack, comparing ids; an
        // empty result gives false.
        Iterator productIterator = ((CommonUC)dataCenter).findAllProductsByParentStackId(parent, false).iterator();
        while (productIterator.hasNext()) {
            SoftwareProduct p = (SoftwareProduct) productIterator.next();
            if (p.getId() == product)
                return true;
        }
        return false;
    }

    private Integer createLicenseBroker(int licensePoolId, UserInterfaceUC dataCenter) throws DataCenterException {
        // A pool id of -1 produces no broker and null is returned. Both callers already skip -1,
        // so this check repeats theirs.
        if (licensePoolId != -1) {
            // The broker is built from the class name string shown plus the pool id, and the
            // Integer returned is the id that createLicenseBroker produces.
            LicenseBroker licenseBroker = new LicenseBroker(
                    "com.quasavio.ejb.licensemanagement.DedicatedPoolLicenseBrokerProxy");
            licenseBroker.setLicensePoolId(new Integer(licensePoolId));
            return new Integer(dataCenter.createLicenseBroker(licenseBroker));
        }
        return null;
    }

    private void associateLicensePool(SoftwareStackEntry entry, SoftwareStackEntryForm entryForm, UserInterfaceUC dataCenter) throws DataCenterException {
        int entryLicensePoolId = entryForm.getEntryLicensePoolId();
        if (entryLicensePoolId != -1) {
            entry.setBrokerId(createLicenseBroker(entryLicensePoolId, dataCenter));
        } else {
            entry.setBrokerId(null);
        }
    }
}
