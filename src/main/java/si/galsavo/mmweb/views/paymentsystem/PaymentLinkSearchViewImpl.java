/*
 * Vaadin window for searching payment links: it builds a bordered filter form bound to a
 * VPaymentLink filter bean, a search button bar and a table below them. init must be called first,
 * because clearAllFormFields and the field toggles use the form it creates. addPaymentLinkTable
 * creates the table view and its presenter on a fresh local event bus and appends the table to the
 * layout, so calling it after init keeps the table below the filters.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class PaymentLinkSearchViewImpl extends BaseViewWindowImpl implements PaymentLinkSearchView {
	
	/**
	 * Filter form created in init; the clear and toggle methods look up its fields by property id.
	 */
	private BeanFieldGroup<VPaymentLink> paymentLinkFilterForm;
	private FieldCreator<VPaymentLink> paymentLinkFilterFieldCreator;
	private PaymentLinkTableViewImpl paymentLinkTableViewImpl;
	
	public PaymentLinkSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VPaymentLink paymentLinkFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(paymentLinkFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VPaymentLink paymentLinkFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		paymentLinkFilterForm = getProxy().getWebUtilityManager().createFormForBean(
				VPaymentLink.class, paymentLinkFilterData);

		paymentLinkFilterFieldCreator = new FieldCreator<>(VPaymentLink.class, 
				paymentLinkFilterForm, dataSourceMap, getPresenterEventBus(), paymentLinkFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);

		// Each component is built from a VPaymentLink property id; the ten filters are split into
		// a row of six and a row of four.
		Component nnlocationIdField = paymentLinkFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component dateCreatedFromField = paymentLinkFilterFieldCreator.createComponentByPropertyID("dateCreatedFrom");
		Component dateCreatedToField = paymentLinkFilterFieldCreator.createComponentByPropertyID("dateCreatedTo");
		Component requestTypeField = paymentLinkFilterFieldCreator.createComponentByPropertyID("requestType");
		Component ownerField = paymentLinkFilterFieldCreator.createComponentByPropertyID("owner");
		Component productField = paymentLinkFilterFieldCreator.createComponentByPropertyID("product");
		Component amountField = paymentLinkFilterFieldCreator.createComponentByPropertyID("amount");
		Component statusField = paymentLinkFilterFieldCreator.createComponentByPropertyID("status");
		Component transactionIdField = paymentLinkFilterFieldCreator.createComponentByPropertyID("transactionId");
		Component applicationIdField = paymentLinkFilterFieldCreator.createComponentByPropertyID("applicationId");
		
		
		HorizontalLayout firstRowFilterLayout = new HorizontalLayout();
		firstRowFilterLayout.setSpacing(true);
		firstRowFilterLayout.addComponents(nnlocationIdField, dateCreatedFromField, dateCreatedToField, requestTypeField, ownerField, productField);
		filterLayout.addComponent(firstRowFilterLayout);
		HorizontalLayout secondRowFilterLayout = new HorizontalLayout();
		secondRowFilterLayout.setSpacing(true);
		secondRowFilterLayout.addComponents(amountField, statusField, transactionIdField, applicationIdField);
		filterLayout.addComponent(secondRowFilterLayout);
		
		// The button bar gets the presenter bus, the same bus the filter field creator was given.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public PaymentLinkTablePresenter addPaymentLinkTable(ProxyData proxyData,
			VPaymentLink paymentLinkFilterData) {
		// The new bus carries the table view's events, separate from the window's presenter bus;
		// the table presenter is given both buses.
		EventBus localEventBus = new EventBus();
		paymentLinkTableViewImpl = new PaymentLinkTableViewImpl(localEventBus, getProxy());
		PaymentLinkTablePresenter tablePresenter = new PaymentLinkTablePresenter(getPresenterEventBus(), localEventBus, 
				proxyData, paymentLinkTableViewImpl, paymentLinkFilterData);
		getLayout().addComponent(paymentLinkTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// nnlocationId is not reset here, so the location filter keeps its value after clearing.
		paymentLinkFilterForm.getField("dateCreatedFrom").setValue(null);
		paymentLinkFilterForm.getField("dateCreatedTo").setValue(null);
		paymentLinkFilterForm.getField("owner").setValue(null);
		paymentLinkFilterForm.getField("product").setValue(null);
		paymentLinkFilterForm.getField("amount").setValue(null);
		paymentLinkFilterForm.getField("requestType").setValue(null);
		paymentLinkFilterForm.getField("status").setValue(null);
		paymentLinkFilterForm.getField("transactionId").setValue(null);
		paymentLinkFilterForm.getField("applicationId").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// The id must be a property bound in the filter form.
		paymentLinkFilterForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		paymentLinkFilterForm.getField(id).setVisible(visible);
	}
	
	/**
	 * Returns null until addPaymentLinkTable has run.
	 */
	public PaymentLinkTableViewImpl getPaymentLinkTableView() {
		return paymentLinkTableViewImpl;
	}
}
