// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart (the library is not
// served by any registry here): a View that draws the entries of its BarData as plain bars on a
// Canvas, with values above the bars, x labels from the axis formatter and a simple legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {
    /**
     * This stub never draws the description, even when it is enabled, unlike MPAndroidChart, which
     * draws the description text at the bottom right.
     */
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground;
    /**
     * Only stored: this stub handles no touch, unlike MPAndroidChart, where pinch zoom scales both
     * axes together.
     */
    private boolean pinchZoom;
    private int maxVisibleValueCount = 100;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() { return description; }
    public XAxis getXAxis() { return xAxis; }
    public Legend getLegend() { return legend; }
    public BarData getData() { return data; }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }

    public void setData(BarData data) {
        this.data = data;
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    /** Recomputes the ranges after the data changed and redraws. */
    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + dp(8), right = getWidth() - getPaddingRight() - dp(8);
        float top = getPaddingTop() + dp(16), bottom = getHeight() - getPaddingBottom() - dp(8);
        if (data == null || data.getDataSetCount() == 0 || right <= left) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float legendHeight = 0f;
        IBarDataSet first = data.getDataSetByIndex(0);
        if (first.getLabel() != null && !first.getLabel().isEmpty() && legend.getForm() != Legend.LegendForm.NONE) {
            legendHeight = dp(legend.getTextSize()) + dp(6);
        }
        float labelHeight = xAxis.getValueFormatter() != null ? dp(12) + dp(4) : 0f;
        bottom -= legendHeight + labelHeight;
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        // x runs over 0..xMax with half a slot of margin on each side.
        float slots = Math.max(data.getXMax() + 1f, 1f);
        float slot = (right - left) / slots;
        float yMax = data.getYMax() <= 0f ? 1f : data.getYMax();
        paint.setTextAlign(Paint.Align.CENTER);
        int visible = 0;
        for (int i = 0; i < data.getDataSetCount(); i++) visible += data.getDataSetByIndex(i).getValues().size();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            for (BarEntry e : set.getValues()) {
                float cx = left + (e.getX() + 0.5f) * slot;
                float half = data.getBarWidth() * slot / 2f;
                if (drawBarShadow) {
                    paint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(cx - half, top, cx + half, bottom, paint);
                }
                // Values below zero get no bar here and yMax sits exactly at the top edge, unlike
                // MPAndroidChart, which draws negative bars down from zero and leaves space above
                // the tallest bar.
                float barTop = bottom - (bottom - top) * Math.max(e.getY(), 0f) / yMax;
                paint.setColor(set.getColor());
                canvas.drawRect(cx - half, barTop, cx + half, bottom, paint);
                if (visible <= maxVisibleValueCount) {
                    paint.setColor(Color.GRAY);
                    paint.setTextSize(dp(data.getValueTextSize()));
                    float y = drawValueAboveBar ? barTop - dp(3) : barTop + dp(data.getValueTextSize()) + dp(2);
                    canvas.drawText(formatValue(e.getY()), cx, y, paint);
                }
            }
        }
        // This stub draws only this base line, with no y axes, y labels or grid lines, unlike
        // MPAndroidChart's BarChart, which draws them.
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(dp(1));
        canvas.drawLine(left, bottom, right, bottom, paint);
        if (xAxis.getValueFormatter() != null) {
            paint.setTextSize(dp(10));
            for (int x = 0; x < (int) slots; x++) {
                String label = xAxis.getValueFormatter().getFormattedValue(x);
                canvas.drawText(label, left + (x + 0.5f) * slot, bottom + dp(12), paint);
            }
        }
        if (legendHeight > 0f) {
            float size = dp(legend.getFormSize());
            float ly = getHeight() - getPaddingBottom() - dp(4);
            // Only the first data set gets a legend entry here, unlike MPAndroidChart, which lists
            // every data set.
            paint.setColor(first.getColor());
            canvas.drawRect(left, ly - size, left + size, ly, paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(dp(legend.getTextSize()));
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(first.getLabel(), left + size + dp(legend.getXEntrySpace()), ly, paint);
        }
    }

    private static String formatValue(float v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.US, "%.1f", v);
    }
}
