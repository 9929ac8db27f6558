/*
 * Date field implementing ValueModifiable: erasing sets null, and setComponentValue accepts null
 * or a Date, while other types throw ClassCastException.
 */
package si.galsavo.webcommon.uiutils.common;

import com.vaadin.ui.DateField;

import java.util.Date;

import si.galsavo.webcommon.interfaces.ValueModifiable;

public class BasicDateField extends DateField implements ValueModifiable {
	
	public BasicDateField() {
	}
	
	@Override
	public Date getComponentValue() {
		return getValue();
	}

	@Override
	public void eraseValue() {
		setValue(null);
	}

	@Override
	public void setComponentValue(Object value) {
		setValue(value == null ? null : (Date) value);		
	}
}
