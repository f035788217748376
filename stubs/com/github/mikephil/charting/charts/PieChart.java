// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (the library is not
// served by any registry here). The app only places it in the usage layout and hides it, so it
// is a plain View that draws an empty ring.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        if (r <= 0f) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r * 0.3f);
        paint.setColor(Color.LTGRAY);
        // This stub takes no data and draws only this ring, unlike MPAndroidChart, which shows its
        // no-data text when it has no data.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.85f, paint);
    }
}
