// Stand-in for com.iambedant.text.OutlineTextView (the library is not served by any registry
// here): a TextView that draws an outline (stroke) around its text under the normal fill.
package com.iambedant.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OutlineTextView extends AppCompatTextView {
    private int outlineColor = Color.BLACK;
    private float outlineWidth;
    private boolean drawingOutline;

    public OutlineTextView(Context context) {
        this(context, null);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The outline is always black and one dp wide here, because no XML attribute changes it,
        // unlike OutlineTextView, which reads its outlineColor and outlineWidth attributes.
        outlineWidth = getResources().getDisplayMetrics().density;
    }

    @Override
    public void invalidate() {
        // setTextColor while drawing the outline must not schedule another frame.
        if (!drawingOutline) super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (outlineWidth > 0f) {
            ColorStateList fill = getTextColors();
            Paint paint = getPaint();
            drawingOutline = true;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outlineWidth);
            setTextColor(outlineColor);
            super.onDraw(canvas);
            setTextColor(fill);
            paint.setStyle(Paint.Style.FILL);
            drawingOutline = false;
        }
        super.onDraw(canvas);
    }
}
