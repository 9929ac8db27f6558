/*
 * Vaadin window for the notification template form. init binds the bean into a BeanFieldGroup and
 * builds each field through a FieldCreator that uses the presenter's data sources. It lays the
 * fields out in a two-column grid, with an add-tag button beside value, receiver and title and
 * below content. The tag buttons and the common confirm/cancel layout are built with the presenter
 * event bus, which carries their clicks to the presenter's handlers. The remaining methods
 * delegate to the form, the buttons, the window manager or the view shower. The field and button
 * setters depend on init having run, since the form and buttons are null until then.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NotificationTemplate;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.NotificationTemplateEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class NotificationTemplateFormViewImpl extends BaseViewWindowImpl implements NotificationTemplateFormView {

	/**
	 * Holds the template bean; the setters look fields up in it by property id.
	 */
	private BeanFieldGroup<NotificationTemplate> notificationTemplateForm;
	private FieldCreator<NotificationTemplate> notificationTemplateFieldCreator;
	
	private CommonButtonsLayout commonButtonsLayout;
	private InsertButton addValueTagButton;
	private InsertButton addReceiverTagButton;
	private InsertButton addTitleTagButton;
	private InsertButton addContentTagButton;
	
	public NotificationTemplateFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1); 
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(NotificationTemplate notificationTemplate, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(notificationTemplate, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(NotificationTemplate notificationTemplate, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is created first because the FieldCreator is built on it.
		this.notificationTemplateForm = getProxy().getWebUtilityManager().createFormForBean(NotificationTemplate.class, notificationTemplate);
		this.notificationTemplateFieldCreator = new FieldCreator<>(NotificationTemplate.class, notificationTemplateForm, dataSourceMap, 
				getPresenterEventBus(), notificationTemplate, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// The grid is sized two columns by seven rows; the layout below fills rows 0 to 5.
		GridLayout mainContentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 7, getProxy().getStyleGenerator());
		
		// Ids nnlocationId, idTimerData and type match the keys of the presenter's data source
		// map.
		Component nnlocationIdField = notificationTemplateFieldCreator.createComponentByPropertyID("nnlocationId");
		Component idTimerDataField = notificationTemplateFieldCreator.createComponentByPropertyID("idTimerData");
		Component nameField = notificationTemplateFieldCreator.createComponentByPropertyID("name");
			nameField.setWidth(270L, Unit.POINTS);
		Component typeField = notificationTemplateFieldCreator.createComponentByPropertyID("type");
		
		Component valueField = notificationTemplateFieldCreator.createComponentByPropertyID("value");
			valueField.setWidth(270L, Unit.POINTS);
			// Each button is given the presenter bus and its own event instance. The presenter
			// later uses that event's class to choose which field receives the tag.
			addValueTagButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), 
					new NotificationTemplateEvents.AddValueTagEvent());
			addValueTagButton.setWidth(130L, Unit.POINTS);
			
		Component receiverField = notificationTemplateFieldCreator.createComponentByPropertyID("receiver");
			receiverField.setWidth(270L, Unit.POINTS);
			addReceiverTagButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), 
					new NotificationTemplateEvents.AddReceiverTagEvent());
			addReceiverTagButton.setWidth(130L, Unit.POINTS);
			
		Component titleField = notificationTemplateFieldCreator.createComponentByPropertyID("title");
			titleField.setWidth(270L, Unit.POINTS);
			addTitleTagButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), 
					new NotificationTemplateEvents.AddTitleTagEvent());
			addTitleTagButton.setWidth(130L, Unit.POINTS);
			
		Component contentField = notificationTemplateFieldCreator.createComponentByPropertyID("content");
			contentField.setWidth(100L, Unit.PERCENTAGE);
			contentField.setHeight(150L, Unit.POINTS);
			addContentTagButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), 
					new NotificationTemplateEvents.AddContentTagEvent());
			addContentTagButton.setWidth(130L, Unit.POINTS);
			
		Component activeField = notificationTemplateFieldCreator.createComponentByPropertyID("active");
			activeField.setWidth(80L, Unit.POINTS);
		Component userSelectableField = notificationTemplateFieldCreator.createComponentByPropertyID("userSelectable");
		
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
		mainContentGrid.addComponent(titleField, 0, row);
		mainContentGrid.addComponent(addTitleTagButton, 1, row);
		
		row++;
		// Content spans both columns of its row, so its tag button goes alone on the next row.
		mainContentGrid.addComponent(contentField, 0, row, 1, row);
		
		row++;
		mainContentGrid.addComponent(addContentTagButton, 0, row);
		
		// Only the three buttons that share a row with a field are aligned to the cell bottom.
		mainContentGrid.setComponentAlignment(addValueTagButton, Alignment.BOTTOM_LEFT);
		mainContentGrid.setComponentAlignment(addReceiverTagButton, Alignment.BOTTOM_LEFT);
		mainContentGrid.setComponentAlignment(addTitleTagButton, Alignment.BOTTOM_LEFT);
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// With the Enter shortcut removed, pressing Enter in a field does not confirm and save the
		// form.
		commonButtonsLayout.getConfirmButton().removeEnterShortcutListener();
		
		HorizontalLayout footerLayout = new HorizontalLayout();
			footerLayout.setSpacing(true);
			footerLayout.addComponents(activeField, userSelectableField);
		
		// Index 0 places the active and userSelectable fields ahead of the existing contents of
		// the button wrapper.
		commonButtonsLayout.getWrapperLayout().addComponent(footerLayout, 0);
		
		getLayout().addComponents(mainContentGrid, commonButtonsLayout);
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
		// Unlike warnings and errors, which go through the window manager, success uses a tray
		// notification.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setNotificationTemplateDatasource(NotificationTemplate notificationTemplate) {
		// Rebinding makes changes made to the bean outside the form visible in the fields.
		notificationTemplateForm.setItemDataSource(notificationTemplate);
	}
	
	@Override
	public void setNameFieldInputRequired() {
		// The bound name field is passed to the FieldCreator, which marks it required.
		notificationTemplateFieldCreator.setInputRequiredForField(notificationTemplateForm.getField("name"));
	}
	
	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		// fieldId must be a property whose field was built in initLayout.
		notificationTemplateForm.getField(fieldId).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		notificationTemplateForm.getField(fieldId).setVisible(visible);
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
	public void setAddTitleTagButtonVisible(boolean visible) {
		addTitleTagButton.setVisible(visible);
	}

	@Override
	public void setAddContentTagButtonVisible(boolean visible) {
		addContentTagButton.setVisible(visible);
	}

	@Override
	public void showQueryManagerView(boolean showConfirmSelectionOption, QueryDB queryFilterData) {
		// Hands the query manager the presenter bus, the bus on which the presenter listens for
		// the query selection.
		getProxy().getViewShower().showQueryManagerView(getPresenterEventBus(), showConfirmSelectionOption, queryFilterData);
	}

}
