package si.galsavo.webcommon.uiutils.form;

import com.google.common.eventbus.EventBus;
import com.vaadin.shared.ui.colorpicker.Color;
import com.vaadin.ui.ColorPicker;
import com.vaadin.ui.Component;
import com.vaadin.ui.components.colorpicker.ColorChangeEvent;
import com.vaadin.ui.components.colorpicker.ColorChangeListener;

import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.interfaces.PropertyIDRetrievable;
import si.galsavo.webcommon.interfaces.ValueModifiable;

/**
 * Form field for a colour kept as an "r,g,b" string: a color picker that can be bound to the
 * property like any other field. Choosing a colour sets the value and posts a
 * FormFieldValueChangedEvent.
 */
public class FormColorField extends com.vaadin.ui.CustomField<String> implements PropertyIDRetrievable, ValueModifiable {

	private EventBus eventBus;
	private String propertyID;
	private ColorPicker colorPicker;

	public FormColorField(EventBus eventBus, String propertyID) {
		this.eventBus = eventBus;
		this.propertyID = propertyID;
		this.colorPicker = new ColorPicker();
		colorPicker.setWidth(100, Unit.PERCENTAGE);
		colorPicker.addColorChangeListener(colorChangeListener);
	}

	private ColorChangeListener colorChangeListener = new ColorChangeListener() {
		@Override
		public void colorChanged(ColorChangeEvent event) {
			Color color = event.getColor();
			setValue(color.getRed() + "," + color.getGreen() + "," + color.getBlue());
			eventBus.post(new FormFieldValueChangedEvent(propertyID));
		}
	};

	@Override
	protected Component initContent() {
		return colorPicker;
	}

	@Override
	public Class<? extends String> getType() {
		return String.class;
	}

	/**
	 * Shows the colour of the new value; a blank or malformed value leaves the picker's colour.
	 */
	@Override
	protected void setInternalValue(String newValue) {
		super.setInternalValue(newValue);
		if (StringUtils.isBlank(newValue)) {
			return;
		}
		String[] rgb = newValue.replaceAll(" ", "").split(",");
		if (rgb.length >= 3) {
			try {
				Color color = new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
				if (!Objects.equals(color, colorPicker.getColor())) {
					colorPicker.setColor(color);
				}
			} catch (NumberFormatException e) {
				// Not a colour: the picker keeps its colour.
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		colorPicker.setEnabled(enabled);
	}

	@Override
	public void setComponentValue(Object value) {
		setValue((String) value);
	}

	@Override
	public void eraseValue() {
		setValue(null);
	}

	@Override
	public Object getComponentValue() {
		return getValue();
	}

	@Override
	public String getPropertyID() {
		return propertyID;
	}
}
