/*
 * Sends invoice records to the Croatian e-invoice REST service, polls it for delivery status and
 * looks up customer data by VAT number. Each invoice's progress is kept in an ImportLinks row of
 * table type E_INVOICE. Its status moves from new or ERROR to SEND once the service returns an
 * electronic id, which is stored as the ext key. The outbox poll then moves it to OK or ERROR.
 * sendCroatianEInvoice builds the XML and PDF through other beans and posts it.
 * updateSentInvoicesStatus and sendCroatianEInvoice both call queryEInvoiceOutbox for links
 * already in SEND. Request and response JSON are also written to files under the deployments path.
 */
package si.galsavo.mm.ejb.saldkont.invoice;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;

import java.net.MalformedURLException;
import java.net.URL;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.RestUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.file.PrintDokFileEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontReportEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.ImportLinks.LinkDirectionType;
import si.galsavo.mm.entities.ImportLinks.LinkStatusType;
import si.galsavo.mm.entities.ImportLinks.LinkTableType;
import si.galsavo.mm.entities.PrintDok;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.hreracun.data.ERacunCustomer;
import si.galsavo.mm.hreracun.data.ERacunCustomerResponse;
import si.galsavo.mm.hreracun.data.ERacunError;
import si.galsavo.mm.hreracun.data.ERacunQuery;
import si.galsavo.mm.hreracun.data.ERacunResponse;
import si.galsavo.mm.hreracun.data.ERacunSend;
import si.galsavo.mm.hreracun.data.ERacunSendResponse;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.payment.utils.StringUtils;

