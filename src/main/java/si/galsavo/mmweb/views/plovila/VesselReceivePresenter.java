/*
 * Runs the workflow for receiving a vessel into one or more berths. Each constructor picks one of
 * three ways to fill a shared PlovilaMovementData: from a web call, from a given Rezervac, or
 * without one but with a suggested Rezervac. Each way ends in init, which shows the view, keeps a
 * copy of the starting data and adds the berth selector. Event-bus handlers then drive receiving:
 * a boat that already has a check-in Rezervac is moved instead; otherwise a berth dimension prompt
 * and alarming situations come first, then recieveBoat, then follow-up service, invoice, meter and
 * email views.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.data.RangeData;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.EventSituation;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.SituationEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.views.attachment.AttachmentDetailManagerPresenter;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.nnprivez.BerthSelectionMainPresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Holds one receive session: the movement data that is edited, its starting copy, and flags that
 * remember dialog answers so a retried receive does not ask again.
 */
public class VesselReceivePresenter extends BasePresenter {
	
	/**
	 * Sender IDs of the yes/no dialogs this presenter opens; handleEvent(DialogButtonClickedEvent)
	 * compares them, after trimming, to route each answer.
	 */
	private static final String DIALOG_ID_MAKE_MOVE_OPERATION = "DIALOG_ID_MAKE_MOVE_OPERATION";
	private static final String DIALOG_ID_SHOW_ATTACHMENTS_ON_MOVE = "DIALOG_ID_SHOW_ATTACHMENTS_ON_MOVE";
	private static final String DIALOG_ID_BOAT_DIMENSION_CHECK = "DIALOG_ID_BOAT_DIMENSION_CHECK";
	
	private VesselReceiveView view;
	/**
	 * Working data for the receive; the same instance is passed to view.init, and the date-change
	 * handler reads its dates again later.
	 */
	private PlovilaMovementData plovilaMovementData;
	/**
	 * Copy made in init before the user edits anything, so it keeps the starting date range; the
	 * service filters and the charge/credit date logic compare against it.
	 */
	private PlovilaMovementData originalPlovilaMovementData;
	/**
	 * Null until init runs; doActionOnConfirm reads the selected berths from it, so confirm must
	 * not arrive before init.
	 */
	private BerthSelectionMainPresenter berthSelectionMainPresenter;
	/**
	 * Assigned only when the attachment manager view is opened; the counter-state handler closes
	 * that view through it.
	 */
	private AttachmentDetailManagerPresenter attachmentDetailManagerPresenter;
	
	private Plovila vessel;
	/**
	 * Set only on the Rezervac path and may be a later contract Rezervac that replaced the
	 * requested one; openInvoiceServiceViewIfNeeded checks its kind.
	 */
	private Rezervac rezervac;
	/**
	 * Set only on the non-Rezervac path; its id is linked to or unlinked from the movement data as
	 * the dates overlap it or not.
	 */
	private Rezervac suggestedRezervac;
	/**
	 * Stores a YES on the dimension dialog so the second pass through tryToReceiveVessel skips the
	 * dimension check.
	 */
	private UserDecisions userDecisions;
	/**
	 * Stays null except on the web-call path; when it is set, closing the view completes that web
	 * call.
	 */
	private Long idWebCall;
	private boolean receiveFromReservation;
	/**
	 * Becomes true once the user confirms alarming situations, so later receive attempts do not
	 * list them again.
	 */
	private boolean alarmingSituationsConfirmed;
	/**
	 * Form value events that fire while init is still filling the view are ignored until this is
	 * true.
	 */
	private boolean viewInitialized;
		

