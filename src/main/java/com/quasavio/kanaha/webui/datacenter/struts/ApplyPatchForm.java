package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.ArrayList;

/** This class is the form implementation for the ApplyPatch action's JSP page.
 *  This form is used for to maintain the selected patch, the upgrade type and the servers  
 *  to which the patch must be applied.
 */
public class ApplyPatchForm extends BaseForm {
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of ExampleSoft\n" +
		"5724-F75\n" +
		"(C) Copyright ExampleSoft Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Corp.";

	//  -------- Global member variables--------------------------------------
	/** FormBean Name */
	public static final String APPLY_PATCH_FORM = "applyPatchForm";
	private static final String LIVE = "live";
	private static final String ROLLING = "rolling";

	//  -------- Local member variables--------------------------------------
	/** Selected patch */
	private int patchID ;
	/** Selected server */
	private String selectedServer ;
	/** Patch List */
	private ArrayList patchList = null;
	/** Upgrade Type */
	private String upgradeTypeID;

	//  -------- Constructors--------------------------------------
	/**
	 * Defines default constructor
	 */
	public ApplyPatchForm() {
		// initialize, no patch selected yet
		patchID = -1;
	}

	/**
	 *  Selected String of server Ids.
	 */
	public String getSelectedServer() {
		// A single string. ApplyPatchAction reads the selected servers directly from the request
		// parameters, not from this field.
		return selectedServer;
	}

	/**
	 * Set Selected server ids.
	 */
	public void setSelectedServer(String selectedServer) {
		this.selectedServer = selectedServer;
	}

	/**
	 * Get selected Patch ID.
	 *
	 * @return    int
	 */
	public int getPatchID(){
		// Returns -1 until a patch is selected, as set in the constructor.
		return patchID;
	}

	/**
	 * Set the patch ID.
	 */
	public void setPatchID(int patchID){
		this.patchID = patchID;
	}
	
	/**
	 * Holds live or rolling for clusters, and disruptive or nondisruptive for applications.
	 * ApplyPatchAction matches it case-insensitively. It is null until set.
	 */
	public String getUpgradeTypeID(){
		return this.upgradeTypeID;
	}
	
	public void setUpgradeTypeID(String upgradeTypeID) {
		this.upgradeTypeID = upgradeTypeID;
	}
	
	public void setPatchList(ArrayList patchList){
			this.patchList = patchList;
	}
	
	/**
	 * Null until setPatchList is called. The list is kept by reference.
	 */
	public ArrayList getPatchList(){
	  return patchList;
	}

}
