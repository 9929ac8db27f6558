/*
 * Color picker that shows only the text field input and reports every color change on the shared
 * EventBus as a ColorSelectedEvent tagged with the id given at construction. Its caption and popup
 * window caption are set by the caller, or the window caption is looked up from Translations for a
 * locale.
 */
package si.galsavo.webcommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.shared.ui.colorpicker.Color;
import com.vaadin.ui.ColorPicker;
import com.vaadin.ui.components.colorpicker.ColorChangeEvent;
import com.vaadin.ui.components.colorpicker.ColorChangeListener;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.events.base.ColorSelectedEvent;

public class CustomColorPicker extends ColorPicker {
	
	private EventBus eventBus;
	private String id;

	public CustomColorPicker(EventBus eventBus, String id, Locale locale, String caption, Integer[] initialColorRGBValues){
		this(eventBus, id, caption, Translations.get(locale, "CHOOSE_V"), initialColorRGBValues);
	}

	public CustomColorPicker(EventBus eventBus, String id, String caption, String windowCaption, Integer[] initialColorRGBValues) {
		super(windowCaption);
		
		this.eventBus = eventBus;
		this.id = id;
		
		setCaption(caption);
		setWidth(130f, Unit.POINTS);
		// The array needs at least three non-null entries, red, green and blue at indexes 0 to 2;
		// fewer entries throw, and null entries fail unboxing.
		setColor(new Color(initialColorRGBValues[0], initialColorRGBValues[1], initialColorRGBValues[2]));
		setHistoryVisibility(false);
		setHSVVisibility(false); 
		setSwatchesVisibility(false);
		setTextfieldVisibility(true);
		addColorChangeListener(colorChangeListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it. Each change posts the id with the new red, green, blue and alpha
	 * values.
	 */
	private ColorChangeListener colorChangeListener = new ColorChangeListener() {
		@Override
		public void colorChanged(ColorChangeEvent event) {
			eventBus.post(new ColorSelectedEvent(id, event.getColor().getRed(), event.getColor().getGreen(), event.getColor().getBlue(), event.getColor().getAlpha()));
		}
	};
	
}
