package si.galsavo.webcommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.shared.ui.combobox.FilteringMode;
import com.vaadin.shared.ui.datefield.Resolution;
import com.vaadin.server.Sizeable.Unit;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Null;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.webcommon.data.FieldCreatorProxyData;
import si.galsavo.webcommon.uiutils.form.FormCheckBox;
import si.galsavo.webcommon.uiutils.form.FormColorField;
import si.galsavo.webcommon.uiutils.form.FormComboBox;
import si.galsavo.webcommon.uiutils.form.FormDateField;
import si.galsavo.webcommon.uiutils.form.FormOptionGroup;
import si.galsavo.webcommon.uiutils.form.FormPasswordField;
import si.galsavo.webcommon.uiutils.form.FormRichTextArea;
import si.galsavo.webcommon.uiutils.form.FormTextArea;
import si.galsavo.webcommon.uiutils.form.FormTextField;
import si.galsavo.webcommon.utils.base.FormFieldProperty;
import si.galsavo.webcommon.utils.base.FormPropertyHelper;
import si.galsavo.webcommon.utils.base.FormPropertyParams;
import si.galsavo.webcommon.utils.converter.BooleanToIntegerConverter;
import si.galsavo.webcommon.utils.converter.BooleanToStringConverter;
import si.galsavo.webcommon.utils.converter.DateToLocalDateConverter;
import si.galsavo.webcommon.utils.converter.DateToLocalDateTimeConverter;
import si.galsavo.webcommon.utils.converter.StringToBigDecimalConverter;
import si.galsavo.webcommon.utils.converter.StringToIntegerConverter;
import si.galsavo.webcommon.utils.converter.StringToLongConverter;

/**
 * Builds the form fields of a bean class from the FormProperties annotations on its properties
 * (or from a FormPropertiesSet), and binds each to the form under its property ID. The field's
 * caption, size, converter (from the property type) and items (from the data source map, under the
 * property ID) all come from those settings. Fields post their changes on the event bus.
 */
public class FieldCreator<T> {

	private Class<T> targetClass;
	private BeanFieldGroup<T> form;
	private Map<String, ListDataSource<?>> dataSourceMap;
	private EventBus eventBus;
	private T bean;
	private FieldCreatorProxyData proxyData;
	private FormPropertyHelper formPropertyHelper;
	private boolean useNormalCheckboxInsteadOfCustom;

	public FieldCreator(Class<T> targetClass, BeanFieldGroup<T> form, Map<String, ListDataSource<?>> dataSourceMap,
			EventBus eventBus, T bean, FieldCreatorProxyData proxyData) {
		this(targetClass, form, dataSourceMap, eventBus, bean, proxyData, null);
	}

	/**
	 * A null property set ID takes the "default" set, or the annotations on the getters.
	 */
	public FieldCreator(Class<T> targetClass, BeanFieldGroup<T> form, Map<String, ListDataSource<?>> dataSourceMap,
			EventBus eventBus, T bean, FieldCreatorProxyData proxyData, String propertySetId) {
		this.targetClass = targetClass;
		this.form = form;
		this.dataSourceMap = dataSourceMap;
		this.eventBus = eventBus;
		this.bean = bean;
		this.proxyData = proxyData;
		this.formPropertyHelper = new FormPropertyHelper(targetClass, propertySetId);
	}

	public Component createComponentByPropertyID(String propertyID) {
		return createComponentByPropertyID(propertyID, true);
	}

	public Component createDisabledComponentByPropertyID(String propertyID) {
		return createComponentByPropertyID(propertyID, false);
	}

	public Component createComponentByPropertyID(String propertyID, boolean enabled) {
		return createComponentByPropertyID(propertyID, enabled, true);
	}

	/**
	 * With bindToForm false the field is built but left unbound, so the caller can bind it (to
	 * this or another property) later.
	 */
	public Component createComponentByPropertyID(String propertyID, boolean enabled, boolean bindToForm) {
		return createComponentByPropertyParams(getFormPropertyParams(propertyID), bean, enabled, bindToForm);
	}

