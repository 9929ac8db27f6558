/*
 * Stand-in for the TouchKit add-on (com.vaadin.addon.touchkit, not served by Maven Central):
 * a group of components stacked one under another, here a plain Vaadin VerticalLayout.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.VerticalLayout;

public class VerticalComponentGroup extends VerticalLayout {

	private static final long serialVersionUID = 1L;

	public VerticalComponentGroup() {
		setSpacing(true);
		addStyleName("v-touchkit-verticalcomponentgroup");
	}
}
