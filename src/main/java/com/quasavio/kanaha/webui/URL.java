package com.quasavio.kanaha.webui;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A console URL (context-relative or absolute) that request parameters are
 * added to.
 */
public class URL {

    private static final String ENCODING = "UTF-8";

    private StringBuffer url;

    /**
     * @param url the URL to start from; it may already hold parameters
     */
    public URL(String url) {
        this.url = new StringBuffer(url);
    }

    /**
     * Adds a parameter, URL-encoding its value. A null value is not added.
     * @return this URL
     */
    public URL add(String name, String value) {
        if (value != null) {
            try {
                add(name + "=" + URLEncoder.encode(value, ENCODING));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e.getMessage());
            }
        }
        return this;
    }

    /**
     * Adds parameters given in their encoded form, e.g. "a=1&amp;b=2". Null or
     * empty parameters are not added.
     * @return this URL
     */
    public URL add(String params) {
        if (params != null && params.length() > 0) {
            char last = url.length() == 0 ? '?' : url.charAt(url.length() - 1);
            if (url.toString().indexOf('?') == -1) {
                url.append('?');
            } else if (last != '?' && last != '&') {
                url.append('&');
            }
            url.append(params);
        }
        return this;
    }

    public String toString() {
        return url.toString();
    }
}
