/*
 * Before the view binds the PaymentData bean, init fills it in. The payment types come from the
 * bean's record type when one is set and otherwise are all active ones, and they also become the
 * "idCards" choice list. A confirm click only asks a yes/no question, and the yes answer, matched
 * by sender id, starts the booking. Check failures show as warnings and other IrmExceptions as
 * errors, and the window then stays open for another try.
 */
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
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

/**
 * Pays the record that paymentData describes with one payment type: the payment becomes the single
 * payment detail, and the record and its payment are booked through SaldkontEJB in one call. On
 * success PaymentSuccessEvent goes to the caller.
 */
public class PaymentFormPresenter extends BasePresenter {

	/**
	 * The dialog handler acts only on answers that carry this sender id, so answers to other
	 * questions on the same bus do nothing here.
	 */
	private static final String PAYMENT_CONFIRMATION_SENDER_ID = "PAYMENT_CONFIRMATION_SENDER_ID";

	private PaymentFormView view;
	private PaymentData paymentData;
	/**
	 * Fixed in init: true when the caller gave no invoice details (null), in which case
	 * confirmPayment builds them from the form bean.
	 */
	private boolean makeInvoiceDataDetails;
	/**
	 * Fixed in init: true when the caller's payment details were null or empty; a non-empty list
	 * from the caller is booked as given and never replaced.
	 */
	private boolean makePaymentDataDetails;

	public PaymentFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PaymentFormView view, PaymentData paymentData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.paymentData = paymentData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("PAYMENT_NS"));
		makeInvoiceDataDetails = Objects.isNull(paymentData.getInvoiceDataDetails());
		makePaymentDataDetails = Utils.isNullOrEmpty(paymentData.getPaymentDataDetails());
		List<Nncard> paymentTypes = getPaymentTypes();
		// Defaults are set before view.init so that the form shows them when it binds the bean.
		setDefaultValues(paymentTypes);
		view.init(paymentData, getDataSourceMap(paymentTypes));
		// Runs after view.init, because the idCards field exists only once the view has built its
		// form.
		view.setIdCardsFieldInputRequired();
	}

	private List<Nncard> getPaymentTypes() {
		if (Objects.nonNull(paymentData.getNknjizbaType())) {
			return getEjbProxy().getPaymentType().getNncardListByRecordType(paymentData.getNknjizbaType());
		}
		return getEjbProxy().getPaymentType().getAllActiveNncards();
	}

	/**
	 * Without a chosen payment type the first one offered is taken, unless the caller asked for no
	 * default payment.
	 */
	private void setDefaultValues(List<Nncard> paymentTypes) {
		if (StringUtils.isBlank(paymentData.getIdCards()) && paymentData.isAssignDefaultPayment() && Utils.isNotNullOrEmpty(paymentTypes)) {
			// Example: with no idCards, assignDefaultPayment set and types [A, B], the bean gets
			// A's idCards. An empty type list leaves it blank, and checkAndConfirmPayment then
			// refuses to book.
			paymentData.setIdCards(paymentTypes.get(0).getIdCards());
		}
		if (Objects.isNull(paymentData.getDate())) {
			paymentData.setDate(getEjbProxy().getUtils().getCurrentDBDate());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap(List<Nncard> paymentTypes) {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("idCards", new ListDataSource<>(paymentTypes, Nncard.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		checkAndConfirmPayment(true);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// A "no" answer, or a "yes" to another question, leaves the form open and untouched.
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), PAYMENT_CONFIRMATION_SENDER_ID) && event.getDialogButtonType().isYes()) {
			tryToConfirmPayment();
		}
	}

	/**
	 * A missing payment type is rejected. With askForConfirmation the user confirms the payment
	 * first; without it the payment is booked at once.
	 */
	public void checkAndConfirmPayment(boolean askForConfirmation) {
		if (StringUtils.isBlank(paymentData.getIdCards())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("PAYMENT_NS")));
			return;
		}
		if (askForConfirmation) {
			view.showQuestion(PAYMENT_CONFIRMATION_SENDER_ID, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
		} else {
			tryToConfirmPayment();
		}
	}

	private void tryToConfirmPayment() {
		try {
			confirmPayment();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	private void confirmPayment() throws IrmException {
		if (Objects.isNull(paymentData.getRecordType())) {
			// This lookup runs only while the bean has no record type. If no Nknjizba matches, the
			// record type stays null and the lookup runs again on the next try.
			Nknjizba recordType = getEjbProxy().getUtils().findEntity(Nknjizba.class, paymentData.getNknjizba());
			paymentData.setRecordType(Objects.nonNull(recordType) ? recordType.getSaldkont() : null);
		}
		// The lines that the form makes are made anew at each try, from what the form holds now.
		if (makeInvoiceDataDetails) {
			paymentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(paymentData)));
		}
		if (makePaymentDataDetails) {
			PaymentData paymentDataDetail = new PaymentData(paymentData);
			List<PaymentData> paymentDataDetails = new ArrayList<>();
			paymentDataDetails.add(paymentDataDetail);
			paymentData.setPaymentDataDetails(paymentDataDetails);
		}
		// If booking throws, the notification, closing and success event below are all skipped,
		// and tryToConfirmPayment shows the message.
		getEjbProxy().getSaldkont().checkAndCreateAndInsertSaldkontTransactionsDataFromPaymentData(getMarinaProxy(), paymentData);
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		// Posted to the global bus after the window closes, with the same bean the form edited,
		// which now holds the detail lists.
		getGlobalEventBus().post(new InvoiceEvents.PaymentSuccessEvent(paymentData));
	}

	public PaymentData getPaymentData() {
		return paymentData;
	}
}
