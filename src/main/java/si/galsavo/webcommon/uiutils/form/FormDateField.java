/*
 * Builds a date field for forms that posts value-change, focus and blur events keyed by
 * propertyID, and stores its connector id in the session on focus. It also accepts shortened date
 * input. When text does not parse and a date format is set, the text is expanded to the full
 * format and parsed again.
 */
package si.galsavo.webcommon.uiutils.form;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.util.converter.Converter;

import java.util.Date;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.webcommon.enums.SessionAttribute;
import si.galsavo.webcommon.events.base.ComponentBlurEvent;
import si.galsavo.webcommon.events.base.ComponentFocusEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.interfaces.PropertyIDRetrievable;
import si.galsavo.webcommon.uiutils.common.ActiveOnFocusDateField;

public class FormDateField extends ActiveOnFocusDateField implements PropertyIDRetrievable {

	private String propertyID;
	private Object itemID;
	private Class<?> targetClass;
	
	public FormDateField(EventBus eventBus, String propertyID) {
		// With this constructor, value-change events carry null itemID and targetClass.
		this(eventBus, propertyID, null, null);
	}
	
	public FormDateField(EventBus eventBus, String propertyID, Object itemID, Class<?> targetClass) {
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
		// The session attribute is written before the focus event is posted.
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
	
	@Override
	protected Date handleUnparsableDateString(String dateString) throws Converter.ConversionException {
        if(getDateFormat() != null) {
    		// The abbreviated input is expanded according to the field's own format pattern, and
    		// the result is then parsed with that same pattern.
    		String properDateStringValue = StringUtils.getProperDateStringValueFromAbbreviatedValueByFormat(dateString, getDateFormat());
            return StringUtils.getDateFromStr(properDateStringValue, getDateFormat());
        }
        // Without a date format, Vaadin's default handling applies, which rejects the text with a
        // ConversionException.
        return super.handleUnparsableDateString(dateString);
    }
}
