/*
 * Drives a small options popup for one waitlist entry. The constructor loads the entry's active
 * reservation and its offer work order once. Those cached values decide whether the
 * make-reservation button appears and whether a new reservation carries the offer's id. Most
 * subscribed handlers close the popup and then open a follow-up view: vessel or owner info, the
 * act log, a reservation form or timeline, the email template tester, or the status form. Two
 * handlers do not close it: a reservation save is re-posted to the global bus, and a chosen status
 * is written to the waitlist entity before a success event is posted globally.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Objects;

import si.galsavo.common.data.RangeData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mm.entities.WaitlistType;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class WaitlistQuickOptionsPresenter extends BasePresenter {

	private WaitlistQuickOptionsView view;
	private VWaitlist waitlist;
	private Rezervac reservation;
	private MDeNa offer;

	public WaitlistQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, WaitlistQuickOptionsView view, VWaitlist waitlist) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.waitlist = waitlist;
		// Null means the entry has no active reservation. setFieldsVisibility shows the
		// make-reservation button only in that case. The value is read once, so later changes are
		// not reflected while the popup is open.
		this.reservation = getEjbProxy().getWaitlist().getActiveReservationForWaitlist(waitlist.getIdWaitlist());
		// May be null. createReservationFromWaitlist copies the work order id only when an offer
		// exists.
		this.offer = getEjbProxy().getWorkOrder().getWorkOrderByTypeAndIdWaitlist(MDeNa.WorkOrderType.OFFER, waitlist.getIdWaitlist());
		// Must run after the fields above are assigned, because setFieldsVisibility reads
		// reservation.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("WAITLIST_NS"));
		setFieldsVisibility();
	}

	private void setFieldsVisibility(){
		WaitlistType waitlistType = getEjbProxy().getUtils().findEntity(WaitlistType.class, waitlist.getIdType());
		WaitlistStatus waitlistStatus = getEjbProxy().getUtils().findEntity(WaitlistStatus.class, waitlist.getStatus());		
		// A missing type counts as allowing reservations, but the status must exist and its
		// reservation flag must read as true. With no type and a status flagged true the result is
		// true; with no status it is false, whatever the type says.
		boolean reservationOption = (Objects.isNull(waitlistType) || StringUtils.getBoolFromEngStr(waitlistType.getReservation()))
				&& Objects.nonNull(waitlistStatus) && StringUtils.getBoolFromEngStr(waitlistStatus.getReservation());
		
		// The info button appears when either the vessel id or the owner id is non-empty and
		// non-zero.
		view.setShowVesselOwnerInfoButtonVisible(NumberUtils.isNotEmptyOrZero(waitlist.getIdPlovila()) || NumberUtils.isNotEmptyOrZero(waitlist.getIdLastnika()));	
		view.setMakeReservationButtonVisible(Objects.isNull(reservation) && reservationOption && getProxy().doesUserHaveRight(RightsPravica.INSERT_RESERVATIONS));
		view.setShowLogButtonVisible(true);
		// The email button appears only if at least one active WAITLIST template exists for the
		// current marina location.
		view.setSendEmailButtonVisible(getEjbProxy().getEmailTemplate().countAllActiveEmailTemplatesByTypeAndLocation(EmailTemplateType.WAITLIST.getCode(), getMarinaProxy().getLocationId()) > 0);
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event){
		view.closeView();
		showVesselOwnerOrOwnerInfoView();
	}
	
	private void showVesselOwnerOrOwnerInfoView(){
		// The vessel wins over the owner. If neither id is positive nothing opens, although the
		// popup has already been closed.
		if(NumberUtils.zeroIfNull(waitlist.getIdPlovila()) > 0){
			view.showVesselOwnerInfoView(waitlist.getIdPlovila());
		} else if(NumberUtils.zeroIfNull(waitlist.getIdLastnika()) > 0){
			view.showOwnerInfoView(waitlist.getIdLastnika());
		}
	}

	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event){
		view.closeView();
		view.showActManagerView(new VAct(event.getTableName(), waitlist.getIdWaitlist().toString()));
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.InsertReservationEvent event){
		view.closeView();
		showReservationFormOrTimelineView();
	}
	
	private void showReservationFormOrTimelineView(){
		// The timeline opens only when the marina setting is on and no timeline is already on the
		// view stack. In every other case the plain reservation form opens.
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.WAITLIST_RESERVATION_VIA_BERTH_RESERVATION_SYSTEM)
				&& !view.isReservationTimelineViewAlreadyOnViewStack()){
			view.showReservationTimelineView(createRezervacFilterDataFromWaitlist(), createNnprivezFilterDataFromWaitlist(),
					createReservationFromWaitlist());
		} else{
			view.showReservationFormView(createReservationFromWaitlist());
		}
	}
	
	private VRezervac createRezervacFilterDataFromWaitlist(){
		VRezervac filterData = new VRezervac();
		filterData.setRdDateFrom(DateUtils.convertLocalDateToDate(waitlist.getDateFrom()));
		filterData.setRdDateTo(DateUtils.convertLocalDateToDate(waitlist.getDateTo()));
		if(Objects.nonNull(waitlist.getDateFrom()) && Objects.nonNull(waitlist.getDateTo())){
			// Counts whole days between the two dates, with the end exclusive: a start on day 1
			// and an end on day 4 give 3. Left unset unless both dates exist.
			filterData.setNumberOfDays((int) ChronoUnit.DAYS.between(waitlist.getDateFrom(), waitlist.getDateTo()));
		}
		return filterData;
	}
	
	private Nnprivez createNnprivezFilterDataFromWaitlist(){
		// The boat may not be found. In that case the minimum length and width filters stay unset
		// and only the area filter applies.
		Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, waitlist.getIdPlovila());
		Nnprivez filterData = new Nnprivez();
		filterData.setObjekt(waitlist.getArea());
		if(Objects.nonNull(boat)){
			filterData.setDolzinaMin(boat.getDolzina());
			filterData.setSirinaMin(boat.getSirina());
		}
		return filterData;
	}
	
	private Rezervac createReservationFromWaitlist(){
		Rezervac rezervac = new Rezervac();
		rezervac.setIdWaitlist(waitlist.getIdWaitlist());
		rezervac.setIdPlovila(waitlist.getIdPlovila());
		rezervac.setIdLastnika(waitlist.getIdLastnika());
		rezervac.setNobjekt(waitlist.getArea());
		rezervac.setIdPrivez(waitlist.getIdPrivez());
		rezervac.setNnlocationId(waitlist.getNnlocationId());
		rezervac.setKomentar(waitlist.getUserComment());
		if(Objects.nonNull(offer)){
			rezervac.setIdDn(offer.getIdDn());
		}
		// When both times are present, each date is combined with its 24-hour time string.
		// Otherwise the reservation service derives the range from the dates alone.
		if(Objects.nonNull(waitlist.getTimeFrom()) && Objects.nonNull(waitlist.getTimeTo())){
			LocalDateTime dateFrom = DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(waitlist.getDateFrom(), waitlist.getTimeFrom());
			LocalDateTime dateTo = DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(waitlist.getDateTo(), waitlist.getTimeTo());
			rezervac.setDatumRezervacije(DateUtils.convertLocalDateTimeToDate(dateFrom));
			rezervac.setDatumDo(DateUtils.convertLocalDateTimeToDate(dateTo));
		} else{
			RangeData rezervacDateRange = getEjbProxy().getRezervac().getDateRangeDataForReservation(null, DateUtils.convertLocalDateToDate(waitlist.getDateFrom()), 
					DateUtils.convertLocalDateToDate(waitlist.getDateTo()));
			rezervac.setDatumRezervacije(rezervacDateRange.getDateFrom());
			rezervac.setDatumDo(rezervacDateRange.getDateTo());
		}
		return rezervac;
	}

	@Subscribe
	public void handleEvent(ReservationEvents.RezervacWriteToDBSuccessEvent event) {
		// Re-posts the event on the global bus so listeners outside this popup also learn of the
		// saved reservation.
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(EmailEvents.ShowEmailTemplateTesterView event){
		view.closeView();
		view.showEmailTemplateTesterProxyView(getEmailTemplateDataForWaitlist(EmailTemplateType.WAITLIST.getCode()));
	}
	
	private EmailTemplateData getEmailTemplateDataForWaitlist(String emailTemplateType) {
		// The template query gets one parameter, ID_WAITLIST, bound to a single-element list
		// holding this entry's id.
		QueryParameterData queryParam = new QueryParameterData("ID_WAITLIST", Arrays.asList(waitlist.getIdWaitlist()));
		return new EmailTemplateData(emailTemplateType, Arrays.asList(queryParam));
	}
	
	@Subscribe
	public void handleEvent(WaitlistEvents.UpdateWaitlistStatusesEvent event) {
		view.closeView();
		view.showWaitlistStatusFormView();
	}

	@Subscribe
	public void handleEvent(WaitlistEvents.WaitlistStatusSelectionSuccessEvent event) {
		// Loads the Waitlist entity by id instead of using the VWaitlist held here. It then sets
		// the chosen status id, saves through the waitlist service and posts the updated entity
		// globally. The popup is not closed here.
		Waitlist waitlistEntity = getEjbProxy().getUtils().findEntity(Waitlist.class, waitlist.getIdWaitlist());
		waitlistEntity.setStatus(event.getEntity().getIdWaitlistStatus());
		getEjbProxy().getWaitlist().updateWaitlist(getMarinaProxy(), waitlistEntity);
		getGlobalEventBus().post(new WaitlistEvents.WaitlistStatusUpdateSuccessEvent().setEntity(waitlistEntity));
	}
}
