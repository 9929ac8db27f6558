/*
 * Drives the asset insert and edit form. The constructor fixes whether this is an insert from the
 * entity's new-entry flag, then init fills the view with defaults, lookup lists, derived read-only
 * values, field states and count captions. Bus events then open related manager views keyed by the
 * asset id. Success events refresh the matching captions or lookup lists, and a parent picked in
 * the search view updates the parent id and name. Confirm saves through the asset service and
 * announces the saved entity on the global bus.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mm.entities.AssetType;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MaintenanceTaskPeriod;
import si.galsavo.mm.entities.Nndvigal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VNotes;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.GeneralNoteEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class AssetFormPresenter extends BasePresenter {

	private AssetFormView view;
	/**
	 * This entity is passed to view.init and is what confirm saves; a parent pick writes its id
	 * straight onto it.
	 */
	private Asset asset;
	/**
	 * Set once in the constructor and never changed. It gates the defaults, the derived values,
	 * the count captions, the related-record buttons and the id reset on save.
	 */
	private boolean insertOperation;
	/**
	 * Assigned only when the parent search view is opened; the asset-selection handler expects it
	 * to be set so it can close that view.
	 */
	private AssetSearchPresenter assetSearchPresenter;

	public AssetFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AssetFormView view, Asset asset) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.asset = asset;
		this.insertOperation = asset.isNewEntry();
		init();
	}

	/**
	 * Order matters here. Defaults must be on the entity before view.init receives it, and the
	 * later steps write into view fields, so they follow view.init.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(asset, getDataSourceMap());
		setCalculatedValues();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		setFieldCaptions();
	}

	/**
	 * Example: editing an existing asset gives the ASSET_NS translation, then " - ", then the
	 * EDIT_V translation.
	 */
	private String getViewCaption() {
		String caption = getProxy().getTranslation("ASSET_NS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	/**
	 * Only for new assets: a blank active flag becomes YES, so a new asset starts active, while an
	 * existing asset keeps its stored flag.
	 */
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		if(StringUtils.isBlank(asset.getActive())) {
			asset.setActive(YesNoKey.YES.engVal());
		}
	}
	
	/**
	 * Each key is a form field id, paired with its item list and bean class. The lists are loaded
	 * once here; only types and categories are reloaded later by their write-success handlers.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("idType", new ListDataSource<>(getAssetTypes(), AssetType.class));
		dataSourceMap.put("idCategory", new ListDataSource<>(getAssetCategories(), AssetCategory.class));
		dataSourceMap.put("manager", new ListDataSource<>(getUsers(), Nuser.class));
		dataSourceMap.put("planFrequency", new ListDataSource<>(MaintenanceTaskPeriod.FrequencyType.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		dataSourceMap.put("liftCode", new ListDataSource<>(getLifts(), Nndvigal.class));
		dataSourceMap.put("serviceCode", new ListDataSource<>(getServices(), MNnstomar.class));
		return dataSourceMap;
	}

	/**
	 * Only active types, ordered by description; the type-save handler also calls this to refresh
	 * the field.
	 */
	private List<AssetType> getAssetTypes() {
		return getEjbProxy().getSifranti().getAllActiveEntriesOrdered(AssetType.class, "active", YesNoKey.YES.engVal(), "description");
	}
	
	private List<AssetCategory> getAssetCategories() {
		return getEjbProxy().getSifranti().getAllActiveEntriesOrdered(AssetCategory.class, "active", YesNoKey.YES.engVal(), "description");
	}
	
	/**
	 * Unlike types and categories, users are filtered on their "akt" column and ordered by "user".
	 */
	private List<Nuser> getUsers() {
		return getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nuser.class, "akt", YesNoKey.YES.engVal(), "user", true);
	}

	/**
	 * Lifts are filtered by the asset's own location, and lifts without a location are allowed
	 * too; "nosilnost" is the single sort key.
	 */
	private List<Nndvigal> getLifts() {
		Nndvigal liftFilterData = new Nndvigal();
		liftFilterData.setNnlocationId(asset.getNnlocationId());
		liftFilterData.setLocationCanBeEmpty(true);
		LinkedHashMap<String, Boolean> liftPropSortStates = new LinkedHashMap<>();
		liftPropSortStates.put("nosilnost", true);
		return getEjbProxy().getLift().getNndvigalFilterResultList(getMarinaProxy(), -1, -1,
				liftFilterData, liftPropSortStates);
	}

	/**
	 * Unlike lifts, services are filtered by the proxy's current location rather than the asset's,
	 * limited to active entries, and location-less entries are included.
	 */
	private List<MNnstomar> getServices() {
		MNnstomar serviceFilterData = new MNnstomar();
		serviceFilterData.setAkt(YesNoKey.YES.engVal());
		serviceFilterData.setNnlocationId(getProxy().getLocationId());
		serviceFilterData.setLocationCanBeEmpty(true);
		return getEjbProxy().getServiceCode().getAllMNnstomarResultList(getMarinaProxy(), serviceFilterData);
	}
	
	private void setCalculatedValues() {
		setParentAssetName();
		setLastMaintenanceDate();
		setRentedByName();
	}
	
	/**
	 * Runs at init and again after a parent pick. If no parent entity is found, the field is set
	 * to null, so no stale name is left behind.
	 */
	private void setParentAssetName() {
		Asset parentAsset = getEjbProxy().getUtils().findEntity(Asset.class, asset.getIdAssetParent());
		view.setParentAssetNameFieldValue(Objects.nonNull(parentAsset) ? parentAsset.getName() : null);
	}
	
	/**
	 * The date comes from the VAsset row for this id; new assets skip this step.
	 */
	private void setLastMaintenanceDate() {
		if(insertOperation) {
			return;
		}
		VAsset assetView = getEjbProxy().getUtils().findEntity(VAsset.class, asset.getIdAsset());
		view.setLastMaintenanceDateFieldValue(Objects.nonNull(assetView) ? assetView.getLastMaintenanceDate() : null);
	}
	
	/**
	 * Shows the boat name from the last rental the asset service returns, or null when there is
	 * none; it runs again after a rental is saved.
	 */
	private void setRentedByName() {
		if(insertOperation) {
			return;
		}
		VAssetRental currentRental = getEjbProxy().getAsset().getLastRentalForAsset(asset.getIdAsset());
		view.setTextFieldValueById("rentedByName", Objects.nonNull(currentRental) ? currentRental.getBoatName() : null);
	}
	
	private void setRequiredFields() {
		view.setFieldInputRequiredById("name");
	}
	
	/**
	 * Parent name, rented-by and last-maintenance are always read-only because they are derived.
	 * The other inputs follow the ASSET_EDIT right. The files, notes and work-order buttons stay
	 * disabled for a new asset because those views are keyed on its id.
	 */
	private void setFieldsEnabledOrDisabled() {
		boolean editRight = getProxy().doesUserHaveRight(RightsPravica.ASSET_EDIT);
		view.setFieldEnabledById("parentAssetName", false);
		view.setParentAssetSearchButtonEnabled(editRight);
		view.setFieldEnabledById("idType", editRight);
		view.setTypeTableButtonEnabled(editRight);
		view.setFieldEnabledById("idCategory", editRight);
		view.setCategoryTableButtonEnabled(editRight);
		view.setFieldEnabledById("rentedByName", false);
		view.setAssetRentalsTableButtonEnabled(editRight);
		view.setFieldEnabledById("name", editRight);
		view.setFieldEnabledById("description", editRight);
		view.setFieldEnabledById("serialNumber", editRight);
		view.setFieldEnabledById("registrationNumber", editRight);
		view.setFieldEnabledById("insurancePolicyNumber", editRight);
		view.setFieldEnabledById("insuranceExpiryDate", editRight);
		view.setFieldEnabledById("warrantyExpiryDate", editRight);
		view.setFieldEnabledById("manager", editRight);
		view.setFieldEnabledById("purchasePrice", editRight);
		view.setFieldEnabledById("servicingBudget", editRight);
		view.setFieldEnabledById("planFrequency", editRight);
		view.setFieldEnabledById("liftCode", editRight);
		view.setFieldEnabledById("barcode", editRight);
		view.setFieldEnabledById("serviceCode", editRight);
		view.setFieldEnabledById("lastMaintenanceDate", false);
		view.setFieldEnabledById("active", editRight);
		view.setAssetFilesButtonEnabled(!insertOperation);
		view.setNotesButtonEnabled(!insertOperation);
		view.setWorkOrderButtonEnabled(!insertOperation);
	}
	
	private void setFieldCaptions() {
		setAssetFilesButtonCaption();
		setNotesButtonCaption();
		setWorkOrdersButtonCaption();
	}

	/**
	 * Without ASSET_EDIT the confirm button is hidden, so nothing can be saved. The three
	 * related-record buttons show only for a marina master editing an existing asset.
	 */
	private void setFieldsVisibility() {
		boolean editRight = getProxy().doesUserHaveRight(RightsPravica.ASSET_EDIT);
		view.setConfirmButtonVisible(editRight);
		view.setAssetFilesButtonVisible(getProxy().isMarinaMaster() && !insertOperation);
		view.setNotesButtonVisible(getProxy().isMarinaMaster() && !insertOperation);
		view.setWorkOrderButtonVisible(getProxy().isMarinaMaster() && !insertOperation);
	}
	
	/**
	 * Example: with 3 active files, the caption is the FILE_NP translation followed by " (3)"; it
	 * is refreshed after files are written or deleted.
	 */
	private void setAssetFilesButtonCaption() {
		if(insertOperation) {
			return;
		}
		Long numFiles = getEjbProxy().getDocumentFile().countActiveDocumentFilesByTablenameAndIdMaster("ASSET", asset.getIdAsset());
		view.setAssetFilesButtonCaption(getProxy().getTranslation("FILE_NP") + " (" + numFiles.toString() + ")");
	}
	
	private void setNotesButtonCaption() {
		if(insertOperation) {
			return;
		}
		// The count covers active notes for table "ASSET" and this id, and is refreshed after a
		// note is written or deleted.
		Long numFiles = getEjbProxy().getGeneralNotes().countActiveNotesByTablenameAndIdMaster("ASSET", asset.getIdAsset());
		view.setNotesButtonCaption(getProxy().getTranslation("NOTE_NP") + " (" + numFiles.toString() + ")");
	}
	
	private void setWorkOrdersButtonCaption() {
		if(insertOperation) {
			return;
		}
		// The count comes from the work-order service for this asset id and is refreshed when a
		// work order template save event arrives.
		Long numFiles = getEjbProxy().getWorkOrder().countOpenWorkOrdersForAssetMode(asset.getIdAsset());
		view.setWorkOrderButtonCaption(getProxy().getTranslation("WORK_ORDERS") + " (" + numFiles.toString() + ")");
	}

	@Subscribe
	public void handleEvent(AssetEvents.ShowAssetSearchViewEvent event) {
		VAsset parentAssetFilterData = new VAsset();
		parentAssetFilterData.setIdAssetExclude(asset.getIdAsset());
		assetSearchPresenter = view.showAssetSearchView(parentAssetFilterData);
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		Object selectedBean = event.getSelectedBean();
		if (Objects.isNull(selectedBean)) {
			return;
		}
		if(selectedBean.getClass().isAssignableFrom(VAsset.class)) {
			doActionOnAssetSelection((VAsset) selectedBean);
		}
	}

	/**
	 * The parameter shadows the field, hence this.asset. The search view is closed first, then the
	 * parent id is stored and the name redrawn.
	 */
	private void doActionOnAssetSelection(VAsset asset) {
		assetSearchPresenter.getAssetSearchView().closeView();
		this.asset.setIdAssetParent(asset.getIdAsset());
		setParentAssetName();
	}
	
	@Subscribe
	public void handleEvent(AssetEvents.ShowAssetTypeManagerViewEvent event) {
		view.showAssetTypeManagerView(new AssetType());
	}

	/**
	 * Reloads the type list so a type just saved in the type manager can be chosen without
	 * reopening the form.
	 */
	@Subscribe
	public void handleEvent(AssetEvents.AssetTypeWriteToDBSuccessEvent event) {
		view.updateIdTypeFieldData(getAssetTypes());
	}
	
	@Subscribe
	public void handleEvent(AssetEvents.ShowAssetCategoryManagerViewEvent event) {
		view.showAssetCategoryManagerView(new AssetCategory());
	}

	@Subscribe
	public void handleEvent(AssetEvents.AssetCategoryWriteToDBSuccessEvent event) {
		view.updateIdCategoryFieldData(getAssetCategories());
	}
	
	@Subscribe
	public void handleEvent(AssetEvents.ShowAssetRentalManagerViewEvent event) {
		// The rental manager is opened filtered to this asset's id.
		VAssetRental assetRentalFilterData = new VAssetRental();
		assetRentalFilterData.setIdAsset(asset.getIdAsset());
		view.showAssetRentalManagerView(assetRentalFilterData);
	}

	@Subscribe
	public void handleEvent(AssetEvents.AssetRentalWriteToDBSuccessEvent event) {
		setRentedByName();
	}
	
	@Subscribe
	public void handleEvent(DocumentFileEvents.ShowDocumentFileManagerViewEvent event) {
		view.showDocumentFileManagerView(getDocumentFileForAsset());
	}
	
	/**
	 * Files are attached by table name "ASSET" plus the asset id, the same pairing used for notes
	 * and for the count captions.
	 */
	private DocumentFile getDocumentFileForAsset() {
		DocumentFile documentFile = new DocumentFile();
		documentFile.setTablename("ASSET");
		documentFile.setIdMaster(asset.getIdAsset());
		return documentFile;
	}
	
	@Subscribe
	public void handleEvent(DocumentFileEvents.DocumentFileWriteToDBSuccessEvent event) {
		setAssetFilesButtonCaption();
	}
	
	@Subscribe
	public void handleEvent(DocumentFileEvents.DocumentFilesDeleteFromDBSuccessEvent event) {
		setAssetFilesButtonCaption();
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.WorkOrderTemplateWriteToDBSuccessEvent event) {
		setWorkOrdersButtonCaption();
	}
	
	@Subscribe
	public void handleEvent(GeneralNoteEvents.ShowGeneralNotesManagerViewEvent event) {
		view.showGeneralNotesManagerView(getNoteForAsset());
	}
	
	private VNotes getNoteForAsset() {
		VNotes note = new VNotes();
		note.setTablename("ASSET");
		note.setIdMaster(asset.getIdAsset());
		return note;
	}
	
	@Subscribe
	public void handleEvent(GeneralNoteEvents.GeneralNoteWriteToDBSuccessEvent event) {
		setNotesButtonCaption();
	}
	
	@Subscribe
	public void handleEvent(GeneralNoteEvents.GeneralNoteDeleteFromDBSuccessEvent event) {
		setNotesButtonCaption();
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowWorkOrderManagerViewEvent event) {
		view.showWorkOrderManagerView(getMDeNaForAsset());
	}

	/**
	 * Work orders are filtered by this asset id in ASSET mode.
	 */
	private VMDeNa getMDeNaForAsset() {
		VMDeNa mdena = new VMDeNa();
		mdena.setIdAsset(asset.getIdAsset());
		mdena.setWorkOrderMode(MDeNa.WorkOrderModeType.ASSET);
		return mdena;
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	/**
	 * A CheckException from the service is shown as a warning and the form stays open for
	 * corrections; other exceptions are not caught here.
	 */
	private void doActionOnButtonConfirmClick() {
		try {
			tryToCheckAndInsertOrUpdateAsset();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	/**
	 * For inserts the id is cleared first. The notification, closing the form and posting the
	 * saved asset on the global bus happen only when the service call returns without throwing.
	 */
	private void tryToCheckAndInsertOrUpdateAsset() throws CheckException {
		if(insertOperation) {
			asset.setIdAsset(null);
		}
		getEjbProxy().getAsset().checkAndInsertOrUpdateAsset(getMarinaProxy(), asset);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new AssetEvents.AssetWriteToDBSuccessEvent().setEntity(asset));
	}
}
