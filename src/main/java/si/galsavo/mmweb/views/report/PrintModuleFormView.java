/*
 * Operations a presenter uses on the print module window. It binds the module and adds its
 * translations table. It marks the module id, description and report file fields as required, and
 * enables or disables the id field. It shows or hides the create, confirm, upload and translations
 * controls, sets a text field, reports messages and closes.
 */
package si.galsavo.mmweb.views.report;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface PrintModuleFormView extends BaseView {

	void init(PrintModuli printModuli, Map<String, ListDataSource<?>> dataSourceMap);

	void addPrintTranslationManager(ProxyData proxy, VPrintPrevod printPrevodFilterData);

	void setModuleIdFieldInputRequired();

	void setOpisFieldInputRequired();

	void setCrFileFieldInputRequired();

	void setModuleIdFieldEnabled(boolean enabled);

	void setCreatePrintModuleButtonVisible(boolean visible);

	void setConfirmButtonVisible(boolean visible);

	void setFileUploadVisible(boolean visible);

	void setReportTranslationsButtonVisible(boolean visible);

	void setTextFieldValueById(String id, String value);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();
}
