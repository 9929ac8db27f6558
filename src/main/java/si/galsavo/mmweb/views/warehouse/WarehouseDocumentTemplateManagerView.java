package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.IssueDocumentTemplate;

/**
 * Search view with insert and edit; initView must run before the button setter.
 */
public interface WarehouseDocumentTemplateManagerView extends WarehouseDocumentTemplateSearchView {

	void initView();

	void closeView();

	void setEditButtonEnabled(boolean enabled);

	void showWarehouseDocumentTemplateFormView(IssueDocumentTemplate issueDocumentTemplate);
}
