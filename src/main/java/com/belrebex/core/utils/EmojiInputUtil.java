/*
 * Inserts text into an EditText over its selection or at its cursor.
 */
package com.belrebex.core.utils;

import android.widget.EditText;

public final class EmojiInputUtil {

    private EmojiInputUtil() {
    }

    /**
     * Puts text in place of the selection, or at the cursor.
     */
    public static void insert(String text, EditText editText) {
        // Offsets of -1 clamp to 0, so the text then goes first; a backward selection from 5 to 2
        // replaces 2 to 5.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), text);
    }
}
