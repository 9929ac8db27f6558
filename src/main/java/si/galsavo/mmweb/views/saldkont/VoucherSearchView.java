package si.galsavo.mmweb.views.saldkont;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form of vouchers or gift cards with the result table below it. init must run before the
 * field setters.
 */
public interface VoucherSearchView extends BaseView {

	void init(VVoucher voucherFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	VoucherTablePresenter addVoucherTable(ProxyData proxy, VVoucher voucherFilterData);

	void setFieldEnabledById(String id, boolean enabled);

	void setFieldVisibleById(String id, boolean visible);

	void clearFieldValueById(String id);

	void showResultsOnSearch();

	void showError(String error);

	void closeView();
}
