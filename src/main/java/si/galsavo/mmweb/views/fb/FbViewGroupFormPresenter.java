/*
 * Drives the edit form of one view group. The constructor decides between insert and edit from a
 * null id and runs init, which fills defaults, binds the bean, sets field states and, for a saved
 * group, adds child tables filtered by its id. Event handlers then open child forms, turn picked
 * warehouse articles into products, keep the file fields in step with the bean, and save on
 * confirm. The bean is shared with the view's form, so edits land in it before the save reads it.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mm.entities.FbViewProduct;
import si.galsavo.mm.entities.VFbViewProduct;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Form of one F&B view group (a button group of the touch order screen), saved through
 * FbViewProductEJB. A saved group also lists its subgroups and products, which open their own
 * forms. A main group shows the location selection; a subgroup keeps its parent's location.
 */
public class FbViewGroupFormPresenter extends BasePresenter {

	private FbViewGroupFormView view;
	private FbViewGroup fbViewGroup;
	private boolean mainGroup;
	private boolean insertOperation;
	/**
	 * Both table presenters are null for an insert form and are set together otherwise; the
	 * refresh handler relies on this.
	 */
	private FbViewGroupTablePresenter fbViewGroupTablePresenter;
	private FbViewProductTablePresenter fbViewProductTablePresenter;

