/*
 * View whose two methods open the SMS form or the template tester window.
 */
package si.galsavo.mmweb.views.sms;

import java.util.List;

import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.utils.data.SmsTemplateData;
import si.galsavo.mmweb.views.base.BaseView;

public interface SmsTemplateTesterProxyView extends BaseView {

	void showSmsFormView(Sms sms, List<Long> idKupciList);

	void showSmsTemplateTesterView(SmsTemplateData smsTemplateData, List<Sms> smsList);
}
