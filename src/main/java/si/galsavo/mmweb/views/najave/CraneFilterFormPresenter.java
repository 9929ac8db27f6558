/*
 * Drives the filter form of the crane planning view. It fills in default filter values, loads the
 * option lists for the form's fields, and reacts to field changes and to the search and clear
 * buttons. All filter state lives in the shared VNajave object, which is handed to the view in
 * init and which the presenter also edits directly. The lifts and services lists are cached and
 * reloaded when location or planner types change. A change either posts a RefreshViewEvent on the
 * presenter bus after validation, or a ShowCranePlanningViewEvent when the option lists themselves
 * were rebuilt.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.NnajaveStatus;
import si.galsavo.mm.entities.Nndvigal;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mm.enums.NngrustoType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.VrstaNajaveType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.js.timeline.TimelineMode;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

public class CraneFilterFormPresenter extends BasePresenter {
	
	private CraneFilterFormView view;
	private VNajave najaveFilterData;
	/**
	 * Option lists keyed by the same property IDs that handleEvent dispatches on; built once in
	 * init.
	 */
	private Map<String, ListDataSource<?>> dataSourceMap;
	/**
	 * Current selectable lifts, replaced on planner type or location change, and the source for
	 * selectAllLifts and getSelectedLifts.
	 */
	private List<Nndvigal> lifts;
	private List<MNnstomar> services;
	/**
	 * False while init runs, so handleEvent ignores field-change events fired during setup.
	 */
	private boolean viewInitialized;
	
	public CraneFilterFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CraneFilterFormView view, 
			VNajave najaveFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.najaveFilterData = najaveFilterData;
		viewInitialized = false;
		init();
		viewInitialized = true;
	}
	
	private void init() {
		// Defaults go first because the option lists below are queried with the filter's location
		// and planner types.
		setDefaultFilterValues();
		dataSourceMap = getDataSourceMap();
		view.init(najaveFilterData, dataSourceMap);
		// Needs the lifts field that getDataSourceMap has just filled.
		setCalculatedValues();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		// These last two read the planner-type list from dataSourceMap, so they must follow
		// getDataSourceMap.
		clearSelectedPlannerTypesNotPresentOnSelections();
		setNewDefaultCranePlannerTypeIfNeeded();
	}
	
	private void setDefaultFilterValues() {
		LocalDate currentDate = getProxy().getEjbProxy().getUtils().getCurrentDBLocalDate();
		// Planner type defaults apply only when the filter asks for defaults and no types are
		// already chosen.
		if (najaveFilterData.isAssignDefaultValues() && Utils.isNullOrEmpty(najaveFilterData.getPlannerTypes())) {
			if(Objects.nonNull(getProxy().getNuser())
					&& StringUtils.isNotBlank(getProxy().getNuser().getCranePlannerType())) {
				//set default selected crane planner type to current user's default value
				najaveFilterData.addPlannerTypeToTypes(getProxy().getNuser().getCranePlannerType());
			} else {
				//set default selected crane planner type to code CRANE
				najaveFilterData.addPlannerTypeToTypes(VrstaNajaveType.CRANE.getCode());
			}
		}
		// Mode is defaulted before the date-from value, since
		// getDateFromFilterValueFromTimelineDateValue reads both the mode and the timeline date.
		if(StringUtils.isBlank(najaveFilterData.getTimelineMode())) {
			najaveFilterData.setTimelineMode(TimelineMode.WEEK.getCode());
		}
		if(Objects.isNull(najaveFilterData.getTimelineDateFilter())) {
			najaveFilterData.setTimelineDateFilter(currentDate);
		}
		if(Objects.isNull(najaveFilterData.getDateFromFilter())) {
			najaveFilterData.setDateFromFilter(getDateFromFilterValueFromTimelineDateValue());
		}
		// Location is prefilled only when the locations module is active, and locationCanBeEmpty
		// is set along with it.
		if(najaveFilterData.isAssignDefaultValues() 
				&& Objects.isNull(najaveFilterData.getNnlocationId()) 
				&& getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			najaveFilterData.setNnlocationId(getProxy().getLocationId());
			najaveFilterData.setLocationCanBeEmpty(true);
		}
		if(Objects.isNull(najaveFilterData.getExcludeStatusList())) {
			setExcludeStatusListBasedOnCurrentStatus();
		}
		if(Objects.isNull(najaveFilterData.getShowOnlyActive())) {
			najaveFilterData.setShowOnlyActive(true);
		}
	}
	
	/**
	 * Turns the timeline date into the first day of the range shown for the current mode. WEEK
	 * moves to the Monday of the same week, so a Sunday goes back six days. MONTH first goes to
	 * the 1st and then to the Monday of that week, so if the 1st is a Wednesday the result is the
	 * Monday two days earlier, in the previous month.
	 */
	public LocalDate getDateFromFilterValueFromTimelineDateValue() {
		TimelineMode timelineMode = TimelineMode.fromCode(najaveFilterData.getTimelineMode());
		switch (timelineMode) {
		case DAY:
			return najaveFilterData.getTimelineDateFilter();
		case WEEK:
			return najaveFilterData.getTimelineDateFilter().with(DayOfWeek.MONDAY);
		case MONTH:
			return najaveFilterData.getTimelineDateFilter().withDayOfMonth(1).with(DayOfWeek.MONDAY);
		default:
			return najaveFilterData.getTimelineDateFilter();
		}
	}
	
	/**
	 * A status filter of cancelled clears the exclusion so cancelled entries can appear; otherwise
	 * only the cancelled status code is excluded.
	 */
	private void setExcludeStatusListBasedOnCurrentStatus() {
		if (najaveFilterData.getNajaveStatus().isCancelled()) {
			najaveFilterData.setExcludeStatusList(null);
		} else {
			najaveFilterData.setExcludeStatusList(Arrays.asList(NnajaveStatus.NajaveStatus.CANCELLED.getCode()));
		}
	}
	
	/**
	 * sifraDvigala and lifts share the one lifts list, and lifts and services are also cached in
	 * fields for later filtering and reloads.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("plannerTypes", new ListDataSource<>(getCranePlannerTypesForSelection(), VrstaNajave.class));
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation()
				.getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		lifts = getLiftsForSelection();
		dataSourceMap.put("sifraDvigala", new ListDataSource<>(lifts, Nndvigal.class));
		dataSourceMap.put("lifts", new ListDataSource<>(lifts, Nndvigal.class));
		dataSourceMap.put("liftOperator", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nuser.class,
				"akt", YesNoKey.YES.engVal(), "user"), Nuser.class));
		services = getServicesForSelection();
		dataSourceMap.put("sifraStoritve", new ListDataSource<>(services, MNnstomar.class));
		dataSourceMap.put("status", new ListDataSource<>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NnajaveStatus.class, "akt", YesNoKey.YES.engVal(), "opis"),
				NnajaveStatus.class));
		return dataSourceMap;
	}
	
	private List<VrstaNajave> getCranePlannerTypesForSelection() {
		List<VrstaNajave> cranePlannerTypes = getEjbProxy().getNajaveType().getVrstaNajaveFilterResultList(
				getMarinaProxy(), -1, -1, getCranePlannerTypeFilterData(), null);
		// Falls back to the CRANE planner type so the returned list is never empty.
		if(cranePlannerTypes.isEmpty()) {
			cranePlannerTypes.add(getEjbProxy().getUtils().findEntity(VrstaNajave.class, VrstaNajaveType.CRANE.getCode()));
		}
		return cranePlannerTypes;
	}
	
	/**
	 * Active planner types filtered by the filter's current location.
	 */
	private VrstaNajave getCranePlannerTypeFilterData() {
		VrstaNajave filterData = new VrstaNajave();
		filterData.setLiftNnlocationId(najaveFilterData.getNnlocationId());
		filterData.setLiftLocationCanBeEmpty(true);
		filterData.setActive(YesNoKey.YES.engVal());
		return filterData;
	}
	
	/**
	 * Lifts for the current location and selected planner types, sorted on nosilnost; both
	 * criteria are flagged as allowed to be empty.
	 */
	private List<Nndvigal> getLiftsForSelection() {
		Nndvigal liftFilterData = new Nndvigal();
		liftFilterData.setNnlocationId(najaveFilterData.getNnlocationId());
		liftFilterData.setLocationCanBeEmpty(true);
		liftFilterData.setPlannerTypes(najaveFilterData.getPlannerTypes());
		liftFilterData.setPlannerTypeCanBeEmpty(true);
		LinkedHashMap<String, Boolean> liftPropSortStates = new LinkedHashMap<>();
		liftPropSortStates.put("nosilnost", true);
		return getEjbProxy().getLift().getNndvigalFilterResultList(getMarinaProxy(), -1, -1, liftFilterData, liftPropSortStates);
	}
	
	private List<MNnstomar> getServicesForSelection() {
		MNnstomar serviceFilterData = new MNnstomar();
		serviceFilterData.setNgrupa(NngrustoType.CRANE.getCode());
		serviceFilterData.setAkt(YesNoKey.YES.engVal());
		// Services are narrowed by location only when the locations module is on.
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			serviceFilterData.setNnlocationId(najaveFilterData.getNnlocationId());
			serviceFilterData.setLocationCanBeEmpty(true);
		}
		return getEjbProxy().getServiceCode().getAllMNnstomarResultList(getMarinaProxy(), serviceFilterData);
	}
	
	private void setCalculatedValues() {
		if(isDailyUnitViewEnabled()) {
			selectAllLifts(); //by default we select all lifts for daily unit view
		}
	}
	
	private boolean isDailyUnitViewEnabled() {
		return getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRANE_PLANNING_ENABLE_DAILY_VIEW_FOR_LIFTS);
	}
	
	//by default we select all lifts for daily unit view
	private void selectAllLifts() {
		// Replaces rather than appends, so lifts no longer offered do not stay selected.
		najaveFilterData.getLifts().clear();
		najaveFilterData.getLifts().addAll(lifts.stream().map(l -> l.getSifra()).collect(Collectors.toList()));
	}
	
	private void setFieldsEnabledOrDisabled() {
		// Location is editable only for users with the SWITCH_LOCATION right.
		view.setNnlocationIdFieldEnabled(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
		view.setTimelineDateFilterFieldEnabled(true);
	}
	
	public void setFieldsVisibility() {
		view.setLiftsLayoutVisible(isLiftsSelectionEnabled());
		view.setPlannerTypesFieldVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_CRANE_PLANNER_TYPES));
		view.setNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
	}
	
	/**
	 * The lift checklist shows only in a unit timeline mode with no single lift chosen; picking a
	 * lift in sifraDvigala hides it.
	 */
	private boolean isLiftsSelectionEnabled() {
		TimelineMode timelineMode = TimelineMode.fromCode(najaveFilterData.getTimelineMode());
		if (timelineMode.isUnit() && StringUtils.isBlank(najaveFilterData.getSifraDvigala())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Drops selected planner type codes that are not offered, for example a user default that the
	 * location's list does not include.
	 */
	private void clearSelectedPlannerTypesNotPresentOnSelections() {
		List<VrstaNajave> cranePlannerTypes = getCranePlannerTypes();
		List<String> cranePlannerTypeCodes = cranePlannerTypes.stream().map(pt -> pt.getSifra()).collect(Collectors.toList());
		najaveFilterData.getPlannerTypes().removeIf(pt -> !cranePlannerTypeCodes.contains(pt));
	}
	
	/**
	 * When defaults are wanted and no offered type is selected (for example after the clean-up
	 * above removed the user default), this selects the first offered type. It then runs the same
	 * reaction as a user change, which also turns off default assignment and reloads lifts.
	 */
	private void setNewDefaultCranePlannerTypeIfNeeded() {
		List<VrstaNajave> cranePlannerTypes = getCranePlannerTypes();
		if (najaveFilterData.isAssignDefaultValues() && Utils.isNotNullOrEmpty(cranePlannerTypes)
				&& cranePlannerTypes.stream().noneMatch(vr -> najaveFilterData.getPlannerTypes().contains(vr.getSifra()))) {
			najaveFilterData.addPlannerTypeToTypes(cranePlannerTypes.get(0).getSifra());
			doActionOnPlannerTypesFieldValueChange();
		}
	}
	
	public List<VrstaNajave> getCranePlannerTypes() {
		// Unchecked cast that relies on the plannerTypes entry holding VrstaNajave items.
		return ((ListDataSource<VrstaNajave>)dataSourceMap.get("plannerTypes")).getDataList();
	}
	
	public List<String> getCranePlannerTypeCodes() {
		return getCranePlannerTypes().stream().map(t -> t.getSifra()).collect(Collectors.toList());
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized){
			return;
		}
		
		// Property IDs are compared trimmed; IDs not listed here are ignored.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "plannerTypes")) {
			doActionOnPlannerTypesFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "lifts")) {
			doActionOnLiftsFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "nnlocationId")) {
			doActionOnNnlocationFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "timelineDateFilter")) {
			doActionOnTimelineDateFilterFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "sifraDvigala")) {
			doActionOnSifraDvigalaFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "liftOperator")) {
			doActionOnLiftOperatorFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "sifraStoritve")) {
			doActionOnSifraStoritveFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "status")) {
			doActionOnStatusFieldValueChange();
		}
	}
	
	private void doActionOnPlannerTypesFieldValueChange() {
		// Marks the filter as user-chosen, so the default-assignment branches no longer apply to
		// it.
		najaveFilterData.setAssignDefaultValues(false);
		// Lifts depend on the selected planner types, so they are reloaded before the planning
		// view is rebuilt.
		updateLiftsAndResetCurrentIfNotPresent();
		getPresenterEventBus().post(new AnnouncementEvents.ShowCranePlanningViewEvent());
	}
	
	/**
	 * Reloads lifts for the current planner types and location, and clears the single-lift field
	 * when its code is not among the new lifts.
	 */
	private void updateLiftsAndResetCurrentIfNotPresent() {
		lifts = getLiftsForSelection();
		view.updateSifraDvigalaFieldValues(lifts);
		if(!lifts.stream().map(n -> n.getSifra()).anyMatch(sifra -> StringUtils.areTrimmedStrEql(sifra, najaveFilterData.getSifraDvigala()))) {
			view.setSifraDvigalaFieldValue(null);
		}
	}
	
	private void doActionOnLiftsFieldValueChange() {
		checkCraneFilterInputAndRefreshView();
	}
	
	private void doActionOnNnlocationFieldValueChange() {
		najaveFilterData.setAssignDefaultValues(false);
		// Planner types are pruned first because the lift query below filters on the selected
		// planner types.
		updateCranePlannerTypesAndResetCurrentIfNotPresent();
		updateLiftsAndResetCurrentIfNotPresent();
		updateServices();
		getPresenterEventBus().post(new AnnouncementEvents.ShowCranePlanningViewEvent());
	}
	
	private void updateCranePlannerTypesAndResetCurrentIfNotPresent() {
		List<VrstaNajave> cranePlannerTypes = getCranePlannerTypesForSelection();
		view.updatePlannerTypesFieldValues(cranePlannerTypes);
		List<String> cranePlannerTypeCodes = cranePlannerTypes.stream().map(pt -> pt.getSifra()).collect(Collectors.toList());
		najaveFilterData.getPlannerTypes().removeIf(pt -> !cranePlannerTypeCodes.contains(pt));
	}
	
	private void updateServices() {
		services = getServicesForSelection();
		view.updateSifraStoritveFieldValues(services);
	}
	
	private void doActionOnTimelineDateFilterFieldValueChange() {
		// A cleared date is ignored here; the search button then reports it through
		// isCraneFilterInputValid.
		if(Objects.nonNull(najaveFilterData.getTimelineDateFilter())) {
			najaveFilterData.setDateFromFilter(getDateFromFilterValueFromTimelineDateValue());
			checkCraneFilterInputAndRefreshView();
		}
	}
	
	private void doActionOnSifraDvigalaFieldValueChange() {
		checkCraneFilterInputAndRefreshView();
		setFieldsVisibility(); //lifts info layout visibility
		// Choosing a single lift hides the checklist; with the daily unit view on, every offered
		// lift is reselected.
		if(isDailyUnitViewEnabled() && !isLiftsSelectionEnabled()) {
			selectAllLifts(); //by default we select all lifts for daily unit view
		}
	}
	
	private void doActionOnLiftOperatorFieldValueChange() {
		checkCraneFilterInputAndRefreshView();
	}
	
	private void doActionOnSifraStoritveFieldValueChange() {
		// If any offered service has a crane time unit, the planning view is rebuilt instead of
		// only refreshed.
		if(doesAnyServiceContainsCraneTimeUnit()) {
			getPresenterEventBus().post(new AnnouncementEvents.ShowCranePlanningViewEvent());
		} else {
			checkCraneFilterInputAndRefreshView();
		}
	}
	
	private boolean doesAnyServiceContainsCraneTimeUnit() {
		if(Utils.isNotNullOrEmpty(services) && services.stream().anyMatch(sc -> StringUtils.isNotBlank(sc.getCraneTimeUnit()))) {
			return true;
		}
		return false;
	}
	
	private void doActionOnStatusFieldValueChange() {
		// Exclusions are recomputed first, so choosing the cancelled status is not filtered out by
		// the exclusion list.
		setExcludeStatusListBasedOnCurrentStatus();
		checkCraneFilterInputAndRefreshView();
	}
	
	/**
	 * Called from outside the form when the timeline mode changes; it updates date-from and lift
	 * visibility but posts no refresh itself.
	 */
	public void doActionOnTimelineModeValueChange() {
		if(Objects.nonNull(najaveFilterData.getTimelineDateFilter())) {
			najaveFilterData.setDateFromFilter(getDateFromFilterValueFromTimelineDateValue());
		}
		setFieldsVisibility(); //lifts info layout visibility
		if(isDailyUnitViewEnabled() && !isLiftsSelectionEnabled()) {
			selectAllLifts(); //by default we select all lifts for daily unit view
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		checkCraneFilterInputAndRefreshView();
	}
	
	/**
	 * Each refresh path goes through this check, so no RefreshViewEvent is posted without a
	 * timeline date.
	 */
	private void checkCraneFilterInputAndRefreshView() {
		if (isCraneFilterInputValid()) {
			getPresenterEventBus().post(new RefreshViewEvent());
		}
	}
	
	/**
	 * Only the timeline date is required; the warning names it with the DATE_FROM translation.
	 */
	public boolean isCraneFilterInputValid() {
		if (najaveFilterData.getTimelineDateFilter() == null) {
			view.showWarning(
					getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("DATE_FROM")));
			return false;
		}
		return true;
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.setSifraDvigalaFieldValue(null);
		view.setLiftOperatorFieldValue(null);
		view.setSifraStoritveFieldValue(null);
		view.setStatusFieldValue(null);
		view.setImePlovilaFieldValue(null);
		view.setLastnikFieldValue(null);
	}
	
	public List<Nndvigal> getLifts() {
		return lifts;
	}
	
	/**
	 * A single lift in sifraDvigala takes precedence over the checklist. Results keep the order of
	 * the lifts list, and an unknown code gives an empty list.
	 */
	public List<Nndvigal> getSelectedLifts() {
		if(StringUtils.isNotBlank(najaveFilterData.getSifraDvigala())) {
			return lifts.stream()
					.filter(l -> StringUtils.areTrimmedStrEql(l.getSifra(), najaveFilterData.getSifraDvigala()))
					.collect(Collectors.toList());
		}
		return lifts.stream()
				.filter(l -> najaveFilterData.getLifts().contains(l.getSifra()))
				.collect(Collectors.toList());
	}
	
	public VNajave getNajaveFilterData() {
		return najaveFilterData;
	}
	
	public CraneFilterFormView getView() {
		return view;
	}

}
