package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The owners in the loyalty programme, searched on VKupci.
 */
public class OwnerLoyaltyManagerPresenter extends BasePresenter {

	private OwnerLoyaltyManagerView view;
	private OwnerLoyaltyTablePresenter tablePresenter;
	private VKupci kupciFilterData;

	public OwnerLoyaltyManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerLoyaltyManagerView view,
			VKupci kupciFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.kupciFilterData = kupciFilterData == null ? new VKupci() : kupciFilterData;
		view.setViewCaption(getProxy().getTranslation("LOYALTY_NS"));
		view.init(this.kupciFilterData, getDataSourceMap());
		tablePresenter = view.addTable(getProxy(), this.kupciFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VKupci.class)) {
			VKupci row = (VKupci) event.getSelectedBean();
			getGlobalEventBus().post(event);

		}
	}

	public OwnerLoyaltyTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VKupci getKupciFilterData() {
		return kupciFilterData;
	}
}
