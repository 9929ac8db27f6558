/*
 * Vaadin window for the location merchant form. It binds an NnlocationMerchant to a
 * BeanFieldGroup, builds its four fields with FieldCreator in a one-column grid, and adds the
 * common confirm and cancel buttons below them. Clicks, delayed events and dialog answers reach
 * the presenter over the presenter event bus. The field lookups by property id read form, which is
 * created only in init, so init must run before them.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Notification;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class LocationMerchantFormViewImpl extends BaseViewWindowImpl implements LocationMerchantFormView{

	private BeanFieldGroup<NnlocationMerchant> form;
	private FieldCreator<NnlocationMerchant> fieldCreator;
	
	public LocationMerchantFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 250);
	}
	
	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}
	
	@Override
	public void init(NnlocationMerchant locationMerchant, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(locationMerchant, dataSourceMap);
		initLayout();
	}
	
	/**
	 * The form is created first because the FieldCreator is built around it and creates its fields
	 * from the same bound bean.
	 */
	private void initFormsAndFieldCreators(NnlocationMerchant locationMerchant, Map<String, ListDataSource<?>> dataSourceMap) {
		form = getProxy().getWebUtilityManager().createFormForBean(NnlocationMerchant.class, locationMerchant);
		fieldCreator = new FieldCreator<>(NnlocationMerchant.class, form, dataSourceMap, getPresenterEventBus(),
				locationMerchant, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// One column and four rows, filled top to bottom at rows 0 to 3 by the row counter, one
		// row per field.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(1, 4, getProxy().getStyleGenerator());
		contentGrid.setSizeFull();
		
		Component merchantUuidField = fieldCreator.createComponentByPropertyID("merchantUuid");
		Component apiKeyField = fieldCreator.createComponentByPropertyID("apiKey");
		Component apiPassphraseField = fieldCreator.createComponentByPropertyID("apiPassphrase");
		Component actField = fieldCreator.createComponentByPropertyID("active");
		
		int row = 0;
		contentGrid.addComponent(merchantUuidField, 0, row);
		merchantUuidField.setSizeFull();
		row++;
		contentGrid.addComponent(apiKeyField, 0, row);
		apiKeyField.setSizeFull();
		row++;
		contentGrid.addComponent(apiPassphraseField, 0, row);
		apiPassphraseField.setSizeFull();
		row++;
		contentGrid.addComponent(actField, 0, row);
		actField.setSizeFull();
		
		// The buttons are given the presenter bus, the bus on which the presenter listens for
		// ButtonConfirmClickedEvent and ButtonCancelClickedEvent.
		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}
	
	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}
	
	@Override
	public void showNotification(String message) {
		// A tray notification appears without blocking the window, so it can still show after
		// closeView runs.
		Notification.show(message, Notification.Type.TRAY_NOTIFICATION);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setFieldInputRequiredById(String propertyId) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(form.getField(propertyId));
	}

	@Override
	public void sendEventWithDelay(Object event, int delay) {
		// The event is posted on the presenter bus after the delay, so it loops back to the
		// presenter's own handler.
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), event, delay);		
	}

	@Override
	public void focusByPropertyId(String propertyId) {
		form.getField(propertyId).focus();
	}
	
	@Override
	public void setFieldEnabledById(String propertyId, boolean enabled) {
		form.getField(propertyId).setEnabled(enabled);
	}
	
	@Override
	public void showInfo(String message) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), message);
	}

	@Override
	public void showCancelIgnoreDialog(String senderID, String message) {
		// senderID is passed to the dialog so the resulting DialogButtonClickedEvent carries the
		// key the presenter looks up in userDecisions.
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), DialogType.CANCEL_IGNORE, Severity.WARNING, message, true, senderID);
	}
	
}
