/*
 * Drives the extended contract search screen around one VPogodbe filter object that is shared with
 * the view and the results table. Construction fills in default filter values, builds the option
 * list for each dropdown, binds both to the view, sets field state, then attaches the table and
 * runs a first search. Later, Guava event bus handlers react to the search, clear and field-change
 * events. A field change resets dependent dropdowns, keeps the four approval checkboxes exclusive,
 * re-evaluates enabled fields and, for most fields, reruns the search from page one.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.ContractType;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nnstatpog;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.PurposeOfUse;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.enums.ComparisonType;
import si.galsavo.mm.enums.NnstatpogType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class ContractSearchExtendedPresenter extends BasePresenter{

	/**
	 * Changes to these field ids still update dependent fields but do not start an automatic
	 * search; the search button still searches with their values.
	 */
	private static final List<String> SEARCH_SKIP_FIELD_IDS = Arrays.asList("plovilaIme", 
			"lastnikFilter", "nnprivezPrivez", "nPogodbe");
	
	private ContractSearchExtendedView view;
	private ContractTablePresenter contractTablePresenter;
	private VPogodbe pogodbeFilterData;
	private List<MNnstomar> sampleServiceCodeList;
	/**
	 * False only while init runs, so that field-change events fired while the view is being
	 * populated are ignored by the change handler.
	 */
	private boolean viewInitialized;
	
	public ContractSearchExtendedPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ContractSearchExtendedView view, VPogodbe pogodbeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.pogodbeFilterData = pogodbeFilterData;
		this.viewInitialized = false;
		init();
		this.viewInitialized = true;
	}
	
	/**
	 * Order matters: defaults go into the filter before the data sources are built, because the
	 * service code, time category and dock lists read its location id and sample service code. The
	 * table is added last so its first search sees the finished filter.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultFieldValues();
		view.init(pogodbeFilterData, getDataSourceMap());
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		contractTablePresenter = view.addContractTable(getProxy(), pogodbeFilterData);
		contractTablePresenter.goToFirstPageAndSearch();
	}
	
	protected String getViewCaption() {
		return getProxy().getTranslation("CONTRACT_NP");
	}
	
	private void setDefaultFieldValues() {
		// Outside search mode, if the caller gave no exclusions, cancelled and cancellation
		// contracts are hidden by default.
		if(!pogodbeFilterData.isSearch() && Utils.isNullOrEmpty(pogodbeFilterData.getStatusExcludeList())) {
			pogodbeFilterData.setStatusExcludeList(Arrays.asList(NnstatpogType.CANCELLED.getCode(), NnstatpogType.CANCELLATION.getCode()));
		}
		
		// With the locations module on, an unset location falls back to the user's current
		// location; a location passed in is kept.
		if(Objects.isNull(pogodbeFilterData.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			pogodbeFilterData.setNnlocationId(getProxy().getLocationId());
		}
		
		// Resolves the berth id to its berth number for the berth text field; if no entity is
		// found the field keeps its previous value.
		if(Objects.nonNull(pogodbeFilterData.getIdPrivez())) {
			Nnprivez privez = getProxy().getEjbProxy().getUtils().findEntity(Nnprivez.class, pogodbeFilterData.getIdPrivez());
			if(Objects.nonNull(privez)) {
				pogodbeFilterData.setNnprivezPrivez(privez.getNPriveza());
			}
		}
		
		// In search mode the status is always forced to open, overriding any status passed in.
		if(pogodbeFilterData.isSearch()) {
			pogodbeFilterData.setStatus(NnstatpogType.OPEN.getCode());
		}
 	}
	
	/**
	 * Runs after init and after every field change, so the two sample fields follow whether a
	 * sample service code is currently chosen.
	 */
	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));	
		// Time category and price comparison are enabled only while a non-blank sample service
		// code is set.
		view.setFieldEnabledById("sampleTimeCategory", StringUtils.isNotBlank(pogodbeFilterData.getSampleServiceCode()));
		view.setFieldEnabledById("samplePriceComparison", StringUtils.isNotBlank(pogodbeFilterData.getSampleServiceCode()));
	}
	
	private void setFieldsVisibility() {
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
		boolean loyaltyEnabled = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.LOYALTY);
		view.setKupciLoyaltyFieldVisible(loyaltyEnabled);
		view.setFieldVisibleById("kupciLoyaltyCode", loyaltyEnabled);
		
		boolean multipleUsersApproval = getEjbProxy().getContract().isContractApprovalFromMultipleUsersEnabled();
		view.setListOnlyUnapprovedByUserFieldVisible(multipleUsersApproval);
		view.setListOnlyApprovedByUserFieldVisible(multipleUsersApproval);
	}	
	
	/**
	 * Keys are view field ids; each maps to the option list for that field's selector.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		
		List<Nnstatpog> contractStatusList = null;		
		// Only these five statuses are offered, looked up by their sifra values and sorted by the
		// opis column.
		contractStatusList = getProxy().getEjbProxy().getSifranti().getAllEntriesByCodeValues(
				Nnstatpog.class, "sifra", Arrays.asList(NnstatpogType.OPEN.getCode(), NnstatpogType.EXPIRED.getCode(), NnstatpogType.CANCELLED.getCode(),
						NnstatpogType.QUOTE.getCode(), NnstatpogType.EXPIRED_QUOTE.getCode()), "opis", true);		
		dataSourceMap.put("status", new ListDataSource<Nnstatpog>(contractStatusList, Nnstatpog.class));		
		dataSourceMap.put("tipPogodbe", new ListDataSource<ContractType>(getEjbProxy().getSifranti().getAllActiveEntries(
				ContractType.class, "active", YesNoKey.YES.engVal()), ContractType.class));		
		dataSourceMap.put("plovilaPurposeOfUse", new ListDataSource<PurposeOfUse>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(
				PurposeOfUse.class, "active", YesNoKey.YES.engVal(), "description"), PurposeOfUse.class));		
		dataSourceMap.put("kupciVrsta", new ListDataSource<Nnvrskup>(
				getProxy().getEjbProxy().getSifranti().getAllEntries(Nnvrskup.class, true), Nnvrskup.class));		
		dataSourceMap.put("kupciKodaJezika", new ListDataSource<PrevodJeziki>(getEjbProxy().getSifranti().getAllEntries(
				PrevodJeziki.class, "opis"), PrevodJeziki.class));
		// When loyalty is off the list is empty, matching the field that setFieldsVisibility hides
		// in that case.
		List<Nnvrskup> loyaltyTypes = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.LOYALTY) 
				? getEjbProxy().getLoyalty().getAllActiveOwnerLoyaltyTypes(getMarinaProxy().getLocationId()) 
						: Collections.emptyList();
		dataSourceMap.put("kupciLoyaltyCode", new ListDataSource<Nnvrskup>(loyaltyTypes, Nnvrskup.class));		
		dataSourceMap.put("sampleServiceCode", new ListDataSource<MNnstomar>(getSampleServiceCodeList(), MNnstomar.class));
		// Must follow the service code entry, because getSampleTimeCategoryList resolves the
		// chosen code in the sampleServiceCodeList cache that the previous line fills.
		dataSourceMap.put("sampleTimeCategory", new ListDataSource<MNnkateg>(getSampleTimeCategoryList(), MNnkateg.class));
		dataSourceMap.put("samplePriceComparison", new ListDataSource<NameValueData>(getSamplePriceComparsionList(), NameValueData.class));
		dataSourceMap.put("nnprivezKategorija", new ListDataSource<Nnpomol>(getDockList(), Nnpomol.class));
		dataSourceMap.put("nnprivezObjekt", new ListDataSource<Nnobjekt>(
				getProxy().getEjbProxy().getSifranti().getAllEntries(Nnobjekt.class, "opis", true), Nnobjekt.class));
		dataSourceMap.put("nnlocationId", new ListDataSource<Nnlocation>(
				getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("extended", new ListDataSource<NameValueData>(CommonUtils.getYesNoNameValueDataList(getMarinaProxy()), NameValueData.class));
		
		return dataSourceMap;
	}
	
	/**
	 * Stores the result in sampleServiceCodeList as a side effect, so getSampleTimeCategoryList
	 * can resolve the selected code without another query; it is called again whenever the
	 * location changes.
	 */
	private List<MNnstomar> getSampleServiceCodeList() {
		MNnstomar mNnstomarFilterData = new MNnstomar();
		mNnstomarFilterData.setSettings(MNnstomar.SettingsFlag.CONTRACT_EXTENSION.getCode());
		mNnstomarFilterData.setAkt(YesNoKey.YES.engVal());
		// With the locations module on, the query is restricted to the filter's location and also
		// gets the location-can-be-empty flag; without it no location is set.
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			mNnstomarFilterData.setNnlocationId(pogodbeFilterData.getNnlocationId());
			mNnstomarFilterData.setLocationCanBeEmpty(true);
		}
		sampleServiceCodeList = getEjbProxy().getServiceCode().getAllMNnstomarResultList(getMarinaProxy(), mNnstomarFilterData);
		return sampleServiceCodeList;	
	}
	
	/**
	 * Returns level 1 categories of the chosen code's time category group. The result is empty
	 * when no code is chosen, the cache is empty, or the chosen code (compared after trimming) is
	 * not in the cached list.
	 */
	private List<MNnkateg> getSampleTimeCategoryList() {
		if(StringUtils.isNotBlank(pogodbeFilterData.getSampleServiceCode()) && Utils.isNotNullOrEmpty(sampleServiceCodeList)) {
			MNnstomar sampleServiceCode = sampleServiceCodeList.stream()
					.filter(s -> StringUtils.areTrimmedStrEql(pogodbeFilterData.getSampleServiceCode(), s.getSifra())).findFirst().orElse(null);
			if(Objects.nonNull(sampleServiceCode)) {
				return getEjbProxy().getKategorije().getMNnkategListBySifraSklopaAndNivo(sampleServiceCode.getTimekat(), 1);
			}
		}
		
		return Collections.emptyList();
	}
	
	/**
	 * Two fixed options whose labels are translated and whose values are the comparison codes.
	 */
	private List<NameValueData> getSamplePriceComparsionList() {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(getProxy().getTranslation(ComparisonType.BELOW.getTransKey()), 
				ComparisonType.BELOW.getCode()));
		availableTypes.add(new NameValueData(getProxy().getTranslation(ComparisonType.SAME_OR_ABOVE.getTransKey()), 
				ComparisonType.SAME_OR_ABOVE.getCode()));
		return availableTypes;
	}
	
	/**
	 * Docks are filtered by the filter's current location, so the list must be rebuilt when the
	 * location changes.
	 */
	private List<Nnpomol> getDockList() {
		Nnpomol nnpomolFilterData = new Nnpomol();
		nnpomolFilterData.setNnlocationId(pogodbeFilterData.getNnlocationId());
		
		return getEjbProxy().getDock().getNnpomolFilterResultList(getMarinaProxy(), -1, -1, nnpomolFilterData, null);
	}

	/**
	 * Resets paging before searching so a new search never starts on a later page of old results.
	 */
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		contractTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}

		// Property ids are compared after trimming; ids not listed here only get the enabled-state
		// refresh and the search below.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "nnlocationId")) {
			doActionOnNnlocationIdFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "sampleServiceCode")) {
			doActionOnSampleServiceCodeFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "listOnlyUnapproved")) {
			doActionOnListOnlyUnapprovedFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "listOnlyUnapprovedByUser")) {
			doActionOnListOnlyUnapprovedByMeFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "listOnlyApproved")) {
			doActionOnListOnlyApprovedFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "listOnlyApprovedByUser")) {
			doActionOnListOnlyApprovedByUserFieldValueChange();
		}		
		// Re-evaluated after every change, not only after a service code change.
		setFieldsEnabledOrDisabled();

		// A blank property id or one in SEARCH_SKIP_FIELD_IDS skips the search; any other change
		// searches from page one.
		if (StringUtils.isNotBlank(event.getPropertyID()) && !SEARCH_SKIP_FIELD_IDS.contains(event.getPropertyID())) {
			contractTablePresenter.goToFirstPageAndSearch();
		}
	}

	/**
	 * A new location invalidates the service code and dock choices. The service code list is
	 * reloaded (refreshing the cache) before the time category is recomputed, because that step
	 * reads the cache.
	 */
	private void doActionOnNnlocationIdFieldValueChange() {
		view.setSampleServiceCodeFieldValue(null);
		view.setSampleServiceCodeDataSource(getSampleServiceCodeList());
		doActionOnSampleServiceCodeFieldValueChange();
		view.setNnprivezKategorijaFieldValue(null);
		view.setNnprivezKategorijaFieldDataSource(getDockList());
	}
	
	private void doActionOnSampleServiceCodeFieldValueChange() {
		view.setSampleTimeCategoryFieldValue(null);
		view.setSampleTimeCategoryFieldDataSource(getSampleTimeCategoryList());
	}

	/**
	 * The four approval checkboxes are mutually exclusive: checking one unchecks the other three,
	 * while unchecking one changes nothing. Each handler reads the filter, so it relies on the
	 * view having already written the new value into it.
	 */
	private void doActionOnListOnlyUnapprovedFieldValueChange() {
		if(Utils.getPrimitiveFromBoolean(pogodbeFilterData.getListOnlyUnapproved())) {
			view.setCheckboxValueById("listOnlyUnapprovedByUser", false);
			view.setCheckboxValueById("listOnlyApproved", false);
			view.setCheckboxValueById("listOnlyApprovedByUser", false);
		}
	}

	private void doActionOnListOnlyUnapprovedByMeFieldValueChange() {
		if(Utils.getPrimitiveFromBoolean(pogodbeFilterData.getListOnlyUnapprovedByUser())) {
			view.setCheckboxValueById("listOnlyUnapproved", false);
			view.setCheckboxValueById("listOnlyApproved", false);
			view.setCheckboxValueById("listOnlyApprovedByUser", false);
		}
	}
	
	private void doActionOnListOnlyApprovedFieldValueChange() {
		if(Utils.getPrimitiveFromBoolean(pogodbeFilterData.getListOnlyApproved())) {
			view.setCheckboxValueById("listOnlyUnapprovedByUser", false);
			view.setCheckboxValueById("listOnlyUnapproved", false);
			view.setCheckboxValueById("listOnlyApprovedByUser", false);
		}
	}
	
	private void doActionOnListOnlyApprovedByUserFieldValueChange() {
		if(Utils.getPrimitiveFromBoolean(pogodbeFilterData.getListOnlyApprovedByUser())) {
			view.setCheckboxValueById("listOnlyUnapprovedByUser", false);
			view.setCheckboxValueById("listOnlyUnapproved", false);
			view.setCheckboxValueById("listOnlyApproved", false);
		}
	}
	
	/**
	 * Only clears the form; this handler starts no search itself.
	 */
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	/**
	 * Returns the same instance that is bound to the view and the table, so callers see the live
	 * filter state.
	 */
	public VPogodbe getPogodbeFilterData() {
		return pogodbeFilterData;
	}

	public ContractTablePresenter getContractTablePresenter() {
		return contractTablePresenter;
	}

}
