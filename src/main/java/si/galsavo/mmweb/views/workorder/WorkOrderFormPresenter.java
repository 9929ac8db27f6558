/*
 * Runs the form for a single work order or offer on an event bus: each @Subscribe method reacts to
 * one button, table or child-view event. The constructor calls init, which loads defaults or the
 * stored row, computes the display values, binds the view, builds the service table and ends in
 * refreshView. The handlers either open a child view with filter data keyed by the order's idDn,
 * or call a back-end action and then reloadWorkOrder. reloadWorkOrder copies the stored row into
 * the same mDeNa object, recomputes, posts a write event and refreshes the buttons. Anything that
 * needs the order's id saves a new order first, and serviceFilterData gets the id once it exists.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.Transient;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.FileSourceType;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.Nnstatdn;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SRazniDok;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VMaintenanceTask;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mm.entities.VSObracun;
import si.galsavo.mm.entities.VSRazniDok;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.MaintenanceEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.events.main.TakePhotoEvent;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.events.main.WorkerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.service.ServiceTablePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * One work order or offer (MDeNa). WorkOrderEJB saves it and rejects a missing date, or a missing
 * profit center where the settings make it mandatory. The form stays bound to one MDeNa: what the
 * back end changes is read into it again. The payer and boat are picked in their searches; once
 * saved, the order gets its services and material, and the buttons move it through its statuses,
 * invoice it, take payments and signatures and open what belongs to it.
 */
public class WorkOrderFormPresenter extends BasePresenter {

	/**
	 * Key under which the order's document files are stored and found; the upload, the photo list
	 * and the file count all use it, so they must agree.
	 */
	private static final String TABLE_NAME = "M_DE_NA";

	private WorkOrderFormView view;
	/**
	 * Never null after the constructor; reloads copy stored values into this instance rather than
	 * replacing it.
	 */
	private MDeNa mDeNa;
	/**
	 * The stored row as last read; the back end refuses a save when the row changed since.
	 */
	private MDeNa mDeNaOriginal;
	/**
	 * Built in init; handlers search it again after any change that can alter the order's service
	 * rows.
	 */
	private ServiceTablePresenter serviceTablePresenter;
	/**
	 * Filter for the service table; saveWorkOrder puts the saved order's id into it before the
	 * table is searched again.
	 */
	private VStoritve serviceFilterData;
	/**
	 * Kept from the last boat search so that picking a boat can close that view; null until the
	 * first search.
	 */
	private VesselOverviewPresenter vesselOverviewPresenter;

