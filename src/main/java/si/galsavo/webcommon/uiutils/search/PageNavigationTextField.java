/*
 * Page-number input that starts at 1 and turns each new value into a PageNavigationEvent of type
 * USER_DEFINED_PAGE. Focus records its connector ID in the session, and blur does nothing.
 */
package si.galsavo.webcommon.uiutils.search;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.webcommon.enums.PageNavigationType;
import si.galsavo.webcommon.enums.SessionAttribute;
import si.galsavo.webcommon.events.base.PageNavigationEvent;
import si.galsavo.webcommon.uiutils.common.ActiveOnFocusTextField;

public class PageNavigationTextField extends ActiveOnFocusTextField { 
	public PageNavigationTextField(EventBus eventBus) {
		super(eventBus);
		this.setValue("1");
		this.setWidth(30, Sizeable.Unit.POINTS);
	}

	@Override
	protected void doSomethingOnValueChange() {
		// Text that is not an integer is dropped silently: "abc" posts nothing and "3" posts page
		// 3. There is no range check, so "0" is posted as 0.
		try {
			Integer pageNumber = Integer.parseInt(getValue());
			postEvent(new PageNavigationEvent(PageNavigationType.USER_DEFINED_PAGE, pageNumber));
		} catch (NumberFormatException e) {
		}
	}

	@Override
	protected void doSomethingOnFocus() {
		getSession().setAttribute(SessionAttribute.FOCUSED_COMPONENT_CONNECTOR_ID.name(), getConnectorId());
	}

	@Override
	protected void doSomethingOnBlur() {
	}
	
}