	/**
	 * Builds the field the settings name. The bean is the one the field edits, as a table row
	 * hands it in; the field reads and writes it only through its binding.
	 */
	public Component createComponentByPropertyParams(FormPropertyParams params, T bean, boolean enabled, boolean bindToForm) {
		FieldType fieldType = params.getFieldType() == null ? FieldType.TEXT_FIELD : params.getFieldType();
		switch (fieldType) {
		case PASSWORD_FIELD:
			return finish(new FormPasswordField(eventBus, params.getPropertyID(), params.getItemID(), targetClass), params,
					enabled, bindToForm);
		case TEXT_AREA:
			FormTextArea textArea = new FormTextArea(eventBus, params.getPropertyID(), params.getItemID(), targetClass);
			setHeight(textArea, params);
			return finish(textArea, params, enabled, bindToForm);
		case RICH_TEXT_AREA:
			FormRichTextArea richTextArea = new FormRichTextArea(eventBus, params.getPropertyID(), params.getItemID(),
					targetClass);
			setHeight(richTextArea, params);
			richTextArea.setNullRepresentation(StringUtils.emptyIfNull(params.getNullStringRepresentation()));
			return finish(richTextArea, params, enabled, bindToForm);
		case COMBO_BOX:
			return createComboBoxComponent(params, null, enabled, bindToForm);
		case OPTION_GROUP:
			return createOptionGroup(params, null, enabled, bindToForm);
		case CHECK_BOX:
			return createCheckBoxComponent(params, enabled, bindToForm);
		case DATE_FIELD:
			return createDateField(params, enabled, bindToForm);
		case COLOR_FIELD:
			return finish(new FormColorField(eventBus, params.getPropertyID()), params, enabled, bindToForm);
		case CUSTOM_FIELD:
			return createCustomField(params, enabled, bindToForm);
		case TEXT_FIELD:
		default:
			return createTextField(params, enabled, bindToForm);
		}
	}

	public BasicTextField createTextField(FormPropertyParams params, boolean enabled, boolean bindToForm) {
		return finish(newTextField(params), params, enabled, bindToForm);
	}

	public BasicTextArea createTextArea(FormPropertyParams params, boolean enabled, boolean bindToForm) {
		FormTextArea textArea = new FormTextArea(eventBus, params.getPropertyID(), params.getItemID(), targetClass);
		setHeight(textArea, params);
		return finish(textArea, params, enabled, bindToForm);
	}

	/**
	 * DATE shows the day, TIME and DATE_AND_TIME the minute too; a LocalDate or LocalDateTime
	 * property is converted from the field's Date.
	 */
	public BasicDateField createDateField(FormPropertyParams params, boolean enabled, boolean bindToForm) {
		FormDateField dateField = new FormDateField(eventBus, params.getPropertyID(), params.getItemID(), targetClass);
		DateShowType dateShowType = params.getDateShowType() == null ? DateShowType.DATE : params.getDateShowType();
		dateField.setResolution(dateShowType == DateShowType.DATE ? Resolution.DAY : Resolution.MINUTE);
		dateField.setDateFormat(getDateFormat(params, dateShowType));
		Class<?> modelType = getModelType(params);
		if (LocalDate.class.equals(modelType)) {
			dateField.setConverter(new DateToLocalDateConverter());
		} else if (LocalDateTime.class.equals(modelType)) {
			dateField.setConverter(new DateToLocalDateTimeConverter());
		}
		return finish(dateField, params, enabled, bindToForm);
	}

