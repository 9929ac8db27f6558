/*
 * Date field that gives subclasses focus, blur and value-change hooks and tracks value changes
 * across focus. A change made while the field is focused calls the hook at once. A change made
 * while it is unfocused is replayed when focus returns, except on the very first focus. Blur
 * clears valueChanged, and firstTime keeps a value set before any focus from being replayed.
 */
package si.galsavo.webcommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Property;
import com.vaadin.event.FieldEvents;

public abstract class ActiveOnFocusDateField extends BasicDateField {
	
	private EventBus eventBus;
	private boolean valueChanged;
	private boolean hasFocus;
	private boolean firstTime;
	
	public ActiveOnFocusDateField(EventBus eventBus) {
		this.eventBus = eventBus;
		this.hasFocus = false;
		this.valueChanged = false;
		this.firstTime = true;
		setImmediate(true);
		addFocusListener(focusListener);
		addBlurListener(blurListener);
		addValueChangeListener(valueChangeListener);
	}


	Property.ValueChangeListener valueChangeListener = new Property.ValueChangeListener() {
		
		@Override
		public void valueChange(Property.ValueChangeEvent event) {
			valueChanged = true;
			if (hasFocus) {
				doSomethingOnValueChange();
			}
		}
	};
	
	FieldEvents.FocusListener focusListener = new FieldEvents.FocusListener() {
		
		@Override
		public void focus(FieldEvents.FocusEvent event) {
			// Unlike the other hooks, doSomethingOnFocus runs before hasFocus turns true. Trace:
			// focus, blur, value set, focus again calls doSomethingOnValueChange once.
			doSomethingOnFocus();
			hasFocus = true;
			// a value changed while the field was not focused is reported on the next focus
			if (valueChanged && !firstTime) {
				doSomethingOnValueChange();
			}
			firstTime = false;
		}
	};
	
	FieldEvents.BlurListener blurListener = new FieldEvents.BlurListener() {
		
		@Override
		public void blur(FieldEvents.BlurEvent event) {
			doSomethingOnBlur();
			hasFocus = false;
			valueChanged = false;
		}
	};
	
	protected void postEvent(Object event) {
		eventBus.post(event);
	}
	
	protected abstract void doSomethingOnFocus();
	
	protected abstract void doSomethingOnValueChange();
	
	protected abstract void doSomethingOnBlur();
	
}
