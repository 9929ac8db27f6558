package com.vaadin.addon.charts.model.style;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 * A colour given as CSS text, such as "#ff0000".
 */
public class SolidColor {

	private final String color;

	public SolidColor(String color) {
		this.color = color;
	}

	@Override
	public String toString() {
		return color;
	}
}
