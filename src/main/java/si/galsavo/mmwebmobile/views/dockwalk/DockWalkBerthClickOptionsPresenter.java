/*
 * Drives the options menu shown when a berth is tapped during a dock walk. At construction it
 * reloads the berth, reads the database's current date, and narrows the dock walk's contract
 * berths and maintenances to those on this berth that cover that date. init then sets the caption
 * and decides which buttons appear, based on the three show flags, user rights, settings and those
 * lists. Each button event from the view's bus closes the menu and is reposted to the global bus,
 * some after IDs taken from the lists are filled in.
 */
package si.galsavo.mmwebmobile.views.dockwalk;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.BerthMaintenance;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VContractBerth;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.DockwalkData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.BerthFileEvents;
import si.galsavo.mmweb.events.main.BerthNoteEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class DockWalkBerthClickOptionsPresenter extends BasePresenter {
	
	private DockWalkBerthClickOptionsView view;
	
	private DockwalkData dockwalkData;
	private Nnprivez berth;
	
	/**
	 * Caller-supplied switches for the button groups. The vessel movement buttons need both
	 * showVesselOptions and showBoatMovementOptions.
	 */
	private boolean showBerthOptions;
	private boolean showVesselOptions;
	private boolean showBoatMovementOptions;
	
	private LocalDate currentDate;
	/**
	 * Both lists are fixed at construction and are not refreshed while the menu is open. The
	 * delete-maintenance and owner-info handlers read their first element.
	 */
	private List<VContractBerth> contractBerthsForCurrentBerth;
	private List<BerthMaintenance> berthMaintenances;

	public DockWalkBerthClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
											  DockWalkBerthClickOptionsView view, DockwalkData dockwalkData, Nnprivez berth, 
											  boolean showBerthOptions, boolean showVesselOptions, boolean showBoatMovementOptions) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.dockwalkData = dockwalkData;
		// The berth is fetched again by ID rather than taken from the passed object, so the dirty
		// flag, limit and object type read later come from the stored entity.
		this.berth = getEjbProxy().getUtils().findEntity(Nnprivez.class, berth.getIdPrivez());
		this.showBerthOptions = showBerthOptions;
		this.showVesselOptions = showVesselOptions;
		this.showBoatMovementOptions = showBoatMovementOptions;
		
		// currentDate must be set before the two filters below, whose predicates compare against
		// it, and the berth must already be reloaded.
		this.currentDate = getEjbProxy().getUtils().getCurrentDBLocalDate();
		this.contractBerthsForCurrentBerth = getContractBerthsForBerthOnCurrentDate();
		this.berthMaintenances = getBerthMaintenancesForBerthOnCurrentDate();
		
		// init runs last, once every list it consults is ready.
		init();
	}
	
	private List<VContractBerth> getContractBerthsForBerthOnCurrentDate() {
		if(Utils.isNullOrEmpty(dockwalkData.getContractBerths())) {
			return Collections.emptyList();
		}
		Predicate<VContractBerth> berthPredicate = pb -> NumberUtils.isEqualTo(pb.getIdPrivez(), berth.getIdPrivez());
		// Both ends are inclusive. A contract from day 1 to day 10 of a month matches on day 1, on
		// day 10 and on every day between.
		Predicate<VContractBerth> dateFromPredicate = pb -> DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(pb.getDatumZacetka(), currentDate);
		Predicate<VContractBerth> dateToPredicate = pb -> DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(pb.getDatumKonca(), currentDate);
		
		return dockwalkData.getContractBerths().stream().filter(berthPredicate.and(dateFromPredicate).and(dateToPredicate)).collect(Collectors.toList());
	}
	
	private List<BerthMaintenance> getBerthMaintenancesForBerthOnCurrentDate() {
		if(Utils.isNullOrEmpty(dockwalkData.getBerthMaintenances())) {
			return Collections.emptyList();
		}
		// Applies the same inclusive berth-and-date filter as for contracts, using the
		// maintenance's dateFrom and dateTo.
		Predicate<BerthMaintenance> berthPredicate = pb -> NumberUtils.isEqualTo(pb.getIdPrivez(), berth.getIdPrivez());
		Predicate<BerthMaintenance> dateFromPredicate = pb -> DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(pb.getDateFrom(), currentDate);	
		Predicate<BerthMaintenance> dateToPredicate = pb -> DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(pb.getDateTo(), currentDate);
		
		return dockwalkData.getBerthMaintenances().stream().filter(berthPredicate.and(dateFromPredicate).and(dateToPredicate)).collect(Collectors.toList());
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP"));
		setButtonsCaptions();
		setButtonsVisibility();
	}
	
	private void setButtonsCaptions() {
		// The dirty flag is stored as an English boolean string. A dirty berth gets the
		// mark-as-clean caption, and any other value gets mark-as-dirty.
		if(StringUtils.getBoolFromEngStr(berth.getDirty())) {
			view.setDirtyCleanButtonCaption(getProxy().getTranslation("MARK_AS_CLEAN"));
		} else {
			view.setDirtyCleanButtonCaption(getProxy().getTranslation("MARK_AS_DIRTY"));
		}
	}
	
	private void setButtonsVisibility() {
		// The dirty/clean toggle needs, besides the berth flag, a hotel-type object and a
		// non-blank dirty room colour setting. Photo and upload show only in the mobile version,
		// and delete-maintenance shows only when a maintenance covers today.
		boolean boatReceiveRight = getProxy().doesUserHaveRight(RightsPravica.SPREJEM_PLOVILA);
		
		//berth options
		view.setDirtyCleanButtonVisible(showBerthOptions && berth.getNnobjektObjectType().isHotel() 
																 && StringUtils.isNotBlank(getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.DIRTY_ROOM_COLOR)));
		view.setCheckOkButtonVisible(showBerthOptions);
		view.setInsertReviewButtonVisible(showBerthOptions);
		view.setInsertNoteButtonVisible(showBerthOptions);
		view.setShowBerthInfoButtonVisible(showBerthOptions);
		view.setShowAttachmentsButtonVisible(showBerthOptions && getProxy().doesUserHaveRight(RightsPravica.SIFRANTI));
		view.setTakePhotoButtonVisible(showBerthOptions && getProxy().isMobileVersion());
		view.setUploadFileButtonVisible(showBerthOptions && getProxy().isMobileVersion());
		view.setDeleteBerthMaintenanceButtonVisible(showBerthOptions && Utils.isNotNullOrEmpty(berthMaintenances));
		
		//vessel options
		view.setShowContractBoatOwnerButtonVisible(showVesselOptions && Utils.isNotNullOrEmpty(contractBerthsForCurrentBerth));
		// The return, receive and reservation buttons all need the receive right and a free berth,
		// and return also needs isContractBoatReturnPossible. Of the vessel buttons, only
		// owner-info depends on a contract covering today.
		view.setContractVesselReturnButtonVisible(showVesselOptions && showBoatMovementOptions && boatReceiveRight && isBerthFree() && isContractBoatReturnPossible());
		view.setRecieveVesselButtonVisible(showVesselOptions && showBoatMovementOptions && boatReceiveRight && isBerthFree());
		view.setReceiveReservationButtonVisible(showVesselOptions && showBoatMovementOptions && boatReceiveRight && isBerthFree());
	}
	
	private boolean isBerthFree() {
		// Counts every reservation in the dock walk data that is on this berth, with no date
		// check.
		long numOccupied =  Utils.isNotNullOrEmpty(dockwalkData.getReservations()) 
								? dockwalkData.getReservations().stream().filter(r -> NumberUtils.isEqualTo(r.getRdIdPrivez(), berth.getIdPrivez())).count()
								: 0L;
		
		// A berth is free when it has fewer reservations than its limit. A null limit counts as 0,
		// so such a berth is never free. With a limit of 2 and one reservation, 1 < 2 gives true;
		// with two reservations it gives false.
		if(numOccupied < NumberUtils.zeroIfNull(berth.getLimit()).intValue()){
			return true;
		}
		
		return false;
	}
	
	private boolean isContractBoatReturnPossible() {
		// When the setting allows expired contracts, the return is offered whether or not any
		// contract is on this berth.
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_OWNER_BOAT_SEARCH_WITH_EXPIRED_CONTRACTS)) {
			return true;
		}
		
		return doesAnyContractExistsOnBerth();
	}
	
	private boolean doesAnyContractExistsOnBerth() {
		if(Utils.isNullOrEmpty(dockwalkData.getContractBerths())) {
			return false;
		}
		Predicate<VContractBerth> berthPredicate = pb -> NumberUtils.isEqualTo(pb.getIdPrivez(), berth.getIdPrivez());
		
		// Unlike contractBerthsForCurrentBerth, this check ignores dates, so a contract that has
		// ended or not yet started still counts.
		return dockwalkData.getContractBerths().stream().anyMatch(berthPredicate);
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.BerthCleanEvent event) {
		// Each handler closes the menu before reposting the same event to the global bus, so the
		// menu is already closed when global subscribers receive the event.
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.BerthCheckOkEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.ShowBerthReviewFormViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(BerthNoteEvents.ShowBerthNoteFormViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.ShowBerthInfoEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.ShowAttachmentManagerViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(BerthFileEvents.ShowBerthFileFormProxyView event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.DeleteBerthMaintenanceEvent event) {
		view.closeView();
		// The button appears only when berthMaintenances is non-empty. If several maintenances
		// match, the ID of the first one is sent.
		event.setId(berthMaintenances.get(0).getId());
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		view.closeView();
		// Fills in the vessel and owner IDs from the first contract covering today. The button
		// appears only when that list is non-empty.
		event.setIdPlovila(contractBerthsForCurrentBerth.get(0).getIdPlovila());
		event.setIdLastnika(contractBerthsForCurrentBerth.get(0).getIdLastnika());
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselContractReturnStartEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.VesselReceiveStartEvent event) {
		// The event is reposted unchanged; the free-berth and right checks were already made when
		// the button was shown.
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationManagerViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}

}
