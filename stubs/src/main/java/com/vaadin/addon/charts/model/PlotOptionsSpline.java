package com.vaadin.addon.charts.model;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 */
public class PlotOptionsSpline extends AbstractPlotOptions {

	private Number lineWidth;

	public void setLineWidth(Number lineWidth) {
		this.lineWidth = lineWidth;
	}
}
