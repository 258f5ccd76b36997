/*
 * Draws a green circle outline centred in the view and as large as its shorter side allows. The
 * paint is set up once in the constructor and reused by every draw.
 */
package com.belrebex.core.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring drawn around the avatar it lies on: shown while the user is in the call.
 */
public class RingProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF43A047);
        // The width is given in dp and turned into pixels here, so a density of 2 gives an 8 px
        // stroke.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the circle's path, so half of it lies outside the radius.
        // Taking off the whole width before halving keeps it inside the view: a 100×80 view with
        // an 8 px stroke gets (80−8)/2 = 36.
        float radius = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