	/**
	 * The items come from the data source under the property ID, keyed by the settings' bean
	 * property (or the beans themselves, with useBeanItemContainer). A given value is selected.
	 */
	public BasicComboBox createComboBox(FormPropertyParams params, Object value, boolean enabled, boolean bindToForm) {
		FormComboBox comboBox = new FormComboBox(eventBus, getLocale(), params.getPropertyID(), params.getItemID(),
				targetClass);
		comboBox.setFilteringMode(FilteringMode.STARTSWITH);
		comboBox.setNullSelectionAllowed(params.isNullSelectionAllowed());
		if (params.getUseBeanItemContainer()) {
			comboBox.setContainerFromDataSourceList(getDataList(params), rawBeanClass(params));
			if (value != null) {
				comboBox.setComponentValue(value);
			}
		} else {
			comboBox.setContainerFromDataSourceList(getDataList(params), rawBeanClass(params), rawBeanIdClass(params),
					params.getBeanPropertyId());
			if (value != null) {
				comboBox.selectValueById(value);
			}
		}
		return finish(comboBox, params, enabled, bindToForm);
	}

	/**
	 * Like the combo box; a multiselectable group takes a collection of IDs as its value.
	 */
	public BasicOptionGroup createOptionGroup(FormPropertyParams params, Object value, boolean enabled, boolean bindToForm) {
		FormOptionGroup optionGroup = new FormOptionGroup(eventBus, getLocale(), params.getPropertyID(), params.getItemID(),
				targetClass);
		optionGroup.setMultiSelect(params.isMultiselectable());
		optionGroup.setNullSelectionAllowed(params.isNullSelectionAllowed());
		if (params.getOrientationType() == OrientationType.HORIZONTAL) {
			optionGroup.addStyleName("horizontal");
		}
		optionGroup.setContainerFromDataSourceList(getDataList(params), rawBeanClass(params), rawBeanIdClass(params),
				params.getBeanPropertyId());
		if (value instanceof Collection) {
			for (Object id : (Collection<?>) value) {
				optionGroup.select(id);
			}
		} else if (value != null) {
			optionGroup.selectValueById(value);
		}
		return finish(optionGroup, params, enabled, bindToForm);
	}

	/**
	 * Shows the required indicator. An empty value still reaches the bean, where the presenter
	 * checks it before saving.
	 */
	public void setInputRequiredForField(Field<?> field) {
		field.setRequired(true);
		field.setInvalidCommitted(true);
	}

	/**
	 * A check box is built as a CustomCheckBox (box with a label beside it) unless this is set;
	 * then it is a plain check box with its caption, as a table cell needs.
	 */
	public void setUseNormalCheckboxInsteadOfCustom(boolean useNormalCheckboxInsteadOfCustom) {
		this.useNormalCheckboxInsteadOfCustom = useNormalCheckboxInsteadOfCustom;
	}

	/**
	 * The component a COMBO_BOX property is shown with.
	 */
	protected Component createComboBoxComponent(FormPropertyParams params, Object value, boolean enabled,
			boolean bindToForm) {
		return createComboBox(params, value, enabled, bindToForm);
	}

	/**
	 * The component a CHECK_BOX property is shown with. A String or Integer property stores the
	 * settings' true and false values.
	 */
	protected Component createCheckBoxComponent(FormPropertyParams params, boolean enabled, boolean bindToForm) {
		FormCheckBox checkBox = new FormCheckBox(eventBus, params.getPropertyID(), params.getItemID(), targetClass);
		setCheckBoxConverter(checkBox, params);
		if (useNormalCheckboxInsteadOfCustom) {
			return finish(checkBox, params, enabled, bindToForm);
		}
		bind(checkBox, params, bindToForm);
		int width = params.getWidthPoints() == null ? 130 : params.getWidthPoints();
		CustomCheckBox customCheckBox = new CustomCheckBox(params.getPropertyID(), checkBox, getCaption(params), width);
		customCheckBox.setVisible(params.isVisible());
		customCheckBox.setEnabled(enabled);
		return customCheckBox;
	}

