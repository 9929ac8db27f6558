/*
 * Declares the form window that UserQueryReportFormPresenter fills field by field and reads back
 * by field id, along with its notices and the result view.
 */
package si.galsavo.mmweb.views.userqueries;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.utils.data.CustomQuerySelect;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.webcommon.utils.base.FormPropertyParams;

public interface UserQueryReportFormView extends BaseView {

	/**
	 * The presenter passes an empty map here.
	 */
	void init(SqlScripts porocila, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void addCustomSqlField();

	void addEmptyRow();

	void addVerticalSpacing(int spacingPoints);

	void addTextField(String id, FormPropertyParams formPropertyParams, Object value, boolean addToLastRow);

	void addDateField(String id, FormPropertyParams formPropertyParams, Object value, boolean addToLastRow);

	<T> void addComboBox(String id, FormPropertyParams formPropertyParams, Map<String, ListDataSource<?>> dataSourceMap, Class<?> targetClass, T value, boolean nullSelectionAllowed, boolean addToLastRow);

	/**
	 * The presenter reads with converted set to true; it turns a BigDecimal into plain text and
	 * any other non-null value into its toString.
	 */
	Object getTextFieldValueById(String id, boolean converted);

	/**
	 * The presenter turns a java.util.Date returned here into a LocalDate.
	 */
	Object getDateFieldValueById(String id, boolean converted);

	Object getComboBoxValueById(String id, boolean converted);

	void showContextClickOptionsView();

	void showUserQueryResultView(CustomQuerySelect resultList, SqlScripts sqlScripts);
}

