/*
 * Drives the purchase-price form for one MaterialSupplier. The constructor treats the form as an
 * insert when the entity has no id, fills the display names, initializes the view, and marks the
 * material and supplier fields required. Search events open the article or owner manager views. A
 * selection coming back writes the chosen id into the entity and the chosen name into the
 * read-only field. A change to the tax or the net price recomputes gross, and a change to gross
 * recomputes net, using the selected tax rate. Confirm hands the entity to the backend
 * check-and-save, then closes the window and posts a success event on the global bus, or shows a
 * CheckException as a warning.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MaterialSupplier;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class InputPriceFormPresenter extends BasePresenter {

	private InputPriceFormView view;
	
	/**
	 * The same instance is bound by the view's field group, so the field edits and the price
	 * recalculations here act on one object.
	 */
	private MaterialSupplier materialSupplier;
	
	private boolean insertOperation;
	
	private boolean viewInitialized = false;
	/**
	 * Kept so the owner manager window opened from this form can be closed once an owner is
	 * picked.
	 */
	private OwnerManagerPresenter ownerManagerPresenter;
	
	public InputPriceFormPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, InputPriceFormView view, MaterialSupplier materialSupplier) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.materialSupplier = materialSupplier;
		// A null id means a new record; the flag selects the caption and whether the supplier name
		// is loaded.
		this.insertOperation = Objects.isNull(materialSupplier.getIdMaterialSupplier());
		init();
		// Set only after init, so field-change events raised while the view builds its fields are
		// ignored.
		viewInitialized = true;
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		// Runs before view.init so the bound name fields show the looked-up names from the start.
		setDefaultValues();
		view.init(materialSupplier, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
	}
	
	private String getViewCaption() {
		// The caption is the PURCHASE_PRICE translation plus " - ", followed by the INSERT_V
		// translation for a new record or EDIT_V for an existing one.
		String caption = new StringBuilder(String.valueOf(getProxy().getTranslation("PURCHASE_PRICE"))).append(" - ").toString();
		if(insertOperation) {
			caption = new StringBuilder(caption).append(getProxy().getTranslation("INSERT_V")).toString();
		}else {
			caption = new StringBuilder(caption).append(getProxy().getTranslation("EDIT_V")).toString();
		}
		return caption;
	}
	
	private void setDefaultValues() {
		SArtikli artikel = getEjbProxy().getUtils().findEntity(SArtikli.class, materialSupplier.getIdMaterial());
		materialSupplier.setMaterialName(Objects.nonNull(artikel) ? artikel.getNaziv1() : null);
		
		// The supplier name is only looked up for an existing record.
		if(!insertOperation) {
			Kupci supplier = getEjbProxy().getUtils().findEntity(Kupci.class, materialSupplier.getIdOwner());
			materialSupplier.setSupplierName(Objects.nonNull(supplier) ? supplier.getName() : null);
		}
	}
	
	private void setRequiredFields() {
		view.setMaterialFieldInputRequired();
		view.setSupplierFieldInputRequired();
	}

	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The key matches the idTax property. The source holds the SDavek entries fetched with akt
		// and the yes value, ordered by stopnja.
		dataSourceMap.put("idTax", new ListDataSource<>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(SDavek.class, "akt", YesNoKey.YES.sloVal(), "stopnja"), SDavek.class));
		return dataSourceMap;
	}
	
	private void setMarterialNameFromMaterial(SArtikli artikel) {
		view.setTextFieldValueById("materialName", Objects.nonNull(artikel) ? artikel.getNaziv1() : null);
	}
	
	private void setSupplierNameFromSupplier(Kupci supplier) {
		view.setTextFieldValueById("supplierName", Objects.nonNull(supplier) ? supplier.getName() : null);
	}
	
	private void setFieldsEnabledOrDisabled() {
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseArticleSearchViewEvent event) {
		showWarehouseArticleManagerView();
	}
	
	private void showWarehouseArticleManagerView() {
		view.showWarehouseArticleManagerView(getArticleFilterData());
	}
	
	private VSArtikli getArticleFilterData() {
		VSArtikli articleFilterData = new VSArtikli();
		// The stocks filter comes from a boolean setting turned into a string. The returnSelection
		// flag asks the article view to send the chosen row back.
		articleFilterData.setStocks(StringUtils.getStringFromBoolean(getEjbProxy().getSettings()
				.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFAULT_MANAGE_STOCKS_FILTER)));
		articleFilterData.setVUporabi(YesNoKey.YES.engVal());
		articleFilterData.setReturnSelection(true);
		return articleFilterData;
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerViewEvent event) {
		// Empty Kupci objects act as blank filter and form data, and true asks the owner view to
		// close after an owner is inserted.
		ownerManagerPresenter = view.showOwnerManagerView(new Kupci(), new Kupci(), true);
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Owners are tested before articles. Each branch requires a selected bean, and other
		// target classes are ignored.
		if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(Kupci.class)) {
			doActionOnOwnerSelection((Kupci) event.getSelectedBean());
		} else if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(SArtikli.class)) {
			doActionOnMaterialSelection((SArtikli) event.getSelectedBean());
		}
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idTax")) {
			doActionOnTaxChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "purchasePriceNeto")) {
			doActionOnNetoChange();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "purchasePriceBruto")) {
			doActionOnBrutoChange();
		}
	}
	
	private void doActionOnTaxChange() {
		calculateBrutoFromNeto();
	}
	
	private void doActionOnNetoChange() {
		calculateBrutoFromNeto();
	}
	
	private void doActionOnBrutoChange() {
		calculateNetoFromBruto();
	}
	
	private void calculateBrutoFromNeto() {
		// The rate falls back to zero when no tax is chosen, when the tax record is not found, or
		// when its stopnja is null; for example, with no idTax the gross is derived with rate 0.
		SDavek tax = Objects.nonNull(materialSupplier.getIdTax()) ? getEjbProxy().getUtils().findEntity(SDavek.class, materialSupplier.getIdTax()) : null;
		BigDecimal taxRate = Objects.nonNull(tax) ? NumberUtils.zeroIfNull(tax.getStopnja()) : BigDecimal.ZERO;
		materialSupplier.setPurchasePriceBruto(CommonUtils.getGrossPriceFromNetPrice(materialSupplier.getPurchasePriceNeto(), taxRate));
		// The entity is updated first and then pushed into the field through its converter, so the
		// model and the display agree.
		view.setConvertedFieldValueById("purchasePriceBruto", materialSupplier.getPurchasePriceBruto());
	}
	
	private void calculateNetoFromBruto() {
		SDavek tax = Objects.nonNull(materialSupplier.getIdTax()) ? getEjbProxy().getUtils().findEntity(SDavek.class, materialSupplier.getIdTax()) : null;
		BigDecimal taxRate = Objects.nonNull(tax) ? NumberUtils.zeroIfNull(tax.getStopnja()) : BigDecimal.ZERO;
		// Mirrors calculateBrutoFromNeto in reverse: net is derived from gross with the same rate
		// fallback.
		materialSupplier.setPurchasePriceNeto(CommonUtils.getNetPriceFromGrossPrice(materialSupplier.getPurchasePriceBruto(), taxRate));
		view.setConvertedFieldValueById("purchasePriceNeto", materialSupplier.getPurchasePriceNeto());
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseArticleSelectionSuccessEvent event) {
		VSArtikli vartikel = event.getEntity();
		// The selected view row only supplies the id; the full SArtikli is reloaded, and a missing
		// record ends in the null guard below.
		SArtikli artikel = getEjbProxy().getUtils().findEntity(SArtikli.class, vartikel.getIdArtikel());
		doActionOnMaterialSelection(artikel);
	}
	
	private void doActionOnMaterialSelection(SArtikli artikel) {
		if(Objects.isNull(artikel)) {
			return;
		}else {
			materialSupplier.setIdMaterial(artikel.getIdArtikel());
			setMarterialNameFromMaterial(artikel);
		}
	}
	
	
	private void doActionOnOwnerSelection(Kupci kupci) {
		// Closes the owner window only if it was opened through this form.
		if(Objects.nonNull(ownerManagerPresenter)) {
			ownerManagerPresenter.getView().closeView();
		}
		doActionOnKnownOwner(kupci);
	}
	
	
	private void doActionOnKnownOwner(Kupci kupci) {
		materialSupplier.setIdOwner(kupci.getId());
		setSupplierNameFromSupplier(kupci);
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		try {
			tryToCheckAndInsertOrUpdateMaterialSupplier();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	private void tryToCheckAndInsertOrUpdateMaterialSupplier() throws CheckException {
		// A CheckException thrown here skips the notification, the close and the event, so the
		// form stays open for correction.
		getEjbProxy().getWarehouseArticle().checkAndInsertOrUpdateMaterialSupplier(getMarinaProxy(), materialSupplier);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		// Posted after the window closes, carrying the saved entity for listeners on the global
		// bus.
		getGlobalEventBus().post(new WarehouseEvents.InputPriceWriteToDBSuccessEvent().setEntity(materialSupplier));
	}
}
