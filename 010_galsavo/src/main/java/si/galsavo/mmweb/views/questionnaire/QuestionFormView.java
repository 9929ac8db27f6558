/*
 * Declares the operations a question form presenter can call on its window: building the form from
 * a question and named choice lists, showing messages and closing, marking fields required,
 * enabling, showing or setting fields by string id, refilling column, time and file-type choices,
 * and opening child manager and translation windows. Two parallel groups manage an answer field
 * and an expected-answer field. Each can be removed, re-added as a text field, text area, date
 * field or combo box, tested for presence, and read back as a value interpreted for a given
 * question type.
 */
package si.galsavo.mmweb.views.questionnaire;

import java.time.LocalDate;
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
	 * Builds the form for the given question; the map supplies choice lists looked up by name for
	 * the fields that need them.
	 */
	void init(Question question, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);
	void showError(String error);
	void showNotification(String notification);
	void closeView();
	
	void setTypeFieldInputRequired();
	void setNameFieldInputRequired();
	void setQuestionFieldInputRequired();
	/**
	 * Fields here are addressed by a string id rather than by a dedicated setter, so the caller
	 * passes the id of the field to change.
	 */
	void setFieldEnabledById(String fieldId, boolean enabled);
	void setFieldVisibleById(String fieldId, boolean visible);
	void setOverwriteExistingValueFieldVisible(boolean visible);
	void setFileOnAllLocationsFieldVisible(boolean visible);
	void setQueryQuestionLayoutVisible(boolean visible);
	void setAnswersButtonVisible(boolean visible);
	void setFilesButtonVisible(boolean visible);
	void setTextFieldValueById(String fieldId, String value);
	void setComboboxValueById(String fieldId, Object value);
	void setCheckboxConvertedValueById(String fieldId, Boolean value);
	void updateSourceTableNameColumns(List<ColumnData> columns);
	void updateSourceTableActiveColumns(List<ColumnData> columns);
	void updateSourceTableOrderColumns(List<ColumnData> columns);
	void updateColumnNamesData(List<ColumnData> columns);
	void updateTimesFrom(List<NameValueData> times);
	void updateTimesTo(List<NameValueData> times);
	void updateFileTypes(List<NameValueData> fileTypes);
	
	/**
	 * Pairs with the add methods below: removing first and then adding lets the answer field be
	 * replaced by one of another kind.
	 */
	void removeAnswerField();
	void addAnswerQueryField(String queryName);
	void addAnswerTextField(FormPropertyParams formPropertyParams, Object value);
	void addAnswerTextArea(FormPropertyParams formPropertyParams, String value);
	void addAnswerDateField(FormPropertyParams formPropertyParams, LocalDate value);
	<T> void addAnswerComboBox(FormPropertyParams formPropertyParams, Map<String, ListDataSource<?>> dataSourceMap, Class<?> targetClass, T value);
	/**
	 * Lets the presenter find out whether an answer field is currently added before reading or
	 * removing it.
	 */
	boolean isAnswerFieldPresent();
	/**
	 * Takes the question type because the kind of the returned Object depends on which field was
	 * added, such as text, date or a combo-box value.
	 */
	Object getAnswerFieldValue(Question.QuestionType questionType);
	
	/**
	 * Mirrors the answer group above, but for the expected-answer field.
	 */
	void removeAnswerExpectedField();
	void addAnswerExpectedTextField(FormPropertyParams formPropertyParams, Object value);
	void addAnswerExpectedTextArea(FormPropertyParams formPropertyParams, String value);
	void addAnswerExpectedDateField(FormPropertyParams formPropertyParams, LocalDate value);
	<T> void addAnswerExpectedComboBox(FormPropertyParams formPropertyParams, Map<String, ListDataSource<?>> dataSourceMap, Class<?> targetClass, T value);
	boolean isAnswerExpectedFieldPresent();
	Object getAnswerExpectedFieldValue(Question.QuestionType questionType);
	
	/**
	 * Each show method opens a further window for one entity, so editing of answer choices, files,
	 * queries and translations happens outside this form.
	 */
	void showQuestionAnswerChoiceManagerView(QuestionAnswerChoice questionAnswerChoice);
	void showDocumentFileManagerView(DocumentFile documentFile);
	void showQueryManagerView(QueryDB query);
	void showItemTranslationFormView(ItemTranslationData itemTranslationData);
}
