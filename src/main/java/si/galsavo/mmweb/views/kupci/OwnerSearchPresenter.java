package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Drives the owner search window. The form and the table presenter share one filter bean. A row
 * the user selects is passed on to the caller's bus, where pickers take the chosen owner.
 */
public class OwnerSearchPresenter extends BasePresenter {

	private OwnerSearchView view;
	private OwnerTablePresenter ownerTablePresenter;
	private Kupci kupciFilterData;

	public OwnerSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerSearchView view,
			Kupci kupciFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A caller may pass no filter; the search then starts unfiltered.
		this.kupciFilterData = kupciFilterData == null ? new Kupci() : kupciFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OWNER_NP"));
		view.init(kupciFilterData, getDataSourceMap());
		ownerTablePresenter = view.addOwnerTable(getProxy(), kupciFilterData);
		ownerTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(Kupci.VRSTA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnvrskup.class, "opis"), Nnvrskup.class));
		dataSourceMap.put(Kupci.NDRZAVA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		ownerTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		ownerTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * The owner table's selection is reported to the caller. Other tables' selections are the
	 * subclass's business.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Kupci.class)) {
			doActionOnOwnerSelection((Kupci) event.getSelectedBean(), event);
		}
	}

	protected void doActionOnOwnerSelection(Kupci kupci, TableSelectionChangedEvent event) {
		getGlobalEventBus().post(event);
	}

	public OwnerTablePresenter getOwnerTablePresenter() {
		return ownerTablePresenter;
	}

	public Kupci getKupciFilterData() {
		return kupciFilterData;
	}

	public OwnerSearchView getOwnerSearchView() {
		return view;
	}
}
