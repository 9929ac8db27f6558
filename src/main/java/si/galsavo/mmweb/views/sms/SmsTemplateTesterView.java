package si.galsavo.mmweb.views.sms;

import java.util.List;

import si.galsavo.mm.entities.Sms;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Preview of the SMS messages an SMS template gives, with sending of them all.
 */
public interface SmsTemplateTesterView extends BaseView {

	void init(List<Sms> smsList);

	void showNotification(String notification);

	void closeView();

	void showSmsFormView(Sms sms, List<Long> idKupciList);
}
