package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Enters one transaction of a statement of accounts by hand: a record type allowed for manual
 * entry, its date, amount and description, for the owner of paymentData or one picked in the
 * owner search. It is booked through SaldkontEJB, whose checks reject a missing record type or
 * amount; on success the caller gets SaldkontWriteToDBSuccessEvent.
 */
public class TransactionEntryFormPresenter extends BasePresenter {

	private TransactionEntryFormView view;
	private PaymentData paymentData;
	private List<Nknjizba> recordTypes;
	private OwnerManagerPresenter ownerManagerPresenter;

	public TransactionEntryFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			TransactionEntryFormView view, PaymentData paymentData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.paymentData = paymentData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("STATEMENT_OF_ACCOUNTS") + " - " + getProxy().getTranslation("INSERT_V"));
		recordTypes = getRecordTypes();
		if (Objects.isNull(paymentData.getDate())) {
			paymentData.setDate(getEjbProxy().getUtils().getCurrentDBDate());
		}
		if (paymentData.isOwnerKnown()) {
			Kupci owner = getEjbProxy().getUtils().findEntity(Kupci.class, paymentData.getIdLastnika());
			paymentData.setOwner(Objects.nonNull(owner) ? owner.getPriimekAndIme() : null);
		}
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nknjizba", new ListDataSource<>(recordTypes, Nknjizba.class));
		view.init(paymentData, dataSourceMap);
		view.setFieldInputRequredById("nknjizba");
		view.setFieldInputRequredById("date");
		view.setFieldInputRequredById("wholeAmount");
	}

	/**
	 * The issued invoice and payment record types that may be entered by hand.
	 */
	private List<Nknjizba> getRecordTypes() {
		List<Nknjizba> list = new ArrayList<>();
		list.addAll(getEjbProxy().getKnjizba().getAllNknjizbeBySdkRnTipAndSdkRnPlForRocniVnos(SdkRnTipType.ISSUED.getCode(),
				SdkRnPlType.INVOICE.getCode()));
		list.addAll(getEjbProxy().getKnjizba().getAllNknjizbeBySdkRnTipAndSdkRnPlForRocniVnos(SdkRnTipType.ISSUED.getCode(),
				SdkRnPlType.PAYMENT.getCode()));
		return list;
	}

	public void showOwnerManagerView() {
		ownerManagerPresenter = view.showOwnerManagerView(new Kupci());
	}

	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerSearchViewEvent event) {
		showOwnerManagerView();
	}

	/**
	 * The owner picked in the owner search becomes the transaction's owner.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(Kupci.class)
				&& Objects.nonNull(ownerManagerPresenter)) {
			Kupci owner = (Kupci) event.getSelectedBean();
			ownerManagerPresenter.getView().closeView();
			ownerManagerPresenter = null;
			paymentData.setIdLastnika(owner.getId());
			view.setOwnerFieldValue(owner.getPriimekAndIme());
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		paymentData.setRecordType(getRecordTypeCode());
		setAmountsAndDetails();
		try {
			getEjbProxy().getSaldkont().checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(getMarinaProxy(), paymentData);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new InvoiceEvents.SaldkontWriteToDBSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	/**
	 * The entry is its own single invoice and payment detail, in the owner's currency, as the
	 * records that SaldkontEJB makes on its own are; an invoice by post matures by the owner's
	 * terms.
	 */
	private void setAmountsAndDetails() {
		paymentData.setWholeAmountDomestic(paymentData.getWholeAmount());
		paymentData.setTotalPrice(paymentData.getWholeAmount());
		if (paymentData.isInvoiceByPost() && Objects.nonNull(paymentData.getDate())) {
			paymentData.setMaturityDate(getEjbProxy().getSaldkont().getMaturityDateForSaldkontFromDate(paymentData.getDate(),
					paymentData.getIdLastnika()));
		}
		paymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(getEjbProxy().getKupci().getOwnerCurrencyRateData(
				paymentData.getIdLastnika(), DateUtils.convertDateToLocalDate(paymentData.getDate())));
		paymentData.setInvoiceDataDetails(null);
		paymentData.setPaymentDataDetails(null);
		paymentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(paymentData)));
		paymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(paymentData)));
	}

	/**
	 * The record type is the code of the chosen Nknjizba; none chosen leaves it empty.
	 */
	private String getRecordTypeCode() {
		for (Nknjizba recordType : recordTypes) {
			if (Objects.equals(recordType.getNknjizba(), paymentData.getNknjizba())) {
				return recordType.getSaldkont();
			}
		}
		return null;
	}

	public PaymentData getPaymentData() {
		return paymentData;
	}
}
