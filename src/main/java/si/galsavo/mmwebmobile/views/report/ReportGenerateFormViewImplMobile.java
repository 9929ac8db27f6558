/*
 * Builds a report generation form whose inputs the presenter adds one at a time, with no bound
 * bean. init only creates the vertical main group and the right-side buttons, which gain an extra
 * email button that posts SendReportByEmailEvent on the presenter bus. Each add method makes a
 * standalone field with no form behind it and places it in the current row or straight in the main
 * group. It then registers the field in componentMap under the caller's ID. The getters and
 * setters later find fields by that ID and cast them to the expected type. File, email and
 * template views open through the mobile view shower.
 */
package si.galsavo.mmwebmobile.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.NativeSelect;
import com.vaadin.ui.OptionGroup;
import com.vaadin.ui.TextField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.views.report.ReportGenerateFormView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.uiutils.common.BasicDateField;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webcommon.uiutils.common.BasicOptionGroup;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FormPropertyParams;
import si.galsavo.webmobilecommon.uiutils.common.CommonButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class ReportGenerateFormViewImplMobile extends BaseViewNavigationImplMobile implements ReportGenerateFormView {

	private VerticalComponentGroup mainContent;
	/**
	 * Maps the caller's IDs to the added fields. Adding a second field with the same ID replaces
	 * the map entry, but the earlier field stays on screen.
	 */
	private Map<String, Component> componentMap = new HashMap<>();
	/**
	 * Null until addEmptyRow runs, so any add call with addToLastRow true needs a row to have been
	 * started first.
	 */
	private HorizontalLayout lastRow;

	private CommonButtonsLayoutMobile commonButtonsLayout;
	private Component reportDescriptionField;

	public ReportGenerateFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Porocila porocila, Map<String, ListDataSource<?>> dataSourceMap) {
		initLayout();
	}

	private void initLayout() {
		mainContent = new VerticalComponentGroup();
		// mainContent is created here, so every add method depends on init having run.
		getLayout().addComponent(mainContent);
		
		commonButtonsLayout = new CommonButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		// The button has an empty caption and goes directly after the CANCEL button in the common
		// layout.
		EmailButton sendReportEmailButton = new EmailButton(getPresenterEventBus(), "", new ReportEvents.SendReportByEmailEvent());
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, sendReportEmailButton);
		setRightComponent(commonButtonsLayout);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManagerMobile().showNotification(notification);
	}

	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void setReportDescriptionSize(String reportDescription) {
		// Both checks return early, so a missing field or a null text leaves the height unchanged.
		if(Objects.isNull(reportDescriptionField)) {
			return;
		}
		if(Objects.isNull(reportDescription)) {
			return;
		}
		// Heights rise in 100-character steps. For example, a 250-character description fails the
		// first two tests, passes the under-300 test and gets 90 points. Anything of 400
		// characters or more gets 200 points.
		if(reportDescription.length() < 100) {
			reportDescriptionField.setHeight(50, Unit.POINTS);
		} else if(reportDescription.length() < 200) {
			reportDescriptionField.setHeight(70, Unit.POINTS);
		} else if(reportDescription.length() < 300) {
			reportDescriptionField.setHeight(90, Unit.POINTS);
		} else if(reportDescription.length() < 400) {
			reportDescriptionField.setHeight(110, Unit.POINTS);
		} else {
			reportDescriptionField.setHeight(200, Unit.POINTS);
		}
	}
	
	@Override
	public void setReportDescriptionVisible(boolean visible) {
		if(Objects.isNull(reportDescriptionField)) {
			return;
		}
		reportDescriptionField.setVisible(visible);
	}
	
	@Override
	public void addEmptyRow() {
		// Each call starts a fresh row. Later add calls with addToLastRow true go into this row
		// until the next call replaces lastRow.
		lastRow = new HorizontalLayout();
		lastRow.setSpacing(true);
		mainContent.addComponent(lastRow);
	}

	@Override
	public void addVerticalSpacing(int spacingPoints) {
		mainContent.addComponent(getProxy().getWebUtilityManager().createVerticalSpacer(spacingPoints));
	}

	@Override
	public void addTextField(String id, FormPropertyParams formPropertyParams, Object value, boolean addToLastRow) {
		// A new creator is made for every field. With no form and no data sources, the field is
		// unbound and its value lives only in the component.
		FieldCreatorMobile<String> fieldCreator = new FieldCreatorMobile<String>(String.class, null, null,
																		getPresenterEventBus(), null, getProxy().getFieldCreatorProxyData());
		AbstractTextField textField = fieldCreator.createTextField(formPropertyParams, true, false);
		// A String is set directly. Any other type goes through setConvertedValue, so the field's
		// converter produces the displayed text.
		if(value instanceof String) {
			textField.setValue((String)value);
		} else {
			textField.setConvertedValue(value);
		}
		
		addComponentToLastRowOrMainContent(textField, addToLastRow);
		componentMap.put(id, textField);
	}

	private void addComponentToLastRowOrMainContent(Component component, boolean addToLastRow) {
		if(addToLastRow) {
			lastRow.addComponent(component);
		} else {
			mainContent.addComponent(component);			
		}
	}

	@Override
	public void addDateField(String id, FormPropertyParams formPropertyParams, Object value, boolean addToLastRow) {
		FieldCreatorMobile<String> fieldCreator = new FieldCreatorMobile<String>(String.class, null, null,
				  														getPresenterEventBus(), null, getProxy().getFieldCreatorProxyData());
		
		BasicDateField dateField = fieldCreator.createDateField(formPropertyParams, true, false);
		// Dates always go through the converter, so value must be of a type the date field's
		// converter accepts.
		dateField.setConvertedValue(value);
		addComponentToLastRowOrMainContent(dateField, addToLastRow);
		componentMap.put(id, dateField);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <T> void addComboBox(String id, FormPropertyParams formPropertyParams, Map<String, ListDataSource<?>> dataSourceMap, Class<?> targetClass,
			T value, boolean nullSelectionAllowed, boolean addToLastRow) {
		// Raw types let the runtime targetClass drive the creator. The data source map is passed
		// so the select can be filled with options.
		FieldCreatorMobile<?> fieldCreator = new FieldCreatorMobile((Class)targetClass, (BeanFieldGroup)null, dataSourceMap,
																		getPresenterEventBus(), value, getProxy().getFieldCreatorProxyData());
		
		// On mobile, a combo box is created as a native select, which is why the combo box getters
		// and setters cast to NativeSelect.
		BasicNativeSelect comboBox = ((FieldCreatorMobile<T>)fieldCreator).createComboBox(formPropertyParams, value, true, false);
		comboBox.setNullSelectionAllowed(nullSelectionAllowed);
		addComponentToLastRowOrMainContent((Component)comboBox, addToLastRow);
		componentMap.put(id, comboBox);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <T> void addOptionGroup(String id, FormPropertyParams formPropertyParams, Map<String, ListDataSource<?>> dataSourceMap,
			Class<?> targetClass, T value, boolean nullSelectionAllowed, boolean addToLastRow, Integer size) {
		// Uses the non-mobile FieldCreator, because the option group comes from there rather than
		// from the mobile creator.
		FieldCreator<?> fieldCreator = new FieldCreator((Class)targetClass, (BeanFieldGroup)null, dataSourceMap, getPresenterEventBus(),
															value, getProxy().getFieldCreatorProxyData());
		
		BasicOptionGroup optionGroup = ((FieldCreator<T>)fieldCreator).createOptionGroup(formPropertyParams, value, true, false);
		optionGroup.setNullSelectionAllowed(nullSelectionAllowed);
		// Gives each option 20 pixels, so a size of 5 gives a height of 100 pixels. size must not
		// be null, since it is unboxed here.
		optionGroup.setHeight(20 * size, Unit.PIXELS);
		addComponentToLastRowOrMainContent(optionGroup, addToLastRow);
		componentMap.put(id, optionGroup);
	}

	@Override
	public Object getTextFieldValueById(String id, boolean converted) {
		// Expects an ID registered through addTextField whose component is a TextField, because
		// the cast is unchecked.
		TextField textField = (TextField)componentMap.get(id);
		
		// With converted true, the caller gets the converter's model value; otherwise the caller
		// gets the field's raw presentation value.
		return converted ? textField.getConvertedValue() : textField.getValue();
	}

	@Override
	public Object getDateFieldValueById(String id, boolean converted) {
		DateField dateField = (DateField)componentMap.get(id);
		
		return converted ? dateField.getConvertedValue() : dateField.getValue();
	}

	@Override
	public Object getComboBoxValueById(String id, boolean converted) {
		NativeSelect comboBox = (NativeSelect)componentMap.get(id);
		
		return converted ? comboBox.getConvertedValue() : comboBox.getValue();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List<Object> getOptionGroupValuesById(String id, boolean converted) {
		List<Object> returnItems = new ArrayList<>();
		
		OptionGroup optionGroup = (OptionGroup)componentMap.get(id);
		// The value is cast to a Collection, so the group must be in multi-select mode. The
		// selected items are copied into a new list for the caller.
		Collection selectedItems = (Collection)optionGroup.getValue();
		for (Iterator iterator = selectedItems.iterator(); iterator.hasNext();) {
			returnItems.add(iterator.next());
		}
		
		return returnItems;
	}

	@Override
	public void setComboBoxValueById(String id, Object value) {
		// combo boxes are added as native selects
		NativeSelect comboBox = (NativeSelect)componentMap.get(id);
		// Goes through the select's converter, so value is given in model form, not as an item ID.
		comboBox.setConvertedValue(value);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void updateComboBoxFieldData(String id, List<NameValueData> list) {
		// combo boxes are added as native selects
		BasicNativeSelect comboBox = (BasicNativeSelect)componentMap.get(id);
		// Replaces the select's items with the given list, using NameValueData as the bean type
		// and String as the ID type.
		comboBox.updateBeanContainer(list, NameValueData.class, String.class);
	}

	@Override
	public void showContextClickOptionsView() {}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {}

	@Override
	public void showFileShowView(FileByteData fileByteData) {
		getProxy().getViewShowerMobile().showFileShowView(getPresenterEventBus(), fileByteData);
	}

	@Override
	public void showFileDownloadView(FileByteData fileByteData) {}

	@Override
	public void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, List<Long> idKupciList) {
		// Forwards the email and attachments with the idKupciList, together with the presenter bus
		// and two fixed flags.
		getProxy().getViewShowerMobile().showEmailFormView(getPresenterEventBus(), email, emailAttachments, false, true, idKupciList);
	}

	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShowerMobile().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}

}
