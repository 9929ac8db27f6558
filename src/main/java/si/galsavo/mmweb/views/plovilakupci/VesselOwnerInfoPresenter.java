/*
 * Loads a Plovila by the given id, and its Kupci by the Plovila's idLastnika. Both go to the view
 * with three combo lists and are kept as the current beans. The five-argument constructor opens it
 * read-only. Edit buttons show only in edit mode and only for a Plovila with an id. After either
 * form reports a saved write, both beans are looked up again from the stored id, the view is
 * rebound, and the same event is reposted on the global bus.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Shows one vessel, read from the database by id, with its owner. In edit mode the edit buttons
 * open the vessel's and the owner's forms; a saved edit is shown here and reported to the caller.
 */
public class VesselOwnerInfoPresenter extends BasePresenter {

	private VesselOwnerInfoView view;
	/**
	 * Kept so every refresh looks the Plovila up again by this id.
	 */
	private Long idPlovila;
	private boolean editMode;
	/**
	 * Replaced, not edited in place, on each load; a missing record gives a new empty bean instead
	 * of null.
	 */
	private Plovila plovila;
	private Kupci kupci;

	public VesselOwnerInfoPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselOwnerInfoView view,
			Long idPlovila) {
		this(globalEventBus, presenterEventBus, proxy, view, idPlovila, false);
	}

	public VesselOwnerInfoPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselOwnerInfoView view,
			Long idPlovila, boolean editMode) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idPlovila = idPlovila;
		this.editMode = editMode;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("VESSEL_NS") + " - " + getProxy().getTranslation("OWNER_NS"));
		// Data is loaded before view.init, which binds its forms to these two beans.
		loadData();
		view.init(plovila, kupci, getDataSourceMap());
		// Example: editMode true but idPlovila 42 not found gives a new Plovila; if its id is
		// null, the buttons stay hidden and VESSEL_NOT_FOUND shows.
		view.setEditButtonsVisible(editMode && Objects.nonNull(plovila.getId()));
		if (Objects.isNull(plovila.getId())) {
			view.showWarning(getProxy().getTranslation("VESSEL_NOT_FOUND"));
		}
	}

	/**
	 * An unknown vessel, or a vessel without an owner, gives empty beans.
	 */
	private void loadData() {
		Plovila found = Objects.isNull(idPlovila) ? null : getEjbProxy().getUtils().findEntity(Plovila.class, idPlovila);
		plovila = Objects.isNull(found) ? new Plovila() : found;
		// The Kupci lookup uses idLastnika of whichever Plovila was chosen; no idLastnika, or one
		// matching no record, yields a new Kupci.
		Kupci owner = Objects.isNull(plovila.getIdLastnika()) ? null : getEjbProxy().getUtils().findEntity(Kupci.class, plovila.getIdLastnika());
		kupci = Objects.isNull(owner) ? new Kupci() : owner;
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The keys match the view's combo property ids "ntip", Kupci.NDRZAVA and "nzastava"; the
		// last two both list Nndrzave entries, fetched with "opis".
		dataSourceMap.put("ntip", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nntip.class, "opis"), Nntip.class));
		dataSourceMap.put(Kupci.NDRZAVA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
		dataSourceMap.put("nzastava", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselFormViewEvent event) {
		view.showVesselFormView(plovila);
	}

	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerFormViewEvent event) {
		// Without an id on the Kupci the click does nothing, so no owner form opens for an empty
		// bean.
		if (Objects.nonNull(kupci.getId())) {
			view.showOwnerFormView(kupci);
		}
	}

	@Subscribe
	public void handleEvent(VesselEvents.VesselWriteToDBSuccessEvent event) {
		// Both beans are reloaded even after a Plovila-only save, since that save may change
		// idLastnika and so which Kupci is shown.
		refreshView();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(OwnerEvents.KupciWriteToDBSuccessEvent event) {
		refreshView();
		getGlobalEventBus().post(event);
	}

	private void refreshView() {
		loadData();
		view.refreshData(plovila, kupci);
	}

	/**
	 * Returns the bean from the latest load; a reference taken earlier goes stale after a refresh.
	 */
	public Plovila getPlovila() {
		return plovila;
	}
}
