/*
 * Drives the berth search view. On construction it sets the caption, fills in a default location,
 * hands the filter beans and combo box data sources to the view, adds the berth table and runs a
 * first search. Afterwards it handles the search, clear and field-change events: it reruns the
 * table search, resets filters, and reloads the dock list when the location changes. It also keeps
 * the maintenance date fields enabled only while the maintenance filter is on. The two filter
 * beans are passed both to the view and to the table presenter.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class BerthSearchPresenter extends BasePresenter{
	
	private BerthSearchView view;
	private BerthTablePresenter berthTablePresenter;
	
	private Nnprivez nnprivezFilterData;
	private Nnpomol nnpomolFilterData;
	
	/**
	 * Set only after init finishes, so field-change events fired while the view is being built are
	 * ignored.
	 */
	private boolean viewInitialized;
	
	public BerthSearchPresenter(EventBus eventBus, EventBus viewEventBus, ProxyData proxy, 
			BerthSearchView view, Nnprivez nnprivezFilterData, Nnpomol nnpomolFilterData) {
		super(eventBus, viewEventBus, proxy, view);
		this.view = view;
		this.nnprivezFilterData = nnprivezFilterData;
		this.nnpomolFilterData = nnpomolFilterData;
		init();
		this.viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("BERTH_NP"));
		setDefaultFilterValues();
		// setDefaultFilterValues runs before this because getDataSourceMap loads the dock list
		// with nnpomolFilterData, so a default location already narrows that list.
		view.init(nnprivezFilterData, nnpomolFilterData, getDataSourceMap());
		doAfterViewShow();
	}
	
	private void setDefaultFilterValues() {
		// Only when the locations module is on and no location is chosen does the dock filter take
		// the current location from the proxy.
		if (nnpomolFilterData.getNnlocationId() == null && getEjbProxy().getSettings().isMarinaLocationsModule(true)) {
			nnpomolFilterData.setNnlocationId(getProxy().getLocationId());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// The kategorija list holds docks filtered by nnpomolFilterData; nnlocationId gets the
		// user's active locations, and the other keys get full code lists.
		Map<String, ListDataSource<?>> tablesDataSourcesMap = new HashMap<>();
		tablesDataSourcesMap.put("objekt", new ListDataSource<Nnobjekt>(getProxy().getEjbProxy().getSifranti().getAllEntries(Nnobjekt.class, true), Nnobjekt.class));
		tablesDataSourcesMap.put("kategorija", new ListDataSource<Nnpomol>(getDocks(), Nnpomol.class));
		tablesDataSourcesMap.put("nnlocationId", new ListDataSource<Nnlocation>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		tablesDataSourcesMap.put("berthType", new ListDataSource<NnprivezType>(getProxy().getEjbProxy().getSifranti().getAllEntries(NnprivezType.class, true), NnprivezType.class));
		return tablesDataSourcesMap;
	}

	private List<Nnpomol> getDocks() {
		return getEjbProxy().getDock().getNnpomolFilterResultList(getMarinaProxy(), -1, -1, nnpomolFilterData, null);
	}

	private void doAfterViewShow() {
		addOrReplaceComponents();
		// The dock list is reloaded for a preset location; this check reads the berth filter's
		// idLocation, while getDocks filters by nnpomolFilterData.
		if (nnprivezFilterData.getIdLocation() != null) {
			doActionOnLocationChange();
		}
		setFieldsEnabledOrDisabled();
	}

	private void addOrReplaceComponents() {
		// The location field is added only when the locations module is on, which is why later
		// code checks isLocationFieldInitialized before touching it.
		berthTablePresenter = view.addBerthTable(getProxy(), nnprivezFilterData, nnpomolFilterData, getTablePropertySetId());
		berthTablePresenter.goToFirstPageAndSearch();
		if (getEjbProxy().getSettings().isMarinaLocationsModule(true)) {
			view.addLocationField();
		}
	}

	private String getTablePropertySetId() {
		// With a second length measure enabled, the table uses the dual-measurement property set;
		// otherwise null is passed.
		return getEjbProxy().getSettings().isSecondLengthMeasure(false) ? "tablePropertyIdDualMeasurement" : null;
	}
	
	private void setFieldsEnabledOrDisabled() {
		// Only users with SWITCH_LOCATION may change the location field; the maintenance date
		// fields follow the maintenance flag.
		boolean hasRightSwitchLocation = getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION);
		if (view.isLocationFieldInitialized()) {
			view.setLocationFieldEnabled(hasRightSwitchLocation);
		}
		view.setFieldEnabledById("maintenanceFrom", Utils.getPrimitiveFromBoolean(nnprivezFilterData.getMaintenanceFilter()));
		view.setFieldEnabledById("maintenanceTo", Utils.getPrimitiveFromBoolean(nnprivezFilterData.getMaintenanceFilter()));
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// The search restarts at the first page, so new filter results are shown from the
		// beginning.
		berthTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clears the dock, building and berth number filters, and the location when that field
		// exists; the maintenance settings keep their values.
		view.setKategorijaFieldValue(null);
		view.setObjektFieldValue(null);
		view.setNPrivezaFieldValue(null);
		if (view.isLocationFieldInitialized()) {
			view.setLocationFieldValue(null);
		}
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) return;
		
		// Changes to any other property id are ignored.
		if (event.getPropertyID().equals("nnlocationId")) {
			doActionOnLocationChange();
		} else if (event.getPropertyID().equals("maintenanceFilter")) {
			doActionOnMaintananceFilterFieldValueChange();
		}
	}

	private void doActionOnLocationChange() {
		view.updateKategorijaList(getDocks());
	}
	
	private void doActionOnMaintananceFilterFieldValueChange() {
		// Turning the filter off also empties both date fields before setFieldsEnabledOrDisabled
		// disables them.
		if (!Utils.getPrimitiveFromBoolean(nnprivezFilterData.getMaintenanceFilter())) {
			view.setDateFieldValueById("maintenanceFrom", null);
			view.setDateFieldValueById("maintenanceTo", null);
		}
		setFieldsEnabledOrDisabled();
	}

	public BerthTablePresenter getBerthTablePresenter() {
		return berthTablePresenter;
	}

	public Nnprivez getNnprivezFilterData() {
		return nnprivezFilterData;
	}

	public Nnpomol getNnpomolFilterData() {
		return nnpomolFilterData;
	}
	
	

}
