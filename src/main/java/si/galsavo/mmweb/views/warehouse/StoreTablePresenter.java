package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.enums.Config;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Table of the receipt lines. The lines live in the store presenter, which puts them into the
 * table through StoreMainView; this table runs no query of its own: its refresh shows again all
 * the lines the table holds.
 */
public class StoreTablePresenter extends LazyPresenter<PaymentData> {

	private StoreTableView view;

	public StoreTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, StoreTableView view) {
		super(globalEventBus, presenterEventBus, proxy, view, PaymentData.class, true);
		this.view = view;
		view.initView(PaymentData.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, PaymentData.STORE_TABLE_PROPERTY_SET_ID);
	}

	@Override
	public Long getNumberOfResults() {
		return (long) view.getReceiptLines().size();
	}

	@Override
	public List<PaymentData> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return view.getReceiptLines();
	}
}
