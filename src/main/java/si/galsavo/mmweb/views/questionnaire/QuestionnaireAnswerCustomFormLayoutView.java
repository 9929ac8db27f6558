/*
 * Declares the operations a presenter uses to drive a questionnaire answer form built from a
 * supplied layout stream. These cover page-level changes such as redirecting, replacing the page
 * HTML, and adding or removing CSS and JavaScript. They also cover adding typed input components
 * and reading or changing those components afterwards. The add methods take an idVpn and an
 * isInputData flag, and the by-id getters and setters take those same values alongside idVpr to
 * address a component.
 */
package si.galsavo.mmweb.views.questionnaire;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.ConversionType;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.webcommon.utils.base.FormPropertyParams;

public interface QuestionnaireAnswerCustomFormLayoutView extends BaseView {

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void redirectToUrl(String url);

	void replaceCurrentPageWithNewHtmlContent(String htmlContent);

	void removeApplicationCss();

	void setBackgroundToWhite();

	void addCss(String css);

	void addJsFromExternalResources(String jsFile);

	void addJs(String js);

	/**
	 * This is declared to throw IOException, so callers must handle a failure while the layout
	 * stream is read.
	 */
	void addQuestionnaireCustomLayout(InputStream questionnaireCustomLayout) throws IOException;

	void setComponentVisibleById(Long idVpr, boolean isVisible);

	void setComponentEnabledById(Long idVpr, boolean isEnabled);

	void setComponentCaptionById(Long idVpr, String caption);

	/**
	 * The value is an untyped Object, so its runtime type has to suit the component at that id;
	 * getComponentValueById likewise returns an Object that the caller must cast.
	 */
	void setComponentValueById(Long idVpr, Long idVpn, boolean isInputData, Object value);

	Object getComponentValueById(Long idVpr, Long idVpn, boolean isInputData);

	void setTextFieldInputPromptById(Long idVpr, String inputPrompt);

	<V,U> void setComponentListSourceById(Long idVpr, Long idVpn, boolean isInputData, List<U> listSource, Class<U> type, Class<V> valueType);

	void addText(String value, Long idVpn, String additionalSettings);

	/**
	 * Text fields alone take a ConversionType together with an untyped Object value, while text
	 * areas take a plain String.
	 */
	void addTextField(String caption, Long idVpn, FormPropertyParams formPropertyParams, Object value, 
			ConversionType conversionType, boolean isInputData);

	void addTextArea(String caption, Long idVpn, FormPropertyParams formPropertyParams, String value, boolean isInputData);

	void addDateField(String caption, Long idVpn, FormPropertyParams formPropertyParams, Date value, boolean isInputData);

	void addCheckbox(String caption, Long idVpn, FormPropertyParams formPropertyParams, Boolean value, boolean isInputData);

	<T> void addComboBox(String caption, Long idVpn, FormPropertyParams formPropertyParams, Map<String, ListDataSource<?>> mapOfListDataSources, 
			Class<?> listDataSource, T selectedValue, boolean autoHideText, boolean isInputData);

	/**
	 * Option groups take the same map of named ListDataSource entries and listDataSource class as
	 * combo boxes, but unlike the combo box they have no autoHideText flag and their selected
	 * value is a plain Object.
	 */
	void addOptionGroup(String caption, Long idVpn, FormPropertyParams formPropertyParams, 
			Map<String, ListDataSource<?>> mapOfListDataSources, Class<?> listDataSource, Object selectedValue, boolean isInputData);

	void addSignatureButton(String caption, Long idVpn, FormPropertyParams formPropertyParams, boolean doNotAddData, boolean isInputData);

	void addShowFileButton(String caption, Long idVpn, FormPropertyParams formPropertyParams, boolean showMenu, boolean isInputData);

	void addButton(String caption, Long idVpn, FormPropertyParams formPropertyParams, Object params, boolean callChangeMethod, boolean isInputData);

	void addUploadComponent(String caption, Long idVpn, FormPropertyParams formPropertyParams, boolean isInputData);

	void showFileShowView(FileByteData fileByteData);

	void showSignatureFormView(CommonParam commonParam);
	
}
