package si.galsavo.webcommon.enums;

/**
 * The paging actions of a result table's navigation bar. USER_DEFINED_PAGE goes with the page
 * number typed by the user.
 */
public enum PageNavigationType {
	START_PAGE,
	PAGE_BACK,
	PAGE_FORWARD,
	END_PAGE,
	REFRESH,
	USER_DEFINED_PAGE;
}
