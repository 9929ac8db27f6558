package com.vaadin.addon.charts;

import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.Label;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 * A plain Vaadin component with the members the project calls: it holds its configuration but draws
 * no chart, and says so; as nothing is drawn, no point is clicked and its listeners are never called.
 */
public class Chart extends CustomComponent {

	private static final long serialVersionUID = 1L;

	private final Configuration configuration = new Configuration();

	public Chart(ChartType chartType) {
		configuration.getChart().setType(chartType);
		setCompositionRoot(new Label("The chart is not drawn: Vaadin Charts is not available."));
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void drawChart(Configuration configuration) {
	}

	public void addPointClickListener(PointClickListener listener) {
	}
}
