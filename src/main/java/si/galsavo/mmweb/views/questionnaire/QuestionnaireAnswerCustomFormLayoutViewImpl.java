/*
 * Renders one questionnaire answer form for a presenter that later addresses components by
 * question id. addQuestionnaireCustomLayout loads the template and must come first, because an add
 * method places its component only when the layout exists. Each add method builds its component,
 * through a new unbound FieldCreator or directly, sets the initial value and records the component
 * in componentMap. The id-based setters and getters look components up in that map, act only on
 * the component types they support, and ignore unknown ids. Page-level methods change the styles,
 * the scripts, the URL or the whole page.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomLayout;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.Label;
import com.vaadin.ui.NativeButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.ConversionType;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.MeasurementUnit;
import si.galsavo.mm.ejb.SettingsEJB;
import si.galsavo.mm.entities.QuestionnaireAnswer;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.components.base.DualMeasureComponent;
import si.galsavo.webcommon.events.base.WindowFocusedEvent;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicOptionGroup;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FormPropertyParams;

/**
 * A questionnaire answer form drawn from a web page template: the template's HTML, in whose
 * elements (attribute location="tag") each question's component is placed by the question's tag
 * id. Components are kept by question id, as the presenter addresses them. With native components
 * the buttons are plain HTML buttons.
 */
public class QuestionnaireAnswerCustomFormLayoutViewImpl extends BaseViewVerticalLayoutImpl implements QuestionnaireAnswerCustomFormLayoutView {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until addQuestionnaireCustomLayout runs; components added before that are only recorded
	 * in componentMap and never shown.
	 */
	private CustomLayout customLayout;
	/**
	 * Each question id maps to the one component the id-based methods act on, and a second add for
	 * the same id replaces the entry. Components added with a null id are placed but not recorded.
	 */
	private Map<Long, Component> componentMap = new HashMap<>();

