/*
 * Keeps two lists for one owner: open advance payments loaded through the saldkont EJB, and those
 * picked for the invoice, held as PaymentData. A click on either table moves one record. After
 * that both tables are redrawn and UsedPrepaymentsChangedEvent goes out on the global bus. The
 * available list is reloaded each time and stripped of records already used, so a record shows in
 * one table only. Callers read the used list and its sum.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * The open advance payments of the owner (and vessel) of paymentParamData, to be used on the
 * invoice being made. A click moves an advance payment between the available and the used ones;
 * each change is told to the caller (UsedPrepaymentsChangedEvent). A new advance payment can be
 * taken through the payment form.
 */
public class PrepaymentSelectionPresenter extends BasePresenter {

	/**
	 * These ids are set on the view's two tables, and click events are told apart by them.
	 */
	public static final String AVAILABLE_PREPAYMENTS_TABLE_ID = "AVAILABLE_PREPAYMENTS_TABLE_ID";
	public static final String USED_PREPAYMENTS_TABLE_ID = "USED_PREPAYMENTS_TABLE_ID";

	private PrepaymentSelectionView view;
	private PaymentData paymentParamData;
	private List<VSaldkont> availablePrepayments = new ArrayList<>();
	/**
	 * Lives as long as the presenter. getUsedPrepayments hands out this same list, so callers see
	 * later clicks.
	 */
	private List<PaymentData> usedPrepayments = new ArrayList<>();

	public PrepaymentSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PrepaymentSelectionView view,
			PaymentData paymentParamData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.paymentParamData = paymentParamData;
		view.init();
		// usedPrepayments is still empty here, so the first load filters nothing out.
		loadAndUpdateAvailablePrepaymentsTable();
		updateUsedPrepaymentsTable();
	}

	/**
	 * Open advance payments of the owner not used yet.
	 */
	public void loadAndUpdateAvailablePrepaymentsTable() {
		VSaldkont filterData = new VSaldkont();
		filterData.setShowOpenDocuments(true);
		filterData.setSaldkontIdKupca(paymentParamData.getIdLastnika());
		filterData.setSaldkontVrstaRacuna(Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode());
		availablePrepayments = new ArrayList<>(getEjbProxy().getSaldkont().getSaldkontFilterResultList(getMarinaProxy(), filterData));
		// Drops each open record whose id equals the id of a used one. Example: open records 5, 7
		// and 9, with 7 used, leave 5 and 9.
		availablePrepayments.removeIf(a -> usedPrepayments.stream().anyMatch(u -> NumberUtils.isEqualTo(u.getIdSaldkont(), a.getSaldkontIdSaldkont())));
		view.updateAvailablePrepaymentsTable(availablePrepayments);
	}

	public void updateUsedPrepaymentsTable() {
		view.updateUsedPrepaymentsTable(usedPrepayments);
	}

	public BigDecimal getSumAmountOnUsedPrepayments() {
		// Null amounts are skipped, and an empty list gives zero. The amounts are the outstanding
		// values set on click.
		return usedPrepayments.stream().map(PaymentData::getWholeAmount).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		if (Objects.isNull(event.getSelectedBean())) {
			return;
		}
		if (StringUtils.areTrimmedStrEql(event.getTableId(), AVAILABLE_PREPAYMENTS_TABLE_ID)) {
			VSaldkont prepayment = (VSaldkont) event.getSelectedBean();
			PaymentData usedPrepayment = getEjbProxy().getSaldkont().createCommonPaymentDataFromSaldkont(
					getEjbProxy().getUtils().findEntity(Saldkont.class, prepayment.getSaldkontIdSaldkont()));
			usedPrepayment.setIdSaldkont(prepayment.getSaldkontIdSaldkont());
			// The amount used is what is still outstanding on the advance payment, not its
			// original total.
			usedPrepayment.setWholeAmount(prepayment.getOutstanding());
			usedPrepayments.add(usedPrepayment);
		} else if (StringUtils.areTrimmedStrEql(event.getTableId(), USED_PREPAYMENTS_TABLE_ID)) {
			// Removal compares the clicked bean with equals. The reload below puts the record back
			// on the available table.
			usedPrepayments.remove(event.getSelectedBean());
		} else {
			// A click on any other table changes nothing and sends no event.
			return;
		}
		updateUsedPrepaymentsTable();
		// The reload runs after the used list has changed, so the moved record leaves the
		// available table or returns to it.
		loadAndUpdateAvailablePrepaymentsTable();
		getGlobalEventBus().post(new InvoiceEvents.UsedPrepaymentsChangedEvent());
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.AdvancePaymentEvent event) {
		// The new advance payment has the same owner and vessel and is dated today without time. A
		// later PaymentSuccessEvent reloads the available table.
		PaymentData advancePaymentData = new PaymentData();
		advancePaymentData.setIdLastnika(paymentParamData.getIdLastnika());
		advancePaymentData.setIdPlovila(paymentParamData.getIdPlovila());
		advancePaymentData.setRecordType(Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode());
		advancePaymentData.setNknjizba(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode()));
		advancePaymentData.setPaymentDate(getEjbProxy().getUtils().getCurrentDBDateWithoutTime());
		view.showPaymentFormView(advancePaymentData);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentSuccessEvent event) {
		loadAndUpdateAvailablePrepaymentsTable();
	}

	public List<PaymentData> getUsedPrepayments() {
		return usedPrepayments;
	}

	public PrepaymentSelectionView getView() {
		return view;
	}
}
