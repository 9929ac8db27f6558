/*
 * Builds the report generation window. Its fixed part holds the language and export type fields
 * bound to a Porocila bean, the report file name, the preview, cancel and email buttons, and a
 * hidden description area. The presenter fills a dynamic part with parameter fields. init must run
 * first, because it creates the field creator and the mainContent layout that the add methods use.
 * Each dynamic field is stored in componentMap under an id chosen by the caller, and the value
 * getters and setters find fields by that id. Messages and follow-up windows go to the proxy's
 * window manager and view shower.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.OptionGroup;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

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
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicDateField;
import si.galsavo.webcommon.uiutils.common.BasicOptionGroup;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FormPropertyParams;

public class ReportGenerateFormViewImpl extends BaseViewWindowImpl implements ReportGenerateFormView {

	
	/**
	 * Binds the Porocila being generated to its fields. It is created in init and shared with
	 * reportFieldCreator, which builds the fixed fields through it.
	 */
	private BeanFieldGroup<Porocila> reportForm;
	private FieldCreator<Porocila> reportFieldCreator;
	
	private VerticalLayout mainContent;
	/**
	 * Maps the caller's ids to the dynamic fields so they can be read back later. Putting an
	 * existing id again replaces the map entry, but the older component stays in the layout.
	 */
	private Map<String, Component> componentMap = new HashMap<>();
	/**
	 * Receives the fields added with addToLastRow true. It is null until addEmptyRow runs, and
	 * each addEmptyRow call starts a new row, so later fields no longer reach the earlier one.
	 */
	private HorizontalLayout lastRow;
	
	private CommonButtonsLayout commonButtonsLayout;
	private TextArea reportDescriptionField;
	
	public ReportGenerateFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		this.addContextClickListener();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	/**
	 * The form and field creator are built before the layout because initLayout creates its fields
	 * through reportFieldCreator.
	 */
	@Override
	public void init(Porocila report, Map<String, ListDataSource<?>> basicDSDMap) {
		initFormsAndFieldCreators(report, basicDSDMap);
		initLayout(report);
	}

	private void initFormsAndFieldCreators(Porocila report, Map<String, ListDataSource<?>> basicDSDMap) {
		reportForm = getProxy().getWebUtilityManager().createFormForBean(Porocila.class, report);
		reportFieldCreator = new FieldCreator<Porocila>(Porocila.class, reportForm, basicDSDMap,
				getPresenterEventBus(), report, getProxy().getFieldCreatorProxyData());
	}
	
	/**
	 * mainContent is added to the window layout first, ahead of the form grid, buttons and
	 * description, so the dynamically added parameter fields come before them in that layout.
	 */
	private void initLayout(Porocila report) {
		mainContent = new VerticalLayout();
		mainContent.setSpacing(true);
		mainContent.setSizeFull();
		getLayout().addComponent(mainContent);
		
		addReportForm(report);
		addButtons();
		addReportDescription();
	}
	
	private void addReportForm(Porocila report) {
		// Two-column grid: row 0 holds the language and export type fields, and row 1 holds the
		// report file name label.
		GridLayout formLayout = new GridLayout(2, 2);
		formLayout.setSpacing(true);
		getLayout().addComponent(formLayout);
		
		Component languageField = reportFieldCreator.createComponentByPropertyID("language");
		Component documentExportTypeField = reportFieldCreator.createComponentByPropertyID("documentExportType");
		Label reportName = new Label(StringUtils.emptyIfNull(report.getDatotekaPor()));
		reportName.setWidth(100, Unit.PERCENTAGE);
		
		int row = 0;
		formLayout.addComponent(languageField, 0, row);
		formLayout.addComponent(documentExportTypeField, 1, row);
		row++;
		// The four-index addComponent spans the label from column 0 to column 1 of row 1, so the
		// name uses the full grid width.
		formLayout.addComponent(reportName, 0, row, 1, row); 
	}
	
	private void addButtons() {
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// The common confirm button keeps its role but is relabelled with the PREVIEW_NS
		// translation.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setCaption(getProxy().getTranslation("PREVIEW_NS"));
		
		// The email button carries a SendReportByEmailEvent for the presenter bus and is inserted
		// right after the cancel button.
		EmailButton sendReportEmailButton = new EmailButton(getPresenterEventBus(),
				getProxy().getTranslation("SEND_BY_EMAIL"), new ReportEvents.SendReportByEmailEvent());
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, sendReportEmailButton);
		getLayout().addComponent(commonButtonsLayout);
	}
	
	private void addReportDescription() {
		// The cast requires the field creator to return a TextArea for reportDescription. The area
		// is enabled yet read-only, so its text is shown but cannot be edited. It stays hidden
		// until setReportDescriptionVisible(true). Its caption is removed, and its starting height
		// of 50 points matches the short-text step in setReportDescriptionSize.
		reportDescriptionField = (TextArea) reportFieldCreator.createComponentByPropertyID("reportDescription");
		reportDescriptionField.setEnabled(true);
		reportDescriptionField.setReadOnly(true);
		reportDescriptionField.setVisible(false);
		reportDescriptionField.setWidth(100, Unit.PERCENTAGE);
		reportDescriptionField.setHeight(50, Unit.POINTS);
		reportDescriptionField.setCaption(null);
		getLayout().addComponent(reportDescriptionField);
	}
	
	@Override
	public void showWarning(String warningMessage) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warningMessage);
	}
	
	@Override
	public void showError(String errorMessage) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), errorMessage);
	}
	
	@Override
	public void showNotification(String notificationMessage) {
		getProxy().getWindowManager().showNotification(notificationMessage);
	}

	@Override
	public void closeView() {
		close();
	}


	/**
	 * Grows the description area in steps by text length: under 100 characters gives 50 points,
	 * under 200 gives 60, under 300 gives 80 and under 400 gives 100. From 400 characters on, the
	 * height stays at 100 points and the width changes from full width to a fixed 400 points. For
	 * example, a 250-character text gives 80 points. A null description leaves the size unchanged.
	 */
	@Override
	public void setReportDescriptionSize(String reportDescription) {
		if(Objects.isNull(reportDescription)) {
			return;
		}
		if(reportDescription.length() < 100) {
			reportDescriptionField.setHeight(50, Unit.POINTS);
		} else if(reportDescription.length() < 200) {
			reportDescriptionField.setHeight(60, Unit.POINTS);
		} else if(reportDescription.length() < 300) {
			reportDescriptionField.setHeight(80, Unit.POINTS);
		} else if(reportDescription.length() < 400) {
			reportDescriptionField.setHeight(100, Unit.POINTS);
		} else {
			reportDescriptionField.setHeight(100, Unit.POINTS);
			reportDescriptionField.setWidth(400, Unit.POINTS);
		}
	}

	@Override
	public void setReportDescriptionVisible(boolean showReportDescription) {
		reportDescriptionField.setVisible(showReportDescription);
	}

	/**
	 * Must be called before any add method that uses addToLastRow true, because those methods add
	 * to lastRow.
	 */
	@Override
	public void addEmptyRow() {
		lastRow = new HorizontalLayout();
		lastRow.setSpacing(true);
		mainContent.addComponent(lastRow);
	}

	@Override
	public void addVerticalSpacing(int verticalSpacingInPoints) {
		mainContent.addComponent(getProxy().getWebUtilityManager().createVerticalSpacer(verticalSpacingInPoints));
	}
	
	/**
	 * A FieldCreator without a bean is built for each field because parameter fields are not bound
	 * to Porocila. String values are set directly. Any other value goes through setConvertedValue,
	 * so the field's converter turns it into text.
	 */
	@Override
	public void addTextField(String textFieldId, FormPropertyParams formPropertyParams, Object value, boolean addToLastRow) {
		FieldCreator<String> fieldCreator = new FieldCreator<>(String.class, null, null,
				getPresenterEventBus(), null, getProxy().getFieldCreatorProxyData());
		BasicTextField textField = fieldCreator.createTextField(formPropertyParams, true, false);
		if(value instanceof String) {
			textField.setValue((String) value);
		} else {			
			textField.setConvertedValue(value);
		}
		addComponentToLastRowOrMainContent(textField, addToLastRow);
		componentMap.put(textFieldId, textField);
	}

	/**
	 * With addToLastRow false, the component becomes its own row in mainContent. With true,
	 * lastRow must already exist.
	 */
	private void addComponentToLastRowOrMainContent(Component component, boolean addToLastRow) {
		if(addToLastRow) {
			lastRow.addComponent(component);
		} else {
			mainContent.addComponent(component);
		}
	}
	
	/**
	 * The value always goes through setConvertedValue, so it must be of a type the date field's
	 * converter accepts.
	 */
	@Override
	public void addDateField(String dateFieldId, FormPropertyParams formPropertyParams, Object value, boolean addToLastRow) {
		FieldCreator<String> fieldCreator = new FieldCreator<>(String.class, null, null,
				getPresenterEventBus(), null, getProxy().getFieldCreatorProxyData());
		BasicDateField dateField = fieldCreator.createDateField(formPropertyParams, true, false);
		dateField.setConvertedValue(value);
		addComponentToLastRowOrMainContent(dateField, addToLastRow);
		componentMap.put(dateFieldId, dateField);
	}
	
	/**
	 * Raw types are used because targetClass is only known at runtime. defaultValue goes to both
	 * the FieldCreator and createComboBox, and nullSelectionAllowed decides whether the user may
	 * leave the box empty.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <T> void addComboBox(String comboBoxId, FormPropertyParams formPropertyParams, Map<String, ListDataSource<?>> basicDSDMap,
			Class<?> targetClass, T defaultValue, boolean nullSelectionAllowed, boolean addToLastRow) {
		FieldCreator<?> fieldCreator = new FieldCreator((Class) targetClass, (BeanFieldGroup) null, basicDSDMap,
				getPresenterEventBus(), defaultValue, getProxy().getFieldCreatorProxyData());
		BasicComboBox comboBox = fieldCreator.createComboBox(formPropertyParams, defaultValue, true, false);
		comboBox.setNullSelectionAllowed(nullSelectionAllowed);
		addComponentToLastRowOrMainContent(comboBox, addToLastRow);
		componentMap.put(comboBoxId, comboBox);
	}
	
	/**
	 * The height is 20 pixels per row, so 3 rows give 60 pixels. optionGroupRows must not be null,
	 * because it is unboxed for the multiplication.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <T> void addOptionGroup(String optionGroupId, FormPropertyParams formPropertyParams, Map<String, ListDataSource<?>> basicDSDMap,
			Class<?> targetClass, T defaultValue, boolean nullSelectionAllowed, boolean addToLastRow, Integer optionGroupRows) {
		FieldCreator<?> fieldCreator = new FieldCreator((Class) targetClass, (BeanFieldGroup) null, basicDSDMap,
				getPresenterEventBus(), defaultValue, getProxy().getFieldCreatorProxyData());
		BasicOptionGroup optionGroup = fieldCreator.createOptionGroup(formPropertyParams, defaultValue, true, false);
		optionGroup.setNullSelectionAllowed(nullSelectionAllowed);
		int height = 20 * optionGroupRows;
		optionGroup.setHeight(height, Unit.PIXELS);
		addComponentToLastRowOrMainContent(optionGroup, addToLastRow);
		componentMap.put(optionGroupId, optionGroup);
	}
	
	/**
	 * The id must have been stored by addTextField. With converted true, the model value from the
	 * field's converter is returned; with false, the raw text is returned.
	 */
	@Override
	public Object getTextFieldValueById(String id, boolean converted) {
		TextField textField = (TextField) componentMap.get(id);
		return converted ? textField.getConvertedValue() : textField.getValue();
	}
	
	/**
	 * Uses the same lookup and converted rule as the text field getter, for ids added by
	 * addDateField.
	 */
	@Override
	public Object getDateFieldValueById(String id, boolean converted) {
		DateField dateField = (DateField) componentMap.get(id);
		return converted ? dateField.getConvertedValue() : dateField.getValue();
	}
	
	/**
	 * Uses the same lookup rule, for ids from addComboBox. The unconverted value is the selected
	 * item id.
	 */
	@Override
	public Object getComboBoxValueById(String id, boolean converted) {
		ComboBox comboBox = (ComboBox) componentMap.get(id);
		return converted ? comboBox.getConvertedValue() : comboBox.getValue();
	}
	
	/**
	 * The group's value is cast to a Collection, so the group must allow multiple selections. The
	 * selected items are copied into a new list in iteration order, and the converted flag has no
	 * effect.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public List<Object> getOptionGroupValuesById(String id, boolean converted) {
		List<Object> returnItems = new ArrayList<>();
		OptionGroup optionGroup = (OptionGroup) componentMap.get(id);
		//converted not available at the moment
		Collection selectedItems = (Collection) optionGroup.getValue();
		Iterator iterator = selectedItems.iterator();
		while(iterator.hasNext()) {
			returnItems.add(iterator.next());
		}
		return returnItems;
	}

	/**
	 * The value passes through the combo box's converter, which matches the converted reads of
	 * getComboBoxValueById.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void setComboBoxValueById(String comboBoxId, Object value) {
		ComboBox comboBox = (ComboBox) componentMap.get(comboBoxId);
		comboBox.setConvertedValue(value);
	}
	
	/**
	 * The cast to BasicComboBox holds for ids added by addComboBox. newItems are passed to
	 * updateBeanContainer with NameValueData as the bean class and String as the id type.
	 */
	@Override
	public void updateComboBoxFieldData(String comboBoxId, List<NameValueData> newItems) {
		ComboBox comboBox = (ComboBox)componentMap.get(comboBoxId);
		((BasicComboBox) comboBox).updateBeanContainer(newItems, NameValueData.class, String.class);
	}	
	
	@Override
	public void showContextClickOptionsView() {
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut shortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), shortcut);
	}
	
	@Override
	public void showFileShowView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileShowView(getPresenterEventBus(), fileByteData);
	}
	
	@Override
	public void showFileDownloadView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileDownloadView(getPresenterEventBus(), fileByteData);
	}
	
	/**
	 * Passes the email, its attachments and idKupciList to the view shower together with the fixed
	 * flags false and true.
	 */
	@Override
	public void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, List<Long> idKupciList) {
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), email, emailAttachments,
				false, true, idKupciList);
	}
	
	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}
	
	
}
