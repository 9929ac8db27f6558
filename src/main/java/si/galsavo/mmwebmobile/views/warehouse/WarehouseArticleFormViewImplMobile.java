/*
 * Builds a mobile edit form for one SArtikli bean and exposes it to a presenter through the
 * WarehouseArticleFormView interface. init binds the bean into a BeanFieldGroup, then uses a
 * FieldCreatorMobile to build one component per property ID. These components go into three
 * captioned groups (basic, price, other), and a common buttons layout fills the right slot. Later
 * presenter calls look fields up by property ID in that same field group to enable, hide, fill or
 * mark them required. Every other method needs init to run first, because the form, the field
 * creator and supplierSearchButton stay null until then; methods for controls this layout lacks
 * have empty bodies.
 */
package si.galsavo.mmwebmobile.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;

import java.util.List;
import java.util.Map;
import java.util.Objects;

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
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleFormView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webmobilecommon.uiutils.common.CommonButtonsLayoutMobile;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;

public class WarehouseArticleFormViewImplMobile extends BaseViewNavigationImplMobile implements WarehouseArticleFormView {

	/**
	 * Holds the bean being edited; every lookup by property ID below goes through getField on this
	 * group.
	 */
	private BeanFieldGroup<SArtikli> sArtikliForm;
	/**
	 * Builds the components for the three groups and marks fields as required; it is constructed
	 * over sArtikliForm, the data source map and the bean.
	 */
	private FieldCreatorMobile<SArtikli> sArtikliFieldCreator;
	/**
	 * Only assigned while the "other" group is built, so the two supplier button setters throw a
	 * NullPointerException if called before init.
	 */
	private SearchButton supplierSearchButton;
	
