/*
 * Wraps an option group so that every value change is posted to the shared EventBus as a
 * FormFieldValueChangedEvent carrying the property ID, item ID and target class, and so that
 * gaining focus stores the component's connector ID in the session under
 * FOCUSED_COMPONENT_CONNECTOR_ID.
 */
package si.galsavo.webcommon.uiutils.form;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Property;
import com.vaadin.event.FieldEvents;

import java.util.Locale;

import si.galsavo.webcommon.enums.SessionAttribute;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.uiutils.common.BasicOptionGroup;

public class FormOptionGroup extends BasicOptionGroup {
	private EventBus eventBus;

	private String propertyID;
	private Object itemID;
	private Class<?> targetClass;

	public FormOptionGroup(EventBus eventBus, Locale locale, String propertyID) {
		this(eventBus, locale, propertyID, null, null);
	}

	public FormOptionGroup(EventBus eventBus, Locale locale, String propertyID, Object itemID, Class<?> targetClass) {
		super(locale);
		this.eventBus = eventBus;
		this.propertyID = propertyID;
		this.itemID = itemID;
		this.targetClass = targetClass;
		// Immediate mode sends each selection to the server right away, so the value-change event
		// follows every click.
		this.setImmediate(true);
		this.addValueChangeListener(valueChangeListener);
		this.addFocusListener(focusListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it.
	 */
	Property.ValueChangeListener valueChangeListener = new Property.ValueChangeListener() {
		@Override
		public void valueChange(Property.ValueChangeEvent event) {
			eventBus.post(new FormFieldValueChangedEvent(propertyID, itemID, targetClass));
		}
	};
	
	private FieldEvents.FocusListener focusListener = new FieldEvents.FocusListener() {
		@Override
		public void focus(FieldEvents.FocusEvent event) {
			getSession().setAttribute(SessionAttribute.FOCUSED_COMPONENT_CONNECTOR_ID.name(), getConnectorId());
		}
	};

}
