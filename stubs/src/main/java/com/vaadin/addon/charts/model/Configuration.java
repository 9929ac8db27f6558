package com.vaadin.addon.charts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 * What a chart shows: its title, axes, tooltip, plot options and series.
 */
public class Configuration {

	private final ChartModel chart = new ChartModel();
	private Title title;
	private Credits credits;
	private Tooltip tooltip;
	private final List<XAxis> xAxes = new ArrayList<>();
	private final List<YAxis> yAxes = new ArrayList<>();
	private final List<AbstractPlotOptions> plotOptions = new ArrayList<>();
	private List<Series> series = new ArrayList<>();

	public ChartModel getChart() {
		return chart;
	}

	public void setTitle(String title) {
		this.title = new Title(title);
	}

	public Title getTitle() {
		return title;
	}

	public void setCredits(Credits credits) {
		this.credits = credits;
	}

	public void setTooltip(Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	public void addxAxis(XAxis xAxis) {
		xAxes.add(xAxis);
	}

	public void removexAxes() {
		xAxes.clear();
	}

	public void addyAxis(YAxis yAxis) {
		yAxes.add(yAxis);
	}

	/** The chart's first y axis; one is added when it has none. */
	public YAxis getyAxis() {
		if (yAxes.isEmpty()) {
			yAxes.add(new YAxis());
		}
		return yAxes.get(0);
	}

	public void setPlotOptions(AbstractPlotOptions... plotOptions) {
		this.plotOptions.clear();
		for (AbstractPlotOptions options : plotOptions) {
			this.plotOptions.add(options);
		}
	}

	public AbstractPlotOptions[] getAllPlotOptions() {
		return plotOptions.toArray(new AbstractPlotOptions[0]);
	}

	public void setSeries(List<Series> series) {
		this.series = series;
	}

	public List<Series> getSeries() {
		return series;
	}

	public void addSeries(Series series) {
		this.series.add(series);
	}
}
