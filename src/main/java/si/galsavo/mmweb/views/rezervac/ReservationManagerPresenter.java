/*
 * Adds actions on a chosen reservation to the inherited reservation search: opening a timeline,
 * vessel-owner info, quick-option or management-option views, or handing the selection back to a
 * caller. Table clicks, caption clicks and view notices arrive as events on the event bus. Left
 * clicks and selectReservation both pass through one dispatcher, which picks the action from the
 * filter data's return-selection flag and the inherited isOccupancyStatisticsCaller check. The
 * selectedRezervac field carries the chosen row from the handler to the helpers that build filter
 * data, so those helpers must run only after it is set. Deletions, timeline closes and
 * reactivations re-run a table search so the list shows the change.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerInfoPresenter;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;

public class ReservationManagerPresenter extends ReservationSearchPresenter {
	
	private ReservationManagerView view;
	/**
	 * Set by a left click or selectReservation, and cleared when a left click lands on anything
	 * but a VRezervac bean; the helpers below read it without null checks.
	 */
	private VRezervac selectedRezervac;	
	private Class<?> callerClass;
	
	public ReservationManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ReservationManagerView view,
			Class<?> callerClass, VRezervac rezervacFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, callerClass, rezervacFilterData);
		this.view = view;
		this.callerClass = callerClass;
		// Must run after the fields are assigned, and initView must come before
		// setFieldsVisibility because initView creates the insert button that the visibility call
		// toggles.
		init();
	}

	private void init() {
		view.initView();
		setFieldsVisibility();
	}
	
	private void setFieldsVisibility() {
		// isAssignableFrom treats callerClass as the supertype, so the button shows for
		// VesselOwnerInfoPresenter or any supertype of it, and only when the filter carries a
		// vessel id, which insertReservationFromTimelineView copies into the new reservation.
		view.setInsertReservationButtonVisible(Objects.nonNull(callerClass) && callerClass.isAssignableFrom(VesselOwnerInfoPresenter.class)
				&& Objects.nonNull(getVRezervacFilterData().getIdPlovila()));
	}
	
	/**
	 * Builds four clickable percentage captions; each label carries a ReservationKindClickedEvent
	 * that the view posts when clicked, and the total label carries a null kind, which clears the
	 * kind filter.
	 */
	public void addPercentagesCaptions(BigDecimal transit, BigDecimal contract, BigDecimal reservation, BigDecimal total) {
		// Must precede the labels, since addCaptionLabel adds into the layout created here;
		// calling this method twice inserts a second caption row at the top.
		view.addCaptionsLayout();
		view.addCaptionLabel(getProxy().getTranslation("TRANSIT_NS") + ": " + FormatUtils.formatNumberByLocale(transit, getProxy().getLocale()) + " %", 
				new ReservationEvents.ReservationKindClickedEvent(RezervacVrsta.TRANZIT), 
				CommonStyleType.FONT_SIZE_MEDIUM, 
				CommonStyleType.FONT_WEIGHT_BOLD, 
				CommonStyleType.FOREGROUND_COLOR_YELLOW);
		view.addCaptionLabel(getProxy().getTranslation("CONTRACT_NS") + ": " + FormatUtils.formatNumberByLocale(contract, getProxy().getLocale()) + " %", 
				new ReservationEvents.ReservationKindClickedEvent(RezervacVrsta.POGODBA), 
				CommonStyleType.FONT_SIZE_MEDIUM, 
				CommonStyleType.FONT_WEIGHT_BOLD, 
				CommonStyleType.FOREGROUND_COLOR_GREEN);
		view.addCaptionLabel(getProxy().getTranslation("RESERVATION_NS") + ": " + FormatUtils.formatNumberByLocale(reservation, getProxy().getLocale()) + " %", 
				new ReservationEvents.ReservationKindClickedEvent(RezervacVrsta.REZERVACIJA), 
				CommonStyleType.FONT_SIZE_MEDIUM, 
				CommonStyleType.FONT_WEIGHT_BOLD, 
				CommonStyleType.FOREGROUND_COLOR_BLUE);
		view.addCaptionLabel(getProxy().getTranslation("TOTAL_NS") + ": " + FormatUtils.formatNumberByLocale(total, getProxy().getLocale()) + " %", 
				new ReservationEvents.ReservationKindClickedEvent(null), 
				CommonStyleType.FONT_SIZE_MEDIUM, 
				CommonStyleType.FONT_WEIGHT_BOLD);
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.ReservationKindClickedEvent event) {
		// A null kind clears the "vrsta" combobox; restarting from the first page keeps the
		// current page number from running past a narrowed result.
		view.setComboboxFieldValueById("vrsta", Objects.nonNull(event.getKind()) ? event.getKind().getCode() : null);
		getReservationTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Any click that is not on a VRezervac bean resets the selection, so a stale row is never
		// acted on.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VRezervac.class)) {
			selectedRezervac = (VRezervac) event.getSelectedBean();
		} else {
			selectedRezervac = null;
		}
		if(Objects.nonNull(selectedRezervac)) {
			doActionOnSelectedRezervac();
		}
	}	
	
	/**
	 * The argument must not be null, because every branch of doActionOnSelectedRezervac reads from
	 * it.
	 */
	public void selectReservation(VRezervac reservation) {
		selectedRezervac = reservation;
		doActionOnSelectedRezervac();
	}
	
	private void doActionOnSelectedRezervac() {
		// With return-selection set, the view closes and only the reservation id is posted on the
		// global bus; otherwise the row opens vessel-owner info or the timeline.
		if(Utils.getPrimitiveFromBoolean(getVRezervacFilterData().getReturnSelection())) {
			view.closeView();
			getGlobalEventBus().post(new ReservationEvents.ReservationSelectedEvent(selectedRezervac.getIdRezervac()));
		} else {
			if(isOccupancyStatisticsCaller()) {
				showVesselOwnerInfoView();
			} else {
				showReservationTimelineView();
			}
		}
	}
	
	private void showVesselOwnerInfoView() {
		// A null or zero vessel id opens nothing.
		if(NumberUtils.isNotEmptyOrZero(selectedRezervac.getIdPlovila())) {
			view.showVesselOwnerInfoView(selectedRezervac.getIdPlovila());
		}
	}
	
	private void showReservationTimelineView() {
		VRezervac rezervacFilterData = getRezervacFilterDataForReservationViewFromSelectedRezervac();
		Nnprivez nnprivezFilterData = getNnprivezFilterDataForReservationViewFromSelectedRezervac();
		view.showReservationTimelineView(rezervacFilterData, nnprivezFilterData, null);
	}
	
	/**
	 * The timeline filter spans 30 days from the reservation's start date, with the end computed
	 * by adding those 30 days, and searches reservations before berths.
	 */
	private VRezervac getRezervacFilterDataForReservationViewFromSelectedRezervac() {
		VRezervac rezervacFilterData = new VRezervac();
		rezervacFilterData.setFirstSearchReservationsThenBerths(true);
		rezervacFilterData.setPlovilo(selectedRezervac.getPlovilo());
		rezervacFilterData.setRdDateFrom(selectedRezervac.getRdDateFrom());
		rezervacFilterData.setNumberOfDays(30);
		rezervacFilterData.setRdDateTo(Utils.addDaysToCurrentDateAndReturnNewDate(rezervacFilterData.getRdDateFrom(), rezervacFilterData.getNumberOfDays()));
		return rezervacFilterData;
	}
	
	private Nnprivez getNnprivezFilterDataForReservationViewFromSelectedRezervac() {
		Nnprivez nnprivezFilterData = new Nnprivez();
		nnprivezFilterData.setFree(false);
		nnprivezFilterData.setAvailable(false);
		nnprivezFilterData.setSetDefaultLocation(false);
		// A location is preset only when the marina-locations module is on and exactly one
		// reservation matches; otherwise the berth filter has no location.
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false) && isOnlyOneReservationPresentByRezervacFilterData()) {
			nnprivezFilterData.setIdLocation(getEjbProxy().getLocation().getLocationIdForBerth(selectedRezervac.getRdIdPrivez()));
		}
		return nnprivezFilterData;
	}
	
	private boolean isOnlyOneReservationPresentByRezervacFilterData() {
		// Reuses the 30-day timeline filter but moves its start one day later, while its end date
		// stays computed from the original start.
		VRezervac rezervacFilterData = getRezervacFilterDataForReservationViewFromSelectedRezervac();
		rezervacFilterData.setRdDateFrom(Utils.addDaysToCurrentDateAndReturnNewDate(rezervacFilterData.getRdDateFrom(), 1));
		// At most two results are fetched, which is enough to tell whether exactly one exists
		List<VRezervac> resultList = getEjbProxy().getRezervac().getVRezervacFilterResultList(getMarinaProxy(), 0, 2, rezervacFilterData, null);
		// A null or empty list, or a second result, gives false.
		if(Utils.isNotNullOrEmpty(resultList) && resultList.size() == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.ReservationTimelineViewCloseEvent event) {
		getReservationTablePresenter().search();
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// Right clicks do nothing for the occupancy statistics caller or on empty rows; bean types
		// other than VRezervac and VReservation are ignored.
		if(isOccupancyStatisticsCaller()) {
			return;
		}
		if(Objects.isNull(event.getSelectedBean())) {
			return;
		}
		if(event.getTargetClass().isAssignableFrom(VRezervac.class)) {
			// This local shadows the field, so a right click never changes the left-click
			// selection.
			VRezervac selectedRezervac = (VRezervac) event.getSelectedBean();
			view.showReservationQuickOptionsView(selectedRezervac.getIdRezervac(), selectedRezervac.getIdRezervacDetail());
		} else if(event.getTargetClass().isAssignableFrom(VReservation.class)) {
			view.showReservationManagementOptionsView((VReservation) event.getSelectedBean());
		}
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.RezervacDeleteFromDBSuccessEvent event) {
		getReservationTablePresenter().search();
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.ReactivateReservationEvent event) {
		// After reversing the reversal through the EJB, the management table is refreshed rather
		// than the reservation table.
		getEjbProxy().getRezervac().undoReversalRezervac(getMarinaProxy(), event.getIdRezervac());
		getReservationManagementTablePresenter().search();
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.InsertReservationEvent event) {
		insertReservationFromTimelineView();
	}
	
	/**
	 * Opens the timeline with empty filters and a new Rezervac that holds only the vessel and
	 * owner ids from the filter data.
	 */
	public void insertReservationFromTimelineView() {
		Rezervac reservationParamData = new Rezervac();
		reservationParamData.setIdPlovila(getVRezervacFilterData().getIdPlovila());
		reservationParamData.setIdLastnika(getVRezervacFilterData().getIdLastnika());
		view.showReservationTimelineView(new VRezervac(), new Nnprivez(), reservationParamData);
	}

	@Override
	public ReservationManagerView getView() {
		return view;
	}
}
