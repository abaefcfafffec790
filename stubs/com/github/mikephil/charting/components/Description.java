/*
 * Part of the stand-in for the chart library: the chart's description, which has no text here,
 * so only whether it is enabled is kept.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
