/*
 * Keeps its own focus flag through a focus and a blur listener, and the value-change listener
 * posts only while that flag is set. The focus listener also writes the switch's connector ID to
 * the session under the focused-component attribute.
 */
package si.galsavo.webmobilecommon.uiutils.form;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Property;
import com.vaadin.event.FieldEvents;

import si.galsavo.webcommon.enums.SessionAttribute;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.interfaces.PropertyIDRetrievable;
import si.galsavo.webmobilecommon.uiutils.common.BasicSwitch;

/**
 * Switch of a form, the mobile FormCheckBox: a change the user makes (while it has focus) posts a
 * FormFieldValueChangedEvent with its property ID; values set from code post nothing.
 */
public class FormSwitch extends BasicSwitch implements PropertyIDRetrievable {

	private static final long serialVersionUID = 1L;

	private EventBus eventBus;
	private String propertyID;
	private Object itemID;
	private Class<?> targetClass;
	/**
	 * Set on focus and cleared on blur; starts false, so values set before the first focus post
	 * nothing.
	 */
	private boolean hasFocus;

	public FormSwitch(EventBus eventBus, String propertyID) {
		// With this constructor the posted event carries a null item ID and a null target class.
		this(eventBus, propertyID, null, null);
	}

	public FormSwitch(EventBus eventBus, String propertyID, Object itemID, Class<?> targetClass) {
		this.eventBus = eventBus;
		this.propertyID = propertyID;
		this.itemID = itemID;
		this.targetClass = targetClass;
		// Immediate mode sends each toggle to the server right away, so the value-change listener
		// runs per toggle.
		setImmediate(true);
		// The listeners are field initializers, which run before this constructor body, so they
		// are not null when they are added here.
		addFocusListener(focusListener);
		addBlurListener(blurListener);
		addValueChangeListener(valueChangeListener);
	}

	private FieldEvents.FocusListener focusListener = new FieldEvents.FocusListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void focus(FieldEvents.FocusEvent event) {
			hasFocus = true;
			getSession().setAttribute(SessionAttribute.FOCUSED_COMPONENT_CONNECTOR_ID.name(), getConnectorId());
		}
	};

	private FieldEvents.BlurListener blurListener = new FieldEvents.BlurListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void blur(FieldEvents.BlurEvent event) {
			hasFocus = false;
		}
	};

	private Property.ValueChangeListener valueChangeListener = new Property.ValueChangeListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void valueChange(Property.ValueChangeEvent event) {
			// Without this check, binding the form or setting a value from code would also post
			// change events.
			if (hasFocus) {
				eventBus.post(new FormFieldValueChangedEvent(propertyID, itemID, targetClass));
			}
		}
	};

	@Override
	public String getPropertyID() {
		return propertyID;
	}
}