	protected void setCheckBoxConverter(AbstractField<Boolean> checkBox, FormPropertyParams params) {
		Class<?> modelType = getModelType(params);
		if (modelType == null) {
			modelType = params.getCheckBoxMapClass();
		}
		String[] trueAndFalse = params.getCheckBoxTrueAndFalseValue();
		if (trueAndFalse == null || trueAndFalse.length < 2) {
			trueAndFalse = Integer.class.equals(modelType) ? new String[] {"1", "0"} : new String[] {"D", "N"};
		}
		if (String.class.equals(modelType)) {
			checkBox.setConverter(new BooleanToStringConverter(trueAndFalse[0], trueAndFalse[1]));
		} else if (Integer.class.equals(modelType)) {
			checkBox.setConverter(new BooleanToIntegerConverter(Integer.valueOf(trueAndFalse[0].trim()),
					Integer.valueOf(trueAndFalse[1].trim())));
		}
	}

	private Component createCustomField(FormPropertyParams params, boolean enabled, boolean bindToForm) {
		BasicTextField textField = newTextField(params);
		bind(textField, params, bindToForm);
		CustomField customField = new CustomField(eventBus, params.getPropertyID(), params.getTargetSearchClass(), textField);
		customField.setCaption(getCaption(params));
		customField.setVisible(params.isVisible());
		customField.setEnabled(enabled);
		return customField;
	}

	/**
	 * A number property gets the converter that formats it in the user's locale (by the settings'
	 * format string).
	 */
	private BasicTextField newTextField(FormPropertyParams params) {
		FormTextField textField = new FormTextField(eventBus, params.getPropertyID(), params.getItemID(), targetClass);
		Class<?> modelType = getModelType(params);
		String format = StringUtils.isBlank(params.getFormatString()) ? null : params.getFormatString();
		if (BigDecimal.class.equals(modelType)) {
			textField.setConverter(new StringToBigDecimalConverter(format, getLocale(), params.isFormatPrecisely()));
		} else if (Integer.class.equals(modelType)) {
			textField.setConverter(new StringToIntegerConverter(format, getLocale()));
		} else if (Long.class.equals(modelType)) {
			textField.setConverter(new StringToLongConverter(format, getLocale()));
		} else if (modelType != null && !String.class.equals(modelType)) {
			textField.setConverter(modelType);
		}
		return textField;
	}

	/**
	 * Caption, size, visibility and prompt from the settings; then the binding, and the enabled
	 * state last, since binding enables the field.
	 */
	protected <F extends Component> F finish(F field, FormPropertyParams params, boolean enabled, boolean bindToForm) {
		field.setCaption(getCaption(params));
		// A width of 0 points leaves the field at its own width.
		if (params.getWidthPoints() != null && params.getWidthPoints() > 0) {
			field.setWidth(params.getWidthPoints(), Unit.POINTS);
		}
		field.setVisible(params.isVisible());
		if (field instanceof AbstractTextField) {
			AbstractTextField textField = (AbstractTextField) field;
			textField.setNullRepresentation(StringUtils.emptyIfNull(params.getNullStringRepresentation()));
			if (StringUtils.isNotBlank(params.getInputPromptKey())) {
				textField.setInputPrompt(Translations.get(getLocale(), params.getInputPromptKey()));
			}
		} else if (field instanceof com.vaadin.ui.ComboBox && StringUtils.isNotBlank(params.getInputPromptKey())) {
			((com.vaadin.ui.ComboBox) field).setInputPrompt(Translations.get(getLocale(), params.getInputPromptKey()));
		}
		if (field instanceof Field) {
			bind((Field<?>) field, params, bindToForm);
		}
		field.setEnabled(enabled);
		return field;
	}

	protected void bind(Field<?> field, FormPropertyParams params, boolean bindToForm) {
		if (bindToForm && form != null) {
			form.bind(field, params.getPropertyID());
		}
	}

