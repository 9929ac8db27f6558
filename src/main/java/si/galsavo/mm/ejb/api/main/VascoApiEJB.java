/*
 * Pushes customers and account records to a remote accounting service as JSON and records each
 * outcome in ImportLinks rows. The period, online and customer entry points end in sendSaldkont or
 * sendPartner. sendSaldkont sends the record through sendDocument, which sends its owner first,
 * then sends the prepayment closings of qualifying invoices through the overload. Each send first
 * gets or inserts an OUTBOUND link and stops if its status is OK, so repeated runs skip what
 * already went through. The shared send method stores the request, posts it and sets the link OK
 * or ERROR.
 */
package si.galsavo.mm.ejb.api.main;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.RestUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.ImportLinks.LinkDirectionType;
import si.galsavo.mm.entities.ImportLinks.LinkStatusType;
import si.galsavo.mm.entities.ImportLinks.LinkTableType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean that sends owners (as partners), documents (invoices, credit notes, payments)
 * and prepayment closings to the Vasco accounting service over REST, with the API key of the
 * settings VASCO_API_URL and VASCO_API_KEY. As in the other ERP senders, every record is tracked
 * by an ImportLinks row: OK is not sent again, a failed send leaves ERROR with the answer and
 * raises an API alarm.
 */
@Stateless
@LocalBean
public class VascoApiEJB implements VascoApiEJBLocal {

	/**
	 * Header under which the VASCO_API_KEY setting is posted; an unset key is sent as an empty
	 * string.
	 */
	private static final String API_KEY_HEADER = "X-API-Key";

	@PersistenceContext
	private EntityManager em;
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
	private ApiEJBLocal apiEJB;

	@Override
	public List<String> getExportRecordTypesList() {
		// This list both filters online sends and parameterises the period queries.
		return knjizbaEJB.getAllExportRecordTypes();
	}

	/**
	 * API_DATE is a cutoff: a record dated before it is not sent. Without the setting every date
	 * passes.
	 */
	private boolean isTransactionDateValid(Date date) {
		Date apiDate = settingsEJB.getMarinaMarinaDateSetting(SNastavitveNaziv.API_DATE);
		if (Objects.nonNull(apiDate) && Objects.nonNull(date)) {
			// Both sides become LocalDate, so times of day are ignored. A record dated on the
			// API_DATE day itself passes, and one dated the day before is skipped.
			return !DateUtils.convertDateToLocalDate(apiDate).isAfter(DateUtils.convertDateToLocalDate(date));
		}
		return true;
	}

	/**
	 * Timer runs send every export record type in the range; manual runs send the given record
	 * or, without one, those of the range. Without the service address nothing is sent and an
	 * InternalNRException says so; a record that fails does not stop the others.
	 */
	@Override
	public void sendDataToVascoInPeriod(MarinaProxy marinaProxy, LocalDate fromLocalDate, LocalDate toLocalDate, boolean filterByGenerated,
			Saldkont record, boolean timer) throws InternalNRException {
		// Checked once up front so an unconfigured service fails the whole run instead of marking
		// every record ERROR.
		if (StringUtils.isBlank(getServerUrl())) {
			throw new InternalNRException("Vasco service address is missing!");
		}
		List<Saldkont> records;
		// The timer ignores a passed record and always queries the range.
		if (Objects.nonNull(record) && !timer) {
			records = new ArrayList<>();
			records.add(record);
		} else {
			// The timer query is given the day after toLocalDate as datumDo, while a manual run
			// passes toLocalDate unchanged. The two runs use different named queries.
			records = em.createNamedQuery(timer ? "Saldkont.getAllByDateAndRecordTypesWithStorno" : "Saldkont.getAllByDateOrgAndRecordTypesWithStorno", Saldkont.class)
					.setParameter("datumOd", DateUtils.convertLocalDateToDate(fromLocalDate))
					.setParameter("datumDo", DateUtils.convertLocalDateToDate(timer ? toLocalDate.plusDays(1) : toLocalDate))
					.setParameter("vrstaRacunaList", getExportRecordTypesList())
					.getResultList();
		}
		for (Saldkont saldkont : records) {
			try {
				// Each record is reloaded by id inside sendSaldkont; its failure is only logged so
				// the loop continues.
				sendSaldkont(marinaProxy, saldkont.getIdSaldkont());
			} catch (InternalNRException e) {
				Logger.log(e.getMessage());
			}
		}
	}

