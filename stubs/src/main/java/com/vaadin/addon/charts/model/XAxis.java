package com.vaadin.addon.charts.model;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 */
public class XAxis {

	private String[] categories = new String[0];

	public void setCategories(String... categories) {
		this.categories = categories;
	}
}
