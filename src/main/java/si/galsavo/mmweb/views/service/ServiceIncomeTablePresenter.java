/*
 * Supplies the paged service income table with its count and rows. Both overrides ask the service
 * income EJB with the marina proxy and the same filter bean, so the count and every page come from
 * one filter.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VStoritveIncome rows, filtered by the bean shared with the search form.
 */
public class ServiceIncomeTablePresenter extends LazyPresenter<VStoritveIncome> {

	/**
	 * Held by reference, so changes made to this bean after construction apply to the next count
	 * and page queries.
	 */
	private VStoritveIncome vStoritveIncomeFilterData;

	public ServiceIncomeTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceIncomeTableView view,
			VStoritveIncome vStoritveIncomeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VStoritveIncome.class);
		this.vStoritveIncomeFilterData = vStoritveIncomeFilterData;
		// Runs in the constructor, so the view is set up for VStoritveIncome rows, the
		// idStoritveIncome property and the default row count from Config before the presenter is
		// returned.
		view.initView(VStoritveIncome.class, "idStoritveIncome", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getServiceIncome().getStoritveIncomeFilterResultsCount(getMarinaProxy(), vStoritveIncomeFilterData);
	}

	@Override
	public List<VStoritveIncome> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count pick a slice of the filtered result, for example 40 and 20 for a
		// third page of 20 rows; the LinkedHashMap keeps the order of the sort entries.
		return getEjbProxy().getServiceIncome().getStoritveIncomeFilterResultList(getMarinaProxy(), startIndex, count, vStoritveIncomeFilterData, userPropSortStates);
	}
}
