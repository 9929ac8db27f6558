package com.vaadin.addon.charts.util;

import com.vaadin.addon.charts.model.Configuration;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 * Vaadin Charts renders a configuration to SVG on the server; this stand-in draws no chart: the SVG
 * it returns, of the size asked for, says that the chart is not available.
 */
public class SVGGenerator {

	private static final SVGGenerator INSTANCE = new SVGGenerator();

	public static SVGGenerator getInstance() {
		return INSTANCE;
	}

	/**
	 * A width or height below one gives 600 by 400.
	 */
	public String generate(Configuration configuration, int width, int height) {
		int w = width < 1 ? 600 : width;
		int h = height < 1 ? 400 : height;
		String title = configuration.getTitle() == null ? "" : escape(configuration.getTitle().getText());
		return "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + w + "\" height=\"" + h + "\">"
				+ "<text x=\"10\" y=\"20\">" + title + "</text>"
				+ "<text x=\"10\" y=\"40\">The chart is not drawn: Vaadin Charts is not available.</text></svg>";
	}

	private String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
