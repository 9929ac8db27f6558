/*
 * Declares the form a presenter fills for one codebook record. init binds the record, its fields
 * and the choice lists. After that the presenter can mark fields required, show or hide them,
 * check their validity, show messages, toggle the delete button and close the form.
 */
package si.galsavo.mmweb.views.codelist;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one codebook record of type T; its fields are the given codebook fields.
 */
public interface CodebookFormView<T> extends BaseView {

	void init(Class<T> targetClass, T codebookRecord, Map<String, ListDataSource<?>> dataSourceMap, List<CodebookField> codebookFields);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String fieldId);

	void setFieldVisibleById(String id, boolean visible);

	boolean isFieldValidById(String fieldId);

	void setDeleteButtonVisible(boolean visible);
}
