/*
 * Supplies a lazily paged table with VPaymentTransaction rows. The LazyPresenter base asks
 * getNumberOfResults for the total and getResultList for each page. Both pass the same filter bean
 * to the payment transaction EJB, so the count and the pages agree.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of imported bank transactions, filtered by the bean given to the constructor.
 */
public class PaymentTransactionTablePresenter extends LazyPresenter<VPaymentTransaction> {

	/**
	 * Read by every count and page query for the life of the presenter; the same bean, not a copy,
	 * is passed each time.
	 */
	private VPaymentTransaction filterData;

	public PaymentTransactionTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PaymentTransactionTableView view,
			VPaymentTransaction filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPaymentTransaction.class);
		this.filterData = filterData;
		// The row key is the "id" property, and the page size is the configured default number of
		// table rows.
		view.initView(VPaymentTransaction.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getPaymentTransaction().getPaymentTransactionFilterResultsCount(getMarinaProxy(), filterData);
	}

	@Override
	public List<VPaymentTransaction> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getPaymentTransaction().getPaymentTransactionFilterResultList(getMarinaProxy(), startIndex, count, filterData, userPropSortStates);
	}
}
