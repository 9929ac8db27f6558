/*
 * Builds and runs the asset edit window. init binds the given Asset to a BeanFieldGroup and hands
 * it, with the data sources, to a FieldCreator. It then lays the created fields and buttons out in
 * a two-column grid above the shared command buttons. Each button is given an event object to post
 * on the presenter event bus, so user actions go to the presenter. The presenter calls back
 * through the AssetFormView methods to change fields, refill combo boxes, show messages or open
 * related windows through the proxy's view shower. The form, field creator and button fields stay
 * null until init runs, so every other view method depends on init coming first.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mm.entities.AssetType;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VNotes;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.GeneralNoteEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.FileButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class AssetFormViewImpl extends BaseViewWindowImpl implements AssetFormView {

	/**
	 * The by-id methods below look fields up here, so an id must be one of the property ids
	 * created in initLayout or its layout helpers.
	 */
	private BeanFieldGroup<Asset> assetForm;
	/**
	 * Creates each bound component by property id, using the data sources passed to init for
	 * fields backed by lists.
	 */
	private FieldCreator<Asset> assetFieldCreator;
	private SearchButton parentAssetSearchButton;
	private TableButton typeTableButton;
	private TableButton categoryTableButton;
	private TableButton assetRentalsTableButton;
	private FileButton assetFilesButton;
	private FileButton notesButton;
	private TableButton workOrdersButton;
	/**
	 * setConfirmButtonVisible reaches the confirm button through this layout.
	 */
	private CommonButtonsLayout commonButtonsLayout;
	
	public AssetFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Asset selectedEntity, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters: initLayout asks assetFieldCreator for every component, so the form and
		// the creator must exist first.
		initFormsAndFieldCreators(selectedEntity, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Asset selectedEntity, Map<String, ListDataSource<?>> dataSourceMap) {
		// The selected entity is bound to a new form here and is also given to the field creator
		// on the next line.
		assetForm = getProxy().getWebUtilityManager().createFormForBean(Asset.class, selectedEntity);
		assetFieldCreator = new FieldCreator<>(Asset.class, assetForm, dataSourceMap, getPresenterEventBus(), selectedEntity, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Two columns by thirteen rows: rows 0 to 12 are filled below, with the parent asset, name
		// and description rows spanning both columns.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 13, getProxy().getStyleGenerator());

		// Name and description are stretched to the full width of the two merged cells they
		// occupy.
		Component nameField = assetFieldCreator.createComponentByPropertyID("name");
		nameField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component descriptionField = assetFieldCreator.createComponentByPropertyID("description");
		descriptionField.setWidth(100f, Sizeable.Unit.PERCENTAGE);

		Component serialNumberField = assetFieldCreator.createComponentByPropertyID("serialNumber");
		Component registrationNumberField = assetFieldCreator.createComponentByPropertyID("registrationNumber");
		Component insurancePolicyNumberField = assetFieldCreator.createComponentByPropertyID("insurancePolicyNumber");
		Component insuranceExpiryDateField = assetFieldCreator.createComponentByPropertyID("insuranceExpiryDate");
		Component warrantyExpiryDateField = assetFieldCreator.createComponentByPropertyID("warrantyExpiryDate");
		Component managerField = assetFieldCreator.createComponentByPropertyID("manager");
		Component purchasePriceField = assetFieldCreator.createComponentByPropertyID("purchasePrice");
		Component servicingBudgetField = assetFieldCreator.createComponentByPropertyID("servicingBudget");
		Component planFrequencyField = assetFieldCreator.createComponentByPropertyID("planFrequency");
		Component liftCodeField = assetFieldCreator.createComponentByPropertyID("liftCode");
		Component barcodeField = assetFieldCreator.createComponentByPropertyID("barcode");
		Component serviceCodeField = assetFieldCreator.createComponentByPropertyID("serviceCode");
		Component lastMaintenanceDateField = assetFieldCreator.createComponentByPropertyID("lastMaintenanceDate");
		Component activeField = assetFieldCreator.createComponentByPropertyID("active");

		// Captions come from translation keys. The event object is what the button posts on the
		// presenter event bus, and the presenter can later replace the caption through the caption
		// setters.
		assetFilesButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("FILE_NP"), new DocumentFileEvents.ShowDocumentFileManagerViewEvent());
		assetFilesButton.setWidth(130f, Sizeable.Unit.POINTS);

		notesButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("NOTE_NP"), new GeneralNoteEvents.ShowGeneralNotesManagerViewEvent());
		notesButton.setWidth(130f, Sizeable.Unit.POINTS);

		workOrdersButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("WORK_ORDERS"), new WorkOrderEvents.ShowWorkOrderManagerViewEvent());
		workOrdersButton.setWidth(130f, Sizeable.Unit.POINTS);
		
		// row advances once per grid row. After the parent asset, category/type, name and
		// description rows it is 4 when the serial and registration numbers are placed, and it
		// ends at 12.
		int row = 0;
		// The four-argument addComponent spans columns 0 to 1 within the same row.
		contentGrid.addComponent(getParentAssetLayout(), 0, row, 1, row);
		row++;
		contentGrid.addComponent(getCategoryLayout(), 0, row);
		contentGrid.addComponent(getTypeLayout(), 1, row);
		row++;
		contentGrid.addComponent(nameField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(descriptionField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(serialNumberField, 0, row);
		contentGrid.addComponent(registrationNumberField, 1, row);
		row++;
		contentGrid.addComponent(insurancePolicyNumberField, 0, row);
		contentGrid.addComponent(insuranceExpiryDateField, 1, row);
		row++;
		contentGrid.addComponent(warrantyExpiryDateField, 0, row);
		contentGrid.addComponent(managerField, 1, row);
		row++;
		contentGrid.addComponent(purchasePriceField, 0, row);
		contentGrid.addComponent(servicingBudgetField, 1, row);
		row++;
		contentGrid.addComponent(planFrequencyField, 0, row);
		contentGrid.addComponent(liftCodeField, 1, row);
		row++;
		contentGrid.addComponent(barcodeField, 0, row);
		contentGrid.addComponent(serviceCodeField, 1, row);
		row++;
		contentGrid.addComponent(lastMaintenanceDateField, 0, row);
		// This cell holds the rented-by name field plus a button that posts the asset rental
		// manager event.
		contentGrid.addComponent(getRentedByLayout(), 1, row);
		row++;
		contentGrid.addComponent(assetFilesButton, 0, row);
		contentGrid.addComponent(notesButton, 1, row);
		row++;
		contentGrid.addComponent(workOrdersButton, 0, row);
		// The last row pairs the work orders button with the active field, bottom-aligned within
		// its cell.
		contentGrid.addComponent(activeField, 1, row);
		contentGrid.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);

		// Added after the grid so the shared command buttons sit below the form content.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}

	/**
	 * Also stores parentAssetSearchButton, so setParentAssetSearchButtonEnabled works only after
	 * initLayout has called this.
	 */
	private HorizontalLayout getParentAssetLayout() {
		HorizontalLayout parentAssetLayout = new HorizontalLayout();
		parentAssetLayout.setSpacing(true);

		Component parentAssetNameField = assetFieldCreator.createComponentByPropertyID("parentAssetName");
		parentAssetNameField.setWidth(250f, Sizeable.Unit.POINTS);
		parentAssetLayout.addComponent(parentAssetNameField);
		
		// A click posts ShowAssetSearchViewEvent on the presenter event bus, after which the
		// presenter can call showAssetSearchView.
		parentAssetSearchButton = getProxy().getWebUtilityManager()
				.createSearchButtonLink(getPresenterEventBus(), new AssetEvents.ShowAssetSearchViewEvent());
		parentAssetLayout.addComponent(parentAssetSearchButton);
		parentAssetLayout.setComponentAlignment(parentAssetSearchButton, Alignment.BOTTOM_LEFT);
		
		return parentAssetLayout;
	}
	
	/**
	 * Also stores typeTableButton as a side effect, the same way the category and rented-by
	 * helpers store their buttons.
	 */
	private HorizontalLayout getTypeLayout() {
		HorizontalLayout typeLayout = new HorizontalLayout();
		typeLayout.setSpacing(true);

		Component idTypeField = assetFieldCreator.createComponentByPropertyID("idType");
		idTypeField.setWidth(110f, Sizeable.Unit.POINTS);
		typeLayout.addComponent(idTypeField);
		
		typeTableButton = getProxy().getWebUtilityManager()
				.createTableButtonLink(getPresenterEventBus(), new AssetEvents.ShowAssetTypeManagerViewEvent());
		typeLayout.addComponent(typeTableButton);
		typeLayout.setComponentAlignment(typeTableButton, Alignment.BOTTOM_LEFT);
		
		return typeLayout;
	}
	
	private HorizontalLayout getCategoryLayout() {
		HorizontalLayout categoryLayout = new HorizontalLayout();
		categoryLayout.setSpacing(true);

		Component idCategoryField = assetFieldCreator.createComponentByPropertyID("idCategory");
		idCategoryField.setWidth(110f, Sizeable.Unit.POINTS);
		categoryLayout.addComponent(idCategoryField);
		
		categoryTableButton = getProxy().getWebUtilityManager()
				.createTableButtonLink(getPresenterEventBus(), new AssetEvents.ShowAssetCategoryManagerViewEvent());
		categoryLayout.addComponent(categoryTableButton);
		categoryLayout.setComponentAlignment(categoryTableButton, Alignment.BOTTOM_LEFT);
		
		return categoryLayout;
	}
	
	/**
	 * Also stores assetRentalsTableButton, needed by setAssetRentalsTableButtonEnabled.
	 */
	private HorizontalLayout getRentedByLayout() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);

		Component rentedByNameField = assetFieldCreator.createComponentByPropertyID("rentedByName");
		rentedByNameField.setWidth(110f, Sizeable.Unit.POINTS);
		layout.addComponent(rentedByNameField);
		
		assetRentalsTableButton = getProxy().getWebUtilityManager()
				.createTableButtonLink(getPresenterEventBus(), new AssetEvents.ShowAssetRentalManagerViewEvent());
		layout.addComponent(assetRentalsTableButton);
		layout.setComponentAlignment(assetRentalsTableButton, Alignment.BOTTOM_LEFT);
		
		return layout;
	}
	
	@Override
	public void showWarning(String message) {
		// Warnings and errors are given the presenter event bus, while plain notifications below
		// are shown from the message alone.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}
	
	@Override
	public void closeView() {
		this.close();
	}

	@Override
	public void setFieldInputRequiredById(String idFieldProperty) {
		// The field is looked up in the form by property id, so only ids bound while building the
		// layout can be marked.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(assetForm.getField(idFieldProperty));
	}

	/**
	 * Caption setters replace the translated text the buttons were created with.
	 */
	@Override
	public void setAssetFilesButtonCaption(String caption) {
		assetFilesButton.setCaption(caption);
	}
	
	@Override
	public void setNotesButtonCaption(String caption) {
		notesButton.setCaption(caption);
	}
	
	@Override
	public void setWorkOrderButtonCaption(String caption) {
		workOrdersButton.setCaption(caption);
	}
	
	@Override
	public void setFieldEnabledById(String idFieldProperty, boolean enabled) {
		// Enabling and visibility by id use the same form lookup as the required marker above.
		assetForm.getField(idFieldProperty).setEnabled(enabled);
	}
	
	@Override
	public void setParentAssetSearchButtonEnabled(boolean enabled) {
		parentAssetSearchButton.setEnabled(enabled);
	}
	
	@Override
	public void setTypeTableButtonEnabled(boolean enabled) {
		typeTableButton.setEnabled(enabled);
	}
	
	@Override
	public void setCategoryTableButtonEnabled(boolean enabled) {
		categoryTableButton.setEnabled(enabled);
	}
	
	@Override
	public void setAssetRentalsTableButtonEnabled(boolean enabled) {
		assetRentalsTableButton.setEnabled(enabled);
	}

	@Override
	public void setAssetFilesButtonEnabled(boolean enabled) {
		assetFilesButton.setEnabled(enabled);
	}
	
	@Override
	public void setNotesButtonEnabled(boolean enabled) {
		notesButton.setEnabled(enabled);
	}
	
	@Override
	public void setWorkOrderButtonEnabled(boolean enabled) {
		workOrdersButton.setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String idFieldProperty, boolean visible) {
		assetForm.getField(idFieldProperty).setVisible(visible);
	}

	@Override
	public void setAssetFilesButtonVisible(boolean visible) {
		assetFilesButton.setVisible(visible);
	}
	
	@Override
	public void setNotesButtonVisible(boolean visible) {
		notesButton.setVisible(visible);
	}
	
	@Override
	public void setWorkOrderButtonVisible(boolean visible) {
		workOrdersButton.setVisible(visible);
	}
	
	@Override
	public void setConfirmButtonVisible(boolean visible) {
		// Finds the confirm button in the shared buttons layout by its type.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(visible);
	}

	/**
	 * The bound field must be a text field; any other field type makes the cast throw
	 * ClassCastException.
	 */
	@Override
	public void setTextFieldValueById(String idFieldProperty, String value) {
		((AbstractTextField)assetForm.getField(idFieldProperty)).setValue(value);
	}

	/**
	 * Same cast rule as above, fixed to the parentAssetName field created in getParentAssetLayout.
	 */
	@Override
	public void setParentAssetNameFieldValue(String value) {
		((AbstractTextField)assetForm.getField("parentAssetName")).setValue(value);
	}
	
	/**
	 * setConvertedValue runs the LocalDateTime through the field's converter, since the
	 * DateField's own value type is a Date, not a LocalDateTime.
	 */
	@Override
	public void setLastMaintenanceDateFieldValue(LocalDateTime date) {
		((DateField)assetForm.getField("lastMaintenanceDate")).setConvertedValue(date);
	}

	/**
	 * Replaces the combo box's item container with the given types, with Long as the id class. The
	 * field must be a BasicComboBox or the cast fails.
	 */
	@Override
	public void updateIdTypeFieldData(List<AssetType> assetTypes) {
		((BasicComboBox)assetForm.getField("idType"))
				.updateBeanContainer(assetTypes, AssetType.class, Long.class);
	}
	
	/**
	 * Same as the type refresh above, applied to the category combo box.
	 */
	@Override
	public void updateIdCategoryFieldData(List<AssetCategory> assetCategories) {
		((BasicComboBox)assetForm.getField("idCategory"))
				.updateBeanContainer(assetCategories, AssetCategory.class, Long.class);
	}
	
	/**
	 * Returns the search window's presenter from the view shower so the caller can keep working
	 * with it.
	 */
	@Override
	public AssetSearchPresenter showAssetSearchView(VAsset assetFilterData) {
		return getProxy().getViewShower().showAssetSearchView(getPresenterEventBus(), assetFilterData);
	}

	/**
	 * Each show method passes this form's presenter event bus to the view shower along with its
	 * filter object.
	 */
	@Override
	public void showAssetTypeManagerView(AssetType assetTypeFilterData) {
		getProxy().getViewShower().showAssetTypeManagerView(getPresenterEventBus(), assetTypeFilterData);
	}

	@Override
	public void showAssetCategoryManagerView(AssetCategory assetCategoryFilterData) {
		getProxy().getViewShower().showAssetCategoryManagerView(getPresenterEventBus(), assetCategoryFilterData);
	}

	@Override
	public void showAssetRentalManagerView(VAssetRental assetRentalFilterData) {
		getProxy().getViewShower().showAssetRentalManagerView(getPresenterEventBus(), assetRentalFilterData);
	}

	@Override
	public void showDocumentFileManagerView(DocumentFile documentFileFilterData) {
		getProxy().getViewShower().showDocumentFileManagerView(getPresenterEventBus(), documentFileFilterData);
	}

	@Override
	public void showGeneralNotesManagerView(VNotes notesFilterData) {
		// Unlike the other show calls, this one also passes VNotes.class, the filter's entity
		// type.
		getProxy().getViewShower().showGeneralNotesManagerView(getPresenterEventBus(), VNotes.class, notesFilterData);
	}

	@Override
	public void showWorkOrderManagerView(VMDeNa mDeNaFilterData) {
		getProxy().getViewShower().showWorkOrderManagerView(getPresenterEventBus(), mDeNaFilterData);
	}
}
