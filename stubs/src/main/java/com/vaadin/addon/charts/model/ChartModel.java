package com.vaadin.addon.charts.model;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 * The chart's own settings: its type and zoom.
 */
public class ChartModel {

	private ChartType type;
	private ZoomType zoomType;

	public void setType(ChartType type) {
		this.type = type;
	}

	public void setZoomType(ZoomType zoomType) {
		this.zoomType = zoomType;
	}
}
