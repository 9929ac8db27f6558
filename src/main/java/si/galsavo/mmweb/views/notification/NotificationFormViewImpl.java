/*
 * Vaadin window for the notification form. init binds the notification into a BeanFieldGroup and
 * builds its fields through a FieldCreator, which is given the presenter bus and the per-property
 * list sources. The fields are laid out in a bordered grid above the common confirm and cancel
 * buttons. Buttons here post their events to the presenter bus, and the presenter answers by
 * calling the by-id setters, which look fields up in the bound group. init must run before any
 * setter, because the group, the button layout and the recipients button are created there.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TextArea;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.utils.data.NotificationTemplateData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class NotificationFormViewImpl extends BaseViewWindowImpl implements NotificationFormView{
	
	private BeanFieldGroup<Notification> notificationForm;
	private FieldCreator<Notification> notificationFieldCreator;
	private CommonButtonsLayout commonButtonsLayout;
	private TableButton showRecipientsButton;
	
	public NotificationFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(Notification notification, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(notification, dataSourceMap);
		initLayout();
	}

	/**
	 * The form is created first because the field creator binds its components through it.
	 */
	private void initFormsAndFieldCreators(Notification notification, Map<String, ListDataSource<?>> dataSourceMap) {
		notificationForm = getProxy().getWebUtilityManager().createFormForBean(Notification.class, notification);
		notificationFieldCreator = new FieldCreator<>(Notification.class, notificationForm, dataSourceMap, getPresenterEventBus(), notification, getProxy().getFieldCreatorProxyData());
	}

	/**
	 * A grid of 2 columns by 4 rows: template and topic, then receiver and the recipients button,
	 * then title and content, each spanning both columns.
	 */
	private void initLayout() {
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 4, getProxy().getStyleGenerator());
		
		Component idNotificationTemplateField = notificationFieldCreator.createComponentByPropertyID("idNotificationTemplate");
		Component topicCodeField = notificationFieldCreator.createComponentByPropertyID("topicCode");
		Component receiverField = notificationFieldCreator.createComponentByPropertyID("receiver");
		Component titleField = notificationFieldCreator.createComponentByPropertyID("title");
		titleField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component contentField = notificationFieldCreator.createComponentByPropertyID("content");
		contentField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		contentField.setHeight(60, Sizeable.Unit.POINTS);
		
		// Clicking posts ShowOwnerSelectionViewEvent on the presenter bus, which the form
		// presenter handles to open owner selection.
		showRecipientsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_RECIPIENTS"), new OwnerEvents.ShowOwnerSelectionViewEvent());
		showRecipientsButton.setWidth(130, Sizeable.Unit.POINTS);
		
		int row = 0;
		contentGrid.addComponent(idNotificationTemplateField, 0, row);
		contentGrid.addComponent(topicCodeField, 1, row);
		row++;
		
		contentGrid.addComponent(receiverField, 0, row);
		contentGrid.addComponent(showRecipientsButton, 1, row);
		row++;

		// Columns 0 to 1 of one row, so the field spans the full width set above.
		contentGrid.addComponent(titleField, 0, row, 1, row);
		row++;

		contentGrid.addComponent(contentField, 0, row, 1, row);
		// Drops the button to the bottom of its cell so it lines up with the receiver input rather
		// than its caption.
		contentGrid.setComponentAlignment(showRecipientsButton, Alignment.BOTTOM_LEFT);
		
		// Holds the confirm button that setConfirmButtonVisible looks up by type.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(contentGrid, commonButtonsLayout);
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
	public void closeView() {
		close();
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// Expects a bound field for the id.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(notificationForm.getField(id));
	}
	
	@Override
	public void setShowRecipientsButtonEnabled(boolean enabled) {
		showRecipientsButton.setEnabled(enabled);
	}

	/**
	 * An id with no bound field is ignored, so a misspelled id changes nothing.
	 */
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		Field<?> field = notificationForm.getField(id);
		if(Objects.nonNull(field)) {
			field.setEnabled(enabled);
		}
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		Field<?> field = notificationForm.getField(id);
		if(Objects.nonNull(field)) {
			notificationForm.getField(id).setVisible(visible);
		}
	}

	@Override
	public void setConfirmButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(visible);
	}
	
	/**
	 * The content field is cast to TextArea, so if it is bound as any other field type the call
	 * throws ClassCastException.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void setContentFieldValue(String value) {
		((TextArea)notificationForm.getField("content")).setValue(value);
	}

	@Override
	public void showNotificationTemplateTesterProxyView(NotificationTemplateData notificationTemplateData) {
		// The tester is opened on this presenter bus and given the template id and owner
		// parameters.
		getProxy().getViewShower().showNotificationTemplateTesterProxyView(getPresenterEventBus(), notificationTemplateData);
	}

	@Override
	public void showOwnerSelectionView(VKupci kupciFilterData, List<VKupci> ownerList) {
		// The selection view also gets this presenter bus, along with the filter and the preset
		// owner list.
		getProxy().getViewShower().showOwnerSelectionView(getPresenterEventBus(), kupciFilterData, ownerList);
	}

}
