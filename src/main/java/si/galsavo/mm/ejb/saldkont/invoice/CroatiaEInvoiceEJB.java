/*
 * Builds a UBL-style e-invoice XML string for one invoice record (Saldkont) by assembling a DOM
 * tree and then serializing it. The public entry points create an empty namespace-aware document
 * and choose an Invoice or CreditNote root. createRootChildElements then appends, in a fixed
 * order, the header fields and notes, an optional base64 PDF attachment, the supplier and customer
 * parties, payment means, tax totals, monetary totals and one line per RacunData row. The
 * RacunData rows are loaded once and shared by the tax, total and line builders, so all of them
 * sum the same data. A second group of private methods builds a separate outgoinginvoicesdata
 * wrapper that carries the invoice number, the tax numbers, an email and the PDF.
 */
package si.galsavo.mm.ejb.saldkont.invoice;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.file.PrintDokFileEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SEnote;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontKupec;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;


/**
 * Holds only injected references, so each call builds and serializes its own Document and no XML
 * state survives between calls.
 */
@Stateless
@LocalBean
public class CroatiaEInvoiceEJB implements CroatiaEInvoiceEJBLocal {

	/**
	 * Used only for the named query that loads the RacunData rows of one invoice record.
	 */
	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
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

	/**
	 * Passes no PDF, so the resulting XML has no AdditionalDocumentReference element.
	 */
	@Override
	public String createCroatianEInvoiceFromSaldkont(MarinaProxy marinaProxy, Saldkont saldkont) throws IrmException {
		return createCroatianEInvoiceXmlString(marinaProxy, saldkont, null);
	}

	/**
	 * Any exception thrown while building the tree is printed and rethrown as an IrmException
	 * carrying only its message. Serialization runs after the try block, and on a transformer
	 * failure getStringFromDocument returns an empty string instead of throwing.
	 */
	@Override
	public String createCroatianEInvoiceXmlString(MarinaProxy marinaProxy, Saldkont saldkont, byte[] pdfInvoice) throws IrmException {
		String xmlString = null;
		Document doc = null;
		try {
			doc = createEmptyDocument();
			Element root = getRootElement(doc, saldkont);
			createRootChildElements(marinaProxy, doc, root, saldkont, pdfInvoice);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IrmException(e.getMessage());
		}
		xmlString = getStringFromDocument(doc);
		return xmlString;
	}

	/**
	 * Encodes the XML to UTF-8 bytes and decodes them back with the same charset. Unpaired
	 * surrogates become replacement characters, and all other text comes back unchanged.
	 */
	@Override
	public String createCroatianEInvoiceXmlUtf8String(MarinaProxy marinaProxy, Saldkont saldkont, byte[] pdfInvoice) throws IrmException {
		return new String(createCroatianEInvoiceXmlString(marinaProxy, saldkont, pdfInvoice).getBytes(Charset.forName("UTF-8")),
				Charset.forName("UTF-8"));
	}

