/*
 * A general button that takes its icon as a ThemeResourceType argument and can optionally be
 * styled as a link. It has no default event: a click posts only the event object the caller
 * supplied.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import si.galsavo.webcommon.enums.ThemeResourceType;

public class IconizedButton extends CommonButton {
	
	public IconizedButton(EventBus eventBus, ThemeResourceType icon, Object eventToFire) {
		// Builds a caption-less button with the "link" style on; the other two short forms keep
		// link style off and have no id.
		this(eventBus, null, null, icon, eventToFire, true);
	}
	
	public IconizedButton(EventBus eventBus, String caption, ThemeResourceType icon) {
		this(eventBus, caption,  null, icon, null, false);
	}
	
	public IconizedButton(EventBus eventBus, String caption, ThemeResourceType icon, Object eventToFire) {
		this(eventBus, caption, null, icon, eventToFire, false);
	}
	
	public IconizedButton(EventBus eventBus, String caption, String id, ThemeResourceType icon, Object eventToFire, 
			boolean linkStyle) {
		super(eventBus, caption, id, eventToFire);
		// A null icon leaves the button without one instead of failing at getPath().
		if(icon != null) {
			setIcon(new ThemeResource(icon.getPath()));
		}
		if(linkStyle) {
			addStyleName("link");
		}
	}
	
	@Override
	public void doActionOnClick() {
		// When eventToFire is null, a click posts nothing at all.
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		}
	}
}
