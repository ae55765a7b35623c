/*
 * Base class for the JSP body tags here. When the container hands it a page context, it reads the
 * request's Location attribute and caches that location, its context and the web application's
 * context path. Subclasses use these to build links and image URLs. printImageTag writes a 16×16
 * GIF image tag from the images folder under the context path.
 */
package com.quasavio.kanaha.webui.taglib;

import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.TCContext;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class BaseTag extends BodyTagSupport {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Inc.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	/**
	 * Stays null, with contextPath left empty, when the request carries no Location attribute.
	 */
	protected Location location = null;
	protected TCContext tcContext = null;
	protected String contextPath = "";
	
	protected static final int IMAGE_GAP_NOGAP = 0;
	protected static final int IMAGE_GAP_REGULAR = 2;
	
	public void setPageContext(PageContext pageContext) {
		super.setPageContext(pageContext);
		// The container calls setPageContext before doStartTag, so subclasses can rely on these
		// fields being filled when they render.
		this.location = (Location)pageContext.getRequest().getAttribute(Location.LOCATION);
		if (this.location != null) {
			this.contextPath = this.location.getRequest().getContextPath();
			this.tcContext = this.location.getContext();
		}
	}
	
	protected void printImageTag(JspWriter out, String src, String alt, String id) throws IOException {
		printImageTag(out, src, alt, id, IMAGE_GAP_NOGAP);
	}
	
	/**
	 * The src name gets ".gif" appended and is resolved under contextPath plus "/images/", so src
	 * "base/icon_edit" with context path "/app" yields "/app/images/base/icon_edit.gif". A null
	 * alt still writes an empty ALT attribute, a null id omits ID, and a gap of 0 or less omits
	 * HSPACE.
	 */
	protected void printImageTag(JspWriter out, String src, String alt, String id, int gap) throws IOException {
		out.print("<IMG ALIGN=TOP SRC=\"");
		out.print(this.contextPath);
		out.print("/images/");
		out.print(src);
		out.print(".gif\" WIDTH=\"16\" HEIGHT=\"16\" BORDER=\"0\" ALT=\"");
		if (alt != null) {
			out.print(alt);
		}
		out.print('\"');
		if (id != null) {
			out.print(" ID=\"");
			out.print(id);
			out.print('\"');
		}
		if (gap > 0) {
			out.print(" HSPACE=\"");
			out.print(gap);
			out.print('\"');
		}
		out.print('>');
	}
}
