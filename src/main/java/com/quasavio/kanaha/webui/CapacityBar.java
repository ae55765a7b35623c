package com.quasavio.kanaha.webui;

import java.text.DecimalFormat;

/**
 * Renders a horizontal bar whose two cells together are about 101 px wide, plus a 1 px right edge,
 * followed by a text label. For value 30 of maxValue 60 the scaled value is 50, so the full part
 * is 51 px, the empty part is 50 px, and the label reads "30.0/60".
 */
public class CapacityBar {
	public static final String	IBM_COPYRIGHT	= "Licensed Materials - Property of Acme\n"
																						+ "5724-F75\n"
																						+ "(C) Copyright Acme Corp.  2003\n"
																						+ "All Rights Reserved\n"
																						+ "US Government Users Restricted Rights -Use, duplication or \n"
																						+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	protected static DecimalFormat df = new DecimalFormat("0.0");

	/**
	 * Maximum value indicator = 100%.
	 */
	private static final double MAX_VALUE = -1;

	/**
	 * Current value.
	 */
	protected double value = 0;

	/**
	 * Max value or MAX_VALUE.
	 */
	protected double maxValue = MAX_VALUE;

	/**
	 * Context path from request.
	 */
	protected String contextPath = "";

	/**
	 * Full scale of a percentage bar.
	 */
	public static final double PERCENTAGE = 100.0;

	/**
	 * Create percentage capacity bar.
	 * 
	 * @param value current value
	 * @param location location
	 */
	public CapacityBar(double value, Location location) {
		// Values above 100 are clamped so the label never shows more than 100%. Negative values
		// are not clamped.
		this(value > PERCENTAGE ? PERCENTAGE : value, MAX_VALUE, location);
	}

	/**
	 * Create parametric capacity bar.
	 * 
	 * @param value current value
	 * @param maxValue maximum value
	 * @param location location
	 */
	public CapacityBar(double value, double maxValue, Location location) {
		this.value = value;
		this.maxValue = maxValue;
		contextPath = location.getRequest().getContextPath();
	}

	/**
	 * Converts provided data to string.
	 * 
	 * @return string
	 */
	public String toString() {
		// The -1 sentinel means percentage mode, where the scale is 100 and the label gets a '%'
		// suffix.
		double m = maxValue == MAX_VALUE ? PERCENTAGE : maxValue;
		// Values above the maximum are clamped first. A maxValue of 0 gives NaN for values of zero
		// or more, which selects the unknown image and a "0.0" label.
		double v = (value > m ? m : value) * PERCENTAGE / m;
		StringBuffer sb = new StringBuffer(
			"<TABLE BORDER=0 CELLPADDING=0 " +
			"CELLSPACING=0><TR VALIGN=TOP><TD BACKGROUND=\"")
			.append(contextPath)
			.append("/images/base/bar_full.gif\"><IMG SRC=\"")
			.append(contextPath)
			.append("/images/base/a.gif\" WIDTH=")
			.append(Double.isNaN(v) ? 1 : (int)(v+1))
			.append(" HEIGHT=1 ALT=\"\"></TD><TD>");
		// Any comparison with NaN is false, so NaN reaches the else branch. At exactly 100 no
		// empty part is drawn.
		if (v < PERCENTAGE)
			sb.append("<IMG SRC=\"")
				.append(contextPath)
				.append("/images/base/bar_empty.gif\" WIDTH=")
				.append((int)(PERCENTAGE - v))
				.append(" HEIGHT=12 ALT=\"\">");
		else if (Double.isNaN(v))
			sb.append("<IMG SRC=\"")
				.append(contextPath)
				.append("/images/base/bar_unknown.gif\" WIDTH=100 HEIGHT=12 ALT=\"\">");
		sb.append("<IMG SRC=\"")
			.append(contextPath)
			.append("/images/base/bar_right.gif\" WIDTH=1 HEIGHT=12 ALT=\"\">")
			.append("</TD><TD>&nbsp;")
			.append(Double.isNaN(v) ? "0.0" : df.format(value));
			// In parametric mode the maximum is truncated to int in the label, so 60.9 shows as
			// "/60".
			if (maxValue == MAX_VALUE)
				sb.append('%');
			else
				sb.append('/').append((int)maxValue);
		sb.append("</TD></TR></TABLE>");
		return sb.toString();
	}
}
