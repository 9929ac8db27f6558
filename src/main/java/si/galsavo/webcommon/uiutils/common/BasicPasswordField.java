/*
 * Password field exposed through ValueModifiable: erasing stores an empty string, and
 * setComponentValue accepts only a String or null, since other values fail the cast.
 */
package si.galsavo.webcommon.uiutils.common;

import com.vaadin.ui.PasswordField;

import si.galsavo.webcommon.interfaces.ValueModifiable;

public class BasicPasswordField extends PasswordField implements ValueModifiable {

	@Override
	public String getComponentValue() {
		return getValue();
	}
	
	@Override
	public void eraseValue() {
		setValue("");
	}

	@Override
	public void setComponentValue(Object value) {
		setValue(value == null ? null : (String) value);
	}

}
