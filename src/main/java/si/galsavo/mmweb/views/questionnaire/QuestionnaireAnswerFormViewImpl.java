/*
 * Builds the answer form one question at a time as the presenter calls the add methods, and lets
 * the presenter read and change each answer by question id. Every question component goes into
 * questionsLayout and, when it has an id, into componentMap. The by-id getters and setters look
 * the component up there and act only when it is of the matching kind, so an unknown id is ignored
 * or gives null. Value writes, both while building and later, go through setFieldValue. The button
 * row is placed around questionsLayout in the window layout.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.ConversionType;
import si.galsavo.common.enums.FileSourceType;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.MeasurementUnit;
import si.galsavo.mm.ejb.SettingsEJB;
import si.galsavo.mm.entities.QuestionnaireAnswer;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.events.main.TakePhotoEvent;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.DualMeasureComponent;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.BackButton;
import si.galsavo.webcommon.uiutils.button.CancelButton;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicOptionGroup;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FormFieldProperty;

/**
 * Window holding one component per question, stacked in the order the presenter adds them. The
 * components are kept by question id; text, date, check box, combo box and option group fields are
 * built by the toolkit's FieldCreator and post FormFieldValueChangedEvent with the question id as
 * item id. Closing the window (its X or the back button) asks the presenter first, which may
 * require the user's password.
 */
public class QuestionnaireAnswerFormViewImpl extends BaseViewWindowImpl implements QuestionnaireAnswerFormView {

	/**
	 * Question id to the component that holds its answer. Spacers and texts without an id are
	 * absent. For a length question the entry is the inner text field, not the
	 * DualMeasureComponent shown in the layout.
	 */
	private Map<Long, Component> componentMap = new HashMap<>();
	/**
	 * A layout of its own for the questions, so the button row can go before or after all of them
	 * without mixing into the question order.
	 */
	private VerticalLayout questionsLayout;
	/**
	 * Null until addButtons runs; putConfirmButtonAtTheEnd checks it to choose between moving the
	 * row and adding a lone confirm button.
	 */
	private HorizontalLayout buttonsLayout;
	/**
	 * Cancel and back are set only by addButtons; the two setters below do nothing while these are
	 * null.
	 */
	private CancelButton cancelButton;
	private BackButton backButton;

	public QuestionnaireAnswerFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		addContextClickListener();
		questionsLayout = new VerticalLayout();
		questionsLayout.setSpacing(true);
		// Added once here; buttons are later placed before or after this layout, never inside it.
		getLayout().addComponent(questionsLayout);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void setViewWidth(Integer widthPoints) {
		// Null, zero or a negative value leaves the window's current width. For example 0 changes
		// nothing and 300 sets 300 points.
		if (Objects.nonNull(widthPoints) && widthPoints > 0) {
			setWidth(widthPoints, Sizeable.Unit.POINTS);
		}
	}

	@Override
	public void setViewHeight(Integer heightPoints) {
		// Same rule as the width: only a positive value is applied.
		if (Objects.nonNull(heightPoints) && heightPoints > 0) {
			setHeight(heightPoints, Sizeable.Unit.POINTS);
		}
	}

	/**
	 * A new FieldCreator for each field, bound to QuestionnaireAnswer and the presenter bus. The
	 * data source map is passed only for combo boxes and option groups; the other fields get null.
	 */
	private FieldCreator<QuestionnaireAnswer> getFieldCreator(Map<String, ListDataSource<?>> dataSourceMap) {
		FieldCreator<QuestionnaireAnswer> fieldCreator = new FieldCreator<>(QuestionnaireAnswer.class, null, dataSourceMap,
				getPresenterEventBus(), null, getProxy().getFieldCreatorProxyData());
		fieldCreator.setUseNormalCheckboxInsteadOfCustom(true);
		return fieldCreator;
	}

	private void addQuestionComponent(Long idQuestion, Component component) {
		// With a null id the component is shown but can't be reached by the by-id methods. A
		// repeated id replaces the earlier map entry, while both components stay in the layout.
		if (Objects.nonNull(idQuestion)) {
			componentMap.put(idQuestion, component);
		}
		questionsLayout.addComponent(component);
	}

	private Label createLabel(String value, CommonStyleType styleType) {
		// HTML content mode: the value is rendered as markup, not as escaped text.
		Label label = new Label(value, ContentMode.HTML);
		if (Objects.nonNull(styleType)) {
			// The style enum's name becomes the CSS style name in lower case with hyphens, so a
			// constant named X_Y would give x-y.
			label.addStyleName(styleType.name().toLowerCase().replace('_', '-'));
		}
		return label;
	}

	@Override
	public void addText(String value, CommonStyleType styleType) {
		addQuestionComponent(null, createLabel(value, styleType));
	}

