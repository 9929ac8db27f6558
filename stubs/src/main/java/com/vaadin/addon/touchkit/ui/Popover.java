/*
 * Stand-in for the TouchKit add-on (com.vaadin.addon.touchkit, not served by Maven Central):
 * a floating window shown over the current UI, here a plain Vaadin Window.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.Component;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

public class Popover extends Window {

	private static final long serialVersionUID = 1L;

	public Popover() {
		super();
	}

	public Popover(Component content) {
		super(null, content);
	}

	/**
	 * Opens this popover in the UI the given component belongs to (the component may be the UI
	 * itself), centered over it.
	 */
	public void showRelativeTo(Component component) {
		UI ui = component instanceof UI ? (UI) component : component.getUI();
		if (ui == null) {
			ui = UI.getCurrent();
		}
		center();
		if (getParent() == null) {
			ui.addWindow(this);
		}
	}
}
