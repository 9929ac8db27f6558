package si.galsavo.mmweb.views.sms;

import java.util.List;

import si.galsavo.mm.entities.Sms;

/**
 * The SMS search with a button for a new SMS.
 */
public interface SmsManagerView extends SmsSearchView {

	void initView();

	void showSmsFormView(Sms sms, List<Long> idKupciList);
}
