/*
 * Exports bookkeeping records (Saldkont rows) and their customers to a remote accounting REST API.
 * sendDataInPeriod and sendSaldkont choose the records. sendSaldkontInternal first pushes the
 * customer through sendCustomer, then builds a MinmaxJournal from booking rows plus VAT entries,
 * checks that it balances, posts the journal, and posts each VAT entry under the journal id that
 * comes back. Every call goes through sendData and sendDataToApi, which fetch a new password-grant
 * token per request and keep the request, the response and a status in an ImportLinks row. Remote
 * ids for countries, currencies, accounts and analytics are cached as config properties keyed by
 * code. The ImportLinks status and the export number on Saldkont or SaldkontZap let later runs
 * skip records already exported.
 */
package si.galsavo.mm.ejb.api.main;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.data.BasicResponse;
import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.RestUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.api.minmax.data.MinmaxAccount;
import si.galsavo.mm.api.minmax.data.MinmaxAnalytic;
import si.galsavo.mm.api.minmax.data.MinmaxCountry;
import si.galsavo.mm.api.minmax.data.MinmaxCurrency;
import si.galsavo.mm.api.minmax.data.MinmaxCustomer;
import si.galsavo.mm.api.minmax.data.MinmaxJournal;
import si.galsavo.mm.api.minmax.data.MinmaxJournalEntry;
import si.galsavo.mm.api.minmax.data.MinmaxResultList;
import si.galsavo.mm.api.minmax.data.MinmaxSifrant;
import si.galsavo.mm.api.minmax.data.MinmaxVATEntry;
import si.galsavo.mm.api.minmax.data.MinmaxVATEntryRow;
import si.galsavo.mm.d365.data.D365Token;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.saldkont.fiscalization.FiscalizationEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Param;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean that holds no per-call state in fields; progress is kept in the database, in
 * config properties and in the ImportLinks rows.
 */
@Stateless
@LocalBean
public class MinmaxDataSenderEJB implements MinmaxDataSenderEJBLocal {

	/**
	 * Used for the named queries that select records, closings, booking rows and invoice items,
	 * and for the flush after a customer's external id is stored.
	 */
	@PersistenceContext
	private EntityManager em;

	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Sets the export number on Saldkont and SaldkontZap once a journal and all its VAT entries
	 * are accepted.
	 */
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private FiscalizationEJBLocal fiscalizationEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	/**
	 * Owns the ImportLinks rows that hold request and response JSON, the remote key and the OK or
	 * ERROR status for each exported record.
	 */
	@EJB
	private ImportLinksEJBLocal importLinksEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	/**
	 * Raises alarms when a customer export cannot be confirmed or its payload cannot be built.
	 */
	@EJB
	private ApiEJBLocal apiEJB;

	/**
	 * Every API path is appended to this base after a "/", giving for example base + "/1/journals"
	 * with the default organisation id.
	 */
	private String getServerUrl() {
		return ConfigUtils.getProperty("minmax.server.url", "https://moj.minimax.hr/HR/API/api/orgs");
	}

	/**
	 * Concatenated with getIdentityApp in getAccessToken to form the token endpoint.
	 */
	private String getIdentityUrl() {
		return ConfigUtils.getProperty("minmax.server.token", "https://moj.minimax.hr/HR/AUT/OAuth20/");
	}

	private String getClientId() {
		return ConfigUtils.getProperty("minmax.client.id", "YOUR_CLIENT_ID");
	}

	private String getClientSecret() {
		return ConfigUtils.getProperty("minmax.client.secret", "YOUR_CLIENT_SECRET");
	}

	/**
	 * Path segment appended to the identity URL; the default gives an endpoint ending in "token".
	 */
	private String getIdentityApp() {
		return ConfigUtils.getProperty("minmax.token.app", "token");
	}

	private String getUsername() {
		return ConfigUtils.getProperty("minmax.username", "YOUR_USERNAME");
	}

	private String getPassword() {
		return ConfigUtils.getProperty("minmax.pw", "YOUR_PASSWORD");
	}

	/**
	 * Prefix of every API path, so all customers, journals and codebooks are read and written
	 * under this one organisation.
	 */
	private String getOrganisationId() {
		return ConfigUtils.getProperty("minmax.organisation.id", "1");
	}

	/**
	 * Only the exact string "true" turns the codebook download on; any other value, including a
	 * missing property, leaves it off.
	 */
	private boolean getCodebooksJsons() {
		return ConfigUtils.getProperty("minmax.get.coodebooks", "false").equals("true");
	}

	/**
	 * Resets the flag after one download, so the next export does not fetch the codebooks again.
	 */
	private void setCodebooksJsonsToFalse() {
		ConfigUtils.setProperty("minmax.get.coodebooks", "false");
	}

	/**
	 * Requests a token with the OAuth2 password grant, posting client credentials and user
	 * credentials as form data to an endpoint without other security. The raw response is written
	 * to a file in the deployments path and parsed into a D365Token for its access token. No token
	 * is cached, so each API call costs a token request, and any failure is rethrown as
	 * IrmException carrying the original message.
	 */
	private String getAccessToken() throws IrmException {
		String token = null;
		String url = getIdentityUrl() + getIdentityApp();
		try {
			Map<String, String> requestValues = null;
			// The map starts as null and each helper call returns the map to use next, so every
			// result has to be assigned back to requestValues.
			requestValues = RestUtils.addFormDataKeyAndValue(requestValues, "grant_type", "password");
			requestValues = RestUtils.addFormDataKeyAndValue(requestValues, "client_id", getClientId());
			requestValues = RestUtils.addFormDataKeyAndValue(requestValues, "client_secret", getClientSecret());
			requestValues = RestUtils.addFormDataKeyAndValue(requestValues, "username", getUsername());
			requestValues = RestUtils.addFormDataKeyAndValue(requestValues, "password", getPassword());
			String response = RestUtils.postFormDataToUrlWithNoSecurity(url, RestUtils.createFormDataEntity(requestValues));
			FileUtils.writeStringToFile(response, "MinmaxApiTokenResponse.json", ConfigUtils.getDeploymentsPath());
			D365Token tokenObject = RestUtils.getObjectFromJson(response, D365Token.class);
			token = tokenObject.getAccessToken();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IrmException(e.getMessage());
		}
		return token;
	}

