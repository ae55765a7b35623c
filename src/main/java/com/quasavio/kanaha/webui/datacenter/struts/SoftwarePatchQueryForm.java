package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 *  The SoftwarePatchQueryForm.java class stores the values of the software patch query.
 *  
 */
public class SoftwarePatchQueryForm extends BaseForm {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public final static String SOFTWARE_PATCH_QUERY_FORM = "softwarePatchQueryForm";

	/**
	 * Selected ids for each criterion. SoftwarePatchQueryAction treats null, or any -1 entry, as
	 * no filter on that criterion.
	 */
	private int[] productID;
	private int[] customerID;
	private int[] statusID;
	private int[] osID;
	private int[] clusterID;
	private int[] poolID;
	private int[] stackID;
	private int[] appID;
	private int[] patchID;

	/**
	 * -1 means no radio button is chosen.
	 */
	private int chosenID = -1; // can be none

	/**
	 * Filled in by SoftwarePatchQueryAction with the SQL built from the criteria above.
	 */
	private String sqlString;

	/**
	 * @return Returns the product.
	 */
	public int[] getProductID() {
		// The stored array itself is returned, so callers and this form share it.
		return productID;
	}

	/**
	 * @param product
	 *            The product to set.
	 */
	public void setProductID(int[] product) {
		this.productID = product;
	}

	/**
	 * @return Returns the customerID.
	 */
	public int[] getCustomerID() {
		return customerID;
	}

	/**
	 * @param customerID
	 *            The customerID to set.
	 */
	public void setCustomerID(int[] customerID) {
		this.customerID = customerID;
	}

	/**
	 * @return Returns the statusID.
	 */
	public int[] getStatusID() {
		return statusID;
	}

	/**
	 * @param statusID
	 *            The statusID to set.
	 */
	public void setStatusID(int[] statusID) {
		this.statusID = statusID;
	}

	/**
	 * @return Returns the osID.
	 */
	public int[] getOsID() {
		return osID;
	}

	/**
	 * @param osID
	 *            The osID to set.
	 */
	public void setOsID(int[] osID) {
		this.osID = osID;
	}

	/**
	 * @return Returns the resPoolId.
	 */
	public int[] getPoolID() {
		return poolID;
	}

	/**
	 * @param resPoolId
	 *            The resPoolId to set.
	 */
	public void setPoolID(int[] resPoolId) {
		this.poolID = resPoolId;
	}

	/**
	 * @return Returns the clusterID.
	 */
	public int[] getClusterID() {
		return clusterID;
	}

	/**
	 * @param clusterID
	 *            The clusterID to set.
	 */
	public void setClusterID(int[] clusterID) {
		this.clusterID = clusterID;
	}

	/**
	 * @param stackID
	 *            The stackID to set.
	 */
	public void setStackID(int[] stackID) {
		this.stackID = stackID;
	}

	/**
	 * @return Returns the stackID.
	 */
	public int[] getStackID() {
		return stackID;
	}

	/**
	 * @return Returns the appId.
	 */
	public int[] getAppID() {
		return appID;
	}

	/**
	 * @param appID
	 *            The appID to set.
	 */
	public void setAppID(int[] appID) {
		this.appID = appID;
	}

	/**
	 * @return Returns the id of the software patch object chosen.
	 */
	public int[] getPatchID() {
		// SoftwarePatchQueryAction matches these ids against assoc.product_id, the same column
		// used for product ids.
		return patchID;
	}

	/**
	 * @param patchID
	 *            The id of a software patch object chosen.
	 */
	public void setPatchID(int[] patchID) {
		this.patchID = patchID;
	}

	/**
	 * @return Returns which item is chosen (radio-button).
	 */
	public int getChosenID() {
		return chosenID;
	}

	/**
	 * @param property
	 *            to set as chosen.
	 */
	public void setChosenID(int property) {
		chosenID = property;
	}

	/**
	 * @return Returns the Software Patch Query SQL string.
	 */
	public String getSqlString() {
		return sqlString;
	}

	/**
	 * @param sqlString the query SQL
	 */
	public void setSqlString(String sqlString) {
		// Overwritten on every request that reaches SoftwarePatchQueryAction.
		this.sqlString = sqlString;
	}
	
}
