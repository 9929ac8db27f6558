/*
 * Supplies a lazily paged table of VPaymentLink rows. The base class asks for a total count and
 * for slices of results, and both queries pass the same filter bean to the payment link service.
 * The bean is held by reference, so a change made to it elsewhere affects the next count and the
 * next page.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class PaymentLinkTablePresenter extends LazyPresenter<VPaymentLink> {

	private VPaymentLink paymentLinkFilterData;

	public PaymentLinkTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PaymentLinkTableView view, VPaymentLink paymentLinkFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPaymentLink.class);
		this.paymentLinkFilterData = paymentLinkFilterData;
		// Rows are keyed by the id property, the page size is Config's default row count, and
		// columns come from the default property set.
		view.initView(VPaymentLink.class, "id", getNumberOrRows(), getTablePropertySetId());
	}

	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}

	private String getTablePropertySetId() {
		return "default";
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getPaymentLink().getPaymentLinkFilterResultsCount(getMarinaProxy(), paymentLinkFilterData);
	}

	@Override
	public List<VPaymentLink> getResultList(int startIndex, int count,
			LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count pick the slice: startIndex 50 with count 25 asks for 25 rows after
		// the first 50. The LinkedHashMap keeps the sort entries in the order they were added.
		return getEjbProxy().getPaymentLink().getPaymentLinkFilterResultList(getMarinaProxy(), startIndex, count,
				paymentLinkFilterData, userPropSortStates);
	}
}
