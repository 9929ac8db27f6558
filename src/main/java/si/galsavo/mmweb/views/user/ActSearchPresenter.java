/*
 * Drives the user log search. The constructor fills in the filter defaults, binds the filter form
 * to the filter bean, adds a table presenter that reads the same bean object, and runs the first
 * search. Search and clear events from the presenter bus rerun the query from the first page, so
 * the table always queries with what the bean holds at that moment.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class ActSearchPresenter extends BasePresenter {

	private ActSearchView view;
	private ActTablePresenter actTablePresenter;
	private VAct actFilterData;

	public ActSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ActSearchView view, VAct actFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty VAct, which means the general log with no table or id.
		this.actFilterData = Objects.nonNull(actFilterData) ? actFilterData : new VAct();
		init();
	}

	/**
	 * Order matters here. The defaults go into the bean before the form binds to it, and the table
	 * must exist before the first search runs.
	 */
	private void init() {
		view.setViewCaption(getProxy().getTranslation("USER_LOG_NS"));
		setDefaultFilterValues();
		view.init(actFilterData, null);
		actTablePresenter = view.addActTable(getProxy(), actFilterData);
		actTablePresenter.goToFirstPageAndSearch();
	}

	private void setDefaultFilterValues() {
		// The log of one record (table and id given by the caller) is shown whole; the general log
		// starts with today's entries.
		if (StringUtils.isBlank(actFilterData.getTbl()) && Objects.isNull(actFilterData.getDateFrom())) {
			actFilterData.setDateFrom(getEjbProxy().getUtils().getCurrentDBLocalDate());
		}
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// The search returns to page one because the new filter may give fewer pages than the
		// current page number.
		actTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		// Only the PC version reruns the search after clearing; otherwise the table keeps its rows
		// until the next search.
		if (getProxy().isPcVersion()) {
			actTablePresenter.goToFirstPageAndSearch();
		}
	}

	public VAct getActFilterData() {
		return actFilterData;
	}

	public ActTablePresenter getActTablePresenter() {
		return actTablePresenter;
	}
}
