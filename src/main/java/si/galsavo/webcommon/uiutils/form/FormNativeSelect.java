/*
 * Builds a native select for forms that posts only a FormFieldValueChangedEvent, carrying
 * propertyID, itemID and targetClass, on each value change. Unlike the other form fields, it adds
 * no focus or blur behaviour and offers no setter for propertyID.
 */
package si.galsavo.webcommon.uiutils.form;

import com.google.common.eventbus.EventBus;

import java.util.Locale;

import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.interfaces.PropertyIDRetrievable;
import si.galsavo.webcommon.uiutils.common.ActiveOnFocusNativeSelect;

public class FormNativeSelect extends ActiveOnFocusNativeSelect implements PropertyIDRetrievable {

	private String propertyID;
	private Object itemID;
	private Class<?> targetClass;
	
	public FormNativeSelect(EventBus eventBus, Locale locale, String propertyID) {
		// With this constructor, value-change events carry null itemID and targetClass.
		this(eventBus, locale, propertyID, null, null);
	}
	
	public FormNativeSelect(EventBus eventBus, Locale locale, String propertyID, Object itemID, Class<?> targetClass) {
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
	public String getPropertyID() {
		return propertyID;
	}	
	
}
