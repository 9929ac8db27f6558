/*
 * Builds a Vaadin window that edits one SArtikli bean through a bound field group. init creates
 * the field group and a FieldCreator, then stacks three bordered grids (basic, price, other), a
 * standalone VUporabi field and a common buttons bar. The embedded buttons post event objects onto
 * the presenter event bus. The presenter drives the window back through the setters and show
 * methods: it toggles controls, writes field values and opens related views through the proxy's
 * view shower. init must run before any of those calls, since the field group, field creator,
 * stored buttons and colour field are assigned only while it builds the layout.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutAction.ModifierKey;
import com.vaadin.event.ShortcutListener;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mm.entities.VMaterialSupplier;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.entities.VSArtikliWarehouse;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.PurchaseOrderEvents;
import si.galsavo.mmweb.events.main.TaxEvents;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.MoneyButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.form.FormColorField;

/**
 * Implements the WarehouseArticleFormView contract as a window. Messages, dialogs and sub-views
 * are handed to the proxy's window manager and view shower, always with this window's presenter
 * event bus where the call takes one.
 */
public class WarehouseArticleFormViewImpl extends BaseViewWindowImpl implements WarehouseArticleFormView {

	/**
	 * Field group bound to the edited SArtikli; every by-id setter looks its field up here, so an
	 * id must be a bound property or getField returns null and the call fails.
	 */
	private BeanFieldGroup<SArtikli> sArtikliForm;
	/**
	 * Creates components for SArtikli properties bound to sArtikliForm; it needs the field group,
	 * so it is built after it.
	 */
	private FieldCreator<SArtikli> sArtikliFieldCreator;

	/**
	 * Kept so the presenter can enable or hide it later; assigned in getLocationLayout, null until
	 * init has run.
	 */
	private TableButton selectLocationsButton;
	/**
	 * Assigned in getSupplierLayout; opens the owner search through its event.
	 */
	private SearchButton supplierSearchButton;
	/**
	 * Assigned in getSupplierLayout next to the supplier search button.
	 */
	private TableButton selectSupplierButton;
	/**
	 * This and the buttons below are assigned in getOtherFormDataLayout, so their setters work
	 * only after init.
	 */
	private ControlButton purchaseOrderButton;
	private TableButton recipeButton;
	private TableButton complexTaxButton;
	private TableButton fbNotesButton;
	private MoneyButton fbPriceListButton;
	private TableButton fbViewGroupsButton;
	/**
	 * Holds the "color" component cast to FormColorField so setColorPickerEnabled can reach it.
	 */
	private FormColorField colorField;
	
