/*
 * Renders a menu trigger link followed by an initially hidden, absolutely positioned table that
 * holds the menu's body and is closed in doEndTag. Each menu gets an element id of "menu" plus a
 * number, taken from its own id or from a counter kept in a request attribute. The trigger link
 * passes that id to the client-side showMenu function on both click and right-click. The trigger
 * shows either an icon or the desc text.
 */
package com.quasavio.kanaha.webui.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

public class MenuTag extends BaseTag {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Inc.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	private String desc = "";
	private String icon = null;
	
	public MenuTag() {
	}

	public int doStartTag() throws JspException {
		try {
			Object menuId = this.getId();
			if (menuId == null) {
				// no explicit id: use a per-request counter
				menuId = this.pageContext.getRequest().getAttribute(MenuTag.class.getName()); 
				// Counts 1, 2, 3 across menus in one request; an explicit String id stored earlier
				// is not an Integer, so the count restarts at 1.
				if (menuId != null && menuId instanceof Integer) {
					menuId = new Integer(((Integer)menuId).intValue() + 1);
				} else {
					menuId = new Integer(1);
				}
			}
			// Stored before the "menu" prefix is added, so the counter stays numeric for the next
			// menu.
			this.pageContext.getRequest().setAttribute(MenuTag.class.getName(), menuId);
			menuId = "menu" + menuId;

			JspWriter out = this.pageContext.getOut();
			out.print("<A HREF=\"\" ");
			// Text menus get the "menu" class; icon menus instead schedule menuTimeout 200
			// milliseconds after the pointer leaves.
			if (this.icon == null) {
				out.print("CLASS=\"menu\" ");
			} else {
				out.print("ONMOUSELEAVE=\"setTimeout('menuTimeout()',200)\" ");
			}
			out.print("ONCLICK=\"return showMenu('");
			out.print(menuId);
			out.print("',this)\" ONCONTEXTMENU=\"return showMenu('");
			out.print(menuId);
			out.print("',this)\">");
			if (this.icon != null) {
				// The icon's image id is "I_" plus the menu id, for example I_menu2, with desc as
				// alt text.
				printImageTag(out, "base/icon_" + this.icon, this.desc, "I_" + menuId, IMAGE_GAP_REGULAR);
			} else {
				out.print(this.desc);
			}
			out.print("</A><TABLE ID=\"");
			out.print(menuId);
			// The table's id is the same string passed to showMenu above, and it starts with
			// display:none.
			out.print("\" CLASS=\"boxedTable\" CELLSPACING=1 STYLE=\"display:none;position:absolute;width:10px\" ONMOUSEOVER=\"somethingToHide=false\" ONMOUSELEAVE=\"hideMenu(this)\">");
		} catch (IOException ioe) {
			throw new JspTagException(ioe.getMessage());
		}
			
		return Tag.EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException {
		try {
			this.pageContext.getOut().print("</TABLE>");
		} catch (IOException ioe) {
			throw new JspTagException(ioe.getMessage());
		}

		return Tag.EVAL_PAGE;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
}
