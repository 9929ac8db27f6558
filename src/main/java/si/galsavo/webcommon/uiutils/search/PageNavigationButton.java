/*
 * Icon button for paging that hands IconizedButton a PageNavigationEvent built once from its
 * navigation type with no page number, and keeps the type so callers can tell the buttons apart.
 */
package si.galsavo.webcommon.uiutils.search;

import com.google.common.eventbus.EventBus;

import si.galsavo.webcommon.enums.PageNavigationType;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.PageNavigationEvent;
import si.galsavo.webcommon.uiutils.button.IconizedButton;

public class PageNavigationButton extends IconizedButton {
	private PageNavigationType pageNavigationType;

	public PageNavigationButton(ThemeResourceType resourceType, PageNavigationType pageNavigationType, EventBus eventBus) {
		super(eventBus, resourceType, new PageNavigationEvent(pageNavigationType, null));
		this.pageNavigationType = pageNavigationType;
		this.addStyleName("icon-no-padding");
		// Undefined size lets the button shrink to the size of its icon.
		this.setSizeUndefined();
	}
	
	public PageNavigationType getPageNavigationType() {
		return pageNavigationType;
	}
	
}
