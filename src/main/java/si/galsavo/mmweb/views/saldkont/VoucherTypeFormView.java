package si.galsavo.mmweb.views.saldkont;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one voucher type. init must run before the field setters.
 */
public interface VoucherTypeFormView extends BaseView {

	void init(VoucherType voucherType, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequredById(String id);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
