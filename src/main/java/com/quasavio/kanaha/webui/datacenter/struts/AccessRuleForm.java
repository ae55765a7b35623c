/*
 * Form bean for one access rule, filled by AccessRuleAction.objectToForm and read by its
 * formToObject. The four port fields are Integer, so they can be null when no port is given. The
 * subnet ids are int and default to 0.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

public class AccessRuleForm extends BaseForm{

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Corp"
			+ "\n5724-F75"
			+ "\n(C) Copyright Example Corp.  2003"
			+ "\nAll Rights Reserved"
			+ "\nUS Government Users Restricted Rights -Use, duplication or "
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Name under which this form is registered.
	 */
	public static final String ACCESS_RULE_FORM = "accessRuleForm";
	/**
	 * Id value that AccessRuleAction sets on a rule it is about to create.
	 */
	public static final int NULL_ID = -1;

	/**
	 * Id of the ACL that owns the rule; AccessRuleAction copies it into the new rule's aclId.
	 */
	protected int parentId;
	/**
	 * Port bounds are nullable Integers; formToObject passes them to the AccessRule unchanged,
	 * including null.
	 */
	protected Integer sourceFirstPort;
	protected Integer destinationFirstPort;
	protected Integer sourceLastPort;
	protected Integer destinationLastPort;
	/**
	 * Not read or written by AccessRuleAction; a new rule's position is computed from the existing
	 * rules instead.
	 */
	protected int position;
	protected String target;
	protected String protocol;
	protected int sourceSubnetId;
	protected int destinationSubnetId;
	protected String options;
	/**
	 * Kept for form binding; AccessRuleAction never reads it.
	 */
	protected int interfaceForMapping;

	public int getParentId() {
		return this.parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public Integer getSourceFirstPort() {
		return sourceFirstPort;
	}

	public void setSourceFirstPort(Integer sourceFirstPort) {
		this.sourceFirstPort = sourceFirstPort;
	}

	public Integer getDestinationFirstPort() {
		return destinationFirstPort;
	}

	public void setDestinationFirstPort(Integer destinationFirstPort) {
		this.destinationFirstPort = destinationFirstPort;
	}

	public Integer getSourceLastPort() {
		return sourceLastPort;
	}

	public void setSourceLastPort(Integer sourceLastPort) {
		this.sourceLastPort = sourceLastPort;
	}

	public Integer getDestinationLastPort() {
		return destinationLastPort;
	}

	public void setDestinationLastPort(Integer destinationLastPort) {
		this.destinationLastPort = destinationLastPort;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public int getSourceSubnetId() {
		return sourceSubnetId;
	}

	public void setSourceSubnetId(int sourceSubnetId) {
		this.sourceSubnetId = sourceSubnetId;
	}

	public int getDestinationSubnetId() {
		return destinationSubnetId;
	}

	public void setDestinationSubnetId(int destinationSubnetId) {
		this.destinationSubnetId = destinationSubnetId;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public void setInterfaceForMapping(int interfaceForMapping) {
		this.interfaceForMapping = interfaceForMapping;
	}

	public int getInterfaceForMapping() {
		return interfaceForMapping;
	}

}
