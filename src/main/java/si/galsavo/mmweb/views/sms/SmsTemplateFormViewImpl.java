/*
 * Vaadin window that implements the SMS template form. init binds the template to a
 * BeanFieldGroup, builds each field through FieldCreator using the presenter's data sources, and
 * lays them out in a bordered grid. The grid holds four tag buttons, and a footer row holds act
 * and userSelectable beside the confirm and cancel buttons. Buttons post their events on the
 * presenter event bus, where the presenter handles them. The setters below use the form, field
 * creator and buttons created in init, so they must not be called before it.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.SmsTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.SmsTemplateEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class SmsTemplateFormViewImpl extends BaseViewWindowImpl implements SmsTemplateFormView {
	
	private BeanFieldGroup<SmsTemplate> smsTemplateForm;
	private FieldCreator<SmsTemplate> smsTemplateFieldCreator;
	
	private CommonButtonsLayout commonButtonsLayout;
	private InsertButton addValueTagButton;
	private InsertButton addReceiverTagButton;
	private InsertButton addSubjectTagButton;
	private InsertButton addContentTagButton;
	
	public SmsTemplateFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);		
	}

	@Override
	public void init(SmsTemplate smsTemplate, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(smsTemplate, dataSourceMap);		
		initLayout();
	}
	
	/**
	 * The form must exist first because FieldCreator is built around it. The data-source map keys
	 * must match the property ids requested in initLayout.
	 */
	private void initFormsAndFieldCreators(SmsTemplate smsTemplate, Map<String, ListDataSource<?>> dataSourceMap){
		smsTemplateForm = getProxy().getWebUtilityManager().createFormForBean(SmsTemplate.class, smsTemplate);		
		smsTemplateFieldCreator = new FieldCreator<>(SmsTemplate.class, smsTemplateForm, dataSourceMap, getPresenterEventBus(), smsTemplate, getProxy().getFieldCreatorProxyData());		
	}
	
	private void initLayout() {
		// Two columns by seven rows; the row counter below runs from 0 to 6, so every row is used.
		GridLayout mainContentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 7, getProxy().getStyleGenerator());
		
		Component nnlocationIdField = smsTemplateFieldCreator.createComponentByPropertyID("nnlocationId");
		Component idTimerDataField = smsTemplateFieldCreator.createComponentByPropertyID("idTimerData");
		Component nameField = smsTemplateFieldCreator.createComponentByPropertyID("name");
		nameField.setWidth(270f, Sizeable.Unit.POINTS);
		Component typeField = smsTemplateFieldCreator.createComponentByPropertyID("type");	
		Component valueField = smsTemplateFieldCreator.createComponentByPropertyID("value");
		valueField.setWidth(270f, Sizeable.Unit.POINTS);
		addValueTagButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), new SmsTemplateEvents.AddValueTagEvent());
		addValueTagButton.setWidth(130f, Unit.POINTS);
		Component receiverField = smsTemplateFieldCreator.createComponentByPropertyID("receiver");
		receiverField.setWidth(270f, Sizeable.Unit.POINTS);
		addReceiverTagButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), new SmsTemplateEvents.AddReceiverTagEvent());
		addReceiverTagButton.setWidth(130f, Unit.POINTS);
		Component subjectField = smsTemplateFieldCreator.createComponentByPropertyID("subject");
		subjectField.setWidth(270f, Sizeable.Unit.POINTS);
		addSubjectTagButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), new SmsTemplateEvents.AddSubjectTagEvent());
		addSubjectTagButton.setWidth(130f, Unit.POINTS);
		Component contentField = smsTemplateFieldCreator.createComponentByPropertyID("content");
		contentField.setWidth(100f, Unit.PERCENTAGE);
		contentField.setHeight(150f, Unit.POINTS);
		addContentTagButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), new SmsTemplateEvents.AddContentTagEvent());
		addContentTagButton.setWidth(130f, Unit.POINTS);
		Component actField = smsTemplateFieldCreator.createComponentByPropertyID("act");		
		actField.setWidth(80f, Unit.POINTS);
		Component userSelectableField = smsTemplateFieldCreator.createComponentByPropertyID("userSelectable");
		
		// Row layout: 0 location and timer, 1 name and type, 2 to 4 value, receiver and subject
		// each with its tag button, 5 content, 6 the content tag button.
		int row = 0;
		mainContentGrid.addComponent(nnlocationIdField, 0, row);		
		mainContentGrid.addComponent(idTimerDataField, 1, row);
		row++;
		mainContentGrid.addComponent(nameField, 0, row);
		mainContentGrid.addComponent(typeField, 1, row);
		row++;
		mainContentGrid.addComponent(valueField, 0, row);
		mainContentGrid.addComponent(addValueTagButton, 1, row);
		row++;
		mainContentGrid.addComponent(receiverField, 0, row);
		mainContentGrid.addComponent(addReceiverTagButton, 1, row);
		row++;
		mainContentGrid.addComponent(subjectField, 0, row);
		mainContentGrid.addComponent(addSubjectTagButton, 1, row);
		row++;
		// Spans columns 0 to 1 of row 5, so the content field's 100% width covers the whole grid.
		mainContentGrid.addComponent(contentField, 0, row, 1, row);
		row++;
		mainContentGrid.addComponent(addContentTagButton, 0, row);
		// Puts the three side buttons at the bottom of their cells, level with the input of the
		// field beside them. The content tag button sits alone in its row and keeps the default
		// alignment.
		mainContentGrid.setComponentAlignment(addValueTagButton, Alignment.BOTTOM_LEFT);
		mainContentGrid.setComponentAlignment(addSubjectTagButton, Alignment.BOTTOM_LEFT);
		mainContentGrid.setComponentAlignment(addReceiverTagButton, Alignment.BOTTOM_LEFT);
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Removing the Enter shortcut means pressing Enter, for example while typing in the
		// content field, does not confirm and save the form.
		commonButtonsLayout.getConfirmButton().removeEnterShortcutListener();
		HorizontalLayout footerLayout = new HorizontalLayout();
		footerLayout.setSpacing(true);
		footerLayout.addComponents(actField, userSelectableField);
		// Inserted at index 0 so act and userSelectable come before the common buttons in the
		// wrapper layout.
		commonButtonsLayout.getWrapperLayout().addComponent(footerLayout, 0);
		
		getLayout().addComponents(mainContentGrid, commonButtonsLayout);
	}
	
	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}
	
	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		// A tray notification does not block the user, and the window closes right after it.
		Notification.show(message, Notification.Type.TRAY_NOTIFICATION);
	}
	
	@Override
	public void closeView(){
		close();
	}
	
	@Override
	public void setSmsTemplateDatasource(SmsTemplate smsTemplate){
		// Rebinding to the same entity reloads each field from the entity's current values after
		// the presenter has changed them.
		smsTemplateForm.setItemDataSource(smsTemplate);
	}

	@Override
	public void setNameFieldInputRequired() {
		smsTemplateFieldCreator.setInputRequiredForField(smsTemplateForm.getField("name"));		
	}

	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		// fieldId must be a property bound in initLayout; otherwise getField has no field to
		// return.
		smsTemplateForm.getField(fieldId).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		smsTemplateForm.getField(fieldId).setVisible(visible);
	}
	
	@Override
	public void setAddValueTagButtonVisible(boolean visible) {
		addValueTagButton.setVisible(visible);
	}
	
	@Override
	public void setAddReceiverTagButtonVisible(boolean visible) {
		addReceiverTagButton.setVisible(visible);
	}
	
	@Override
	public void setAddSubjectTagButtonVisible(boolean visible) {
		addSubjectTagButton.setVisible(visible);
	}
	
	@Override
	public void setAddContentTagButtonVisible(boolean visible) {
		addContentTagButton.setVisible(visible);
	}
	
	@Override
	public void showQueryManagerView(boolean showConfirmSelectionOption, QueryDB queryFilterData) {
		// The presenter bus is passed so the query manager's events can reach this form's
		// presenter.
		getProxy().getViewShower().showQueryManagerView(getPresenterEventBus(), showConfirmSelectionOption, queryFilterData);
	}
}
