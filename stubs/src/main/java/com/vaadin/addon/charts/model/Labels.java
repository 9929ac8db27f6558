package com.vaadin.addon.charts.model;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 * The data labels of a series.
 */
public class Labels {

	private final boolean enabled;
	private VerticalAlign verticalAlign;
	private Number y;

	public Labels(boolean enabled) {
		this.enabled = enabled;
	}

	public void setVerticalAlign(VerticalAlign verticalAlign) {
		this.verticalAlign = verticalAlign;
	}

	public void setY(Number y) {
		this.y = y;
	}
}
