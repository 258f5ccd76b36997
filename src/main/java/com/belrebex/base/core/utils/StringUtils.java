package com.belrebex.base.core.utils;

/**
 * Gives null-tolerant emptiness checks for text.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(String text) {
        // trim removes only characters up to U+0020, so a full-width space still counts as
        // content.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        // Unlike isBlank, a string of spaces is not empty here.
        return text == null || text.length() == 0;
    }
}
