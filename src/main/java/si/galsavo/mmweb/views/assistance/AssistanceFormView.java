/*
 * Contract the assistance form presenter drives: bind one Assistance bean with its combo data,
 * mark fields required or visible by id, toggle the service, files and confirm buttons, write the
 * comment field, and open the service-code and document-file pickers.
 */
package si.galsavo.mmweb.views.assistance;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.file.DocumentFileManagerPresenter;

/**
 * Form of one assistance. init must run before the field setters.
 */
public interface AssistanceFormView extends BaseView {

	/**
	 * dataSourceMap is keyed by property id; the presenter fills it for assistanceType and status.
	 */
	void init(Assistance assistance, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String id);

	void setFieldVisibleById(String id, boolean visible);

	void setInsertServiceButtonVisible(boolean visible);

	void setShowFilesButtonVisible(boolean visible);

	void setConfirmButtonVisible(boolean visible);

	void setAssistanceCommentFieldValue(String value);

	void showServiceCodeSelectionView(MNnstomar serviceCodeFilterData);

	/**
	 * Returns the file manager's presenter; AssistanceFormPresenter does not use it.
	 */
	DocumentFileManagerPresenter showDocumentFileManagerView(DocumentFile documentFileFilterData);
}
