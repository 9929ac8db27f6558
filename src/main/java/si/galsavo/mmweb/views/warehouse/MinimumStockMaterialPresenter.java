/*
 * Drives a minimum-stock window by loading the minimum-stock articles once at construction,
 * marking every one selected, and filtering that in-memory list against a filter bean handed to
 * the view's form. Handlers on the presenter event bus react to search, clear, column
 * select/deselect, table clicks and owner picks. A picked owner either becomes the supplier of the
 * last clicked article or becomes the supplier filter, depending on how the owner window was
 * opened. Confirm first checks that something is selected, then asks a yes/no question tagged with
 * a sender id. Only a Yes carrying that id sends the selected articles from the whole list, not
 * just the shown rows, to purchase order creation.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableColumnDeselectAllEvent;
import si.galsavo.webcommon.events.base.TableColumnSelectAllEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class MinimumStockMaterialPresenter extends BasePresenter {

	/**
	 * Tags the confirmation dialog so the dialog handler can ignore answers to any other question
	 * raised on the same bus.
	 */
	private static final String CREATE_PURCHASE_ORDERS_CONFIRMATION_SENDER_ID = "CREATE_PURCHASE_ORDERS_CONFIRMATION_SENDER_ID";
	
	private MinimumStockMaterialView view;
	/**
	 * Filter criteria bean; it is given to the view in init and read on each filtering, and the
	 * presenter also writes the supplier id into it directly.
	 */
	private VSArtikli materialFilterData;
	private List<VSArtikli> materials;
	/**
	 * Holds the same object references as materials, so selection toggled on these rows is seen by
	 * getSelectedMaterials.
	 */
	private List<VSArtikli> filteredMaterials;
	/**
	 * Last clicked article; while non-null an owner pick is written onto it, and while null the
	 * pick sets the supplier filter instead.
	 */
	private VSArtikli selectedMaterial;
	/**
	 * Set only after init, so field change events fired while the form is being built do not
	 * trigger filtering or clear the supplier id.
	 */
	private boolean viewInitialized;
	private OwnerManagerPresenter ownerManagerPresenter;
	
	public MinimumStockMaterialPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MinimumStockMaterialView view) {
		// Order matters: the filter bean must exist before init because view.init and the group
		// lookup read it, and materials must be loaded before init filters them.
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		materialFilterData = new VSArtikli();
		materials = getMaterials();
		init();
		viewInitialized = true;
	}

	private List<VSArtikli> getMaterials() {
		// Each article starts selected, so confirming without touching the table orders every
		// minimum-stock article.
		List<VSArtikli> materials = getEjbProxy().getWarehouseArticle().getAllMinimumStockArticles(getMarinaProxy());
		materials.forEach(m -> m.setSelected(true));
		return materials;
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("MINIMUM_STOCK"));
		view.init(materialFilterData, getDataSourceMap());
		filterAndUpdateMaterialsTable();
	}
	
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The key must match the property id of the group combobox the field creator builds.
		dataSourceMap.put("idGrupa", new ListDataSource<SGrupe>(getWarehouseMaterialGroups(), SGrupe.class));
		return dataSourceMap;
	}
	
	private List<SGrupe> getWarehouseMaterialGroups() {
		VSGrupe grupeFilterData = new VSGrupe();
		grupeFilterData.setNnlocationId(materialFilterData.getNnlocationId());
		grupeFilterData.setLocationCanBeEmpty(true);
		return getEjbProxy().getWarehouseMaterialGroup().getMaterialGroupsByFilterData(getMarinaProxy(), grupeFilterData);
	}
	
	private void filterAndUpdateMaterialsTable() {
		filteredMaterials = getFilteredMaterials();
		view.updateMaterialsTable(filteredMaterials);
	}
	
	/**
	 * Starts from an always-true predicate and ANDs one clause per non-blank criterion, so an
	 * empty filter returns all materials. Names match as case-insensitive substrings and bar code
	 * and supplier name as case-insensitive prefixes, with null fields treated as empty. For
	 * example, a bar code filter of "123" keeps "12345" but not "00123".
	 */
	private List<VSArtikli> getFilteredMaterials() {
		Predicate<VSArtikli> materialPredicate = m -> true;
		if(StringUtils.isNotBlank(materialFilterData.getIdGrupa())) {
			materialPredicate = materialPredicate.and(m -> StringUtils.areTrimmedStrEql(
					m.getIdGrupa(), materialFilterData.getIdGrupa()));
		}
		if(StringUtils.isNotBlank(materialFilterData.getNaziv())) {
			materialPredicate = materialPredicate.and(m -> StringUtils.emptyIfNull(m.getNaziv()).toUpperCase().contains(
					materialFilterData.getNaziv().toUpperCase()));
		}
		if(StringUtils.isNotBlank(materialFilterData.getNaziv1())) {
			materialPredicate = materialPredicate.and(m -> StringUtils.emptyIfNull(m.getNaziv1()).toUpperCase().contains(
					materialFilterData.getNaziv1().toUpperCase()));
		}
		if(StringUtils.isNotBlank(materialFilterData.getBarKoda())) {
			materialPredicate = materialPredicate.and(m -> StringUtils.emptyIfNull(m.getBarKoda()).toUpperCase().startsWith(
					materialFilterData.getBarKoda().toUpperCase()));
		}
		// A chosen supplier id takes precedence, and the typed supplier name applies only when no
		// id is set; editing the name field clears the id so the text takes over.
		if(Objects.nonNull(materialFilterData.getDobavitelj())) {
			materialPredicate = materialPredicate.and(m -> NumberUtils.isEqualTo(m.getDobavitelj(), materialFilterData.getDobavitelj()));
		} else if(StringUtils.isNotBlank(materialFilterData.getSupplierName())) {
			materialPredicate = materialPredicate.and(m -> StringUtils.emptyIfNull(m.getSupplierName()).toUpperCase().startsWith(
					materialFilterData.getSupplierName().toUpperCase()));
		}
		// Returns a new list each time, but the elements are the shared article objects.
		return materials.stream()
				.filter(materialPredicate)
				.collect(Collectors.toList());
	}
	
	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		// Only the "selected" column header opens the options view, which leads to the select-all
		// and deselect-all events.
		if(StringUtils.areTrimmedStrEql((String) event.getPropertyId(), "selected")) {
			view.showTableColumnOptionsView((String) event.getPropertyId());			
		}
	}
	
	@Subscribe
	public void handleEvent(TableColumnSelectAllEvent event) {
		selectOrDeselectFilteredMaterials(true);
	}
	
	/**
	 * Affects only the currently shown rows, so hidden articles keep their selection state for
	 * purchase order creation.
	 */
	private void selectOrDeselectFilteredMaterials(boolean select) {
		if(Utils.isNullOrEmpty(filteredMaterials)) {
			return;
		}
		filteredMaterials.forEach(m -> m.setSelected(select));
		view.updateMaterialsTable(filteredMaterials);
	}
	
	@Subscribe
	public void handleEvent(TableColumnDeselectAllEvent event) {
		selectOrDeselectFilteredMaterials(false);
	}

	@Subscribe
    public void handleEvent(TableLeftClickEvent event) {
		if(event.getTargetClass().isAssignableFrom(VSArtikli.class)) {
			doActionOnMaterialSelection((VSArtikli) event.getSelectedBean(), (String) event.getPropertyID());
		}
	}
	
	private void doActionOnMaterialSelection(VSArtikli material, String propertyId) {
		// Stored on a click in any column, not only the supplier column; it is reset to null only
		// by the supplier search button event.
		selectedMaterial = material;
		if(Objects.nonNull(material) && StringUtils.areTrimmedStrEql(propertyId, "supplierName")) {
			ownerManagerPresenter = view.showOwnerManagerView(new Kupci(), new Kupci(), true);
		}
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		// The group combobox refilters at once, while the text criteria wait for the search
		// button.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idGrupa")) {
			filterAndUpdateMaterialsTable();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "supplierName")) {
			// Clears the id picked earlier so the typed supplier name is used as a prefix filter.
			materialFilterData.setDobavitelj(null);
		}
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerViewEvent event) {
		// Comes from the search button beside the supplier filter field, so a null article makes
		// the coming owner pick set the filter.
		selectedMaterial = null;
		ownerManagerPresenter = view.showOwnerManagerView(new Kupci(), new Kupci(), true);
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(Kupci.class)) {
			doActionOnOwnerSelection((Kupci) event.getSelectedBean());
		}
	}
	
	/**
	 * Closes the owner window opened earlier, if any, before applying the pick.
	 */
	private void doActionOnOwnerSelection(Kupci kupci) {
		if(Objects.nonNull(ownerManagerPresenter)) {
			ownerManagerPresenter.getView().closeView();
		}
		doActionOnKnownOwner(kupci);
	}
	
	private void doActionOnKnownOwner(Kupci kupci) {
		// For example, after clicking an article's supplier cell and picking an owner, that
		// article gets the owner's id and name. After using the search button instead, the filter
		// gets the id and the text field shows the name.
		if(Objects.nonNull(selectedMaterial)) {
			selectedMaterial.setDobavitelj(kupci.getId());
			selectedMaterial.setSupplierName(kupci.getName());
		} else {
			materialFilterData.setDobavitelj(kupci.getId());
			setSupplierNameFromSupplier(kupci);
		}
		// Refilters in both cases, so a changed article supplier shows in the table and a new
		// supplier filter takes effect at once.
		filterAndUpdateMaterialsTable();
	}
	
	private void setSupplierNameFromSupplier(Kupci supplier) {
		view.setTextFieldValueById("supplierName", Objects.nonNull(supplier) ? supplier.getName() : null);
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		filterAndUpdateMaterialsTable();
	}
	
	@Subscribe
    public void handleEvent(ButtonClearClickedEvent event) {
		view.setComboboxValueById("idGrupa", null);
		view.setTextFieldValueById("naziv", null);
		view.setTextFieldValueById("barKoda", null);
		view.setTextFieldValueById("naziv1", null);
		view.setTextFieldValueById("supplierName", null);
		// The supplier id has no field of its own among those cleared, so it is reset directly on
		// the bean.
		materialFilterData.setDobavitelj(null);
		filterAndUpdateMaterialsTable();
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
		if(!checkInput()) {
			return;
		}
		view.showQuestion(CREATE_PURCHASE_ORDERS_CONFIRMATION_SENDER_ID, 
				getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
	}
	
	private boolean checkInput() {
		return checkSelectedMaterials();
	}

	private boolean checkSelectedMaterials() {
		// Checks the whole list rather than the filtered rows, and warns when there are no
		// articles or none is selected.
		if(Utils.isNullOrEmpty(materials) || materials.stream().allMatch(m -> !Utils.getPrimitiveFromBoolean(m.getSelected()))) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return false;
		}
		return true;
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), CREATE_PURCHASE_ORDERS_CONFIRMATION_SENDER_ID)) {
			// A No answer, or an answer to another dialog, does nothing.
			if(event.getDialogButtonType().isYes()) {
				doActionOnConfirm();
			}
		}
	}
	
	private void doActionOnConfirm() {
		tryToCreatePurchaseOrders();
	}
	
	private void tryToCreatePurchaseOrders() {
		try {
			createPurchaseOrders();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	/**
	 * On success the window shows a notice, closes itself, and opens the purchase order manager
	 * with an empty filter. On any exception it prints the stack trace, shows the message as an
	 * error, and the window stays open.
	 */
	private void createPurchaseOrders() throws IrmException {
		try {
			getEjbProxy().getPurchaseOrder().createPurchaseOrdersFromMinStockMaterials(getMarinaProxy(), getSelectedMaterials());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			view.closeView();
			view.showPurchaseOrderManagerView(new VPurchaseOrder());
		} catch (Exception e) {
			e.printStackTrace();
			view.showError(e.getMessage());
		}
	}

	/**
	 * Collects from the full list, so selected articles hidden by the current filter are still
	 * included.
	 */
	private List<VSArtikli> getSelectedMaterials() {
		return materials.stream()
				.filter(m -> Utils.getPrimitiveFromBoolean(m.getSelected()))
				.collect(Collectors.toList());
	}

}
