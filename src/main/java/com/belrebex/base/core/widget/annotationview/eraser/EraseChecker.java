/*
 * Finds and removes annotation paths that the eraser crosses, doing the geometry on a background
 * HandlerThread. addPoint filters touch points by distance and posts each kept point to that
 * thread. There, checkIntersection tests the segment from lastPoint to the point against every
 * segment of each path in the AnnotationView's current list. The first path hit is removed and a
 * refresh is posted to the UI thread. lastPoint is shared between the caller of addPoint and the
 * check thread, and a touch-up clears it so the next stroke starts fresh.
 */
package com.belrebex.base.core.widget.annotationview.eraser;

import android.graphics.PointF;
import android.os.Handler;
import android.os.HandlerThread;

import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.annotationview.AnnotationView;
import com.belrebex.base.core.widget.annotationview.pen.model.HWPath;
import com.belrebex.base.core.widget.annotationview.pen.model.HWPoint;
import com.belrebex.component.utils.ThreadUtils;

import java.util.ArrayList;

/**
 * 用于检查当前路径和笔擦的交点
 */
public class EraseChecker {

    /**
     * The thread and handler are created once in the constructor, and every check and lastPoint
     * reset runs on this thread in posting order.
     */
    private HandlerThread thread;
    private Handler handler;
    /**
     * Start of the current eraser segment: set by addPoint for a stroke's first point, advanced by
     * checkIntersection when nothing is hit, and cleared on touch-up.
     */
    private PointF lastPoint;
    private AnnotationView annotationView;

    /**
     * 相邻两次检测点距离所小于阈值时，忽略
     */
    private float threshold = DensityUtils.dp2px(5);

    public EraseChecker(AnnotationView annotationView) {
        startThread();
        this.annotationView = annotationView;
    }

    private void startThread() {
        if (thread == null) {
            thread = new HandlerThread("check_thread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * Negative coordinates are not checked, though a touch-up there still ends the stroke. The first
     * point of a stroke is always checked; after that a point is checked only if it moved more than
     * threshold on either axis.
     */
    public void addPoint(PointF point, boolean touchUp) {
        if (point.x < 0 || point.y < 0) {
            handler.post(() -> resetLastPoint(touchUp));
            return;
        }
        if (lastPoint == null) {
            lastPoint = point;
            schedulePoint(point);
        } else {
            // Example: with a threshold of 10, a move from (100,100) to (105,108) is skipped,
            // while a move to (100,112) is checked.
            if (Math.abs(point.x - lastPoint.x) > threshold || Math.abs(point.y - lastPoint.y) > threshold) {
                schedulePoint(point);
            }
        }
        // The reset is queued behind the check, so the check still sees lastPoint before a
        // touch-up clears it.
        handler.post(() -> resetLastPoint(touchUp));
    }

    /**
     * Ends the check thread, for the owning view to call when it is destroyed.
     */
    public void release() {
        thread.quitSafely();
    }

    private void resetLastPoint(boolean touchUp) {
        if (touchUp) {
            lastPoint = null;
        }
    }

    private void schedulePoint(PointF point) {
        handler.post(() -> checkIntersection(point));
    }

    private void checkIntersection(PointF point) {
        for (int i = 0; i < annotationView.getCurrentHWPointsList().size(); i++) {
            //检查每条路径
            HWPath path = (HWPath) annotationView.getCurrentHWPointsList().get(i);
            ArrayList<HWPoint> pathPoints = path.getPoints();
            if (pathPoints.size() > 1) {
                for (int j = 0; j < pathPoints.size() - 1; j++) {
                    // When point and lastPoint are the same, as for a stroke's first point, the
                    // eraser segment is a single point and only hits a path segment it lies on.
                    if (segmentsIntersect(point, lastPoint, pathPoints.get(j).getPoint(), pathPoints.get(j + 1).getPoint())) {
                        //从当前路径列表中删除该路径
                        annotationView.getCurrentHWPointsList().remove(i);
                        ThreadUtils.runOnUiThread(() -> refreshAfterErase());
                        return;
                    }
                }
            } else {
                if (pathPoints.size() == 1) {
                    // A single-point path is passed as a zero-length segment, so it is erased only
                    // when it lies inside the eraser segment's box and is collinear with it.
                    if (segmentsIntersect(point, lastPoint, pathPoints.get(0).getPoint(), pathPoints.get(0).getPoint())) {
                        //从当前路径列表中删除该路径
                        annotationView.getCurrentHWPointsList().remove(i);
                        ThreadUtils.runOnUiThread(() -> refreshAfterSinglePoint());
                        return;
                    }
                }
            }

        }
        lastPoint = point;
    }

    private void refreshAfterErase() {
        annotationView.refresh(false);
    }

    private void refreshAfterSinglePoint() {
        annotationView.refresh(false);
    }

    /**
     * 计算二维向量叉积
     */
    private double cross(PointF b1, PointF b2) {
        return b1.x * b2.y - b1.y * b2.x;
    }

    private PointF subtract(PointF a, PointF b) {
        return new PointF(a.x - b.x, a.y - b.y);
    }

    /**
     * A box-overlap rejection is followed by two straddle tests; a product of zero counts as
     * touching. Example: (0,0)-(2,2) against (0,2)-(2,0) gives -4×4 and 4×-4, both ≤ 0, so the
     * result is true.
     */
    private boolean segmentsIntersect(PointF a1, PointF a2, PointF b1, PointF b2) {
        if (Math.min(a1.y, a2.y) > Math.max(b1.y, b2.y)
                || Math.max(a1.y, a2.y) < Math.min(b1.y, b2.y)
                || Math.min(a1.x, a2.x) > Math.max(b1.x, b2.x)
                || Math.max(a1.x, a2.x) < Math.min(b1.x, b2.x)) {
            return false;
        }
        if (!(cross(subtract(a1, b2), subtract(b1, b2)) *
                cross(subtract(a2, b2), subtract(b1, b2)) <= 0)) {
            return false;
        }
        if (!(cross(subtract(b2, a1), subtract(a2, a1)) *
                cross(subtract(b1, a1), subtract(a2, a1)) <= 0)) {
            return false;
        }
        return true;
    }
}
