/*
 * Text area exposed through ValueModifiable: erasing stores an empty string, and any non-null
 * value is stored as its toString() text.
 */
package si.galsavo.webcommon.uiutils.common;

import com.vaadin.ui.TextArea;

import si.galsavo.webcommon.interfaces.ValueModifiable;

public class BasicTextArea extends TextArea implements ValueModifiable {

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
		setValue(value == null ? null : value.toString());
	}
	
}
