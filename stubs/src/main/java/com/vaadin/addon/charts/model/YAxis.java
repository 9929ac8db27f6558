package com.vaadin.addon.charts.model;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 */
public class YAxis {

	private String title;
	private Number max;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMax(Number max) {
		this.max = max;
	}
}
