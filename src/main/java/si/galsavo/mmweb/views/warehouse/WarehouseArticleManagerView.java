/*
 * Operations the presenter calls on the manager window: setup and closing, messages, the checkbox
 * column and its header, button state, and opening the related dialogs.
 */
package si.galsavo.mmweb.views.warehouse;

import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VSArtikli;

public interface WarehouseArticleManagerView extends WarehouseArticleSearchView {

	void initView();
	
	@Override
	void closeView();
	
	/**
	 * The presenter opens the edit form only while this returns true.
	 */
	boolean isWindowVisible();

	void showWarning(String warning);

	void showError(String error);

	/**
	 * selectedArticles is the presenter's list of checked articles, given to the column's
	 * generator.
	 */
	void addTableCheckBoxExtraColumn(String propertyId, List<VSArtikli> selectedArticles);
	
	/**
	 * The presenter uses this to show the select-all state on the checkbox column header.
	 */
	void setTableHeaderCaption(String propertyId, String caption);
	
	void setConfirmSelectionButtonEnabled(boolean enabled);

	void setInsertWarehouseArticleButtonEnabled(boolean enabled);

	void setEditWarehouseArticleButtonEnabled(boolean enabled);
	
	void setExportPricesButtonVisible(boolean visible);

	void setImportPricesButtonVisible(boolean visible);

	void setConfirmSelectionButtonVisible(boolean visible);

	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut userShortcut);

	void showFileDownloadView(FileByteData fileData);
	
	void showWarehouseArticlePriceListImportFormView();

	void showDataImportFormView(String tableName);

	void showWarehouseArticleQuickOptionsView(VSArtikli warehouseArticle);

	void showWarehouseArticleFormView(SArtikli sArtikli);

	void showWarehouseArticleMergeFormView(SArtikli sArtikli);

}
