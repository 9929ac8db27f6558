/*
 * Builds a color picker bound to an "r,g,b" string. The initial color is parsed from that string,
 * which comes either directly or from a supplier read once. Each change either hands the new color
 * back as an "r,g,b" string to colorSetter or, when no setter exists, posts a ColorSelectedEvent
 * with red, green, blue and alpha on the event bus.
 */
package si.galsavo.webcommon.uiutils.form;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;
import com.vaadin.shared.ui.colorpicker.Color;
import com.vaadin.ui.ColorPicker;
import com.vaadin.ui.components.colorpicker.ColorChangeEvent;
import com.vaadin.ui.components.colorpicker.ColorChangeListener;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.webcommon.events.base.ColorSelectedEvent;
import si.galsavo.webcommon.interfaces.PropertyIDRetrievable;

public class FormColorPicker extends ColorPicker implements PropertyIDRetrievable {
	
	private String propertyID;
	private EventBus eventBus;
	private Consumer<String> colorSetter;
	
	public FormColorPicker(EventBus eventBus, String propertyID, String caption, Supplier<String> collorGetter, Consumer<String> colorSetter) {
		this(eventBus, propertyID, caption, collorGetter.get());
		// Assigned after the delegated constructor returns; the listener reads the field at change
		// time, so it still sees the setter.
		this.colorSetter = colorSetter;
	}
	
	public FormColorPicker(EventBus eventBus, String propertyID, String caption, String colorRgb) {
		super(caption);
		this.eventBus = eventBus;
		this.propertyID = propertyID;
		setCaption(caption);
        setWidth(130, Unit.POINTS);
        // The popup is placed relative to the browser size. For a 1200 by 800 window it opens at
        // 500, 200.
        setPosition(Page.getCurrent().getBrowserWindowWidth() / 2 - 100, Page.getCurrent().getBrowserWindowHeight() / 2 - 200);
        // The initial color is set before the listener is added at the next line, so this call
        // neither posts nor calls the setter.
        setColorFromRgbString(colorRgb);
        addColorChangeListener(colorChangeListener);
	}
	
	private void setColorFromRgbString(String colorRgb) {
		if(StringUtils.isBlank(colorRgb)) {
			return;
		}
		// Spaces are removed before splitting, so "255, 128, 0" becomes ["255","128","0"]. The
		// first three values are used as red, green and blue.
		Integer[] rgbValues = Utils.getIntegerRGBArrayFromStringRGBArray(colorRgb.replaceAll(" ", "").split(","));
    	Color color = new Color(rgbValues[0], rgbValues[1], rgbValues[2]);
        setColor(color);
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener is non-null when the
	 * constructor registers it.
	 */
	private ColorChangeListener colorChangeListener = new ColorChangeListener() {		
		@Override
		public void colorChanged(ColorChangeEvent event) {
			Color color = event.getColor();
			if(Objects.nonNull(colorSetter)) {
				// Alpha is left out of the string form: an opaque orange gives "255,128,0".
				colorSetter.accept(new StringBuilder(String.valueOf(color.getRed())).append(",").append(color.getGreen()).append(",").append(color.getBlue()).toString());
			} else {
				eventBus.post(new ColorSelectedEvent(propertyID, color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
			}
		}
	};
	
	@Override
	public String getPropertyID() {
		return propertyID;
	}

	public void setPropertyID(String propertyID) {
		this.propertyID = propertyID;
	}
}