	@Override
	public void addText(Long idQuestion, String value, CommonStyleType styleType) {
		addQuestionComponent(idQuestion, createLabel(value, styleType));
	}

	@Override
	public void addVerticalSpacer(int heightPoints) {
		// The spacer is an empty label of the given height; it gets no id and is not in
		// componentMap.
		Label spacer = new Label();
		spacer.setHeight(heightPoints, Sizeable.Unit.POINTS);
		questionsLayout.addComponent(spacer);
	}

	/**
	 * A length conversion shows the field beside its value in the other length unit (meters and
	 * feet, by the settings' unit and factor); the field itself stays the question's component.
	 */
	@Override
	public void addTextField(Long idQuestion, FormFieldProperty property, Object value, ConversionType conversionType, boolean enabled) {
		// Created without a data source; setFieldValue then applies the value through the field's
		// converter when it has one.
		BasicTextField textField = getFieldCreator(null).createTextField(property, enabled, false);
		setFieldValue(textField, value);
		// Length conversion: the wrapper goes into the layout with no id, and the plain text field
		// is mapped under the question id instead.
		if (ConversionType.LENGTH == conversionType) {
			DualMeasureComponent dualMeasureComponent = new DualMeasureComponent(getPresenterEventBus(), getProxy().getLocale(),
					getProxy().getWebUtilityManager(), property.getPropertyID(), textField, MeasurementUnit.fromCode(SettingsEJB.measurementUnitStatic),
					SettingsEJB.secondLengthMeasureFactorStatic, enabled);
			// The wrapper copies the field's visibility as built, so a field that starts hidden
			// doesn't leave a visible wrapper.
			dualMeasureComponent.setVisible(textField.isVisible());
			addQuestionComponent(null, dualMeasureComponent);
			// Mapped separately so that getComponentValueById and setComponentValueById reach the
			// text field itself, not the wrapper.
			componentMap.put(idQuestion, textField);
		} else {
			addQuestionComponent(idQuestion, textField);
		}
	}

	@Override
	public void addTextArea(Long idQuestion, FormFieldProperty property, String value, boolean enabled) {
		AbstractTextField textArea = getFieldCreator(null).createTextArea(property, enabled, false);
		setFieldValue(textArea, value);
		addQuestionComponent(idQuestion, textArea);
	}

	@Override
	public void addDateField(Long idQuestion, FormFieldProperty property, Date value, boolean enabled) {
		AbstractField<Date> dateField = getFieldCreator(null).createDateField(property, enabled, false);
		// The date is set directly; a null value leaves the field empty.
		dateField.setValue(value);
		addQuestionComponent(idQuestion, dateField);
	}

	@Override
	public void addComboBox(Long idQuestion, FormFieldProperty property, Map<String, ListDataSource<?>> dataSourceMap, Class<?> beanClass,
			Object selectedValue, boolean enabled) {
		// The selected bean is turned into its id first, since the combo box is keyed by id.
		BasicComboBox comboBox = getFieldCreator(dataSourceMap).createComboBox(property, getIdOfValue(selectedValue, property), enabled, false);
		addQuestionComponent(idQuestion, comboBox);
	}

	/**
	 * The presenter hands in a bean (a choice or a source-table entity); the combo box is keyed by
	 * the bean's id property.
	 */
	private Object getIdOfValue(Object value, FormFieldProperty property) {
		// The value is returned unchanged when it is null, is not of the property's bean class, or
		// the property has no bean property id, for example an id already given as a Long.
		if (Objects.isNull(value) || Objects.isNull(property.getBeanClass()) || !property.getBeanClass().isInstance(value)
				|| Objects.isNull(property.getBeanPropertyId())) {
			return value;
		}
		try {
			// The getter name comes from the bean property id, e.g. idChoice gives getIdChoice; it
			// must be a public method with no arguments.
			String getter = "get" + Character.toUpperCase(property.getBeanPropertyId().charAt(0)) + property.getBeanPropertyId().substring(1);
			return value.getClass().getMethod(getter).invoke(value);
		} catch (ReflectiveOperationException e) {
			// Any reflective failure, including an exception thrown inside the getter, falls back
			// to returning the bean itself.
			return value;
		}
	}

	@Override
	public void addCheckbox(Long idQuestion, FormFieldProperty property, Boolean value, boolean enabled) {
		// Built from the property's parameters rather than by a typed factory method, so the
		// result may be any Component; only a field gets the value.
		Component checkBox = getFieldCreator(null).createComponentByPropertyParams(property, null, enabled, false);
		// The answer is stored as Y or N, so null and false both set N.
		if (checkBox instanceof AbstractField) {
			((AbstractField<?>) checkBox).setConvertedValue(Boolean.TRUE.equals(value) ? "Y" : "N");
		}
		addQuestionComponent(idQuestion, checkBox);
	}