	public QuestionnaireAnswerCustomFormLayoutViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void addQuestionnaireCustomLayout(InputStream questionnaireCustomLayout) throws IOException {
		// The template is read from the stream here; an IOException from reading it propagates to
		// the caller.
		customLayout = new CustomLayout(questionnaireCustomLayout);
		customLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		getLayout().addComponent(customLayout);
		// The template's scripts are added once the page is in the browser; the presenter adds them
		// on focus.
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), new WindowFocusedEvent(), 500);
	}

	private FieldCreator<QuestionnaireAnswer> getFieldCreator(Map<String, ListDataSource<?>> dataSourceMap) {
		// No form or bean is passed, so the fields are unbound: setFieldValue sets their values
		// and getComponentValueById reads them back. A new creator is made for each component,
		// with that call's data sources or none.
		FieldCreator<QuestionnaireAnswer> fieldCreator = new FieldCreator<>(QuestionnaireAnswer.class, null, dataSourceMap,
				getPresenterEventBus(), null, getProxy().getFieldCreatorProxyData());
		fieldCreator.setUseNormalCheckboxInsteadOfCustom(true);
		return fieldCreator;
	}

	private void addQuestionComponent(String tagId, Long idQuestion, Component component) {
		// A null id leaves the component placed but not addressable later, as with the length
		// wrapper in addTextField.
		if (Objects.nonNull(idQuestion)) {
			componentMap.put(idQuestion, component);
		}
		// Without a loaded template or a tag id, the component is only recorded, not shown.
		if (Objects.nonNull(customLayout) && Objects.nonNull(tagId)) {
			customLayout.addComponent(component, tagId);
		}
	}

	@Override
	public void addText(String tagId, Long idQuestion, String value) {
		// The value is rendered as HTML, not as escaped text.
		addQuestionComponent(tagId, idQuestion, new Label(value, ContentMode.HTML));
	}

	/**
	 * A length conversion shows the field beside its value in the other length unit (meters and
	 * feet, by the settings' unit and factor); the field itself stays the question's component.
	 */
	@Override
	public void addTextField(String tagId, Long idQuestion, FormPropertyParams property, Object value, ConversionType conversionType,
			boolean enabled) {
		BasicTextField textField = getFieldCreator(null).createTextField(property, enabled, false);
		// The value is set before any wrapping, through the same path that setComponentValueById
		// uses.
		setFieldValue(textField, value);
		if (ConversionType.LENGTH == conversionType) {
			DualMeasureComponent dualMeasureComponent = new DualMeasureComponent(getPresenterEventBus(), getProxy().getLocale(),
					getProxy().getWebUtilityManager(), property.getPropertyID(), textField, MeasurementUnit.fromCode(SettingsEJB.measurementUnitStatic),
					SettingsEJB.secondLengthMeasureFactorStatic, enabled);
			// The wrapper copies the field's visibility once; later id-based calls reach the text
			// field in componentMap, not the wrapper.
			dualMeasureComponent.setVisible(textField.isVisible());
			addQuestionComponent(tagId, null, dualMeasureComponent);
			componentMap.put(idQuestion, textField);
		} else {
			addQuestionComponent(tagId, idQuestion, textField);
		}
	}

	@Override
	public void addTextArea(String tagId, Long idQuestion, FormPropertyParams property, String value, boolean enabled) {
		AbstractTextField textArea = getFieldCreator(null).createTextArea(property, enabled, false);
		setFieldValue(textArea, value);
		addQuestionComponent(tagId, idQuestion, textArea);
	}

	@Override
	public void addDateField(String tagId, Long idQuestion, FormPropertyParams property, Date value, boolean enabled) {
		AbstractField<Date> dateField = getFieldCreator(null).createDateField(property, enabled, false);
		// Set directly as a Date, without the converter branch of setFieldValue.
		dateField.setValue(value);
		addQuestionComponent(tagId, idQuestion, dateField);
	}

	@Override
	public void addCheckbox(String tagId, Long idQuestion, FormPropertyParams property, Boolean value, boolean enabled) {
		// Created with a null value; the value is applied below only when the result is a field.
		Component checkBox = getFieldCreator(null).createComponentByPropertyParams(property, null, enabled, false);
		// true becomes Y and false becomes N, passed to setConvertedValue so the field's converter
		// maps it; a null value leaves the field as it was created.
		if (checkBox instanceof AbstractField && Objects.nonNull(value)) {
			((AbstractField<?>) checkBox).setConvertedValue(value ? "Y" : "N");
		}
		addQuestionComponent(tagId, idQuestion, checkBox);
	}

	@Override
	public <T> void addComboBox(String tagId, Long idQuestion, FormPropertyParams property, Map<String, ListDataSource<?>> dataSourceMap,
			Class<?> beanClass, T selectedValue, boolean enabled, boolean nativeComponent) {
		// The selected value is first reduced to its id, because the combo box is selected by id;
		// a plain id passes through unchanged.
		BasicComboBox comboBox = getFieldCreator(dataSourceMap).createComboBox(property, getIdOfValue(selectedValue, property), enabled, false);
		addQuestionComponent(tagId, idQuestion, comboBox);
	}

	@Override
	public void addOptionGroup(String tagId, Long idQuestion, FormPropertyParams property, Map<String, ListDataSource<?>> dataSourceMap,
			Class<?> beanClass, Object selectedValue, boolean enabled) {
		// Unlike the combo box, the option group gets the selected value as it is.
		BasicOptionGroup optionGroup = getFieldCreator(dataSourceMap).createOptionGroup(property, selectedValue, enabled, false);
		addQuestionComponent(tagId, idQuestion, optionGroup);
	}

	/**
	 * The presenter may hand in a bean (a choice or a source-table entity); the combo box is keyed by
	 * the bean's id property.
	 */
	private Object getIdOfValue(Object value, FormPropertyParams property) {
		// The value is returned unchanged when it is null, is not an instance of the property's
		// bean class, or when no bean property id is given.
		if (Objects.isNull(value) || Objects.isNull(property.getBeanClass()) || !property.getBeanClass().isInstance(value)
				|| Objects.isNull(property.getBeanPropertyId())) {
			return value;
		}
		try {
			// Builds the getter name from the property id and calls it; for example, id gives
			// getId. getMethod finds only public methods, and any reflection failure returns the
			// bean itself.
			String getter = "get" + Character.toUpperCase(property.getBeanPropertyId().charAt(0)) + property.getBeanPropertyId().substring(1);
			return value.getClass().getMethod(getter).invoke(value);
		} catch (ReflectiveOperationException e) {
			return value;
		}
	}

	/**
	 * The button posts the given event on the presenter bus; without one it does nothing.
	 */
	private Button createButton(FormPropertyParams property, Object event, boolean enabled, boolean nativeComponent) {
		// The same event object is posted on every click.
		Button.ClickListener listener = clickEvent -> {
			if (Objects.nonNull(event)) {
				getPresenterEventBus().post(event);
			}
		};
		// nativeComponent decides the button class; caption, enabled state and visibility are
		// applied the same way to both kinds.
		Button button = nativeComponent ? new NativeButton(property.getCaption(), listener) : new Button(property.getCaption(), listener);
		button.setEnabled(enabled);
		button.setVisible(property.isVisible());
		// Width and height are set only when given and positive; otherwise the button keeps its
		// default size.
		if (Objects.nonNull(property.getWidthPoints()) && property.getWidthPoints() > 0) {
			button.setWidth(property.getWidthPoints(), Sizeable.Unit.POINTS);
		}
		if (Objects.nonNull(property.getHeightPoints()) && property.getHeightPoints() > 0) {
			button.setHeight(property.getHeightPoints(), Sizeable.Unit.POINTS);
		}
		return button;
	}

	@Override
	public void addSignatureButton(String tagId, Long idQuestion, FormPropertyParams property, boolean enabled, boolean nativeComponent) {
		// The event carries the question id as a string; a null id becomes the text null.
		addQuestionComponent(tagId, idQuestion, createButton(property,
				new SignatureEvents.ShowSignatureFormViewEvent(String.valueOf(idQuestion)), enabled, nativeComponent));
	}

	@Override
	public void addShowFileButton(String tagId, Long idQuestion, FormPropertyParams property, boolean enabled, boolean nativeComponent) {
		addQuestionComponent(tagId, idQuestion, createButton(property,
				new DocumentFileEvents.ShowFileEvent(String.valueOf(idQuestion)), enabled, nativeComponent));
	}

	@Override
	public void addButton(String tagId, Long idQuestion, FormPropertyParams property, Object clickEvent, boolean enabled, boolean nativeComponent) {
		addQuestionComponent(tagId, idQuestion, createButton(property, clickEvent, enabled, nativeComponent));
	}

	@Override
	public void addUploadComponent(String tagId, Long idQuestion, FormPropertyParams property, boolean enabled) {
		// The question id, as a string, is given to the upload component along with the presenter
		// bus, and every file type is accepted.
		UploadComponent uploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.ALL,
				new IndependentWindowManager(getProxy().getWindowManager()), String.valueOf(idQuestion));
		uploadComponent.setCaption(property.getCaption());
		uploadComponent.setEnabled(enabled);
		uploadComponent.setVisible(property.isVisible());
		addQuestionComponent(tagId, idQuestion, uploadComponent);
	}

	@Override
	public void setComponentVisibleById(Long idQuestion, boolean visible) {
		// Unknown ids are ignored here and in the other id-based setters.
		Component component = componentMap.get(idQuestion);
		if (Objects.nonNull(component)) {
			component.setVisible(visible);
		}
	}

	@Override
	public void setComponentEnabledById(Long idQuestion, boolean enabled) {
		Component component = componentMap.get(idQuestion);
		if (Objects.nonNull(component)) {
			component.setEnabled(enabled);
		}
	}

	@Override
	public void setComponentCaptionById(Long idQuestion, String caption) {
		Component component = componentMap.get(idQuestion);
		if (Objects.nonNull(component)) {
			component.setCaption(caption);
		}
	}

	@Override
	public void setComponentValueById(Long idQuestion, Long questionType, boolean nativeComponent, Object value) {
		Component component = componentMap.get(idQuestion);
		// Fields go through setFieldValue, and labels get the value's string form, with null
		// staying null; other components, such as buttons and uploads, are left unchanged.
		if (component instanceof AbstractField) {
			setFieldValue((AbstractField<?>) component, value);
		} else if (component instanceof Label) {
			((Label) component).setValue(Objects.isNull(value) ? null : String.valueOf(value));
		}
	}

	@SuppressWarnings("unchecked")
	private void setFieldValue(AbstractField<?> field, Object value) {
		// Combo boxes are selected by id. A field with a converter takes a model value, which the
		// converter turns into the shown value. Any other field takes the value as it is.
		if (field instanceof BasicComboBox) {
			((BasicComboBox) field).selectValueById(value);
		} else if (Objects.nonNull(field.getConverter())) {
			field.setConvertedValue(value);
		} else {
			((AbstractField<Object>) field).setValue(value);
		}
	}

	@Override
	public Object getComponentValueById(Long idQuestion, Long questionType, boolean nativeComponent) {
		Component component = componentMap.get(idQuestion);
		if (component instanceof AbstractField) {
			AbstractField<?> field = (AbstractField<?>) component;
			// Reads the model-side value when a converter is set, matching how setFieldValue wrote
			// it; otherwise it reads the raw field value.
			return Objects.nonNull(field.getConverter()) ? field.getConvertedValue() : field.getValue();
		} else if (component instanceof Label) {
			return ((Label) component).getValue();
		}
		// Also reached for unknown ids and for components that hold no value.
		return null;
	}

	@Override
	public void setTextFieldInputPromptById(Long idQuestion, String inputPrompt) {
		Component component = componentMap.get(idQuestion);
		// Only text fields and text areas take a prompt; other components are ignored.
		if (component instanceof AbstractTextField) {
			((AbstractTextField) component).setInputPrompt(inputPrompt);
		}
	}

	@Override
	public <V, U> void setComponentListSourceById(Long idQuestion, Long questionType, boolean nativeComponent, List<U> listSource,
			Class<U> type, Class<V> valueType) {
		Component component = componentMap.get(idQuestion);
		// Only combo boxes take a new list; the call is ignored for other components.
		if (component instanceof BasicComboBox) {
			((BasicComboBox) component).updateBeanContainer(listSource, type, valueType);
		}
	}

	@Override
	public void showWarning(String warning) {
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
	public void redirectToUrl(String url) {
		getProxy().getWebUtilityManager().redirectToUrl(url);
	}

	@Override
	public void replaceCurrentPageWithNewHtmlContent(String htmlContent) {
		getProxy().getWebUtilityManager().replaceCurrentPageWithNewHtmlContent(htmlContent);
	}

	@Override
	public void removeApplicationCss() {
		// Runs in the browser and removes every stylesheet link in the page, not only those
		// belonging to this form.
		JavaScript.getCurrent().execute("document.querySelectorAll(\"link[rel='stylesheet']\").forEach(function(e) { e.parentNode.removeChild(e); });");
	}

	@Override
	public void setBackgroundToWhite() {
		// Added to the page styles, so it applies to the whole application page while that page is
		// open.
		Page.getCurrent().getStyles().add(".v-app, .v-ui, .v-window-contents { background: #ffffff; }");
	}

	@Override
	public void addCss(String css) {
		Page.getCurrent().getStyles().add(css);
	}

	@Override
	public void addJsFromExternalResources(String jsFile) {
		getProxy().getWebUtilityManager().addJavacriptCodeByExternalResources(jsFile);
	}

	@Override
	public void addJs(String js) {
		getProxy().getWebUtilityManager().addJavascriptCode(js);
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
