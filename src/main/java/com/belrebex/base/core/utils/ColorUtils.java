package com.belrebex.base.core.utils;

import android.graphics.Color;

import com.belrebex.component.AppContext;

/**
 * Derives a translucent version of a color resource.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The color resource's color with the alpha (0 to 1).
     */
    public static int getAlphaColor(float alpha, int colorRes) {
        int color = AppContext.getInstance().getResources().getColor(colorRes);
        // Alpha is scaled to 0–255 and rounded; for example, 0.5 becomes 128 and 1 becomes 255.
        // The resource's own alpha is replaced.
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
