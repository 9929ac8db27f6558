/*
 * Declares what a form for editing a Question must offer: it is set up with the question and a map
 * of named list data sources, then driven through messages, field state and values set by string
 * id, option lists to refresh, and two replaceable input slots (answer and expected answer) with
 * add, remove, presence and read methods, plus calls that open manager or translation views for a
 * selected item.
 */
package si.galsavo.mmweb.views.questionnaire;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.utils.data.ColumnData;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.webcommon.utils.base.FormPropertyParams;

public interface QuestionFormView extends BaseView {

	/**
	 * The data source map is keyed by name, and the same map type is handed again to the combo box
	 * adders of both input slots.
	 */
	void init(Question question, Map<String, ListDataSource<?>> dataSources);
	
	void showWarning(String message);
	
	void showError(String message);

	void showNotification(String notificationMessage);	

	void closeView();
	
	void setTypeFieldInputRequired();
	
	void setNameFieldInputRequired();
	
	void setQuestionFieldInputRequired();
	
	/**
	 * Unlike the required-input setters above, each tied to one fixed field, these reach any field
	 * by its string id.
	 */
	void setFieldEnabledById(String fieldId, boolean value);

	void setFieldVisibleById(String fieldId, boolean value);
	
	void setOverwriteExistingValueFieldVisible(boolean visible);
	
	void setFileOnAllLocationsFieldVisible(boolean visible);
	
	void setQueryQuestionLayoutVisible(boolean visible);
	
	void setAnswersButtonVisible(boolean visible);
	
	void setFilesButtonVisible(boolean visible);
	
	void setTextFieldValueById(String fieldId, String value);
	
	void setComboboxValueById(String fieldId, Object value);
	
	/**
	 * Takes a boxed Boolean, so null can be passed as well as true or false.
	 */
	void setCheckboxConvertedValueById(String fieldId, Boolean value);
	
	void updateSourceTableNameColumns(List<ColumnData> columnsNameList);
	
	void updateSourceTableActiveColumns(List<ColumnData> columnsActiveList);
	
	void updateSourceTableOrderColumns(List<ColumnData> columnsOrderList);
	
	void updateColumnNamesData(List<ColumnData> columnsNamesList);
	
	void updateTimesFrom(List<NameValueData> timesFrom);
	
	void updateTimesTo(List<NameValueData> timesTo);
	
	void updateFileTypes(List<NameValueData> docTypeList);
	
	/**
	 * The answer slot holds one input whose kind (query, text field, text area, date or combo box)
	 * depends on which add method is called.
	 */
	void removeAnswerField();
	
	void addAnswerQueryField(String queryCode);
	
	void addAnswerTextField(FormPropertyParams formPropertyParams, Object value);
	
	void addAnswerTextArea(FormPropertyParams formPropertyParams, String value);
	
	void addAnswerDateField(FormPropertyParams formPropertyParams, LocalDateTime value);
	
	<T> void addAnswerComboBox(FormPropertyParams formPropertyParams, Map<String, ListDataSource<?>> dataSources, Class<?> valueClass, T value);
	
	boolean isAnswerFieldPresent();
	
	/**
	 * The question type is passed in when reading, and the value comes back as a plain Object.
	 */
	Object getAnswerFieldValue(Question.QuestionType type);	
	
	/**
	 * Same shape as the answer slot, but it has no query variant.
	 */
	void removeAnswerExpectedField();
	
	void addAnswerExpectedTextField(FormPropertyParams formPropertyParams, Object value);
	
	void addAnswerExpectedTextArea(FormPropertyParams formPropertyParams, String value);
	
	void addAnswerExpectedDateField(FormPropertyParams formPropertyParams, LocalDateTime value);

	<T> void addAnswerExpectedComboBox(FormPropertyParams formPropertyParams, Map<String, ListDataSource<?>> dataSources, Class<?> valueClass, T value);

	boolean isAnswerExpectedFieldPresent();
	
	Object getAnswerExpectedFieldValue(Question.QuestionType type);
	
	void showQuestionAnswerChoiceManagerView(QuestionAnswerChoice selectedQuestionAnswerChoice);
	
	void showDocumentFileManagerView(DocumentFile selectedDocumentFile);
	
	void showQueryManagerView(QueryDB selectedQuery);
	
	void showItemTranslationFormView(ItemTranslationData itemTranslationData);
}
