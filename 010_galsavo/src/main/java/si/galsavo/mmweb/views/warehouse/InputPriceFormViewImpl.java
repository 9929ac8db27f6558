/*
 * Builds the purchase-price window for one MaterialSupplier. init binds the entity to a bean field
 * group and lays out a grid with two rows for material and supplier names, a tax row, and
 * side-by-side net and gross price fields, followed by the common buttons. Every field comes from
 * one FieldCreator that shares the field group, so the setters that look fields up by property id
 * act on the same bound fields. The search buttons and the common buttons only post events on the
 * presenter event bus, and the presenter drives the window back through the setters and the show
 * and close methods.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MaterialSupplier;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class InputPriceFormViewImpl extends BaseViewWindowImpl implements InputPriceFormView{

	/**
	 * Holds the fields bound to the edited MaterialSupplier; it is null until init runs, so every
	 * getField-based setter below depends on init having been called first.
	 */
	private BeanFieldGroup<MaterialSupplier> materialSupplierForm;
	private FieldCreator<MaterialSupplier> materialSupplierFieldCreator;
	
	private SearchButton materialSearchButton;
	private SearchButton supplierSearchButton;

	
	public InputPriceFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(MaterialSupplier materialSupplier, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field creator must exist before initLayout, because the layout asks it for every
		// component.
		initFormsAndFieldCreators(materialSupplier, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(MaterialSupplier materialSupplier, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is built over the passed instance, so edits made in the fields land on the same
		// object that the presenter keeps and saves.
		materialSupplierForm = getProxy().getWebUtilityManager().createFormForBean(MaterialSupplier.class, materialSupplier);
		materialSupplierFieldCreator = new FieldCreator<>(MaterialSupplier.class, materialSupplierForm,
				dataSourceMap, getPresenterEventBus(), materialSupplier, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// The grid has 2 columns and 4 rows: rows 0 to 2 span both columns, and row 3 holds net in
		// column 0 and gross in column 1.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 4, getProxy().getStyleGenerator());
		Component idTaxField = materialSupplierFieldCreator.createComponentByPropertyID("idTax");
		Component netoField = materialSupplierFieldCreator.createComponentByPropertyID("purchasePriceNeto");
		Component brutoField = materialSupplierFieldCreator.createComponentByPropertyID("purchasePriceBruto");
		
		int row = 0;
		// The four-coordinate addComponent spans from column 0 to column 1 on the same row, so the
		// material layout takes the full width.
		contentGrid.addComponent(getMaterialLayout(), 0, row, 1, row);
		row++;
		contentGrid.addComponent(getSupplierLayout(), 0, row, 1, row);
		row++;
		contentGrid.addComponent(idTaxField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(netoField, 0, row);
		contentGrid.addComponent(brutoField, 1, row);
		
		// The common buttons post their clicks on the presenter bus, where the presenter handles
		// confirm and cancel.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}
	
	private HorizontalLayout getMaterialLayout() {
		HorizontalLayout materialLayout = new HorizontalLayout();
		materialLayout.setSpacing(true);
		Component supplierNameField = materialSupplierFieldCreator.createComponentByPropertyID("materialName");
		// The name field is disabled, so its value only changes through setTextFieldValueById
		// after a selection in the search view.
		supplierNameField.setEnabled(false);
		supplierNameField.setWidth(110F, Sizeable.Unit.POINTS);
		materialLayout.addComponent(supplierNameField);
		
		// Clicking posts ShowWarehouseArticleSearchViewEvent on the presenter bus; the presenter
		// reacts by opening the article manager view.
		materialSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), new WarehouseEvents.ShowWarehouseArticleSearchViewEvent());
		materialLayout.addComponent(materialSearchButton);
		materialLayout.setComponentAlignment(materialSearchButton, Alignment.BOTTOM_LEFT);
		
		return materialLayout;
	}

	private HorizontalLayout getSupplierLayout() {
		HorizontalLayout supplierLayout = new HorizontalLayout();
		supplierLayout.setSpacing(true);
		Component supplierNameField = materialSupplierFieldCreator.createComponentByPropertyID("supplierName");
		supplierNameField.setEnabled(false);
		supplierNameField.setWidth(110F, Sizeable.Unit.POINTS);
		supplierLayout.addComponent(supplierNameField);
		
		// Clicking posts ShowOwnerViewEvent, which the presenter answers by opening the owner
		// manager view.
		supplierSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), new OwnerEvents.ShowOwnerViewEvent());
		supplierLayout.addComponent(supplierSearchButton);
		supplierLayout.setComponentAlignment(supplierSearchButton, Alignment.BOTTOM_LEFT);
		
		return supplierLayout;
	}
	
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
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setMaterialFieldInputRequired() {
		// Looks up the field bound to materialName, so it only works after init has built the
		// field group.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(materialSupplierForm.getField("materialName"));
	}
	
	@Override
	public void setSupplierFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(materialSupplierForm.getField("supplierName"));
	}
	
	/**
	 * Casts the bound field to BasicTextField, so a property whose field is of another type throws
	 * ClassCastException.
	 */
	@Override
	public void setTextFieldValueById(String propertyId, String value) {
		((BasicTextField) materialSupplierForm.getField(propertyId)).setValue(value);
	}
	
	/**
	 * setConvertedValue passes the value through the field's converter, which lets the presenter
	 * push BigDecimal prices without formatting them itself.
	 */
	@Override
	public void setConvertedFieldValueById(String id, Object value) {
		((TextField) materialSupplierForm.getField(id)).setConvertedValue(value);
	}
	
	@Override
	public void showWarehouseArticleManagerView(VSArtikli artikliFilterData) {
		getProxy().getViewShower().showWarehouseArticleManagerView(getPresenterEventBus(), artikliFilterData);
	}
	
	@Override
	public OwnerManagerPresenter showOwnerManagerView(Kupci kupciFilterData, Kupci kupciFormData, boolean closeViewAfterOwnerInsert) {
		// The returned presenter lets the caller close the owner view later. The last three
		// arguments are passed as false, null and null.
		return getProxy().getViewShower().showOwnerManagerView(getPresenterEventBus(), kupciFilterData, kupciFormData, closeViewAfterOwnerInsert, false, null, null);
	}

}
