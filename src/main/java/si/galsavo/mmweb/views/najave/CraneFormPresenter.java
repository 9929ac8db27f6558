/*
 * Drives the crane-plan form for one Najave record. The constructor loads the record's planner
 * type, the owner's enquiry and any linked opposite plan. init then fills defaults, builds the
 * drop-down sources, binds the view and enables, requires and shows fields by portal or
 * back-office mode and user rights. Guava @Subscribe handlers react to field changes, owner,
 * vessel and free-slot picks, work order, offer, service and questionnaire events, and dialog
 * answers, all reading and changing the shared najave instance. Confirm runs a chain of checks
 * that can stop at a question; the answer is stored on najave and the confirm is replayed through
 * buttonConfirmSenderEvent. In pair mode a second presenter plans the opposite service and inserts
 * both records together.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.mm.entities.Najave.TimeUnit;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MaintenanceTaskPeriod;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.NajavePeriod;
import si.galsavo.mm.entities.NnajaveStatus;
import si.galsavo.mm.entities.Nndvigal;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.FreeCraneTimeData;
import si.galsavo.mm.utils.data.FreeCraneTimeFilterData;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.CraneServiceEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderFormPresenter;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.search.SearchInOtherTableEvent;

public class CraneFormPresenter extends BasePresenter {

	/**
	 * Sender ids tag the question dialogs, so the DialogButtonClickedEvent handler can route each
	 * answer to its decision method.
	 */
	private static final String CRANE_DELETE_SENDER_ID = "CRANE_DELETE_SENDER_ID";
	private static final String CRANE_OPPOSITE_DELETE_SENDER_ID = "CRANE_OPPOSITE_DELETE_SENDER_ID";
	private static final String PERIODIC_CRANE_DELETE_SENDER_ID = "PERIODIC_CRANE_DELETE_SENDER_ID";
	private static final String CRANE_OPPOSITE_CHANGE_STATUS_SENDER_ID = "CRANE_OPPOSITE_CHANGE_STATUS_SENDER_ID";
	private static final String CRANE_RESERVATION_UPDATE_SENDER_ID = "CRANE_RESERVATION_UPDATE_SENDER_ID";

	private CraneFormView view;
	/**
	 * Record bound to the view. In pair mode it is the new second record built from the first one.
	 */
	private Najave najave;
	/**
	 * Set only in pair mode: the first record, not yet saved. It is passed to the free-slot search
	 * and inserted together with najave as a pair.
	 */
	private Najave najaveTemp;
	/**
	 * Linked opposite plan, looked up only for records that already have an id; null on insert.
	 */
	private Najave najaveOpposite;
	private VrstaNajave vrstaNajave;
	/**
	 * Owner's enquiry. A missing arrival date makes dateRequested editable, and for fuel planner
	 * types it prefills the fuel fields.
	 */
	private Enquiry ownerEnquiry;

	/**
	 * Last date handled by doActionOnDateSelection, so a repeated event with the same date does
	 * not recompute times.
	 */
	private LocalDate previousDate;
	/**
	 * Stays false until init finishes, so FormFieldValueChangedEvents raised while the view is
	 * being filled are ignored.
	 */
	private boolean viewInitialized;
	/**
	 * True for records without an id, and forced true in pair mode.
	 */
	private boolean insertOperation;
	/**
	 * Computed once in the constructor. When true, hours and crane come from the first free slot
	 * instead of the hour lists.
	 */
	private boolean freeTimeCalculation;
	private boolean secondPairOperationProcedure;

	/**
	 * Event that started the last save attempt, either ButtonConfirmClickedEvent or
	 * PlanAnotherServiceEvent. It is replayed after the user answers a warning dialog.
	 */
	private Object buttonConfirmSenderEvent;

	/**
	 * Main service codes offered for the current record. Refreshed on vessel selection, and also
	 * used to exclude these codes from the additional-service picker.
	 */
	private List<MNnstomar> mainServiceCodes;
	/**
	 * Current start-hour choices. Kept so setHourFromBasedOnHourTo can snap to an offered value;
	 * timesTo plays the same role for end hours.
	 */
	private List<NameValueData> timesFrom;
	private List<NameValueData> timesTo;

	/**
	 * Presenter of the pair form opened by checkCurrentNajaveAndOpenFormForSecondPair.
	 * doActionsAfterCreatedFromReservation confirms it straight away.
	 */
	private CraneFormPresenter secondPairCraneFormPresenter;
	/**
	 * Kept so a vessel picked in the overview table can close that overview.
	 */
	private VesselOverviewPresenter vesselOverviewPresenter;

	/**
	 * The order matters here. The type, enquiry and opposite-plan lookups use the passed record
	 * before pair mode swaps it for a new one. insertOperation is forced true before
	 * shouldCalculateFreeTimes reads it. init runs last, once all fields are set.
	 */
	public CraneFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CraneFormView view, Najave najave, boolean secondPairOperationProcedure) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.najave = najave;
		this.vrstaNajave = getEjbProxy().getUtils().findEntity(VrstaNajave.class, najave.getVrstaNajave());
		this.ownerEnquiry = getEjbProxy().getEnquiry().getEnquiryByIdKupca(najave.getIdLastnika());
		this.previousDate = Objects.nonNull(najave.getDatum()) ? najave.getDatum().plusDays(0) : null;
		this.insertOperation = najave.getId() == null;
		this.secondPairOperationProcedure = secondPairOperationProcedure;
		this.najaveOpposite = Objects.isNull(najave.getId()) ? null : getEjbProxy().getNajave().getOppositeCranePlan(najave);
		// UserDecisions must exist, because answers to save warnings are recorded in it before the
		// save is replayed.
		if (Objects.isNull(najave.getUserDecisions())) {
			najave.setUserDecisions(new UserDecisions());
		}
		// In pair mode the passed record is kept in najaveTemp, and the form edits a fresh second
		// record derived from it.
		if (secondPairOperationProcedure) {
			insertOperation = true;
			najaveTemp = najave;
			this.najave = getSecondNajaveFromFirstNajaveInPair(najave);
		}
		this.freeTimeCalculation = shouldCalculateFreeTimes();
		init();
	}

	/**
	 * Copies owner, vessel, crane, status, reservation, work order, offer, service id, berth and
	 * date from the first record. The service code is replaced by the opposite code the EJB
	 * derives from the planner type and the first code. Hours are not copied, so with
	 * insertOperation forced true shouldCalculateFreeTimes returns true and the slot is searched.
	 */
	private Najave getSecondNajaveFromFirstNajaveInPair(Najave firstNajaveInPair) {
		VrstaNajave plannerType = getEjbProxy().getUtils().findEntity(VrstaNajave.class, firstNajaveInPair.getVrstaNajave());
		String oppositeSifraStoritve = getEjbProxy().getNajave().getOppositeCranePlanServiceCode(plannerType, firstNajaveInPair.getSifraStoritve());
		Najave najave = new Najave();
		najave.setUserDecisions(new UserDecisions());
		najave.setVrstaNajave(firstNajaveInPair.getVrstaNajave());
		najave.setIdLastnika(firstNajaveInPair.getIdLastnika());
		najave.setIdPlovila(firstNajaveInPair.getIdPlovila());
		najave.setSifraDvigala(firstNajaveInPair.getSifraDvigala());
		najave.setSifraStoritve(oppositeSifraStoritve);
		najave.setStatus(firstNajaveInPair.getStatus());
		najave.setIdRezervac(firstNajaveInPair.getIdRezervac());
		najave.setIdDn(firstNajaveInPair.getIdDn());
		najave.setPonudba(firstNajaveInPair.getPonudba());
		najave.setIdStoritve(firstNajaveInPair.getIdStoritve());
		najave.setIdPrivez(firstNajaveInPair.getIdPrivez());
		najave.setDatum(firstNajaveInPair.getDatum());
		return najave;
	}

	/**
	 * Example: a new record with uraOd "" and uraDo null gives true. An existing record, or a new
	 * one that already carries either hour, gives false.
	 */
	private boolean shouldCalculateFreeTimes() {
		if (insertOperation && StringUtils.isBlank(najave.getUraOd()) && StringUtils.isBlank(najave.getUraDo())) {
			return true;
		}
		return false;
	}

	/**
	 * Reservation values and defaults are written into najave before view.init binds it.
	 * doActionAfterViewShow runs afterwards because it sets field values through the view.
	 * viewInitialized is set last so that these setters do not trigger the change handlers.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		if (insertOperation) {
			if (najave.getIdRezervac() != null) {
				setValuesFromRezervac();
			}
		}
		setDefaultValues();
		setCalculatedValuesBeforeViewShow();
		view.init(najave, getDataSourceMap());
		doActionAfterViewShow();
		viewInitialized = true;
	}

	/**
	 * Caption is the translated crane label, " - ", then the insert or edit label.
	 */
	private String getViewCaption() {
		String caption = new StringBuilder(String.valueOf(getProxy().getTranslation("CRANE_NS"))).append(" - ").toString();
		if (insertOperation) {
			caption = caption + getProxy().getTranslation("INSERT_V");
		} else {
			caption = caption + getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}

	/**
	 * Builds the drop-down sources keyed by field id. As a side effect it stores the hour lists in
	 * timesFrom/timesTo and the service list in mainServiceCodes, which later handlers read.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("sifraDvigala", new ListDataSource<>(getLifts(), Nndvigal.class));
		dataSourceMap.put("status",
				new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(
						NnajaveStatus.class, "akt", YesNoKey.YES.engVal(), "opis"),
						NnajaveStatus.class));
		dataSourceMap.put("vrstaNajave",
				new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(
						VrstaNajave.class, "active", YesNoKey.YES.engVal(), "opis"),
						VrstaNajave.class));
		timesFrom = getTimesFromForSelection();
		timesTo = getTimesToForSelection();
		dataSourceMap.put("uraOd", new ListDataSource<>(timesFrom, NameValueData.class));
		dataSourceMap.put("uraDo", new ListDataSource<>(timesTo, NameValueData.class));
		updateServicesForSelection();
		dataSourceMap.put("sifraStoritve", new ListDataSource<>(mainServiceCodes, MNnstomar.class));
		dataSourceMap.put("frequency",
				new ListDataSource<>(MaintenanceTaskPeriod.FrequencyType.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		dataSourceMap.put("idPrivez", new ListDataSource<>(getBerthsForSelection(), Nnprivez.class));
		return dataSourceMap;
	}

	/**
	 * Lifts depend on the record's location and planner type, so this is reloaded when the type
	 * changes.
	 */
	private List<Nndvigal> getLifts() {
		return getEjbProxy().getLift().getLiftsOnLocationForPlannerType(getMarinaProxy(), najave.getNnlocationId(), najave.getVrstaNajave());
	}

	/**
	 * Appends the record's current start hour when the service does not offer it, so an existing
	 * value stays selectable. This list is not re-sorted: with offers 08:00 and 09:00 and a stored
	 * 08:30, the order is 08:00, 09:00, 08:30.
	 */
	private List<NameValueData> getTimesFromForSelection() {
		List<NameValueData> times = getEjbProxy().getNajave().getTimesForSelection(getMarinaProxy(), najave, false);
		if (StringUtils.isNotBlank(najave.getUraOd()) && times.stream()
				.noneMatch(nv -> StringUtils.areTrimmedStrEql((String) nv.getValue(), najave.getUraOd()))) {
			times.add(new NameValueData(najave.getUraOd(), najave.getUraOd()));
		}
		return times;
	}

	/**
	 * Like the start list, but the result is sorted by value as strings. setHourToBasedOnHourFrom
	 * relies on this ascending order, and string order matches time order for equal-width values
	 * such as "08:30" and "14:00".
	 */
	private List<NameValueData> getTimesToForSelection() {
		List<NameValueData> times = getEjbProxy().getNajave().getTimesForSelection(getMarinaProxy(), najave, false);
		if (StringUtils.isNotBlank(najave.getUraDo()) && times.stream()
				.noneMatch(nv -> StringUtils.areTrimmedStrEql((String) nv.getValue(), najave.getUraDo()))) {
			times.add(new NameValueData(najave.getUraDo(), najave.getUraDo()));
		}
		Collections.sort(times, Comparator.comparing(nvd -> nvd.getValue().toString()));
		return times;
	}

	/**
	 * Filters active berths by the planner type's area code (none when the type is unknown) and by
	 * docks on the record's location, ordered by sortPrikaz.
	 */
	private List<Nnprivez> getBerthsForSelection() {
		Nnprivez berthFilterData = new Nnprivez();
		berthFilterData.setObjekt(Objects.nonNull(vrstaNajave) ? vrstaNajave.getAreaCode() : null);
		berthFilterData.setActive(YesNoKey.YES.engVal());
		Nnpomol dockFilterData = new Nnpomol();
		dockFilterData.setNnlocationId(najave.getNnlocationId());
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("sortPrikaz", true);
		return getEjbProxy().getNnprivez().getFilterResultList(getMarinaProxy(), -1, -1, berthFilterData, dockFilterData, propSortStates);
	}

	private void updateServicesForSelection() {
		this.mainServiceCodes = getEjbProxy().getNajave().getServicesForSelection(getMarinaProxy(), najave);
	}

	/**
	 * Runs only on insert with a reservation. Owner and vessel come from the reservation. The date
	 * is the reservation's end date for the second pair record and its reservation date otherwise,
	 * clamped by setDateForCrane.
	 */
	private void setValuesFromRezervac() {
		Rezervac rezervac = getEjbProxy().getUtils().findEntity(Rezervac.class, najave.getIdRezervac());
		najave.setIdLastnika(rezervac.getIdLastnika());
		najave.setIdPlovila(rezervac.getIdPlovila());
		if (secondPairOperationProcedure) {
			setDateForCrane(DateUtils.convertDateToLocalDate(rezervac.getDatumDo()));
		} else {
			setDateForCrane(DateUtils.convertDateToLocalDate(rezervac.getDatumRezervacije()));
		}
	}

	/**
	 * A past date is kept only for back-office users with CRANE_DATE_CHG_PAST; everyone else gets
	 * today's database date. Example: today the 10th, chosen the 8th, no right gives the 10th.
	 * Today or later is kept as chosen.
	 */
	private void setDateForCrane(LocalDate date) {
		LocalDate currentDate = getProxy().getEjbProxy().getUtils().getCurrentDBLocalDate();
		if (date.isBefore(currentDate)) {
			if (getProxy().isMarinaMaster() && getProxy().doesUserHaveRight(RightsPravica.CRANE_DATE_CHG_PAST)) {
				najave.setDatum(date);
			} else {
				najave.setDatum(currentDate);
			}
		} else {
			najave.setDatum(date);
		}
	}

	/**
	 * Defaults are applied only to new records.
	 */
	private void setDefaultValues() {
		if (!insertOperation) {
			return;
		}
		getEjbProxy().getNajave().setDefaultNajaveValues(getMarinaProxy(), najave);
	}

	/**
	 * Existing records only: the periodic fields and selected services are read from the database,
	 * since they are not part of the loaded record.
	 */
	private void setCalculatedValuesBeforeViewShow() {
		if (!insertOperation) {
			setPeriodicFields();
			setNajaveServices();
		}
	}

	/**
	 * frequency and periodDateTo are filled only for periodic plans. A periodic plan without a
	 * period row gets nulls.
	 */
	private void setPeriodicFields() {
		najave.setPeriodic(getEjbProxy().getNajave().isCranePlanPeriodic(najave.getId()));
		if (Utils.getPrimitiveFromBoolean(najave.getPeriodic())) {
			NajavePeriod najavePeriod = getEjbProxy().getNajave().getCranePlanPeriodForCranePlan(najave.getId());
			najave.setFrequency(Objects.nonNull(najavePeriod) ? najavePeriod.getFrequency() : null);
			najave.setPeriodDateTo(Objects.nonNull(najavePeriod) ? najavePeriod.getDateTo() : null);
		}
	}

	private void setNajaveServices() {
		najave.setSelectedServices(getEjbProxy().getNajaveService().getAllServiceCodesByIdNajave(najave.getId()));
	}

	/**
	 * Values and captions come first, then enabled and required state. On insert the vessel, crane
	 * and slot are then prefilled. Visibility comes last because it reads periodic, status and the
	 * work-order links.
	 */
	private void doActionAfterViewShow() {
		setCalculatedValues();
		setCaptions();
		enableOrDisableFields();
		setRequiredFields();
		if (insertOperation) {
			setFormValuesAfterViewShow();
		}
		setFieldsVisibility();
	}

	/**
	 * Shows the owner as name and surname, with a light-red background when the owner has any
	 * alarm situation. Also shows the vessel text, and each part is skipped when its id or entity
	 * is missing.
	 */
	private void setCalculatedValues() {
		if (najave.getIdLastnika() != null) {
			Kupci kupci = getEjbProxy().getUtils().findEntity(Kupci.class, najave.getIdLastnika());
			if (kupci != null) {
				view.setOwnerFieldValue(CommonUtils.getOwnerFromNameAndSurname(kupci.getIme(), kupci.getPriimek()));
				boolean alarmSituation = getEjbProxy().getKupci().doesOwnerHaveAnyAlarmSituationForColoring(getMarinaProxy(), najave.getIdLastnika(), null, null);
				view.setStyleToOwnerField(alarmSituation ? CommonStyleType.BACKGROUND_COLOR_LIGHT_RED : null);
			}
		}
		if (najave.getIdPlovila() != null) {
			Plovila plovila = getEjbProxy().getUtils().findEntity(Plovila.class, najave.getIdPlovila());
			if (plovila != null) {
				view.setVesselFieldValue(getVesselStringValueFromObject(plovila));
			}
		}
	}

	/**
	 * Example: name "Aurora", main temporary berth with objekt "B" and number "12", weight 5 gives
	 * "Aurora (B 12) - 5 T", with the number formatted for the locale. A null name becomes empty,
	 * and a null or zero weight is omitted.
	 */
	private String getVesselStringValueFromObject(Plovila plovila) {
		StringBuilder sb = new StringBuilder();
		sb.append(StringUtils.emptyIfNull(plovila.getIme()));
		Nnprivez temporaryBerth = getEjbProxy().getNnprivez().getMainTemporaryBerthByIdPlovila(plovila.getId());
		if (Objects.nonNull(temporaryBerth)) {
			sb.append(" (").append(temporaryBerth.getObjekt())
			.append(" ").append(temporaryBerth.getNPriveza()).append(")");
		}
		if (!NumberUtils.isEmptyOrZero(plovila.getTeza())) {
			sb.append(" - ").append(FormatUtils.formatNumberByLocale(plovila.getTeza(), getProxy().getLocale())).append(" T");
		}
		return sb.toString();
	}

	/**
	 * The berth field caption is replaced by the area description of the planner type when one is
	 * found. Each button caption switches to a "show" label once the linked item exists. For
	 * services, that means an existing record that has open services.
	 */
	private void setCaptions() {
		if (Objects.nonNull(vrstaNajave) && StringUtils.isNotBlank(vrstaNajave.getAreaCode())) {
			Nnobjekt area = getEjbProxy().getUtils().findEntity(Nnobjekt.class, vrstaNajave.getAreaCode());
			if (Objects.nonNull(area) && StringUtils.isNotBlank(area.getOpis())) {
				view.setFieldCaptionById("idPrivez", area.getOpis());
			}
		}
		if (najave.isWorkOrderKnown()) {
			view.setWorkOrderButtonCaption(getProxy().getTranslation("SHOW_WORK_ORDER"));
		} else {
			view.setWorkOrderButtonCaption(getProxy().getTranslation("ADD_WORK_ORDER"));
		}
		if (najave.isOfferKnown()) {
			view.setOfferButtonCaption(getProxy().getTranslation("SHOW_OFFER"));
		} else {
			view.setOfferButtonCaption(getProxy().getTranslation("ADD_OFFER"));
		}
		if (!insertOperation && getEjbProxy().getServices().countOpenServicesForNajave(najave.getId()) != 0) {
			view.setServiceButtonCaption(getProxy().getTranslation("SHOW_SERVICES"));
		} else {
			view.setServiceButtonCaption(getProxy().getTranslation("ADD_SERVICES"));
		}
	}

	private void enableOrDisableFields() {
		if (getProxy().isMarinaMasterPortal()) {
			enableOrDisableFieldsForMarinaMasterPortal();
		} else {
			enableOrDisableFieldsForMarinaMaster();
		}
	}

	/**
	 * Portal mode: owner, vessel and crane are fixed. The user edits status, date, hours, service
	 * and comment and picks a free slot through its search button. Work-order, offer and service
	 * buttons need both owner and vessel; the questionnaire stays disabled.
	 */
	private void enableOrDisableFieldsForMarinaMasterPortal() {
		view.setFieldEnabledById("owner", false);
		view.setOwnerSearchButtonEnabled(false);
		view.setOwnerInsertButtonEnabled(false);
		view.setFieldEnabledById("vessel", false);
		view.setVesselLocationButtonEnabled(false);
		view.setVesselSearchButtonEnabled(isInsertOperationOrUnknownVessel() && !secondPairOperationProcedure);
		view.setVesselInsertButtonEnabled(false);
		view.setFieldEnabledById("sifraDvigala", false);
		view.setFieldEnabledById("status", true);
		view.setFieldEnabledById("datum", true);
		view.setFieldEnabledById("datumKonca", false);
		view.setFieldEnabledById("uraOd", true);
		view.setFieldEnabledById("uraDo", true);
		view.setFieldEnabledById("idPrivez", false);
		view.setFieldEnabledById("dateRequested", false);
		view.setFieldEnabledById("marina", false);
		view.setFieldEnabledById("berth", false);
		view.setFieldEnabledById("quantity", false);
		view.setFieldEnabledById("sizeOfFill", false);
		view.setFieldEnabledById("fillLocation", false);
		view.setFieldEnabledById("fuelStationHeight", false);
		view.setFreeTimeCraneFieldEnabled(false);
		view.setFreeTimeCraneSearchButtonEnabled(true);
		view.setFieldEnabledById("sifraStoritve", true);
		view.setFieldEnabledById("komentar", true);
		view.setFieldEnabledById("navodilo", false);
		view.setSendEmailFieldEnabled(false);
		view.setSendNotificationFieldEnabled(false);
		boolean ownerAndBoatKnown = najave.getIdLastnika() != null && najave.getIdPlovila() != null;
		view.setWorkOrderButtonEnabled(ownerAndBoatKnown);
		view.setOfferButtonEnabled(ownerAndBoatKnown);
		view.setServiceButtonEnabled(ownerAndBoatKnown);
		view.setWorkOrderFromTemplateButtonEnabled(ownerAndBoatKnown);
		view.setOfferFromTemplateButtonEnabled(ownerAndBoatKnown);
		view.setQuestionnaireButtonEnabled(false);
		view.setConfirmButtonEnabled(true);
	}

	/**
	 * Most fields follow CRANE_PLANNING_EDIT. Owner/vessel search and insert and the crane field
	 * are closed in pair mode because the pair shares them. Periodic fields are editable only on
	 * insert, and dateRequested only when the enquiry has no arrival date. Work order and offer
	 * buttons also open without the right once the record links one, so it can be viewed.
	 */
	private void enableOrDisableFieldsForMarinaMaster() {
		boolean cranePlanEditRight = getProxy().doesUserHaveRight(RightsPravica.CRANE_PLANNING_EDIT);
		view.setFieldEnabledById("owner", false);
		view.setOwnerSearchButtonEnabled(isInsertOperationOrUnknownOwner() && !secondPairOperationProcedure
				&& cranePlanEditRight);
		view.setOwnerInsertButtonEnabled(insertOperation && !secondPairOperationProcedure
				&& cranePlanEditRight);
		view.setFieldEnabledById("vessel", false);
		view.setVesselLocationButtonEnabled(najave.isVesselKnown() && cranePlanEditRight);
		view.setVesselSearchButtonEnabled(isInsertOperationOrUnknownVessel() && !secondPairOperationProcedure
				&& cranePlanEditRight);
		view.setVesselInsertButtonEnabled(insertOperation && !secondPairOperationProcedure
				&& cranePlanEditRight);
		view.setFieldEnabledById("sifraDvigala", !secondPairOperationProcedure && cranePlanEditRight);
		view.setFieldEnabledById("status", cranePlanEditRight);
		view.setFieldEnabledById("vrstaNajave", cranePlanEditRight);
		view.setFieldEnabledById("datum", cranePlanEditRight);
		view.setFieldEnabledById("datumKonca", cranePlanEditRight);
		view.setFieldEnabledById("uraOd", cranePlanEditRight);
		view.setFieldEnabledById("uraDo", cranePlanEditRight);
		view.setFieldEnabledById("idPrivez", cranePlanEditRight);
		view.setFieldEnabledById("periodic", insertOperation);
		view.setFieldEnabledById("frequency", insertOperation);
		view.setFieldEnabledById("periodDateTo", insertOperation);
		view.setFieldEnabledById("dateRequested", cranePlanEditRight
				&& (Objects.isNull(ownerEnquiry) || Objects.isNull(ownerEnquiry.getArrivalDate())));
		view.setFieldEnabledById("marina", cranePlanEditRight);
		view.setFieldEnabledById("berth", cranePlanEditRight);
		view.setFieldEnabledById("quantity", cranePlanEditRight);
		view.setFieldEnabledById("sizeOfFill", cranePlanEditRight);
		view.setFieldEnabledById("fillLocation", cranePlanEditRight);
		view.setFieldEnabledById("fuelStationHeight", cranePlanEditRight);
		view.setFreeTimeCraneFieldEnabled(false);
		view.setFreeTimeCraneSearchButtonEnabled(false);
		view.setFieldEnabledById("sifraStoritve", cranePlanEditRight);
		view.setFieldEnabledById("komentar", cranePlanEditRight);
		view.setFieldEnabledById("navodilo", false);
		view.setSendEmailFieldEnabled(cranePlanEditRight);
		view.setSendNotificationFieldEnabled(cranePlanEditRight);
		boolean ownerAndBoatKnown = najave.getIdLastnika() != null && najave.getIdPlovila() != null;
		view.setWorkOrderButtonEnabled(ownerAndBoatKnown && (najave.isWorkOrderKnown() || cranePlanEditRight));
		view.setOfferButtonEnabled(ownerAndBoatKnown && (najave.isOfferKnown() || cranePlanEditRight));
		view.setServiceButtonEnabled(ownerAndBoatKnown && cranePlanEditRight);
		view.setWorkOrderFromTemplateButtonEnabled(ownerAndBoatKnown && cranePlanEditRight);
		view.setOfferFromTemplateButtonEnabled(ownerAndBoatKnown && cranePlanEditRight);
		view.setQuestionnaireButtonEnabled(ownerAndBoatKnown && cranePlanEditRight);
		view.setConfirmButtonEnabled(cranePlanEditRight);
	}

	/**
	 * False only for an existing record whose owner is already known.
	 */
	private boolean isInsertOperationOrUnknownOwner() {
		if (!insertOperation && najave.isOwnerKnown()) {
			return false;
		}
		return true;
	}

	private boolean isInsertOperationOrUnknownVessel() {
		if (!insertOperation && najave.isVesselKnown()) {
			return false;
		}
		return true;
	}

	/**
	 * Date and both hours are required when the planner type is unknown or marks date/time as
	 * mandatory. The portal requires a free slot instead of a crane.
	 */
	private void setRequiredFields() {
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_MANDATORY_OWNER)) {
			view.setFieldInputRequiredById("owner");
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_MANDATORY_BOAT)) {
			view.setFieldInputRequiredById("vessel");
		}
		if (Objects.isNull(vrstaNajave) || StringUtils.getBoolFromEngStr(vrstaNajave.getMandatoryDateTime())) {
			view.setFieldInputRequiredById("datum");
			view.setFieldInputRequiredById("uraOd");
			view.setFieldInputRequiredById("uraDo");
		}
		if (getProxy().isMarinaMasterPortal()) {
			view.setFieldInputRequiredById("freeTimeCrane");
		} else if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_MANDATORY_CRANE)) {
			view.setFieldInputRequiredById("sifraDvigala");
		}
		if (getProxy().isMarinaMaster()) {
			view.setFieldInputRequiredById("vrstaNajave");
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_MANDATORY_SERVICE)) {
			view.setFieldInputRequiredById("sifraStoritve");
		}
	}

	/**
	 * Re-run after periodic, status, work-order and service changes, since most flags depend on
	 * the current najave. The delete button appears only for existing records whose status is
	 * cancelled.
	 */
	private void setFieldsVisibility() {
		view.setOwnerSearchButtonVisible(getProxy().isMarinaMaster());
		view.setOwnerInsertButtonVisible(getProxy().isMarinaMaster());
		view.setVesselLocationButtonVisible(getProxy().isMarinaMaster());
		view.setVesselSearchButtonVisible(true);
		view.setVesselInsertButtonVisible(getProxy().isMarinaMaster());
		view.setFieldVisibleById("sifraDvigala", getProxy().isMarinaMaster());
		view.setFieldVisibleById("status", getProxy().isMarinaMaster());
		view.setFieldVisibleById("vrstaNajave", getProxy().isMarinaMaster());
		view.setFreeTimeCraneFieldVisible(getProxy().isMarinaMasterPortal());
		view.setFreeTimeCraneSearchButtonVisible(getProxy().isMarinaMasterPortal());
		boolean craneAdditionalServices = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_ADDITIONAL_SERVICES);
		view.setSelectAdditionalServicesButtonVisible(getProxy().isMarinaMasterPortal() || craneAdditionalServices);
		view.setShowAdditionalServicesButtonVisible(getProxy().isMarinaMaster() && !insertOperation && isAnyCraneServiceInserted());
		view.setFieldVisibleById("datumKonca", (getProxy().isMarinaMaster() &&
				getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_CRANE_DATE_TO)));
		view.setFieldVisibleById("uraOd", getProxy().isMarinaMaster());
		view.setFieldVisibleById("uraDo", getProxy().isMarinaMaster());
		view.setPeriodicFieldVisible(insertOperation || Utils.getPrimitiveFromBoolean(najave.getPeriodic()));
		view.setFieldVisibleById("frequency", Utils.getPrimitiveFromBoolean(najave.getPeriodic()));
		view.setFieldVisibleById("periodDateTo", Utils.getPrimitiveFromBoolean(najave.getPeriodic()));
		// Fuel-related fields show only in back office and only for a fuel planner type.
		boolean fuelPlannerType = najave.getCranePlannerType().isFuel();
		view.setFieldVisibleById("dateRequested", getProxy().isMarinaMaster() && fuelPlannerType);
		view.setFieldVisibleById("marina", getProxy().isMarinaMaster() && fuelPlannerType);
		view.setFieldVisibleById("berth", getProxy().isMarinaMaster() && fuelPlannerType);
		view.setFieldVisibleById("quantity", getProxy().isMarinaMaster() && fuelPlannerType);
		view.setFieldVisibleById("sizeOfFill", getProxy().isMarinaMaster() && fuelPlannerType);
		view.setFieldVisibleById("fillLocation", getProxy().isMarinaMaster() && fuelPlannerType);
		view.setFieldVisibleById("fuelStationHeight", getProxy().isMarinaMaster() && fuelPlannerType);
		view.setFieldVisibleById("navodilo", getProxy().isMarinaMasterPortal() || craneAdditionalServices);
		view.setFieldVisibleById("komentar", true);
		view.setSendEmailFieldVisible(getProxy().isMarinaMaster());
		view.setSendNotificationFieldVisible(getProxy().isMarinaMaster());
		boolean enableWorkCreation = getEjbProxy().getSettings().isAnnouncementWorkOrderInsert(false);
		view.setWorkOrderButtonVisible(getProxy().isMarinaMaster() && enableWorkCreation && !secondPairOperationProcedure);
		view.setOfferButtonVisible(getProxy().isMarinaMaster() && enableWorkCreation && !secondPairOperationProcedure);
		view.setServiceButtonVisible(getProxy().isMarinaMaster() && enableWorkCreation && !secondPairOperationProcedure);
		view.setWorkOrderFromTemplateButtonVisible(getProxy().isMarinaMaster() && enableWorkCreation && !secondPairOperationProcedure && !najave.isWorkOrderKnown());
		view.setOfferFromTemplateButtonVisible(getProxy().isMarinaMaster() && enableWorkCreation && !secondPairOperationProcedure && !najave.isOfferKnown());
		view.setQuestionnaireButtonVisible(getProxy().isMarinaMaster() && !secondPairOperationProcedure && Objects.nonNull(vrstaNajave) && Objects.nonNull(vrstaNajave.getIdQuestionnaire()));
		view.setShowActButtonVisible(!insertOperation && getProxy().doesUserHaveRight(RightsPravica.USERLOG));
		view.setShowOpositeNajaveButtonVisible(!insertOperation && Objects.nonNull(najaveOpposite));
		view.setCraneReportButtonVisible(getProxy().isMarinaMaster() && !insertOperation);
		// Planning another service is offered only outside pair mode, when no opposite plan
		// exists, and when the setting is on (default false).
		view.setPlanAnotherServiceButtonVisible(!secondPairOperationProcedure && Objects.isNull(najaveOpposite) &&
				getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_MULTIPLE_CRANE_SERVICES_PLANNING, false));
		view.setDeleteNajaveButtonVisible(getProxy().isMarinaMaster() && !insertOperation && najave.getNajaveStatus().isCancelled());
	}

	private boolean isAnyCraneServiceInserted() {
		if (getEjbProxy().getNajaveService().countNajaveServicesByIdNajave(najave.getId()) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Filter for the crane-service manager, limited to this record's id.
	 */
	private VNajaveService getNajaveServiceFilterData() {
		VNajaveService najaveServiceFilterData = new VNajaveService();
		najaveServiceFilterData.setIdNajave(najave.getId());
		return najaveServiceFilterData;
	}

	/**
	 * The vessel is applied first so crane and slot can be computed from it. With free-time
	 * calculation, back office first picks a crane suitable for the boat, because
	 * isDataPresentForFreeTimeCalculation needs one there.
	 */
	private void setFormValuesAfterViewShow() {
		setFormValuesFromVesselIfPossible();
		setFormValuesFromTheOnlyVesselForOwnerIfPossible();
		if (freeTimeCalculation) {
			if (getProxy().isMarinaMaster() && StringUtils.isBlank(najave.getSifraDvigala())) {
				setFirstCraneSuitableForBoatIfPossible();
			}
			setFirstFreeTimeCraneDataIfPossible();
		} else {
			setFirstCraneSuitableForBoatIfPossible();
		}
	}

	private void setFormValuesFromVesselIfPossible() {
		if (najave.getIdPlovila() != null) {
			doActionOnVesselSelection(najave.getIdPlovila());
		}
	}

	/**
	 * When the owner has exactly one vessel it is selected automatically. With none or several,
	 * the vessel stays empty.
	 */
	private void setFormValuesFromTheOnlyVesselForOwnerIfPossible() {
		if (najave.getIdLastnika() != null && najave.getIdPlovila() == null) {
			VPlovila theOnlyOneVesselForOwner = getProxy().getEjbProxy().getPlovila().getTheOnlyOneVesselForOwnerOrNullOnNonExistOrMany(getMarinaProxy(), najave.getIdLastnika());
			if (theOnlyOneVesselForOwner != null) {
				doActionOnVesselSelection(theOnlyOneVesselForOwner.getId());
			}
		}
	}

	/**
	 * Runs only when no crane is chosen and the vessel's weight is known. Sets the first
	 * online-booking lift that carries that weight, or clears the field when none fits.
	 */
	private void setFirstCraneSuitableForBoatIfPossible() {
		if (najave.getSifraDvigala() == null && najave.getIdPlovila() != null) {
			Plovila plovila = getEjbProxy().getUtils().findEntity(Plovila.class, najave.getIdPlovila());
			if (plovila != null && plovila.getTeza() != null) {
				Nndvigal crane = getEjbProxy().getLift().getFirstAvailableOnlineBookingLiftForMinWeight(getMarinaProxy(), najave.getVrstaNajave(), plovila.getTeza());
				view.setSifraDvigalaFieldValue(crane == null ? null : crane.getSifra());
			}
		}
	}

	/**
	 * Called after a record is created from a reservation. If a work order or offer form opens
	 * automatically, nothing else happens. Otherwise this form is checked and closed and the pair
	 * form opens and is confirmed at once. If the check fails, no pair presenter is set and
	 * nothing is confirmed.
	 */
	public void doActionsAfterCreatedFromReservation() {
		boolean workOrderFormShowed = createAndShowWorkOrderFormViewIfNeeded();
		if (workOrderFormShowed) {
			return;
		}
		handleEvent(new AnnouncementEvents.PlanAnotherServiceEvent());
		if (Objects.nonNull(secondPairCraneFormPresenter)) {
			secondPairCraneFormPresenter.handleEvent(new ButtonConfirmClickedEvent());
		}
	}

	/**
	 * The setting chooses work order or offer, and the entry is created only when the matching
	 * button is visible and enabled. The new MDeNa takes the plan's service code. The form then
	 * receives the create event and the add-service event, in that order.
	 */
	private boolean createAndShowWorkOrderFormViewIfNeeded() {
		String workOrderTypeStr = getEjbProxy().getSettings().getAnnouncementAutomaticWorkOrderCreationType(false);
		MDeNa.WorkOrderType workOrderType = MDeNa.WorkOrderType.fromCode(workOrderTypeStr);
		MDeNa mDeNa = null;
		boolean autoInsertWorkOrder = false;
		if (workOrderType == MDeNa.WorkOrderType.WORK_ORDER) {
			if(view.isWorkOrderButtonVisible() && view.isWorkOrderButtonEnabled()) {
				mDeNa = getMDeNa(workOrderType, NnstatdnType.OPEN);
				autoInsertWorkOrder = true;
			}
		} else if (workOrderType == MDeNa.WorkOrderType.OFFER) {
			if (view.isOfferButtonVisible() && view.isOfferButtonEnabled()) {
				mDeNa = getMDeNa(workOrderType, NnstatdnType.OFFER);
				autoInsertWorkOrder = true;
			}
		}
		if (autoInsertWorkOrder) {
			mDeNa.setStoritev(najave.getSifraStoritve());
			WorkOrderFormPresenter presenter = view.showWorkOrderFormView(mDeNa);
			presenter.handleEvent(new WorkOrderEvents.CreateWorkOrderEvent());
			presenter.handleEvent(new ServiceEvents.AddNewServiceEvent());
		}
		return autoInsertWorkOrder;
	}

	/**
	 * Prefills a work order or offer from the plan. The plan id becomes 0 when the record is not
	 * yet saved.
	 */
	private MDeNa getMDeNa(MDeNa.WorkOrderType type, NnstatdnType status) {
		MDeNa mDeNa = new MDeNa();
		mDeNa.setType(type.getCode());
		mDeNa.setStatus(status.getCode());
		mDeNa.setOrgStatus(status.getCode());
		mDeNa.setIdLastnika(najave.getIdLastnika());
		mDeNa.setIdPlovila(najave.getIdPlovila());
		mDeNa.setIdPrivez(najave.getIdPrivez());
		mDeNa.setDatumDn(najave.getDatum());
		mDeNa.setIdNajave(NumberUtils.zeroIfNull(najave.getId()));
		return mDeNa;
	}

	/**
	 * On the mobile portal, expired insurance refuses the selection with a message and leaves
	 * najave unchanged. Otherwise it refreshes the owner/vessel text, services, default service
	 * (not in pair mode), reservation berth and the slot or crane. Buttons are re-enabled because
	 * their state depends on owner and vessel.
	 */
	private void doActionOnVesselSelection(Long idPlovila) {
		if (isBoatInsuranceExpired(idPlovila)) {
			view.showUserMessageView("", getMarinaProxy().getTranslation("PLEASE_UPLOAD_YOUR_BOAT_INSURANCE"));
			return;
		}
		najave.setIdPlovila(idPlovila);
		setCalculatedValues();
		updateServicesForSelection();
		view.updateSifraStoritveField(mainServiceCodes);
		if (!secondPairOperationProcedure && Objects.nonNull(idPlovila)) {
			setServiceByVesselLocation(idPlovila);
		}
		setPlannedLiftLocation();
		if (freeTimeCalculation) {
			setFirstFreeTimeCraneDataIfPossible();
		} else {
			setFirstCraneSuitableForBoatIfPossible();
		}
		enableOrDisableFields();
	}

	/**
	 * The boat's default service is applied only when no service is chosen and the code is among
	 * the offered main services.
	 */
	private void setServiceByVesselLocation(Long idPlovila) {
		if (StringUtils.isBlank(najave.getSifraStoritve())) {
			String defaultServiceCode = getEjbProxy().getNajave().getDefaultCraneServiceForBoat(najave.getVrstaNajave(), idPlovila);
			if (Objects.nonNull(mainServiceCodes)
					&& mainServiceCodes.stream().anyMatch(m -> StringUtils.areTrimmedStrEql(m.getSifra(), defaultServiceCode))) {
				view.setSifraStoritveFieldValue(defaultServiceCode);
			}
		}
	}

	/**
	 * Berth comes from the reservation and is cleared if the reservation is not found. In pair
	 * mode the berth copied from the first record is kept.
	 */
	private void setPlannedLiftLocation() {
		if (!secondPairOperationProcedure && najave.getIdRezervac() != null) {
			Rezervac rezervac = getEjbProxy().getUtils().findEntity(Rezervac.class, najave.getIdRezervac());
			view.setIdPrivezFieldValue(rezervac == null ? null : rezervac.getIdPrivez());
		}
	}

	/**
	 * Null or unchanged dates are ignored. A non-working day shows a warning and returns without
	 * updating previousDate or recalculating. Otherwise the date is clamped, written back, and the
	 * free slot is searched whether or not freeTimeCalculation is set.
	 */
	private void doActionOnDateSelection() {
		if(najave.getDatum() == null || (Objects.nonNull(previousDate) && najave.getDatum().isEqual(previousDate))) {
			return;
		}
		if (getProxy().getEjbProxy().getNajave().isNonworkingDay(najave.getDatum())) {
			view.showWarning(new StringBuilder(String.valueOf(getProxy().getTranslation("YOU_HAVE_SELECTED_NONWORKING_DAY"))).append(". ")
					.append(getProxy().getTranslation("PLEASE_CHOOSE_ANOTHER_DATE")).append(".").toString());
			return;
		}
		setDateForCrane(najave.getDatum());
		view.setDatumFieldValue(najave.getDatum());
		setFirstFreeTimeCraneDataIfPossible();
		previousDate = najave.getDatum().plusDays(0);
	}

	/**
	 * Takes the first row of the free-slot query. An empty result clears hours, crane and slot
	 * text, so in back office a chosen crane is also cleared when no slot is free.
	 */
	private void setFirstFreeTimeCraneDataIfPossible() {
		if (!isDataPresentForFreeTimeCalculation()) {
			return;
		}
		List<FreeCraneTimeData> freeCraneTimeList = getProxy().getEjbProxy().getNajave().getFreeCraneTimeDataResultList(getMarinaProxy(), 0, 2, getFreeCraneTimeFilterData());
		if (Utils.isNotNullOrEmpty(freeCraneTimeList)) {
			doActionOnFreeCraneTimeDataSelection(freeCraneTimeList.get(0));
		} else {
			doActionOnFreeCraneTimeDataSelection(null);
		}
	}

	/**
	 * Back office needs a crane. Both modes need a vessel and a date.
	 */
	private boolean isDataPresentForFreeTimeCalculation() {
		if (getProxy().isMarinaMaster() && StringUtils.isBlank(najave.getSifraDvigala())) {
			return false;
		}
		if (najave.getIdPlovila() != null && najave.getDatum() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Filter from planner type, service, date and vessel weight (0 when null); back office adds
	 * the chosen crane. In pair mode the unsaved first record is passed along, and on the same day
	 * the search starts at its end hour. Example: first 09:00–10:00 means the second is searched
	 * from 10:00. Callers reach this only after confirming the vessel id is set.
	 */
	private FreeCraneTimeFilterData getFreeCraneTimeFilterData() {
		Plovila plovila = getProxy().getEjbProxy().getEntityManager().find(Plovila.class, najave.getIdPlovila());
		FreeCraneTimeFilterData freeCraneTimeFilterData = new FreeCraneTimeFilterData(
				najave.getVrstaNajave(), najave.getSifraStoritve(), najave.getDatum(), 0, NumberUtils.zeroIfNull(plovila.getTeza()));
		if (getProxy().isMarinaMaster()) {
			freeCraneTimeFilterData.setSifraDvigala(najave.getSifraDvigala());
		}
		if (secondPairOperationProcedure) {
			freeCraneTimeFilterData.setNajaveNotYetPersisted(najaveTemp);
			if (Objects.nonNull(najaveTemp.getDatum()) && Objects.nonNull(najave.getDatum()) && najaveTemp.getDatum().isEqual(najave.getDatum())) {
				freeCraneTimeFilterData.setTimeFrom(najaveTemp.getHourTimeTo());
			}
		}
		return freeCraneTimeFilterData;
	}

	/**
	 * A null slot clears everything. The crane ids are written straight to najave, not through the
	 * view.
	 */
	private void doActionOnFreeCraneTimeDataSelection(FreeCraneTimeData freeCraneTimeData) {
		view.setUraOdFieldValue(freeCraneTimeData != null ? freeCraneTimeData.getFreeTimeFromStr() : null);
		view.setUraDoFieldValue(freeCraneTimeData != null ? freeCraneTimeData.getFreeTimeToStr() : null);
		najave.setSifraDvigala(freeCraneTimeData != null ? freeCraneTimeData.getFreeCraneId() : null);
		najave.setIdDvigala(freeCraneTimeData != null ? freeCraneTimeData.getFreeCraneSecondaryId() : null);
		view.setFreeTimeCraneFieldValue(freeCraneTimeData != null ? getFreeCraneTimeStringValueFromObject(freeCraneTimeData) : null);
	}

	/**
	 * Example: from 09:00, to 10:00, crane D1 gives "09:00 - 10:00  (D1)".
	 */
	private String getFreeCraneTimeStringValueFromObject(FreeCraneTimeData freeCraneTimeData) {
		StringBuilder sb = new StringBuilder();
		sb.append(freeCraneTimeData.getFreeTimeFromStr());
		sb.append(" - ");
		sb.append(freeCraneTimeData.getFreeTimeToStr());
		sb.append("  (").append(freeCraneTimeData.getFreeCraneId()).append(")");
		return sb.toString();
	}

	@Subscribe
	public void handleEvent(VesselEvents.FindVesselEvent event) {
		// Opens the marina state for the record's location with the vessel's current check-in
		// highlighted.
		view.showMarinaStateView(najave.getNnlocationId(), getMarinaStateFilterBindDataForBoatSearch());
	}

	/**
	 * The highlight color comes from a CSV setting converted to RGB, and blinking is off.
	 */
	private MarinaStateFilterBindData getMarinaStateFilterBindDataForBoatSearch() {
		MarinaStateFilterBindData marinaStateFilterBindData = new MarinaStateFilterBindData();
		marinaStateFilterBindData.setIdRezervacDetail(getRezervacDetailIdForCraneBoatCurrentlyInMarina());
		marinaStateFilterBindData.setBlinkOnSearch(false);
		String boatSearchColorRgb = Utils.getStringRGBFromCSVString(getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.CRANE_BOAT_SEARCH_COLOR, false));
		marinaStateFilterBindData.setSearchColorRgb(boatSearchColorRgb);
		return marinaStateFilterBindData;
	}

	/**
	 * Counts only when the boat has a unique checked-in reservation. The id comes from the first
	 * of the last completed check-in details; otherwise null, and nothing is highlighted.
	 */
	private Long getRezervacDetailIdForCraneBoatCurrentlyInMarina() {
		Rezervac rezervac = getEjbProxy().getRezervac().getUniqueCheckinRezervacFromBoat(getMarinaProxy(), najave.getIdPlovila());
		if (Objects.isNull(rezervac)) {
			return null;
		}
		List<RezervacDetail> lastCompletedRds = getEjbProxy().getRezervacDetail().getLastCompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());
		return Utils.isNullOrEmpty(lastCompletedRds) ? null : lastCompletedRds.get(0).getIdRezervacDetail();
	}

	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInsertView event) {
		view.showVesselOwnerInsertView();
	}

	@Subscribe
	public void handleEvent(VesselOwnerEvents.VesselOwnerInsertedInDBEvent event) {
		doActionOnOwnerVesselSelection(event.getIdLastnika(), event.getIdPlovila());
	}

	/**
	 * The sender id tells whether the owner or the vessel search button was pressed; any other id
	 * is ignored.
	 */
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerManagerViewEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getSenderId(), "owner")) {
			doActionOnOwnerSearch();
		} else if (StringUtils.areTrimmedStrEql(event.getSenderId(), "vessel")) {
			doActionOnVesselSearch();
		}
	}

	private void doActionOnOwnerSearch() {
		view.showVesselOwnerManagerView(getKupciPlovilaFilterData(), getClass(), true);
	}

	private VKupciPlovila getKupciPlovilaFilterData() {
		return new VKupciPlovila();
	}

	/**
	 * Back office searches owners and vessels together. The portal requires an owner first and
	 * lists only that owner's vessels.
	 */
	private void doActionOnVesselSearch() {
		if (getProxy().isMarinaMaster()) {
			view.showVesselOwnerManagerView(getKupciPlovilaFilterData(), getClass(), true);
		} else {
			if(najave.getIdLastnika() == null) {
				view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("OWNER_NS")));
			} else {
				vesselOverviewPresenter = view.showVesselOverviewView(getPlovilaFilterDataForVesselOverview());
			}
		}
	}

	/**
	 * When the portal setting is on, only active boats are listed.
	 */
	private VPlovila getPlovilaFilterDataForVesselOverview() {
		VPlovila plovilaFilterData = new VPlovila();
		plovilaFilterData.setIdLastnika(najave.getIdLastnika());
		if (getProxy().isMarinaMasterPortal()
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PORTAL_SHOW_ONLY_ACTIVE_BOATS, false)) {
			plovilaFilterData.setAct(YesNoKey.YES.engVal());
		}
		return plovilaFilterData;
	}

	/**
	 * Reacts only to searches that target free slots.
	 */
	@Subscribe
	public void handleSearchInOtherTableEvent(SearchInOtherTableEvent event) {
		if (event.getTargetSearchClass().isAssignableFrom(FreeCraneTimeData.class)) {
			doActionOnFreeTimeCraneSearch();
		}
	}

	/**
	 * A vessel and a date are needed before slots can be listed; the missing one is named in the
	 * warning.
	 */
	private void doActionOnFreeTimeCraneSearch() {
		if (najave.getIdPlovila() == null) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("VESSEL_NS")));
		} else if (najave.getDatum() == null) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("DATE_NS")));
		} else {
			view.showFreeCraneTimeOverviewView(getFreeCraneTimeFilterData());
		}
	}

	@Subscribe
	public void handleEvent(OwnerEvents.OwnerVesselSelectionEvent event) {
		view.closeVesselOwnerManagerView();
		doActionOnOwnerVesselSelection(event.getKupciPlovila().getIdLastnika(), event.getKupciPlovila().getPlovilaId());
	}

	/**
	 * Both ids are set first, then the owner and vessel follow-ups run in that order.
	 */
	private void doActionOnOwnerVesselSelection(Long idLastnika, Long idPlovila) {
		najave.setIdLastnika(idLastnika);
		najave.setIdPlovila(idPlovila);
		doActionOnOwnerSelection(idLastnika);
		doActionOnVesselSelection(idPlovila);
	}

	/**
	 * Only for fuel planner types: the enquiry is reloaded and the fuel fields are filled, or
	 * cleared when the owner has no enquiry.
	 */
	private void doActionOnOwnerSelection(Long idLastnika) {
		if (Objects.nonNull(idLastnika) && najave.getCranePlannerType().isFuel()) {
			ownerEnquiry = getEjbProxy().getEnquiry().getEnquiryByIdKupca(najave.getIdLastnika());
			view.setDateRequestedFieldValue(Objects.nonNull(ownerEnquiry) ? ownerEnquiry.getArrivalDate() : null);
			view.setMarinaFieldValue(Objects.nonNull(ownerEnquiry) ? ownerEnquiry.getBoatLocation() : null);
			view.setBerthFieldValue(Objects.nonNull(ownerEnquiry) ? ownerEnquiry.getLengthOfStay() : null);
			view.setQuantityFieldValue(Objects.nonNull(ownerEnquiry) ? ownerEnquiry.getQuantityRequested() : null);
			view.setSizeOfFillFieldValue(Objects.nonNull(ownerEnquiry) ? ownerEnquiry.getSizeOfFill() : null);
			view.setFillLocationFieldValue(Objects.nonNull(ownerEnquiry) ? ownerEnquiry.getFillLocation() : null);
			view.setFuelStationHeightFieldValue(Objects.nonNull(ownerEnquiry) ? ownerEnquiry.getFuelStationHeight() : null);
		}
	}

	/**
	 * Handles rows picked in the vessel overview or the free-slot overview. The check matches the
	 * bean's exact class or a supertype of it, so subclasses of either type are not handled.
	 */
	@Subscribe
	public void handleEvent(final TableLeftClickEvent event) {
		Object selectedBean = event.getSelectedBean();
		if (selectedBean == null) {
			return;
		}
		if (selectedBean.getClass().isAssignableFrom(VPlovila.class)) {
			VPlovila plovila = (VPlovila) selectedBean;
			if (Objects.nonNull(vesselOverviewPresenter) && vesselOverviewPresenter.getView().isViewVisible()) {
				vesselOverviewPresenter.getView().closeView();
			}
			doActionOnVesselSelection(plovila.getId());
		} else if (selectedBean.getClass().isAssignableFrom(FreeCraneTimeData.class)) {
			FreeCraneTimeData freeCraneTimeData = (FreeCraneTimeData) selectedBean;
			doActionOnFreeCraneTimeDataSelection(freeCraneTimeData);
			view.closeFreeCraneTimeOverviewView();
		}
	}

	/**
	 * Property ids are compared trimmed and ignoring case. Events are ignored until init has
	 * finished.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		if(!StringUtils.isBlank(event.getPropertyID())) {
			if (StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "vrstaNajave")) {
				doActionOnVrstaNajaveFieldValueChange();
			} else if (StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "sifraDvigala")) {
				doActionOnSifraDvigalaFieldValueChange();
			} else if (StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "sifraStoritve")) {
				doActionOnSifraStoritveFieldValueChange();
			} else if (StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "datum")) {
				doActionOnDateSelection();
			} else if (StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "uraOd")) {
				doActionOnUraOdFieldValueChange();
			} else if (StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "uraDo")) {
				doActionOnUraDoFieldValueChange();
			} else if (StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "status")) {
				doActionOnStatusFieldValueChange();
			} else if (StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "periodic")) {
				setFieldsVisibility();
			}
		}
	}

	/**
	 * A new planner type clears the crane and reloads the lifts offered for that type.
	 */
	private void doActionOnVrstaNajaveFieldValueChange() {
		view.setSifraDvigalaFieldValue(null);
		view.updateSifraDvigalaField(getLifts());
	}

	/**
	 * In free-slot mode a crane change re-runs the slot search; otherwise nothing happens.
	 */
	private void doActionOnSifraDvigalaFieldValueChange() {
		if (freeTimeCalculation) {
			setFirstFreeTimeCraneDataIfPossible();
		}
	}

	/**
	 * Hour lists depend on the service, so they are rebuilt first. Then the slot is searched
	 * again, or on insert with a start hour the end hour is derived.
	 */
	private void doActionOnSifraStoritveFieldValueChange() {
		updateSelectionTimes();
		if (freeTimeCalculation) {
			setFirstFreeTimeCraneDataIfPossible();
		} else if (insertOperation && StringUtils.isNotBlank(najave.getUraOd())) {
			setHourToBasedOnHourFrom();
		}
	}

	/**
	 * Rebuilds both hour lists in the view and clears a current value not among the new choices.
	 */
	private void updateSelectionTimes() {
		timesFrom = getTimesFromForSelection();
		timesTo = getTimesToForSelection();
		view.updateUraOdField(timesFrom);
		view.updateUraDoField(timesTo);
		if (timesFrom.stream().noneMatch(nv -> StringUtils.areTrimmedStrEql((String) nv.getValue(), najave.getUraOd()))) {
			view.setUraOdFieldValue(null);
		}
		if (timesTo.stream().noneMatch(nv -> StringUtils.areTrimmedStrEql((String) nv.getValue(), najave.getUraDo()))) {
			view.setUraDoFieldValue(null);
		}
	}

	/**
	 * When a start hour and end choices exist, the end hour is adjusted to the service duration.
	 */
	private void doActionOnUraOdFieldValueChange() {
		updateSelectionTimes();
		if (StringUtils.isNotBlank(najave.getUraOd()) && Utils.isNotNullOrEmpty(timesTo)) {
			setHourToBasedOnHourFrom();
		}
	}

	/**
	 * Duration comes from the time unit of planner type and service (0 when none). The end hour is
	 * changed only when blank or not later than start plus duration. It becomes the first offered
	 * end after start + duration − 1 minute, so the first at or after start + duration. Example:
	 * start 09:00, 60 minutes, end 09:30, ends 09:30/10:00/10:30 gives 10:00.
	 */
	private void setHourToBasedOnHourFrom() {
		LocalTime hourFrom = najave.getHourTimeFrom();
		TimeUnit timeUnitTo = getEjbProxy().getNajave().getTimeUnit(najave.getVrstaNajave(), najave.getSifraStoritve());
		int addMinutes = timeUnitTo != null ? timeUnitTo.getMinutes() : 0;
		if (StringUtils.isBlank(najave.getUraDo()) || DateUtils.isLocalTimeAfterOrEqualToAnotherLocalTime(hourFrom.plusMinutes(addMinutes), najave.getHourTimeTo())) {
			addMinutes--;
			LocalTime startHour = hourFrom.plusMinutes(addMinutes);
			LocalTime firstAvailableHourTo = timesTo.stream().map(t -> DateUtils.getLocalTimeFrom24HourTimeString((String) t.getValue())).filter(lt -> lt.isAfter(startHour)).findFirst().orElse(null);
			if (Objects.nonNull(firstAvailableHourTo)) {
				view.setUraDoFieldValue(FormatUtils.formatLocalTimeBy24HourPattern(firstAvailableHourTo));
			}
		}
	}

	/**
	 * When an end hour and start choices exist, the start hour is derived from it.
	 */
	private void doActionOnUraDoFieldValueChange() {
		if (StringUtils.isNotBlank(najave.getUraDo()) && Utils.isNotNullOrEmpty(timesFrom)) {
			setHourFromBasedOnHourTo();
		}
	}

	/**
	 * Mirror of the end-hour rule. The start hour changes only when blank or not before end minus
	 * duration. It becomes the latest offered start before end − duration + 1 minute. Example: end
	 * 11:00, 30 minutes, starts 10:00/10:30/11:00 gives 10:31 as the limit and 10:30 as the
	 * result. Reverse sorting makes the order of timesFrom irrelevant.
	 */
	private void setHourFromBasedOnHourTo() {
		LocalTime hourTo = najave.getHourTimeTo();
		TimeUnit timeUnitTo = getEjbProxy().getNajave().getTimeUnit(najave.getVrstaNajave(), najave.getSifraStoritve());
		int addMinutes = timeUnitTo != null ? timeUnitTo.getMinutes() : 0;
		if (StringUtils.isBlank(najave.getUraOd()) || DateUtils.isLocalTimeAfterOrEqualToAnotherLocalTime(najave.getHourTimeFrom(), hourTo.minusMinutes(addMinutes))) {
			addMinutes--;
			LocalTime startHour = hourTo.minusMinutes(addMinutes);
			LocalTime firstAvailableHourFrom = timesFrom.stream().map(t -> DateUtils.getLocalTimeFrom24HourTimeString((String) t.getValue())).sorted(Comparator.reverseOrder()).filter(lt -> lt.isBefore(startHour)).findFirst().orElse(null);
			if (Objects.nonNull(firstAvailableHourFrom)) {
				view.setUraOdFieldValue(FormatUtils.formatLocalTimeBy24HourPattern(firstAvailableHourFrom));
			}
		}
	}

	/**
	 * Completing fills an empty date with today and ticks send email when the planner type asks
	 * for it. Visibility is then refreshed, since it depends on status.
	 */
	private void doActionOnStatusFieldValueChange() {
		if (najave.getNajaveStatus().isCompleted()) {
			if (Objects.isNull(najave.getDatum())) {
				view.setDatumFieldValue(getEjbProxy().getUtils().getCurrentDBLocalDate());
			}
			if (Objects.nonNull(vrstaNajave) && StringUtils.getBoolFromEngStr(vrstaNajave.getSendEmailOnComplete())) {
				view.setSendEmailFieldValue(true);
			}
		}
		setFieldsVisibility();
	}

	/**
	 * Cancel closes the form without saving and shows an aborted notice.
	 */
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.showNotification(getProxy().getTranslation("OPERATION_ABORTED"));
		view.closeView();
	}

	/**
	 * The sender is stored so a later dialog answer replays the same action. The confirm button is
	 * re-enabled after every attempt, including failed ones.
	 */
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		this.buttonConfirmSenderEvent = event;
		doActionOnButtonConfirmClick();
		view.setConfirmButtonEnabled(true);
	}

	/**
	 * The form's hours are chosen as uraOd/uraDo; NajaveEJB takes the plan's times from datumOd/datumDo
	 * and derives the stored hours from them.
	 */
	private void setTimesFromHours() {
		najave.setDatumOd(StringUtils.isBlank(najave.getUraOd()) ? null : DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(najave.getDatum(), najave.getUraOd()));
		najave.setDatumDo(StringUtils.isBlank(najave.getUraDo()) ? null : DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(najave.getDatum(), najave.getUraDo()));
	}

	/**
	 * Times must be derived from the hours before any check or save reads them.
	 */
	private void doActionOnButtonConfirmClick() {
		setTimesFromHours();
		checkInputAndTryToInsertOrUpdateCranePlan();
	}

	/**
	 * Checks run in order and stop at the first one that shows a dialog. The answer handlers store
	 * the decision and call doActionOnButtonConfirmClick again, so the chain restarts and the
	 * answered check passes because its flag is no longer null.
	 */
	private void checkInputAndTryToInsertOrUpdateCranePlan() {
		boolean dialogShown = checkBoatInsuranceAndReturnIfDialogShown();
		if (!dialogShown) {
			dialogShown = checkOppositeCraneStatusAndReturnIfDialogShown();
		}
		if (!dialogShown) {
			dialogShown = checkReservationUpdateAndReturnIfDialogShown();
		}
		if (!dialogShown) {
			tryToInsertOrUpdateCranePlan();
		}
	}

	/**
	 * The insurance warning has no answer to record, so the save simply stops until the vessel
	 * changes.
	 */
	private boolean checkBoatInsuranceAndReturnIfDialogShown() {
		if (isBoatInsuranceExpired(najave.getIdPlovila())) {
			view.showWarning(getMarinaProxy().getTranslation("PLEASE_UPLOAD_YOUR_BOAT_INSURANCE"));
			return true;
		}
		return false;
	}

	/**
	 * Applies only on the mobile portal with the prevention setting on. Insurance must run until
	 * at least today plus the offset days. Example: today the 1st, offset 7, insured until the
	 * 5th: the 5th is before the 8th, so it counts as expired. A missing insurance date counts as
	 * expired; a missing vessel does not.
	 */
	private boolean isBoatInsuranceExpired(Long idPlovila) {
		if (!getMarinaProxy().isPortalMobile()) {
			return false;
		}
		Plovila plovilo = getEjbProxy().getUtils().findEntity(Plovila.class, idPlovila);
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PORTAL_PREVENT_CRANE_ORDERS_FOR_EXPIRED_INSURANCE)
				&& Objects.nonNull(plovilo) && (Objects.isNull(plovilo.getDatumZavarovanje())
						|| DateUtils.convertDateToLocalDate(plovilo.getDatumZavarovanje()).isBefore(
								getEjbProxy().getUtils().getCurrentDBLocalDate().plusDays(
										getEjbProxy().getSettings().getMarinaMarinaIntegerSetting(SNastavitveNaziv.PORTAL_CRANE_ORDER_INSURANCE_DAYS_OFFSET))))) {
			return true;
		}
		return false;
	}

	/**
	 * Asked only for an existing record whose opposite plan is not deleted and has a different
	 * status, and only while updateOppositePlanStatus is still null.
	 */
	private boolean checkOppositeCraneStatusAndReturnIfDialogShown() {
		if (!insertOperation && Objects.isNull(najave.getUpdateOppositePlanStatus())
				&& Objects.nonNull(najaveOpposite) && !najaveOpposite.isDeleted()
				&& !StringUtils.areTrimmedStrEql(najaveOpposite.getStatus(), najave.getStatus())) {
			view.showQuestion(CRANE_OPPOSITE_CHANGE_STATUS_SENDER_ID,
					getOppositeCranePlanQuestion(getProxy().getTranslation("WOULD_YOU_ALSO_LIKE_TO_CHANGE_STATUS_ON_LINKED_CRANE_PLAN")));
			return true;
		}
		return false;
	}

	/**
	 * Asked only for an existing record with a reservation, while updateReservation is null and
	 * the EJB reports that the reservation should change.
	 */
	private boolean checkReservationUpdateAndReturnIfDialogShown() {
		if (!insertOperation && Objects.isNull(najave.getUpdateReservation())
				&& Objects.nonNull(najave.getIdRezervac())
				&& getEjbProxy().getNajave().shouldCranePlanReservationBeUpdated(getMarinaProxy(), najave)) {
			view.showQuestion(CRANE_RESERVATION_UPDATE_SENDER_ID,
					getProxy().getTranslation("WOULD_YOU_ALSO_LIKE_TO_UPDATE_RESERVATION"));
			return true;
		}
		return false;
	}

	/**
	 * Check failures become warnings, input-required failures become dialogs keyed by the
	 * exception key, and other failures become errors. In every case the form stays open.
	 */
	private void tryToInsertOrUpdateCranePlan() {
		try {
			insertOrUpdateCranePlan();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (UserInputRequiredException e) {
			showQuestionOrIgnoreDialogBasedOnSenderId(e.getKey(), e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	/**
	 * New periodic plans go through the periodic insert. After success, a global event carries the
	 * record, the form closes, and then an email or work order view may follow. A failure in any
	 * save step skips everything after it.
	 */
	private void insertOrUpdateCranePlan() throws IrmException {
		if (insertOperation) {
			if (insertOperation && Utils.getPrimitiveFromBoolean(najave.getPeriodic())) {
				getEjbProxy().getNajave().checkAndInsertPeriodicNajave(getMarinaProxy(), najave);
			} else {
				insertNajave();
			}
		} else {
			updateNajave();
		}
		getGlobalEventBus().post(new AnnouncementEvents.AnnouncementWriteToDBSuccessEvent().setEntity(najave));
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		showAdditionalViewsAfterNajaveInsertOrUpdate();
	}

	/**
	 * The id is cleared before inserting. In pair mode both records are inserted together with
	 * email sending.
	 */
	private void insertNajave() throws IrmException {
		resetIds();
		if (secondPairOperationProcedure) {
			getEjbProxy().getNajave().insertNajavePairWithEmailSend(getProxy().getMarinaProxy(), najaveTemp, najave);
		} else {
			getEjbProxy().getNajave().insertNajaveWithEmailSend(getProxy().getMarinaProxy(), najave);
		}
	}

	private void resetIds() {
		najave.setId(null);
		Objects.nonNull(najaveTemp);
	}

	private void updateNajave() throws IrmException{
		getEjbProxy().getNajave().checkAndInsertOrUpdateNajave(getMarinaProxy(), najave);
	}

	/**
	 * The email view takes precedence; the work order form opens only when no email view was
	 * shown.
	 */
	private void showAdditionalViewsAfterNajaveInsertOrUpdate() {
		boolean viewShowed = showEmailTemplateTesterProxyViewIfNeeded();
		if (!viewShowed) {
			viewShowed = showWorkOrderFormIfNeeded();
		}
	}

	private boolean showEmailTemplateTesterProxyViewIfNeeded() {
		if (Utils.getPrimitiveFromBoolean(najave.getSendEmail())) {
			view.showEmailTemplateTesterProxyView(getEmailTemplateDataForNajave());
			return true;
		}
		return false;
	}

	/**
	 * In pair mode the email query uses the first record's id.
	 */
	private EmailTemplateData getEmailTemplateDataForNajave() {
		Long idNajave = secondPairOperationProcedure ? najaveTemp.getId() : najave.getId();
		QueryParameterData queryParam = new QueryParameterData("ID_NAJAVE", idNajave);
		return new EmailTemplateData(EmailTemplateType.CRANE_PLAN.getCode(), Arrays.asList(queryParam));
	}

	/**
	 * After saving a record that has a reservation and an offer, the offer form opens.
	 */
	private boolean showWorkOrderFormIfNeeded() {
		if (Objects.nonNull(najave.getIdRezervac()) && Objects.nonNull(najave.getPonudba())) {
			view.showWorkOrderFormView(getEjbProxy().getUtils().findEntity(MDeNa.class, najave.getPonudba()));
			return true;
		}
		return false;
	}

	/**
	 * Only two keys get a dialog: the time-slot key gets cancel/ignore and the quantity key a
	 * yes/no question. Any other key shows nothing.
	 */
	private void showQuestionOrIgnoreDialogBasedOnSenderId(String id, String message) {
		if (StringUtils.areTrimmedStrEql(id, "TIME_SLOT_IS_NO_LONGER_AVAILABLE")) {
			view.showCancelIgnoreDialog(id, message);
		} else if (StringUtils.areTrimmedStrEql(id, "ENTERED_QUANTITY_EXCEEDES_CARRYING_CAPACITY")) {
			view.showQuestion(id, message);
		}
	}

	@Subscribe
	public void handleEvent(AnnouncementEvents.CreateReportEvent event) {
		view.showBatchPrintFormView(getBatchPrintForNajave());
	}

	/**
	 * The report filter is the module's filter prefix followed by the record id.
	 */
	private BatchPrint getBatchPrintForNajave() {
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setPrintModuleId(PrintModuli.PrintModuleId.NAJAVE.getCode());
		batchPrint.setReportFilter(new StringBuilder(String.valueOf(PrintModuli.PrintModuleId.NAJAVE.getFilter())).append(najave.getId()).toString());
		batchPrint.setId(najave.getId());
		batchPrint.setIdKupca(najave.getIdLastnika());
		return batchPrint;
	}

	/**
	 * Planning another service is stored as the sender too, so a dialog answer replays this path
	 * rather than the save.
	 */
	@Subscribe
	public void handleEvent(AnnouncementEvents.PlanAnotherServiceEvent event) {
		this.buttonConfirmSenderEvent = event;
		doActionOnSecondPairOperationButtonClick();
	}

	private void doActionOnSecondPairOperationButtonClick() {
		setTimesFromHours();
		tryToCheckCurrentNajaveAndOpenFormForSecondPair();
	}

	private void tryToCheckCurrentNajaveAndOpenFormForSecondPair() {
		try {
			checkCurrentNajaveAndOpenFormForSecondPair();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (UserInputRequiredException e) {
			showQuestionOrIgnoreDialogBasedOnSenderId(e.getKey(), e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	/**
	 * The current record is validated and its calculated values are set, but it is not saved. The
	 * form then closes and a pair-mode form opens with it, and that form saves both records.
	 */
	private void checkCurrentNajaveAndOpenFormForSecondPair() throws IrmException{
		getEjbProxy().getNajave().setCalculatedValuesAndCheckNajave(getMarinaProxy(), najave);
		view.closeView();
		secondPairCraneFormPresenter = view.showCraneFormView(najave, true);
	}

	/**
	 * The delete question depends on the record: periodic plans come first, then plans with a live
	 * opposite plan, else a plain confirmation.
	 */
	@Subscribe
	public void handleEvent(AnnouncementEvents.CancelAnnouncementEvent event) {
		if (Utils.getPrimitiveFromBoolean(najave.getPeriodic())) {
			String question = new StringBuilder(String.valueOf(getProxy().getTranslation("THIS_PLAN_IS_RECURRING"))).append("<br />").toString();
			question = question + getProxy().getTranslation("WOULD_YOU_ALSO_LIKE_TO_DELETE_ALL_OTHER_RECURRING_PLANS");
			view.showQuestion(PERIODIC_CRANE_DELETE_SENDER_ID, question);
		} else if (Objects.nonNull(najaveOpposite) && !najaveOpposite.isDeleted()) {
			view.showQuestion(CRANE_OPPOSITE_DELETE_SENDER_ID,
					getOppositeCranePlanQuestion(getProxy().getTranslation("WOULD_YOU_ALSO_LIKE_TO_DELETE_LINKED_CRANE_PLAN")));
		} else {
			view.showQuestion(CRANE_DELETE_SENDER_ID, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
		}
	}

	/**
	 * Appends the opposite plan's service description when it has one.
	 */
	private String getOppositeCranePlanQuestion(String mainQuestion) {
		StringBuilder qb = new StringBuilder();
		qb.append(mainQuestion);
		MNnstomar serviceCode = getEjbProxy().getUtils().findEntity(MNnstomar.class, najaveOpposite.getSifraStoritve());
		if (Objects.nonNull(serviceCode) && StringUtils.isNotBlank(serviceCode.getOpis())) {
			qb.append("<br />").append("<br />");
			qb.append(getProxy().getTranslation("SERVICE_NS")).append(": ").append(serviceCode.getOpis());
		}
		return qb.toString();
	}

	/**
	 * Current additional services are preselected (null when none), and the main service codes are
	 * excluded from the list.
	 */
	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceCodeSelectionViewEvent event) {
		MNnstomar serviceCodeFilterData = getServiceCodeFilterData();
		List<String> selectedServiceCodes = Utils.isNotNullOrEmpty(najave.getSelectedServices()) ?
			najave.getSelectedServices().stream().map(s -> s.getSifra()).collect(Collectors.toList()) : null;
		view.showServiceCodeSelectionView(serviceCodeFilterData, selectedServiceCodes);
	}

	/**
	 * The portal lists only portal codes. With the locations module, codes for the record's
	 * location or with no location are listed.
	 */
	private MNnstomar getServiceCodeFilterData() {
		MNnstomar serviceCodeFilterData = new MNnstomar();
		serviceCodeFilterData.setPortal(getProxy().isMarinaMasterPortal() ? YesNoKey.YES.engVal() : null);
		serviceCodeFilterData.setAkt(YesNoKey.YES.engVal());
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			serviceCodeFilterData.setNnlocationId(najave.getNnlocationId());
			serviceCodeFilterData.setLocationCanBeEmpty(true);
		}
		serviceCodeFilterData.setExcludeCodes(mainServiceCodes.stream().map(MNnstomar::getSifra).collect(Collectors.toList()));
		return serviceCodeFilterData;
	}

	/**
	 * Stores the picked codes and rebuilds the instruction text from them.
	 */
	@Subscribe
	public void handleEvent(ServiceEvents.ServiceCodeSelectionSuccessEvent event) {
		najave.setSelectedServices(event.getSelectedServiceCodes());
		view.setNavodiloFieldValue(najave.createNavodiloFromSelectedServices());
	}

	@Subscribe
	public void handleEvent(CraneServiceEvents.ShowCraneServiceManagerViewEvent event) {
		view.showCraneServiceManagerView(getNajaveServiceFilterData());
	}

	@Subscribe
	public void handleEvent(AnnouncementEvents.CraneFormViewCloseEvent event) {
		// Asks other views to refresh when this form closes.
		getGlobalEventBus().post(new RefreshViewEvent());
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowWorkOrderFormViewEvent event) {
		showWorkOrderFormOrManagerView();
	}

	/**
	 * Without a linked work order, a manager view lists matching open work orders and offers
	 * insertion when none are found. Otherwise the linked one opens.
	 */
	private void showWorkOrderFormOrManagerView() {
		if (!najave.isWorkOrderKnown()) {
			view.showWorkOrderManagerView(getWorkOrderFilterData(MDeNa.WorkOrderType.WORK_ORDER, NnstatdnType.OPEN))
				.showWorkOrderInsertFormOnEmptyResults();
		} else {
			showWorkOrderFormView();
		}
	}

	/**
	 * Lists the owner's and vessel's entries of the given type and status that have no crane plan.
	 * With the prefill setting, the date filter takes the plan date and, for saved plans, the end
	 * date from this plan and its opposite.
	 */
	private VMDeNa getWorkOrderFilterData(MDeNa.WorkOrderType type, NnstatdnType status) {
		VMDeNa workOrderFilterData = new VMDeNa();
		workOrderFilterData.setType(type.getCode());
		workOrderFilterData.setStatus(status.getCode());
		workOrderFilterData.setOrgStatus(status.getCode());
		workOrderFilterData.setIdLastnika(najave.getIdLastnika());
		workOrderFilterData.setIdPlovila(najave.getIdPlovila());
		workOrderFilterData.setSelectionProcedure(true);
		workOrderFilterData.setExcludeEntriesWithCranePlan(true);
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREFILL_DATE_FROM_CRANE_PLAN)) {
			workOrderFilterData.setDatumDn(najave.getDatum());
			if (Objects.nonNull(najave.getId())) {
				LocalDate datumDo = getEjbProxy().getNajave().getDatumDoFromCranePlanAndOpositeCranePlan(najave.getId());
				if (Objects.nonNull(datumDo)) {
					workOrderFilterData.setTerminDo(datumDo);
				}
			}
		}
		return workOrderFilterData;
	}

	/**
	 * Nothing opens when the linked work order is not found.
	 */
	private void showWorkOrderFormView() {
		MDeNa mDeNa = getEjbProxy().getUtils().findEntity(MDeNa.class, najave.getIdDn());
		if (Objects.nonNull(mDeNa)) {
			view.showWorkOrderFormView(mDeNa);
		}
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowOfferFormViewEvent event) {
		showOfferFormOrManagerView();
	}

	/**
	 * Same flow as work orders, for offers.
	 */
	private void showOfferFormOrManagerView() {
		if (!najave.isOfferKnown()) {
			view.showOfferManagerView(getWorkOrderFilterData(MDeNa.WorkOrderType.OFFER, NnstatdnType.OFFER))
				.showWorkOrderInsertFormOnEmptyResults();
		} else {
			showOfferFormView();
		}
	}

	private void showOfferFormView() {
		MDeNa mDeNa = getEjbProxy().getUtils().findEntity(MDeNa.class, najave.getPonudba());
		if (Objects.nonNull(mDeNa)) {
			view.showWorkOrderFormView(mDeNa);
		}
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.WorkOrderSelectionSuccessEvent event) {
		doActionOnKnownWorkOrder(event.getEntity());
	}

	/**
	 * A work order id goes to idDn and an offer id to ponudba. Captions, buttons and visibility
	 * are refreshed because they depend on these links.
	 */
	private void doActionOnKnownWorkOrder(MDeNa mDeNa) {
		if (mDeNa.getWorkOrderType().isWorkOrder()) {
			najave.setIdDn(mDeNa.getIdDn());
		}
		if (mDeNa.getWorkOrderType().isOffer()) {
			najave.setPonudba(mDeNa.getIdDn());
		}
		setCaptions();
		enableOrDisableFields();
		setFieldsVisibility();
	}

	/**
	 * The link is stored, and the form closes when the saved entry is reversed.
	 */
	@Subscribe
	public void handleEvent(WorkOrderEvents.WorkOrderWriteToDBSuccessEvent event) {
		doActionOnKnownWorkOrder(event.getEntity());
		if (event.getEntity().isReversedWorkOrder() || event.getEntity().isReversedType()) {
			view.closeView();
		}
	}

	/**
	 * For a saved plan without open services, services are created first and the buttons
	 * refreshed. The service manager opens in every case.
	 */
	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceManagerViewEvent event) {
		if (!insertOperation && getEjbProxy().getServices().countOpenServicesForNajave(najave.getId()) == 0) {
			List<MStoritve> services = getEjbProxy().getNajaveService().createOpenServicesForNajave(getMarinaProxy(), najave);
			doActionsAfterSuccessfulServicesWrite(services);
		}
		view.showServiceManagerView(getServiceFilterData(), null);
	}

	private void doActionsAfterSuccessfulServicesWrite(List<MStoritve> services) {
		if (Utils.isNotNullOrEmpty(services)) {
			setCaptions();
			enableOrDisableFields();
			setFieldsVisibility();
		}
	}

	/**
	 * Lists the owner's and vessel's uninvoiced services, selecting all of them.
	 */
	private VStoritve getServiceFilterData() {
		VStoritve serviceFilterData = new VStoritve();
		serviceFilterData.setIdLastnika(najave.getIdLastnika());
		serviceFilterData.setIdPlovila(najave.getIdPlovila());
		serviceFilterData.setmStoritveInvoiced(false);
		serviceFilterData.setNumberOfRows(Config.DEFAULT_NUM_OF_TABLE_ROWS);
		serviceFilterData.setSelectAllServices(true);
		return serviceFilterData;
	}

	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerInfoViewEvent event) {
		if (najave.getIdLastnika() != null) {
			view.showOwnerInfoView(najave.getIdLastnika());
		}
	}

	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselInfoEvent event) {
		if (najave.getIdPlovila() != null) {
			view.showVesselOwnerInfoView(najave.getIdPlovila());
		}
	}

	/**
	 * A template is offered only when no work order is linked and at least one active template
	 * exists; otherwise the normal work-order flow runs.
	 */
	@Subscribe
	public void handleEvent(WorkOrderEvents.InsertWorkOrderFromTemplateEvent event) {
		if (!najave.isWorkOrderKnown() && getEjbProxy().getWorkOrderTemplate().countAllActiveWorkOrderTemplates() > 0) {
			view.showWorkOrderCreateFormView(getMDeNa(MDeNa.WorkOrderType.WORK_ORDER, NnstatdnType.OPEN), WorkOrderTemplate.Filter.CRANE);
		} else {
			showWorkOrderFormOrManagerView();
		}
	}

	/**
	 * Same rule for offers.
	 */
	@Subscribe
	public void handleEvent(WorkOrderEvents.InsertOfferFromTemplateEvent event) {
		if (!najave.isOfferKnown() && getEjbProxy().getWorkOrderTemplate().countAllActiveWorkOrderTemplates() > 0) {
			view.showWorkOrderCreateFormView(getMDeNa(MDeNa.WorkOrderType.OFFER, NnstatdnType.OFFER), WorkOrderTemplate.Filter.CRANE);
		} else {
			showOfferFormOrManagerView();
		}
	}

	/**
	 * An existing answer opens directly. Otherwise a new answer form opens, prefilled from the
	 * plan.
	 */
	@Subscribe
	public void handleEvent(QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent event) {
		if (Objects.nonNull(najave.getIdQuestionnaireAnswerMaster())) {
			view.showQuestionnaireAnswerFormView(getEjbProxy().getUtils().findEntity(QuestionnaireAnswerMaster.class, najave.getIdQuestionnaireAnswerMaster()));
		} else {
			tryToShowQuestionnaireAnswerFormViewForCranePlanning();
		}
	}

	/**
	 * The questionnaire comes from the planner type and is null when the type is unknown.
	 */
	private void tryToShowQuestionnaireAnswerFormViewForCranePlanning() {
		QuestionnaireAnswerMaster questionnaireAnswerMaster = new QuestionnaireAnswerMaster();
		questionnaireAnswerMaster.setIdQuestionnaire(Objects.nonNull(vrstaNajave) ? vrstaNajave.getIdQuestionnaire() : null);
		questionnaireAnswerMaster.setQuestionnaireType(QuestionnaireType.Type.CRANE_PLANNING);
		questionnaireAnswerMaster.setIdNajave(najave.getId());
		questionnaireAnswerMaster.setIdLastnika(najave.getIdLastnika());
		questionnaireAnswerMaster.setIdPlovila(najave.getIdPlovila());
		view.showQuestionnaireAnswerFormView(questionnaireAnswerMaster);
	}

	/**
	 * Stores the answer id. When the planner type completes plans on questionnaire insert and the
	 * plan is not yet completed, the status becomes completed and the completion follow-ups run
	 * directly.
	 */
	@Subscribe
	public void handleEvent(QuestionnaireEvents.QuestionnaireAnswerWriteToDBSuccessEvent event) {
		najave.setIdQuestionnaireAnswerMaster(event.getEntity().getId());
		if (Objects.nonNull(vrstaNajave)
				&& StringUtils.getBoolFromEngStr(vrstaNajave.getCompleteQuestionnaireInsert()) && !najave.getNajaveStatus().isCompleted()) {
			view.setStatusFieldValue(NnajaveStatus.NajaveStatus.COMPLETED.getCode());
			doActionOnStatusFieldValueChange();
		}
	}

	/**
	 * Routes each dialog answer by its sender id; unknown senders are ignored.
	 */
	@Subscribe
	public void handleEvent(final DialogButtonClickedEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), "TIME_SLOT_IS_NO_LONGER_AVAILABLE")) {
			if (event.getDialogButtonType().isIgnore()) {
				doActionOnTimeSlotWarningIgnore();
			}
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), "ENTERED_QUANTITY_EXCEEDES_CARRYING_CAPACITY")) {
			if (event.getDialogButtonType().isYes()) {
				doActionOnQuantityExceedesCapacityConfirmation();
			}
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), CRANE_DELETE_SENDER_ID)) {
			doActionOnDeleteCranePlanDecision(event.getDialogButtonType());
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), CRANE_OPPOSITE_DELETE_SENDER_ID)) {
			doActionOnDeleteOppositeCranePlanDecision(event.getDialogButtonType());
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), PERIODIC_CRANE_DELETE_SENDER_ID)) {
			doActionOnDeletePeriodicCranePlansDecision(event.getDialogButtonType());
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), CRANE_OPPOSITE_CHANGE_STATUS_SENDER_ID)) {
			doActionOnOppositeCranePlanStatusChangeDecision(event.getDialogButtonType());
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), CRANE_RESERVATION_UPDATE_SENDER_ID)) {
			doActionCraneReservationUpdateDecision(event.getDialogButtonType());
		}
	}

	/**
	 * Ignore is recorded under the same key the EJB raised, then the interrupted action is
	 * replayed.
	 */
	private void doActionOnTimeSlotWarningIgnore() {
		najave.getUserDecisions().makeDecision("TIME_SLOT_IS_NO_LONGER_AVAILABLE", "IGNORE");
		doActionAfterDialogCloseBasedOnPreviouslyConfirmButtonClick();
	}

	/**
	 * Replays the action that raised the warning, based on the class of the stored event.
	 */
	private void doActionAfterDialogCloseBasedOnPreviouslyConfirmButtonClick() {
		if (buttonConfirmSenderEvent.getClass().isAssignableFrom(ButtonConfirmClickedEvent.class)) {
			doActionOnButtonConfirmClick();
		} else if (buttonConfirmSenderEvent.getClass().isAssignableFrom(AnnouncementEvents.PlanAnotherServiceEvent.class)) {
			doActionOnSecondPairOperationButtonClick();
		}
	}

	/**
	 * Yes is recorded under the quantity key, then the interrupted action is replayed.
	 */
	private void doActionOnQuantityExceedesCapacityConfirmation() {
		najave.getUserDecisions().makeYesDecision("ENTERED_QUANTITY_EXCEEDES_CARRYING_CAPACITY");
		doActionAfterDialogCloseBasedOnPreviouslyConfirmButtonClick();
	}

	/**
	 * Only Yes deletes.
	 */
	private void doActionOnDeleteCranePlanDecision(DialogButtonType dialogButtonType) {
		if (dialogButtonType.isYes()) {
			deleteCranePlan(false);
		}
	}

	/**
	 * The form closes after the EJB delete returns.
	 */
	private void deleteCranePlan(boolean deleteAlsoOppositePlan) {
		getEjbProxy().getNajave().deleteNajave(getMarinaProxy(), najave, deleteAlsoOppositePlan);
		doActionOnDeleteSuccess();
	}

	private void doActionOnDeleteSuccess() {
		view.closeView();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	/**
	 * Yes deletes this plan and its opposite, No deletes only this plan, and any other button does
	 * nothing.
	 */
	private void doActionOnDeleteOppositeCranePlanDecision(DialogButtonType dialogButtonType) {
		if (dialogButtonType.isYes()) {
			deleteCranePlan(true);
		} else if (dialogButtonType.isNo()) {
			deleteCranePlan(false);
		}
	}

	/**
	 * Yes marks every recurring plan of the series deleted, No deletes only this plan.
	 */
	private void doActionOnDeletePeriodicCranePlansDecision(DialogButtonType dialogButtonType) {
		if (dialogButtonType.isYes()) {
			deletePeriodicCranePlans();
		} else if (dialogButtonType.isNo()) {
			deleteCranePlan(false);
		}
	}

	private void deletePeriodicCranePlans() {
		getEjbProxy().getNajave().markAllPeriodicCranePlansAsDeleted(getMarinaProxy(), najave.getId());
		doActionOnDeleteSuccess();
	}

	/**
	 * Only Yes or No is stored before the save is replayed. Cancelling leaves the flag null, so
	 * the question comes back on the next confirm.
	 */
	private void doActionOnOppositeCranePlanStatusChangeDecision(DialogButtonType dialogButtonType) {
		if (dialogButtonType.isYesOrNo()) {
			najave.setUpdateOppositePlanStatus(dialogButtonType.isYes());
			doActionOnButtonConfirmClick();
		}
	}

	/**
	 * Same rule for the reservation-update question.
	 */
	private void doActionCraneReservationUpdateDecision(DialogButtonType dialogButtonType) {
		if (dialogButtonType.isYesOrNo()) {
			najave.setUpdateReservation(dialogButtonType.isYes());
			doActionOnButtonConfirmClick();
		}
	}

	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		// The activity log is filtered by the event's table name and this record's id.
		view.showActManagerView(new VAct(event.getTableName(), najave.getId().toString()));
	}

	@Subscribe
	public void handleEvent(AnnouncementEvents.ShowOpositeCraneFormViewEvent event) {
		// This form closes and the opposite plan's form opens.
		view.closeView();
		view.showCraneFormView(najaveOpposite);
	}
}
