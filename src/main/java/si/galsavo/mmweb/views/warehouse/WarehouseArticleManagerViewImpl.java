/*
 * Builds the manager window on top of the article search view, using Vaadin layouts and buttons.
 * initView places the export, import and data-import buttons in the right side of the search
 * buttons layout and the Confirm, Insert and Edit buttons before the table's page navigation; each
 * button is created with the presenter bus and an event object to post. Dialogs are opened through
 * the proxy's view shower with the presenter bus. The button fields stay null until initView runs,
 * so the presenter calls the enable and visibility setters only after it.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.DataImportEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.MoneyButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class WarehouseArticleManagerViewImpl extends WarehouseArticleSearchViewImpl implements WarehouseArticleManagerView {

	private MoneyButton exportPricesButton;
	private MoneyButton importPricesButton;
	private ConfirmButton confirmSelectionButton;
	private InsertButton insertWarehouseArticleButton;
	private EditButton editWarehouseArticleButton;

	public WarehouseArticleManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxyData) {
		super(presenterEventBus, proxyData);
		addContextClickListener();
	}

	@Override
	public void initView() {
		// getHeaderButtons also fills the export and import button fields, so those exist once
		// initView returns.
		getSearchButtonsLayout().getRightLayout().addComponent(getHeaderButtons());

		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Confirm posts ConfirmWarehouseArticlesSelectionEvent, which makes the presenter publish
		// the checked list and close.
		confirmSelectionButton = new ConfirmButton(getPresenterEventBus(), 
				getProxy().getTranslation("CONFIRM_SELECTION"), new WarehouseEvents.ConfirmWarehouseArticlesSelectionEvent());
		insertWarehouseArticleButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.InsertWarehouseArticleEvent());
		editWarehouseArticleButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.EditWarehouseArticleEvent());
		buttonsLayout.addComponents(new Component[]{confirmSelectionButton, insertWarehouseArticleButton, editWarehouseArticleButton});

		// The Confirm, Insert and Edit row sits in the table's page navigation bar, ahead of the
		// navigation controls.
		getWarehouseArticleTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}
	
	/**
	 * Assigns exportPricesButton and importPricesButton as a side effect; the data-import button
	 * is kept only in the layout, so its visibility is never changed later.
	 */
	private HorizontalLayout getHeaderButtons() {
		exportPricesButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("EXPORT_PRICES"), new WarehouseEvents.ExportWarehouseArticlePricesEvent());
		importPricesButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("IMPORT_PRICES"), new WarehouseEvents.ImportWarehouseArticlePricesEvent());
		TableButton importDataFromSpreadsheetButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("IMPORT_DATA"), new DataImportEvents.ShowDataImportFormViewEvent());

		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		buttonsLayout.addComponents(new Component[]{exportPricesButton, importPricesButton, importDataFromSpreadsheetButton});
		return buttonsLayout;
	}

	@Override
	public void closeView() {
		// Hides the window and then closes it; isWindowVisible then reports false, which stops
		// later edit-form requests.
		setVisible(false);
		close();
	}

	@Override
	public boolean isWindowVisible() {
		return isVisible();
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
	public void addTableCheckBoxExtraColumn(String propertyId, List<VSArtikli> selectedArticles) {
		// The generator receives both the presenter bus and the presenter's selected list.
		CheckBoxColumnGenerator<VSArtikli> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedArticles);
		TableExtraColumn selectedExtraColumn = new TableExtraColumn(propertyId, checkBoxColumnGenerator);
		// The column is added under the given property id, the same id the presenter later matches
		// in header click events.
		getWarehouseArticleTableView().getLazyCustomTable().getCustomTable().addExtraColumns(new TableExtraColumn[]{selectedExtraColumn});
	}

	@Override
	public void setTableHeaderCaption(String propertyId, String caption) {
		// The caption is set on the inner custom table by property id, so it must match the id
		// used when the column was added.
		getWarehouseArticleTableView().getLazyCustomTable().getCustomTable().setColumnHeader(propertyId, caption);
	}

	@Override
	public void setConfirmSelectionButtonEnabled(boolean enabled) {
		// Works only after initView has created the button.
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

	@Override
	public void setExportPricesButtonVisible(boolean visible) {
		exportPricesButton.setVisible(visible);
	}
	
	@Override
	public void setImportPricesButtonVisible(boolean visible) {
		importPricesButton.setVisible(visible);
	}

	@Override
	public void setConfirmSelectionButtonVisible(boolean visible) {
		confirmSelectionButton.setVisible(visible);
	}

	@Override
	public void showContextClickOptionsView() {
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}

	@Override
	public void showFileDownloadView(FileByteData fileData) {
		getProxy().getViewShower().showFileDownloadView(getPresenterEventBus(), fileData);
	}

	@Override
	public void showWarehouseArticlePriceListImportFormView() {
		getProxy().getViewShower().showWarehouseArticlePriceListImportFormView(getPresenterEventBus());
	}

	@Override
	public void showDataImportFormView(String tableName) {
		getProxy().getViewShower().showDataImportFormView(getPresenterEventBus(), tableName);
	}

	@Override
	public void showWarehouseArticleQuickOptionsView(VSArtikli warehouseArticle) {
		getProxy().getViewShower().showWarehouseArticleQuickOptionsView(getPresenterEventBus(), warehouseArticle);
	}

	@Override
	public void showWarehouseArticleFormView(SArtikli sArtikli) {
		getProxy().getViewShower().showWarehouseArticleFormView(getPresenterEventBus(), sArtikli);
	}

	@Override
	public void showWarehouseArticleMergeFormView(SArtikli sArtikli) {
		getProxy().getViewShower().showWarehouseArticleMergeFormView(getPresenterEventBus(), sArtikli);
	}
	
}
