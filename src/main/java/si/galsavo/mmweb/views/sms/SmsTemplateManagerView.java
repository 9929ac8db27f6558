package si.galsavo.mmweb.views.sms;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SmsTemplate;
import si.galsavo.mm.entities.VSmsTemplate;
import si.galsavo.mm.utils.data.SmsTemplateData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form over the SMS templates, their table and the buttons that insert, edit and test one.
 */
public interface SmsTemplateManagerView extends BaseView {

	void init(VSmsTemplate smsTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	SmsTemplateTablePresenter addSmsTemplateTable(ProxyData proxy, VSmsTemplate smsTemplateFilterData);

	void clearAllFormFields();

	void setFieldVisibleById(String id, boolean visible);

	void showWarning(String warning);

	void showSmsTemplateFormView(SmsTemplate smsTemplate);

	void showSmsTemplateTesterProxyView(SmsTemplateData smsTemplateData);
}
