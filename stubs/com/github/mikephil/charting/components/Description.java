// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (the library
// is not served by any registry here): whether the chart draws its description text.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;
    private String text = "Description Label";

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }
}
