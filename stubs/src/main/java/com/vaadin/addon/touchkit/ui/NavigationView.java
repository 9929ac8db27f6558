/*
 * Stand-in for the TouchKit add-on (com.vaadin.addon.touchkit, not served by Maven Central):
 * a view with a navigation bar (its caption, and a component at the right) above its content,
 * here a plain Vaadin VerticalLayout.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

public class NavigationView extends VerticalLayout {

	private static final long serialVersionUID = 1L;

	private HorizontalLayout navigationBar;
	private Label captionLabel;
	private CssLayout leftComponentHolder;
	private CssLayout rightComponentHolder;
	private Component content;

	public NavigationView() {
		this(null);
	}

	public NavigationView(Component content) {
		setSizeFull();
		navigationBar = new HorizontalLayout();
		navigationBar.setWidth(100, Unit.PERCENTAGE);
		navigationBar.addStyleName("v-touchkit-navbar");
		captionLabel = new Label();
		leftComponentHolder = new CssLayout();
		rightComponentHolder = new CssLayout();
		navigationBar.addComponents(leftComponentHolder, captionLabel, rightComponentHolder);
		navigationBar.setComponentAlignment(leftComponentHolder, Alignment.MIDDLE_LEFT);
		navigationBar.setComponentAlignment(captionLabel, Alignment.MIDDLE_CENTER);
		navigationBar.setComponentAlignment(rightComponentHolder, Alignment.MIDDLE_RIGHT);
		navigationBar.setExpandRatio(captionLabel, 1);
		addComponent(navigationBar);
		setContent(content);
	}

	/**
	 * The caption is shown in the navigation bar, not above the view.
	 */
	@Override
	public void setCaption(String caption) {
		captionLabel.setValue(caption);
	}

	@Override
	public String getCaption() {
		return captionLabel.getValue();
	}

	public void setContent(Component content) {
		if (this.content != null) {
			removeComponent(this.content);
		}
		this.content = content;
		if (content != null) {
			addComponent(content);
			setExpandRatio(content, 1);
		}
	}

	public Component getContent() {
		return content;
	}

	public void setRightComponent(Component component) {
		rightComponentHolder.removeAllComponents();
		if (component != null) {
			rightComponentHolder.addComponent(component);
		}
	}

	public void setLeftComponent(Component component) {
		leftComponentHolder.removeAllComponents();
		if (component != null) {
			leftComponentHolder.addComponent(component);
		}
	}

	/**
	 * Called by the NavigationManager each time it shows this view; subclasses refresh here.
	 */
	protected void onBecomingVisible() {
		// Nothing to refresh in the view itself.
	}

	void becomeVisible() {
		onBecomingVisible();
	}

	public Component getRightComponent() {
		return rightComponentHolder.getComponentCount() == 0 ? null : rightComponentHolder.getComponent(0);
	}

	public Component getLeftComponent() {
		return leftComponentHolder.getComponentCount() == 0 ? null : leftComponentHolder.getComponent(0);
	}
}
