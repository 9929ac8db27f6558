/*
 * Exchanges accounting and operations data with a D365 service API in both directions. Outbound,
 * Saldkont invoices go out as sales orders and payments as customer payment journals, alongside
 * customers, vessels, meter readings, vessel movements and service lines. Each outbound send runs
 * sendData, then sendDataToApi, then getAccessToken, and keeps one ImportLinks row per source
 * record holding status, external key and the JSON exchanged. Inbound, posted payment journals are
 * read by OData filter and turned into Saldkont, Exchange and Money records, one REQUIRES_NEW
 * transaction per payment through the bean's own proxy. Invoice, payment and movement sends first
 * push the related customer and stop unless it then has an IdExternal.
 */
package si.galsavo.mm.ejb.api.main;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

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

import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.RestUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.d365.data.D365Contact;
import si.galsavo.mm.d365.data.D365Invoice;
import si.galsavo.mm.d365.data.D365InvoiceHeader;
import si.galsavo.mm.d365.data.D365InvoiceLine;
import si.galsavo.mm.d365.data.D365InvoiceRequest;
import si.galsavo.mm.d365.data.D365MeterReading;
import si.galsavo.mm.d365.data.D365Movement;
import si.galsavo.mm.d365.data.D365Payment;
import si.galsavo.mm.d365.data.D365PaymentsHeader;
import si.galsavo.mm.d365.data.D365PaymentsHeaderResponse;
import si.galsavo.mm.d365.data.D365PaymentsResponse;
import si.galsavo.mm.d365.data.D365Response;
import si.galsavo.mm.d365.data.D365SalesOrderLines;
import si.galsavo.mm.d365.data.D365Token;
import si.galsavo.mm.d365.data.D365Vessel;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KontoEJBLocal;
import si.galsavo.mm.ejb.ceniki.TaxEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.saldkont.ExchangeEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceExportEJBLocal;
import si.galsavo.mm.ejb.saldkont.MoneyEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.ImportLinks.LinkDirectionType;
import si.galsavo.mm.entities.ImportLinks.LinkStatusType;
import si.galsavo.mm.entities.ImportLinks.LinkTableType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.NnprikljData;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VDogodki;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean: nothing is kept between calls. Progress and results live in ImportLinks rows and
 * entity fields such as Kupci.IdExternal, Plovila.ExCode and Plovila.CustomData, which later sends
 * read back.
 */
@Stateless
@LocalBean
public class D365ApiEJB implements D365ApiEJBLocal {
	