	@Override
	@Asynchronous
	public void sendDataToVascoOnline(MarinaProxy marinaProxy, Long idSaldkont, String vrstaRacuna) {
		// The asynchronous run works on a new MarinaProxy built from the caller's, not on the
		// caller's instance.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		// Record types outside the export list return before any link is created.
		if (!getExportRecordTypesList().contains(vrstaRacuna)) {
			return;
		}
		try {
			sendSaldkont(marinaProxy, idSaldkont);
		} catch (InternalNRException e) {
			Logger.log(e.getMessage());
		}
	}

	/**
	 * Sends the document on or after API_DATE, its owner first; the prepayments closed on an
	 * invoice follow as closings. The first failure is thrown after all are tried.
	 */
	@Override
	public void sendSaldkont(MarinaProxy marinaProxy, Long idSaldkont) throws InternalNRException {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.isNull(saldkont)) {
			throw new InternalNRException("Internal error: record " + idSaldkont + " not found!");
		}
		// The date check comes after the existence check, so a missing record still throws while
		// an early one returns quietly.
		if (!isTransactionDateValid(saldkont.getDatum())) {
			return;
		}
		// Holds the first failure so the closings are still tried when the main document fails.
		InternalNRException failure = null;
		try {
			sendDocument(marinaProxy, saldkont);
		} catch (InternalNRException e) {
			failure = e;
		}
		// Only invoices by post or register invoice transactions have their prepayment closings
		// looked up.
		if (saldkont.isInvoiceByPostOrRegisterInvoiceTransaction()) {
			List<SaldkontZap> closings = em.createNamedQuery("SaldkontZap.getPrepaymentClosingsByIdSaldkont", SaldkontZap.class)
					.setParameter("idSaldkont", idSaldkont).getResultList();
			for (SaldkontZap closing : closings) {
				try {
					// The prepayment is loaded by getIdPlSaldkont; if it is missing, the overload
					// throws and the error is collected like any other.
					sendSaldkont(marinaProxy, utilsEJB.findEntity(Saldkont.class, closing.getIdPlSaldkont()), closing.getIdSaldkontZap());
				} catch (InternalNRException e) {
					// A later failure never replaces an earlier one.
					failure = Objects.isNull(failure) ? e : failure;
				}
			}
		}
		if (Objects.nonNull(failure)) {
			throw failure;
		}
	}

	/**
	 * Sends the closing of the prepayment (saldkont) against an invoice as one document.
	 */
	@Override
	public void sendSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, Long idSaldkontZap) throws InternalNRException {
		SaldkontZap closing = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
		if (Objects.isNull(saldkont) || Objects.isNull(closing)) {
			throw new InternalNRException("Internal error: closing " + idSaldkontZap + " not found!");
		}
		// Keyed by the closing id, so one prepayment closed against two invoices gets two separate
		// links, both carrying the prepayment number.
		ImportLinks importLinks = getOrInsertLink(LinkTableType.SALDKONT_ZAP.getCode(), idSaldkontZap, saldkont.getNRacuna());
		if (isLinkOk(importLinks)) {
			return;
		}
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, closing.getIdSaldkont());
		Map<String, Object> document = new LinkedHashMap<>();
		document.put("type", "CLOSING");
		// For prepayment P12 and invoice R34 the number is P12-R34; without the invoice it becomes
		// P12-.
		document.put("number", saldkont.getNRacuna() + "-" + (Objects.isNull(invoice) ? "" : invoice.getNRacuna()));
		document.put("prepaymentNumber", saldkont.getNRacuna());
		document.put("invoiceNumber", Objects.isNull(invoice) ? null : invoice.getNRacuna());
		document.put("partnerCode", getPartnerCode(utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca())));
		// The change date goes through its own toString, not formatDate.
		document.put("date", Objects.isNull(closing.getDatumSpremembe()) ? null : closing.getDatumSpremembe().toString());
		document.put("amount", closing.getZnesek());
		document.put("taxAmount", closing.getZnesekDavka());
		// Unlike sendDocument, the partner is not sent first; only its code is included.
		send(marinaProxy, importLinks, "documents", document, idSaldkontZap.toString());
	}

	@Override
	@Asynchronous
	public void sendCustomerOnline(MarinaProxy marinaProxy, Long idKupca) {
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		try {
			// A missing customer makes sendPartner return without sending anything.
			sendPartner(marinaProxy, utilsEJB.findEntity(Kupci.class, idKupca));
		} catch (InternalNRException e) {
			Logger.log(e.getMessage());
		}
	}

	private void sendDocument(MarinaProxy marinaProxy, Saldkont saldkont) throws InternalNRException {
		// The document link is checked before the owner, so an already sent document never
		// triggers a partner send.
		ImportLinks importLinks = getOrInsertLink(LinkTableType.SALDKONT.getCode(), saldkont.getIdSaldkont(), saldkont.getNRacuna());
		if (isLinkOk(importLinks)) {
			return;
		}
		// If the customer is missing, sendPartner returns and the document still goes out with a
		// null partnerCode.
		Kupci kupci = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
		try {
			sendPartner(marinaProxy, kupci);
		} catch (InternalNRException e) {
			// The document waits for its owner and is left in error with it.
			importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), saldkont.getIdSaldkont().toString(), LinkStatusType.ERROR.getCode(), "Error: partner not sent!");
			apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
			throw e;
		}
		// LinkedHashMap keeps the keys in insertion order.
		Map<String, Object> document = new LinkedHashMap<>();
		document.put("type", saldkont.getVrstaRacuna());
		document.put("number", saldkont.getNRacuna());
		document.put("reference", saldkont.getnListine());
		document.put("partnerCode", getPartnerCode(kupci));
		document.put("date", formatDate(saldkont.getDatum()));
		document.put("dueDate", formatDate(saldkont.getDatumValutacije()));
		document.put("currency", saldkont.getValutaRn());
		document.put("amount", saldkont.getZaPlacilo());
		List<Map<String, Object>> lines = new ArrayList<>();
		// One entry per VRacunData row; a record without rows is sent with an empty lines list.
		for (VRacunData detail : invoiceDataEJB.getVRacunDataByIdSaldkont(saldkont.getIdSaldkont())) {
			Map<String, Object> line = new LinkedHashMap<>();
			line.put("code", detail.getStoritveStoritev());
			// A blank invoice text falls back to getNnstomarOpis.
			line.put("description", StringUtils.isNotBlank(detail.getRnTekst()) ? detail.getRnTekst() : detail.getNnstomarOpis());
			line.put("quantity", detail.getKolicina());
			line.put("netAmount", detail.getNeto());
			line.put("taxRate", detail.getDavStopnja());
			line.put("taxAmount", detail.getZnDavka());
			lines.add(line);
		}
		document.put("lines", lines);
		send(marinaProxy, importLinks, "documents", document, saldkont.getIdSaldkont().toString());
	}

	/**
	 * An owner whose link is OK is not sent again.
	 */
	private void sendPartner(MarinaProxy marinaProxy, Kupci kupci) throws InternalNRException {
		if (Objects.isNull(kupci)) {
			return;
		}
		// The link is keyed by customer id and carries the internal code as its document number.
		ImportLinks importLinks = getOrInsertLink(LinkTableType.KUPCI.getCode(), kupci.getId(), kupci.getIntCode());
		if (isLinkOk(importLinks)) {
			return;
		}
		Map<String, Object> partner = new LinkedHashMap<>();
		partner.put("code", getPartnerCode(kupci));
		partner.put("name", kupci.getFullName());
		partner.put("taxNumber", kupci.getDavcnaStevilka());
		partner.put("email", kupci.getEmail());
		send(marinaProxy, importLinks, "partners", partner, kupci.getId().toString());
	}

	private String getPartnerCode(Kupci kupci) {
		if (Objects.isNull(kupci)) {
			return null;
		}
		// A customer with id 42 and a blank internal code is sent with code "42".
		return StringUtils.isNotBlank(kupci.getIntCode()) ? kupci.getIntCode() : kupci.getId().toString();
	}

	/**
	 * The request is kept on the link before the call. A failed call marks the link ERROR with
	 * the answer, raises an API alarm and is thrown as an InternalNRException.
	 */
	private void send(MarinaProxy marinaProxy, ImportLinks importLinks, String endpoint, Map<String, Object> data, String intKey) throws InternalNRException {
		String jsonRequest = RestUtils.getJsonFromObject(data);
		// Storing the request before posting keeps it on the link even when the call fails.
		importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), jsonRequest);
		try {
			// Rechecked here because the setting is read on every call.
			if (StringUtils.isBlank(getServerUrl())) {
				throw new InternalNRException("Vasco service address is missing!");
			}
			// The endpoint is appended to the configured base address after a slash, such as
			// "/partners" or "/documents".
			String jsonResponse = RestUtils.postJsonToUrlWithApiKey(getServerUrl() + "/" + endpoint, API_KEY_HEADER,
					StringUtils.emptyIfNull(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VASCO_API_KEY)), jsonRequest);
			// The answer is appended after a newline, so the link holds request and response
			// together.
			importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), jsonRequest + "\n" + jsonResponse);
			// The fourth argument carries the link's document number on success and the error text
			// on failure.
			importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), intKey, LinkStatusType.OK.getCode(), importLinks.getDocumentNumber());
		} catch (Exception e) {
			Logger.log(e.getMessage());
			importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), intKey, LinkStatusType.ERROR.getCode(), "Error: " + e.getMessage());
			apiEJB.createApiAlarm(marinaProxy, null, importLinks.getIdImportLinks());
			// The message is prefixed with "Vasco:" so logs and callers can tell where it came
			// from.
			throw new InternalNRException("Vasco: " + e.getMessage());
		}
	}

	private ImportLinks getOrInsertLink(String tableName, Long id, String documentNumber) throws InternalNRException {
		try {
			// The same id is used as both the string key and the numeric id. A null id throws
			// NullPointerException, which the second catch wraps.
			return importLinksEJB.getOrInsertImportLinksRecord(tableName, id.toString(), id, null, LinkDirectionType.OUTBOUND.getCode(), documentNumber);
		} catch (InternalNRException e) {
			// An InternalNRException keeps its message, and any other exception is rewrapped with
			// its message.
			throw e;
		} catch (Exception e) {
			throw new InternalNRException(e.getMessage());
		}
	}

	private boolean isLinkOk(ImportLinks importLinks) {
		// The status is compared trimmed, and a null link counts as not OK.
		return Objects.nonNull(importLinks) && StringUtils.areTrimmedStrEql(importLinks.getStatus(), LinkStatusType.OK.getCode());
	}

	private String getServerUrl() {
		// Not cached; each call reads the current setting.
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.VASCO_API_URL);
	}

	private String formatDate(Date date) {
		// Null stays null; other dates become yyyy-MM-dd through LocalDate.toString.
		return Objects.isNull(date) ? null : DateUtils.convertDateToLocalDate(date).toString();
	}
}
