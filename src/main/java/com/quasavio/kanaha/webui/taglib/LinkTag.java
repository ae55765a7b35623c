/*
 * Writes a single link built by the request's Location from an action (default "view"), an
 * optional object and an optional title, and skips any body.
 */
package com.quasavio.kanaha.webui.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

public class LinkTag extends BaseTag {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Inc.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	private String action = "view";
	private String title = null;
	private Object object = null;
	
	public int doStartTag() throws JspException {
		try {
			// Requires a Location request attribute, since location is used here without a null
			// check.
			this.pageContext.getOut().print(this.location.toHTML(this.action, this.object, this.title, false));
		} catch (IOException ioe) {
			throw new JspTagException(ioe.getMessage());
		}
		
		return Tag.SKIP_BODY;
	}
	
	public void setAction(String action) {
		this.action = action;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setObject(Object object) {
		this.object = object;
	}
}
