/*
 * Keeps the placed handwritten words on the annotation canvas and lets the user pick, drag,
 * pinch-scale and rotate them. Touch positions go through the CanvasMapper into canvas
 * coordinates. onTouchDown picks the topmost word whose scaledBounds holds the point, and the move
 * and pointer handlers then change that word's bounds, scale and rotation. draw paints each word's
 * bitmap rows under its own scale and rotation, and drawWords does the same into a shifted canvas
 * while reporting the area covered. setMapper must be called before addWord or any touch handler,
 * since those use the mapper.
 */
package com.belrebex.base.core.widget.annotationview.writing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.belrebex.base.core.widget.annotationview.AnnotationUtils;
import com.belrebex.base.core.widget.annotationview.BaseTouchHandler;
import com.belrebex.base.core.widget.annotationview.CanvasMapper;
import com.belrebex.component.utils.CollectionsUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WordSelector extends BaseTouchHandler {

    /**
     * Drawing order: later entries are painted over earlier ones, and onTouchDown searches from
     * the end so the topmost word is found first.
     */
    private List<WritingWord> words = new LinkedList<>();

    /**
     * The word being dragged or transformed; set by onTouchDown and reset to null only by clear.
     */
    private WritingWord selectedWord = null;

    private CanvasMapper mapper;

    /**
     * Finger spacing and angle from the last pointer event, used as baselines for the relative
     * scale and rotation in onPointerMove.
     */
    private float lastDistance;

    private float lastAngle;

    private Paint paint;

    /**
     * Limits for the pinch scale in onPointerMove.
     */
    public static float MAX_SCALE = 3.0f;

    public static float MIN_SCALE = 0.5f;

    public WordSelector(Paint paint) {
        this.paint = paint;
    }

    public void draw(Canvas canvas) {
        float h, v;

        for (WritingWord word : words) {
            RectF rectF = word.getBounds();
            h = rectF.left + WritingLines.ITEM_SPACING;
            // Rows start ITEM_SPACING inside the left edge, and each row is centred in its
            // LINE_HEIGHT slot: with LINE_HEIGHT 26 and ITEM_HEIGHT 22 the first row sits 2 below
            // the top.
            v = rectF.top + (WritingView.LINE_HEIGHT - WritingLines.ITEM_HEIGHT) / 2f;
            List<List<Bitmap>> lines = word.getLines();
            canvas.save();
            // Scale and rotation use the same centre, scale and angle as updateScaledBounds, so
            // the drawn word matches the box used for hit tests.
            canvas.scale(word.getScale(), word.getScale(), rectF.centerX(), rectF.centerY());
            canvas.rotate(word.getRotation(), rectF.centerX(), rectF.centerY());
            for (int i = 0; i < lines.size(); i++) {
                List<Bitmap> line = lines.get(i);
                for (Bitmap b : line) {
                    canvas.drawBitmap(b, h, v, paint);
                    h += b.getWidth() + WritingLines.ITEM_SPACING;
                }
                h = rectF.left + WritingLines.ITEM_SPACING;
                v += WritingView.LINE_HEIGHT;
            }
            canvas.restore();
        }
    }

    /**
     * Moves the word so its bounds centre lands on mapper.getCenter(); a word without bounds is
     * not added.
     */
    public void addWord(WritingWord word) {
        RectF rectF = word.getBounds();
        PointF point = mapper.getCenter();
        if (rectF != null) {
            word.translate(point.x - rectF.centerX(), point.y - rectF.centerY());
            words.add(word);
        }
    }

    public void setMapper(CanvasMapper mapper) {
        this.mapper = mapper;
    }

    public boolean onTouchDown(MotionEvent event) {
        if (CollectionsUtil.isEmpty(words)) {
            return false;
        }
        PointF point = mapper.mapPoint(event.getX(), event.getY());
        for (int i = words.size() - 1; i >= 0; i--) {
            WritingWord word = words.get(i);
            if (word.getScaledBounds().contains(point.x, point.y)) {
                selectedWord = word;
                // lastPoint is the base for drag deltas; downPoint and downTime, inherited from
                // BaseTouchHandler, record the press.
                lastPoint = point;
                downPoint = point;
                downTime = System.currentTimeMillis();
                return true;
            }
        }
        return false;
    }

    public boolean onTouchMove(MotionEvent event) {
        if (CollectionsUtil.isEmpty(words) || selectedWord == null) {
            return false;
        }
        PointF point = mapper.mapPoint(event.getX(), event.getY());
        float dx = point.x - lastPoint.x;
        float dy = point.y - lastPoint.y;

        RectF bounds = selectedWord.getBounds();

        // The height is taken before the move so a clamped box keeps its size.
        float height = bounds.bottom - bounds.top;
        // getBounds returns the word's own RectF, so this moves the word in place.
        bounds.offset(dx, dy);

        float minTop = mapper.getMinTop();

        // The word may not move above mapper.getMinTop(). On clamping, scaledBounds is rebuilt
        // from the clamped bounds; otherwise it moves with them.
        if (bounds.top < minTop) {
            // Example: with minTop 100, top 110 and dy -30, top would be 80, so it becomes 100 and
            // bottom becomes 100 plus the height.
            bounds.top = minTop;
            bounds.bottom = bounds.top + height;
            selectedWord.updateScaledBounds();
        } else {
            selectedWord.getScaledBounds().offset(dx, dy);
        }

        // Updated even when clamped, so a downward drag after hitting the limit moves the word at
        // once.
        lastPoint = point;

        return true;
    }

    public boolean onTouchUp(MotionEvent event) {
        if (CollectionsUtil.isEmpty(words) || selectedWord == null || !selectedWord.isSelectable()) {
            return false;
        }

        // Unselectable words report no click; for others, isClick decides from the mapped release
        // point.
        return isClick(mapper.mapPoint(event.getX(), event.getY()));
    }


    public void onPointerDown(MotionEvent event) {
        // lastAngle is the baseline for the rotation change in onPointerMove.
        lastDistance = AnnotationUtils.getDistance(event);
        lastAngle = AnnotationUtils.getRotation(event);
    }

    public void onPointerMove(MotionEvent event) {
        if (selectedWord == null) {
            return;
        }
        float distance = AnnotationUtils.getDistance(event);
        float scale = selectedWord.getScale();
        // The factor reduces to distance / lastDistance: going from 200 to 250 gives 1.25, so a
        // scale of 1.0 becomes 1.25 before clamping to MIN_SCALE..MAX_SCALE.
        scale *= ((distance - lastDistance) / lastDistance + 1);
        lastDistance = distance;
        if (scale > MAX_SCALE) {
            scale = MAX_SCALE;
        }
        if (scale < MIN_SCALE) {
            scale = MIN_SCALE;
        }

        float angle = AnnotationUtils.getRotation(event);
        float rotation = selectedWord.getRotation();

        // Rotation accumulates the change in finger angle since the last event, with no limit.
        rotation += (angle - lastAngle);
        lastAngle = angle;

        // setTransform also rebuilds scaledBounds, so hit tests follow the new size and angle.
        selectedWord.setTransform(scale, rotation);
    }

    public WritingWord getSelectedWord() {
        return selectedWord;
    }

    public void removeSelectedWord() {
        if (selectedWord != null) {
            words.remove(selectedWord);
        }
    }

    public void updateSelectedWord(List<List<Bitmap>> data) {
        if (selectedWord == null) {
            return;
        }
        // Empty data, or a single empty row, removes the word. Otherwise the outer list is copied,
        // and vChange true gives a height of one LINE_HEIGHT per row.
        if (CollectionsUtil.isEmpty(data)) {
            removeSelectedWord();
            return;
        }
        if (data.size() == 1 && CollectionsUtil.isEmpty(data.get(0))) {
            removeSelectedWord();
            return;
        }
        selectedWord.setLinesAndResize(new ArrayList<>(data), true);
    }

    public List<WritingWord> getWords() {
        return words;
    }

    public void setWords(List<WritingWord> words) {
        // Stores the caller's list itself, so later changes to either list are shared.
        this.words = words;
    }


    /**
     * Paints the given words with each box moved left by shiftL and up by shiftT. Returns the
     * union of their shifted scaledBounds, limited to 0..quadWidth and 0..quadHeight, or null for
     * an empty list. Copies of the boxes are shifted, so the words keep their positions.
     */
    public RectF drawWords(List<WritingWord> words, Canvas canvas, float shiftL, float shiftT, int quadWidth, int quadHeight) {
        float h, v;

        if (CollectionsUtil.isEmpty(words)) {
            return null;
        }

        RectF quadBounds = null;

        for (WritingWord word : words) {
            RectF rectF = new RectF(word.getBounds());
            // Example: a shift of (100, 50) turns a box (120, 60, 200, 90) into (20, 10, 100, 40).
            shiftRect(rectF, shiftL, shiftT);
            RectF scaledBounds = new RectF(word.getScaledBounds());
            shiftRect(scaledBounds, shiftL, shiftT);
            if (quadBounds == null) {
                quadBounds = new RectF(scaledBounds);
            }
            h = rectF.left + WritingLines.ITEM_SPACING;
            v = rectF.top + (WritingView.LINE_HEIGHT - WritingLines.ITEM_HEIGHT) / 2f;
            List<List<Bitmap>> lines = word.getLines();
            canvas.save();
            canvas.scale(word.getScale(), word.getScale(), rectF.centerX(), rectF.centerY());
            canvas.rotate(word.getRotation(), rectF.centerX(), rectF.centerY());
            for (int i = 0; i < lines.size(); i++) {
                List<Bitmap> line = lines.get(i);
                for (Bitmap b : line) {
                    canvas.drawBitmap(b, h, v, paint);
                    h += b.getWidth() + WritingLines.ITEM_SPACING;
                }
                h = rectF.left + WritingLines.ITEM_SPACING;
                v += WritingView.LINE_HEIGHT;
            }
            canvas.restore();
            mergeClamped(scaledBounds, quadBounds, quadWidth, quadHeight);
        }

        return quadBounds;
    }

    /**
     * union is grown to include source, then clamped to the quad. For the first word it starts
     * equal to source, so only the clamp applies.
     */
    private void mergeClamped(RectF source, RectF union, int quadWidth, int quadHeight) {
        if (source.left < union.left) {
            union.left = source.left;
        }
        if (source.top < union.top) {
            union.top = source.top;
        }
        if (source.right > union.right) {
            union.right = source.right;
        }
        if (source.bottom > union.bottom) {
            union.bottom = source.bottom;
        }
        if (union.left < 0) {
            union.left = 0;
        }
        if (union.top < 0) {
            union.top = 0;
        }
        if (union.right > quadWidth) {
            union.right = quadWidth;
        }
        if (union.bottom > quadHeight) {
            union.bottom = quadHeight;
        }
    }

    private void shiftRect(RectF rectF, float shiftL, float shiftT) {
        rectF.left -= shiftL;
        rectF.right -= shiftL;
        rectF.top -= shiftT;
        rectF.bottom -= shiftT;
    }

    /**
     * selectedWord is reset only when there were words to clear.
     */
    public void clear() {
        if (!CollectionsUtil.isEmpty(words)) {
            words.clear();
            selectedWord = null;
        }
    }
}
