/*
 * Drives the attachment meter search screen. Filter fields that are still empty get defaults, the
 * view receives the dropdown sources, and a results table presenter is built on the same filter
 * object, which then runs a first search. That one filter object goes to both the view and the
 * table, and the table queries with it on every search. Search, clear and field-change events
 * arrive on the presenter event bus. A location change clears the selected dock and reloads the
 * dock list for the new location.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Npriklj;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class WorkAttachmentSearchPresenter extends BasePresenter {
	
	private WorkAttachmentSearchView view;
	private WorkAttachmentTablePresenter workAttachmentTablePresenter;
	
	private VNnpriklj nnprikljFilterData;
	/**
	 * When true, the table is built with the property set "tablePropertyUpdateAttachmentState";
	 * when false it gets null.
	 */
	private boolean updateableResults;
	
	public WorkAttachmentSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxyData, WorkAttachmentSearchView view, 
			VNnpriklj nnprikljFilterData, boolean updateableResults) {
		super(globalEventBus, presenterEventBus, proxyData, view);
		this.view = view;
		this.nnprikljFilterData = nnprikljFilterData;
		this.updateableResults = updateableResults;
		init();
	}
	
	/**
	 * Order matters. Defaults must be set before view.init so the form opens with them. The
	 * location field is only added in addOrReplaceComponents, so the enable check must come after
	 * it, or it would find no field and do nothing.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultFilterValues();
		view.init(nnprikljFilterData, getDataSourceMap());
		addOrReplaceComponents();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	protected String getViewCaption() {
		return getProxy().getTranslation("ATTACHMENT_METERS");
	}
	
	/**
	 * Each default fills a field only while it is still null, so values from the caller are kept.
	 * For example, a caller passing occupied=false keeps false, and only a null becomes true.
	 */
	private void setDefaultFilterValues() {
		//postavi lokacijo uporabnika, ce je vklopljen modul lokacij
		if(nnprikljFilterData.getNnlocationId() == null && getEjbProxy().getSettings().isMarinaLocationsModule(true)) {
			nnprikljFilterData.setNnlocationId(getProxy().getLocationId());
		}
		//postavi default na filtru Zasedeno
		if(Objects.isNull(nnprikljFilterData.getOccupied())) {
			nnprikljFilterData.setOccupied(true);
		}
		//postavi default na filtru opcije veza - aktiven
		if(Objects.isNull(nnprikljFilterData.getActive())) {
			nnprikljFilterData.setActive(YesNoKey.YES.engVal());
		}
		//postavi privzeto izbrani tip - oznaka tipa, ki je nastavljen v nastavitvah
		if(Objects.isNull(nnprikljFilterData.getOznaka())) {
			String defaultMeterType = getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_ATTACHMENT_TYPE_FILTER);
			nnprikljFilterData.setOznaka(defaultMeterType);
		}
	}
	
	/**
	 * Keys are filter property ids. The dock list is read from the current nnlocationId, so this
	 * must run after the default location is set.
	 */
	public Map<String,ListDataSource<?>> getDataSourceMap() {
		Map<String,ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("oznaka", new ListDataSource<>(getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Npriklj.class, 
				"act", YesNoKey.YES.engVal(), false, "opis", true), Npriklj.class));
		dataSourceMap.put("nnprivezKategorija", new ListDataSource<>(getDocks(), Nnpomol.class));
		return dataSourceMap;
	}
	
	private void addOrReplaceComponents() {
		// The table gets the same filter object and runs its first search right away, so results
		// show when the screen opens.
		workAttachmentTablePresenter = view.addAttachmentTable(getProxy(), nnprikljFilterData, updateableResults ? "tablePropertyUpdateAttachmentState" : null);
		workAttachmentTablePresenter.goToFirstPageAndSearch();
		// The location field exists only when the locations module is on, which is why later code
		// checks isLocationFieldInitialized.
		if(getEjbProxy().getSettings().isMarinaLocationsModule(true)) {
			view.addLocationField();
		}	
	}
	
	private void setFieldsEnabledOrDisabled() {
		// Without the SWITCH_LOCATION right, the location field is shown but disabled, so the
		// location stays as it was set.
		boolean hasRightSwitchLocation = getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION);
		if(view.isLocationFieldInitialized()) {
			view.setLocationFieldEnabled(hasRightSwitchLocation);
		}
	}
	
	private void setFieldsVisibility() {
		view.setFilterAlarmStatesFieldVisible(getEjbProxy().getAttachments().isOnlineMeteringSystem());
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Searching restarts from the first page rather than keeping the current page number.
		workAttachmentTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clearing only empties the form. No search runs, so the table keeps the previous results
		// until Search is clicked.
		view.clearAllFormFields();
	}
	
	public WorkAttachmentTablePresenter getWorkAttachmentTablePresenter() {
		return workAttachmentTablePresenter;
	}
	
	public VNnpriklj getVNnprikljFilterData() {
		return nnprikljFilterData;
	}
	
	/**
	 * Builds a new dock filter holding only the current location, so the dock list always follows
	 * the selected location.
	 */
	private List<Nnpomol> getDocks() {
		Nnpomol nnpomolFilterData = new Nnpomol();
		nnpomolFilterData.setNnlocationId(nnprikljFilterData.getNnlocationId());
		return getEjbProxy().getDock().getNnpomolFilterResultList(getMarinaProxy(), -1, -1, nnpomolFilterData, null);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Only a change to nnlocationId triggers a reaction; changes to any other field are
		// ignored here.
		if(event.getPropertyID().equals("nnlocationId")) { //filter formFields
			doActionOnLocationChange();
		}
	}

	public void doActionOnLocationChange() {
		updateDocks();
	}
	
	private void updateDocks() {
		// The value is cleared before the list is replaced, so a dock from the previous location
		// does not stay selected.
		view.setKategorijaFieldValue(null);
		view.updateKategorijaList(getDocks()); 
	}
	
}
