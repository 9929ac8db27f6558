/*
 * Supplies rows to the lazy Teclist table. The base LazyPresenter asks getNumberOfResults for the
 * total and getResultList for each page. Both pass the same filter bean to the currency EJB, so
 * the total and the pages agree.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Teclist;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of currency rate lists, filtered by the bean given to the constructor.
 */
public class CurrencyListTablePresenter extends LazyPresenter<Teclist> {

	/**
	 * Never replaced, so every count and page query uses the same filter.
	 */
	private Teclist filterData;

	public CurrencyListTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CurrencyListTableView view,
			Teclist filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, Teclist.class);
		this.filterData = filterData;
		// Rows are keyed by idTecajneListe, and each page holds the default number of rows.
		view.initView(Teclist.class, "idTecajneListe", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getTecaj().getTeclistFilterResultsCount(getMarinaProxy(), filterData);
	}

	@Override
	public List<Teclist> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getTecaj().getTeclistFilterResultList(getMarinaProxy(), startIndex, count, filterData, userPropSortStates);
	}
}
