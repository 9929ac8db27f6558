/*
 * Builds an insert button that posts to a shared Guava EventBus when clicked and also responds to
 * the F2 key. Every constructor funnels into the five-argument caption constructor, which defaults
 * id to null, iconized to true and eventToFire to null; locale variants use the "INSERT_V"
 * translation as the caption. The setVisible and setEnabled overrides keep the F2 shortcut
 * registered only while the button is both visible and enabled.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.server.ThemeResource;

import java.util.Locale;
import java.util.Objects;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;

public class InsertButton extends CommonButton {

	/**
	 * Holds the registered F2 shortcut, or null when none is registered; the guard helpers below
	 * read it so the shortcut is never added twice or removed twice.
	 */
	private ClickShortcut clickShortcutF2;

	public InsertButton(EventBus eventBus, Locale locale) {
		this(eventBus, locale, null, true, null);
	}

	public InsertButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public InsertButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public InsertButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	public InsertButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null, true, null);
	}
	
	public InsertButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public InsertButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public InsertButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	public InsertButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, true, eventToFire);
	}
	
	public InsertButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	public InsertButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, true, eventToFire);
	}
	
	public InsertButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public InsertButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	public InsertButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		this(eventBus, Translations.get(locale, "INSERT_V"), id, iconized, eventToFire);
	}

	public InsertButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		
		if(iconized) {
			setIcon(new ThemeResource(ThemeResourceType.INSERT_ICON.getPath()));	
		}
		
		// Added unconditionally here; later setVisible or setEnabled calls bring it in line with
		// the button's state.
		addF2ShortcutListener();
	}

	/**
	 * Posts the caller-supplied event when there is one; otherwise posts a
	 * ButtonInsertClickedEvent carrying getID(), so subscribers can tell buttons apart.
	 */
	@Override
	public void doActionOnClick() {
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		}else {
			getEventBus().post(new ButtonInsertClickedEvent(getID()));
		}
	}

	public void addF2ShortcutListener() {
		clickShortcutF2 = new ClickShortcut(this, KeyCode.F2);
		addShortcutListener(clickShortcutF2);
	}

	/**
	 * Resetting the field to null lets a later change to visible-and-enabled register a fresh
	 * shortcut.
	 */
	public void removeF2ShortcutListener() {
		if(Objects.nonNull(clickShortcutF2)) {
			removeShortcutListener(clickShortcutF2);
			clickShortcutF2 = null;
		}
	}

	/**
	 * The base class applies the flag first, then the shortcut is reconciled. For example,
	 * setVisible(false) removes it, and setVisible(true) on a disabled button keeps it removed.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		addOrRemoveF2ShortcutBasedOnVisibilityAndEnableStatus();
	}

	/**
	 * The null checks in the two helpers make repeated calls with the same state no-ops.
	 */
	private void addOrRemoveF2ShortcutBasedOnVisibilityAndEnableStatus() {
		if (isVisible() && isEnabled()) {
			addF2ShortcutListenerIfNotYetAdded();
		} else {
			removeF2ShortcutListenerIfNotYetRemoved();
		}
	}

	private void addF2ShortcutListenerIfNotYetAdded() {
		if (Objects.isNull(clickShortcutF2)) {
			addF2ShortcutListener();
		}
	}

	private void removeF2ShortcutListenerIfNotYetRemoved() {
		if (Objects.nonNull(clickShortcutF2)) {
			removeF2ShortcutListener();
		}
	}

	/**
	 * The same reconciliation as setVisible: setEnabled(true) restores the shortcut only if the
	 * button is also visible.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		addOrRemoveF2ShortcutBasedOnVisibilityAndEnableStatus();
	}
}
