/*
 * Declares what a questionnaire edit form offers the code that drives it. It is set up from a
 * Questionnaire bean and a map of list data sources keyed by string. It can show warnings, errors
 * and notifications, switch fields on or off, show or hide them and fill them by string id,
 * refresh the report translation and file type lists, and open the query, item translation and
 * template manager views.
 */
package si.galsavo.mmweb.views.questionnaire;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.views.base.BaseView;

public interface QuestionnaireFormView extends BaseView {

	/**
	 * The bean is the questionnaire being edited, and the map carries the list data sources keyed
	 * by string.
	 */
	void init(Questionnaire bean, Map<String, ListDataSource<?>> containerDataSourceMap);
	
	void showWarning(String warning);
	
	void showError(String error);
	
	void showNotification(String string);

	void closeView();

	void setNameFieldInputRequired();

	/**
	 * Fields are addressed by string id in this and the following setters, so callers must use the
	 * ids the implementation gives its components.
	 */
	void setFieldEnabledById(String fieldId, boolean enabled);
	
	void setFieldVisibleById(String fieldId, boolean visible);
	
	void setReportFileOnAllLocationsFieldVisible(boolean visible);
	
	void setTextFieldValueById(String fieldId, String value);
	
	void setComboboxValueById(String fieldId, Object value);

	/**
	 * Takes a boxed Boolean, so a caller may pass null.
	 */
	void setCheckboxConvertedValueById(String fieldId, Boolean value);

	void setUserLogFieldValue(Boolean userLog);

	void updateReportTranslations(List<PrintPrevod> reportTranslations);

	void updateReportFileTypes(List<NameValueData> reportFileTypes);

	void showQueryManagerView(QueryDB queryDB);

	void showItemTranslationFormView(ItemTranslationData itemTranslationData);
	
	void showWebPageTemplateManagerView(VWebPageTemplate webPageTemplate);
	
	void showEmailTemplateManagerView(VEmailTemplate emailTemplate);
	
	void showServiceGroupTemplateManagerView(VServiceGroupTemplate serviceGroupTemplate);
}
