/*
 * Native select in which every value change calls the subclass hook, with no focus check.
 * postEvent passes subclass events to the Guava event bus given at construction.
 */
package si.galsavo.webcommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Property;

import java.util.Locale;

public abstract class ActiveOnFocusNativeSelect extends BasicNativeSelect {
	
	private EventBus eventBus;
	
	public ActiveOnFocusNativeSelect(EventBus eventBus, Locale locale) {
		super(locale);
		this.eventBus = eventBus;
		setImmediate(true);
		// The listener field is initialized before this constructor body runs.
		addValueChangeListener(valueChangeListener);
	}
	
	protected void postEvent(Object event) {
		eventBus.post(event);
	}
	
	Property.ValueChangeListener valueChangeListener = new Property.ValueChangeListener() {
		
		@Override
		public void valueChange(Property.ValueChangeEvent event) {
			doSomethingOnValueChange();
		}
	};
	
	protected abstract void doSomethingOnValueChange();

}
