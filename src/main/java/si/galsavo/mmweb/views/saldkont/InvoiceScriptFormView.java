package si.galsavo.mmweb.views.saldkont;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.RacunSkripte;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one invoice script. init must run before the field setters.
 */
public interface InvoiceScriptFormView extends BaseView {

	void init(RacunSkripte racunSkripte, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequredById(String id);

	void setFieldEnabledById(String id, boolean enabled);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
