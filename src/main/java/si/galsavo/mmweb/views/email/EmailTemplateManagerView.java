/*
 * Contract that the manager presenter uses to drive its screen. It covers building the controls,
 * enabling and showing buttons, sending messages, managing the checkbox column and opening the
 * form, timer, tester, parameter and quick-options views.
 */
package si.galsavo.mmweb.views.email;

import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.utils.data.EmailTemplateData;

public interface EmailTemplateManagerView extends EmailTemplateSearchView {

	void initView();

	void closeView();

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	/**
	 * The file data travels with the question, and the export flow uses it to offer the exported
	 * bytes.
	 */
	void showQuestion(String senderId, String question, FileByteData fileByteData);

	/**
	 * The given list is the presenter's live checked list. The propertyId must match the one later
	 * used for the header caption and header clicks.
	 */
	void addTableCheckBoxExtraColumn(String propertyId, List<VEmailTemplate> selectedObjectList);

	void setTableHeaderCaption(String propertyId, String caption);

	void setInsertEmailTemplateButtonEnabled(boolean visible);

	void setEditEmailTemplateButtonEnabled(boolean enabled);

	void setEditEmailTemplateTimersButtonEnabled(boolean enabled);

	void setTestEmailTemplateButtonEnabled(boolean enabled);

	void setExportEmailTemplatesButtonEnabled(boolean enabled);

	void setEditEmailTemplateTimersButtonVisible(boolean visible);

	void showEmailTemplateFormView(EmailTemplate emailTemplate);

	void showEmailTemplateTimerView(Long idEmailTemplate);

	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);

	void showQueryParameterInsertFormView(Long idQuery);

	void showEmailTemplateQuickOptionsView(VEmailTemplate emailTemplate);

}
