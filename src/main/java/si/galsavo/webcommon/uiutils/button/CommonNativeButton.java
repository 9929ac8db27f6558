/*
 * Base for NativeButton variants: it stores an EventBus, an id and an optional preset event for
 * subclasses and routes every click to the abstract doActionOnClick. Captions are wrapped in bold
 * HTML, and HTML rendering is switched on so that markup shows as formatting.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Resource;
import com.vaadin.ui.NativeButton;

public abstract class CommonNativeButton extends NativeButton {

	private EventBus eventBus;
	private String id;
	private Object eventToFire;
	
	public CommonNativeButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this.eventBus = eventBus;
		this.id = id;
		this.eventToFire = eventToFire;
		setDefaultCaption(caption);
		setHtmlContentAllowed(true);
		addClickListener(buttonClickListener);
	}
	
	public CommonNativeButton(EventBus eventBus, String caption, String id, Object eventToFire, Resource icon) {
		this(eventBus, caption, id, eventToFire);
		setIcon(icon);
	}

	private ClickListener buttonClickListener = new ClickListener() {
		
		@Override
		public void buttonClick(ClickEvent event) {
			doActionOnClick();
		}
	};
	
	public abstract void doActionOnClick();
	
	public void setDefaultCaption(String caption){
		// Applies wrapping and a 1.17em font size to the caption text; calling super means any
		// setCaption override is bypassed.
		super.setCaption("<b style='white-space: normal;font-size: 1.17em;'>" + caption + "</b>");
	}
	
	
	public EventBus getEventBus() {
		return eventBus;
	}
	
	public String getID() {
		return id;
	}
	
	public Object getEventToFire() {
		return eventToFire;
	}
}
