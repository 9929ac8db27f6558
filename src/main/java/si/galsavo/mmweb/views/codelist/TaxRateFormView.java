package si.galsavo.mmweb.views.codelist;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one tax rate. init must run before the field setters.
 */
public interface TaxRateFormView extends BaseView {

	void init(SDavek sDavek, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String id);
}
