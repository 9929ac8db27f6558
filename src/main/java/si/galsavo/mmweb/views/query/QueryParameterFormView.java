package si.galsavo.mmweb.views.query;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Ids are QueryParameter property ids bound in init, so init must run before the other calls.
 */
public interface QueryParameterFormView extends BaseView {

	void init(QueryParameter queryParameter, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String id);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
