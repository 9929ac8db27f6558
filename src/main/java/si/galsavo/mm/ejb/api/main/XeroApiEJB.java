package si.galsavo.mm.ejb.api.main;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;
import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.RestUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.ImportLinks.LinkDirectionType;
import si.galsavo.mm.entities.ImportLinks.LinkStatusType;
import si.galsavo.mm.entities.ImportLinks.LinkTableType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.xero.data.XeroContact;
import si.galsavo.mm.xero.data.XeroPayment;

/**
 * Stateless bean that sends owners (as contacts), invoices and payments to Xero over its REST API
 * and reads the payments made in Xero back as transfer payments. Every record it touches is
 * tracked by an ImportLinks row keyed by table name and internal id, as in the other ERP
 * senders: a row with status OK is not sent again, a failed send leaves it in ERROR with the
 * answer and raises an API alarm. The addresses and the client credentials are settings
 * (XERO_*); the token is asked for with the client credentials on every exchange.
 */
@Stateless
@LocalBean
public class XeroApiEJB implements XeroApiEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@Resource
	private SessionContext context;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ImportLinksEJBLocal importLinksEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private ApiEJBLocal apiEJB;

	private String getServerUrl() {
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.XERO_API_URL);
	}

	private String getIdentityUrl() {
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.XERO_IDENTITY_URL);
	}

	private String getClientId() {
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.XERO_CLIENT_ID);
	}

	private String getClientSecret() {
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.XERO_CLIENT_SECRET);
	}

	/**
	 * The record types exchanged with Xero: issued invoices, credit notes and payments, then the
	 * export types of the record table, in order and without duplicates.
	 */
	@Override
	public List<String> getExchangeRecordsList() {
		List<String> all = new ArrayList<>();
		List<String> recordsList = Arrays.asList(
				NknjizbaType.BY_POST.getCode(),
				NknjizbaType.REGISTER.getCode(),
				NknjizbaType.RECORD_CREDIT.getCode(),
				NknjizbaType.ADVANCE_PAYMENT.getCode(),
				NknjizbaType.PAYMENT.getCode(),
				NknjizbaType.RECORD_RETURN.getCode());
		for (String item : recordsList) {
			if (!all.contains(item)) {
				all.add(item);
			}
		}
		for (String item : knjizbaEJB.getAllExportRecordTypes()) {
			if (!all.contains(item)) {
				all.add(item);
			}
		}
		return all;
	}

	/**
	 * API_DATE is a cutoff: a record dated before it is not sent. Without the setting every date
	 * passes.
	 */
	private boolean isTransactionDateValid(LocalDate date) {
		Date apiDate = settingsEJB.getMarinaMarinaDateSetting(SNastavitveNaziv.API_DATE);
		if (Objects.nonNull(apiDate) && Objects.nonNull(date)) {
			return !DateUtils.convertDateToLocalDate(apiDate).isAfter(date);
		}
		return true;
	}

	/**
	 * Timer runs send every exchanged record in the range; manual runs send the given record or,
	 * without one, those of the range. The connection must be configured, otherwise nothing is
	 * sent and a CheckException says so. A record that fails is marked on its link and the others
	 * are still sent.
	 */
	@Override
	public void sendDataToXeroInPeriod(MarinaProxy marinaProxy, LocalDate fromLocalDate, LocalDate toLocalDate, boolean filterByGenerated,
			Saldkont record, boolean timer) throws CheckException {
		if (StringUtils.isBlank(getServerUrl()) || StringUtils.isBlank(getClientId()) || StringUtils.isBlank(getClientSecret())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", "Xero client id / secret"));
		}
		List<Saldkont> records;
		if (Objects.nonNull(record) && !timer) {
			records = Arrays.asList(record);
		} else {
			records = em.createNamedQuery(timer ? "Saldkont.getAllByDateAndRecordTypesWithStorno" : "Saldkont.getAllByDateOrgAndRecordTypesWithStorno", Saldkont.class)
					.setParameter("datumOd", DateUtils.convertLocalDateToDate(fromLocalDate))
					.setParameter("datumDo", DateUtils.convertLocalDateToDate(timer ? toLocalDate.plusDays(1) : toLocalDate))
					.setParameter("vrstaRacunaList", getExchangeRecordsList())
					.getResultList();
		}
		for (Saldkont saldkont : records) {
			try {
				sendRecordToXero(marinaProxy, saldkont);
			} catch (Exception e) {
				Logger.log(e);
			}
		}
	}

	/**
	 * Runs asynchronously for a saved record. Only issued records of an exchanged type on or after
	 * API_DATE are sent: an invoice (R) as a Xero invoice, a payment (P) as a payment.
	 */
	@Override
	@Asynchronous
	public void sendDataToXeroOnline(MarinaProxy marinaProxy, Long idSaldkont, String vrstaRacuna) {
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.isNull(saldkont)) {
			Logger.error(XeroApiEJB.class.getName(), "Internal error: record " + idSaldkont + " (" + vrstaRacuna + ") not found!");
			return;
		}
		try {
			sendRecordToXero(marinaProxy, saldkont);
		} catch (IrmException e) {
			Logger.log(e);
		}
	}

	private void sendRecordToXero(MarinaProxy marinaProxy, Saldkont saldkont) throws IrmException {
		if (!getExchangeRecordsList().contains(saldkont.getVrstaRacuna())
				|| !isTransactionDateValid(DateUtils.convertDateToLocalDate(saldkont.getDatum()))
				|| !StringUtils.areTrimmedStrEql(saldkont.getSdkRnTip(), "I")) {
			return;
		}
		if (StringUtils.areTrimmedStrEql(saldkont.getSdkRnPl(), "R")) {
			sendInvoice(marinaProxy, saldkont);
		} else if (StringUtils.areTrimmedStrEql(saldkont.getSdkRnPl(), "P")) {
			sendPayment(marinaProxy, saldkont);
		}
	}

	/**
	 * The owner goes first, as a contact; the invoice is sent only when the contact is known in
	 * Xero. The invoice id given by Xero becomes the link's external key.
	 */
	private void sendInvoice(MarinaProxy marinaProxy, Saldkont saldkont) throws IrmException {
		ImportLinks importLinks = importLinksEJB.getOrInsertImportLinksRecord(LinkTableType.SALDKONT.getCode(), saldkont.getIdSaldkont().toString(),
				saldkont.getIdSaldkont(), null, LinkDirectionType.OUTBOUND.getCode(), saldkont.getNRacuna());
		if (isLinkOk(importLinks)) {
			return;
		}
		Kupci kupci = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
		String contactId = sendContact(marinaProxy, kupci);
		if (StringUtils.isBlank(contactId)) {
			markLinkAsFailed(marinaProxy, importLinks, saldkont.getIdSaldkont().toString(), "Contact not sent!");
			return;
		}
		Map<String, Object> invoice = new LinkedHashMap<>();
		// Credit notes go to Xero as invoices with negative lines, so both are receivables.
		invoice.put("Type", "ACCREC");
		invoice.put("Contact", entry("ContactID", contactId));
		invoice.put("InvoiceNumber", saldkont.getNRacuna());
		invoice.put("Reference", saldkont.getnListine());
		invoice.put("Date", formatDate(saldkont.getDatum()));
		invoice.put("DueDate", formatDate(Objects.nonNull(saldkont.getDatumValutacije()) ? saldkont.getDatumValutacije() : saldkont.getDatum()));
		invoice.put("CurrencyCode", saldkont.getValutaRn());
		invoice.put("LineAmountTypes", "Exclusive");
		invoice.put("Status", "AUTHORISED");
		List<Map<String, Object>> lines = new ArrayList<>();
		for (VRacunData line : invoiceDataEJB.getVRacunDataByIdSaldkont(saldkont.getIdSaldkont())) {
			lines.add(getInvoiceLine(line));
		}
		invoice.put("LineItems", lines);
		String response = sendToXero(marinaProxy, importLinks, "Invoices", entry("Invoices", Arrays.asList(invoice)));
		String invoiceId = getFirstId(response, "Invoices", "InvoiceID");
		if (Objects.isNull(invoiceId)) {
			markLinkAsFailed(marinaProxy, importLinks, saldkont.getIdSaldkont().toString(), response);
		} else {
			importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), invoiceId, LinkStatusType.OK.getCode(), saldkont.getNRacuna());
		}
	}

	/**
	 * One line per invoice line: the net amount over the quantity (a zero quantity counts as one)
	 * on the sales account, with the line's tax amount.
	 */
	private Map<String, Object> getInvoiceLine(VRacunData line) {
		BigDecimal quantity = NumberUtils.isEmptyOrZero(line.getKolicina()) ? BigDecimal.ONE : line.getKolicina();
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("Description", StringUtils.isNotBlank(line.getRnTekst()) ? line.getRnTekst() : line.getNnstomarOpis());
		item.put("Quantity", quantity);
		item.put("UnitAmount", NumberUtils.divide(NumberUtils.zeroIfNull(line.getNeto()), quantity));
		item.put("AccountCode", settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.XERO_SALES_ACCOUNT_CODE));
		item.put("TaxAmount", NumberUtils.zeroIfNull(line.getZnDavka()));
		item.put("ItemCode", line.getStoritveStoritev());
		return item;
	}

	/**
	 * A payment record pays the invoice it was generated from, when that invoice was sent.
	 */
	private void sendPayment(MarinaProxy marinaProxy, Saldkont payment) throws IrmException {
		ImportLinks importLinks = importLinksEJB.getOrInsertImportLinksRecord(LinkTableType.SALDKONT.getCode(), payment.getIdSaldkont().toString(),
				payment.getIdSaldkont(), null, LinkDirectionType.OUTBOUND.getCode(), payment.getNRacuna());
		if (isLinkOk(importLinks)) {
			return;
		}
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, payment.getIdSaldkontGen());
		ImportLinks invoiceLinks = Objects.isNull(invoice) ? null : importLinksEJB.getByTableNameAndId(LinkTableType.SALDKONT.getCode(), invoice.getIdSaldkont());
		if (!isLinkOk(invoiceLinks) || StringUtils.isBlank(invoiceLinks.getExtKey())) {
			markLinkAsFailed(marinaProxy, importLinks, payment.getIdSaldkont().toString(), "Invoice of the payment is not in Xero!");
			return;
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("Invoice", entry("InvoiceID", invoiceLinks.getExtKey()));
		data.put("Account", entry("Code", settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.XERO_BANK_ACCOUNT_CODE)));
		data.put("Date", formatDate(payment.getDatum()));
		data.put("Amount", payment.getZaPlacilo());
		data.put("Reference", payment.getNRacuna());
		String response = sendToXero(marinaProxy, importLinks, "Payments", entry("Payments", Arrays.asList(data)));
		String paymentId = getFirstId(response, "Payments", "PaymentID");
		if (Objects.isNull(paymentId)) {
			markLinkAsFailed(marinaProxy, importLinks, payment.getIdSaldkont().toString(), response);
		} else {
			importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), paymentId, LinkStatusType.OK.getCode(), payment.getNRacuna());
		}
	}

	@Override
	@Asynchronous
	public void sendCustomerToXeroOnline(MarinaProxy marinaProxy, Long idKupca) {
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		try {
			sendContact(marinaProxy, utilsEJB.findEntity(Kupci.class, idKupca));
		} catch (IrmException e) {
			Logger.log(e);
		}
	}

	/**
	 * Returns the owner's Xero contact id: the one already linked, or the one Xero gives the
	 * contact now sent. Null when it could not be sent.
	 */
	private String sendContact(MarinaProxy marinaProxy, Kupci kupci) throws IrmException {
		if (Objects.isNull(kupci)) {
			return null;
		}
		ImportLinks importLinks = importLinksEJB.getOrInsertImportLinksRecord(LinkTableType.KUPCI.getCode(), kupci.getId().toString(),
				kupci.getId(), null, LinkDirectionType.OUTBOUND.getCode(), kupci.getIntCode());
		if (isLinkOk(importLinks) && StringUtils.isNotBlank(importLinks.getExtKey())) {
			return importLinks.getExtKey();
		}
		XeroContact contact = new XeroContact();
		contact.setContactNumber(StringUtils.isNotBlank(kupci.getIntCode()) ? kupci.getIntCode() : kupci.getId().toString());
		contact.setName(kupci.getFullName());
		contact.setFirstName(kupci.getIme());
		contact.setLastName(kupci.getPriimek());
		contact.setEmailAddress(kupci.getEmail());
		contact.setTaxNumber(kupci.getDavcnaStevilka());
		String response = sendToXero(marinaProxy, importLinks, "Contacts", entry("Contacts", Arrays.asList(contact)));
		String contactId = getFirstId(response, "Contacts", "ContactID");
		if (Objects.isNull(contactId)) {
			markLinkAsFailed(marinaProxy, importLinks, kupci.getId().toString(), response);
		} else {
			importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), contactId, LinkStatusType.OK.getCode(), kupci.getIntCode());
		}
		return contactId;
	}

	/**
	 * Reads the payments made in Xero (on or after API_DATE) and imports each in its own
	 * transaction, so one bad payment does not stop the others.
	 */
	@Override
	public void getPaymentsFromXero(MarinaProxy marinaProxy) {
		String json;
		try {
			json = RestUtils.getUrlWithBearerSecurity(getServerUrl() + "/Payments", getAccessToken(), "XeroApiPaymentsResponse.json");
		} catch (Exception e) {
			Logger.log(e);
			return;
		}
		Map<String, List<XeroPayment>> payments = readJson(json, new TypeReference<Map<String, List<XeroPayment>>>() {});
		if (Objects.isNull(payments) || Utils.isNullOrEmpty(payments.get("Payments"))) {
			return;
		}
		for (XeroPayment payment : payments.get("Payments")) {
			if (isTransactionDateValid(getPaymentDate(payment))) {
				context.getBusinessObject(XeroApiEJBLocal.class).savePaymentTransaction(marinaProxy, payment);
			}
		}
	}

	/**
	 * Imports one Xero payment, tracked by an INBOUND link whose external key is the payment id.
	 * An imported payment (link OK) is not imported again and its record id is returned; a new
	 * import returns the link id, a failed one null after marking the link and raising an alarm.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Long savePaymentTransaction(MarinaProxy marinaProxy, XeroPayment payment) {
		ImportLinks importLinks = null;
		try {
			importLinks = importLinksEJB.getOrInsertImportLinksRecordByExtKey(LinkTableType.SALDKONT.getCode(), payment.getPaymentId(),
					payment.getPaymentId(), null, LinkDirectionType.INBOUND.getCode());
			if (isLinkOk(importLinks)) {
				return importLinks.getIntId();
			}
			Saldkont saldkont = context.getBusinessObject(XeroApiEJBLocal.class).genSaldkontFromPaymentTransaction(marinaProxy, null, payment, payment.getContact());
			importLinksEJB.updateImportLinksIntKey(importLinks.getIdImportLinks(), saldkont.getIdSaldkont().toString(), saldkont.getIdSaldkont(),
					LinkStatusType.OK.getCode(), payment.getReference());
			return importLinks.getIdImportLinks();
		} catch (Exception e) {
			Logger.log(e);
			if (Objects.nonNull(importLinks)) {
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), payment.getPaymentId(), LinkStatusType.ERROR.getCode(), e.getMessage());
				apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
			}
			return null;
		}
	}

	/**
	 * A Xero payment becomes a transfer payment of the owner whose internal code is the contact
	 * number, at the first active location; when it pays one of the owner's invoices, that
	 * invoice is closed with it. A given record is returned as it is.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Saldkont genSaldkontFromPaymentTransaction(MarinaProxy marinaProxy, Saldkont saldkont, XeroPayment payment, XeroContact contact)
			throws IrmException {
		if (Objects.nonNull(saldkont)) {
			return saldkont;
		}
		String contactNumber = Objects.isNull(contact) ? null : contact.getContactNumber();
		Kupci kupec = StringUtils.isBlank(contactNumber) ? null
				: QueryUtils.getFirstResultOrNull(em.createNamedQuery("Kupci.getByIntCode", Kupci.class).setParameter("intCode", contactNumber));
		if (Objects.isNull(kupec)) {
			throw new IrmException("Customer " + contactNumber + " not found!");
		}
		if (NumberUtils.isEmptyOrZero(payment.getAmount())) {
			throw new IrmException("Payment amount is 0!");
		}
		Nnlocation location = QueryUtils.getFirstResultOrNull(em.createNamedQuery("Nnlocation.getAllActive", Nnlocation.class));
		PaymentData paymentData = new PaymentData();
		paymentData.setRecordType(NknjizbaType.TRANSFER.getCode());
		paymentData.setIdLastnika(kupec.getId());
		paymentData.setDate(DateUtils.convertLocalDateToDate(getPaymentDate(payment)));
		paymentData.setPaymentDate(paymentData.getDate());
		paymentData.setWholeAmount(payment.getAmount());
		paymentData.setTotalPrice(payment.getAmount());
		paymentData.setReferenceNumber(payment.getReference());
		paymentData.setComment("Xero " + payment.getPaymentId());
		paymentData.setInvoiceCurrency(settingsEJB.getHomeCurrency(false));
		paymentData.setPaymentCurrency(settingsEJB.getHomeCurrency(false));
		paymentData.setCurrencyRate(BigDecimal.ONE);
		paymentData.setRecalculationRate(BigDecimal.ONE);
		if (Objects.nonNull(location)) {
			paymentData.setLocationId(location.getId());
			paymentData.setCompanyId(location.getNnfirmaId());
		}
		Saldkont paymentSaldkont = saldkontEJB.createAndInsertSaldkontFromPaymentData(marinaProxy, paymentData);
		saldkontEJB.makeSaldkontActionAfterSaldkontCreate(marinaProxy, paymentSaldkont);
		Saldkont invoice = StringUtils.isBlank(payment.getInvoiceNumber()) ? null : saldkontEJB.getSaldkontByNRacuna(payment.getInvoiceNumber());
		if (Objects.nonNull(invoice) && NumberUtils.isEqualTo(invoice.getIdKupca(), kupec.getId())) {
			saldkontEJB.closeOneSaldkontWithAnother(marinaProxy, invoice.getIdSaldkont(), paymentSaldkont.getIdSaldkont(), payment.getAmount());
		}
		return paymentSaldkont;
	}

	/**
	 * Also moves the record to the location's company. A null record or location changes
	 * nothing.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateSaldkontLocationId(MarinaProxy marinaProxy, Long idSaldkont, Long locationId) throws IrmException {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.nonNull(saldkont) && Objects.nonNull(locationId)) {
			saldkont.setNnlocationId(locationId);
			Nnlocation location = utilsEJB.findEntity(Nnlocation.class, locationId);
			if (Objects.nonNull(location)) {
				saldkont.setNnFirmaId(location.getNnfirmaId());
			}
			utilsEJB.updateEntity(marinaProxy, saldkont);
		}
	}

	/**
	 * Client-credentials token; any failure, including an answer without a token, is an
	 * IrmException with the cause's message.
	 */
	private String getAccessToken() throws IrmException {
		try {
			Map<String, String> form = RestUtils.addFormDataKeyAndValue(null, "grant_type", "client_credentials");
			form = RestUtils.addFormDataKeyAndValue(form, "client_id", getClientId());
			form = RestUtils.addFormDataKeyAndValue(form, "client_secret", getClientSecret());
			String response = RestUtils.postFormDataToUrlWithNoSecurity(getIdentityUrl(), RestUtils.createFormDataEntity(form));
			Map<String, Object> token = readJson(response, new TypeReference<Map<String, Object>>() {});
			if (Objects.isNull(token) || Objects.isNull(token.get("access_token"))) {
				throw new IrmException("Error: access token not found!");
			}
			return token.get("access_token").toString();
		} catch (IrmException e) {
			throw e;
		} catch (Exception e) {
			throw new IrmException(e.getMessage());
		}
	}

	/**
	 * The request is kept on the link before the call, so it stays there when the call fails.
	 * Never throws for a network or HTTP problem: the answer then starts with "Error".
	 */
	private String sendToXero(MarinaProxy marinaProxy, ImportLinks importLinks, String endpoint, Object data) {
		String jsonRequest = RestUtils.getJsonFromObject(data);
		importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), jsonRequest);
		try {
			String jsonResponse = RestUtils.postJsonToUrlWithBearerSecurity(getServerUrl() + "/" + endpoint, getAccessToken(), jsonRequest, true);
			importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), jsonRequest + "\n" + jsonResponse);
			return jsonResponse;
		} catch (Exception e) {
			Logger.log(e.getMessage());
			return "Error: " + e.getMessage();
		}
	}

	/**
	 * The id field of the first element of the answer's list, or null for an error or an answer
	 * without it.
	 */
	private String getFirstId(String response, String listName, String idName) {
		if (StringUtils.isBlank(response) || response.startsWith("Error")) {
			return null;
		}
		Map<String, List<Map<String, Object>>> answer = readJson(response, new TypeReference<Map<String, List<Map<String, Object>>>>() {});
		if (Objects.isNull(answer) || Utils.isNullOrEmpty(answer.get(listName)) || Objects.isNull(answer.get(listName).get(0).get(idName))) {
			return null;
		}
		return answer.get(listName).get(0).get(idName).toString();
	}

	private Map<String, Object> entry(String key, Object value) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put(key, value);
		return map;
	}

	private <T> T readJson(String json, TypeReference<T> type) {
		try {
			return new ObjectMapper().readValue(json, type);
		} catch (Exception e) {
			Logger.log(e.getMessage());
			return null;
		}
	}

	private void markLinkAsFailed(MarinaProxy marinaProxy, ImportLinks importLinks, String intKey, String message) {
		importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), intKey, LinkStatusType.ERROR.getCode(), message);
		apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
	}

	private boolean isLinkOk(ImportLinks importLinks) {
		return Objects.nonNull(importLinks) && StringUtils.areTrimmedStrEql(importLinks.getStatus(), LinkStatusType.OK.getCode());
	}

	private String formatDate(Date date) {
		return Objects.isNull(date) ? null : DateUtils.convertDateToLocalDate(date).toString();
	}

	/**
	 * Xero writes dates as ISO text or as /Date(milliseconds+zone)/; a missing or unreadable date
	 * is today.
	 */
	private LocalDate getPaymentDate(XeroPayment payment) {
		String date = StringUtils.emptyIfNull(payment.getDate()).trim();
		try {
			if (date.startsWith("/Date(")) {
				String millis = date.substring(6).split("[+)-]")[0];
				return Instant.ofEpochMilli(Long.parseLong(millis)).atZone(ZoneOffset.UTC).toLocalDate();
			}
			if (date.length() >= 10) {
				return LocalDate.parse(date.substring(0, 10));
			}
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}
		return LocalDate.now();
	}
}
