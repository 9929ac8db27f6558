/*
 * Wraps a checkbox so subclasses get focus, blur and value-change hooks, with value changes
 * forwarded only while the box holds focus. The focus and blur listeners keep the hasFocus flag
 * that the value-change listener reads, and postEvent lets subclasses publish to the Guava event
 * bus passed in.
 */
package si.galsavo.webcommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Property;
import com.vaadin.event.FieldEvents;

public abstract class ActiveOnFocusCheckBox extends BasicCheckBox {
	
	private EventBus eventBus;
	private boolean hasFocus;
	
	public ActiveOnFocusCheckBox(EventBus eventBus) {
		this.eventBus = eventBus;
		this.hasFocus = false;
		setImmediate(true);
		// The listener fields are set by Java instance initializers, which run before this
		// constructor body, so they are already non-null here.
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