	/**
	 * Serialises data and stores it on the ImportLinks row before sending, so a failed call still
	 * leaves the payload for inspection. On a returned response, the stored data is replaced with
	 * request, line separator and response. sendDataToApi turns its own failures into a returned
	 * string starting with "Error", so callers check that prefix; this catch deals with exceptions
	 * raised here, marking the link ERROR before rethrowing.
	 */
	private String sendData(MarinaProxy marinaProxy, Object data, ImportLinks importLinks, String apiUrl, boolean patch, String sentJson,
			String previousJson) throws Exception {
		Logger.log("sendData: " + apiUrl);
		String jsonRequest = RestUtils.getJsonFromObject(data);
		// save request to import links
		importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), addJson(previousJson)+jsonRequest);
		FileUtils.writeStringToFile(RestUtils.getPrettyJsonFromObject(data), "MinmaxApiRequest.json", ConfigUtils.getDeploymentsPath());
		Logger.log(jsonRequest);
		// send data
		try {
			String jsonResponse = sendDataToApi(marinaProxy, jsonRequest, apiUrl, patch);
			Logger.log(jsonResponse);
			FileUtils.writeStringToFile(jsonResponse, "MinmaxApiResponse.json", ConfigUtils.getDeploymentsPath());
			// save response to import links
			importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), jsonRequest + Const.LINE_SEPARATOR + jsonResponse);
			return jsonResponse;
		} catch (Exception e) {
			e.printStackTrace();
			// Marks the link ERROR with the exception message, passing the link's internal key as
			// the external key.
			importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), importLinks.getIntKey(), ImportLinks.LinkStatusType.ERROR.getCode(), e.getMessage());
			throw new Exception(e);
		}
	}

	/**
	 * Returns "" for null, otherwise the JSON followed by a line separator, so sendData can
	 * prepend optional context with plain concatenation.
	 */
	private String addJson(String json) {
		return Objects.isNull(json) ? "" : json + Const.LINE_SEPARATOR;
	}

	/**
	 * Sends the JSON to base URL + "/" + apiUrl with a new bearer token, using PUT when patch is
	 * true and POST otherwise. If the reply carries a Location header, that URL is fetched with
	 * GET and its body returned instead. Callers then receive the created record, for example a
	 * journal with its JournalId. Any exception inside the try, including a token failure, comes
	 * back as "Error: " plus the message instead of being thrown.
	 */
	private String sendDataToApi(MarinaProxy marinaProxy, String json, String apiUrl, boolean patch) throws Exception {
		Logger.log("sendDataToApi");
		String jsonRequest = json;
		Logger.log(jsonRequest);
		if (StringUtils.isBlank(getServerUrl())) {
			// A blank server URL is reported as an "Error" string, which callers treat like any
			// other failed send.
			return "Error: Minmax server url is missing!";
		}
		String url = getServerUrl() + "/" + apiUrl;
		try {
			String token = getAccessToken();
			if (Objects.isNull(token)) {
				throw new IrmException("Error: access token not found!");
			}

			BasicResponse basicResponse = patch ? RestUtils.putJsonToUrlWithBearerSecurityWithResponse(url, token, jsonRequest, true)
					: RestUtils.postJsonToUrlWithBearerSecurityWithResponse(url, token, jsonRequest, true);
			String jsonResponse = basicResponse.getPayload();
			Logger.log(jsonResponse);
			FileUtils.writeStringToFile(jsonResponse, "MinmaxApiResponse.json", ConfigUtils.getDeploymentsPath());
			// Only a non-blank Location header triggers the follow-up read; without one the POST
			// or PUT payload is returned as is.
			if (Objects.nonNull(basicResponse) && Objects.nonNull(basicResponse.getResponse())) {
				String location = Objects.nonNull(basicResponse.getResponse().getFirstHeader("Location"))
						? basicResponse.getResponse().getFirstHeader("Location").getValue() : null;
				if (StringUtils.isNotBlank(location)) {
					try {
						// If the follow-up GET throws, the trace is printed and the payload of the
						// POST or PUT is kept as the result.
						jsonResponse = getDataFromUrl(location, "MinmaxLocationResponse.json");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return jsonResponse;
		} catch (Exception e) {
			Logger.log(e.getMessage());
			e.printStackTrace();
			return "Error: " + e.getMessage();
		}
	}

	/**
	 * Reads base URL + "/" + apiUrl with a new bearer token and passes filename on to RestUtils.
	 * Failures come back as "Error: " plus the message, which callers then hand to the JSON parser
	 * like a normal body.
	 */
	private String getDataFromApi(String apiUrl, String filename) throws Exception {
		Logger.log("getDataFromApi: " + apiUrl);
		if (StringUtils.isBlank(getServerUrl())) {
			return "Error: Minmax server url is missing!";
		}
		String url = getServerUrl() + "/" + apiUrl;
		try {
			String token = getAccessToken();
			if (Objects.isNull(token)) {
				throw new IrmException("Error: access token not found!");
			}

			return RestUtils.getUrlWithBearerSecurity(url, token, filename);
		} catch (Exception e) {
			Logger.log(e.getMessage());
			e.printStackTrace();
			return "Error: " + e.getMessage();
		}
	}

	/**
	 * Same as getDataFromApi, but takes an absolute URL; sendDataToApi uses it for the Location
	 * header of a created record.
	 */
	private String getDataFromUrl(String url, String filename) throws Exception {
		Logger.log("getDataFromUrl: " + url);
		try {
			String token = getAccessToken();
			if (Objects.isNull(token)) {
				throw new IrmException("Error: access token not found!");
			}

			return RestUtils.getUrlWithBearerSecurity(url, token, filename);
		} catch (Exception e) {
			Logger.log(e.getMessage());
			e.printStackTrace();
			return "Error: " + e.getMessage();
		}
	}

	/**
	 * Starts with six fixed record type codes, then appends each type from
	 * knjizbaEJB.getAllExportRecordTypes that is not already present, keeping first-seen order.
	 * For example, if that call returns the PAYMENT code and one new code X, the result is the six
	 * fixed codes followed by X.
	 */
	@Override
	public List<String> getExchangeRecordsList() {
		List<String> all = new ArrayList<String>();
		List<String> recordsList = Arrays.asList(Nknjizba.NknjizbaType.BY_POST.getCode(), Nknjizba.NknjizbaType.REGISTER.getCode(),
				Nknjizba.NknjizbaType.RECORD_CREDIT.getCode(), Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode(), Nknjizba.NknjizbaType.PAYMENT.getCode(),
				Nknjizba.NknjizbaType.RECORD_RETURN.getCode());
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
	 * API_DATE acts as a cut-off: a date passes when the cut-off is not after it, so the cut-off
	 * day itself passes and the day before it fails. With no setting, every date passes.
	 */
	private boolean isTransactionDateValid(LocalDate date) {
		Date apiDate = settingsEJB.getMarinaMarinaDateSetting(SNastavitveNaziv.API_DATE);
		if (Objects.nonNull(apiDate)) {
			return !DateUtils.convertDateToLocalDate(apiDate).isAfter(date);
		}
		return true;
	}

	/**
	 * Works in three modes. With timer, records are selected by date range with the upper bound
	 * moved one day past dateTo. Without timer and with a given saldkont, only that record is
	 * sent. Otherwise a second named query uses dateTo itself. After the records, unexported
	 * prepayment closings in the same range are sent, except in the single-record mode, where
	 * closings stays null and that phase is skipped.
	 */
	@Override
	public void sendDataInPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, boolean markExported, Saldkont saldkont, boolean timer)
			throws InternalNRException {
		// 0 stands in for the id only in the log line when no single record is given.
		Long idSaldkont = Objects.nonNull(saldkont) ? saldkont.getIdSaldkont() : 0L;
		Logger.log("sendDataToSaopInPeriod: " + idSaldkont);
		List<Saldkont> records = null;
		try {
			if (timer) {
				records = em.createNamedQuery("Saldkont.getAllByDateAndRecordTypesWithStorno", Saldkont.class)
						.setParameter("datumOd", DateUtils.convertLocalDateToDate(dateFrom))
						.setParameter("datumDo", DateUtils.convertLocalDateToDate(dateTo.plusDays(1)))
						.setParameter("vrstaRacunaList", getExportRecordTypesList()).getResultList();
			} else {
				if (Objects.nonNull(saldkont)) {
					records = new ArrayList<Saldkont>();
					records.add(saldkont);
				} else {
					records = em.createNamedQuery("Saldkont.getAllByDateOrgAndRecordTypesWithStorno", Saldkont.class)
							.setParameter("datumOd", DateUtils.convertLocalDateToDate(dateFrom))
							.setParameter("datumDo", DateUtils.convertLocalDateToDate(dateTo))
							.setParameter("vrstaRacunaList", getExportRecordTypesList()).getResultList();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.log("sendDataToSaopInPeriod start");
		// Each record is sent in its own try, so one failing record does not stop the rest;
		// sendSaldkont applies the date cut-off and the export-number check itself.
		for (Saldkont record : records) {
			try {
				sendSaldkont(marinaProxy, record.getIdSaldkont());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		List<SaldkontZap> closings = null;
		try {
			if (timer) {
				closings = em.createNamedQuery("SaldkontZap.getPrepaymentClosingsByDate", SaldkontZap.class).setParameter("dateFrom", dateFrom)
						.setParameter("dateTo", dateTo.plusDays(1)).getResultList();
			} else {
				// Equivalent to saldkont being null: manual runs look up closings only when no
				// single record was requested.
				if (!Objects.nonNull(saldkont)) {
					closings = em.createNamedQuery("SaldkontZap.getPrepaymentClosingsByDate", SaldkontZap.class).setParameter("dateFrom", dateFrom)
							.setParameter("dateTo", dateTo).getResultList();
				}
			}
			if (Objects.nonNull(closings)) {
				for (SaldkontZap closing : closings) {
					// A closing with no export number has not been exported yet;
					// sendSaldkontInternal sets it to 1 after a successful send.
					if (Objects.isNull(closing.getrExportNr())) {
						Saldkont saldkontInv = utilsEJB.findEntity(Saldkont.class, closing.getIdSaldkont());
						if (saldkontInv.isInvoiceByPostOrRegisterInvoiceTransaction()) {
							// Sends the prepayment (getIdPlSaldkont), not the invoice, in the
							// context of this closing. This overload skips the date cut-off that
							// sendSaldkont(Long) applies.
							sendSaldkont(marinaProxy, utilsEJB.findEntity(Saldkont.class, closing.getIdPlSaldkont()), closing.getIdSaldkontZap());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs as a container-managed asynchronous call. A customer without an internal code gets one
	 * from createOwnerHriCode, which is persisted before the export.
	 */
	@Asynchronous
	@Override
	public void sendCustomerOnline(MarinaProxy marinaProxy, Long idKupca) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupca);
		if (StringUtils.isBlank(kupci.getIntCode())) {
			kupci.setIntCode(kupciEJB.createOwnerHriCode(marinaProxy, kupci, utilsEJB.getCurrentDBDate()));
			utilsEJB.updateEntity(marinaProxy, kupci);
		}
		sendCustomer(marinaProxy, idKupca, kupci);
	}

	/**
	 * Tracks each customer in a "KUPCI" ImportLinks row keyed by its id and returns at once when
	 * that row is already OK. Without an external id the customer is created with POST. With one
	 * it is updated by PUT to /customers/{idExternal}. The customer is then read back by code. On
	 * create, the remote CustomerId becomes the link's external key and the customer's idExternal
	 * and intCode. Only IrmException is caught by the outer block; the inner block turns any other
	 * failure into an ERROR status and an alarm.
	 */
	private void sendCustomer(MarinaProxy marinaProxy, Long idKupca, Kupci kupci) {
		if (Objects.isNull(idKupca) || Objects.isNull(kupci)) {
			return;
		}
		ImportLinks importLinks = null;
		try {
			VKupci kupec = utilsEJB.findEntity(VKupci.class, idKupca);
			// A missing row in the VKupci view is recorded as an ERROR link with "Record not
			// found!" and nothing is sent.
			if (Objects.isNull(kupec)) {
				importLinks = importLinksEJB.getOrInsertImportLinksRecord("KUPCI", idKupca.toString(), idKupca, null,
						ImportLinks.LinkDirectionType.OUTBOUND.getCode(), null);
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), null, ImportLinks.LinkStatusType.ERROR.getCode(), "Record not found!");
				return;
			}
			importLinks = importLinksEJB.getOrInsertImportLinksRecord("KUPCI", idKupca.toString(), idKupca, null,
					ImportLinks.LinkDirectionType.OUTBOUND.getCode(), kupec.getId_2().toString());
			if (importLinks.getStatusType().isOk()) {
				return;
			}
			try {
				String apiUrl = getOrganisationId() + "/customers";
				// The OK case has already returned, so in practice patch depends only on whether
				// the customer has an external id.
				boolean patch = Objects.nonNull(kupci.getIdExternal()) || importLinks.getStatusType().isOk();
				MinmaxCustomer data = getContact(marinaProxy, kupec, kupci);
				if (!Objects.isNull(data)) {
					if (patch) {
						apiUrl += "/" + kupci.getIdExternal();
					}
					String response = sendData(marinaProxy, data, importLinks, apiUrl, patch, null, null);
					if (StringUtils.emptyIfNull(response).startsWith("Error")) {
						importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idKupca.toString(), ImportLinks.LinkStatusType.ERROR.getCode(), response);
					} else {
						// The result is checked by reading the customer back by code rather than
						// by parsing the send response.
						MinmaxCustomer customer = getMinmaxCustomer(marinaProxy, idKupca);
						if (Objects.nonNull(customer) && Objects.nonNull(customer.CustomerId)) {
							if (!patch) {
								importLinks.setExtKey(customer.CustomerId.toString());
								importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), importLinks.getExtKey(), ImportLinks.LinkStatusType.OK.getCode(),
										importLinks.getDocumentNumber());
								// Both the freshly loaded entity and the caller's kupci get the
								// new id. sendSaldkontInternal later builds Customer references
								// from kupec.getIdExternal() on that same object, so it needs the
								// value without reloading.
								if (StringUtils.isNotBlank(importLinks.getExtKey()) && StringUtils.isBlank(kupci.getIdExternal())) {
									Kupci kupci1 = utilsEJB.findEntity(Kupci.class, idKupca);
									kupci1.setIdExternal(importLinks.getExtKey());
									kupci.setIdExternal(importLinks.getExtKey());
									kupci1.setIntCode(importLinks.getExtKey());
									kupci.setIntCode(importLinks.getExtKey());
									utilsEJB.updateEntity(marinaProxy, kupci1);
									// Writes the update to the database now instead of at
									// transaction end.
									em.flush();
								}
							} else {
								importLinksEJB.updateImportLinksExtKeyAndCreateDate(importLinks.getIdImportLinks(), importLinks.getExtKey(),
										ImportLinks.LinkStatusType.OK.getCode(), importLinks.getDocumentNumber());
							}
						} else {
							// The send returned no error, but the customer could not be read back
							// by its code, so an alarm is raised for the link.
							apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
						}
					}
				} else {
					importLinksEJB.updateImportLinksExtKeyAndCreateDate(importLinks.getIdImportLinks(), idKupca.toString(), ImportLinks.LinkStatusType.ERROR.getCode(),
							"Internal error: MinmaxCustomer data not created!");
					apiEJB.createApiAlarm(marinaProxy, importLinks, importLinks.getIdImportLinks());
				}
			} catch (Exception e) {
				e.printStackTrace();
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idKupca.toString(), ImportLinks.LinkStatusType.ERROR.getCode(), e.getMessage());
				apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
			}

		} catch (IrmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the customer payload from Kupci. The country id is resolved from the country code
	 * before the name is cleared, so a home-country customer keeps its Country reference with no
	 * country name. For example, with home country CROATIA and code "HR", drzava becomes null
	 * while Country still carries the id found for "HR". Address, city and postal code left null
	 * are sent as "NA".
	 */
	private MinmaxCustomer getContact(MarinaProxy marinaProxy, VKupci kupec, Kupci kupci) throws Exception {
		String name = kupci.getPriimekAndIme();
		Nndrzave ndrzave = Objects.isNull(kupci.getNdrzava()) ? null : utilsEJB.findEntity(Nndrzave.class, kupci.getNdrzava());
		String drzava = null;
		String kodaDrzave = null;
		if (Objects.nonNull(ndrzave)) {
			drzava = ndrzave.getOpis();
			kodaDrzave = ndrzave.getOznaka();
		}
		MinmaxSifrant country = new MinmaxSifrant(getCountryFromMinmax(marinaProxy, kodaDrzave), drzava);

		// za Hrvatsko puscamo prazno drzavo
		if (settingsEJB.getDefaultCountry(false).equals(Param.HomeCountryType.CROATIA.getCode()) && StringUtils.emptyIfNull(kodaDrzave).equals("HR")) {
			drzava = null;
		}
		// za Slovenijo puscamo prazno drzavo
		if (settingsEJB.getDefaultCountry(false).equals(Param.HomeCountryType.SLOVENIJA.getCode()) && StringUtils.emptyIfNull(kodaDrzave).equals("SI")) {
			drzava = null;
		}

		MinmaxCustomer contact = new MinmaxCustomer(kupci.getId_2().toString(), name, kupci.getNaslov(), kupci.getPosta(), kupci.getMesto(), drzava,
				kupci.getDavcnaStevilkaBrezZnakov(), kupci.getDavcnaStevilka(), kupci.getDavcniZavezanec());
		// Every customer is sent in the configured home currency.
		MinmaxSifrant currency = getHomeCurrency();
		contact.Currency = currency;
		contact.Country = country;
		if (Objects.isNull(contact.Address)) {
			contact.Address = "NA";
		}
		if (Objects.isNull(contact.City)) {
			contact.City = "NA";
		}
		if (Objects.isNull(contact.PostalCode)) {
			contact.PostalCode = "NA";
		}
		return contact;
	}

	/**
	 * Reads a customer by its code, here the local customer id, e.g. "1/customers/code(57)" for id
	 * 57, and parses the body into MinmaxCustomer.
	 */
	private MinmaxCustomer getMinmaxCustomer(MarinaProxy marinaProxy, Long idKupca) throws Exception {
		String apiUrl = getOrganisationId() + "/customers/code(" + idKupca.toString() + ")";
		String response = getDataFromApi(apiUrl, "MinmaxCustomer.json");
		return RestUtils.getObjectFromJson(response, MinmaxCustomer.class);
	}

	/**
	 * Public entry for one record. An unknown id throws IrmException, and a date before the API
	 * cut-off returns without sending. The record is sent first. For post or register invoices,
	 * each prepayment closing linked to the invoice is then sent with its closing id. Errors from
	 * these sends are collected into a local string and not rethrown, so every closing is still
	 * tried.
	 */
	@Override
	public void sendSaldkont(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.isNull(saldkont)) {
			throw new IrmException("Internal error: saldkont " + idSaldkont + " not found!");
		}
		if (!isTransactionDateValid(DateUtils.convertDateToLocalDate(saldkont.getDatum()))) {
			return;
		}

		String error = "";
		try {
			sendSaldkontInternal(marinaProxy, saldkont, null);
		} catch (Exception e) {
			error += e.getMessage() + "; ";
		}
		if (saldkont.isInvoiceByPostOrRegisterInvoiceTransaction()) {
			List<SaldkontZap> prepaymentClosings = getPrepaymentClosingsForInvoice(idSaldkont);
			for (SaldkontZap zap : prepaymentClosings) {
				Saldkont prepayment = utilsEJB.findEntity(Saldkont.class, zap.getIdPlSaldkont());
				try {
					sendSaldkontInternal(marinaProxy, prepayment, zap.getIdSaldkontZap());
				} catch (Exception e) {
					error += e.getMessage() + "; ";
				}
			}
		}
	}

	/**
	 * Closings whose invoice is idSaldkont; each carries the prepayment id and the closed amount.
	 */
	private List<SaldkontZap> getPrepaymentClosingsForInvoice(Long idSaldkont) {
		return em.createNamedQuery("SaldkontZap.getPrepaymentClosingsByIdSaldkont", SaldkontZap.class).setParameter("idSaldkont", idSaldkont)
				.getResultList();
	}

	/**
	 * Sends directly, without the date cut-off and without looking up closings for the record.
	 */
	@Override
	public void sendSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, Long idSaldkontZap) throws IrmException {
		sendSaldkontInternal(marinaProxy, saldkont, idSaldkontZap);
	}

	/**
	 * Exports one record, or one prepayment closing when idSaldkontZap is given. It first sends
	 * the customer and gets or creates an ImportLinks row in the SALDKONT or SALDKONT_ZAP table
	 * keyed by the closing or record id. Only when that row's status is blank or ERROR does it
	 * build the journal, check its balance, post it, and post each VAT entry under the returned
	 * JournalId. Full success sets the link OK with the journal id and sets export number 1 on the
	 * record or on the closing.
	 */
	public void sendSaldkontInternal(MarinaProxy marinaProxy, Saldkont saldkont, Long idSaldkontZap) throws IrmException {
		Long idSaldkont = saldkont.getIdSaldkont();
		if (!isSaldkontSupposedToBeSentIntoMinmax(saldkont)) {
			return;
		}
		// A plain export stops when the record already has an export number. A closing export
		// ignores it, so a prepayment already exported alone can still be sent once per closing,
		// each closing tracking its own export number.
		if (Objects.isNull(idSaldkontZap) && Objects.nonNull(saldkont.getrExportNr())) {
			return;
		}
		Long idKupca = saldkont.getIdKupca();
		// When minmax.blag.racuni is "true", a register invoice whose customer has a non-zero
		// minmax.kupec.{id} property is booked on that mapped customer. For example,
		// minmax.kupec.57=12 moves customer 57's register invoices to customer 12.
		if (blagRacuniNaDefaultKupec()) {
			if (saldkont.getRecordType().isRegisterInvoice()) {
				if (isKupecBlagRacunaKnjizebNaDefault(saldkont.getIdKupca())) {
					idKupca = blagRacuniKupecId(idKupca);
				}
			}
		}
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupca);
		if (Objects.nonNull(kupci)) {
			try {
				// Customer export failures are only printed; sendCustomer itself returns early for
				// customers whose link is already OK.
				sendCustomer(marinaProxy, kupci.getId_2(), kupci);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Plain records keep factor 1; a closing replaces it with a negative share of the
		// prepayment.
		BigDecimal faktor = BigDecimal.ONE;
		ImportLinks importLinks = importLinksEJB.getOrInsertImportLinksRecord(getImportLinksTable(idSaldkontZap),
				getLinksId(idSaldkont, idSaldkontZap).toString(), getLinksId(idSaldkont, idSaldkontZap), null, ImportLinks.LinkDirectionType.OUTBOUND.getCode(),
				getStevilkaDokumenta(idSaldkont, saldkont));
		
		// Without an internal code the customer cannot be referenced, so the export stops here and
		// the link row stays as it is.
		if(Objects.isNull(kupci.getIntCode())) {
			return;
		}

		if (Objects.isNull(saldkont)) {
			importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), getLinksId(idSaldkont, idSaldkontZap).toString(),
					ImportLinks.LinkStatusType.ERROR.getCode(), "Internal error: " + getImportLinksTable(idSaldkontZap) + " (" + getLinksId(idSaldkont, idSaldkontZap).toString() + ") not found!");
			throw new IrmException("Internal error: " + getImportLinksTable(idSaldkontZap) + " (" + getLinksId(idSaldkont, idSaldkontZap).toString() + ") not found!");
		}
		if (Objects.nonNull(idSaldkontZap)) {
			SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
			if (Objects.isNull(saldkontZap)) {
				throw new IrmException("Internal error: " + getImportLinksTable(idSaldkontZap) + " (" + getLinksId(idSaldkont, idSaldkontZap).toString() + ") not found!");
			}
			// Guards the division below against a zero prepayment amount.
			if (saldkont.getZaPlacilo().equals(BigDecimal.ZERO)) {
				throw new IrmException("Internal error: " + getImportLinksTable(idSaldkontZap) + " (" + getLinksId(idSaldkont, idSaldkontZap).toString() + ") prepayment is zero!");
			}
			// The factor is minus the closed share of the prepayment. A closing of 40 against a
			// prepayment of 100 gives 40 / 100 = 0.4, negated to -0.4, and getVATBooks multiplies
			// the prepayment's VAT base and VAT by it.
			faktor = NumberUtils.divide(saldkontZap.getZnesek().abs(), saldkont.getZaPlacilo().abs()).negate();
		}

		// Only blank or ERROR links are sent, so an OK link, or any other status, blocks a resend
		// of the same record or closing.
		if (Objects.isNull(importLinks) || StringUtils.isBlank(importLinks.getStatus()) || importLinks.getStatus().equals(ImportLinks.LinkStatusType.ERROR.getCode())) {
			String journalJson = null;
			try {
				// Fetches the codebook lists while the flag is on and discards the responses; the
				// flag is reset right after, so this runs once.
				if (getCodebooksJsons()) {
					getCodebookData(marinaProxy, "allOrgs", "");
					getCodebookData(marinaProxy, "journals", "");
					getCodebookData(marinaProxy, "journaltypes", "");
					getCodebookData(marinaProxy, "accounts", "");
					getCodebookData(marinaProxy, "analytics", "");
					getCodebookData(marinaProxy, "employees", "");
					getCodebookData(marinaProxy, "vatrates", "?date=(" + LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE) + ")&countryID=(95)");
					setCodebooksJsonsToFalse();
				}
				// 1. add journal and get id
				MinmaxJournal journal = getJournalFromSaldkont(marinaProxy, idSaldkont, kupci, idSaldkontZap, faktor);
				journalJson = RestUtils.getPrettyJsonFromObject(journal);
				FileUtils.writeStringToFile(journalJson, "MinmaxApiRequest.json", ConfigUtils.getDeploymentsPath());
				// A CheckException here reaches the outer catch, which marks the link ERROR and
				// rethrows as IrmException, so an unbalanced journal is not posted.
				checkTemeljnicaUravnotezena(journal);
				// save request to import links
				importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), journalJson);
				try {
					String apiUrl = getOrganisationId() + "/journals";
					String response = sendData(marinaProxy, journal, importLinks, apiUrl, false, journalJson, null);
					if (Objects.nonNull(response) && StringUtils.emptyIfNull(response).startsWith("Error")) {
						importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), getLinksId(idSaldkont, idSaldkontZap).toString(),
								ImportLinks.LinkStatusType.ERROR.getCode(), response);
					} else {
						// Because sendDataToApi follows the Location header, the response is the
						// created journal, which carries the JournalId used below.
						MinmaxJournal journalResponse = RestUtils.getObjectFromJson(response, MinmaxJournal.class);
						if (Objects.nonNull(journalResponse)) {
							// 2. add vat entries
							boolean isError = false;
							// Each VAT entry is linked to the created journal and posted under
							// /journals/{JournalId}/vat. A failure sets isError but does not stop
							// later entries.
							for (MinmaxVATEntry entry : journal.VatEntries) {
								entry.Journal = new MinmaxSifrant(journalResponse.JournalId, journalResponse.Description);
								apiUrl = getOrganisationId() + "/journals/" + journalResponse.JournalId.toString() + "/vat";
								String vatEntryJson = RestUtils.getPrettyJsonFromObject(entry);
								response = sendData(marinaProxy, entry, importLinks, apiUrl, false, vatEntryJson, journalJson);
								if (Objects.nonNull(response) && StringUtils.emptyIfNull(response).startsWith("Error")) {
									importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), getLinksId(idSaldkont, idSaldkontZap).toString(),
											ImportLinks.LinkStatusType.ERROR.getCode(), response);
									isError = true;
								}
							}
							// The link becomes OK, with the journal id as its external key, only
							// when every VAT entry was accepted; a journal with a failed VAT entry
							// stays in ERROR and can be resent.
							if (!isError) {
								importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), journalResponse.JournalId.toString(),
										ImportLinks.LinkStatusType.OK.getCode(), saldkont.getNRacuna());
								if (Objects.isNull(idSaldkontZap)) {
									saldkontEJB.updateSaldkontExportNr(marinaProxy, saldkont.getIdSaldkont(), 1L);
								}
								if (Objects.nonNull(idSaldkontZap)) {
									saldkontEJB.updateSaldkontZapExportNr(marinaProxy, idSaldkontZap, 1L);
								}
							}
						}
					}
				} catch (Exception re) {					
					// Exceptions while sending are recorded as ERROR with an empty message and are
					// not rethrown, unlike failures while building, which the outer catch
					// rethrows.
					Logger.log("Error response");
					String message = "";

					importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), getLinksId(idSaldkont, idSaldkontZap).toString(),
							ImportLinks.LinkStatusType.ERROR.getCode(), message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Appends the exception message to the stored journal JSON before marking the link
				// ERROR and rethrowing.
				importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), journalJson + e.getMessage());
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), getLinksId(idSaldkont, idSaldkontZap).toString(),
						ImportLinks.LinkStatusType.ERROR.getCode(), e.getMessage());
				throw new IrmException(e.getMessage());
			}
		}
	}

	/**
	 * Sums non-zero debits into breme and non-zero credits into dobro and compares them rounded
	 * half-up to two decimals. For example, debit 100.004 against credit 100.00 passes as 100.00 =
	 * 100.00, while 100.005 against 100.00 rounds to 100.01 and fails.
	 */
	private void checkTemeljnicaUravnotezena(MinmaxJournal journal) throws CheckException {
		BigDecimal breme = BigDecimal.ZERO;
		BigDecimal dobro = BigDecimal.ZERO;
		for (MinmaxJournalEntry entry : journal.JournalEntries) {
			if (NumberUtils.isNotEmptyOrZero(entry.Debit)) {
				breme = NumberUtils.sum(breme, entry.Debit);
			}
			if (NumberUtils.isNotEmptyOrZero(entry.Credit)) {
				dobro = NumberUtils.sum(dobro, entry.Credit);
			}
		}
		if (!NumberUtils.isEqualTo(breme.setScale(2, BigDecimal.ROUND_HALF_UP), dobro.setScale(2, BigDecimal.ROUND_HALF_UP))) {
			throw new CheckException("Napaka, temeljnica ni uravnotežena.");
		}
	}

	/**
	 * Closing exports are tracked in the SALDKONT_ZAP table and plain exports in SALDKONT, so the
	 * same prepayment can have one link per closing as well as its own.
	 */
	private String getImportLinksTable(Long idSaldkontZap) {
		return Objects.isNull(idSaldkontZap) ? ImportLinks.LinkTableType.SALDKONT.getCode() : ImportLinks.LinkTableType.SALDKONT_ZAP.getCode();
	}

	/**
	 * The link key is the closing id for closing exports and the record id otherwise.
	 */
	private Long getLinksId(Long idSaldkont, Long idSaldkontZap) {
		return Objects.isNull(idSaldkontZap) ? idSaldkont : idSaldkontZap;
	}

	/**
	 * Returns true for every record, so this check in sendSaldkontInternal lets all records
	 * through.
	 */
	private boolean isSaldkontSupposedToBeSentIntoMinmax(Saldkont saldkont) {
		return true;
	}

	@Override
	public List<String> getExportRecordTypesList() {
		return knjizbaEJB.getAllExportRecordTypes();
	}

	/**
	 * Builds the journal header from the record: journal type, document number as description and
	 * a booking date. For a closing, the description is "prepayment number-invoice number", and
	 * both the journal date and the VAT date are the closing's change date. Otherwise the date
	 * comes from getJournalEntryDate and the VAT date from datumOrg. An empty entry list throws.
	 * VAT entries are added only when some invoice item has a tax with an external id and the
	 * record type is a VAT type.
	 */
	private MinmaxJournal getJournalFromSaldkont(MarinaProxy marinaProxy, Long idSaldkont, Kupci kupec, Long idSaldkontZap, BigDecimal faktor)
			throws IrmException, CheckException, Exception {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		List<SDavek> davekList = em.createNamedQuery("SDavek.getAllActive", SDavek.class).getResultList();
		boolean vatRecordsFound = getVATBooksExists(saldkont, davekList);
		MinmaxJournal journal = new MinmaxJournal(null, new MinmaxSifrant(getJournalType(saldkont), null),
				DateUtils.convertDateToLocalDate(saldkont.getDatum()).atStartOfDay(), saldkont.getNRacuna(), "O", new ArrayList<>(), new ArrayList<>(), null,
				null);

		LocalDate vatDate = DateUtils.convertDateToLocalDate(saldkont.getDatumOrg());
		if (Objects.nonNull(idSaldkontZap)) {
			SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
			if (Objects.nonNull(saldkontZap)) {
				Saldkont saldkontInv = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdSaldkont());
				journal.Description = getStevilkaDokumenta(idSaldkont, saldkont) + "-" + getStevilkaDokumenta(saldkontZap.getIdSaldkont(), saldkontInv);
				journal.JournalDate = saldkontZap.getDatumSpremembe().atStartOfDay();
				vatDate = saldkontZap.getDatumSpremembe();
			} else {
				journal.Description = getStevilkaDokumenta(idSaldkont, saldkont);
				journal.JournalDate = DateUtils.convertDateToLocalDate(getJournalEntryDate(saldkont, saldkont.getDatum())).atStartOfDay();
			}
		} else {
			journal.Description = getStevilkaDokumenta(idSaldkont, saldkont);
			journal.JournalDate = DateUtils.convertDateToLocalDate(getJournalEntryDate(saldkont, saldkont.getDatum())).atStartOfDay();
		}

		getJournalEntries(marinaProxy, saldkont, kupec, journal.JournalEntries, davekList, Objects.nonNull(idSaldkontZap), idSaldkontZap);
		if (Utils.isNullOrEmpty(journal.JournalEntries)) {
			throw new IrmException("Internal error: journal records not found!");
		}
		// getVATBooksExists and isVATRecord must both hold, so a VAT-type record without any
		// mapped tax gets no VAT entry.
		if (vatRecordsFound && isVATRecord(marinaProxy, saldkont)) {
			getVATBooks(marinaProxy, saldkont, kupec, journal.VatEntries, davekList, faktor, vatDate);
		}
		return journal;
	}

	/**
	 * Maps the record type to a remote journal type id: 3 for transfers, 2 for the four invoice
	 * kinds, and 1 for anything else.
	 */
	private Long getJournalType(Saldkont saldkont) {
		// Minmax journal type id
		Nknjizba.NknjizbaType type = saldkont.getRecordType();
		if (type.isTransfer()) {
			return 3L;
		} else if (type.isInvoiceByPost() || type.isInvoiceCreditCards() || type.isInvoiceFb() || type.isRegisterInvoice()) {
			return 2L;
		} else {
			return 1L;
		}
	}

	/**
	 * Loads the record only when none is passed, then returns its document number (NRacuna).
	 */
	private String getStevilkaDokumenta(Long idSaldkont, Saldkont saldkont) {
		if (Objects.isNull(saldkont)) {
			saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		}
		return saldkont.getNRacuna();
	}

	/**
	 * Post or register invoices, credit records, and advance payments or transfers carry VAT;
	 * other types get no VAT entry.
	 */
	private boolean isVATRecord(MarinaProxy marinaProxy, Saldkont saldkont) {
		if (saldkont.getRecordType().isInvoiceByPostOrRegisterInvoice() || saldkont.getRecordType().isRecordCredit()
				|| saldkont.getRecordType().isAdvancePaymentOrTransfer()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds one VAT entry per record, with one row per distinct non-zero tax id found among its
	 * invoice items. Taxes without an external id are skipped. Each row sums the items' net and
	 * tax amounts and multiplies both by faktor. For example, two items on one tax with net 100
	 * and tax 25, and net 50 and tax 12.5, give base 150 and VAT 37.5; with a closing factor of
	 * -0.4 they become -60 and -15.
	 */
	private void getVATBooks(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec, List<MinmaxVATEntry> vatBooks, List<SDavek> davekList,
			BigDecimal faktor, LocalDate vatDate) {
		Nknjizba nknjizba = knjizbaEJB.getNknjizbaBySaldkont(saldkont.getVrstaRacuna());
		MinmaxVATEntry entry = new MinmaxVATEntry();
		entry.VatEntryId = null;
		entry.Journal = null;
		entry.VatDate = vatDate.atStartOfDay();
		entry.VatBook = getVatBookType(marinaProxy, saldkont, kupec);
		entry.VatAccountingType = null;
		entry.VatEntryDate = null;
		// Needs a numeric idExternal, which sendCustomer fills from the remote CustomerId on
		// create.
		entry.Customer = new MinmaxSifrant(new Long(kupec.getIdExternal()), kupec.getPriimekAndIme());
		entry.Document = nknjizba.getSlo();
		entry.DocumentDate = DateUtils.convertDateToLocalDate(saldkont.getDatum()).atStartOfDay();
		entry.ReceivedDate = null;
		entry.PaymentDate = null;
		entry.SelfTaxing = "N";
		entry.JournalEntry = null;
		entry.JournalEntryExternalId = null;
		entry.Notes = "";
		// Advance payments and transfers are flagged "D" and all other records "N".
		entry.AdvancePayment = saldkont.getRecordType().isAdvancePaymentOrTransfer() ? "D" : "N";
		entry.Analytic = null;
		entry.VatEntryRows = new ArrayList<MinmaxVATEntryRow>();
		entry.RecordDtModified = null;
		entry.RowVersion = null;

		List<RacunData> invoiceItems = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont()).getResultList();
		// Tax ids are de-duplicated so each tax yields one summed row.
		List<Long> idDavekList = invoiceItems.stream().map(s -> s.getIdDavek()).filter(idDavek -> NumberUtils.isNotEmptyOrZero(idDavek)).distinct()
				.collect(Collectors.toList());
		for (Long idDavek : idDavekList) {
			SDavek sDavek = utilsEJB.findEntity(SDavek.class, idDavek);
			if (Objects.nonNull(sDavek.getExtId())) {
				BigDecimal netoSum = invoiceItems.stream().filter(p -> p.getIdDavek().equals(idDavek)).map(RacunData::getNeto).reduce(BigDecimal.ZERO,
						BigDecimal::add);
				BigDecimal taxSum = invoiceItems.stream().filter(p -> p.getIdDavek().equals(idDavek)).map(RacunData::getZnDavka).reduce(BigDecimal.ZERO,
						BigDecimal::add);
				MinmaxVATEntryRow row = new MinmaxVATEntryRow();
				row.VatEntryRowId = null;
				row.VatEntry = null;
				row.VatRate = getVatRate(sDavek);
				row.VatBase = NumberUtils.multiply(faktor, netoSum);
				row.Vat = NumberUtils.multiply(faktor, taxSum);

				String vatType = getVatType(saldkont, kupec, sDavek);
				// For type "EUS" the rate is cleared whether or not the customer has a tax number,
				// as the two conditions together cover both cases.
				if (StringUtils.emptyIfNull(vatType).equals("EUS") && Objects.nonNull(kupec.getDavcnaStevilka())) {
					row.VatRate = null;
				}
				if (StringUtils.emptyIfNull(vatType).equals("EUS") && Objects.isNull(kupec.getDavcnaStevilka())) {
					row.VatRate = null;
				}

				// Non-deductible and services amounts are sent as zero; only the base and VAT
				// carry values.
				row.NonDeductibleVatBase = BigDecimal.ZERO;
				row.NonDeductibleVat = BigDecimal.ZERO;
				row.ServicesVatBase = BigDecimal.ZERO;
				row.ServicesVat = BigDecimal.ZERO;
				row.ServicesNonDeductibleVatBase = BigDecimal.ZERO;
				row.ServicesNonDeductibleVat = BigDecimal.ZERO;
				row.RecordDtModified = null;
				row.RowVersion = null;
				entry.VatEntryRows.add(row);
			}
		}
		vatBooks.add(entry);
	}

	/**
	 * The tax's external id is used as the remote rate id and its tax code as the name.
	 */
	private MinmaxSifrant getVatRate(SDavek sDavek) {
		return new MinmaxSifrant(new Long(sDavek.getExtId()), sDavek.getTaxCode());
	}

	/**
	 * Tax code "OB" for a customer whose country is set and is not "005" becomes "EUS" when that
	 * country is unknown, has no type, or has type "EU", and "T" for any other country type. In
	 * all other cases the tax code itself is returned.
	 */
	private String getVatType(Saldkont saldkont, Kupci kupec, SDavek sdavek) {
		if (StringUtils.emptyIfNull(sdavek.getTaxCode()).equals("OB") && Objects.nonNull(kupec.getNdrzava())
				&& !StringUtils.emptyIfNull(kupec.getNdrzava()).equals("005")) {
			// EUS ali T drzava
			Nndrzave drzava = utilsEJB.findEntity(Nndrzave.class, kupec.getNdrzava());
			if (Objects.isNull(drzava) || Objects.isNull(drzava.getVrstadrzave()) || drzava.getVrstadrzave().equals("EU")) {
				return "EUS";
			} else {
				return "T";
			}
		} else {
			return sdavek.getTaxCode();
		}
	}

	/**
	 * Uses the same item scan as getVATBooks and returns true at the first tax with an external
	 * id, so a VAT entry is built only when it would have at least one row.
	 */
	private boolean getVATBooksExists(Saldkont saldkont, List<SDavek> davekList) {
		List<RacunData> invoiceItems = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont()).getResultList();
		List<Long> idDavekList = invoiceItems.stream().map(s -> s.getIdDavek()).filter(idDavek -> NumberUtils.isNotEmptyOrZero(idDavek)).distinct()
				.collect(Collectors.toList());
		for (Long idDavek : idDavekList) {
			SDavek sDavek = utilsEJB.findEntity(SDavek.class, idDavek);
			if (Objects.nonNull(sDavek.getExtId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Invoice-like records take their rows from the VKnjizbe view; everything else, including
	 * closing exports (crpanje), reads Knjizbe rows.
	 */
	private void getJournalEntries(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec, List<MinmaxJournalEntry> journalEntries,
			List<SDavek> davekList, boolean crpanje, Long idSaldkontZap) throws Exception {
		if (saldkont.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()) {
			getJournalEntriesForInvoices(marinaProxy, saldkont, kupec, journalEntries, davekList);
		} else {
			getJournalEntriesForOther(marinaProxy, saldkont, kupec, journalEntries, davekList, crpanje, idSaldkontZap);
		}
	}

	/**
	 * Rows come from the VKnjizbe view ordered by date; debit-side rows become debit entries,
	 * credit-side rows credit entries, and rows with any other side are left out.
	 */
	private void getJournalEntriesForInvoices(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec, List<MinmaxJournalEntry> journalEntries,
			List<SDavek> davekList) throws Exception {
		List<VKnjizbe> knjizbe = em.createNamedQuery("VKnjizbe.getByIdSaldkontOrderByDate", VKnjizbe.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont()).getResultList();
		for (VKnjizbe knjizba : knjizbe) {
			if (StringUtils.emptyIfNull(knjizba.getStran()).equals(Knjizbe.StranType.DEBIT.getCode())) {
				createJournalEntrieForVKnjizbeBreme(marinaProxy, saldkont, kupec, knjizba, journalEntries);
			}
			if (StringUtils.emptyIfNull(knjizba.getStran()).equals(Knjizbe.StranType.CREDIT.getCode())) {
				createJournalEntrieForVKnjizbeDobro(marinaProxy, saldkont, kupec, knjizba, journalEntries, davekList);
			}
		}
	}

	/**
	 * For a closing, reads the rows whose master is the closing and keeps only prepayment-closing
	 * rows. Otherwise it takes every row of the record except prepayment closings. Either way,
	 * rows with both amounts empty or zero are dropped, so they add no entry.
	 */
	private void getJournalEntriesForOther(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec, List<MinmaxJournalEntry> journalEntries,
			List<SDavek> davekList, boolean crpanje, Long idSaldkontZap) throws CheckException, Exception {
		List<Knjizbe> knjizbe;
		if (crpanje) {
			knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForIdMaster", Knjizbe.class).setParameter("idsaldkont", saldkont.getIdSaldkont())
					.setParameter("idmaster", idSaldkontZap).setParameter("tipknj", "Z").getResultList();
		} else {
			knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForSaldkont", Knjizbe.class).setParameter("idsaldkont", saldkont.getIdSaldkont())
					.getResultList();
		}
		for (Knjizbe knjizba : knjizbe) {
			if (crpanje) {
				// dodaj samo zaprte postavke
				if (StringUtils.emptyIfNull(knjizba.getTipknj()).equals(Knjizbe.TipKnjType.PREPAYMENT_CLOSING.getCode())) {
					boolean isZero = NumberUtils.isEmptyOrZero(knjizba.getBznesek()) && NumberUtils.isEmptyOrZero(knjizba.getDznesek());
					if (!isZero) {
						createJournalEntrieForKnjizbe(marinaProxy, saldkont, kupec, knjizba, journalEntries, davekList, crpanje);
					}
				}
			} else {
				// vse razen zapiranja avansov
				if (!StringUtils.emptyIfNull(knjizba.getTipknj()).equals(Knjizbe.TipKnjType.PREPAYMENT_CLOSING.getCode())) {
					boolean isZero = NumberUtils.isEmptyOrZero(knjizba.getBznesek()) && NumberUtils.isEmptyOrZero(knjizba.getDznesek());
					if (!isZero) {
						createJournalEntrieForKnjizbe(marinaProxy, saldkont, kupec, knjizba, journalEntries, davekList, crpanje);
					}
				}
			}
		}
	}

	/**
	 * Invoice-like records are booked on datumOrg when it is set; every other record keeps the
	 * date passed in.
	 */
	private Date getJournalEntryDate(Saldkont saldkont, Date datumKnjizenja) {
		if (saldkont.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()) {
			return Objects.isNull(saldkont.getDatumOrg()) ? datumKnjizenja : saldkont.getDatumOrg();
		} else {
			return datumKnjizenja;
		}
	}

	/**
	 * Builds one entry from a Knjizbe row, reading the matching VKnjizbe view row for profit
	 * center and dates. Outside closing exports, advance-transfer and "VRK" records skip accounts
	 * 1100, 2300 and 2301. Customer accounts get a due date and a transaction date. The side code
	 * picks the amount: "B" fills debit, "D" fills credit, and the other column is zero.
	 */
	private void createJournalEntrieForKnjizbe(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec, Knjizbe knjizba,
			List<MinmaxJournalEntry> journalEntries, List<SDavek> davekList, boolean crpanje) throws Exception {
		VKnjizbe vknjizba = utilsEJB.findEntity(VKnjizbe.class, knjizba.getCtrl());
		Sifkont sifkont = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());

		if ((saldkont.isAdvanceTransferTransaction() || saldkont.getVrstaRacuna().equals("VRK")) && !crpanje) {
			if (sifkont.getOznaka().equals("1100") || sifkont.getOznaka().equals("2300") || sifkont.getOznaka().equals("2301")) {
				return;
			}
		}

		MinmaxJournalEntry entry = new MinmaxJournalEntry();
		entry.ExternalId = knjizba.getCtrl().toString();
		entry.JournalEntryId = null;
		entry.Journal = null;
		// The row's booking date is first moved to datumOrg for invoice-like records, then
		// getTransactionDate decides whether that date or the row's own date is used.
		entry.JournalEntryDate = getTransactionDate(saldkont, vknjizba, DateUtils.convertDateToLocalDate(getJournalEntryDate(saldkont, knjizba.getDatumv())));
		entry.DueDate = null;
		entry.TransactionDate = null;
		if (isKupciAccount(sifkont.getOznaka())) {
			entry.DueDate = getDueDate(saldkont, vknjizba, DateUtils.convertDateToLocalDate(saldkont.getDatumOrg()));
			entry.TransactionDate = DateUtils.convertDateToLocalDateTime(saldkont.getDatum());
		}
		entry.Account = getAccount(sifkont.getOznaka());
		entry.Customer = new MinmaxSifrant(new Long(kupec.getIdExternal()), kupec.getPriimekAndIme());
		entry.Analytic = null;
		if (Objects.nonNull(vknjizba.getNnpcProfitniCenter())) {
			entry.Analytic = getAnalytic(vknjizba.getNnpcProfitniCenter());
		}
		entry.Employee = null;
		entry.Currency = getHomeCurrency();
		entry.Description = knjizba.getTekst();
		entry.PaymentReference = saldkont.getSklic();
		// A side other than "B" or "D" leaves both amounts zero, which the balance check ignores.
		entry.Debit = knjizba.getStran().equals("B") ? knjizba.getBznesek() : BigDecimal.ZERO;
		entry.Credit = knjizba.getStran().equals("D") ? knjizba.getDznesek() : BigDecimal.ZERO;
		entry.DebitInDomesticCurrency = knjizba.getStran().equals("B") ? knjizba.getBzneseksit() : BigDecimal.ZERO;
		entry.CreditInDomesticCurrency = knjizba.getStran().equals("D") ? knjizba.getDzneseksit() : BigDecimal.ZERO;
		entry.SubmissionSpecialVATReturn = "N";
		entry.VatDate = null;
		entry.VatType = null;
		entry.VatRatePercentage = null;
		entry.VatBaseInDomesticCurrency = BigDecimal.ZERO;
		entry.VatBase = BigDecimal.ZERO;
		entry.RecordDtModified = null;
		entry.RowVersion = null;
		journalEntries.add(entry);
	}

	/**
	 * Debit counterpart of the credit builder below: fills Debit and DebitInDomesticCurrency from
	 * the view row and sets due and transaction dates only on customer accounts.
	 */
	private void createJournalEntrieForVKnjizbeBreme(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec, VKnjizbe knjizba,
			List<MinmaxJournalEntry> journalEntries) throws Exception {
		MinmaxJournalEntry entry = new MinmaxJournalEntry();
		entry.ExternalId = knjizba.getCtrl().toString();
		entry.JournalEntryId = null;
		entry.Journal = null;
		entry.JournalEntryDate = DateUtils.convertDateToLocalDate(knjizba.getDatumv()).atStartOfDay();
		if (isKupciAccount(knjizba.getSifkontOznaka())) {
			entry.DueDate = getDueDate(saldkont, knjizba, DateUtils.convertDateToLocalDate(saldkont.getDatumOrg()));
			entry.TransactionDate = DateUtils.convertDateToLocalDateTime(saldkont.getDatum());
		} else {
			entry.DueDate = null;
			entry.TransactionDate = null;
		}
		entry.Account = getAccount(knjizba.getSifkontOznaka());
		entry.Customer = new MinmaxSifrant(new Long(kupec.getIdExternal()), kupec.getPriimekAndIme());
		entry.Analytic = null;
		if (Objects.nonNull(knjizba.getNnpcProfitniCenter())) {
			entry.Analytic = getAnalytic(knjizba.getNnpcProfitniCenter());
		}
		entry.Employee = null;
		entry.Currency = getHomeCurrency();
		entry.Description = knjizba.getTekst();
		entry.PaymentReference = saldkont.getSklic();
		entry.Debit = knjizba.getBznesek();
		entry.Credit = BigDecimal.ZERO;
		entry.DebitInDomesticCurrency = knjizba.getBzneseksit();
		entry.CreditInDomesticCurrency = BigDecimal.ZERO;
		entry.SubmissionSpecialVATReturn = "N";
		entry.VatDate = null;
		entry.VatType = null;
		entry.VatRatePercentage = null;
		entry.VatBaseInDomesticCurrency = BigDecimal.ZERO;
		entry.VatBase = BigDecimal.ZERO;
		entry.RecordDtModified = null;
		entry.RowVersion = null;
		journalEntries.add(entry);
	}

	/**
	 * Customer accounts are recognised only for a CROATIA or SLOVENIJA home country, by an account
	 * code starting with "12". For example, "1200" counts and "2200" does not; in any other home
	 * country no account counts, so no entry gets a due date.
	 */
	private boolean isKupciAccount(String account) {
		if (settingsEJB.getDefaultCountry(false).equals(Param.HomeCountryType.CROATIA.getCode()) || settingsEJB.getDefaultCountry(false).equals(Param.HomeCountryType.SLOVENIJA.getCode())) {
			return StringUtils.emptyIfNull(account).startsWith("12");
		} else {
			return false;
		}
	}

	private boolean isDebitRecord(VKnjizbe knjizba) {
		return StringUtils.emptyIfNull(knjizba.getStran()).equals("B");
	}

	/**
	 * Gives a due date only for debit rows on customer accounts. It uses dueDate when present and
	 * otherwise the row's booking date; credit rows and other accounts get null.
	 */
	private LocalDateTime getDueDate(Saldkont saldkont, VKnjizbe knjizba, LocalDate dueDate) {
		if (isKupciAccount(knjizba.getSifkontOznaka())) {
			if (isDebitRecord(knjizba)) {
				return Objects.nonNull(dueDate) ? dueDate.atStartOfDay() : DateUtils.convertDateToLocalDateTime(knjizba.getDatumv());
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Only debit rows of customer booking type on invoice-like records use the given date; every
	 * other row is dated by its own booking date (datumv).
	 */
	private LocalDateTime getTransactionDate(Saldkont saldkont, VKnjizbe knjizba, LocalDate transactionDate) {
		// DEBIT, vrsta knjizbe kupca
		if (saldkont.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()) {
			if (StringUtils.emptyIfNull(knjizba.getStran()).equals("B")) {
				if (Knjizbe.VrstaKnjType.fromCode(knjizba.getVrstaKnj()).isCustomer()) {
					return transactionDate.atStartOfDay();
				} else {
					return DateUtils.convertDateToLocalDate(knjizba.getDatumv()).atStartOfDay();
				}
			} else {
				return DateUtils.convertDateToLocalDate(knjizba.getDatumv()).atStartOfDay();
			}
		} else {
			return DateUtils.convertDateToLocalDate(knjizba.getDatumv()).atStartOfDay();
		}
	}

	/**
	 * Credit counterpart: fills Credit and CreditInDomesticCurrency, resolves the account through
	 * Sifkont, and gives no due or transaction date.
	 */
	private void createJournalEntrieForVKnjizbeDobro(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec, VKnjizbe knjizba,
			List<MinmaxJournalEntry> journalEntries, List<SDavek> davekList) throws Exception {
		Sifkont sifkont = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
		MinmaxJournalEntry entry = new MinmaxJournalEntry();
		entry.ExternalId = knjizba.getCtrl().toString();
		entry.JournalEntryId = null;
		entry.Journal = null;
		entry.JournalEntryDate = DateUtils.convertDateToLocalDate(knjizba.getDatumv()).atStartOfDay();
		entry.DueDate = null;
		entry.TransactionDate = null;
		entry.Account = getAccount(sifkont.getOznaka());
		entry.Customer = new MinmaxSifrant(new Long(kupec.getIdExternal()), kupec.getPriimekAndIme());
		entry.Analytic = null;
		if (Objects.nonNull(knjizba.getNnpcProfitniCenter())) {
			entry.Analytic = getAnalytic(knjizba.getNnpcProfitniCenter());
		}
		entry.Employee = null;
		entry.Currency = getHomeCurrency();
		entry.Description = knjizba.getTekst();
		entry.PaymentReference = saldkont.getSklic();
		entry.Debit = BigDecimal.ZERO;
		entry.Credit = knjizba.getDznesek();
		entry.DebitInDomesticCurrency = BigDecimal.ZERO;
		entry.CreditInDomesticCurrency = knjizba.getDzneseksit();
		entry.SubmissionSpecialVATReturn = "N";
		entry.VatDate = null;
		entry.VatType = null;
		entry.VatRatePercentage = null;
		entry.VatBaseInDomesticCurrency = BigDecimal.ZERO;
		entry.VatBase = BigDecimal.ZERO;
		entry.RecordDtModified = null;
		entry.RowVersion = null;
		journalEntries.add(entry);
	}

	/**
	 * Returns "IR" for every record; the parameters do not affect the result.
	 */
	private String getVatBookType(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec) {
		return "IR";
	}

	/**
	 * Asks for up to 1000 rows per list, so codebook lists are read as one page of at most that
	 * size.
	 */
	private String addPagesizeUrl() {
		return "?Pagesize=1000";
	}

	/**
	 * Looks up the cached id in property minmax.country.{code}. On a miss it loads the country
	 * list and caches every code from it, then checks again. If the code is still missing it
	 * queries that single code, and it returns null when nothing is found. So after the first
	 * lookup of, say, "SI", every listed country is served from properties.
	 */
	private Long getCountryFromMinmax(MarinaProxy marinaProxy, String code) throws Exception {
		String id = ConfigUtils.getProperty("minmax.country." + code, "");
		if (StringUtils.isNotBlank(id)) {
			return new Long(id);
		}

		String apiUrl = getOrganisationId() + "/countries" + addPagesizeUrl();
		String response = getDataFromApi(apiUrl, "MinmaxCountries.json");

		JavaType javaType = new ObjectMapper().getTypeFactory()
				.constructParametricType(MinmaxResultList.class, new Class<?>[] { MinmaxCountry.class });
		MinmaxResultList<MinmaxCountry> rows = (MinmaxResultList<MinmaxCountry>) RestUtils.getObjectFromJsonByJavaType(response, javaType);
		for (MinmaxCountry country : rows.getRows()) {
			ConfigUtils.setProperty("minmax.country." + country.Code, country.CountryId.toString());
		}
		id = ConfigUtils.getProperty("minmax.country." + code, "");
		if (StringUtils.isNotBlank(id)) {
			return new Long(id);
		}

		response = getDataFromApi(apiUrl + "/code(" + code + ")", "MinmaxCountry.json");
		MinmaxCountry country = RestUtils.getObjectFromJson(response, MinmaxCountry.class);
		if (Objects.nonNull(country)) {
			ConfigUtils.setProperty("minmax.country." + country.Code, country.CountryId.toString());
			return country.CountryId;
		}

		return null;
	}

	/**
	 * Same cache-then-list-then-single lookup as for countries, using minmax.currency.{code}
	 * properties.
	 */
	private Long getCurrencyFromMinmax(String code) throws Exception {
		String id = ConfigUtils.getProperty("minmax.currency." + code, "");
		if (StringUtils.isNotBlank(id)) {
			return new Long(id);
		}

		String apiUrl = getOrganisationId() + "/currencies" + addPagesizeUrl();
		String response = getDataFromApi(apiUrl, "MinmaxCurrencies.json");

		JavaType javaType = new ObjectMapper().getTypeFactory()
				.constructParametricType(MinmaxResultList.class, new Class<?>[] { MinmaxCurrency.class });
		MinmaxResultList<MinmaxCurrency> rows = (MinmaxResultList<MinmaxCurrency>) RestUtils.getObjectFromJsonByJavaType(response, javaType);
		for (MinmaxCurrency currency : rows.getRows()) {
			ConfigUtils.setProperty("minmax.currency." + currency.Code, currency.CurrencyId.toString());
		}
		id = ConfigUtils.getProperty("minmax.currency." + code, "");
		if (StringUtils.isNotBlank(id)) {
			return new Long(id);
		}

		response = getDataFromApi(apiUrl + "/code(" + code + ")", "MinmaxCurrency.json");
		MinmaxCurrency currency = RestUtils.getObjectFromJson(response, MinmaxCurrency.class);
		if (Objects.nonNull(currency)) {
			ConfigUtils.setProperty("minmax.currency." + currency.Code, currency.CurrencyId.toString());
			return currency.CurrencyId;
		}

		return null;
	}

	/**
	 * Resolves an account by exact code through the cache or a single remote lookup. A missing or
	 * mismatching code throws, and the journal build then fails, leaving the record's link in
	 * ERROR.
	 */
	private MinmaxSifrant getAccount(String account) throws Exception {
		String id = ConfigUtils.getProperty("minmax.account." + account, "");
		if (StringUtils.isNotBlank(id)) {
			return new MinmaxSifrant(new Long(id), account);
		}

		String apiUrl = getOrganisationId() + "/accounts";
		String response = getDataFromApi(apiUrl + "/code(" + account + ")", "MinmaxAccount.json");
		MinmaxAccount minmaxAccount = RestUtils.getObjectFromJson(response, MinmaxAccount.class);
		if (Objects.nonNull(minmaxAccount) && Objects.nonNull(minmaxAccount.Code) && account.equals(minmaxAccount.Code)) {
			ConfigUtils.setProperty("minmax.account." + minmaxAccount.Code, minmaxAccount.AccountId.toString());
			return new MinmaxSifrant(minmaxAccount.AccountId, account);
		} else {
			throw new Exception("Account " + account + " not found in Minmax!");
		}
	}

	/**
	 * Same cache-then-list-then-single lookup as for countries, keyed by profit center code;
	 * returns null when the code is not found, so the entry is sent without an analytic.
	 */
	private MinmaxSifrant getAnalytic(String code) throws Exception {
		String id = ConfigUtils.getProperty("minmax.analytic." + code, "");
		if (StringUtils.isNotBlank(id)) {
			return new MinmaxSifrant(new Long(id), code);
		}

		String apiUrl = getOrganisationId() + "/analytics" + addPagesizeUrl();
		String response = getDataFromApi(apiUrl, "MinmaxAnalytics.json");

		JavaType javaType = new ObjectMapper().getTypeFactory()
				.constructParametricType(MinmaxResultList.class, new Class<?>[] { MinmaxAnalytic.class });
		MinmaxResultList<MinmaxAnalytic> rows = (MinmaxResultList<MinmaxAnalytic>) RestUtils.getObjectFromJsonByJavaType(response, javaType);
		for (MinmaxAnalytic analytic : rows.getRows()) {
			ConfigUtils.setProperty("minmax.analytic." + analytic.Code, analytic.AnalyticId.toString());
		}
		id = ConfigUtils.getProperty("minmax.analytic." + code, "");
		if (StringUtils.isNotBlank(id)) {
			return new MinmaxSifrant(new Long(id), code);
		}

		response = getDataFromApi(apiUrl + "/code(" + code + ")", "MinmaxAnalytic.json");
		MinmaxAnalytic analytic = RestUtils.getObjectFromJson(response, MinmaxAnalytic.class);
		if (Objects.nonNull(analytic)) {
			ConfigUtils.setProperty("minmax.analytic." + analytic.Code, analytic.AnalyticId.toString());
			return new MinmaxSifrant(analytic.AnalyticId, code);
		}
		return null;
	}

	/**
	 * Resolves the configured home currency code to its remote id; the code itself is used as the
	 * name.
	 */
	private MinmaxSifrant getHomeCurrency() throws Exception {
		return new MinmaxSifrant(getCurrencyFromMinmax(settingsEJB.getHomeCurrency(false)), settingsEJB.getHomeCurrency(false));
	}

	/**
	 * Builds "{org}/{api}{addToUrl}?Pagesize=1000" and discards the response; failures are only
	 * printed, so one failing codebook does not stop the others.
	 */
	private void getCodebookData(MarinaProxy marinaProxy, String api, String addToUrl) {
		addToUrl = StringUtils.emptyIfNull(addToUrl);
		String apiUrl = getOrganisationId() + "/" + api + addToUrl + addPagesizeUrl();
		try {
			getDataFromApi(apiUrl, "Minmax_" + api + ".json");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the mapped customer id from minmax.kupec.{id}, giving 0 when the property is absent.
	 */
	private Long blagRacuniKupecId(Long idKupca) {
		return new Long(ConfigUtils.getProperty("minmax.kupec." + idKupca.toString(), "0", false));
	}

	private Boolean blagRacuniNaDefaultKupec() {
		return ConfigUtils.getProperty("minmax.blag.racuni", "false").equals("true");
	}

	/**
	 * True when minmax.kupec.{id} maps the customer to a non-zero id, which is the precondition
	 * for redirecting its register invoices.
	 */
	private boolean isKupecBlagRacunaKnjizebNaDefault(Long idKupca) {
		Long idKupcaNew = new Long(ConfigUtils.getProperty("minmax.kupec." + idKupca.toString(), "0", false));
		return NumberUtils.isNotEmptyOrZero(idKupcaNew);
	}
}
