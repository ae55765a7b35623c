package com.quasavio.kanaha.webui;

/**
 * Helps writing values into JavaScript.
 */
public class JavaScriptHelper {

    private JavaScriptHelper() {
    }

    /**
     * Escapes a value for a JavaScript string literal in single or double
     * quotes. The result may also stand in an HTML attribute or a SCRIPT
     * element: double quotes, angle brackets and ampersands become hex escapes.
     * @param s the value, or null
     * @return the escaped value; the empty string for null
     */
    public static String escape(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\x22"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\x3C"); break;
                case '>': sb.append("\\x3E"); break;
                case '&': sb.append("\\x26"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
