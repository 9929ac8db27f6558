/*
 * Builds the invoice window for one PaymentData record. init binds the record to a field group and
 * lays out a three row grid of payer, vessel, date, maturity date, amount and comment, then a
 * table of the invoice rows and the common buttons. The rows table is backed by a bean container
 * that updateInvoiceDataDetailsTable empties and refills, and refreshAmountField rewrites the
 * bound amount from the bean. The payment, store and print windows open through the view shower
 * and are given this window's presenter bus.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Table;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Invoice window: the record's header (payer, vessel, date, maturity, amount) over the rows to be
 * invoiced, with confirm and cancel.
 */
public class InvoiceServiceViewImpl extends BaseViewWindowImpl implements InvoiceServiceView {

	/**
	 * Set in init; refreshAmountField reaches the bean and its amount property through it.
	 */
	private BeanFieldGroup<PaymentData> invoiceForm;
	private FieldCreator<PaymentData> invoiceFieldCreator;
	/**
	 * Holds the rows shown in the table; replaced wholesale on each update.
	 */
	private BeanItemContainer<PaymentData> invoiceDataDetailsContainer;
	/**
	 * Kept as a field so setMaturityDateFieldVisible can toggle it after layout; the invoice
	 * presenter shows it only for invoices by post.
	 */
	private Component maturityDateField;

	public InvoiceServiceViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 600);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(PaymentData paymentData, Map<String, ListDataSource<?>> dataSourceMap) {
		invoiceForm = getProxy().getWebUtilityManager().createFormForBean(PaymentData.class, paymentData);
		invoiceFieldCreator = new FieldCreator<>(PaymentData.class, invoiceForm, dataSourceMap, getPresenterEventBus(), paymentData,
				getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		// Two columns by three rows, one pair of fields per row.
		GridLayout grid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 3, getProxy().getStyleGenerator());
		Component ownerField = invoiceFieldCreator.createComponentByPropertyID("owner");
		// Payer, vessel and amount are filled in by the presenter, so they are shown but not
		// edited.
		ownerField.setEnabled(false);
		Component boatField = invoiceFieldCreator.createComponentByPropertyID("boat");
		boatField.setEnabled(false);
		Component dateField = invoiceFieldCreator.createComponentByPropertyID("date");
		maturityDateField = invoiceFieldCreator.createComponentByPropertyID("maturityDate");
		Component amountField = invoiceFieldCreator.createComponentByPropertyID("wholeAmount");
		amountField.setEnabled(false);
		Component commentField = invoiceFieldCreator.createComponentByPropertyID("comment");

		grid.addComponent(ownerField, 0, 0);
		grid.addComponent(boatField, 1, 0);
		grid.addComponent(dateField, 0, 1);
		grid.addComponent(maturityDateField, 1, 1);
		grid.addComponent(amountField, 0, 2);
		grid.addComponent(commentField, 1, 2);

		invoiceDataDetailsContainer = new BeanItemContainer<>(PaymentData.class);
		Table invoiceDataDetailsTable = new Table(getProxy().getTranslation("SERVICES_NP"), invoiceDataDetailsContainer);
		// Only these three bean properties are shown, in this order; the headers below follow the
		// same order.
		invoiceDataDetailsTable.setVisibleColumns("description", "quantity", "wholeAmount");
		invoiceDataDetailsTable.setColumnHeaders(getProxy().getTranslation("DESCRIPTION_NS"), getProxy().getTranslation("QUANTITY_NS"),
				getProxy().getTranslation("AMOUNT_NP"));
		invoiceDataDetailsTable.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		// At most eight rows are visible at once; more rows scroll.
		invoiceDataDetailsTable.setPageLength(8);

		getLayout().addComponents(grid, invoiceDataDetailsTable, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void updateInvoiceDataDetailsTable(List<PaymentData> invoiceDataDetails) {
		// Items are removed first so a repeated call does not add rows twice; a null list leaves
		// the table empty.
		invoiceDataDetailsContainer.removeAllItems();
		if (invoiceDataDetails != null) {
			invoiceDataDetailsContainer.addAll(invoiceDataDetails);
		}
	}

	@Override
	public void setMaturityDateFieldVisible(boolean visible) {
		maturityDateField.setVisible(visible);
	}

	/**
	 * The amount is computed by the presenter after the form was bound, so its field is read
	 * again from the bean.
	 */
	@Override
	public void refreshAmountField() {
		invoiceForm.getItemDataSource().getItemProperty("wholeAmount").setValue(invoiceForm.getItemDataSource().getBean().getWholeAmount());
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
	public PaymentFormPresenter showPaymentFormView(PaymentData paymentData) {
		// Returns the payment form's presenter so the caller can keep it.
		return getProxy().getViewShower().showPaymentFormView(getPresenterEventBus(), paymentData);
	}

	@Override
	public void showStoreMainView(PaymentData storeData) {
		getProxy().getViewShower().showStoreMainView(getPresenterEventBus(), storeData);
	}

	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShower().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}
}