@Stateless
@LocalBean
public class CroatiaEInvoiceSenderEJB implements CroatiaEInvoiceSenderEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private SaldkontReportEJBLocal saldkontReportEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	@EJB
	private ImportLinksEJBLocal importLinksEJB;
	@EJB
	private PrintDokFileEJBLocal printDokFileEJB;
	@EJB
	private CroatiaEInvoiceEJBLocal croatiaEInvoiceEJB;
	

	/**
	 * Every connection value is read from configuration on each call and falls back to the given
	 * default when the property is unset; these values are repeated in every request body.
	 */
	private String getRestUsername() {
		return ConfigUtils.getProperty("hr.einvoice.user", "<username>");
	}
	
	private String getRestPassword() {
		return ConfigUtils.getProperty("hr.einvoice.pw", "<password>");
	}
	
	private String getCompany() {
		return ConfigUtils.getProperty("hr.einvoice.company", "<company-id>");
	}
	
	/**
	 * Defaults to an empty business unit rather than null, so the property is always present in
	 * the serialized request.
	 */
	private String getCompanyBu() {
		return ConfigUtils.getProperty("hr.einvoice.company.bu", "");
	}
	
	private String getSoftware() {
		return ConfigUtils.getProperty("hr.einvoice.software", "Test-001");
	}
	
	private String getServerUrl() {
		return ConfigUtils.getProperty("hr.einvoice.server", "https://demo.moj-eracun.hr");
	}
	
	/**
	 * A path relative to the server URL; each endpoint name such as "/send" is appended to it.
	 */
	private String getRestUrl() {
		return ConfigUtils.getProperty("hr.einvoice.rest.url", "apis/v2");
	}
	
	
	private WebTarget getWebTarget() throws InternalNRException {
		return getWebTarget(getServerUrl());
	}

	
	/**
	 * A null url falls back to the configured server, and a malformed one is rethrown as
	 * InternalNRException so callers only handle that checked type.
	 */
	private WebTarget getWebTarget(String url) throws InternalNRException {
		try {
			if (Objects.isNull(url)) {
				url = getServerUrl();
			}
			URL urlObj = new URL(url);
			return RestUtils.getWebTargetClientInstance(urlObj);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new InternalNRException(e.getMessage());
		}
	}
	
	private Invocation.Builder getInvocationBuilder(WebTarget webTarget) {
		return webTarget.request(MediaType.APPLICATION_JSON);
	}

	/**
	 * Swallows every exception and records it as an ERROR description on the link, so callers
	 * never see a failure.
	 */
	@Override
	public void sendCroatianEInvoice(MarinaProxy marinaProxy, Long idSaldkont) {
		Saldkont record = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		ImportLinks invoiceLinksData = null;
		try {
			// Returns the existing link for this invoice id or creates one, so repeated calls
			// reuse a single tracking row per invoice.
			invoiceLinksData = importLinksEJB.getOrInsertImportLinksRecord(LinkTableType.E_INVOICE.getCode(),
					record.getIdSaldkont().toString(), record.getIdSaldkont(), null, LinkDirectionType.OUTBOUND.getCode(), 
					record.getNRacuna());
			// An invoice already confirmed (OK) is never resent.
			if (Objects.nonNull(invoiceLinksData) && StringUtils.emptyIfNull(invoiceLinksData.getStatus()).equals(LinkStatusType.OK.getCode())) {
				return;
			} else if (Objects.nonNull(invoiceLinksData) && StringUtils.emptyIfNull(invoiceLinksData.getStatus()).equals(LinkStatusType.SEND.getCode())) {
				queryEInvoiceOutbox(marinaProxy, invoiceLinksData);
				return;
			}
			// This may generate and save the report first, so the PrintDok read on the next line
			// comes after it and sees the new document.
			byte[] pdf = getOrCreateInvoicePdf(marinaProxy, record);
			PrintDok printDok = printDokFileEJB.getPrintedDocumentForSaldkont(record);
			
			// The XML with the PDF embedded is only written to a file; the copy kept in the link
			// data is rebuilt on the next line without the PDF.
			String eInvoiceXml = croatiaEInvoiceEJB.createCroatianEInvoiceXmlString(marinaProxy, record, pdf);
			FileUtils.writeStringToFile(eInvoiceXml, "EInvoice.txt", ConfigUtils.getDeploymentsPath());
			eInvoiceXml = croatiaEInvoiceEJB.createCroatianEInvoiceXmlString(marinaProxy, record, null);
			importLinksEJB.updateImportLinksData(invoiceLinksData.getIdImportLinks(), eInvoiceXml);
		
			// Checked after the link data is stored, so a missing PDF still leaves the XML on the
			// link before the ERROR is recorded.
			if (Objects.isNull(printDok)) {
				throw new IrmException("PDF računa ne postoji!");
			}
			// The UTF-8 variant embedding the stored PDF bytes is what is actually posted.
			eInvoiceXml = croatiaEInvoiceEJB.createCroatianEInvoiceXmlUtf8String(marinaProxy, record, printDok.getFileData().getFileData());
			String errorResult = sendEInvoiceToSystem(marinaProxy, record, invoiceLinksData, eInvoiceXml, printDok.getFileData().getFileData());
			// A non-null result means the service rejected the invoice; the link description
			// becomes "<invoice number>: <message>".
			if (Objects.nonNull(errorResult)) {
				importLinksEJB.updateImportLinksDescription(invoiceLinksData.getIdImportLinks(), LinkStatusType.ERROR.getCode(),
						new StringBuilder().append(record.getNRacuna()).append(": ").append(errorResult).toString(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (Objects.nonNull(invoiceLinksData)) {
				importLinksEJB.updateImportLinksDescription(invoiceLinksData.getIdImportLinks(), LinkStatusType.ERROR.getCode(),
						new StringBuilder().append(record.getNRacuna()).append(": ").append(e.getMessage()).toString(), null);
			}
		}
	}

	/**
	 * Reads the stored PDF, asks the report bean to create and save it when absent, then reads it
	 * again. It returns null if it is still missing, because a failure to create the report is
	 * only printed.
	 */
	private byte[] getOrCreateInvoicePdf(MarinaProxy marinaProxy, Saldkont saldkont) {
		PrintDok printDok = printDokFileEJB.getPrintedDocumentForSaldkont(saldkont);
		
		byte[] pdf = !Objects.isNull(printDok) && !Objects.isNull(printDok.getFileData())
				 ? printDok.getFileData().getFileData() : null;
		if (Objects.isNull(pdf)) {
			try {
				saldkontReportEJB.createAndSaveReportForSaldkont(marinaProxy, saldkont);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		printDok = printDokFileEJB.getPrintedDocumentForSaldkont(saldkont);
		
		pdf = !Objects.isNull(printDok) && !Objects.isNull(printDok.getFileData())
				 ? printDok.getFileData().getFileData() : null;
		
		return pdf;
	}
	
	/**
	 * Posts the XML wrapped in an ERacunSend request to "/send". It returns the error text when
	 * the service rejects the invoice, or null on success or on a connection failure. The link
	 * status is already updated in every case.
	 */
	private String sendEInvoiceToSystem(MarinaProxy marinaProxy, Saldkont record, ImportLinks importLinks, String xmlEInvoice, byte[] pdfInvoice) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		String errorMessage = null;
		String file = xmlEInvoice;
		
 		ERacunSend invoice = new ERacunSend(getRestUsername(), getRestPassword(), getCompany(), getCompanyBu(), getSoftware(), false, file);
 		String jsonRequest = null;
		try {
			jsonRequest = mapper.writeValueAsString(invoice);
			FileUtils.writeStringToFile(jsonRequest, "EInvoice.json", ConfigUtils.getDeploymentsPath());
			if (Objects.nonNull(importLinks)) {
				// Replaces the XML stored by the caller with the exact JSON request body.
				importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), jsonRequest);
			}
		} catch (Exception e) {
			Logger.log(new StringBuilder("sapexception writeStringToFile SapInvoice.json: ").append(e.getMessage()).toString());
		}
		String responseJson = null;
		Response response = null;
		try {
			WebTarget webTarget = getWebTarget();
			WebTarget itemWebTarget = webTarget.path(new StringBuilder().append(getRestUrl()).append("/send").toString());
			Invocation.Builder invocationBuilder = getInvocationBuilder(itemWebTarget);
			Entity<String> entity = Entity.json(jsonRequest);
			response = invocationBuilder.post(entity);
			responseJson = response.readEntity(String.class);
			FileUtils.writeStringToFile(responseJson, "Response.json", ConfigUtils.getDeploymentsPath());
		} catch (Exception e) {
			// A connection failure marks the link ERROR and returns null, so the caller does not
			// overwrite this description.
			e.printStackTrace(); //cannot connect;
			importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), record.getIdSaldkont().toString(), LinkStatusType.ERROR.getCode(),
					new StringBuilder().append(record.getNRacuna()).append(": ").append(e.getMessage()).toString());
			return null;
		}
		try {
			// A body that parses as a send response means acceptance; otherwise the error text is
			// extracted from the raw JSON.
			ERacunSendResponse sendResponse = utilsEJB.getObjectFromJson(responseJson, ERacunSendResponse.class);
			if (Objects.isNull(sendResponse)) {
				errorMessage = getResponseErrorMessage(responseJson, record, LinkTableType.E_INVOICE, record.getIdSaldkont(), jsonRequest);
				if (Objects.nonNull(errorMessage)) {
					importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), record.getIdSaldkont().toString(), LinkStatusType.ERROR.getCode(),
							new StringBuilder().append(record.getNRacuna()).append(": ").append(errorMessage).toString());
				}
			} else {
				// The returned electronic id becomes the ext key that queryEInvoiceOutbox later
				// matches against, and the status moves to SEND.
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), sendResponse.getElectronicId().toString(), LinkStatusType.SEND.getCode(),
						record.getNRacuna());
			}
		} catch (Exception e) {
			errorMessage = getResponseErrorMessage(responseJson, record, LinkTableType.E_INVOICE, record.getIdSaldkont(), jsonRequest);
			if (Objects.nonNull(errorMessage)) {
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), record.getIdSaldkont().toString(), LinkStatusType.ERROR.getCode(),
						new StringBuilder().append(record.getNRacuna()).append(": ").append(errorMessage).toString());
			} 
		}
		return errorMessage;
	}
	
	/**
	 * Tries three shapes in order: an ERacunError, then an ERacunResponse with field-specific
	 * messages, then the sanitized raw body. Parse failures of either type just fall through to
	 * the next attempt.
	 */
	private String getResponseErrorMessage(String responseJson, Saldkont record, LinkTableType tableType, Long linkId, String json) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			ERacunError error = mapper.readValue(responseJson, ERacunError.class);
			return error.getMessages().get(0);
		} catch (UnrecognizedPropertyException e) {
		} catch (Exception e) {
		}
		try {
			// Only the first field found non-null in this order is reported: username, statusId,
			// companyId, softwareId, custom.
			ERacunResponse response = mapper.readValue(responseJson, ERacunResponse.class);
			if (Objects.nonNull(response.getUsername())) {
				return response.getUsername().getMessages().get(0);
			} else if (Objects.nonNull(response.getStatusId())) {
				return response.getStatusId().getMessages().get(0);
			} else if (Objects.nonNull(response.getCompanyId())) {
				return response.getCompanyId().getMessages().get(0);
			} else if (Objects.nonNull(response.getSoftwareId())) {
				return response.getSoftwareId().getMessages().get(0);
			} else if (Objects.nonNull(response.getCustom())) {
				return response.getCustom().getMessages().get(0);
			}
		} catch (UnrecognizedPropertyException e) {
		} catch (Exception e) {
		}
		// Last resort keeps letters, digits, spaces and commas, turning colons into spaces; for
		// example {"a":"b"} becomes "a b".
		return responseJson.replaceAll("\\:", " ").replaceAll("[^a-zA-Z0-9 ,]", "");
	}
	
	/**
	 * A no-op unless the CROATIA_E_INVOICES setting is on.
	 */
	@Override
	public void updateSentInvoicesStatus(MarinaProxy marinaProxy) {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CROATIA_E_INVOICES) ) {
			return;
		}
		// Selects E_INVOICE links still in SEND, with a cutoff at the start of the day fifteen
		// days back passed as dateCreate.
		List<ImportLinks> sentList = em.createNamedQuery("ImportLinks.GetByTableAndStatusAndDateCreate", ImportLinks.class)
				.setParameter("tableName", LinkTableType.E_INVOICE.getCode())
				.setParameter("status", LinkStatusType.SEND.getCode())
				.setParameter("dateCreate", LocalDate.now().minusDays(15L).atStartOfDay())
				.getResultList();
		for (ImportLinks importLinks : sentList) {
			try {
				// Each link is polled independently, so one failure does not stop the rest.
				queryEInvoiceOutbox(marinaProxy, importLinks);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks "/queryOutbox" about the link's ext key and maps the returned status onto the link.
	 * Links not in SEND are skipped.
	 */
	private void queryEInvoiceOutbox(MarinaProxy marinaProxy, ImportLinks importLinks) throws Exception {
		WebTarget webTarget = getWebTarget();
		WebTarget itemWebTarget = webTarget.path(new StringBuilder().append(getRestUrl()).append("/queryOutbox").toString());
		Invocation.Builder invocationBuilder = getInvocationBuilder(itemWebTarget);
		if (!importLinks.getStatus().equals(LinkStatusType.SEND.getCode())) {
			return;
		}
		
		ObjectMapper mapper = new ObjectMapper();
		ERacunQuery query = new ERacunQuery(getRestUsername(), getRestPassword(), getCompany(), getCompanyBu(), getSoftware(), 
				importLinks.getExtKey());
		String jsonRequest = null;
		try {
			jsonRequest = mapper.writeValueAsString(query);
			Logger.log(new StringBuilder("Cro E-invoice:").append(importLinks.getExtKey()).toString());
			FileUtils.writeStringToFile(jsonRequest, "QureryOutbox.json", ConfigUtils.getDeploymentsPath());
			if (Objects.nonNull(importLinks)) {
				importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), jsonRequest);
			}
		} catch (Exception e) {
			Logger.log(new StringBuilder("sapexception writeStringToFile SapInvoice.json: ").append(e.getMessage()).toString());
		}
		String responseJson = null;
		Response response = null;
		try {
			response = invocationBuilder.post(Entity.json(jsonRequest));
			responseJson = response.readEntity(String.class);
			FileUtils.writeStringToFile(responseJson, "QureryOutboxResponse.json", ConfigUtils.getDeploymentsPath());
			
			// The outbox reply is a JSON array, and only the entry whose electronic id equals the
			// ext key is used.
			List<ERacunSendResponse> sendList = Arrays.asList(utilsEJB.getObjectFromJson(responseJson, ERacunSendResponse[].class));
			
			for (ERacunSendResponse sendResponse : sendList) {
				if (sendResponse.getElectronicId().toString().equals(importLinks.getExtKey())) {
					// Status 40 marks the link OK and keeps its description. Statuses 45 and 50
					// mark it ERROR with a fixed explanation. Any other status leaves it in SEND,
					// so it is polled again later.
					if (Objects.nonNull(sendResponse) && sendResponse.getStatusId().equals(40)) {
						importLinksEJB.updateImportLinksDescription(importLinks.getIdImportLinks(), LinkStatusType.OK.getCode(), importLinks.getDescription(), null);
					} else if (Objects.nonNull(sendResponse) && sendResponse.getStatusId().equals(45)) {
						importLinksEJB.updateImportLinksDescription(importLinks.getIdImportLinks(), LinkStatusType.ERROR.getCode(), 
								"Canceled - Sender canceled digital invoicing process, as customer didn't accept invoice. Customer can no longer download document.", null);
					} else if (Objects.nonNull(sendResponse) && sendResponse.getStatusId().equals(50)) {
						importLinksEJB.updateImportLinksDescription(importLinks.getIdImportLinks(), LinkStatusType.ERROR.getCode(), 
								"Unsuccessful - Customer did not download invoice in 5 days \u2013 from this point usual flow is to resend document", null);
					}
				}
			}
		} catch (Exception e) {
			// Network and parse errors are only printed, so the link keeps its SEND status.
			e.printStackTrace();
		}
	}

	
	/**
	 * Throws InternalNRException for a null VAT number or for any network or parse failure. It
	 * returns null when the service answers with an ErrorResponse or an unparseable empty result.
	 */
	@Override
	public ERacunCustomer getCustomerDataFromSystem(MarinaProxy marinaProxy, String vatNumber) throws InternalNRException {
		if (Objects.isNull(vatNumber)) {
			throw new InternalNRException("Internal error, missing vatNumber!");
		}
		
		ObjectMapper mapper = new ObjectMapper();
		
		// Reuses the send request type with no invoice content; only the subject VAT number
		// distinguishes this lookup.
		ERacunSend request = new ERacunSend(getRestUsername(), getRestPassword(), getCompany(), getCompanyBu(), getSoftware(), 
				null, null);
		request.setSubjectVatNumber(vatNumber);
		
		String jsonRequest = null;
		try {
			jsonRequest = mapper.writeValueAsString(request);
			Logger.log(new StringBuilder("getCustomerDataFromSystem request:").append(vatNumber).toString());
			FileUtils.writeStringToFile(jsonRequest, "EInvoiceCustomer.json", ConfigUtils.getDeploymentsPath());
		} catch (Exception e) {
			Logger.log(new StringBuilder("CroatieEinvoiceSenderException writeStringToFile EInvoiceCustomer.json: ").append(e.getMessage()).toString());
		}
		String responseJson = null;
		Response response = null;
		try {
			WebTarget webTarget = getWebTarget();
			WebTarget itemWebTarget = webTarget.path(new StringBuilder().append(getRestUrl()).append("/GetSubjectGeneralInformation").toString());
			Invocation.Builder invocationBuilder = getInvocationBuilder(itemWebTarget);
			Entity<String> entity = Entity.json(jsonRequest);
			response = invocationBuilder.post(entity);
			responseJson = response.readEntity(String.class);
			Logger.log(responseJson);
			FileUtils.writeStringToFile(responseJson, "Response.json", ConfigUtils.getDeploymentsPath());
		} catch (Exception e) {
			throw new InternalNRException(new StringBuilder("Error receiving customer data! Message: ").append(e.getMessage()).toString());
		}
		try {
			ERacunCustomerResponse sendResponse = utilsEJB.getObjectFromJson(responseJson, ERacunCustomerResponse.class);
			// A response typed "ErrorResponse" means no data for this VAT number and is returned
			// as null rather than thrown.
			if (Objects.isNull(sendResponse) || StringUtils.emptyIfNull(sendResponse.getResponseType()).equals("ErrorResponse")) {
				return null;
			}
			
			return sendResponse.getResponseContent();
		} catch (Exception e) {
			throw new InternalNRException(new StringBuilder("Error parsing customer data! Message: ").append(e.getMessage()).toString());
		}
	}
}
