/*
 * Holds the rows of handwriting bitmaps entered in the input box and lays them out. Bitmaps are
 * appended to the last row, newLine opens a row, and removeLast undoes one step at a time. draw
 * paints the rows left to right and top to bottom inside the given box. buildWord measures the
 * widest row, sets the box width to it, and wraps the rows and box into a WritingWord.
 */
package com.belrebex.base.core.widget.annotationview.writing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.annotationview.AnnotationUtils;
import com.belrebex.component.utils.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

public class WritingLines {

    private List<List<Bitmap>> lines;

    private Paint paint;

    private Context context;

    /**
     * ITEM_SPACING is the gap before each bitmap in a row and after the last one; ITEM_HEIGHT is
     * the height used to centre rows in a LINE_HEIGHT slot.
     */
    public static final int ITEM_SPACING = DensityUtils.dp2px(2);

    public static final int ITEM_HEIGHT = DensityUtils.dp2px(22);

    public WritingLines(Context context, RectF bounds) {
        lines = new ArrayList<>();
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void draw(Canvas canvas, RectF bounds) {
        float h = bounds.left + ITEM_SPACING;
        float v = bounds.top + (WritingView.LINE_HEIGHT - ITEM_HEIGHT) / 2f;

        for (int i = 0; i < lines.size(); i++) {
            List<Bitmap> line = lines.get(i);
            for (Bitmap b : line) {
                canvas.drawBitmap(b, h, v, paint);
                h += b.getWidth() + ITEM_SPACING;
            }
            h = bounds.left + ITEM_SPACING;
            v += WritingView.LINE_HEIGHT;
        }
    }

    public WritingWord buildWord(RectF bounds) {
        // A row's width is ITEM_SPACING plus ITEM_SPACING and the bitmap width for each bitmap,
        // e.g. 2 + (2+20) + (2+30) = 56; an empty row counts as ITEM_SPACING.
        int width = ITEM_SPACING;
        int maxWidth = width;
        for (List<Bitmap> line : lines) {
            for (Bitmap b : line) {
                width += ITEM_SPACING + b.getWidth();
            }

            if (width > maxWidth) {
                maxWidth = width;
            }
            width = ITEM_SPACING;
        }

        // No word is built when getSize reports no bitmaps, and bounds is left unchanged.
        if (AnnotationUtils.getSize(lines) == 0) {
            return null;
        }

        // Only the right edge is set; the word keeps this bounds object and this lines list
        // without copying them.
        bounds.right = bounds.left + maxWidth;
        return new WritingWord(lines, bounds);
    }

    public void addBitmap(Bitmap bitmap) {
        currentLine().add(bitmap);
    }

    /**
     * Returns the last row, creating the first one if the list is empty, so callers always get a
     * row to add to.
     */
    private List<Bitmap> currentLine() {
        List<Bitmap> line;
        if (CollectionsUtil.isEmpty(lines)) {
            line = new ArrayList<>();
            lines.add(line);
        } else {
            line = lines.get(lines.size() - 1);
        }
        return line;
    }

    public void newLine() {
        // The first line, counted in the box from the start, exists before a new one is added.
        currentLine();
        lines.add(new ArrayList<>());
    }

    public int getCurrentLineWidth() {
        int width = ITEM_SPACING;
        List<Bitmap> line = currentLine();
        // An empty row measures 0 rather than ITEM_SPACING.
        if (line.size() == 0) {
            return 0;
        }
        for (Bitmap b : line) {
            width += b.getWidth() + ITEM_SPACING;
        }
        return width;
    }

    // 返回这一行是否被删除
    public boolean removeLast() {
        // An empty last row is removed and true is returned; otherwise the last bitmap is removed
        // and false is returned, even if the row is now empty. So a row [a] takes two calls to
        // remove: the first removes a, the second the empty row. With no rows at all, currentLine
        // adds one and it is removed at once.
        List<Bitmap> line = currentLine();
        if (line.size() == 0) {
            lines.remove(line);
            return true;
        }
        line.remove(line.size() - 1);
        return false;
    }

    /**
     * Uses the given list itself as the rows.
     */
    public void setLines(List<List<Bitmap>> bitmaps) {
        lines = bitmaps;
    }

    public List<List<Bitmap>> getLines() {
        return lines;
    }

    public int getLineCount() {
        return lines.size();
    }
}
