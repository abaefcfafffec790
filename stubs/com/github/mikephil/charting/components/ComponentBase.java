/*
 * Part of the stand-in for the chart library, which no registry here serves: what an axis and
 * the description share, whether the chart draws them.
 */
package com.github.mikephil.charting.components;

public class ComponentBase {
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
