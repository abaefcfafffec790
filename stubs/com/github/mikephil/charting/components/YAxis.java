/*
 * Part of the stand-in for the chart library: a y axis, drawn by LineChart as grid lines with
 * their values, and as an axis line where set.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends ComponentBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public int gridColor = Color.GRAY;
    public int textColor = Color.BLACK;
    public float axisLineWidth = 1f;
    public boolean centerAxisLabels = false;
    public boolean drawAxisLine = true;
    public boolean drawTopYLabelEntry = true;
    public boolean startAtZero = false;

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        drawTopYLabelEntry = enabled;
    }

    /** When set, the y range begins at zero instead of at the lowest visible value. */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }
}
