package si.galsavo.webmobilecommon.uiutils.common;

import com.vaadin.addon.touchkit.ui.Switch;

import si.galsavo.webcommon.interfaces.ValueModifiable;

/**
 * The mobile check box: a switch whose value is read, set and erased like the other form fields.
 */
public class BasicSwitch extends Switch implements ValueModifiable {

	private static final long serialVersionUID = 1L;

	@Override
	public Boolean getComponentValue() {
		return getValue();
	}

	@Override
	public void eraseValue() {
		setValue(false);
	}

	@Override
	public void setComponentValue(Object value) {
		setValue(value == null ? null : (Boolean) value);
	}
}
