/*
 * Feeds the lazy purchase order table with a row count and with pages of rows from the purchase
 * order service, both filtered by the shared filter bean. The bean is read on each call, so form
 * edits apply to the next fetch.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

@SuppressWarnings("serial")
public class PurchaseOrderTablePresenter extends LazyPresenter<VPurchaseOrder> {
	
	private VPurchaseOrder purchaseOrderFilterData;
	private PurchaseOrderTableView view;
	/**
	 * Fallback sort used when the table supplies none: purchaseOrderId with the flag false.
	 */
	private LinkedHashMap<String, Boolean> propSortStates;

	public PurchaseOrderTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PurchaseOrderTableView view, VPurchaseOrder purchaseOrderFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPurchaseOrder.class);
		this.view = view;
		this.purchaseOrderFilterData = purchaseOrderFilterData;
		view.initView(VPurchaseOrder.class, "purchaseOrderId", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		view.addCellStyleGenerator();
		propSortStates = new LinkedHashMap<>();
		propSortStates.put("purchaseOrderId", false);
	}

	@Override
	public Long getNumberOfResults() {
		return getProxy().getEjbProxy().getPurchaseOrder().getPurchaseOrderFilterResultsCount(getMarinaProxy(),
				purchaseOrderFilterData);
	}

	@Override
	public List<VPurchaseOrder> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getProxy().getEjbProxy().getPurchaseOrder().getPurchaseOrderFilterResultList(getMarinaProxy(),
				startIndex, count, purchaseOrderFilterData, userPropSortStates.isEmpty() ? propSortStates : userPropSortStates);
	}

}
