package si.galsavo.mmweb.views.questionnaire;

import java.util.Date;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.ConversionType;
import si.galsavo.common.enums.FileSourceType;
import si.galsavo.mm.entities.QuestionnaireAnswer;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.utils.base.FormFieldProperty;

/**
 * Contract for the questionnaire answer form. The presenter adds one component per question, in
 * order, keyed by the question's id; it reads and changes them by that id and the question's type
 * code (Question.QuestionType).
 */
public interface QuestionnaireAnswerFormView extends BaseView {

	void setViewWidth(Integer widthPoints);

	void setViewHeight(Integer heightPoints);

	void addText(String value, CommonStyleType styleType);

	/**
	 * Text kept under the question's id, so that it can be read and changed later (labels and
	 * calculated fields).
	 */
	void addText(Long idQuestion, String value, CommonStyleType styleType);

	void addVerticalSpacer(int heightPoints);

	void addTextField(Long idQuestion, FormFieldProperty property, Object value, ConversionType conversionType, boolean enabled);

	void addTextArea(Long idQuestion, FormFieldProperty property, String value, boolean enabled);

	void addDateField(Long idQuestion, FormFieldProperty property, Date value, boolean enabled);

	void addComboBox(Long idQuestion, FormFieldProperty property, Map<String, ListDataSource<?>> dataSourceMap, Class<?> beanClass,
			Object selectedValue, boolean enabled);

	void addCheckbox(Long idQuestion, FormFieldProperty property, Boolean value, boolean enabled);

	void addOptionGroup(String tagId, Long idQuestion, FormFieldProperty property, Map<String, ListDataSource<?>> dataSourceMap,
			Class<?> beanClass, QuestionnaireAnswer answer, boolean enabled);

	void addUploadComponentForPhoto(Long idQuestion, String caption, boolean enabled);

	void addTakePhotoButton(Long idQuestion, String caption, boolean enabled);

	void addSignatureButton(Long idQuestion, String caption, boolean enabled);

	void addShowFileButton(Long idQuestion, String caption, boolean enabled);

	void addUploadComponent(Long idQuestion, String caption, boolean enabled);

	void addButtons();

	void setCancelButtonVisible(boolean visible);

	void setBackButtonEnabled(boolean enabled);

	void putConfirmButtonAtTheEnd();

	/**
	 * A text question gives its converted value (String, BigDecimal, Integer or Long), a date a
	 * Date, a check box "Y" or "N", a combo box the selected id and an option group the set of
	 * selected ids; null when no component stands under the id.
	 */
	Object getComponentValueById(Long idQuestion, Long questionType);

	void setComponentValueById(Long idQuestion, Long questionType, Object value);

	void setComponentCaptionById(Long idQuestion, String caption);

	<U, V> void setComponentListSourceById(Long idQuestion, Long questionType, List<U> listSource, Class<U> type, Class<V> valueType);

	void setTextFieldInputPromptById(Long idQuestion, String inputPrompt);

	void closeView();

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void replaceCurrentPageWithNewHtmlContent(String htmlContent);

	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut userShortcut);

	void showUserPasswordFormView();

	void showFileUploadView(FileSourceType fileSourceType, String fileExtension, String id);

	void showFileShowView(FileByteData fileByteData);

	void showSignatureFormView(CommonParam commonParam);
}
