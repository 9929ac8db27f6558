/*
 * Builds a Vaadin window for editing one SmsTemplate bean. init binds the bean to a
 * BeanFieldGroup, lets a FieldCreator build a field for each property, and places the fields in a
 * bordered two-column grid with "add tag" buttons and a footer above the common buttons. The
 * buttons only post events on the presenter event bus, and the presenter answers through the
 * setter methods here to show, hide, enable or rebind fields. init must run before any other
 * method, because they all read the form, field creator or button fields that it fills, and these
 * are null until then.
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

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.SmsTemplate;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.events.main.SmsTemplateEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class SmsTemplateFormViewImpl extends BaseViewWindowImpl implements SmsTemplateFormView {

	/**
	 * Binds the edited SmsTemplate to its fields; it is created in init and pointed at another
	 * bean by setSmsTemplateDatasource.
	 */
	private BeanFieldGroup<SmsTemplate> smsTemplateForm;
	/**
	 * Builds each field from a property id, using the data source map passed to init, and is also
	 * used to mark fields as required.
	 */
	private FieldCreator<SmsTemplate> smsTemplateFieldCreator;
	private CommonButtonsLayout commonButtonsLayout;
	
	/**
	 * Link-styled button beside the type field that posts ShowSmsTemplateTypesEvent; the presenter
	 * can hide it through setSmsTemplateTypesButtonVisible.
	 */
	private TableButton smsTemplateTypesButton;
	
	/**
	 * Each of the four tag buttons posts its own event type, so the receiver can tell whether a
	 * tag is meant for value, receiver, subject or content.
	 */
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
		// The form and field creator must exist before initLayout runs, since initLayout asks the
		// field creator for every component.
		initFormsAndFieldCreators(smsTemplate, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(SmsTemplate smsTemplate, 
			Map<String, ListDataSource<?>> dataSourceMap) {
		// The same form instance is handed to the field creator, so every field it creates is
		// bound to this bean.
		smsTemplateForm = getProxy().getWebUtilityManager().createFormForBean(SmsTemplate.class, smsTemplate);
		smsTemplateFieldCreator = new FieldCreator<>(SmsTemplate.class, smsTemplateForm, dataSourceMap, 
				getPresenterEventBus(), smsTemplate, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Two columns by seven rows match the placement below exactly. Rows 0 to 4 hold pairs, row
		// 5 holds the content field spanning both columns, and row 6 holds the content tag button.
		GridLayout mainContentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 7, getProxy().getStyleGenerator());
		
		Component nnlocationIdField = smsTemplateFieldCreator.createComponentByPropertyID("nnlocationId");
		Component idTimerDataField = smsTemplateFieldCreator.createComponentByPropertyID("idTimerData");
		
		Component nameField = smsTemplateFieldCreator.createComponentByPropertyID("name");
		// Column 0 fields are 270 points wide and column 1 items are 130 points wide, so the tag
		// buttons and the type layout line up in one column.
		nameField.setWidth(270, Sizeable.Unit.POINTS);
		Component valueField = smsTemplateFieldCreator.createComponentByPropertyID("value");
		valueField.setWidth(270, Sizeable.Unit.POINTS);
		addValueTagButton = new InsertButton(getPresenterEventBus(), 
				getProxy().getTranslation("ADD_TAG"), new SmsTemplateEvents.AddValueTagEvent());
		addValueTagButton.setWidth(130, Sizeable.Unit.POINTS);	//width align with typeLayout
		
		Component receiverField = smsTemplateFieldCreator.createComponentByPropertyID("receiver");
		receiverField.setWidth(270, Sizeable.Unit.POINTS);
		addReceiverTagButton = new InsertButton(getPresenterEventBus(),
				getProxy().getTranslation("ADD_TAG"), new SmsTemplateEvents.AddReceiverTagEvent());
		addReceiverTagButton.setWidth(130, Sizeable.Unit.POINTS);
		
		Component subjectField = smsTemplateFieldCreator.createComponentByPropertyID("subject");
		subjectField.setWidth(270, Sizeable.Unit.POINTS);
		addSubjectTagButton = new InsertButton(getPresenterEventBus(),
				getProxy().getTranslation("ADD_TAG"), new SmsTemplateEvents.AddSubjectTagEvent());
		addSubjectTagButton.setWidth(130, Sizeable.Unit.POINTS);

		Component contentField = smsTemplateFieldCreator.createComponentByPropertyID("content");
		// Full width works here because the content field spans both grid columns on its row.
		contentField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		contentField.setHeight(150, Sizeable.Unit.POINTS);
		addContentTagButton = new InsertButton(getPresenterEventBus(),
				getProxy().getTranslation("ADD_TAG"), new SmsTemplateEvents.AddContentTagEvent());
		addContentTagButton.setWidth(130, Sizeable.Unit.POINTS);
		
		Component actField = smsTemplateFieldCreator.createComponentByPropertyID("act");
		actField.setWidth(80, Sizeable.Unit.POINTS);
		Component userSelectableField = smsTemplateFieldCreator.createComponentByPropertyID("userSelectable");
		
		// The row advances after each pair. Adding a row means raising the grid's height of 7 as
		// well, or addComponent lands outside the grid and Vaadin throws.
		int row = 0;
		mainContentGrid.addComponent(nnlocationIdField, 0, row);
		mainContentGrid.addComponent(idTimerDataField, 1, row);
		row++;
		mainContentGrid.addComponent(nameField, 0, row);
		mainContentGrid.addComponent(getTypeLayout(), 1, row);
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
		// The four-argument form spans columns 0 to 1 on the same row.
		mainContentGrid.addComponent(contentField, 0, row, 1, row);
		row++;
		mainContentGrid.addComponent(addContentTagButton, 0, row);
		
		// Moves these three buttons to the bottom of their cells; the content tag button sits on
		// its own row and keeps the default alignment.
		mainContentGrid.setComponentAlignment(addValueTagButton, Alignment.BOTTOM_LEFT);
		mainContentGrid.setComponentAlignment(addSubjectTagButton, Alignment.BOTTOM_LEFT);
		mainContentGrid.setComponentAlignment(addReceiverTagButton, Alignment.BOTTOM_LEFT);
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// The confirm button no longer reacts to the Enter key, so pressing Enter in the form does
		// not confirm it.
		commonButtonsLayout.getConfirmButton().removeEnterShortcutListener();
		
		HorizontalLayout footerLayout = new HorizontalLayout();
		footerLayout.setSpacing(true);
		footerLayout.addComponents(actField, userSelectableField);
		// Index 0 places the act and userSelectable fields ahead of the common buttons inside the
		// wrapper layout.
		commonButtonsLayout.getWrapperLayout().addComponent(footerLayout, 0);
		
		getLayout().addComponents(mainContentGrid, commonButtonsLayout);
	}
	
	private HorizontalLayout getTypeLayout() {
		// The expand ratio of 1 lets the type field take all the width left in the 130-point
		// layout after the link button.
		Component typeField = smsTemplateFieldCreator.createComponentByPropertyID("type");
		typeField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		
		// No caption is given; the null is cast to String to select that constructor overload.
		smsTemplateTypesButton = new TableButton(getPresenterEventBus(), (String) null,
				new CodebookEvents.ShowSmsTemplateTypesEvent());
		smsTemplateTypesButton.addStyleName("link");
		smsTemplateTypesButton.setHeight(16, Sizeable.Unit.POINTS);
		
		HorizontalLayout typeLayout = new HorizontalLayout();
		typeLayout.setWidth(130, Sizeable.Unit.POINTS);	//width align with addValueTagButton
		typeLayout.setSpacing(true);
		typeLayout.addComponents(typeField, smsTemplateTypesButton);
		typeLayout.setExpandRatio(typeField, 1.0f);
		typeLayout.setComponentAlignment(smsTemplateTypesButton, Alignment.BOTTOM_LEFT);
		return typeLayout;
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showNotification(String notification) {
		// Errors and warnings go through the window manager with the event bus, but notifications
		// use Vaadin's tray notification directly.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setSmsTemplateDatasource(SmsTemplate smsTemplate) {
		// Rebinds the already built fields to another bean without rebuilding the layout.
		smsTemplateForm.setItemDataSource(smsTemplate);
	}

	@Override
	public void setNameFieldInputRequired() {
		smsTemplateFieldCreator.setInputRequiredForField(smsTemplateForm.getField("name"));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// The id must be one of the property ids built in initLayout; for any other id getField
		// returns null.
		smsTemplateForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		smsTemplateForm.getField(id).setVisible(visible);
	}

	@Override
	public void setSmsTemplateTypesButtonVisible(boolean visible) {
		smsTemplateTypesButton.setVisible(visible);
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
		getProxy().getViewShower().showQueryManagerView(getPresenterEventBus(), showConfirmSelectionOption, queryFilterData);
	}

	@Override
	public <T> void showCodebookManagerView(Class<T> targetClass, Supplier<T> newInstanceSupplier, String caption, 
			T codebookFilterData, List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap,
			String sortField) {
		getProxy().getViewShower().showCodebookManagerView(getPresenterEventBus(), targetClass, newInstanceSupplier, caption, 
				codebookFilterData, codebookFields, dataSourceMap, sortField);

	}
}
