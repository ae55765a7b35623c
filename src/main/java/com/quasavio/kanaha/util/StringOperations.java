package com.quasavio.kanaha.util;

/**
 * String helpers.
 */
public final class StringOperations {

    private StringOperations() {
    }

    /**
     * Replaces every match of a regular expression; in the replacement a
     * backslash escapes the next character and $n names a group.
     */
    public static String replaceAll(String text, String regularExpression, String replacement) {
        return text.replaceAll(regularExpression, replacement);
    }
}
