/*
 * Draws its own avatar in place of an image. setAvatar stores the letter and the background color
 * and requests a redraw. onDraw paints a circle, or a rounded square once setRadius has been
 * called, with the letter centred in white. super.onDraw is never called, so any image drawable
 * set on the view does not appear.
 */
package com.belrebex.base.core.widget.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A round avatar that shows the last character of the person's name on a color picked from the
 * user id, so each person keeps one color.
 */
public class AvatarImageView extends AppCompatImageView {

    /**
     * The color index is the user id's hash modulo this length, so the same id always gets the
     * same color.
     */
    private static final int[] COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFF00897B};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String letter = "";
    private int color = COLORS[0];

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAvatar(String name, String userId) {
        // Takes the final character; for example, "Li Wei" shows "i", and an empty or null name
        // shows nothing.
        letter = TextUtils.isEmpty(name) ? "" : name.substring(name.length() - 1);
        // String.valueOf turns a null id into "null", so every null id shares one color.
        color = COLORS[Math.abs(String.valueOf(userId).hashCode()) % COLORS.length];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shorter side sets the radius, so a non-square view draws a centred circle.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(color);
        // A negative value means setRadius was never called, so a circle is drawn; setRadius(0)
        // gives a plain square.
        if (cornerRadius < 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        } else {
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, paint);
        }
        paint.setColor(Color.WHITE);
        // The text is 90% of the radius, so it scales with the view.
        paint.setTextSize(radius * 0.9f);
        // Because ascent is negative, subtracting half of descent plus ascent centres the glyphs
        // vertically; for example, with ascent −40 and descent 10 the baseline is 15 px below
        // centre.
        canvas.drawText(letter, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }

    /**
     * -1 marks the circle mode until setRadius is called.
     */
    private float cornerRadius = -1;

    /**
     * Draws the avatar as a square with corners of this radius (px) instead of a circle.
     */
    public void setRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }
}
