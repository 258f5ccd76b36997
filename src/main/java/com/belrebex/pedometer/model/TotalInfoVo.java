/*
 * Pairs a ready-formatted figure with its unit text so the two can be shown separately; both are
 * fixed once built.
 */
package com.belrebex.pedometer.model;

/**
 * A figure as it is shown, with its unit.
 */
public class TotalInfoVo {

    private final String showData;
    private final String unit;

    public TotalInfoVo(String showData, String unit) {
        this.showData = showData;
        this.unit = unit;
    }

    public String getShowData() {
        return showData;
    }

    public String getUnit() {
        return unit;
    }
}
