/*
 * Builds the window piece by piece as the presenter asks. init binds the order to a field group
 * and adds an empty horizontal row. The add methods put the warehouse, date and comment fields
 * into that row, or append the editable lines table and the button bar below it, so the order of
 * the add calls is the order on screen. init must come first, because every add method and both
 * date setters use the form, field creator or row it creates. The table update also needs
 * addToBeReceivedPurchaseDetailsTable to have run.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.VPurchaseDetail;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.common.CustomTableFieldFactory;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * The receipt's warehouse, date and comment over the order's lines; the lines to receive are ticked
 * and their received quantity can be changed in the table.
 */
public class CreateReceiptFromPurchaseOrderViewImpl extends BaseViewWindowImpl implements CreateReceiptFromPurchaseOrderView {

	/**
	 * Null until init, which fills it with the purchase order passed to init.
	 */
	private BeanFieldGroup<PurchaseOrder> purchaseOrderForm;
	private FieldCreator<PurchaseOrder> purchaseOrderFieldCreator;
	/**
	 * Header fields sit side by side in this row, which init adds before anything else, so the row
	 * stays above the table and the buttons.
	 */
	private HorizontalLayout fieldsLayout;
	/**
	 * Null until addToBeReceivedPurchaseDetailsTable runs, and
	 * updateToBeReceivedPurchaseDetailsTable dereferences it.
	 */
	private CustomTable<VPurchaseDetail> purchaseDetailsTable;

	public CreateReceiptFromPurchaseOrderViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 800);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(PurchaseOrder purchaseOrder, Map<String, ListDataSource<?>> dataSourceMap) {
		purchaseOrderForm = getProxy().getWebUtilityManager().createFormForBean(PurchaseOrder.class, purchaseOrder);
		purchaseOrderFieldCreator = new FieldCreator<>(PurchaseOrder.class, purchaseOrderForm, dataSourceMap, getPresenterEventBus(),
				purchaseOrder, getProxy().getFieldCreatorProxyData());
		fieldsLayout = new HorizontalLayout();
		fieldsLayout.setSpacing(true);
		getLayout().addComponent(fieldsLayout);
	}

	@Override
	public void addIdLokacijaField() {
		fieldsLayout.addComponent(purchaseOrderFieldCreator.createComponentByPropertyID(PurchaseOrder.ID_LOKACIJA));
	}

	@Override
	public void addDateField() {
		fieldsLayout.addComponent(purchaseOrderFieldCreator.createComponentByPropertyID(PurchaseOrder.ORDER_DATE));
	}

	@Override
	public void addCommentField() {
		fieldsLayout.addComponent(purchaseOrderFieldCreator.createComponentByPropertyID(PurchaseOrder.ORDER_COMMENT));
	}

	@Override
	public void addToBeReceivedPurchaseDetailsTable(int pageLength) {
		// The table is built for VPurchaseDetail rows with purchaseDetailId and the create-receipt
		// property set, and posts its events on the presenter bus.
		purchaseDetailsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), VPurchaseDetail.class,
				"purchaseDetailId", VPurchaseDetail.CREATE_RECEIPT_PROPERTY_SET_ID);
		purchaseDetailsTable.setWidth(100F, Sizeable.Unit.PERCENTAGE);
		purchaseDetailsTable.setPageLength(pageLength);
		// Cells get their editors from this factory, which shares the table's tcHelper. With
		// Vaadin tables, the factory takes effect only once setEditable(true) below is set.
		purchaseDetailsTable.setTableFieldFactory(new CustomTableFieldFactory<>(VPurchaseDetail.class, null, getPresenterEventBus(),
				getProxy().getFieldCreatorProxyData(), purchaseDetailsTable.getTcHelper()));
		purchaseDetailsTable.setEditable(true);
		getLayout().addComponent(purchaseDetailsTable);
	}

	@Override
	public void addNavigationButtons() {
		getLayout().addComponent(new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setDateFieldInputRequired() {
		// The date field exists only after addDateField, so this call and setDateFieldEnabled need
		// that method first. The mark goes through the field creator rather than the form.
		purchaseOrderFieldCreator.setInputRequiredForField(purchaseOrderForm.getField(PurchaseOrder.ORDER_DATE));
	}

	@Override
	public void setDateFieldEnabled(boolean enabled) {
		// Toggles only the date field, leaving the warehouse and comment fields as they are.
		purchaseOrderForm.getField(PurchaseOrder.ORDER_DATE).setEnabled(enabled);
	}

	@Override
	public void updateToBeReceivedPurchaseDetailsTable(List<VPurchaseDetail> purchaseDetails) {
		// Replaces the rows through the table's helper. The list becomes the table's content, and
		// an empty list leaves the table with no rows.
		purchaseDetailsTable.getTcHelper().updateData(purchaseDetails);
	}

	@Override
	public void showTableColumnOptionsView(String columnId) {
		// The column id and the presenter bus are handed on, so the options window reports back to
		// this window's presenter.
		getProxy().getViewShower().showTableColumnOptionsView(getPresenterEventBus(), columnId);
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
	public void showQuestion(String senderId, String question) {
		// senderId comes back in the dialog's answer event, which lets the presenter tell which
		// question was answered.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		close();
	}
}
