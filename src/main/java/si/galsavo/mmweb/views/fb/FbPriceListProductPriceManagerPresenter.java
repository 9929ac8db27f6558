/*
 * Loads the product prices of one price list matching a filter and shows them as editable rows in
 * four tabs: gross, net, member gross and member net price. It keeps each row's paired net or
 * gross price in step with whichever one the user edits. The constructor fills filter defaults,
 * resolves the home currency, then calls init, which builds the view and does the first load.
 * priceListProductPrices is the shared state: it is replaced on every reload, and a row's index in
 * it is the id that links it to its view fields. Event-bus handlers drive reloads, recalculation,
 * deletion, adding products and bulk updates; confirm saves every row and closes the view.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mm.entities.FbPriceListProduct;
import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.FbPriceListProductPriceData;
import si.galsavo.mm.utils.data.FbPriceListUpdateData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class FbPriceListProductPriceManagerPresenter extends BasePresenter {

	/**
	 * Sender IDs let the DialogButtonClickedEvent handler tell which question dialog a button
	 * answer belongs to.
	 */
	private static final String UPDATE_PRICES_FROM_MATERIALS_SENDER_ID = "UPDATE_PRICES_FROM_MATERIALS_SENDER_ID";
	private static final String MEMBER_PRICES_EMPTY_SENDER_ID = "MEMBER_PRICES_EMPTY_SENDER_ID";

	/**
	 * Tab IDs shared with the view; the selected one decides which price of a row is derived from
	 * which in recalculatePrice.
	 */
	public static final String GROSS_DOMESTIC_PRICE_TAB_ID = "GROSS_DOMESTIC_PRICE_TAB_ID";
	public static final String NET_DOMESTIC_PRICE_TAB_ID = "NET_DOMESTIC_PRICE_TAB_ID";
	public static final String MEMBER_GROSS_DOMESTIC_PRICE_TAB_ID = "MEMBER_GROSS_DOMESTIC_PRICE_TAB_ID";
	public static final String MEMBER_NET_DOMESTIC_PRICE_TAB_ID = "MEMBER_NET_DOMESTIC_PRICE_TAB_ID";

	private FbPriceListProductPriceManagerView view;

	/**
	 * Filter passed to the backend on every reload; its productPriceData's idFbPriceList
	 * identifies the price list for the add, update and materials calls.
	 */
	private FbPriceListProductPriceData fbPriceListProductPriceFilterData;
	/**
	 * Current rows as last fetched; list index equals the id given to the view's fields, so order
	 * must stay as loaded until the next reload.
	 */
	private List<FbPriceListProductPriceData> priceListProductPrices;
	/**
	 * Resolved once and used to round every derived price.
	 */
	private Nnvalute homeCurrency;

	/**
	 * Stays false until the constructor finishes, so field-change events fired while the view is
	 * being built do not trigger recalculation.
	 */
	private boolean viewInitialized;

	public FbPriceListProductPriceManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbPriceListProductPriceManagerView view,
			FbPriceListProductPriceData fbPriceListProductPriceFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.fbPriceListProductPriceFilterData = fbPriceListProductPriceFilterData;
		// Must be set before init, because init's first recalculation rounds with homeCurrency.
		this.homeCurrency = getEjbProxy().getCurrency().getActiveCurrencyByOznaka(getEjbProxy().getSettings().getHomeCurrency(false));
		// Runs before init so view.init and later getProductPriceData().getIdFbPriceList() calls
		// never see a null product or price entity.
		initFilterData();
		init();
		viewInitialized = true;
	}

	private void initFilterData() {
		// Existing values are kept; only missing ones are replaced with empty entities.
		if (Objects.isNull(fbPriceListProductPriceFilterData.getProduct())) {
			fbPriceListProductPriceFilterData.setProduct(new SArtikli());
		}
		if (Objects.isNull(fbPriceListProductPriceFilterData.getProductPriceData())) {
			fbPriceListProductPriceFilterData.setProductPriceData(new FbPriceListProduct());
		}
	}

	public void init() {
		view.setViewCaption(getProxy().getTranslation("PRICE_NP"));
		view.init(fbPriceListProductPriceFilterData.getProduct(), getDataSourceMap());
		// Gross is selected before the first load, so the initial recalculation derives net prices
		// from gross prices.
		view.setSelectedTabById(GROSS_DOMESTIC_PRICE_TAB_ID);
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		replaceAllPriceComponentsForCurrentFiltersAndRecalculatePrices();
	}

	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The key matches the "idFbViewGroup" property ID that the field-change handler reacts to
		// by reloading.
		dataSourceMap.put("idFbViewGroup", new ListDataSource<>(getFbViewGroups(), FbViewGroup.class));
		return dataSourceMap;
	}

	private List<FbViewGroup> getFbViewGroups() {
		FbViewGroup groupFilterData = new FbViewGroup();
		groupFilterData.setIdFbLocation(getProxy().getFbLocationId());
		groupFilterData.setFbLocationCanBeEmpty(true);
		groupFilterData.setActive(YesNoKey.YES.engVal());
		// Asks for active groups of the current location, with the location allowed to be empty.
		return getEjbProxy().getFbViewProduct().getFbViewGroupFilterResultList(getMarinaProxy(), -1, -1, groupFilterData, null);
	}

	private void setFieldsEnabledOrDisabled() {
		// One right controls all three buttons, so users without it can view prices but cannot
		// add, recalculate or save.
		boolean fbPriceListRight = getProxy().doesUserHaveRight(RightsPravica.FB_PRICE_LIST);
		view.setAddProductsButtonEnabled(fbPriceListRight);
		view.setCalculateNewPricesButtonEnabled(fbPriceListRight);
		view.setConfirmButtonEnabled(fbPriceListRight);
	}

	private void setFieldsVisibility() {
		boolean fbPriceListRight = getProxy().doesUserHaveRight(RightsPravica.FB_PRICE_LIST);
		view.setUpdatePricesFromMaterialsButtonVisible(fbPriceListRight);
	}

	private void replaceAllPriceComponentsForCurrentFiltersAndRecalculatePrices() {
		replaceAllPriceComponentsForCurrentFilters();
		recalculateAndRefreshAllPrices();
	}

	private void replaceAllPriceComponentsForCurrentFilters() {
		// Refetches from the backend, so the new list replaces any unsaved in-memory edits on the
		// old row objects.
		priceListProductPrices = getEjbProxy().getFbPriceList().getFbPriceListProductPriceFilterResultList(getMarinaProxy(), -1, -1, fbPriceListProductPriceFilterData, null);
		removeAllComponentsFromLayouts();
		// Grids get at least one row even when nothing matches (0 results give 1 row, 5 give 5),
		// and three columns for the delete button, label and text field added per row below.
		setNumbersOfRowsAndColumnsToAllLayouts((priceListProductPrices.size() == 0 ? 1 : priceListProductPrices.size()), 3);
		int id = 0;
		for (FbPriceListProductPriceData priceListProductPrice : priceListProductPrices) {
			// A missing product name becomes an empty label instead of null.
			String productName = StringUtils.emptyIfNull(priceListProductPrice.getProduct().getNaziv1());
			// Registers the row's price entity under id; the text fields added by the same id and
			// refreshAllPrices rely on this mapping.
			view.createFieldCreatorForProductPrice(id, priceListProductPrice.getProductPriceData());
			addDeleteButtonToAllLayouts(priceListProductPrice.getProductPriceData());
			addLabelToAllLayouts(productName);
			addTextFieldToAllLayoutsById(id);
			id++;
		}
	}

	private void removeAllComponentsFromLayouts() {
		view.removeAllComponentsFromGrossDomesticLayout();
		view.removeAllComponentsFromNetDomesticLayout();
		view.removeAllComponentsFromMemberGrossDomesticLayout();
		view.removeAllComponentsFromMemberNetDomesticLayout();
	}

	private void setNumbersOfRowsAndColumnsToAllLayouts(int rows, int columns) {
		setNumberOfRowsToAllLayouts(rows);
		setNumberOfColumnsToAllLayouts(columns);
	}

	private void setNumberOfRowsToAllLayouts(int rows) {
		view.setNumberOfRowsForGrossDomesticLayout(rows);
		view.setNumberOfRowsForNetDomesticLayout(rows);
		view.setNumberOfRowsForMemberGrossDomesticLayout(rows);
		view.setNumberOfRowsForMemberNetDomesticLayout(rows);
	}

	private void setNumberOfColumnsToAllLayouts(int columns) {
		view.setNumberOfColumnsForGrossDomesticLayout(columns);
		view.setNumberOfColumnsForNetDomesticLayout(columns);
		view.setNumberOfColumnsForMemberGrossDomesticLayout(columns);
		view.setNumberOfColumnsForMemberNetDomesticLayout(columns);
	}

	private void addDeleteButtonToAllLayouts(FbPriceListProduct fbPriceListProduct) {
		view.addDeleteButtonToGrossDomesticLayout(fbPriceListProduct);
		view.addDeleteButtonToNetDomesticLayout(fbPriceListProduct);
		view.addDeleteButtonToMemberGrossDomesticLayout(fbPriceListProduct);
		view.addDeleteButtonToMemberNetDomesticLayout(fbPriceListProduct);
	}

	private void addLabelToAllLayouts(String productName) {
		view.addLabelToGrossDomesticLayout(productName);
		view.addLabelToNetDomesticLayout(productName);
		view.addLabelToMemberGrossDomesticLayout(productName);
		view.addLabelToMemberNetDomesticLayout(productName);
	}

	private void addTextFieldToAllLayoutsById(Integer id) {
		view.addTextFieldToGrossDomesticLayoutById(id);
		view.addTextFieldToNetDomesticLayoutById(id);
		view.addTextFieldToMemberGrossDomesticLayoutById(id);
		view.addTextFieldToMemberNetDomesticLayoutById(id);
	}

	private void recalculateAndRefreshAllPrices() {
		recalculateAllPrices();
		refreshAllPrices();
	}

	private void recalculateAllPrices() {
		// Every row is recalculated, because the change event handled here carries only the
		// property name and not the row.
		priceListProductPrices.stream().forEach(price -> recalculatePrice(price.getProductPriceData()));
	}

	private void recalculatePrice(FbPriceListProduct priceListProduct) {
		// Direction follows the selected tab: on the gross tab the net price is derived, on the
		// net tab the gross price, and likewise for the member tabs. An unmatched tab ID leaves
		// the row unchanged.
		String selectedTabId = view.getSelectedTabId();
		if (StringUtils.areTrimmedStrEql(selectedTabId, GROSS_DOMESTIC_PRICE_TAB_ID)) {
			calculateNetDomesticPriceFromGrossDomesticPrice(priceListProduct);
		} else if (StringUtils.areTrimmedStrEql(selectedTabId, NET_DOMESTIC_PRICE_TAB_ID)) {
			calculateGrossDomesticPriceFromNetDomesticPrice(priceListProduct);
		} else if (StringUtils.areTrimmedStrEql(selectedTabId, MEMBER_GROSS_DOMESTIC_PRICE_TAB_ID)) {
			calculateMemberNetDomesticPriceFromMemberGrossDomesticPrice(priceListProduct);
		} else if (StringUtils.areTrimmedStrEql(selectedTabId, MEMBER_NET_DOMESTIC_PRICE_TAB_ID)) {
			calculateMemberGrossDomesticPriceFromMemberNetDomesticPrice(priceListProduct);
		}
	}

	private void calculateNetDomesticPriceFromGrossDomesticPrice(FbPriceListProduct priceListProduct) {
		// The row's own tax rate is used; a null gross price yields a null net price instead of a
		// calculation.
		BigDecimal netPrice = Objects.nonNull(priceListProduct.getGrossPrice()) ? CommonUtils.getNetPriceFromGrossPrice(priceListProduct.getGrossPrice(), priceListProduct.getTaxRate())
				: null;
		if (Objects.nonNull(netPrice)) {
			// Rounded to the home currency so the shown net price has that currency's precision.
			netPrice = getEjbProxy().getCurrency().roundAmountForCurrency(homeCurrency, netPrice);
		}
		priceListProduct.setNetPrice(netPrice);
	}

	private void calculateGrossDomesticPriceFromNetDomesticPrice(FbPriceListProduct priceListProduct) {
		BigDecimal grossPrice = Objects.nonNull(priceListProduct.getNetPrice()) ? CommonUtils.getGrossPriceFromNetPrice(priceListProduct.getNetPrice(), priceListProduct.getTaxRate()) : null;
		if (Objects.nonNull(grossPrice)) {
			grossPrice = getEjbProxy().getCurrency().roundAmountForCurrency(homeCurrency, grossPrice);
		}
		priceListProduct.setGrossPrice(grossPrice);
	}

	private void calculateMemberNetDomesticPriceFromMemberGrossDomesticPrice(FbPriceListProduct priceListProduct) {
		// Member prices use the same tax rate as normal prices; a null member gross clears the
		// member net.
		BigDecimal netPrice = Objects.nonNull(priceListProduct.getMemberGrossPrice())
				? CommonUtils.getNetPriceFromGrossPrice(priceListProduct.getMemberGrossPrice(), priceListProduct.getTaxRate()) : null;
		if (Objects.nonNull(netPrice)) {
			netPrice = getEjbProxy().getCurrency().roundAmountForCurrency(homeCurrency, netPrice);
		}
		priceListProduct.setMemberNetPrice(netPrice);
	}

	private void calculateMemberGrossDomesticPriceFromMemberNetDomesticPrice(FbPriceListProduct priceListProduct) {
		// A null member net price clears the member gross price.
		BigDecimal grossPrice = Objects.nonNull(priceListProduct.getMemberNetPrice())
				? CommonUtils.getGrossPriceFromNetPrice(priceListProduct.getMemberNetPrice(), priceListProduct.getTaxRate()) : null;
		if (Objects.nonNull(grossPrice)) {
			grossPrice = getEjbProxy().getCurrency().roundAmountForCurrency(homeCurrency, grossPrice);
		}
		priceListProduct.setMemberGrossPrice(grossPrice);
	}

	private void refreshAllPrices() {
		// Pushes the recalculated entities back to the view so derived fields show their new
		// values; i matches the id given to the row in replaceAllPriceComponentsForCurrentFilters.
		for (int i = 0; i < priceListProductPrices.size(); i++) {
			FbPriceListProductPriceData priceListProduct = priceListProductPrices.get(i);
			view.setProductPriceFieldFormDataSourceById(i, priceListProduct.getProductPriceData());
		}
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		replaceAllPriceComponentsForCurrentFiltersAndRecalculatePrices();
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Guard against events raised by the view during construction, before
		// priceListProductPrices is loaded.
		if (!viewInitialized) {
			return;
		}
		// A view-group change alters the filter and reloads rows from the backend; price edits
		// only recalculate the rows already in memory.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "idFbViewGroup")) {
			doActionOnIdFbViewGroupFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "grossPrice")) {
			doActionOnGrossPriceFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "netPrice")) {
			doActionOnNetPriceFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "memberGrossPrice")) {
			doActionOnMemberGrossPriceFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "memberNetPrice")) {
			doActionOnMemberNetPriceFieldValueChange();
		}
	}

	private void doActionOnIdFbViewGroupFieldValueChange() {
		replaceAllPriceComponentsForCurrentFiltersAndRecalculatePrices();
	}

	private void doActionOnGrossPriceFieldValueChange() {
		recalculateAndRefreshAllPrices();
	}

	private void doActionOnNetPriceFieldValueChange() {
		recalculateAndRefreshAllPrices();
	}

	private void doActionOnMemberGrossPriceFieldValueChange() {
		recalculateAndRefreshAllPrices();
	}

	private void doActionOnMemberNetPriceFieldValueChange() {
		recalculateAndRefreshAllPrices();
	}

	@Subscribe
	public void handleEvent(FbEvents.DeleteProductFromFbPriceListEvent event) {
		// Deleted in the backend at once, without a question, then all rows are reloaded.
		getEjbProxy().getFbPriceList().deletePriceListProduct(getMarinaProxy(), event.getFbPriceListProduct().getIdFbPriceListProduct());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		replaceAllPriceComponentsForCurrentFiltersAndRecalculatePrices();
	}

	@Subscribe
	public void handleEvent(FbEvents.AddProductsToFbPriceListEvent event) {
		// Opens article selection; the chosen articles return through
		// WarehouseArticlesSelectionSuccessEvent.
		view.showWarehouseArticleManagerView(getArticleFilterData());
	}

	/**
	 * Filters to articles flagged fb, sale and in use, skips stock calculation, and allows
	 * selecting several at once.
	 */
	static VSArtikli getArticleFilterData() {
		VSArtikli articleFilterData = new VSArtikli();
		articleFilterData.setFb(YesNoKey.YES.engVal());
		articleFilterData.setSale(YesNoKey.YES.engVal());
		articleFilterData.setVUporabi(YesNoKey.YES.engVal());
		articleFilterData.setCalculateStock(false);
		articleFilterData.setMultipleSelection(true);
		return articleFilterData;
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseArticlesSelectionSuccessEvent event) {
		// The selected entity is passed on as a raw List; the articles are added to the price list
		// named in the filter data, then rows are reloaded to show them.
		getEjbProxy().getFbPriceList().addProductsToPriceList(getMarinaProxy(), fbPriceListProductPriceFilterData.getProductPriceData().getIdFbPriceList(), (List) event.getEntity());
		replaceAllPriceComponentsForCurrentFiltersAndRecalculatePrices();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	@Subscribe
	public void handleEvent(FbEvents.ShowFbPriceListUpdateViewEvent event) {
		// Prepares an update from normal prices to member prices for this price list; rows reload
		// on FbPriceListUpdateSuccessEvent.
		FbPriceListUpdateData priceListUpdateData = new FbPriceListUpdateData();
		priceListUpdateData.setIdFbPriceList(fbPriceListProductPriceFilterData.getProductPriceData().getIdFbPriceList());
		priceListUpdateData.setPriceTypeFrom(FbPriceList.FbPriceType.NORMAL);
		priceListUpdateData.setPriceTypeTo(FbPriceList.FbPriceType.MEMBER);
		view.showFbPriceListUpdateView(priceListUpdateData);
	}

	@Subscribe
	public void handleEvent(FbEvents.FbPriceListUpdateSuccessEvent event) {
		replaceAllPriceComponentsForCurrentFiltersAndRecalculatePrices();
	}

	@Subscribe
	public void handleEvent(FbEvents.UpdateFbPricesFromMaterialsEvent event) {
		// Only asks; the update itself runs when the answer comes back with this sender ID.
		view.showQuestion(UPDATE_PRICES_FROM_MATERIALS_SENDER_ID, getProxy().getTranslation("DO_YOU_REALLY_WANT_TO_UPDATE_ALL_PRICES_FROM_MATERIALS"));
	}

	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Any answer other than yes, and any other sender ID, does nothing.
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), UPDATE_PRICES_FROM_MATERIALS_SENDER_ID)) {
			if (event.getDialogButtonType().isYes()) {
				updatePricesFromMaterials();
			}
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), MEMBER_PRICES_EMPTY_SENDER_ID)) {
			if (event.getDialogButtonType().isYes()) {
				doActionOnConfirm();
			}
		}
	}

	private void updatePricesFromMaterials() {
		// The backend recalculates prices for the whole price list, so rows are refetched to show
		// the new values.
		getEjbProxy().getFbPriceList().updatePricesFromMaterials(getMarinaProxy(), fbPriceListProductPriceFilterData.getProductPriceData().getIdFbPriceList());
		replaceAllPriceComponentsForCurrentFiltersAndRecalculatePrices();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// Only the member gross price is checked. For example, one row with a null member gross
		// price raises the question, and a yes answer saves anyway through doActionOnConfirm.
		if (isAnyMemberPriceEmtpy()) {
			String question = getProxy().getTranslation("MEMBER_PRICES_ARE_NOT_CALCULATED_YET") + "<br />" + "<br />";
			question += getProxy().getTranslation("DO_YOU_WANT_TO_CONTINUE");
			view.showQuestion(MEMBER_PRICES_EMPTY_SENDER_ID, question);
		} else {
			doActionOnConfirm();
		}
	}

	private boolean isAnyMemberPriceEmtpy() {
		// An empty list gives false, so confirming with no rows saves straight away.
		return priceListProductPrices.stream().map(p -> p.getProductPriceData()).anyMatch(pp -> Objects.isNull(pp.getMemberGrossPrice()));
	}

	private void doActionOnConfirm() {
		// Saves every loaded row, edited or not, in one call, then closes the view.
		List<FbPriceListProduct> priceListProducts = priceListProductPrices.stream().map(p -> p.getProductPriceData()).collect(Collectors.toList());
		getEjbProxy().getFbPriceList().updateProductPrices(getMarinaProxy(), priceListProducts);
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
	}

}
