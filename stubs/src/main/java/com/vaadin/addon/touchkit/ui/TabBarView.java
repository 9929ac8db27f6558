/*
 * Stand-in for the TouchKit add-on (com.vaadin.addon.touchkit, not served by Maven Central):
 * a view with a bar of tabs, each showing one component, here a plain Vaadin TabSheet.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

public class TabBarView extends TabSheet {

	private static final long serialVersionUID = 1L;

	/**
	 * Removes the tab that shows the given component; a component that has no tab is ignored.
	 */
	public void removeTab(Component component) {
		Tab tab = getTab(component);
		if (tab != null) {
			removeTab(tab);
		}
	}
}
