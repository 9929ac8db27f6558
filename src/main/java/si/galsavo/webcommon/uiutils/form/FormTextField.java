/*
 * Text field for forms that posts FormFieldValueChangedEvent on value change and
 * ComponentBlurEvent with the property ID on blur. On focus it records its connector ID in the
 * session before posting ComponentFocusEvent. Unlike the blur event, its focus event also carries
 * the item ID.
 */
package si.galsavo.webcommon.uiutils.form;

import com.google.common.eventbus.EventBus;

import si.galsavo.webcommon.enums.SessionAttribute;
import si.galsavo.webcommon.events.base.ComponentBlurEvent;
import si.galsavo.webcommon.events.base.ComponentFocusEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.interfaces.PropertyIDRetrievable;
import si.galsavo.webcommon.uiutils.common.ActiveOnFocusTextField;

public class FormTextField extends ActiveOnFocusTextField implements PropertyIDRetrievable {
	private String propertyID;
	private Object itemID;
	private Class<?> targetClass;

	public FormTextField(EventBus eventBus, String propertyID) {
		this(eventBus, propertyID, null, null);
	}

	public FormTextField(EventBus eventBus, String propertyID, Object itemID, Class<?> targetClass) {
		// Listener wiring lives in ActiveOnFocusTextField; this class only supplies the hook
		// bodies and the identifiers they send.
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
		postEvent(new ComponentFocusEvent(propertyID, itemID));
	}

	@Override
	protected void doSomethingOnBlur() {
		postEvent(new ComponentBlurEvent(propertyID));
	}

	@Override
	public String getPropertyID() {
		return propertyID;
	}

	public void setPropertyID(String propertyID) {
		// Events are built at posting time, so later events and getPropertyID use the new ID.
		this.propertyID = propertyID;
	}
	
	/**
	 * Only events posted after this call carry the new item ID.
	 */
	public void setItemID(Object itemID) {
		this.itemID = itemID;
	}
}