	/**
	 * Each createChild call appends to the end of its parent, so the call order below fixes the
	 * element order in the output, and a new element must be inserted at the matching point. If
	 * the user or SaldkontKupec lookup yields null, the dereferences below throw, and the caller
	 * wraps that in IrmException.
	 */
	private void createRootChildElements(MarinaProxy marinaProxy, Document doc, Element root, Saldkont saldkont, byte[] pdfInvoice) {
		Nuser user = utilsEJB.findEntity(Nuser.class, saldkont.getUserKreiranja());
		SaldkontKupec saldkontKupec = utilsEJB.findEntity(SaldkontKupec.class, saldkont.getIdSaldkont());
		// Loaded once and passed to the tax-total, monetary-total and line builders, so their sums
		// all come from the same rows.
		List<RacunData> invoiceItems = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		createChild(doc, root, "cbc:CustomizationID", "urn:cen.eu:en16931:2017");
		createChild(doc, root, "cbc:ProfileID", "P1");
		createChild(doc, root, "cbc:ID", saldkont.getNRacuna());
		createChild(doc, root, "cbc:CopyIndicator", "false");
		// IssueDate comes from getDatum, but IssueTime comes from the creation timestamp, so the
		// two fields can come from different records of time. Both are formatted in the server's
		// default time zone.
		createChild(doc, root, "cbc:IssueDate", getXmlDate(saldkont.getDatum()));
		createChild(doc, root, "cbc:IssueTime", getXmlTime(saldkont.getDatumKreiranja()));
		createChild(doc, root, "cbc:DueDate", getXmlDate(saldkont.getDatumValutacije()));
		// The type code and its list attributes are the same for every record.
		Element invoiceType = createChild(doc, root, "cbc:InvoiceTypeCode", "380");
		invoiceType.setAttribute("listID", "UN/ECE 1001");
		invoiceType.setAttribute("listAgencyID", "6");
		invoiceType.setAttribute("listURI", "http://www.unece.org/trade/untdid/d00a/tred/tred1001.htm");
		// Each note holds a value, then '#', then a label. The first one formats the creation
		// timestamp with the pattern dd.MM.yyyy. HH:mm:ss.
		createChild(doc, root, "cbc:Note", new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss").format(saldkont.getDatumKreiranja()) + "#Vrijeme izdavanja");
		createChild(doc, root, "cbc:Note", user.getUser() + "#Oznaka operatera");
		createChild(doc, root, "cbc:Note", saldkontKupec.getFDirektor() + "#Odgovorna osoba");
		// A single free-text note built by string concatenation, so any null getter shows up in it
		// as the text "null".
		createChild(doc, root, "cbc:Note",
				"Podaci o izdavatalju dokumenta: " +
						saldkontKupec.getFirma() + " | " +
						"Adresa registracije: " + saldkontKupec.getFNaslov() + ", " + saldkontKupec.getMesto() + " | " +
						"OIB: " + saldkontKupec.getFDavcnaStevilka() + " | " +
						"IBAN: " + saldkontKupec.getFTolarskiZiroRacun() + " | " +
						"Osnivac i osoba ovlastena za zastupanje: " + saldkontKupec.getFDirektor());
		// getCurrency maps the stored KN code to HRK, and the same value is used for every
		// currencyID attribute in the document.
		Element documentCurrencyCode = createChild(doc, root, "cbc:DocumentCurrencyCode", getCurrency());
		documentCurrencyCode.setAttribute("listID", "ISO 4217 Alpha");
		documentCurrencyCode.setAttribute("listAgencyID", "5");
		documentCurrencyCode.setAttribute("listURI", "http://docs.oasis-open.org/ubl/os-UBL-2.1/cl/gc/default/CurrencyCode-2.1.gc");
		// Uses the basic encoder, so the PDF text is one unbroken line. An empty array still gives
		// a non-null empty string, so the attachment element is created with empty content. The
		// filename follows the form Invoice_<idSaldkont>.pdf.
		String encodedPdf = Objects.isNull(pdfInvoice) ? null : Base64.getEncoder().encodeToString(pdfInvoice);
		if(Objects.nonNull(encodedPdf)) {
			Element additionalDocumentReference = createChild(doc, root, "cac:AdditionalDocumentReference");
			createChild(doc, additionalDocumentReference, "cbc:ID", saldkont.getNRacuna());
			createChild(doc, additionalDocumentReference, "cbc:DocumentType", "VIZUALIZACIJA IZVORNIKA RACUNA");
			Element attachment = createChild(doc, additionalDocumentReference, "cac:Attachment");
			Element documentBinaryObject = createChild(doc, attachment, "cbc:EmbeddedDocumentBinaryObject", encodedPdf);
			documentBinaryObject.setAttribute("mimeCode", "application/pdf");
			documentBinaryObject.setAttribute("filename", "Invoice_" + saldkont.getIdSaldkont().toString() + ".pdf");
		}
		Element supplierPartyElement = createChild(doc, root, "cac:AccountingSupplierParty");
		// Only the postal code comes from the location's Nnfirma. All other supplier address
		// fields come from SaldkontKupec. With no company, PostalZone stays empty and the address
		// line contains "null".
		Nnfirma company = companyEJB.getCompany(saldkont.getNnlocationId());
		String postaCompany = Objects.isNull(company) ? null : company.getPosta();
		// The supplier contact email is taken from the customer record that getCompany resolves
		// for this location.
		Kupci kupciMarina = getCompany(marinaProxy, saldkont.getNnlocationId());
		String email = Objects.isNull(kupciMarina) ? null : kupciMarina.getEmail();
		String idMarina = Objects.isNull(kupciMarina) ? "1" : kupciMarina.getId_2().toString();
		// The supplier country is fixed to HR, and no business unit code is passed, so the
		// supplier Party never gets a PartyIdentification element.
		createCompanyElements(doc, supplierPartyElement, saldkontKupec.getFirma(), saldkontKupec.getFNaslov(), postaCompany, saldkontKupec.getMesto(), "HR", saldkontKupec.getFDavcnaStevilka(), saldkontKupec.getfRegistrationNr(), saldkontKupec.getFDirektor(), email, idMarina, null);
		Kupci kupec = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
		// Defaults to HR and is replaced by the Nndrzave code when the customer's country is
		// found. Because kupec is dereferenced here, a missing customer ends the build.
		String countryCode = "HR";
		Nndrzave drzava = utilsEJB.findEntity(Nndrzave.class, kupec.getNdrzava());
		if(Objects.nonNull(drzava)) {
			countryCode = drzava.getOznaka();
		}
		Element customerPartyElement = createChild(doc, root, "cac:AccountingCustomerParty");
		// The customer passes getNKk as the business unit code, so its Party gets a
		// PartyIdentification element whenever that value is non-null.
		createCompanyElements(doc, customerPartyElement, kupec.getPriimekAndIme(), kupec.getNaslov(), kupec.getPosta(), kupec.getMesto(), countryCode, kupec.getDavcnaStevilka(), kupec.getMaticnaStevilka(), kupec.getKontaktnaOseba(), kupec.getEmail(), kupec.getId_2().toString(), kupec.getNKk());
		Element paymentMeansElement = createChild(doc, root, "cac:PaymentMeans");
		createPaymentMeansElements(doc, paymentMeansElement, saldkont, saldkontKupec);
		// Appended as an empty element, because createPaymentTermsElements adds nothing.
		Element paymentTermsElement = createChild(doc, root, "cac:PaymentTerms");
		createPaymentTermsElements(doc, paymentTermsElement, saldkont, saldkontKupec);
		Element taxTotalElement = createChild(doc, root, "cac:TaxTotal");
		createTaxTotalElements(doc, taxTotalElement, saldkont, invoiceItems);
		Element legalMonetaryTotalElement = createChild(doc, root, "cac:LegalMonetaryTotal");
		createLegalMonetaryTotalElements(doc, legalMonetaryTotalElement, saldkont, invoiceItems);
		// The invoice lines go directly under the root, after the monetary totals.
		createInvoiceLineElements(doc, root, saldkont, invoiceItems);
	}

	/**
	 * Resolves the customer record that supplies the supplier contact email for a location. The
	 * company's default customer takes precedence, and kupciEJB is asked only when there is no
	 * company or no default customer.
	 */
	private Kupci getCompany(MarinaProxy marinaProxy, Long nnlocationId) {
		Long id = null;
		Nnfirma company = companyEJB.getCompany(nnlocationId);
		if(Objects.nonNull(company) && Objects.nonNull(company.getDefaultCustomer())) {
			id = company.getDefaultCustomer();
		}
		if(Objects.isNull(id)) {
			id = kupciEJB.getCompanyId(marinaProxy);
		}
		// Returns the customer for the company's default customer id, else the id from
		// kupciEJB.getCompanyId, or customer 1 when that id is null.
		if(Objects.nonNull(id)) {
			return utilsEJB.findEntity(Kupci.class, id);
		}
		return utilsEJB.findEntity(Kupci.class, 1L);
	}

	/**
	 * Values other than KN pass through unchanged. If the settings return null, the equals call
	 * throws.
	 */
	private String getCurrency() {
		String currency = settingsEJB.getHomeCurrency(false);
		if(currency.equals("KN")) {
			return "HRK";
		}
		return currency;
	}

	/**
	 * Namespace awareness allows createElementNS for the root. createChild uses createElement, so
	 * prefixed names such as cbc:ID are written literally and resolved by the xmlns attributes set
	 * on the root.
	 */
	private Document createEmptyDocument() throws ParserConfigurationException {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setNamespaceAware(true);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		return docBuilder.newDocument();
	}


	/**
	 * The root is CreditNote only when the record type equals the RECORD_CREDIT code. A null type
	 * is compared as an empty string and gives Invoice. The same namespace declarations are set as
	 * plain attributes for both root names.
	 */
	private Element getRootElement(Document doc, Saldkont saldkont) {
		Element rootElement = null;
		if (StringUtils.emptyIfNull(saldkont.getVrstaRacuna()).equals(Nknjizba.NknjizbaType.RECORD_CREDIT.getCode())){
			rootElement = doc.createElementNS("", "CreditNote");
		}
		else{
			rootElement = doc.createElementNS("", "Invoice");
		}
		rootElement.setAttribute("xmlns", "urn:oasis:names:specification:ubl:schema:xsd:Invoice-2");
		rootElement.setAttribute("xmlns:xades", "http://uri.etsi.org/01903/v1.3.2#");
		rootElement.setAttribute("xmlns:ds", "http://www.w3.org/2000/09/xmldsig#");
		rootElement.setAttribute("xmlns:cac", "urn:oasis:names:specification:ubl:schema:xsd:CommonAggregateComponents-2");
		rootElement.setAttribute("xmlns:cbc", "urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2");
		rootElement.setAttribute("xmlns:ext", "urn:oasis:names:specification:ubl:schema:xsd:CommonExtensionComponents-2");
		rootElement.setAttribute("xmlns:n0", "urn:oasis:names:specification:ubl:schema:xsd:CommonSignatureComponents-2");
		rootElement.setAttribute("xmlns:qdt", "urn:oasis:names:specification:ubl:schema:xsd:QualifiedDataTypes-2");
		rootElement.setAttribute("xmlns:sac", "urn:oasis:names:specification:ubl:schema:xsd:SignatureAggregateComponents-2");
		rootElement.setAttribute("xmlns:sbc", "urn:oasis:names:specification:ubl:schema:xsd:SignatureBasicComponents-2");
		rootElement.setAttribute("xmlns:udt", "urn:oasis:names:specification:ubl:schema:xsd:UnqualifiedDataTypes-2");
		rootElement.setAttribute("xmlns:ccts-cct", "urn:un:unece:uncefact:data:specification:CoreComponentTypeSchemaModule:2");
		rootElement.setAttribute("xmlns:sig", "urn:oasis:names:specification:ubl:schema:xsd:CommonSignatureComponents-2");
		rootElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		rootElement.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
		// Becomes the document element, so this method must run only once per Document.
		doc.appendChild(rootElement);
		return rootElement;
	}

	/**
	 * Builds a cac:Party under element and then a cac:AccountingContact next to it, under element
	 * rather than inside Party. Null field values give empty elements, because createChild skips
	 * the text. The EndpointID keeps the raw tax number, while PartyTaxScheme gets the HR-prefixed
	 * form.
	 */
	private void createCompanyElements(Document doc, Element element, String companyName, String address, String postalCode, String city, String countryCode, String taxNumber, String regNumber, String contact, String contactEmail, String id, String bussinesUnitCode) {
		Element partyElement = createChild(doc, element, "cac:Party");
		Element endpointIdElement = createChild(doc, partyElement, "cbc:EndpointID", taxNumber);
		endpointIdElement.setAttribute("schemeID", "9934");

		if (Objects.nonNull(bussinesUnitCode)){
			Element partyIdentification = createChild(doc, partyElement, "cac:PartyIdentification");
			// For example, tax number 12345678901 with unit code 7 gives 9934:12345678901::HR99:7.
			createChild(doc, partyIdentification, "cbc:ID", "9934:" + taxNumber + "::" + "HR99:" + bussinesUnitCode);
		}

		Element partyName = createChild(doc, partyElement, "cac:PartyName");
		createChild(doc, partyName, "cbc:Name", companyName);

		Element postalAddress = createChild(doc, partyElement, "cac:PostalAddress");
		createChild(doc, postalAddress, "cbc:StreetName", address);
		createChild(doc, postalAddress, "cbc:CityName", city);
		createChild(doc, postalAddress, "cbc:PostalZone", postalCode);

		Element addressLine = createChild(doc, postalAddress, "cac:AddressLine");
		// Joins street, postal code and city, for example "Ulica 1, 10000 Zagreb". Null parts
		// appear as "null".
		createChild(doc, addressLine, "cbc:Line", address + ", " + postalCode + " " + city);

		Element countryElement = createChild(doc, postalAddress, "cac:Country");
		Element identCodeElement = createChild(doc, countryElement, "cbc:IdentificationCode", countryCode);
		identCodeElement.setAttribute("listID", "ISO3166-1");
		identCodeElement.setAttribute("listAgencyID", "6");
		identCodeElement.setAttribute("listName", "Country");
		identCodeElement.setAttribute("listVersionID", "3");
		identCodeElement.setAttribute("listURI", "http://docs.oasis-open.org/ubl/os-ubl-2.0/cl/gc/default/CountryIdentificationCode-2.0.gc");
		identCodeElement.setAttribute("listSchemeURI", "urn:oasis:names:specification:ubl:codelist:gc:CountryIdentificationCode-2.0");

		Element partyTaxSchemeElement = createChild(doc, partyElement, "cac:PartyTaxScheme");
		// getTaxNumber adds the HR prefix only when the country code is HR, so foreign customers
		// keep their number as stored.
		createChild(doc, partyTaxSchemeElement, "cbc:CompanyID", getTaxNumber(taxNumber, countryCode));
		Element taxSchemeElement = createChild(doc, partyTaxSchemeElement, "cac:TaxScheme");
		createChild(doc, taxSchemeElement, "cbc:ID", "VAT");

		Element partyLegalEntityElement = createChild(doc, partyElement, "cac:PartyLegalEntity");
		createChild(doc, partyLegalEntityElement, "cbc:RegistrationName", companyName);

		createChild(doc, partyLegalEntityElement, "cbc:CompanyID", regNumber);
		// Appended to element, the party wrapper, and not to partyElement.
		Element accountingContactElement = createChild(doc, element, "cac:AccountingContact");
		createChild(doc, accountingContactElement, "cbc:Name", contact);
		createChild(doc, accountingContactElement, "cbc:ElectronicMail", contactEmail);

	}

	/**
	 * Adds the "HR" prefix to a Croatian party's number of more than two characters that does not
	 * already start with HR in either case. For example, "12345678901" becomes "HR12345678901",
	 * while "hr123" is left as it is. Other countries' numbers, null and short values are returned
	 * unchanged.
	 */
	private String getTaxNumber(String taxNumber, String countryCode) {
		String taxId = taxNumber;
		if(StringUtils.areTrimmedUpperStrEql(countryCode, "HR") && Objects.nonNull(taxId) && taxId.length() > 2) {
			if(!taxId.substring(0, 2).toUpperCase().equals("HR")) {
				taxId = "HR" + taxId;
			}
		}
		return taxId;
	}

	/**
	 * Fills fixed code-list attributes and takes the due date from datumValutacije. The payee
	 * account reuses the same SaldkontKupec account that is shown as IBAN in the header note.
	 */
	private void createPaymentMeansElements(Document doc, Element paymentMeansElement, Saldkont saldkont, SaldkontKupec saldkontKupec) {
		Element codeElement = createChild(doc, paymentMeansElement, "cbc:PaymentMeansCode", "42");
		codeElement.setAttribute("listID", "UN/ECE 4461");
		codeElement.setAttribute("listAgencyID", "6");
		codeElement.setAttribute("listName", "PaymentMeansCode");
		codeElement.setAttribute("listVersionID", "D10B");
		codeElement.setAttribute("listURI", "http://docs.oasis-open.org/ubl/os-UBL-2.1/cl/gc/default/PaymentMeansCode-2.1.gc");
		codeElement.setAttribute("listSchemeURI", "urn:un:unece:uncefact:codelist:standard:UNECE:PaymentMeansCode:D10B");

		createChild(doc, paymentMeansElement, "cbc:PaymentDueDate", getXmlDate(saldkont.getDatumValutacije()));

		Element channelCodeElement = createChild(doc, paymentMeansElement, "cbc:PaymentChannelCode", "IBAN");
		channelCodeElement.setAttribute("listAgencyName", "CEN/BII");

		createChild(doc, paymentMeansElement, "cbc:InstructionID", "Racun " + saldkont.getNRacuna());
		createChild(doc, paymentMeansElement, "cbc:InstructionNote", "Placanje po racunu");
		// The reference is prefixed with HR00, so sklic 123-45 becomes HR00123-45 and a null sklic
		// becomes HR00null.
		createChild(doc, paymentMeansElement, "cbc:PaymentID", "HR00" + saldkont.getSklic());

		Element payeeFinancialAccountElement = createChild(doc, paymentMeansElement, "cac:PayeeFinancialAccount");
		createChild(doc, payeeFinancialAccountElement, "cbc:ID", saldkontKupec.getFTolarskiZiroRacun());

		Element currencyCodeElement = createChild(doc, payeeFinancialAccountElement, "cbc:CurrencyCode", getCurrency());
		currencyCodeElement.setAttribute("listID", "ISO 4217 Alpha");
		currencyCodeElement.setAttribute("listAgencyID", "5");
		currencyCodeElement.setAttribute("listURI", "http://docs.oasis-open.org/ubl/os-UBL-2.1/cl/gc/default/CurrencyCode-2.1.gc");
	}

	// PaymentTerms element is left empty
	private void createPaymentTermsElements(Document doc, Element paymentTermsElement, Saldkont saldkont, SaldkontKupec saldkontKupec) {
	}

	/**
	 * TaxAmount sums getZnDavka over all rows; equals compares scale too, so 0.00 rows pass the
	 * filter but add nothing, and a null tax amount throws. Then one TaxSubtotal is written per
	 * distinct non-zero idDavek, in first-seen order. For example, rows (1, 100, 25), (1, 40, 10)
	 * and (2, 50, 0) give 35.00 in total, with subtotals 140.00/35.00 and 50.00/0.00. Rows without
	 * an idDavek count toward the total but appear in no subtotal.
	 */
	private void createTaxTotalElements(Document doc, Element taxTotalElement, Saldkont saldkont, List<RacunData> invoiceItems) {
		BigDecimal taxTotal = invoiceItems.stream().filter(p->!p.getZnDavka().equals(BigDecimal.ZERO)).map(RacunData::getZnDavka).reduce(BigDecimal.ZERO, BigDecimal::add);
		Element taxAmountElement = createChild(doc, taxTotalElement, "cbc:TaxAmount", getXmlNumber(taxTotal));
		taxAmountElement.setAttribute("currencyID", getCurrency());
		List<Long> idDavekList = invoiceItems.stream().map(s-> s.getIdDavek()).filter(idDavek -> NumberUtils.isNotEmptyOrZero(idDavek)).distinct().collect(Collectors.toList());
		for (Long idDavek : idDavekList) {
			// getTaxCategory accepts a null rate, but the Percent line below dereferences sDavek.
			SDavek sDavek = utilsEJB.findEntity(SDavek.class, idDavek);
			BigDecimal netoSum = invoiceItems.stream().filter(p->idDavek.equals(p.getIdDavek())).map(RacunData::getNeto).reduce(BigDecimal.ZERO, BigDecimal::add);
			BigDecimal taxSum = invoiceItems.stream().filter(p->idDavek.equals(p.getIdDavek())).map(RacunData::getZnDavka).reduce(BigDecimal.ZERO, BigDecimal::add);
			Element taxSubtotalElement = createChild(doc, taxTotalElement, "cac:TaxSubtotal");
			createChild(doc, taxSubtotalElement, "cbc:TaxableAmount", getXmlNumber(netoSum)).setAttribute("currencyID", getCurrency());
			createChild(doc, taxSubtotalElement, "cbc:TaxAmount", getXmlNumber(taxSum)).setAttribute("currencyID", getCurrency());
			Element taxCategoryElement = createChild(doc, taxSubtotalElement, "cac:TaxCategory");
			Element taxCategoryIdElement = createChild(doc, taxCategoryElement, "cbc:ID", getTaxCategory(sDavek));
			taxCategoryIdElement.setAttribute("schemeID", "UN/ECE 5305");
			taxCategoryIdElement.setAttribute("schemeAgencyID", "6");
			taxCategoryIdElement.setAttribute("schemeURI", "http://www.unece.org/trade/untdid/d07a/tred/tred5305.htm");
			createChild(doc, taxCategoryElement, "cbc:Percent", getXmlNumber(sDavek.getStopnja()));
			Element taxSchemeElement = createChild(doc, taxCategoryElement, "cac:TaxScheme");
			createChild(doc, taxSchemeElement, "cbc:ID", "VAT");
		}
	}

	/**
	 * Any non-zero rate gives S. A zero rate gives that rate's own tax code, or Z when the code is
	 * blank.
	 */
	private String getTaxCategory(SDavek sdavek) {
		String taxCategory = "S";
		// The rate is compared by value, so a rate of 0 or 0.00 takes this branch. A null SDavek
		// yields "S".
		if(Objects.nonNull(sdavek) && sdavek.getStopnja().compareTo(BigDecimal.ZERO) == 0) {
			taxCategory = sdavek.getTaxCode();
			if(StringUtils.isBlank(taxCategory)) {
				taxCategory = "Z";
			}
		}
		return taxCategory;
	}

	/**
	 * LineExtensionAmount and TaxExclusiveAmount are both the net sum of the rows.
	 * TaxInclusiveAmount is the stored getZaPlacilo and is not derived from the rows.
	 */
	private void createLegalMonetaryTotalElements(Document doc, Element legalMonetaryTotalElement, Saldkont saldkont, List<RacunData> invoiceItems) {
		// equals is scale-sensitive, so only a zero with scale 0 is filtered out. A null net
		// amount throws.
		BigDecimal netoTotal = invoiceItems.stream().filter(p->!p.getNeto().equals(BigDecimal.ZERO)).map(RacunData::getNeto).reduce(BigDecimal.ZERO, BigDecimal::add);

		// payable amount is the total minus advance payments and advance transfers
		BigDecimal ako = saldkontEJB.getSumZnesekFromSaldkontZapBySaldkontAndPlSaldkontVrstaRacuna(saldkont.getIdSaldkont(), Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode());
		BigDecimal akf = saldkontEJB.getSumZnesekFromSaldkontZapBySaldkontAndPlSaldkontVrstaRacuna(saldkont.getIdSaldkont(), Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode());
		// For example, ZaPlacilo 125.00 with advance payments 50.00 and advance transfers 0 gives
		// PayableAmount 75.00.
		BigDecimal toBePayed = NumberUtils.subtract(saldkont.getZaPlacilo(), ako, akf);

		createChild(doc, legalMonetaryTotalElement, "cbc:LineExtensionAmount", getXmlNumber(netoTotal)).setAttribute("currencyID", getCurrency());
		createChild(doc, legalMonetaryTotalElement, "cbc:TaxExclusiveAmount", getXmlNumber(netoTotal)).setAttribute("currencyID", getCurrency());
		createChild(doc, legalMonetaryTotalElement, "cbc:TaxInclusiveAmount", getXmlNumber(saldkont.getZaPlacilo())).setAttribute("currencyID", getCurrency());
		createChild(doc, legalMonetaryTotalElement, "cbc:PayableAmount", getXmlNumber(toBePayed)).setAttribute("currencyID", getCurrency());
	}

	/**
	 * Writes one InvoiceLine per row, in query order, with the ID taken from getZapSt. PriceAmount
	 * is net divided by quantity, so net 100 and quantity 4 give 25.00 with BaseQuantity 4.00.
	 * getUnitCode runs twice per line and repeats its lookups each time.
	 */
	private void createInvoiceLineElements(Document doc, Element root, Saldkont saldkont, List<RacunData> invoiceItems) {
		for (RacunData item : invoiceItems) {
			Element invoiceLineElement = createChild(doc, root, "cac:InvoiceLine");
			createChild(doc, invoiceLineElement, "cbc:ID", item.getZapSt().toString());
			createChild(doc, invoiceLineElement, "cbc:InvoicedQuantity", getXmlNumber(item.getKolicina())).setAttribute("unitCode", getUnitCode(item));
			createChild(doc, invoiceLineElement, "cbc:LineExtensionAmount", getXmlNumber(item.getNeto())).setAttribute("currencyID", getCurrency());
			Element itemElement = createChild(doc, invoiceLineElement, "cac:Item");
			createChild(doc, itemElement, "cbc:Description", item.getKomentar());
			createChild(doc, itemElement, "cbc:Name", getRacunDataNaziv(item));
			Element taxCategoryElement = createChild(doc, itemElement, "cac:ClassifiedTaxCategory");
			// The tax category comes from the looked-up SDavek, while Percent comes from the row's
			// own davStopnja.
			createChild(doc, taxCategoryElement, "cbc:ID", getTaxCategory(utilsEJB.findEntity(SDavek.class, item.getIdDavek())));
			createChild(doc, taxCategoryElement, "cbc:Percent", getXmlNumber(item.getDavStopnja()));
			Element taxSchemeElement = createChild(doc, taxCategoryElement, "cac:TaxScheme");
			createChild(doc, taxSchemeElement, "cbc:ID", "VAT");
			Element priceElement = createChild(doc, invoiceLineElement, "cac:Price");
			createChild(doc, priceElement, "cbc:PriceAmount", getXmlNumber(NumberUtils.divide(item.getNeto(), item.getKolicina()))).setAttribute("currencyID", getCurrency());
			createChild(doc, priceElement, "cbc:BaseQuantity", getXmlNumber(item.getKolicina())).setAttribute("unitCode", getUnitCode(item));
		}
	}

	/**
	 * A service row takes its unit key from MNnstomar, and otherwise a row with idObracun uses
	 * SObracun.getIdEnota. The key is then mapped through the SEnote ext code. A missing step at
	 * any point leaves ANN. A non-null idStoritve excludes the obracun branch even when the
	 * service is not found.
	 */
	private String getUnitCode(RacunData item) {
		String unit = "ANN"; // Annual by default
		String enota = null;
		if(Objects.nonNull(item.getIdStoritve())) {
			MStoritve service = utilsEJB.findEntity(MStoritve.class, item.getIdStoritve());
			if(Objects.nonNull(service)) {
				MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
				if(Objects.nonNull(stomar) && Objects.nonNull(stomar.getEnota())) {
					enota = stomar.getEnota();
				}
			}
		} else if(Objects.nonNull(item.getIdObracun())) {
			SObracun obracun = utilsEJB.findEntity(SObracun.class, item.getIdObracun());
			if(Objects.nonNull(obracun)) {
				enota = obracun.getIdEnota();
			}
		}

		if(Objects.nonNull(enota)) {
			SEnote enote = utilsEJB.findEntity(SEnote.class, enota);
			if(Objects.nonNull(enote) && Objects.nonNull(enote.getExtCode())) {
				unit = enote.getExtCode();
			}
		}
		return unit;
	}

	/**
	 * Uses the same precedence as getUnitCode: the MNnstomar description, then the SObracun
	 * description, and otherwise getRnTekst. A service found without its MNnstomar also falls back
	 * to getRnTekst.
	 */
	private String getRacunDataNaziv(RacunData item) {
		if(Objects.nonNull(item.getIdStoritve())) {
			MStoritve service = utilsEJB.findEntity(MStoritve.class, item.getIdStoritve());
			if(Objects.nonNull(service)) {
				MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
				if(Objects.nonNull(stomar)) {
					return stomar.getOpis();
				}
			}
		} else if(Objects.nonNull(item.getIdObracun())) {
			SObracun obracun = utilsEJB.findEntity(SObracun.class, item.getIdObracun());
			if(Objects.nonNull(obracun)) {
				return obracun.getOpis();
			}
		}
		return item.getRnTekst();
	}

	/**
	 * Always writes two decimals with a dot and no grouping, and null becomes 0.00. DecimalFormat
	 * rounds half-even, so 2.345 gives 2.34 and 2.355 gives 2.36.
	 */
	private String getXmlNumber(BigDecimal number) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		DecimalFormat format = new DecimalFormat("0.00", symbols);
		return format.format(number != null ? number : BigDecimal.ZERO);
	}

