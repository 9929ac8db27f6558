/*
 * Vaadin window for the payment response search. init first builds a BeanFieldGroup over the
 * filter object and a FieldCreator for it. It then lays out a bordered row of six filter fields
 * and the shared search buttons. The result table is created when the presenter asks for it, with
 * its own local EventBus, and is added below the filter and buttons. Clearing, enabling and hiding
 * fields all go through the form's field lookup by property id.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class PaymentResponseSearchViewImpl extends BaseViewWindowImpl implements PaymentResponseSearchView {
	
	/**
	 * Created in init, so clearAllFormFields and the setField methods must not be called before
	 * init.
	 */
	private BeanFieldGroup<VPaymentResponse> paymentResponseFilterForm;
	/**
	 * Builds each field component from a property id, using the data source map for list fields
	 * such as "internalStatus".
	 */
	private FieldCreator<VPaymentResponse> paymentResponseFilterFieldCreator;
	
	private PaymentResponseTableViewImpl paymentResponseTableViewImpl;

	public PaymentResponseSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(VPaymentResponse paymentResponseFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(paymentResponseFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VPaymentResponse paymentResponseFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form must exist before the FieldCreator, which takes it as a constructor argument.
		paymentResponseFilterForm = getProxy().getWebUtilityManager().createFormForBean(VPaymentResponse.class, paymentResponseFilterData);
		paymentResponseFilterFieldCreator = new FieldCreator<VPaymentResponse>(VPaymentResponse.class, paymentResponseFilterForm,
				dataSourceMap, getPresenterEventBus(), paymentResponseFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// The bordered filter box is added to the window first, so it sits above the buttons and
		// the table added later.
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);
		
		// These property ids must match VPaymentResponse properties and the ids cleared in
		// clearAllFormFields; a new filter field has to be added in both places.
		Component responseDateFromField = paymentResponseFilterFieldCreator.createComponentByPropertyID("responseDateFrom");
		Component responseDateToField = paymentResponseFilterFieldCreator.createComponentByPropertyID("responseDateTo");
		Component transactionIdField = paymentResponseFilterFieldCreator.createComponentByPropertyID("transactionId");
		Component referenceCodeField = paymentResponseFilterFieldCreator.createComponentByPropertyID("referenceCode");
		Component approvedAmountField = paymentResponseFilterFieldCreator.createComponentByPropertyID("approvedAmount");
		Component internalStatusField = paymentResponseFilterFieldCreator.createComponentByPropertyID("internalStatus");
		
		HorizontalLayout firstRowFilterLayout = new HorizontalLayout();
		firstRowFilterLayout.setSpacing(true);
		// All six fields share one horizontal row, in this order.
		firstRowFilterLayout.addComponents(responseDateFromField, responseDateToField, transactionIdField, referenceCodeField,
				approvedAmountField, internalStatusField);
		filterLayout.addComponent(firstRowFilterLayout);
		
		// Search and clear clicks from these buttons go out on the presenter event bus passed
		// here.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public PaymentResponseTablePresenter addPaymentResponseTable(ProxyData proxyData, VPaymentResponse paymentResponseFilterData) {
		// A new EventBus on each call keeps the table's internal events apart from this window's
		// bus. Calling this again adds a second table and replaces the stored table view.
		EventBus localEventBus = new EventBus();
		paymentResponseTableViewImpl = new PaymentResponseTableViewImpl(localEventBus, getProxy());
		// This window's presenter bus becomes the table presenter's global bus, and the new local
		// bus becomes its presenter bus.
		PaymentResponseTablePresenter tablePresenter = new PaymentResponseTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				paymentResponseTableViewImpl, paymentResponseFilterData);
		// Added after the filter box and buttons, so the table appears below them when this is
		// called after init.
		getLayout().addComponent(paymentResponseTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		// Setting each field to null empties the filter; the table keeps its current rows until
		// the next search.
		paymentResponseFilterForm.getField("responseDateFrom").setValue(null);
		paymentResponseFilterForm.getField("responseDateTo").setValue(null);
		paymentResponseFilterForm.getField("transactionId").setValue(null);
		paymentResponseFilterForm.getField("referenceCode").setValue(null);
		paymentResponseFilterForm.getField("approvedAmount").setValue(null);
		paymentResponseFilterForm.getField("internalStatus").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {
		//-> view hook method -- currently not needed
	}
	
	@Override
	public void setFieldEnabledById(String propertyId, boolean enabled) {
		// The property id must be bound in the form; otherwise getField gives null and this call
		// throws.
		paymentResponseFilterForm.getField(propertyId).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String propertyId, boolean visible) {
		paymentResponseFilterForm.getField(propertyId).setVisible(visible);
	}
	
	public PaymentResponseTableViewImpl getPaymentResponseTableView() {
		return paymentResponseTableViewImpl;
	}
}
