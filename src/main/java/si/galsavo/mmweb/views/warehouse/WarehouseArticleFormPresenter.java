/*
 * Runs the insert and edit form for one warehouse article: it fills the view's lists and derived
 * price fields, reacts to field edits and sub-dialog events on the presenter bus, and finally
 * saves the article through the warehouse-article service. The constructor runs a fixed setup
 * sequence, and only afterwards do field-change events take effect. Each price edit recomputes the
 * related tax-inclusive prices and margins on the shared article entity. When the rounded-price
 * setting is on, six fields keep full-precision copies of the prices while the view shows
 * two-decimal values. Confirm may first ask whether recipe prices should be updated, and the
 * answer then triggers the save.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.RoundType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.BudgetGroup;
import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnlokaci;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mm.entities.SArtikliLocation;
import si.galsavo.mm.entities.SCategory;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SEnote;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mm.entities.VMaterialSupplier;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.entities.VSArtikliWarehouse;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.PurchaseOrderEvents;
import si.galsavo.mmweb.events.main.TaxEvents;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class WarehouseArticleFormPresenter extends BasePresenter {
	
	/**
	 * Sender ids that tell the two yes/no questions apart when a DialogButtonClickedEvent arrives:
	 * one is asked before saving, the other after choosing price lists.
	 */
	private static final String RECIPES_PRICE_UPDATE_SENDER_ID = "RECIPES_PRICE_UPDATE_SENDER_ID";
	private static final String FB_PRICE_UPDATE_SENDER_ID = "FB_PRICE_UPDATE_SENDER_ID";
	
	/**
	 * Article being edited; the view is initialised with it, and every handler reads from and
	 * writes to this same instance.
	 */
	private SArtikli sArtikli;
	private WarehouseArticleFormView view;
	
	/**
	 * Taken from isNewEntry once in the constructor; it decides default values, whether taxes and
	 * locations are loaded, id reset on save, and which buttons appear.
	 */
	private boolean insertOperation;
	/**
	 * Stays false while init runs, so field-change events fired during view setup do not start
	 * recalculations.
	 */
	private boolean viewInitialized;
	/**
	 * Set by any of the four sale-price handlers and never cleared, so one sale-price edit makes
	 * Confirm check for recipes that use this article.
	 */
	private boolean salePriceChange;
	/**
	 * Ids chosen in the last price-list selection, kept so the later yes/no answer can add the
	 * product to the same lists.
	 */
	private List<Long> selectedIdFbPriceLists;
	/**
	 * Groups currently offered in the idGrupa combo box; refreshed when the location changes and
	 * searched to find the selected group's category.
	 */
	private List<SGrupe> materialGroups;
	
	/**
	 * Held so that picking a supplier in the owner manager can close that view.
	 */
	private OwnerManagerPresenter ownerManagerPresenter;
	
	/**
	 * Full-precision price snapshot, used only when SHOW_ROUNDED_MATERIAL_PRICES is on; otherwise
	 * these stay null and are never read back.
	 */
	private BigDecimal cenaSkl;
	private BigDecimal cenaSklInclGst;
	private BigDecimal cenaMp;
	private BigDecimal cenaMpInclGst;
	private BigDecimal cenazddv;
	private BigDecimal cenazddvExclGst;

	/**
	 * Completes all form setup before viewInitialized is set, so no handler sees a half-filled
	 * view.
	 */
	public WarehouseArticleFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WarehouseArticleFormView view,
			SArtikli sArtikli) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sArtikli = sArtikli;
		this.insertOperation = sArtikli.isNewEntry();
		init();
		this.viewInitialized = true;
	}

	/**
	 * Order matters: locations and defaults go on the entity before view.init shows it, the data
	 * sources also fill materialGroups, prices are snapshotted before the derived fields are
	 * written, and enabled and visible states are applied last.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setLocationIds();
		setDefaultValues();
		view.init(sArtikli, getDataSourceMap());
		saveValues();
		setCalculatedValues();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		setButtonsHints();
	}
	
	/**
	 * Produces a caption such as product or material, a dash, then insert or edit, picking the two
	 * translation keys from the fb flag and insertOperation.
	 */
	private String getViewCaption() {
		String caption = new StringBuilder(String.valueOf(sArtikli.isFoodAndBeverage() ? getProxy().getTranslation("PRODUCT_NS") : 
			getProxy().getTranslation("MATERIAL_NS"))).append(" - ").toString();
		if(insertOperation) {
			caption = new StringBuilder(caption).append(getProxy().getTranslation("INSERT_V")).toString();
		}else {
			caption = new StringBuilder(caption).append(getProxy().getTranslation("EDIT_V")).toString();
		}
		return caption;
	}
	
	/**
	 * A new article starts with an empty location list; an existing one gets the location ids from
	 * its stored article-location links.
	 */
	private void setLocationIds() {
		if(insertOperation) {
			sArtikli.setLocationIds(new ArrayList<>());
			return;
		}
		List<SArtikliLocation> locations = getEjbProxy().getWarehouseArticle().getArticleLocationsForArticle(sArtikli.getIdArtikel());
		List<Long> locationIds = locations.stream().map(l -> l.getNnlocationId()).collect(Collectors.toList());
		sArtikli.setLocationIds(locationIds);
	}
	
	/**
	 * Defaults are requested from the service only for a new entry, so an existing article keeps
	 * its stored values.
	 */
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		getEjbProxy().getWarehouseArticle().setDefaultSArtikliValues(getMarinaProxy(), sArtikli);
	}
	
	/**
	 * Complex taxes are loaded only for stored articles, since a new one has no tax rows yet.
	 */
	private void loadSArtikliTaxes() {
		if(!insertOperation) {
			getEjbProxy().getWarehouseArticle().loadSArtikliComplexTaxes(sArtikli);
		}
	}
	
	/**
	 * Fills the read-only derived fields from the entity's stored prices and tax, looks up the
	 * supplier by the article's supplier id to show its name, then applies rounding to the shown
	 * prices.
	 */
	private void setCalculatedValues() {
		loadSArtikliTaxes();
		view.setTextFieldConvertedValueById("cenaSklInclGst", sArtikli.calculateCenaSklInclGstFromCenaSklAndTax());
		view.setTextFieldConvertedValueById("cenaMpInclGst", sArtikli.calculateCenaMpInclGstFromCenaMpAndTax());
		view.setTextFieldConvertedValueById("cenazddvExclGst", sArtikli.calculateCenazddvExclGstFromCenazddvAndTax());
		view.setTextFieldConvertedValueById("margin", sArtikli.calculateMarginFromCenaSklAndCenaMp());
		view.setTextFieldConvertedValueById("marginPos", sArtikli.calculateMarginPosFromCenaSklAndCenazddvExclGst());
		Kupci supplier = getEjbProxy().getUtils().findEntity(Kupci.class, sArtikli.getDobavitelj());
		setSupplierNameFromSupplier(supplier);
		showRoundedValues();
	}
	
	/**
	 * Puts the saved full-precision prices back on the entity, so a calculation or the save starts
	 * from them instead of the rounded values shown in the view; it does nothing when the
	 * rounded-price setting is off.
	 */
	private void loadValues() {
		if(!getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_ROUNDED_MATERIAL_PRICES)) {
			return;
		}
		sArtikli.setCenaSkl(cenaSkl);
		sArtikli.setCenaSklInclGst(cenaSklInclGst);
		sArtikli.setCenaMp(cenaMp);
		sArtikli.setCenaMpInclGst(cenaMpInclGst);
		sArtikli.setCenazddv(cenazddv);
		sArtikli.setCenazddvExclGst(cenazddvExclGst);
	}
	
	/**
	 * Copies the entity's six prices into the snapshot fields before the view is given rounded
	 * values.
	 */
	private void saveValues() {
		if(!getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_ROUNDED_MATERIAL_PRICES)) {
			return;
		}
		cenaSkl = sArtikli.getCenaSkl();
		cenaSklInclGst = sArtikli.getCenaSklInclGst();
		cenaMp = sArtikli.getCenaMp();
		cenaMpInclGst = sArtikli.getCenaMpInclGst();
		cenazddv = sArtikli.getCenazddv();
		cenazddvExclGst = sArtikli.getCenazddvExclGst();
	}
	
	/**
	 * Refreshes the snapshot first and then writes each price rounded to two places into its
	 * field; for example, a stored 10.456 is kept in cenaSkl and shown as 10.46.
	 */
	private void showRoundedValues() {
		if(!getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_ROUNDED_MATERIAL_PRICES)) {
			return;
		}
		saveValues();
		setCenaSkl(sArtikli.getCenaSkl());
		setCenaSklInclGst(sArtikli.getCenaSklInclGst());
		setCenaMp(sArtikli.getCenaMp());
		setCenaMpInclGst(sArtikli.getCenaMpInclGst());
		setCenazddv(sArtikli.getCenazddv());
		setCenazddvExclGst(sArtikli.getCenazddvExclGst());
	}
	
	private void setCenaSkl(BigDecimal cenaSkl) {
		view.setTextFieldConvertedValueById("cenaSkl", NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, cenaSkl));
	}
	
	private void setCenaSklInclGst(BigDecimal cenaSklInclGst) {
		view.setTextFieldConvertedValueById("cenaSklInclGst", NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, cenaSklInclGst));
	}
	
	private void setCenaMp(BigDecimal cenaMp) {
		view.setTextFieldConvertedValueById("cenaMp", NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, cenaMp));
	}
	
	private void setCenaMpInclGst(BigDecimal cenaMpInclGst) {
		view.setTextFieldConvertedValueById("cenaMpInclGst", NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, cenaMpInclGst));
	}
	
	private void setCenazddvExclGst(BigDecimal cenazddvExclGst) {
		view.setTextFieldConvertedValueById("cenazddvExclGst", NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, cenazddvExclGst));
	}
	
	private void setCenazddv(BigDecimal cenazddv) {
		view.setTextFieldConvertedValueById("cenazddv", NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, cenazddv));
	}
	
	/**
	 * A missing supplier clears the name field instead of leaving the previous name.
	 */
	private void setSupplierNameFromSupplier(Kupci supplier) {
		view.setTextFieldValueById("supplierName", Objects.nonNull(supplier) ? supplier.getName() : null);
	}
	
	/**
	 * Builds the combo box sources keyed by field id; as a side effect it stores the material
	 * groups in materialGroups for later lookups.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		materialGroups = getWarehouseMaterialGroups();
		dataSourceMap.put("vrsta", new ListDataSource<>(SArtikli.Vrsta.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("idEnota", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(SEnote.class, "naziv"), SEnote.class));
		dataSourceMap.put("idLokacija", new ListDataSource<>(getEjbProxy().getWarehouse().getWarehousesByProxyFilter(getMarinaProxy(), false), SLokacije.class));
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		// Only taxes whose akt flag equals the Slovene yes value are listed, ordered by rate;
		// budget groups below use the English yes value on their active flag.
		dataSourceMap.put("idDavek", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(SDavek.class, "akt", YesNoKey.YES.sloVal(), "stopnja"), SDavek.class));
		dataSourceMap.put("idGrupa", new ListDataSource<>(materialGroups, SGrupe.class));
		dataSourceMap.put("idVoucherType", new ListDataSource<>(getEjbProxy().getVoucher().getVoucherTypesByType(VoucherType.Type.GIFT_CARD), VoucherType.class));
		dataSourceMap.put("idBudgetGroup", new ListDataSource<>(getEjbProxy().getSifranti()
				.getAllActiveEntriesOrdered(BudgetGroup.class, "active", YesNoKey.YES.engVal(), "description"), BudgetGroup.class));
		
		// One list instance serves all three lokacija combo boxes.
		ListDataSource<Nnlokaci> locationsDataSource = new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnlokaci.class, "naziv"), Nnlokaci.class);
		dataSourceMap.put("lokacija", locationsDataSource);
		dataSourceMap.put("lokacija1", locationsDataSource);
		dataSourceMap.put("lokacija2", locationsDataSource);
		return dataSourceMap;
	}
	
	/**
	 * With warehouse-by-locations on, groups are filtered by the article's own location; otherwise
	 * by the user's current location from the proxy, and the filter is marked to allow an empty
	 * location.
	 */
	private List<SGrupe> getWarehouseMaterialGroups() {
		VSGrupe grupeFilterData = new VSGrupe();
		grupeFilterData.setNnlocationId(isWarehouseByLocations() ? sArtikli.getNnlocationId() : getMarinaProxy().getLocationId());
		grupeFilterData.setLocationCanBeEmpty(true);
		return getEjbProxy().getWarehouseMaterialGroup().getMaterialGroupsByFilterData(getMarinaProxy(), grupeFilterData);
	}
	
	private void setRequiredFields() {
		view.setNazivFieldInputRequired();
		view.setNaziv1FieldInputRequired();
		view.setIdEnotaFieldInputRequired();
		view.setIdDavekFieldInputRequired();
	}
	
	/**
	 * Nearly every field depends on the MATERIAL_SETUP right. naziv1 is always editable and
	 * supplierName never is, since it is filled only by supplier selection. Changing the location
	 * also needs SWITCH_LOCATION, and the tax needs EDIT_MATERIAL_TAX unless this is an insert.
	 * The method runs again whenever fixedMargin, recipe or stocks change.
	 */
	private void setFieldsEnabledOrDisabled() {
		boolean isMaterialSetupRight = getProxy().doesUserHaveRight(RightsPravica.MATERIAL_SETUP);
		boolean fieldEnabled = isMaterialSetupRight;
		boolean locationFieldEnabled = fieldEnabled && getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION);
		boolean fixedMargin = StringUtils.getBoolFromEngStr(sArtikli.getFixedMargin());
		
		view.setFieldEnabledById("naziv", fieldEnabled);
		view.setFieldEnabledById("naziv1", true);
		view.setFieldEnabledById("barKoda", fieldEnabled);
		view.setFieldEnabledById("interniOpis", fieldEnabled);
		view.setFieldEnabledById("description", fieldEnabled);
		view.setFieldEnabledById("accCode", fieldEnabled);
		view.setFieldEnabledById("idGrupa", fieldEnabled);
		view.setFieldEnabledById("idEnota", fieldEnabled);
		view.setFieldEnabledById("idLokacija", fieldEnabled);
		view.setFieldEnabledById("nnlocationId", locationFieldEnabled);
		view.setFieldEnabledById("idDavek", fieldEnabled && (insertOperation || getProxy().doesUserHaveRight(RightsPravica.EDIT_MATERIAL_TAX)));
		view.setFieldEnabledById("cenaSkl", fieldEnabled);
		view.setFieldEnabledById("cenaSklInclGst", fieldEnabled);
		view.setFieldEnabledById("margin", fieldEnabled);
		// With a fixed margin, the four sale-price fields are locked because
		// recalculateMarginOrPricesBasedOnPurchasePrice derives them from the purchase price.
		view.setFieldEnabledById("cenaMp", fieldEnabled && !fixedMargin);
		view.setFieldEnabledById("cenaMpInclGst", fieldEnabled && !fixedMargin);
		view.setFieldEnabledById("marginPos", fieldEnabled);
		view.setFieldEnabledById("cenazddvExclGst", fieldEnabled && !fixedMargin);
		view.setFieldEnabledById("cenazddv", fieldEnabled && !fixedMargin);
		view.setFieldEnabledById("fixedMargin", fieldEnabled);
		view.setFieldEnabledById("minZaloga", fieldEnabled);
		view.setFieldEnabledById("minIzdaja", fieldEnabled);
		view.setFieldEnabledById("reorderQuantity", fieldEnabled);
		view.setFieldEnabledById("supplierName", false);
		view.setFieldEnabledById("konto", fieldEnabled);
		view.setFieldEnabledById("kontoPopust", fieldEnabled);
		view.setFieldEnabledById("vrsta", fieldEnabled);
		view.setFieldEnabledById("kontoT", fieldEnabled);
		view.setFieldEnabledById("kontoPopustT", fieldEnabled);
		view.setFieldEnabledById("lokacija", fieldEnabled);
		view.setFieldEnabledById("lokacija1", fieldEnabled);
		view.setFieldEnabledById("lokacija2", fieldEnabled);
		view.setFieldEnabledById("idVoucherType", fieldEnabled);
		view.setFieldEnabledById("idBudgetGroup", fieldEnabled);
		view.setFieldEnabledById("allowPriceChange", fieldEnabled);
		view.setFieldEnabledById("sale", fieldEnabled);
		view.setFieldEnabledById("recipe", fieldEnabled);
		view.setFieldEnabledById("stocks", fieldEnabled);
		view.setFieldEnabledById("fb", fieldEnabled);
		view.setFieldEnabledById("autoNote", fieldEnabled);
		view.setFieldEnabledById("portal", fieldEnabled);
		view.setFieldEnabledById("VUporabi", fieldEnabled);
		
		view.setColorPickerEnabled(fieldEnabled);
		view.setSelectLocationsButtonEnabled(locationFieldEnabled);
		view.setPurchaseOrderButtonEnabled(fieldEnabled);
		view.setSupplierSearchButtonEnabled(fieldEnabled);
		// The recipe button needs a stored article with the recipe flag, since the recipe view is
		// filtered by the article id.
		view.setRecipeButtonEnabled(!insertOperation && fieldEnabled && StringUtils.getBoolFromEngStr(sArtikli.getRecipe()));
		view.setComplexTaxButtonEnabled(fieldEnabled);
		view.setFbNotesButtonEnabled(!insertOperation && fieldEnabled);
	}
	
	/**
	 * Fields show on the PC version or with MATERIAL_SETUP; naziv1 and cenazddv always show. It
	 * reruns when the fb flag changes, because the fb note, price-list and view-group buttons
	 * depend on it.
	 */
	private void setFieldsVisibility() {
		boolean isMaterialSetupRight = getProxy().doesUserHaveRight(RightsPravica.MATERIAL_SETUP);
		boolean fieldVisible = getProxy().isPcVersion() || isMaterialSetupRight;
		// The location field needs the locations module and warehouse-by-locations as well as the
		// base visibility.
		boolean locationFieldVisible = fieldVisible && getEjbProxy().getSettings().isMarinaLocationsModule(false) && isWarehouseByLocations();
		
		view.setFieldVisibleById("naziv", fieldVisible);
		view.setFieldVisibleById("naziv1", true);
		view.setFieldVisibleById("barKoda", fieldVisible);
		view.setFieldVisibleById("interniOpis", fieldVisible);
		view.setFieldVisibleById("description", fieldVisible);
		view.setFieldVisibleById("idGrupa", fieldVisible);
		view.setFieldVisibleById("idEnota", fieldVisible);
		view.setFieldVisibleById("idLokacija", fieldVisible);
		view.setFieldVisibleById("nnlocationId", locationFieldVisible);
		view.setFieldVisibleById("idDavek", fieldVisible);
		view.setFieldVisibleById("cenaSkl", fieldVisible);
		view.setFieldVisibleById("cenaSklInclGst", fieldVisible);
		view.setFieldVisibleById("margin", fieldVisible);
		view.setFieldVisibleById("cenaMp", fieldVisible);
		view.setFieldVisibleById("cenaMpInclGst", fieldVisible);
		view.setFieldVisibleById("marginPos", fieldVisible);
		view.setFieldVisibleById("cenazddvExclGst", fieldVisible);
		view.setFieldVisibleById("cenazddv", true);
		view.setFieldVisibleById("fixedMargin", fieldVisible);
		view.setFieldVisibleById("minZaloga", fieldVisible);
		view.setFieldVisibleById("minIzdaja", fieldVisible);
		view.setFieldVisibleById("reorderQuantity", fieldVisible);
		view.setFieldVisibleById("supplierName", fieldVisible);
		view.setFieldVisibleById("konto", fieldVisible);
		view.setFieldVisibleById("kontoPopust", fieldVisible);
		view.setFieldVisibleById("vrsta", fieldVisible);
		view.setFieldVisibleById("kontoT", fieldVisible);
		view.setFieldVisibleById("kontoPopustT", fieldVisible);
		view.setFieldVisibleById("lokacija", fieldVisible);
		view.setFieldVisibleById("lokacija1", fieldVisible);
		view.setFieldVisibleById("lokacija2", fieldVisible);
		view.setFieldVisibleById("idVoucherType", fieldVisible);
		view.setFieldVisibleById("idBudgetGroup", fieldVisible);
		view.setFieldVisibleById("allowPriceChange", fieldVisible);
		view.setFieldVisibleById("sale", fieldVisible);
		view.setFieldVisibleById("recipe", fieldVisible);
		view.setFieldVisibleById("stocks", fieldVisible);
		view.setFieldVisibleById("fb", fieldVisible);
		view.setFieldVisibleById("autoNote", fieldVisible);
		view.setFieldVisibleById("portal", fieldVisible);
		view.setFieldVisibleById("VUporabi", fieldVisible);
		
		view.setSelectLocationsButtonVisible(locationFieldVisible);
		view.setSupplierSearchButtonVisible(fieldVisible);
		view.setPurchaseOrderButtonVisible(!insertOperation && fieldVisible);
		view.setRecipeButtonVisible(!insertOperation && fieldVisible);
		view.setComplexTaxButtonVisible(!insertOperation && fieldVisible);
		view.setFbNotesButtonVisible(!insertOperation && fieldVisible && StringUtils.getBoolFromEngStr(sArtikli.getFb()));
		view.setFbPriceListButtonVisible(!insertOperation && fieldVisible && StringUtils.getBoolFromEngStr(sArtikli.getFb()));
		view.setFbViewGroupsButtonVisible(!insertOperation && fieldVisible && StringUtils.getBoolFromEngStr(sArtikli.getFb()));
	}
	
	private boolean isWarehouseByLocations() {
		return getEjbProxy().getSettings().isWarehouseByLocations(false);
	}
	
	private void setButtonsHints() {
		view.setPurchaseOrderButtonHint(getMarinaProxy().getTranslation("PURCHASE_ORDER_NS"));
	}
	
	/**
	 * Routes each field edit by trimmed property id to its handler; ids not listed, and all events
	 * before init ends, are ignored.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "nnlocationId")) {
			doActionOnNnlocationIdFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idGrupa")) {
			doActionOnIdGrupaFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "cenaSkl")) {
			doActionOnCenaSklFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "cenaSklInclGst")) {
			doActionOnCenaSklInclGstFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "cenaMp")) {
			doActionOnCenaMpFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "cenaMpInclGst")) {
			doActionOnCenaMpInclGstFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "cenazddvExclGst")) {
			doActionOnCenazddvExclGstFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "cenazddv")) {
			doActionOnCenazddvFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "margin")) {
			doActionOnMarginFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "marginPos")) {
			doActionOnMarginPosFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "fixedMargin")) {
			doActionOnFixedMarginFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idDavek")) {
			doActionOnIdDavekFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "recipe")) {
			doActionOnRecipeFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "stocks")) {
			doActionOnStocksFieldValueChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "fb")) {
			doActionOnFbFieldValueChange();
		}
	}
	
	/**
	 * Reloads the groups for the newly chosen location and clears the group selection when the
	 * current group is not among them, before giving the combo box its new list.
	 */
	private void doActionOnNnlocationIdFieldValueChange() {
		if(!isWarehouseByLocations()) {
			return;
		}
		List<SGrupe> groups = getWarehouseMaterialGroups();
		materialGroups = groups;
		if(groups.stream().noneMatch(g -> StringUtils.areTrimmedStrEql(g.getIdGrupa(), sArtikli.getIdGrupa()))) {
			view.setComboBoxFieldValueById("idGrupa", null);
		}
		view.updateIdGrupaFieldData(groups);
	}
	
	/**
	 * Only for a new article, choosing a group copies its category's defaults into the form: the
	 * work-order margin and pos margin, with prices recomputed through the margin handlers, and
	 * the fixed-margin flag. When no group matches, the category lookup is made with a null id,
	 * and a null category ends the method.
	 */
	private void doActionOnIdGrupaFieldValueChange() {
		if(!insertOperation) {
			return;
		}
		SGrupe materialGroup = getSelectedMaterialGroup();
		SCategory groupCategory = getEjbProxy().getUtils().findEntity(SCategory.class, Objects.nonNull(materialGroup) ? materialGroup.getIdCategory() : null);
		if(Objects.isNull(groupCategory)) {
			return;
		}
		if(Objects.nonNull(groupCategory.getMarginWorkOrder())) {
			view.setTextFieldConvertedValueById("margin", groupCategory.getMarginWorkOrder());
			doActionOnMarginFieldValueChange();
		}
		if(Objects.nonNull(groupCategory.getMarginPos())) {
			view.setTextFieldConvertedValueById("marginPos", groupCategory.getMarginPos());
			doActionOnMarginPosFieldValueChange();
		}
		if(StringUtils.getBoolFromEngStr(groupCategory.getFixedMargin())) {
			view.setCheckBoxFieldValueById("fixedMargin", true);
			doActionOnFixedMarginFieldValueChange();
		}
	}
	
	/**
	 * Matches the entity's idGrupa against materialGroups by trimmed string equality; null when
	 * none matches.
	 */
	private SGrupe getSelectedMaterialGroup() {
		return materialGroups.stream().filter(g -> StringUtils.areTrimmedStrEql(g.getIdGrupa(), sArtikli.getIdGrupa())).findFirst().orElse(null);
	}

	/**
	 * The typed value is kept across loadValues so only this price takes the new value and the
	 * other five return to full precision. For example, with 10.456 saved and 12 typed, cenaSkl
	 * becomes 12 while the rest come back from the snapshot.
	 */
	private void doActionOnCenaSklFieldValueChange() {
		BigDecimal value = sArtikli.getCenaSkl();
		loadValues();
		sArtikli.setCenaSkl(value);
		
		if(Objects.nonNull(sArtikli.getCenaSkl())) {
			recalculateMarginOrPricesBasedOnPurchasePrice();
			view.setTextFieldConvertedValueById("cenaSklInclGst", sArtikli.calculateCenaSklInclGstFromCenaSklAndTax());
		}
		showRoundedValues();
	}
	
	/**
	 * With a fixed margin, both margins stay and the sale prices (excl and incl tax, for both
	 * price pairs) follow the purchase price; without it, the sale prices stay and both margins
	 * are recomputed.
	 */
	private void recalculateMarginOrPricesBasedOnPurchasePrice() {
		if(StringUtils.getBoolFromEngStr(sArtikli.getFixedMargin())) {
			view.setTextFieldConvertedValueById("cenaMp", sArtikli.calculateCenaMpFromCenaSklAndMargin());
			view.setTextFieldConvertedValueById("cenaMpInclGst", sArtikli.calculateCenaMpInclGstFromCenaMpAndTax());
			view.setTextFieldConvertedValueById("cenazddvExclGst", sArtikli.calculateCenazddvExclGstFromCenaSklAndMarginPos());
			view.setTextFieldConvertedValueById("cenazddv", sArtikli.calculateCenazddvFromCenazddvExclGstAndTax());
		}else {
			view.setTextFieldConvertedValueById("margin", sArtikli.calculateMarginFromCenaSklAndCenaMp());
			view.setTextFieldConvertedValueById("marginPos", sArtikli.calculateMarginPosFromCenaSklAndCenazddvExclGst());
		}
	}
	
	/**
	 * Converts the tax-inclusive purchase price back to net first, because the margin step below
	 * works from cenaSkl.
	 */
	private void doActionOnCenaSklInclGstFieldValueChange() {
		BigDecimal value = sArtikli.getCenaSklInclGst();
		loadValues();
		sArtikli.setCenaSklInclGst(value);
		
		if(Objects.nonNull(sArtikli.getCenaSklInclGst())) {
			view.setTextFieldConvertedValueById("cenaSkl", sArtikli.calculateCenaSklFromCenaSklInclGstAndTax());
			recalculateMarginOrPricesBasedOnPurchasePrice();
		}
		showRoundedValues();
	}

	/**
	 * Marks a sale-price change for the recipe question on Confirm, then recomputes margin and the
	 * tax-inclusive price from the new net price.
	 */
	private void doActionOnCenaMpFieldValueChange() {
		salePriceChange = true;
		BigDecimal value = sArtikli.getCenaMp();
		loadValues();
		sArtikli.setCenaMp(value);
		
		if(Objects.nonNull(sArtikli.getCenaMp())) {
			view.setTextFieldConvertedValueById("margin", sArtikli.calculateMarginFromCenaSklAndCenaMp());
			view.setTextFieldConvertedValueById("cenaMpInclGst", sArtikli.calculateCenaMpInclGstFromCenaMpAndTax());
		}
		showRoundedValues();
	}
	
	/**
	 * Derives the net sale price from the typed gross value before the margin, since the margin
	 * uses cenaMp.
	 */
	private void doActionOnCenaMpInclGstFieldValueChange() {
		salePriceChange = true;
		BigDecimal value = sArtikli.getCenaMpInclGst();
		loadValues();
		sArtikli.setCenaMpInclGst(value);
		
		if(Objects.nonNull(sArtikli.getCenaMpInclGst())) {
			view.setTextFieldConvertedValueById("cenaMp", sArtikli.calculateCenaMpFromCenaMpInclGstAndTax());
			view.setTextFieldConvertedValueById("margin", sArtikli.calculateMarginFromCenaSklAndCenaMp());
		}
		showRoundedValues();
	}
	
	/**
	 * The pos price pair works like cenaMp but is tied to marginPos.
	 */
	private void doActionOnCenazddvExclGstFieldValueChange() {
		salePriceChange = true;
		BigDecimal value = sArtikli.getCenazddvExclGst();
		loadValues();
		sArtikli.setCenazddvExclGst(value);
		
		if(Objects.nonNull(sArtikli.getCenazddvExclGst())) {
			view.setTextFieldConvertedValueById("marginPos", sArtikli.calculateMarginPosFromCenaSklAndCenazddvExclGst());
			view.setTextFieldConvertedValueById("cenazddv", sArtikli.calculateCenazddvFromCenazddvExclGstAndTax());
		}
		showRoundedValues();
	}
	
	/**
	 * Net is derived from the typed gross value first, because marginPos is computed from the net
	 * pos price.
	 */
	private void doActionOnCenazddvFieldValueChange() {
		salePriceChange = true;
		BigDecimal value = sArtikli.getCenazddv();
		loadValues();
		sArtikli.setCenazddv(value);
		
		if(Objects.nonNull(sArtikli.getCenazddv())) {
			view.setTextFieldConvertedValueById("cenazddvExclGst", sArtikli.calculateCenazddvExclGstFromCenazddvAndTax());
			view.setTextFieldConvertedValueById("marginPos", sArtikli.calculateMarginPosFromCenaSklAndCenazddvExclGst());
		}
		showRoundedValues();
	}
	
	/**
	 * The margin is not part of the snapshot, so loadValues only restores the prices and the newly
	 * typed margin drives cenaMp.
	 */
	private void doActionOnMarginFieldValueChange() {
		loadValues();
		view.setTextFieldConvertedValueById("cenaMp", sArtikli.calculateCenaMpFromCenaSklAndMargin());
		view.setTextFieldConvertedValueById("cenaMpInclGst", sArtikli.calculateCenaMpInclGstFromCenaMpAndTax());
		showRoundedValues();
	}
	
	/**
	 * Same as the margin handler but for marginPos and the pos price pair.
	 */
	private void doActionOnMarginPosFieldValueChange() {
		loadValues();
		view.setTextFieldConvertedValueById("cenazddvExclGst", sArtikli.calculateCenazddvExclGstFromCenaSklAndMarginPos());
		view.setTextFieldConvertedValueById("cenazddv", sArtikli.calculateCenazddvFromCenazddvExclGstAndTax());
		showRoundedValues();
	}
	
	private void doActionOnFixedMarginFieldValueChange() {
		setFieldsEnabledOrDisabled();
	}
	
	/**
	 * Copies the selected tax's rate onto the entity, or null if not found, then recomputes the
	 * three tax-inclusive prices; that step is skipped while cenaMp is null. It is also reused
	 * after complex taxes change.
	 */
	private void doActionOnIdDavekFieldValueChange() {
		SDavek tax = getEjbProxy().getUtils().findEntity(SDavek.class, sArtikli.getIdDavek());
		sArtikli.setDavStopnja(Objects.nonNull(tax) ? tax.getStopnja() : null);
		loadValues();
		if(Objects.nonNull(sArtikli.getCenaMp())) {
			view.setTextFieldConvertedValueById("cenaSklInclGst", sArtikli.calculateCenaSklInclGstFromCenaSklAndTax());
			view.setTextFieldConvertedValueById("cenaMpInclGst", sArtikli.calculateCenaMpInclGstFromCenaMpAndTax());
			view.setTextFieldConvertedValueById("cenazddv", sArtikli.calculateCenazddvFromCenazddvExclGstAndTax());
		}
		showRoundedValues();
	}
	
	/**
	 * Recipe and stocks are kept exclusive: turning recipe on clears stocks, and the enabled
	 * states are refreshed for the recipe button.
	 */
	private void doActionOnRecipeFieldValueChange() {
		if(StringUtils.getBoolFromEngStr(sArtikli.getRecipe()) && StringUtils.getBoolFromEngStr(sArtikli.getStocks())) {
			view.setStocksFieldValue(false);
		}
		setFieldsEnabledOrDisabled();
	}
	
	/**
	 * The reverse rule: turning stocks on clears recipe, and only then are the enabled states
	 * refreshed.
	 */
	private void doActionOnStocksFieldValueChange() {
		if(StringUtils.getBoolFromEngStr(sArtikli.getStocks()) && StringUtils.getBoolFromEngStr(sArtikli.getRecipe())) {
			view.setRecipeFieldValue(false);
			setFieldsEnabledOrDisabled();
		}
	}
	
	private void doActionOnFbFieldValueChange() {
		setFieldsVisibility();
	}
	
	@Subscribe
	public void handleEvent(TranslationEvents.ShowItemTranslationFormViewEvent event) {
		view.showItemTranslationFormView(sArtikli.getItemTranslationData());
	}
	
	@Subscribe
	public void handleEvent(TranslationEvents.ItemTranslationConfirmationEvent event) {
		sArtikli.setTranslationsFromData(event.getItemTranslationData());
	}
	
	@Subscribe
	public void handleEvent(LocationEvents.ShowLocationMultipleSelectionFormViewEvent event) {
		view.showLocationMultipleSelectionFormView(sArtikli.getLocationIds());
	}
	
	/**
	 * When the article has no main location yet, the first chosen id becomes its main location
	 * before the full list is stored.
	 */
	@Subscribe
	public void handleEvent(LocationEvents.SelectedLocationIdsEvent event) {
		if(Objects.isNull(sArtikli.getNnlocationId()) && Utils.isNotNullOrEmpty(event.getLocationIds())) {
			view.setComboBoxFieldValueById("nnlocationId", event.getLocationIds().get(0));
		}
		sArtikli.setLocationIds(event.getLocationIds());
	}
	
	/**
	 * Opens the owner manager with empty filter entities and keeps its presenter so a later
	 * selection can close it.
	 */
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerViewEvent event) {
		ownerManagerPresenter = view.showOwnerManagerView(new Kupci(), new Kupci(), true);
	}
	
	@Subscribe
	public void handleEvent(PurchaseOrderEvents.ShowPurchaseOrderManagerViewEvent event) {
		VPurchaseOrder purchaseOrderFilterData = new VPurchaseOrder();
		purchaseOrderFilterData.setItemId(sArtikli.getIdArtikel());
		view.showPurchaseOrderManagerView(purchaseOrderFilterData);
	}
	
	/**
	 * Only a non-null selection from a table whose target class is Kupci or a supertype of it
	 * counts as a supplier pick; other table selections are ignored.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(Kupci.class)) {
			doActionOnOwnerSelection((Kupci) event.getSelectedBean());
		}
	}
	
	private void doActionOnOwnerSelection(Kupci kupci) {
		if(Objects.nonNull(ownerManagerPresenter)) {
			ownerManagerPresenter.getView().closeView();
		}
		doActionOnKnownOwner(kupci);
	}
	
	/**
	 * Stores the supplier id on the article and shows the supplier's name in the read-only field.
	 */
	private void doActionOnKnownOwner(Kupci kupci) {
		sArtikli.setDobavitelj(kupci.getId());
		setSupplierNameFromSupplier(kupci);
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseArticleRecipeManagerViewEvent event) {
		VSArtikliWarehouse artikliWarehouseFilterData = new VSArtikliWarehouse();
		artikliWarehouseFilterData.setIdArtikel(sArtikli.getIdArtikel());
		view.showWarehouseArticleRecipeManagerView(artikliWarehouseFilterData);
	}
	
	@Subscribe
	public void handleEvent(FbEvents.ShowFbNoteManagerViewEvent event) {
		VFbNote fbNoteFilterData = new VFbNote();
		fbNoteFilterData.setIdArtikel(sArtikli.getIdArtikel());
		view.showFbNoteManagerView(fbNoteFilterData);
	}
	
	@Subscribe
	public void handleEvent(FbEvents.ShowFbPriceListManagerViewEvent event) {
		VFbPriceList priceListFilterData = new VFbPriceList();
		priceListFilterData.setEnableSelection(true);
		view.showFbPriceListManagerView(priceListFilterData);
	}
	
	/**
	 * Stores the chosen ids, then checks which of them already contain this product. If any do,
	 * the user is asked whether to update their prices; otherwise the product is added without
	 * touching existing prices.
	 */
	@Subscribe
	public void handleEvent(FbEvents.FbPriceListsSelectionSuccessEvent event) {
		List<VFbPriceList> selectedPriceLists = event.getEntity();
		selectedIdFbPriceLists = selectedPriceLists.stream().map(f -> f.getIdFbPriceList()).collect(Collectors.toList());
		List<FbPriceList> priceListsForProduct = getEjbProxy().getFbPriceList().getPriceListsForProduct(sArtikli.getIdArtikel());
		List<FbPriceList> selectedExistingPriceLists = priceListsForProduct.stream().filter(p -> selectedIdFbPriceLists.contains(p.getIdFbPriceList())).collect(Collectors.toList());
		
		if(Utils.isNotNullOrEmpty(selectedExistingPriceLists)) {
			showQuestionForExistingPriceLists(selectedExistingPriceLists);
		}else {
			addProductToSelectedPriceLists(false);
		}
	}
	
	/**
	 * Builds an HTML message listing each price list on its own line; for lists A and B the middle
	 * reads " - A<br /> - B", followed by the update question.
	 */
	private void showQuestionForExistingPriceLists(List<FbPriceList> selectedExistingPriceLists) {
		String priceListsInString = selectedExistingPriceLists.stream().map(p -> new StringBuilder(" - ").append(p.getName()).toString()).collect(Collectors.joining("<br />"));
		StringBuilder questionBuilder = new StringBuilder();
		questionBuilder.append(getProxy().getTranslation("PRODUCT_IS_ALREADY_PRESENT_ON_FOLLOWING_PRICE_LISTS")).append("<br />");
		questionBuilder.append(priceListsInString).append("<br />").append("<br />");
		questionBuilder.append(getProxy().getTranslation("DO_YOU_WANT_TO_UPDATE_PRICE"));
		view.showQuestion(FB_PRICE_UPDATE_SENDER_ID, questionBuilder.toString());
	}
	
	/**
	 * The flag tells the service whether prices on lists that already hold the product are
	 * overwritten; the notification follows the call.
	 */
	private void addProductToSelectedPriceLists(boolean updateExistingPrices) {
		getEjbProxy().getFbPriceList().addProductToPriceLists(getMarinaProxy(), sArtikli, selectedIdFbPriceLists, updateExistingPrices);
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	@Subscribe
	public void handleEvent(FbEvents.ShowFbViewGroupManagerViewEvent event) {
		FbViewGroup fbViewGroupFilterData = new FbViewGroup();
		fbViewGroupFilterData.setIdArtikelParam(sArtikli.getIdArtikel());
		view.showFbViewGroupManagerView(fbViewGroupFilterData);
	}
	
	/**
	 * For the recipe question, the update flag is true only for yes, and the save goes ahead on
	 * either yes or no; any other button leaves the form open. For the price-list question, yes
	 * and no both add the product, with yes also updating existing prices.
	 */
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), RECIPES_PRICE_UPDATE_SENDER_ID)) {
			sArtikli.setUpdateRecipePrices(event.getDialogButtonType().isYes());
			if(event.getDialogButtonType().isYesOrNo()) {
				tryToCheckAndInsertOrUpdateSArtikli();
			}
		}else if(StringUtils.areTrimmedStrEql(event.getSenderID(), FB_PRICE_UPDATE_SENDER_ID) && event.getDialogButtonType().isYesOrNo()) {
			addProductToSelectedPriceLists(event.getDialogButtonType().isYes());
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	/**
	 * When the recipe question is shown, saving waits for its answer in the dialog handler instead
	 * of running here.
	 */
	private void doActionOnButtonConfirmClick() {
		boolean additionalViewShowed = checkAndShowAdditionalViewsIfNeeded();
		if(!additionalViewShowed) {
			tryToCheckAndInsertOrUpdateSArtikli();
		}
	}
	
	/**
	 * Asks only when the article is not itself a recipe, a sale price was edited in this form, and
	 * at least one recipe uses the article.
	 */
	private boolean checkAndShowAdditionalViewsIfNeeded() {
		if(!StringUtils.getBoolFromEngStr(sArtikli.getRecipe()) && salePriceChange && 
				getEjbProxy().getWarehouseArticle().countRecipesForArticleDetail(sArtikli.getIdArtikel()) > 0L) {
			view.showQuestion(RECIPES_PRICE_UPDATE_SENDER_ID, getProxy().getTranslation("DO_YOU_ALSO_WANT_TO_UPDATE_PRICES_ON_ALL_RECIPE_ARTICLES"));
			return true;
		}
		return false;
	}
	
	/**
	 * A failed check keeps the form open and shows the check message as a warning.
	 */
	private void tryToCheckAndInsertOrUpdateSArtikli() {
		try {
			checkAndInsertOrUpdateSArtikli();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	/**
	 * Full-precision prices are restored before the service call so rounded display values are not
	 * saved. The view closes and the success event goes to the global bus only after the call
	 * returns without an exception.
	 */
	private void checkAndInsertOrUpdateSArtikli() throws CheckException {
		resetIdIfNeeded();
		loadValues();
		getEjbProxy().getWarehouseArticle().checkAndInsertOrUpdateSArtikli(getMarinaProxy(), sArtikli);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new WarehouseEvents.WarehouseArticleWriteToDBSuccessEvent().setEntity(sArtikli));
	}
	
	/**
	 * For an insert, any id on the entity is cleared before the save call.
	 */
	private void resetIdIfNeeded() {
		if(insertOperation) {
			sArtikli.setIdArtikel(null);
		}
	}
	
	/**
	 * Complex taxes are stored per article id, so the view is not opened for a new article.
	 */
	@Subscribe
	public void handleEvent(TaxEvents.ShowTaxRateMaterialManagerViewEvent event) {
		if(insertOperation) {
			return;
		}
		SArtikliDavek sdavek = new SArtikliDavek();
		sdavek.setIdArtikel(sArtikli.getIdArtikel());
		view.showTaxRateMaterialManagerView(sdavek);
	}
	
	/**
	 * After complex tax rows change, taxes are reloaded and the tax-inclusive prices are
	 * recomputed through the tax handler.
	 */
	@Subscribe
	public void handleEvent(TaxEvents.ChangeComplexTaxRateMaterialEvent event) {
		loadSArtikliTaxes();
		doActionOnIdDavekFieldValueChange();
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.ShowInputPriceManagerViewEvent event) {
		VMaterialSupplier materialFilterData = new VMaterialSupplier();
		materialFilterData.setIdMaterial(sArtikli.getIdArtikel());
		view.showInputPriceManagerView(materialFilterData);
	}
	
	/**
	 * The supplier name is refreshed only when the chosen price has an owner, but the article's
	 * supplier id is always replaced, possibly with null. The purchase prices are then written
	 * into their fields.
	 */
	@Subscribe
	public void handleEvent(WarehouseEvents.InputPriceSelectEvent event) {
		if(Objects.nonNull(event) && Objects.nonNull(event.getEntity())) {
			VMaterialSupplier price = event.getEntity();
			if(Objects.nonNull(price.getIdOwner())) {
				Kupci supplier = getEjbProxy().getUtils().findEntity(Kupci.class, price.getIdOwner());
				view.setTextFieldValueById("supplierName", Objects.nonNull(supplier) ? supplier.getName() : null);
			}
			sArtikli.setDobavitelj(price.getIdOwner());
			view.setTextFieldConvertedValueById("cenaSkl", price.getPurchasePriceNeto());
			view.setTextFieldConvertedValueById("cenaSklInclGst", price.getPurchasePriceBruto());
		}
	}
}
