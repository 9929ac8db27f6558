/*
 * Contract the SMS template presenter uses to drive its form window: bind the template and its
 * dropdown data, show messages, close, toggle fields by property id and the four tag buttons, and
 * open the query manager.
 */
package si.galsavo.mmweb.views.sms;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.SmsTemplate;
import si.galsavo.mmweb.views.base.BaseView;

public interface SmsTemplateFormView extends BaseView{
	
	/**
	 * Must run before the field and button setters, which act on components created here.
	 */
	void init(SmsTemplate smsTemplate, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showError(String message);

	void showWarning(String message);

	void showNotification(String translation);
	
	void closeView();

	void setSmsTemplateDatasource(SmsTemplate smsTemplate);

	void setNameFieldInputRequired();

	void setFieldEnabledById(String fieldId, boolean enabled);
	
	void setFieldVisibleById(String fieldId, boolean visible);
	
	void setAddValueTagButtonVisible(boolean visible);
	
	void setAddReceiverTagButtonVisible(boolean visible);
	
	void setAddSubjectTagButtonVisible(boolean visible);
	
	void setAddContentTagButtonVisible(boolean visible);
	
	void showQueryManagerView(boolean showConfirmSelectionOption, QueryDB queryFilterData);
}
