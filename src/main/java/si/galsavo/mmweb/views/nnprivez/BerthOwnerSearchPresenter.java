/*
 * Runs the berth owner search window. The constructor fills in the user's location when none is
 * given, builds the filter form and its lists, adds the owner table over the same filter bean, and
 * searches once. It then sets whether the location field is enabled and visible. A change of
 * location reloads the dock list for the new location, a search click returns to the first page,
 * and clear only empties the form.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Drives the berth owner search window (a berth's owners, or the quick search of berth owners).
 * The filter bean is bound to the form and shared with the table presenter; a berth handed in
 * stays in the filter.
 */
public class BerthOwnerSearchPresenter extends BasePresenter {

	private BerthOwnerSearchView view;
	private BerthOwnerTablePresenter berthOwnerTablePresenter;
	private VBerthOwner berthOwnerFilterData;
	/**
	 * Set only at the end of the constructor, so value change events raised while the form is
	 * being built and set up are ignored until then.
	 */
	private boolean viewInitialized;

	public BerthOwnerSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthOwnerSearchView view,
			VBerthOwner berthOwnerFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.berthOwnerFilterData = berthOwnerFilterData;
		view.setViewCaption(getProxy().getTranslation("OWNERS_NP"));
		// This has to happen before getDataSourceMap, because the dock list is read for the
		// location held in the filter.
		if (Objects.isNull(berthOwnerFilterData.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(true)) {
			berthOwnerFilterData.setNnlocationId(getProxy().getLocationId());
		}
		view.init(berthOwnerFilterData, getDataSourceMap());
		berthOwnerTablePresenter = view.addBerthOwnerTable(getProxy(), berthOwnerFilterData);
		// The first search runs with the filter exactly as the lines above set it up, including
		// any default location.
		berthOwnerTablePresenter.goToFirstPageAndSearch();
		// Only users with the SWITCH_LOCATION right may change the location.
		view.setNnlocationIdFieldEnabled(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
		view.setNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
		viewInitialized = true;
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// Keys are property ids of the filter bean. They map to the locations active for the user,
		// the docks of the filter's location, and the active Nnobjekt entries.
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		dataSourceMap.put("nnpomolSifra", new ListDataSource<>(getDocks(), Nnpomol.class));
		dataSourceMap.put("nnprivezObjekt", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnobjekt.class,
				"active", "opis"), Nnobjekt.class));
		return dataSourceMap;
	}

	/**
	 * The docks of the location chosen in the filter.
	 */
	private List<Nnpomol> getDocks() {
		Nnpomol dockFilterData = new Nnpomol();
		// The location is read from the filter bean each time, so after a location change the new
		// value decides which docks are listed.
		dockFilterData.setNnlocationId(berthOwnerFilterData.getNnlocationId());
		return getEjbProxy().getDock().getNnpomolFilterResultList(getMarinaProxy(), -1, -1, dockFilterData, null);
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (viewInitialized && "nnlocationId".equals(event.getPropertyID())) {
			// The dock value is cleared first, since a dock of the old location would not be in
			// the new list.
			view.clearFieldValueById("nnpomolSifra");
			view.updateNnpomolSifraField(getDocks());
		}
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		berthOwnerTablePresenter.goToFirstPageAndSearch();
		// Each search starts again at the first page, so a narrower filter never leaves the table
		// on a page past the end.
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clear does not search; the table keeps its rows until the next search.
		view.clearAllFormFields();
	}
}
