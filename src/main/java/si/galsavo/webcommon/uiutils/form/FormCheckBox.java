/*
 * Builds a check box for forms on top of the focus-aware base class. Every value change posts a
 * FormFieldValueChangedEvent with propertyID, itemID and targetClass. Gaining focus stores the
 * connector id in the session under FOCUSED_COMPONENT_CONNECTOR_ID. Unlike the combo box and date
 * field, this check box posts no focus or blur events.
 */
package si.galsavo.webcommon.uiutils.form;

import com.google.common.eventbus.EventBus;

import si.galsavo.webcommon.enums.SessionAttribute;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.interfaces.PropertyIDRetrievable;
import si.galsavo.webcommon.uiutils.common.ActiveOnFocusCheckBox;

public class FormCheckBox extends ActiveOnFocusCheckBox implements PropertyIDRetrievable {
	
	private String propertyID;
	private Object itemID;
	private Class<?> targetClass;
	
	public FormCheckBox(EventBus eventBus, String propertyID) {
		// With this constructor, posted events carry null itemID and targetClass.
		this(eventBus, propertyID, null, null);
	}
	
	public FormCheckBox(EventBus eventBus, String propertyID, Object itemID, Class<?> targetClass) {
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
		// Needs an attached session; the value is the connector id of this component.
		getSession().setAttribute(SessionAttribute.FOCUSED_COMPONENT_CONNECTOR_ID.name(), getConnectorId());
	}

	@Override
	protected void doSomethingOnBlur() {
	}

	@Override
	public String getPropertyID() {
		return propertyID;
	}

	public void setPropertyID(String propertyID) {
		this.propertyID = propertyID;
	}

}
