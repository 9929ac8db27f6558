package si.galsavo.mmweb.views.saldkont;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Teclist;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one currency rate list. init must run before the field setters.
 */
public interface CurrencyListFormView extends BaseView {

	void init(Teclist teclist, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequredById(String id);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