	/**
	 * init runs here, so building the presenter already reads from the back end and fills the
	 * view.
	 */
	public WorkOrderFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WorkOrderFormView view, MDeNa mDeNa) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null argument becomes a blank MDeNa, so the rest of the class never checks mDeNa for
		// null.
		this.mDeNa = Objects.isNull(mDeNa) ? new MDeNa() : mDeNa;
		init();
	}

	private void init() {
		// A new order has no stored row, so mDeNaOriginal stays null until the first save reloads
		// it.
		if (mDeNa.isNewEntry()) {
			getEjbProxy().getWorkOrder().setDefaultWorkOrderValues(getMarinaProxy(), mDeNa);
		} else {
			mDeNaOriginal = getEjbProxy().getUtils().findEntity(MDeNa.class, mDeNa.getIdDn());
		}
		// Runs before view.init so the order already carries its payer, boat and value when the
		// view is bound to it.
		setCalculatedValues();
		setCaption();
		view.init(mDeNa, getDataSourceMap());
		view.setDatumDnFieldInputRequired();
		if (isProfitCenterMandatory()) {
			view.setProfitniCenterInputRequired();
		}
		serviceFilterData = new VStoritve();
		// Without an id the filter gets -1; saveWorkOrder replaces it with the real id once the
		// order is stored.
		serviceFilterData.setIdDn(Objects.isNull(mDeNa.getIdDn()) ? -1L : mDeNa.getIdDn());
		serviceTablePresenter = view.addServiceTable(getProxy(), serviceFilterData);
		serviceTablePresenter.goToFirstPageAndSearch();
		// The buttons exist before refreshView, which then sets their visibility and captions.
		view.addButtons();
		refreshView();
	}

	private void setCaption() {
		// An offer, open or closed, gets the offer caption; anything else gets the work order
		// caption. The number is added only once it is set, e.g. number 42 gives the WORK_ORDER_NS
		// text followed by " 42".
		String caption = getProxy().getTranslation(mDeNa.isOfferOrClosedOffer() ? "OFFER_NS" : "WORK_ORDER_NS");
		if (Objects.nonNull(mDeNa.getStevilka())) {
			caption += " " + mDeNa.getStevilka();
		}
		view.setViewCaption(caption);
		view.setWorkOrderTitle(caption);
	}

	/**
	 * Choices for the status and profit-center fields, keyed by the MDeNa field names the view
	 * uses to find each field.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(MDeNa.STATUS, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnstatdn.class), Nnstatdn.class));
		dataSourceMap.put(MDeNa.PROFITNI_CENTER, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnpc.class), Nnpc.class));
		return dataSourceMap;
	}

	private boolean isProfitCenterMandatory() {
		// Reads the quotes setting for offers, open or closed, and the work-order setting
		// otherwise, with false passed as the fallback.
		return getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(mDeNa.isOfferOrClosedOffer()
				? SNastavitveNaziv.MANDATORY_PROFIT_CENTER_FOR_QUOTES : SNastavitveNaziv.MANDATORY_PROFIT_CENTER_FOR_WORK_ORDERS, false);
	}

	/**
	 * The values the order holds without a column: the payer's and boat's names, the value and
	 * the date of the owner's signature.
	 */
	private void setCalculatedValues() {
		Kupci payer = getEjbProxy().getUtils().findEntity(Kupci.class, mDeNa.getIdLastnika());
		// When no customer is found, the payer name is cleared, so a name from an earlier payer
		// does not remain.
		mDeNa.setPayer(Objects.nonNull(payer) ? payer.getName() : null);
		Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, mDeNa.getIdPlovila());
		mDeNa.setBoat(Objects.nonNull(boat) ? boat.getName() : null);
		// A new order has no VMDeNa row and shows its own skupaj. A saved one takes the gross
		// value from VMDeNa and falls back to skupaj if that row is missing.
		VMDeNa values = mDeNa.isNewEntry() ? null : getEjbProxy().getUtils().findEntity(VMDeNa.class, mDeNa.getIdDn());
		mDeNa.setVrednost(Objects.nonNull(values) ? values.getBrutoValue() : mDeNa.getSkupaj());
		mDeNa.setVrednostTuja(mDeNa.getSkupajVal());
		// The date comes from the customer file that the order's owner-signature id points to, or
		// is null when there is none.
		DatotekeKupcev signature = getEjbProxy().getUtils().findEntity(DatotekeKupcev.class, mDeNa.getIdOwnerSignature());
		mDeNa.setOwnerSignatureDate(Objects.nonNull(signature) ? signature.getDatumKreiranja() : null);
	}

	/**
	 * Shows the buttons that fit the order's type and status, and its values.
	 */
	private void refreshView() {
		boolean saved = !mDeNa.isNewEntry();
		boolean offer = mDeNa.isOfferOrClosedOffer();
		NnstatdnType status = mDeNa.getStatusType();
		// The open, internal open, in-progress and order statuses all count as an open work order
		// for editing.
		boolean openWorkOrder = status.isOpenOrInternalOpenWorkOrder() || status.isInProgress() || status.isOrder();
		// A new order is always editable; a saved one is editable when open, a draft or an offer.
		boolean editable = !saved || openWorkOrder || status.isDraft() || mDeNa.isOffer();
		// Invoicing needs a saved order with an owner, an open, in-progress or closed status, and
		// at least one open service or uninvoiced material. The two count queries run only when
		// the earlier conditions hold. E.g. a closed order whose services are all invoiced and
		// whose material count is 0 hides both invoice buttons.
		boolean invoiceable = saved && mDeNa.isOwnerKnown() && (status.isOpenWorkOrder() || status.isInProgress() || status.isClosedWorkOrder())
				&& (getEjbProxy().getServices().countOpenServicesForWorkOrder(mDeNa.getIdDn()) > 0
						|| getEjbProxy().getWarehouseInvoice().countUninvoicedMaterialsForWorkOrder(mDeNa.getIdDn()) > 0);
		boolean openOffer = saved && mDeNa.isOpenOrFollowUpOffer();
		view.setCreateWorkOrderButtonVisible(editable);
		view.setConfirmButtonVisible(editable);
		// Cancel is shown in every state.
		view.setCancelButtonVisible(true);
		view.setInsertServiceButtonVisible(editable);
		view.setInsertMaterialButtonVisible(editable);
		// Finish is offered from open, internal open and in-progress; its handler picks
		// INTERNAL_CLOSED for an internal open order.
		view.setFinishWorkOrderButtonVisible(saved && (status.isOpenOrInternalOpenWorkOrder() || status.isInProgress()));
		view.setInProgressWorkOrderButtonVisible(saved && status.isOpenWorkOrder());
		// && binds tighter than ||, so this reads as a closed, internal closed or invoiced work
		// order, or else a closed offer that is not of the reversed type.
		view.setReopenWorkOrderButtonVisible(saved && (status.isClosedOrInternalClosedWorkOrder() || status.isInvoiced()
				|| mDeNa.isClosedOffer() && !mDeNa.isReversedType()));
		view.setReverseWorkOrderButtonVisible(saved && !mDeNa.isReversedWorkOrder() && !mDeNa.isInvoicedWorkOrder() && !mDeNa.isReversedType());
		view.setTransferOfferToOpenWorkOrderButtonVisible(saved && (mDeNa.isOpenOffer() || mDeNa.isConfirmedOffer()));
		view.setRefuseOfferButtonVisible(openOffer);
		// The owner must be known because the signature form opens with the payer as its customer.
		view.setConfirmAndSignOfferButtonVisible(openOffer && mDeNa.isOwnerKnown());
		view.setInvoiceWorkOrderButtonVisible(invoiceable);
		// Both buttons share the invoiceable check; they differ only in the record type passed to
		// showInvoiceServiceView.
		view.setRegisterWorkOrderButtonVisible(invoiceable);
		view.setAdvancePaymentButtonVisible(saved && mDeNa.isOwnerKnown() && (mDeNa.isOpenOrFollowUpOffer() || mDeNa.isConfirmedOffer()));
		view.setWorkOrderSignatureButtonVisible(saved && mDeNa.isOwnerKnown());
		// isDraftActive is asked only for saved orders, since && stops at saved.
		boolean draftActive = saved && getEjbProxy().getWorkOrder().isDraftActive(offer);
		// Drafting starts only from an open offer or an open work order, and undrafting only from
		// a draft; these match what setDraft sets.
		view.setDraftWorkOrderButtonVisible(draftActive && (offer ? mDeNa.isOpenOffer() : status.isOpenWorkOrder()));
		view.setDraftReverseWorkOrderButtonVisible(saved && (offer ? mDeNa.getConfirmedType() == MDeNa.ConfirmedType.DRAFT : status.isDraft()));
		view.setTakeWorkOrderPhotoButtonVisible(saved);
		view.setUploadWorkOrderFileButtonVisible(saved);
		view.setShowWorkOrderPhotosButtonVisible(saved);
		view.setShowWorkOrderReportsButtonVisible(saved && mDeNa.isOwnerKnown());
		view.setWorkOrderReportButtonVisible(saved);
		view.setWorkOrderQuestionnaireButtonVisible(saved);
		// Workers are tracked only for work orders, not for offers.
		view.setWorkersButtonVisible(saved && !offer);
		view.setIssuesButtonVisible(saved);
		view.setWorkOrderFilesButtonVisible(saved);
		view.setCranePlanButtonVisible(saved && mDeNa.isBoatKnown());
		view.setReservationButtonVisible(saved && mDeNa.isBoatKnown());
		view.setMaintenancePlanButtonVisible(saved && mDeNa.isAssetKnown());
		view.setPayerSearchButtonVisible(editable);
		view.setBoatSearchButtonVisible(editable);
		// The planned-cost label is hidden in every state.
		view.setStroskiPlannedLabelVisible(false);
		setButtonCaptions(saved);
		// These fields are filled by code: number and status by the back end, payer and boat by
		// the searches, the values and the signature date by setCalculatedValues. The user
		// therefore cannot type into them.
		view.setFieldEnabledById(MDeNa.STATUS, false);
		view.setFieldEnabledById(MDeNa.STEVILKA, false);
		view.setFieldEnabledById(MDeNa.PAYER, false);
		view.setFieldEnabledById(MDeNa.BOAT, false);
		view.setFieldEnabledById(MDeNa.VREDNOST, false);
		view.setFieldEnabledById(MDeNa.VREDNOST_TUJA, false);
		view.setFieldEnabledById(MDeNa.OWNER_SIGNATURE_DATE, false);
		// The read-only fields are written to the view on every refresh, so a reload or a payer
		// pick shows without rebuilding the form.
		view.setStevilkaFieldValue(mDeNa.getStevilka());
		view.setStatusFieldValue(mDeNa.getStatus());
		view.setPayerFieldValue(mDeNa.getPayer());
		view.setBoatFieldValue(mDeNa.getBoat());
		view.setVrednostFieldValue(mDeNa.getVrednost());
		view.setVrednostTujaFieldValue(mDeNa.getVrednostTuja());
		view.setOwnerSignatureDateFieldValue(mDeNa.getOwnerSignatureDate());
		view.setStroskiLabelVisible(saved);
		view.setProfitLabelVisible(saved);
		// Cost and profit are written only for a saved order whose cost and value are both known.
		if (saved && Objects.nonNull(mDeNa.getStroskiCalc()) && Objects.nonNull(mDeNa.getVrednost())) {
			view.setStroskiLabelValue(getProxy().getTranslation("COST_NP") + ": "
					+ FormatUtils.formatNumberByLocale(mDeNa.getStroskiCalc(), getProxy().getLocale()));
			// Profit is value minus cost, e.g. 1000 minus 1200 gives -200 and a red label. A
			// profit of exactly 0 has signum 0 and shows green.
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
	 * The buttons that open what belongs to the order show how many there are.
	 */
	private void setButtonCaptions(boolean saved) {
		// A new order has no id to count by.
		if (!saved) {
			return;
		}
		// The VMDeNa row gives the crane and maintenance counts; a null count shows as 0, e.g. no
		// planned lifts gives the CRANE_PLANNING text with " (0)".
		VMDeNa counts = getEjbProxy().getUtils().findEntity(VMDeNa.class, mDeNa.getIdDn());
		// The file count is queried again on every refresh, which is why the file handlers call
		// refreshView.
		view.setWorkOrderFilesCaption(getCaptionWithCount("FILES_NP",
				getEjbProxy().getDocumentFile().getAllActiveDocumentFilesByTablenameAndIdMaster(TABLE_NAME, mDeNa.getIdDn()).size()));
		if (Objects.nonNull(counts)) {
			view.setCranePlanButtonCaption(getCaptionWithCount("CRANE_PLANNING", NumberUtils.zeroIfNull(counts.getCranePlanCount())));
			view.setMaintenancePlanButtonCaption(getCaptionWithCount("MAINTENANCE_PLANNING", NumberUtils.zeroIfNull(counts.getMaintenancePlanCount())));
		}
		// With no owner signature the caption is the plain text; with one it adds the date in
		// short style in brackets.
		view.setSignatureWorkOrderButtonCaption(getProxy().getTranslation("SIGNATURE_NS") + (Objects.nonNull(mDeNa.getOwnerSignatureDate())
				? " (" + FormatUtils.formatLocalDateTimeWithShortStyleByLocale(mDeNa.getOwnerSignatureDate(), getProxy().getLocale()) + ")" : ""));
	}

	/**
	 * E.g. key FILES_NP with count 3 gives the translated text followed by " (3)".
	 */
	private String getCaptionWithCount(String captionKey, Number count) {
		return getProxy().getTranslation(captionKey) + " (" + count + ")";
	}

	/**
	 * Saves the order; false when the back end rejected it (the reason is shown).
	 */
	private boolean saveWorkOrder() {
		// Read before the save, since the order is new only until the save stores it.
		boolean insert = mDeNa.isNewEntry();
		try {
			// mDeNaOriginal is null for an order not yet stored.
			getEjbProxy().getWorkOrder().checkAndInsertOrUpdateMDeNa(getMarinaProxy(), mDeNa, mDeNaOriginal);
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
			return false;
		}
		// The id is now known, so later service-table searches find this order's services.
		serviceFilterData.setIdDn(mDeNa.getIdDn());
		reloadWorkOrder(insert);
		return true;
	}

	/**
	 * Reads the stored row into the order the form is bound to, so the next save starts from what
	 * the back end holds, and tells the callers.
	 */
	private void reloadWorkOrder(boolean insert) {
		// Read by the order's id, which the caller's save or back-end action has already set.
		MDeNa stored = getEjbProxy().getUtils().findEntity(MDeNa.class, mDeNa.getIdDn());
		try {
			// Copies each MDeNa property with both a getter and a setter from the stored row into
			// mDeNa. Getters marked @Transient are skipped, so values not held in a column are
			// left alone, and setCalculatedValues recomputes them afterwards.
			for (PropertyDescriptor property : Introspector.getBeanInfo(MDeNa.class).getPropertyDescriptors()) {
				if (Objects.nonNull(property.getReadMethod()) && Objects.nonNull(property.getWriteMethod())
						&& !property.getReadMethod().isAnnotationPresent(Transient.class)) {
					property.getWriteMethod().invoke(mDeNa, property.getReadMethod().invoke(stored));
				}
			}
		} catch (ReflectiveOperationException | IntrospectionException e) {
			// Reflection failures are rethrown unchecked, not shown as a warning.
			throw new IllegalStateException(e);
		}
		// The row just read becomes the baseline that the next save is checked against.
		mDeNaOriginal = stored;
		setCalculatedValues();
		// Listeners on the global bus learn of the write; insert tells them whether this was the
		// first save.
		getGlobalEventBus().post(new WorkOrderEvents.WorkOrderWriteToDBSuccessEvent().setEntity(mDeNa).setInsert(insert));
		// The caption is rebuilt so it picks up a number the stored row now holds.
		setCaption();
		refreshView();
	}

	/**
	 * For back-end actions on a saved order, which never count as an insert.
	 */
	private void reloadWorkOrder() {
		reloadWorkOrder(false);
	}

	/**
	 * What belongs to the order needs its id, so a new order is saved first.
	 */
	private boolean isSavedOrSaveWorkOrder() {
		// A saved order skips the save, so changes typed since the last save are not written here.
		return !mDeNa.isNewEntry() || saveWorkOrder();
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.CreateWorkOrderEvent event) {
		// Saves and keeps the form open.
		if (saveWorkOrder()) {
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		}
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// The form closes only after a successful save; a rejected save keeps it open with the
		// warning shown.
		if (saveWorkOrder()) {
			view.closeView();
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		// Closes without saving; typed changes on mDeNa are not written.
		view.closeView();
	}

	/* Payer and boat */

	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerSearchViewEvent event) {
		// The owner search opens with an empty customer filter.
		view.showOwnerSearchView(new Kupci());
	}

	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselSearchViewEvent event) {
		// Boats are listed by their owner, so a payer must be chosen first; only active boats of
		// that payer are shown.
		if (!mDeNa.isOwnerKnown()) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("PAYER_NS")));
			return;
		}
		VPlovila boatFilterData = new VPlovila();
		boatFilterData.setIdLastnika(mDeNa.getIdLastnika());
		boatFilterData.setAct(YesNoKey.YES.engVal());
		// Kept so that the boat pick handler can close this view.
		vesselOverviewPresenter = view.showVesselOverviewView(boatFilterData);
	}

	/**
	 * The payer comes from the owner search, a service from the order's service table.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A cleared selection carries no bean and is ignored.
		if (Objects.isNull(event.getSelectedBean())) {
			return;
		}
		if (event.getSelectedBean() instanceof Kupci) {
			view.closeOwnerSearchView();
			Long idLastnika = ((Kupci) event.getSelectedBean()).getId();
			// The current boat stays only if it belongs to the new payer, e.g. switching payer
			// from A to B drops a boat owned by A. With no boat the id becomes null.
			Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, mDeNa.getIdPlovila());
			assignOwnerAndBoat(idLastnika, Objects.nonNull(boat) && Objects.equals(boat.getIdLastnika(), idLastnika) ? boat.getId() : null);
		} else if (event.getSelectedBean() instanceof VStoritve) {
			// Opens the stored service behind the selected row.
			view.showServiceFormView(getEjbProxy().getUtils().findEntity(MStoritve.class, ((VStoritve) event.getSelectedBean()).getIdStoritve()));
		}
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// A boat clicked in the vessel overview; the view is closed if still open, and the payer
		// stays as it is.
		if (event.getSelectedBean() instanceof VPlovila) {
			if (Objects.nonNull(vesselOverviewPresenter) && vesselOverviewPresenter.getView().isViewVisible()) {
				vesselOverviewPresenter.getView().closeView();
			}
			assignOwnerAndBoat(mDeNa.getIdLastnika(), ((VPlovila) event.getSelectedBean()).getId());
		}
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if (event.getSelectedBean() instanceof VStoritve) {
			// A right click on a service opens its quick options together with the order.
			view.showServiceQuickOptionsView((VStoritve) event.getSelectedBean(), mDeNa);
		}
	}

	/**
	 * A saved order hands the payer and boat on to its services and invoices.
	 */
	private void assignOwnerAndBoat(Long idLastnika, Long idPlovila) {
		// A new order changes only in memory; nothing is stored until the order is saved.
		if (mDeNa.isNewEntry()) {
			mDeNa.setIdLastnika(idLastnika);
			mDeNa.setIdPlovila(idPlovila);
			setCalculatedValues();
			refreshView();
		} else {
			// For a saved order the back end does the change; the reload and the table search show
			// it on the order and its services.
			getEjbProxy().getWorkOrder().assignOwnerAndBoatToWorkOrderAndItsDependants(getMarinaProxy(), mDeNa, idLastnika, idPlovila);
			reloadWorkOrder();
			serviceTablePresenter.goToFirstPageAndSearch();
		}
	}

	/* Services and material */

	/**
	 * A new service belongs to the saved order, so a new order is saved first.
	 */
	@Subscribe
	public void handleEvent(ServiceEvents.AddNewServiceEvent event) {
		if (!isSavedOrSaveWorkOrder()) {
			return;
		}
		// The service is prefilled with the order's id, payer, boat and location.
		MStoritve service = new MStoritve();
		service.setIdDn(mDeNa.getIdDn());
		service.setIdLastnika(mDeNa.getIdLastnika());
		service.setIdPlovila(mDeNa.getIdPlovila());
		service.setNnlocationId(mDeNa.getNnlocationId());
		view.showServiceFormView(service);
	}

	@Subscribe
	public void handleEvent(ServiceEvents.ServiceWriteToDBSuccessEvent event) {
		// A saved service changes the order's values, so they are recalculated and reloaded.
		recalculateValues();
	}

	/**
	 * Material of a work order is issued on its open issue; that of an offer or order goes on its
	 * open document of the same kind.
	 */
	@Subscribe
	public void handleEvent(WarehouseEvents.InsertWarehouseVariousTrafficEvent event) {
		if (!isSavedOrSaveWorkOrder()) {
			return;
		}
		// Offers, open or closed, and orders use the various-document path; every other order uses
		// the issue path.
		if (mDeNa.isOfferOrClosedOffer() || mDeNa.isOrder()) {
			SRazniDok document = getEjbProxy().getWarehouseDocument().addOrReturnWorkOrderWarehouseVariousDocument(getMarinaProxy(),
					mDeNa.getIdDn(), mDeNa.isOrder() ? SRazniDok.DocumentType.ORDER : SRazniDok.DocumentType.OFFER);
			SRdPromet traffic = new SRdPromet();
			// The new traffic line is tied to the document the back end returned.
			traffic.setIdRazniDok(document.getIdRazniDok());
			view.showWarehouseVariousTrafficFormView(traffic);
		} else {
			SDokument issue = getEjbProxy().getWarehouseDocument().addOrReturnWorkOrderWarehouseDocument(getMarinaProxy(), mDeNa.getIdDn(),
					SDokument.Tip.ISSUE);
			SPromet traffic = new SPromet();
			traffic.setIdDokument(issue.getIdDokument());
			view.showIssueTrafficFormView(traffic);
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseTrafficWriteToDBSuccessEvent event) {
		recalculateValues();
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseVariousTrafficWriteToDBSuccessEvent event) {
		recalculateValues();
	}

	/**
	 * Both back-end calls run in this order, and the reload comes after them so the form shows
	 * their results.
	 */
	private void recalculateValues() {
		getEjbProxy().getWorkOrder().updateWorkOrderMaterialValue(getMarinaProxy(), mDeNa);
		getEjbProxy().getWorkOrder().recalculateWorkOrderValues(getMarinaProxy(), mDeNa.getIdDn());
		reloadWorkOrder();
		serviceTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseDocumentManagerViewEvent event) {
		// The same split as for inserting material: various documents filter by idDn, warehouse
		// documents by delNalog.
		if (mDeNa.isOfferOrClosedOffer() || mDeNa.isOrder()) {
			VSRazniDok documentFilterData = new VSRazniDok();
			documentFilterData.setIdDn(mDeNa.getIdDn());
			view.showWarehouseVariousDocumentManagerView(documentFilterData);
		} else {
			VSDokument documentFilterData = new VSDokument();
			documentFilterData.setDelNalog(mDeNa.getIdDn());
			view.showWarehouseDocumentManagerView(documentFilterData);
		}
	}

	/* Statuses */

	@Subscribe
	public void handleEvent(WorkOrderEvents.FinishWorkOrderEvent event) {
		// An internal open order closes as INTERNAL_CLOSED; any other closes as CLOSED.
		changeStatus(mDeNa.getStatusType().isInternalOpenWorkOrder() ? NnstatdnType.INTERNAL_CLOSED : NnstatdnType.CLOSED);
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.InProgressWorkOrderEvent event) {
		changeStatus(NnstatdnType.IN_PROGRESS);
	}

	/**
	 * What was typed is saved first; closing also completes the order's open services.
	 */
	private void changeStatus(NnstatdnType status) {
		// If the save is rejected, the status is not changed.
		if (saveWorkOrder()) {
			getEjbProxy().getWorkOrder().changeWorkOrderStatus(getMarinaProxy(), mDeNa.getIdDn(), status);
			reloadWorkOrder();
		}
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.ReopenWorkOrderEvent event) {
		// No save first: the reload overwrites anything typed since the last save. The same holds
		// for reverse, refuse and draft.
		getEjbProxy().getWorkOrder().reopenWorkOrder(getMarinaProxy(), mDeNa.getIdDn());
		reloadWorkOrder();
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.ReverseWorkOrderEvent event) {
		getEjbProxy().getWorkOrder().reverseMDeNa(getMarinaProxy(), mDeNa);
		reloadWorkOrder();
		serviceTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.RefuseOfferEvent event) {
		// The comment is passed as it stands on the form, even if not yet saved.
		getEjbProxy().getWorkOrder().refuseOffer(getMarinaProxy(), mDeNa.getIdDn(), mDeNa.getKomentar());
		reloadWorkOrder();
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.DraftWorkOrderEvent event) {
		setDraft(true);
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.ReverseDraftWorkOrderEvent event) {
		setDraft(false);
	}

	/**
	 * An offer is a draft by its confirmation, a work order by its status.
	 */
	private void setDraft(boolean draft) {
		if (mDeNa.isOfferOrClosedOffer()) {
			getEjbProxy().getWorkOrder().draftOffer(getMarinaProxy(), mDeNa.getIdDn(), draft ? MDeNa.ConfirmedType.DRAFT : MDeNa.ConfirmedType.OPEN);
		} else {
			getEjbProxy().getWorkOrder().changeWorkOrderStatus(getMarinaProxy(), mDeNa.getIdDn(), draft ? NnstatdnType.DRAFT : NnstatdnType.OPEN);
		}
		reloadWorkOrder();
	}

	/**
	 * The open offer becomes a new open work order with its services; the offer is closed and the
	 * work order opens in its own form.
	 */
	@Subscribe
	public void handleEvent(WorkOrderEvents.TransferOfferToWorkOrderEvent event) {
		try {
			// The reload shows the offer's new state after the transfer.
			MDeNa workOrder = getEjbProxy().getWorkOrder().transferOfferToOpenWorkOrder(getMarinaProxy(), mDeNa, null);
			reloadWorkOrder();
			view.showWorkOrderFormView(workOrder);
		} catch (IrmException e) {
			// On failure the offer form stays open and the reason is shown.
			view.showWarning(e.getMessage());
		}
	}

	/**
	 * The offer is confirmed (which confirms its crane plan and reservation where the settings
	 * say so), then the owner signs it.
	 */
	@Subscribe
	public void handleEvent(WorkOrderEvents.ConfirmAndSignOfferEvent event) {
		// The previous code is kept so that a rejected save can restore it and the form does not
		// show the offer as confirmed.
		String confirmed = mDeNa.getConfirmed();
		mDeNa.setConfirmed(MDeNa.ConfirmedType.CONFIRMED.getCode());
		if (saveWorkOrder()) {
			// The signature is asked for only once the confirmed offer is stored.
			showSignatureFormView();
		} else {
			mDeNa.setConfirmed(confirmed);
		}
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.AddWorkOrderSignatureEvent event) {
		showSignatureFormView();
	}

	private void showSignatureFormView() {
		// The signature is for the order's payer and is saved at once.
		view.showSignatureFormView(new CommonParam.Builder().setIdKupca(mDeNa.getIdLastnika()).setIdDn(mDeNa.getIdDn()).setSave(true).build());
	}

	@Subscribe
	public void handleEvent(SignatureEvents.SignatureWriteSuccessEvent event) {
		// The reload brings in the new signature id, so the date and the button caption show it.
		reloadWorkOrder();
	}

	/* Invoice and payments */

	@Subscribe
	public void handleEvent(WorkOrderEvents.InvoiceWorkOrderEvent event) {
		showInvoiceServiceView(Nknjizba.NknjizbaType.BY_POST);
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.RegisterWorkOrderEvent event) {
		showInvoiceServiceView(Nknjizba.NknjizbaType.REGISTER);
	}

	/**
	 * The order's services not yet invoiced and its material not yet charged are invoiced by post,
	 * or through the register with their payment.
	 */
	private void showInvoiceServiceView(Nknjizba.NknjizbaType recordType) {
		// The payer, boat and order ids let the back end build the payment data for the given
		// record type.
		PaymentData paramData = new PaymentData();
		paramData.setIdLastnika(mDeNa.getIdLastnika());
		paramData.setIdPlovila(mDeNa.getIdPlovila());
		paramData.setIdDn(mDeNa.getIdDn());
		PaymentData paymentData = getEjbProxy().getSaldkont().getPaymentDataForForInvoice(getMarinaProxy(), recordType, paramData);
		VStoritve openServicesFilterData = new VStoritve();
		openServicesFilterData.setIdDn(mDeNa.getIdDn());
		// Recurring services are included, and only services not yet invoiced are kept.
		openServicesFilterData.setDoNotFilterRecurring(true);
		openServicesFilterData.setmStoritveInvoiced(false);
		List<VStoritve> openServices = getEjbProxy().getServices().getMStoritveResultList(getMarinaProxy(), openServicesFilterData);
		VSObracun materialFilterData = new VSObracun();
		materialFilterData.setDelNalog(mDeNa.getIdDn());
		// Material not yet closed on the order.
		materialFilterData.setZakljucen(YesNoKey.NO.numVal());
		List<VSObracun> materials = getEjbProxy().getWarehouseInvoice().getSObracunFilterResultList(getMarinaProxy(), materialFilterData);
		try {
			// Checks the open services before anything is built; a failing check shows its reason
			// and stops.
			getEjbProxy().getServices().depositAndRegularServicesOnInvoiceCheck(getMarinaProxy(),
					openServices.stream().map(VStoritve::getStoritev).collect(Collectors.toList()));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return;
		}
		List<PaymentData> details = new ArrayList<>(getEjbProxy().getInvoiceData().getInvoiceDataDetailsFromServiceList(paymentData,
				getEjbProxy().getServices().getMStoritveListFromMStoritveViewDataList(getMarinaProxy(), openServices)));
		details.addAll(getEjbProxy().getInvoiceData().getInvoiceDataDetailsFromMaterialList(paymentData,
				getEjbProxy().getWarehouseInvoice().getSObracunListFromSObracunViewDataList(materials)));
		// Details are numbered from 0 in list order, services first, then material, e.g. 2
		// services and 1 material get ids 0, 1 and 2.
		long id = 0L;
		for (PaymentData detail : details) {
			detail.setId(id++);
		}
		paymentData.setToBeInvoicedDataDetails(details);
		// The presenter's class is passed along with the payment data.
		view.showInvoiceServiceView(getClass(), paymentData);
	}

	/**
	 * The advance asked for the offer is offered for payment.
	 */
	@Subscribe
	public void handleEvent(WorkOrderEvents.AdvancePaymentEvent event) {
		PaymentData paymentData = new PaymentData();
		paymentData.setIdLastnika(mDeNa.getIdLastnika());
		paymentData.setIdPlovila(mDeNa.getIdPlovila());
		paymentData.setIdDn(mDeNa.getIdDn());
		paymentData.setDocumentNumber(mDeNa.getStevilka());
		// The amount is the advance asked for on the offer, booked as an advance payment and dated
		// today's database date without time.
		paymentData.setWholeAmount(mDeNa.getZnesekAvans());
		paymentData.setNknjizba(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode()));
		paymentData.setPaymentDate(getEjbProxy().getUtils().getCurrentDBDateWithoutTime());
		view.showPaymentFormView(paymentData);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceServicesSuccessEvent event) {
		// Invoicing changes the services and the order's values, so both are read again.
		reloadWorkOrder();
		serviceTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentSuccessEvent event) {
		reloadWorkOrder();
	}

	/* Files, photos and reports */

	@Subscribe
	public void handleEvent(DocumentFileEvents.ShowDocumentFileManagerViewEvent event) {
		// Files are looked up by the order's table name and id.
		view.showDocumentFileManagerView(getDocumentFileForWorkOrder());
	}

	@Subscribe
	public void handleEvent(TakePhotoEvent event) {
		view.showDocumentFileSimpleFormProxyView(getDocumentFileForWorkOrder(), FileSourceType.CAMERA);
	}

	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		// The upload button shows only for saved orders, so the order's id is set here. The file
		// is stored at once under the order, and refreshView updates the file count.
		DocumentFile documentFile = new DocumentFile(event.getFileByteDataFromFile().getFileData(), event.getFile().getName());
		documentFile.setTablename(TABLE_NAME);
		documentFile.setIdMaster(mDeNa.getIdDn());
		getEjbProxy().getDocumentFile().insertDocumentFileAndSaveItToFileSystemIfNeeded(getMarinaProxy(), documentFile);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		refreshView();
	}

	/**
	 * The table name and order id the file views use to find and attach the order's files.
	 */
	private DocumentFile getDocumentFileForWorkOrder() {
		DocumentFile documentFile = new DocumentFile();
		documentFile.setTablename(TABLE_NAME);
		documentFile.setIdMaster(mDeNa.getIdDn());
		return documentFile;
	}

	@Subscribe
	public void handleEvent(DocumentFileEvents.DocumentFileWriteToDBSuccessEvent event) {
		// A new or changed file changes the file count on its button.
		refreshView();
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowWorkOrderPhotosEvent event) {
		// Photos are the order's active regular files with an image extension; none found gives an
		// info message instead of an empty preview.
		List<DocumentFile> photos = getEjbProxy().getDocumentFile().getAllActiveDocumentFilesByTablenameAndIdMasterAndType(TABLE_NAME,
				mDeNa.getIdDn(), DocumentFile.Type.REGULAR).stream()
				.filter(f -> FileUtils.isFileNameExtensionOK(f.getFilename(), FileType.IMAGE)).collect(Collectors.toList());
		if (photos.isEmpty()) {
			view.showInfo(getProxy().getTranslation("NO_RESULTS"));
		} else {
			view.showImagePreviewView(photos);
		}
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.CreateReportEvent event) {
		// Offers print with the PREDRACUN module, everything else with DELNALOG; the filter is the
		// module's filter with the order id appended.
		PrintModuli.PrintModuleId module = mDeNa.isOfferOrClosedOffer() ? PrintModuli.PrintModuleId.PREDRACUN : PrintModuli.PrintModuleId.DELNALOG;
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setPrintModuleId(module.getCode());
		batchPrint.setReportFilter(module.getFilter() + mDeNa.getIdDn());
		batchPrint.setId(mDeNa.getIdDn());
		batchPrint.setIdKupca(mDeNa.getIdLastnika());
		batchPrint.setDocumentNumber(mDeNa.getStevilka());
		view.showBatchPrintFormView(batchPrint);
	}

	/**
	 * The documents of the order kept in its owner's files.
	 */
	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowWorkOrderReportsEvent event) {
		VDatotekeKupcev ownerFileFilterData = new VDatotekeKupcev();
		ownerFileFilterData.setIdKupca(mDeNa.getIdLastnika());
		ownerFileFilterData.setIdDn(mDeNa.getIdDn());
		view.showOwnerFileManagerView(ownerFileFilterData);
	}

	/* What else belongs to the order */

	@Subscribe
	public void handleEvent(QuestionnaireEvents.ShowQuestionnaireManagerViewEvent event) {
		VQuestionnaireAnswerMaster questionnaireFilterData = new VQuestionnaireAnswerMaster();
		// Questionnaires answered for this order.
		questionnaireFilterData.setIdDn(mDeNa.getIdDn());
		view.showQuestionnaireAnswerMasterManagerView(questionnaireFilterData);
	}

	@Subscribe
	public void handleEvent(WorkerEvents.ShowWorkerManagerViewEvent event) {
		VDelavci workerFilterData = new VDelavci();
		// Worker tasks booked on this order.
		workerFilterData.setIdDn(mDeNa.getIdDn());
		view.showWorkerTaskSimpleManagerView(workerFilterData);
	}

	@Subscribe
	public void handleEvent(AnnouncementEvents.ShowCranePlanningViewEvent event) {
		VNajave cranePlanFilterData = new VNajave();
		// The timeline opens at the order's date, and new crane entries are prefilled with the
		// order, payer and boat.
		cranePlanFilterData.setTimelineDateFilter(mDeNa.getDatumDn());
		VNajave cranePlanData = new VNajave();
		cranePlanData.setIdDn(mDeNa.getIdDn());
		cranePlanData.setIdLastnika(mDeNa.getIdLastnika());
		cranePlanData.setIdPlovila(mDeNa.getIdPlovila());
		view.showCranePlanningView(cranePlanFilterData, cranePlanData);
	}

	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationTimelineViewEvent event) {
		Rezervac reservationData = new Rezervac();
		reservationData.setIdLastnika(mDeNa.getIdLastnika());
		reservationData.setIdPlovila(mDeNa.getIdPlovila());
		// The timeline opens with an empty filter, and a new reservation is prefilled with the
		// payer and boat.
		view.showReservationTimelineView(new VRezervac(), null, reservationData);
	}

	@Subscribe
	public void handleEvent(MaintenanceEvents.ShowMaintenancePlanningViewEvent event) {
		VMaintenanceTask maintenanceTaskFilterData = new VMaintenanceTask();
		// Maintenance tasks linked to this order.
		maintenanceTaskFilterData.setIdDn(mDeNa.getIdDn());
		view.showMaintenancePlanningView(maintenanceTaskFilterData, null);
	}

	/**
	 * Returns the object the form is bound to, not a copy.
	 */
	public MDeNa getWorkOrder() {
		return mDeNa;
	}

	public WorkOrderFormView getView() {
		return view;
	}
}
