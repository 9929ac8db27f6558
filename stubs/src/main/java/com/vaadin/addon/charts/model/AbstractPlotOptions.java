package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.SolidColor;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 * Settings shared by the plot options of all series types.
 */
public abstract class AbstractPlotOptions {

	private boolean animation = true;
	private SolidColor color;
	private Labels dataLabels;

	public void setAnimation(boolean animation) {
		this.animation = animation;
	}

	public void setColor(SolidColor color) {
		this.color = color;
	}

	public void setDataLabels(Labels dataLabels) {
		this.dataLabels = dataLabels;
	}
}