	public WarehouseArticleFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(SArtikli sArtikli, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters: initLayout asks sArtikliFieldCreator for components, so the form and
		// creator must exist first.
		initFormsAndFieldCreators(sArtikli, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(SArtikli sArtikli, Map<String, ListDataSource<?>> dataSourceMap) {
		sArtikliForm = getProxy().getWebUtilityManager().createFormForBean(SArtikli.class, sArtikli);
    	// The creator receives the same form and bean that init was given, together with the data
    	// source map and the presenter bus.
    	sArtikliFieldCreator = new FieldCreatorMobile<>(SArtikli.class, sArtikliForm, dataSourceMap,
    			getPresenterEventBus(), sArtikli, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Groups are stacked in this order: basic data, then prices, then other settings.
		getLayout().addComponent(getBasicFormDataGroup());
		getLayout().addComponent(getPriceFormDataGroup());
		getLayout().addComponent(getOtherFormDataGroup());
		// The common buttons are passed to setRightComponent rather than added to getLayout(), so
		// they sit apart from the field groups.
		CommonButtonsLayoutMobile commonButtonsLayout = new CommonButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		setRightComponent(commonButtonsLayout);
	}

	private VerticalComponentGroup getBasicFormDataGroup() {
		VerticalComponentGroup formGroup = new VerticalComponentGroup();
		// The group caption is a translation key resolved through the proxy, not literal text.
		formGroup.setCaption(getProxy().getTranslation("BASIC_A_1PM"));
		formGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component nazivField = sArtikliFieldCreator.createComponentByPropertyID("naziv");
		Component naziv1Field = sArtikliFieldCreator.createComponentByPropertyID("naziv1");
		// Only some components are stretched to full width; the rest keep whatever width the
		// creator gave them.
		naziv1Field.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component barkodaField = sArtikliFieldCreator.createComponentByPropertyID("barKoda");
		Component interniOpisField = sArtikliFieldCreator.createComponentByPropertyID("interniOpis");
		interniOpisField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component descriptionField = sArtikliFieldCreator.createComponentByPropertyID("description");
		Component idGrupaField = sArtikliFieldCreator.createComponentByPropertyID("idGrupa");
		Component idEnotaField = sArtikliFieldCreator.createComponentByPropertyID("idEnota");
		Component idLokacijaField = sArtikliFieldCreator.createComponentByPropertyID("idLokacija");
		Component nnlocationIdField = sArtikliFieldCreator.createComponentByPropertyID("nnlocationId");
		// The argument order of addComponents is the on-screen order of the fields.
		formGroup.addComponents(nazivField, naziv1Field, barkodaField, interniOpisField, descriptionField,
				idGrupaField, idEnotaField, idLokacijaField, nnlocationIdField);
		return formGroup;
	}
	
	private VerticalComponentGroup getPriceFormDataGroup() {
		VerticalComponentGroup formGroup = new VerticalComponentGroup();
		formGroup.setCaption(getProxy().getTranslation("PRICE_NP"));
		formGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// The price group starts with the tax field, followed by cost, margin and sale price
		// fields in the order they are added below.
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
		formGroup.addComponents(idDavekField, cenaSklField, cenaSklInclGstField, marginField,
				cenaMpField, cenaMpInclGstField, marginPosField, cenazddvExclGstField,
				cenazddvField, fixedMarginField);
		return formGroup;
	}

	private VerticalComponentGroup getOtherFormDataGroup() {
		VerticalComponentGroup formGroup = new VerticalComponentGroup();
		formGroup.setCaption(getProxy().getTranslation("OTHER_P"));
		formGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component minZalogaField = sArtikliFieldCreator.createComponentByPropertyID("minZaloga");
		Component minIzdajaField = sArtikliFieldCreator.createComponentByPropertyID("minIzdaja");
		Component supplierNameField = sArtikliFieldCreator.createComponentByPropertyID("supplierName");
		// Not a bound field: clicking it posts a new OwnerEvents.ShowOwnerViewEvent on the
		// presenter bus, and both boolean options are passed as false.
		supplierSearchButton = new SearchButton(getPresenterEventBus(), getProxy().getTranslation("SEARCH_V"), false, new OwnerEvents.ShowOwnerViewEvent(), false);
		supplierSearchButton.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component kontoField = sArtikliFieldCreator.createComponentByPropertyID("konto");
		Component kontoPopustField = sArtikliFieldCreator.createComponentByPropertyID("kontoPopust");
		Component vrstaField = sArtikliFieldCreator.createComponentByPropertyID("vrsta");
		Component kontoTField = sArtikliFieldCreator.createComponentByPropertyID("kontoT");
		// Suffixes tell paired properties apart on screen; for example, if konto's caption is
		// "Account", kontoT shows as "Account (T)".
		kontoTField.setCaption(kontoTField.getCaption() + " (T)");
		Component kontoPopustTField = sArtikliFieldCreator.createComponentByPropertyID("kontoPopustT");
		kontoPopustTField.setCaption(kontoPopustTField.getCaption() + " (T)");
		Component lokacijaField = sArtikliFieldCreator.createComponentByPropertyID("lokacija");
		Component lokacija1Field = sArtikliFieldCreator.createComponentByPropertyID("lokacija1");
		// Numbered suffixes separate the three location fields; lokacija1 gets " 1" and lokacija2
		// gets " 2" appended to their captions.
		lokacija1Field.setCaption(lokacija1Field.getCaption() + " 1");
		Component lokacija2Field = sArtikliFieldCreator.createComponentByPropertyID("lokacija2");
		lokacija2Field.setCaption(lokacija2Field.getCaption() + " 2");
		Component voucherTypeField = sArtikliFieldCreator.createComponentByPropertyID("idVoucherType");
		Component idBudgetGroupField = sArtikliFieldCreator.createComponentByPropertyID("idBudgetGroup");
		Component saleField = sArtikliFieldCreator.createComponentByPropertyID("sale");
		Component recipeField = sArtikliFieldCreator.createComponentByPropertyID("recipe");
		Component stocksField = sArtikliFieldCreator.createComponentByPropertyID("stocks");
		Component fbField = sArtikliFieldCreator.createComponentByPropertyID("fb");
		Component vUporabiField = sArtikliFieldCreator.createComponentByPropertyID("VUporabi");
		// The search button is placed right after supplierName so it appears next to the field it
		// fills.
		formGroup.addComponents(minZalogaField, minIzdajaField, supplierNameField, supplierSearchButton, kontoField, kontoPopustField, vrstaField, kontoTField,
				kontoPopustTField, lokacijaField, lokacija1Field, lokacija2Field, voucherTypeField, idBudgetGroupField, saleField, 
				recipeField, stocksField, fbField, vUporabiField);
		return formGroup;
	}

	@Override
	public void showWarning(String warning) {
		// Warnings and errors receive the presenter bus; showNotification below does not.
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);		
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), error);		
	}
	
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManagerMobile().showNotification(notification);
	}
	
	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), senderId, question);
	}
	
	@Override
	public void closeView() {
		// Closing this view means navigating back in the mobile navigation stack.
		getProxy().getNavigationViewManager().navigateBack();		
	}

	/**
	 * Left empty because the layout has no purchase order button.
	 */
	@Override
	public void setPurchaseOrderButtonHint(String hint) {
		//not supported in this view
	}
	
	@Override
	public void setNazivFieldInputRequired() {
		// The field must have been bound during init; the creator applies the required marking to
		// the field it gets back from the form.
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
		// A property ID with no bound field is silently ignored instead of raising an error.
		Field<?> field = sArtikliForm.getField(id);
		if (Objects.nonNull(field)) {
			field.setEnabled(enabled);
		}
	}
	
	/**
	 * Empty because this layout has no color picker; the same applies to the other empty button
	 * setters below.
	 */
	@Override
	public void setColorPickerEnabled(boolean enabled) {
		
	}
	
	@Override
	public void setSelectLocationsButtonEnabled(boolean enabled) {
		
	}
	
	@Override
	public void setSupplierSearchButtonEnabled(boolean enabled) {
		// Works only on the button built in getOtherFormDataGroup.
		supplierSearchButton.setEnabled(enabled);
	}
	
	@Override
	public void setPurchaseOrderButtonEnabled(boolean enabled) {
		
	}

	@Override
	public void setRecipeButtonEnabled(boolean enabled) {
		
	}

	@Override
	public void setFbNotesButtonEnabled(boolean enabled) {
		
	}

	@Override
	public void setFbPriceListButtonEnabled(boolean enabled) {
		
	}

	@Override
	public void setComplexTaxButtonEnabled(boolean enabled) {
		
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		// Uses the same null guard as setFieldEnabledById, so unknown IDs are skipped.
		Field<?> field = sArtikliForm.getField(id);
		if (Objects.nonNull(field)) {
			field.setVisible(visible);
		}
	}
	
	@Override
	public void setSelectLocationsButtonVisible(boolean visible) {
		
	}
	
	/**
	 * Hides only the button, not the supplierName field next to it.
	 */
	@Override
	public void setSupplierSearchButtonVisible(boolean visible) {
		supplierSearchButton.setVisible(visible);
	}
	
	@Override
	public void setPurchaseOrderButtonVisible(boolean visible) {
		
	}

	@Override
	public void setRecipeButtonVisible(boolean visible) {
		
	}

	@Override
	public void setComplexTaxButtonVisible(boolean visible) {
		
	}

	@Override
	public void setFbNotesButtonVisible(boolean visible) {
		
	}

	@Override
	public void setFbPriceListButtonVisible(boolean visible) {
		
	}
	
	@Override
	public void setFbViewGroupsButtonVisible(boolean visible) {
		
	}
	
	/**
	 * No null guard here: an unknown ID causes a NullPointerException, and a field of another type
	 * causes a ClassCastException.
	 */
	@Override
	public void setComboBoxFieldValueById(String id, Object value) {
		((BasicNativeSelect) sArtikliForm.getField(id)).selectValueById(value);
	}
	
	/**
	 * Casts to CheckBox, so this works only for properties that the creator builds as check boxes.
	 */
	@Override
	public void setCheckBoxFieldValueById(String id, Boolean value) {
		((CheckBox) sArtikliForm.getField(id)).setValue(value);
	}

	/**
	 * Unlike setTextFieldValueById, this hands the field a model value for conversion rather than
	 * display text.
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
	 * The mobile form builds check boxes as switches, which are check boxes too.
	 */
	@Override
	public void setRecipeFieldValue(Boolean value) {
		((CheckBox) sArtikliForm.getField("recipe")).setValue(value);
	}

	@Override
	public void setStocksFieldValue(Boolean value) {
		((CheckBox) sArtikliForm.getField("stocks")).setValue(value);
	}

	/**
	 * Reloads the idGrupa select from the given groups, passing SGrupe.class and String.class to
	 * updateBeanContainer.
	 */
	@Override
	public void updateIdGrupaFieldData(List<SGrupe> materialGroups) {
		((BasicNativeSelect) sArtikliForm.getField("idGrupa")).updateBeanContainer(materialGroups, SGrupe.class, String.class);
	}

	@Override
	public OwnerManagerPresenter showOwnerManagerView(Kupci kupciFilterData, Kupci kupciFormData, boolean closeViewAfterOwnerInsert) {
		// Returns the presenter of the owner view that was shown; the last three arguments are
		// always false, null and null here.
		return getProxy().getViewShowerMobile().showOwnerManagerView(getPresenterEventBus(), kupciFilterData, kupciFormData, closeViewAfterOwnerInsert,
				false, null, null);
	}

	/**
	 * Each method below is a no-op because the mobile form offers none of these sub-views.
	 */
	@Override
	public void showWarehouseArticleRecipeManagerView(VSArtikliWarehouse artikliWarehouseFilterData) {
		//not supported in this view
	}
	
	@Override
	public void showItemTranslationFormView(ItemTranslationData itemTranslationData) {
		//not supported in this view		
	}

	@Override
	public void showFbNoteManagerView(VFbNote fbNoteFilterData) {
		//not supported in this view
	}

	@Override
	public void showFbPriceListManagerView(VFbPriceList fbPriceListFilterData) {
		//not supported in this view
	}

	@Override
	public void showTaxRateMaterialManagerView(SArtikliDavek sdavek) {
		//not supported in this view		
	}

	@Override
	public void showPurchaseOrderManagerView(VPurchaseOrder purchaseOrderFilterData) {
		//not supported in this view		
	}

	@Override
	public void showFbViewGroupManagerView(FbViewGroup fbViewGroupFilterData) {
		//not supported in this view		
	}

	@Override
	public void showLocationMultipleSelectionFormView(List<Long> selectedLocationIds) {
		//not supported in this view		
	}

	@Override
	public void showInputPriceManagerView(VMaterialSupplier materialFilterData) {
		//not supported in this view		
	}
}
