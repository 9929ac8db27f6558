package si.galsavo.mmweb.views.codelist;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PravilaKnjizenja;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one record. init must run before the field setters.
 */
public interface PaymentTypeAccountFormView extends BaseView {

	void init(PravilaKnjizenja pravilaKnjizenja, Map<String, ListDataSource<?>> dataSourceMap);

	void showNotification(String notification);

	void closeView();

}
