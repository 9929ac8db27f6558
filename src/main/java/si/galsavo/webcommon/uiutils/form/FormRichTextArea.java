/*
 * Rich text area that posts a FormFieldValueChangedEvent with its property ID, item ID and target
 * class to the EventBus on every value change; it registers no focus or blur handling.
 */
package si.galsavo.webcommon.uiutils.form;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Property;

import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.interfaces.PropertyIDRetrievable;
import si.galsavo.webcommon.uiutils.common.BasicRichTextArea;

public class FormRichTextArea extends BasicRichTextArea implements PropertyIDRetrievable {
	private EventBus eventBus;
	
	private String propertyID;
	private Object itemID;
	private Class<?> targetClass;
	
	public FormRichTextArea(EventBus eventBus, String propertyID) {
		this(eventBus, propertyID, null, null);
	}
	
	public FormRichTextArea(EventBus eventBus, String propertyID, Object itemID, Class<?> targetClass) {
		super();
		this.eventBus = eventBus;
		this.propertyID = propertyID;
		this.itemID = itemID;
		this.targetClass = targetClass;
		// Immediate mode sends each change to the server right away instead of with the next
		// request, so the listener fires promptly.
		setImmediate(true);
		this.addValueChangeListener(valueChangeListener);
	}

	Property.ValueChangeListener valueChangeListener = new Property.ValueChangeListener() {
		@Override
		public void valueChange(Property.ValueChangeEvent event) {
			eventBus.post(new FormFieldValueChangedEvent(propertyID, itemID, targetClass));
		}
	};
	
	@Override
	public String getPropertyID() {
		return propertyID;
	}

}
