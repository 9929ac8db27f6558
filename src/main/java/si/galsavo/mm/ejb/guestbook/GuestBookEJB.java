/*
 * Builds a guest-register XML document from one date's check-in records, then either returns it as
 * a UTF-8 file or sends it to a SOAP reporting service over TLS with a client certificate. Both
 * entry points call prepareGuestBookXml, which turns each record into one row element. Each row
 * also carries marina-wide settings: establishment id, default arrival and departure times and the
 * tourist tax price. Each attempt is stored as a PrijaveLog in a finally block; it starts with
 * status "E" and becomes "O" only on success.
 */
package si.galsavo.mm.ejb.guestbook;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.ceniki.CenikEJBLocal;
import si.galsavo.mm.ejb.guestbook.ws.client.generated.OddajPorocilo;
import si.galsavo.mm.ejb.guestbook.ws.client.generated.Rno;
import si.galsavo.mm.ejb.guestbook.ws.client.generated.RnoSoap;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNncenmar;
import si.galsavo.mm.entities.PrijaveLog;
import si.galsavo.mm.entities.VPrijave;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.AjpesResponseXmlReader;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class GuestBookEJB implements GuestBookEJBLocal {
	
	/**
	 * Configuration property keys read through ConfigUtils; the credential, keystore and service
	 * URL lookups supply a fallback value where they are read.
	 */
	private static final String AJPES_STATUS = "ajpes.status";
	private static final String AJPES_WSDL_URL = "ajpes.wsdl.url";
	private static final String AJPES_USERNAME = "ajpes.username";
	private static final String AJPES_PASSWORD = "ajpes.password";
	private static final String AJPES_KEYSTORE_FILENAME = "ajpes.keystore.filename";
	private static final String AJPES_KEYSTORE_PASS = "ajpes.keystore.password";
	private static final String AJPES_KEY_PASS = "ajpes.key.password";
	private static final String AJPES_XML_EXPORT_DECLARATION = "ajpes.xml.export.declaration";
	
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private CenikEJBLocal cenikEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	/**
	 * Shared date pattern for the birth date and for the date part of the arrival and departure
	 * values; DateTimeFormatter is immutable, so one instance serves every call.
	 */
	private final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	
	@Override
	public boolean hasGuestBook() {
		// A missing property gives false, because equals on null is false.
		return YesNoKey.YES.engVal().equals(ConfigUtils.getProperty(AJPES_STATUS));
	}
	
	@Override
	public boolean canExportToAjpes() {
		// Only checks that the configured or default keystore path names an existing regular file;
		// it does not open the file or test the passwords that initSsl needs later.
		boolean result = false;
		String keyStoreFilename = ConfigUtils.getProperty(AJPES_KEYSTORE_FILENAME, "d:\\devIRM\\workspacesLatest\\MarinaMaster\\wildfly-17.0.1.Final\\standalone\\configuration\\ajpes.jks");
		if(!StringUtils.isBlank(keyStoreFilename)) {
			if(Files.isRegularFile(Paths.get(keyStoreFilename))) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public FileByteData prepareAndGetGuestBookFileData(MarinaProxy marinaProxy, LocalDate dateFrom) throws Exception {
		FileByteData result = null;
		PrijaveLog log = new PrijaveLog();
		log.setDatPrijave(dateFrom);
		log.setStatus("E");
		try {
			Document doc = prepareGuestBookXml(marinaProxy, dateFrom, true);
			// The XML declaration is left out unless the export-declaration property equals YES's
			// English value.
			String xml = getXmlString(doc, !YesNoKey.YES.engVal().equals(ConfigUtils.getProperty(AJPES_XML_EXPORT_DECLARATION)));
			// The name is "AJPES_", then the date as eight digits with the year first, then
			// ".xml".
			result = new FileByteData(new StringBuilder("AJPES_").append(dateFrom.format(DateTimeFormatter.ofPattern("yyyyMMdd"))).append(".xml").toString(), xml.getBytes(StandardCharsets.UTF_8));
			log.setRequestXml(xml);
			Logger.log("XML");
			Logger.log(log.getRequestXml());
			log.setDatPosiljanja(LocalDateTime.now());
			log.setResponseXml("XML Export");
			log.setStatus("O");
		} catch (CheckException ex) {
			throw ex;
		} catch (Exception ex) {
			log.setStatus("E");
			log.setStatusMessage(ex.getMessage());
		} finally {
			// A failure before the timestamp step leaves datPosiljanja unset, so it is filled here
			// and every stored log carries a time.
			if(log.getDatPosiljanja() == null) {
				log.setDatPosiljanja(LocalDateTime.now());
			}
			utilsEJB.insertEntity(marinaProxy, log);
		}
		return result;
	}
	
	@Override
	public void prepareAndSendGuestBook(MarinaProxy marinaProxy, LocalDate dateFrom) throws Exception {
		PrijaveLog log = new PrijaveLog();
		log.setDatPrijave(dateFrom);
		log.setStatus("E");
		try {
			// Passing false means a date with no records still sends a root element with no rows.
			Document doc = prepareGuestBookXml(marinaProxy, dateFrom, false);
			// The logged request always omits the declaration; the DOM itself is what gets sent.
			log.setRequestXml(getXmlString(doc, true));
			Logger.log("XML");
			Logger.log(log.getRequestXml());
			log.setDatPosiljanja(LocalDateTime.now());
			String response = sendGuestBookXml(doc);
			log.setResponseXml(response);
			// Fills the package id and the success and failure counts; the status set next depends
			// on that failure count.
			readResponse(marinaProxy, response, log);
			log.setStatus(log.getCountErr().intValue() == 0 ? "O" : "E");
		} catch (Exception ex) {
			log.setStatus("E");
			log.setStatusMessage(ex.getMessage());
		} finally {
			if(log.getDatPosiljanja() == null) {
				log.setDatPosiljanja(LocalDateTime.now());
			}
			utilsEJB.insertEntity(marinaProxy, log);
		}
	}

	private void readResponse(MarinaProxy marinaProxy, String response, PrijaveLog log) throws Exception {
		AjpesResponseXmlReader responseReader = new AjpesResponseXmlReader(marinaProxy, response);
		log.setPackageGuid(responseReader.getPackageGuid());
		log.setCountOk(Integer.valueOf(responseReader.getSuccess()));
		log.setCountErr(Integer.valueOf(responseReader.getFailure()));
		// Row-level errors go only to the server log; the PrijaveLog keeps just the totals.
		for(AjpesResponseXmlReader.RowError rowError : responseReader.getRowErrors()) {
			Logger.log(String.format("id = %s, msg = %s, msgTxt = %s, rowPackageId = %s", rowError.getRowId(), 
					rowError.getMsg(), rowError.getMsgTxt(), rowError.getRowPackageId()));
		}
	}
	
	private String sendGuestBookXml(Document document) throws Exception {
		String userName = ConfigUtils.getProperty(AJPES_USERNAME, "apiTest");
		String pwd = ConfigUtils.getProperty(AJPES_PASSWORD, "PASSWORD_PLACEHOLDER");
		// Must run before the client is built, because loading the WSDL over HTTPS already uses
		// the default socket factory that initSsl installs.
		initSsl();
		Rno rno = new Rno(new URL(ConfigUtils.getProperty(AJPES_WSDL_URL, "https://wwwt.ajpes.si/rno/rnoApi/eTurizem/wsETurizemPorocanje.asmx?WSDL")));
		RnoSoap proxy = rno.getRnoSoap();
		OddajPorocilo.Data data = new OddajPorocilo.Data();
		// The root element itself is the payload content, not serialized text.
		data.getContent().add(document.getDocumentElement());
		String response = proxy.oddajPorocilo(userName, pwd, data, 1);
		Logger.log(response);
		return response;	
	}
	
	private String getXmlString(Document document, boolean omitXmlDeclaration) throws Exception {
		StringWriter sw = new StringWriter();
		getTransformer(true, omitXmlDeclaration).transform(new DOMSource(document), new StreamResult(sw));
		return sw.toString();
	}
	
	private Transformer getTransformer(boolean indent, boolean omitXmlDeclaration) throws TransformerFactoryConfigurationError, TransformerConfigurationException {
		TransformerFactory transformerFactory = TransformerFactory.newInstance();	
		if(indent) {
			// Sets a two-space indent width; the INDENT property below turns indenting on.
			transformerFactory.setAttribute("indent-number", 2);
		}
		Transformer transformer = transformerFactory.newTransformer();
		if(omitXmlDeclaration) {
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		}
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		if(indent) {
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		}
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");	
		return transformer;
	}
	
	/**
	 * Loads the keystore on every call and installs its key managers as the process-wide default
	 * HTTPS socket factory, which every later HttpsURLConnection in the JVM also uses. Null trust
	 * managers and a null random source leave server certificate checks and randomness at the
	 * platform defaults.
	 */
	private void initSsl() throws Exception {
		SSLContext sc = SSLContext.getInstance("TLS");
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		KeyStore ks = KeyStore.getInstance("JKS");
		String keyStoreFilename = ConfigUtils.getProperty(AJPES_KEYSTORE_FILENAME, "d:\\devIRM\\workspacesLatest\\MarinaMaster\\wildfly-17.0.1.Final\\standalone\\configuration\\ajpes.jks");
		String keyStorePassword = ConfigUtils.getProperty(AJPES_KEYSTORE_PASS, "KEYSTORE_PASSWORD_PLACEHOLDER");
		String keyPassword = ConfigUtils.getProperty(AJPES_KEY_PASS, "KEY_PASSWORD_PLACEHOLDER");
		try (InputStream is = new FileInputStream(keyStoreFilename)) {
			ks.load(is, keyStorePassword.toCharArray());
		}
		kmf.init(ks, keyPassword.toCharArray());
		sc.init(kmf.getKeyManagers(), null, null);
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	}
	
	private Document prepareGuestBookXml(MarinaProxy marinaProxy, LocalDate dateFrom, boolean errorIfNoData) throws Exception {
		List<VPrijave> prijave = getPrijave(dateFrom);
		// With errorIfNoData set, an empty result throws a translated CheckException before any
		// setting is read.
		if(errorIfNoData && prijave.size() == 0) {
			throw new CheckException(marinaProxy.getTranslation("NO_GUEST_DATA_FOUND"));
		}
		BigDecimal turisticnaTaksa = getTuristicnaTaksa();
		String idObrata = settingsEJB.getIdObrata(true);
		String casPrijave = getCasNastavitev(SNastavitveNaziv.CHECKIN_TIME);
		String casOdjave = getCasNastavitev(SNastavitveNaziv.FREE_BERTH_TIME);
		// Keeps up to ten fraction digits and drops trailing zeros, so a tax of 1.50 formats as
		// 1.5 and 2.00 as 2.
		DecimalFormat df = new DecimalFormat("0.##########");
		DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
		Document doc = documentFactory.newDocumentBuilder().newDocument();
		Element root = doc.createElement("knjigaGostov");
		doc.appendChild(root);
		
		Element guestElement = null;
		for(VPrijave prijava : prijave) {
			guestElement = doc.createElement("row");
			guestElement.setAttribute("idNO", idObrata);
			guestElement.setAttribute("zst", String.valueOf(prijava.getIdZapisa()));
			guestElement.setAttribute("ime", prijava.getIme());
			guestElement.setAttribute("pri", prijava.getPriimek());
			// Any value other than "M", null included, is written as "F".
			guestElement.setAttribute("sp", "M".equals(prijava.getSpol()) ? "M" : "F");
			guestElement.setAttribute("dtRoj", prijava.getDatumRojstva().format(dtf));
			guestElement.setAttribute("drzava", prijava.getOznakaDrzave());
			guestElement.setAttribute("vrstaDok", prijava.getSifraVrsteDokumenta());
			guestElement.setAttribute("idStDok", prijava.getStevilkaDokumenta());
			// The record's own time wins; the configured check-in or free-berth time is used only
			// when the record has none.
			guestElement.setAttribute("casPrihoda", getCas(casPrijave, prijava.getCasPrijave(), prijava.getOd()));
			guestElement.setAttribute("casOdhoda", getCas(casOdjave, prijava.getCasOdjave(), prijava.getDoo()));
			// A null or empty status code becomes "0"; whitespace is not trimmed, so a code of
			// spaces is kept.
			guestElement.setAttribute("ttObracun", !"".equals(StringUtils.defaultString(prijava.getSifraStatusaGosta())) ? prijava.getSifraStatusaGosta() : "0");
			// Every row gets the same tax; replacing the comma forces a dot separator under
			// locales that use a comma, so 1.5 is always written "1.5".
			guestElement.setAttribute("ttVisina", df.format(turisticnaTaksa.doubleValue()).replace(",", "."));
			guestElement.setAttribute("status", "1");
			root.appendChild(guestElement);
		}
		
		return doc;
	}
	
	// Builds a date-time value; a time given with a one-digit hour gets a leading zero
	private String getCas(String cas, String casData, LocalDate dan) {
		String result;
		if("".equals(StringUtils.defaultString(casData).trim())) {
			casData = cas;
		}
		if("".equals(StringUtils.defaultString(casData).trim())) {
			// With no time recorded and no configured time, the result is midnight of the given
			// day, for example "<day>T00:00:00".
			result = new StringBuilder(String.valueOf(dan.format(dtf))).append("T00:00:00").toString();
		} else {
			// Pads only when the second character is not a digit, so "8:00" becomes "08:00" while
			// "14:00" and "08:00" stay as they are.
			if(casData.length() > 1 && !casData.substring(0, 1).equals("0") && !NumberUtils.isDigits(casData.substring(1, 2))) {
				casData = new StringBuilder("0").append(casData).toString();
			}
			result = new StringBuilder(String.valueOf(dan.format(dtf))).append("T").append(casData).toString();
		}
		return result;
	}
	
	private String getCasNastavitev(SNastavitveNaziv nastavitev) {
		String result = settingsEJB.getMarinaNastavitevDefault(nastavitev.getName(), (String) nastavitev.getDefaultValue());
		result = StringUtils.defaultString(result).trim();
		// Values of one to four characters get ":00" appended, so "14" becomes "14:00" and "8:30"
		// becomes "8:30:00", which getCas pads to "08:30:00". An empty setting stays empty and
		// lets getCas fall back to midnight.
		if(result.length() < 5 && result.length() > 0) {
			result = new StringBuilder(String.valueOf(result)).append(":00").toString(); 
		}
		return result;
	}
	
	private BigDecimal getTuristicnaTaksa() {
		List<MNncenmar> stoList = cenikEJB.getAllMNncenmarByServiceCodeList(Arrays.asList("TT"));
		// Takes the first price row for service code "TT", or zero when there is none; which row
		// comes first depends on the query's order.
		return stoList.size() > 0 ? stoList.get(0).getBrutoDomacaValuta() : BigDecimal.ZERO;
	}
	
	private List<VPrijave> getPrijave(LocalDate dateFrom) {
		// Passes dateFrom as od and the fixed flag "D" as mup; the named query defines how they
		// filter.
		return em.createNamedQuery("VPrijave.findByOdAndMup", VPrijave.class)
				.setParameter("od", dateFrom)
				.setParameter("mup", "D")
				.getResultList();
	}

}
