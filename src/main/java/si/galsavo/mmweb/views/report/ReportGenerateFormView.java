/*
 * Declares what a report generation form view offers its caller: building a form field by field
 * from property ids and FormPropertyParams, reading or changing values by the same ids, and
 * opening windows for shortcuts, file viewing or download, email and email template tests. init
 * receives the Porocila with the data sources for its dropdowns.
 */
package si.galsavo.mmweb.views.report;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.webcommon.utils.base.FormPropertyParams;

public interface ReportGenerateFormView extends BaseView{
	
	void init(Porocila porocila, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);
	
	void showNotification(String notification);

	void closeView();

	void setReportDescriptionSize(String size);
	
	void setReportDescriptionVisible(boolean visible);

	void addEmptyRow();

	/**
	 * Takes the spacing height in pixels.
	 */
	void addVerticalSpacing(int heightInPixels);

	/**
	 * The propertyId given to an add method is the key that the get, set and update methods below
	 * take for that field.
	 */
	void addTextField(String propertyId, FormPropertyParams formPropertyParams, Object fieldValue, boolean readOnly);

	void addDateField(String propertyId, FormPropertyParams formPropertyParams, Object fieldValue, boolean readOnly);

	<T> void addComboBox(String propertyId, FormPropertyParams formPropertyParams,
			Map<String, ListDataSource<?>> dependentDropdownMap, Class<?> dependentDropdownMainEntityClass,
			T entityIdValue, boolean readOnly, boolean allowNoSelection);

	<T> void addOptionGroup(String propertyId, FormPropertyParams formPropertyParams,
			Map<String, ListDataSource<?>> dependentDropdownMap, Class<?> dependentDropdownMainEntityClass,
			T entityIdValue, boolean readOnly, boolean allowNoSelection, Integer columns);

	/**
	 * The getters return Object, so callers cast to the field's value type. required is passed
	 * with every read.
	 */
	Object getTextFieldValueById(String propertyId, boolean required);

	Object getDateFieldValueById(String propertyId, boolean required);

	Object getComboBoxValueById(String propertyId, boolean required);

	/**
	 * Returns a list because an option group can hold several selected values.
	 */
	List<Object> getOptionGroupValuesById(String propertyId, boolean required);

	void setComboBoxValueById(String propertyId, Object selectedValue);

	/**
	 * Takes the new choices for the combo box with this propertyId as NameValueData entries.
	 */
	void updateComboBoxFieldData(String propertyId, List<NameValueData> nameValueDataList);
	
	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut userShortcut);

	void showFileShowView(FileByteData fileByteData);

	void showFileDownloadView(FileByteData fileByteData);

	void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, List<Long> deletedIdList);

	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);
}
