package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.Nnstatdn;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.service.ServiceTablePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * One work order or offer (MDeNa). WorkOrderEJB saves it and rejects a missing date, or a missing
 * profit center where the settings make it mandatory. Once saved, the order's services are listed
 * and new ones are added to it; the buttons move the order through its statuses.
 */
public class WorkOrderFormPresenter extends BasePresenter {

	private WorkOrderFormView view;
	private MDeNa mDeNa;
	private ServiceTablePresenter serviceTablePresenter;
	private VStoritve serviceFilterData;

	public WorkOrderFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WorkOrderFormView view, MDeNa mDeNa) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.mDeNa = Objects.isNull(mDeNa) ? new MDeNa() : mDeNa;
		init();
	}

	private void init() {
		if (mDeNa.isNewEntry()) {
			getEjbProxy().getWorkOrder().setDefaultWorkOrderValues(getMarinaProxy(), mDeNa);
		}
		setCaption();
		view.init(mDeNa, getDataSourceMap());
		view.setDatumDnFieldInputRequired();
		if (isProfitCenterMandatory()) {
			view.setProfitniCenterInputRequired();
		}
		serviceFilterData = new VStoritve();
		serviceFilterData.setIdDn(Objects.isNull(mDeNa.getIdDn()) ? -1L : mDeNa.getIdDn());
		serviceTablePresenter = view.addServiceTable(getProxy(), serviceFilterData);
		view.addButtons();
		refreshView();
	}

	private void setCaption() {
		String caption = getProxy().getTranslation(mDeNa.isOfferOrClosedOffer() ? "OFFER_NS" : "WORK_ORDER_NS");
		if (Objects.nonNull(mDeNa.getStevilka())) {
			caption += " " + mDeNa.getStevilka();
		}
		view.setViewCaption(caption);
		view.setWorkOrderTitle(caption);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(MDeNa.STATUS, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnstatdn.class), Nnstatdn.class));
		dataSourceMap.put(MDeNa.PROFITNI_CENTER, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnpc.class), Nnpc.class));
		return dataSourceMap;
	}

	private boolean isProfitCenterMandatory() {
		return getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(mDeNa.isOfferOrClosedOffer()
				? SNastavitveNaziv.MANDATORY_PROFIT_CENTER_FOR_QUOTES : SNastavitveNaziv.MANDATORY_PROFIT_CENTER_FOR_WORK_ORDERS, false);
	}

	/**
	 * Shows the buttons that fit the order's type and status, and its values.
	 */
	private void refreshView() {
		boolean saved = !mDeNa.isNewEntry();
		boolean offer = mDeNa.isOfferOrClosedOffer();
		boolean open = !saved || mDeNa.isOpenWorkOrder() || mDeNa.isOpenOffer();
		view.setCreateWorkOrderButtonVisible(open);
		view.setConfirmButtonVisible(false);
		view.setCancelButtonVisible(true);
		view.setInsertServiceButtonVisible(open);
		view.setInsertMaterialButtonVisible(false);
		view.setFinishWorkOrderButtonVisible(saved && !offer && mDeNa.isOpenWorkOrder());
		view.setInProgressWorkOrderButtonVisible(saved && !offer && mDeNa.isOpenWorkOrder());
		view.setReopenWorkOrderButtonVisible(saved && !offer && mDeNa.isClosedWorkOrder());
		view.setReverseWorkOrderButtonVisible(saved && !mDeNa.isReversedWorkOrder() && !mDeNa.isInvoicedWorkOrder());
		view.setTransferOfferToOpenWorkOrderButtonVisible(saved && offer && mDeNa.isOpenOffer());
		view.setRefuseOfferButtonVisible(saved && offer && mDeNa.isOpenOffer());
		view.setConfirmAndSignOfferButtonVisible(false);
		view.setInvoiceWorkOrderButtonVisible(false);
		view.setRegisterWorkOrderButtonVisible(false);
		view.setAdvancePaymentButtonVisible(false);
		view.setWorkOrderSignatureButtonVisible(false);
		view.setDraftWorkOrderButtonVisible(false);
		view.setDraftReverseWorkOrderButtonVisible(false);
		view.setTakeWorkOrderPhotoButtonVisible(false);
		view.setUploadWorkOrderFileButtonVisible(false);
		view.setShowWorkOrderPhotosButtonVisible(false);
		view.setShowWorkOrderReportsButtonVisible(false);
		view.setWorkOrderReportButtonVisible(false);
		view.setWorkOrderQuestionnaireButtonVisible(false);
		view.setWorkersButtonVisible(false);
		view.setIssuesButtonVisible(false);
		view.setWorkOrderFilesButtonVisible(false);
		view.setCranePlanButtonVisible(false);
		view.setReservationButtonVisible(false);
		view.setMaintenancePlanButtonVisible(false);
		view.setPayerSearchButtonVisible(false);
		view.setBoatSearchButtonVisible(false);
		view.setStroskiPlannedLabelVisible(false);
		view.setFieldEnabledById(MDeNa.STATUS, false);
		view.setFieldEnabledById(MDeNa.STEVILKA, false);
		view.setFieldEnabledById(MDeNa.PAYER, false);
		view.setFieldEnabledById(MDeNa.BOAT, false);
		view.setFieldEnabledById(MDeNa.VREDNOST, false);
		view.setFieldEnabledById(MDeNa.VREDNOST_TUJA, false);
		view.setStevilkaFieldValue(mDeNa.getStevilka());
		view.setStatusFieldValue(mDeNa.getStatus());
		view.setVrednostFieldValue(mDeNa.getVrednost());
		view.setVrednostTujaFieldValue(mDeNa.getVrednostTuja());
		view.setStroskiLabelVisible(saved);
		view.setProfitLabelVisible(saved);
		if (saved && Objects.nonNull(mDeNa.getStroskiCalc()) && Objects.nonNull(mDeNa.getVrednost())) {
			view.setStroskiLabelValue(getProxy().getTranslation("COST_NP") + ": "
					+ FormatUtils.formatNumberByLocale(mDeNa.getStroskiCalc(), getProxy().getLocale()));
			BigDecimal profit = mDeNa.getVrednost().subtract(mDeNa.getStroskiCalc());
			view.setProfitLabelValue(FormatUtils.formatNumberByLocale(profit, getProxy().getLocale()));
			if (profit.signum() >= 0) {
				view.colorProfitLabelWithGreenColor();
			} else {
				view.colorProfitLabelWithRedColor();
			}
		}
	}

	/**
	 * Saves the order; false when the back end rejected it (the reason is shown).
	 */
	private boolean saveWorkOrder() {
		MDeNa original = mDeNa.isNewEntry() ? null : getEjbProxy().getUtils().findEntity(MDeNa.class, mDeNa.getIdDn());
		boolean insert = mDeNa.isNewEntry();
		try {
			getEjbProxy().getWorkOrder().checkAndInsertOrUpdateMDeNa(getMarinaProxy(), mDeNa, original);
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
			return false;
		}
		mDeNa = getEjbProxy().getUtils().findEntity(MDeNa.class, mDeNa.getIdDn());
		serviceFilterData.setIdDn(mDeNa.getIdDn());
		getGlobalEventBus().post(new WorkOrderEvents.WorkOrderWriteToDBSuccessEvent().setEntity(mDeNa).setInsert(insert));
		setCaption();
		refreshView();
		return true;
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.CreateWorkOrderEvent event) {
		if (saveWorkOrder()) {
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		}
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		if (saveWorkOrder()) {
			view.closeView();
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	/**
	 * A new service belongs to the saved order, so a new order is saved first.
	 */
	@Subscribe
	public void handleEvent(ServiceEvents.AddNewServiceEvent event) {
		if (mDeNa.isNewEntry() && !saveWorkOrder()) {
			return;
		}
		MStoritve service = new MStoritve();
		service.setIdDn(mDeNa.getIdDn());
		service.setIdLastnika(mDeNa.getIdLastnika());
		service.setIdPlovila(mDeNa.getIdPlovila());
		service.setNnlocationId(mDeNa.getNnlocationId());
		view.showServiceFormView(service);
	}

	@Subscribe
	public void handleEvent(ServiceEvents.ServiceWriteToDBSuccessEvent event) {
		getEjbProxy().getWorkOrder().recalculateWorkOrderValues(getMarinaProxy(), mDeNa.getIdDn());
		mDeNa = getEjbProxy().getUtils().findEntity(MDeNa.class, mDeNa.getIdDn());
		serviceTablePresenter.goToFirstPageAndSearch();
		refreshView();
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.FinishWorkOrderEvent event) {
		changeStatus(NnstatdnType.CLOSED);
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.InProgressWorkOrderEvent event) {
		changeStatus(NnstatdnType.IN_PROGRESS);
	}

	private void changeStatus(NnstatdnType status) {
		String oldStatus = mDeNa.getStatus();
		mDeNa.setStatus(status.getCode());
		if (!saveWorkOrder()) {
			mDeNa.setStatus(oldStatus);
		}
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.ReopenWorkOrderEvent event) {
		getEjbProxy().getWorkOrder().reopenWorkOrder(getMarinaProxy(), mDeNa.getIdDn());
		reloadAfterBackEndChange();
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.ReverseWorkOrderEvent event) {
		getEjbProxy().getWorkOrder().reverseMDeNa(getMarinaProxy(), mDeNa);
		reloadAfterBackEndChange();
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.RefuseOfferEvent event) {
		getEjbProxy().getWorkOrder().refuseOffer(getMarinaProxy(), mDeNa.getIdDn(), null);
		reloadAfterBackEndChange();
	}

	/**
	 * The open offer becomes a new open work order with its services; the offer is closed and the
	 * work order opens in its own form.
	 */
	@Subscribe
	public void handleEvent(WorkOrderEvents.TransferOfferToWorkOrderEvent event) {
		try {
			MDeNa workOrder = getEjbProxy().getWorkOrder().transferOfferToOpenWorkOrder(getMarinaProxy(), mDeNa, null);
			reloadAfterBackEndChange();
			view.showWorkOrderFormView(workOrder);
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
		}
	}

	private void reloadAfterBackEndChange() {
		mDeNa = getEjbProxy().getUtils().findEntity(MDeNa.class, mDeNa.getIdDn());
		getGlobalEventBus().post(new WorkOrderEvents.WorkOrderWriteToDBSuccessEvent().setEntity(mDeNa).setInsert(false));
		refreshView();
	}

	public MDeNa getWorkOrder() {
		return mDeNa;
	}

	public WorkOrderFormView getView() {
		return view;
	}
}
