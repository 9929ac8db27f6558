/*
 * Sends accounting records (Saldkont rows) to a remote REST service as customers, invoices, credit
 * notes, inventory exits and payments, and records each outcome in ImportLinks rows.
 * sendDataToSapInPeriod selects the records and logs in once. For each record it pushes the
 * customer if that customer has no remote card code yet, then the document or payment, and marks
 * the record's export number when the send succeeds. The builder methods map a record, its invoice
 * lines (RacunData) and its money transactions (Money) into request objects. The bean keeps the
 * session in sapLogin, which loginSap sets, getInvocationBuilder reads and the run clears at its
 * end, and the last parsed error in sapError, which isSapResponseErrorMessage sets and the send
 * methods read straight after. insertInvoiceHandler runs the same flow asynchronously for one
 * record when an event fires.
 */
package si.galsavo.mm.ejb.api.sap;

import static si.galsavo.common.utils.DateUtils.convertDateToLocalDate;
import static si.galsavo.common.utils.DateUtils.convertLocalDateToDate;
import static si.galsavo.common.utils.NumberUtils.isBiggerThanZero;
import static si.galsavo.common.utils.NumberUtils.isNegative;
import static si.galsavo.common.utils.NumberUtils.sum;
import static si.galsavo.common.utils.NumberUtils.zeroIfNull;
import static si.galsavo.common.utils.StringUtils.emptyIfNull;
import static si.galsavo.common.utils.StringUtils.isNotBlank;
import static si.galsavo.mm.entities.Nknjizba.NknjizbaType.RECORD_CREDIT;
import static si.galsavo.mm.entities.Nknjizba.NknjizbaType.REGISTER;
import static si.galsavo.mm.entities.Nknjizba.NknjizbaType.TRANSFER_INCOME;
import static si.galsavo.mm.entities.PlatniInstrumenti.MoneyType.CHEQUE;
import static si.galsavo.mm.entities.PlatniInstrumenti.MoneyType.CREDIT_CARD;
import static si.galsavo.mm.entities.PlatniInstrumenti.MoneyType.DOMESTIC_CASH;
import static si.galsavo.mm.entities.PlatniInstrumenti.MoneyType.FOREIGN_CASH;
import static si.galsavo.mm.util.QueryUtils.getSingleResultOrNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.enterprise.event.Observes;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation.Builder;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.Response;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.RestUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.api.sap.data.SapCustomer;
import si.galsavo.mm.api.sap.data.SapCustomerResponse;
import si.galsavo.mm.api.sap.data.SapInvoice;
import si.galsavo.mm.api.sap.data.SapInvoiceLine;
import si.galsavo.mm.api.sap.data.SapInvoiceResponse;
import si.galsavo.mm.api.sap.data.SapLogin;
import si.galsavo.mm.api.sap.data.SapLoginResponse;
import si.galsavo.mm.api.sap.data.SapPayment;
import si.galsavo.mm.api.sap.data.SapPaymentCheck;
import si.galsavo.mm.api.sap.data.SapPaymentCreditCard;
import si.galsavo.mm.api.sap.data.SapPaymentInvoice;
import si.galsavo.mm.api.sap.data.SapResponseError;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KontoEJBLocal;
import si.galsavo.mm.ejb.events.SapInvoiceSendEvent;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.ImportLinks.LinkTableType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.PlatniInstrumenti.MoneyType;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PravilaKnjizenja;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The container serves each call on a stateless instance that no other call is using at that
 * moment, but instances are pooled and reused. For that reason the session and error fields are
 * reset explicitly and not left over from an earlier run.
 */
