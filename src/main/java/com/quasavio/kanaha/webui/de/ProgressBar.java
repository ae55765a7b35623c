/*
 * Renders a completion level as an HTML table bar: a filled segment tiled with a background image,
 * an empty segment, and a 1-pixel right edge. The constructors only store the value and the
 * maximum. toString does all the scaling, turning the value into a percentage of the maximum, or
 * of 100 when no maximum was given.
 */
package com.quasavio.kanaha.webui.de;

public class ProgressBar {
    /**  IBM Copyright disclaimer        */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    protected int value = 0;

    /**
     * -1 marks "no maximum", which toString reads as 100.
     */
    protected int maxValue = -1;

    public static final int PERCENTAGE = 100;

    public ProgressBar(int value) {
        this(value > ProgressBar.PERCENTAGE ? ProgressBar.PERCENTAGE : value,
                -1);
    }

    public ProgressBar(int value, int maxValue) {
        this.value = value;
        this.maxValue = maxValue;
    }

    public String toString() {
        int max = (maxValue == -1) ? ProgressBar.PERCENTAGE : maxValue;
        int myValue = value > max ? max : value;
        // The value is capped at max, then scaled to 0..100; for example, value 30 with max 60
        // gives 30*100/60 = 50.
        int valueCount = (myValue * ProgressBar.PERCENTAGE) / max;

        StringBuffer ret = new StringBuffer();
        ret.append("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0>");
        ret.append("<TR VALIGN=TOP><TD BACKGROUND=\"../../images/base/bar_full.gif\">");
        // The filled width is one pixel wider than the percentage, so a zero value still draws a
        // 1-pixel segment.
        ret.append("<IMG SRC=\"../../images/base/a.gif\" WIDTH=").append(
                valueCount + 1).append(" HEIGHT=1 ALT=\"\"></TD><TD>");
        // At 100 percent the empty segment is left out, since its width would be zero.
        if (valueCount < ProgressBar.PERCENTAGE) {
            ret
                    .append(
                            "<IMG SRC=\"../../images/base/bar_empty.gif\" WIDTH=")
                    .append(ProgressBar.PERCENTAGE - valueCount).append(
                            " HEIGHT=12 ALT=\"\">");
        }
        ret
                .append("<IMG SRC=\"../../images/base/bar_right.gif\" WIDTH=1 HEIGHT=12 ALT=\"\">")
                .append("</TD><TD>&nbsp;");

        ret.append("</TD></TR></TABLE>");
        return ret.toString();
    }

}
