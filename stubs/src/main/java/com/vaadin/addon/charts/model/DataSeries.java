package com.vaadin.addon.charts.model;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 * A named array of values.
 */
public class DataSeries implements Series {

	private final String name;
	private Number[] data = new Number[0];
	private AbstractPlotOptions plotOptions;

	public DataSeries(String name) {
		this.name = name;
	}

	public void setData(Number[] data) {
		this.data = data;
	}

	public void setPlotOptions(AbstractPlotOptions plotOptions) {
		this.plotOptions = plotOptions;
	}
}
