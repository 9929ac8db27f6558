/*
 * Password field giving subclasses focus, blur and value-change hooks. The focus and blur
 * listeners keep hasFocus, and the value-change listener calls its hook only while that flag is
 * true. postEvent forwards subclass events to the Guava event bus supplied at construction.
 */
package si.galsavo.webcommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Property;
import com.vaadin.event.FieldEvents;

public abstract class ActiveOnFocusPasswordField extends BasicPasswordField {
	
	private EventBus eventBus;
	private boolean hasFocus;
	
	public ActiveOnFocusPasswordField(EventBus eventBus) {
		this.eventBus = eventBus;
		hasFocus = false;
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
			// A change arriving while the field is unfocused is dropped, not queued; only the date
			// field replays such changes.
			if (hasFocus) {
				doSomethingOnValueChange();
			}
		}
	};
	
	protected abstract void doSomethingOnFocus();
	
	protected abstract void doSomethingOnValueChange();
	
	protected abstract void doSomethingOnBlur();
	
}
