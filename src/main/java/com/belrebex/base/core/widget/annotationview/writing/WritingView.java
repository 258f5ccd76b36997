/*
 * Input box for handwriting: a white rectangle, MARGIN in from each side and centred vertically,
 * in which WritingLines lays out bitmaps one LINE_HEIGHT row at a time. The box grows downward by
 * one row when a bitmap does not fit or newLine is called, and shrinks when undo removes a row.
 * onSizeChanged creates bounds and lines, so the other methods rely on it or on setWords having
 * run first.
 */
package com.belrebex.base.core.widget.annotationview.writing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.base.core.utils.DensityUtils;

import java.util.List;

public class WritingView extends View {

    private WritingLines lines;

    // view显示区域
    private RectF bounds = null;

    // 背景画笔
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static final int LINE_HEIGHT = DensityUtils.dp2px(26);

    public static final int MARGIN = DensityUtils.dp2px(20);

    public WritingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    public WritingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This is integer arithmetic: with h 500 and LINE_HEIGHT 52, the top is 250 - 26 = 224.
        float y = h / 2 - LINE_HEIGHT / 2;
        if (bounds == null) {
            bounds = new RectF(MARGIN, y, w - MARGIN, y + LINE_HEIGHT);
            lines = new WritingLines(getContext(), bounds);
        } else {
            // Later size changes keep the height at one LINE_HEIGHT per row.
            bounds.set(MARGIN, y, w - MARGIN, y + LINE_HEIGHT * lines.getLines().size());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(bounds, paint);
        lines.draw(canvas, bounds);
    }

    public void addBitmap(Bitmap bitmap) {
        // Wraps when the row's width plus the new bitmap exceeds the box width, and the box then
        // grows by one row.
        if (lines.getCurrentLineWidth() + bitmap.getWidth() <= bounds.width()) {
            lines.addBitmap(bitmap);
        } else {
            bounds.bottom += LINE_HEIGHT;
            lines.newLine();
            lines.addBitmap(bitmap);
        }
        invalidate();
    }

    public void newLine() {
        bounds.bottom += LINE_HEIGHT;
        lines.newLine();
        invalidate();
    }

    public void undo() {
        // When the only remaining row is removed, the box keeps its height and no redraw is
        // requested.
        if (lines.removeLast()) {
            if (lines.getLineCount() == 0) {
                return;
            }
            bounds.bottom -= LINE_HEIGHT;
        }

        invalidate();
    }

    public RectF getRectF() {
        return bounds;
    }

    /**
     * The returned word holds this view's bounds object, not a copy.
     */
    public WritingWord getWritingWords() {
        return lines.buildWord(bounds);
    }

    public void setWords(List<List<Bitmap>> bitmaps) {
        bounds = new RectF();
        lines = new WritingLines(getContext(), bounds);
        lines.setLines(bitmaps);
        // A view that is already laid out gets no later size change, so the box is sized here.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }
}
