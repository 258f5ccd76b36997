/*
 * Draws the current sections as a column of letters and maps each touch to a row; letters()
 * rereads the indexer on every draw and touch, and touched links the two by marking the row under
 * the finger until it lifts.
 */
package com.belrebex.core.widget.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * A vertical bar of letters beside a list. It shows the letters of its indexer (all letters while
 * it has none); dragging over it reports each letter touched, and lifting the finger ends it.
 */
public class LetterView extends View {

    /**
     * The fallback column, and also the fewest rows the view's height is ever divided into.
     */
    private static final List<String> ALL = Arrays.asList("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split(""));

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SectionIndexer indexer;
    private TextView letterHint;
    /**
     * -1 means no row is touched and none is highlighted.
     */
    private int touched = -1;
    private OnTouchingLetterChangedListener changedListener;
    private OnTouchingLetterFinishListener finishListener;

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetterIndex(SectionIndexer indexer) {
        // Does not redraw; the new sections appear on the next draw.
        this.indexer = indexer;
    }

    /**
     * The list whose sections the bar shows; the hint view, when given, shows the touched letter.
     */
    public void bindListView(ListView listView, TextView letterHint) {
        // The hint is filled and shown for each new letter, and hidden on lift or cancel.
        this.letterHint = letterHint;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        changedListener = listener;
    }

    public void setOnTouchingLetterFinishListener(OnTouchingLetterFinishListener listener) {
        finishListener = listener;
    }

    private List<String> letters() {
        return indexer == null ? ALL : indexer.getSections();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<String> letters = letters();
        // Rows keep the height of a full-alphabet row, so fewer sections stack at the top: a 540px
        // view divided into 27 rows gives 20px rows, and five sections fill the top 100px.
        float rowHeight = getHeight() / (float) Math.max(letters.size(), ALL.size());
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == touched ? Color.parseColor("#1E88E5") : Color.parseColor("#616161"));
            // The baseline sits three quarters of the way down each row.
            canvas.drawText(letters.get(i), getWidth() / 2f, rowHeight * (i + 1) - rowHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<String> letters = letters();
        float rowHeight = getHeight() / (float) Math.max(letters.size(), ALL.size());
        // Uses the same row height as onDraw, so y 45 with 20px rows is index 2; truncation toward
        // zero makes a touch just above the top read as 0.
        int index = (int) (event.getY() / rowHeight);
        // Lifting or cancelling clears the highlight, hides the hint and ends the drag, wherever
        // the finger is.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touched = -1;
            if (letterHint != null) {
                letterHint.setVisibility(GONE);
            }
            if (finishListener != null) {
                finishListener.onTouchingLetterFinish();
            }
        } else if (index != touched && index >= 0 && index < letters.size()) {
            // Reports only when the finger enters a new row, and ignores rows below the last
            // section.
            touched = index;
            if (letterHint != null) {
                letterHint.setText(letters.get(index));
                letterHint.setVisibility(VISIBLE);
            }
            if (changedListener != null) {
                changedListener.onTouchingLetterChanged(letters.get(index));
            }
        }
        invalidate();
        // Claims the whole gesture, so move and up events keep arriving.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public interface OnTouchingLetterFinishListener {
        void onTouchingLetterFinish();
    }
}
