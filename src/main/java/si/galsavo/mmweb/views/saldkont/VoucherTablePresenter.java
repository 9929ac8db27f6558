/*
 * Serves vouchers to a VoucherTableView one page at a time. LazyPresenter asks for the total count
 * and for a page slice, and both queries go through the voucher service with the same filter bean,
 * so edits to that bean show up on the next search.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of vouchers or gift cards, filtered by the bean shared with the search form.
 */
public class VoucherTablePresenter extends LazyPresenter<VVoucher> {

	/**
	 * Kept by reference and passed to both the count query and the page query, so the two agree on
	 * the filter.
	 */
	private VVoucher voucherFilterData;

	public VoucherTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VoucherTableView view,
			VVoucher voucherFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VVoucher.class);
		this.voucherFilterData = voucherFilterData;
		// Rows are keyed by VVoucher.ID_VOUCHER. In LazyViewImpl the table exists only after
		// initView, so the style generator has to be added after this call.
		view.initView(VVoucher.class, VVoucher.ID_VOUCHER, Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getVoucher().getVoucherFilterResultsCount(getMarinaProxy(), voucherFilterData);
	}

	@Override
	public List<VVoucher> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count come from LazyPresenter.search, or are both -1 when every result is
		// wanted at once.
		return getEjbProxy().getVoucher().getVoucherFilterResultList(getMarinaProxy(), startIndex, count, voucherFilterData, userPropSortStates);
	}
}
