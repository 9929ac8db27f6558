package si.galsavo.mmweb.views.search;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Id;

import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.PageNavigationEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;

/**
 * Fills a LazyView one page at a time. Subclasses say how many results the filter gives and
 * return one page of them; this class keeps the page number, the sort order and the page last
 * shown. Everything the table posts (selection, clicks, paging) is passed on to the caller's bus.
 */
public abstract class LazyPresenter<T> extends BasePresenter {

	private LazyView<T> view;
	private Class<T> targetClass;
	/**
	 * Sort order handed to the back end: property id to ascending. Empty means the back end's own
	 * order.
	 */
	private LinkedHashMap<String, Boolean> userPropSortStates = new LinkedHashMap<>();
	private List<T> lastResultList = new ArrayList<>();
	/**
	 * Property id of the column the user last sorted by; null until a header is clicked.
	 */
	protected String sortColumnId;
	/**
	 * All results on one page, with no paging.
	 */
	private boolean showAllResults;

	public LazyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LazyView<T> view, Class<T> targetClass) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.targetClass = targetClass;
	}

	public LazyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LazyView<T> view, Class<T> targetClass,
			boolean showAllResults) {
		this(globalEventBus, presenterEventBus, proxy, view, targetClass);
		this.showAllResults = showAllResults;
	}

	public void setShowAllResults(boolean showAllResults) {
		this.showAllResults = showAllResults;
	}

	public abstract Long getNumberOfResults();

	public abstract List<T> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates);

	public void goToFirstPageAndSearch() {
		view.setCurrentPageNumber(1);
		search();
	}

	/**
	 * Shows the current page. A page beyond the last one (after the filter changed) becomes the
	 * last page; page numbers below one become one.
	 */
	public void search() {
		Long count = getNumberOfResults();
		int numberOfResults = count == null ? 0 : count.intValue();
		int rows = showAllResults ? numberOfResults : view.getNumOfRecordToShow();
		int numberOfPages = rows > 0 ? Math.max(1, (numberOfResults + rows - 1) / rows) : 1;
		int currentPage = Math.min(Math.max(1, view.getCurrentPageNumber()), numberOfPages);

		view.setNumberOfResults(numberOfResults);
		view.setNumberOfTotalPages(numberOfPages);
		view.setCurrentPageNumber(currentPage);
		view.setNoResultsLabelVisible(numberOfResults == 0);
		view.setPageNavigationEnabled(numberOfPages > 1);

		lastResultList = numberOfResults == 0 ? new ArrayList<>()
				: showAllResults ? getResultList(-1, -1, userPropSortStates) : getResultList((currentPage - 1) * rows, rows, userPropSortStates);
		view.updateResultTable(lastResultList);
	}

	/**
	 * After rows were removed the current page may be empty; then the page before it is shown.
	 */
	public void searchAndGoToPreviousPageIfNeeded() {
		search();
		if (lastResultList.isEmpty() && view.getCurrentPageNumber() > 1) {
			view.setCurrentPageNumber(view.getCurrentPageNumber() - 1);
			search();
		}
	}

	/**
	 * Every result of the filter, in the current sort order.
	 */
	public List<T> getAllResultsOrdered() {
		return getResultList(-1, -1, userPropSortStates);
	}

	public List<T> getLastResultList() {
		return lastResultList;
	}

	public LazyView<T> getView() {
		return view;
	}

	public Class<T> getTargetClass() {
		return targetClass;
	}

	@Subscribe
	public void handleEvent(PageNavigationEvent event) {
		switch (event.getPageNavigationType()) {
		case START_PAGE:
			view.setCurrentPageNumber(1);
			break;
		case PAGE_BACK:
			view.setCurrentPageNumber(view.getCurrentPageNumber() - 1);
			break;
		case PAGE_FORWARD:
			view.setCurrentPageNumber(view.getCurrentPageNumber() + 1);
			break;
		case END_PAGE:
			view.setCurrentPageNumber(view.getNumberOfTotalPages());
			break;
		case USER_DEFINED_PAGE:
			if (event.getPageNumber() != null) {
				view.setCurrentPageNumber(event.getPageNumber());
			}
			break;
		case REFRESH:
		default:
			break;
		}
		search();
	}

	/**
	 * A click on a column header sorts by that column, ascending first; a second click on the same
	 * column turns the order around. Sorting starts again from the first page. Only columns read
	 * from the database can be sorted by it; other columns (check boxes, buttons) are left to the
	 * caller.
	 */
	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		if (!(event.getPropertyId() instanceof String) || !isDatabaseColumn((String) event.getPropertyId())) {
			return;
		}
		String propertyId = (String) event.getPropertyId();
		Boolean ascending = userPropSortStates.get(propertyId);
		userPropSortStates.clear();
		userPropSortStates.put(propertyId, ascending == null ? Boolean.TRUE : !ascending);
		sortColumnId = propertyId;
		goToFirstPageAndSearch();
	}

	private boolean isDatabaseColumn(String propertyId) {
		if (targetClass == null || propertyId.isEmpty()) {
			return false;
		}
		String suffix = Character.toUpperCase(propertyId.charAt(0)) + propertyId.substring(1);
		for (Method method : targetClass.getMethods()) {
			if ((method.getName().equals("get" + suffix) || method.getName().equals("is" + suffix))
					&& method.getParameterCount() == 0
					&& (method.isAnnotationPresent(Column.class) || method.isAnnotationPresent(Id.class))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Passes every event of the table on to the caller, which reacts to selections and clicks.
	 */
	@Subscribe
	public void forwardToGlobalEventBus(Object event) {
		if (getGlobalEventBus() != null && getGlobalEventBus() != getPresenterEventBus()) {
			getGlobalEventBus().post(event);
		}
	}
}
