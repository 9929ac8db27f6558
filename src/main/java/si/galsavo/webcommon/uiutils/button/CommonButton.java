/*
 * Base for Vaadin buttons that hand each click to a subclass's doActionOnClick and share an
 * EventBus, an id and an optional preset event with it. The constructor wires a click listener and
 * a focus listener; focusing records this button's connector id in the session. Clicks, including
 * those from the optional Enter, F5 and F12 shortcuts, all go through doActionOnClick. Shortcut
 * add and remove calls must pair, since each remove detaches only the instance the last matching
 * add created.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.FieldEvents;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.ui.Button;

import si.galsavo.webcommon.enums.SessionAttribute;

public abstract class CommonButton extends Button {

	private EventBus eventBus;
	private String id;
	private Object eventToFire;
	
	/**
	 * Held so the matching remove call can detach the same instance that was registered.
	 */
	private ClickShortcut clickShortcutEnter;
	private ClickShortcut clickShortcutF5;
	private ClickShortcut clickShortcutF12;
	
	/**
	 * Each flag mirrors the last add or remove call for its key; it is not read back from the
	 * component.
	 */
	private boolean enterShortcutListenerSet;
	private boolean F5ShortcutListenerSet;
	private boolean F12ShortcutListenerSet;
	
	public CommonButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this.eventBus = eventBus;
		this.id = id;
		this.eventToFire = eventToFire;
		// Immediate mode makes clicks and focus reach the server without waiting for another
		// request.
		setImmediate(true);
		// The listener fields are already set here, because instance field initializers run after
		// super() and before this body.
		addClickListener(buttonClickListener);
		addFocusListener(focusListener);
		setCaption(caption);
	}

	private ClickListener buttonClickListener = new ClickListener() {
		
		@Override
		public void buttonClick(ClickEvent event) {
			doActionOnClick();
		}
	};
	
	public abstract void doActionOnClick();
	
	private FieldEvents.FocusListener focusListener = new FieldEvents.FocusListener() {

		@Override
		public void focus(FieldEvents.FocusEvent event) {
			getSession().setAttribute(SessionAttribute.FOCUSED_COMPONENT_CONNECTOR_ID.name(), getConnectorId());
		}
	};
	
	public EventBus getEventBus() {
		return eventBus;
	}
	
	public String getID() {
		return id;
	}
	
	public Object getEventToFire() {
		return eventToFire;
	}
	
	public void addEnterShortcutListener() {
		clickShortcutEnter = new ClickShortcut(this, KeyCode.ENTER);
		addShortcutListener(clickShortcutEnter);
		enterShortcutListenerSet = true;
	}
	
	public void removeEnterShortcutListener() {
		removeShortcutListener(clickShortcutEnter);
		enterShortcutListenerSet = false;
	}
	
	public boolean isEnterShortcutListenerSet() {
		return enterShortcutListenerSet;
	}
	
	public void addF12ShortcutListener() {
		clickShortcutF12 = new ClickShortcut(this, KeyCode.F12);
		addShortcutListener(clickShortcutF12);
		F12ShortcutListenerSet = true;
	}
	
	public void removeF12ShortcutListener() {
		removeShortcutListener(clickShortcutF12);
		F12ShortcutListenerSet = false;
	}
	
	public boolean isF12ShortcutListenerSet() {
		return F12ShortcutListenerSet;
	}
	
	public void addF5ShortcutListener() {
		clickShortcutF5 = new ClickShortcut(this, KeyCode.F5);
		addShortcutListener(clickShortcutF5);
		F5ShortcutListenerSet = true;
	}
	
	public void removeF5ShortcutListener() {
		removeShortcutListener(clickShortcutF5);
		F5ShortcutListenerSet = false;
	}
	
	public boolean isF5ShortcutListenerSet() {
		return F5ShortcutListenerSet;
	}
}