	public FbViewGroupFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbViewGroupFormView view,
			FbViewGroup fbViewGroup, boolean mainGroup) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.fbViewGroup = fbViewGroup;
		this.mainGroup = mainGroup;
		this.insertOperation = Objects.isNull(fbViewGroup.getIdFbViewGroup());
		init();
	}

	/**
	 * Defaults go into the bean before view.init so that the bound fields show them. The field
	 * setters run after view.init because the fields exist only then.
	 */
	private void init() {
		view.setViewCaption(getProxy().getTranslation(mainGroup ? "GROUP_NS" : "SUBGROUP_NS") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			getEjbProxy().getFbViewProduct().setDefaultFbViewGroupValues(getMarinaProxy(), fbViewGroup);
		}
		view.init(fbViewGroup, getDataSourceMap());
		view.setFieldInputRequiredById("description");
		// The location field and the locations layout both follow mainGroup, so they switch
		// together.
		view.setFieldEnabledById("idFbLocation", mainGroup);
		view.setFbViewGroupLocationsLayoutVisible(mainGroup);
		setFileFieldsState();
		// A new group has no id yet, so tables filtered by it would have nothing to match.
		if (!insertOperation) {
			addSubgroupAndProductTables();
		}
	}

	/**
	 * Both location fields share one list of active locations, ordered by description.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		ListDataSource<FbLocation> fbLocations = new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(FbLocation.class,
				"active", YesNoKey.YES.engVal(), "description"), FbLocation.class);
		dataSourceMap.put("idFbLocation", fbLocations);
		dataSourceMap.put("idFbLocationSelection", fbLocations);
		return dataSourceMap;
	}

	private void setFileFieldsState() {
		// Example: a stored file name with deleteFile set, as after a delete, counts as no file.
		// The caption then falls back to the upload text and the delete button is disabled.
		boolean hasFile = Objects.nonNull(fbViewGroup.getFileName()) && !fbViewGroup.isDeleteFile();
		view.setFileUploadComponentCaption(hasFile ? fbViewGroup.getFileName() : getProxy().getTranslation("UPLOAD_SHOW_FILES"));
		view.setDeleteFileButtonEnabled(hasFile);
	}

	/**
	 * Example: for group 7, the subgroup table lists groups whose parent id is 7 and the product
	 * table lists the products of group 7; each table starts on its first page.
	 */
	private void addSubgroupAndProductTables() {
		FbViewGroup subgroupFilterData = new FbViewGroup();
		subgroupFilterData.setIdFbViewGroupParent(fbViewGroup.getIdFbViewGroup());
		fbViewGroupTablePresenter = view.addFbViewGroupTable(getProxy(), subgroupFilterData);
		fbViewGroupTablePresenter.goToFirstPageAndSearch();
		VFbViewProduct productFilterData = new VFbViewProduct();
		productFilterData.setIdFbViewGroup(fbViewGroup.getIdFbViewGroup());
		fbViewProductTablePresenter = view.addFbViewProductTable(getProxy(), productFilterData);
		fbViewProductTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(FbEvents.AddFbViewSubgroupEvent event) {
		// The new subgroup has no id, so its form runs as an insert; it takes this group's id as
		// its parent and this group's location.
		FbViewGroup subgroup = new FbViewGroup();
		subgroup.setIdFbViewGroupParent(fbViewGroup.getIdFbViewGroup());
		subgroup.setIdFbLocation(fbViewGroup.getIdFbLocation());
		view.showFbViewGroupFormView(subgroup);
	}

	/**
	 * Products are added by picking warehouse articles; each picked article becomes a product of
	 * this group.
	 */
	@Subscribe
	public void handleEvent(FbEvents.AddFbViewProductEvent event) {
		view.showWarehouseArticleManagerView(new VSArtikli());
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseArticlesSelectionSuccessEvent event) {
		// Every picked article becomes one product of this group, and all are saved in one call.
		// On a CheckException the warning is shown and the product table is not reloaded.
		List<FbViewProduct> fbViewProducts = new ArrayList<>();
		for (VSArtikli article : event.getEntity()) {
			FbViewProduct fbViewProduct = new FbViewProduct();
			fbViewProduct.setIdFbViewGroup(fbViewGroup.getIdFbViewGroup());
			fbViewProduct.setIdArtikel(article.getIdArtikel());
			fbViewProducts.add(fbViewProduct);
		}
		try {
			getEjbProxy().getFbViewProduct().checkAndInsertOrUpdateFbViewProducts(getMarinaProxy(), fbViewProducts);
			fbViewProductTablePresenter.search();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A click on a row in either child table opens that row's form, with the entity looked up
		// again by the row's id. A product row is a VFbViewProduct, so the FbViewProduct is loaded
		// by its idFbViewProduct.
		if (event.getSelectedBean() instanceof FbViewGroup) {
			view.showFbViewGroupFormView(getEjbProxy().getUtils().findEntity(FbViewGroup.class,
					((FbViewGroup) event.getSelectedBean()).getIdFbViewGroup()));
		} else if (event.getSelectedBean() instanceof VFbViewProduct) {
			view.showFbViewProductFormView(getEjbProxy().getUtils().findEntity(FbViewProduct.class,
					((VFbViewProduct) event.getSelectedBean()).getIdFbViewProduct()));
		}
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		// Only an edit form has the child tables; checking one presenter is enough because both
		// are set together.
		if (Objects.nonNull(fbViewGroupTablePresenter)) {
			fbViewGroupTablePresenter.search();
			fbViewProductTablePresenter.search();
		}
	}

	@Subscribe
	public void handleEvent(FbEvents.ClearFbViewGroupColorEvent event) {
		view.clearGroupColorField();
	}

	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		// An upload replaces the data and the name and clears a pending delete, so the delete
		// button turns on again.
		fbViewGroup.setFileData(event.getFileByteDataFromFile().getFileData());
		fbViewGroup.setFileName(event.getFile().getName());
		fbViewGroup.setDeleteFile(false);
		setFileFieldsState();
	}

	@Subscribe
	public void handleEvent(FbEvents.DeleteFbViewGroupFileEvent event) {
		// The name is kept and only deleteFile is set; the save call receives the flag, and the
		// fields show no file.
		fbViewGroup.setFileData(null);
		fbViewGroup.setDeleteFile(true);
		setFileFieldsState();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// The form closes and RefreshViewEvent goes out on the global bus only after a
			// successful save, so a presenter listening there can reload its table. On a
			// CheckException the form stays open with the warning.
			getEjbProxy().getFbViewProduct().checkAndInsertOrUpdateFbViewGroup(getMarinaProxy(), fbViewGroup);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new RefreshViewEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
