/*
 * Feeds a lazily paged table of VZakljucekBlagajne rows. LazyPresenter asks getNumberOfResults for
 * the total and getResultList for each page. Both pass the same filter bean to the exchange EJB,
 * so the count and the pages agree.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of register and card closures, filtered by the bean given to the constructor.
 */
public class RegisterClosureTablePresenter extends LazyPresenter<VZakljucekBlagajne> {

	/**
	 * Read by every query of this presenter; the same bean, not a copy, is passed each time.
	 */
	private VZakljucekBlagajne filterData;

	public RegisterClosureTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, RegisterClosureTableView view,
			VZakljucekBlagajne filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VZakljucekBlagajne.class);
		this.filterData = filterData;
		// idZakljucka is the row key, and the page size is the configured default.
		view.initView(VZakljucekBlagajne.class, "idZakljucka", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getExchange().getZakljucekBlagajneFilterResultsCount(getMarinaProxy(), filterData);
	}

	@Override
	public List<VZakljucekBlagajne> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getExchange().getZakljucekBlagajneFilterResultList(getMarinaProxy(), startIndex, count, filterData, userPropSortStates);
	}
}
