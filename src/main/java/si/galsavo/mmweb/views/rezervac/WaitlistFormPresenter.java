/*
 * Drives a form for inserting or editing a waitlist entry. The constructor loads the entry's
 * active reservation, offer work order and contract (skipped for new entries), then
 * initializePresenter fills the view with data sources, derived owner and boat names, dynamic
 * owner and boat components, and enabled and visible states. Subscribed handlers react to field
 * changes by recomputing dates, stay length, berths or button visibility, and replace owner and
 * boat after a selection. Most action handlers first save the entry, which closes the view and
 * posts a success event, and only then open the follow-up reservation, offer, contract, crane plan
 * or email view. Cancelling runs through an email step: the triggering event is stored, and the
 * status is set to cancelled only when an email write success event arrives later.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.RangeData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mm.entities.WaitlistType;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.ViewType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.OwnerActivityEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class WaitlistFormPresenter extends BasePresenter {

	private WaitlistFormView view;
	
	/**
	 * Handlers read field values straight from this object after change events, so it serves as
	 * the form's bound model and is what gets saved.
	 */
	private Waitlist waitlist;
	/**
	 * Snapshot taken after defaults are applied, compared with the saved entry to detect a status
	 * change that should open an email.
	 */
	private Waitlist originalWaitlist;
	/**
	 * Linked records are loaded once in the constructor and are null for new entries; they drive
	 * button visibility and are not reloaded later.
	 */
	private Rezervac reservation;
	private MDeNa offer;
	private MPogodbe contract;
	/**
	 * Filled by getDataSourceMap; getCurrentType and getCurrentStatus search these lists, so they
	 * must be loaded before setFieldsVisibility runs.
	 */
	private List<WaitlistType> waitlistTypes;
	private List<WaitlistStatus> waitlistStatuses;
	/**
	 * Active field properties for this view, later split into owner-mapped and boat-mapped
	 * subsets.
	 */
	private List<FormFieldProperty> formFieldProperties;
	/**
	 * Remembers which event opened the email tester, so an email write success is turned into a
	 * cancellation only when the cancel flow started it.
	 */
	private Object emailTemplateTesterCallerEvent;
	
	private boolean insertOperation;
	/**
	 * Becomes true only after initializePresenter, so change events raised while the view is being
	 * filled are ignored.
	 */
	private boolean viewInitialized;
	
	public WaitlistFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WaitlistFormView view, Waitlist waitlist) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.waitlist = waitlist;
		this.insertOperation = waitlist.isNewEntry();
		// Linked records are fetched before initializePresenter because the enabled-state and
		// visibility steps read them.
		this.reservation = insertOperation ? null : getEjbProxy().getWaitlist().getActiveReservationForWaitlist(waitlist.getIdWaitlist());
		this.offer = insertOperation ? null : getEjbProxy().getWorkOrder().getWorkOrderByTypeAndIdWaitlist(MDeNa.WorkOrderType.OFFER, waitlist.getIdWaitlist());
		this.contract = insertOperation ? null : getEjbProxy().getContract().getContractByIdWaitlist(waitlist.getIdWaitlist());
		// Loaded before initializePresenter because getDataSourceMap and addOrReplaceComponents
		// filter this list.
		this.formFieldProperties = getEjbProxy().getFormFieldProperty().getAllActiveFormFieldPropertiesForApplicationView(getProxy().getApplicationType(), ViewType.WAITLIST_FORM);
		initializePresenter();
		viewInitialized = true;
	}
	
	/**
	 * Order matters: defaults come before the snapshot so originalWaitlist holds the default
	 * status; owner and boat are set before init because getDataSourceMap passes
	 * waitlist.getOwner(); init comes before the remaining steps because they target view fields,
	 * and it fills the type and status lists that setFieldsVisibility needs.
	 */
	private void initializePresenter() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		this.originalWaitlist = new Waitlist(waitlist);
		setOwnerAndBoat();
		view.init(waitlist, getDataSourceMap());
		setCalculatedValues();
		addOrReplaceComponents();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	/**
	 * Builds the translated prefix plus the mode word, e.g. translation of WAITLIST_NS, then " -
	 * ", then INSERT_V for a new entry.
	 */
	private String getViewCaption() {
		String caption = getProxy().getTranslation("WAITLIST_NS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		}else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	/**
	 * Only new entries get service defaults; existing entries keep their stored values.
	 */
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		getEjbProxy().getWaitlist().setDefaultWaitlistValues(getMarinaProxy(), waitlist);
	}
	
	private void setOwnerAndBoat() {
		setOwner();
		setBoat();
	}
	
	/**
	 * An empty Kupci stands in when the id finds no owner, so the view always receives an owner
	 * object.
	 */
	private void setOwner() {
		Kupci owner = getEjbProxy().getUtils().findEntity(Kupci.class, waitlist.getIdLastnika());
		waitlist.setOwner(Objects.nonNull(owner) ? owner : new Kupci());
	}
	
	private void setBoat() {
		Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, waitlist.getIdPlovila());
		waitlist.setBoat(Objects.nonNull(boat) ? boat : new Plovila());
	}
	
	/**
	 * Keys match the form field ids. Types and statuses are limited to active entries ordered by
	 * description, the same time list feeds both timeFrom and timeTo, and the owner and boat
	 * services add their own entries to the map.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();		
		waitlistTypes = getEjbProxy().getSifranti().getAllActiveEntriesOrdered(WaitlistType.class, "active", YesNoKey.YES.engVal(), "description");
		dataSourceMap.put("idType", new ListDataSource<>(waitlistTypes, WaitlistType.class));
		dataSourceMap.put("area", new ListDataSource<>(getAreasForSelection(), Nnobjekt.class));
		dataSourceMap.put("idPrivez", new ListDataSource<>(getBerthsForSelection(), Nnprivez.class));
		List<NameValueData> times = getEjbProxy().getWaitlist().getWaitlistSelectionTimes(getMarinaProxy());
		dataSourceMap.put("timeFrom", new ListDataSource<>(times, NameValueData.class));
		dataSourceMap.put("timeTo", new ListDataSource<>(times, NameValueData.class));
		waitlistStatuses = getEjbProxy().getSifranti().getAllActiveEntriesOrdered(WaitlistStatus.class, "active", YesNoKey.YES.engVal(), "description");
		dataSourceMap.put("status", new ListDataSource<>(waitlistStatuses, WaitlistStatus.class));
		dataSourceMap.put("ownerType", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveNnvrskupByYc(), Nnvrskup.class));
		getEjbProxy().getKupci().setListDataSourceValuesForOwner(getMarinaProxy(), waitlist.getOwner(), dataSourceMap, true, getOwnerFormFieldProperties());
		getEjbProxy().getPlovila().setListDataSourceValuesForBoat(getMarinaProxy(), dataSourceMap, true, getBoatFormFieldProperties());
		return dataSourceMap;
	}
	
	private List<Nnobjekt> getAreasForSelection() {
		return getEjbProxy().getBerthLocation().getAllObjectsOnLocation(waitlist.getNnlocationId());
	}
	
	/**
	 * Berths are filtered by the entry's current area and location; this is called again when the
	 * area changes so the list follows it.
	 */
	private List<Nnprivez> getBerthsForSelection() {
		Nnprivez nnprivezFilterData = new Nnprivez();
		nnprivezFilterData.setObjekt(waitlist.getArea());
		Nnpomol nnpomolFilterData = new Nnpomol();
		nnpomolFilterData.setNnlocationId(waitlist.getNnlocationId());
		return getEjbProxy().getNnprivez().getFilterResultList(getMarinaProxy(), -1, -1, nnprivezFilterData, nnpomolFilterData, null);
	}
	
	/**
	 * Only owner-mapped properties, ordered by position, which sets the order in which owner
	 * components are added.
	 */
	private List<FormFieldProperty> getOwnerFormFieldProperties() {
		return formFieldProperties.stream()
				.filter(f -> f.isMappedForOwner())
				.sorted(Comparator.comparing(FormFieldProperty::getPosition))
				.collect(Collectors.toList());
	}
	
	/**
	 * Same as the owner subset but for boat-mapped properties.
	 */
	private List<FormFieldProperty> getBoatFormFieldProperties() {
		return formFieldProperties.stream()
				.filter(f -> f.isMappedForBoat())
				.sorted(Comparator.comparing(FormFieldProperty::getPosition))
				.collect(Collectors.toList());
	}
	
	private void setCalculatedValues() {
		setOwnerName();
		setBoatName();
	}
	
	/**
	 * Looks the owner up by id rather than reading waitlist.getOwner(), which in
	 * doActionOnOwnerVesselSelection is still the previous owner when this runs; an unknown id
	 * leaves the field blank.
	 */
	private void setOwnerName() {
		Kupci owner = getEjbProxy().getUtils().findEntity(Kupci.class, waitlist.getIdLastnika());
		view.setTextFieldValueById("ownerName", Objects.nonNull(owner) ? owner.getName() : null);
	}
	
	private void setBoatName() {
		Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, waitlist.getIdPlovila());
		view.setTextFieldValueById("boatName", getBoatDescription(boat));
	}
	
	/**
	 * Builds "name - length / width" with locale number formatting, e.g. name Aurora, length 12.5,
	 * width 4.2 gives roughly "Aurora - 12.5 / 4.2"; a blank name drops the prefix and missing
	 * dimensions show as 0.
	 */
	private String getBoatDescription(Plovila boat) {
		if(Objects.isNull(boat)) {
			return null;
		}
		String boatName = "";
		if(StringUtils.isNotBlank(boat.getName())) {
			boatName = boat.getName() + " - ";
		}
		boatName += FormatUtils.formatNumberByLocale(NumberUtils.zeroIfNull(boat.getDolzina()), getProxy().getLocale())+ " / ";
		boatName += FormatUtils.formatNumberByLocale(NumberUtils.zeroIfNull(boat.getSirina()), getProxy().getLocale());
		return boatName;
	}
	
	/**
	 * Each owner component is enabled only when the form is editable and an owner is chosen, and
	 * each boat component only when a boat is chosen; the flag is stored on the property as a
	 * string.
	 */
	private void addOrReplaceComponents() {
		boolean fieldsEnabled = areFieldsEnabled();
		List<FormFieldProperty> ownerFormFieldProperties = getOwnerFormFieldProperties();
		for (FormFieldProperty ownerFormFieldProperty : ownerFormFieldProperties) {
			ownerFormFieldProperty.setEnabled(StringUtils.getStringFromBoolean(fieldsEnabled && Objects.nonNull(waitlist.getIdLastnika())));
			view.addOwnerComponentByFormFieldProperty(ownerFormFieldProperty);
		}
		List<FormFieldProperty> boatFormFieldProperties = getBoatFormFieldProperties();
		for (FormFieldProperty boatFormFieldProperty : boatFormFieldProperties) {
			boatFormFieldProperty.setEnabled(StringUtils.getStringFromBoolean(fieldsEnabled && Objects.nonNull(waitlist.getIdPlovila())));
			view.addBoatComponentByFormFieldProperty(boatFormFieldProperty);
		}
	}
	
	private void setRequiredFields() {
		view.setFieldInputRequiredById("status");
		view.setFieldInputRequiredById("ownerName");
	}
	
	/**
	 * Everything is locked once the status type is completed; status is also locked once a
	 * reservation exists, and telex and email need a chosen owner.
	 */
	private void setFieldsEnabledOrDisabled() {
		boolean fieldsEnabled = areFieldsEnabled();
		view.setFieldEnabledById("idType", fieldsEnabled);
		view.setFieldEnabledById("status", fieldsEnabled && Objects.isNull(reservation));
		view.setFieldEnabledById("dateCreated", fieldsEnabled);
		view.setFieldEnabledById("area", fieldsEnabled);
		view.setFieldEnabledById("idPrivez", fieldsEnabled);
		view.setFieldEnabledById("berthLengthDesc", fieldsEnabled);
		view.setFieldEnabledById("dateFrom", fieldsEnabled);
		view.setFieldEnabledById("timeFrom", fieldsEnabled);
		view.setFieldEnabledById("dateTo", fieldsEnabled);
		view.setFieldEnabledById("timeTo", fieldsEnabled);
		view.setFieldEnabledById("lengthOfStay", fieldsEnabled);
		view.setFieldEnabledById("ownerType", fieldsEnabled);
		view.setOwnerFieldEnabledById("telex", fieldsEnabled && Objects.nonNull(waitlist.getIdLastnika()));
		view.setOwnerFieldEnabledById("email", fieldsEnabled && Objects.nonNull(waitlist.getIdLastnika()));
		view.setFieldEnabledById("userComment", fieldsEnabled);
		view.setOwnerSearchButtonEnabled(fieldsEnabled);
		view.setVesselSearchButtonEnabled(fieldsEnabled);
	}
	
	/**
	 * The form is editable unless the current status type is completed.
	 */
	private boolean areFieldsEnabled() {
		return !waitlist.getStatusType().isCompleted();
	}
	
	/**
	 * A missing type still allows the reservation and offer options if the status allows them,
	 * while contract and crane plan also need a type; every option needs a known status. E.g. no
	 * type and a status whose reservation flag is true gives reservationOption true and
	 * contractOption false.
	 */
	private void setFieldsVisibility() {
		WaitlistType currentType = getCurrentType();
		WaitlistStatus currentStatus = getCurrentStatus();
		boolean reservationOption = (Objects.isNull(currentType) || StringUtils.getBoolFromEngStr(currentType.getReservation())) && 
				Objects.nonNull(currentStatus) && StringUtils.getBoolFromEngStr(currentStatus.getReservation());
		boolean offerOption = (Objects.isNull(currentType) || StringUtils.getBoolFromEngStr(currentType.getOffer())) && 
				Objects.nonNull(currentStatus) && StringUtils.getBoolFromEngStr(currentStatus.getOffer());
		boolean contractOption = Objects.nonNull(currentType) && StringUtils.getBoolFromEngStr(currentType.getContract()) && 
				Objects.nonNull(currentStatus) && StringUtils.getBoolFromEngStr(currentStatus.getContract());
		boolean cranePlanOption = Objects.nonNull(currentType) && StringUtils.isNotBlank(currentType.getCranePlannerType()) && 
				Objects.nonNull(currentStatus) && StringUtils.getBoolFromEngStr(currentStatus.getCranePlan());
		// Creating a reservation also needs no existing reservation and the INSERT_RESERVATIONS
		// right.
		view.setCreateReservationButtonVisible(Objects.isNull(reservation) && reservationOption && 
				getProxy().doesUserHaveRight(RightsPravica.INSERT_RESERVATIONS));
		view.setCreateOfferButtonVisible(Objects.isNull(offer) && offerOption);
		view.setShowOfferButtonVisible(Objects.nonNull(offer));
		view.setCreateContractButtonVisible(Objects.isNull(contract) && contractOption);
		view.setCreateCranePlanButtonVisible(cranePlanOption);
		view.setShowQuestionnaireButtonVisible(Objects.nonNull(waitlist.getIdQuestionnaireAnswerMaster()));
		view.setShowOwnerActivitiesButtonVisible(Objects.nonNull(waitlist.getIdLastnika()));
		// Cancel shows only for saved entries that are neither completed nor cancelled, and only
		// if the location has at least one active WAITLIST email template, since cancelling goes
		// through the email tester.
		view.setCancelWaitlistButtonVisible(!insertOperation && !waitlist.getStatusType().isCompleted() &&
				!waitlist.getStatusType().isCancelled() &&
				getEjbProxy().getEmailTemplate().countAllActiveEmailTemplatesByTypeAndLocation(
				EmailTemplateType.WAITLIST.getCode(), getMarinaProxy().getLocationId()) > 0);
	}
	
	/**
	 * Returns null when the id is not among the loaded active types, e.g. no type chosen or an
	 * inactive one.
	 */
	private WaitlistType getCurrentType() {
		return waitlistTypes.stream()
				.filter(wt -> NumberUtils.isEqualTo(wt.getIdWaitlistType(), waitlist.getIdType()))
				.findFirst()
				.orElse(null);
	}
	
	private WaitlistStatus getCurrentStatus() {
		return waitlistStatuses.stream()
				.filter(ws -> NumberUtils.isEqualTo(ws.getIdWaitlistStatus(), waitlist.getStatus()))
				.findFirst()
				.orElse(null);
	}
	
	//EVENTS:
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Ignores changes raised while the constructor is still filling the view, so initial
		// values don't trigger recalculation or visibility refresh.
		if(!viewInitialized) {
			return;
		}
		// Property ids are compared after trimming; changes to any other field are ignored here.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idType")) {
			doActionOnIdTypeFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "status")) {
			doActionOnStatusFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "area")) {
			doActionOnAreaFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateFrom")) {
			doActionOnDateFromFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateTo")) {
			doActionOnDateToFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "lengthOfStay")) {
			doActionOnLengthOfStayFieldValueChange();
		}
	}
	
	private void doActionOnIdTypeFieldValueChange() {
		setFieldsVisibility();
	}
	
	private void doActionOnStatusFieldValueChange() {
		setFieldsVisibility();
	}
	
	/**
	 * The chosen berth is cleared first because it may not belong to the new area, then the berth
	 * list is reloaded for that area.
	 */
	private void doActionOnAreaFieldValueChange() {
		view.setComboBoxFieldValueById("idPrivez", null);
		view.updateIdPrivezField(getBerthsForSelection());
	}
	
	private void doActionOnDateFromFieldValueChange() {
		// Only fills an empty end date, defaulting to one day after the start, e.g. start day D
		// gives end day D+1.
		if(Objects.isNull(waitlist.getDateTo()) && Objects.nonNull(waitlist.getDateFrom())) {
			view.setDateFieldValueById("dateTo", waitlist.getDateFrom().plusDays(1));
		}
	}
	
	private void doActionOnDateToFieldValueChange() {
		// Shows the day count between the dates, e.g. the 10th to the 17th gives 7; an end not
		// after the start shows 0, and a missing date changes nothing.
		if(Objects.nonNull(waitlist.getDateFrom()) && Objects.nonNull(waitlist.getDateTo())) {
			if(waitlist.getDateFrom().isBefore(waitlist.getDateTo())) {
				Long dni = ChronoUnit.DAYS.between(waitlist.getDateFrom(), waitlist.getDateTo());
				view.setTextFieldValueById("lengthOfStay", dni.toString());
			}else {
				view.setTextFieldValueById("lengthOfStay", "0");
			}
		}
	}
	
	private void doActionOnLengthOfStayFieldValueChange() {
		// Moves the end date to start plus stay, e.g. a stay of 7 puts it seven days after the
		// start; the stay is cut to an int.
		if(Objects.nonNull(waitlist.getDateFrom()) && Objects.nonNull(waitlist.getLengthOfStay())) {
			view.setDateFieldValueById("dateTo", waitlist.getDateFrom().plusDays(waitlist.getLengthOfStay().intValue()));
		}
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		// The vessel info view opens only when a boat is set.
		if(Objects.nonNull(waitlist.getIdPlovila())) {
			view.showVesselOwnerInfoView(waitlist.getIdPlovila());
		}
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerInfoViewEvent event) {
		// Prefers the combined vessel-owner view when a boat is known and falls back to the
		// owner-only view.
		if(Objects.nonNull(waitlist.getIdPlovila())) {
			view.showVesselOwnerInfoView(waitlist.getIdPlovila());
		}else if(Objects.nonNull(waitlist.getIdLastnika())) {
			view.showOwnerInfoView(waitlist.getIdLastnika());
		}
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerManagerViewEvent event) {
		// Opens the owner-vessel picker with an empty filter and this class as the caller.
		view.showVesselOwnerManagerView(new VKupciPlovila(), getClass(), true);
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.OwnerVesselSelectionEvent event) {
		// The picker is closed before its selection is applied to the form.
		view.closeVesselOwnerManagerView();
		doActionOnOwnerVesselSelection(event.getKupciPlovila().getIdLastnika(), event.getKupciPlovila().getPlovilaId());
	}
	
	/**
	 * For owner and then boat this sets the id, the shown name, the entity and the sub-form data;
	 * enabled states and visibility are recomputed because telex, email and the owner activities
	 * button depend on the owner.
	 */
	private void doActionOnOwnerVesselSelection(Long idLastnika, Long idPlovila) {
		waitlist.setIdLastnika(idLastnika);
		setOwnerName();
		setOwner();
		view.setOwnerFormDataSource(waitlist.getOwner());
		
		waitlist.setIdPlovila(idPlovila);
		setBoatName();
		setBoat();
		view.setBoatFormDataSource(waitlist.getBoat());
		// Owner fields are editable only once an owner is selected.
		setFieldsEnabledOrDisabled();
		// Owner components are toggled one by one here because addOrReplaceComponents sets their
		// enabled state only at startup.
		getOwnerFormFieldProperties().forEach(f -> view.setOwnerFieldEnabledById(f.getPropertyName(),
				areFieldsEnabled() && Objects.nonNull(waitlist.getIdLastnika())));
		setFieldsVisibility();
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.InsertReservationEvent event) {
		// The entry is saved first, which closes this view, and the reservation view opens only if
		// the save passed its checks.
		if(tryToCheckAndInsertOrUpdateWaitlistAndReturnIfSuccessful()) {
			showReservationFormOrTimelineView();
		}
	}
	
	private void showReservationFormOrTimelineView() {
		// The timeline is used only when the marina setting is on and no timeline is already on
		// the view stack; otherwise the reservation form opens directly.
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(
				SNastavitveNaziv.WAITLIST_RESERVATION_VIA_BERTH_RESERVATION_SYSTEM) &&
				!view.isReservationTimelineViewAlreadyOnViewStack()) {
			view.showReservationTimelineView(createRezervacFilterDataFromWaitlist(), 
					createNnprivezFilterDataFromWaitlist(), 
					createReservationFromWaitlist());
		}else {
			view.showReservationFormView(createReservationFromWaitlist());
		}
	}
	
	/**
	 * The day count is set only when both dates exist, e.g. a three-night stay gives 3.
	 */
	private VRezervac createRezervacFilterDataFromWaitlist() {
		VRezervac filterData = new VRezervac();
		filterData.setRdDateFrom(DateUtils.convertLocalDateToDate(waitlist.getDateFrom()));
		filterData.setRdDateTo(DateUtils.convertLocalDateToDate(waitlist.getDateTo()));
		if(Objects.nonNull(waitlist.getDateFrom()) && Objects.nonNull(waitlist.getDateTo())) {
			filterData.setNumberOfDays((int) ChronoUnit.DAYS.between(waitlist.getDateFrom(), waitlist.getDateTo()));
		}
		return filterData;
	}
	
	/**
	 * The boat's length and width become minimums for the berth search; without a boat only the
	 * area filters.
	 */
	private Nnprivez createNnprivezFilterDataFromWaitlist() {
		Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, waitlist.getIdPlovila());
		Nnprivez filterData = new Nnprivez();
		filterData.setObjekt(waitlist.getArea());
		if(Objects.nonNull(boat)) {
			filterData.setDolzinaMin(boat.getDolzina());
			filterData.setSirinaMin(boat.getSirina());
		}
		return filterData;
	}
	
	/**
	 * Carries ids, area, berth, location and comment over, and links the existing offer if any.
	 * With both times set the dates are combined with them, e.g. dateFrom at "14:00"; otherwise
	 * the reservation service derives the range from the dates alone.
	 */
	private Rezervac createReservationFromWaitlist() {
		Rezervac rezervac = new Rezervac();
		rezervac.setIdWaitlist(waitlist.getIdWaitlist());
		rezervac.setIdPlovila(waitlist.getIdPlovila());
		rezervac.setIdLastnika(waitlist.getIdLastnika());
		rezervac.setNobjekt(waitlist.getArea());
		rezervac.setIdPrivez(waitlist.getIdPrivez());
		rezervac.setNnlocationId(waitlist.getNnlocationId());
		rezervac.setKomentar(waitlist.getUserComment());
		if(Objects.nonNull(offer)) {
			rezervac.setIdDn(offer.getIdDn());
		}
		if(Objects.nonNull(waitlist.getTimeFrom()) && Objects.nonNull(waitlist.getTimeTo())) {
			LocalDateTime dateFrom = DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(waitlist.getDateFrom(), waitlist.getTimeFrom());
			LocalDateTime dateTo = DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(waitlist.getDateTo(), waitlist.getTimeTo());
			rezervac.setDatumRezervacije(DateUtils.convertLocalDateTimeToDate(dateFrom));
			rezervac.setDatumDo(DateUtils.convertLocalDateTimeToDate(dateTo));
		}else {
			RangeData rezervacDateRange = getEjbProxy().getRezervac().getDateRangeDataForReservation(null, 
					DateUtils.convertLocalDateToDate(waitlist.getDateFrom()), 
					DateUtils.convertLocalDateToDate(waitlist.getDateTo()));
			rezervac.setDatumRezervacije(rezervacDateRange.getDateFrom());
			rezervac.setDatumDo(rezervacDateRange.getDateTo());
		}
		return rezervac;
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.InsertWorkOrderFromTemplateEvent event) {
		// The entry is saved and the view closed before the type is checked, and the offer form
		// opens only for an offer type.
		if(tryToCheckAndInsertOrUpdateWaitlistAndReturnIfSuccessful() && event.getWorkOrderType().isOffer()) {
			view.showWorkOrderCreateFormView(createOfferFromWaitlist());
		}
	}
	
	/**
	 * Builds a new offer with both status and original status set to the offer code and linked to
	 * this entry.
	 */
	private MDeNa createOfferFromWaitlist() {
		MDeNa offer = new MDeNa();
		offer.setType(MDeNa.WorkOrderType.OFFER.getCode());
		offer.setStatus(NnstatdnType.OFFER.getCode());
		offer.setOrgStatus(NnstatdnType.OFFER.getCode());
		offer.setIdWaitlist(waitlist.getIdWaitlist());
		offer.setIdLastnika(waitlist.getIdLastnika());
		offer.setIdPlovila(waitlist.getIdPlovila());
		offer.setIdPrivez(waitlist.getIdPrivez());
		offer.setServiceParam(createServiceParamFromWaitlist());
		return offer;
	}
	
	/**
	 * Times are attached to the current database date, while the stay dates are carried in the
	 * separate date fields.
	 */
	private MStoritve createServiceParamFromWaitlist() {
		LocalDate currentDate = getEjbProxy().getUtils().getCurrentDBLocalDate();
		MStoritve serviceParam = new MStoritve();
		serviceParam.setIdPlovila(waitlist.getIdPlovila());
		serviceParam.setIdLastnika(waitlist.getIdLastnika());
		serviceParam.setIdPrivez(waitlist.getIdPrivez());
		serviceParam.setVrsta(MStoritve.Vrsta.WORK_ORDER.getCode());
		serviceParam.setDatumOd(DateUtils.convertLocalDateToDate(waitlist.getDateFrom()));
		LocalTime timeFrom = waitlist.getLocalTimeFrom();
		if(Objects.nonNull(timeFrom)) {
			serviceParam.setCasOd(currentDate.atTime(timeFrom));
		}
		serviceParam.setDatumDo(DateUtils.convertLocalDateToDate(waitlist.getDateTo()));
		LocalTime timeTo = waitlist.getLocalTimeTo();
		if(Objects.nonNull(timeTo)) {
			serviceParam.setCasDo(currentDate.atTime(timeTo));
		}
		return serviceParam;
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowWorkOrderFormViewEvent event) {
		// Opens only the offer loaded at construction; an offer created during this session is not
		// tracked.
		if(Objects.nonNull(offer)) {
			view.showWorkOrderFormView(offer);
		}
	}
	
	@Subscribe
	public void handleEvent(ContractEvents.InsertContractEvent event) {
		if(tryToCheckAndInsertOrUpdateWaitlistAndReturnIfSuccessful()) {
			view.showContractFormView(createContractFromWaitlist());
		}
	}
	
	/**
	 * Contract start and end come straight from the waitlist dates.
	 */
	private MPogodbe createContractFromWaitlist() {
		MPogodbe contract = new MPogodbe();
		contract.setIdWaitlist(waitlist.getIdWaitlist());
		contract.setIdPlovila(waitlist.getIdPlovila());
		contract.setIdLastnika(waitlist.getIdLastnika());
		contract.setIdPrivez(waitlist.getIdPrivez());
		contract.setDatumZacetka(waitlist.getDateFrom());
		contract.setDatumKonca(waitlist.getDateTo());
		return contract;
	}
	
	@Subscribe
	public void handleEvent(AnnouncementEvents.InsertAnnouncementEvent event) {
		if(tryToCheckAndInsertOrUpdateWaitlistAndReturnIfSuccessful()) {
			view.showCranePlanningView(createCranePlanFilterDataFromWaitlist(), createCranePlanParamDataFromWaitlist());
		}
	}
	
	/**
	 * The planner timeline is positioned at dateFrom and narrowed to the type's planner type only
	 * when the type defines one.
	 */
	private VNajave createCranePlanFilterDataFromWaitlist() {
		WaitlistType currentType = getCurrentType();
		VNajave najaveFilterData = new VNajave();
		najaveFilterData.setTimelineDateFilter(waitlist.getDateFrom());
		if(Objects.nonNull(currentType) && StringUtils.isNotBlank(currentType.getCranePlannerType())) {
			najaveFilterData.addPlannerTypeToTypes(currentType.getCranePlannerType());
		}
		return najaveFilterData;
	}
	
	private VNajave createCranePlanParamDataFromWaitlist() {
		VNajave najaveParamData = new VNajave();
		najaveParamData.setIdWaitlist(waitlist.getIdWaitlist());
		najaveParamData.setIdLastnika(waitlist.getIdLastnika());
		najaveParamData.setIdPlovila(waitlist.getIdPlovila());
		return najaveParamData;
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent event) {
		// Reached from the questionnaire button, which is shown only when an answer master id is
		// set.
		QuestionnaireAnswerMaster questionnaireAnswerMaster = getEjbProxy().getUtils().findEntity(
				QuestionnaireAnswerMaster.class, waitlist.getIdQuestionnaireAnswerMaster());
		Questionnaire questionnaire = getEjbProxy().getUtils().findEntity(
				Questionnaire.class, questionnaireAnswerMaster.getIdQuestionnaire());
		
		// In the PC version with a web page template the answers open as a page in a new tab;
		// otherwise the in-app form is used.
		if(getProxy().isPcVersion() && Objects.nonNull(questionnaire.getIdWebPageTemplate())) {
			String url = getEjbProxy().getQuestionnaire().createUrlAddressForQuestionnaireAnswerMaster(
					getMarinaProxy(), questionnaireAnswerMaster);
			view.showPageInNewTab(url);
		}else {
			view.showQuestionnaireAnswerFormProxyView(questionnaireAnswerMaster);
		}
	}
	
	@Subscribe
	public void handleEvent(OwnerActivityEvents.ShowOwnerActivityManagerViewEvent event) {
		// Activities are filtered by the entry's owner id.
		VKupciActivity ownerActivityFilterData = new VKupciActivity();
		ownerActivityFilterData.setKupciId(waitlist.getIdLastnika());
		view.showOwnerActivityManagerView(ownerActivityFilterData);
	}
	
	@Subscribe
	public void handleEvent(WaitlistEvents.CancelWaitlistEvent event) {
		// Saves without the success notification, then stores this event so the later email write
		// success can trigger the cancellation.
		boolean confirmSuccess = tryToCheckAndInsertOrUpdateWaitlistAndReturnIfSuccessful(false);
		if(confirmSuccess) {
			this.emailTemplateTesterCallerEvent = event;
			view.showEmailTemplateTesterProxyView(getEmailTemplateDataForWaitlist(EmailTemplateType.WAITLIST.getCode()));
		}
	}
	
	/**
	 * Picks the template by type code; the overload below picks it by template id, and both pass
	 * the entry id as the ID_WAITLIST query parameter.
	 */
	private EmailTemplateData getEmailTemplateDataForWaitlist(String emailTemplateType) {
		return new EmailTemplateData(emailTemplateType, Arrays.asList(getQueryParamForEmailTemplate()));
	}
	
	private QueryParameterData getQueryParamForEmailTemplate() {
		return new QueryParameterData("ID_WAITLIST", Arrays.asList(waitlist.getIdWaitlist())); 
	}
	
	private EmailTemplateData getEmailTemplateDataForWaitlist(Long idEmailTemplate) {
		return new EmailTemplateData(idEmailTemplate, Arrays.asList(getQueryParamForEmailTemplate()));
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		// Closes without saving; edits made so far stay on the waitlist object.
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// After a successful save a status change may open an email template.
		if(tryToCheckAndInsertOrUpdateWaitlistAndReturnIfSuccessful()) {
			openAdditionalDialogsAfterWaitlistConfirmation();
		}
	}
	
	private boolean tryToCheckAndInsertOrUpdateWaitlistAndReturnIfSuccessful() {
		return tryToCheckAndInsertOrUpdateWaitlistAndReturnIfSuccessful(true);
	}
	
	/**
	 * A CheckException becomes a warning and a false result; other exceptions propagate to the
	 * caller.
	 */
	private boolean tryToCheckAndInsertOrUpdateWaitlistAndReturnIfSuccessful(boolean showNotification) {
		try {
			tryToCheckAndInsertOrUpdateWaitlist(showNotification);
			return true;
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return false;
		}
	}
	
	/**
	 * For inserts the id is reset to null before every service call, including retries after a
	 * failed check.
	 */
	private void tryToCheckAndInsertOrUpdateWaitlist(boolean showNotification) throws CheckException {
		if(insertOperation) {
			waitlist.setIdWaitlist(null);
		}
		getEjbProxy().getWaitlist().checkAndInsertOrUpdateWaitlist(getMarinaProxy(), waitlist);
		if(showNotification) {
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		}
		// The view closes and the success event is posted only after the service returns without a
		// CheckException; the posted entity is this same waitlist instance.
		view.closeView();
		getGlobalEventBus().post(new WaitlistEvents.WaitlistWriteToDBSuccessEvent().setEntity(waitlist));
	}
	
	private void openAdditionalDialogsAfterWaitlistConfirmation() {
		// Acts only when both the snapshot and the saved status are set and differ. A status email
		// template type is preferred over a template id, and with neither no email view opens.
		if(Objects.nonNull(originalWaitlist.getStatus()) && Objects.nonNull(waitlist.getStatus()) && 
				NumberUtils.isNotEqualTo(originalWaitlist.getStatus(), waitlist.getStatus())) {
			WaitlistStatus currentStatus = getCurrentStatus();
			if(Objects.isNull(currentStatus)) {
				return;
			}
			if(StringUtils.isNotBlank(currentStatus.getEmailTemplateType())) {
				view.showEmailTemplateTesterProxyView(getEmailTemplateDataForWaitlist(currentStatus.getEmailTemplateType()));
			}else if(Objects.nonNull(currentStatus.getIdEmailTemplate())) {
				view.showEmailTemplateTesterProxyView(getEmailTemplateDataForWaitlist(currentStatus.getIdEmailTemplate()));
			}
		}
	}
	
	@Subscribe
	public void handleEvent(EmailEvents.EmailWriteToDBSuccessEvent event) {
		// Only a stored CancelWaitlistEvent, or a subtype of its class, turns the email success
		// into a cancellation.
		if(Objects.nonNull(emailTemplateTesterCallerEvent) && emailTemplateTesterCallerEvent.getClass()
				.isAssignableFrom(WaitlistEvents.CancelWaitlistEvent.class)) {
			cancelWaitlist();
		}
	}
	
	/**
	 * The status is updated through the service by id, a linked questionnaire answer is marked
	 * cancelled, and the success event is posted again with this entry.
	 */
	private void cancelWaitlist() {
		getEjbProxy().getWaitlist().updateWaitlistStatus(getMarinaProxy(), waitlist.getId(), WaitlistStatus.Status.CANCELLED);
		if(Objects.nonNull(waitlist.getIdQuestionnaireAnswerMaster())) {
			getEjbProxy().getQuestionnaire().markQuestionnaireAnswerMasterAsCancelled(
					getMarinaProxy(), waitlist.getIdQuestionnaireAnswerMaster());
		}
		getGlobalEventBus().post(new WaitlistEvents.WaitlistWriteToDBSuccessEvent().setEntity(waitlist));
	}
}
