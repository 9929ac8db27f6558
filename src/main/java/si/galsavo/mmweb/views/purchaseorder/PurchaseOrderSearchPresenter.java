/*
 * Drives the purchase order search window around one filter bean. The same object is passed by
 * reference to the view's form and to the table presenter, so values edited in the form are what
 * the table query reads. The constructor runs init in a fixed order: write defaults into the bean,
 * let the view build its form from the bean and dropdown sources, adjust field access, then add
 * the table and search once. After that, search clicks and changes to quick-search fields rerun
 * the query from the first page.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.PurchaseStatus;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class PurchaseOrderSearchPresenter extends BasePresenter {

	/**
	 * Changing any of these fields searches at once. Supplier is not listed, so typing a supplier
	 * waits for the search button.
	 */
	private static final String[] QUICK_SEARCH_PROPERTY_IDS = {
			"nnlocationId", "dateFrom",
			"dateTo", "status",
			"profitCenter"};

	private PurchaseOrderSearchView view;
	/**
	 * Holds the purchase order table presenter. It is null until init adds the table, so the event
	 * handlers depend on construction having finished.
	 */
	private PurchaseOrderTablePresenter workOrderTablePresenter;
	private VPurchaseOrder purchaseOrderFilterData;
	/**
	 * Set only after init returns. Field-change events raised while defaults are bound and the
	 * form is built are ignored, so they cannot search before the table presenter exists.
	 */
	private boolean viewInitialized;

	public PurchaseOrderSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PurchaseOrderSearchView view, VPurchaseOrder purchaseOrderFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.purchaseOrderFilterData = purchaseOrderFilterData;
		init();
		viewInitialized = true;
	}

	private void init() {
		setDefaultFilterValues();
		view.setViewCaption(getViewCaption());
		view.init(purchaseOrderFilterData, getDataSourceMap());
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		addPurchaseOrderTableAndPerformSearch();
	}

	/**
	 * Only empty values are filled. A blank status becomes the OPEN code, and a missing location
	 * becomes the user's location only when the locations module setting is on.
	 */
	private void setDefaultFilterValues() {
		if (StringUtils.isBlank(purchaseOrderFilterData.getStatus())) {
			purchaseOrderFilterData.setStatus(PurchaseStatus.PurchaseStatusType.OPEN.getCode());
		}
		if (Objects.isNull(purchaseOrderFilterData.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			purchaseOrderFilterData.setNnlocationId(getProxy().getLocationId());
		}
	}

	public String getViewCaption() {
		return getProxy().getTranslation("PURCHASE_ORDER_NP");
	}

	/**
	 * Keys are form property ids that match the fields the view creates. Statuses are limited to
	 * entries whose active column equals YES, ordered by description.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId",
				new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		List<PurchaseStatus> purchaseOrderStatuses = getEjbProxy().getSifranti().getAllActiveEntriesOrdered(PurchaseStatus.class,
				"active", YesNoKey.YES.engVal(), "description");
		dataSourceMap.put("status", new ListDataSource<>(purchaseOrderStatuses, PurchaseStatus.class));
		dataSourceMap.put("profitCenter",
				new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnpc.class, "opis"), Nnpc.class));
		return dataSourceMap;
	}

	private void addPurchaseOrderTableAndPerformSearch() {
		workOrderTablePresenter = view.addPurchaseOrderTable(getProxy(), purchaseOrderFilterData);
		workOrderTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Users without SWITCH_LOCATION cannot edit the location field, so they stay on whatever
	 * location the bean already holds.
	 */
	private void setFieldsEnabledOrDisabled() {
		view.setNnlocationIdFieldEnabled(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}

	private void setFieldsVisibility() {
		view.setNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
		view.setStatusFieldVisible(true);
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		workOrderTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}

		// Any edit to the supplier text clears a previously chosen supplier id, so an old supplier
		// selection no longer filters the results.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "supplier")) {
			purchaseOrderFilterData.setSupplierId(null);
		}

		if (StringUtils.doesArrayContainString(event.getPropertyID(), QUICK_SEARCH_PROPERTY_IDS)) {
			workOrderTablePresenter.goToFirstPageAndSearch();
		}
	}

	public PurchaseOrderTablePresenter getPurchaseOrderTablePresenter() {
		return workOrderTablePresenter;
	}

	public VPurchaseOrder getPurchaseOrderFilterData() {
		return purchaseOrderFilterData;
	}

	public PurchaseOrderSearchView getPurchaseOrderSearchView() {
		return view;
	}

}
