/*
 * Contract between SectionQuestionFormPresenter and its window. It covers building the form from a
 * link and its combo data sources, messages and an ignore dialog, closing, and switching field
 * visibility, enablement and values by property id. It also opens the query manager.
 */
package si.galsavo.mmweb.views.questionnaire;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mmweb.views.base.BaseView;

public interface SectionQuestionFormView extends BaseView {

	/**
	 * The map keys are property ids such as idQuestion and questionCompareType. Each key names the
	 * combo box its data source fills.
	 */
	void init(SectionQuestion sectionQuestion, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	/**
	 * The presenter compares the senderID to the sender id of the DialogButtonClickedEvent that
	 * comes back.
	 */
	void showCancelIgnoreQuestionDialog(String message, String senderID);

	void closeView();

	void setQuestionFieldInputRequired();

	void setFieldEnabledById(String id, boolean enabled);

	void setDeleteButtonEnabled(boolean enabled);

	void setFieldVisibleById(String id, boolean visible);

	/**
	 * Shows or hides the whole row of the second comparison query.
	 */
	void setQueryCompare2LayoutVisible(boolean visible);

	void setDisableEmptySelectionFieldVisible(boolean visible);

	void setDeleteButtonVisible(boolean visible);

	/**
	 * The presenter uses this to show a picked or cleared query name by its property id.
	 */
	void setTextFieldValueById(String id, String value);

	void setCheckboxFieldValueById(String id, String value);

	void setComboboxFieldValueById(String id, Object value);

	/**
	 * The filter bean arrives with the current query name already set.
	 */
	void showQueryManagerView(QueryDB queryFilterData);

}
