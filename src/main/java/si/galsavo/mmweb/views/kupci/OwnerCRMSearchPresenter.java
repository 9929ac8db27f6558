/*
 * Runs the owner CRM search screen: it fills defaults into a shared VKupci filter object, builds
 * the view's form fields and multi-select checkbox tables according to marina boolean settings,
 * then creates the owner result table and runs a first search. Each table keeps two parallel
 * selections. One is a list of entities handed to the view's checkbox column. The other is a list
 * of codes or ids inside kupciFilterData, which the owner table receives. Event handlers change
 * those selections (one entry per checkbox, or all at once through the header) and restart the
 * search from the first page. A short-lived tableHeaderClick flag, cleared by a delayed event,
 * makes checkbox events that arrive during a select-all refresh get ignored.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.CopyUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.KupciReferral;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.NnenquiryBoatLength;
import si.galsavo.mm.entities.NnenquirySubject;
import si.galsavo.mm.entities.NnenquiryTerm;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnproizvajalec;
import si.galsavo.mm.entities.NnsellPhase;
import si.galsavo.mm.entities.NnsellPhaseStatus;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.DelayedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;

public class OwnerCRMSearchPresenter extends BasePresenter {

	/**
	 * Each column id names the extra checkbox column added to one filter table; the same string is
	 * compared, trimmed, against the property id of TableHeaderClickEvent and the column id of
	 * ColumnCheckBoxCheckedEvent, so a renamed constant changes all three places at once.
	 */
	private static final String BOAT_LOCATION_TABLE_COLUMN_ID = "boatLocationTableColumnId";
	private static final String CONTRACT_LOCATION_TABLE_COLUMN_ID = "contractLocationTableColumnId";
	private static final String CURRENT_LOCATION_TABLE_COLUMN_ID = "currentLocationTableColumnId";
	private static final String BOAT_TYPE_TABLE_COLUMN_ID = "boatTypeTableColumnId";
	private static final String MANUFACTURER_TABLE_COLUMN_ID = "manufacturerTableColumnId";
	private static final String COUNTRY_TABLE_COLUMN_ID = "countryTableColumnId";
	private static final String OWNER_TYPE_TABLE_COLUMN_ID = "ownerTypeTableColumnId";
	private static final String ENQUIRY_SUBJECT_TABLE_COLUMN_ID = "enquirySubjectTableColumnId";
	private static final String ENQUIRY_TERM_TABLE_COLUMN_ID = "enquiryTermTableColumnId";
	private static final String SELL_PHASE_TABLE_COLUMN_ID = "sellPhaseTableColumnId";
	private static final String SAMPLE_SERVICE_FILTER_TABLE_COLUMN_ID = "sampleServiceFilterTableColumnId";
	private static final String SAMPLE_SERVICE_CODE_TABLE_COLUMN_ID = "sampleServiceCodeTableColumnId";
	/**
	 * Public array holding all twelve checkbox column ids, in an order different from the
	 * declarations above (manufacturer is last); it is not read within this class.
	 */
	public static final String[] FILTER_TABLE_COLUMN_IDS = new String[] { BOAT_LOCATION_TABLE_COLUMN_ID, CONTRACT_LOCATION_TABLE_COLUMN_ID,
			CURRENT_LOCATION_TABLE_COLUMN_ID, BOAT_TYPE_TABLE_COLUMN_ID, COUNTRY_TABLE_COLUMN_ID, OWNER_TYPE_TABLE_COLUMN_ID,
			ENQUIRY_SUBJECT_TABLE_COLUMN_ID, ENQUIRY_TERM_TABLE_COLUMN_ID, SELL_PHASE_TABLE_COLUMN_ID, SAMPLE_SERVICE_FILTER_TABLE_COLUMN_ID,
			SAMPLE_SERVICE_CODE_TABLE_COLUMN_ID, MANUFACTURER_TABLE_COLUMN_ID };

	/**
	 * Same object as the view passed to the base presenter, kept with its concrete type so the
	 * screen-specific add/update methods can be called.
	 */
	private OwnerCRMSearchView view;
	/**
	 * Created by the view in addOwnerTableAndPerformSearch and stays null until then; every
	 * handler that starts a search depends on it.
	 */
	private OwnerTableExtendedPresenter ownerTablePresenter;
	/**
	 * Filter state shared by reference with view.init and with the owner table presenter, so
	 * changes made here to its lists are seen by the next search without being copied anywhere.
	 */
	private VKupci kupciFilterData;
	/**
	 * Becomes true only after init() has fully returned, which lets
	 * handleEvent(FormFieldValueChangedEvent) ignore changes made while the view is still being
	 * built.
	 */
	private boolean viewInitialized;
	/**
	 * Select-all state for each checkbox column id; a missing key counts as false, and each header
	 * click flips the value.
	 */
	private Map<String, Boolean> tableColumnSelectAllMap;
	/**
	 * Ids of the ticked sample service filters; this list is not part of kupciFilterData and is
	 * only used to narrow the service code query in getSampleServiceCodeFilterData.
	 */
	private List<Long> selectedSampleServiceFilters;
	/**
	 * Last service code list loaded by getSampleServiceCodeList; getSampleTimeCategories reads it
	 * to map selected codes to their time categories, so it is null until the billing rule tables
	 * have been built.
	 */
	private List<MNnstomar> sampleServiceCodes;
	/**
	 * True from a header click until the matching DelayedEvent arrives; while it is set,
	 * individual checkbox events are dropped.
	 */
	private boolean tableHeaderClick;

	/**
	 * Entity lists handed to the view's checkbox columns; each stays null unless its table is
	 * enabled, and header clicks clear and refill them in place because the view was given these
	 * exact list objects.
	 */
	private List<Nnlocation> selectedBoatLocationList;
	private List<Nnlocation> selectedContractLocationList;
	private List<Nnlocation> selectedCurrentLocationList;
	private List<Nntip> selectedBoatTypeList;
	private List<Nnproizvajalec> selectedManufacturerList;
	private List<Nndrzave> selectedCountryList;
	private List<Nnvrskup> selectedOwnerTypeList;
	private List<NnenquirySubject> selectedEnquirySubjectList;
	private List<NnenquiryTerm> selectedEnquiryTermList;
	private List<NnsellPhase> selectedSellPhaseList;
	/**
	 * Starts empty on every screen build and is never restored from kupciFilterData, unlike the
	 * other selections.
	 */
	private List<Nnstofilter> selectedSampleServiceFilterList;
	private List<MNnstomar> selectedSampleServiceCodeList;

	/**
	 * The init() call must come before viewInitialized is set; field change events fired while
	 * components are built would otherwise trigger a search before ownerTablePresenter exists.
	 */
	public OwnerCRMSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerCRMSearchView view, VKupci kupciFilterData) {
		// The base presenter is given the same view instance that is stored in the view field.
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.kupciFilterData = kupciFilterData;
		// Both collections are created before init(), because getSampleServiceCodeFilterData
		// passes selectedSampleServiceFilters to the service code query during table setup.
		tableColumnSelectAllMap = new HashMap<>();
		selectedSampleServiceFilters = new ArrayList<>();
		init();
		viewInitialized = true;
	}

	/**
	 * Order matters: defaults must be in kupciFilterData before view.init binds it, and the data
	 * source map is built before the tables, so the sample time category source is computed while
	 * sampleServiceCodes is still null and starts as an empty list.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultFilterValues();
		view.init(kupciFilterData, getDataSourceMap());
		addOrReplaceComponents();
	}

	/**
	 * Protected so a subclass can give the screen a different caption; the base version looks up
	 * the translation for the key CRM_QUERY.
	 */
	protected String getViewCaption() {
		return getProxy().getTranslation("CRM_QUERY");
	}

	/**
	 * Fills only missing values, so filter data that arrives already populated keeps its settings.
	 * After this method, every list in kupciFilterData that is later read or mutated with
	 * contains, add or clear is non-null.
	 */
	private void setDefaultFilterValues() {
		// The logged-in user becomes the default manager only when no manager is set, the user is
		// a marina master, the owner is not already known, and the
		// FILTER_OWNER_MANAGER_BY_LOGGED_IN_USER setting is on; any one of these failing leaves
		// the manager blank.
		if (StringUtils.isBlank(kupciFilterData.getManager()) && getProxy().isMarinaMaster() && !kupciFilterData.isOwnerKnown()
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(getMarinaProxy(), SNastavitveNaziv.FILTER_OWNER_MANAGER_BY_LOGGED_IN_USER,
						false)) {
			kupciFilterData.setManager(getProxy().getNuser().getNuser());
		}
		// A blank act value is replaced with the English value of YesNoKey.YES.
		if (StringUtils.isBlank(kupciFilterData.getAct())) {
			kupciFilterData.setAct(YesNoKey.YES.engVal());
		}
		// Checked with Objects.isNull rather than a blank test, so an explicit false already in
		// the filter data is kept and only a missing value is taken from the
		// CRM_QUERY_FILTER_ACTIVE_STATUS setting.
		if (Objects.isNull(kupciFilterData.getFilterOnlyNonActive())) {
			kupciFilterData.setFilterOnlyNonActive(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_ACTIVE_STATUS));
		}
		// Empty lists replace nulls, so the checkbox handlers and header-click handlers can call
		// contains, add, remove and clear on these lists without null checks.
		if (Objects.isNull(kupciFilterData.getBoatLocationList())) {
			kupciFilterData.setBoatLocationList(new ArrayList<>());
		}
		if (Objects.isNull(kupciFilterData.getContractLocationList())) {
			kupciFilterData.setContractLocationList(new ArrayList<>());
		}
		if (Objects.isNull(kupciFilterData.getCurrentLocationList())) {
			kupciFilterData.setCurrentLocationList(new ArrayList<>());
		}
		if (Objects.isNull(kupciFilterData.getBoatTypeList())) {
			kupciFilterData.setBoatTypeList(new ArrayList<>());
		}
		if (Objects.isNull(kupciFilterData.getManufacturerList())) {
			kupciFilterData.setManufacturerList(new ArrayList<>());
		}
		if (Objects.isNull(kupciFilterData.getCountryList())) {
			kupciFilterData.setCountryList(new ArrayList<>());
		}
		if (Objects.isNull(kupciFilterData.getOwnerTypeList())) {
			kupciFilterData.setOwnerTypeList(new ArrayList<>());
		}
		if (Objects.isNull(kupciFilterData.getEnquirySubjectList())) {
			kupciFilterData.setEnquirySubjectList(new ArrayList<>());
		}
		if (Objects.isNull(kupciFilterData.getEnquiryTermList())) {
			kupciFilterData.setEnquiryTermList(new ArrayList<>());
		}
		if (Objects.isNull(kupciFilterData.getSellPhaseList())) {
			kupciFilterData.setSellPhaseList(new ArrayList<>());
		}
		if (Objects.isNull(kupciFilterData.getSampleServiceCodeList())) {
			kupciFilterData.setSampleServiceCodeList(new ArrayList<>());
		}
		// Falls back to the table property set id tablePropertyIdCrm when none is given.
		if (StringUtils.isBlank(kupciFilterData.getTablePropertySetId())) {
			kupciFilterData.setTablePropertySetId("tablePropertyIdCrm");
		}
		// With no sort states given, results are sorted on initialContactDate alone with the flag
		// false; a LinkedHashMap is used so the order in which sort properties are added is kept.
		if (Utils.isNullOrEmpty(kupciFilterData.getPropSortStates())) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("initialContactDate", false);
			kupciFilterData.setPropSortStates(defaultPropSortStates);
		}
	}

	/**
	 * Builds one list-backed data source per dropdown-style field, keyed by a property name;
	 * sources whose setting is off get an empty list rather than being left out, so every key is
	 * always present.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The manager source uses CRM_QUERY_FILTER_MANAGER, the same setting that decides in
		// addFieldFilters whether the manager field is added at all.
		dataSourceMap.put("manager", new ListDataSource<Nuser>(getManagers(), Nuser.class));
		dataSourceMap.put("ndrzava", new ListDataSource<Nndrzave>(getCountries(), Nndrzave.class));
		dataSourceMap.put("kodaJezika", new ListDataSource<PrevodJeziki>(getLanguageTranslations(), PrevodJeziki.class));
		dataSourceMap.put("sellPhaseStatus", new ListDataSource<NnsellPhaseStatus>(getSellPhaseStatuses(), NnsellPhaseStatus.class));
		dataSourceMap.put("enquiryBoatLengthId", new ListDataSource<NnenquiryBoatLength>(getEnquiryBoatLengths(), NnenquiryBoatLength.class));
		dataSourceMap.put("codeReferral", new ListDataSource<KupciReferral>(getReferrals(), KupciReferral.class));
		dataSourceMap.put("boatTemporaryArea", new ListDataSource<Nnobjekt>(getAreas(), Nnobjekt.class));
		// Computed during init, before any service codes are loaded, so it starts empty;
		// updateSampleTimekatField replaces its contents later as service codes are ticked.
		dataSourceMap.put("sampleTimekatIdKat", new ListDataSource<MNnkateg>(getSampleTimeCategories(), MNnkateg.class));
		return dataSourceMap;
	}

	/**
	 * Active users ordered by the user property when the manager filter is enabled; otherwise an
	 * immutable empty list.
	 */
	private List<Nuser> getManagers() {
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_MANAGER, false)) {
			return getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nuser.class, "akt", YesNoKey.YES.engVal(), "user", true);
		}
		return Collections.emptyList();
	}

	/**
	 * Countries for the single-choice country field, ordered by opis; the multi-select country
	 * table loads its own list through getCountryList without checking this setting.
	 */
	private List<Nndrzave> getCountries() {
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_COUNTRY, false)) {
			return getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis");
		}
		return Collections.emptyList();
	}

	/**
	 * Languages ordered by opis, loaded only when the language filter setting is on.
	 */
	private List<PrevodJeziki> getLanguageTranslations() {
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_LANGUAGE)) {
			return getEjbProxy().getSifranti().getAllEntries(PrevodJeziki.class, "opis");
		}
		return Collections.emptyList();
	}

	/**
	 * Only sell phase statuses whose active flag equals the YES value are loaded, ordered by
	 * description.
	 */
	private List<NnsellPhaseStatus> getSellPhaseStatuses() {
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_SELL_PHASE_STATUS)) {
			return getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NnsellPhaseStatus.class, "active", YesNoKey.YES.engVal(), "description",
					true);
		}
		return Collections.emptyList();
	}

	/**
	 * Enquiry boat lengths filtered on act equal to YES and ordered by description, or an empty
	 * list when that filter is off.
	 */
	private List<NnenquiryBoatLength> getEnquiryBoatLengths() {
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_ENQUIRY_BOAT_LENGTH)) {
			return getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NnenquiryBoatLength.class, "act", YesNoKey.YES.engVal(), "description",
					true);
		}
		return Collections.emptyList();
	}

	/**
	 * Referral entries ordered by opis, loaded only when the referral filter is on.
	 */
	private List<KupciReferral> getReferrals() {
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_REFERRAL)) {
			return getEjbProxy().getSifranti().getAllEntries(KupciReferral.class, "opis");
		}
		return Collections.emptyList();
	}

	/**
	 * Area entries for the boat temporary area field, ordered by opis, loaded only when that
	 * filter is on.
	 */
	private List<Nnobjekt> getAreas() {
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_BOAT_TEMPORARY_AREA)) {
			return getEjbProxy().getSifranti().getAllEntries(Nnobjekt.class, "opis");
		}
		return Collections.emptyList();
	}

	/**
	 * Gives the time categories that belong to the currently ticked sample service codes. It needs
	 * both the billing rule setting and a loaded, non-empty sampleServiceCodes list; otherwise it
	 * returns an empty list.
	 */
	private List<MNnkateg> getSampleTimeCategories() {
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_BILLING_RULE)
				&& Utils.isNotNullOrEmpty(sampleServiceCodes)) {
			// Keeps codes whose sifra is ticked, takes their timekat and drops blank ones. For
			// example, loaded codes A (timekat T1), B (blank) and C (T2) with A and B ticked give
			// the list [T1].
			List<String> sifraSklopaList = sampleServiceCodes.stream().filter(sc -> kupciFilterData.getSampleServiceCodeList().contains(sc.getSifra()))
					.map(sc -> sc.getTimekat()).filter(t -> StringUtils.isNotBlank(t)).collect(Collectors.toList());
			// The category lookup runs only with at least one timekat; no ticked codes, or only
			// blank ones, give an empty list without a backend call.
			List<MNnkateg> timeCategories = Utils.isNotNullOrEmpty(sifraSklopaList)
					? getEjbProxy().getKategorije().getMNnkategListBySifraSklopaListAndNivo(sifraSklopaList, 1)
					: Collections.emptyList();
			// setReturnIdKatForId is applied to the list returned by deepCopyList rather than to
			// timeCategories itself.
			List<MNnkateg> timeCategoriesCopy = CopyUtils.deepCopyList(timeCategories, MNnkateg.class);
			timeCategoriesCopy.forEach(tc -> tc.setReturnIdKatForId(true));
			return timeCategoriesCopy;
		}
		return Collections.emptyList();
	}

	/**
	 * Fields come first, then filter tables, then the result table; the last step also runs the
	 * first search, so it has to follow the steps that set up selections in kupciFilterData.
	 */
	private void addOrReplaceComponents() {
		addFieldFilters();
		addAndUpdateTableFilters();
		addOwnerTableAndPerformSearch();
	}

	/**
	 * Each group of form inputs is added only when its own CRM_QUERY_FILTER setting is true. Date
	 * and length ranges add a from field and a to field as a pair.
	 */
	private void addFieldFilters() {
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_OWNER)) {
			view.addOwnerField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_INITIAL_CONTACT_DATE)) {
			view.addInitialContactDateFromField();
			view.addInitialContactDateToField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_LAST_CONTACT_DATE)) {
			view.addLastContactDateFromField();
			view.addLastContactDateToField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_MANAGER)) {
			view.addManagerField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_REFERRAL)) {
			view.addCodeReferralField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_CITY)) {
			view.addMestoField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_STATE)) {
			view.addStateField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_COUNTRY)) {
			view.addNdrzavaField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_LANGUAGE)) {
			view.addKodaJezikaField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_SELL_PHASE_STATUS)) {
			view.addSellPhaseStatusField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_LOYALTY)) {
			view.addLoyaltyField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_SEND_TEXT)) {
			view.addSendTextField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_SEND_NOTIFICATION)) {
			view.addSendNotificationField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_EXCLUDE_UNSUBSCRIBED)) {
			view.addExcludeUnsubscribedField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_ACTIVE_STATUS)) {
			view.addActiveField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_ENQUIRY_BOAT_LENGTH)) {
			view.addEnquiryBoatLengthIdField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_BOAT_LENGTH)) {
			view.addBoatLengthFromField();
			view.addBoatLengthToField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_BOAT_TEMPORARY_AREA)) {
			view.addBoatTemporaryAreaField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_CONVERSION_DATE)) {
			view.addConversionDateFromField();
			view.addConversionDateToField();
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_MEMBERSHIP_DATE)) {
			view.addMembershipDateFromField();
			view.addMembershipDateToField();
		}
		// The billing rule setting also gates the service filter and code tables in
		// addAndUpdateTableFilters and the time category source, so these three fields appear
		// together with those tables.
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_BILLING_RULE)) {
			view.addSampleTimekatField();
			view.addSampleDateFromField();
			view.addSampleDateToField();
		}
	}

	/**
	 * Each enabled table follows the same steps: add the table, fill its rows, work out which rows
	 * start ticked from kupciFilterData, add the checkbox column bound to that selection, and set
	 * the header to the not-all-selected caption that getSelectAllCheckboxCaption gives for false.
	 */
	private void addAndUpdateTableFilters() {
		// Boat locations depend on the locations module flag, not on a CRM_QUERY_FILTER setting
		// like the other tables.
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			view.addBoatLocationTable();
			List<Nnlocation> boatLocationList = getLocationList();
			view.updateBoatLocationTable(boatLocationList);
			selectedBoatLocationList = getSelectedBoatLocationList(boatLocationList);
			view.addTableCheckBoxExtraColumnForBoatLocation(BOAT_LOCATION_TABLE_COLUMN_ID, selectedBoatLocationList);
			view.setTableHeaderCaptionForBoatLocation(BOAT_LOCATION_TABLE_COLUMN_ID, "&#x2610;");
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_CONTRACT_LOCATION)) {
			view.addContractLocationTable();
			// Each location table calls getLocationList separately, so the three tables hold
			// different list objects even though the rows are the same.
			List<Nnlocation> contractLocationList = getLocationList();
			view.updateContractLocationTable(contractLocationList);
			selectedContractLocationList = getSelectedContractLocationList(contractLocationList);
			view.addTableCheckBoxExtraColumnForContractLocation(CONTRACT_LOCATION_TABLE_COLUMN_ID, selectedContractLocationList);
			view.setTableHeaderCaptionForContractLocation(CONTRACT_LOCATION_TABLE_COLUMN_ID, "&#x2610;");
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_CURRENT_LOCATION)) {
			view.addCurrentLocationTable();
			List<Nnlocation> currentLocationList = getLocationList();
			view.updateCurrentLocationTable(currentLocationList);
			selectedCurrentLocationList = getSelectedCurrentLocationList(currentLocationList);
			view.addTableCheckBoxExtraColumnForCurrentLocation(CURRENT_LOCATION_TABLE_COLUMN_ID, selectedCurrentLocationList);
			view.setTableHeaderCaptionForCurrentLocation(CURRENT_LOCATION_TABLE_COLUMN_ID, "&#x2610;");
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_BOAT_TYPE)) {
			view.addBoatTypeTable();
			List<Nntip> boatTypeList = getBoatTypeList();
			view.updateBoatTypeTable(boatTypeList);
			selectedBoatTypeList = getSelectedBoatTypeList(boatTypeList);
			view.addTableCheckBoxExtraColumnForBoatType(BOAT_TYPE_TABLE_COLUMN_ID, selectedBoatTypeList);
			view.setTableHeaderCaptionForBoatType(BOAT_TYPE_TABLE_COLUMN_ID, "&#x2610;");
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_MANUFACTURER)) {
			view.addManufacturerTable();
			List<Nnproizvajalec> manufacturerList = getManufacturerList();
			view.updateManufacturerTable(manufacturerList);
			selectedManufacturerList = getSelectedManufacturerList(manufacturerList);
			view.addTableCheckBoxExtraColumnForManufacturer(MANUFACTURER_TABLE_COLUMN_ID, selectedManufacturerList);
			view.setTableHeaderCaptionForManufacturer(MANUFACTURER_TABLE_COLUMN_ID, "&#x2610;");
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_COUNTRY_MULTIPLE_SELECTION)) {
			view.addCountryTable();
			List<Nndrzave> countryList = getCountryList();
			view.updateCountryTable(countryList);
			selectedCountryList = getSelectedCountryList(countryList);
			view.addTableCheckBoxExtraColumnForCountry(COUNTRY_TABLE_COLUMN_ID, selectedCountryList);
			view.setTableHeaderCaptionForCountry(COUNTRY_TABLE_COLUMN_ID, "&#x2610;");
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_OWNER_TYPE)) {
			view.addOwnerTypeTable();
			List<Nnvrskup> ownerTypeList = getOwnerTypeList();
			view.updateOwnerTypeTable(ownerTypeList);
			selectedOwnerTypeList = getSelectedOwnerTypeList(ownerTypeList);
			view.addTableCheckBoxExtraColumnForOwnerType(OWNER_TYPE_TABLE_COLUMN_ID, selectedOwnerTypeList);
			view.setTableHeaderCaptionForOwnerType(OWNER_TYPE_TABLE_COLUMN_ID, "&#x2610;");
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_ENQUIRY_SUBJECT)) {
			view.addEnquirySubjectTable();
			List<NnenquirySubject> enquirySubjectList = getEnquirySubjectList();
			view.updateEnquirySubjectTable(enquirySubjectList);
			selectedEnquirySubjectList = getSelectedEnquirySubjectList(enquirySubjectList);
			view.addTableCheckBoxExtraColumnForEnquirySubject(ENQUIRY_SUBJECT_TABLE_COLUMN_ID, selectedEnquirySubjectList);
			view.setTableHeaderCaptionForEnquirySubject(ENQUIRY_SUBJECT_TABLE_COLUMN_ID, "&#x2610;");
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_ENQUIRY_TERM)) {
			view.addEnquiryTermTable();
			List<NnenquiryTerm> enquiryTermList = getEnquiryTermList();
			view.updateEnquiryTermTable(enquiryTermList);
			selectedEnquiryTermList = getSelectedEnquiryTermList(enquiryTermList);
			view.addTableCheckBoxExtraColumnForEnquiryTerm(ENQUIRY_TERM_TABLE_COLUMN_ID, selectedEnquiryTermList);
			view.setTableHeaderCaptionForEnquiryTerm(ENQUIRY_TERM_TABLE_COLUMN_ID, "&#x2610;");
		}
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_SELL_PHASE)) {
			view.addSellPhaseTable();
			List<NnsellPhase> sellPhaseList = getSellPhaseList();
			view.updateSellPhaseTable(sellPhaseList);
			selectedSellPhaseList = getSelectedSellPhaseList(sellPhaseList);
			view.addTableCheckBoxExtraColumnForSellPhase(SELL_PHASE_TABLE_COLUMN_ID, selectedSellPhaseList);
			view.setTableHeaderCaptionForSellPhase(SELL_PHASE_TABLE_COLUMN_ID, "&#x2610;");
		}
		// The service filter table and the service code table are built together. The code rows
		// depend on the filter ids in selectedSampleServiceFilters, and those are empty here, so
		// the first code load is unfiltered by service filter.
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_BILLING_RULE)) {
			view.addSampleServiceFilterTable();
			view.updateSampleServiceFilterTable(getSampleServiceFilterList());
			selectedSampleServiceFilterList = new ArrayList<>();
			view.addTableCheckBoxExtraColumnForSampleServiceFilter(SAMPLE_SERVICE_FILTER_TABLE_COLUMN_ID, selectedSampleServiceFilterList);
			view.setTableHeaderCaptionForSampleServiceFilter(SAMPLE_SERVICE_FILTER_TABLE_COLUMN_ID, "&#x2610;");

			view.addSampleServiceCodeTable();
			// This call also stores the result in sampleServiceCodes, which
			// getSampleTimeCategories needs later.
			List<MNnstomar> sampleServiceCodeList = getSampleServiceCodeList();
			view.updateSampleServiceCodeTable(sampleServiceCodeList);
			selectedSampleServiceCodeList = getSelectedSampleServiceCodeList(sampleServiceCodeList);
			view.addTableCheckBoxExtraColumnForSampleServiceCode(SAMPLE_SERVICE_CODE_TABLE_COLUMN_ID, selectedSampleServiceCodeList);
			view.setTableHeaderCaptionForSampleServiceCode(SAMPLE_SERVICE_CODE_TABLE_COLUMN_ID, "&#x2610;");
		}
	}

	/**
	 * Active locations for the logged-in user; all three location tables and their header handlers
	 * use this list.
	 */
	private List<Nnlocation> getLocationList() {
		return getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser());
	}

	/**
	 * Restores ticked rows by matching the saved location ids against the loaded locations, so
	 * saved ids for locations no longer in the list are not shown.
	 */
	private List<Nnlocation> getSelectedBoatLocationList(List<Nnlocation> locationList) {
		if (Utils.isNotNullOrEmpty(kupciFilterData.getBoatLocationList())) {
			return locationList.stream().filter(l -> kupciFilterData.getBoatLocationList().contains(l.getId())).collect(Collectors.toList());
		} else if (Utils.isNotNullOrEmpty(locationList) && locationList.size() == 1) {
			return locationList.stream().collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	/**
	 * Same id matching as boat locations, but with no automatic single-location preselection.
	 */
	private List<Nnlocation> getSelectedContractLocationList(List<Nnlocation> locationList) {
		if (Utils.isNotNullOrEmpty(kupciFilterData.getContractLocationList())) {
			return locationList.stream().filter(l -> kupciFilterData.getContractLocationList().contains(l.getId())).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	/**
	 * Matches saved current-location ids against the loaded locations; an empty saved list means
	 * nothing starts ticked.
	 */
	private List<Nnlocation> getSelectedCurrentLocationList(List<Nnlocation> locationList) {
		if (Utils.isNotNullOrEmpty(kupciFilterData.getCurrentLocationList())) {
			return locationList.stream().filter(l -> kupciFilterData.getCurrentLocationList().contains(l.getId())).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	/**
	 * All boat types ordered by opis, with no active filter; the header select-all reloads through
	 * this method.
	 */
	private List<Nntip> getBoatTypeList() {
		return getEjbProxy().getSifranti().getAllEntries(Nntip.class, "opis");
	}

	private List<Nnproizvajalec> getManufacturerList() {
		return getEjbProxy().getSifranti().getAllEntries(Nnproizvajalec.class, "opis");
	}

	/**
	 * Boat types and the other code-based tables match on getSifra, whereas location tables match
	 * on getId.
	 */
	private List<Nntip> getSelectedBoatTypeList(List<Nntip> boatTypelist) {
		if (Utils.isNotNullOrEmpty(kupciFilterData.getBoatTypeList())) {
			return boatTypelist.stream().filter(c -> kupciFilterData.getBoatTypeList().contains(c.getSifra())).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	/**
	 * Restores ticked manufacturers by their sifra codes, or gives an empty selection when nothing
	 * was saved.
	 */
	private List<Nnproizvajalec> getSelectedManufacturerList(List<Nnproizvajalec> manufacturerlist) {
		if (Utils.isNotNullOrEmpty(kupciFilterData.getManufacturerList())) {
			return manufacturerlist.stream().filter(c -> kupciFilterData.getManufacturerList().contains(c.getSifra())).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	/**
	 * All countries ordered by opis for the multi-select table, loaded whatever the single-choice
	 * country setting says.
	 */
	private List<Nndrzave> getCountryList() {
		return getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis");
	}

	/**
	 * Countries whose sifra appears in the saved country list start ticked.
	 */
	private List<Nndrzave> getSelectedCountryList(List<Nndrzave> countryList) {
		if (Utils.isNotNullOrEmpty(kupciFilterData.getCountryList())) {
			return countryList.stream().filter(c -> kupciFilterData.getCountryList().contains(c.getSifra())).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	/**
	 * The owner type rows depend on CRM_QUERY_EXCLUDE_OWNER_SUBTYPES: when it is on, only active
	 * main types are loaded; otherwise every active owner type is loaded, ordered by opis.
	 */
	private List<Nnvrskup> getOwnerTypeList() {
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_EXCLUDE_OWNER_SUBTYPES)) {
			return getEjbProxy().getOwnerType().getAllActiveOwnerMainTypes();
		} else {
			return getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnvrskup.class, "active", YesNoKey.YES.engVal(), "opis", true);
		}
	}

	/**
	 * Saved owner type codes take precedence; only when none are saved does the
	 * DEFAULT_OWNER_TYPE_FOR_CRM_QUERY setting decide the initial tick.
	 */
	private List<Nnvrskup> getSelectedOwnerTypeList(List<Nnvrskup> ownerTypeList) {
		if (Utils.isNotNullOrEmpty(kupciFilterData.getOwnerTypeList())) {
			return ownerTypeList.stream().filter(c -> kupciFilterData.getOwnerTypeList().contains(c.getSifra())).collect(Collectors.toList());
		}
		// The default is only shown as ticked in the view's column list; kupciFilterData's owner
		// type list is not changed here.
		String defaultOwnerType = getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_OWNER_TYPE_FOR_CRM_QUERY, false);
		if (StringUtils.isBlank(defaultOwnerType)) {
			return new ArrayList<>();
		}
		// The comparison trims both values, so a default of " AB " ticks the row whose sifra is
		// "AB"; a default that matches no row gives an empty selection.
		return ownerTypeList.stream().filter(v -> StringUtils.areTrimmedStrEql(v.getSifra(), defaultOwnerType)).collect(Collectors.toList());
	}

	/**
	 * Enquiry subjects whose akt equals YES, ordered by opis; the same call shape loads enquiry
	 * terms and sell phases.
	 */
	private List<NnenquirySubject> getEnquirySubjectList() {
		return getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NnenquirySubject.class, "akt", YesNoKey.YES.engVal(), false, "opis", true);
	}

	/**
	 * Enquiry subjects whose sifra appears in the saved list start ticked.
	 */
	private List<NnenquirySubject> getSelectedEnquirySubjectList(List<NnenquirySubject> enquirySubjects) {
		if (Utils.isNotNullOrEmpty(kupciFilterData.getEnquirySubjectList())) {
			return enquirySubjects.stream().filter(c -> kupciFilterData.getEnquirySubjectList().contains(c.getSifra())).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	private List<NnenquiryTerm> getEnquiryTermList() {
		return getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NnenquiryTerm.class, "akt", YesNoKey.YES.engVal(), false, "opis", true);
	}

	/**
	 * Enquiry terms whose sifra appears in the saved list start ticked.
	 */
	private List<NnenquiryTerm> getSelectedEnquiryTermList(List<NnenquiryTerm> enquiryTerms) {
		if (Utils.isNotNullOrEmpty(kupciFilterData.getEnquiryTermList())) {
			return enquiryTerms.stream().filter(c -> kupciFilterData.getEnquiryTermList().contains(c.getSifra())).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	private List<NnsellPhase> getSellPhaseList() {
		return getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NnsellPhase.class, "akt", YesNoKey.YES.engVal(), false, "opis", true);
	}

	/**
	 * Sell phases whose sifra appears in the saved list start ticked.
	 */
	private List<NnsellPhase> getSelectedSellPhaseList(List<NnsellPhase> sellPhases) {
		if (Utils.isNotNullOrEmpty(kupciFilterData.getSellPhaseList())) {
			return sellPhases.stream().filter(c -> kupciFilterData.getSellPhaseList().contains(c.getSifra())).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	/**
	 * Active service filters ordered by opis; the header select-all reloads through this method
	 * and maps each to its id.
	 */
	private List<Nnstofilter> getSampleServiceFilterList() {
		return getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnstofilter.class, "active", YesNoKey.YES.engVal(), "opis");
	}

	/**
	 * Reloads the service codes for the current filter criteria and caches the result in
	 * sampleServiceCodes. Every reload replaces the cache, so time category lookups always use the
	 * most recently shown code list.
	 */
	private List<MNnstomar> getSampleServiceCodeList() {
		sampleServiceCodes = getEjbProxy().getServiceCode().getMNnstomarResultList(getMarinaProxy(), -1, -1, getSampleServiceCodeFilterData(),
				null);
		return sampleServiceCodes;
	}

	/**
	 * Restores ticked service codes by sifra from the saved list. After a service filter change
	 * the saved list is emptied first, so nothing is restored then.
	 */
	private List<MNnstomar> getSelectedSampleServiceCodeList(List<MNnstomar> sampleServiceCodes) {
		if (Utils.isNotNullOrEmpty(kupciFilterData.getSampleServiceCodeList())) {
			return sampleServiceCodes.stream().filter(c -> kupciFilterData.getSampleServiceCodeList().contains(c.getSifra())).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	/**
	 * Builds a fresh criteria object for each query: the ticked service filter ids, only active
	 * codes, and, with the locations module, the marina's current location.
	 */
	private MNnstomar getSampleServiceCodeFilterData() {
		MNnstomar serviceCodeFilterData = new MNnstomar();
		// The live selectedSampleServiceFilters list is passed, not a snapshot, so the query sees
		// the ticks made just before it runs.
		serviceCodeFilterData.setFilters(selectedSampleServiceFilters);
		serviceCodeFilterData.setAkt(YesNoKey.YES.engVal());
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			serviceCodeFilterData.setNnlocationId(getMarinaProxy().getLocationId());
			// Together with the location id, codes that have no location are allowed to match as
			// well.
			serviceCodeFilterData.setLocationCanBeEmpty(true);
		}
		return serviceCodeFilterData;
	}

	/**
	 * The view creates the owner table around the shared kupciFilterData, and the first search
	 * runs right away with the defaults and restored selections.
	 */
	private void addOwnerTableAndPerformSearch() {
		ownerTablePresenter = view.addOwnerExtendedTable(getProxy(), kupciFilterData);
		ownerTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Any form field change restarts the search from the first page, using whatever the field has
	 * already written into the bound filter data.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Blocks searches while the constructor is still running, when ownerTablePresenter may not
		// exist yet.
		if (!isViewInitialized()) {
			return;
		}
		ownerTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Protected so a subclass can change when field changes count as ready to search.
	 */
	protected boolean isViewInitialized() {
		return viewInitialized;
	}

	/**
	 * Header clicks on the checkbox columns toggle select-all for that table; clicks without a
	 * property id are ignored, and clicks on other columns still set the flag and run the search.
	 */
	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		if (Objects.isNull(event.getPropertyId())) {
			return;
		}
		// Set before the table is refreshed, so checkbox events caused by the refresh are ignored
		// by handleEvent(ColumnCheckBoxCheckedEvent) until the delayed event clears it.
		tableHeaderClick = true;
		String columnId = (String) event.getPropertyId();
		if (StringUtils.areTrimmedStrEql(columnId, BOAT_LOCATION_TABLE_COLUMN_ID)) {
			doActionOnBoatLocationTableHeaderClick();
		} else if (StringUtils.areTrimmedStrEql(columnId, CONTRACT_LOCATION_TABLE_COLUMN_ID)) {
			doActionOnContractLocationTableHeaderClick();
		} else if (StringUtils.areTrimmedStrEql(columnId, CURRENT_LOCATION_TABLE_COLUMN_ID)) {
			doActionOnCurrentLocationTableHeaderClick();
		} else if (StringUtils.areTrimmedStrEql(columnId, BOAT_TYPE_TABLE_COLUMN_ID)) {
			doActionOnBoatTypeTableHeaderClick();
		} else if (StringUtils.areTrimmedStrEql(columnId, MANUFACTURER_TABLE_COLUMN_ID)) {
			doActionOnManufacturerTableHeaderClick();
		} else if (StringUtils.areTrimmedStrEql(columnId, COUNTRY_TABLE_COLUMN_ID)) {
			doActionOnCountryTableHeaderClick();
		} else if (StringUtils.areTrimmedStrEql(columnId, OWNER_TYPE_TABLE_COLUMN_ID)) {
			doActionOnOwnerTypeTableHeaderClick();
		} else if (StringUtils.areTrimmedStrEql(columnId, ENQUIRY_SUBJECT_TABLE_COLUMN_ID)) {
			doActionOnEnquirySubjectTableHeaderClick();
		} else if (StringUtils.areTrimmedStrEql(columnId, ENQUIRY_TERM_TABLE_COLUMN_ID)) {
			doActionOnEnquiryTermTableHeaderClick();
		} else if (StringUtils.areTrimmedStrEql(columnId, SELL_PHASE_TABLE_COLUMN_ID)) {
			doActionOnSellPhaseTableHeaderClick();
		} else if (StringUtils.areTrimmedStrEql(columnId, SAMPLE_SERVICE_FILTER_TABLE_COLUMN_ID)) {
			doActionOnSampleServiceFilterTableHeaderClick();
		} else if (StringUtils.areTrimmedStrEql(columnId, SAMPLE_SERVICE_CODE_TABLE_COLUMN_ID)) {
			doActionOnSampleServiceCodeTableHeaderClick();
		}
		// Searches once after the whole selection has changed, rather than once per row.
		ownerTablePresenter.goToFirstPageAndSearch();
		// The delayed event clears tableHeaderClick, so individual checkbox clicks are handled
		// again only after this delay.
		view.sendEventWithDelay(new DelayedEvent(), 300);
	}

	/**
	 * Ends the window opened by a header click; any DelayedEvent posted to this presenter clears
	 * the flag.
	 */
	@Subscribe
	public void handleEvent(DelayedEvent event) {
		tableHeaderClick = false;
	}

	/**
	 * Header caption for a checkbox column: the first entity when all rows are selected, the
	 * second otherwise, which is also the caption set when the tables are built.
	 */
	private String getSelectAllCheckboxCaption(boolean selectAll) {
		return selectAll ? "&#x2611;" : "&#x2610;";
	}

	/**
	 * Treats a missing entry as false, flips it and returns the new value. For example, the first
	 * click on a column stores and returns true, the second returns false, and the third true
	 * again.
	 */
	private boolean updateTableColumnSelectAllMapAndReturnCurrentValue(String columnId) {
		if (Objects.isNull(tableColumnSelectAllMap.get(columnId))) {
			tableColumnSelectAllMap.put(columnId, false);
		}
		tableColumnSelectAllMap.put(columnId, !tableColumnSelectAllMap.get(columnId));
		return tableColumnSelectAllMap.get(columnId);
	}

	/**
	 * Select-all or clear-all for boat locations: the header caption, the view's selected list and
	 * the location ids in kupciFilterData are all set to match the new toggle value.
	 */
	private void doActionOnBoatLocationTableHeaderClick() {
		boolean selectAll = updateTableColumnSelectAllMapAndReturnCurrentValue(BOAT_LOCATION_TABLE_COLUMN_ID);
		view.setTableHeaderCaptionForBoatLocation(BOAT_LOCATION_TABLE_COLUMN_ID, getSelectAllCheckboxCaption(selectAll));
		// Reloads locations rather than reusing the table's rows, so select-all ticks the current
		// active locations for the user.
		List<Nnlocation> locations = getLocationList();
		// Both lists are cleared in place; the view's column still holds selectedBoatLocationList,
		// and kupciFilterData's list is the one the search reads.
		selectedBoatLocationList.clear();
		kupciFilterData.getBoatLocationList().clear();
		if (selectAll) {
			selectedBoatLocationList.addAll(locations);
			kupciFilterData.getBoatLocationList().addAll(locations.stream().map(l -> l.getId()).collect(Collectors.toList()));
		}
		// Re-feeding the rows makes the view redraw the checkboxes from the updated selected list.
		view.updateBoatLocationTable(locations);
	}

	/**
	 * Same toggle as boat locations, applied to the contract location selection and ids.
	 */
	private void doActionOnContractLocationTableHeaderClick() {
		boolean selectAll = updateTableColumnSelectAllMapAndReturnCurrentValue(CONTRACT_LOCATION_TABLE_COLUMN_ID);
		view.setTableHeaderCaptionForContractLocation(CONTRACT_LOCATION_TABLE_COLUMN_ID, getSelectAllCheckboxCaption(selectAll));
		List<Nnlocation> locations = getLocationList();
		selectedContractLocationList.clear();
		kupciFilterData.getContractLocationList().clear();
		if (selectAll) {
			selectedContractLocationList.addAll(locations);
			kupciFilterData.getContractLocationList().addAll(locations.stream().map(l -> l.getId()).collect(Collectors.toList()));
		}
		view.updateContractLocationTable(locations);
	}

	/**
	 * Same toggle as boat locations, applied to the current location selection and ids.
	 */
	private void doActionOnCurrentLocationTableHeaderClick() {
		boolean selectAll = updateTableColumnSelectAllMapAndReturnCurrentValue(CURRENT_LOCATION_TABLE_COLUMN_ID);
		view.setTableHeaderCaptionForCurrentLocation(CURRENT_LOCATION_TABLE_COLUMN_ID, getSelectAllCheckboxCaption(selectAll));
		List<Nnlocation> locations = getLocationList();
		selectedCurrentLocationList.clear();
		kupciFilterData.getCurrentLocationList().clear();
		if (selectAll) {
			selectedCurrentLocationList.addAll(locations);
			kupciFilterData.getCurrentLocationList().addAll(locations.stream().map(l -> l.getId()).collect(Collectors.toList()));
		}
		view.updateCurrentLocationTable(locations);
	}

	/**
	 * Select-all for boat types; the filter data stores sifra codes rather than ids.
	 */
	private void doActionOnBoatTypeTableHeaderClick() {
		boolean selectAll = updateTableColumnSelectAllMapAndReturnCurrentValue(BOAT_TYPE_TABLE_COLUMN_ID);
		view.setTableHeaderCaptionForBoatType(BOAT_TYPE_TABLE_COLUMN_ID, getSelectAllCheckboxCaption(selectAll));
		List<Nntip> boatTypeList = getBoatTypeList();
		selectedBoatTypeList.clear();
		kupciFilterData.getBoatTypeList().clear();
		if (selectAll) {
			selectedBoatTypeList.addAll(boatTypeList);
			kupciFilterData.getBoatTypeList().addAll(boatTypeList.stream().map(l -> l.getSifra()).collect(Collectors.toList()));
		}
		view.updateBoatTypeTable(boatTypeList);
	}

	/**
	 * Select-all for manufacturers, storing each manufacturer's sifra in the filter data.
	 */
	private void doActionOnManufacturerTableHeaderClick() {
		boolean selectAll = updateTableColumnSelectAllMapAndReturnCurrentValue(MANUFACTURER_TABLE_COLUMN_ID);
		view.setTableHeaderCaptionForManufacturer(MANUFACTURER_TABLE_COLUMN_ID, getSelectAllCheckboxCaption(selectAll));
		List<Nnproizvajalec> manufacturerList = getManufacturerList();
		selectedManufacturerList.clear();
		kupciFilterData.getManufacturerList().clear();
		if (selectAll) {
			selectedManufacturerList.addAll(manufacturerList);
			kupciFilterData.getManufacturerList().addAll(manufacturerList.stream().map(l -> l.getSifra()).collect(Collectors.toList()));
		}
		view.updateManufacturerTable(manufacturerList);
	}

	/**
	 * Select-all for the country table, storing country sifra codes; the single-choice country
	 * field is not touched.
	 */
	private void doActionOnCountryTableHeaderClick() {
		boolean selectAll = updateTableColumnSelectAllMapAndReturnCurrentValue(COUNTRY_TABLE_COLUMN_ID);
		view.setTableHeaderCaptionForCountry(COUNTRY_TABLE_COLUMN_ID, getSelectAllCheckboxCaption(selectAll));
		List<Nndrzave> countryList = getCountryList();
		selectedCountryList.clear();
		kupciFilterData.getCountryList().clear();
		if (selectAll) {
			selectedCountryList.addAll(countryList);
			kupciFilterData.getCountryList().addAll(countryList.stream().map(l -> l.getSifra()).collect(Collectors.toList()));
		}
		view.updateCountryTable(countryList);
	}

	/**
	 * Select-all uses getOwnerTypeList, so the subtype setting decides which owner types get
	 * selected.
	 */
	private void doActionOnOwnerTypeTableHeaderClick() {
		boolean selectAll = updateTableColumnSelectAllMapAndReturnCurrentValue(OWNER_TYPE_TABLE_COLUMN_ID);
		view.setTableHeaderCaptionForOwnerType(OWNER_TYPE_TABLE_COLUMN_ID, getSelectAllCheckboxCaption(selectAll));
		List<Nnvrskup> ownerTypeList = getOwnerTypeList();
		selectedOwnerTypeList.clear();
		kupciFilterData.getOwnerTypeList().clear();
		if (selectAll) {
			selectedOwnerTypeList.addAll(ownerTypeList);
			kupciFilterData.getOwnerTypeList().addAll(ownerTypeList.stream().map(l -> l.getSifra()).collect(Collectors.toList()));
		}
		view.updateOwnerTypeTable(ownerTypeList);
	}

	/**
	 * Select-all for enquiry subjects, storing their sifra codes.
	 */
	private void doActionOnEnquirySubjectTableHeaderClick() {
		boolean selectAll = updateTableColumnSelectAllMapAndReturnCurrentValue(ENQUIRY_SUBJECT_TABLE_COLUMN_ID);
		view.setTableHeaderCaptionForEnquirySubject(ENQUIRY_SUBJECT_TABLE_COLUMN_ID, getSelectAllCheckboxCaption(selectAll));
		List<NnenquirySubject> enquirySubjectList = getEnquirySubjectList();
		selectedEnquirySubjectList.clear();
		kupciFilterData.getEnquirySubjectList().clear();
		if (selectAll) {
			selectedEnquirySubjectList.addAll(enquirySubjectList);
			kupciFilterData.getEnquirySubjectList().addAll(enquirySubjectList.stream().map(l -> l.getSifra()).collect(Collectors.toList()));
		}
		view.updateEnquirySubjectTable(enquirySubjectList);
	}

	/**
	 * Select-all for enquiry terms, storing their sifra codes.
	 */
	private void doActionOnEnquiryTermTableHeaderClick() {
		boolean selectAll = updateTableColumnSelectAllMapAndReturnCurrentValue(ENQUIRY_TERM_TABLE_COLUMN_ID);
		view.setTableHeaderCaptionForEnquiryTerm(ENQUIRY_TERM_TABLE_COLUMN_ID, getSelectAllCheckboxCaption(selectAll));
		List<NnenquiryTerm> enquiryTermList = getEnquiryTermList();
		selectedEnquiryTermList.clear();
		kupciFilterData.getEnquiryTermList().clear();
		if (selectAll) {
			selectedEnquiryTermList.addAll(enquiryTermList);
			kupciFilterData.getEnquiryTermList().addAll(enquiryTermList.stream().map(l -> l.getSifra()).collect(Collectors.toList()));
		}
		view.updateEnquiryTermTable(enquiryTermList);
	}

	/**
	 * Select-all for sell phases, storing their sifra codes.
	 */
	private void doActionOnSellPhaseTableHeaderClick() {
		boolean selectAll = updateTableColumnSelectAllMapAndReturnCurrentValue(SELL_PHASE_TABLE_COLUMN_ID);
		view.setTableHeaderCaptionForSellPhase(SELL_PHASE_TABLE_COLUMN_ID, getSelectAllCheckboxCaption(selectAll));
		List<NnsellPhase> sellPhaseList = getSellPhaseList();
		selectedSellPhaseList.clear();
		kupciFilterData.getSellPhaseList().clear();
		if (selectAll) {
			selectedSellPhaseList.addAll(sellPhaseList);
			kupciFilterData.getSellPhaseList().addAll(sellPhaseList.stream().map(l -> l.getSifra()).collect(Collectors.toList()));
		}
		view.updateSellPhaseTable(sellPhaseList);
	}

	/**
	 * Select-all for service filters changes selectedSampleServiceFilters instead of
	 * kupciFilterData, then resets the dependent service codes and time categories and reloads the
	 * codes.
	 */
	private void doActionOnSampleServiceFilterTableHeaderClick() {
		boolean selectAll = updateTableColumnSelectAllMapAndReturnCurrentValue(SAMPLE_SERVICE_FILTER_TABLE_COLUMN_ID);
		view.setTableHeaderCaptionForSampleServiceFilter(SAMPLE_SERVICE_FILTER_TABLE_COLUMN_ID, getSelectAllCheckboxCaption(selectAll));
		List<Nnstofilter> sampleServiceFilterList = getSampleServiceFilterList();
		selectedSampleServiceFilterList.clear();
		selectedSampleServiceFilters.clear();
		if (selectAll) {
			selectedSampleServiceFilterList.addAll(sampleServiceFilterList);
			selectedSampleServiceFilters.addAll(sampleServiceFilterList.stream().map(f -> f.getId()).collect(Collectors.toList()));
		}
		view.updateSampleServiceFilterTable(sampleServiceFilterList);
		// Any change in service filters empties the ticked codes in both lists and the time
		// category choices, since codes picked under the old filters may not be in the new result.
		kupciFilterData.getSampleServiceCodeList().clear();
		selectedSampleServiceCodeList.clear();
		view.updateSampleTimekatField(new ArrayList<>());
		// getSampleServiceCodeList runs after the filter ids are updated, so the reloaded codes
		// and the cached sampleServiceCodes reflect the new filters.
		view.updateSampleServiceCodeTable(getSampleServiceCodeList());
	}

	/**
	 * Select-all for service codes reloads the code list (replacing the cache), but unlike a
	 * single code tick it does not refresh the time category field.
	 */
	private void doActionOnSampleServiceCodeTableHeaderClick() {
		boolean selectAll = updateTableColumnSelectAllMapAndReturnCurrentValue(SAMPLE_SERVICE_CODE_TABLE_COLUMN_ID);
		view.setTableHeaderCaptionForSampleServiceCode(SAMPLE_SERVICE_CODE_TABLE_COLUMN_ID, getSelectAllCheckboxCaption(selectAll));
		List<MNnstomar> sampleServiceCodeList = getSampleServiceCodeList();
		selectedSampleServiceCodeList.clear();
		kupciFilterData.getSampleServiceCodeList().clear();
		if (selectAll) {
			selectedSampleServiceCodeList.addAll(sampleServiceCodeList);
			kupciFilterData.getSampleServiceCodeList().addAll(sampleServiceCodeList.stream().map(l -> l.getSifra()).collect(Collectors.toList()));
		}
		view.updateSampleServiceCodeTable(sampleServiceCodeList);
	}

	/**
	 * Turns one row's checkbox change into a change of the matching code or id list. The table is
	 * recognised by the bean's class, and where several tables share one entity class, by column
	 * id as well.
	 */
	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		// Events without a bean, and all events during the header-click window, return before the
		// search; in that window the header handler has already set the whole selection.
		if (event.getBean() == null || tableHeaderClick) {
			return;
		} else if (event.getBean().getClass().isAssignableFrom(Nnlocation.class)) {
			// All three location tables show Nnlocation rows, so only the column id tells which
			// location list to change; an unmatched column id changes nothing.
			if (StringUtils.areTrimmedStrEql(event.getColumnId(), BOAT_LOCATION_TABLE_COLUMN_ID)) {
				doActionOnBoatLocationCheckBoxValueChange((Nnlocation) event.getBean(), event.isChecked());
			} else if (StringUtils.areTrimmedStrEql(event.getColumnId(), CONTRACT_LOCATION_TABLE_COLUMN_ID)) {
				doActionOnContractLocationCheckBoxValueChange((Nnlocation) event.getBean(), event.isChecked());
			} else if (StringUtils.areTrimmedStrEql(event.getColumnId(), CURRENT_LOCATION_TABLE_COLUMN_ID)) {
				doActionOnCurrentLocationCheckBoxValueChange((Nnlocation) event.getBean(), event.isChecked());
			}
		} else if (event.getBean().getClass().isAssignableFrom(Nntip.class)) {
			doActionOnBoatTypeCheckBoxValueChange((Nntip) event.getBean(), event.isChecked());
		} else if (event.getBean().getClass().isAssignableFrom(Nnproizvajalec.class)) {
			doActionOnManufacturerCheckBoxValueChange((Nnproizvajalec) event.getBean(), event.isChecked());
		} else if (event.getBean().getClass().isAssignableFrom(Nndrzave.class)) {
			doActionOnCountryCheckBoxValueChange((Nndrzave) event.getBean(), event.isChecked());
		} else if (event.getBean().getClass().isAssignableFrom(Nnvrskup.class)) {
			doActionOnOwnerTypeCheckBoxValueChange((Nnvrskup) event.getBean(), event.isChecked());
		} else if (event.getBean().getClass().isAssignableFrom(NnenquirySubject.class)) {
			doActionOnEquirySubjectCheckBoxValueChange((NnenquirySubject) event.getBean(), event.isChecked());
		} else if (event.getBean().getClass().isAssignableFrom(NnenquiryTerm.class)) {
			doActionOnEquiryTermCheckBoxValueChange((NnenquiryTerm) event.getBean(), event.isChecked());
		} else if (event.getBean().getClass().isAssignableFrom(NnsellPhase.class)) {
			doActionOnSellPhaseCheckBoxValueChange((NnsellPhase) event.getBean(), event.isChecked());
		} else if (event.getBean().getClass().isAssignableFrom(Nnstofilter.class)) {
			if (StringUtils.areTrimmedStrEql(event.getColumnId(), SAMPLE_SERVICE_FILTER_TABLE_COLUMN_ID)) {
				doActionSampleServiceFilterCheckBoxValueChange((Nnstofilter) event.getBean(), event.isChecked());
			}
		} else if (event.getBean().getClass().isAssignableFrom(MNnstomar.class)) {
			if (StringUtils.areTrimmedStrEql(event.getColumnId(), SAMPLE_SERVICE_CODE_TABLE_COLUMN_ID)) {
				doActionSampleServiceCodeCheckBoxValueChange((MNnstomar) event.getBean(), event.isChecked());
			}
		}
		// Every non-null event outside the header-click window ends in a search, even when no
		// branch matched.
		ownerTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Ticking adds the location id only if it is absent, so repeated events never create
	 * duplicates; unticking removes one matching entry and does nothing when the id is absent.
	 */
	private void doActionOnBoatLocationCheckBoxValueChange(Nnlocation location, boolean checked) {
		if (checked) {
			if (!kupciFilterData.getBoatLocationList().contains(location.getId())) {
				kupciFilterData.getBoatLocationList().add(location.getId());
			}
		} else {
			kupciFilterData.getBoatLocationList().remove(location.getId());
		}
	}

	/**
	 * Same add-if-absent and remove rules, applied to the contract location id list.
	 */
	private void doActionOnContractLocationCheckBoxValueChange(Nnlocation location, boolean checked) {
		if (checked) {
			if (!kupciFilterData.getContractLocationList().contains(location.getId())) {
				kupciFilterData.getContractLocationList().add(location.getId());
			}
		} else {
			kupciFilterData.getContractLocationList().remove(location.getId());
		}
	}

	/**
	 * Same add-if-absent and remove rules, applied to the current location id list.
	 */
	private void doActionOnCurrentLocationCheckBoxValueChange(Nnlocation location, boolean checked) {
		if (checked) {
			if (!kupciFilterData.getCurrentLocationList().contains(location.getId())) {
				kupciFilterData.getCurrentLocationList().add(location.getId());
			}
		} else {
			kupciFilterData.getCurrentLocationList().remove(location.getId());
		}
	}

	/**
	 * Keeps the boat type list free of duplicate sifra codes when ticking; unticking removes the
	 * code if present.
	 */
	private void doActionOnBoatTypeCheckBoxValueChange(Nntip boatType, boolean checked) {
		if (checked) {
			if (!kupciFilterData.getBoatTypeList().contains(boatType.getSifra())) {
				kupciFilterData.getBoatTypeList().add(boatType.getSifra());
			}
		} else {
			kupciFilterData.getBoatTypeList().remove(boatType.getSifra());
		}
	}

	/**
	 * Keeps manufacturer sifra codes unique when ticking; unticking removes the code if present.
	 */
	private void doActionOnManufacturerCheckBoxValueChange(Nnproizvajalec manufacturer, boolean checked) {
		if (checked) {
			if (!kupciFilterData.getManufacturerList().contains(manufacturer.getSifra())) {
				kupciFilterData.getManufacturerList().add(manufacturer.getSifra());
			}
		} else {
			kupciFilterData.getManufacturerList().remove(manufacturer.getSifra());
		}
	}

	/**
	 * Keeps country codes unique when ticking; unticking removes the code if present.
	 */
	private void doActionOnCountryCheckBoxValueChange(Nndrzave country, boolean checked) {
		if (checked) {
			if (!kupciFilterData.getCountryList().contains(country.getSifra())) {
				kupciFilterData.getCountryList().add(country.getSifra());
			}
		} else {
			kupciFilterData.getCountryList().remove(country.getSifra());
		}
	}

	/**
	 * Keeps owner type codes unique when ticking; unticking removes the code if present.
	 */
	private void doActionOnOwnerTypeCheckBoxValueChange(Nnvrskup ownerType, boolean checked) {
		if (checked) {
			if (!kupciFilterData.getOwnerTypeList().contains(ownerType.getSifra())) {
				kupciFilterData.getOwnerTypeList().add(ownerType.getSifra());
			}
		} else {
			kupciFilterData.getOwnerTypeList().remove(ownerType.getSifra());
		}
	}

	/**
	 * Keeps enquiry subject codes unique when ticking; unticking removes the code if present.
	 */
	private void doActionOnEquirySubjectCheckBoxValueChange(NnenquirySubject enquirySubject, boolean checked) {
		if (checked) {
			if (!kupciFilterData.getEnquirySubjectList().contains(enquirySubject.getSifra())) {
				kupciFilterData.getEnquirySubjectList().add(enquirySubject.getSifra());
			}
		} else {
			kupciFilterData.getEnquirySubjectList().remove(enquirySubject.getSifra());
		}
	}

	/**
	 * Keeps enquiry term codes unique when ticking; unticking removes the code if present.
	 */
	private void doActionOnEquiryTermCheckBoxValueChange(NnenquiryTerm enquiryTerm, boolean checked) {
		if (checked) {
			if (!kupciFilterData.getEnquiryTermList().contains(enquiryTerm.getSifra())) {
				kupciFilterData.getEnquiryTermList().add(enquiryTerm.getSifra());
			}
		} else {
			kupciFilterData.getEnquiryTermList().remove(enquiryTerm.getSifra());
		}
	}

	/**
	 * Keeps sell phase codes unique when ticking; unticking removes the code if present.
	 */
	private void doActionOnSellPhaseCheckBoxValueChange(NnsellPhase sellPhase, boolean checked) {
		if (checked) {
			if (!kupciFilterData.getSellPhaseList().contains(sellPhase.getSifra())) {
				kupciFilterData.getSellPhaseList().add(sellPhase.getSifra());
			}
		} else {
			kupciFilterData.getSellPhaseList().remove(sellPhase.getSifra());
		}
	}

	/**
	 * Updates the service filter id list only; kupciFilterData is not changed by the filter
	 * itself, only through the codes it allows.
	 */
	private void doActionSampleServiceFilterCheckBoxValueChange(Nnstofilter serviceFilter, boolean checked) {
		if (checked) {
			if (!selectedSampleServiceFilters.contains(serviceFilter.getId())) {
				selectedSampleServiceFilters.add(serviceFilter.getId());
			}
		} else {
			selectedSampleServiceFilters.remove(serviceFilter.getId());
		}
		// Clears the chosen codes and time categories for the same reason as the header
		// select-all, then reloads the code table with the changed filters.
		kupciFilterData.getSampleServiceCodeList().clear();
		selectedSampleServiceCodeList.clear();
		view.updateSampleTimekatField(new ArrayList<>());
		view.updateSampleServiceCodeTable(getSampleServiceCodeList());
	}

	/**
	 * A code tick changes kupciFilterData's code list first, so the time category lookup that
	 * follows already sees the new selection.
	 */
	private void doActionSampleServiceCodeCheckBoxValueChange(MNnstomar serviceCode, boolean checked) {
		if (checked) {
			if (!kupciFilterData.getSampleServiceCodeList().contains(serviceCode.getSifra())) {
				kupciFilterData.getSampleServiceCodeList().add(serviceCode.getSifra());
			}
		} else {
			kupciFilterData.getSampleServiceCodeList().remove(serviceCode.getSifra());
		}
		// Refills the time category field from the codes now ticked; unticking the last code with
		// a timekat leaves it empty.
		view.updateSampleTimekatField(getSampleTimeCategories());
	}

	/**
	 * An explicit search also restarts from the first page and then asks the view to show the
	 * results.
	 */
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		ownerTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	/**
	 * Only the form fields are cleared here; the table checkbox selections and the ids in
	 * kupciFilterData are left as they are, and no search is started by this handler.
	 */
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	/**
	 * Null until the constructor has finished building the screen.
	 */
	public OwnerTableExtendedPresenter getOwnerTablePresenter() {
		return ownerTablePresenter;
	}

	/**
	 * Returns the live filter object shared with the view and the result table, not a copy, so
	 * changes made by a caller affect later searches.
	 */
	public VKupci getKupciFilterData() {
		return kupciFilterData;
	}
}
