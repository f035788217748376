// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (the library is not
// served by any registry here): placement and look of the chart's data set legend.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendForm form = LegendForm.SQUARE;
    /**
     * Alignment, orientation and drawInside are only stored, and BarChart here always puts the
     * legend at the bottom left, unlike MPAndroidChart, which places the legend by them.
     */
    private boolean drawInside;
    private float formSize = 8f;
    private float textSize = 10f;
    private float xEntrySpace = 6f;

    public void setVerticalAlignment(LegendVerticalAlignment value) { verticalAlignment = value; }
    public LegendVerticalAlignment getVerticalAlignment() { return verticalAlignment; }
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { horizontalAlignment = value; }
    public LegendHorizontalAlignment getHorizontalAlignment() { return horizontalAlignment; }
    public void setOrientation(LegendOrientation value) { orientation = value; }
    public void setDrawInside(boolean value) { drawInside = value; }
    public void setForm(LegendForm value) { form = value; }
    public LegendForm getForm() { return form; }
    public void setFormSize(float value) { formSize = value; }
    public float getFormSize() { return formSize; }
    public void setTextSize(float value) { textSize = value; }
    public float getTextSize() { return textSize; }
    public void setXEntrySpace(float value) { xEntrySpace = value; }
    public float getXEntrySpace() { return xEntrySpace; }
}
