/*
 * Builds a combo box for forms that reports activity through the event bus of its focus-aware base
 * class. Every event carries propertyID: value changes post FormFieldValueChangedEvent, also with
 * itemID and targetClass, and focus and blur post ComponentFocusEvent and ComponentBlurEvent. On
 * focus, the connector id is also stored in the session, before the focus event is posted.
 */
package si.galsavo.webcommon.uiutils.form;

import com.google.common.eventbus.EventBus;

import java.util.Locale;

import si.galsavo.webcommon.enums.SessionAttribute;
import si.galsavo.webcommon.events.base.ComponentBlurEvent;
import si.galsavo.webcommon.events.base.ComponentFocusEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.interfaces.PropertyIDRetrievable;
import si.galsavo.webcommon.uiutils.common.ActiveOnFocusComboBox;

public class FormComboBox extends ActiveOnFocusComboBox implements PropertyIDRetrievable {

	private String propertyID;
	private Object itemID;
	private Class<?> targetClass;
	
	public FormComboBox(EventBus eventBus, Locale locale, String propertyID) {
		// With this constructor, value-change events carry null itemID and targetClass.
		this(eventBus, locale, propertyID, null, null);
	}
	
	public FormComboBox(EventBus eventBus, Locale locale, String propertyID, Object itemID, Class<?> targetClass) {
		super(eventBus, locale);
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
		// The session attribute is written before the event is posted, so subscribers to the focus
		// event can read the new value.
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

	public void setPropertyID(String propertyID) {
		this.propertyID = propertyID;
	}	
	
}
