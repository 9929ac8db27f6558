/*
 * Gives the lazy table a row count and pages of payments. Both come from the exchange service with
 * the same filter bean, so the count and the rows agree.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VExchange;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of payments (VExchange rows), filtered by the bean given to the constructor.
 */
public class InvoicePaymentDataTablePresenter extends LazyPresenter<VExchange> {

	private VExchange filterData;

	public InvoicePaymentDataTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, InvoicePaymentDataTableView view,
			VExchange filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VExchange.class);
		this.filterData = filterData;
		// Rows are keyed by idMoney and shown with the default number of table rows.
		view.initView(VExchange.class, "idMoney", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getExchange().getExchangeResultsCount(getMarinaProxy(), filterData);
	}

	@Override
	public List<VExchange> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count come from the paging, and the user's column sort states are passed
		// through unchanged.
		return getEjbProxy().getExchange().getExchangeFilterResultList(getMarinaProxy(), startIndex, count, filterData, userPropSortStates);
	}
}
