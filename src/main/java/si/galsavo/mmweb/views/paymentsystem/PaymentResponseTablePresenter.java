/*
 * Lazy table presenter for payment responses. It sets up its view with "id" as the key property,
 * the default row count and the "default" property set. It answers the base class's count and page
 * requests by querying the payment system with the filter object it keeps. Because it keeps a
 * reference to that object rather than a snapshot, each query uses the filter's current values.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class PaymentResponseTablePresenter extends LazyPresenter<VPaymentResponse> {
	
	private VPaymentResponse paymentResponseFilterData;

	public PaymentResponseTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PaymentResponseTableView view, VPaymentResponse paymentResponseFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPaymentResponse.class);
		this.paymentResponseFilterData = paymentResponseFilterData;
		view.initView(VPaymentResponse.class, "id", getNumberOrRows(), getTablePropertySetId());
	}
	
	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}
	
	private String getTablePropertySetId() {
		return "default";
	}

	@Override
	public Long getNumberOfResults() {
		// Uses the same filter as getResultList, so the total count matches the pages being
		// fetched.
		return getEjbProxy().getPaymentSystem().getPaymentResponseFilterResultsCount(getMarinaProxy(), paymentResponseFilterData);
	}

	@Override
	public List<VPaymentResponse> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getPaymentSystem().getPaymentResponseFilterResultList(getMarinaProxy(),
				startIndex, count, paymentResponseFilterData, userPropSortStates);
	}
}
