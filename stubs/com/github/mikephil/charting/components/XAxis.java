/*
 * Part of the stand-in for the chart library: the x axis, drawn as a base line when enabled.
 */
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
