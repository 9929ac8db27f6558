package com.vaadin.addon.charts.model;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 * The text of a chart's title.
 */
public class Title {

	private String text;

	public Title(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
