/*
 * Part of the stand-in for the chart library: a series of entries and how LineChart draws it
 * (sizes in dp, as the chart scales them).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    private final List<Entry> entries;
    public Mode mode = Mode.LINEAR;
    public int color = Color.rgb(140, 234, 255);
    public float lineWidth = 1f;
    public boolean drawCircles = true;
    public boolean drawCircleHole = true;
    public boolean drawValues = true;
    public float circleRadius = 4f;
    public float circleHoleRadius = 2f;
    public int circleColorHole = Color.WHITE;

    public LineDataSet(List<Entry> entries, String label) {
        // The label is dropped here, unlike the library's LineDataSet, which keeps it.
        this.entries = entries;
    }

    public void addEntry(Entry entry) {
        entries.add(entry);
    }

    public int getEntryCount() {
        return entries.size();
    }

    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    /** The chart reads the entries afresh each time it draws, so there is nothing to recompute. */
    public void notifyDataSetChanged() {
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setCircleHoleRadius(float radius) {
        circleHoleRadius = radius;
    }

    public void setCircleColorHole(int color) {
        circleColorHole = color;
    }
}
