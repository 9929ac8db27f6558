/*
 * Serves voucher types to a VoucherTypeTableView one page at a time. LazyPresenter asks for the
 * filter's total and for a slice, and both queries pass the same filter bean to the voucher
 * service.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of voucher types, filtered by the bean given to the constructor.
 */
public class VoucherTypeTablePresenter extends LazyPresenter<VoucherType> {

	/**
	 * Kept by reference, so changes to the bean apply from the next search onward.
	 */
	private VoucherType voucherTypeFilterData;

	public VoucherTypeTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VoucherTypeTableView view,
			VoucherType voucherTypeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VoucherType.class);
		this.voucherTypeFilterData = voucherTypeFilterData;
		// Rows are keyed by VoucherType.ID_VOUCHER_TYPE and use the default property set. The
		// table must exist before the style generator is set.
		view.initView(VoucherType.class, VoucherType.ID_VOUCHER_TYPE, Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getVoucher().getVoucherTypeFilterResultsCount(getMarinaProxy(), voucherTypeFilterData);
	}

	@Override
	public List<VoucherType> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getVoucher().getVoucherTypeFilterResultList(getMarinaProxy(), startIndex, count, voucherTypeFilterData,
				userPropSortStates);
	}
}
