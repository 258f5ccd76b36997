/*
 * Reads and writes the system clipboard through AppContext's instance, so it works only after
 * AppContext.onCreate has run.
 */
package com.belrebex.component.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.belrebex.component.AppContext;

public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppContext.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label and replaces whatever the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * The clipboard's text; null when it holds none.
     */
    public static CharSequence getText() {
        ClipboardManager clipboard = (ClipboardManager) AppContext.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first item is read, and its getText is null when that item holds a URI or an
        // intent.
        return clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
    }
}
