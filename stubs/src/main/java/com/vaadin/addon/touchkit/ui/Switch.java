/*
 * Stand-in for the TouchKit add-on (com.vaadin.addon.touchkit, not served by Maven Central):
 * an on/off switch holding a Boolean value, here a plain Vaadin CheckBox.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.CheckBox;

public class Switch extends CheckBox {

	private static final long serialVersionUID = 1L;

	public Switch() {
		super();
	}

	public Switch(String caption) {
		super(caption);
	}
}
