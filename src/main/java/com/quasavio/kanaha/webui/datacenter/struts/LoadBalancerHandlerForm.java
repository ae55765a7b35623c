package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Adds the failed flag and load balancer type id to the fields kept by BaseForm.
 */
public class LoadBalancerHandlerForm extends BaseForm {
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights " +
		"-Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

	protected boolean failed=false;
	/**
	 * Copied to and from the load balancer's type id; it stays 0 until set.
	 */
	protected int typeId=0;
	
	
	/**
	 * @return Returns the failed.
	 */
	public boolean isFailed() {
		return failed;
	}
	/**
	 * @return Returns the typeId.
	 */
	public int getTypeId() {
		return typeId;
	}
	/**
	 * @param failed The failed to set.
	 */
	public void setFailed(boolean failed) {
		this.failed = failed;
	}
	/**
	 * @param typeId The typeId to set.
	 */
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
