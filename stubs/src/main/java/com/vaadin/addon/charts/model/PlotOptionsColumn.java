package com.vaadin.addon.charts.model;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 */
public class PlotOptionsColumn extends AbstractPlotOptions {

	private Stacking stacking;

	public void setStacking(Stacking stacking) {
		this.stacking = stacking;
	}
}
