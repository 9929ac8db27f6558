/*
 * Defines what a presenter can ask of the asset edit form. It starts with a single init call that
 * takes the entity and named list data sources. After that the presenter can switch fields and
 * buttons on, off, visible or hidden, and change button captions, with fields addressed by Asset
 * property id. It can also push values into fields, show messages, and open related search or
 * manager windows, each given a filter object. Only showAssetSearchView hands something back: the
 * presenter of the window it opens.
 */
package si.galsavo.mmweb.views.asset;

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
import si.galsavo.mmweb.views.base.BaseView;

public interface AssetFormView extends BaseView {

	/**
	 * Meant to be the first call; in the window implementation the fields and buttons the other
	 * methods address exist only after it has run.
	 */
	public void init(Asset selectedEntity,
			Map<String, ListDataSource<?>> dataSourcesMap);
	public void showWarning(String message);
	public void showError(String message);
	public void showNotification(String message);
	public void closeView();
	
	/**
	 * Field ids are Asset property names such as name, idType or parentAssetName, matching the ids
	 * the form created its fields with.
	 */
	public void setFieldInputRequiredById(String idFieldProperty);
	public void setAssetFilesButtonCaption(String caption);
	public void setNotesButtonCaption(String caption);
	public void setWorkOrderButtonCaption(String caption);
	
	public void setFieldEnabledById(String idFieldProperty, boolean enabled);
	public void setParentAssetSearchButtonEnabled(boolean enabled);
	public void setTypeTableButtonEnabled(boolean enabled);
	public void setCategoryTableButtonEnabled(boolean enabled);
	public void setAssetRentalsTableButtonEnabled(boolean enabled);
	public void setAssetFilesButtonEnabled(boolean enabled);
	public void setNotesButtonEnabled(boolean enabled);
	public void setWorkOrderButtonEnabled(boolean enabled);
	public void setFieldVisibleById(String idFieldProperty, boolean visible);
	public void setAssetFilesButtonVisible(boolean visible);
	public void setNotesButtonVisible(boolean visible);
	public void setWorkOrderButtonVisible(boolean visible);
	public void setConfirmButtonVisible(boolean visible);
	
	/**
	 * Suits text-like fields only; dates and combo box lists have their own dedicated methods
	 * below.
	 */
	public void setTextFieldValueById(String idFieldProperty, String value);
	public void setParentAssetNameFieldValue(String value);
	public void setLastMaintenanceDateFieldValue(LocalDateTime date);
	
	public void updateIdTypeFieldData(List<AssetType> assetTypes);
	public void updateIdCategoryFieldData(List<AssetCategory> assetCategories);
	/**
	 * Unlike the other show methods, this returns the presenter of the opened search window to the
	 * caller.
	 */
	public AssetSearchPresenter showAssetSearchView(VAsset assetFilterData);
	public void showAssetTypeManagerView(AssetType assetTypeFilterData);
	public void showAssetCategoryManagerView(AssetCategory assetCategoryFilterData);
	public void showAssetRentalManagerView(VAssetRental assetRentalFilterData);
	public void showDocumentFileManagerView(DocumentFile documentFileFilterData);
	public void showGeneralNotesManagerView(VNotes notesFilterData);
	public void showWorkOrderManagerView(VMDeNa mDeNaFilterData);
}
