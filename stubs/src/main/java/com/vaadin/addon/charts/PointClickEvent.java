package com.vaadin.addon.charts;

/**
 * STAND-IN for Vaadin Charts (com.vaadin.addon:vaadin-charts), which Maven Central does not serve.
 * The index of the clicked point of a series.
 */
public class PointClickEvent {

	private final int pointIndex;

	public PointClickEvent(int pointIndex) {
		this.pointIndex = pointIndex;
	}

	public int getPointIndex() {
		return pointIndex;
	}
}
