/*
 * Turns the stored step total into display figures. Distance comes from height, and calories from
 * weight and height. Each figure is returned as a TotalInfoVo with its unit string.
 */
package com.belrebex.pedometer.model;

import com.belrebex.bgcy.R;
import com.belrebex.component.AppContext;

import java.util.Locale;

/**
 * All the steps recorded, and on how many days; distance and calories follow from the body values.
 */
public class TotalInfo {

    private long totalSteps;
    private int totalDay;

    public TotalInfo(long totalSteps, int totalDay) {
        this.totalSteps = totalSteps;
        this.totalDay = totalDay;
    }

    public int getTotalDay() {
        return totalDay;
    }

    /**
     * A step is 0.415 of the height long.
     */
    private double meters(int height) {
        // Height is taken in centimetres, hence the /100; for example, 12000 steps at 170 give
        // 12000*170*0.415/100 = 8466 m.
        return totalSteps * height * 0.415 / 100;
    }

    public TotalInfoVo getTotalDistance(int height) {
        double meters = meters(height);
        // Below 1000 m the figure is whole metres; from 1000 m on it is kilometres with one
        // decimal, so 8466 m shows as 8.5 km.
        if (meters < 1000) {
            return new TotalInfoVo(String.valueOf(Math.round(meters)), AppContext.getInstance().getString(R.string.pedometer_meter));
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return new TotalInfoVo(String.format(Locale.US, "%.1f", meters / 1000), AppContext.getInstance().getString(R.string.pedometer_kilometer));
    }

    /**
     * Walking burns about 1.036 kcal per kg of weight and km.
     */
    public TotalInfoVo getTotalCal(int weight, int height) {
        // For example, 60 kg over 8466 m gives 60*8.466*1.036, about 526 kcal.
        return new TotalInfoVo(String.valueOf(Math.round(weight * meters(height) / 1000 * 1.036)),
                AppContext.getInstance().getString(R.string.pedometer_kcal));
    }
}
