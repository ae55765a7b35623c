/*
 * Serves both ACLs and their access rules from a single action, choosing between them by request
 * parameters. createObject checks for a "name" parameter, while update, delete and objectToForm
 * check for "acl". Creating an ACL also maps it to the selected network interface, and is refused
 * if that interface is already mapped. Unlike AccessRuleAction and AclHandlerAction, these changes
 * are written directly to the data center without removing the ACL from the firewalls and
 * reapplying it. The rule path copies only five rule fields, not ports or position.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.AccessRule;
import com.quasavio.kanaha.datacentermodel.Acl;
import com.quasavio.kanaha.datacentermodel.AclNetworkInterface;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseChildAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.Iterator;

import javax.servlet.ServletRequest;

public class AclAction extends BaseChildAction {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Corp"
			+ "\n5724-F75"
			+ "\n(C) Copyright Example Corp.  2003"
			+ "\nAll Rights Reserved"
			+ "\nUS Government Users Restricted Rights -Use, duplication or "
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected void createObject(Location location, BaseForm form)
		throws DataCenterException {
		AclForm aform = (AclForm) form;
		UserInterfaceUC dataCenter =
			(UserInterfaceUC) location.getContext().getDataCenter();

		ServletRequest request = (ServletRequest) location.getRequest();

		// Despite the variable name, this holds the "name" parameter. Only whether it is null
		// matters: its value is not used, and the ACL name comes from the form.
		String aclId = request.getParameter("name");
		// If no name, it is an access rule
		if (aclId == null) {
			AccessRule obj = new AccessRule();
			obj.setId(AccessRuleForm.NULL_ID);
			obj.setAclId(aform.getParentId());

			formToObject(aform, obj);
			AccessRule last = null;
			// Position is one past the last rule returned for the ACL, or 1 if there are none,
			// using the same rule as AccessRuleAction.createObject.
			Iterator it = dataCenter.findAccessRulesByAclId(aform.getParentId()).iterator();
			while(it.hasNext()){
				last = (AccessRule) it.next();
			}
			obj.setPosition(last == null? 1 : last.getPosition()+1);
			dataCenter.createAccessRule(obj);
		} else {
			// An interface may carry only one ACL mapping here. On a conflict, a message is posted
			// and neither an ACL nor a mapping is created.
			if (((CommonUC) dataCenter)
				.findAclMappingByInterfaceId(aform.getInterfaceForMapping())
				!= null) {
				location.postMessage(
					"There is already a mapping for the selected network interface. Please resolve conflict");
			} else {
				Acl acl = new Acl();
				acl.setId(-1);
				acl.setName(aform.getName());
				// createAcl returns the new ACL's id, which the mapping below needs; the -1 set
				// above marks the ACL as not yet stored.
				int newAclId = dataCenter.createAcl(acl);
				((CommonUC) dataCenter).createAclMapping(
					new AclNetworkInterface(
						newAclId,
						aform.getInterfaceForMapping(),
						1,
						true));
			}
		}
	}

	protected void updateObject(Location location, BaseForm form)
		throws DataCenterException {
		AclForm aform = (AclForm) form;
		UserInterfaceUC dataCenter =
			(UserInterfaceUC) location.getContext().getDataCenter();

		ServletRequest request = (ServletRequest) location.getRequest();
		// Only the presence of "acl" matters, and its value is ignored. The form id is read as an
		// ACL id when "acl" is present, and as an access rule id otherwise.
		String aclId = request.getParameter("acl");
		if (aclId != null) {
			Acl dto = dataCenter.findAcl(aform.getId());
			dto.setName(aform.getName());
			dataCenter.updateAcl(dto);
		} else {
			AccessRule obj = dataCenter.findAccessRule(aform.getId());
			formToObject(aform, obj);
			dataCenter.updateAccessRule(obj);
		}
	}

	protected void deleteObject(Location location, BaseForm form)
		throws DataCenterException {
		UserInterfaceUC dataCenter =
			(UserInterfaceUC) location.getContext().getDataCenter();
		ServletRequest request = (ServletRequest) location.getRequest();
		String aclId = request.getParameter("acl");
		// The ACL's interface mappings are removed first, then the ACL itself.
		if (aclId != null) {
			//Go through all the mappings and delete them.
			Iterator it =
				((CommonUC) dataCenter)
					.findAclMappingsByAclId(form.getId())
					.iterator();
			while (it.hasNext()) {
				AclNetworkInterface aci = (AclNetworkInterface) it.next();
				((CommonUC) dataCenter).deleteAclMapping(
					aci.getAclId(),
					aci.getNetworkInterfaceId());
			}
			//Delete the ACL.
			dataCenter.deleteAcl(form.getId());
		} else {
			dataCenter.deleteAccessRule(form.getId());
		}

	}

	protected void objectToForm(Location location, BaseForm form) {
		AclForm aform = (AclForm) form;
		UserInterfaceUC dataCenter =
			(UserInterfaceUC) location.getContext().getDataCenter();
		ServletRequest request = (ServletRequest) location.getRequest();
		String aclId = request.getParameter("acl");
		//When accessing ACL objects set the name
		if (aclId != null) {
			// Only the name is copied for an ACL, because the rule fields on the form do not apply
			// to it.
			Acl acl = dataCenter.findAcl(aform.getId());
			aform.setName(acl.getName());
		} else {
			//if accessing Access rules...
			AccessRule obj = dataCenter.findAccessRule(aform.getId());
			aform.setTarget(obj.getTarget());
			aform.setProtocol(obj.getProtocol());
			aform.setSourceSubnetId(obj.getSourceSubnetId());
			aform.setDestinationSubnetId(obj.getDestinationSubnetId());
			aform.setOptions(obj.getOptions());
		}
	}

	/**
	 * Ports and position are not copied, so an update through this action leaves the stored ports
	 * and position unchanged.
	 */
	protected void formToObject(AclForm aform, AccessRule obj) {
		obj.setTarget(aform.getTarget());
		obj.setProtocol(aform.getProtocol());
		obj.setSourceSubnetId(aform.getSourceSubnetId());
		obj.setDestinationSubnetId(aform.getDestinationSubnetId());
		obj.setOptions(aform.getOptions());
	}

	protected String getActionName() {
		return "routing";
	}
}
