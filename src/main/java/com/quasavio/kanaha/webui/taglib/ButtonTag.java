/*
 * Renders an action link in doEndTag, after the body has been buffered, as an anchor holding a
 * 16-pixel icon and optional body text. The HREF comes from the request's Location and depends on
 * which of object, type and action were set; a null action gives an empty HREF instead. Click
 * behaviour is chosen in priority order: popup, then confirm, then onclick. Inside an enclosing
 * MenuItemTag, the link defaults to the "menu" style class and its text is padded with
 * non-breaking spaces.
 */
package com.quasavio.kanaha.webui.taglib;

import com.quasavio.kanaha.webui.JavaScriptHelper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

public class ButtonTag extends BaseTag {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Inc.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	private String action = null;
	private String desc = "";
	private String confirm = null;
	private String icon = null;
	private Object object = null;
	private String objectType = null;
	private String onclick = null;
	private String params = null;
	private String styleClass = null;
	private boolean popup = false;

	public int doEndTag() throws JspException {
		try {
			String contentText = (bodyContent == null ? null : bodyContent.getString());
			// desc starts as "", so the body text becomes the title only when desc was explicitly
			// set to null.
			if (this.desc == null) {
				this.desc = contentText;
			}
			
			// set by an enclosing MenuItemTag
			boolean menuItem = this.pageContext.getAttribute(com.quasavio.kanaha.webui.taglib.MenuItemTag.class.getName()) != null;
			
			JspWriter out = this.pageContext.getOut();
			
			out.print("<A ");
			
			// Suppresses the browser context menu for popups and for links with no target.
			if (this.popup || this.action == null) {
				out.print("ONCONTEXTMENU=\"return false\"");
			}
			
			if (this.action == null) {
				out.print(" HREF=\"\"");
			} else {
				out.print("HREF=\"");
				// With an object, the URL is built from it. Otherwise a non-null type passes the
				// tag's id as the object identifier, and with neither only the action is used.
				out.print(this.object == null ? 
						(this.objectType == null ? this.location.getActionURL(this.action) : this.location.getActionURL(this.action, this.objectType, this.id)) :
							this.location.getActionURL(this.action, this.object));

				// params are appended as given after an ampersand, with no encoding, so they are
				// expected as ready-made name=value pairs.
				if (this.params != null) {
					out.print('&');
					out.print(this.params);
				}
				
				out.print('\"');
			}
			
			if (this.desc != null && this.desc.length() > 0) {
				out.print(" TITLE=\"");
				out.print(this.desc);
				out.print('\"');
			}
			
			// Only one ONCLICK is written: popup wins over confirm, which wins over onclick.
			if (this.popup) {
				out.print(" ONCLICK=\"return loadPopup(this)\"");
			} else if (this.confirm != null) {
				out.print(" ONCLICK=\"return confirm('");
				// The confirm text sits inside a single-quoted JavaScript string, hence the
				// escaping.
				out.print(JavaScriptHelper.escape(this.confirm));
				out.print("')\"");
			} else if (this.onclick != null) {
				out.print(" ONCLICK=\"");
				out.print(this.onclick);
				out.print('\"');
			}
			
			if (menuItem && this.styleClass == null) {
				this.styleClass = "menu";
			}

			if (this.styleClass != null) {
				out.print(" CLASS=\"");
				out.print(this.styleClass);
				out.print('\"');
			}
			
			out.print('>');
			
			// The icon name falls back to the action, so action "delete" with no icon loads
			// images/base/icon_delete.gif, using the regular 2-pixel gap and desc as alt text.
			printImageTag(out, "base/icon_" + (this.icon == null ? this.action : this.icon), this.desc, null, IMAGE_GAP_REGULAR);
			
			if (contentText != null && contentText.length() > 0) {
				if (menuItem) {
					out.print("&nbsp; ");
				}
				out.print(contentText);
				if (menuItem) {
					out.print(" &nbsp;");
				}
			}
			
			out.print("</A>");
		} catch (IOException ioe) {
			throw new JspTagException(ioe.getMessage());
		}
		
		return Tag.EVAL_PAGE;
	}
	
	public void setAction(String action) {
		this.action = action;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public void setObject(Object object) {
		this.object = object;
	}
	
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	
	public void setType(String type) {
		this.objectType = type;
	}
	
	public void setParams(String params) {
		this.params = params;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
	
	public void setPopup(boolean popup) {
		this.popup = popup;
	}
}
