// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarEntry (the library is not
// served by any registry here): one bar of a bar chart, its position x and value y.
package com.github.mikephil.charting.data;

public class BarEntry {
    private float x;
    private float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "BarEntry, x: " + x + " y: " + y;
    }
}