	private void setHeight(Component component, FormPropertyParams params) {
		if (params.getHeightPoints() != null) {
			component.setHeight(params.getHeightPoints(), Unit.POINTS);
		}
	}

	/**
	 * The caption as given, else the translation of the caption key, followed by that of the
	 * second key when there is one.
	 */
	protected String getCaption(FormPropertyParams params) {
		if (StringUtils.isNotBlank(params.getCaption())) {
			return params.getCaption();
		}
		String caption = StringUtils.isNotBlank(params.getCaptionKey()) ? Translations.get(getLocale(), params.getCaptionKey())
				: null;
		if (StringUtils.isNotBlank(params.getCaptionKey1())) {
			String caption1 = Translations.get(getLocale(), params.getCaptionKey1());
			caption = caption == null ? caption1 : caption + " " + caption1;
		}
		return caption;
	}

	private String getDateFormat(FormPropertyParams params, DateShowType dateShowType) {
		if (StringUtils.isNotBlank(params.getFormatString())) {
			return params.getFormatString();
		}
		switch (dateShowType) {
		case TIME:
			return FormatUtils.getDefaultTimePatternForLocale(getLocale());
		case DATE_AND_TIME:
			return FormatUtils.getDefaultDatePatternForLocale(getLocale()) + " "
					+ FormatUtils.getDefaultTimePatternForLocale(getLocale());
		case DATE:
		default:
			return FormatUtils.getDefaultDatePatternForLocale(getLocale());
		}
	}

	/**
	 * The settings of the property: its annotation, else a text field for the bean property.
	 */
	protected FormPropertyParams getFormPropertyParams(String propertyID) {
		FormPropertyParams params = formPropertyHelper.getFormPropertyInfoByID(propertyID);
		if (params != null) {
			return params;
		}
		FormFieldProperty defaultParams = new FormFieldProperty();
		defaultParams.setFieldType(FieldType.TEXT_FIELD);
		defaultParams.setPropertyID(propertyID);
		defaultParams.setReturnType(getPropertyType(propertyID));
		return defaultParams;
	}

	private Class<?> getPropertyType(String propertyID) {
		try {
			for (PropertyDescriptor pd : Introspector.getBeanInfo(targetClass).getPropertyDescriptors()) {
				if (pd.getName().equals(propertyID)) {
					return pd.getPropertyType();
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return Null.class;
	}

	/**
	 * The property's type with primitives boxed; null when unknown.
	 */
	protected Class<?> getModelType(FormPropertyParams params) {
		Class<?> type = params.getReturnType();
		if (type == null || Null.class.equals(type)) {
			return null;
		}
		if (type.isPrimitive()) {
			if (type == int.class) {
				return Integer.class;
			} else if (type == long.class) {
				return Long.class;
			} else if (type == boolean.class) {
				return Boolean.class;
			} else if (type == double.class) {
				return Double.class;
			}
		}
		return type;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected List getDataList(FormPropertyParams params) {
		if (dataSourceMap != null) {
			ListDataSource<?> dataSource = dataSourceMap.get(params.getPropertyID());
			if (dataSource != null && dataSource.getDataList() != null) {
				return dataSource.getDataList();
			}
		}
		return Collections.emptyList();
	}

	@SuppressWarnings("rawtypes")
	protected Class rawBeanClass(FormPropertyParams params) {
		return params.getBeanClass();
	}

	@SuppressWarnings("rawtypes")
	protected Class rawBeanIdClass(FormPropertyParams params) {
		return params.getBeanIdClass();
	}

	/**
	 * The form the fields are bound to; rebinding it to another bean refills them.
	 */
	public BeanFieldGroup<T> getForm() {
		return form;
	}

	protected Locale getLocale() {
		return proxyData == null ? Locale.getDefault() : proxyData.getLocale();
	}

	protected EventBus getEventBus() {
		return eventBus;
	}

	protected Class<T> getTargetClass() {
		return targetClass;
	}
}
