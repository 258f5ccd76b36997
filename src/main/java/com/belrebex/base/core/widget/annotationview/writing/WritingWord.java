/*
 * A placed block of handwriting: rows of bitmaps, a layout box (bounds), and a uniform scale and
 * rotation about that box's centre. scaledBounds is the axis-aligned box around the scaled and
 * rotated bounds, used by WordSelector for hit tests and area reports. updateScaledBounds rebuilds
 * it, while translate moves both boxes together.
 */
package com.belrebex.base.core.widget.annotationview.writing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.List;

public class WritingWord {

    private List<List<Bitmap>> lines;

    /**
     * The untransformed layout box that rows are drawn from.
     */
    private RectF bounds;

    private RectF scaledBounds;

    private float scale = 1.0f;

    private float rotation = 0.0f;

    private boolean selectable = true;

    public WritingWord() {
    }

    public WritingWord(List<List<Bitmap>> lines, RectF bounds) {
        this.lines = lines;
        this.bounds = bounds;
        scaledBounds = new RectF(bounds);
    }

    public List<List<Bitmap>> getLines() {
        return lines;
    }

    /**
     * Width follows the widest row, as in WritingLines.buildWord. Height is one LINE_HEIGHT per
     * row, except when vChange is false and there is exactly one bitmap, where it is that bitmap's
     * height.
     */
    public void setLinesAndResize(List<List<Bitmap>> lines, boolean vChange) {
        this.lines = lines;
        int width = WritingLines.ITEM_SPACING;
        int maxWidth = width;
        for (List<Bitmap> line : lines) {
            for (Bitmap b : line) {
                width += WritingLines.ITEM_SPACING + b.getWidth();
            }

            if (width > maxWidth) {
                maxWidth = width;
            }
            width = WritingLines.ITEM_SPACING;
        }
        bounds.right = bounds.left + maxWidth;
        if (vChange || !(lines.size() == 1 && lines.get(0).size() == 1)) {
            bounds.bottom = bounds.top + WritingView.LINE_HEIGHT * lines.size();
        } else {
            bounds.bottom = bounds.top + lines.get(0).get(0).getHeight();
        }
        updateScaledBounds();
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public float getScale() {
        return scale;
    }

    public RectF getScaledBounds() {
        return scaledBounds;
    }

    public float getRotation() {
        return rotation;
    }

    public void setTransform(float scale, float rotation) {
        this.scale = scale;
        this.rotation = rotation;
        updateScaledBounds();
    }

    public void updateScaledBounds() {
        // Works on a copy so bounds itself stays unscaled.
        RectF current = new RectF(bounds);

        Matrix matrix = new Matrix();

        // Example: a 100×20 box at scale 2 becomes 200×40 about the same centre; a rotation of 90
        // then gives 40×200, since mapRect returns the axis-aligned bounds of the rotated
        // rectangle.
        matrix.setScale(scale, scale, current.centerX(), current.centerY());
        matrix.mapRect(current);

        matrix.setRotate(rotation, current.centerX(), current.centerY());
        matrix.mapRect(current);
        scaledBounds = current;
    }

    /**
     * Moving both boxes by the same amount keeps scaledBounds in step without rebuilding it.
     */
    public void translate(float dx, float dy) {
        bounds.offset(dx, dy);
        scaledBounds.offset(dx, dy);
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
