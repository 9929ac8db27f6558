/*
 * Stand-in for the TouchKit add-on (com.vaadin.addon.touchkit, not served by Maven Central):
 * shows one view at a time and keeps the views navigated through, so the screens can go forward
 * to a view and back to the one before; here a plain Vaadin CssLayout.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import java.util.ArrayDeque;
import java.util.Deque;

public class NavigationManager extends CssLayout {

	private static final long serialVersionUID = 1L;

	private final Deque<Component> previousComponents = new ArrayDeque<>();
	private Component currentComponent;

	public NavigationManager() {
		setSizeFull();
	}

	public NavigationManager(Component firstComponent) {
		this();
		navigateTo(firstComponent);
	}

	/**
	 * Shows the component; the one shown before is kept for navigateBack.
	 */
	public void navigateTo(Component component) {
		if (currentComponent != null) {
			previousComponents.push(currentComponent);
		}
		show(component);
	}

	/**
	 * Shows the component shown before the current one; nothing happens on the first one.
	 */
	public void navigateBack() {
		if (!previousComponents.isEmpty()) {
			show(previousComponents.pop());
		}
	}

	public Component getCurrentComponent() {
		return currentComponent;
	}

	private void show(Component component) {
		removeAllComponents();
		currentComponent = component;
		if (component != null) {
			component.setSizeFull();
			addComponent(component);
			if (component instanceof NavigationView) {
				((NavigationView) component).becomeVisible();
			}
		}
	}
}