	/**
	 * Formats in the server's default time zone. A null date throws.
	 */
	private String getXmlDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * Gives a local date and time without a zone offset.
	 */
	private String getXmlDateTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return sdf.format(date);
	}

	private String getXmlTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * A null value still creates the element, left empty rather than omitted. The element is
	 * appended after any existing children of the parent.
	 */
	private Element createChild(Document doc, Element rootElement, String tagName, String value) {
		Element result = doc.createElement(tagName);
		if (value != null) result.setTextContent(value);
		rootElement.appendChild(result);
		return result;
	}

	private Element createChild(Document doc, Element rootElement, String tagName) {
		return createChild(doc, rootElement, tagName, null);
	}

	/**
	 * Indents the output. A TransformerException is printed, and an empty string is returned
	 * instead of throwing.
	 */
	private String getStringFromDocument(Document doc) {
		try {
			DOMSource domSource = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(domSource, result);
			return writer.toString();
		} catch (TransformerException ex) {
			ex.printStackTrace();
		}
		return "";
	}


	//--------------METHODS FOR XML SENDFILE------------------------

	private Element getSendRootElement(Document doc) {
		// This wrapper root gets no xmlns declarations, so its prefixed lowercase child names are
		// written literally.
		Element rootElement = doc.createElementNS("", "outgoinginvoicesdata");
		doc.appendChild(rootElement);
		return rootElement;
	}

	/**
	 * Takes both the supplier and the customer tax numbers from SaldkontKupec, and the contact
	 * email from getFirstEmail of the customer. The PDF is encoded without a null check, so a null
	 * pdfInvoice throws.
	 */
	private void createSendRootChildElements(MarinaProxy marinaProxy, Document doc, Element root, Saldkont saldkont, String xmlEInvoice, byte[] pdfInvoice) {
		SaldkontKupec saldkontKupec = utilsEJB.findEntity(SaldkontKupec.class, saldkont.getIdSaldkont());
		Kupci kupec = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());

		Element outgoingInvoice = createChild(doc, root, "outgoinginvoice");
		Element invoiceEnvelope = createChild(doc, outgoingInvoice, "invoiceenvelope");
		Element invoice = createChild(doc, invoiceEnvelope, "invoice");
		createChild(doc, invoice, "cbc:id", saldkont.getNRacuna());

		Element accountingSupplierParty = createChild(doc, invoice, "cac:accountingsupplierparty");
		Element party = createChild(doc, accountingSupplierParty, "cac:party");
		Element partyEntity = createChild(doc, party, "cac:partylegalentity");
		createChild(doc, partyEntity, "cbc:companyid", saldkontKupec.getFDavcnaStevilka());

		Element accountingCustomerParty = createChild(doc, invoice, "cac:accountingcustomerparty");
		Element cParty = createChild(doc, accountingCustomerParty, "cac:party");
		Element cPartyEntity = createChild(doc, cParty, "cac:partylegalentity");
		createChild(doc, cPartyEntity, "cbc:companyid", saldkontKupec.getDavcnaStevilka());

		Element contact = createChild(doc, accountingCustomerParty, "cac:accountingcontact");
		createChild(doc, contact, "cbc:electronicmail", kupec.getFirstEmail());

		Element documentEnvelope = createChild(doc, outgoingInvoice, "attacheddocumentenvelope");
		Element document = createChild(doc, documentEnvelope, "attacheddocument");
		createChild(doc, document, "cbc:parentdocumentid", saldkont.getNRacuna());

		Element attachment = createChild(doc, document, "cac:attachment");
		// The MIME encoder breaks its output into lines. The invoice XML at the pdf attachment uses
		// the basic encoder, which produces one unbroken line.
		String encodedPdf = Base64.getMimeEncoder().encodeToString(pdfInvoice);
		Element documentBinaryObject = createChild(doc, attachment, "cbc:embeddeddocumentbinaryobject", encodedPdf);
		documentBinaryObject.setAttribute("mimecode", "application/pdf");
		documentBinaryObject.setAttribute("filename", "Invoice_" + saldkont.getIdSaldkont().toString() + ".pdf");
	}

	/**
	 * Build errors are printed but not rethrown, and whatever was built before the error is still
	 * serialized.
	 */
	private String getXmlSendFile(MarinaProxy marinaProxy, Saldkont record, ImportLinks importLinks, String xmlEInvoice, byte[] pdfInvoice) {
		String xmlString = null;
		Document doc = null;
		try {
			doc = createEmptyDocument();
			Element root = getSendRootElement(doc);
			createSendRootChildElements(marinaProxy, doc, root, record, xmlEInvoice, pdfInvoice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		xmlString = getStringFromDocument(doc);
		return xmlString;
	}


}
