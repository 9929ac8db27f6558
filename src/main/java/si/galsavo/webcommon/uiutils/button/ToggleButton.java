/*
 * A two-state button that keeps its own boolean and swaps caption and optional icon to match. The
 * constructor and every state change call updateButton, and a click also posts a ToggleEvent with
 * the id and new state.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ToggleEvent;

public class ToggleButton extends CommonButton {
	
	private boolean toggle;
	private String captionOnTrue;
	private String captionOnFalse;
	private ThemeResourceType resourceOnTrue;
	private ThemeResourceType resourceOnFalse;
	
	/**
	 * Passes null for both icons, so this button never gets an icon from this class.
	 */
	public ToggleButton(EventBus eventBus, String id, Boolean toggle, String captionOnTrue, String captionOnFalse) {
		this(eventBus, id, toggle, captionOnTrue, captionOnFalse, null, null);
	}
	
	public ToggleButton(EventBus eventBus, String id, Boolean toggle, String captionOnTrue, String captionOnFalse,
			ThemeResourceType resourceOnTrue, ThemeResourceType resourceOnFalse) {
		// Caption and event are null here. The caption is applied by updateButton at the end of
		// this constructor.
		super(eventBus, null, id, null);
		// A null Boolean throws NullPointerException on unboxing here.
		this.toggle = toggle;
		this.captionOnTrue = captionOnTrue;
		this.captionOnFalse = captionOnFalse;
		this.resourceOnTrue = resourceOnTrue;
		this.resourceOnFalse = resourceOnFalse;
		updateButton();
	}
	
	@Override
	public void doActionOnClick() {
		// Example: state true, click, state false, captionOnFalse shown, ToggleEvent carries
		// false.
		toggle = !toggle;
		updateButton();
		getEventBus().post(new ToggleEvent(getID(), toggle));
	}
	
	/**
	 * A null resource leaves the current icon in place, so an icon set for one state stays shown
	 * in the other.
	 */
	public void updateButton() {
		if(toggle) {
			setCaption(captionOnTrue);
			if(resourceOnTrue != null) {
				setIcon(new ThemeResource(resourceOnTrue.getPath()));
			}
		} else {
			setCaption(captionOnFalse);
			if(resourceOnFalse != null) {
				setIcon(new ThemeResource(resourceOnFalse.getPath()));
			}
		}
	}
	
	/**
	 * Updates the display without posting a ToggleEvent.
	 */
	public void setToggle(boolean toggle) {
		this.toggle = toggle;
		updateButton();
	}
	
}
