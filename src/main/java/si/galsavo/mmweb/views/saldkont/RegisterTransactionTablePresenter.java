/*
 * Feeds a lazily paged table of VMoney rows. LazyPresenter asks getNumberOfResults for the total
 * and getResultList for each page. Both pass the same filter bean to the money EJB, so the count
 * and the pages agree.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of register transactions (VMoney rows), filtered by the bean given to the constructor.
 */
public class RegisterTransactionTablePresenter extends LazyPresenter<VMoney> {

	/**
	 * Read by every query of this presenter; the same bean, not a copy, is passed each time.
	 */
	private VMoney filterData;

	public RegisterTransactionTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, RegisterTransactionTableView view,
			VMoney filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VMoney.class);
		this.filterData = filterData;
		// idMoney is the row key, and the page size is the configured default.
		view.initView(VMoney.class, "idMoney", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getMoney().getMoneyFilterResultsCount(getMarinaProxy(), filterData);
	}

	@Override
	public List<VMoney> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getMoney().getMoneyFilterResultList(getMarinaProxy(), startIndex, count, filterData, userPropSortStates);
	}
}
