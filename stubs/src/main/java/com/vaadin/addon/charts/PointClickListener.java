package com.vaadin.addon.charts;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 */
public interface PointClickListener {

	void onClick(PointClickEvent event);
}
