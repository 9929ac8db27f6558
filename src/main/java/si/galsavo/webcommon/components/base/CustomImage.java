/*
 * Wraps raw image bytes in a Vaadin Image served as an uncached stream resource and, when given a
 * Guava EventBus, turns mouse clicks into posts on that bus. A left double click always posts a
 * new ImageDoubleClickEvent, while a single left click and a context click post the objects set
 * through the setters, and post nothing while those are null.
 */
package si.galsavo.webcommon.components.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.ContextClickEvent;
import com.vaadin.event.MouseEvents;
import com.vaadin.server.StreamResource;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.Image;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import si.galsavo.webcommon.events.base.ImageDoubleClickEvent;
import si.galsavo.webcommon.utils.base.ByteArrayStreamSource;

public class CustomImage extends Image {

	private EventBus eventBus;
	private Object clickEvent;
	private Object contextClickEvent;

	/**
	 * Listeners are attached only here, so with a null bus no click is ever posted, and setting
	 * events later does not change that.
	 */
	public CustomImage(EventBus eventBus, byte[] imageData) {
		this.eventBus = eventBus;
		setSource(getStreamResource(imageData));
		// The listener fields below are already assigned at this point, because field initializers
		// run before the constructor body.
		setListeners();
	}

	private StreamResource getStreamResource(byte[] imageData) {
		ByteArrayStreamSource imageResource = new ByteArrayStreamSource(imageData);
		StreamResource streamResource = new StreamResource(imageResource, "image.jpg");
		// A cache time of zero plus a new timestamped file name on each call keeps the browser
		// from showing an older image.
		streamResource.setCacheTime(0);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String fileName = new StringBuilder("imageFile-").append(df.format(new Date())).append(".jpg").toString();
		streamResource.setFilename(fileName);
		
		return streamResource;
	}

	private void setListeners() {
		if(Objects.nonNull(eventBus)) {
			addClickListener(imageClickListener);
			addContextClickListener(imageContextClickListener);
		}
	}

	private MouseEvents.ClickListener imageClickListener = new MouseEvents.ClickListener() {

		@Override
		public void click(MouseEvents.ClickEvent event) {
			// Right and middle clicks are ignored here; right clicks reach the bus only through
			// the context click listener.
			if(event.getButton() == MouseEventDetails.MouseButton.LEFT) {
				if(event.isDoubleClick()) {
					eventBus.post(new ImageDoubleClickEvent());
				} else if(Objects.nonNull(clickEvent)) {
					eventBus.post(clickEvent);
				}
			}
		}
		
	};
	
	private ContextClickEvent.ContextClickListener imageContextClickListener = new ContextClickEvent.ContextClickListener() {

		@Override
		public void contextClick(ContextClickEvent event) {
			if(Objects.nonNull(contextClickEvent)) {
				eventBus.post(contextClickEvent);
			}
		}
		
	};


	public Object getClickEvent() {
		return clickEvent;
	}

	public void setClickEvent(Object clickEvent) {
		this.clickEvent = clickEvent;
	}

	public Object getContextClickEvent() {
		return contextClickEvent;
	}

	public void setContextClickEvent(Object contextClickEvent) {
		this.contextClickEvent = contextClickEvent;
	}
	
}
