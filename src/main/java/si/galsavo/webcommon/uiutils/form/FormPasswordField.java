/*
 * Fills in the hooks of ActiveOnFocusPasswordField for a form. A value change posts
 * FormFieldValueChangedEvent with property ID, item ID and target class. Focus first records the
 * connector ID in the session and then posts ComponentFocusEvent, and blur posts
 * ComponentBlurEvent; both of these carry only the property ID.
 */
package si.galsavo.webcommon.uiutils.form;

import com.google.common.eventbus.EventBus;

import si.galsavo.webcommon.enums.SessionAttribute;
import si.galsavo.webcommon.events.base.ComponentBlurEvent;
import si.galsavo.webcommon.events.base.ComponentFocusEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.interfaces.PropertyIDRetrievable;
import si.galsavo.webcommon.uiutils.common.ActiveOnFocusPasswordField;

public class FormPasswordField extends ActiveOnFocusPasswordField implements PropertyIDRetrievable {
	private String propertyID;
	private Object itemID;
	private Class<?> targetClass;

	public FormPasswordField(EventBus eventBus, String propertyID) {
		this(eventBus, propertyID, null, null);
	}

	public FormPasswordField(EventBus eventBus, String propertyID, Object itemID, Class<?> targetClass) {
		// The event bus is handed to the base class; this class keeps no reference to it and posts
		// only through postEvent.
		super(eventBus);
		this.propertyID = propertyID;
		this.itemID = itemID;
		this.targetClass = targetClass;
	}
	
	@Override
	protected void doSomethingOnValueChange() {
		postEvent(new FormFieldValueChangedEvent(propertyID, itemID, targetClass));
	}

	@Override
	protected void doSomethingOnFocus() {
		getSession().setAttribute(SessionAttribute.FOCUSED_COMPONENT_CONNECTOR_ID.name(), getConnectorId());
		postEvent(new ComponentFocusEvent(propertyID));
	}

	@Override
	protected void doSomethingOnBlur() {
		postEvent(new ComponentBlurEvent(propertyID));
	}

	@Override
	public String getPropertyID() {
		return propertyID;
	}
	
}
