/*
 * Gives a locale-aware combo box focus, blur and value-change hooks for subclasses. A value change
 * reaches its hook only while the box holds focus, which the focus and blur listeners record in
 * hasFocus. Subclasses publish results through postEvent to the Guava event bus passed in.
 */
package si.galsavo.webcommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Property;
import com.vaadin.event.FieldEvents;

import java.util.Locale;

public abstract class ActiveOnFocusComboBox extends BasicComboBox {
	
	private EventBus eventBus;
	private boolean hasFocus;
	
	public ActiveOnFocusComboBox(EventBus eventBus, Locale locale) {
		super(locale);
		this.eventBus = eventBus;
		this.hasFocus = false;
		// Immediate mode sends each client change to the server at once, so these listeners fire
		// without waiting for another request.
		setImmediate(true);
		addFocusListener(focusListener);
		addBlurListener(blurListener);
		addValueChangeListener(valueChangeListener);
	}
	
	protected void postEvent(Object event) {
		eventBus.post(event);
	}
	
	FieldEvents.FocusListener focusListener = new FieldEvents.FocusListener() {
		
		@Override
		public void focus(FieldEvents.FocusEvent event) {
			hasFocus = true;
			doSomethingOnFocus();
		}
	};
	
	FieldEvents.BlurListener blurListener = new FieldEvents.BlurListener() {
		
		@Override
		public void blur(FieldEvents.BlurEvent event) {
			hasFocus = false;
			doSomethingOnBlur();
		}
	};
	
	Property.ValueChangeListener valueChangeListener = new Property.ValueChangeListener() {
		
		@Override
		public void valueChange(Property.ValueChangeEvent event) {
			if (hasFocus) {
				doSomethingOnValueChange();
			}
		}
	};
	
	protected abstract void doSomethingOnFocus();
	
	protected abstract void doSomethingOnValueChange();
	
	protected abstract void doSomethingOnBlur();
	
}
