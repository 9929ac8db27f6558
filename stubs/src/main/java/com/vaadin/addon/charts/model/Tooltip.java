package com.vaadin.addon.charts.model;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 */
public class Tooltip {

	private String formatter;
	private int valueDecimals;

	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}

	public void setValueDecimals(int valueDecimals) {
		this.valueDecimals = valueDecimals;
	}
}
