package si.galsavo.mmweb.views.saldkont;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of the editable data of one statement of account record. init must run before the field
 * setters.
 */
public interface SaldkontFormView extends BaseView {

	void init(Saldkont saldkont, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequredById(String id);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
