/*
 * Combines a navigation type with a page number, both fixed at construction. The number is a boxed
 * Integer that may be null, so receivers should check it before unboxing.
 */
package si.galsavo.webcommon.events.base;

import si.galsavo.webcommon.enums.PageNavigationType;

public class PageNavigationEvent {
	private PageNavigationType pageNavigationType;
	private Integer pageNumber;

	public PageNavigationEvent(PageNavigationType pageNavigationType, Integer pageNumber) {
		this.pageNavigationType = pageNavigationType;
		this.pageNumber = pageNumber;
	}

	public PageNavigationType getPageNavigationType() {
		return pageNavigationType;
	}

	public Integer getPageNumber() {
		return pageNumber;
	}

}
