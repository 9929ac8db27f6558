/*
 * Stand-in for the TouchKit add-on (com.vaadin.addon.touchkit, not served by Maven Central):
 * a button that leads to another view and tells its own click listeners, here a plain Vaadin
 * Button.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;

import java.io.Serializable;
import java.lang.reflect.Method;

public class NavigationButton extends Button {

	private static final long serialVersionUID = 1L;

	private static final Method BUTTON_CLICK_METHOD;

	static {
		try {
			BUTTON_CLICK_METHOD = NavigationButtonClickListener.class.getDeclaredMethod("buttonClick",
					NavigationButtonClickEvent.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
	}

	public NavigationButton() {
		this(null);
	}

	public NavigationButton(String caption) {
		super(caption);
		addStyleName("v-touchkit-navbutton");
	}

	public void addClickListener(NavigationButtonClickListener listener) {
		addListener(NavigationButtonClickEvent.class, listener, BUTTON_CLICK_METHOD);
	}

	public void removeClickListener(NavigationButtonClickListener listener) {
		removeListener(NavigationButtonClickEvent.class, listener, BUTTON_CLICK_METHOD);
	}

	/**
	 * A click reaches the Button listeners first, then the navigation listeners.
	 */
	@Override
	protected void fireClick() {
		super.fireClick();
		fireEvent(new NavigationButtonClickEvent(this));
	}

	@Override
	protected void fireClick(MouseEventDetails details) {
		super.fireClick(details);
		fireEvent(new NavigationButtonClickEvent(this));
	}

	public static class NavigationButtonClickEvent extends Component.Event {

		private static final long serialVersionUID = 1L;

		public NavigationButtonClickEvent(Component source) {
			super(source);
		}
	}

	public interface NavigationButtonClickListener extends Serializable {

		void buttonClick(NavigationButtonClickEvent event);
	}
}
