/*
 * Stand-in for the chart library's LineChart, which no registry here serves: a small working
 * line chart with the members that MainActivity calls. It keeps the data sets and draws them
 * (lines, and circles where a set asks for them) over the visible x range, with its y range
 * fitted to the entries in view; the enabled y axes draw grid lines and their values.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private static final int GRID_LINES = 5;
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density = getResources().getDisplayMetrics().density;
    private LineData data;
    private boolean autoScaleMinMax = false;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    /** Wanted lowest x in view; drawing keeps the view inside the data's x range. */
    private float viewLeft = 0;
    // The x range of the data and the part of it in view, as last drawn.
    private float xMin;
    private float xMax;
    private float left;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * The description is never drawn in this stub, unlike the library, which draws its text in a
     * corner of the chart.
     */
    public Description getDescription() {
        return description;
    }

    /** When set, the y range fits the entries in view, else all entries. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
    }

    /** This chart has no gestures, so only the code moves the view whatever is set here. */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Entries are read afresh on each draw, so a redraw is all a change takes. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * Scrolls so that the view starts at xValue, or ends at the data's last x when that comes
     * first. The y range always fits the data, so yValue and axis don't move it.
     */
    public void moveViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(left, xValue);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                viewLeft = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || !findXRange()) {
            return;
        }
        float range = Math.min(visibleXRangeMaximum, xMax - xMin);
        left = Math.max(xMin, Math.min(viewLeft, xMax - range));
        float right = left + range;
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (!autoScaleMinMax || (e.getX() >= left && e.getX() <= right)) {
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (axisLeft.startAtZero) {
            yMin = Math.min(0, yMin);
        }
        if (yMax - yMin < 0.01f) {
            yMin -= 1;
            yMax += 1;
        }
        paint.setTextSize(10 * density);
        float labelWidth = paint.measureText("000.0") + 8 * density;
        float pad = 8 * density;
        float contentLeft = axisLeft.isEnabled() ? labelWidth : pad;
        float contentRight = getWidth() - (axisRight.isEnabled() ? labelWidth : pad);
        float contentTop = pad;
        float contentBottom = getHeight() - pad;
        float xScale = range > 0 ? (contentRight - contentLeft) / range : 0;
        float yScale = (contentBottom - contentTop) / (yMax - yMin);

        drawAxis(canvas, axisLeft, contentLeft, contentLeft - labelWidth + 4 * density,
                contentTop, contentBottom, yMin, yMax);
        drawAxis(canvas, axisRight, contentRight, contentRight + 4 * density,
                contentTop, contentBottom, yMin, yMax);
        // The x axis gets only a baseline here, with no labels, unlike the library, which draws x
        // values under the chart.
        if (xAxis.isEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.GRAY);
            canvas.drawLine(contentLeft, contentBottom, contentRight, contentBottom, paint);
        }

        canvas.save();
        canvas.clipRect(contentLeft, 0, contentRight, getHeight());
        for (LineDataSet set : data.getDataSets()) {
            path.reset();
            float prevX = 0;
            float prevY = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = contentLeft + (e.getX() - left) * xScale;
                float py = contentBottom - (e.getY() - yMin) * yScale;
                if (i == 0) {
                    path.moveTo(px, py);
                } else if (set.mode == LineDataSet.Mode.CUBIC_BEZIER) {
                    float midX = (prevX + px) / 2;
                    path.cubicTo(midX, prevY, midX, py, px, py);
                } else {
                    path.lineTo(px, py);
                }
                prevX = px;
                prevY = py;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.lineWidth * density);
            paint.setColor(set.color);
            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = contentLeft + (e.getX() - left) * xScale;
                float py = contentBottom - (e.getY() - yMin) * yScale;
                if (set.drawCircles) {
                    paint.setColor(set.color);
                    canvas.drawCircle(px, py, set.circleRadius * density, paint);
                    if (set.drawCircleHole) {
                        paint.setColor(set.circleColorHole);
                        canvas.drawCircle(px, py, set.circleHoleRadius * density, paint);
                    }
                }
                if (set.drawValues) {
                    paint.setColor(set.color);
                    canvas.drawText(String.valueOf(e.getY()), px, py - 6 * density, paint);
                }
            }
        }
        canvas.restore();
    }

    /** Finds the x range of all entries; false when there are none. */
    private boolean findXRange() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                xMin = Math.min(xMin, set.getEntryForIndex(i).getX());
                xMax = Math.max(xMax, set.getEntryForIndex(i).getX());
            }
        }
        return xMin <= xMax;
    }

    /** Grid lines across the content, their values beside it at labelX, and the axis line. */
    private void drawAxis(Canvas canvas, YAxis axis, float axisX, float labelX,
                          float top, float bottom, float yMin, float yMax) {
        if (!axis.isEnabled()) {
            return;
        }
        float step = (bottom - top) / (GRID_LINES - 1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(axis.gridColor);
        for (int i = 0; i < GRID_LINES; i++) {
            canvas.drawLine(0, bottom - i * step, getWidth(), bottom - i * step, paint);
        }
        if (axis.drawAxisLine) {
            paint.setStrokeWidth(axis.axisLineWidth * density);
            canvas.drawLine(axisX, top, axisX, bottom, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.textColor);
        // Centred labels sit between grid lines, so there is one fewer of them.
        float offset = axis.centerAxisLabels ? 0.5f : 0;
        int last = axis.centerAxisLabels || !axis.drawTopYLabelEntry ? GRID_LINES - 2 : GRID_LINES - 1;
        for (int i = 0; i <= last; i++) {
            float value = yMin + (yMax - yMin) * (i + offset) / (GRID_LINES - 1);
            canvas.drawText(String.format("%.1f", value), labelX,
                    bottom - (i + offset) * step + paint.getTextSize() / 3, paint);
        }
    }
}