	/**
	 * Runs the base constructor first so the movement data exists, then stores the web call id
	 * before reading its parameters.
	 */
	public VesselReceivePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselReceiveView view,
			Long idWebCall, boolean webCall) {
		this(globalEventBus, presenterEventBus, proxy, view);
		this.idWebCall = idWebCall;
		initFromWebCall(idWebCall);
	}
				
	/**
	 * Receive from an existing Rezervac; berths may be empty, and then the Rezervac's own berths
	 * are used.
	 */
	public VesselReceivePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselReceiveView view,
			List<Long> selectedIdPrivezList, Long idRezervac) {
		this(globalEventBus, presenterEventBus, proxy, view);
		initFromReservationReceive(selectedIdPrivezList, idRezervac);
	}
	
	/**
	 * Same as the full non-Rezervac constructor with no dates and no ports, so dates and ports
	 * come from the suggested Rezervac or from defaults.
	 */
	public VesselReceivePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselReceiveView view,
			List<Long> selectedIdPrivezList, Long idLastnika, Long idPlovila) {
		this(globalEventBus, presenterEventBus, proxy, view, null, null, selectedIdPrivezList, idLastnika, idPlovila, null, null);
	}
	
	public VesselReceivePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselReceiveView view,
			Date dateFrom, Date dateTo, List<Long> selectedIdPrivezList, Long idLastnika, Long idPlovila, String lastPort, String nextPort) {
		this(globalEventBus, presenterEventBus, proxy, view);
		initFromNonReservationReceive(dateFrom, dateTo, selectedIdPrivezList, idLastnika, idPlovila, lastPort, nextPort);
	}
		
	/**
	 * Shared base for all constructors: every init path writes into plovilaMovementData and
	 * userDecisions, so both must be created here before any init runs.
	 */
	public VesselReceivePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselReceiveView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
				
		this.userDecisions = new UserDecisions();
		this.plovilaMovementData = new PlovilaMovementData();
	}	
	
	/**
	 * Takes the boat and owner ids from the web call's parameters of the BOAT and OWNER groups,
	 * then takes the non-Rezervac path with no dates, berths or ports.
	 */
	private void initFromWebCall(Long idWebCall) {
		List<WebCallParam> boatParams = getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.BOAT.getCode());
		Long idPlovila = null;
		if(!Utils.isNullOrEmpty(boatParams)) {
			// Only the first matching parameter is read; a missing list or a null number leaves
			// the id null.
			BigDecimal idValue = boatParams.get(0).getNumberValue();
			idPlovila = idValue == null ? null : idValue.longValue();
		}
		List<WebCallParam> ownerParams = getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.OWNER.getCode());
		Long idLastnika = null;
		if(!Utils.isNullOrEmpty(ownerParams)) {
			BigDecimal idValue = ownerParams.get(0).getNumberValue();
			idLastnika = idValue == null ? null : idValue.longValue();
		}
		initFromNonReservationReceive(null, null, null, idLastnika, idPlovila, null, null);
	}
	
	/**
	 * Sets the receive-from-Rezervac flag, then fills the movement data from the Rezervac that
	 * getReservationForReservationReceive returns.
	 */
	private void initFromReservationReceive(List<Long> selectedIdPrivezListParam, Long idRezervac) {
		receiveFromReservation = true;
		// This may be a contract Rezervac rather than idRezervac, so the owner, boat, dates and
		// ports below then come from the contract.
		rezervac = getReservationForReservationReceive(idRezervac);
		// Berths passed in win; if there are none, the berths come from the details of the
		// requested idRezervac, not from any substituted contract.
		List<Long> selectedIdPrivezList = Utils.isNotNullOrEmpty(selectedIdPrivezListParam) ? 
				selectedIdPrivezListParam : getProxy().getEjbProxy().getRezervacDetail().getIdPrivezListFromRezervacDetailList(
				getProxy().getEjbProxy().getRezervacDetail().getAllRezervacDetailByIdRezervac(idRezervac));
		
		// Both the linked Rezervac and the source Rezervac are set to the same id.
		this.plovilaMovementData.setIdRezervacije(rezervac.getId());
		this.plovilaMovementData.setIdRezervacFrom(rezervac.getId());
		this.plovilaMovementData.setIdLastnika(rezervac.getIdLastnika());
		this.plovilaMovementData.setIdPlovila(rezervac.getIdPlovila());
		this.plovilaMovementData.setDateFrom(getDateFromForVesselReceiveFromRezervac(rezervac));
		this.plovilaMovementData.setDateTo(getDateToForVesselReceiveFromRezervac(rezervac));
		this.plovilaMovementData.setPrivezi(getProxy().getEjbProxy().getNnprivez().getNnprivezPlovilaMovementDataListFromIdPrivezList(selectedIdPrivezList));
		this.plovilaMovementData.setLastPort(rezervac.getLastPort());
		this.plovilaMovementData.setNextPort(rezervac.getNextPort());
		
		this.vessel = getProxy().getEjbProxy().getUtils().findEntity(Plovila.class, rezervac.getIdPlovila());
		
		// Called last because the caption and the berth filters read vessel and
		// plovilaMovementData.
		init(selectedIdPrivezList);
	}
	
	/**
	 * Looks for the boat's last checkout contract Rezervac up to the earlier of the Rezervac date
	 * and today. If the Rezervac is dated the 10th and today is the 12th, it filters up to the
	 * 10th; if it is dated the 15th, it filters up to the 12th. When a contract is found, the
	 * requested id is recorded as the one to reverse and the contract is used instead.
	 */
	private Rezervac getReservationForReservationReceive(Long idRezervac) {
		Rezervac rezervac = getProxy().getEjbProxy().getRezervac().getRezervac(getProxy().getMarinaProxy(), idRezervac);
		
		Date currentDate = getEjbProxy().getUtils().getCurrentDBDateWithoutTime();
		Date filterDate = Utils.isBeforeWithoutTimeInstance(rezervac.getDatumRezervacije(), currentDate) ? rezervac.getDatumRezervacije() : currentDate;
		Rezervac contractRezervac = getEjbProxy().getRezervac().getLastCheckoutContractReservationForBoat(rezervac.getIdPlovila(), filterDate);
		if(Objects.nonNull(contractRezervac)) {
			plovilaMovementData.setIdRezervacToReverse(rezervac.getId());
			return contractRezervac;
		}
		return rezervac;
	}
	
	/**
	 * Receive without a given Rezervac: values passed in take precedence, and gaps are filled from
	 * a Rezervac suggested for the boat and dateFrom.
	 */
	private void initFromNonReservationReceive(Date dateFrom, Date dateTo, List<Long> selectedIdPrivezList, Long idLastnika, 
			Long idPlovila, String lastPort, String nextPort) {
		
		receiveFromReservation = false;
		// Both idPlovila and dateFrom may be null here, for example on the web-call path.
		suggestedRezervac = getEjbProxy().getRezervac().getSuggestedReservationForBoatReception(idPlovila, dateFrom);
		// With no berths given, the suggested Rezervac's berths are used, or an empty list if
		// nothing is suggested.
		if(Utils.isNullOrEmpty(selectedIdPrivezList)) {
			selectedIdPrivezList = getIdPrivezListFromRezervac(suggestedRezervac);
		}
		
		// Starts linked to the suggested Rezervac; setOrResetIdRezervacFromDates may clear or
		// restore this later.
		this.plovilaMovementData.setIdRezervacije(Objects.nonNull(suggestedRezervac) ? suggestedRezervac.getId() : null);
		this.plovilaMovementData.setIdLastnika(idLastnika);
		this.plovilaMovementData.setIdPlovila(idPlovila); 
		this.plovilaMovementData.setDateFrom(dateFrom != null ? dateFrom : 
			getDateFromForVesselReceiveFromRezervac(suggestedRezervac));
		// With this setting the end date is left empty, and setOrResetIdRezervacFromDates then
		// does nothing until the user enters one.
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.QUALTRICS_SURVEY_MANAGEMENT)) {
			this.plovilaMovementData.setDateTo(null);
		} else {
			this.plovilaMovementData.setDateTo(dateTo != null ? dateTo : 
				getDateToForVesselReceiveFromRezervac(suggestedRezervac));
		}
		this.plovilaMovementData.setPrivezi(getProxy().getEjbProxy().getNnprivez().getNnprivezPlovilaMovementDataListFromIdPrivezList(selectedIdPrivezList));
		// A non-blank port passed in wins over the suggested Rezervac's; if neither is there, the
		// port is null.
		this.plovilaMovementData.setLastPort(!StringUtils.isBlank(lastPort) ? lastPort : (suggestedRezervac == null ? null : suggestedRezervac.getLastPort()));
		this.plovilaMovementData.setNextPort(!StringUtils.isBlank(nextPort) ? nextPort : (suggestedRezervac == null ? null : suggestedRezervac.getNextPort()));
		
		this.vessel = getProxy().getEjbProxy().getUtils().findEntity(Plovila.class, idPlovila);
		
		init(selectedIdPrivezList);
	}
	
	/**
	 * A null Rezervac gives an empty mutable list instead of querying details.
	 */
	private List<Long> getIdPrivezListFromRezervac(Rezervac rezervac) {
		if(rezervac == null) {
			return new ArrayList<>();
		}
		return getProxy().getEjbProxy().getRezervacDetail().getIdPrivezListFromRezervacDetailList(
				getProxy().getEjbProxy().getRezervacDetail().getAllRezervacDetailByIdRezervac(rezervac.getId()));
	}
	
	/**
	 * The order matters: the caption needs vessel, the copy is made right after view.init so it
	 * holds the starting values, and the berth selector gets filters built from those values.
	 * viewInitialized is set last so events raised during this setup are ignored.
	 */
	private void init(List<Long> selectedIdPrivezList) {
		view.setViewCaption(getViewCaption());
		view.init(plovilaMovementData);
		this.originalPlovilaMovementData = new PlovilaMovementData(plovilaMovementData);
		this.berthSelectionMainPresenter = view.addBerthSelectionMainPresenter(getProxy(), selectedIdPrivezList, getNnprivezFilterData(selectedIdPrivezList), getRezervacFilterData());
		this.viewInitialized = true;
	}
	
	/**
	 * On PC the caption is the translation with " - name" appended when the vessel has a name;
	 * otherwise the name alone is used, or the translation when there is no name.
	 */
	private String getViewCaption() {
		if(getProxy().isPcVersion()) {
			String caption = getProxy().getTranslation("VESSEL_RECEPTION");
			if(Objects.nonNull(vessel) && StringUtils.isNotBlank(vessel.getIme())) {
				caption = caption + " - " + vessel.getIme();
			}
			return caption;
		}			
		return Objects.nonNull(vessel) && StringUtils.isNotBlank(vessel.getIme()) ? vessel.getIme() : 
			getProxy().getTranslation("VESSEL_RECEPTION");
	}
	
	/**
	 * With no Rezervac, or a POGODBA that is checked out, the start is today's check-in time. For
	 * another POGODBA it is its date with check-in time, capped at today. For other kinds it is
	 * the Rezervac date, capped at today. Example: Rezervac dated the 20th with today the 12th
	 * gives the 12th; a date of the 10th stays the 10th.
	 */
	private Date getDateFromForVesselReceiveFromRezervac(Rezervac rezervac) {
		Date currentDate = getCurrentDate();
		if(rezervac == null) {
			RangeData checkinCheckoutTimes = getEjbProxy().getRezervac().getRangeDataFromCheckinCheckoutTimes(currentDate, currentDate);
			return checkinCheckoutTimes.getDateFrom();
		} else if(rezervac != null && RezervacVrsta.fromCode(rezervac.getVrsta()) == RezervacVrsta.POGODBA){
			if(RezervacStatusRezervac.fromCode(rezervac.getStatusRezervac()) == RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA) {
				RangeData checkinCheckoutTimes = getEjbProxy().getRezervac().getRangeDataFromCheckinCheckoutTimes(currentDate, currentDate);
				return checkinCheckoutTimes.getDateFrom();
			}
			RangeData rezervacDatesWithTimes = getEjbProxy().getRezervac().getRangeDataFromCheckinCheckoutTimes(rezervac.getDatumRezervacije(), rezervac.getDatumRezervacije());
			return Utils.isAfterWithoutTimeInstance(rezervacDatesWithTimes.getDateFrom(), currentDate) ? 
					currentDate : rezervacDatesWithTimes.getDateFrom();
		}
		return Utils.isAfterWithoutTimeInstance(rezervac.getDatumRezervacije(), currentDate) ? 
				currentDate : rezervac.getDatumRezervacije();
	}

	/**
	 * A setting decides whether default movement dates carry the current time or only the date.
	 */
	private Date getCurrentDate() {
		return getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ADD_TIMES_TO_DEFAULT_BOAT_MOVEMENT_DATES) ? 
				getEjbProxy().getUtils().getCurrentDBDate() : getEjbProxy().getUtils().getCurrentDBDateWithoutTime();
	}
	
	/**
	 * Always starts from today without time. No Rezervac gives tomorrow with check-out time; a
	 * POGODBA gives its end date with check-out time; any other kind gives its end date unchanged.
	 */
	private Date getDateToForVesselReceiveFromRezervac(Rezervac rezervac) {
		Date currentDate = getProxy().getEjbProxy().getUtils().getCurrentDBDateWithoutTime();
		if(rezervac == null) {
			Date dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(currentDate, 1);
			RangeData checkinCheckoutTimes = getEjbProxy().getRezervac().getRangeDataFromCheckinCheckoutTimes(dateTo, dateTo);
			return checkinCheckoutTimes.getDateTo();
		} else if(rezervac != null && RezervacVrsta.fromCode(rezervac.getVrsta()) == RezervacVrsta.POGODBA){
			RangeData rezervacDatesWithTimes = getEjbProxy().getRezervac().getRangeDataFromCheckinCheckoutTimes(rezervac.getDatumDo(), rezervac.getDatumDo());
			return rezervacDatesWithTimes.getDateTo();
		}
		return rezervac.getDatumDo();
	}
	
	/**
	 * Filter for the berth selector: the vessel's length and width (null when there is no vessel)
	 * and the current movement dates.
	 */
	private VRezervac getRezervacFilterData() {
		VRezervac rezervacFilterData = new VRezervac();
		rezervacFilterData.setDolzina(vessel == null ? null : vessel.getDolzina());
		rezervacFilterData.setSirina(vessel == null ? null : vessel.getSirina());
		rezervacFilterData.setRdDateFrom(plovilaMovementData.getDateFrom());
		rezervacFilterData.setRdDateTo(plovilaMovementData.getDateTo());
		return rezervacFilterData;
	}
	
	/**
	 * The free and available flags come from marina settings; a location is set only when the
	 * locations module is on, and it is taken from the first selected berth.
	 */
	private Nnprivez getNnprivezFilterData(List<Long> selectedIdPrivezList) {
		Nnprivez nnprivezFilterData = new Nnprivez();
		
		nnprivezFilterData.setFree(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFAULT_SHOW_ONLY_FREE_BERTHS_FOR_RESERVATIONS));
		nnprivezFilterData.setAvailable(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFAULT_SHOW_ONLY_AVAILABLE_BERTHS_FOR_RESERVATIONS));
		
		if(getEjbProxy().getSettings().isMarinaLocationsModule(true)) {
			Long idLocation = null;
			if(!Utils.isNullOrEmpty(selectedIdPrivezList)) {
				idLocation = getEjbProxy().getLocation().getLocationIdForBerth(selectedIdPrivezList.get(0));
			}
			nnprivezFilterData.setIdLocation(idLocation);
		}
		
		return nnprivezFilterData;
	}
	
	/**
	 * Only the dateFrom and dateTo properties matter; both lead to the same relinking of the
	 * suggested Rezervac.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}

		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateFrom")) {
			doActionOnDateFromFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateTo")) {
			doActionOnDateToFieldValueChange();
		}
	}
	
	private void doActionOnDateFromFieldValueChange() {
		setOrResetIdRezervacFromDates();
	}
	
	private void doActionOnDateToFieldValueChange() {
		setOrResetIdRezervacFromDates();
	}
	
	/**
	 * Acts only on the non-Rezervac path with a suggested Rezervac and both dates filled. When the
	 * calc dates overlap the suggestion's range, its id is linked; otherwise the link is cleared.
	 * Example: a suggestion from the 10th to the 20th and a receive from the 18th to the 25th
	 * overlap, so it stays linked.
	 */
	private void setOrResetIdRezervacFromDates() {
		if(Objects.isNull(plovilaMovementData.getDateFrom()) || Objects.isNull(plovilaMovementData.getDateTo())) {
			return;
		}
		if(!receiveFromReservation && Objects.nonNull(suggestedRezervac)) {
			if(Utils.doDateIntervalsOverlap(plovilaMovementData.getDateFromCalc(), plovilaMovementData.getDateToCalc(), 
					suggestedRezervac.getDatumRezervacije(), suggestedRezervac.getDatumDo())) {
				plovilaMovementData.setIdRezervacije(suggestedRezervac.getId());
			} else {
				plovilaMovementData.setIdRezervacije(null);
			}
		}
	}
		
	/**
	 * A berth selection made in the selector replaces the berths and starts a receive at once;
	 * unlike confirm, it does not check for an empty selection.
	 */
	@Subscribe
	public void handleEvent(BerthEvents.SelectedIdPrivezListEvent event) {
		this.plovilaMovementData.setPrivezi(getProxy().getEjbProxy().getNnprivez().getNnprivezPlovilaMovementDataListFromIdPrivezList(event.getSelectedIdPrivezList()));
		tryToReceiveVessel();
	}

	/**
	 * Cancel only notifies and closes; nothing has been saved at this point.
	 */
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.showNotification(getProxy().getTranslation("OPERATION_ABORTED"));
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnConfirm();
	}
	
	/**
	 * Requires at least one selected berth, then refreshes the berths from the selector before
	 * trying to receive.
	 */
	public void doActionOnConfirm() {
		if(berthSelectionMainPresenter.getSelectedIdPrivezList().isEmpty()) {
			view.showWarning(getProxy().getTranslation("NO_BERTHS_SELECTED"));
			return;
		}
		this.plovilaMovementData.setPrivezi(getProxy().getEjbProxy().getNnprivez().getNnprivezPlovilaMovementDataListFromIdPrivezList(berthSelectionMainPresenter.getSelectedIdPrivezList()));
		tryToReceiveVessel();
	}
	
	/**
	 * The steps run in a fixed order: a boat already in the marina goes down the move path, then
	 * the dimension check, then alarming situations, then the actual receive. Dialog answers
	 * re-enter this method or later steps.
	 */
	private void tryToReceiveVessel() {
		if(isBoatAlreadyInMarina()) {
			doActionOnSituationWhenBoatAlreadyInMarina();
			return;
		}
		String boatDimensionCheckMessage = getBoatAgainstBerthDimensionCheckMessage();
		// The dimension prompt shows only for a non-blank message that has not been answered yet;
		// a YES answer records the decision and calls this method again.
		if(!userDecisions.containsDecision(DIALOG_ID_BOAT_DIMENSION_CHECK) && StringUtils.isNotBlank(boatDimensionCheckMessage)) {
			showQuestionForVesselDimensionCheck(boatDimensionCheckMessage);
		} else {			
			checkAlarmingSituationsAndReceiveBoat();
		}
	}

	/**
	 * Any check-in Rezervac for the boat counts as the boat already being in the marina.
	 */
	private boolean isBoatAlreadyInMarina() {
		List<Rezervac> checkinReservationsForBoat = getEjbProxy().getRezervac().getAllRezervacCheckinByIdPlovila(plovilaMovementData.getIdPlovila());
		if(!Utils.isNullOrEmpty(checkinReservationsForBoat)) {
			return true;
		}
		return false;
	}

	/**
	 * A setting decides whether the boat is moved without asking or the user is asked first.
	 */
	private void doActionOnSituationWhenBoatAlreadyInMarina() {
		if(getEjbProxy().getSettings().isAutomaticallyMoveBoatInMarinaOnReceive(false)) {
			moveVessel();
		} else {
			showQuestionForMoveOperation();
		}
	}

	private void showQuestionForMoveOperation() {
		String question = getProxy().getTranslation("BOAT_ALREADY_IN_MARINA") + " " + getProxy().getTranslation("MAKE_MOVE_OPERATION_INSTEAD");
		view.showYesNoDialog(question, DIALOG_ID_MAKE_MOVE_OPERATION);
	}
	
	private void showQuestionForVesselDimensionCheck(String boatDimensionCheckMessage) {
		// The check message and the continue question are joined with an HTML line break.
		String question = boatDimensionCheckMessage + "<br />" + getProxy().getTranslation("DO_YOU_WANT_TO_CONTINUE");
		view.showYesNoDialog(question, DIALOG_ID_BOAT_DIMENSION_CHECK);
	}
	
	/**
	 * The check runs only when exactly one berth is selected; for none or several it returns null
	 * and no prompt appears. The boat is loaded again by id instead of using the vessel field.
	 */
	private String getBoatAgainstBerthDimensionCheckMessage() {
		if(!Utils.isNullOrEmpty(plovilaMovementData.getPrivezi()) && plovilaMovementData.getPrivezi().size() == 1) {
			Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, plovilaMovementData.getIdPlovila());
			Nnprivez berth = getEjbProxy().getUtils()
					.findEntity(Nnprivez.class, plovilaMovementData.getPrivezi().get(0).getIdPrivez());
			return getEjbProxy().getPlovila().checkBoatAgainstBerthDimensions(getMarinaProxy(), boat, berth, 
					plovilaMovementData.getDateFromDateTime(), plovilaMovementData.getDateToDateTime());
		}
		return null;
	}

	/**
	 * The alarming situations check runs only on the PC version and only until the user has
	 * confirmed it once; otherwise the receive goes ahead at once.
	 */
	private void checkAlarmingSituationsAndReceiveBoat() {
		if(getProxy().isPcVersion() && !alarmingSituationsConfirmed) {
			List<EventSituation> alarmingEventSituations = getEjbProxy().getVesselSituation().getVesselSituationsToBeResolved(getMarinaProxy(), 
					NdogodekType.RECEIVING, plovilaMovementData.getIdPlovila(), plovilaMovementData.getDateFrom());
			if(Utils.isNotNullOrEmpty(alarmingEventSituations)) {
				view.showEventSituationAlarmView(alarmingEventSituations);
				return;
			}
		}
		receiveVessel();
	}
	
	/**
	 * Confirming the alarms goes straight to the receive, because the dimension check was already
	 * passed on the way to the alarm view.
	 */
	@Subscribe
	public void handleEvent(SituationEvents.ConfirmAlarmingEventSituationsEvent event) {
		alarmingSituationsConfirmed = true;
		receiveVessel();
	}
	
	/**
	 * On success the view closes before the follow-up views open and the success event is posted.
	 * A CheckException only shows its message as a warning and leaves the view open so the user
	 * can retry.
	 */
	private void receiveVessel() {
		try {
			Rezervac rezervac = getProxy().getEjbProxy().getRezervac().recieveBoat(getProxy().getMarinaProxy(), this.plovilaMovementData);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			view.closeView();
			showAdditionalViewsAfterSuccessfulVesselReceive(rezervac);
			getGlobalEventBus().post(new VesselEvents.VesselReceiveSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	/**
	 * Meters are considered only when the returned Rezervac has a nonzero contract id. The invoice
	 * view is tried only if the service manager view was not shown. The email template check runs
	 * in every case.
	 */
	private void showAdditionalViewsAfterSuccessfulVesselReceive(Rezervac rezervac) {
		if(Objects.nonNull(rezervac) && NumberUtils.isNotEmptyOrZero(rezervac.getIdPogodbe())) {
			attachMetersIfNeeded(rezervac);
		} 
		boolean viewShowed = false;
		if(!viewShowed) {
			viewShowed = showServiceManagerViewIfNeeded();			
		}
		if(!viewShowed) {
			viewShowed = openInvoiceServiceViewIfNeeded();			
		}
		showEmailTemplateTesterProxyViewIfNeeded(rezervac);
	}
	
	/**
	 * Each berth is handled separately: a failure is logged with its berth id and the loop
	 * continues, and every success posts its own event.
	 */
	private void attachMetersIfNeeded(Rezervac rezervac) {
		if(shouldAttachMeters()) {
			for (NnprivezPlovilaMovementData privez : plovilaMovementData.getPrivezi()) {
				try {					
					getEjbProxy().getAttachments().autoAssignContractAttachments(getMarinaProxy(), plovilaMovementData.getIdPlovila(), 
							privez.getIdPrivez(), DateUtils.convertDateToLocalDate(plovilaMovementData.getDateFrom()));
					getGlobalEventBus().post(new AttachmentEvents.AttachmentWriteToDBSuccessEvent());
				} catch (Exception e){
					Logger.error("VesselReceivePresenter.attachMetersIfNeeded", privez.getIdPrivez() + ": " + e.getMessage());
				}
			}
		}
	}

	private boolean shouldAttachMeters() {
		return getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTO_ASSIGN_CONTRACT_METERS);
	}
	
	/**
	 * Offers the email template view only when the current location has at least one active
	 * BOAT_RECEIVE template.
	 */
	private void showEmailTemplateTesterProxyViewIfNeeded(Rezervac rezervac) {
		if(Utils.isNotNullOrEmpty(getEjbProxy().getEmailTemplate().getAllActiveEmailTemplatesByTypeAndLocation(
				EmailTemplateType.BOAT_RECEIVE.getCode(), getMarinaProxy().getLocationId()))) {
			view.showEmailTemplateTesterProxyView(getEmailTemplateDataForBoatReceive(rezervac));			
		}
	}
	
	/**
	 * The template query gets the received Rezervac id as its only ID_REZERVAC parameter.
	 */
	private EmailTemplateData getEmailTemplateDataForBoatReceive(Rezervac rezervac) {
		QueryParameterData queryParam = new QueryParameterData("ID_REZERVAC", rezervac.getId());
		return new EmailTemplateData(EmailTemplateType.BOAT_RECEIVE.getCode(), Arrays.asList(queryParam));
	}

	/**
	 * Returns true whenever the service manager should be shown: the charges view is tried first,
	 * and the open services view is shown if it was not.
	 */
	private boolean showServiceManagerViewIfNeeded() {
		boolean viewShowed = false;
		if(shouldServiceManagerViewBeShown()) {
			viewShowed = checkChargesAndShowServiceManagerViewIfNeeded();
			if(!viewShowed) {
				showServiceManagerViewForOpenServices();
				viewShowed = true;
			}
		}
		return viewShowed;
	}

	/**
	 * True only when the setting is on and the boat has no contracts in the current movement date
	 * range.
	 */
	private boolean shouldServiceManagerViewBeShown() {
		if(getEjbProxy().getSettings().isShowServiceFormOnTemporaryDateToChange(false) && 
				getEjbProxy().getContract().countBoatContractsByDateRange(plovilaMovementData.getIdPlovila(), 
						DateUtils.convertDateToLocalDate(plovilaMovementData.getDateFrom()), 
						DateUtils.convertDateToLocalDate(plovilaMovementData.getDateTo())) == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * The charges view is used only when there are no open services but there are charged ones;
	 * its filter then changes from invoiced-and-not-reversed to simply invoiced before it is
	 * shown.
	 */
	private boolean checkChargesAndShowServiceManagerViewIfNeeded() {
		VStoritve openServicesFilterData = getServiceFilterDataForOpenServicesInOriginalReceiveDateRange();
		Long openServicesCount = getEjbProxy().getServices().getMStoritveFilterResultsCount(getMarinaProxy(), openServicesFilterData);
		
		VStoritve chargedServicesFilterData = getServiceFilterDataForChargesInOriginalReceiveDateRange();
		Long chargedServicesCount = getEjbProxy().getServices().getMStoritveFilterResultsCount(getMarinaProxy(), chargedServicesFilterData);
		
		if(openServicesCount == 0 && chargedServicesCount > 0) {
			chargedServicesFilterData.setmStoritveInvoicedAndNotReversed(null);
			chargedServicesFilterData.setmStoritveInvoiced(true);
			view.showServiceManagerView(chargedServicesFilterData, getServiceParamDataForNewChargeOrCredit(chargedServicesFilterData)).setEnableMultipleDateChange(true);
			return true;
		}
		return false;
	}
	
	/**
	 * Invoiced, not reversed services of the boat within the original date range, keeping only the
	 * latest service of each type and ignoring the owner filter.
	 */
	private VStoritve getServiceFilterDataForChargesInOriginalReceiveDateRange() {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setIdPlovila(plovilaMovementData.getIdPlovila());
		storitveFilterData.setIdLastnika(plovilaMovementData.getIdLastnika());
		storitveFilterData.setFilterServicesWithFilledAndEmptyEndDatesSeparately(true);
		storitveFilterData.setFilterOnlyLatestServicesOfSameServiceType(true);
		storitveFilterData.setServiceTypeFilter("");
		storitveFilterData.setVrsta("");
		storitveFilterData.setNnstomarDepartureCheck(YesNoKey.YES.engVal());
		storitveFilterData.setmStoritveInvoicedAndNotReversed(true);
		storitveFilterData.setDoNotfilterByOwner(true);
		storitveFilterData.setNnlocationId(getEjbProxy().getSettings().isMarinaLocationsModule(false) ? getMarinaProxy().getLocationId() : null);
		
		storitveFilterData.setDateFromFilter(DateUtils.convertDateToLocalDate(originalPlovilaMovementData.getDateFrom()));
		storitveFilterData.setDateToFilter(DateUtils.convertDateToLocalDate(originalPlovilaMovementData.getDateTo()));
		storitveFilterData.setSelectAllServices(true);
		
		return storitveFilterData;
	}
	
	/**
	 * A change in dateTo, compared to the minute, takes precedence over a change in dateFrom. With
	 * an original end on the 20th, a new end on the 22nd sets an extra charge on the 22nd, and a
	 * new end on the 18th sets a credit on the 18th. If only the start changed from the 10th to
	 * the 12th, the credit is set on the 11th, with the first service part flagged.
	 */
	private VStoritve getServiceParamDataForNewChargeOrCredit(VStoritve chargedServicesFilterData) {
		VStoritve storitveParamData = new VStoritve(chargedServicesFilterData);
		storitveParamData.setDatumOd(DateUtils.convertDateToLocalDate(plovilaMovementData.getDateFrom()));
		storitveParamData.setDatumDo(DateUtils.convertDateToLocalDate(plovilaMovementData.getDateTo()));
		
		if(!Utils.isEqualToWithMinutePrecision(plovilaMovementData.getDateTo(), originalPlovilaMovementData.getDateTo())) {
			if(Utils.isAfterWithoutTimeInstance(plovilaMovementData.getDateTo(), originalPlovilaMovementData.getDateTo())) {
				storitveParamData.setAdditionalChargeDate(DateUtils.convertDateToLocalDate(plovilaMovementData.getDateTo()));
			} else {
				storitveParamData.setCreditDate(DateUtils.convertDateToLocalDate(plovilaMovementData.getDateTo()));
				storitveParamData.setCreditFirstServicePart(false);
			}
		} else if(!Utils.isEqualToWithMinutePrecision(plovilaMovementData.getDateFrom(), originalPlovilaMovementData.getDateFrom())) {
			if(Utils.isBeforeWithoutTimeInstance(plovilaMovementData.getDateFrom(), originalPlovilaMovementData.getDateFrom())) {
				storitveParamData.setAdditionalChargeDate(DateUtils.convertDateToLocalDate(plovilaMovementData.getDateFrom()));
			} else {
				storitveParamData.setCreditDate(DateUtils.convertDateToLocalDate(plovilaMovementData.getDateFrom()).minusDays(1));
				storitveParamData.setCreditFirstServicePart(true);
			}
		}
		return storitveParamData;
	}

	/**
	 * Shows the uninvoiced services together with the charge or credit dates worked out from the
	 * same filter.
	 */
	private void showServiceManagerViewForOpenServices() {
		VStoritve storitveFilterData = getServiceFilterDataForOpenServicesInOriginalReceiveDateRange();
		view.showServiceManagerView(storitveFilterData, getServiceParamDataForNewChargeOrCredit(storitveFilterData)).setEnableMultipleDateChange(true);
	}
	
	/**
	 * Uninvoiced services of the boat within the original date range, ignoring the owner filter; a
	 * location is set only with the locations module.
	 */
	private VStoritve getServiceFilterDataForOpenServicesInOriginalReceiveDateRange() {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setIdPlovila(plovilaMovementData.getIdPlovila());
		storitveFilterData.setIdLastnika(plovilaMovementData.getIdLastnika());
		storitveFilterData.setFilterServicesWithFilledAndEmptyEndDatesSeparately(true);
		storitveFilterData.setServiceTypeFilter("");
		storitveFilterData.setVrsta("");
		storitveFilterData.setNnstomarDepartureCheck(YesNoKey.YES.engVal());
		storitveFilterData.setmStoritveInvoiced(false);
		storitveFilterData.setDoNotfilterByOwner(true);
		storitveFilterData.setNnlocationId(getEjbProxy().getSettings().isMarinaLocationsModule(false) ? getMarinaProxy().getLocationId() : null);
		
		storitveFilterData.setDateFromFilter(DateUtils.convertDateToLocalDate(originalPlovilaMovementData.getDateFrom()));
		storitveFilterData.setDateToFilter(DateUtils.convertDateToLocalDate(originalPlovilaMovementData.getDateTo()));
		
		return storitveFilterData;
	}

	/**
	 * Applies to a non-POGODBA Rezervac on the Rezervac path, or to a vessel with a blank contract
	 * berth on the other path. A further setting must also allow it: auto service for PC, mobile
	 * invoicing otherwise.
	 */
	private boolean openInvoiceServiceViewIfNeeded() {
		if(((receiveFromReservation && rezervac != null && RezervacVrsta.fromCode(rezervac.getVrsta()) != RezervacVrsta.POGODBA) ||
				!receiveFromReservation && vessel != null && StringUtils.isBlank(vessel.getPogodbenaNPriveza()))) {
			if((getProxy().isPcVersion() && getEjbProxy().getSettings().isAutoServiceOnReceive(false)) ||
				(!getProxy().isPcVersion() && getEjbProxy().getSettings().isMobileInvoicing(false))) {
				view.showInvoiceServiceProxyView(getStoritveFilterData(), getNewStoritveParamData());
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Marks this presenter as the source and starts with an empty service id list, uninvoiced
	 * only.
	 */
	private VStoritve getStoritveFilterData() {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setSourceClass(VesselReceivePresenter.class);
		storitveFilterData.setIdPlovila(plovilaMovementData.getIdPlovila());
		storitveFilterData.setIdLastnika(plovilaMovementData.getIdLastnika());
		storitveFilterData.setmStoritveInvoiced(false);
		storitveFilterData.setIdStoritveList(new ArrayList<>());
		return storitveFilterData;
	}
	
	/**
	 * New service defaults span the calc dates of the movement and use the marina and default
	 * service as values.
	 */
	private VStoritve getNewStoritveParamData() {
		VStoritve storitveParamData = new VStoritve();
		storitveParamData.setIdPlovila(plovilaMovementData.getIdPlovila());
		storitveParamData.setIdLastnika(plovilaMovementData.getIdLastnika());
		storitveParamData.setmStoritveInvoiced(false);
		storitveParamData.setIdStoritveList(new ArrayList<>());
		storitveParamData.setDatumOd(DateUtils.convertDateToLocalDate(plovilaMovementData.getDateFromCalc()));
		storitveParamData.setDatumDo(DateUtils.convertDateToLocalDate(plovilaMovementData.getDateToCalc()));
		storitveParamData.setMarinaAsFilterValue(true);
		storitveParamData.setDefaultServiceAsStoritevValue(true);
		return storitveParamData;
	}
	
	/**
	 * Answers are routed by the dialog's sender id; unknown senders are ignored.
	 */
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), DIALOG_ID_MAKE_MOVE_OPERATION)) {
			doActionOnMakeMoveOperationDialogChoice(event.getDialogButtonType());
		} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), DIALOG_ID_SHOW_ATTACHMENTS_ON_MOVE)) {
			doActionOnShowAttachmentsOnMoveDialogChoice(event.getDialogButtonType());
		} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), DIALOG_ID_BOAT_DIMENSION_CHECK)) {
			doActionOnBoatDimensionCheckDialogChoice(event.getDialogButtonType());
		}
	}

	/**
	 * Only YES continues; any other answer leaves the receive view open with nothing done.
	 */
	private void doActionOnMakeMoveOperationDialogChoice(DialogButtonType dialogButton) {
		if(dialogButton == DialogButtonType.YES) {
			checkAndPerformBoatMovement();
		}
	}
	
	/**
	 * If the boat has uninvoiced meters, the user is asked whether to charge them first; otherwise
	 * the move runs directly.
	 */
	private void checkAndPerformBoatMovement() {
		if(hasBoatAnyUninvoicedMeters()) {
			view.showYesNoDialog(getProxy().getTranslation("ASSIGNED_CONNECTIONS_FOUND_DO_YOU_WANT_TO_CHARGE"), 
					DIALOG_ID_SHOW_ATTACHMENTS_ON_MOVE);
			return;
		}
		moveVessel();
	}
	
	private boolean hasBoatAnyUninvoicedMeters() {
		return getEjbProxy().getAttachmentDetail().hasBoatAnyUninvoicedMeters(getMarinaProxy(), plovilaMovementData.getIdLastnika(), 
				plovilaMovementData.getIdPlovila());
	}
	
	/**
	 * The start is replaced with the current date before the move, so a start date the user
	 * entered is not used for moving.
	 */
	private void moveVessel() {
		try {	
			plovilaMovementData.setDateFrom(getCurrentDate());
			getEjbProxy().getRezervac().moveBoatFromPlovilaMovementData(getMarinaProxy(), plovilaMovementData);
			view.closeView();
			getGlobalEventBus().post(new VesselEvents.VesselMoveSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	/**
	 * YES opens the attachment manager so meters can be charged first; NO moves without charging;
	 * other buttons do nothing.
	 */
	private void doActionOnShowAttachmentsOnMoveDialogChoice(DialogButtonType dialogButton) {
		if(dialogButton.isYes()) {
			showAttachmentDetailManagerView(false);
		} else if(dialogButton.isNo()) {
			moveVessel();
		}
	}
	
	/**
	 * Opened without the assign-attachment form; with a single result, the counter inventory form
	 * is shown directly.
	 */
	private void showAttachmentDetailManagerView(boolean openAssignAttachment) {
		this.attachmentDetailManagerPresenter = view.showAttachmentDetailManagerView(getPrikljFilterData(openAssignAttachment));
		this.attachmentDetailManagerPresenter.showCounterInventoryStateFormViewOnOneResult();
	}
	
	private VPriklj getPrikljFilterData(boolean openAssignAttachment) {
		VPriklj prikljFilterData = new VPriklj();
		prikljFilterData.setIdPlovila(plovilaMovementData.getIdPlovila());
		prikljFilterData.setIdLastnika(plovilaMovementData.getIdLastnika());
		prikljFilterData.setOpenAssignAttachment(openAssignAttachment);
		return prikljFilterData;
	}
	
	/**
	 * Only YES is recorded, so after a NO the prompt appears again on the next attempt.
	 */
	private void doActionOnBoatDimensionCheckDialogChoice(DialogButtonType dialogButton) {
		if(dialogButton == DialogButtonType.YES) {
			userDecisions.makeYesDecision(DIALOG_ID_BOAT_DIMENSION_CHECK);
			tryToReceiveVessel();
		}
	}
	
	/**
	 * Each counter-state save rechecks the meters; once none remain uninvoiced, the attachment
	 * view is closed and the move goes ahead.
	 */
	@Subscribe
	public void handleEvent(AttachmentEvents.CounterStateWriteToDBSuccessEvent event) {
		if(!hasBoatAnyUninvoicedMeters()) {
			attachmentDetailManagerPresenter.getView().closeView();
			moveVessel();
		}
	}
	
	/**
	 * Closing the view completes the web call only on the web-call path, whether or not a receive
	 * happened.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.VesselReceiveViewClosedEvent event) {
		if(idWebCall != null) {
			getEjbProxy().getWebcall().completeWebcall(idWebCall);
		}
	}

}
