package si.galsavo.mmweb.views.translation;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PrevodData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Ids are PrevodData property ids bound in init, so init must run before the other calls.
 */
public interface PrevodDataFormView extends BaseView {

	void init(PrevodData prevodData, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String id);

	void setFieldEnabledById(String id, boolean enabled);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();
}
