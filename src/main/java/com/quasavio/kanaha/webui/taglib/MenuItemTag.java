/*
 * Wraps its body in one table row and cell of a menu. While the body runs, it sets a page-scope
 * flag that ButtonTag checks to apply menu styling and padding.
 */
package com.quasavio.kanaha.webui.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

public class MenuItemTag extends BaseTag {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Inc.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	public MenuItemTag() {
	}

	public int doStartTag() throws JspException {
		try {
			this.pageContext.getOut().print("<TR><TD NOWRAP>");
			// The value itself does not matter; ButtonTag only tests whether the attribute is
			// present.
			this.pageContext.setAttribute(MenuItemTag.class.getName(), "1");
		} catch (IOException ioe) {
			throw new JspTagException(ioe.getMessage());
		}
			
		return Tag.EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException {
		try {
			// Removed before the closing markup, so buttons after this item render as ordinary
			// links.
			this.pageContext.removeAttribute(MenuItemTag.class.getName());
			this.pageContext.getOut().print("</TD></TR>");
		} catch (IOException ioe) {
			throw new JspTagException(ioe.getMessage());
		}

		return Tag.EVAL_PAGE;
	}
}
