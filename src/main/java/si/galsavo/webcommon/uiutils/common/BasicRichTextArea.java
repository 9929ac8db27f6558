/*
 * Rich text area exposed through ValueModifiable: erasing stores an empty string, and any non-null
 * value is stored as its toString() text.
 */
package si.galsavo.webcommon.uiutils.common;

import com.vaadin.ui.RichTextArea;

import si.galsavo.webcommon.interfaces.ValueModifiable;

public class BasicRichTextArea extends RichTextArea implements ValueModifiable {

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
