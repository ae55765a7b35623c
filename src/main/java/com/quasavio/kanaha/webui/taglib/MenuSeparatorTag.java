/*
 * Writes a one-pixel-high table row as a separator line between menu items, using a 1×1 image from
 * the images folder under the context path; it has no body.
 */
package com.quasavio.kanaha.webui.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

public class MenuSeparatorTag extends BaseTag {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Inc.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	private String colspan = null;

	public int doStartTag() throws JspException {
		try {
			JspWriter out = this.pageContext.getOut();
			out.print("<TR><TD CLASS=\"tableBorder\" HEIGHT=1 STYLE=\"padding: 0px\"");
			// colspan is printed unquoted as given, so it is expected as a plain number such as 2
			// to span that many menu columns.
			if (this.colspan != null) {
				out.print(" COLSPAN=");
				out.print(this.colspan);
			}
			out.print("><IMG SRC=\"");
			out.print(this.contextPath);
			// HEIGHT=1 with zero padding keeps the row to the single image pixel.
			out.print("/images/base/a.gif\" WIDTH=1 HEIGHT=1 ALT=\"\"></TD></TR>");
		} catch (IOException ioe) {
			throw new JspTagException(ioe.getMessage());
		}
		
		return Tag.SKIP_BODY;
	}
	
	public void setColspan(String colspan) {
		this.colspan = colspan;
	}
}
