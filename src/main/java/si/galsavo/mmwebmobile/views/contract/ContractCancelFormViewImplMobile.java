/*
 * Mobile form for cancelling a contract. `init` binds a ContractCancelData bean to a field group.
 * It builds the cancellation date, comment and create-credit fields in a full-width group and puts
 * common buttons on the right. The presenter drives the view through its interface: warnings,
 * errors and questions go through the proxy's mobile window manager with the presenter event bus,
 * and `closeView` navigates back. `init` must run before `setFieldInputRequiredById` or
 * `setCreateCreditFieldVisible`, since both read the form that `init` creates.
 */
package si.galsavo.mmwebmobile.views.contract;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.ContractCancelData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.contract.ContractCancelFormView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webmobilecommon.uiutils.common.CommonButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class ContractCancelFormViewImplMobile extends BaseViewNavigationImplMobile implements ContractCancelFormView {

	private BeanFieldGroup<ContractCancelData> contractCancelDataForm;
	private FieldCreatorMobile<ContractCancelData> contractCancelDataFieldCreator;

	public ContractCancelFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(ContractCancelData contractCancelData, Map<String,ListDataSource<?>> dataSourceMap) {
		// The form and field creator are built first because `initLayout` asks the creator for
		// components bound to that form.
		initFormsAndFieldCreators(contractCancelData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(ContractCancelData contractCancelData, Map<String,ListDataSource<?>> dataSourceMap) {
		contractCancelDataForm = getProxy().getWebUtilityManager().createFormForBean(ContractCancelData.class, contractCancelData);
		// The creator receives the form, the data source map and the event bus, so the fields it
		// creates are bound to `contractCancelDataForm`.
		contractCancelDataFieldCreator = new FieldCreatorMobile<>(ContractCancelData.class, contractCancelDataForm, dataSourceMap, getPresenterEventBus(), 
				contractCancelData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		final VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);

		getLayout().addComponent(contentGroup);
		
		// These property ids are the ones later passed to `contractCancelDataForm.getField`, for
		// example "createCredit" in `setCreateCreditFieldVisible`.
		Component cancellationDateField = contractCancelDataFieldCreator.createComponentByPropertyID("cancellationDate");
		Component cancellationCommentField = contractCancelDataFieldCreator.createComponentByPropertyID("cancellationComment");
		Component createCreditField = contractCancelDataFieldCreator.createComponentByPropertyID("createCredit");
		
		contentGroup.addComponents(cancellationDateField, cancellationCommentField, createCreditField);

		// The buttons share the presenter event bus and use the proxy's locale.
		CommonButtonsLayoutMobile commonButtonsLayout = new CommonButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());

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
		// Unlike the other message methods, notifications are shown without the presenter event
		// bus.
		getProxy().getWindowManagerMobile().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// The id is looked up in the form created by `init`, so `init` must have run first.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(contractCancelDataForm.getField(id));
	}

	@Override
	public void setCreateCreditFieldVisible(boolean visible) {
		contractCancelDataForm.getField("createCredit").setVisible(visible);
	}
}
