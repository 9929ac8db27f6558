/*
 * Contract for the quick-options popup. It covers closing it, showing each button and opening the
 * timer, tester, parameter or act log views for the presenter.
 */
package si.galsavo.mmweb.views.email;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.views.base.BaseView;

public interface EmailTemplateQuickOptionsView extends BaseView {

	void closeView();

	void setTestButtonVisible(boolean visible);

	void setShowTimersButtonVisible(boolean visible);

	void setShowLogButtonVisible(boolean visible);

	void showEmailTemplateTimerView(Long idEmailTemplate);

	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);

	void showQueryParameterInsertFormView(Long idQuery);

	void showActManagerView(VAct vAct);
	
}
