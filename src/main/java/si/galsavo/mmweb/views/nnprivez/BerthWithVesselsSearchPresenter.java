/*
 * Runs the berth-with-vessels search window. It does all its setup in the constructor: it fills in
 * default filter values, gives the view its selection lists, builds the results-table presenter
 * and runs a first search. After that it reacts to events on the presenter bus. A search click
 * reruns the table from the first page, a clear click empties the filter fields, and a change of
 * idLocation reloads the kategorija dock list for that location. The same nnprivezFilterData bean
 * is passed to the view and to the table presenter.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class BerthWithVesselsSearchPresenter extends BasePresenter {
	
	private BerthWithVesselsSearchView view;
	private BerthWithVesselsTablePresenter berthWithVesselsTablePresenter;
	private Nnprivez nnprivezFilterData;
	private VRezervac rezervacFilterData;

	public BerthWithVesselsSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			BerthWithVesselsSearchView view, Nnprivez nnprivezFilterData, VRezervac rezervacFilterData) {
		// Passes false for showResultsOnViewOpen.
		this(globalEventBus, presenterEventBus, proxy, view, nnprivezFilterData, false, rezervacFilterData);
	}

	public BerthWithVesselsSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, 
			ProxyData proxy, BerthWithVesselsSearchView view, Nnprivez nnprivezFilterData, 
			boolean showResultsOnViewOpen, VRezervac rezervacFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnprivezFilterData = nnprivezFilterData;
		this.rezervacFilterData = rezervacFilterData;
		// Defaults are written into the bean before view.init receives it.
		setDefaultFilterValues();
		view.setViewCaption(proxy.getTranslation("BERTH_NP"));	
		view.init(nnprivezFilterData, getDataSourceMap());
		doAfterViewShow(showResultsOnViewOpen);
	}
	
	private void setDefaultFilterValues() {
		// Only a missing location is filled in, and only when the marina locations module is on; a
		// location already set in the bean is kept.
		if(nnprivezFilterData.getIdLocation() == null && getEjbProxy().getSettings().isMarinaLocationsModule(true)) {
			nnprivezFilterData.setIdLocation(getProxy().getLocationId());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keys are the form property ids whose selection lists these sources supply.
		dataSourceMap.put("objekt", new ListDataSource<>(
				getProxy().getEjbProxy().getSifranti().getAllEntries(Nnobjekt.class, true),
				Nnobjekt.class));
		dataSourceMap.put("kategorija", new ListDataSource<>(
				getProxy().getEjbProxy().getSifranti().getAllEntries(Nnpomol.class, "naziv", true),
				Nnpomol.class));
		// Only locations active for the current user are offered.
		dataSourceMap.put("idLocation", new ListDataSource<>(
				getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		dataSourceMap.put("berthType", new ListDataSource<>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NnprivezType.class, "akt", "opis"),
				NnprivezType.class));
		return dataSourceMap;
	}
	
	private void doAfterViewShow(boolean showResultsOnViewOpen) {
		// The location field is added first because setFieldsEnabledOrDisabled acts only when that
		// field exists.
		addOrReplaceComponents();
		view.setShowResultsOnViewOpen(showResultsOnViewOpen);
		berthWithVesselsTablePresenter = view.addBerthWithVesselsTable(getProxy(), nnprivezFilterData, rezervacFilterData);
		// The first search runs here whatever the value of showResultsOnViewOpen.
		berthWithVesselsTablePresenter.goToFirstPageAndSearch();
		// A preset location narrows the dock list at once, just as a user's change of idLocation
		// does.
		if(nnprivezFilterData.getIdLocation() != null) {
			doActionOnLocationChange();
		}
		setFieldsEnabledOrDisabled();
	}
	
	private void addOrReplaceComponents() {
		if(getEjbProxy().getSettings().isMarinaLocationsModule(true)) {
			view.addLocationField();
		}
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The location field is enabled only for users with the SWITCH_LOCATION right; if the
		// field does not exist, nothing changes.
		boolean hasRightSwitchLocation = getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION);
		if(view.isLocationFieldInitialized()) {
			view.setLocationFieldEnabled(hasRightSwitchLocation);
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Each search restarts from the first page.
		berthWithVesselsTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Resets these view fields; rezervacFilterData is not touched. The location is cleared
		// only when its field exists, because that setter needs the field.
		view.setKategorijaFieldValue(null);
		view.setObjektFieldValue(null);
		view.setNPrivezaFieldValue(null);
		view.setBerthTypeFieldValue(null);
		view.setFreeFieldValue(null);
		if(view.isLocationFieldInitialized()) {
			view.setLocationFieldValue(null);
		}
	}
	
	public BerthWithVesselsTablePresenter getBerthWithVesselsTablePresenter() {
		return berthWithVesselsTablePresenter;
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Only changes to idLocation trigger an action; other property changes are ignored.
		if(event.getPropertyID().equals("idLocation")) {
			doActionOnLocationChange();
		}
	}

	private void doActionOnLocationChange() {
		// The chosen kategorija is cleared before the list is swapped, so the filter does not keep
		// a dock picked under the previous location.
		nnprivezFilterData.setKategorija(null);
		// This query example carries only the location id, so the dock query filters on location
		// alone.
		Nnpomol nnpomolFilterData = new Nnpomol();
		nnpomolFilterData.setNnlocationId(nnprivezFilterData.getIdLocation());
		List<Nnpomol> nnpomolList = getEjbProxy().getDock().getNnpomolFilterResultList(getMarinaProxy(), 
				-1, -1, nnpomolFilterData, null);
		view.updateKategorijaList(nnpomolList);
	}
}
