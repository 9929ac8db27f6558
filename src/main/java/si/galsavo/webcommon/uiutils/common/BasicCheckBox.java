/*
 * Checkbox implementing the ValueModifiable interface. Erasing resets it to valueOnErase, which
 * stays false until a subclass sets it.
 */
package si.galsavo.webcommon.uiutils.common;

import com.vaadin.ui.CheckBox;

import si.galsavo.webcommon.interfaces.ValueModifiable;

public class BasicCheckBox extends CheckBox implements ValueModifiable {
	
	private boolean valueOnErase;

	@Override
	public Boolean getComponentValue() {
		return getValue();
	}
	
	@Override
	public void eraseValue() {
		setValue(isValueOnErase());
	}
	
	@Override
	public void setComponentValue(Object value) {
		// A non-null value that is not a Boolean throws ClassCastException.
		setValue(value == null ? null : (Boolean) value);		
	}

	protected boolean isValueOnErase() {
		return valueOnErase;
	}

	protected void setValueOnErase(boolean valueOnErase) {
		this.valueOnErase = valueOnErase;
	}

}
