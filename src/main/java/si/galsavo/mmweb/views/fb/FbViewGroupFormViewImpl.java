/*
 * Edits one FbViewGroup bean in a Vaadin window. init binds the bean to a field group and lays out
 * a five-column grid: bound fields, a colour picker, an image upload, a locations table with a
 * selection field, and two empty rows for subgroup and product tables. Buttons are built with
 * FbEvents objects on the presenter event bus. The presenter calls back through the
 * FbViewGroupFormView methods to toggle fields, refresh locations or attach the sub-tables. init
 * must run before every other callback, because it creates the form, the field creator and the
 * layouts those callbacks use.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.colorpicker.Color;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.FileType;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mm.entities.FbViewProduct;
import si.galsavo.mm.entities.VFbViewProduct;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.DeleteButtonColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.form.FormColorPicker;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class FbViewGroupFormViewImpl extends BaseViewWindowImpl implements FbViewGroupFormView{

	/**
	 * Set in initFormsAndFieldCreators; the setField…ById methods look fields up here, so they
	 * only work after init.
	 */
	private BeanFieldGroup<FbViewGroup> fbViewGroupForm;
	private FieldCreator<FbViewGroup> fbViewGroupFieldCreator;
	/**
	 * Kept as a field so setFbViewGroupLocationsLayoutVisible can hide the table and its selection
	 * row together.
	 */
	private VerticalLayout fbViewGroupLocationsLayout;
	private CustomTable<FbLocation> fbViewGroupLocationsTable;
	/**
	 * Stays empty after init until addFbViewGroupTable puts the subgroup table into it.
	 */
	private HorizontalLayout fbViewGroupTableLayout;
	private FbViewGroupTableViewImpl fbViewGroupTableView;
	/**
	 * Stays empty after init until addFbViewProductTable puts the product table into it.
	 */
	private HorizontalLayout fbViewProductTableLayout;
	private FbViewProductTableViewImpl fbViewProductTableView;
	private FormColorPicker groupColorPicker;
	private UploadComponent fileUploadComponent;
	/**
	 * Kept so setDeleteFileButtonEnabled can toggle it later; the colour delete button is not kept
	 * because nothing changes it after creation.
	 */
	private DeleteButton deleteFileButton;

	public FbViewGroupFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(FbViewGroup fbViewGroup, Map<String, ListDataSource<?>> dataSourceContainers) {
		// The form and field creator must exist first, because initLayout and
		// getFbViewGroupLocationsLayout create every bound component through
		// fbViewGroupFieldCreator.
		initFormsAndFieldCreators(fbViewGroup, dataSourceContainers);
		initLayout(fbViewGroup);
	}

	private void initFormsAndFieldCreators(FbViewGroup fbViewGroup, Map<String, ListDataSource<?>> dataSourceContainers) {
		fbViewGroupForm = getProxy().getWebUtilityManager().createFormForBean(FbViewGroup.class, fbViewGroup);
		// The field creator gets the data source map so property fields such as the location
		// selections can be filled from those lists, plus the bus and the bean itself.
		fbViewGroupFieldCreator = new FieldCreator<>(FbViewGroup.class, fbViewGroupForm, dataSourceContainers, getPresenterEventBus(),
				fbViewGroup, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout(FbViewGroup fbViewGroup) {
		// A 5x5 grid; columns 0 to 4 and rows 0 to 4 are all used, rows 2 to 4 by a single
		// component spanning the full width.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(5, 5, getProxy().getStyleGenerator());
		
		Component idFbLocationField = fbViewGroupFieldCreator.createComponentByPropertyID("idFbLocation");
		Component descriptionField = fbViewGroupFieldCreator.createComponentByPropertyID("description");
		Component sortField = fbViewGroupFieldCreator.createComponentByPropertyID("sort");
		Component productColumnsField = fbViewGroupFieldCreator.createComponentByPropertyID("productColumns");
		// The bound caption gets the translated product label appended after a dash, so the user
		// sees that the column count applies to products.
		productColumnsField.setCaption(productColumnsField.getCaption() + " - " + getProxy().getTranslation("PRODUCT_NP"));
		Component captionField = fbViewGroupFieldCreator.createComponentByPropertyID("caption");
		Component keepAspectRatio = fbViewGroupFieldCreator.createComponentByPropertyID("keepAspectRatio");
		Component activeField = fbViewGroupFieldCreator.createComponentByPropertyID("active");
		
		HorizontalLayout groupColorLayout = getGroupColorLayout(fbViewGroup);
		HorizontalLayout groupFileLayout = getGroupFileLayout();
		// Built here rather than inline because it also creates fbViewGroupLocationsTable, which
		// updateFbViewGroupLocationsTable fills later.
		fbViewGroupLocationsLayout = getFbViewGroupLocationsLayout();
		
		// Both table holders are created empty and at full width so the lazily added tables fill
		// the whole spanned row.
		fbViewGroupTableLayout = new HorizontalLayout();
		fbViewGroupTableLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		fbViewProductTableLayout = new HorizontalLayout();
		fbViewProductTableLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		
		int row = 0;
		contentGrid.addComponent(idFbLocationField, 0, row);
		contentGrid.addComponent(descriptionField, 1, row);
		contentGrid.addComponent(sortField, 2, row);
		contentGrid.addComponent(productColumnsField, 3, row);
		contentGrid.addComponent(captionField, 4, row);
		row++;
		contentGrid.addComponent(groupColorLayout, 0, row);
		contentGrid.addComponent(groupFileLayout, 1, row);
		contentGrid.addComponent(keepAspectRatio, 2, row);
		contentGrid.addComponent(activeField, 3, row);
		row++;
		// Spans columns 0 to 4 of row 2, the full grid width.
		contentGrid.addComponent(fbViewGroupLocationsLayout, 0, row, 4, row);
		row++;
		contentGrid.addComponent(fbViewGroupTableLayout, 0, row, 4, row);
		row++;
		contentGrid.addComponent(fbViewProductTableLayout, 0, row, 4, row);

		// The color and file composites and the two checkbox-style fields have no caption row of
		// their own, so bottom alignment lines them up with the captioned inputs in row 0's
		// columns.
		contentGrid.setComponentAlignment(groupColorLayout, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(groupFileLayout, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(keepAspectRatio, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);
		
		// The common button bar is placed below the grid and publishes on the same presenter bus.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	private HorizontalLayout getGroupColorLayout(FbViewGroup fbViewGroup) {
		// Bound under property id "color" and started from the bean's current colour, so an
		// existing group shows its saved colour.
		groupColorPicker = new FormColorPicker(getPresenterEventBus(), "color", getProxy().getTranslation("COLOR_NS"), fbViewGroup.getColor());
		groupColorPicker.setWidth(106, Sizeable.Unit.POINTS);
		// The button only sends ClearFbViewGroupColorEvent; the picker is reset when the presenter
		// calls clearGroupColorField.
		DeleteButton deleteColorButton = new DeleteButton(getPresenterEventBus(), null, true, new FbEvents.ClearFbViewGroupColorEvent());
		deleteColorButton.addStyleName("link");
		deleteColorButton.setHeight(16, Sizeable.Unit.POINTS);
		deleteColorButton.setWidth(19, Sizeable.Unit.POINTS);
		
		HorizontalLayout groupColorLayout = new HorizontalLayout();
		// A width of 130 points holds the 106-point picker and the 19-point button (125 points)
		// plus the spacing gap.
		groupColorLayout.setWidth(130, Sizeable.Unit.POINTS);
		groupColorLayout.setSpacing(true);
		groupColorLayout.addComponents(groupColorPicker, deleteColorButton);
		groupColorLayout.setComponentAlignment(deleteColorButton, Alignment.BOTTOM_RIGHT);
		return groupColorLayout;
	}

	private HorizontalLayout getGroupFileLayout() {
		// Only image files are accepted; upload dialogs open through an IndependentWindowManager
		// wrapped around the proxy's window manager.
		fileUploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.IMAGE, new IndependentWindowManager(getProxy().getWindowManager()));
		fileUploadComponent.getUpload().setWidth(106, Sizeable.Unit.POINTS);
		// Sends DeleteFbViewGroupFileEvent; whether it is clickable is decided by the presenter
		// via setDeleteFileButtonEnabled.
		deleteFileButton = new DeleteButton(getPresenterEventBus(), null, true, new FbEvents.DeleteFbViewGroupFileEvent());
		deleteFileButton.addStyleName("link");
		deleteFileButton.setHeight(16, Sizeable.Unit.POINTS);
		deleteFileButton.setWidth(19, Sizeable.Unit.POINTS);
		
		HorizontalLayout groupFileLayout = new HorizontalLayout();
		// Same 130-point sizing as the colour row: a 106-point upload button plus a 19-point
		// delete button and spacing.
		groupFileLayout.setWidth(130, Sizeable.Unit.POINTS);
		groupFileLayout.setSpacing(true);
		groupFileLayout.addComponents(fileUploadComponent, deleteFileButton);
		groupFileLayout.setComponentAlignment(deleteFileButton, Alignment.BOTTOM_RIGHT);
		return groupFileLayout;
	}

	private VerticalLayout getFbViewGroupLocationsLayout() {
		// Rows are keyed by the idFbLocation property, and the table is fixed at 100 points high
		// so the layout keeps its height as rows change.
		fbViewGroupLocationsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), FbLocation.class, "idFbLocation");
		fbViewGroupLocationsTable.setCaption(getProxy().getTranslation("FB_AREA_NP"));
		fbViewGroupLocationsTable.setWidth(100, Sizeable.Unit.PERCENTAGE);
		fbViewGroupLocationsTable.setHeight(100, Sizeable.Unit.POINTS);
		
		// Adds a "DELETED" column with a per-row delete button on the shared bus, letting the
		// presenter remove a location from the group.
		TableExtraColumn deleteExtraColumn = new TableExtraColumn("DELETED", new DeleteButtonColumnGenerator(getPresenterEventBus(), getProxy().getLocale(), null, true));
		fbViewGroupLocationsTable.addExtraColumns(deleteExtraColumn);
		
		Label addWorkTypeLabel = new Label(getProxy().getTranslation("ADD_FB_AREA"));
		// The idFbLocationSelection field picks a location to add; its caption is cleared because
		// the label beside it serves as the caption.
		Component locationSelectionField = fbViewGroupFieldCreator.createComponentByPropertyID("idFbLocationSelection");
		locationSelectionField.setCaption(null);
		
		HorizontalLayout selectionLayout = new HorizontalLayout();
		selectionLayout.setSpacing(true);
		selectionLayout.addComponents(addWorkTypeLabel, locationSelectionField);
		
		VerticalLayout finalLayout = new VerticalLayout();
		finalLayout.addComponents(fbViewGroupLocationsTable, selectionLayout);
		finalLayout.setSpacing(true);
		return finalLayout;
	}


	@Override
	public void showWarning(String warningMessage) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warningMessage);
	}

	@Override
	public void showError(String errorMessage) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), errorMessage);
	}

	@Override
	public void showNotification(String notificationMessage) {
		getProxy().getWindowManager().showNotification(notificationMessage);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public FbViewGroupTablePresenter addFbViewGroupTable(ProxyData subgroupTableProxy, FbViewGroup fbViewGroupFilterData) {
		// A private bus per table keeps the table's own events off this window's bus; the
		// presenter gets both buses so it can still notify the form presenter.
		EventBus fbViewGroupTableEventBus = new EventBus();
		fbViewGroupTableView = new FbViewGroupTableViewImpl(fbViewGroupTableEventBus, getProxy());
		FbViewGroupTablePresenter fbViewGroupTablePresenter = new FbViewGroupTablePresenter(getPresenterEventBus(),
				fbViewGroupTableEventBus, subgroupTableProxy, fbViewGroupTableView, fbViewGroupFilterData);
		
		// The caption and insert button are set on the lazy table after the presenter is built,
		// then the table goes into the holder row created by initLayout.
		fbViewGroupTableView.getLazyCustomTable().setCaption(getProxy().getTranslation("SUBGROUP_NP"));
		fbViewGroupTableLayout.addComponent(fbViewGroupTableView.getLazyCustomTable());
		
		// The add button goes into the table's page-navigation bar but posts
		// AddFbViewSubgroupEvent on the form's bus, not the table's.
		InsertButton addSubgroupButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_SUBGROUP"), new FbEvents.AddFbViewSubgroupEvent());
		fbViewGroupTableView.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(addSubgroupButton);
		return fbViewGroupTablePresenter;
	}
	
	@Override
	public FbViewProductTablePresenter addFbViewProductTable(ProxyData fbViewProductTableProxy,
			VFbViewProduct viewProductFilterData) {
		// Same wiring as addFbViewGroupTable: a private bus for the product table, with the
		// presenter also bound to the form's bus.
		EventBus fbViewProductTableEventBus = new EventBus();
		fbViewProductTableView = new FbViewProductTableViewImpl(fbViewProductTableEventBus, getProxy());
		FbViewProductTablePresenter fbViewProductTablePresenter = new FbViewProductTablePresenter(getPresenterEventBus(),
				fbViewProductTableEventBus, fbViewProductTableProxy, fbViewProductTableView, viewProductFilterData);
		
		fbViewProductTableView.getLazyCustomTable().setCaption(getProxy().getTranslation("PRODUCT_NP"));
		fbViewProductTableLayout.addComponent(fbViewProductTableView.getLazyCustomTable());
		
		// Posts AddFbViewProductEvent on the form's bus from inside the product table's navigation
		// bar.
		InsertButton addProductButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_PRODUCT"), new FbEvents.AddFbViewProductEvent());
		fbViewProductTableView.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(addProductButton);
		return fbViewProductTablePresenter;
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		// fieldId must name a property already bound to fbViewGroupForm by the field creator.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(fbViewGroupForm.getField(fieldId));
	}

	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		fbViewGroupForm.getField(fieldId).setEnabled(enabled);
	}

	@Override
	public void setDeleteFileButtonEnabled(boolean enabled) {
		deleteFileButton.setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		fbViewGroupForm.getField(fieldId).setVisible(visible);
	}

	@Override
	public void setFbViewGroupLocationsLayoutVisible(boolean visible) {
		fbViewGroupLocationsLayout.setVisible(visible);
	}

	@Override
	public void clearGroupColorField() {
		// Resetting the picker to white (255, 255, 255) is how the view shows a cleared colour.
		groupColorPicker.setColor(new Color(255, 255, 255));
	}

	@Override
	public void setFileUploadComponentCaption(String caption) {
		fileUploadComponent.setButtonCaption(caption);
	}

	@Override
	public void updateFbViewGroupLocationsTable(List<FbLocation> fbViewGroupLocationList) {
		// Replaces the locations table rows with the given list, which the presenter supplies
		// after adding or deleting a location.
		fbViewGroupLocationsTable.getTcHelper().updateData(fbViewGroupLocationList);
	}
	
	@Override
	public void showFbViewGroupFormView(FbViewGroup fbViewGroup) {
		// Opens another group form on the same presenter bus, used for editing a subgroup from the
		// subgroup table.
		getProxy().getViewShower().showFbViewGroupFormView(getPresenterEventBus(), fbViewGroup, false);
	}

	@Override
	public void showFbViewProductFormView(FbViewProduct fbViewProduct) {
		getProxy().getViewShower().showFbViewProductFormView(getPresenterEventBus(), fbViewProduct);
	}

	@Override
	public void showWarehouseArticleManagerView(VSArtikli articleFilterData) {
		// Opens the warehouse article manager filtered by the given VSArtikli data, on the same
		// presenter bus.
		getProxy().getViewShower().showWarehouseArticleManagerView(getPresenterEventBus(), articleFilterData);
	}
}
