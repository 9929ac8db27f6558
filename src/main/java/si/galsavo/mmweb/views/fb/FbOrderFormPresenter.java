package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.FbOrderDetail;
import si.galsavo.mm.entities.FbOrderStatus;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.VFbTable;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ColumnDeleteButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * One F&B order (table, status, period, owner, profit centre) with its items, saved through FbOrderEJB, which rejects what it
 * cannot store; a new order gets the order defaults first. Items are the F&B products the user picks, priced by the F&B price
 * list; they are added, changed and removed while the order is open or in wastage, and an open order is billed as a register
 * invoice of its open items.
 */
public class FbOrderFormPresenter extends BasePresenter {

	private FbOrderFormView view;
	private FbOrder fbOrder;
	/**
	 * Items not yet saved get the ids -1, -2, ..., which FbOrderDetail counts as new and the save replaces.
	 */
	private long lastNewOrderDetailId;

	public FbOrderFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbOrderFormView view, FbOrder fbOrder) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.fbOrder = fbOrder;
		boolean insertOperation = Objects.isNull(fbOrder.getIdFbOrder());
		view.setViewCaption(getProxy().getTranslation("ORDER_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			getEjbProxy().getFbOrder().setDefaultFbOrderValues(getMarinaProxy(), fbOrder);
			fbOrder.setOrderDetails(new ArrayList<>());
		} else {
			fbOrder.setOrderDetails(getEjbProxy().getFbOrder().getAllOrderDetailsWithCalculatedValuesForOrder(getMarinaProxy(), fbOrder));
		}
		view.init(fbOrder, getDataSourceMap());
		view.updateOrderDetailsTable(fbOrder.getOrderDetails());
		view.setAddProductsButtonVisible(fbOrder.isOpenOrWastage());
		view.setInvoiceButtonVisible(fbOrder.isOpen());
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("idFbTable", new ListDataSource<>(getEjbProxy().getFbLocation().getFbTableFilterResultList(getMarinaProxy(), -1, -1, getTableFilterData(), null), VFbTable.class));
		dataSourceMap.put("idStatus", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(FbOrderStatus.class), FbOrderStatus.class));
		dataSourceMap.put("profitCenter", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnpc.class), Nnpc.class));
		return dataSourceMap;
	}

	// The active tables of the order's area: a new order is made in the F&B area picked in the menu bar.
	private VFbTable getTableFilterData() {
		VFbTable tableFilterData = new VFbTable();
		tableFilterData.setIdFbLocation(fbOrder.getIdFbLocation());
		tableFilterData.setActive(YesNoKey.YES.engVal());
		return tableFilterData;
	}

	/**
	 * The products on offer are those that a price list takes: F&B articles in use and for sale.
	 */
	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseArticleManagerViewEvent event) {
		view.showWarehouseArticleManagerView(FbPriceListProductPriceManagerPresenter.getArticleFilterData());
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseArticlesSelectionSuccessEvent event) {
		for (VSArtikli article : event.getEntity()) {
			FbOrderDetail orderDetail = getEjbProxy().getFbOrder().getOrderDetailFromOrderAndProduct(getMarinaProxy(), fbOrder,
					article.getIdArtikel(), BigDecimal.ONE);
			orderDetail.setIdFbOrderDetail(--lastNewOrderDetailId);
			fbOrder.getOrderDetails().add(orderDetail);
		}
		view.updateOrderDetailsTable(fbOrder.getOrderDetails());
	}

	/**
	 * A changed quantity, price or discount gives the item its new total, as the store counts it.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		FbOrderDetail orderDetail = fbOrder.getOrderDetails().stream().filter(od -> Objects.equals(od.getIdFbOrderDetail(), event.getItemID()))
				.findFirst().orElse(null);
		if (Objects.nonNull(orderDetail)) {
			orderDetail.setTotalPrice(getEjbProxy().getWarehouseArticle().roundAmountForArticle(orderDetail.getIdArtikel(), new PaymentData()
					.calculateWholeAmountFromUnitAmountQuantityAndDiscount(orderDetail.getUnitPrice(), orderDetail.getQuantity(), orderDetail.getDiscount())));
			view.updateOrderDetailsTable(fbOrder.getOrderDetails());
		}
	}

	/**
	 * Only an open item of which nothing was sent yet can be removed.
	 */
	@Subscribe
	public void handleEvent(ColumnDeleteButtonClickedEvent event) {
		FbOrderDetail orderDetail = (FbOrderDetail) event.getBean();
		if (orderDetail.isDeletable()) {
			fbOrder.getOrderDetails().remove(orderDetail);
			view.updateOrderDetailsTable(fbOrder.getOrderDetails());
		}
	}

	/**
	 * The order is saved with its items first, so the invoice bills what the form shows.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowInvoiceServiceViewEvent event) {
		try {
			getEjbProxy().getFbOrder().checkAndInsertOrUpdateFbOrder(getMarinaProxy(), fbOrder);
			view.showInvoiceServiceView(getClass(), getEjbProxy().getFbOrder().getPaymentDataForForFbOrderInvoice(getMarinaProxy(),
					Nknjizba.NknjizbaType.REGISTER, fbOrder.getIdFbOrder(), true));
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentSuccessEvent event) {
		view.closeView();
		getGlobalEventBus().post(new RefreshViewEvent());
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getFbOrder().checkAndInsertOrUpdateFbOrder(getMarinaProxy(), fbOrder);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new RefreshViewEvent());
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
		}
	}
}