	@Override
	public void addOptionGroup(String tagId, Long idQuestion, FormFieldProperty property, Map<String, ListDataSource<?>> dataSourceMap,
			Class<?> beanClass, QuestionnaireAnswer answer, boolean enabled) {
		// The option group starts from the answer's multiple answers; with no answer, null is
		// passed as the selection.
		BasicOptionGroup optionGroup = getFieldCreator(dataSourceMap).createOptionGroup(property,
				Objects.nonNull(answer) ? answer.getMultipleAnswers() : null, enabled, false);
		// A tag id, when given, becomes the component's DOM id; otherwise the toolkit's default
		// stays.
		if (Objects.nonNull(tagId)) {
			optionGroup.setId(tagId);
		}
		addQuestionComponent(idQuestion, optionGroup);
	}

	private UploadComponent createUploadComponent(Long idQuestion, String caption, FileType fileType, boolean enabled) {
		// The upload component gets the question id as text (42 becomes "42") and opens its
		// windows through an IndependentWindowManager wrapping the proxy's window manager.
		UploadComponent uploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), fileType,
				new IndependentWindowManager(getProxy().getWindowManager()), String.valueOf(idQuestion));
		uploadComponent.setCaption(caption);
		uploadComponent.setEnabled(enabled);
		return uploadComponent;
	}

	@Override
	public void addUploadComponentForPhoto(Long idQuestion, String caption, boolean enabled) {
		addQuestionComponent(idQuestion, createUploadComponent(idQuestion, caption, FileType.IMAGE, enabled));
	}

	@Override
	public void addUploadComponent(Long idQuestion, String caption, boolean enabled) {
		addQuestionComponent(idQuestion, createUploadComponent(idQuestion, caption, FileType.ALL, enabled));
	}

	/**
	 * The button is given the event object it stands for; each caller builds that event with the
	 * question id as text.
	 */
	private TableButton createButton(String caption, Object event, boolean enabled) {
		TableButton button = new TableButton(getPresenterEventBus(), getProxy().getLocale(), event);
		button.setCaption(caption);
		button.setEnabled(enabled);
		return button;
	}

	@Override
	public void addTakePhotoButton(Long idQuestion, String caption, boolean enabled) {
		addQuestionComponent(idQuestion, createButton(caption, new TakePhotoEvent(String.valueOf(idQuestion)), enabled));
	}

	@Override
	public void addSignatureButton(Long idQuestion, String caption, boolean enabled) {
		addQuestionComponent(idQuestion, createButton(caption, new SignatureEvents.ShowSignatureFormViewEvent(String.valueOf(idQuestion)), enabled));
	}

	@Override
	public void addShowFileButton(Long idQuestion, String caption, boolean enabled) {
		addQuestionComponent(idQuestion, createButton(caption, new DocumentFileEvents.ShowFileEvent(String.valueOf(idQuestion)), enabled));
	}

	@Override
	public void addButtons() {
		// The confirm button isn't kept in a field; only cancel and back are changed later.
		ConfirmButton confirmButton = new ConfirmButton(getPresenterEventBus(), getProxy().getLocale());
		cancelButton = new CancelButton(getPresenterEventBus(), getProxy().getLocale());
		backButton = new BackButton(getPresenterEventBus(), getProxy().getLocale());
		// Back goes through close(), so leaving by back and by the window's X both ask the
		// presenter first.
		backButton.addClickListener(event -> close());
		buttonsLayout = new HorizontalLayout(backButton, confirmButton, cancelButton);
		buttonsLayout.setSpacing(true);
		// The row goes above the questions; putConfirmButtonAtTheEnd can move it below them.
		getLayout().addComponentAsFirst(buttonsLayout);
	}

	@Override
	public void setCancelButtonVisible(boolean visible) {
		if (Objects.nonNull(cancelButton)) {
			cancelButton.setVisible(visible);
		}
	}

	@Override
	public void setBackButtonEnabled(boolean enabled) {
		if (Objects.nonNull(backButton)) {
			backButton.setEnabled(enabled);
		}
	}

	/**
	 * Without addButtons the confirm button is added here, at the end.
	 */
	@Override
	public void putConfirmButtonAtTheEnd() {
		if (Objects.nonNull(buttonsLayout)) {
			// Removing and adding again moves the row to the end of the window layout, after
			// questionsLayout.
			getLayout().removeComponent(buttonsLayout);
			getLayout().addComponent(buttonsLayout);
		} else {
			// Without the row, each call appends another lone confirm button.
			getLayout().addComponent(new ConfirmButton(getPresenterEventBus(), getProxy().getLocale()));
		}
	}

	@Override
	public Object getComponentValueById(Long idQuestion, Long questionType) {
		// An id with no component gives null from the map, which matches neither branch and falls
		// through to null.
		Component component = componentMap.get(idQuestion);
		if (component instanceof AbstractField) {
			AbstractField<?> field = (AbstractField<?>) component;
			// With a converter the model value is returned, otherwise the raw field value.
			return Objects.nonNull(field.getConverter()) ? field.getConvertedValue() : field.getValue();
		} else if (component instanceof Label) {
			return ((Label) component).getValue();
		}
		return null;
	}

	@Override
	public void setComponentValueById(Long idQuestion, Long questionType, Object value) {
		// Unknown ids and components that are neither fields nor labels are left alone; a label
		// takes the value's string form, and null clears it.
		Component component = componentMap.get(idQuestion);
		if (component instanceof AbstractField) {
			setFieldValue((AbstractField<?>) component, value);
		} else if (component instanceof Label) {
			((Label) component).setValue(Objects.isNull(value) ? null : String.valueOf(value));
		}
	}

	@SuppressWarnings("unchecked")
	private void setFieldValue(AbstractField<?> field, Object value) {
		// The combo box is tested first because it selects by id; as a field that may carry a
		// converter, it would otherwise take the converter branch.
		if (field instanceof BasicComboBox) {
			((BasicComboBox) field).selectValueById(value);
		} else if (Objects.nonNull(field.getConverter())) {
			// With a converter present, the value is given in model form and converted for
			// display, e.g. Y for a check box.
			field.setConvertedValue(value);
		} else {
			((AbstractField<Object>) field).setValue(value);
		}
	}

	@Override
	public void setComponentCaptionById(Long idQuestion, String caption) {
		// Any mapped component, field or not, takes the caption; an unknown id is ignored.
		Component component = componentMap.get(idQuestion);
		if (Objects.nonNull(component)) {
			component.setCaption(caption);
		}
	}

	@Override
	public <U, V> void setComponentListSourceById(Long idQuestion, Long questionType, List<U> listSource, Class<U> type, Class<V> valueType) {
		Component component = componentMap.get(idQuestion);
		// Only combo boxes take a new list source; other kinds of component ignore it.
		if (component instanceof BasicComboBox) {
			((BasicComboBox) component).updateBeanContainer(listSource, type, valueType);
		}
	}

	@Override
	public void setTextFieldInputPromptById(Long idQuestion, String inputPrompt) {
		Component component = componentMap.get(idQuestion);
		// Applies to text fields and text areas; other components are skipped.
		if (component instanceof AbstractTextField) {
			((AbstractTextField) component).setInputPrompt(inputPrompt);
		}
	}

	/**
	 * The window's X posts the close attempt; the presenter then calls closeView.
	 */
	@Override
	public void close() {
		// Only posts the attempt; the window stays open until the presenter calls closeView.
		getPresenterEventBus().post(new QuestionnaireEvents.QuestionnaireAnswerFormViewCloseAttemptEvent());
	}

	@Override
	public void closeView() {
		// Goes past the override above, so this is the one path that actually closes the window.
		super.close();
	}

	@Override
	public void showWarning(String warning) {
		// Warnings and errors are shown with the presenter bus; notifications are shown without
		// it.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void replaceCurrentPageWithNewHtmlContent(String htmlContent) {
		getProxy().getWebUtilityManager().replaceCurrentPageWithNewHtmlContent(htmlContent);
	}

	@Override
	public void showContextClickOptionsView() {
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}

	/**
	 * The frame has no password confirmation form; the user is told that the form can't be left.
	 */
	@Override
	public void showUserPasswordFormView() {
		showWarning(getProxy().getTranslation("PASSWORD_REQUIRED"));
	}

	@Override
	public void showFileUploadView(FileSourceType fileSourceType, String fileExtension, String id) {
		// A separate modal window titled with this form's caption; it is not one of the question
		// components.
		Window uploadWindow = new Window(getCaption());
		uploadWindow.setModal(true);
		UploadComponent uploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(),
				fileSourceType == FileSourceType.CAMERA ? FileType.IMAGE : FileType.ALL, new IndependentWindowManager(getProxy().getWindowManager()), id);
		// Closes itself after a successful upload; a failed or abandoned upload leaves it open.
		uploadComponent.getUpload().addSucceededListener(event -> uploadWindow.close());
		VerticalLayout layout = new VerticalLayout(uploadComponent);
		layout.setMargin(true);
		uploadWindow.setContent(layout);
		// Added to this window's UI, so the form must already be attached when this runs, since
		// getUI() returns null otherwise.
		getUI().addWindow(uploadWindow);
	}

	@Override
	public void showFileShowView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileShowView(getPresenterEventBus(), fileByteData);
	}

	@Override
	public void showSignatureFormView(CommonParam commonParam) {
		getProxy().getViewShower().showSignatureFormView(getPresenterEventBus(), commonParam);
	}
}
