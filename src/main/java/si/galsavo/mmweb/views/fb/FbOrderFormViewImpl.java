/*
 * Builds the F&B order form in init. A field group bound to the FbOrder feeds nine fields in a
 * two-column grid, followed by a row with the add-product and invoice buttons, the editable item
 * table and the common buttons. The form, the item table and both buttons are assigned only in
 * init, so every later call from the presenter depends on init having run. Opening the article
 * manager or the invoice window goes through the view shower on this window's presenter bus.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.FbOrderDetail;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.DeleteButtonColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.MoneyButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomTableFieldFactory;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * Window form: the fields in two columns, the order's items (quantity, price, discount and comment
 * editable in the rows, each with a delete button) and the confirm buttons below them.
 */
public class FbOrderFormViewImpl extends BaseViewWindowImpl implements FbOrderFormView {

	/**
	 * Null until init. setFieldInputRequiredById looks fields up in it by property ID.
	 */
	private BeanFieldGroup<FbOrder> form;
	private CustomTable<FbOrderDetail> orderDetailsTable;
	private InsertButton addProductsButton;
	private MoneyButton invoiceButton;

	public FbOrderFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// Wide enough for every column of the items, their delete buttons included.
		super(presenterEventBus, proxy, true, 650);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(FbOrder fbOrder, Map<String, ListDataSource<?>> dataSourceMap) {
		// fieldCreator receives the same field group that setFieldInputRequiredById later queries
		// by property ID.
		form = getProxy().getWebUtilityManager().createFormForBean(FbOrder.class, fbOrder);
		FieldCreator<FbOrder> fieldCreator = new FieldCreator<>(FbOrder.class, form, dataSourceMap, getPresenterEventBus(), fbOrder,
				getProxy().getFieldCreatorProxyData());
		// addComponent takes the column first, then the row. The nine fields fill the two columns
		// row by row, and comment sits alone at column 0 of row 4, leaving the cell beside it
		// empty.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 5, getProxy().getStyleGenerator());
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("idFbTable"), 0, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("tableName"), 1, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("idStatus"), 0, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("owner"), 1, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("dateFrom"), 0, 2);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("dateTo"), 1, 2);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("profitCenter"), 0, 3);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("tabLimit"), 1, 3);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("comment"), 0, 4);
		// Both buttons are kept in fields so the presenter can hide them later through the two
		// visibility setters. Each receives the presenter bus and an event object.
		addProductsButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_PRODUCT"),
				new WarehouseEvents.ShowWarehouseArticleManagerViewEvent());
		invoiceButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("INVOICE_V"), new InvoiceEvents.ShowInvoiceServiceViewEvent());
		HorizontalLayout orderDetailsButtonsLayout = new HorizontalLayout(addProductsButton, invoiceButton);
		orderDetailsButtonsLayout.setSpacing(true);
		// The add-product and invoice buttons sit between the fields and the item table, and the
		// common buttons come last.
		getLayout().addComponents(contentGrid, orderDetailsButtonsLayout, createOrderDetailsTable(),
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	/**
	 * Assigns orderDetailsTable as a side effect and returns it for the layout, so it is meant to
	 * run once, from init.
	 */
	private CustomTable<FbOrderDetail> createOrderDetailsTable() {
		orderDetailsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), FbOrderDetail.class,
				FbOrderDetail.ID_FB_ORDER_DETAIL, FbOrderDetail.TABLE_PROPERTY_SET_ID_EDIT_ORDER_DETAIL);
		// Each row gets a delete button from DeleteButtonColumnGenerator, which is handed the
		// presenter bus.
		orderDetailsTable.addExtraColumns(new TableExtraColumn(FbOrderDetail.SELECTED, 140, "",
				new DeleteButtonColumnGenerator(getPresenterEventBus(), getProxy().getLocale(), null, true)));
		orderDetailsTable.setTableFieldFactory(new CustomTableFieldFactory<>(FbOrderDetail.class, null, getPresenterEventBus(),
				getProxy().getFieldCreatorProxyData(), orderDetailsTable.getTcHelper()));
		// In a Vaadin Table, setEditable(true) makes the cells get their editors from the field
		// factory set just above.
		orderDetailsTable.setEditable(true);
		// Six rows are visible at a time; longer item lists scroll inside the table.
		orderDetailsTable.setPageLength(6);
		return orderDetailsTable;
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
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
		// An id with no bound field gets null from getField.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(form.getField(id));
	}

	@Override
	public void updateOrderDetailsTable(List<FbOrderDetail> orderDetails) {
		// The list goes to the table's helper, so the rows shown follow what the presenter passes
		// in.
		orderDetailsTable.getTcHelper().updateData(orderDetails);
	}

	@Override
	public void setAddProductsButtonVisible(boolean visible) {
		addProductsButton.setVisible(visible);
	}

	@Override
	public void setInvoiceButtonVisible(boolean visible) {
		invoiceButton.setVisible(visible);
	}

	@Override
	public void showWarehouseArticleManagerView(VSArtikli articleFilterData) {
		getProxy().getViewShower().showWarehouseArticleManagerView(getPresenterEventBus(), articleFilterData);
	}

	@Override
	public InvoiceServicePresenter showInvoiceServiceView(Class<?> callerClass, PaymentData paymentData) {
		// The presenter of the opened invoice window is returned so the caller can act on it.
		return getProxy().getViewShower().showInvoiceServiceView(getPresenterEventBus(), callerClass, paymentData);
	}
}
