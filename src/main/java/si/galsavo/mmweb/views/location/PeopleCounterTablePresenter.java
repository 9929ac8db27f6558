/*
 * Connects a lazy VPeopleCounter table to the people counter back end calls. The constructor
 * passes "id" and Config.DEFAULT_NUM_OF_TABLE_ROWS to initView, and the count and page methods
 * both query with the bean stored here.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPeopleCounter;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VPeopleCounter. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class PeopleCounterTablePresenter extends LazyPresenter<VPeopleCounter> {

	/**
	 * The bean is read again on every count and page call, so changes to it take effect on the
	 * next search without a new presenter.
	 */
	private VPeopleCounter peopleCounterFilterData;

	public PeopleCounterTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PeopleCounterTableView view,
			VPeopleCounter peopleCounterFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPeopleCounter.class);
		this.peopleCounterFilterData = peopleCounterFilterData;
		view.initView(VPeopleCounter.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		// Uses the same bean as getResultList, so the total matches the filter of the pages
		// fetched.
		return getEjbProxy().getPeopleCounter().getPeopleCounterFilterResultsCount(getMarinaProxy(), peopleCounterFilterData);
	}

	@Override
	public List<VPeopleCounter> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex, count and the sort states are passed to the back end unchanged.
		return getEjbProxy().getPeopleCounter().getPeopleCounterFilterResultList(getMarinaProxy(), startIndex, count, peopleCounterFilterData, userPropSortStates);
	}
}
