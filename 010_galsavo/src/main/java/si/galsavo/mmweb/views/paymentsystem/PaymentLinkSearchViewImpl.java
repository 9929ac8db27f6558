/*
 * Builds the payment link search window: a bordered filter box with eight fields in two rows, a
 * row of search buttons, and a lazily loaded result table below them. The presenter calls it in a
 * fixed order. init first binds the form to the filter bean and lays out the fields, then
 * addPaymentLinkTable appends the table. The field lookups in clearAllFormFields,
 * setFieldEnabledById and setFieldVisibleById only find fields after init. The search buttons are
 * given the presenter event bus, which is where the presenter listens for search and clear clicks.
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
	 * Form bound to the filter bean passed to init; it stays null until init runs.
	 */
	private BeanFieldGroup<VPaymentLink> paymentLinkFilterForm;
	/**
	 * Builds one component per bean property and uses the data source map for the properties that
	 * offer a list of choices.
	 */
	private FieldCreator<VPaymentLink> paymentLinkFilterFieldCreator;
	/**
	 * Set by addPaymentLinkTable and null until then.
	 */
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
		// The order matters: the layout asks the field creator for components, so the creator must
		// exist first.
		initFormsAndFieldCreators(paymentLinkFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VPaymentLink paymentLinkFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		this.paymentLinkFilterForm = getProxy().getWebUtilityManager().createFormForBean(VPaymentLink.class, paymentLinkFilterData);
		this.paymentLinkFilterFieldCreator = new FieldCreator<>(VPaymentLink.class, paymentLinkFilterForm, dataSourceMap, getPresenterEventBus(),
				paymentLinkFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		// The filter box is added first, so it sits above the buttons and above the table that
		// addPaymentLinkTable appends later.
		getLayout().addComponent(filterLayout);
		
		// Property ids must match VPaymentLink properties, and the keys of the presenter's data
		// source map where a choice list is wanted.
		Component nnlocationIdField = paymentLinkFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component requestTypeField = paymentLinkFilterFieldCreator.createComponentByPropertyID("requestType");
		Component ownerField = paymentLinkFilterFieldCreator.createComponentByPropertyID("owner");
		Component productField = paymentLinkFilterFieldCreator.createComponentByPropertyID("product");
		Component amountField = paymentLinkFilterFieldCreator.createComponentByPropertyID("amount");
		Component statusField = paymentLinkFilterFieldCreator.createComponentByPropertyID("status");
		Component transactionIdField = paymentLinkFilterFieldCreator.createComponentByPropertyID("transactionId");
		Component applicationIdField = paymentLinkFilterFieldCreator.createComponentByPropertyID("applicationId");
		
		HorizontalLayout firstRowFilterLayout = new HorizontalLayout();
		firstRowFilterLayout.setSpacing(true);
		// Five fields go on the first row and three on the second; spacing only adds gaps between
		// them.
		firstRowFilterLayout.addComponents(nnlocationIdField, requestTypeField, ownerField, productField, amountField);
		filterLayout.addComponent(firstRowFilterLayout);
		
		HorizontalLayout secondRowFilterLayout = new HorizontalLayout();
		secondRowFilterLayout.setSpacing(true);
		secondRowFilterLayout.addComponents(statusField, transactionIdField, applicationIdField);
		filterLayout.addComponent(secondRowFilterLayout);

		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}
	
	@Override
	public PaymentLinkTablePresenter addPaymentLinkTable(ProxyData proxyData, VPaymentLink paymentLinkFilterData) {
		// A new bus for each table carries events between the table view and its own presenter,
		// while the search view's bus is passed in the global position.
		EventBus localEventBus = new EventBus();
		paymentLinkTableViewImpl = new PaymentLinkTableViewImpl(localEventBus, getProxy());
		PaymentLinkTablePresenter tablePresenter = new PaymentLinkTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				paymentLinkTableViewImpl, paymentLinkFilterData);
		// Added after the filter box and the buttons, so the table is the last component in the
		// window.
		getLayout().addComponent(paymentLinkTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only these seven properties are reset; nnlocationId keeps its value, so a default or
		// chosen location survives a clear.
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
		//No action needed
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// If the id is unknown, or the call comes before init, getField has no field to return and
		// the call fails.
		paymentLinkFilterForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		paymentLinkFilterForm.getField(id).setVisible(visible);
	}

	public PaymentLinkTableViewImpl getPaymentLinkTableView() {
		return paymentLinkTableViewImpl;
	}

}
