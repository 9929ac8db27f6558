/*
 * Presenter of the work order search. The constructor settles the filter: an empty one when none
 * is given, with the type taken from getWorkOrderType when it is unset. init then builds the view
 * and runs the first search. Subclasses can override the type, the caption and the table property
 * set to list other kinds of order. A new order is prefilled with the filter's owner and boat and
 * opened in the form, Edit opens the selected row's order, and a successful save reloads the
 * table.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.Nnstatdn;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Search of the work orders of one type (the filter's type, work orders by default): a new order
 * is created in the work order form, a selected one is opened there. The table reloads after an
 * order is saved.
 */
public class WorkOrderManagerPresenter extends BasePresenter {

	private WorkOrderManagerView view;
	/**
	 * Filter bean of the search form; it is never null after the constructor, and its owner and
	 * boat seed new orders.
	 */
	private VMDeNa mDeNaFilterData;
	private WorkOrderTablePresenter workOrderTablePresenter;
	/**
	 * Row selected in the table, or null when nothing is selected or the bean is of another class;
	 * Edit needs it.
	 */
	private VMDeNa selectedWorkOrder;

	public WorkOrderManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WorkOrderManagerView view,
			VMDeNa mDeNaFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// init runs inside this constructor, so a subclass's overridden getters are called before
		// that subclass's own fields are initialised.
		this.mDeNaFilterData = Objects.isNull(mDeNaFilterData) ? new VMDeNa() : mDeNaFilterData;
		if (Objects.isNull(this.mDeNaFilterData.getType())) {
			this.mDeNaFilterData.setType(getWorkOrderType().getCode());
		}
		init();
	}

	/**
	 * The type of the orders this manager lists and creates.
	 */
	protected MDeNa.WorkOrderType getWorkOrderType() {
		return MDeNa.WorkOrderType.WORK_ORDER;
	}

	protected String getViewCaption() {
		return getProxy().getTranslation("WORK_ORDER_NP");
	}

	protected String getTablePropertySetId() {
		return "default";
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		view.init(mDeNaFilterData, getDataSourceMap());
		// The location filter field shows only when the marina locations module is on.
		view.setFieldVisibleById(VMDeNa.NNLOCATION_ID, getEjbProxy().getSettings().isMarinaLocationsModule(false));
		workOrderTablePresenter = view.addWorkOrderTable(getProxy(), mDeNaFilterData, getTablePropertySetId());
		// The first search runs at once, with the filter as given.
		workOrderTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keys are the filter's property ids; locations are limited to those active for the
		// proxy's user.
		dataSourceMap.put(VMDeNa.NNLOCATION_ID, new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(
				getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put(VMDeNa.STATUS, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnstatdn.class), Nnstatdn.class));
		dataSourceMap.put(VMDeNa.PROFITNI_CENTER, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnpc.class), Nnpc.class));
		return dataSourceMap;
	}

	/**
	 * Opens the work order with this id in the work order form.
	 */
	public WorkOrderFormPresenter showWorkOrderForm(Long idDn) {
		MDeNa mDeNa = getEjbProxy().getUtils().findEntity(MDeNa.class, idDn);
		// Null when no order has this id, and then no form opens.
		return Objects.isNull(mDeNa) ? null : view.showWorkOrderFormView(mDeNa);
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		workOrderTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		workOrderTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Kept only when the table's target class is VMDeNa or a supertype of it; any other
		// selection clears it.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VMDeNa.class)) {
			selectedWorkOrder = (VMDeNa) event.getSelectedBean();
		} else {
			selectedWorkOrder = null;
		}
	}

	/**
	 * A new order of this manager's type, for the owner and boat of the filter.
	 */
	@Subscribe
	public void handleEvent(WorkOrderEvents.CreateWorkOrderEvent event) {
		showWorkOrderInsertForm();
	}

	/**
	 * When the search found no order, the form of a new one opens at once.
	 */
	public void showWorkOrderInsertFormOnEmptyResults() {
		// Reads the result list of the last search, so it must be called after a search.
		if (workOrderTablePresenter.getLastResultList().isEmpty()) {
			showWorkOrderInsertForm();
		}
	}

	private void showWorkOrderInsertForm() {
		MDeNa mDeNa = new MDeNa();
		mDeNa.setType(getWorkOrderType().getCode());
		// For example, the WORK_ORDER type starts OPEN, while a type that is not a work order
		// starts as OFFER.
		mDeNa.setStatus(getWorkOrderType().isWorkOrder() ? NnstatdnType.OPEN.getCode() : NnstatdnType.OFFER.getCode());
		mDeNa.setIdLastnika(mDeNaFilterData.getIdLastnika());
		mDeNa.setIdPlovila(mDeNaFilterData.getIdPlovila());
		view.showWorkOrderFormView(mDeNa);
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.EditWorkOrderEvent event) {
		if (Objects.isNull(selectedWorkOrder)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return;
		}
		showWorkOrderForm(selectedWorkOrder.getIdDn());
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.WorkOrderWriteToDBSuccessEvent event) {
		// Uses search() rather than the goToFirstPageAndSearch() used by the other handlers.
		workOrderTablePresenter.search();
	}

	public WorkOrderTablePresenter getWorkOrderTablePresenter() {
		return workOrderTablePresenter;
	}

	public VMDeNa getMDeNaFilterData() {
		return mDeNaFilterData;
	}
}
