package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/** This class represents the form object for application protocol entity.
 * This class is used to map the web form data with the application protocol entitiy of the DataCenter Model for the 
 * operations like edit, add and update.   
 */
public class ApplicationProtocolForm extends BaseForm {
	public static final String IBM_COPYRIGHT = 
			"Licensed Materials - Property of ExampleSoft\n" +
			"5724-F75\n" +
			"(C) Copyright ExampleSoft Corp.  2003\n" +
			"All Rights Reserved\n" +
			"US Government Users Restricted Rights -Use, duplication or \n" +
			"disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Corp.";

	/**
	 * Global member variables
	 */
	public static final String APPLICATION_PROTOCOL_FORM = "applicationProtocolForm";

	/**
	 * Local member variables
	 */
	private Integer 
		defaultClientPort = null,
		defaultHostPort = null;
		
		
		/**
		 * Returns the default client port.
		 */
		public Integer getDefaultClientPort() {
			// Null until set. Edit fills it from the stored protocol, and insert and update copy
			// it back to the model.
			return defaultClientPort;
		}
		
		/**
		 * Returns the default host port.
		 */
		public Integer getDefaultHostPort() {
			return defaultHostPort;
		}
		
		/**
		 * Sets the default client port.
		 */
		public void setDefaultClientPort(Integer defaultClientPort) {
			// Accepts null, and no port range is checked here.
			this.defaultClientPort = defaultClientPort;
		}
		
		/**
		 * Sets the default host port.
		 */
		public void setDefaultHostPort(Integer defaultHostPort) {
			this.defaultHostPort = defaultHostPort;
		}
}
