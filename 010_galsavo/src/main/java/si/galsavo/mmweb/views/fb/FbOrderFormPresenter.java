package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.FbOrderStatus;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.VFbTable;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * One F&B order (table, status, period, owner, profit centre) saved through FbOrderEJB, which rejects what it cannot store; a new order gets the order defaults first.
 */
public class FbOrderFormPresenter extends BasePresenter {

	private FbOrderFormView view;
	private FbOrder fbOrder;

	public FbOrderFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbOrderFormView view, FbOrder fbOrder) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.fbOrder = fbOrder;
		boolean insertOperation = Objects.isNull(fbOrder.getIdFbOrder());
		view.setViewCaption(getProxy().getTranslation("ORDER_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			getEjbProxy().getFbOrder().setDefaultFbOrderValues(getMarinaProxy(), fbOrder);
		}
		view.init(fbOrder, getDataSourceMap());
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("idFbTable", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(VFbTable.class), VFbTable.class));
		dataSourceMap.put("idStatus", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(FbOrderStatus.class), FbOrderStatus.class));
		dataSourceMap.put("profitCenter", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnpc.class), Nnpc.class));
		return dataSourceMap;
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
