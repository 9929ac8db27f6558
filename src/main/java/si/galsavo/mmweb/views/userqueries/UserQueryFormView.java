/*
 * Operations that a user query form presenter drives: setup with an SqlScripts record and list
 * data, messages, closing, field state and values, and opening the query manager with a QueryDB
 * filter.
 */
package si.galsavo.mmweb.views.userqueries;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mmweb.views.base.BaseView;

public interface UserQueryFormView extends BaseView {

	void init(SqlScripts sqlScripts, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setSifraFieldInputRequired();

	void setNazivFieldInputRequired();

	void setSifraFieldEnabled(boolean enabled);

	/**
	 * The SQL field has separate controls for enabled and for read-only.
	 */
	void setSqlFieldEnabled(boolean enabled);

	void setSqlFieldReadOnly(boolean readOnly);

	void setQueryNameFieldValue(String value);

	void setSqlQueryFieldValue(String value);

	void showQueryManagerView(QueryDB queryFilterData);
}

