/*
 * Drives the options window for one waitlist entry. On construction it loads the offer work order
 * linked to the entry, sets the window caption and decides which buttons show. Those choices
 * depend on the entry's vessel and owner ids, its status, the user's right to insert reservations
 * and whether any active waitlist email templates exist for the current location. The view's
 * buttons carry events on the presenter event bus, and the matching @Subscribe handlers here close
 * the window before opening the follow-up view. For a reservation it builds a Rezervac prefilled
 * from the entry, plus timeline filter data when a marina setting asks for it. Successful
 * reservation writes are reposted to the global bus.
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
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VWaitlist;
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
	/**
	 * Offer work order for this waitlist entry, loaded once in the constructor. When it is null,
	 * the prefilled reservation simply gets no work order id.
	 */
	private MDeNa offer;
	
	public WaitlistQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WaitlistQuickOptionsView view, VWaitlist waitlist) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.waitlist = waitlist;
		this.offer = getEjbProxy().getWorkOrder().getWorkOrderByTypeAndIdWaitlist(MDeNa.WorkOrderType.OFFER, waitlist.getIdWaitlist());
		init();
	}

	private void init() {
		view.setViewCaption(new StringBuilder(String.valueOf(getProxy().getTranslation("OPTION_NP")))
				.append(" - ").append(getProxy().getTranslation("WAITLIST_NS")).toString());
		setFieldsVisibility();
	}
	
	private void setFieldsVisibility() {
		// Shown when either id is set, because the handler below can open the vessel view or,
		// failing that, the owner view.
		view.setShowVesselOwnerInfoButtonVisible(NumberUtils.isNotEmptyOrZero(waitlist.getIdPlovila()) 
				|| NumberUtils.isNotEmptyOrZero(waitlist.getIdLastnika()));
		// Both conditions are needed: an open or follow-up status and the INSERT_RESERVATIONS
		// right.
		view.setMakeReservationButtonVisible(waitlist.getStatusType().isOpenOrFollowUp()
				&& getProxy().doesUserHaveRight(RightsPravica.INSERT_RESERVATIONS));
		view.setShowLogButtonVisible(true);
		// Runs one count query each time the window opens, and hides the button when no active
		// waitlist template exists for this location.
		view.setSendEmailButtonVisible(getEjbProxy().getEmailTemplate().countAllActiveEmailTemplatesByTypeAndLocation(
				EmailTemplateType.WAITLIST.getCode(), getMarinaProxy().getLocationId()) > 0);
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		// Every navigation handler closes this window first, so the quick options never stay open
		// behind the next view.
		view.closeView();
		showVesselOwnerOrOwnerInfoView();
	}
	
	private void showVesselOwnerOrOwnerInfoView() {
		// The vessel id wins when both ids are set. zeroIfNull treats a null id as 0, so with
		// neither id above zero nothing opens; the button is hidden in that case anyway.
		if(NumberUtils.zeroIfNull(waitlist.getIdPlovila()) > 0) {
			view.showVesselOwnerInfoView(waitlist.getIdPlovila());
		}else if(NumberUtils.zeroIfNull(waitlist.getIdLastnika()) > 0) {
			view.showOwnerInfoView(waitlist.getIdLastnika());
		}
	}	
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The table name comes from the event, which the view builds as "WAITLIST". It is paired
		// with this entry's id as a string to filter the log.
		view.showActManagerView(new VAct(event.getTableName(), waitlist.getIdWaitlist().toString()));
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.InsertReservationEvent event) {
		view.closeView();
		showReservationFormOrTimelineView();
	}
	
	private void showReservationFormOrTimelineView() {
		// The timeline is used only when the setting is on and no timeline window is already on
		// the view stack. Otherwise the plain reservation form opens instead of a second timeline.
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.WAITLIST_RESERVATION_VIA_BERTH_RESERVATION_SYSTEM)
				&& !view.isReservationTimelineViewAlreadyOnViewStack()) {
			// The prefilled reservation is built fresh in both branches, and it may call the
			// reservation service for a date range.
			view.showReservationTimelineView(createRezervacFilterDataFromWaitlist(), createNnprivezFilterDataFromWaitlist(), createReservationFromWaitlist());
		}else {
			view.showReservationFormView(createReservationFromWaitlist());
		}
	}
	
	private VRezervac createRezervacFilterDataFromWaitlist() {
		VRezervac filterData = new VRezervac();
		filterData.setRdDateFrom(DateUtils.convertLocalDateToDate(waitlist.getDateFrom()));	
		filterData.setRdDateTo(DateUtils.convertLocalDateToDate(waitlist.getDateTo()));
		// The day count is set only when both dates exist. ChronoUnit counts whole days with the
		// end excluded, so 1 June to 8 June gives 7.
		if(Objects.nonNull(waitlist.getDateFrom()) && Objects.nonNull(waitlist.getDateTo())) {
			filterData.setNumberOfDays((int) ChronoUnit.DAYS.between(waitlist.getDateFrom(), waitlist.getDateTo()));
		}
		return filterData;
	}
	
	private Nnprivez createNnprivezFilterDataFromWaitlist() {
		Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, waitlist.getIdPlovila());
		Nnprivez filterData = new Nnprivez();
		filterData.setObjekt(waitlist.getArea());
		// Without a found vessel, the berth filter narrows only by area.
		if(Objects.nonNull(boat)) {
			// The vessel's length and width become the minimum berth length and width, so only
			// berths at least that large match.
			filterData.setDolzinaMin(boat.getDolzina());
			filterData.setSirinaMin(boat.getSirina());
		}
		return filterData;
	}
	
	private Rezervac createReservationFromWaitlist() {		
		Rezervac rezervac = new Rezervac();
		rezervac.setIdWaitlist(waitlist.getIdWaitlist());
		rezervac.setIdPlovila(waitlist.getIdPlovila());
		rezervac.setIdLastnika(waitlist.getIdLastnika());
		rezervac.setNobjekt(waitlist.getArea());
		rezervac.setIdPrivez(waitlist.getIdPrivez());
		rezervac.setNnlocationId(waitlist.getNnlocationId());
		rezervac.setKomentar(waitlist.getUserComment());
		// Links the reservation to the offer work order when one was found.
		if(Objects.nonNull(offer)) {
			rezervac.setIdDn(offer.getIdDn());
		}
		// With both times present, each date is combined with its 24-hour time string. Otherwise
		// the reservation service derives the range from the bare dates, with null as the first
		// argument.
		if(Objects.nonNull(waitlist.getTimeFrom()) && Objects.nonNull(waitlist.getTimeTo())) {
			LocalDateTime dateFrom = DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(waitlist.getDateFrom(), waitlist.getTimeFrom());
			LocalDateTime dateTo = DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(waitlist.getDateTo(), waitlist.getTimeTo());
			rezervac.setDatumRezervacije(DateUtils.convertLocalDateTimeToDate(dateFrom));
			rezervac.setDatumDo(DateUtils.convertLocalDateTimeToDate(dateTo));			
		}else {
			RangeData rezervacDateRange = getEjbProxy().getRezervac().getDateRangeDataForReservation(
					null, DateUtils.convertLocalDateToDate(waitlist.getDateFrom()), DateUtils.convertLocalDateToDate(waitlist.getDateTo())); 
			rezervac.setDatumRezervacije(rezervacDateRange.getDateFrom());
			rezervac.setDatumDo(rezervacDateRange.getDateTo());	
		}
		return rezervac;
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.RezervacWriteToDBSuccessEvent event) {
		// Forwards the success event from the presenter bus to the global bus, so listeners
		// outside this window are notified.
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(EmailEvents.ShowEmailTemplateTesterView event) {
		view.closeView();
		view.showEmailTemplateTesterProxyView(getEmailTemplateDataForWaitlist(EmailTemplateType.WAITLIST.getCode()));
	}
	
	private EmailTemplateData getEmailTemplateDataForWaitlist(String emailTemplateType) {
		// The template tester gets one query parameter, ID_WAITLIST, bound to a one-element list
		// holding this entry's id.
		QueryParameterData queryParam = new QueryParameterData("ID_WAITLIST", Arrays.asList(waitlist.getIdWaitlist()));
		EmailTemplateData emailTemplateData = new EmailTemplateData(emailTemplateType, Arrays.asList(queryParam));
		return emailTemplateData;
	}
	
	@Subscribe
	public void handleEvent(WaitlistEvents.UpdateWaitlistStatusesEvent event) {
		view.closeView();
		view.showWaitlistStatusFormView();
	}
}
