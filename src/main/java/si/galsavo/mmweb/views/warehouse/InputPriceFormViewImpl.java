/*
 * A Vaadin window that edits one MaterialSupplier record, holding the material, the supplier, the
 * tax, the product code and the net and gross purchase prices. The presenter must call init first:
 * it binds the bean to a BeanFieldGroup, builds each field through a FieldCreator, and lays them
 * out in a grid above a common button bar. The material and supplier names cannot be typed in;
 * each sits beside a search button that posts an event on the presenter event bus. Every setter
 * and marker here looks fields up in that same field group, so they all depend on init having run.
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

public class InputPriceFormViewImpl extends BaseViewWindowImpl implements InputPriceFormView {

	/**
	 * Created in init and used by every field lookup, so it stays null until init runs.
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
		initFormsAndFieldCreators(materialSupplier, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(MaterialSupplier materialSupplier, Map<String, ListDataSource<?>> dataSourceMap) {
		materialSupplierForm = getProxy().getWebUtilityManager().createFormForBean(MaterialSupplier.class, materialSupplier);
		// The creator builds components already bound to materialSupplierForm, so values typed
		// into them go into the same bean.
		materialSupplierFieldCreator = new FieldCreator<>(MaterialSupplier.class, materialSupplierForm, dataSourceMap, getPresenterEventBus(), materialSupplier, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Four rows are filled below, each using both columns: row 0 material, row 1 supplier, row
		// 2 tax and product code, row 3 net and gross price.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 4, getProxy().getStyleGenerator());
		Component idTaxField = materialSupplierFieldCreator.createComponentByPropertyID("idTax");
		Component netoField = materialSupplierFieldCreator.createComponentByPropertyID("purchasePriceNeto");
		Component brutoField = materialSupplierFieldCreator.createComponentByPropertyID("purchasePriceBruto");
		Component productCodeField = materialSupplierFieldCreator.createComponentByPropertyID("productCode");
		int row = 0;
		// These column and row arguments span the material row from column 0 to column 1.
		contentGrid.addComponent(getMaterialLayout(), 0, row, 1, row);
		row++;
		contentGrid.addComponent(getSupplierLayout(), 0, row, 1, row);
		row++;
		contentGrid.addComponent(idTaxField, 0, row);
		contentGrid.addComponent(productCodeField, 1, row);
		row++;
		contentGrid.addComponent(netoField, 0, row);
		contentGrid.addComponent(brutoField, 1, row);
		// The button bar is added after the grid, so it appears below it.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	private HorizontalLayout getMaterialLayout() {
		HorizontalLayout materialLayout = new HorizontalLayout();
		materialLayout.setSpacing(true);
		
		// The variable is named supplierNameField but holds the materialName property field.
		Component supplierNameField = materialSupplierFieldCreator.createComponentByPropertyID("materialName");
		// Disabled so the value can only come from the presenter, through setTextFieldValueById,
		// after a search.
		supplierNameField.setEnabled(false);
		supplierNameField.setWidth(110, Sizeable.Unit.POINTS);
		materialLayout.addComponent(supplierNameField);
		
		// The event object is handed to the button together with the presenter bus, so a click is
		// handled by the presenter, not the view.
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
		supplierNameField.setWidth(110, Sizeable.Unit.POINTS);
		supplierLayout.addComponent(supplierNameField);
		
		// This is the supplier counterpart of the material search, built with an owner view event.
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
		// getField returns the field bound to materialName; if none is bound, the marker receives
		// null.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(materialSupplierForm.getField("materialName"));
	}
	
	@Override
	public void setSupplierFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(materialSupplierForm.getField("supplierName"));
	}
	
	/**
	 * The cast throws ClassCastException if the bound field is not a BasicTextField.
	 */
	@Override
	public void setTextFieldValueById(String id, String value) {
		((BasicTextField) materialSupplierForm.getField(id)).setValue(value);
	}
	
	/**
	 * setConvertedValue runs the value through the field's converter, so a non-String value such
	 * as a price can be set on a text field.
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
		// The trailing false, null and null are fixed for every call from this view; the presenter
		// of the opened owner view is returned to the caller.
		return getProxy().getViewShower().showOwnerManagerView(getPresenterEventBus(), kupciFilterData, kupciFormData, closeViewAfterOwnerInsert, false, null, null);
	}
}
