package si.galsavo.mmweb.views.fb;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one record. init must run before the field setters.
 */
public interface FbPriceListFormView extends BaseView {

	void init(FbPriceList fbPriceList, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String id);
}
