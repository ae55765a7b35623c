/*
 * Opens and closes an element, DIV by default, whose visibility is paired with an
 * ExpandTriggerTag. The box takes its id from its own id attribute or, failing that, from the last
 * trigger rendered in the request. It reads and removes that trigger's expanded flag so it starts
 * shown or hidden, and its body is included between the two tags.
 */
package com.quasavio.kanaha.webui.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

public class ExpandableBoxTag extends BaseTag {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Inc.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	private String tag = "DIV";

	public int doStartTag() throws JspException {
		try {
			Object triggerId = this.getId();
			if (triggerId == null) {
				// If no trigger has run yet, this is null and the element id becomes "T_null".
				triggerId = this.pageContext.getRequest().getAttribute(ExpandTriggerTag.class.getName());
			}
			boolean expanded = false;
			String expandedAttributeId = ExpandTriggerTag.class.getName() + '.' + triggerId;
			Object expandedAttribute = this.pageContext.getRequest().getAttribute(expandedAttributeId);
			if (expandedAttribute != null) {
				// Any value other than the string "true", ignoring case, leaves the box collapsed.
				expanded = Boolean.valueOf(String.valueOf(expandedAttribute)).booleanValue();
				// Removing the flag means a second box with the same id starts collapsed.
				this.pageContext.getRequest().removeAttribute(expandedAttributeId);
			}
			
			JspWriter out = this.pageContext.getOut();
			
			out.print('<');
			// The same tag field is written again in doEndTag, so the opening and closing element
			// names match.
			out.write(this.tag);
			out.write(' ');
			if (!expanded) {
				out.print("STYLE=\"display:none\" ");
			}
			out.print("ID=\"T_");
			out.print(triggerId);
			out.print("\">");
		} catch (IOException ioe) {
			throw new JspTagException(ioe.getMessage());
		}
		
		return Tag.EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException {
		try {
			JspWriter out = this.pageContext.getOut();
			out.print("</");
			out.write(this.tag);
			out.write('>');
		} catch (IOException ioe) {
			throw new JspTagException(ioe.getMessage());
		}
		
		return Tag.EVAL_PAGE;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
}
