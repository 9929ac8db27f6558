/*
 * Contract between QueryFormPresenter and its window. The presenter calls init first with the
 * bound bean and the combo data sources. The field, layout and table methods then act on the
 * components created there. The show methods open other windows for the tester, a child column or
 * parameter, or a reopened query.
 */
package si.galsavo.mmweb.views.query;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.utils.data.QueryColumnViewData;
import si.galsavo.mm.utils.data.QueryParameterViewData;
import si.galsavo.mmweb.views.base.BaseView;

public interface QueryFormView extends BaseView{

	/**
	 * Must run before any other field or layout method, because those methods look up components
	 * created here; map keys are field property IDs.
	 */
	void init(QueryDB query, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setNameFieldInputRequired();

	void setSqlFieldInputRequired();

	void setQueryColumnLayoutVisible(boolean visible);
	
	void setQueryParameterLayoutVisible(boolean visible);
	
	void setDataServiceKeyEnabled(boolean enabled);

	void updateQueryColumnsTable(List<QueryColumnViewData> queryColumns);
	
	void updateQueryParametersTable(List<QueryParameterViewData> queryParameters);
	
	/**
	 * Used after a new query is saved, so the stored query opens again for editing.
	 */
	void showQueryFormView(QueryDB query);
	
	void showQueryTesterView(String sql);

	void showQueryColumnFormView(QueryColumn queryColumn);

	void showQueryParameterFormView(QueryParameter queryParameter);

}