	/**
	 * Shared persistence context for direct queries, merges and the explicit flushes that make
	 * freshly written keys visible to later steps in the same transaction.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Used to get this bean's own business-object proxy. Calling savePaymentTransaction and
	 * genSaldkontFromPaymentTransaction through it makes the container apply their REQUIRES_NEW
	 * attribute, which a plain this-call would skip.
	 */
	@Resource
	private SessionContext context;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private KontoEJBLocal kontoEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private InvoiceExportEJBLocal invoiceExportEJB;
	@EJB
	private TaxEJBLocal taxEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private ImportLinksEJBLocal importLinksEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private ExchangeEJBLocal exchangeEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private BookkeepingEJBLocal bookkeepingEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private ApiEJBLocal apiEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	
	/**
	 * Per-location switch read from the property "d365.movement.api.<id>"; a null id counts as
	 * disabled.
	 */
	@Override
	public boolean checkLocationMovementApiEnabled(Long nnlocationId) {
		if (Objects.isNull(nnlocationId)) {
			return false;
		}
		// The default is "false" and the comparison is an exact, case-sensitive equals. For
		// location 3 the key is d365.movement.api.3, and only the value "true" enables it; "TRUE"
		// or "yes" leave movements off.
		return ConfigUtils.getProperty("d365.movement.api." + nnlocationId.toString(), "false").equals("true");
	}

	
	/**
	 * Unlike the movement switch, this one defaults to enabled: a location with no
	 * "d365.records.api.<id>" property is allowed, and only an explicit value other than "true"
	 * turns record sending off.
	 */
	@Override
	public boolean checkLocationRecordsApiEnabled(Long nnlocationId) {
		if (Objects.isNull(nnlocationId)) {
			return false;
		}
		// A null id still returns false here, so records without a location are never sent by
		// sendDataToD365Online.
		return ConfigUtils.getProperty("d365.records.api." + nnlocationId.toString(), "true").equals("true");
	}
	
	
	/**
	 * Online mode makes the *Online entry points send immediately. It is independent of queue
	 * mode: with both on, a WAITING row is written and the send also happens; with neither, those
	 * entry points do nothing.
	 */
	private boolean isOnlineMode() {
		return ConfigUtils.getProperty("d365.api.online.mode", "false").equals("true");
	}
	
	
	/**
	 * Queue mode only writes a WAITING ImportLinks row for the meter reading, movement or service;
	 * nothing in this bean sends those WAITING rows later.
	 */
	private boolean isQueuedMode() {
		return ConfigUtils.getProperty("d365.api.queue.mode", "false").equals("true");
	}
	
	
	/**
	 * Base of every API address; callers append "/" and a relative path such as data/CustomersV3.
	 * A blank value makes the send and read methods return an error string without calling out.
	 */
	private String getServerUrl() {
		return ConfigUtils.getProperty("d365.server.url", "https://d365.example");
	}
	
	
	/**
	 * getAccessToken appends the tenant id directly to this value, so it must end with a slash for
	 * the token URL to be well formed.
	 */
	private String getIdentityUrl() {
		return ConfigUtils.getProperty("d365.server.token", "https://login.microsoftonline.com/");
	}
	
	
	private String getTenantId() {
		return ConfigUtils.getProperty("d365.tenant.id", "TENANT_ID_PLACEHOLDER");
	}
	
	
	private String getIdentityApp() {
		return ConfigUtils.getProperty("d365.token.app", "oauth2/token");
	}
	
	
	private String getClientId() {
		return ConfigUtils.getProperty("d365.client.id", "CLIENT_ID_PLACEHOLDER");
	}
	
	
	private String getClientSecret() {
		return ConfigUtils.getProperty("d365.client.secret", "CLIENT_SECRET_PLACEHOLDER");
	}
	
	
	private String getClientResource() {
		return ConfigUtils.getProperty("d365.client.resource", "https://d365.example");
	}
	
	
	/**
	 * The dataAreaId goes into every payload, into each OData $filter and into the key segment of
	 * PATCH URLs, so all records are read and written within this one company area.
	 */
	private String getDataAreaId() {
		return ConfigUtils.getProperty("d365.data.area.id", "pnc");
	}
	
	
	/**
	 * The site id is placed on invoice headers and on service sales order lines.
	 */
	private String getSiteId() {
		return ConfigUtils.getProperty("d365.site.id", "PN");
	}
	
	
	/**
	 * Sales origin and the tax group below are only used in the invoice header built by
	 * getD365InvoiceFromSaldkont.
	 */
	private String getSalesOrigin() {
		return ConfigUtils.getProperty("d365.sales.origin", "Marina");
	}
	
	
	private String getTaxGroup() {
		return ConfigUtils.getProperty("d365.tax.group", "ALL");
	}
	
	
	/**
	 * Client-credentials token request: the four form fields are posted without prior
	 * authentication, the raw reply is written to a file, and accessToken is read from it. No
	 * token is cached, so every API call in this bean fetches a new one. Any failure, including an
	 * unparsable reply, is rethrown as IrmException carrying the original message.
	 */
	private String getAccessToken() throws IrmException {
		String token = null;
		// Example: identity URL ending in "/", tenant T and app "oauth2/token" give identity URL +
		// "T/oauth2/token".
		String url = getIdentityUrl() + getTenantId() + "/" + getIdentityApp();
		try {
			Map<String, String> requestValues = null;
			requestValues = RestUtils.addFormDataKeyAndValue(requestValues, "grant_type", "client_credentials");
			requestValues = RestUtils.addFormDataKeyAndValue(requestValues, "client_id", getClientId());
			requestValues = RestUtils.addFormDataKeyAndValue(requestValues, "client_secret", getClientSecret());
			requestValues = RestUtils.addFormDataKeyAndValue(requestValues, "resource", getClientResource());
			String response = RestUtils.postFormDataToUrlWithNoSecurity(url, RestUtils.createFormDataEntity(requestValues));
			// The last token reply is kept in D365ApiTokenResponse.json in the deployments path,
			// written before parsing so it is there even when parsing fails.
			FileUtils.writeStringToFile(response, "D365ApiTokenResponse.json", ConfigUtils.getDeploymentsPath());
			D365Token tokenObject = RestUtils.getObjectFromJson(response, D365Token.class);
			token = tokenObject.getAccessToken();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IrmException(e.getMessage());
		}
		return token;
	}
	
	
	/**
	 * Returns a D365Response on success and null on every failure, so callers test for null.
	 * previousJson is an earlier request of the same operation and is kept in front of this one in
	 * the row's data. When given, sentJson replaces the request in the error text. Payments pass
	 * all header and line JSON sent so far, so an error row shows the whole payment.
	 */
	private D365Response sendData(MarinaProxy marinaProxy, Object data, ImportLinks importLinks, String apiUrl, boolean patch, String sentJson, String previousJson) throws Exception {
		String jsonRequest = RestUtils.getJsonFromObject(data);
		// The request is stored on the row before the call, so a crash or timeout during the call
		// still leaves what was about to be sent on the ImportLinks row.
		importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), addJson(previousJson) + jsonRequest);
		FileUtils.writeStringToFile(RestUtils.getPrettyJsonFromObject(data), "D365ApiRequest.json", ConfigUtils.getDeploymentsPath());
		Logger.log(jsonRequest);
		try {
			String jsonResponse = sendDataToApi(marinaProxy, jsonRequest, apiUrl, patch);
			Logger.log(jsonResponse);
			FileUtils.writeStringToFile(jsonResponse, "D365ApiResponse.json", ConfigUtils.getDeploymentsPath());
			// After a reply, the row data is replaced by request plus response, and the
			// previousJson prefix stored earlier is dropped.
			importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), jsonRequest + Const.LINE_SEPARATOR + jsonResponse);
			// sendDataToApi turns its own failures into strings beginning "Error: ". The
			// upper-case prefix test catches those as well as any reply starting with "error" in
			// any case; "Error: 401" becomes "ERROR: 401" and takes the error branch.
			if (Objects.nonNull(jsonResponse) && !jsonResponse.toUpperCase().startsWith("ERROR")) {
				// A blank success body, which a PATCH can return, is treated as success with an
				// empty response object rather than parsed.
				D365Response response = StringUtils.isBlank(jsonResponse) ? new D365Response() : RestUtils.getObjectFromJson(jsonResponse, D365Response.class);
				if (Objects.nonNull(response)) {
					response.setResponseJson(jsonResponse);
					response.setRequestJson(jsonRequest);
					return response;
				} else {
					// Reached only when a non-blank reply parsed to null. The row is then marked
					// ERROR with the reply followed by the request text.
					if (Objects.nonNull(sentJson)) {
						jsonRequest = sentJson;
					}
					importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), importLinks.getIntKey(), LinkStatusType.ERROR.getCode(), jsonResponse + addJson(previousJson) + Const.LINE_SEPARATOR + jsonRequest);
				}
			} else {
				if (Objects.nonNull(sentJson)) {
					jsonRequest = sentJson;
				}
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), importLinks.getIntKey(), LinkStatusType.ERROR.getCode(), jsonResponse + addJson(previousJson) + Const.LINE_SEPARATOR + jsonRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from sending or updating the row ends as ERROR with only the exception
			// message; the request JSON saved earlier is overwritten by that message.
			importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), importLinks.getIntKey(), LinkStatusType.ERROR.getCode(), e.getMessage());
		}
		return null;
	}
	
	
	/**
	 * Prefix helper for the row data: null gives "", and otherwise the text is followed by a line
	 * separator. For example "A" becomes "A" plus a newline, then the new request follows it.
	 */
	private String addJson(String json) {
		return Objects.isNull(json) ? "" : json + Const.LINE_SEPARATOR;
	}
	
	
	/**
	 * Performs the HTTP exchange and never throws in practice: every failure, including a missing
	 * token, comes back as a string starting with "Error: ", which sendData recognises by prefix.
	 */
	private String sendDataToApi(MarinaProxy marinaProxy, String json, String apiUrl, boolean patch) throws Exception {
		Logger.log("sendDataToApi");
		String jsonRequest = json;
		Logger.log(jsonRequest);
		if (StringUtils.isBlank(getServerUrl())) {
			return "Error: D365 server url is missing!";
		}
		String url = getServerUrl() + "/" + apiUrl;
		try {
			// A fresh token is requested on every call; see getAccessToken.
			String token = getAccessToken();
			if (Objects.isNull(token)) {
				throw new IrmException("Error: access token not found!");
			}
			// patch selects an HTTP PATCH to an entity key URL; otherwise a POST with bearer
			// authentication is made. The extra true argument on POST is passed through to
			// RestUtils as is.
			String jsonResponse = patch ? RestUtils.patchJsonToUrlWithBearerSecurity(url, token, jsonRequest) : RestUtils.postJsonToUrlWithBearerSecurity(url, token, jsonRequest, true);
			Logger.log(jsonResponse);
			FileUtils.writeStringToFile(jsonResponse, "D365ApiResponse.json", ConfigUtils.getDeploymentsPath());
			return jsonResponse;
		} catch (Exception e) {
			Logger.log(e.getMessage());
			e.printStackTrace();
			// The message is folded into the return value instead of propagating, so callers get
			// no exception from the remote call.
			return "Error: " + e.getMessage();
		}
	}
	
	
	/**
	 * Builds the list of Nknjizba types that take part in the exchange, reused as a filter and as
	 * the IN list of the period queries. The six fixed codes come first in the order shown, then
	 * export types from knjizbaEJB, with duplicates skipped, so the result has no repeats. Each
	 * call queries knjizbaEJB again.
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
	
	
	private boolean isTransactionDateValid(LocalDate date) {
		// API_DATE is a cutoff. Transactions dated before it are refused both outbound and
		// inbound, and with no setting all dates pass.
		Date apiDate = settingsEJB.getMarinaMarinaDateSetting(SNastavitveNaziv.API_DATE);
		if (Objects.nonNull(apiDate)) {
			// Inclusive boundary: with cutoff day D, day D-1 is rejected while D and D+1 pass,
			// because only a cutoff strictly after the date fails.
			return !DateUtils.convertDateToLocalDate(apiDate).isAfter(date);
		}
		return true;
	}

	
	/**
	 * Timer runs select all exchanged record types in the date range. Manual runs send just the
	 * given saldkont when one is passed, otherwise they query by date. As online, records with
	 * SdkRnPl "R" go out as sales orders, and those with "P" and register invoices as payments.
	 * Each record is wrapped on its own, so one failure does not stop the loop.
	 */
	@Override
	public void sendDataToApiInPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, Saldkont saldkont, boolean timer) throws InternalNRException {
		// The id only feeds the log line; 0 stands for "no single record given".
		Long idSaldkont = Objects.nonNull(saldkont) ? saldkont.getIdSaldkont().longValue() : 0L;
		Logger.log("sendDataToD365InPeriod: " + idSaldkont);
		List<Saldkont> records = null;
		try {
			if (timer) {
				// Timer runs pass dateTo plus one day as datumDo, while the manual date query
				// below passes dateTo unchanged. The two paths therefore cover ranges that differ
				// by that last day, whatever comparison the named queries use.
				records = em.createNamedQuery("Saldkont.getAllByDateAndRecordTypesWithStorno", Saldkont.class)
						.setParameter("datumOd", DateUtils.convertLocalDateToDate(dateFrom))
						.setParameter("datumDo", DateUtils.convertLocalDateToDate(dateTo.plusDays(1)))
						.setParameter("vrstaRacunaList", getExchangeRecordsList())
						.getResultList();
			} else {
				if (Objects.nonNull(saldkont)) {
					records = new ArrayList<>();
					records.add(saldkont);
				} else {
					records = em.createNamedQuery("Saldkont.getAllByDateOrgAndRecordTypesWithStorno", Saldkont.class)
							.setParameter("datumOd", DateUtils.convertLocalDateToDate(dateFrom))
							.setParameter("datumDo", DateUtils.convertLocalDateToDate(dateTo))
							.setParameter("vrstaRacunaList", getExchangeRecordsList())
							.getResultList();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.log("sendDataToVascoInPeriod start");
		// Each record is handled independently and in query order; the sends are synchronous
		// private calls, so this loop waits for every API round trip, including any payment wait
		// in sendPaymentToD365.
		for (Saldkont record : records) {
			try {
				// The two tests are separate, not else-if. A record with SdkRnPl "R" that is also
				// a register invoice transaction is sent first as a sales order and then as a
				// payment.
				if (record.getSdkRnPl().equals("R")) {
					sendInvoiceToD365(marinaProxy, record.getIdSaldkont(), record.getVrstaRacuna());
				}
				// Unlike sendDataToD365Online, this batch path does not check the location switch
				// or SdkRnTip, so those filters apply only to the online trigger.
				if (record.getSdkRnPl().equals("P") || record.isRegisterInvoiceTransaction()) {
					sendPaymentToD365(marinaProxy, record.getIdSaldkont(), record.getVrstaRacuna());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Asynchronous trigger for one Saldkont right after it changes. It filters by location switch,
	 * exchanged type, the API_DATE cutoff and SdkRnTip "I", and then routes as the batch loop
	 * does.
	 */
	@Override
	@Asynchronous
	public void sendDataToD365Online(MarinaProxy marinaProxy, Long idSaldkont, String vrstaRacuna) {
		if (Objects.isNull(idSaldkont)) {
			Logger.error(D365ApiEJB.class.getName(), "Internal error: sendDataToD365Online error idSaldkont is null");
		}
		ImportLinks importLinks = null;
		try {
			final Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
			// The passed vrstaRacuna only matters when the record is gone: then a SALDKONT row
			// keyed by the id is marked ERROR "Record not found!". For an existing record, its own
			// VrstaRacuna is checked below instead.
			if (Objects.isNull(saldkont) && getExchangeRecordsList().contains(vrstaRacuna)) {
				importLinks = importLinksEJB.getOrInsertImportLinksRecord("SALDKONT", idSaldkont.toString(), idSaldkont, null, LinkDirectionType.OUTBOUND.getCode(), null);
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idSaldkont.toString(), LinkStatusType.ERROR.getCode(), "Record not found!");
				return;
			}
			if (!checkLocationRecordsApiEnabled(saldkont.getNnlocationId())) {
				return;
			}
			if (!getExchangeRecordsList().contains(saldkont.getVrstaRacuna())) {
				return;
			}
			if (!isTransactionDateValid(DateUtils.convertDateToLocalDate(saldkont.getDatum()))) {
				return;
			}
			// Only records with SdkRnTip "I" continue; any other value ends the call without
			// writing an ImportLinks row.
			if (!saldkont.getSdkRnTip().equals("I")) {
				return;
			}
			if (saldkont.getSdkRnPl().equals("R")) {
				sendInvoiceToD365(marinaProxy, idSaldkont, vrstaRacuna);
			}
			if (saldkont.getSdkRnPl().equals("P") || saldkont.isRegisterInvoiceTransaction()) {
				sendPaymentToD365(marinaProxy, idSaldkont, vrstaRacuna);
			}
		} catch (IrmException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sends one Saldkont as a D365 sales order. It re-checks type and date, creates or loads the
	 * SALDKONT row, pushes the customer, and then sends the invoice unless the row is already past
	 * the ERROR state. On success the row turns OK, with the returned SalesId as its external key.
	 */
	private void sendInvoiceToD365(MarinaProxy marinaProxy, Long idSaldkont, String vrstaRacuna) {
		ImportLinks importLinks = null;
		try {
			final Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
			if (Objects.isNull(saldkont) && getExchangeRecordsList().contains(vrstaRacuna)) {
				importLinks = importLinksEJB.getOrInsertImportLinksRecord("SALDKONT", idSaldkont.toString(), idSaldkont, null, LinkDirectionType.OUTBOUND.getCode(), null);
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idSaldkont.toString(), LinkStatusType.ERROR.getCode(), "Record not found!");
				return;
			}
			if (!getExchangeRecordsList().contains(saldkont.getVrstaRacuna())) {
				return;
			}
			if (!isTransactionDateValid(DateUtils.convertDateToLocalDate(saldkont.getDatum()))) {
				return;
			}
			// Creating the link row before the customer send means the invoice shows up in
			// ImportLinks even if it stops at the customer step.
			importLinks = importLinksEJB.getOrInsertImportLinksRecord("SALDKONT", idSaldkont.toString(), saldkont.getIdSaldkont(), null, LinkDirectionType.OUTBOUND.getCode(), saldkont.getNRacuna());
			Kupci kupci = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
			if (Objects.isNull(kupci)) {
				Logger.error(this.getClass().getName(), "Internal error: " + saldkont.getIdKupca().toString() + " doesn't exists in CUSTOMERS table!");
			}
			// A failed customer send is only logged here. Whether to go on is decided by the
			// IdExternal test that follows.
			try {
				sendCustomer(marinaProxy, saldkont.getIdKupca(), kupci);
			} catch (Exception e) {
				Logger.error(this.getClass().getName(), "Error: " + saldkont.getIdKupca().toString() + " error sending Customer! Message: " + e.getMessage());
			}
			// The invoice needs the customer to exist remotely. Without an IdExternal, set by a
			// successful customer POST, the invoice is skipped silently and stays in whatever
			// state its row had.
			if (StringUtils.isBlank(kupci.getIdExternal())) {
				return;
			}
			final List<VRacunData> lines = invoiceDataEJB.getVRacunDataByIdSaldkont(idSaldkont);
			// The row is read again so that the status test below sees its current state before
			// anything is sent.
			importLinks = importLinksEJB.getOrInsertImportLinksRecord("SALDKONT", idSaldkont.toString(), saldkont.getIdSaldkont(), null, LinkDirectionType.OUTBOUND.getCode(), saldkont.getNRacuna());
			// Only rows never sent (no status) or left in ERROR are sent. An OK row, or any other
			// status, is left alone, so repeated period runs do not create duplicate sales orders.
			if (Objects.isNull(importLinks) || StringUtils.isBlank(importLinks.getStatus()) || importLinks.getStatus().equals(LinkStatusType.ERROR.getCode())) {
				try {
					// Relative service path of the custom sales order creation operation; it is
					// appended to the server URL in sendDataToApi.
					final String apiUrl = "api/services/FUS_SalesOrderServiceGroup/SalesOrderCreateService/CreateSalesOrders";
					D365Invoice invoice = getD365InvoiceFromSaldkont(marinaProxy, idSaldkont, kupci, lines);
					if (Objects.isNull(invoice)) {
						importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idSaldkont.toString(), LinkStatusType.ERROR.getCode(), "Internal error: D365Invoice data not created!");
						apiEJB.createApiAlarm(marinaProxy, importLinks, importLinks.getIdImportLinks());
					} else {
						final D365InvoiceRequest data = new D365InvoiceRequest(invoice);
						D365Response response = sendData(marinaProxy, data, importLinks, apiUrl, false, null, null);
						// Success needs response JSON and no error field in the parsed reply. The
						// same JSON is then read again as a D365Invoice to get the sales order
						// header.
						if (Objects.nonNull(response) && Objects.nonNull(response.getResponseJson()) && Objects.isNull(response.getError())) {
							D365Invoice invoiceResponse = RestUtils.getObjectFromJson(response.getResponseJson(), D365Invoice.class);
							if (Objects.nonNull(invoiceResponse)) {
								// The D365 SalesId becomes the row's external key, and the row is
								// marked OK with its document number as the text.
								importLinks.setExtKey(invoiceResponse.getSalesOrderHeader().getSalesId());
								importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), importLinks.getExtKey(), LinkStatusType.OK.getCode(), importLinks.getDocumentNumber());
							}
						} else {
							// sendData has already written the ERROR state and reply, so only the
							// alarm is raised here.
							apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while building or sending marks the row ERROR with the message
					// and raises an alarm, which lets the next run retry the invoice.
					importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idSaldkont.toString(), LinkStatusType.ERROR.getCode(), e.getMessage());
					apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
				}
			}
		} catch (IrmException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Turns a Saldkont and its VRacunData lines into a sales order request. The header carries
	 * customer IntCode, vessel name, a net/tax requisition text, configured site, origin and tax
	 * group, invoice number, date and total tax. Each line gets item code, description, quantity,
	 * unit price, tax code, optional deferral dates and a profit-center dimension.
	 */
	private D365Invoice getD365InvoiceFromSaldkont(MarinaProxy marinaProxy, Long idSaldkont, Kupci kupci, List<VRacunData> lines) throws IrmException {
		if (Objects.isNull(idSaldkont)) {
			throw new IrmException("Internal error getXeroInvoiceFromSaldkont: idSaldkont is missing!");
		}
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.isNull(saldkont)) {
			throw new IrmException("Internal error getXeroInvoiceFromSaldkont: saldkont not found!");
		}
		// A vessel is looked up only for a non-empty, non-zero IdPlovila; otherwise the header's
		// vessel name is null.
		final Plovila plovila = NumberUtils.isNotEmptyOrZero(saldkont.getIdPlovila()) ? utilsEJB.findEntity(Plovila.class, saldkont.getIdPlovila()) : null;
		final String imePlovila = Objects.isNull(plovila) ? null : plovila.getIme();
		// Total tax is the sum of line ZnDavka values, rounded to cents by NumberUtils. The same
		// figure feeds the header and the requisition text, so both show one tax amount.
		BigDecimal tax = lines.stream().map(VRacunData::getZnDavka).reduce(BigDecimal.ZERO, BigDecimal::add);
		tax = NumberUtils.roundByRoundTypeString("0.01", NumberUtils.zeroIfNull(tax));
		D365InvoiceHeader invoice = new D365InvoiceHeader(kupci.getIntCode(), imePlovila, getCustomerRequisition(saldkont, tax), getSiteId(), getSalesOrigin(), getTaxGroup(), 
				saldkont.getNRacuna(), DateUtils.convertDateToLocalDate(saldkont.getDatum()).atStartOfDay(), tax);
		List<D365InvoiceLine> invoiceLines = new ArrayList<>();
		for (VRacunData line : lines) {
			String profitniCenter = null;
			// A missing or zero quantity becomes 1, so every line has a usable divisor for the
			// unit price.
			BigDecimal kolicina = Objects.isNull(line.getKolicina()) || line.getKolicina().compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ONE : line.getKolicina();
			// Service lines can replace that quantity with a day count from the service, while
			// SObracun lines keep the line quantity.
			if (Objects.nonNull(line.getIdStoritve())) {
				MStoritve service = utilsEJB.findEntity(MStoritve.class, line.getIdStoritve());
				if (Objects.nonNull(service)) {
					profitniCenter = getProfitCenterFromWorkOrder(service.getIdDn(), profitniCenter);
				}
				kolicina = getKolicinaFromService(service, kolicina);
			} else if (Objects.nonNull(line.getIdObracun())) {
				SObracun obracun = utilsEJB.findEntity(SObracun.class, line.getIdObracun());
				if (Objects.nonNull(obracun)) {
					profitniCenter = getProfitCenterFromWorkOrder(obracun.getDelNalog(), profitniCenter);
				}
			}
			// Billing dates are sent only when the line runs past the invoice month, so ordinary
			// in-month lines carry null dates.
			LocalDate datumOd = isDeferralDate(line, saldkont) ? line.getDatumOd() : null;
			LocalDate datumDo = isDeferralDate(line, saldkont) ? line.getDatumDo() : null;
			// The sign of a credit line goes into the quantity, because getSalesPrice always
			// returns a positive price. Neto -50 with quantity 2 gives quantity -2 and price |-50
			// / -2| = 25.
			if (NumberUtils.isSmallerThanZero(line.getNeto())) {
				kolicina = kolicina.abs().negate();
			}
			D365InvoiceLine item = new D365InvoiceLine(getItemId(line), getItemDescription(line), kolicina, getSalesPrice(kolicina, line.getNeto()), line.getDavekExtId(), 
					getDateTimeFromDateOrNull(datumOd), getDateTimeFromDateOrNull(datumDo), getFinancialDimension(saldkont, line, profitniCenter));
			// The line amount is the original neto, not quantity times price, so rounding in the
			// unit price cannot change the total sent.
			item.setLineAmount(line.getNeto());
			invoiceLines.add(item);
		}
		// The request wraps the header and all lines under the configured dataAreaId.
		D365Invoice invoiceData = new D365Invoice(getDataAreaId(), invoice);
		invoiceData.setSalesOrderLines(invoiceLines);
		return invoiceData;
	}
	

	/**
	 * A line counts as deferred when its DatumDo is after the last day of the invoice's month.
	 * With month end L, a line ending on L gives false and one ending on L+1 gives true; a null
	 * DatumDo gives false.
	 */
	private boolean isDeferralDate(VRacunData line, Saldkont saldkont) {
		final LocalDate zadnjiDanMesecaRacuna = DateUtils.getLastDayOfMonth(DateUtils.convertDateToLocalDate(saldkont.getDatum()));
		if (Objects.nonNull(line.getDatumDo()) && line.getDatumDo().isAfter(zadnjiDanMesecaRacuna)) {
			return true;
		}
		return false;
	}


	/**
	 * Quantity of a time-based service, one with Timekat set. Services without Timekat, or a null
	 * service, keep the quantity passed in.
	 */
	private BigDecimal getKolicinaFromService(MStoritve service, BigDecimal kolicina) {
		if (Objects.isNull(service) || Objects.isNull(service.getTimekat())) {
			return kolicina;
		}
		// Both dates must be present and differ; a same-day or open-ended time-based service is
		// billed as quantity 1, as the final return shows.
		if (!Objects.isNull(service.getDatumDo()) && !Objects.isNull(service.getDatumOd()) && !service.getDatumOdDate().isEqual(service.getDatumDoDate())) {
			MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
			// The nights flag is YES only when the MNnstomar for the service code has NightsPrice
			// equal to the English "yes" value of YesNoKey; a missing MNnstomar counts as not
			// nights.
			Boolean nights = Objects.nonNull(stomar) && StringUtils.emptyIfNull(stomar.getNightsPrice()).equals(YesNoKey.YES.engVal());
			long days = ChronoUnit.DAYS.between(service.getDatumOdDate(), service.getDatumDoDate());
			// Day pricing counts both ends, while night pricing counts the gaps. From day 1 to day
			// 4 DAYS.between is 3, so night-priced services send 3 and others send 4.
			if (!nights) {
				days += 1;
			}
			return new BigDecimal(days);
		}
		return BigDecimal.ONE;
	}

	
	/**
	 * Unit price is |neto / quantity|, with a zero quantity treated as 1. Neto 100 with quantity 0
	 * gives 100, and neto -30 with quantity 3 gives 10.
	 */
	private BigDecimal getSalesPrice(BigDecimal kolicina, BigDecimal neto) {
		if (Objects.nonNull(kolicina) && kolicina.compareTo(BigDecimal.ZERO) == 0) {
			kolicina = BigDecimal.ONE;
		}
		return NumberUtils.divide(neto, kolicina).abs();
	}


	private LocalDateTime getDateTimeFromDateOrNull(LocalDate date) {
		if (Objects.isNull(date)) {
			return null;
		}
		return date.atStartOfDay();
	}

	
	/**
	 * Requisition text in the form "$<net>/$<tax>", where net is ZaPlacilo minus tax and both are
	 * formatted to two decimals in the default locale. ZaPlacilo 122 with tax 22 gives the
	 * formatted 100 and 22 after the dollar signs.
	 */
	private String getCustomerRequisition(Saldkont saldkont, BigDecimal tax) {
		return "$" + FormatUtils.formatCurrencyByLocale
				(NumberUtils.subtract(saldkont.getZaPlacilo(), tax), 2, settingsEJB.getDefaultLocale()) + "/$" 
				+ FormatUtils.formatCurrencyByLocale(tax, 2, settingsEJB.getDefaultLocale());
	}


	/**
	 * Follows idDn to MDeNa, then its profit center id to Nnpc, and returns that code. A value
	 * already passed in wins, and any missing link in the chain returns the passed value
	 * unchanged.
	 */
	private String getProfitCenterFromWorkOrder(Long idDn, String profitniCenter) {
		if (Objects.nonNull(profitniCenter)) {
			return profitniCenter;
		}
		if (Objects.isNull(idDn)) {
			return profitniCenter;
		}
		MDeNa dena = utilsEJB.findEntity(MDeNa.class, idDn);
		if (Objects.isNull(dena)) {
			return profitniCenter;
		}
		if (Objects.isNull(dena.getProfitniCenter())) {
			return profitniCenter;
		}
		Nnpc pc = utilsEJB.findEntity(Nnpc.class, dena.getProfitniCenter());
		if (Objects.isNull(pc)) {
			return profitniCenter;
		}
		return pc.getProfitniCenter();
	}


	private String getItemDescription(VRacunData line) {
		// Billing lines (with IdObracun) use the billing description; all others use the MNnstomar
		// description. A trimmed Komentar, when present, is appended after ", ".
		String description = Objects.isNull(line.getIdObracun()) ? line.getNnstomarOpis() : line.getObracunOpis();
		if (StringUtils.isNotBlank(line.getKomentar())) {
			description = description + ", " + line.getKomentar().trim();
		}
		return StringUtils.emptyIfNullWithNoLineBreaks(description);
	}
	
	
	/**
	 * Item code sent to D365. Billing lines go SObracun to SArtikli and take its AccCode; other
	 * lines look up MNnstomar by the line's service code. A missing lookup yields a null item id.
	 */
	private String getItemId(VRacunData line) {
		if (Objects.nonNull(line.getIdObracun())) {
			SObracun sobracun = utilsEJB.findEntity(SObracun.class, line.getIdObracun());
			SArtikli sartikli = Objects.nonNull(sobracun) ? utilsEJB.findEntity(SArtikli.class, sobracun.getIdArtikel()) : null;
			return Objects.nonNull(sartikli) ? sartikli.getAccCode() : null;
		} else {
			MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, line.getStoritveStoritev());
			return Objects.nonNull(stomar) ? stomar.getAccCode() : null;
		}
	}
	
	
	/**
	 * The financial dimension is resolved from the line alone, through
	 * getProfitCenterFromServiceCode.
	 */
	private String getFinancialDimension(Saldkont saldkont, VRacunData line, String profitCenter) {
		return getProfitCenterFromServiceCode(line);
	}
	
	
	/**
	 * A service line with a berth maps to a dimension through Nnprivez, its Kategorija and the
	 * Nnpomol AccessCode. Billing lines, lines without a berth or a non-blank AccessCode fall back
	 * to the d365.default.pc property.
	 */
	private String getProfitCenterFromServiceCode(VRacunData line) {
		if (Objects.nonNull(line.getIdStoritve()) && Objects.nonNull(line.getStoritveIdPrivez())) {
			Nnprivez privez = utilsEJB.findEntity(Nnprivez.class, line.getStoritveIdPrivez());
			if (Objects.nonNull(privez) && Objects.nonNull(privez.getKategorija())) {
				Nnpomol pomol = utilsEJB.findEntity(Nnpomol.class, privez.getKategorija());
				if (Objects.nonNull(pomol) && StringUtils.isNotBlank(pomol.getAccessCode())) {
					return pomol.getAccessCode();
				}
			}
		}
		return ConfigUtils.getProperty("d365.default.pc", "20001-50-200-2000");
	}
	
	
	/**
	 * Asynchronous entry for payments alone. It skips the location and SdkRnTip filters of
	 * sendDataToD365Online and goes straight to the payment send.
	 */
	@Override
	@Asynchronous
	public void sendPaymentToD365Online(MarinaProxy marinaProxy, Long idSaldkont, String vrstaRacuna) {
		sendPaymentToD365(marinaProxy, idSaldkont, vrstaRacuna);
	}

	
	/**
	 * Sends one payment as a D365 customer payment journal: a header with journal name "MM>FO",
	 * then one line per Money row of the exchange, or a single line from the Nknjizba when there
	 * is no exchange. The link row is keyed on EXCHANGE and the exchange id when there is one,
	 * else on SALDKONT and the Saldkont id. The row turns OK only if the header and all lines
	 * succeed.
	 */
	private void sendPaymentToD365(MarinaProxy marinaProxy, Long idSaldkont, String vrstaRacuna) {
		ImportLinks importLinks = null;
		try {
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
			// Counts re-reads. With 20 tries at 5 seconds each, a payment waits up to about 100
			// seconds for its exchange record, holding this thread the whole time.
			int i = 0;
			// a payment is sent only once its exchange record exists, so wait for it for a while
			if (Objects.nonNull(saldkont) && saldkont.getRecordType().isPayment()) {
				while (Objects.isNull(saldkont.getIdExchange()) && i < 20) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
					i = i + 1;
				}
			}
			// If the exchange still does not exist after the wait, the payment is dropped without
			// an ImportLinks row or alarm, and it is picked up again only by a later period run.
			if (Objects.nonNull(saldkont) && saldkont.getRecordType().isPayment() && Objects.isNull(saldkont.getIdExchange())) {
				return;
			}
			final Long idExchange = Objects.nonNull(saldkont) ? saldkont.getIdExchange() : null;
			final String table = Objects.nonNull(idExchange) ? ("EXCHANGE") : ("SALDKONT");
			final Long recordId = Objects.nonNull(idExchange) ? (idExchange) : (idSaldkont);
			// For a vanished record the row key follows the same EXCHANGE/SALDKONT rule as for a
			// present one; with no record there is no exchange id, so it is keyed on SALDKONT.
			if (Objects.isNull(saldkont) && getExchangeRecordsList().contains(vrstaRacuna)) {
				importLinks = importLinksEJB.getOrInsertImportLinksRecord(table, recordId.toString(), recordId, null, LinkDirectionType.OUTBOUND.getCode(), null);
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), recordId.toString(), LinkStatusType.ERROR.getCode(), "Record not found!");
				return;
			}
			if (!getExchangeRecordsList().contains(saldkont.getVrstaRacuna())) {
				return;
			}
			if (!isTransactionDateValid(DateUtils.convertDateToLocalDate(saldkont.getDatum()))) {
				return;
			}
			importLinks = importLinksEJB.getOrInsertImportLinksRecord(table, recordId.toString(), recordId, null, LinkDirectionType.OUTBOUND.getCode(), saldkont.getNRacuna());
			// The Nknjizba for the record type supplies the account code used as the payment
			// method when there are no Money lines.
			Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(saldkont.getVrstaRacuna());
			Kupci kupci = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
			if (Objects.isNull(kupci)) {
				Logger.error(this.getClass().getName(), "Internal error: " + saldkont.getIdKupca().toString() + " doesn't exists in CUSTOMERS table!");
			}
			try {
				sendCustomer(marinaProxy, saldkont.getIdKupca(), kupci);
			} catch (Exception e) {
				Logger.error(this.getClass().getName(), "Error: " + saldkont.getIdKupca().toString() + " error sending Customer! Message: " + e.getMessage());
			}
			if (StringUtils.isBlank(kupci.getIdExternal())) {
				return;
			}
			// Money lines exist only when the Saldkont has an exchange; without one, lines is null
			// and the single-line branch below is used.
			final List<VMoney> lines = Objects.nonNull(idExchange) ? moneyEJB.getVMoneyByIdMenjave(idExchange) : null;
			// Accumulates the pretty JSON of the header and every line sent so far. sendData uses
			// it as the error text, so a failed line shows the full payment up to that point.
			StringBuilder sentJson = new StringBuilder();
			if (Objects.isNull(importLinks) || StringUtils.isBlank(importLinks.getStatus()) || importLinks.getStatus().equals(LinkStatusType.ERROR.getCode())) {
				try {
					String apiUrl = "data/CustomerPaymentJournalHeaders";
					D365PaymentsHeader paymentHeader = new D365PaymentsHeader();
					paymentHeader.setDataAreaId(getDataAreaId());
					// "MM>FO" is the journal name for outbound payments; the inbound poll filters
					// on "FO>MM" instead.
					paymentHeader.setJournalName("MM>FO");
					// Taken from the first Money line's card. For example, card ext code "X" makes
					// the description end in "-X", and no card leaves the suffix empty.
					String paymentDescription = "";
					if (Utils.isNotNullOrEmpty(lines)) {
						final VMoney line = lines.get(0);
						Nncard nncards = Objects.nonNull(line) ? utilsEJB.findEntity(Nncard.class, line.getIdCards()) : null;
						paymentDescription = Objects.nonNull(nncards) && Objects.nonNull(nncards.getExtCode()) ? ("-" + nncards.getExtCode()) : "";
					}
					// Header description in the form "Marina
					// payment-<IntCode>-<NRacuna>-$<amount>" plus the card suffix, with the amount
					// formatted in the caller's locale.
					paymentHeader.setDescription("Marina payment-" + StringUtils.emptyIfNull(kupci.getIntCode()) + "-" + StringUtils.emptyIfNull(saldkont.getNRacuna()) + "-$" + 
							FormatUtils.formatNumberByLocale(NumberUtils.zeroIfNull(saldkont.getZaPlacilo()), marinaProxy.getLocale()) + paymentDescription);
					if (!Objects.isNull(paymentHeader)) {
						sentJson.append(RestUtils.getPrettyJsonFromObject(paymentHeader) + Const.LINE_SEPARATOR);
						D365Response response = sendData(marinaProxy, paymentHeader, importLinks, apiUrl, false, sentJson.toString(), null);
						if (Objects.nonNull(response) && Objects.nonNull(response.getResponseJson()) && Objects.isNull(response.getError())) {
							D365PaymentsHeader paymentHeaderResponse = RestUtils.getObjectFromJson(response.getResponseJson(), D365PaymentsHeader.class);
							int lineNumber = 1;
							boolean isOk = true;
							if (Utils.isNotNullOrEmpty(lines)) {
								for (VMoney line : lines) {
									Nncard nncards = utilsEJB.findEntity(Nncard.class, line.getIdCards());
									// Each line refers to the JournalBatchNumber from the header
									// reply and is dated at midnight of the Saldkont date. It
									// carries the account type "Cust" with the customer IntCode,
									// the card ext code, the Money amount ZnesekSit in home
									// currency, the Money id and the invoice number.
									D365Payment payment = new D365Payment(getDataAreaId(), null, paymentHeaderResponse.getJournalBatchNumber(), lineNumber, 
											DateUtils.convertDateToLocalDate(saldkont.getDatum()).atStartOfDay(), "Cust", kupci.getIntCode(), 
											nncards.getExtCode(), line.getZnesekSit(), settingsEJB.getHomeCurrency(false), 
											line.getIdMoney().toString(), saldkont.getNRacuna());
									payment.setBankTransactionType(nncards.getExtCode());
									apiUrl = "data/CustomerPaymentJournalLines";
									sentJson.append(RestUtils.getPrettyJsonFromObject(payment) + Const.LINE_SEPARATOR);
									D365Response responseLine = sendData(marinaProxy, payment, importLinks, apiUrl, false, sentJson.toString(), null);
									// A line counts as failed when sendData returned null or its
									// reply does not parse as a D365Payment; the loop still sends
									// the remaining lines.
									D365Payment paymentResponse = Objects.isNull(responseLine) ? null : RestUtils.getObjectFromJson(responseLine.getResponseJson(), D365Payment.class);
									lineNumber = lineNumber + 1;
									if (Objects.isNull(paymentResponse)) {
										isOk = false;
									}
								}
							} else {
								// Without Money lines, one line carries the whole ZaPlacilo with
								// the Nknjizba AccCode, and "R" plus the record id is passed where
								// the Money id goes. For Saldkont 15 that gives "R15".
								D365Payment payment = new D365Payment(getDataAreaId(), null, paymentHeaderResponse.getJournalBatchNumber(), lineNumber, 
										DateUtils.convertDateToLocalDate(saldkont.getDatum()).atStartOfDay(), "Cust", kupci.getIntCode(), 
										knjizba.getAccCode(), saldkont.getZaPlacilo(), settingsEJB.getHomeCurrency(false), 
										("R" + recordId.toString()), saldkont.getNRacuna());
								payment.setBankTransactionType(knjizba.getAccCode());
								apiUrl = "data/CustomerPaymentJournalLines";
								sentJson.append(RestUtils.getPrettyJsonFromObject(payment) + Const.LINE_SEPARATOR);
								D365Response responseLine = sendData(marinaProxy, payment, importLinks, apiUrl, false, sentJson.toString(), null);
								D365Payment paymentResponse = Objects.isNull(responseLine) ? null : RestUtils.getObjectFromJson(responseLine.getResponseJson(), D365Payment.class);
								lineNumber = lineNumber + 1;
								if (Objects.isNull(paymentResponse)) {
									isOk = false;
								}
							}
							// All or nothing: a failed line leaves the row not OK, so the next run
							// sends the whole payment again, including a new header. The batch
							// number becomes the external key only when every line succeeded.
							if (Objects.nonNull(paymentHeaderResponse) && isOk) {
								importLinks.setExtKey(paymentHeaderResponse.getJournalBatchNumber());
								importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), importLinks.getExtKey(), LinkStatusType.OK.getCode(), importLinks.getDocumentNumber());
							} else {
								apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
							}
						}
					} else {
						importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), recordId.toString(), LinkStatusType.ERROR.getCode(), "Internal error: D365PaymentsHeader data not created!");
						apiEJB.createApiAlarm(marinaProxy, importLinks, importLinks.getIdImportLinks());
					}
				} catch (Exception e) {
					e.printStackTrace();
					importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), recordId.toString(), LinkStatusType.ERROR.getCode(), e.getMessage());
					apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
				}
			}
		} catch (IrmException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Asynchronous customer push. A customer with a blank IntCode first gets one from kupciEJB,
	 * dated with the database's current date, and is saved before sending, because getContact puts
	 * the IntCode into the outgoing contact.
	 */
	@Override
	@Asynchronous
	public void sendCustomerOnline(MarinaProxy marinaProxy, Long idKupca) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupca);
		if (StringUtils.isBlank(kupci.getIntCode())) {
			kupci.setIntCode(kupciEJB.createOwnerHriCode(marinaProxy, kupci, utilsEJB.getCurrentDBDate()));
			utilsEJB.updateEntity(marinaProxy, kupci);
		}
		sendCustomer(marinaProxy, idKupca, kupci);
	}


	/**
	 * Creates or updates one customer in data/CustomersV3. Unlike the other sends, it never skips
	 * a row because it is OK; an OK row or an existing IdExternal switches it to PATCH instead. A
	 * successful POST stores the returned PartyNumber as the link's external key and, if missing,
	 * as the customer's IdExternal.
	 */
	private void sendCustomer(MarinaProxy marinaProxy, Long idKupca, Kupci kupci) {
		if (Objects.isNull(idKupca) || Objects.isNull(kupci)) {
			return;
		}
		ImportLinks importLinks = null;
		try {
			// The VKupci view row supplies the link row's document number; if it is missing the
			// link is marked ERROR and nothing is sent.
			VKupci kupec = utilsEJB.findEntity(VKupci.class, idKupca);
			if (Objects.isNull(kupec)) {
				importLinks = importLinksEJB.getOrInsertImportLinksRecord("KUPCI", idKupca.toString(), idKupca, null, LinkDirectionType.OUTBOUND.getCode(), null);
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), null, LinkStatusType.ERROR.getCode(), "Record not found!");
				return;
			}
			importLinks = importLinksEJB.getOrInsertImportLinksRecord("KUPCI", idKupca.toString(), idKupca, null, LinkDirectionType.OUTBOUND.getCode(), kupec.getId_2().toString());
			try {
				String apiUrl = "data/CustomersV3";
				// PATCH is used once the customer is known remotely, either through IdExternal or
				// an OK link row; otherwise a POST creates it.
				boolean patch = Objects.nonNull(kupci.getIdExternal()) || importLinks.getStatusType().isOk();
				final D365Contact data = getContact(kupec, kupci);
				if (Objects.isNull(data)) {
					importLinksEJB.updateImportLinksExtKeyAndCreateDate(importLinks.getIdImportLinks(), idKupca.toString(), LinkStatusType.ERROR.getCode(), "Internal error: D365Contact data not created!");
					apiEJB.createApiAlarm(marinaProxy, importLinks, importLinks.getIdImportLinks());
				} else {
					if (patch) {
						// The PATCH address names the entity by dataAreaId and CustomerAccount;
						// cross-company=true is added to the query string.
						apiUrl += "(dataAreaId='" + getDataAreaId() + "',CustomerAccount='" + data.getCustomerAccount() + "')?cross-company=true";
					}
					D365Response response = sendData(marinaProxy, data, importLinks, apiUrl, patch, null, null);
					if (Objects.nonNull(response) && Objects.nonNull(response.getResponseJson())) {
						// A PATCH reply is not parsed; the link is simply marked OK again, keeping
						// its stored external key and refreshing its create date.
						if (patch) {
							importLinksEJB.updateImportLinksExtKeyAndCreateDate(importLinks.getIdImportLinks(), importLinks.getExtKey(), LinkStatusType.OK.getCode(), importLinks.getDocumentNumber());
						} else {
							// The POST reply's PartyNumber becomes the link's external key.
							D365Contact contact = RestUtils.getObjectFromJson(response.getResponseJson(), D365Contact.class);
							importLinks.setExtKey(contact.getPartyNumber());
							importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), importLinks.getExtKey(), LinkStatusType.OK.getCode(), importLinks.getDocumentNumber());
							// IdExternal is set on a freshly loaded entity for saving, and also on
							// the caller's instance. Invoice, payment and movement sends test that
							// same instance right after this call, so they see the new value.
							if (StringUtils.isNotBlank(importLinks.getExtKey()) && StringUtils.isBlank(kupci.getIdExternal())) {
								Kupci kupci1 = utilsEJB.findEntity(Kupci.class, idKupca);
								kupci1.setIdExternal(importLinks.getExtKey());
								kupci.setIdExternal(importLinks.getExtKey());
								utilsEJB.updateEntity(marinaProxy, kupci1);
								em.flush();
							}
						}
					} else {
						apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idKupca.toString(), LinkStatusType.ERROR.getCode(), e.getMessage());
				apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
			}
		} catch (IrmException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Maps a Kupci to a D365 party, by default a person with first and last name, a company name
	 * of the full name plus " person", and address role "Person".
	 */
	private D365Contact getContact(VKupci kupec, Kupci kupci) {
		String lastName = kupci.getPriimek();
		String firstName = kupci.getIme();
		String companyName = kupci.getPriimekAndIme() + " person";
		String middleName = null;
		String partyType = "Person";
		String addressCountryRegionId = kupci.getNdrzava();
		String addressLocationRoles = "Person";
		String addressDescription = "Address";
		// Ntitle "CO" marks a company: the name fields and party type are cleared, the Priimek
		// value becomes the company name, and the address role becomes "Business".
		if (StringUtils.emptyIfNull(kupci.getNtitle()).equals("CO")) {
			partyType = null;
			lastName = null;
			firstName = null;
			companyName = kupci.getPriimek();
			addressLocationRoles = "Business";
		}
		// City is Mesto, followed by a space and State when State is set. For example Mesto
		// "Split" with a null State gives "Split", and the trim below removes any stray spaces.
		final String city = Objects.isNull(kupci.getState()) ? StringUtils.emptyIfNull(kupci.getMesto()) : (StringUtils.emptyIfNull(kupci.getMesto()) + " " + StringUtils.emptyIfNull(kupci.getState()));
		String phone = kupci.getTelefon1();
		// Phone fallback order: Telefon1 as "Telephone", then Telefon2 as "Secondary Phone", then
		// Telex as "Mobile Phone". With only Telex set, that number goes out as "Mobile Phone";
		// with none set, both values are null.
		String phoneName = Objects.nonNull(phone) ? "Telephone" : null;
		if (Objects.isNull(phone) && Objects.nonNull(kupci.getTelefon2())) {
			phone = kupci.getTelefon2();
			phoneName = "Secondary Phone";
		}
		if (Objects.isNull(phone) && Objects.nonNull(kupci.getTelex())) {
			phone = kupci.getTelex();
			phoneName = "Mobile Phone";
		}
		D365Contact contact = new D365Contact(getDataAreaId(), kupci.getIntCode(), partyType, firstName, middleName, lastName, companyName, addressCountryRegionId, addressLocationRoles, addressDescription, 
				null, city.trim(), kupci.getPosta(), kupci.getNaslov(), phoneName, phone, "Cust Email", kupci.getEmail());
		contact.setDataAreaId(getDataAreaId());
		return contact;
	}
	
	
	/**
	 * Builds a second customer record for a vessel. The account is the "U" vessel id, the names
	 * are taken from the vessel, the country is the flag state and the address role is "Vessel".
	 * Phone, postal data and e-mail come from the owner, whose IntCode is set as the invoice
	 * account.
	 */
	private D365Contact getContactPlovilo(Plovila plovilo, Kupci kupci) {
		String lastName = plovilo.getIme();
		String firstName = null;
		// The lastName holds the vessel name, and the company name adds " vessel", so the vessel
		// appears in D365 as its own party.
		String companyName = plovilo.getIme() + " vessel";
		String middleName = null;
		String partyType = "Person";
		String addressCountryRegionId = plovilo.getNzastava();
		String addressLocationRoles = "Vessel";
		String addressDescription = "Address";
		final String city = null;
		String phone = kupci.getTelefon1();
		String phoneName = Objects.nonNull(phone) ? "Telephone" : null;
		if (Objects.isNull(phone) && Objects.nonNull(kupci.getTelefon2())) {
			phone = kupci.getTelefon2();
			phoneName = "Secondary Phone";
		}
		if (Objects.isNull(phone) && Objects.nonNull(kupci.getTelex())) {
			phone = kupci.getTelex();
			phoneName = "Mobile Phone";
		}
		D365Contact contact = new D365Contact(getDataAreaId(), getVesselId(plovilo), partyType, firstName, middleName, lastName, companyName, addressCountryRegionId, addressLocationRoles, addressDescription, 
				null, city, kupci.getPosta(), kupci.getNaslov(), phoneName, phone, "Cust Email", kupci.getEmail());
		contact.setInvoiceAccount(kupci.getIntCode());
		contact.setDataAreaId(getDataAreaId());
		return contact;
	}

	
	/**
	 * Asynchronous vessel push; a missing Plovila makes sendVessel return without doing anything.
	 */
	@Override
	@Asynchronous
	public void sendVesselOnline(MarinaProxy marinaProxy, Long idPlovila) {
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		sendVessel(marinaProxy, idPlovila, plovilo);
	}

	
	/**
	 * Syncs one vessel in two calls: the vessel party to data/CustomersV3, then its attributes to
	 * data/VesselAttributes. It returns true when the vessel was already OK or both steps
	 * finished, and false otherwise. Movements and services depend on this result.
	 */
	private boolean sendVessel(MarinaProxy marinaProxy, Long idPlovila, Plovila plovilo) {
		if (Objects.isNull(idPlovila) || Objects.isNull(plovilo)) {
			return false;
		}
		ImportLinks importLinks = null;
		try {
			VPlovila vplovilo = utilsEJB.findEntity(VPlovila.class, idPlovila);
			if (Objects.isNull(vplovilo)) {
				importLinks = importLinksEJB.getOrInsertImportLinksRecord("PLOVILA", idPlovila.toString(), idPlovila, null, LinkDirectionType.OUTBOUND.getCode(), null);
				// A view row that is gone while the link is already OK still counts as synced.
				if (importLinks.getStatusType().isOk()) {
					return true;
				}
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), null, LinkStatusType.ERROR.getCode(), "Record not found!");
				return false;
			}
			importLinks = importLinksEJB.getOrInsertImportLinksRecord("PLOVILA", idPlovila.toString(), idPlovila, null, LinkDirectionType.OUTBOUND.getCode(), vplovilo.getId().toString());
			if (importLinks.getStatusType().isOk()) {
				return true;
			}
			String allRequestJson = "";
			if (Objects.isNull(importLinks) || StringUtils.isBlank(importLinks.getStatus()) || importLinks.getStatus().equals(LinkStatusType.ERROR.getCode())) {
				try {
					final Kupci kupciPlovilo = utilsEJB.findEntity(Kupci.class, plovilo.getIdLastnika());
					String apiUrl = "data/CustomersV3";
					// ExCode drives the method choice. Null means the party is POSTed and ExCode
					// is set to "0" afterwards, so a retry PATCHes the same account instead of
					// creating a duplicate; "0" means PATCH.
					boolean patch = Objects.nonNull(plovilo.getExCode()) && plovilo.getExCode().equals("0");
					final D365Contact dataContact = getContactPlovilo(plovilo, kupciPlovilo);
					if (Objects.isNull(dataContact)) {
						importLinksEJB.updateImportLinksExtKeyAndCreateDate(importLinks.getIdImportLinks(), idPlovila.toString(), LinkStatusType.ERROR.getCode(), "Internal error: D365Contact data not created!");
						apiEJB.createApiAlarm(marinaProxy, importLinks, importLinks.getIdImportLinks());
						return false;
					}
					if (patch) {
						apiUrl += "(dataAreaId='" + getDataAreaId() + "',CustomerAccount='" + dataContact.getCustomerAccount() + "')?cross-company=true";
					}
					D365Response response = sendData(marinaProxy, dataContact, importLinks, apiUrl, patch, null, null);
					if (Objects.nonNull(response) && Objects.nonNull(response.getResponseJson())) {
						// The party request is kept and passed as previousJson to the attributes
						// call, so the link row shows both requests one after the other.
						allRequestJson = Objects.nonNull(response.getRequestJson()) ? (allRequestJson + response.getRequestJson() + Const.LINE_SEPARATOR) : allRequestJson;
						D365Contact contact = RestUtils.getObjectFromJson(response.getResponseJson(), D365Contact.class);
						if (Objects.nonNull(contact) && Objects.nonNull(contact.getPartyNumber())) {
							importLinks.setExtKey(contact.getPartyNumber());
						}
						// The entity is loaded fresh and flushed at once, so the "0" marker is
						// stored even if the attributes call fails afterwards.
						Plovila plovilak = utilsEJB.findEntity(Plovila.class, idPlovila);
						if (Objects.isNull(plovilak.getExCode())) {
							plovilak.setExCode("0");
							utilsEJB.updateEntity(marinaProxy, plovilak);
							em.flush();
						}
					} else {
						// A failed PATCH does not stop the flow and the attributes are still sent.
						// A failed POST ends with an alarm, since nothing was created to attach
						// attributes to.
						if (!patch) {
							apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
							return false;
						}
					}
					apiUrl = "data/VesselAttributes";
					final D365Vessel data = getVessel(vplovilo, plovilo);
					if (Objects.isNull(data)) {
						importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idPlovila.toString(), LinkStatusType.ERROR.getCode(), "Internal error: D365Vessel data not created!");
						apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
						return false;
					} else {
						response = sendData(marinaProxy, data, importLinks, apiUrl, false, null, allRequestJson);
						if (Objects.nonNull(response) && Objects.nonNull(response.getResponseJson())) {
							allRequestJson = Objects.nonNull(response.getRequestJson()) ? (allRequestJson + response.getRequestJson() + Const.LINE_SEPARATOR) : allRequestJson;
							D365Vessel vessel = RestUtils.getObjectFromJson(response.getResponseJson(), D365Vessel.class);
							importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), importLinks.getExtKey(), LinkStatusType.OK.getCode(), importLinks.getDocumentNumber());
							// After the attributes succeed, a blank or "0" ExCode is replaced by
							// the party number kept in the link's external key.
							if (StringUtils.isNotBlank(importLinks.getExtKey()) && (StringUtils.isBlank(plovilo.getExCode()) || plovilo.getExCode().equals("0"))) {
								Plovila plovila1 = utilsEJB.findEntity(Plovila.class, idPlovila);
								plovila1.setExCode(importLinks.getExtKey());
								utilsEJB.updateEntity(marinaProxy, plovila1);
								em.flush();
							}
							return true;
						} else {
							apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idPlovila.toString(), LinkStatusType.ERROR.getCode(), e.getMessage());
					apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
				}
			} else {
				return true;
			}
		} catch (IrmException e) {
			e.printStackTrace();
		}
		return false;
	}
	

	/**
	 * Vessel attributes: the type is fixed to "FISHING" with a "No" flag. Width, length, name,
	 * flag state and registration number are copied, gross tonnage is cut to a whole number and
	 * Grez is passed unchanged.
	 */
	private D365Vessel getVessel(VPlovila vplovilo, Plovila plovilo) {
		return new D365Vessel(getDataAreaId(), getVesselId(plovilo), "FISHING", plovilo.getSirina(), plovilo.getDolzina(), plovilo.getIme(), 
				plovilo.getNzastava(), "No", null, null, plovilo.getRegistrskaN(), null, getLongValue(plovilo.getBrutoTeza()), null, plovilo.getGrez());
	}
	
	
	/**
	 * The D365 account for a vessel is "U" plus its Id_2; for example 42 gives "U42". getIdPlovila
	 * builds the same prefix from the id it is given for movement logs.
	 */
	private String getVesselId(Plovila plovilo) {
		return "U" + plovilo.getId_2().toString();
	}
	
	
	/**
	 * Reads posted inbound payment journal headers with an OData $filter. It returns the raw JSON,
	 * or a string starting with "Error" that the caller tests by prefix.
	 */
	public String getPaymentsHeaderJsonFromD365(MarinaProxy marinaProxy, String apiUrl) {
		Logger.log("getPaymentsFromD365");
		if (StringUtils.isBlank(getServerUrl())) {
			return "Error: D365 server url is missing!";
		}
		String url = getServerUrl() + "/" + apiUrl;
		String getQuery = null;
		// Only headers of this company area, journal name "FO>MM" and posted status are requested;
		// "FO>MM" is the opposite of the "MM>FO" name used when sending payments.
		getQuery = "dataAreaId eq '" + getDataAreaId() + "' and JournalName eq 'FO>MM' and IsPosted eq Microsoft.Dynamics.DataEntities.NoYes'Yes'";
		Integer apiDateFrom = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.API_DATE_FROM);
		// API_DATE_FROM is a look-back in days, and 0 or less disables the posted-date condition.
		// A value of 7 adds "FUS_PostedDateTime ge" followed by the date seven days before today.
		if (apiDateFrom.intValue() > 0) {
			LocalDate apiDate = LocalDate.now().minusDays(apiDateFrom.intValue());
			// ISO_LOCAL_DATE formats only the date part, so the time from atStartOfDay does not
			// appear in the filter.
			getQuery += " and FUS_PostedDateTime ge " + apiDate.atStartOfDay().format(DateTimeFormatter.ISO_LOCAL_DATE);
		}
		try {
			// The whole filter expression is URL-encoded as UTF-8 before being appended to
			// "?$filter=".
			url += "?$filter=" + URLEncoder.encode(getQuery, "UTF-8");
			Logger.log(url);
			FileUtils.writeStringToFile(url, "D365ApiRequest.json", ConfigUtils.getDeploymentsPath());
			String token = getAccessToken();
			if (Objects.isNull(token)) {
				throw new IrmException("Error: access token not found!");
			}
			String jsonResponse = RestUtils.getUrlWithBearerSecurity(url, token, null);
			Logger.log(jsonResponse);
			FileUtils.writeStringToFile(jsonResponse, "D365ApiResponse.json", ConfigUtils.getDeploymentsPath());
			return jsonResponse;
		} catch (Exception e) {
			Logger.log(e.getMessage());
			e.printStackTrace();
			return "Error: " + e.getMessage();
		}
	}
	
	
	/**
	 * Reads the journal lines of one batch, filtered by company area and JournalBatchNumber, and
	 * returns JSON or an "Error" string.
	 */
	public String getPaymentsJsonFromD365(MarinaProxy marinaProxy, String apiUrl, String journalBatchNumber) {
		Logger.log("getPaymentsFromD365");
		if (StringUtils.isBlank(getServerUrl())) {
			return "Error: D365 server url is missing!";
		}
		String url = getServerUrl() + "/" + apiUrl;
		String getQuery = null;
		getQuery = "dataAreaId eq '" + getDataAreaId() + "' and JournalBatchNumber eq '" + journalBatchNumber + "'";
		try {
			url += "?$filter=" + URLEncoder.encode(getQuery, "UTF-8");
			// Here the token is requested before the URL is logged and written to its file, so a
			// token failure leaves no request file for this call.
			final String token = getAccessToken();
			if (Objects.isNull(token)) {
				throw new IrmException("Error: access token not found!");
			}
			Logger.log(url);
			FileUtils.writeStringToFile(url, "D365ApiPaymentsListRequest.json", ConfigUtils.getDeploymentsPath());
			String jsonResponse = RestUtils.getUrlWithBearerSecurity(url, token, null);
			Logger.log(jsonResponse);
			FileUtils.writeStringToFile(jsonResponse, "D365ApiPaymentsListResponse.json", ConfigUtils.getDeploymentsPath());
			return jsonResponse;
		} catch (Exception e) {
			Logger.log(e.getMessage());
			e.printStackTrace();
			return "Error: " + e.getMessage();
		}
	}
	
	
	/**
	 * Asynchronous inbound poll: reads the matching payment headers and then imports the lines of
	 * each batch.
	 */
	@Override
	@Asynchronous
	public void getPaymentsFromD365(MarinaProxy marinaProxy) {
		String apiUrl = "data/CustomerPaymentJournalHeaders";
		getPaymentsPrepaymentsAndOverpaymentsFromD365(marinaProxy, apiUrl);
	}

	
	/**
	 * Header and line reading are split so that each batch is fetched and imported on its own; a
	 * failing batch is logged without stopping the others.
	 */
	private void getPaymentsPrepaymentsAndOverpaymentsFromD365(MarinaProxy marinaProxy, String apiUrl) {
		String paymentHeadersJson = getPaymentsHeaderJsonFromD365(marinaProxy, apiUrl);
		try {
			FileUtils.writeStringToFile(paymentHeadersJson, "D365ApiPaymentHeadersResponse.json", ConfigUtils.getDeploymentsPath());
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}
		// An error reply is only logged; parsing is still tried and its failure is caught below.
		if (paymentHeadersJson.startsWith("Error")) {
			java.util.logging.Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "Error, getting payment headers from D365Api: " + paymentHeadersJson);
		}
		try {
			D365PaymentsHeaderResponse paymentHeaders = RestUtils.getObjectFromJson(paymentHeadersJson, D365PaymentsHeaderResponse.class);
			if (Objects.nonNull(paymentHeaders)) {
				List<D365PaymentsHeader> paymentHeadersList = paymentHeaders.getValue();
				if (Utils.isNotNullOrEmpty(paymentHeadersList)) {
					// Batches are handled one after another in the order the API returned them.
					for (D365PaymentsHeader paymentHeader : paymentHeadersList) {
						getPaymentsFromD365(marinaProxy, paymentHeader.getJournalBatchNumber());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(e.getMessage());
		}
	}
	
	
	/**
	 * Imports the lines of one batch. Lines without a transaction date or dated before the
	 * API_DATE cutoff are skipped.
	 */
	private void getPaymentsFromD365(MarinaProxy marinaProxy, String journalBatchNumber) {
		String apiUrl = "data/CustomerPaymentJournalLines";
		final String paymentsJson = getPaymentsJsonFromD365(marinaProxy, apiUrl, journalBatchNumber);
		try {
			FileUtils.writeStringToFile(paymentsJson, "D365ApiPaymentsResponse.json", ConfigUtils.getDeploymentsPath());
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}
		if (paymentsJson.startsWith("Error")) {
			java.util.logging.Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "Error, getting payments from D365Api: " + paymentsJson);
		}
		try {
			D365PaymentsResponse payments = RestUtils.getObjectFromJson(paymentsJson, D365PaymentsResponse.class);
			if (Objects.nonNull(payments) && Utils.isNotNullOrEmpty(payments.getValue())) {
				for (D365Payment payment : payments.getValue()) {
					if (Objects.nonNull(payment.getTransactionDate()) && isTransactionDateValid(payment.getTransactionDate().toLocalDate())) {
						// Each payment is saved through the proxy in its own REQUIRES_NEW
						// transaction, so a failure rolls back only that payment; the returned id
						// is only logged.
						Long idImportLinks = context.getBusinessObject(D365ApiEJBLocal.class).savePaymentTransaction(marinaProxy, payment, paymentsJson);
						if (Objects.nonNull(idImportLinks)) {
							Logger.log(idImportLinks.toString());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(e.getMessage());
		}
	}
	
	
	/**
	 * Saves one inbound payment line in its own transaction. Its ImportLinks row is keyed by the
	 * payment id as external key, direction INBOUND. An OK row returns its IntId without changes.
	 * Otherwise the Saldkont is created or updated, and the row turns OK with the Saldkont id. It
	 * returns the link id after processing, null on errors, and 0 when the count limit is passed.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Long savePaymentTransaction(MarinaProxy marinaProxy, D365Payment payment, String paymentJson) {
		Saldkont paymentSaldkont = null;
		Long idImportLinks = null;
		// The payment id is the Voucher, or the batch and line number, as built in getPaymentId;
		// it must stay the same across polls for the lookup by external key to find the earlier
		// row.
		String entryNo = getPaymentId(payment);
		String entryLog = "savePaymentTransaction " + entryNo + ": ";
		Logger.log(entryLog + "Payment entry " + entryNo);
		try {
			final ImportLinks importLinks = importLinksEJB.getOrInsertImportLinksRecordByExtKey(LinkTableType.SALDKONT.getCode(), entryNo, getPaymentId(payment), null, LinkDirectionType.INBOUND.getCode());
			// Once the row's count passes 50 the payment is not processed again and 0 is returned,
			// which the caller only logs.
			if (Objects.nonNull(importLinks) && Objects.nonNull(importLinks.getCount()) && importLinks.getCount() > 50) {
				Logger.log(entryNo + " retrycount exceeded 50 atempts.");
				return 0L;
			}
			// An IntKey other than "0" means IntId names the Saldkont made earlier, which is then
			// updated instead of creating another one.
			if (Objects.nonNull(importLinks) && !importLinks.getIntKey().equals("0")) {
				paymentSaldkont = utilsEJB.findEntity(Saldkont.class, importLinks.getIntId());
				Logger.log(entryLog + "Found payment " + paymentSaldkont.getIdSaldkont());
			}
			if (!shouldPaymentBeTransfered(payment, paymentSaldkont)) {
				Logger.log(entryNo + " shouldPaymentBeTransfered control was unsuccessful.");
				return null;
			}
			// Already imported payments are not touched again on later polls; the Saldkont id is
			// returned instead of the link id.
			if (Objects.nonNull(importLinks) && importLinks.getStatusType().isOk()) {
				return importLinks.getIntId();
			}
			if (Objects.isNull(importLinks) || StringUtils.isBlank(importLinks.getStatus()) || importLinks.getStatusType().isNotOk()) {
				idImportLinks = importLinks.getIdImportLinks();
				Logger.log(entryLog + " idImportLinks " + idImportLinks);
				// The row gets a readable description and the full batch JSON before processing,
				// so failures keep the source data.
				importLinksEJB.updateImportLinksDescription(idImportLinks, null, getPaymentDescription(marinaProxy, payment), paymentJson);
				try {
					final D365Contact contact = getContactFromPayment(payment);
					if (Objects.isNull(contact)) {
						final String json = RestUtils.getPrettyJsonFromObject(payment);
						importLinksEJB.updateImportLinksDescription(importLinks.getIdImportLinks(), LinkStatusType.ERROR.getCode(), entryNo + ": contact data not found!", json);
						apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
					}
					// Called through the proxy, so the Saldkont work runs and commits in its own
					// nested transaction; if it throws, only that work is rolled back and this
					// method still records the error on the row.
					paymentSaldkont = context.getBusinessObject(D365ApiEJBLocal.class).genSaldkontFromPaymentTransaction(marinaProxy, paymentSaldkont, payment, contact);
					if (Objects.nonNull(paymentSaldkont)) {
						// On success the link row stores the Saldkont id as both the text IntKey
						// and the numeric IntId and turns OK.
						importLinksEJB.updateImportLinksIntKey(importLinks.getIdImportLinks(), paymentSaldkont.getIdSaldkont().toString(), paymentSaldkont.getIdSaldkont(), LinkStatusType.OK.getCode(),
								getPaymentDescription(marinaProxy, payment));
						Logger.log(entryLog + "genSaldkontFromD365PaymentTransaction ok " + paymentSaldkont.getIdSaldkont());
					} else {
						apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
					}
					return Objects.isNull(importLinks) ? null : importLinks.getIdImportLinks();
				} catch (IrmException e) {
					e.printStackTrace();
					importLinksEJB.updateImportLinksDescription(importLinks.getIdImportLinks(), LinkStatusType.ERROR.getCode(), e.getMessage(), paymentJson);
					apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
					return null;
				} catch (Exception e) {
					e.printStackTrace();
					Logger.log("d365exception " + e.getMessage());
					importLinksEJB.updateImportLinksDescription(importLinks.getIdImportLinks(), LinkStatusType.ERROR.getCode(), "savePaymentTransaction1=" + e.getMessage(), paymentJson);
					apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
					return null;
				}
			}
			// Reached only when none of the branches above returned.
			return Objects.isNull(importLinks) ? 0L : importLinks.getIdImportLinks();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("d365exception " + e.getMessage());
			// idImportLinks is set only after the row was found, so failures before that point are
			// logged without touching any row.
			if (Objects.nonNull(idImportLinks)) {
				importLinksEJB.updateImportLinksDescription(idImportLinks, LinkStatusType.ERROR.getCode(), "savePaymentTransaction2=" + e.getMessage(), paymentJson);
				apiEJB.createApiAlarm(marinaProxy, null, idImportLinks);
			}
			return null;
		}
	}
	

	private boolean shouldPaymentBeTransfered(D365Payment payment, Saldkont saldkont) {
		return true;
	}


	/**
	 * Text in the form "<BankTransactionType>,<MarkedInvoice>,<short date>" with nulls as empty
	 * parts; a type "CARD" without a marked invoice gives "CARD,,<date>".
	 */
	private String getPaymentDescription(MarinaProxy marinaProxy, D365Payment payment) {
		return StringUtils.emptyIfNull(payment.getBankTransactionType()) + "," + StringUtils.emptyIfNull(payment.getMarkedInvoice()) + "," 
				+ FormatUtils.formatLocalDateWithShortStyleByLocale(payment.getTransactionDate().toLocalDate(), marinaProxy.getLocale());
	}

	
	/**
	 * The contact carries only the customer account from AccountDisplayValue, which
	 * genSaldkontFromPaymentTransaction uses for both customer lookups.
	 */
	private D365Contact getContactFromPayment(D365Payment payment) {
		if (Objects.nonNull(payment) && Objects.nonNull(payment.getAccountDisplayValue())) {
			D365Contact contact = new D365Contact();
			contact.setCustomerAccount(payment.getAccountDisplayValue());
			return contact;
		}
		return null;
	}
	
	
	private String getPaymentId(D365Payment payment) {
		String id = null;
		if (Objects.nonNull(payment) && Objects.nonNull(payment.getVoucher())) {
			return payment.getVoucher();
		} else {
			if (Objects.nonNull(payment)) {
				if (Objects.nonNull(payment.getJournalBatchNumber())) {
					id = payment.getJournalBatchNumber();
				}
				if (Objects.nonNull(payment.getLineNumber())) {
					id = id + "_" + payment.getLineNumber();
				}
			}
			return id;
		}
	}
	
	
	/**
	 * Document reference stored on the Saldkont: the payment's TransactionText when present, else
	 * the same id as getPaymentId.
	 */
	private String getPaymentReference(D365Payment payment) {
		if (Objects.nonNull(payment) && Objects.nonNull(payment.getTransactionText())) {
			return payment.getTransactionText();
		} else {
			return getPaymentId(payment);
		}
	}
	
	
	/**
	 * Creates or updates the Saldkont for one inbound payment in its own transaction. The card
	 * comes from the bank transaction type and the customer from the account value. An existing
	 * Saldkont is searched by customer, date, payment id and derived type, and is created when
	 * none matches.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Saldkont genSaldkontFromPaymentTransaction(MarinaProxy marinaProxy, Saldkont saldkont, D365Payment payment, D365Contact contact) throws IrmException { 
		Nncard nncard = getNCardsFromPaymentType(payment);
		// The account value is passed both as IdExternal and as IntCode, so a customer is found
		// whether D365 knows it by the party number stored here or by the IntCode.
		Kupci kupec = getKupecFromCustomerCode(contact.getCustomerAccount(), contact.getCustomerAccount());
		if (Objects.isNull(kupec)) {
			throw new IrmException("Customer " + contact.getCustomerAccount() + " not found!");
		}
		if (Objects.isNull(saldkont)) {
			// Matching uses the payment id as NRacuna, so a payment seen before under the same id
			// and type updates the earlier Saldkont instead of adding a new one.
			saldkont = QueryUtils.getFirstResultOrNull(em.createNamedQuery("Saldoknt.getPaymentByNRacunaAndKupecAndVrsta", Saldkont.class)
					.setParameter("idKupca", kupec.getId_2())
					.setParameter("datum", DateUtils.convertLocalDateTimeToDate(payment.getTransactionDate()))
					.setParameter("nRacuna", getPaymentId(payment))
					.setParameter("vrstaRacuna", getVrstaRacunaFromNncard(nncard)));
		}
		if (Objects.isNull(saldkont)) {
			saldkont = createSaldkontFromPaymentTransaction(marinaProxy, payment, kupec, nncard);
		} else {
			saldkont = updateSaldkontFromPaymentTransaction(marinaProxy, payment, saldkont, kupec, nncard);
		}
		return saldkont;
	}
	
	
	/**
	 * Moves a Saldkont to another location and, when that location exists, to that location's
	 * firma as well.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateSaldkontLocationId(MarinaProxy marinaProxy, Long idSaldkont, Long locationId) throws IrmException {
		final Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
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
	 * Builds a new payment Saldkont from the credit amount: dated by the transaction date, rates
	 * 1, SdkRnPl PAYMENT, SdkRnTip ISSUED, home currency, type from the card, and the first active
	 * location with its firma.
	 */
	private Saldkont createSaldkontFromPaymentTransaction(MarinaProxy marinaProxy, D365Payment payment, Kupci kupec, Nncard nncard) throws IrmException {
		// A zero or missing credit amount raises IrmException, which savePaymentTransaction
		// records on the link row as an ERROR.
		BigDecimal amount = getPaymentAmountFromD365Payment(payment);
		if (NumberUtils.isEmptyOrZero(amount)) {
			throw new IrmException("Payment amount is 0!");
		}
		// The amount fills the money fields and 1 fills the rate fields of the positional
		// constructor, and the payment id becomes the invoice number.
		Saldkont saldkont = new Saldkont(null, null, null, null, null, kupec.getId_2(), null, null, null, DateUtils.convertLocalDateTimeToDate(payment.getTransactionDate()),
				new Date(), DateUtils.convertLocalDateTimeToDate(payment.getTransactionDate()), DateUtils.convertLocalDateTimeToDate(payment.getTransactionDate()), new Date(), null, null, null, null,
				null, null, null, null, BigDecimal.ZERO, null, BigDecimal.ZERO, amount, null, null, null, BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ONE, null, amount, amount, null, null, "N", null, null, null, null,
				getPaymentId(payment), null, null, null, null, null, SdkRnPlType.PAYMENT.getCode(), SdkRnTipType.ISSUED.getCode(), null, null, marinaProxy.getUser(), marinaProxy.getUser(),
				settingsEJB.getHomeCurrency(false), settingsEJB.getHomeCurrency(false), getVrstaRacunaFromNncard(nncard), "0", null, null, null, getPaymentReference(payment), null, null, null, null, null, getLocation(), 
				getFirma(getLocation()), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
		utilsEJB.insertEntity(marinaProxy, saldkont);
		// Only cards usable for the register get an Exchange and Money record, created and linked
		// before the after-create actions run.
		if (isCreateExchangeRecord(nncard)) {
			createExchangeFromPaymentTransaction(marinaProxy, payment, saldkont, nncard);
		}
		saldkontEJB.makeSaldkontActionAfterSaldkontCreate(marinaProxy, saldkont);
		return saldkont;
	}
	
	
	/**
	 * Updates a Saldkont made by an earlier import with the current payment data, and makes its
	 * Exchange match whether the card is now usable for the register.
	 */
	private Saldkont updateSaldkontFromPaymentTransaction(MarinaProxy marinaProxy, D365Payment payment, Saldkont saldkont, Kupci kupec, Nncard nncard) throws IrmException {
		BigDecimal amount = getPaymentAmountFromD365Payment(payment);
		if (NumberUtils.isEmptyOrZero(amount)) {
			throw new IrmException("Payment amount is 0!");
		}
		// Customer, all three amount fields, number, reference and type are overwritten, so a
		// payment changed in D365 replaces the earlier values.
		saldkont.setIdKupca(kupec.getId_2());
		saldkont.setZnesek(amount);
		saldkont.setZaPlacilo(amount);
		saldkont.setProtivrednost(amount);
		saldkont.setNRacuna(getPaymentId(payment));
		saldkont.setnListine(getPaymentReference(payment));
		saldkont.setVrstaRacuna(getVrstaRacunaFromNncard(nncard));
		em.merge(saldkont);
		// Register cards get the first Exchange updated, or a new one when none exists.
		if (isCreateExchangeRecord(nncard)) {
			Exchange exchange = exchangeEJB.getFirstExchangeByIdSaldkont(saldkont.getIdSaldkont());
			if (Objects.isNull(exchange)) {
				exchange = createExchangeFromPaymentTransaction(marinaProxy, payment, saldkont, nncard);
			} else {
				updateExchangeFromPaymentTransaction(marinaProxy, payment, saldkont, nncard, exchange);
			}
		} else {
			// For non-register cards, any first Exchange and its first Money row are deleted,
			// Money before Exchange, so the Saldkont ends with no register record.
			Exchange exchange = exchangeEJB.getFirstExchangeByIdSaldkont(saldkont.getIdSaldkont());
			if (Objects.nonNull(exchange)) {
				Money money = moneyEJB.getFirstMoneyByIdMenjave(exchange.getId());
				if (Objects.nonNull(money)) {
					utilsEJB.deleteEntity(marinaProxy, money);
				}
				utilsEJB.deleteEntity(marinaProxy, exchange);
			}
		}
		return saldkont;
	}


	/**
	 * Only CreditAmount is read; a null value becomes zero, which both callers reject.
	 */
	private BigDecimal getPaymentAmountFromD365Payment(D365Payment payment) {
		return NumberUtils.zeroIfNull(payment.getCreditAmount());
	}

	
	/**
	 * Creates the register record for a payment: an Exchange copying the Saldkont's customer,
	 * date, number and total, and one Money row, number 1, in home currency at rate 1.
	 */
	private Exchange createExchangeFromPaymentTransaction(MarinaProxy marinaProxy, D365Payment payment, Saldkont saldkont, Nncard nncard) {
		Exchange exchange = exchangeEJB.insertExchange(marinaProxy, saldkont.getIdSaldkont(), saldkont.getIdKupca(), saldkont.getDatum(), saldkont.getNRacuna(), saldkont.getZaPlacilo());
		// The credit amount fills the four amount fields and the last two amounts are zero, so the
		// single Money row covers the whole payment.
		moneyEJB.insertMoney(marinaProxy, exchange.getId(), 1L, nncard.getVrstaDenarja(), nncard.getIdCards(), null, settingsEJB.getHomeCurrency(false), Money.CashRegisterType.DOMESTIC.getCode(), BigDecimal.ONE, payment.getCreditAmount(), 
				payment.getCreditAmount(), payment.getCreditAmount(), payment.getCreditAmount(), BigDecimal.ZERO, BigDecimal.ZERO, null);
		// Linking IdExchange on the Saldkont is the same field sendPaymentToD365 waits for on
		// outbound payments.
		saldkont.setIdExchange(exchange.getId());
		em.merge(saldkont);
		// Flushing writes the link at once so later queries in this transaction see it.
		em.flush();
		return exchange;
	}


	/**
	 * Copies the Saldkont's customer, date, number and total onto the existing Exchange, then
	 * inserts its first Money row if missing or overwrites it with the current card, type,
	 * currency and amounts.
	 */
	private void updateExchangeFromPaymentTransaction(MarinaProxy marinaProxy, D365Payment payment, Saldkont saldkont, Nncard nncard, Exchange exchange) {
		exchange.setIdKupca(saldkont.getIdKupca());
		exchange.setDatum(saldkont.getDatum());
		exchange.setNRacuna(saldkont.getNRacuna());
		exchange.setZaPlacilo(saldkont.getZaPlacilo());
		exchangeEJB.updateExchange(marinaProxy, exchange);
		Money money = moneyEJB.getFirstMoneyByIdMenjave(exchange.getId());
		if (Objects.isNull(money)) {
			moneyEJB.insertMoney(marinaProxy, exchange.getId(), 1L, nncard.getVrstaDenarja(), nncard.getIdCards(), null, settingsEJB.getHomeCurrency(false), 
					Money.CashRegisterType.DOMESTIC.getCode(), BigDecimal.ONE, payment.getCreditAmount(), payment.getCreditAmount(), payment.getCreditAmount(), payment.getCreditAmount(), 
				BigDecimal.ZERO, BigDecimal.ZERO, null);
		}	else {
			// The balance fields are set to the full payment amount, the same as on a newly
			// inserted row.
			money.setIdCards(nncard.getIdCards());
			money.setIdTipTrans(nncard.getVrstaDenarja());
			money.setNvaluta(settingsEJB.getHomeCurrency(false));
			money.setZnesek(payment.getCreditAmount());
			money.setZnesekSit(payment.getCreditAmount());
			money.setStanje(payment.getCreditAmount());
			money.setStanjeVal(payment.getCreditAmount());
			moneyEJB.updateMoney(marinaProxy, money);
		}
	}


	/**
	 * The card is the first Nncard whose external description equals the bank transaction type; a
	 * missing type or no match yields null, which means TRANSFER and no register record.
	 */
	private Nncard getNCardsFromPaymentType(D365Payment payment) {
		if (Objects.isNull(payment.getBankTransactionType())) {
			return null;
		}
		return QueryUtils.getFirstResultOrNull(
				em.createNamedQuery("Nncard.getAllByExternalDescription", Nncard.class)
				.setParameter("extDescription", payment.getBankTransactionType()));
	}


	/**
	 * Only a non-null card marked applicable for the register makes the import create or keep an
	 * Exchange.
	 */
	private boolean isCreateExchangeRecord(Nncard nncard) {
		if (Objects.nonNull(nncard)) {
			return nncard.isApplicableForRegister();
		}
		return false;
	}

	
	/**
	 * Picks the Saldkont type in a fixed priority. A card that generates records uses its own
	 * Saldkont type; account transfers map to TRANSFER; register cards map to PAYMENT; everything
	 * else, including no card, maps to TRANSFER. A card that both generates records and is
	 * applicable for the register therefore takes its own type.
	 */
	private String getVrstaRacunaFromNncard(Nncard nncard) {
		if (Objects.nonNull(nncard)) {
			if (nncard.isGenerateRecord()) {
				return nncard.getSaldkont();
			}
			if (nncard.isAccountTransfer()) {
				return NknjizbaType.TRANSFER.getCode();
			}
			if (nncard.isApplicableForRegister()) {
				return NknjizbaType.PAYMENT.getCode();
			}
			return NknjizbaType.TRANSFER.getCode();
		} else {
			return NknjizbaType.TRANSFER.getCode();
		}
	}
	
	
	/**
	 * Finds the customer by IdExternal first and then by IntCode; if neither gives a single match,
	 * it throws IrmException naming both values.
	 */
	public Kupci getKupecFromCustomerCode(String customer, String intCode) throws IrmException {
		final Kupci kupec = QueryUtils.getSingleResultOrNull(em.createNamedQuery("Kupci.getByIdExternal", Kupci.class).setParameter("idExternal", customer));
		if	(Objects.nonNull(kupec)) {
			return kupec;
		} else {
			if (Objects.nonNull(intCode)) {
				Kupci kupec1 = QueryUtils.getSingleResultOrNull(em.createNamedQuery("Kupci.getByIntCode", Kupci.class).setParameter("intCode", intCode));
				if	(Objects.nonNull(kupec1)) {
					return kupec1;
				}
			}
		}
		throw new IrmException("Customer " + intCode + " id: " + customer + " not found!");
	}
	
	
	/**
	 * The first active location is used for imported payments; with none active, id 1 is used.
	 */
	public Long getLocation() {
		Nnlocation location = QueryUtils.getFirstResultOrNull(em.createNamedQuery("Nnlocation.getAllActive", Nnlocation.class));
		if	(Objects.nonNull(location)) {
			return location.getId_2();
		} 
		return 1L;
	}
	
	
	/**
	 * Returns the firma of the given location; a null id means location 1, and a missing location
	 * gives firma 1.
	 */
	public Long getFirma(Long idLocation) {
		if (Objects.isNull(idLocation)) {
			idLocation = 1L;
		}
		final Nnlocation location = utilsEJB.findEntity(Nnlocation.class, idLocation);
		if	(Objects.nonNull(location)) {
			return location.getNnfirmaId();
		}
		return 1L;
	}

	
	/**
	 * Asynchronous meter reading trigger. Queue mode records a WAITING row labelled with the
	 * meter's Oznaka, and online mode sends right away; both can happen in one call.
	 */
	@Override
	@Asynchronous
	public void sendMeterReadingOnline(MarinaProxy marinaProxy, Long idPrikljData) {
		NnprikljData nnprikljData = utilsEJB.findEntity(NnprikljData.class, idPrikljData);
		if (Objects.isNull(nnprikljData)) {
			return;
		}
		final Nnpriklj nnpriklj = utilsEJB.findEntity(Nnpriklj.class, nnprikljData.getIdPriklj());
		// In queue mode the row is written before the online check, so the reading is recorded
		// even when nothing is sent.
		if (isQueuedMode()) {
			try {
				importLinksEJB.getOrInsertImportLinksRecord("NNPRIKLJ_DATA", idPrikljData.toString(), idPrikljData, null, LinkDirectionType.OUTBOUND.getCode(), LinkStatusType.WAITING.getCode(),
						nnpriklj.getOznaka());
			} catch (IrmException e) {
				e.printStackTrace();
			}
		}
		if (!isOnlineMode()) {
			return;
		}
		sendMeterReading(marinaProxy, idPrikljData, nnprikljData);
	}

	
	/**
	 * Posts one reading to data/MeterReadingDatas unless its row is already OK, and reports
	 * success as a boolean.
	 */
	private boolean sendMeterReading(MarinaProxy marinaProxy, Long idPrikljData, NnprikljData nnprikljData) {
		if (Objects.isNull(idPrikljData) || Objects.isNull(nnprikljData)) {
			return false;
		}
		ImportLinks importLinks = null;
		try {
			if (Objects.isNull(nnprikljData)) {
				importLinks = importLinksEJB.getOrInsertImportLinksRecord("NNPRIKLJ_DATA", idPrikljData.toString(), idPrikljData, null, LinkDirectionType.OUTBOUND.getCode(), null);
				if (importLinks.getStatusType().isOk()) {
					return true;
				}
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), null, LinkStatusType.ERROR.getCode(), "Record not found!");
				return false;
			}
			importLinks = importLinksEJB.getOrInsertImportLinksRecord("NNPRIKLJ_DATA", idPrikljData.toString(), idPrikljData, null, LinkDirectionType.OUTBOUND.getCode(), nnprikljData.getIdPrikljData().toString());
			if (importLinks.getStatusType().isOk()) {
				return true;
			}
			// Only unsent or ERROR rows are sent; any other status, such as WAITING, counts as
			// handled and returns true.
			if (Objects.isNull(importLinks) || StringUtils.isBlank(importLinks.getStatus()) || importLinks.getStatus().equals(LinkStatusType.ERROR.getCode())) {
				try {
					String apiUrl = "data/MeterReadingDatas";
					D365MeterReading data = getMeterReading(idPrikljData, nnprikljData);
					if (Objects.isNull(data)) {
						importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idPrikljData.toString(), LinkStatusType.ERROR.getCode(), "Internal error: D365MeterReading data not created!");
						return false;
					}
					D365Response response = sendData(marinaProxy, data, importLinks, apiUrl, false, null, null);
					// Failure from sendData gives false without an alarm; sendData has already
					// marked the row ERROR.
					if (Objects.nonNull(response) && Objects.nonNull(response.getResponseJson())) {
						D365MeterReading reading = RestUtils.getObjectFromJson(response.getResponseJson(), D365MeterReading.class);
						importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), importLinks.getExtKey(), LinkStatusType.OK.getCode(), importLinks.getDocumentNumber());
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idPrikljData.toString(), LinkStatusType.ERROR.getCode(), e.getMessage());
					apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
					return false;
				}
			} else {
				return true;
			}
		} catch (IrmException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
	
	/**
	 * Builds the reading payload from NnprikljData and its Priklj. Without a Priklj there is no
	 * payload, and the caller marks the row ERROR.
	 */
	private D365MeterReading getMeterReading(Long idPrikljData, NnprikljData nnprikljData) {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, nnprikljData.getIdLastnika());
		Priklj priklj = Objects.nonNull(nnprikljData.getPrikljIdPriklj()) ? utilsEJB.findEntity(Priklj.class, nnprikljData.getPrikljIdPriklj()) : null;
		if (Objects.isNull(priklj)) {
			return null;
		}
		String meterId = null;
		String contractId =	"";
		LocalDateTime readDate = nnprikljData.getReadingTime();
		String tariff = "";
		Integer numberOfDays = 0;
		// The single reading value fills last reading, calculated and net usage and current
		// reading; the previous reading is the Priklj starting state.
		BigDecimal lastReading = nnprikljData.getReadingValue();
		BigDecimal calcNetUsage = nnprikljData.getReadingValue();
		BigDecimal netUsage = nnprikljData.getReadingValue();
		LocalDateTime connectionDate = priklj.getDatumZacetka();
		String siteRef = "";
		String salesId = "";
		BigDecimal previousReading = priklj.getZacetnoStanje();
		String meterLocation = "2530";
		BigDecimal currentReading = nnprikljData.getReadingValue();
		LocalDateTime	lastDate = nnprikljData.getReadingTime();
		String remarks = "";
		// The owner's IntCode is the customer code. Fixed "No" flags, status "Unprocessed" and
		// type "Usage" are sent, and the readings are cut to whole numbers.
		return new D365MeterReading(getDataAreaId(), meterId, kupec.getIntCode(), contractId, readDate, tariff, "No", numberOfDays, getLongValue(lastReading), calcNetUsage, "No", netUsage, 
				connectionDate, siteRef, salesId, getLongValue(previousReading), "No", "Unprocessed", meterLocation, getLongValue(currentReading), "Usage",	lastDate, remarks);
	}

	/**
	 * D365 takes whole numbers for readings and tonnage; the decimals are dropped.
	 */
	private Long getLongValue(BigDecimal value) {
		// longValue truncates toward zero, so 12.9 becomes 12 and -1.5 becomes -1.
		return Objects.isNull(value) ? null : value.longValue();
	}
	
	
	/**
	 * Asynchronous movement trigger. In queue mode a final departure first pushes each open
	 * service of the vessel and owner, then the event gets a WAITING row; online mode sends the
	 * movement.
	 */
	@Override
	@Asynchronous
	public void sendMovementOnline(MarinaProxy marinaProxy, Long idDogodka, Long idPlovila) {
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		if (isQueuedMode()) {
			VDogodki dogodki = utilsEJB.findEntity(VDogodki.class, idDogodka);
			if (dogodki.getCategoryType().isFinalDeparture()) {
				List<MStoritve> services = servicesEJB.getAllOpenServicesForVesselAndOwner(idPlovila, plovilo.getIdLastnika());
				for (MStoritve service : services) {
					// This is a plain this-call, so @Asynchronous on sendServiceOnline does not
					// apply and the services are handled one by one in this thread before the
					// movement row is written.
					sendServiceOnline(marinaProxy, service.getIdStoritve());
				}
			}
			try {
				importLinksEJB.getOrInsertImportLinksRecord("DOGODKI", idDogodka.toString(), idDogodka,	null, LinkDirectionType.OUTBOUND.getCode(),
						LinkStatusType.WAITING.getCode(), dogodki.getId().toString());
			} catch (IrmException e) {
				e.printStackTrace();
			}
		}
		// Queue mode alone stops here, after the queue row and any services were handled.
		if (!isOnlineMode()) {
			return;
		}
		sendMovement(marinaProxy, idDogodka, idPlovila, plovilo);
	}


	/**
	 * Manual resend that ignores both mode flags and sends the movement now.
	 */
	@Override
	@Asynchronous
	public void sendMovementManually(MarinaProxy marinaProxy, Long idDogodka, Long idPlovila) {
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		sendMovement(marinaProxy, idDogodka, idPlovila, plovilo);
	}

	
	/**
	 * Removes the event's DOGODKI link row so no queued or recorded state remains; nothing is sent
	 * to D365.
	 */
	@Override
	@Asynchronous
	public void cancelMovement(MarinaProxy marinaProxy, Long idDogodka, Long idPlovila) {
		ImportLinks importLinks = importLinksEJB.getByTableNameAndId("DOGODKI", idDogodka.toString());
		if (Objects.nonNull(importLinks)) {
			try {
				importLinksEJB.deleteImportLinks(marinaProxy, importLinks);
			} catch (IrmException e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Sends one vessel movement to data/VesselShippingLogs. First come the event and location
	 * checks, then the owner as customer (it must end with an IdExternal) and the event's vessel
	 * (it must sync). A SalesId in the reply is stored on the vessel for later service lines.
	 */
	private boolean sendMovement(MarinaProxy marinaProxy, Long idDogodka, Long idPlovila, Plovila plovilo) {
		if (Objects.isNull(idPlovila) || Objects.isNull(plovilo)) {
			return false;
		}
		ImportLinks importLinks = null;
		try {
			VDogodki dogodki = utilsEJB.findEntity(VDogodki.class, idDogodka);
			if (Objects.isNull(dogodki)) {
				importLinks = importLinksEJB.getOrInsertImportLinksRecord("DOGODKI", idDogodka.toString(), idDogodka, null, LinkDirectionType.OUTBOUND.getCode(), null);
				if (importLinks.getStatusType().isOk()) {
					return true;
				}
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), null, LinkStatusType.ERROR.getCode(), "Record not found!");
				return false;
			}
			// The location's movement switch defaults to off, so movements go out only for
			// locations enabled in configuration.
			if (!checkLocationMovementApiEnabled(dogodki.getNnlocationId())) {
				return false;
			}
			// The row is created with the event id as its document number, and an OK row ends the
			// call as already sent.
			importLinks = importLinksEJB.getOrInsertImportLinksRecord("DOGODKI", idDogodka.toString(), idDogodka, null, LinkDirectionType.OUTBOUND.getCode(), dogodki.getId().toString());
			if (importLinks.getStatusType().isOk()) {
				return true;
			}
			Kupci kupci = utilsEJB.findEntity(Kupci.class, dogodki.getIdLastnika());
			if (Objects.isNull(kupci)) {
				Logger.error(this.getClass().getName(), "Internal error: " + dogodki.getIdLastnika().toString() + " doesn't exists in CUSTOMERS table!");
			}
			try {
				sendCustomer(marinaProxy, dogodki.getIdLastnika(), kupci);
			} catch (Exception e) {
				Logger.error(this.getClass().getName(), "Error: " + dogodki.getIdLastnika().toString() + " error sending Customer! Message: " + e.getMessage());
			}
			// The movement needs the owner to exist in D365; without an IdExternal it stops before
			// sending anything.
			if (StringUtils.isBlank(kupci.getIdExternal())) {
				return false;
			}
			try {
				if (Objects.nonNull(dogodki.getIdPlovila())) {
					Plovila plovilo1 = utilsEJB.findEntity(Plovila.class, dogodki.getIdPlovila());
					if (Objects.isNull(plovilo1)) {
						Logger.error(this.getClass().getName(), "Internal error: " + dogodki.getIdPlovila().toString() + " doesn't exists in PLOVILA!");
					}
					// The vessel must be synced first, because the log refers to it by its "U"
					// account; a failed vessel sync stops the movement.
					if (!sendVessel(marinaProxy, dogodki.getIdPlovila(), plovilo1)) {
						return false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (Objects.isNull(importLinks) || StringUtils.isBlank(importLinks.getStatus()) || importLinks.getStatus().equals(LinkStatusType.ERROR.getCode())) {
				try {
					String apiUrl = "data/VesselShippingLogs";
					D365Movement data = getMovement(idDogodka, dogodki, idPlovila, plovilo);
					if (Objects.isNull(data)) {
						importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idDogodka.toString(), LinkStatusType.ERROR.getCode(), "Internal error: D365MeterReading data not created!");
						return false;
					}
					D365Response response = sendData(marinaProxy, data, importLinks, apiUrl, false, null, null);
					if (Objects.nonNull(response) && Objects.nonNull(response.getResponseJson())) {
						D365Movement movement = RestUtils.getObjectFromJson(response.getResponseJson(), D365Movement.class);
						// The SalesId in the reply becomes the row's external key and is also
						// saved in the vessel's CustomData, where getSalesOrderLine reads it as
						// the vessel's sales order number.
						if (Objects.nonNull(movement) && Objects.nonNull(movement.getSalesId())) {
							importLinks.setExtKey(movement.getSalesId());
							Plovila plovilo1 = utilsEJB.findEntity(Plovila.class, idPlovila);
							if (Objects.nonNull(plovilo1)) {
								plovilo1.setCustomData(movement.getSalesId());
								utilsEJB.updateEntity(marinaProxy, plovilo1);
							}
						}
						importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), importLinks.getExtKey(), LinkStatusType.OK.getCode(), importLinks.getDocumentNumber());
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idDogodka.toString(), LinkStatusType.ERROR.getCode(), e.getMessage());
					apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
					return false;
				}
			} else {
				return true;
			}
		} catch (IrmException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * Pushes the owner as a customer and reports whether it now has an IdExternal, the condition
	 * sendService needs before sending a line.
	 */
	public boolean sendKupec(MarinaProxy marinaProxy, Long idLastnika) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idLastnika);
		if (Objects.isNull(kupci)) {
			Logger.error(this.getClass().getName(), "Internal error: " + idLastnika + " doesn't exists in CUSTOMERS table!");
		}
		try {
			sendCustomer(marinaProxy, idLastnika, kupci);
		} catch (Exception e) {
			Logger.error(this.getClass().getName(), "Error: " + idLastnika.toString() + " error sending Customer! Message: " + e.getMessage());
		}
		return !StringUtils.isBlank(kupci.getIdExternal());
	}

	
	/**
	 * Pushes the vessel and returns sendVessel's result; a null id returns false, so services
	 * without a vessel are never sent.
	 */
	public boolean sendPlovilo(MarinaProxy marinaProxy, Long idPlovila) {
		try {
			if (!Objects.nonNull(idPlovila)) {
				return false;
			}
			Plovila plovilo1 = utilsEJB.findEntity(Plovila.class, idPlovila);
			if (Objects.isNull(plovilo1)) {
				Logger.error(this.getClass().getName(), "Internal error: " + idPlovila.toString() + " doesn't exists in PLOVILA!");
			}
			if (sendVessel(marinaProxy, idPlovila, plovilo1)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Builds the movement log entry. The movement kind and ports come from the event category, the
	 * date from DatumZacetka and the time of day from DatumKreiranja. Categories with no movement
	 * kind give null, which the caller records as ERROR.
	 */
	private D365Movement getMovement(Long idDogodka, VDogodki dogodek, Long idPlovila, Plovila plovilo) {
		String movementString = getMovementFromDogodek(dogodek);
		if (Objects.isNull(movementString)) {
			return null;
		}
		// The vessel account is built from the idPlovila parameter with the "U" prefix, and the
		// vessel name comes from the loaded Plovila.
		return new D365Movement(getDataAreaId(), getIdPlovila(idPlovila), dogodek.getDatumZacetka().toLocalDate(), 
				getLongTime(dogodek.getDatumKreiranja()), plovilo.getIme(), movementString, toPort(dogodek), fromPort(dogodek));
	}
	

	private String getIdPlovila(Long idPlovila) {
		return "U" + idPlovila.toString();
	}
	
	/**
	 * Seconds since midnight: 14:30:15 gives 14*3600 + 30*60 + 15 = 52215.
	 */
	private Long getLongTime(LocalDateTime time) {
		final long sec = time.getHour() * 3600 + time.getMinute() * 60 + time.getSecond();
		return new Long(sec);
	}

	
	/**
	 * Arrival-type categories give "ARRIVE", departures and exits give "DEPART", and shifting
	 * gives "MOVE"; any other category has no movement and gives null.
	 */
	private String getMovementFromDogodek(VDogodki dogodek) {
		switch (dogodek.getCategoryType()) {
		case RECEIVING:
		case ARRIVAL:
		case DAILY_RETURN:
			return "ARRIVE";
		case FINAL_DEPARTURE:
		case DAILY_EXIT:
		case TEMPORARY_EXIT:
			return "DEPART";
		case SHIFTING:
			return "MOVE";
		default:
			return null;
		}
	}


	/**
	 * Arrivals come from "SEA". A shift starts at the previous berth, NnprivezFromPrivez, and a
	 * departure starts at the current berth.
	 */
	private String fromPort(VDogodki dogodek) {
		switch (dogodek.getCategoryType()) {
		case RECEIVING:
		case ARRIVAL:
		case DAILY_RETURN:
			return "SEA";
		case SHIFTING:
			return dogodek.getNnprivezFromPrivez();
		case FINAL_DEPARTURE:
		case DAILY_EXIT:
		case TEMPORARY_EXIT:
			return dogodek.getNnprivezPrivez();
		default:
			return null;
		}
	}


	/**
	 * Arrivals and shifts end at the event's berth, while departures end at "SEA". A shift
	 * therefore goes from NnprivezFromPrivez to NnprivezPrivez.
	 */
	private String toPort(VDogodki dogodek) {
		switch (dogodek.getCategoryType()) {
		case RECEIVING:
		case ARRIVAL:
		case DAILY_RETURN:
		case SHIFTING:
			return dogodek.getNnprivezPrivez();
		case FINAL_DEPARTURE:
		case DAILY_EXIT:
		case TEMPORARY_EXIT:
			return "SEA";
		default:
			return null;
		}
	}


	/**
	 * Asynchronous service trigger that follows the same queue-then-online pattern as meter
	 * readings and movements.
	 */
	@Override
	@Asynchronous
	public void sendServiceOnline(MarinaProxy marinaProxy, Long idStoritve) {
		final MStoritve mstoritve = utilsEJB.findEntity(MStoritve.class, idStoritve);
		if (Objects.isNull(mstoritve))	{
			return;
		}
		// The WAITING row is written in queue mode even if online mode then sends the service at
		// once.
		if (isQueuedMode()) {
			try {
				importLinksEJB.getOrInsertImportLinksRecord("M_STORITVE", idStoritve.toString(), idStoritve, null, LinkDirectionType.OUTBOUND.getCode(), LinkStatusType.WAITING.getCode(), mstoritve.getIdStoritve().toString());
			} catch (IrmException e) {
				e.printStackTrace();
			}
		}
		if (!isOnlineMode()) {
			return;
		}
		sendService(marinaProxy, idStoritve, mstoritve);
	}
	
	
	/**
	 * Sends one service as a line on the vessel's sales order. Owner and vessel must both sync
	 * first, and an OK row short-circuits to true.
	 */
	private boolean sendService(MarinaProxy marinaProxy, Long idStoritve, MStoritve mstoritve) {
		if (Objects.isNull(idStoritve) || Objects.isNull(mstoritve)) {
			return false;
		}
		ImportLinks importLinks = null;
		try {
			VStoritve vstoritve = utilsEJB.findEntity(VStoritve.class, idStoritve);
			if (Objects.isNull(vstoritve)) {
				importLinks = importLinksEJB.getOrInsertImportLinksRecord("M_STORITVE", idStoritve.toString(), idStoritve, null, LinkDirectionType.OUTBOUND.getCode(), null);
				if (importLinks.getStatusType().isOk()) {
					return true;
				}
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), null, LinkStatusType.ERROR.getCode(), "Record not found!");
				return false;
			}
			importLinks = importLinksEJB.getOrInsertImportLinksRecord("M_STORITVE", idStoritve.toString(), idStoritve, null, LinkDirectionType.OUTBOUND.getCode(), mstoritve.getIdStoritve().toString());
			if (importLinks.getStatusType().isOk()) {
				return true;
			}
			// The owner and then the vessel must sync; either failure returns false and leaves the
			// row as it was.
			if (!sendKupec(marinaProxy, mstoritve.getIdLastnika())) {
				return false;
			}
			if (!sendPlovilo(marinaProxy, mstoritve.getIdPlovila())) {
				return false;
			}
			if (Objects.isNull(importLinks) || StringUtils.isBlank(importLinks.getStatus()) || importLinks.getStatus().equals(LinkStatusType.ERROR.getCode())) {
				try {
					// The line is added to the sales order whose number sendMovement stored on the
					// vessel, so a service can only go out after a movement reply gave a SalesId.
					String apiUrl = "data/SalesOrderLinesV3";
					D365SalesOrderLines data = getSalesOrderLine(idStoritve, mstoritve);
					if (Objects.isNull(data)) {
						importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idStoritve.toString(), LinkStatusType.ERROR.getCode(), "Internal error: D365MeterReading data not created!");
						return false;
					}
					D365Response response = sendData(marinaProxy, data, importLinks, apiUrl, false, null, null);
					if (Objects.nonNull(response) && Objects.nonNull(response.getResponseJson())) {
						D365SalesOrderLines line = RestUtils.getObjectFromJson(response.getResponseJson(), D365SalesOrderLines.class);
						importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), importLinks.getExtKey(), LinkStatusType.OK.getCode(), importLinks.getDocumentNumber());
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idStoritve.toString(), LinkStatusType.ERROR.getCode(), e.getMessage());
					apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
					return false;
				}
			} else {
				return true;
			}
		} catch (IrmException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
	

	/**
	 * Builds a sales order line for a service. There is none without a vessel, and IrmException is
	 * thrown when the vessel or its stored sales order number is missing, which sendService
	 * records as ERROR.
	 */
	private D365SalesOrderLines getSalesOrderLine(Long IdStoritve, MStoritve mstoritve) throws IrmException {
		if (Objects.isNull(mstoritve.getIdPlovila())) {
			return null;
		}
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, mstoritve.getIdPlovila());
		if (Objects.isNull(plovilo)) {
			throw new IrmException("Vessel not found!");
		}
		if (Objects.isNull(plovilo.getCustomData())) {
			throw new IrmException("Vessels SalesOrderNumber not found!");
		}
		MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, mstoritve.getStoritev());
		// Time-based services use the day or night count from getKolicinaFromService, and a
		// missing or zero quantity becomes 1.
		BigDecimal kolicina = getKolicinaFromService(mstoritve, mstoritve.getKolicina());
		if (NumberUtils.isEmptyOrZero(kolicina)) {
			kolicina = BigDecimal.ONE;
		}
		// Unit price is the absolute net value divided by the quantity; a net of 300 over 3 nights
		// gives 100.
		BigDecimal price = getSalesPrice(kolicina, mstoritve.getNetoServiceValue());
		// The item code is the AccCode of the MNnstomar for the service code, on the configured
		// site.
		return new D365SalesOrderLines(getDataAreaId(), plovilo.getCustomData(), stomar.getAccCode(), kolicina, price, getSiteId());
	}
	
}
