/*
 * Contract that WorkOrderTemplateFormPresenter drives. init binds the template and the
 * per-property data sources, and the setters toggle buttons and fields as the template moves from
 * insert to edit. The show methods open the issue document template manager and the boats editor.
 */
package si.galsavo.mmweb.views.workorder;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VIssueDocumentTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mmweb.views.base.BaseView;

public interface WorkOrderTemplateFormView extends BaseView {

	void init(WorkOrderTemplate workOrderTemplate, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warningMessage);

	void showError(String errorMessage);

	void showNotification(String notificationMessage);

	void showQuestion(String confirmEventIdentifier, String questionMessage);

	void showInfo(String infoMessage);

	void closeView();

	void addButtons();

	void setNameFieldInputRequired();

	void setDateFromFieldInputRequired();

	void setIssueDocumentTemplatesButtonEnabled(boolean isEnabled);

	void setFieldVisibleById(String fieldId, boolean isVisible);

	void setCancelButtonVisible(boolean isVisible);

	void setConfirmButtonVisible(boolean isVisible);

	void setCreateWorkOrderTemplateButtonVisible(boolean isVisible);

	void setDeleteWorkOrderTemplateButtonVisible(boolean isVisible);

	void showWarehouseDocumentTemplateManagerView(VIssueDocumentTemplate warehouseDocumentTemplateFilterData);

	/**
	 * boatConditions is the list the boats editor starts from.
	 */
	void showWorkOrderTemplateBoatsView(WorkOrderTemplate workOrderTemplate, List<Plovila> boatConditions);
}

