/*
 * Mobile variant of the warehouse article list, adding selection, insert and edit actions on top
 * of the inherited search view. initView places three buttons in the right slot, and each one
 * posts its own WarehouseEvents event on the presenter bus. The presenter then toggles the buttons
 * and customises the table through this interface, and table changes go to the custom table inside
 * the inherited lazy table view. Methods for features the mobile view lacks have empty bodies.
 */
package si.galsavo.mmwebmobile.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleManagerView;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class WarehouseArticleManagerViewImplMobile extends WarehouseArticleSearchViewImplMobile implements WarehouseArticleManagerView {

	/**
	 * These buttons are created in initView, so their setters throw a NullPointerException if
	 * called before it.
	 */
	private ConfirmButton confirmSelectionButton;
	private InsertButton insertWarehouseArticleButton;
	private EditButton editWarehouseArticleButton;
	
	public WarehouseArticleManagerViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// An empty caption is passed to all three buttons.
		confirmSelectionButton = new ConfirmButton(getPresenterEventBus(), "",
				new WarehouseEvents.ConfirmWarehouseArticlesSelectionEvent());
		insertWarehouseArticleButton = new InsertButton(getPresenterEventBus(), "", 
				new WarehouseEvents.InsertWarehouseArticleEvent());
		editWarehouseArticleButton = new EditButton(getPresenterEventBus(), "", 
				new WarehouseEvents.EditWarehouseArticleEvent());
		
		// The buttons go to the right slot in the order confirm, insert, edit.
		buttonsLayout.addComponents(new Component[]{confirmSelectionButton, insertWarehouseArticleButton, editWarehouseArticleButton});
		setRightComponent(buttonsLayout);
	}
	
	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();		
	}
	
	@Override
	public boolean isWindowVisible() {
		// On mobile this returns the component's own visibility, since there is no separate
		// window.
		return isVisible();
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);		
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), error);		
	}
	
	@Override
	public void addTableCheckBoxExtraColumn(String propertyId, List<VSArtikli> selectedArticles) {
		// The generator gets the presenter bus and the selectedArticles list passed in here.
		CheckBoxColumnGenerator<VSArtikli> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(),
				selectedArticles);
		TableExtraColumn selectedExtraColumn = new TableExtraColumn(propertyId, checkBoxColumnGenerator);
		// The column goes onto the custom table wrapped by the lazy table, not onto the lazy
		// wrapper itself.
		getWarehouseArticleTableView().getLazyCustomTable().getCustomTable().addExtraColumns(selectedExtraColumn);
	}
	
	@Override
	public void setTableHeaderCaption(String propertyId, String caption) {
		getWarehouseArticleTableView().getLazyCustomTable().getCustomTable().setColumnHeader(propertyId, caption);
	}

	@Override
	public void setConfirmSelectionButtonEnabled(boolean enabled) {
		confirmSelectionButton.setEnabled(enabled);
	}
	
	@Override
	public void setInsertWarehouseArticleButtonEnabled(boolean enabled) {
		insertWarehouseArticleButton.setEnabled(enabled);
	}
	
	@Override
	public void setEditWarehouseArticleButtonEnabled(boolean enabled) {
		editWarehouseArticleButton.setEnabled(enabled);
	}
	
	/**
	 * Empty because there are no price export or import buttons in this view.
	 */
	@Override
	public void setExportPricesButtonVisible(boolean visible) {
		
	}
	
	@Override
	public void setImportPricesButtonVisible(boolean visible) {
		
	}
	
	@Override
	public void setConfirmSelectionButtonVisible(boolean visible) {
		confirmSelectionButton.setVisible(visible);
	}
	
	@Override
	public void showContextClickOptionsView() {
		//not supported in this view
	}
	
	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		//not supported in this view
	}
	
	@Override
	public void showFileDownloadView(FileByteData fileData) {
		//not supported in this view
	}
	
	@Override
	public void showWarehouseArticlePriceListImportFormView() {
		//not supported in this view
	}
	
	@Override
	public void showDataImportFormView(String tableName) {
		//not supported in this view
	}

	@Override
	public void showWarehouseArticleQuickOptionsView(VSArtikli warehouseArticle) {
		//not supported in this view
	}

	@Override
	public void showWarehouseArticleFormView(SArtikli sArtikli) {		
		// The form view is opened on the same presenter bus as this manager.
		getProxy().getViewShowerMobile().showWarehouseArticleFormView(getPresenterEventBus(), sArtikli);
	}

	@Override
	public void showWarehouseArticleMergeFormView(SArtikli sArtikli) {
		//not supported in this view
	}

}
