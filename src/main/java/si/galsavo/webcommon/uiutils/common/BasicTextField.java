/*
 * Text field exposed through ValueModifiable and ConvertedValueModifiable: erasing stores an empty
 * string, and setComponentValue accepts only a String or null, since any other type fails the
 * cast.
 */
package si.galsavo.webcommon.uiutils.common;

import com.vaadin.ui.TextField;

import si.galsavo.webcommon.interfaces.ConvertedValueModifiable;
import si.galsavo.webcommon.interfaces.ValueModifiable;

public class BasicTextField extends TextField implements ValueModifiable, ConvertedValueModifiable {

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
