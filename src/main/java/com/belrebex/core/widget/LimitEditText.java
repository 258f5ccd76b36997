/*
 * An edit field whose checks work on the trimmed text and return true on failure; each check shows
 * its hint as a toast only when asked and when a hint has been set.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.belrebex.component.utils.ToastUtil;

/**
 * A text field that checks its content for being empty or longer than 200 characters; a check
 * that fails shows its hint when asked to.
 */
public class LimitEditText extends AppCompatEditText {

    private static final int MAX_LENGTH = 200;

    /**
     * String resource ids; 0, the default, means no toast is shown.
     */
    private int tooLongHint;
    private int emptyHint;

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTooLongHint(int resId) {
        tooLongHint = resId;
    }

    public void setEmptyHint(int resId) {
        emptyHint = resId;
    }

    /**
     * The text without its outer blanks.
     */
    public String getContent() {
        return getText() == null ? "" : getText().toString().trim();
    }

    public void setContent(String content) {
        setText(content);
    }

    /**
     * True when the content is empty.
     */
    public boolean checkEmpty(boolean showHint) {
        // Text made only of blanks counts as empty, because the content is trimmed first.
        return fails(getContent().isEmpty(), showHint, emptyHint);
    }

    /**
     * True when the content is too long.
     */
    public boolean checkTooLong(boolean showHint) {
        // The limit counts UTF-16 characters after trimming: 200 passes and 201 fails.
        return fails(getContent().length() > MAX_LENGTH, showHint, tooLongHint);
    }

    private boolean fails(boolean failed, boolean showHint, int hint) {
        if (failed && showHint && hint != 0) {
            ToastUtil.show(getContext(), hint);
        }
        return failed;
    }
}
