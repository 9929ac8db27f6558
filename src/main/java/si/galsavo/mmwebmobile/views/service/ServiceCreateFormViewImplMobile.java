/*
 * Mobile popover for creating a service. init binds the given MStoritve bean to a form and shows
 * only one property field plus a confirm button, which posts to the presenter event bus. The
 * presenter then drives the view through the remaining methods, which pass messages, delayed
 * events and follow-up views to the mobile window manager and view shower from the proxy.
 * mStoritveForm exists only after init, so the methods that read it must not run earlier. The
 * table and search methods build nothing and return null or do nothing.
 */
package si.galsavo.mmwebmobile.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.service.ServiceCreateFormView;
import si.galsavo.mmweb.views.service.ServiceFormPresenter;
import si.galsavo.mmweb.views.service.ServiceTemplateSearchPresenter;
import si.galsavo.mmweb.views.service.ServiceTemplateTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewPopoverImplMobile;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

/**
 * Create-service popover on mobile. Its form shows only the idServiceGroupTemplate select and a
 * confirm button. The table and search hooks do nothing here.
 */
public class ServiceCreateFormViewImplMobile extends BaseViewPopoverImplMobile implements ServiceCreateFormView{

	/**
	 * Null until init; built by the web utility manager for the bean passed to init, so its fields
	 * edit that same instance.
	 */
	private BeanFieldGroup<MStoritve> mStoritveForm;
	/**
	 * Gets the same form, data source map, event bus and bean, so the components it creates belong
	 * to mStoritveForm.
	 */
	private FieldCreatorMobile<MStoritve> mStoritveFieldCreator;
	
	public ServiceCreateFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy, true, 400);
	}

	@Override
	public void setViewCaption(String caption) {
		// The caption goes on the navigation view from the popover base, not on the popover
		// itself.
		getNavigationView().setCaption(caption);
	}

	@Override
	public void init(MStoritve mStoritve, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters: initLayout uses mStoritveFieldCreator, which is built in the previous
		// call.
		initFormsAndFieldCreators(mStoritve, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(MStoritve mStoritve, Map<String, ListDataSource<?>> dataSourceMap) {
		mStoritveForm = getProxy().getWebUtilityManager().createFormForBean(MStoritve.class, mStoritve);
		mStoritveFieldCreator = new FieldCreatorMobile<>(MStoritve.class, mStoritveForm, dataSourceMap, 
				getPresenterEventBus(), mStoritve, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// This is the only property placed in the layout; other MStoritve properties get no
		// visible field here.
		Component idServiceGroupTemplateField = mStoritveFieldCreator.createComponentByPropertyID("idServiceGroupTemplate");
		contentGroup.addComponent(idServiceGroupTemplateField);
		// Clicking posts ButtonConfirmClickedEvent(null) on the presenter bus. The presenter reads
		// the selection from mStoritveForm.
		NormalButton confirmButton = new NormalButton(getPresenterEventBus(), 
				getProxy().getTranslation("CONFIRM_V"), new ButtonConfirmClickedEvent(null));
		confirmButton.setWidth(100, Sizeable.Unit.PERCENTAGE);
		contentGroup.addComponent(confirmButton);
		// Both components sit in one full-width group, so the field and the button stack at the
		// same width.
		getLayout().addComponents(contentGroup);
	}
	
	@Override
	public void closeView() {
		// Uses the inherited popover close; no extra cleanup is done here.
		close();
	}
	
	@Override
	public void showWarning(String message) {
		// Warning, error and question dialogs get the presenter bus; the plain notification in
		// showNotification does not.
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManagerMobile().showNotification(message);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		// senderId is handed on unchanged alongside the question text.
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), senderId, question);
	}
	
	@Override
	public ServiceTemplateTablePresenter addServiceTemplateTable(ProxyData proxyData,
			VServiceTemplate serviceTemplateFilterData) {
		// No table exists on mobile, so the presenter gets null and must not use the result.
		return null;
	}

	@Override
	public void setServiceTemplateTableVisible(boolean visible) {}

	/**
	 * Valid only after init. The cast assumes the field creator built a BasicNativeSelect for
	 * idServiceGroupTemplate, or a ClassCastException is thrown.
	 */
	@Override
	public void setIdServiceGroupTemplateFieldValue(Long idServiceGroupTemplate) {
		((BasicNativeSelect)mStoritveForm.getField("idServiceGroupTemplate")).selectValueById(idServiceGroupTemplate);
	}

	@Override
	public void focusByPropertyId(String propertyId) {
		// BeanFieldGroup.getField returns null for a property with no bound field, so any other
		// property id throws NullPointerException here.
		mStoritveForm.getField(propertyId).focus();
	}

	@Override
	public void focusTable(Object idStoritveSifrant, String valueIndex) {}

	@Override
	public void sendEventWithDelay(Object event, int delay) {
		// The event and delay are passed on as given, and the presenter bus is the one the event
		// is sent to.
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), event, delay);	
	}

	@Override
	public ServiceTemplateSearchPresenter showServiceTemplateSearchView(
			VServiceTemplate serviceTemplateFilterData) {
		// Search is not offered on mobile; the result is null, like the table hook.
		return null;
	}

	@Override
	public void showServiceCheckFormView(List<MStoritve> mStoritve) {
		// The check view opens through the mobile view shower with the list as given.
		getProxy().getViewShowerMobile().showServiceCheckFormView(getPresenterEventBus(), mStoritve);
	}

	@Override
	public ServiceFormPresenter showServiceFormView(MStoritve mStoritve) {
		// Returns the presenter of the newly shown form view, created by the mobile view shower.
		return getProxy().getViewShowerMobile().showServiceFormView(getPresenterEventBus(), mStoritve);
	}
}