@Stateless
@LocalBean
public class SapDataSenderEJB implements SapDataSenderEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private ImportLinksEJBLocal importLinksEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private KontoEJBLocal kontoEJB;


	/**
	 * Session from the last login. While it is non-null, loginSap skips logging in and
	 * getInvocationBuilder attaches its id as the B1SESSION cookie. It is set back to null when a
	 * login fails and in the finally block of every run, so each run starts with a fresh login.
	 */
	private SapLoginResponse sapLogin = null;
	/**
	 * Parsed error body from the latest response check. isSapResponseErrorMessage resets it at the
	 * start of every check, and each send method reads it right after that check to build its
	 * exception text.
	 */
	private SapResponseError sapError = null;

	/**
	 * Builds the record list in one of three modes. A timer run queries [dateFrom, dateTo + 1
	 * day), so a range of days 2 to 5 queries up to day 6. A run for one saldkont sends just that
	 * record. Otherwise the range is queried with dateTo unchanged. A login failure does not stop
	 * the run: each record's link is marked ERROR with the login message and the record fails, as
	 * does one whose send returns nothing. Per-record exceptions are collected into one message
	 * joined by "<br />" and thrown once after all records, so one bad record does not block the
	 * rest.
	 */
	@Override
	public void sendDataToSapInPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, boolean markExported, Saldkont saldkont, boolean timer) throws InternalNRException {
		// 0L is used only in the log line below when no single record is given.
		Long idSaldkont = Objects.nonNull(saldkont) ? saldkont.getIdSaldkont() : 0L; 
		Logger.log("sendDataToSapInPeriod: " + idSaldkont);
		List<Saldkont> records = null;
		String errorLogin = null;
		try {
			if (timer) {
				records = em.createNamedQuery("Saldkont.getAllByDateAndRecordTypesWithStorno", Saldkont.class)
						.setParameter("datumOd", convertLocalDateToDate(dateFrom))
						.setParameter("datumDo", convertLocalDateToDate(dateTo.plusDays(1L)))
						.setParameter("vrstaRacunaList", getSapRecordsList())
						.getResultList();
			} else if (Objects.nonNull(saldkont)) {
				records = new ArrayList<Saldkont>();
				records.add(saldkont);
			} else {
				records = em.createNamedQuery("Saldkont.getAllByDateAndRecordTypesWithStorno", Saldkont.class)
						.setParameter("datumOd", convertLocalDateToDate(dateFrom))
						.setParameter("datumDo", convertLocalDateToDate(dateTo))
						.setParameter("vrstaRacunaList", getSapRecordsList())
						.getResultList();
			}

			// Login runs after the records are selected, so a login failure still leaves a list to
			// process. Its message is kept in errorLogin, and every record is then marked as
			// failed with that message instead of being sent.
			loginSap();
		} catch (InternalNRException e) {
			errorLogin = e.getMessage();
			Logger.log("Sap Login error: " + e.getMessage());
			// Dropping the session means no stale cookie goes out and the next run tries the login
			// again.
			sapLogin = null;
		}

		Logger.log("sendDataToSapInPeriod start");

		// Stays null unless some record throws, so the exception at the end is raised only when at
		// least one record failed.
		String errors = null;
		try {
			Logger.log("sendDataToSapInPeriod loop start ");

			if (Objects.nonNull(records)) {
				Logger.log("for " + records.size());
			}

			// The list was assigned before loginSap ran, so it is set here even when the login
			// failed.
			for (Saldkont record : records) {
				Logger.log("sendDataToSapInPeriod for: " + zeroIfNull(record.getIdSaldkont()));
				try {
					Nknjizba.NknjizbaType type = Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna());
					// Reversed records, whether document or invoice reversals, are skipped unless
					// they are credit notes. A skipped record gets no link update and keeps its
					// export number.
					if (Objects.nonNull(record.getStorno())) {
						Saldkont.Storno storno = Saldkont.Storno.fromCode(record.getStorno());
						if ((type != RECORD_CREDIT && storno.isDocumentReversal()) ||
								(type != RECORD_CREDIT && storno.isInvoiceReversal())) {
							continue;
						}
					}

					Kupci kupec = utilsEJB.findEntity(Kupci.class, record.getIdKupca());

					// Looks up the existing customer link by the customer's id_2. A null result or
					// an ERROR status means no push has succeeded yet.
					ImportLinks data = importLinksEJB.getByTableNameAndId(ImportLinks.LinkTableType.KUPCI.getCode(), kupec.getId_2());
					boolean sendKupec = true;
					// When the company setting matches this name, customers of vrsta "7" are never
					// pushed. The invoice and payment builders send the card code "VISITOR" for
					// them instead.
					if (settingsEJB.getCompany(false).toUpperCase().equals("KITION")) {
						if (Objects.nonNull(kupec.getVrsta()) && kupec.getVrsta().equals("7")) {
							sendKupec = false;
						}
					}
					// The customer is pushed only when no remote card code (intCode) is stored
					// yet. For example, once a first push sets intCode to a returned card code,
					// later records of the same customer skip this block even if their link shows
					// ERROR.
					if (sendKupec && (Objects.isNull(data) || emptyIfNull(data.getStatus()).equals(ImportLinks.LinkStatusType.ERROR.getCode())) && Objects.isNull(kupec.getIntCode())) {
						SapCustomer sapCustomer = new SapCustomer(kupec.getId_2().toString(), kupec.getIntCode(), kupec.getPriimek());
						if (Objects.nonNull(kupec.getIme())) {
							sapCustomer.setCardName(kupec.getPriimek() + " " + kupec.getIme());
						}
						if (Objects.nonNull(record.getIdPlovila())) {
							Plovila plovilo = utilsEJB.findEntity(Plovila.class, record.getIdPlovila());
							if (Objects.nonNull(plovilo)) {
								sapCustomer.setCardForeignName(plovilo.getIme());
							}
						}
						// For the matching company this sets fixed series and salesperson values,
						// copies id_2 into the MM code field and clears the HS code.
						if (settingsEJB.getCompany(false).toUpperCase().equals("KITION")) {
							sapCustomer.setSeries("63");
							sapCustomer.setuMMCode(kupec.getId_2());
							sapCustomer.setuHscode(null);
							sapCustomer.setSalesPersonCode(-1L);
						}
						if (Objects.isNull(errorLogin)) {
							// The link is fetched or created and given the request JSON before the
							// send, so the JSON is kept even if the post fails. A failure to store
							// it is only printed.
							ImportLinks importLinks = importLinksEJB.getOrInsertImportLinksRecord(ImportLinks.LinkTableType.KUPCI.getCode(),
									kupec.getId_2().toString(), kupec.getId_2(), null, ImportLinks.LinkDirectionType.OUTBOUND.getCode(), null);
							try {
								importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), utilsEJB.getJsonFromObject(sapCustomer));
							} catch (Exception e) {
								e.printStackTrace();
							}

							// A SAP error response throws here, which ends this record through the
							// outer catch and leaves intCode unset. A null result skips the
							// updates below but lets processing go on to the document.
							SapCustomerResponse customer = sendCustomerToSap(sapLogin, record, sapCustomer, data, errorLogin);
							if (Objects.nonNull(customer)) {
								// On success the returned card code becomes the link's external
								// key with status OK and is written back as the customer's
								// intCode. kupciEJB persists that change.
								importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), 
										customer.getCardCode(), ImportLinks.LinkStatusType.OK.getCode(), 
										kupec.getIntCode() + " " + kupec.getPriimek());
								kupec.setIntCode(customer.getCardCode());
								kupciEJB.updateKupciWithTransaction(marinaProxy, kupec);
							}
						} else {
							// On a failed login the customer link is marked ERROR with id_2 as its
							// key and the login message appended to its description; nothing is
							// posted.
							ImportLinks importLinks = importLinksEJB.getOrInsertImportLinksRecord(ImportLinks.LinkTableType.KUPCI.getCode(),
									kupec.getId_2().toString(), kupec.getId_2(), null,
									ImportLinks.LinkDirectionType.OUTBOUND.getCode(), null);
							importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), 
									kupec.getId_2().toString(), 
									ImportLinks.LinkStatusType.ERROR.getCode(),
									kupec.getIntCode() + " " + kupec.getPriimek() + ": " + errorLogin);
						}
					}


					ImportLinks invoiceLinksData = null;
					// Payments tied to an exchange (idExchange), except REGISTER records, share
					// one link keyed by the exchange id. Every other record is linked by its own
					// saldkont id.
					if (record.isPayment() && Objects.nonNull(record.getIdExchange()) && type != REGISTER) {
						invoiceLinksData = importLinksEJB.getOrInsertImportLinksRecord(ImportLinks.LinkTableType.EXCHANGE.getCode(),
								record.getIdExchange().toString(), record.getIdExchange(), null,
								ImportLinks.LinkDirectionType.OUTBOUND.getCode(), record.getNRacuna());
					} else {
						invoiceLinksData = importLinksEJB.getOrInsertImportLinksRecord(ImportLinks.LinkTableType.SALDKONT.getCode(),
								record.getIdSaldkont().toString(), record.getIdSaldkont(), null,
								ImportLinks.LinkDirectionType.OUTBOUND.getCode(), record.getNRacuna());
					}
					if (Objects.nonNull(invoiceLinksData)) {
						// On a failed login the link is marked ERROR here, so the status test
						// below sends the record into the send branch, which then stores the JSON
						// and throws.
						if (Objects.nonNull(errorLogin)) {
							importLinksEJB.updateImportLinksExtKey(invoiceLinksData.getIdImportLinks(), 
									record.getIdSaldkont().toString(),
									ImportLinks.LinkStatusType.ERROR.getCode(), record.getNRacuna() + ": " + errorLogin);
						}
					}

					// A link with a non-blank status other than ERROR counts as already exported.
					// The record is only marked with export number 1 and is not sent again. A
					// blank or ERROR status leads to a send.
					if (!Objects.isNull(invoiceLinksData) && 
							!StringUtils.isBlank(invoiceLinksData.getStatus()) && !invoiceLinksData.getStatus().equals(ImportLinks.LinkStatusType.ERROR.getCode())) {
						saldkontEJB.updateSaldkontExportNr(marinaProxy, record.getIdSaldkont(), 1L);
					} else {
						// The invoice and payment tests below are separate ifs, so a record for
						// which both flags hold goes through both branches.
						if (record.isInvoice()) {
							SapInvoice invoice = getSapInvoiceFromSaldkont(marinaProxy, record, kupec);

							// On success sendInvoiceToSap has already set the link to OK and
							// marked the record exported. A null result means the post failed or
							// its reply could not be parsed, so the record is reported as not
							// sent.
							if (Objects.isNull(errorLogin)) {
								SapInvoiceResponse result = sendInvoiceToSap(marinaProxy, sapLogin, record, invoice, kupec, invoiceLinksData, errorLogin);
								if (Objects.nonNull(result)) {
									Logger.log("SendInvoiceToSap result: " + result.getDocEntry());
								} else {
									throw new Exception("Internal error: not sent, document: " + record.getNRacuna());
								}
							} else {
								// With no session the built invoice is still serialized and stored
								// on the ERROR link so the request can be inspected. The throw
								// then adds the record to the collected errors.
								String json = getJsonFromObject(invoice);
								importLinksEJB.updateImportLinksDescription(invoiceLinksData.getIdImportLinks(), 
										ImportLinks.LinkStatusType.ERROR.getCode(), record.getNRacuna() + ": " + errorLogin, json);
								throw new Exception("Internal error: " + errorLogin + " document: " + record.getNRacuna());
							}
						}

						// REGISTER records are left out here and handled through their exchange
						// link below.
						if (record.isPayment() && type != REGISTER) {
							SapPayment payment = getSapPaymentFromSaldkont(marinaProxy, record, kupec);

							if (Objects.isNull(errorLogin)) {
								SapInvoiceResponse result = sendPaymentToSap(marinaProxy , sapLogin, record, payment, kupec, errorLogin);
								if (Objects.nonNull(result)) {
									Logger.log("SendPaymentToSap result: " + result.getDocEntry());
								} else {
									throw new Exception("Internal error: not sent, payment: " + record.getNRacuna());
								}
							} else {
								String json = getJsonFromObject(payment);
								importLinksEJB.updateImportLinksDescription(invoiceLinksData.getIdImportLinks(), 
										ImportLinks.LinkStatusType.ERROR.getCode(), record.getNRacuna() + ": " + errorLogin, json);
								throw new Exception("Internal error: " + errorLogin + " payment: " + record.getNRacuna());
							}
						}
					}


					// A REGISTER record with an exchange sends its payment only when the exchange
					// link is missing or in ERROR. Here neither a null result nor a failed login
					// throws, so such a record adds nothing to the error list.
					if (Objects.nonNull(record.getIdExchange()) && type == REGISTER) {
						invoiceLinksData = importLinksEJB.getByTableNameAndId(ImportLinks.LinkTableType.EXCHANGE.getCode(), record.getIdExchange());
						if ((Objects.isNull(invoiceLinksData) ||
								invoiceLinksData.getStatus().equals(ImportLinks.LinkStatusType.ERROR.getCode())) && type == REGISTER) {


							SapPayment payment = getSapPaymentFromSaldkont(marinaProxy , record, kupec);
							if (Objects.isNull(errorLogin)) {
								SapInvoiceResponse result = sendPaymentToSap(marinaProxy, sapLogin, record, payment, kupec, errorLogin);
								if (Objects.nonNull(result)) {
									Logger.log("SendPaymentToSap result: " + result.getDocEntry());
								}
							} else {
								String json = getJsonFromObject(payment);
								importLinksEJB.updateImportLinksDescription(invoiceLinksData.getIdImportLinks(), 
										ImportLinks.LinkStatusType.ERROR.getCode(), record.getNRacuna() + ": " + errorLogin, json);
							}
						}
					} else {
						// Reached only if nothing above threw. A SAP error response, a send that
						// returned nothing or a failed login throws, which leaves the export number
						// unchanged.
						saldkontEJB.updateSaldkontExportNr(marinaProxy, record.getIdSaldkont(), 1L);
					}
				} catch (Exception e) {
					// Each failure adds its message plus "<br />" to errors, and the loop goes on
					// to the next record.
					Logger.log(e);
					errors = StringUtils.emptyIfNull(errors) + e.getMessage() + "<br />";
				}
			}
		} finally {
			// Runs even when the loop throws, so a pooled instance never carries a session into a
			// later call.
			sapLogin = null;			
		}

		if(Objects.nonNull(errors)) {
			throw new InternalNRException(errors);
		}
	}

	/**
	 * Each connection setting is read from ConfigUtils under its key, and the second argument is
	 * the value used when the property is absent.
	 */
	private String getSapRestUsername() {
		return ConfigUtils.getProperty("sap.user", "username");
	}

	private String getSapRestPassword() {
		return ConfigUtils.getProperty("sap.pw", "password");
	}

	private String getSapRestCompany() {
		return ConfigUtils.getProperty("sap.company", "mm");
	}

	private String getSapServerUrl() {
		return ConfigUtils.getProperty("sap.server", "https://203.0.113.10:50000");
	}

	/**
	 * The path prefix comes before every endpoint name, so the default login path becomes
	 * "b1s/v1/Login".
	 */
	private String getSapRestUrl() {
		return ConfigUtils.getProperty("sap.rest.url", "b1s/v1");
	}

	private WebTarget getWebTargetForSap() throws InternalNRException {
		return getWebTargetForSap(getSapServerUrl());
	}

	/**
	 * A null url falls back to the configured server. A malformed url is turned into an
	 * InternalNRException, which loginSap's caller catches as a login error.
	 */
	private WebTarget getWebTargetForSap(String url) throws InternalNRException {
		try {
			if (Objects.isNull(url)) {
				url = getSapServerUrl();
			}
			URL urlObj = new URL(url);
			return RestUtils.getWebTargetClientInstance(urlObj);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new InternalNRException(e.getMessage());
		}
	}

	/**
	 * The session cookie is added only while a session is held. The login request itself goes out
	 * before sapLogin is set, so it carries none.
	 */
	private Builder getInvocationBuilder(WebTarget webTarget) {
		Builder invocationBuilder = webTarget.request("application/json");
		if (Objects.nonNull(sapLogin)) {
			invocationBuilder = invocationBuilder.cookie(new Cookie("B1SESSION", sapLogin.getSessionId()));
		}
		return invocationBuilder;
	}

	/**
	 * Only one login happens per run, because sapLogin stays set until sendDataToSapInPeriod
	 * clears it.
	 */
	private void loginSap() throws InternalNRException {
		if (Objects.isNull(sapLogin)) {
			sapLogin = sendLoginToSap();
		}
	}

	/**
	 * Serializes the credentials, writes a copy to SapLogin.json in the deployments path, posts to
	 * the Login endpoint and parses the reply. Unlike the other sends, a failure to write that
	 * file stops the login with an exception.
	 */
	private SapLoginResponse sendLoginToSap() throws InternalNRException {
		SapLoginResponse loginResponse = null;
		String jsonResponse = null;

		WebTarget webTarget = getWebTargetForSap();
		WebTarget itemWebTarget = webTarget.path(getSapRestUrl() + "/Login");
		Builder invocationBuilder = getInvocationBuilder(itemWebTarget);

		SapLogin login = new SapLogin(getSapRestCompany(), getSapRestUsername(), getSapRestPassword());
		ObjectMapper mapper = new ObjectMapper();
		
		String jsonRequest = null;
		try {
			jsonRequest = mapper.writeValueAsString(login);
			Logger.log("Sap login:" + itemWebTarget.getUri().toString());
			// The file copy is built with a null password, so the stored JSON holds only the
			// company and the user name.
			FileUtils.writeStringToFile(mapper.writeValueAsString(new SapLogin(login.getCompanyDB(), login.getUserName(), null)), "SapLogin.json", ConfigUtils.getDeploymentsPath());
		} catch (Exception e) {
			Logger.log("sapexception writeStringToFile SapLogin.json: " + e.getMessage());
			throw new InternalNRException("Error saving sap login request: " + e.getMessage());
		}
		
		
		try {
			Response response = invocationBuilder.post(Entity.json(jsonRequest));
			jsonResponse = response.readEntity(String.class);
		} catch (Exception e) {
			e.printStackTrace();
			throw new InternalNRException("Error login to sap: " + e.getMessage());
		}
		
		// The reply is parsed first as a login response. Jackson fails on unknown properties by
		// default, so an UnrecognizedPropertyException means the body has some other shape, and it
		// is then parsed as an error response.
		try {
			loginResponse = mapper.readValue(jsonResponse, SapLoginResponse.class);
			return loginResponse;
		} catch (UnrecognizedPropertyException e) {
			try {
				SapResponseError error = mapper.readValue(jsonResponse, SapResponseError.class);
				throw new InternalNRException("Error login to sap: " + error.getError().getMessage().getValue());
			} catch (Exception e1) {
				e1.printStackTrace();
				throw new InternalNRException("Error login to sap, error parsing SapResponseError!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new InternalNRException("Error login to sap, error parsing SapLoginResponse!");
		}
	}

	/**
	 * Returns null when serialization fails, so callers store a null JSON instead of failing.
	 */
	private <T> String getJsonFromObject(T data) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			return mapper.writeValueAsString(data);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The endpoint follows the record type. RECORD_CREDIT posts to CreditNotes, TRANSFER_INCOME to
	 * InventoryGenExits and every other type to Invoices.
	 */
	private SapInvoiceResponse sendInvoiceToSap(MarinaProxy marinaProxy , SapLoginResponse sapLogin,
			Saldkont record, SapInvoice data, Kupci kupec, ImportLinks importLinks, String errorLogin) throws Exception {
		WebTarget webTarget = getWebTargetForSap();
		WebTarget itemWebTarget = null;
		if (Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()) == Nknjizba.NknjizbaType.RECORD_CREDIT) {
			itemWebTarget = webTarget.path(getSapRestUrl() + "/CreditNotes");
		} else if (Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()) == TRANSFER_INCOME) {
			itemWebTarget = webTarget.path(getSapRestUrl() + "/InventoryGenExits");
		} else {
			itemWebTarget = webTarget.path(getSapRestUrl() + "/Invoices");
		}
		Builder invocationBuilder = getInvocationBuilder(itemWebTarget);
		

		ObjectMapper mapper = new ObjectMapper();
				
		// Serializing, logging, the file dump and the link update share one try. Any failure there
		// is only logged and the post below still runs with whatever jsonRequest holds.
		String jsonRequest = null;
		try {
			jsonRequest = mapper.writeValueAsString(data);
			Logger.log("Sap invoice:" + itemWebTarget.getUri().toString() + " -> " + jsonRequest);
			FileUtils.writeStringToFile(itemWebTarget.getUri().toString() + " -> " + jsonRequest, "SapInvoice.json", ConfigUtils.getDeploymentsPath());
			// update link info
			if (Objects.nonNull(importLinks)) {
				if (Objects.nonNull(errorLogin)) {
					importLinksEJB.updateImportLinksDescription(importLinks.getIdImportLinks(), 
							ImportLinks.LinkStatusType.ERROR.getCode(), 
							errorLogin, jsonRequest);
				} else {
					importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), jsonRequest);
				}
			}
		} catch (Exception e) {
			Logger.log("sapexception writeStringToFile SapInvoice.json: " + e.getMessage());
		}

		String responseJson = null;
		// Without a session nothing is posted, responseJson stays null and the method returns
		// null.
		if (Objects.nonNull(sapLogin)) {
			Response response = null;
			try {
				response = invocationBuilder.post(Entity.json(jsonRequest));

				responseJson = response.readEntity(String.class);
				FileUtils.writeStringToFile(responseJson, "SapResponse.json", ConfigUtils.getDeploymentsPath());
			} catch (Exception e) {
				e.printStackTrace();
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), 
						record.getIdSaldkont().toString(), 
						ImportLinks.LinkStatusType.ERROR.getCode(), record.getNRacuna() + ": " + e.getMessage());
				return null;
			}

			// An error body has already been stored on the link as ERROR inside the check.
			// Throwing here stops the success handling below and leaves the export number
			// unchanged.
			if(isSapResponseErrorMessage(responseJson, record, ImportLinks.LinkTableType.SALDKONT, record.getIdSaldkont(), jsonRequest)) {
				String message = Objects.isNull(sapError) ? " unknown error." : sapError.getError().getMessage().getValue();
				throw new Exception("Internal error: " + message + " document: "+ record.getNRacuna());	
			}
		}

		SapInvoiceResponse invoiceResponse = null;
		try {
			if (Objects.nonNull(responseJson)) {
				// A reply that is not an error is parsed as the created document. Its DocEntry
				// becomes the external key of the SALDKONT link with status OK, and the record
				// gets export number 1. A parse failure is only logged, and null is returned.
				invoiceResponse = mapper.readValue(responseJson, SapInvoiceResponse.class);

				if (Objects.nonNull(invoiceResponse)) {					
					ImportLinks importLinks1 = importLinksEJB.getOrInsertImportLinksRecord(ImportLinks.LinkTableType.SALDKONT.getCode(),
							record.getIdSaldkont().toString(), record.getIdSaldkont(), null, ImportLinks.LinkDirectionType.OUTBOUND.getCode(), record.getNRacuna());
					importLinksEJB.updateImportLinksExtKey(importLinks1.getIdImportLinks(), 
							invoiceResponse.getDocEntry().toString(), 
							ImportLinks.LinkStatusType.OK.getCode(), 
							record.getNRacuna() + " " + kupec.getPriimek());
					saldkontEJB.updateSaldkontExportNr(marinaProxy, record.getIdSaldkont(), 1L);
				}
			}
		} catch (Exception e) {
			Logger.log("sapexception sendInvoiceToSap error: " + e.getMessage());
		}
		return invoiceResponse;
	}
	
	/**
	 * Exchange-based payments are linked by idExchange and all others by idSaldkont. A negative
	 * amount posts to VendorPayments and any other amount to IncomingPayments, so an amount of -50
	 * is sent as a vendor payment.
	 */
	private SapInvoiceResponse sendPaymentToSap(MarinaProxy marinaProxy , SapLoginResponse sapLogin,
			Saldkont record, SapPayment data, Kupci kupec, String errorLogin) throws Exception {
		ImportLinks.LinkTableType tableType = ImportLinks.LinkTableType.SALDKONT;
		Long linkId = record.getIdSaldkont();
		if (Objects.nonNull(record.getIdExchange())) {
			tableType = ImportLinks.LinkTableType.EXCHANGE;
			linkId = record.getIdExchange();
		}

		WebTarget webTarget = getWebTargetForSap();
		WebTarget itemWebTarget = null;
		if (isNegative(record.getZaPlacilo())) {
			itemWebTarget = webTarget.path(getSapRestUrl() + "/VendorPayments");
		} else {
			itemWebTarget = webTarget.path(getSapRestUrl() + "/IncomingPayments");
		}
		Builder invocationBuilder = getInvocationBuilder(itemWebTarget);

		ObjectMapper mapper = new ObjectMapper();

		String jsonRequest = null;
		try {
			jsonRequest = mapper.writeValueAsString(data);
			Logger.log("Sap payment:" + itemWebTarget.getUri().toString() + " -> " + jsonRequest);
			FileUtils.writeStringToFile(itemWebTarget.getUri().toString() + " -> " + jsonRequest, "SapPayment.json", ConfigUtils.getDeploymentsPath());
			// update link info
			ImportLinks importLinks = importLinksEJB.getOrInsertImportLinksRecord(tableType.getCode(),
					linkId.toString(), linkId, null, ImportLinks.LinkDirectionType.OUTBOUND.getCode(), record.getNRacuna());
			if (Objects.nonNull(importLinks)) {
				importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), jsonRequest);
			}
			
		} catch (Exception e) {
			Logger.log("sapexception writeStringToFile SapPayment.json: " + e.getMessage());
		}

		String responseJson = null;
		if (Objects.nonNull(sapLogin)) {	
			Response response = null;	
			try {
				response = invocationBuilder.post(Entity.json(jsonRequest));
				responseJson = response.readEntity(String.class);
				Logger.log(responseJson);
			} catch (Exception e) {
				e.printStackTrace();
				// On a transport failure the link is set to ERROR and its external key is set to
				// the saldkont id, even when the link itself is keyed by the exchange id.
				ImportLinks importLinks = importLinksEJB.getOrInsertImportLinksRecord(tableType.getCode(),
						linkId.toString(), linkId, null, ImportLinks.LinkDirectionType.OUTBOUND.getCode(), record.getNRacuna());
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), 
						record.getIdSaldkont().toString(), 
						ImportLinks.LinkStatusType.ERROR.getCode(), record.getNRacuna() + ": " + e.getMessage());
				return null;
			}
			
			if(isSapResponseErrorMessage(responseJson, record, tableType, linkId, jsonRequest)) {
				String message = Objects.isNull(sapError) ? " unknown error." : sapError.getError().getMessage().getValue();
				throw new Exception("Internal error: " + message + " payment: "+ record.getNRacuna());	
			}
		}

		SapInvoiceResponse invoiceResponse = null;
		try {
			if (Objects.nonNull(responseJson)) {
				invoiceResponse = mapper.readValue(responseJson, SapInvoiceResponse.class);

				if (Objects.nonNull(invoiceResponse)) {
					// On success the link, keyed by exchange or saldkont, stores the returned
					// DocEntry with status OK and the record gets export number 1.
					ImportLinks importLinks = importLinksEJB.getOrInsertImportLinksRecord(tableType.getCode(),
							linkId.toString(), linkId, null, ImportLinks.LinkDirectionType.OUTBOUND.getCode(), record.getNRacuna());
					importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), 
							invoiceResponse.getDocEntry().toString(), 
							ImportLinks.LinkStatusType.OK.getCode(), 
							record.getNRacuna() + " " + kupec.getPriimek());
					saldkontEJB.updateSaldkontExportNr(marinaProxy, record.getIdSaldkont(), 1L);
				}
			}
		} catch (Exception e) {
			Logger.log("sapexception sendPaymentToSap error: " + e.getMessage());
		}
		return invoiceResponse;
	}

	/**
	 * Posts a new business partner. Unlike the invoice and payment sends, a transport exception is
	 * not caught here and reaches the caller's per-record catch.
	 */
	private SapCustomerResponse sendCustomerToSap(SapLoginResponse sapLogin,
			Saldkont record, SapCustomer data, ImportLinks importLinks, String errorLogin) throws Exception {
		WebTarget webTarget = getWebTargetForSap();
		WebTarget itemWebTarget = webTarget.path(getSapRestUrl() + "/BusinessPartners");
		Builder invocationBuilder = getInvocationBuilder(itemWebTarget);

		String responseJson = null;
		ObjectMapper mapper = new ObjectMapper();
		
		String jsonRequest = null;
		try {
			jsonRequest = mapper.writeValueAsString(data);
			
			// update link info
			if (Objects.nonNull(importLinks)) {
				if (Objects.nonNull(errorLogin)) {
					importLinksEJB.updateImportLinksDescription(importLinks.getIdImportLinks(), 
							ImportLinks.LinkStatusType.ERROR.getCode(), 
							errorLogin, jsonRequest);
				} else {
					importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), jsonRequest);
				}
			}
			
			Logger.log("Sap customer:" + itemWebTarget.getUri().toString() + " -> " + jsonRequest);
			FileUtils.writeStringToFile(itemWebTarget.getUri().toString() + " -> " + jsonRequest, "SapCustomer.json", ConfigUtils.getDeploymentsPath());
		} catch (Exception e) {
			Logger.log("sapexception writeStringToFile SapCustomer.json: " + e.getMessage());
		}

		if (Objects.nonNull(sapLogin)) {
			Response response = invocationBuilder.post(Entity.json(jsonRequest));
			responseJson = response.readEntity(String.class);
			// An error reply is recorded on a KUPCI link keyed by the record's idKupca and then
			// thrown with SAP's message.
			if(isSapResponseErrorMessage(responseJson, record, ImportLinks.LinkTableType.KUPCI, record.getIdKupca(), jsonRequest)) {
				String message = Objects.isNull(sapError) ? " unknown error." : sapError.getError().getMessage().getValue();
				throw new Exception("Internal error: " + message);	
			}
		}

		SapCustomerResponse customerResponse = null;
		try {
			if (Objects.nonNull(responseJson)) {
				customerResponse = mapper.readValue(responseJson, SapCustomerResponse.class);
			}
		} catch (Exception e) {
			Logger.log("sapexception sendCustomerToSap error: " + e.getMessage());
		}
		return customerResponse;
	}

	/**
	 * Returns true only when the body parses as an error response. In that case the request JSON
	 * and an ERROR status with SAP's message are written to the matching link, and sapError keeps
	 * the parsed body. An UnrecognizedPropertyException means a normal reply, and any other parse
	 * failure is logged and treated as no error.
	 */
	private boolean isSapResponseErrorMessage(String responseJson, Saldkont record, LinkTableType tableType, Long linkId, String json) {
		sapError = null;
		boolean isError = false;
		ObjectMapper mapper = new ObjectMapper();

		try {
			SapResponseError sapResponse = mapper.readValue(responseJson, SapResponseError.class);
			ImportLinks importLinks = importLinksEJB.getOrInsertImportLinksRecord(tableType.getCode(),
					linkId.toString(), linkId, null, ImportLinks.LinkDirectionType.OUTBOUND.getCode(), record.getNRacuna());
			importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), json);
			importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), 
					record.getIdSaldkont().toString(), 
					ImportLinks.LinkStatusType.ERROR.getCode(), record.getNRacuna() + ": " + sapResponse.getError().getMessage().getValue());
			sapError = sapResponse;
			isError = true;
		} catch (UnrecognizedPropertyException e) {
			// response is not an error message
		} catch (Exception e) {
			Logger.log(e);
		}
		return isError;
	}

	@Override
	public List<String> getSapRecordsList() {
		// These are the record type codes that the period queries select. They include two literal
		// codes that have no enum constant here.
		return Arrays.asList(								
				Nknjizba.NknjizbaType.BY_POST.getCode(),
				Nknjizba.NknjizbaType.REGISTER.getCode(),
				Nknjizba.NknjizbaType.PAYMENT.getCode(),
				Nknjizba.NknjizbaType.TRANSFER.getCode(),
				Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode(),
				Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode(),
				Nknjizba.NknjizbaType.RECORD_CREDIT.getCode(),
				"VIC",
				"VIE",
				Nknjizba.NknjizbaType.TRANSFER_INCOME.getCode()
				);
	}

	/**
	 * The vessel's name and registration are looked up once and copied onto every document line
	 * that is not for an inventory exit.
	 */
	private SapInvoice getSapInvoiceFromSaldkont(MarinaProxy marinaProxy , Saldkont record, Kupci kupec) throws Exception {
		String imePlovila = null, regPlovila = null;
		if (Objects.nonNull(record.getIdPlovila())) {
			Plovila plovilo = utilsEJB.findEntity(Plovila.class, record.getIdPlovila());
			if (Objects.nonNull(plovilo)) {
				imePlovila = plovilo.getIme();
				regPlovila = plovilo.getRegistrskaN();
			}
		}

		SapInvoice invoice = null;
		// An inventory exit carries only dates and the record id, with no customer, amount or
		// account.
		if (record.getRecordType() == Nknjizba.NknjizbaType.TRANSFER_INCOME) {
			invoice = new SapInvoice(getTransactionDate(marinaProxy, record.getDatum()),
					DateUtils.convertDateToLocalDate(record.getDatumValutacije()),  
					null, record.getIdSaldkont());
		} else {
			// The amount is sent as an absolute value, so credit notes also carry a positive
			// total. getTransactionDate supplies both the document date and the tax date. The
			// account argument comes from getKontoRacun.
			invoice = new SapInvoice(kupec.getIntCode(), getTransactionDate(marinaProxy, record.getDatum()), 
					DateUtils.convertDateToLocalDate(record.getDatumValutacije()),
					getTransactionDate(marinaProxy, record.getDatum()), record.getZaPlacilo().abs(), 
					record.getNRacuna(), record.getKomentar(), getKontoRacun(), null, record.getIdSaldkont());
			// For the matching company, the record id set in the HST transaction field is moved
			// into the MM code field and the customer id is added.
			if (settingsEJB.getCompany(false).toUpperCase().equals("KITION")) {
				invoice.setuMMCode(invoice.getuHstTransNo());
				invoice.setuHstTransNo(null);
				invoice.setuCustomerNo(record.getIdKupca());
				if (Objects.nonNull(kupec.getVrsta()) && kupec.getVrsta().equals("7")) {
					invoice.setCardCode("VISITOR");
				}
			}
		}

		// Lines already loaded on the record are used as they are, and otherwise they are queried
		// by the saldkont id.
		List<RacunData> lines = Objects.nonNull(record.getRacunDataList()) ? record.getRacunDataList() : 
			em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
			.setParameter("idSaldkont", record.getIdSaldkont())
			.getResultList();		

		for (RacunData line : lines) {
			// A missing start date falls back to the record date, and a missing end date falls
			// back to the start date, so such a line covers a single day.
			LocalDate fromDate = Objects.isNull(line.getDatumOd()) ? DateUtils.convertDateToLocalDate(record.getDatum()) : convertDateToLocalDate(line.getDatumOd());
			LocalDate toDate = Objects.isNull(line.getDatumDo()) ? fromDate : convertDateToLocalDate(line.getDatumDo());
			
			String itemCode = null, accCode = null;
			// The tax code is the external id of the line's tax entity. Without a tax id, the code
			// is null.
			if (Objects.nonNull(line.getIdDavek())) {
				SDavek davek = utilsEJB.findEntity(SDavek.class, line.getIdDavek());
				line.setTaxCode(davek.getExtId());
			} else {
				line.setTaxCode(Objects.toString(line.getIdDavek(), null));				
			}
			
			String invoiceText = line.getRnTekst();
			// The line text comes from the service's catalogue description, with the service
			// comment appended after a space. Billing lines use their own description instead.
			// Item and account codes come from the catalogue entry or the article.
			if (Objects.nonNull(line.getIdStoritve())) {
				MStoritve service = utilsEJB.findEntity(MStoritve.class, line.getIdStoritve());
				if (Objects.nonNull(service)) {
					invoiceText = emptyIfNull(service.getKomentar());
					MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
					if (Objects.nonNull(stomar)) {
						invoiceText = stomar.getOpis();
						itemCode = stomar.getAccCode();
						accCode = kontoEJB.getServiceKontoDomestic(stomar.getSifra());
					}
					if (Objects.nonNull(service.getKomentar())) {
						invoiceText = stomar.getOpis() + ' ' + service.getKomentar();
					}
				}
			} else if (Objects.nonNull(line.getIdObracun())) {
				SObracun obracun = utilsEJB.findEntity(SObracun.class, line.getIdObracun());
				if (Objects.nonNull(obracun)) {
					invoiceText = obracun.getOpis();
					SArtikli artikli = utilsEJB.findEntity(SArtikli.class, obracun.getIdArtikel());
					if (Objects.nonNull(artikli) && Objects.nonNull(artikli.getAccCode())) {
						itemCode = artikli.getAccCode();
						accCode = artikli.getKonto();
					} else {
						// Articles without an accounting code fall back to the item and domestic
						// account of catalogue entry "0MAT".
						MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, "0MAT");
						if (Objects.nonNull(stomar)) {
							itemCode = stomar.getAccCode();
							accCode = kontoEJB.getServiceKontoDomestic("0MAT");
						}
					}
				}
			}
			line.setInvoiceText(invoiceText.trim());
			// The first line's untrimmed text becomes the journal memo, and later lines leave it
			// unchanged.
			if (Objects.isNull(invoice.getJournalMemo())) {
				invoice.setJournalMemo(invoiceText);
			}

			// A zero quantity is sent as 1, so the unit price division never divides by zero. For
			// example, an amount of 120 with quantity 0 gives quantity 1 and a unit price of 120.
			BigDecimal kolicina = line.getKolicina().abs();
			if (zeroIfNull(kolicina).compareTo(BigDecimal.ZERO) == 0) {
				kolicina = BigDecimal.ONE;
			}
			SapInvoiceLine invLine = null;
			if (record.getRecordType() == Nknjizba.NknjizbaType.TRANSFER_INCOME) {
				invLine = new SapInvoiceLine(itemCode, kolicina, accCode);
			} else {
				// The unit price is |znesek| / quantity and the net value is |znesek − znDavka|. A
				// line of 122 with tax 22 and quantity 2 gives a price of 61, a net value of 100
				// and a tax of 22.
				invLine = new SapInvoiceLine(null, itemCode, kolicina, line.getTaxCode(), 
						line.getZnDavka().abs(), NumberUtils.divide(line.getZnesek().abs(), kolicina), NumberUtils.subtract(line.getZnesek(), line.getZnDavka()).abs(), 
						regPlovila, imePlovila);
				if (settingsEJB.getCompany(false).toUpperCase().equals("KITION")) {
					invLine.setFromDate(fromDate);
					invLine.setToDate(toDate);
				}
			}
			invoice.addDocumentLine(invLine);
		}
		return invoice;
	}

	private SapPayment getSapPaymentFromSaldkont(MarinaProxy marinaProxy , Saldkont record, Kupci kupec) throws Exception {
		// The record id is placed in the HST transaction field, and the matching company moves it
		// into the MM code field below.
		SapPayment payment = new SapPayment(kupec.getIntCode(), getTransactionDate(marinaProxy, record.getDatum()), 
				DateUtils.convertDateToLocalDate(record.getDatum()), 
				getTransactionDate(marinaProxy, record.getDatum()), record.getIdSaldkont(), record.getKomentar(), null, null);
		if (settingsEJB.getCompany(false).toUpperCase().equals("KITION")) {
			payment.setuMMCode(payment.getuHstTransNo());
			payment.setuHstTransNo(null);
			payment.setuCustomerNo(record.getIdKupca());
			if (Objects.nonNull(kupec.getVrsta()) && kupec.getVrsta().equals("7")) {
				payment.setCardCode("VISITOR");
			}
		}
		
		// The cash sum is the total of the exchange's domestic and foreign cash transactions. It
		// is null when there is no exchange.
		BigDecimal cashAmount = getCashPaymentAmount(record);
		if (Objects.nonNull(cashAmount)) {
			payment.setCashSum(cashAmount.abs());
			payment.setCashAccount(getPaymentCahsAccount());
		}
		// Negative amounts are marked as customer refunds, which fits the VendorPayments endpoint
		// that sendPaymentToSap picks for them.
		if (isNegative(record.getZaPlacilo())) {
			payment.setDocType("rCustomer");
		}
		
		// A payment with no exchange is sent as a single transfer of the full absolute amount. The
		// transfer account comes from the booking settings for the record type, and missing
		// settings throw.
		if (record.isPayment() && Objects.isNull(record.getIdExchange())) {
			payment.setTransferDate(payment.getDocDate());
			payment.setTransferSum(record.getZaPlacilo().abs());
			Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(record.getVrstaRacuna());
			if (Objects.nonNull(knjizba)) {
				payment.setTransferAccount(knjizba.getKontoDom());
			} else {
				throw new Exception("Internal error: account settings not found for " + record.getVrstaRacuna() + "!");
			}
			payment.setTransferReference(record.getNRacuna());
		}
		// Closed invoices, cheques and credit cards are added in that order. The cheque and card
		// helpers add nothing for payments without an exchange.
		addSapPaymentClosingsToPayment(payment, record);
		addSapPaymentCheksToPayment(payment, record, kupec);
		addSapPaymentCreditCardsToPayment(payment, record, kupec);
		return payment;
	}

	/**
	 * The cash account is the account of money card "GOD". The fixed account code is used only
	 * when that card does not exist.
	 */
	private String getPaymentCahsAccount() {
		Nncard nncard = utilsEJB.findEntity(Nncard.class, "GOD");
		if (Objects.nonNull(nncard)) {
			return nncard.getKonto();
		}
		return "_SYS00000003630";
	}

	/**
	 * A positive non-REGISTER payment looks up the closings where it is the paying record.
	 * Otherwise it looks up those where it is the record being closed. Each closing adds the other
	 * side only if that side's SALDKONT link has status "ok", using the link's external key as the
	 * DocEntry. For example, a link with key "123" and a closing of -40 adds entry 123 with 40.
	 */
	private void addSapPaymentClosingsToPayment(SapPayment payment, Saldkont record) {
		List<SaldkontZap> closings = null;
		if (isBiggerThanZero(record.getZaPlacilo()) && 
		!Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()).equals(Nknjizba.NknjizbaType.REGISTER)) {
			closings = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
			.setParameter("idPlSaldkont", record.getIdSaldkont())
			.getResultList();
		} else {
			closings = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
			.setParameter("idSaldkont", record.getIdSaldkont())
			.getResultList();
		}
		for (SaldkontZap closing : closings) {
			Long idCloseRecord = isBiggerThanZero(record.getZaPlacilo()) ?  closing.getIdSaldkont() : closing.getIdPlSaldkont();  
			ImportLinks importLinks = importLinksEJB.getByTableNameAndId(ImportLinks.LinkTableType.SALDKONT.getCode(), idCloseRecord);
			if (Objects.nonNull(importLinks) && emptyIfNull(importLinks.getStatus()).equals("ok")) {
				payment.addPaymentInvoice(new SapPaymentInvoice(new Long(importLinks.getExtKey()), closing.getZnesek().abs()));
			}
		}

	}

	/**
	 * Only cash-type cards count. Cheques and credit cards are added by the two methods further
	 * down.
	 */
	private BigDecimal getCashPaymentAmount(Saldkont record) {
		if (Objects.isNull(record.getIdExchange())) {
			return null;
		}
		BigDecimal cashAmount = null;
		List<Money> transactions = em.createNamedQuery("Money.getAllByIdMenjave", Money.class)
				.setParameter("idMenjave", record.getIdExchange())
				.getResultList();
		for (Money transaction : transactions) {
			Nncard card = utilsEJB.findEntity(Nncard.class, transaction.getIdCards());
			if (MoneyType.fromCode(card.getVrstaDenarja()) == DOMESTIC_CASH || MoneyType.fromCode(card.getVrstaDenarja()) == FOREIGN_CASH) {
				cashAmount = sum(cashAmount, transaction.getZnesek());
			}
		}
		return cashAmount;
	}

	/**
	 * A date that falls in a concluded bookkeeping or tax period is replaced by today, so
	 * documents are dated in an open period.
	 */
	private LocalDate getTransactionDate(MarinaProxy marinaProxy , Date date) {
		if (knjizbaEJB.isBookeepingOrTaxPeriodConcludedOnDate(marinaProxy, date)) {	
			return LocalDate.now();
		} 
		return DateUtils.convertDateToLocalDate(date);
	}

	/**
	 * Each cheque takes the record date, the exchange id as its number, and the country code of
	 * the customer's country when one is set.
	 */
	private void addSapPaymentCheksToPayment(SapPayment payment, Saldkont record, Kupci kupec) {
		if (Objects.isNull(record.getIdExchange())) {
			return;
		}

		String countryCode = null;
		Nndrzave drzava = Objects.nonNull(kupec.getNdrzava()) ? utilsEJB.findEntity(Nndrzave.class, kupec.getNdrzava()) : null;
		if (Objects.nonNull(drzava)) {
			countryCode = drzava.getOznaka();
		}

		List<Money> transactions = em.createNamedQuery("Money.getAllByIdMenjave", Money.class)
				.setParameter("idMenjave", record.getIdExchange())
				.getResultList();
		for (Money transaction : transactions) {
			Nncard card = utilsEJB.findEntity(Nncard.class, transaction.getIdCards());
			if (MoneyType.fromCode(card.getVrstaDenarja()) == CHEQUE) {
				payment.addPaymentCheck(new SapPaymentCheck(
						DateUtils.convertDateToLocalDate(record.getDatum()), record.getIdExchange(), null, 
						transaction.getZnesek().abs(), transaction.getNvaluta(), countryCode, card.getKonto()));
			}
		}
	}

	/**
	 * Missing data gets fixed fallbacks: card number "9999", transaction id "999" and card type 1.
	 * The card is given a validity date on the last day of the database's current year.
	 */
	private void addSapPaymentCreditCardsToPayment(SapPayment payment, Saldkont record, Kupci kupec) {
		if (Objects.isNull(record.getIdExchange())) {
			return;
		}
		List<Money> transactions = em.createNamedQuery("Money.getAllByIdMenjave", Money.class)
				.setParameter("idMenjave", record.getIdExchange())
				.getResultList();
		for (Money transaction : transactions) {
			Nncard card = utilsEJB.findEntity(Nncard.class, transaction.getIdCards());
			if (MoneyType.fromCode(card.getVrstaDenarja()) == CREDIT_CARD) {
				KupciCreditCard creditCard = Objects.nonNull(transaction.getIdKupciCc()) ? 
						utilsEJB.findEntity(KupciCreditCard.class, transaction.getIdKupciCc()) : null;
						String creditCardNumber = Objects.nonNull(creditCard) ? creditCard.getCardNumber() : "9999";
						String transactionId = isNotBlank(record.getnListine()) ? record.getnListine() : "999";

						Long idCard = Objects.isNull(card.getExtCode()) ? 1L : new Long(card.getExtCode());
						payment.addPaymentCreditCard(new SapPaymentCreditCard(idCard, 
								transaction.getZnesek().abs(), creditCardNumber, utilsEJB.getCurrentDBLocalDate().with(TemporalAdjusters.lastDayOfYear()),
								kupec.getIntCode(), null, transactionId, card.getKonto()));

			} 
		}
	}

	/**
	 * Picks the customer account from the booking rules. A record whose currency differs from the
	 * home currency uses the foreign rule, and any other record uses the domestic rule. A missing
	 * rule throws with the translated ACCOUNT_DOES_NOT_EXIST message.
	 */
	public String getKontoKupci(MarinaProxy marinaProxy , Saldkont record) throws Exception {
		if (!record.getValutaRn().equals(settingsEJB.getHomeCurrency(false))) {

			PravilaKnjizenja pravilo = getSingleResultOrNull(em.createNamedQuery("PravilaKnjizenja.findByPogojAndPogoj1", PravilaKnjizenja.class)
					.setParameter("pogoj", PravilaKnjizenja.KontoType.KUPCI.getCode())
					.setParameter("pogoj1", PravilaKnjizenja.KontoType.TUJI.getCode()));

			if (!Objects.isNull(pravilo)) {
				return pravilo.getKonto();
			} else {
				throw new Exception(marinaProxy.getTranslation("ACCOUNT_DOES_NOT_EXIST"));
			}

		} else {
			PravilaKnjizenja pravilo = getSingleResultOrNull(em.createNamedQuery("PravilaKnjizenja.findByPogojAndPogoj1", PravilaKnjizenja.class)
					.setParameter("pogoj", PravilaKnjizenja.KontoType.KUPCI.getCode())
					.setParameter("pogoj1", PravilaKnjizenja.KontoType.DOMACI.getCode()));

			if (!Objects.isNull(pravilo)) {
				return pravilo.getKonto();
			} else {
				throw new Exception(marinaProxy.getTranslation("ACCOUNT_DOES_NOT_EXIST"));
			}
		}
	}

	/**
	 * Always null, so invoices are sent with no account value.
	 */
	public String getKontoRacun() {
		return null;
	}
	
	/**
	 * Runs asynchronously in a new transaction when the event fires, sending only the event's
	 * record in single-record mode with both dates set to its date. Send failures are printed, not
	 * rethrown to the event source.
	 */
	@Asynchronous
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void insertInvoiceHandler(@Observes SapInvoiceSendEvent invoiceEvent) {
		try {
			MarinaProxy marinaProxy = Objects.isNull(invoiceEvent.getMarinaProxy()) ? 
					null : new MarinaProxy(invoiceEvent.getMarinaProxy());
			sendDataToSapInPeriod(marinaProxy, DateUtils.convertDateToLocalDate(invoiceEvent.getSaldkont().getDatum()), 
					DateUtils.convertDateToLocalDate(invoiceEvent.getSaldkont().getDatum()), false, invoiceEvent.getSaldkont(), false);
		} catch (InternalNRException e) {
			e.printStackTrace();
		} 
	}
}
