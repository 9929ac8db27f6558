/*
 * Drives the reservation search screen: it fills the view's form from a VRezervac filter, adapts
 * its fields, and manages a table of reservations plus, for most callers, a second table of
 * reversed ones. The constructor runs init once, and its steps depend on their order: default
 * filter values, then view.init, then field state, then the tables, which start their first
 * searches. How the form is built depends on whether the caller class counts as the occupancy
 * statistics presenter. Once set up, the class responds to tab, form-field, search and clear
 * events from the presenter bus and reruns the matching table search.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.NvrstaRezervac;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacStornoType;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.statistics.OccupancyStatisticsPresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TabSelectionChangedEvent;

public class ReservationSearchPresenter extends BasePresenter {
	
	/**
	 * These tab ids are compared with what TabSelectionChangedEvent sends, after both are trimmed.
	 */
	public static final String ACTIVE_RESERVATIONS = "ACTIVE_RESERVATIONS";
	public static final String REVERSED_RESERVATIONS = "REVERSED_RESERVATIONS";
	
	private ReservationSearchView view;
	private ReservationTablePresenter reservationTablePresenter;
	private ReservationManagementTablePresenter reservationManagementTablePresenter;
	private Class<?> callerClass;
	
	private VRezervac rezervacFilterData;
	
	/**
	 * This stays false while init runs, so field-change events fired as view.init fills the form
	 * do not trigger searches before the tables exist.
	 */
	private boolean viewInitialized = false;
	
	public ReservationSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			ReservationSearchView view, Class<?> callerClass, VRezervac rezervacFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.callerClass = callerClass;
		this.rezervacFilterData = rezervacFilterData;
		init();
		viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("RESERVATION_NP"));
		setDefaultFilterValues();
		view.init(rezervacFilterData, getDataSourceMap());
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		setFieldsCaptions();
		addOrReplaceComponents();
	}
	
	/**
	 * This sets the location filter only if it is still null, so an explicit true or false from
	 * the caller is kept. It runs before view.init so the form binds the value it sets.
	 */
	private void setDefaultFilterValues() {
		if(!isOccupancyStatisticsCaller() && getProxy().isMarinaMaster() 
				&& Objects.isNull(rezervacFilterData.getFilterByUserLocations()) 
				&& getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			rezervacFilterData.setFilterByUserLocations(true);
		}
	}
	
	/**
	 * The map is keyed by form property id; here "vrsta" gets every NvrstaRezervac code entry,
	 * fetched with the "description" argument.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("vrsta", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NvrstaRezervac.class, "description"), NvrstaRezervac.class));
		return dataSourceMap;
	}
	
	/**
	 * For a statistics caller the exact "from" date field stays visible (see setFieldsVisibility)
	 * but is disabled, so the date fixed by the caller is shown but cannot be changed. Only the
	 * "vrsta" field stays editable.
	 */
	private void setFieldsEnabledOrDisabled() {
		boolean occupancyStatisticsCaller = isOccupancyStatisticsCaller();
		view.setFieldEnabledById("rdDateFromExact", !occupancyStatisticsCaller);
		view.setFieldEnabledById("rdDateToExact", !occupancyStatisticsCaller);
		view.setFieldEnabledById("rdDateFrom", !occupancyStatisticsCaller);
		view.setFieldEnabledById("rdDateTo", !occupancyStatisticsCaller);
		view.setFieldEnabledById("rdNPriveza", !occupancyStatisticsCaller);
		view.setFieldEnabledById("vrsta", occupancyStatisticsCaller);
	}
	
	private void setFieldsVisibility() {
		boolean occupancyStatisticsCaller = isOccupancyStatisticsCaller();
		// The exact "to" date field is hidden for every caller.
		view.setFieldVisibleById("rdDateFromExact", occupancyStatisticsCaller);
		view.setFieldVisibleById("rdDateToExact", false);
		view.setFieldVisibleById("rdDateFrom", !occupancyStatisticsCaller);
		view.setFieldVisibleById("rdDateTo", !occupancyStatisticsCaller);
		view.setFieldVisibleById("rdNPriveza", !occupancyStatisticsCaller);
		view.setFieldVisibleById("vrsta", occupancyStatisticsCaller);
	}
	
	private void setFieldsCaptions() {
		boolean occupancyStatisticsCaller = isOccupancyStatisticsCaller();
		if(occupancyStatisticsCaller) {
			view.setFieldCaptionById("rdDateFromExact", getProxy().getTranslation("DATE_NS"));
		}
	}
	
	/**
	 * isAssignableFrom is true if callerClass is OccupancyStatisticsPresenter or any superclass or
	 * interface of it, and false if callerClass is null.
	 */
	protected boolean isOccupancyStatisticsCaller() {
		if(Objects.nonNull(callerClass) && callerClass.isAssignableFrom(OccupancyStatisticsPresenter.class)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The main table always exists and is searched at once. The reversed-reservation table is
	 * requested only for callers other than the statistics one, and may still come back null, so
	 * its field can stay null.
	 */
	private void addOrReplaceComponents() {
		reservationTablePresenter = view.addReservationTable(getProxy(), rezervacFilterData);
		reservationTablePresenter.goToFirstPageAndSearch();
		
		if(!isOccupancyStatisticsCaller()) {
			reservationManagementTablePresenter = view.addReservationManagementTable(getProxy(), getReversedReservationFilterData());
			if(Objects.nonNull(reservationManagementTablePresenter)) {
				// LinkedHashMap keeps the order the keys were added; one sort key is set here.
				LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
				defaultPropSortStates.put("rezervacDetailDatumOd", false);
				reservationManagementTablePresenter.setPropSortStates(defaultPropSortStates);
				reservationManagementTablePresenter.goToFirstPageAndSearch();
			}
		}
	}
	
	/**
	 * This filter is built once, when the table is created. It copies only the vessel and owner
	 * ids from the main filter, and fixes status, type and storno type, so later changes to the
	 * main filter do not reach it.
	 */
	private VReservation getReversedReservationFilterData() {
		VReservation reservationFilterData = new VReservation();
		reservationFilterData.setIdPlovila(rezervacFilterData.getIdPlovila());
		reservationFilterData.setIdLastnika(rezervacFilterData.getIdLastnika());
		reservationFilterData.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
		reservationFilterData.setVrsta(RezervacVrsta.REZERVACIJA.getCode());
		reservationFilterData.setStorno(RezervacStornoType.REGULAR.getCode());
		reservationFilterData.setCalculateOwnerBalance(false);
		reservationFilterData.setTablePropertySetId("tablePropertyReservation");
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			reservationFilterData.setFilterByUserLocations(true);
		}
		return reservationFilterData;
	}
	
	@Subscribe
	public void handleEvent(TabSelectionChangedEvent event) {
		// Blank ids and ids that match neither constant are ignored. Each matching tab shows its
		// content and then restarts its own table at the first page.
		if(!StringUtils.isBlank(event.getId())) {
			if(StringUtils.areTrimmedStrEql(event.getId(), ACTIVE_RESERVATIONS)) {
				view.showReservationContent();
				reservationTablePresenter.goToFirstPageAndSearch();
			} else if(StringUtils.areTrimmedStrEql(event.getId(), REVERSED_RESERVATIONS)) {
				view.showReservationManagementContent();
				reservationManagementTablePresenter.goToFirstPageAndSearch();
			}
		}
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		
		// Among field changes, only "vrsta" reruns the search; changes to other fields wait for
		// the search button.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "vrsta")) {
			reservationTablePresenter.goToFirstPageAndSearch();
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// The search runs before the results are shown.
		reservationTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// This only clears the form; the tables are not searched again until the next search or
		// tab event.
		view.clearAllFormFields();
	}

	public ReservationTablePresenter getReservationTablePresenter() {
		return reservationTablePresenter;
	}
	
	public ReservationManagementTablePresenter getReservationManagementTablePresenter() {
		return reservationManagementTablePresenter;
	}

	/**
	 * This returns the same object given to view.init and addReservationTable, so changes to it
	 * reach both.
	 */
	public VRezervac getVRezervacFilterData() {
		return rezervacFilterData;
	}

	public ReservationSearchView getView() {
		return view;
	}
}
