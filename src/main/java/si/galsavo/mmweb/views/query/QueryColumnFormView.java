package si.galsavo.mmweb.views.query;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Ids are QueryColumn property ids bound in init, so init must run before the other calls.
 */
public interface QueryColumnFormView extends BaseView {

	void init(QueryColumn queryColumn, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String id);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