	/**
	 * Field initializers run after super() returns and before the constructor body, so
	 * ctrlJShortcutListener is already set when it is registered here.
	 */
	public WarehouseArticleFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		addShortcutListener(ctrlJShortcutListener);
	}
	
	/**
	 * The handler body is empty, so pressing Ctrl+J while this window has focus triggers no action
	 * here.
	 */
	private ShortcutListener ctrlJShortcutListener = new ShortcutListener("CTRLJ", KeyCode.J, new int[] { ModifierKey.CTRL }) {
		@Override
		public void handleAction(Object sender, Object target) {};
	};
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(SArtikli sArtikli, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(sArtikli, dataSourceMap);
		initLayout(sArtikli);
	}

	/**
	 * The field group comes from the proxy's web utility manager. The data-source map, event bus
	 * and bean are passed unchanged to the FieldCreator for the components it creates.
	 */
	private void initFormsAndFieldCreators(SArtikli sArtikli, Map<String, ListDataSource<?>> dataSourceMap) {
		sArtikliForm = getProxy().getWebUtilityManager().createFormForBean(SArtikli.class, sArtikli);
		sArtikliFieldCreator = new FieldCreator<>(SArtikli.class, sArtikliForm, dataSourceMap,
				getPresenterEventBus(), sArtikli, getProxy().getFieldCreatorProxyData());
	}

	/**
	 * The form goes in first, so the common buttons bar sits below it; the bar gets the presenter
	 * bus and locale.
	 */
	private void initLayout(SArtikli sArtikli) {
		getLayout().addComponent(getFormLayout(sArtikli));
		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(commonButtonsLayout);
	}
	
	/**
	 * Grids are stacked basic, price, other; the VUporabi field goes last, outside any grid.
	 */
	private VerticalLayout getFormLayout(SArtikli article) {
		VerticalLayout formLayout = new VerticalLayout();
		formLayout.setSpacing(true);
		
		Component basicFormLayout = getBasicFormDataLayout();
		formLayout.addComponent(basicFormLayout);
		
		Component priceFormLayout = getPriceFormDataLayout();
		formLayout.addComponent(priceFormLayout);
		
		Component otherFormLayout = getOtherFormDataLayout(article);
		formLayout.addComponent(otherFormLayout);
		
		Component vUporabiField = sArtikliFieldCreator.createComponentByPropertyID("VUporabi");
		formLayout.addComponent(vUporabiField);
		
		return formLayout;
	}
	
	/**
	 * A 3-column, 5-row grid filled row by row. The second and third columns of rows 0 and 2 are
	 * merged for naziv1 and description, which are set to 100% width so they fill both cells. Row
	 * 1 puts the internal-description layout in the same merged span. Row 4 holds only the
	 * location layout in column 0.
	 */
	private GridLayout getBasicFormDataLayout() {
		GridLayout formLayout = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 5, getProxy().getStyleGenerator());
		formLayout.setCaption(getProxy().getTranslation("BASIC_A_1PM"));
		
		Component nazivField = sArtikliFieldCreator.createComponentByPropertyID("naziv");
		Component naziv1Field = sArtikliFieldCreator.createComponentByPropertyID("naziv1");
		naziv1Field.setWidth(100, Unit.PERCENTAGE);
		
		Component barkodaField = sArtikliFieldCreator.createComponentByPropertyID("barKoda");
		Component descriptionField = sArtikliFieldCreator.createComponentByPropertyID("description");
		descriptionField.setWidth(100, Unit.PERCENTAGE);
		
		Component accCodeField = sArtikliFieldCreator.createComponentByPropertyID("accCode");
		Component idGrupaField = sArtikliFieldCreator.createComponentByPropertyID("idGrupa");
		Component idEnotaField = sArtikliFieldCreator.createComponentByPropertyID("idEnota");
		Component idLokacijaField = sArtikliFieldCreator.createComponentByPropertyID("idLokacija");
		
		int row = 0;
		formLayout.addComponent(nazivField, 0, row);
		// Spans columns 1 to 2 of the current row, so nothing else may be placed in column 2 of
		// this row.
		formLayout.addComponent(naziv1Field, 1, row, 2, row);
		
		row++;
		formLayout.addComponent(barkodaField, 0, row);
		formLayout.addComponent(getInternalDescriptionLayout(), 1, row, 2, row);
		
		row++;
		formLayout.addComponent(accCodeField, 0, row);
		formLayout.addComponent(descriptionField, 1, row, 2, row);
		
		row++;
		formLayout.addComponent(idGrupaField, 0, row);
		formLayout.addComponent(idEnotaField, 1, row);
		formLayout.addComponent(idLokacijaField, 2, row);
		
		row++;
		// Row 4 is the last of the five rows the grid was created with.
		formLayout.addComponent(getLocationLayout(), 0, row);
		
		return formLayout;
	}
	
	/**
	 * The nnlocationId field is fixed at 110 points, followed by a link-style table button
	 * carrying a ShowLocationMultipleSelectionFormViewEvent for the presenter bus. The button is
	 * bottom-aligned so it lines up with the field's input box rather than its caption.
	 */
	private HorizontalLayout getLocationLayout() {
		HorizontalLayout locationLayout = new HorizontalLayout();
		locationLayout.setSpacing(true);
		Component nnlocationIdField = sArtikliFieldCreator.createComponentByPropertyID("nnlocationId");
		nnlocationIdField.setWidth(110, Unit.POINTS);
		locationLayout.addComponent(nnlocationIdField);
		
		// Stored in a field so setSelectLocationsButtonEnabled and setSelectLocationsButtonVisible
		// can reach it.
		selectLocationsButton = getProxy().getWebUtilityManager().createTableButtonLink(getPresenterEventBus(),
				new LocationEvents.ShowLocationMultipleSelectionFormViewEvent());
		locationLayout.addComponent(selectLocationsButton);
		locationLayout.setComponentAlignment(selectLocationsButton, Alignment.BOTTOM_LEFT);
		return locationLayout;
	}
	
	/**
	 * The interniOpis field is fixed at 245 points, and a translation link button sits
	 * bottom-right beside it. That button is kept only locally, so no setter of this view can
	 * toggle it.
	 */
	private HorizontalLayout getInternalDescriptionLayout() {
		HorizontalLayout internalDescriptionLayout = new HorizontalLayout();
		internalDescriptionLayout.setSpacing(true);
		Component interniOpisField = sArtikliFieldCreator.createComponentByPropertyID("interniOpis");
		interniOpisField.setWidth(245, Unit.POINTS);
		internalDescriptionLayout.addComponent(interniOpisField);
		
		TableButton articleTranslationsButton = getProxy().getWebUtilityManager().createTableButtonLink(getPresenterEventBus(),
				new TranslationEvents.ShowItemTranslationFormViewEvent());
		internalDescriptionLayout.addComponent(articleTranslationsButton);
		internalDescriptionLayout.setComponentAlignment(articleTranslationsButton, Alignment.BOTTOM_RIGHT);
		return internalDescriptionLayout;
	}
	
	/**
	 * A 3-column, 4-row price grid. Rows 0 to 2 each hold three fields. Row 3 holds only
	 * fixedMargin in column 0.
	 */
	private GridLayout getPriceFormDataLayout() {
		GridLayout formLayout = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 4, getProxy().getStyleGenerator());
		formLayout.setCaption(getProxy().getTranslation("PRICE_NP"));
		
		Component idDavekField = sArtikliFieldCreator.createComponentByPropertyID("idDavek");
		Component cenaSklField = sArtikliFieldCreator.createComponentByPropertyID("cenaSkl");
		Component cenaSklInclGstField = sArtikliFieldCreator.createComponentByPropertyID("cenaSklInclGst");
		Component marginField = sArtikliFieldCreator.createComponentByPropertyID("margin");
		Component cenaMpField = sArtikliFieldCreator.createComponentByPropertyID("cenaMp");
		Component cenaMpInclGstField = sArtikliFieldCreator.createComponentByPropertyID("cenaMpInclGst");
		Component marginPosField = sArtikliFieldCreator.createComponentByPropertyID("marginPos");
		Component cenazddvExclGstField = sArtikliFieldCreator.createComponentByPropertyID("cenazddvExclGst");
		Component cenazddvField = sArtikliFieldCreator.createComponentByPropertyID("cenazddv");
		Component fixedMarginField = sArtikliFieldCreator.createComponentByPropertyID("fixedMargin");
		
		int row = 0;
		formLayout.addComponent(idDavekField, 0, row);
		formLayout.addComponent(cenaSklField, 1, row);
		formLayout.addComponent(cenaSklInclGstField, 2, row);
		
		row++;
		formLayout.addComponent(marginField, 0, row);
		formLayout.addComponent(cenaMpField, 1, row);
		formLayout.addComponent(cenaMpInclGstField, 2, row);
		
		row++;
		formLayout.addComponent(marginPosField, 0, row);
		formLayout.addComponent(cenazddvExclGstField, 1, row);
		formLayout.addComponent(cenazddvField, 2, row);
		
		row++;
		formLayout.addComponent(fixedMarginField, 0, row);
		
		return formLayout;
	}
	
	/**
	 * A 3-column, 10-row grid for stock limits, accounts, locations, flags and related-view
	 * buttons. Rows 0 to 8 are full and row 9 holds only the view-groups button. The six buttons
	 * are created and stored in fields here, which is why their setters need init to have run.
	 */
	private GridLayout getOtherFormDataLayout(SArtikli article) {
		GridLayout formLayout = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 10, getProxy().getStyleGenerator());
		formLayout.setCaption(getProxy().getTranslation("OTHER_P"));
		
		Component minZalogaField = sArtikliFieldCreator.createComponentByPropertyID("minZaloga");
		Component minIzdajaField = sArtikliFieldCreator.createComponentByPropertyID("minIzdaja");
		Component reorderQuantityField = sArtikliFieldCreator.createComponentByPropertyID("reorderQuantity");
		
		Component kontoField = sArtikliFieldCreator.createComponentByPropertyID("konto");
		Component kontoPopustField = sArtikliFieldCreator.createComponentByPropertyID("kontoPopust");
		Component vrstaField = sArtikliFieldCreator.createComponentByPropertyID("vrsta");
		
		Component kontoTField = sArtikliFieldCreator.createComponentByPropertyID("kontoT");
		// Appends a lower-cased translation in brackets to the field's own caption. A caption
		// "Account" with translation "Foreign" becomes "Account (foreign)".
		kontoTField.setCaption(kontoTField.getCaption() + " (" + getProxy().getTranslation("FOREIGN_A_1PM").toLowerCase() + ")");
		Component kontoPopustTField = sArtikliFieldCreator.createComponentByPropertyID("kontoPopustT");
		kontoPopustTField.setCaption(kontoPopustTField.getCaption() + " (" + getProxy().getTranslation("FOREIGN_A_1PM").toLowerCase() + ")");
		
		Component lokacijaField = sArtikliFieldCreator.createComponentByPropertyID("lokacija");
		Component lokacija1Field = sArtikliFieldCreator.createComponentByPropertyID("lokacija1");
		// Numbers the two extra location fields by suffix, so a caption "Location" reads "Location
		// 1" and "Location 2".
		lokacija1Field.setCaption(lokacija1Field.getCaption() + " 1");
		Component lokacija2Field = sArtikliFieldCreator.createComponentByPropertyID("lokacija2");
		lokacija2Field.setCaption(lokacija2Field.getCaption() + " 2");
		
		Component voucherTypeField = sArtikliFieldCreator.createComponentByPropertyID("idVoucherType");
		Component idBudgetGroupField = sArtikliFieldCreator.createComponentByPropertyID("idBudgetGroup");
		// The local variable shadows the field. The cast throws ClassCastException unless
		// FieldCreator returns a FormColorField for "color".
		Component colorField = sArtikliFieldCreator.createComponentByPropertyID("color");
		this.colorField = (FormColorField) colorField;
		
		Component priceChangeField = sArtikliFieldCreator.createComponentByPropertyID("allowPriceChange");
		Component saleField = sArtikliFieldCreator.createComponentByPropertyID("sale");
		Component recipeField = sArtikliFieldCreator.createComponentByPropertyID("recipe");
		Component stocksField = sArtikliFieldCreator.createComponentByPropertyID("stocks");
		Component fbField = sArtikliFieldCreator.createComponentByPropertyID("fb");
		Component autoNoteField = sArtikliFieldCreator.createComponentByPropertyID("autoNote");
		Component portalField = sArtikliFieldCreator.createComponentByPropertyID("portal");
		
		// Each button is 130 points wide so that buttons sharing a row match in width.
		recipeButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("RECIPE_NS"),
				new WarehouseEvents.ShowWarehouseArticleRecipeManagerViewEvent());
		recipeButton.setWidth(130, Unit.POINTS);
		
		complexTaxButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("TAX_RATES"),
				new TaxEvents.ShowTaxRateMaterialManagerViewEvent());
		complexTaxButton.setWidth(130, Unit.POINTS);
		
		// A ControlButton rather than a TableButton; the presenter can also set its tooltip
		// through setPurchaseOrderButtonHint.
		purchaseOrderButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("PURCHASE_ORDER_NS"),
				new PurchaseOrderEvents.ShowPurchaseOrderManagerViewEvent());
		purchaseOrderButton.setWidth(130, Unit.POINTS);
		
		fbNotesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("NOTE_NP"),
				new FbEvents.ShowFbNoteManagerViewEvent());
		fbNotesButton.setWidth(130, Unit.POINTS);
		
		fbPriceListButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("PRICE_LISTS"),
				new FbEvents.ShowFbPriceListManagerViewEvent());
		fbPriceListButton.setWidth(130, Unit.POINTS);
		
		fbViewGroupsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("PRODUCT_GROUP_NP"),
				new FbEvents.ShowFbViewGroupManagerViewEvent());
		fbViewGroupsButton.setWidth(130, Unit.POINTS);

		int row = 0;
		formLayout.addComponent(minZalogaField, 0, row);
		formLayout.addComponent(minIzdajaField, 1, row);
		formLayout.addComponent(reorderQuantityField, 2, row);
		
		row++;
		formLayout.addComponent(kontoField, 0, row);
		formLayout.addComponent(kontoPopustField, 1, row);
		// Column 2 of this row holds the supplier name with its search and select buttons rather
		// than a single field.
		formLayout.addComponent(getSupplierLayout(), 2, row);
		
		row++;
		formLayout.addComponent(kontoTField, 0, row);
		formLayout.addComponent(kontoPopustTField, 1, row);
		formLayout.addComponent(vrstaField, 2, row);
		
		row++;
		// The numbered locations come first and the unnumbered lokacija field sits in column 2.
		formLayout.addComponent(lokacija1Field, 0, row);
		formLayout.addComponent(lokacija2Field, 1, row);
		formLayout.addComponent(lokacijaField, 2, row);
		
		row++;
		formLayout.addComponent(idBudgetGroupField, 0, row);
		// Adds the local reference, which is the same component stored in this.colorField.
		formLayout.addComponent(colorField, 1, row);
		formLayout.addComponent(voucherTypeField, 2, row);
		
		row++;
		// Row 5 holds buttons only: recipe, tax rates and purchase orders.
		formLayout.addComponent(recipeButton, 0, row);
		formLayout.addComponent(complexTaxButton, 1, row);
		formLayout.addComponent(purchaseOrderButton, 2, row);
		
		row++;
		formLayout.addComponent(priceChangeField, 0, row);
		formLayout.addComponent(recipeField, 1, row);
		formLayout.addComponent(stocksField, 2, row);

		row++;
		formLayout.addComponent(saleField, 0, row);
		formLayout.addComponent(autoNoteField, 1, row);
		formLayout.addComponent(portalField, 2, row);
		
		row++;
		// The fb checkbox shares row 8 with the notes and price-list buttons.
		formLayout.addComponent(fbField, 0, row);
		formLayout.addComponent(fbNotesButton, 1, row);
		formLayout.addComponent(fbPriceListButton, 2, row);
		
		row++;
		formLayout.addComponent(fbViewGroupsButton, 0, row);
		
		// Only these four buttons are bottom-aligned; recipeButton and complexTaxButton keep the
		// grid's default alignment.
		formLayout.setComponentAlignment(purchaseOrderButton, Alignment.BOTTOM_LEFT);
		formLayout.setComponentAlignment(fbNotesButton, Alignment.BOTTOM_LEFT);
		formLayout.setComponentAlignment(fbPriceListButton, Alignment.BOTTOM_LEFT);
		formLayout.setComponentAlignment(fbViewGroupsButton, Alignment.BOTTOM_LEFT);
		
		return formLayout;
	}
	
	/**
	 * The supplier name field is narrowed to 85 points to fit one grid cell with two link buttons
	 * beside it. The search button carries ShowOwnerViewEvent and the table button carries
	 * ShowInputPriceManagerViewEvent, both posted to the presenter bus. Both are stored in fields.
	 */
	private HorizontalLayout getSupplierLayout() {
		HorizontalLayout supplierLayout = new HorizontalLayout();
		supplierLayout.setSpacing(true);
		Component supplierNameField = sArtikliFieldCreator.createComponentByPropertyID("supplierName");
		supplierNameField.setWidth(85, Unit.POINTS);
		supplierLayout.addComponent(supplierNameField);
		
		supplierSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(),
				new OwnerEvents.ShowOwnerViewEvent());
		
		selectSupplierButton = getProxy().getWebUtilityManager().createTableButtonLink(getPresenterEventBus(),
				new WarehouseEvents.ShowInputPriceManagerViewEvent());
		
		supplierLayout.addComponent(supplierSearchButton);
		supplierLayout.addComponent(selectSupplierButton);
		supplierLayout.setComponentAlignment(supplierSearchButton, Alignment.BOTTOM_LEFT);
		supplierLayout.setComponentAlignment(selectSupplierButton, Alignment.BOTTOM_LEFT);
		return supplierLayout;
	}
	
	/**
	 * Forwards to the window manager together with this window's presenter bus.
	 */
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		// Unlike the warning, error and question calls, the notification is passed without the
		// presenter bus.
		getProxy().getWindowManager().showNotification(notification);
	}

	/**
	 * senderId travels with the question so that the reply can be matched to whoever asked.
	 */
	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}
	
	@Override
	public void closeView() {
		// Closes this window through the base window's close().
		close();
	}
	
	@Override
	public void setPurchaseOrderButtonHint(String hint) {
		// Sets the purchase-order button's description, which Vaadin shows as its tooltip.
		purchaseOrderButton.setDescription(hint);
	}

	/**
	 * Looks up the bound "naziv" field and lets the field creator mark it required; the other
	 * required-field setters follow the same pattern with fixed ids.
	 */
	@Override
	public void setNazivFieldInputRequired() {
		sArtikliFieldCreator.setInputRequiredForField(sArtikliForm.getField("naziv"));
	}
	
	@Override
	public void setNaziv1FieldInputRequired() {
		sArtikliFieldCreator.setInputRequiredForField(sArtikliForm.getField("naziv1"));
	}
	
	@Override
	public void setIdEnotaFieldInputRequired() {
		sArtikliFieldCreator.setInputRequiredForField(sArtikliForm.getField("idEnota"));
	}
	
	@Override
	public void setIdDavekFieldInputRequired() {
		sArtikliFieldCreator.setInputRequiredForField(sArtikliForm.getField("idDavek"));
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// getField(id) returns null for an id not bound to the group, which makes this call throw.
		sArtikliForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setColorPickerEnabled(boolean enabled) {
		// Uses the stored cast reference rather than a field-group lookup.
		colorField.setEnabled(enabled);
	}
	
	@Override
	public void setSelectLocationsButtonEnabled(boolean enabled) {
		selectLocationsButton.setEnabled(enabled);
	}
	
	@Override
	public void setSupplierSearchButtonEnabled(boolean enabled) {
		supplierSearchButton.setEnabled(enabled);
	}
	
	@Override
	public void setPurchaseOrderButtonEnabled(boolean enabled) {
		purchaseOrderButton.setEnabled(enabled);
	}
	
	@Override
	public void setRecipeButtonEnabled(boolean enabled) {
		recipeButton.setEnabled(enabled);
	}
	
	@Override
	public void setFbNotesButtonEnabled(boolean enabled) {
		fbNotesButton.setEnabled(enabled);
	}
	
	@Override
	public void setFbPriceListButtonEnabled(boolean enabled) {
		fbPriceListButton.setEnabled(enabled);
	}
	
	@Override
	public void setComplexTaxButtonEnabled(boolean enabled) {
		complexTaxButton.setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		sArtikliForm.getField(id).setVisible(visible);
	}
	
	@Override
	public void setSelectLocationsButtonVisible(boolean visible) {
		selectLocationsButton.setVisible(visible);
	}
	
	@Override
	public void setSupplierSearchButtonVisible(boolean visible) {
		supplierSearchButton.setVisible(visible);
	}
	
	@Override
	public void setPurchaseOrderButtonVisible(boolean visible) {
		purchaseOrderButton.setVisible(visible);
	}
	
	@Override
	public void setRecipeButtonVisible(boolean visible) {
		recipeButton.setVisible(visible);
	}
	
	@Override
	public void setComplexTaxButtonVisible(boolean visible) {
		complexTaxButton.setVisible(visible);
	}
	
	@Override
	public void setFbNotesButtonVisible(boolean visible) {
		fbNotesButton.setVisible(visible);
	}
	
	@Override
	public void setFbPriceListButtonVisible(boolean visible) {
		fbPriceListButton.setVisible(visible);
	}
	
	@Override
	public void setFbViewGroupsButtonVisible(boolean visible) {
		fbViewGroupsButton.setVisible(visible);
	}
	
	/**
	 * Casts the bound field to BasicComboBox and selects the entry whose id equals value. A field
	 * of another type throws ClassCastException.
	 */
	@Override
	public void setComboBoxFieldValueById(String id, Object value) {
		((BasicComboBox) sArtikliForm.getField(id)).selectValueById(value);
	}

	/**
	 * Casts to BasicCheckBox before setting the value, so the id must name a checkbox field.
	 */
	@Override
	public void setCheckBoxFieldValueById(String id, Boolean value) {
		((BasicCheckBox) sArtikliForm.getField(id)).setValue(value);
	}
	
	/**
	 * setConvertedValue passes value through the field's converter into its presentation form.
	 * setTextFieldValueById instead sets the raw string.
	 */
	@Override
	public void setTextFieldConvertedValueById(String id, Object value) {
		((BasicTextField) sArtikliForm.getField(id)).setConvertedValue(value);
	}
	
	@Override
	public void setTextFieldValueById(String id, String value) {
		((BasicTextField) sArtikliForm.getField(id)).setValue(value);
	}
	
	/**
	 * Same as setCheckBoxFieldValueById with the id fixed to "recipe"; setStocksFieldValue fixes
	 * it to "stocks".
	 */
	@Override
	public void setRecipeFieldValue(Boolean value) {
		((BasicCheckBox) sArtikliForm.getField("recipe")).setValue(value);
	}
	
	@Override
	public void setStocksFieldValue(Boolean value) {
		((BasicCheckBox) sArtikliForm.getField("stocks")).setValue(value);
	}
	
	/**
	 * Refills the group combo box from the given list, with SGrupe beans and String ids.
	 */
	@Override
	public void updateIdGrupaFieldData(List<SGrupe> materialGroups) {
		((BasicComboBox) sArtikliForm.getField("idGrupa")).updateBeanContainer(materialGroups, SGrupe.class, String.class);
	}
	
	/**
	 * Opens the owner manager and returns its presenter to the caller. The extra arguments are
	 * passed as false, null and null.
	 */
	@Override
	public OwnerManagerPresenter showOwnerManagerView(Kupci kupciFilterData, Kupci kupciFormData,
			boolean closeViewAfterOwnerInsert) {
		return getProxy().getViewShower().showOwnerManagerView(getPresenterEventBus(), kupciFilterData, kupciFormData,
				closeViewAfterOwnerInsert, false, null, null);
	}
	
	/**
	 * This and the following show methods only pass the filter or data object on to the view
	 * shower, together with this window's presenter bus.
	 */
	@Override
	public void showWarehouseArticleRecipeManagerView(VSArtikliWarehouse artikliWarehouseFilterData) {
		getProxy().getViewShower().showWarehouseArticleRecipeManagerView(getPresenterEventBus(), artikliWarehouseFilterData);
	}
	
	@Override
	public void showItemTranslationFormView(ItemTranslationData itemTranslationData) {
		getProxy().getViewShower().showItemTranslationFormView(getPresenterEventBus(), itemTranslationData);
	}
	
	@Override
	public void showFbNoteManagerView(VFbNote fbNoteFilterData) {
		getProxy().getViewShower().showFbNoteManagerView(getPresenterEventBus(), fbNoteFilterData);
	}
	
	@Override
	public void showFbPriceListManagerView(VFbPriceList fbPriceListFilterData) {
		getProxy().getViewShower().showFbPriceListManagerView(getPresenterEventBus(), fbPriceListFilterData);
	}
	
	@Override
	public void showTaxRateMaterialManagerView(SArtikliDavek sdavek) {
		getProxy().getViewShower().showTaxRateMaterialManagerView(getPresenterEventBus(), sdavek);
	}
	
	@Override
	public void showPurchaseOrderManagerView(VPurchaseOrder purchaseOrderFilterData) {
		getProxy().getViewShower().showPurchaseOrderManagerView(getPresenterEventBus(), purchaseOrderFilterData);
	}
	
	@Override
	public void showFbViewGroupManagerView(FbViewGroup fbViewGroupFilterData) {
		getProxy().getViewShower().showFbViewGroupManagerView(getPresenterEventBus(), fbViewGroupFilterData);
	}
	
	/**
	 * The ids of the already selected locations are handed on so the selection view can start from
	 * them.
	 */
	@Override
	public void showLocationMultipleSelectionFormView(List<Long> selectedLocationIds) {
		getProxy().getViewShower().showLocationMultipleSelectionFormView(getPresenterEventBus(), selectedLocationIds);
	}

	@Override
	public void showInputPriceManagerView(VMaterialSupplier materialFilterData) {
		getProxy().getViewShower().showInputPriceManagerView(getPresenterEventBus(), materialFilterData);
	}
}
