/*
 * Builds a FatturaPA electronic invoice XML for one Saldkont record and returns it as a string.
 * getFatturaPaXml drives the flow: it loads the record and the SaldkontFisc supplied by fiscEJB,
 * refuses the subtype that cannot be exported, creates a namespace-aware DOM in the doc field,
 * appends the header (transmitter, seller, buyer) and then the body (general data, line details
 * with VAT summaries, payment data), serialises it and can validate it against an XSD on the class
 * path. Every builder writes into doc through createChild, so the empty document must exist before
 * any of them runs, and validation reads whatever doc holds at that moment. Amounts pass through
 * formatNumber, which gives two decimals with a dot separator. Three nested enums turn internal
 * record and payment types into the code strings written to the XML.
 */
package si.galsavo.mm.ejb.saldkont.fiscalization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJB;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.xml.XmlUtil;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Kupci.LegalStatusType;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.PlatniInstrumenti.MoneyType;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Saldkont.SaldkontSubtypeType;
import si.galsavo.mm.entities.SaldkontFisc;
import si.galsavo.mm.entities.SaldkontKupec;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class FiscalizationItaliaEJB implements FiscalizationItaliaEJBLocal {
	
	/**
	 * Resource name resolved by ClassLoader.getResourceAsStream, which reads names from the class
	 * path root, so it carries no leading slash.
	 */
	private String XSD_SCHEMA_PATH = "si/galsavo/mm/resources/fatturapa.xsd";
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Document being built for the current call. createFatturaPaEmptyDocument replaces it on each
	 * getFatturaPaXml call, and every createChild and validateAgainstSchema reads it, so it is the
	 * state shared across one build.
	 */
	private Document doc;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SaldkontEJB invoiceEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	@EJB
	private FiscalizationEJBLocal fiscEJB;
	
	
	/**
	 * Order matters. The SaldkontFisc is fetched first so its id can become ProgressivoInvio. The
	 * document is initialised before the header and body are appended. Serialisation and logging
	 * happen before the optional validation, so an invalid document is logged but is never
	 * returned, because validation throws IrmException instead.
	 */
	@Override
	public String getFatturaPaXml(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException {
		String xmlData = null;
		
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		SaldkontFisc saldkontFisc = fiscEJB.getOrCreateSaldkontFisc(marinaProxy, idSaldkont, null, null);
		if (saldkontFisc == null) {
			throw new IrmException("Internal error: getFatturaPaXml - saldkont fisc create error!");
		}
		// Only the FATTURA_CORRISPETTIVI subtype is refused. A null subtype is read as an empty
		// code and is allowed through.
		if (canGenFatturaXml(saldkont) == false) {
			throw new IrmException("Internal error: invoice can not be exported as xml file!");
		}
		Element rootElement = null;
		// Parser configuration failures are rewrapped with their message only.
		try {
			rootElement = initFatturaPaDocument(saldkont);
		} catch (Exception e) {
			throw new IrmException(e.getMessage());
		}
		createFatturaPaHeader(marinaProxy, rootElement, saldkont, saldkontFisc);
		createFatturaPaBody(marinaProxy, rootElement, saldkont, saldkontFisc);
		
		try {
			xmlData = getStringFromDocument(doc);
			Logger.log("FatturaPa: " + xmlData);
		} catch (TransformerException te) {
			throw new IrmException("Internal error: error in creating xml string message: " + te.getMessage());
		}
		// Validation serialises doc again rather than reusing xmlData.
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FISCAL_ITALY_VALIDATE_XML, true)) {
			validateAgainstSchema();
		}
		
		return xmlData;
    }
	
	private String getStringFromDocument(Document doc) throws TransformerException {
		return XmlUtil.getStringFromDocument(doc);
	}
	
	/**
	 * Must run before any createChild call because it replaces doc. The root is attached to the
	 * new document and returned as the parent for the header and the body.
	 */
	private Element initFatturaPaDocument(Saldkont saldkont) throws ParserConfigurationException {
		createFatturaPaEmptyDocument();
		return getFatturaPaRootElement(saldkont);
	}

    private void createFatturaPaEmptyDocument() throws ParserConfigurationException {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets createElementNS put the root in the invoice namespace with the
        // p prefix. All child elements are created without a namespace.
        docBuilderFactory.setNamespaceAware(true);
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        doc = docBuilder.newDocument();
    }
    
    /**
     * True only for the NOT_PAYABLE_TAX subtype. The result selects FPA12 over FPR12 both for the
     * root versione attribute and for FormatoTrasmissione, which keeps the two values equal.
     */
    private boolean isInvoiceNotPayableTax(Saldkont saldkont){
    	SaldkontSubtypeType type = SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(saldkont.getSubtype()));
    	if(type == SaldkontSubtypeType.NOT_PAYABLE_TAX){
    		return true;
    	}
    	return false;
    }
    
    private boolean canGenFatturaXml(Saldkont saldkont){
    	SaldkontSubtypeType type = SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(saldkont.getSubtype()));
    	if(type == SaldkontSubtypeType.FATTURA_CORRISPETTIVI){
    		return false;
    	}
    	return true;
    }

    /**
     * xmlns:ds and xmlns:xsi are set as plain attributes so the serialised root declares those
     * prefixes, which the xsi:schemaLocation attribute depends on.
     */
    private Element getFatturaPaRootElement(Saldkont saldkont) {
        Element rootElement = doc.createElementNS("http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v1.2", "p:FatturaElettronica");
        rootElement.setAttribute("versione", (isInvoiceNotPayableTax(saldkont) ? "FPA12" : "FPR12") );
        rootElement.setAttribute("xmlns:ds", "http://www.w3.org/2000/09/xmldsig#");
        rootElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        rootElement.setAttribute("xsi:schemaLocation", "http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v1.2 fatturaordinaria_v1.2.xsd");
        doc.appendChild(rootElement);
        return rootElement;
	}
	
	/**
	 * Seller data comes from the record's Nnfirma. When the record has no firm id, it comes from
	 * the first row of the Nnfirma.getAllOrdered query. Buyer data comes from Kupci and its
	 * Nndrzave row. If the buyer has no country code or an unknown country, the export stops with
	 * a translated MISSING_DATA message before any header element is created.
	 */
	private void createFatturaPaHeader(MarinaProxy marinaProxy, Element rootElement, Saldkont saldkont, SaldkontFisc saldkontFisc) throws IrmException {
		SaldkontKupec saldkontKupec = utilsEJB.findEntity(SaldkontKupec.class, saldkont.getIdSaldkont());
		Nnfirma firma = null;
		if (saldkont.getNnFirmaId() != null) {
			firma = utilsEJB.findEntity(Nnfirma.class, saldkont.getNnFirmaId());
		} else {
			firma = QueryUtils.getFirstResultOrNull(em.createNamedQuery("Nnfirma.getAllOrdered", Nnfirma.class));
		}
		Kupci kupec = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
		if (Objects.isNull(kupec.getNdrzava())) {
			throw new IrmException(marinaProxy.getTranslation("MISSING_DATA") + " Owner county code (KUPCI.N_DRZAVA).");
		}
		Nndrzave drzava = utilsEJB.findEntity(Nndrzave.class, kupec.getNdrzava());
		if (Objects.isNull(drzava)) {
			throw new IrmException(marinaProxy.getTranslation("MISSING_DATA") + " Country data (" + kupec.getNdrzava() + ").");
		}
		
		Element headerElement = doc.createElement("FatturaElettronicaHeader");
		rootElement.appendChild(headerElement);
		
		// The seller tax number fills three places: the transmitter IdCodice, the seller IdCodice
		// and the seller CodiceFiscale.
		Element datiTrasmissione = createChild(headerElement, "DatiTrasmissione");
		Element IdTrasmittente = createChild(datiTrasmissione, "IdTrasmittente");
		createChild(IdTrasmittente, "IdPaese", "IT");
		createChild(IdTrasmittente, "IdCodice", firma.getDavcnaStevilka());
		// The SaldkontFisc id serves as the transmission sequence number.
		createChild(datiTrasmissione, "ProgressivoInvio", saldkontFisc.getIdSaldkontFisc().toString());
		createChild(datiTrasmissione, "FormatoTrasmissione", (isInvoiceNotPayableTax(saldkont) ? "FPA12" : "FPR12") );
		// When the buyer has no fiscal code, the recipient code is seven zeros if the buyer's
		// N_DRZAVA equals settingsEJB.getDefaultCountryCode(false), and seven X characters for any
		// other country. A buyer with a fiscal code gets that code.
		if (Objects.isNull(kupec.getFiscalCode())) {
			createChild(datiTrasmissione, "CodiceDestinatario", 
					(Objects.isNull(kupec.getNdrzava()) || kupec.getNdrzava().equals(settingsEJB.getDefaultCountryCode(false)) ? "0000000" : "XXXXXXX"));
		} else {
			createChild(datiTrasmissione, "CodiceDestinatario", kupec.getFiscalCode());
		}
		// Written as an empty element, because createChild adds no text when the value is null.
		createChild(datiTrasmissione, "ContattiTrasmittente");
		
		Element cedentePrestatore = createChild(headerElement, "CedentePrestatore");
		Element datiAnagrafici = createChild(cedentePrestatore, "DatiAnagrafici");
		Element idFiscaleIVA = createChild(datiAnagrafici, "IdFiscaleIVA");
		createChild(idFiscaleIVA, "IdPaese", "IT");
		createChild(idFiscaleIVA, "IdCodice", firma.getDavcnaStevilka());
		createChild(datiAnagrafici, "CodiceFiscale", firma.getDavcnaStevilka());
		Element anagrafica = createChild(datiAnagrafici, "Anagrafica");
		// The seller Denominazione is taken from the SaldkontKupec row that shares the record's
		// id, not from Nnfirma.
		createChild(anagrafica, "Denominazione", saldkontKupec.getFirma());
		// Settings are read with the true flag, and their strings are written as they are, with no
		// formatting.
		createChild(datiAnagrafici, "RegimeFiscale", settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.REGIME_FISCALE, true)); 
		
		Element sede = createChild(cedentePrestatore, "Sede");
		createChild(sede, "Indirizzo", firma.getNaslov());
		createChild(sede, "CAP", firma.getPosta());
		createChild(sede, "Comune", firma.getMesto());
		createChild(sede, "Provincia", firma.getState());
		createChild(sede, "Nazione", "IT");
		
		// Each IscrizioneREA child takes its text unchanged from a marina string setting. A null
		// setting produces an empty element.
		Element iscrizioneREA = createChild(cedentePrestatore, "IscrizioneREA");
		createChild(iscrizioneREA, "Ufficio", settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.FISCAL_ITALY_OFFICE, true));		
		createChild(iscrizioneREA, "NumeroREA", settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.FISCAL_ITALY_NR_REA, true));
		createChild(iscrizioneREA, "CapitaleSociale", settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.FISCAL_ITALY_BASIC_FUNDS, true));		
		createChild(iscrizioneREA, "SocioUnico", settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.FISCAL_ITALY_SHAREHODERS_TYPE, true));
		createChild(iscrizioneREA, "StatoLiquidazione", settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.FISCAL_ITALY_IN_LIQUIDATION, true));
		
		Element cessionarioCommittente = createChild(headerElement, "CessionarioCommittente");
		Element datiAnagraficiBuyer = createChild(cessionarioCommittente, "DatiAnagrafici");
		
		// The buyer's IdFiscaleIVA and CodiceFiscale are written only when the buyer has a tax
		// number, and both carry that same number. drzava was checked for null above, so IdPaese
		// is always written inside this branch.
		if (!Objects.isNull(kupec.getDavcnaStevilka())) {		
			Element idFiscaleIVABuyer = createChild(datiAnagraficiBuyer, "IdFiscaleIVA");
			
			if (Objects.nonNull(drzava)) {
				createChild(idFiscaleIVABuyer, "IdPaese", StringUtils.emptyIfNull(drzava.getOznaka()));
			}
			createChild(idFiscaleIVABuyer, "IdCodice", kupec.getDavcnaStevilka());
			createChild(datiAnagraficiBuyer, "CodiceFiscale", kupec.getDavcnaStevilka());
		}
		Element anagraficaBuyer = createChild(datiAnagraficiBuyer, "Anagrafica");
		// Buyers whose legal status maps to COMPANY get their surname field as Denominazione. All
		// others, including buyers with no legal status, get Nome and Cognome, plus Titolo when a
		// title is set.
		if (!Objects.isNull(kupec.getLegalStatus()) && Kupci.LegalStatusType.fromCode(kupec.getLegalStatus()) == LegalStatusType.COMPANY) {
			createChild(anagraficaBuyer, "Denominazione", kupec.getPriimek());
		} else {
			createChild(anagraficaBuyer, "Nome", kupec.getIme());
			createChild(anagraficaBuyer, "Cognome", kupec.getPriimek());
			if (kupec.getNtitle() != null) {
				createChild(anagraficaBuyer, "Titolo", kupec.getNtitle());
			}
		}
		Element sedeBuyer = createChild(cessionarioCommittente, "Sede");
		createChild(sedeBuyer, "Indirizzo", kupec.getNaslov());
		createChild(sedeBuyer, "CAP", kupec.getPosta());
		createChild(sedeBuyer, "Comune", kupec.getMesto());
		// Provincia is optional for the buyer, while the seller's Provincia is always written,
		// even when empty.
		if (!Objects.isNull(kupec.getState())) {
			createChild(sedeBuyer, "Provincia", kupec.getState());
		}
		createChild(sedeBuyer, "Nazione", drzava.getOznaka()); 
	}
	
	/**
	 * Sections are appended in the order DatiGenerali, DatiBeniServizi, DatiPagamento.
	 * DatiPagamento is left out for RECORD_CREDIT records.
	 */
	private void createFatturaPaBody(MarinaProxy marinaProxy, Element rootElement, Saldkont saldkont, SaldkontFisc saldkontFisc) throws IrmException {
		Element bodyElement = doc.createElement("FatturaElettronicaBody");
		rootElement.appendChild(bodyElement);
		
		Element datiGenerali = createChild(bodyElement, "DatiGenerali");
			createDatiGenerali(datiGenerali, saldkont);
		Element datiBeniServizi = createChild(bodyElement, "DatiBeniServizi");
			createDatiBeniServizi(datiBeniServizi, saldkont);
		if (Nknjizba.NknjizbaType.fromCode(saldkont.getVrstaRacuna()) != Nknjizba.NknjizbaType.RECORD_CREDIT) {
			Element datiPagamento = createChild(bodyElement, "DatiPagamento");
				createDatiPagamento(datiPagamento, saldkont);
		}	
	}
	
	/**
	 * Returns RT02 only when the buyer exists, has a non-null davcniZavezanec value and isTaxPayer
	 * returns true. Otherwise, including when the buyer is not found, it returns RT01.
	 */
	private String getTipoRitenuta(Saldkont saldkont){
		Kupci kupec = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
		if(Objects.nonNull(kupec) && Objects.nonNull(kupec.getDavcniZavezanec()) 
				&& kupec.isTaxPayer()){
			return "RT02";
		}else{
			return "RT01";
		}
	}
	
	/**
	 * INVOICE_23_FROM_50 gives 50 and INVOICE_23_FROM_20 gives 23. The only caller runs after
	 * isRitenuttaDacconto has confirmed one of these two subtypes, so the null branch is not
	 * reached there.
	 */
	private String getRittenuta(Saldkont record){
		if(Saldkont.SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(record.getSubtype())) == SaldkontSubtypeType.INVOICE_23_FROM_50){
			return "50";
		}else if(Saldkont.SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(record.getSubtype())) == SaldkontSubtypeType.INVOICE_23_FROM_20){
			return "23";
		}
		return null;
	}
	/**
	 * Fills DatiGeneraliDocumento in this order: type, currency, date and number, then the
	 * optional withholding and stamp blocks, then the total.
	 */
	private void createDatiGenerali(Element datiGenerali, Saldkont saldkont){
		Element datiGeneraliDocumento = createChild(datiGenerali, "DatiGeneraliDocumento");
		 createChild(datiGeneraliDocumento, "TipoDocumento", getTipoDocumentoFromVrstaRacuna(saldkont.getVrstaRacuna()));
		 createChild(datiGeneraliDocumento, "Divisa", saldkont.getValutaRn());
		 createChild(datiGeneraliDocumento, "Data", getDateString(saldkont.getDatum()));
		 createChild(datiGeneraliDocumento, "Numero", saldkont.getNRacuna());
	    if(isRitenuttaDacconto(saldkont)){
	    	Element datiRitenuta = createChild(datiGeneraliDocumento, "DatiRitenuta");
	    	createChild(datiRitenuta, "TipoRitenuta", getTipoRitenuta(saldkont));
	    	// The withholding amount is the absolute value of the net reduction sum from
	    	// invoiceDataEJB. For example, -12.5 is written as 12.50.
	    	createChild(datiRitenuta, "ImportoRitenuta", formatNumber(invoiceDataEJB.getSumNetoReductionByIdSaldkont(saldkont.getIdSaldkont()).abs()));
	    	createChild(datiRitenuta, "AliquotaRitenuta", getRittenuta(saldkont));
	    	createChild(datiRitenuta, "CausalePagamento", "Q");
	    }
	    // The stamp block depends on the options string containing the NOT_PAYABLE_TAX option
	    // code, which is separate from the NOT_PAYABLE_TAX subtype tested below. The stamp amount
	    // is the absolute davek8 value, and null is written as 0.00.
	    if (StringUtils.emptyIfNull(saldkont.getOptions()).contains(Saldkont.SaldkontOptionsType.NOT_PAYABLE_TAX.getCode())) {
	    	Element datiBollo = createChild(datiGeneraliDocumento, "DatiBollo");
	    	createChild(datiBollo, "BolloVirtuale", "SI");
	    	BigDecimal amount = saldkont.getDavek8();
	    	createChild(datiBollo, "ImportoBollo", formatNumber(NumberUtils.zeroIfNull(amount).abs()));
	    }
	    // For the NOT_PAYABLE_TAX subtype, the total is the absolute znesek sum from
	    // invoiceDataEJB. Every other record uses the absolute zaPlacilo value.
	    if(Saldkont.SaldkontSubtypeType.fromCode(saldkont.getSubtype()) == Saldkont.SaldkontSubtypeType.NOT_PAYABLE_TAX){
	    	BigDecimal total = invoiceDataEJB.getSumZnesekIdSaldkont(saldkont.getIdSaldkont());
	    	createChild(datiGeneraliDocumento, "ImportoTotaleDocumento", formatNumber(total.abs()));
	    }else{
	    	createChild(datiGeneraliDocumento, "ImportoTotaleDocumento", formatNumber(saldkont.getZaPlacilo().abs()));
	    }
	}
	
	/**
	 * Both advance types map to TD02, RECORD_CREDIT maps to TD04, and every other record type maps
	 * to TD01.
	 */
	private String getTipoDocumentoFromVrstaRacuna(String vrstaRacuna) {
		NknjizbaType recordType = Nknjizba.NknjizbaType.fromCode(vrstaRacuna);
		switch (recordType) {
		case ADVANCE_PAYMENT:
		case ADVANCE_TRANSFER:
			return TipoDocumentoType.ADVANCE_PAYMENT.getCode();
		case RECORD_CREDIT:
			return TipoDocumentoType.CREDIT_NOTE.getCode();
		default:
			return TipoDocumentoType.INVOICE.getCode();
		}
	}
	
	/**
	 * True for both advance record types. createDatiBeniServizi uses it to keep lines that
	 * reference no product and no service.
	 */
	private boolean isPrepayment(Saldkont saldkont) {
		if (saldkont.getRecordType() == Nknjizba.NknjizbaType.ADVANCE_PAYMENT
				|| saldkont.getRecordType() == Nknjizba.NknjizbaType.ADVANCE_TRANSFER) {
			return true;
		}
		return false;
	}
	
	/**
	 * True only for the two INVOICE_23 subtypes that getRittenuta maps to a rate, and those are
	 * the only records given a DatiRitenuta block.
	 */
	private boolean isRitenuttaDacconto(Saldkont record){
		if(Saldkont.SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(record.getSubtype())) != SaldkontSubtypeType.INVOICE_23_FROM_50
				&& Saldkont.SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(record.getSubtype())) != SaldkontSubtypeType.INVOICE_23_FROM_20){
			return false;
		}
		return true;
	}
	
	/**
	 * Writes one DettaglioLinee for each kept RacunData row, then one DatiRiepilogo for each
	 * distinct tax id collected by addVatData. Rows with neither an obracun id nor a service id
	 * are skipped unless the record is a prepayment. The skip comes before addVatData, so skipped
	 * rows are also left out of the VAT summary.
	 */
	private void createDatiBeniServizi(Element datiBeniServizi, Saldkont saldkont)  throws IrmException {
		List<VatSummary> vatSummary = new ArrayList<>();
		List<RacunData> racunDataList = em.createNamedQuery("RacunData.getAllByIdSaldkont",RacunData.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont())
				.getResultList();
	    for(RacunData racunData : racunDataList){
	    	if (Objects.isNull(racunData.getIdObracun()) && Objects.isNull(racunData.getIdStoritve())
					&& isPrepayment(saldkont) == false) {
				continue;
			}
	    	// Tax and net are added as absolute values, so credit-note rows with negative amounts
	    	// still give positive summary totals.
	    	addVatData(vatSummary, racunData.getDavStopnja(), racunData.getZnDavka().abs(), racunData.getNeto().abs(), racunData.getIdDavek());
	       
	        Element dettaglioLinee = createChild(datiBeniServizi, "DettaglioLinee");
	        	// The stored sequence number is written as it is, so rows skipped above can leave
	        	// gaps in the numbering.
	        	createChild(dettaglioLinee, "NumeroLinea", racunData.getZapSt().toString());
	        	createChild(dettaglioLinee, "Descrizione", getRacunDataDescription(racunData, saldkont));
	        	createChild(dettaglioLinee, "Quantita", formatNumber(NumberUtils.zeroIfNull(racunData.getKolicina()).abs()));
	        	
	        	String unitaMisura = getRacunDataMeasurementUnit(racunData);
	        	if (!Objects.isNull(unitaMisura)) {
	        		createChild(dettaglioLinee, "UnitaMisura", unitaMisura);
	        	}
	        	
	        	// The unit price is the absolute net divided by the absolute quantity at DECIMAL64
	        	// precision, then cut to two decimals by formatNumber. For example, a net of -100
	        	// and a quantity of 3 give 33.33. A null or zero quantity writes a unit price of
	        	// 1.00, while Quantita shows 0.00.
	        	if (!Objects.isNull(racunData.getKolicina()) && racunData.getKolicina().compareTo(BigDecimal.ZERO) != 0) {
	        		createChild(dettaglioLinee, "PrezzoUnitario", formatNumber(racunData.getNeto().abs().divide(racunData.getKolicina().abs(), MathContext.DECIMAL64)));
	        	}
	        	else {
	        		createChild(dettaglioLinee, "PrezzoUnitario", formatNumber(BigDecimal.ONE));
	        	}
	        	
	        	createChild(dettaglioLinee, "PrezzoTotale", formatNumber(racunData.getNeto().abs()));
	        	createChild(dettaglioLinee, "AliquotaIVA", formatNumber(racunData.getDavStopnja()));
	        	// Natura appears on a line only when the rate is null or zero and the line's
	        	// SDavek row is found. Its kontoInt value is used as the code.
	        	if(NumberUtils.isEmptyOrZero(racunData.getDavStopnja())){
		    		SDavek davek = Objects.isNull(racunData.getIdDavek()) ? null : utilsEJB.findEntity(SDavek.class, racunData.getIdDavek());
			    	if(Objects.nonNull(davek) && NumberUtils.isEmptyOrZero(racunData.getDavStopnja())){
			    		    createChild(dettaglioLinee, "Natura", davek.getKontoInt());
			    		}
	        	}
	    }
	    // Summary rows follow the order in which each tax id first appeared among the kept lines.
	    // Each tax id is loaded again here for the Natura, EsigibilitaIVA and RiferimentoNormativo
	    // values.
	    for (VatSummary data : vatSummary) {
	    	SDavek davek = Objects.isNull(data.idDavek) ? null : utilsEJB.findEntity(SDavek.class, data.idDavek);
		    Element datiRiepilogo = createChild(datiBeniServizi, "DatiRiepilogo");
		    createChild(datiRiepilogo, "AliquotaIVA", formatNumber(data.vatRate));
		    
		    // As on the lines, Natura and RiferimentoNormativo are written only for a zero or
		    // empty rate with a found SDavek row.
		    if(Objects.nonNull(davek) && NumberUtils.isEmptyOrZero(data.vatRate)){
	    		    createChild(datiRiepilogo, "Natura", davek.getKontoInt());
	    		}
		    createChild(datiRiepilogo, "ImponibileImporto", formatNumber(data.value));
		    
		    createChild(datiRiepilogo, "Imposta", formatNumber(data.vatValue));
		    if (Objects.nonNull(davek) && StringUtils.emptyIfNull(davek.getExtId()).equals("517")) {
		    	createChild(datiRiepilogo, "EsigibilitaIVA", "S");
		    } else {
		    	createChild(datiRiepilogo, "EsigibilitaIVA", "I");
		    }
		    if(Objects.nonNull(davek) && NumberUtils.isEmptyOrZero(data.vatRate)){
	    		    createChild(datiRiepilogo, "RiferimentoNormativo", davek.getInternalDesc());
	    		}
		}
	}
	
	/**
	 * Groups by tax id alone, so rows with the same idDavek merge even if their rates differ, and
	 * the rate of the first row is kept. Rows with a null id merge with each other, because
	 * Objects.equals treats two nulls as equal. For example, rows (id 5, net 100, vat 22) and (id
	 * 5, net 50, vat 11) give one entry with net 150 and vat 33.
	 */
	private void addVatData(List<VatSummary> vatSummary, BigDecimal vatRate, BigDecimal vatValue, 
			BigDecimal vatNetValue, Long idDavek) {
		for (VatSummary data : vatSummary) {
			if (Objects.equals(data.idDavek, idDavek)) {
				data.value = data.value.add(vatNetValue);
				data.vatValue = data.vatValue.add(vatValue);
				return;
			}
		}
		VatSummary newData = new VatSummary(vatRate, vatValue, vatNetValue, idDavek);
		vatSummary.add(newData);
	}
	
	/**
	 * Checks sources in this order: the product's opis; then the service code's opis, followed by
	 * a space and the row comment when one exists; then the slo text of the Nknjizba found for the
	 * record type. If none of these gives text, it uses the raw vrstaRacuna code. A product or
	 * service that is referenced but cannot be loaded throws IrmException instead of falling back.
	 */
	private String getRacunDataDescription(RacunData racunData, Saldkont saldkont) throws IrmException {
		String description = null;
		if (!Objects.isNull(racunData.getIdObracun())) {
			SObracun obracun = utilsEJB.findEntity(SObracun.class, racunData.getIdObracun());
			if (Objects.isNull(obracun)) {
				throw new IrmException("Internal error: product data does not exists!");
			}
			description = obracun.getOpis();
		} else if (Objects.nonNull(racunData.getIdStoritve())) {
			MStoritve service = utilsEJB.findEntity(MStoritve.class, racunData.getIdStoritve());
			if (Objects.isNull(service)) {
				throw new IrmException("Internal error: service data does not exists!");
			}
			MNnstomar nnstomar = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
			if (Objects.isNull(nnstomar)) {
				throw new IrmException("Internal error: service data does not exists!");
			}
			description = Objects.isNull(racunData.getKomentar()) ? nnstomar.getOpis() : nnstomar.getOpis() + " " + racunData.getKomentar();
		} else {
			Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(saldkont.getVrstaRacuna());
			if (Objects.nonNull(knjizba)) {
				description = knjizba.getSlo();
			}
		}	
		return Objects.isNull(description) ? saldkont.getVrstaRacuna() : description;
	}
	
	/**
	 * Follows the same lookup chain as the description and returns the product's idEnota or the
	 * service code's enota. Rows with neither reference get null, so the caller leaves out
	 * UnitaMisura.
	 */
	private String getRacunDataMeasurementUnit(RacunData racunData) throws IrmException {
		String unit = null;
		if (!Objects.isNull(racunData.getIdObracun())) {
			SObracun obracun = utilsEJB.findEntity(SObracun.class, racunData.getIdObracun());
			if (Objects.isNull(obracun)) {
				throw new IrmException("Internal error: product data does not exists!");
			}
			unit = obracun.getIdEnota();
		} else if (Objects.nonNull(racunData.getIdStoritve())) {
			MStoritve service = utilsEJB.findEntity(MStoritve.class, racunData.getIdStoritve());
			if (Objects.isNull(service)) {
				throw new IrmException("Internal error: service data does not exists!");
			}
			MNnstomar nnstomar = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
			if (Objects.isNull(nnstomar)) {
				throw new IrmException("Internal error: service code data does not exists!");
			}
			unit = nnstomar.getEnota();
		} else {
			unit = null;
		}	
		return unit;
	}
	
	/**
	 * Both advance types get TP03, and every other type, REGISTER included, gets TP02.
	 * ModalitaPagamento is left out when no payment type is found. A due date is added only for
	 * BY_POST records. The amount is the absolute zaPlacilo value.
	 */
	private void createDatiPagamento(Element datiPagamento, Saldkont saldkont) {
		NknjizbaType recordType = Nknjizba.NknjizbaType.fromCode(saldkont.getVrstaRacuna());
		if (recordType == Nknjizba.NknjizbaType.ADVANCE_TRANSFER || recordType == Nknjizba.NknjizbaType.ADVANCE_PAYMENT) {
			createChild(datiPagamento, "CondizioniPagamento", FiscItaliaRecordType.ADVANCE_PAYMENT.getCode());
		} else if (recordType == Nknjizba.NknjizbaType.REGISTER) {
			createChild(datiPagamento, "CondizioniPagamento", FiscItaliaRecordType.FULL_PAYMENT.getCode());
		} else {
			createChild(datiPagamento, "CondizioniPagamento", FiscItaliaRecordType.FULL_PAYMENT.getCode());
		}
		Element dettaglioPagamento = createChild(datiPagamento, "DettaglioPagamento");
		String payment = getInvoicePaymentType(saldkont.getIdExchange());
		if (payment != null) {
			createChild(dettaglioPagamento, "ModalitaPagamento", payment);
		}
		if (recordType == Nknjizba.NknjizbaType.BY_POST) {
			createChild(dettaglioPagamento, "DataScadenzaPagamento", getDateString(saldkont.getDatumValutacije()));
		}
		createChild(dettaglioPagamento, "ImportoPagamento", formatNumber(saldkont.getZaPlacilo().abs()));
	}
	
	/**
	 * A record with no exchange id gets MP05. Otherwise the Money rows for that id decide the
	 * code, and unmatched money types fall back to MP05. An exchange id with no Money rows returns
	 * null, so the caller writes no ModalitaPagamento.
	 */
	private String getInvoicePaymentType(Long idExchange) {
		if (Objects.isNull(idExchange)) {
			return ModalitaPagamentoType.BANK_TRANSFER.getCode();
		}
		List<Money> transactions = em.createNamedQuery("Money.getAllByIdMenjave", Money.class).setParameter("idMenjave", idExchange).getResultList();
		// only the first transaction decides the payment type
		for (Money transaction : transactions) {
			Nncard card = utilsEJB.findEntity(Nncard.class, transaction.getIdCards());
			MoneyType cardType = MoneyType.fromCode(Objects.isNull(card) ? null : card.getVrstaDenarja());
			switch (cardType) {
			case ACCOUNT_TRANSFER:
				return ModalitaPagamentoType.BANK_TRANSFER.getCode();
			case CHEQUE:
				return ModalitaPagamentoType.CHEQUE.getCode();
			case CREDIT_CARD:
				return ModalitaPagamentoType.PAYMENT_CARD.getCode();
			case DOMESTIC_CASH:
			case FOREIGN_CASH:
				return ModalitaPagamentoType.CASH.getCode();
			default:
				return ModalitaPagamentoType.BANK_TRANSFER.getCode();
			}
		}
		return null;
	}
	
	/**
	 * Creates an element without a namespace in doc, appends it as the last child of the parent
	 * and returns it, so callers can nest further elements under it. A null value leaves the
	 * element empty instead of failing.
	 */
	private Element createChild(Element rootElement, String tagName, String value) {
		Element result = doc.createElement(tagName);
		if (value != null) {
			result.setTextContent(value);
		}
		rootElement.appendChild(result);
		return result;
	}
	
	private Element createChild(Element rootElement, String tagName) {
		return createChild(rootElement, tagName, null);
	}
	
	/**
	 * Formats the date as yyyy-MM-dd in the default time zone. SimpleDateFormat is not
	 * thread-safe, so a new instance on each call keeps the calls independent.
	 */
	private String getDateString(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	
	/**
	 * Always writes two decimals with a dot separator, whatever the default locale. DecimalFormat
	 * rounds half-even, so 2.345 becomes 2.34 and 2.355 becomes 2.36, and null prints as 0.00. A
	 * negative number keeps its minus sign, which is why callers pass abs() values for amounts.
	 */
	public String formatNumber(BigDecimal number) {

		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');

		DecimalFormat format = new DecimalFormat("0.00", symbols);

		return (format.format(number != null ? number : BigDecimal.ZERO));

	}
	
	/**
	 * Serialises the current doc with a default identity Transformer into bytes and validates
	 * those bytes against the XSD. Any failure, including a schema violation, is wrapped in
	 * IrmException. The null check covers the case where no document has been built yet on this
	 * instance.
	 */
	public void validateAgainstSchema()	throws IrmException {
		    		
	    	if (doc == null) {
	    		throw new IllegalArgumentException("RequestNode je prazen.");
			}
	    	
	    	Logger.log("XML Validation: BEGIN");

			try	{
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			    Source xmlSource = new DOMSource(doc);
			    Result outputTarget = new StreamResult(outputStream);
			    TransformerFactory.newInstance().newTransformer().transform(xmlSource, outputTarget);
			    
			    InputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
			    
				validateAgainstSchema(inputStream);
				
			} catch (Exception e) {
				throw new IrmException(e);
			}
			Logger.log("XML Validation: END");
		}
	
	/**
	 * The schema is loaded from the class path on every call. try-with-resources closes only the
	 * XSD stream, not the input.
	 */
	private void validateAgainstSchema(InputStream input) throws IrmException {
		SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
		try (InputStream xsdStream = this.getClass().getClassLoader().getResourceAsStream(XSD_SCHEMA_PATH)) {
			StreamSource xsdSource = new StreamSource(xsdStream);
			Schema schema = schemaFactory.newSchema(xsdSource);
			Validator validator = schema.newValidator();
			validator.validate(new StreamSource(input));
		} catch (Exception e) {
			throw new IrmException(e);
		}
	}
	
	/**
	 * Codes for CondizioniPagamento; this class writes only FULL_PAYMENT and ADVANCE_PAYMENT.
	 * fromCode compares trimmed strings and returns UNKNOWN when no code matches.
	 */
	public static enum FiscItaliaRecordType {
		
		UNKNOWN("UNKNOWN"),
		PAYMENT_BY_INSTALMENTS("TP01"),
		FULL_PAYMENT("TP02"),
		ADVANCE_PAYMENT("TP03");
	   
		private final String code;
 
		private FiscItaliaRecordType(String code) {
			this.code = code;
		}
 
		public String getCode() {
			return this.code;
		}
 
		public static FiscItaliaRecordType fromCode(String val) {
			for (FiscItaliaRecordType type : FiscItaliaRecordType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), val)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
	}
	
	/**
	 * Codes for ModalitaPagamento. getInvoicePaymentType uses CASH, CHEQUE, BANK_TRANSFER and
	 * PAYMENT_CARD. fromCode compares trimmed strings and falls back to UNKNOWN.
	 */
	public static enum ModalitaPagamentoType {
		
		UNKNOWN("UNKNOWN"),
		CASH("MP01"),
		CHEQUE("MP02"),
		BANKERS_DRAFT("MP03"),
		CASH_AT_TREASURY("MP04"),
		BANK_TRANSFER("MP05"),
		MONEY_ORDER("MP06"),
		PRE_COMPILED_BANK_PAYMENT_SLIP("MP07"),
		PAYMENT_CARD("MP08"),
		DIRECT_DEBIT("MP09");
	   
		private final String code;
 
		private ModalitaPagamentoType(String code) {
			this.code = code;
		}
 
		public String getCode() {
			return this.code;
		}
 
		public static ModalitaPagamentoType fromCode(String val) {
			for (ModalitaPagamentoType type : ModalitaPagamentoType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), val)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	
	}
	
	/**
	 * Codes for TipoDocumento. getTipoDocumentoFromVrstaRacuna uses INVOICE, ADVANCE_PAYMENT and
	 * CREDIT_NOTE. fromCode compares trimmed strings and falls back to UNKNOWN.
	 */
	public static enum TipoDocumentoType {
		
		UNKNOWN("UNKNOWN"),
		INVOICE("TD01"),
		ADVANCE_PAYMENT("TD02"),
		ADVANCE_PAYMENT_ON_FEE("TD03"),
		CREDIT_NOTE("TD04"),
		DEBIT_NOTE("TD05"),
		FEE("TD06");
	   
		private final String code;
 
		private TipoDocumentoType(String code) {
			this.code = code;
		}
 
		public String getCode() {
			return this.code;
		}
 
		public static TipoDocumentoType fromCode(String val) {
			for (TipoDocumentoType type : TipoDocumentoType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), val)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
	}
	
	/**
	 * Mutable running total for one tax id. addVatData adds to value (the net base) and vatValue
	 * (the tax) in place, while vatRate keeps the rate of the first row seen.
	 */
	class VatSummary {
		
		BigDecimal vatRate;
		BigDecimal vatValue;
		BigDecimal value;
		Long idDavek;
		
		VatSummary(BigDecimal vatRate, BigDecimal vatValue, BigDecimal value, Long idDavek) {
			this.vatRate = vatRate;
			this.vatValue = vatValue;
			this.value = value;
			this.idDavek = idDavek;
		}
		
	}
	
}
