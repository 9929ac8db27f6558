/*
 * Edits the prices of one service in one price list as a grid with one field per category and time
 * category. The same grid appears on eight tabs: gross or net, foreign or domestic, and current or
 * plan. The constructor loads currencies, units, active price lists and services, picks default
 * filter values and builds the grid. Each grid cell is backed by a price entity in priceListMap.
 * Editing a field sets that entity's counterpart value for the selected tab (net from gross, or
 * gross from net) on every cell, and confirm saves every entity in the map. A change of service or
 * price list clears the map and rebuilds the grid. Other handlers open related views, copy prices
 * to other locations or price lists, update prices from plan prices, and trigger berth income
 * refreshes.
 */
package si.galsavo.mmweb.views.price;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MNncenmar;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.entities.Nnenote;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.entities.PriceListPlan;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VMNncenmar;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ContextClickData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.BerthIncomeEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.MPriceListEvents;
import si.galsavo.mmweb.events.main.PriceListEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ComponentFocusEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class PriceListManagerPresenter extends BasePresenter {
	
	/**
	 * Tags the confirmation question, so the dialog handler acts only on the answer to this
	 * particular question.
	 */
	private static final String UPDATE_PRICE_LIST_FROM_PLAN_PRICE_LIST_CONFIRM_SENDER_ID = "UPDATE_PRICE_LIST_FROM_PLAN_PRICE_LIST_CONFIRM_SENDER_ID";
	
	/**
	 * Tab ids are compared against view.getSelectedTabId() in recalculatePrice to choose which
	 * value is derived. Foreign tabs are shown only in a two-currency system.
	 */
	public static final String GROSS_FOREIGN_PRICE_TAB_ID = "GROSS_FOREIGN_PRICE_TAB_ID";
	public static final String NET_FOREIGN_PRICE_TAB_ID = "NET_FOREIGN_PRICE_TAB_ID";
	public static final String GROSS_DOMESTIC_PRICE_TAB_ID = "GROSS_DOMESTIC_PRICE_TAB_ID";
	public static final String NET_DOMESTIC_PRICE_TAB_ID = "NET_DOMESTIC_PRICE_TAB_ID";
	public static final String PLAN_GROSS_FOREIGN_PRICE_TAB_ID = "PLAN_GROSS_FOREIGN_PRICE_TAB_ID";
	public static final String PLAN_NET_FOREIGN_PRICE_TAB_ID = "PLAN_NET_FOREIGN_PRICE_TAB_ID";
	public static final String PLAN_GROSS_DOMESTIC_PRICE_TAB_ID = "PLAN_GROSS_DOMESTIC_PRICE_TAB_ID";
	public static final String PLAN_NET_DOMESTIC_PRICE_TAB_ID = "PLAN_NET_DOMESTIC_PRICE_TAB_ID";
	
	/**
	 * Reused for every view call. Holds the grid layouts for all eight tabs.
	 */
	private PriceListManagerView view;
	
	/**
	 * Bound form data. Its storitev and idPricelist fields select which prices are loaded into the
	 * grid, and setDefaultValues fills them in before view.init.
	 */
	private VMNncenmar priceListFilterData;
	/**
	 * Built when the copy-to-price-lists selection opens. SelectedPriceListsEvent later reads its
	 * allServices and multiplyPercentage from it.
	 */
	private MPriceList priceListParamData;
	
	/**
	 * Maps each grid cell id to its price entity. Ids run from 0 upward in row order.
	 * Recalculation changes these entities, and confirm saves all of them.
	 */
	private Map<Integer, MNncenmar> priceListMap;
	/**
	 * Active services for the current service filter. getCurrentServiceCode looks up the selected
	 * service only in this list.
	 */
	private List<MNnstomar> serviceCodeList;
	private List<MPriceList> activePriceLists;
	private List<Nnenote> units;
	
	/**
	 * Set from the last focus event whose item id is a Long. It is used once by
	 * ShowActManagerViewEvent and then cleared.
	 */
	private Long lastFocusedPriceListId = null;
	
	/**
	 * True from the first price edit until confirm. While true, the service filter, the service
	 * field and copy to locations are disabled, and confirm is enabled.
	 */
	private boolean anyPriceValueChanged = false;
	/**
	 * Stays false until init has finished, so field change events fired while the view binds its
	 * data are ignored.
	 */
	private boolean viewInitialized;
	
	/**
	 * Used only to round amounts: foreign values with foreignCurrency and plan domestic values
	 * with homeCurrency.
	 */
	private Nnvalute homeCurrency;
	private Nnvalute foreignCurrency;

	/**
	 * priceListMap must exist before init, because init can build the grid. viewInitialized is set
	 * only after init returns.
	 */
	public PriceListManagerPresenter(final EventBus eventBus, final EventBus viewEventBus,
			final ProxyData proxy,
			final PriceListManagerView view, final VMNncenmar priceListFilterData) {
		super(eventBus, viewEventBus, proxy, view);
		this.view = view;
		this.priceListFilterData = priceListFilterData;
		priceListMap = new HashMap<>();
		init();
		this.viewInitialized = true;
	}

	/**
	 * Currencies and units are loaded first because building the grid uses them for rounding and
	 * captions. getDataSourceMap must run before setDefaultValues, because the defaults take the
	 * first entries of the lists it loads.
	 */
	private void init() {
		homeCurrency = getEjbProxy().getCurrency().getActiveCurrencyByOznaka(getEjbProxy().getSettings().getHomeCurrency(false));
		foreignCurrency = getEjbProxy().getCurrency().getActiveCurrencyByOznaka(getEjbProxy().getSettings().getForeignCurrency(false));
		units = getEjbProxy().getSifranti().getAllEntries(Nnenote.class);
		view.setViewCaption(getProxy().getTranslation("PRICE_LIST"));
		Map<String, ListDataSource<?>> dataSourceMap = getDataSourceMap();
		setDefaultValues();
		view.init(priceListFilterData, dataSourceMap);
		doActionsAfterViewInitialization();
	}
	
	/**
	 * Besides building the map, it refreshes the activePriceLists and serviceCodeList fields. The
	 * keys match the form property ids used in handleEvent(FormFieldValueChangedEvent).
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		activePriceLists = getProxy().getEjbProxy().getCenik().getAllActivePriceLists();
		dataSourceMap.put("idPricelist", new ListDataSource<>(activePriceLists, MPriceList.class));
		dataSourceMap.put("serviceFilter", new ListDataSource<>(getProxy().getEjbProxy().getSifranti().getAllEntries(Nnstofilter.class, "opis", true), Nnstofilter.class));
		serviceCodeList = getMNnstomarList();
		dataSourceMap.put("storitev", new ListDataSource<>(serviceCodeList, MNnstomar.class));
		return dataSourceMap;
	}

	/**
	 * The filter uses the current service filter and active services only. With the locations
	 * module it is limited to the proxy's location or the default one, and services with no
	 * location are still included.
	 */
	private List<MNnstomar> getMNnstomarList() {
		MNnstomar mNnstomarFilterData = new MNnstomar();
		mNnstomarFilterData.setFilter(priceListFilterData.getServiceFilter());
		mNnstomarFilterData.setAkt(YesNoKey.YES.engVal());
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			mNnstomarFilterData.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(getMarinaProxy()));
			mNnstomarFilterData.setLocationCanBeEmpty(true);
		}
		return getEjbProxy().getServiceCode().getMNnstomarResultList(getMarinaProxy(), -1, -1, mNnstomarFilterData, null);
	}

	/**
	 * Only blank values are replaced. The service becomes the code of the first listed service, or
	 * null when the list is empty. With the PRICE_LISTS setting on, the price list becomes the
	 * first active list, or null; with it off, it is fixed at 1.
	 */
	private void setDefaultValues() {
		if(StringUtils.isBlank(priceListFilterData.getStoritev())) {
			priceListFilterData.setStoritev(serviceCodeList.isEmpty() ? null : serviceCodeList.get(0).getSifra());
		}
		if(Objects.isNull(priceListFilterData.getIdPricelist())) {
			if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PRICE_LISTS)) {
				priceListFilterData.setIdPricelist(activePriceLists.isEmpty() ? null : activePriceLists.get(0).getIdPricelist());
			} else {
				priceListFilterData.setIdPricelist(1L);
			}
		}	
	}

	/**
	 * The tab is selected before the grid is built because recalculation depends on which tab is
	 * active. With no service chosen the grid stays empty.
	 */
	private void doActionsAfterViewInitialization() {
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.INSERT_NETO_PRICES)) {
			view.setSelectedTabById(NET_DOMESTIC_PRICE_TAB_ID);
		} else {
			view.setSelectedTabById(GROSS_DOMESTIC_PRICE_TAB_ID);
		}
		if(StringUtils.isNotBlank(priceListFilterData.getStoritev())) {
			doActionOnStoritevFieldValueChange();
		}
	}
	
	/**
	 * While unsaved edits exist, the service cannot be changed and prices cannot be copied to
	 * other locations. A service change would clear priceListMap and rebuild the grid.
	 */
	private void setFieldsEnabledOrDisabled() {
		view.setServiceFilterFieldEnabled(!anyPriceValueChanged);
		view.setStoritevFieldEnabled(!anyPriceValueChanged);
		view.setCopyPricesToOtherLocationsButtonEnabled(!anyPriceValueChanged);
		view.setConfirmButtonEnabled(anyPriceValueChanged);
	}
	
	private void setFieldsVisibility() {
		setMenuItemsVisibility();
		setTabVisibility();
		setButtonsVisibility();
	}

	/**
	 * The price list update option depends on the user's rights set. Both plan options require the
	 * UPDATE_PRICES_FROM_PLAN right.
	 */
	private void setMenuItemsVisibility() {
		view.setPriceListUpdateOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), MarinaViewType.PRICE_LIST_UPDATE_VIEW, getProxy().getRightsSetForUser()));
		view.setPricesUpdateFromPlanOptionVisible(getProxy().doesUserHaveRight(RightsPravica.UPDATE_PRICES_FROM_PLAN));
		view.setPriceListFromPlanPriceListUpdateOptionVisible(getProxy().doesUserHaveRight(RightsPravica.UPDATE_PRICES_FROM_PLAN));
	}

	/**
	 * Domestic tabs, current and plan, are always visible. The four foreign tabs follow the
	 * two-currency setting.
	 */
	private void setTabVisibility() {
		boolean twoCurrencySystem = getEjbProxy().getSettings().isTwoCurrencySystem(false);
		view.setTabVisibleById(GROSS_FOREIGN_PRICE_TAB_ID, twoCurrencySystem);
		view.setTabVisibleById(NET_FOREIGN_PRICE_TAB_ID, twoCurrencySystem);
		view.setTabVisibleById(GROSS_DOMESTIC_PRICE_TAB_ID, true);
		view.setTabVisibleById(NET_DOMESTIC_PRICE_TAB_ID, true);
		view.setTabVisibleById(PLAN_GROSS_FOREIGN_PRICE_TAB_ID, twoCurrencySystem);
		view.setTabVisibleById(PLAN_NET_FOREIGN_PRICE_TAB_ID, twoCurrencySystem);
		view.setTabVisibleById(PLAN_GROSS_DOMESTIC_PRICE_TAB_ID, true);
		view.setTabVisibleById(PLAN_NET_DOMESTIC_PRICE_TAB_ID, true);
	}
	
	/**
	 * Copy to locations is visible only with the locations module and when at least one other
	 * location matches getLocationFilterDataForLocationSelection. It is re-evaluated after each
	 * service change because the count depends on the service.
	 */
	private void setButtonsVisibility() {
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			view.setCopyPricesToOtherLocationsButtonVisible(
					getEjbProxy().getLocation().getLocationFilterResultsCount(getMarinaProxy(), getLocationFilterDataForLocationSelection()) > 0);
		} else {
			view.setCopyPricesToOtherLocationsButtonVisible(false);
		}
		
		view.setPriceListFieldVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PRICE_LISTS));
		view.setPriceListsButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PRICE_LISTS));
		view.setCopyPricesToOtherPriceListsButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.PRICE_LISTS));
	}

	/**
	 * Selects locations for the current service, excluding the proxy's own location and limited to
	 * the user's locations. The same filter drives both the button count and the selection view.
	 */
	private Nnlocation getLocationFilterDataForLocationSelection() {
		Nnlocation locationFilterData = new Nnlocation();
		locationFilterData.setServiceCode(priceListFilterData.getStoritev());
		locationFilterData.setLocationIdExclude(getProxy().getLocationId());
		locationFilterData.setFilterLocationsForUser(true);
		locationFilterData.setSelectAll(true);
		return locationFilterData;
	}

	/**
	 * Selects active price lists other than the current one, as targets for copying prices.
	 */
	private MPriceList getMPriceListFilterDataForLocationSelection() {
		MPriceList mPriceListFilterData = new MPriceList();
		mPriceListFilterData.setIdPriceListExclude(priceListFilterData.getIdPricelist());
		mPriceListFilterData.setAct(YesNoKey.YES.engVal());
		mPriceListFilterData.setSelectAll(false);
		return mPriceListFilterData;
	}
	
	/**
	 * The layouts and the map are cleared first, so fields and entities of the previous service
	 * never remain. If the service code is not found, the grid stays empty. The size is set before
	 * the header and cells are added.
	 */
	private void replaceAllPriceComponentsForCurrentFilters() {
		removeAllComponentsFromLayouts();
		priceListMap.clear();
		
		MNnstomar serviceCode = getEjbProxy().getUtils().findEntity(MNnstomar.class, priceListFilterData.getStoritev());
		if(Objects.isNull(serviceCode)) {
			return;
		}
		List<MNnkateg> katList = getKatListByServiceCode(serviceCode);
		List<MNnkateg> timekatList = getTimekatListByServiceCode(serviceCode);
		setNumbersOfRowsAndColumnsToAllLayoutsByKatAndTimekatLists(katList, timekatList);
		addHeaderFromKatAndTimekatLists(katList, timekatList);
		addPricesAndComponentsByKatAndTimekatLists(priceListFilterData.getIdPricelist(), serviceCode, katList, timekatList);
	}

	private void removeAllComponentsFromLayouts() {
		view.removeAllComponentsFromGrossForeignLayout();
		view.removeAllComponentsFromNetForeignLayout();
		view.removeAllComponentsFromGrossDomesticLayout();
		view.removeAllComponentsFromNetDomesticLayout();
		view.removeAllComponentsFromPlanGrossForeignLayout();
		view.removeAllComponentsFromPlanNetForeignLayout();
		view.removeAllComponentsFromPlanGrossDomesticLayout();
		view.removeAllComponentsFromPlanNetDomesticLayout();
	}

	/**
	 * The second argument is true when the service has no time category. An empty result gets one
	 * placeholder category with no code, so the grid still has one row.
	 */
	private List<MNnkateg> getKatListByServiceCode(MNnstomar serviceCode) {
		List<MNnkateg> katList = getEjbProxy().getKategorije().getMNnkategListBySifraSklopaOrderedBySortAndOpis(
				serviceCode.getKat(), Objects.isNull(serviceCode.getTimekat()));
		if(katList.isEmpty()) {
			katList.add(new MNnkateg());
		}
		return katList;
	}
	
	/**
	 * The second argument is true only when the service has a time category. An empty result gets
	 * one placeholder category with no code, so the grid still has one column.
	 */
	private List<MNnkateg> getTimekatListByServiceCode(MNnstomar serviceCode) {
		List<MNnkateg> timekatList = getEjbProxy().getKategorije().getMNnkategListBySifraSklopaOrderedBySortAndOpis(
				serviceCode.getTimekat(), Objects.nonNull(serviceCode.getTimekat()));
		if(timekatList.isEmpty()) {
			timekatList.add(new MNnkateg());
		}
		return timekatList;
	}
	
	/**
	 * A header row is added only for real time categories, and a label column only for real
	 * categories. Example: 3 categories and 2 time categories give 4 rows and 3 columns; with
	 * neither, the grid is 1 by 1.
	 */
	private void setNumbersOfRowsAndColumnsToAllLayoutsByKatAndTimekatLists(List<MNnkateg> katList, List<MNnkateg> timekatList) {
		int rows = katList.size() + (isAnyRealCategoryPresentInCategoryList(timekatList) ? 1 : 0);
		int columns = timekatList.size() + (isAnyRealCategoryPresentInCategoryList(katList) ? 1 : 0);
		setNumberOfRowsToAllLayouts(rows);
		setNumberOfColumnsToAllLayouts(columns);
	}

	private void setNumberOfRowsToAllLayouts(int rows) {
		view.setNumberOfRowsForGrossForeignLayout(rows);
		view.setNumberOfRowsForNetForeignLayout(rows);
		view.setNumberOfRowsForGrossDomesticLayout(rows);
		view.setNumberOfRowsForNetDomesticLayout(rows);
		view.setNumberOfRowsForPlanGrossForeignLayout(rows);
		view.setNumberOfRowsForPlanNetForeignLayout(rows);
		view.setNumberOfRowsForPlanGrossDomesticLayout(rows);
		view.setNumberOfRowsForPlanNetDomesticLayout(rows);
	}

	private void setNumberOfColumnsToAllLayouts(int columns) {
		view.setNumberOfColumnsForGrossForeignLayout(columns);
		view.setNumberOfColumnsForNetForeignLayout(columns);
		view.setNumberOfColumnsForGrossDomesticLayout(columns);
		view.setNumberOfColumnsForNetDomesticLayout(columns);
		view.setNumberOfColumnsForPlanGrossForeignLayout(columns);
		view.setNumberOfColumnsForPlanNetForeignLayout(columns);
		view.setNumberOfColumnsForPlanGrossDomesticLayout(columns);
		view.setNumberOfColumnsForPlanNetDomesticLayout(columns);
	}

	/**
	 * A blank corner label is needed only when both the header row and the label column exist.
	 * Without real time categories, no header is added.
	 */
	private void addHeaderFromKatAndTimekatLists(List<MNnkateg> katList, List<MNnkateg> timekatList) {
		if(isAnyRealCategoryPresentInCategoryList(katList) && isAnyRealCategoryPresentInCategoryList(timekatList)) {
			addLabelToAllLayouts("");
		}
		if(isAnyRealCategoryPresentInCategoryList(timekatList)) {
			for(MNnkateg timekat : timekatList) {
				addLabelToAllLayouts(Utils.getTranslationForObject(
						timekat, getProxy().getLocale()));
			}
		} else {
			return;
		}
	}
	
	private void addLabelToAllLayouts(String label) {
		view.addLabelToGrossForeignLayout(label);
		view.addLabelToNetForeignLayout(label);
		view.addLabelToGrossDomesticLayout(label);
		view.addLabelToNetDomesticLayout(label);
		view.addLabelToPlanGrossForeignLayout(label);
		view.addLabelToPlanNetForeignLayout(label);
		view.addLabelToPlanGrossDomesticLayout(label);
		view.addLabelToPlanNetDomesticLayout(label);
	}

	/**
	 * Only the first entry is checked. A placeholder category has no code, so a list holding only
	 * the placeholder counts as not real.
	 */
	private boolean isAnyRealCategoryPresentInCategoryList(List<MNnkateg> categoryList) {
		if(!categoryList.isEmpty() && StringUtils.isNotBlank(categoryList.get(0).getSifra())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Cells are added row by row. Each row starts with its category label when categories are
	 * real, followed by one field per time category. Example: with 3 categories and 2 time
	 * categories, category k and time category i get id k*2+i, giving ids 0 to 5.
	 */
	private void addPricesAndComponentsByKatAndTimekatLists(Long idPricelist, MNnstomar serviceCode, List<MNnkateg> katList, List<MNnkateg> timekatList) {
		List<MNncenmar> priceList = getPriceList();
		Integer id = 0;
		for(MNnkateg kat : katList) {
			for(int i = 0; i < timekatList.size(); i++) {
				if(i == 0 && isAnyRealCategoryPresentInCategoryList(katList)) {
					addLabelToAllLayouts(Utils.getTranslationForObject(
							kat, getProxy().getLocale()));
				}
				// Without any real categories the single price field is captioned with the service unit
				String priceFieldCaption = null;
				if(!isAnyRealCategoryPresentInCategoryList(katList) && !isAnyRealCategoryPresentInCategoryList(timekatList)) {
					if(StringUtils.isNotBlank(serviceCode.getEnota())) {
						Nnenote unit = getUnitByCode(serviceCode.getEnota());
						priceFieldCaption = Objects.nonNull(unit) ? StringUtils.emptyIfNull(Utils.getTranslationForObject(
								unit, getProxy().getLocale())) : null;
					} 
				}
				MNncenmar price = getPriceFromPriceListByKatAndTimekatOrCreateNewOneIfNotPresent(
						priceList, kat.getSifra(), timekatList.get(i).getSifra());
				priceListMap.put(id, price);
				createFieldCreatorForPriceAndAddInputComponentsById(id, price, priceFieldCaption);
				id++;
			}
		}
	}
	
	/**
	 * With the locations module and a known location, only that location's prices are loaded;
	 * otherwise the plain price list query is used. The plan net values are then derived from the
	 * plan gross values before display.
	 */
	private List<MNncenmar> getPriceList() {
		List<MNncenmar> priceList;
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false) && getProxy().isLocationKnown()) {
			priceList = getEjbProxy().getCenik().getAllMNncenmarByServiceCodeListAndLocationForPriceList(
					priceListFilterData.getIdPricelist(), Arrays.asList(priceListFilterData.getStoritev()), getProxy().getLocationId());
		} else {
			priceList = getEjbProxy().getCenik().getAllMNncenmarByServiceCodeListForPriceList(
					priceListFilterData.getIdPricelist(), Arrays.asList(priceListFilterData.getStoritev()));
		}
		calculateTransientPriceListValues(priceList);
		return priceList;
	}

	/**
	 * Each loaded price gets its plan net foreign and plan net domestic values computed from its
	 * plan gross values, rounded to their currencies.
	 */
	private void calculateTransientPriceListValues(List<MNncenmar> priceList) {
		MNnstomar serviceCode = getCurrentServiceCode();
		for(MNncenmar price : priceList) {
			calculatePlanNetForeignPriceFromPlanGrossForeignPrice(serviceCode, price);
			calculatePlanNetDomesticPriceFromPlanGrossDomesticPrice(serviceCode, price);
		}
	}

	/**
	 * Matches by trimmed equality of category and time category and takes the first hit. A cell
	 * with no stored price gets a new entity, which confirm saves with the rest.
	 */
	private MNncenmar getPriceFromPriceListByKatAndTimekatOrCreateNewOneIfNotPresent(List<MNncenmar> priceList, String kat, String timekat) {
		Optional<MNncenmar> priceOpt = priceList.stream()
				.filter(price -> StringUtils.areTrimmedStrEql(price.getKat(), kat))
				.filter(price -> StringUtils.areTrimmedStrEql(price.getTimekat(), timekat))
				.findFirst();
		return priceOpt.isPresent() ? priceOpt.get() : getNewPriceForServiceAndCategories(kat, timekat);
	}
	
	/**
	 * The new entity carries the current price list and service but no id of its own.
	 */
	private MNncenmar getNewPriceForServiceAndCategories(String kat, String timekat) {
		MNncenmar price = new MNncenmar();
		price.setIdPricelist(priceListFilterData.getIdPricelist());
		price.setStoritev(priceListFilterData.getStoritev());
		price.setKat(kat);
		price.setTimekat(timekat);
		return price;
	}

	/**
	 * Registers the price entity with the view under its grid id, then adds that id's field to
	 * every layout.
	 */
	private void createFieldCreatorForPriceAndAddInputComponentsById(Integer id, MNncenmar price, String caption) {
		view.createFieldCreatorForPrice(id, price);
		addTextFieldToAllLayoutsById(id, price, caption);
	}

	/**
	 * The same grid id and price id are used in all eight layouts, so each tab shows a different
	 * value of the same entity.
	 */
	private void addTextFieldToAllLayoutsById(Integer id, MNncenmar price, String caption) {
		view.addTextFieldToGrossForeignLayoutById(id, price.getIdMNncenmar(), caption);
		view.addTextFieldToNetForeignLayoutById(id, price.getIdMNncenmar(), caption);
		view.addTextFieldToGrossDomesticLayoutById(id, price.getIdMNncenmar(), caption);
		view.addTextFieldToNetDomesticLayoutById(id, price.getIdMNncenmar(), caption);
		view.addTextFieldToPlanGrossForeignLayoutById(id, price.getIdMNncenmar(), caption);
		view.addTextFieldToPlanNetForeignLayoutById(id, price.getIdMNncenmar(), caption);
		view.addTextFieldToPlanGrossDomesticLayoutById(id, price.getIdMNncenmar(), caption);
		view.addTextFieldToPlanNetDomesticLayoutById(id, price.getIdMNncenmar(), caption);
	}
	
	/**
	 * Returns null when no units are loaded or no unit code matches.
	 */
	private Nnenote getUnitByCode(String code) {
		if(Utils.isNullOrEmpty(units)) {
			return null;
		}
		return units.stream().filter(u -> StringUtils.areTrimmedStrEql(u.getSifra(), code)).findFirst().orElse(null);
	}
	
	/**
	 * Shows the context options for the clicked component.
	 */
	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView(new ContextClickData(false, true));
	}

	/**
	 * Only Long item ids are recorded. Null and other types leave the previously recorded id
	 * unchanged.
	 */
	@Subscribe
	public void handleEvent(ComponentFocusEvent event) {
		if(Objects.isNull(event.getItemID())) {
			return;
		} else if(event.getItemID() instanceof Long) {
			lastFocusedPriceListId = (Long)event.getItemID();
			return;
		}
	}
	
	/**
	 * Opens the activity view for the M_NNCENMAR record of the last focused field. The id is then
	 * cleared so that a later open does not reuse it.
	 */
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.showActManagerView(new VAct("M_NNCENMAR", StringUtils.getStringFromLong(lastFocusedPriceListId)));
		lastFocusedPriceListId = null;
	}
	
	/**
	 * Opens the price list update view.
	 */
	@Subscribe
	public void handleEvent(PriceListEvents.ShowPriceListUpdateViewEvent event) {
		view.showPriceListUpdateView();
	}

	/**
	 * Opens the prices update form with an empty plan object.
	 */
	@Subscribe
	public void handleEvent(PriceListEvents.ShowPricesUpdateFormViewEvent event) {
		view.showPricesUpdateFormView(new PriceListPlan());
	}
	
	/**
	 * Only asks for confirmation. The update itself runs when the YES answer arrives in
	 * handleEvent(DialogButtonClickedEvent).
	 */
	@Subscribe
	public void handleEvent(PriceListEvents.UpdatePriceListFromPlanPriceListEvent event) {
		view.showQuestion(UPDATE_PRICE_LIST_FROM_PLAN_PRICE_LIST_CONFIRM_SENDER_ID,
				getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
	}
	
	/**
	 * Ignores answers to other questions and any button other than YES.
	 */
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), UPDATE_PRICE_LIST_FROM_PLAN_PRICE_LIST_CONFIRM_SENDER_ID)
				&& event.getDialogButtonType() == DialogButtonType.YES) {
			doActionOnUpdatePriceListFromPlanPriceListConfirmation();
		}
	}

	private void doActionOnUpdatePriceListFromPlanPriceListConfirmation() {
		// The server updates prices from plan prices. The grid is then rebuilt from the stored
		// data, so the updated values are shown.
		getEjbProxy().getCenik().updatePricesFromPlanPrices(getMarinaProxy());
		replaceAllPriceComponentsForCurrentFilters();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	/**
	 * Property ids are compared trimmed and case-insensitively. A price list change is handled
	 * like a service change, with a full grid rebuild. All eight price properties lead to the same
	 * recalculation, where the selected tab, not the property, decides what is derived.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		
		if(StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "serviceFilter")) {
			doActionOnServiceFilterFieldValueChange();
		} else if(StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "storitev")) {
			doActionOnStoritevFieldValueChange();
		} else if(StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "idPricelist")) {
			doActionOnStoritevFieldValueChange();
		} else if(StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "brutoTujaValuta")) {
			doActionOnBrutoTujaValutaFieldValueChange();
		} else if(StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "netoTujaValuta")) {
			doActionOnNetoTujaValutaFieldValueChange();
		} else if(StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "brutoDomacaValuta")) {
			doActionOnBrutoDomacaValutaFieldValueChange();
		} else if(StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "netoDomacaValuta")) {
			doActionOnNetoDomacaValutaFieldValueChange();
		} else if(StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "planTujaValuta")) {
			doActionOnPlanTujaValutaFieldValueChange();
		} else if(StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "planNetoTujaValuta")) {
			doActionOnPlanNetoTujaValutaFieldValueChange();
		} else if(StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "planDomacaValuta")) {
			doActionOnPlanDomacaValutaFieldValueChange();
		} else if(StringUtils.areTrimmedUpperStrEql(event.getPropertyID(), "planNetoDomacaValuta")) {
			doActionOnPlanNetoDomacaValutaFieldValueChange();
		}
	}

	/**
	 * The service value is cleared and the service list reloaded for the new filter before the
	 * grid is rebuilt.
	 */
	private void doActionOnServiceFilterFieldValueChange() {
		view.setStoritevFieldValue(null);
		serviceCodeList = getMNnstomarList();
		view.updateServiceList(serviceCodeList);
		doActionOnStoritevFieldValueChange();
	}

	/**
	 * The copy-to-locations visibility is refreshed as well, since it depends on the service.
	 */
	private void doActionOnStoritevFieldValueChange() {
		replaceAllPriceComponentsForCurrentFilters();
		setButtonsVisibility();
	}

	/**
	 * Every price field change follows the same path regardless of which field changed.
	 */
	private void doActionOnBrutoTujaValutaFieldValueChange() {
		notifyValueChangeAndRecalculateAndRefreshPrices();
	}

	private void doActionOnNetoTujaValutaFieldValueChange() {
		notifyValueChangeAndRecalculateAndRefreshPrices();
	}

	private void doActionOnBrutoDomacaValutaFieldValueChange() {
		notifyValueChangeAndRecalculateAndRefreshPrices();
	}
	
	private void doActionOnNetoDomacaValutaFieldValueChange() {
		notifyValueChangeAndRecalculateAndRefreshPrices();
	}

	private void doActionOnPlanTujaValutaFieldValueChange() {
		notifyValueChangeAndRecalculateAndRefreshPrices();
	}

	private void doActionOnPlanNetoTujaValutaFieldValueChange() {
		notifyValueChangeAndRecalculateAndRefreshPrices();
	}

	private void doActionOnPlanDomacaValutaFieldValueChange() {
		notifyValueChangeAndRecalculateAndRefreshPrices();
	}

	private void doActionOnPlanNetoDomacaValutaFieldValueChange() {
		notifyValueChangeAndRecalculateAndRefreshPrices();
	}

	/**
	 * The flag is set before setFieldsEnabledOrDisabled, so confirm becomes enabled and the
	 * service fields are locked.
	 */
	private void notifyValueChangeAndRecalculateAndRefreshPrices() {
		anyPriceValueChanged = true;
		recalculateAndRefreshAllPrices();
		setFieldsEnabledOrDisabled();
	}

	/**
	 * Recalculation changes the entities in the map, and the refresh then pushes each entity back
	 * to its fields.
	 */
	private void recalculateAndRefreshAllPrices() {
		recalculateAllPrices();
		refreshAllPrices();
	}

	/**
	 * Every cell is recalculated, not only the edited one. Nothing is done when the selected
	 * service is not in serviceCodeList.
	 */
	private void recalculateAllPrices() {
		MNnstomar currentServiceCode = getCurrentServiceCode();
		if(Objects.isNull(currentServiceCode)) {
			return;
		}
		priceListMap.forEach((id, price) -> recalculatePrice(currentServiceCode, price));
	}

	/**
	 * Finds the selected service by trimmed code equality. Returns null when it is not in the
	 * current list.
	 */
	private MNnstomar getCurrentServiceCode() {
		Optional<MNnstomar> serviceCodeOpt = serviceCodeList.stream()
				.filter(sc -> StringUtils.areTrimmedStrEql(sc.getSifra(), priceListFilterData.getStoritev()))
				.findFirst();
		return serviceCodeOpt.isPresent() ? serviceCodeOpt.get() : null;
	}

	/**
	 * The selected tab defines which value is the input. Example: on the gross domestic tab, only
	 * the net domestic value of each cell is derived. An unknown tab id changes nothing.
	 */
	private void recalculatePrice(MNnstomar serviceCode, MNncenmar price) {
		String selectedTabId = view.getSelectedTabId();
		if(StringUtils.areTrimmedStrEql(selectedTabId, GROSS_FOREIGN_PRICE_TAB_ID)) {
			calculateNetForeignPriceFromGrossForeignPrice(serviceCode, price);
		} else if(StringUtils.areTrimmedStrEql(selectedTabId, NET_FOREIGN_PRICE_TAB_ID)) {
			calculateGrossForeignPriceFromNetForeignPrice(serviceCode, price);
		} else if(StringUtils.areTrimmedStrEql(selectedTabId, GROSS_DOMESTIC_PRICE_TAB_ID)) {
			calculateNetDomesticPriceFromGrossDomesticPrice(serviceCode, price);
		} else if(StringUtils.areTrimmedStrEql(selectedTabId, NET_DOMESTIC_PRICE_TAB_ID)) {
			calculateGrossDomesticPriceFromNetDomesticPrice(serviceCode, price);
		} else if(StringUtils.areTrimmedStrEql(selectedTabId, PLAN_GROSS_FOREIGN_PRICE_TAB_ID)) {
			calculatePlanNetForeignPriceFromPlanGrossForeignPrice(serviceCode, price);
		} else if(StringUtils.areTrimmedStrEql(selectedTabId, PLAN_NET_FOREIGN_PRICE_TAB_ID)) {
			calculatePlanGrossForeignPriceFromPlanNetForeignPrice(serviceCode, price);
		} else if(StringUtils.areTrimmedStrEql(selectedTabId, PLAN_GROSS_DOMESTIC_PRICE_TAB_ID)) {
			calculatePlanNetDomesticPriceFromPlanGrossDomesticPrice(serviceCode, price);
		} else if(StringUtils.areTrimmedStrEql(selectedTabId, PLAN_NET_DOMESTIC_PRICE_TAB_ID)) {
			calculatePlanGrossDomesticPriceFromPlanNetDomesticPrice(serviceCode, price);
		}
	}
	
	/**
	 * The net foreign value is rounded to the foreign currency only when a gross value exists;
	 * otherwise it is set to null.
	 */
	private void calculateNetForeignPriceFromGrossForeignPrice(MNnstomar serviceCode, MNncenmar price) {
		BigDecimal netoTujaValuta = Objects.nonNull(price.getBrutoTujaValuta()) ?
				CommonUtils.getNetPriceFromGrossPriceAndMNnstomar(price.getBrutoTujaValuta(), serviceCode) : null;
		if(Objects.nonNull(netoTujaValuta)) {
			netoTujaValuta = getEjbProxy().getCurrency().roundAmountForCurrency(foreignCurrency, netoTujaValuta);
		}
		price.setNetoTujaValuta(netoTujaValuta);
	}

	/**
	 * When no net value exists, null is passed to the rounding call and stored.
	 */
	private void calculateGrossForeignPriceFromNetForeignPrice(MNnstomar serviceCode, MNncenmar price) {
		BigDecimal brutoTujaValuta = Objects.nonNull(price.getNetoTujaValuta()) ? 
				CommonUtils.getGrossPriceFromNetPrice(price.getNetoTujaValuta(), serviceCode.getDavek()) : null;
		price.setBrutoTujaValuta(getEjbProxy().getCurrency().roundAmountForCurrency(foreignCurrency, brutoTujaValuta));
	}
	
	/**
	 * Unlike the foreign and plan conversions, the domestic net value is stored without rounding.
	 */
	private void calculateNetDomesticPriceFromGrossDomesticPrice(MNnstomar serviceCode, MNncenmar price) {
		BigDecimal netoDomacaValuta = Objects.nonNull(price.getBrutoDomacaValuta()) ? 
				CommonUtils.getNetPriceFromGrossPriceAndMNnstomar(price.getBrutoDomacaValuta(), serviceCode) : null;
		price.setNetoDomacaValuta(netoDomacaValuta);
	}

	/**
	 * The domestic gross value is also stored without rounding. It is null when no net value
	 * exists.
	 */
	private void calculateGrossDomesticPriceFromNetDomesticPrice(MNnstomar serviceCode, MNncenmar price) {
		BigDecimal brutoDomacaValuta = Objects.nonNull(price.getNetoDomacaValuta()) ? 
				CommonUtils.getGrossPriceFromNetPrice(price.getNetoDomacaValuta(), serviceCode.getDavek()) : null;
		price.setBrutoDomacaValuta(brutoDomacaValuta);
	}

	/**
	 * Plan foreign values are rounded with foreignCurrency. A missing plan gross value leads to
	 * null being passed to the rounding call.
	 */
	private void calculatePlanNetForeignPriceFromPlanGrossForeignPrice(MNnstomar serviceCode, MNncenmar price) {
		BigDecimal planNetoTujaValuta = Objects.nonNull(price.getPlanTujaValuta()) ? 
				CommonUtils.getNetPriceFromGrossPriceAndMNnstomar(price.getPlanTujaValuta(), serviceCode) : null;
		price.setPlanNetoTujaValuta(getEjbProxy().getCurrency().roundAmountForCurrency(foreignCurrency, planNetoTujaValuta));
	}

	private void calculatePlanGrossForeignPriceFromPlanNetForeignPrice(MNnstomar serviceCode, MNncenmar price) {
		BigDecimal planBrutoTujaValuta = Objects.nonNull(price.getPlanNetoTujaValuta()) ? 
				CommonUtils.getGrossPriceFromNetPrice(price.getPlanNetoTujaValuta(), serviceCode.getDavek()) : null;
		price.setPlanTujaValuta(getEjbProxy().getCurrency().roundAmountForCurrency(foreignCurrency, planBrutoTujaValuta));
	}

	/**
	 * Plan domestic values are rounded with homeCurrency. This method also runs when prices are
	 * loaded.
	 */
	private void calculatePlanNetDomesticPriceFromPlanGrossDomesticPrice(MNnstomar serviceCode, MNncenmar price) {
		BigDecimal planNetoDomacaValuta = Objects.nonNull(price.getPlanDomacaValuta()) ? 
				CommonUtils.getNetPriceFromGrossPriceAndMNnstomar(price.getPlanDomacaValuta(), serviceCode) : null;
		price.setPlanNetoDomacaValuta(getEjbProxy().getCurrency().roundAmountForCurrency(homeCurrency, planNetoDomacaValuta));
	}
	
	private void calculatePlanGrossDomesticPriceFromPlanNetDomesticPrice(MNnstomar serviceCode, MNncenmar price) {
		BigDecimal planBrutoDomacaValuta = Objects.nonNull(price.getPlanNetoDomacaValuta()) ? 
				CommonUtils.getGrossPriceFromNetPrice(price.getPlanNetoDomacaValuta(), serviceCode.getDavek()) : null;
		price.setPlanDomacaValuta(getEjbProxy().getCurrency().roundAmountForCurrency(homeCurrency, planBrutoDomacaValuta));
	}

	/**
	 * Pushes every entity in the map to the fields with the same grid id.
	 */
	private void refreshAllPrices() {
		priceListMap.forEach((id, price) -> view.setPriceFieldFormDataSourceById(id, price));
	}
	
	/**
	 * Opens the location selection with the same filter that decided whether the button is
	 * visible.
	 */
	@Subscribe
	public void handleEvent(PriceListEvents.CopyPricesToOtherLocationsEvent event) {
		view.showLocationSelectionTableView(getLocationFilterDataForLocationSelection());
	}
	
	/**
	 * Copies the current service's prices in the current price list to the selected locations. The
	 * button that leads here is disabled while edits are unsaved.
	 */
	@Subscribe
	public void handleEvent(LocationEvents.SelectedLocationsEvent event) {
		getEjbProxy().getCenik().copyPricesForServiceToOtherLocations(
				getMarinaProxy(), priceListFilterData.getIdPricelist(), priceListFilterData.getStoritev(), event.getLocations(), null);
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	/**
	 * The filter object is kept in a field because the result handler reads its options later.
	 */
	@Subscribe
	public void handleEvent(PriceListEvents.CopyPricesToOtherPriceListsEvent event) {
		priceListParamData = getMPriceListFilterDataForLocationSelection();
		view.showPriceListSelectionTableView(priceListParamData);
	}
	
	/**
	 * When allServices is set, a null service code is passed to copy every service; otherwise only
	 * the current service is copied. The multiply percentage comes from the same filter object.
	 */
	@Subscribe
	public void handleEvent(PriceListEvents.SelectedPriceListsEvent event) {
		String serviceCode = 
				Objects.nonNull(priceListParamData) && priceListParamData.getAllServices() ? null : priceListFilterData.getStoritev();
		getEjbProxy().getCenik().copyPricesForServiceToOtherPriceLists(
				getMarinaProxy(), priceListFilterData.getIdPricelist(), serviceCode, event.getMPriceLists(), priceListParamData.getMultiplyPercentage());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	/**
	 * Saves the grid, whichever field or state triggered the confirm click.
	 */
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnConfirm();
	}

	/**
	 * After saving, the flag is cleared and the grid is rebuilt from stored data, so newly
	 * inserted cells come back with their stored ids. The fields are then unlocked.
	 */
	private void doActionOnConfirm() {
		insertOrUpdatePriceList();
		anyPriceValueChanged = false;
		replaceAllPriceComponentsForCurrentFilters();
		setFieldsEnabledOrDisabled();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	/**
	 * Sends every cell's entity, whether edited, unchanged or new, in one call.
	 */
	private void insertOrUpdatePriceList() {
		List<MNncenmar> priceList = priceListMap.values().stream().collect(Collectors.toList());
		getEjbProxy().getCenik().insertOrUpdatePriceList(getMarinaProxy(), priceList);
	}

	@Subscribe
	public void handleEvent(MPriceListEvents.ShowMPriceListManagerViewEvent event) {
		view.showMPriceListManagerView();
	}
	
	/**
	 * Reloads the active price lists after a price list is written, so the selector offers the
	 * current set.
	 */
	@Subscribe
	public void handleEvent(MPriceListEvents.MPriceListWriteToDBSuccessEvent event) {
		activePriceLists = getProxy().getEjbProxy().getCenik().getAllActivePriceLists();
		view.updateIdPricelistField(activePriceLists);
	}
	
	/**
	 * Stores "0" for BERTH_INCOME_CALCULATE_ALL_DAYS in a separate transaction, then reports
	 * completion.
	 */
	@Subscribe
	public void handleEvent(BerthIncomeEvents.RefreshBerthIncomeSchedulerEvent event) {
		getEjbProxy().getSettings().setMarinaMarinaSettingInNewTransaction(
				getMarinaProxy(), SNastavitveNaziv.BERTH_INCOME_CALCULATE_ALL_DAYS, "0");
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	/**
	 * Starts the full berth income refresh immediately and then reports completion.
	 */
	@Subscribe
	public void handleEvent(BerthIncomeEvents.RefreshBerthIncomeNowEvent event) {
		getEjbProxy().getStatisticsCallerScheduler().runBerthIncomeRefreshAll();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

}
