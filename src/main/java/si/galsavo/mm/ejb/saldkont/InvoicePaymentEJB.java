/*
 * Posts payments against invoices and saves the payment types chosen on invoice rows. A manual
 * payment loads the invoice and checks it. It then builds one PaymentData header with a single
 * invoice detail and a single payment detail, has SaldkontEJB insert it, and closes the invoice
 * against the inserted payment. An automatic payment uses the owner's preferred credit card or
 * authorized direct-debit account, and a marina setting decides which one is tried first. The
 * new-transaction entry point records an IrmException on the LongOperation instead of rethrowing
 * it. Card payments can add a commission on top of the amount before currency rates are applied.
 */
package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationDetail;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.PlatniInstrumenti;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Stateless
@LocalBean
public class InvoicePaymentEJB implements InvoicePaymentEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private LongOperationEJBLocal longOperationEJB;
	@EJB
	private TecajEJBLocal tecajEJB;

	@Override
	public void payInvoices(MarinaProxy marinaProxy, List<VSaldkont> invoices) throws IrmException {
		// Each row is paid with its own payment date, payment type and balance as the amount. The
		// first IrmException ends the loop, so later rows are not paid by this call.
		for (VSaldkont invoice : invoices) {
			payInvoice(marinaProxy, invoice.getSaldkontIdSaldkont(), invoice.getPaymentDate(), invoice.getSaldkontIdCards(),
					invoice.getBalance());
		}
	}

	@Override
	public void payInvoice(MarinaProxy marinaProxy, Long idSaldkont, LocalDate date, String idCards, BigDecimal amount) throws IrmException {
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		makeChecksBeforeInvoicePayment(marinaProxy, invoice, idCards);
		PaymentData paymentData = createPaymentDataForInvoice(marinaProxy, invoice, date, idCards, amount);
		Saldkont payment = saldkontEJB.checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, paymentData);
		saldkontEJB.closeInvoiceWithPayment(marinaProxy, invoice, payment);
	}
	
	/**
	 * Throws when the invoice is missing. Also throws when an issued (not received) invoice has no
	 * payment type, and that message ends with the invoice number. Received invoices may pass
	 * without a payment type.
	 */
	private void makeChecksBeforeInvoicePayment(MarinaProxy marinaProxy, Saldkont saldkont, String idCards) throws CheckException {
		if (Objects.isNull(saldkont)) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("INVOICE_NS")));
		}
		if (!saldkont.isReceived() && StringUtils.isBlank(idCards)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PAYMENT_NS"))
					+ " " + StringUtils.emptyIfNull(saldkont.getNRacuna()));
		}
	}
	
	private PaymentData createPaymentDataForInvoice(MarinaProxy marinaProxy, Saldkont invoice, 
			LocalDate date, String idCards, BigDecimal amount) {
		// When idCards names no payment type, nncard is null, and the record-type and money-type
		// steps below take their null branches.
		Nncard nncard = utilsEJB.findEntity(Nncard.class, idCards);
		// A null amount pays the full outstanding balance. For example, with 120.00 outstanding
		// and no amount, wholeAmount is 120.00.
		BigDecimal wholeAmount = Objects.isNull(amount) ? invoice.getOutstandingAmount() : amount;
		PaymentData paymentData = saldkontEJB.createCommonPaymentDataFromSaldkont(invoice);
		paymentData.setRecordType(getRecordTypeForInvoicePayment(invoice, nncard));
		paymentData.setIdCards(idCards);
		paymentData.setDate(DateUtils.convertLocalDateToDate(date));
		paymentData.setWholeAmount(wholeAmount);
		paymentData.setSklic(invoice.getSklic());
		PlatniInstrumenti.MoneyType moneyType = PlatniInstrumenti.MoneyType.fromCode(nncard == null ? null : nncard.getVrstaDenarja());
		// A register entry is made only when the money type belongs in the register and the
		// payment type is not marked as a received payment. skipRegister holds the negation of
		// that.
		boolean exchangeInsert = moneyType.isApplicableForRegister() && !StringUtils.getBoolFromEngStr(nncard.getReceivedPayment());
		paymentData.setSkipRegister(!exchangeInsert);
		// Rates are looked up for the payment date in the invoice's currency, so a back-dated
		// payment uses that day's rate.
		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(
				DateUtils.convertDateToLocalDate(paymentData.getDate()), invoice.getValutaRn());
		paymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);
		// Both details are built from the header after every field and rate is set, so these calls
		// have to stay last.
		paymentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(paymentData)));
		paymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(paymentData)));
		return paymentData;
	}
	
	/**
	 * A received-payment type that has a posting description of its own uses that description as
	 * the record type. Otherwise received invoices get SUPPLIER_PAYMENT and issued ones get
	 * PAYMENT.
	 */
	private String getRecordTypeForInvoicePayment(Saldkont invoice, Nncard nncard) {
		if (Objects.nonNull(nncard) && StringUtils.getBoolFromEngStr(nncard.getReceivedPayment()) && StringUtils.isNotBlank(nncard.getKnjizbaOpis())) {
			return nncard.getKnjizbaOpis();
		} else {
			return invoice.isReceived() ? Nknjizba.NknjizbaType.SUPPLIER_PAYMENT.getCode() : Nknjizba.NknjizbaType.PAYMENT.getCode();
		}
	}
	
	/**
	 * A null or empty list does nothing. Only invoices whose stored payment type differs from the
	 * row's after trimming are updated. The listing name is taken from the new payment type's
	 * description, and it is null when no type is found.
	 */
	@Override
	public void savePaymentTypes(MarinaProxy marinaProxy, List<VSaldkont> saldkontList) {
		if (Utils.isNullOrEmpty(saldkontList)) {
			return;
		}
		for(VSaldkont vSaldkont : saldkontList) {
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, vSaldkont.getSaldkontIdSaldkont());
			if (saldkont != null && !StringUtils.areTrimmedStrEql(saldkont.getIdCards(), vSaldkont.getSaldkontIdCards())) {
				Nncard payment = utilsEJB.findEntity(Nncard.class, vSaldkont.getSaldkontIdCards());
				saldkont.setIdCards(vSaldkont.getSaldkontIdCards());
				saldkont.setnListine(payment == null ? null : payment.getOpis());
				saldkontEJB.updateSaldkont(marinaProxy, saldkont);
			}
		}
	}

	/**
	 * Runs each invoice in its own transaction. An IrmException is written to the operation
	 * description and logged, and it is stored as an ERROR detail keyed by the invoice id and
	 * "SALDKONT". The execution counter is raised after success or a caught IrmException. Other
	 * exceptions escape before the counter is raised.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void createDirectDebitOrCreditCardPaymentForInvoiceInNewTransaction(MarinaProxy marinaProxy, LongOperation longOperation,
			Saldkont invoice) {
		try {
			createDirectDebitOrCreditCardPaymentForInvoice(marinaProxy, invoice);
		} catch (IrmException e) {
			longOperationEJB.updateDescriptionInNewTransaction(marinaProxy, longOperation, e.getMessage());
			Logger.log(e);
			longOperationEJB.createAndInsertLongOperationDetailInNewTransaction(marinaProxy, longOperation.getIdLongOperation(), 
					invoice.getIdSaldkont(), "SALDKONT", LongOperationDetail.Status.ERROR, e.getMessage());
		}
		longOperationEJB.incrementExecutionCounterInNewTransaction(marinaProxy, longOperation);
	}
	
	private void createDirectDebitOrCreditCardPaymentForInvoice(MarinaProxy marinaProxy, Saldkont invoice) throws IrmException {
		// Null, closed or reversed invoices are skipped without any detail, yet the caller still
		// counts them.
		if (Objects.nonNull(invoice) && invoice.isOpen() && invoice.isNotReversed()) {
			createDirectDebitAccountOrCreditCardPaymentBasedOnOrder(marinaProxy, invoice);
		}
	}
	
	/**
	 * Both the card and the account are looked up before the setting is read. The setting defaults
	 * to false, which means direct debit comes first. For example, an owner with both and the
	 * setting off is charged by direct debit, and when neither exists nothing is created.
	 */
	private void createDirectDebitAccountOrCreditCardPaymentBasedOnOrder(MarinaProxy marinaProxy, Saldkont invoice) throws IrmException {
		VKupciCreditCard ownerCreditCard = ownerCreditCardEJB.getFirstPreferredCreditCardForOwnerAndBoat(marinaProxy, 
				invoice.getIdKupca(), invoice.getIdPlovila(), true);
		VRacuniKupcev ownerAccount = ownerAccountEJB.getFirstPrefferedAuthorizedDirectDebitAccountForOwner(marinaProxy, invoice.getIdKupca());
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.USE_CC_FIRST_THEN_DD_FOR_PAYMENTS, false)) {
			if (Objects.nonNull(ownerCreditCard)) {
				createCreditCardPayment(marinaProxy, invoice, ownerCreditCard, null);
			} else if (Objects.nonNull(ownerAccount)) {
				createDirectDebitAccountPayment(marinaProxy, invoice, ownerAccount);
			}
		} else {
			if (Objects.nonNull(ownerAccount)) {
				createDirectDebitAccountPayment(marinaProxy, invoice, ownerAccount);
			} else if (Objects.nonNull(ownerCreditCard)) {
				createCreditCardPayment(marinaProxy, invoice, ownerCreditCard, null);
			}
		}
	}

	/**
	 * Differs from createCreditCardPayment only in posting ADVANCE_PAYMENT instead of PAYMENT.
	 */
	@Override
	public void createCreditCardAdvancePayment(MarinaProxy marinaProxy, Saldkont invoice, VKupciCreditCard creditCard, BigDecimal amount) 
			throws IrmException {
		createCreditCardPayment(marinaProxy, invoice, Nknjizba.NknjizbaType.ADVANCE_PAYMENT, creditCard, amount);
	}
	
	@Override
	public void createCreditCardPayment(MarinaProxy marinaProxy, Saldkont invoice, VKupciCreditCard creditCard, BigDecimal amount) 
			throws IrmException {
		createCreditCardPayment(marinaProxy, invoice, Nknjizba.NknjizbaType.PAYMENT, creditCard, amount);
	}
	
	private void createCreditCardPayment(MarinaProxy marinaProxy, Saldkont invoice, Nknjizba.NknjizbaType recordType, 
			VKupciCreditCard creditCard, BigDecimal amount) throws IrmException {
		// A null card does nothing. Payment data is also null when the card's idCards matches no
		// payment type, and then nothing is inserted.
		if (Objects.isNull(creditCard)) {
			return;
		}
		PaymentData creditCardPaymentData = createCreditCardPaymentDataForInvoice(marinaProxy, invoice, recordType, creditCard, amount);
		if (Objects.nonNull(creditCardPaymentData)) {
			saldkontEJB.checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, creditCardPaymentData);
		}
	}
	
	/**
	 * The payment is dated with the current database date, not a date the caller supplies. A null
	 * amount charges the full outstanding balance.
	 */
	private PaymentData createCreditCardPaymentDataForInvoice(MarinaProxy marinaProxy, Saldkont invoice, Nknjizba.NknjizbaType recordType, VKupciCreditCard creditCard, 
			BigDecimal amount) {
		Nncard nncard = utilsEJB.findEntity(Nncard.class, creditCard.getIdCards());
		if (Objects.isNull(nncard)) {
			return null;
		}
		PaymentData paymentData = saldkontEJB.createCommonPaymentDataFromSaldkont(invoice);
		paymentData.setRecordType(recordType.getCode());
		paymentData.setIdKupciCc(creditCard.getIdKupciCc());
		paymentData.setIdCards(nncard.getIdCards());
		paymentData.setDate(utilsEJB.getCurrentDBDate());
		paymentData.setIdSaldkontToClose(invoice.getIdSaldkont());
		paymentData.setWholeAmount(Objects.nonNull(amount) ? amount : invoice.getOutstandingAmount());
		paymentData.setIdBatch(invoice.getIdBatch());
		// The commission is added on top of the amount, and the domestic amount is set to the new
		// total. For example, 200.00 at 2.5 percent gives 200.00 × 0.025 = 5.00, so the whole and
		// domestic amounts become 205.00.
		if (paymentTypeEJB.isPaymentTypeApplicableForCommissionServiceRecord(nncard)) {
			paymentData.setCommissionPercentage(nncard.getProvizija());
			BigDecimal commissionAmount = NumberUtils.multiply(paymentData.getWholeAmount(), // calculate commission from whole amount
					CommonUtils.divide(paymentData.getCommissionPercentage(), Const.ONE_HUNDRED)); 
			paymentData.setCommissionAmount(commissionAmount);
			paymentData.setWholeAmount(NumberUtils.sum(paymentData.getWholeAmount(), commissionAmount));
			paymentData.setWholeAmountDomestic(paymentData.getWholeAmount());
		}
		// Rates are set after the commission, so any conversion applies to the amount that
		// includes it.
		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(
				DateUtils.convertDateToLocalDate(paymentData.getDate()), invoice.getValutaRn());
		paymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);
		paymentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(paymentData)));
		paymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(paymentData)));
		return paymentData;
	}
	
	private void createDirectDebitAccountPayment(MarinaProxy marinaProxy, Saldkont invoice, VRacuniKupcev directDebitAccount) throws IrmException {
		PaymentData directDebitAccountPaymentData = createDirectDebitAccountPaymentDataForInvoice(marinaProxy, invoice, directDebitAccount);
		if (Objects.nonNull(directDebitAccountPaymentData)) {
			saldkontEJB.checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, directDebitAccountPaymentData);
		}
	}
	
	/**
	 * Direct debit always takes the full outstanding balance and has no amount parameter. Unlike
	 * card payments, it also records the invoice as the originating document through
	 * idSaldkontOrg.
	 */
	private PaymentData createDirectDebitAccountPaymentDataForInvoice(MarinaProxy marinaProxy, Saldkont invoice, VRacuniKupcev directDebitAccount) {
		Nncard nncard = utilsEJB.findEntity(Nncard.class, directDebitAccount.getIdCards());
		if (Objects.isNull(nncard)) {
			return null;
		}
		PaymentData paymentData = saldkontEJB.createCommonPaymentDataFromSaldkont(invoice);
		paymentData.setRecordType(Nknjizba.NknjizbaType.DIRECT_DEBIT.getCode());
		paymentData.setIdRacuna(directDebitAccount.getIdRacuna());
		paymentData.setIdCards(nncard.getIdCards());
		paymentData.setDate(utilsEJB.getCurrentDBDate());
		paymentData.setIdSaldkontToClose(invoice.getIdSaldkont());
		paymentData.setIdSaldkontOrg(invoice.getIdSaldkont());
		paymentData.setWholeAmount(invoice.getOutstandingAmount());
		paymentData.setIdBatch(invoice.getIdBatch());
		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(
				DateUtils.convertDateToLocalDate(paymentData.getDate()), invoice.getValutaRn());
		paymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);
		paymentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(paymentData)));
		paymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(paymentData)));
		return paymentData;
	}
}
