/*
 * Declares the calls through which the presenter reaches its user: info and warning notices, a
 * JSON text for the mobile side, and windows for a file, an email form, an email template test,
 * the email manager and an alarm.
 */
package si.galsavo.mmweb.views.utils;

import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * What the broadcast presenter shows to the user of its session.
 */
public interface BroadcastProxyView extends BaseView {

	void showInfo(String info);

	void showWarning(String warning);

	void sendMobileRequestData(String requestDataJson);

	void showFileShowView(FileByteData fileByteData);

	void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, List<Long> ownerIds);

	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);

	void showEmailManagerView(VEmail emailFilterData);

	void showAlarmShowFormView(VAlarmReceive alarmReceive);
}
