package com.vaadin.addon.charts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 * A named list of values.
 */
public class ListSeries implements Series {

	private final String name;
	private final List<Number> data = new ArrayList<>();
	private AbstractPlotOptions plotOptions;

	public ListSeries(String name) {
		this.name = name;
	}

	public void addData(Number number) {
		data.add(number);
	}

	public AbstractPlotOptions getPlotOptions() {
		return plotOptions;
	}

	public void setPlotOptions(AbstractPlotOptions plotOptions) {
		this.plotOptions = plotOptions;
	}
}
