/*
 * Operations the template form presenter calls: init builds the form on a template, and the other
 * methods show messages, close the window, mark a field required or toggle delete. init must come
 * before the field and button methods.
 */
package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.IssueDocumentTemplate;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form for one IssueDocumentTemplate, with cancel, delete and confirm buttons.
 */
public interface WarehouseDocumentTemplateFormView extends BaseView {

	void init(IssueDocumentTemplate issueDocumentTemplate, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequired(String propertyId);

	void setDeleteButtonVisible(boolean visible);
}
