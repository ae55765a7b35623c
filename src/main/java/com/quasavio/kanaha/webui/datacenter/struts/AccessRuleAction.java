/*
 * Handles creating, editing, deleting and loading a single access rule that belongs to an ACL.
 * Every change to stored data goes through solveAclInteraction. It first reads the ACL's interface
 * mappings, then removes the ACL from the firewalls, applies the create, update or delete, and
 * finally reapplies the ACL using the mappings read at the start. objectToForm and formToObject
 * copy the nine rule fields between the stored AccessRule and an AccessRuleForm.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.AccessRule;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseChildAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class AccessRuleAction extends BaseChildAction {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Corp"
			+ "\n5724-F75"
			+ "\n(C) Copyright Example Corp.  2003"
			+ "\nAll Rights Reserved"
			+ "\nUS Government Users Restricted Rights -Use, duplication or "
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final String CREATE_RULE = "createAccessRule";
	private static final String UPDATE_RULE = "updateAccessRule";
	private static final String DELETE_RULE = "deleteAccessRule";
	private static Logger log = Logger.getLogger(AccessRuleAction.class.getName());

	protected void createObject(Location location, BaseForm form)  throws DataCenterException {
		AccessRuleForm aform = (AccessRuleForm) form;
		UserInterfaceUC dataCenter = 
			(UserInterfaceUC) location.getContext().getDataCenter();
		AccessRule obj = new AccessRule();
		// The id is set to NULL_ID (-1) before the rule is created, the same marker AclAction uses
		// for a new rule. The ACL id comes from the form's parentId.
		obj.setId(AccessRuleForm.NULL_ID);
		obj.setAclId(aform.getParentId());
		
		formToObject(aform, obj);
		// The new rule takes the position of the last rule in the order the finder returns them,
		// plus one. For example, rules returned with positions 1, 2, 5 give 6, and an ACL with no
		// rules gives 1.
		AccessRule last = null;
		Iterator it = dataCenter.findAccessRulesByAclId(aform.getParentId()).iterator();
		while(it.hasNext()){
			last = (AccessRule) it.next();
		}
		obj.setPosition(last == null? 1 : last.getPosition()+1);
		solveAclInteraction(CREATE_RULE,obj,location);
	}

	protected void updateObject(Location location, BaseForm form)
		throws DataCenterException {
		AccessRuleForm aform = (AccessRuleForm) form;
		UserInterfaceUC dataCenter =
			(UserInterfaceUC) location.getContext().getDataCenter();
		// formToObject overwrites only the user-editable fields, so the loaded rule keeps its id,
		// ACL id and position.
		AccessRule obj = dataCenter.findAccessRule(aform.getId());
		formToObject(aform, obj);
		solveAclInteraction(UPDATE_RULE,obj,location);	

	}

	protected void deleteObject(Location location, BaseForm form)throws DataCenterException{
		AccessRule obj = ((UserInterfaceUC) location.getContext().getDataCenter()).findAccessRule(form.getId());
		// If no rule has this id, the method does nothing: there is no firewall call and no error.
		if (obj != null){
			solveAclInteraction(DELETE_RULE,obj,location);
		}
	}

	protected void objectToForm(Location location, BaseForm form) {
		AccessRuleForm aform = (AccessRuleForm) form;
		UserInterfaceUC dataCenter = 
			(UserInterfaceUC) location.getContext().getDataCenter();

		// This assumes the rule exists; a null result would make the next line throw a
		// NullPointerException.
		AccessRule obj = dataCenter.findAccessRule(aform.getId());
		aform.setTarget(obj.getTarget());
		aform.setProtocol(obj.getProtocol());
		aform.setSourceSubnetId(obj.getSourceSubnetId());
		aform.setDestinationSubnetId(obj.getDestinationSubnetId());
		aform.setOptions(obj.getOptions());
		aform.setSourceFirstPort(obj.getSourceFirstPort());
		aform.setDestinationFirstPort(obj.getDestinationFirstPort());
		aform.setSourceLastPort(obj.getSourceLastPort());
		aform.setDestinationLastPort(obj.getDestinationLastPort());
	}
	
	/**
	 * Copies nine fields but not id, aclId or position, which callers set or keep themselves.
	 */
	protected void formToObject(AccessRuleForm aform, AccessRule obj) {
		obj.setTarget(aform.getTarget());
		obj.setProtocol(aform.getProtocol());
		obj.setSourceSubnetId(aform.getSourceSubnetId());
		obj.setSourceFirstPort(aform.getSourceFirstPort());
		obj.setSourceLastPort(aform.getSourceLastPort());
		obj.setDestinationSubnetId(aform.getDestinationSubnetId());
		obj.setDestinationFirstPort(aform.getDestinationFirstPort());
		obj.setDestinationLastPort(aform.getDestinationLastPort());
		obj.setOptions(aform.getOptions());
	}

	protected String getActionName() {
		return "edit-accessRule";
	}
	
	private void solveAclInteraction(String opertation, AccessRule rule, Location location) throws DataCenterException{
		UserInterfaceUC dataCenter = (UserInterfaceUC) location.getContext().getDataCenter();
		int aclId = rule.getAclId();
		// The mappings are captured before anything changes, so reapplying targets the same
		// interfaces even after the data center has been modified.
		Collection mappings = ((CommonUC)dataCenter).findAclMappingsByAclId(aclId);
			
		// A failure to remove the ACL from the firewalls is only posted to the location, so the
		// data change below still runs.
		try {
			AclHandlerAction.deleteAclFromFirewalls(aclId, location);
		} catch (UIException e) {
			location.postException(log, e.getErrorCode(), e);
		}
		// The finally block reapplies the ACL to the firewalls even when the create, update or
		// delete throws; that exception still propagates afterwards.
		try {
		if (opertation.equals(CREATE_RULE)){
			dataCenter.createAccessRule(rule);
		}else if (opertation.equals(UPDATE_RULE)){
			dataCenter.updateAccessRule(rule);
		}else {	// delete case
			dataCenter.deleteAccessRule(rule.getId());
		}
		} finally {
		AclHandlerAction.reapplyAclToFirewalls(aclId, mappings, location);
		}
	}

}
