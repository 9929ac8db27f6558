/*
 * The contract that the SMS presenter uses. init binds the form to the Sms bean with the template
 * and owner-tag options. The field setters mark fields required, enabled or visible by property
 * id, and the show methods open messages, the owner selection or the template tester.
 */
package si.galsavo.mmweb.views.sms;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.utils.data.SmsTemplateData;
import si.galsavo.mmweb.views.base.BaseView;

public interface SmsFormView extends BaseView {

	void init(Sms sms, Map<String,ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setReceiverFieldInputRequired();

	void setSubjectFieldInputRequired();

	void setContentFieldInputRequired();

	void setShowRecipientsButtonEnabled(boolean enabled);

	void setFieldEnabledById(String id, boolean enabled);

	void setFieldVisibleById(String id, boolean visible);

	void setConfirmButtonVisible(boolean visible);

	void setContentFieldValue(String value);

	void showSmsTemplateTesterProxyView(SmsTemplateData smsTemplateData);

	/**
	 * Opens with the given filter bean and the owners already chosen.
	 */
	void showOwnerSelectionView(VKupci kupciFilterData, List<VKupci> ownerList);
}

