/*
 * Writes a clickable tree toggle icon and records two request attributes: the id of the most
 * recent trigger, and whether that trigger starts expanded. ExpandableBoxTag reads both. Without
 * an explicit id, triggers are numbered 1, 2, 3 within the request.
 */
package com.quasavio.kanaha.webui.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

public class ExpandTriggerTag extends BaseTag {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Inc.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	private boolean expanded = false;
	
	public int doStartTag() throws JspException {
		try {
			Object triggerId = this.getId();
			if (triggerId == null) {
				// no explicit id: use a per-request counter
				triggerId = this.pageContext.getRequest().getAttribute(ExpandTriggerTag.class.getName()); 
				// The instanceof check also covers an earlier trigger whose explicit id was a
				// String; numbering then restarts at 1.
				if (triggerId != null && triggerId instanceof Integer) {
					triggerId = new Integer(((Integer)triggerId).intValue() + 1);
				} else {
					triggerId = new Integer(1);
				}
			}
			
			// Stored even for explicit ids, so a following box without its own id pairs with this
			// trigger.
			this.pageContext.getRequest().setAttribute(ExpandTriggerTag.class.getName(), triggerId);
			
			if (this.expanded) {
				// Only the expanded case is recorded; the box treats a missing flag as collapsed.
				this.pageContext.getRequest().setAttribute(ExpandTriggerTag.class.getName() + '.' + triggerId, "true");
			}
			
			JspWriter out = this.pageContext.getOut();

			out.print("<A ONCONTEXTMENU=\"return false\" HREF=\"\" ONCLICK=\"return toggleVisibility('");
			out.print(triggerId);
			out.print("')\">");
			// The image id is "I_" plus the trigger id, for example I_3 for the third automatic
			// trigger, and the alt text describes the next click.
			printImageTag(out, "base/tree_" + (this.expanded ? "open" : "closed"), 
					"Click to " + (this.expanded ? "collapse" : "expand"), "I_" + triggerId);
			out.print("</A>");
		} catch (IOException ioe) {
			throw new JspTagException(ioe.getMessage());
		}
		
		return Tag.SKIP_BODY;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
