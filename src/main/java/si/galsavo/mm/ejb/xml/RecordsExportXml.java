/*
 * A stateless bean that builds export XML documents, each with an "eExact" root, from accounting
 * and customer data read through the JPA entity manager. The two transaction exports share one
 * path: a named query returns summary rows for a period, optionally narrowed by location. For each
 * row the bean loads its Saldkont and writes a GLTransaction with a header customer line, then
 * adds one line per Knjizbe booking from a second query. The private helpers turn document kinds,
 * booking kinds and keys into the codes and texts those lines carry. The client export writes one
 * Account per customer, and every method returns the serialized document or null when no empty
 * document can be created.
 */
package si.galsavo.mm.ejb.xml;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.RecordsXmlData;

/**
 * Container-managed stateless bean: the injected entity manager is its only field, so each call
 * builds its document from scratch and shares nothing with other calls.
 */
@Stateless
@LocalBean
public class RecordsExportXml implements RecordsExportXmlLocal{
	
	/**
	 * Injected by the container and used for every named query and primary-key lookup below.
	 */
	@PersistenceContext
	private EntityManager em;
	
	
	/**
	 * Returns true for kinds POS, KOS, GOS and RAC, and for DOB or DOG only when getStorno() is
	 * null; every other kind returns false, e.g. a DOB with storno set. getVrstaRacuna() must not
	 * be null, since equals is called on it. genEolRecordsXml uses this to skip documents.
	 */
	private boolean jeRacun(Saldkont saldkont){
		boolean isRacun = true;
		if(!saldkont.getVrstaRacuna().equals("POS")
				&& !saldkont.getVrstaRacuna().equals("KOS")
				&& !saldkont.getVrstaRacuna().equals("GOS")
				&& !saldkont.getVrstaRacuna().equals("RAC")
				&& !(saldkont.getVrstaRacuna().equals("DOB") && saldkont.getStorno() == null)
				&& !(saldkont.getVrstaRacuna().equals("DOG") && saldkont.getStorno() == null)){
			isRacun = false;
		}
		return isRacun;
	}
	
	
	/**
	 * Runs the rate query, keeps its first result if any, and returns that SDavek's external id;
	 * with no matching rate it returns defaultCode.
	 */
	private String getVatCodeByPercentage(BigDecimal percentage, String defaultCode){
		SDavek davek = QueryUtils.getFirstResultOrNull(em.createNamedQuery("SDavek.findByPercentage", SDavek.class)
				.setParameter("stopnja", percentage));
		if(davek == null){
			return defaultCode;
		}
		return davek.getExtId();
	}
	
	
	/**
	 * Loads SDavek by primary key and returns its external id, or defaultCode when no row exists;
	 * idDavek must be non-null because em.find rejects a null key.
	 */
	private String getVatCodeByIdDavek(Long idDavek, String defaultCode){
		SDavek davek = em.find(SDavek.class, idDavek);
		if(davek == null){
			return defaultCode;
		}
		return davek.getExtId();
	}
	
	
	/**
	 * Resolves the VAT code in order: the row's own tax id, else the service's tax id (or the
	 * MNnstomar tax id keyed by the service's storitev), else the tax id of the billed article.
	 * The rate fallback at the end runs only when none of these branches produced a code. Once a
	 * tax id is reached, a missing SDavek already yields defaultCode, so the rate lookup is
	 * skipped in that case.
	 */
	private String getVatCodeFromRacunData(RacunData rd, String defaultCode){
		String vatCode = null;
		if(rd.getIdDavek() != null){
			vatCode = getVatCodeByIdDavek(rd.getIdDavek(), defaultCode);
		}else if(rd.getIdStoritve() != null){
			MStoritve storitev = em.find(MStoritve.class, rd.getIdStoritve());
			if(storitev != null){
				if(storitev.getIdDavek() != null){
					vatCode = getVatCodeByIdDavek(storitev.getIdDavek(), defaultCode);
				}else{
					MNnstomar sm = em.find(MNnstomar.class, storitev.getStoritev());
					if(sm != null){
						vatCode = getVatCodeByIdDavek(sm.getIdDavek(), defaultCode);
					}
				}
			}
		}else if(rd.getIdObracun() != null){
			SObracun so = em.find(SObracun.class, rd.getIdObracun());
			if(so != null){
				// The article id from the billing row is converted to a long before it is used as
				// the SArtikli key.
				SArtikli artikel = em.find(SArtikli.class, so.getIdArtikel().longValue());
				if(artikel != null){
					vatCode = getVatCodeByIdDavek(artikel.getIdDavek(), defaultCode);
				}
			}
		}
		// vatCode is still null here when the row had no id at all, or when a service, billing row
		// or article in the chain was not found; the stored rate then decides.
		if(vatCode == null){
			vatCode = getVatCodeByPercentage(rd.getDavStopnja(), defaultCode);
		}
		return vatCode;
	}
	
	
	/**
	 * Maps a booking to a VATType letter. For DOB and DOG documents net bookings get X and tax
	 * bookings Z; for every other kind they get V and A. A null booking kind gives S in both
	 * cases, and any other booking kind returns null.
	 */
	private String getVatCode(Knjizbe knjizba, Saldkont sald){
		String code = null;
		if(sald.getVrstaRacuna().equals("DOB") || sald.getVrstaRacuna().equals("DOG")){
			if(knjizba.getVrstaKnj() == null){
				code = "S";
			}else if(knjizba.getVrstaKnj().equals(Knjizbe.VrstaKnjType.NETO.getCode())){
				code = "X";
			}else if(knjizba.getVrstaKnj().equals(Knjizbe.VrstaKnjType.TAX.getCode())){
				code = "Z";
			}
		}else{
			if(knjizba.getVrstaKnj() == null){
				code = "S";
			}else if(knjizba.getVrstaKnj().equals(Knjizbe.VrstaKnjType.NETO.getCode())){
				code = "V";
			}else if(knjizba.getVrstaKnj().equals(Knjizbe.VrstaKnjType.TAX.getCode())){
				code = "A";
			}
		}
		return code;
	}	
	
	
	/**
	 * Only debit-side ("D") bookings get an account type: 110 for a null or net kind, 24 for a tax
	 * kind. Credit-side bookings, and debit bookings of any other kind, return null.
	 */
	private String getGlAccountType(Knjizbe knjizba){
		String code = null;
		if(knjizba.getStran().equals("D")){
			if(knjizba.getVrstaKnj() == null){
				code = "110";
			}else if(knjizba.getVrstaKnj().equals(Knjizbe.VrstaKnjType.NETO.getCode())){
				code = "110";
			}else if(knjizba.getVrstaKnj().equals(Knjizbe.VrstaKnjType.TAX.getCode())){
				code = "24";
			}
		}
		return code;
	}	
	
	/**
	 * Uses the booking's organisational unit, turned into a string, as the Nnpc key, so unit 12
	 * looks up "12". Returns that row's profit center, or null when the booking has no unit or the
	 * key is not found.
	 */
	private String getEolProfitCenter(Knjizbe knjizba){
		if(knjizba.getOe() != null){
			String pcCode = knjizba.getOe().toString();
			Nnpc pc = em.find(Nnpc.class, pcCode);
			if(pc == null){
				return null;
			}else{
				return pc.getProfitniCenter();
			}
		}else{
			return null;
		}
	}
	
	/**
	 * A nonzero opening amount takes precedence over the document kind and gives 10. Otherwise DOB
	 * and DOG give 21, PLA and VIR give 40, and anything else keeps 20. Example: a DOB with
	 * otvoritev 5.00 returns 10, not 21.
	 */
	private String getEolTransactionType(Saldkont sald) {
		String number = "20"; // invoice
		if(sald.getOtvoritev() != null && sald.getOtvoritev().compareTo(BigDecimal.ZERO) != 0){
			number = "10"; // opening
		}else if(sald.getVrstaRacuna().equals("DOB") || sald.getVrstaRacuna().equals("DOG")){
			number = "21"; // credit note
		}else if(sald.getVrstaRacuna().equals("PLA") || sald.getVrstaRacuna().equals("VIR")){
			number = "40"; // inbound payment
		}
		return number;
	}
	
	
	/**
	 * Follows the same precedence as getEolTransactionType so that text and number agree for the
	 * record export; DPM falls back to the default text.
	 */
	private String getEolDescription(Saldkont sald){
		String number = "Sales entry"; // invoice
		if(sald.getOtvoritev() != null && sald.getOtvoritev().compareTo(BigDecimal.ZERO) != 0){
			number = "Opening balance"; // opening
		}else if(sald.getVrstaRacuna().equals("DOB") || sald.getVrstaRacuna().equals("DOG")){
			number = "Sales credit note"; // credit note
		}else if(sald.getVrstaRacuna().equals("PLA") || sald.getVrstaRacuna().equals("VIR")){
			number = "Recieved payment"; // inbound payment
		}else if(sald.getVrstaRacuna().equals("DPM")){
			number = "Sales entry"; // prejeta garancija
		}
		return number;
	}
	
	
	/**
	 * Offsets id_2 by 10000000, so id_2 42 becomes "10000042". The transaction lines and the
	 * client export both build codes here, which keeps an account code in one export equal to the
	 * code in the other. kupec must be non-null.
	 */
	private String getKupciId(Kupci kupec){
		String stringId = null;
		Long longId = new Long(kupec.getId_2().longValue() + 10000000L);
		stringId = longId.toString();
		return stringId;
	}
	
	///////////////////////
	/// PUBLIC METHODS ///
	///////////////////////
	@Override
	public String genEolRecordsXml(Date dateFrom, Date dateTo, String location) throws CheckException {
		// Builds the GLTransactions document for invoice-type documents in the period. It returns
		// null only when creating the empty document fails; query or lookup failures propagate as
		// exceptions.
		String xmlString = null;
		Document doc = null;
		try {
			// A parser configuration failure is logged and ends the call with the still-null
			// result.
			doc = XmlUtil.createEmptyDocument();
		} catch (ParserConfigurationException e) {
			Logger.log("Internal error XmlUtil.createEmptyDocument: " + e.getMessage());
			return xmlString;
		}
		Element root = XmlUtil.getRootElement(doc, "", "eExact");
		// Points the root to the schema file by name, without a namespace, for validators of the
		// export.
		root.setAttribute("xsi:noNamespaceSchemaLocation", "eExact-XML.xsd");
		root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		
		Element transactions = XmlUtil.createChild(doc, root, null, "GLTransactions");
		List<RecordsXmlData> racuni = null;
		// A null location exports all locations, the literal "NULL" selects rows without a
		// location, and any other value must parse as a Long or Long.valueOf throws
		// NumberFormatException.
		if(location != null){
			if(location.equals("NULL")){
				racuni = em.createNamedQuery("Knjizbe.findRacuniInPeriodForNullLocation", RecordsXmlData.class)
						.setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo)
						.getResultList();
			}else{
				racuni = em.createNamedQuery("Knjizbe.findRacuniInPeriodForLocation", RecordsXmlData.class)
						.setParameter("location", Long.valueOf(location))
						.setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo)
						.getResultList();
			}
		}else{
			racuni = em.createNamedQuery("Knjizbe.findRacuniInPeriod", RecordsXmlData.class)
					.setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo)
					.getResultList();
		}
		// These locals are reused across iterations; line is reset for each transaction.
		Long i = null;
		Long idSaldkont = null;
		long line = 0;
		Saldkont sald = null;
		Element trans = null;
		for (RecordsXmlData racun : racuni) {
			idSaldkont = racun.getIdSaldkont();
			sald = em.find(Saldkont.class, idSaldkont);
			
			// Documents that are not invoices produce no GLTransaction element at all.
			if(!jeRacun(sald)){
				continue;
			}
			
			// Numbering restarts per transaction: the header line is 0 and the bookings follow as
			// 1, 2 and so on.
			line = 0;
			
			trans = XmlUtil.createChild(doc, transactions, null, "GLTransaction");
			try{
				// The entry number comes from the invoice number when it parses as a long, e.g.
				// "123" gives "000123"; otherwise the failure is logged and the Saldkont id is
				// used instead.
				i = Long.valueOf(sald.getNRacuna().toString());
			}catch(Exception e){
				Logger.log("Error converting NRacuna to Long " + sald.getIdSaldkont().toString() + ": " + sald.getNRacuna());
				i = sald.getIdSaldkont().longValue();
			}
			trans.setAttribute("entry", FormatUtils.formatNumberByPattern(i, "000000"));
			Element transType = XmlUtil.createChild(doc, trans, null, "TransactionType");
			transType.setAttribute("number", getEolTransactionType(sald));
			XmlUtil.createChild(doc, transType, null, "Description", getEolDescription(sald));
			Element journal = XmlUtil.createChild(doc, trans, null, "Journal");
			// This journal is fixed at type 20, code 701; the DPM export writes code 702.
			journal.setAttribute("type", "20");
			journal.setAttribute("code", "701");
			XmlUtil.createChild(doc, trans, null, "Date", XmlUtil.getDateString(racun.getDatum()));
			// D line
			Element transLine = XmlUtil.createChild(doc, trans, null, "GLTransactionLine");
			// The header line carries the document total from the summary row, always with VATType
			// S, against the summary row's account.
			transLine.setAttribute("type", "20");
			transLine.setAttribute("status", "20");
			transLine.setAttribute("line", FormatUtils.formatNumberByPattern(line, "0"));
			transLine.setAttribute("linetype", FormatUtils.formatNumberByPattern(0L, "0"));
			XmlUtil.createChild(doc, transLine, null, "Date", XmlUtil.getDateString(racun.getDatum()));
			XmlUtil.createChild(doc, transLine, null, "VATType", "S");
			XmlUtil.createChild(doc, transLine, null, "FinYear").setAttribute("number", XmlUtil.getYearString(racun.getDatum()));
			XmlUtil.createChild(doc, transLine, null, "FinPeriod").setAttribute("number", XmlUtil.getMonthString(racun.getDatum()));
			Element glAccountR = XmlUtil.createChild(doc, transLine, null, "GLAccount");
			glAccountR.setAttribute("type", "20");
			// When the account is not found the code attribute is left off, but the GLAccount
			// element is still written.
			Sifkont skR = em.find(Sifkont.class, racun.getKonto());
			if(skR != null){
				glAccountR.setAttribute("code", skR.getOznaka());
			}
			if(sald != null && sald.getDatumValutacije() != null){
				XmlUtil.createChild(doc, transLine, null, "DueDate", XmlUtil.getDateString(sald.getDatumValutacije()));
			}
			Element accountR = XmlUtil.createChild(doc, transLine, null, "Account");
			// The customer must exist, since getKupciId and getName dereference it.
			Kupci kupecR = em.find(Kupci.class, racun.getPartner());
			accountR.setAttribute("code", getKupciId(kupecR));
			XmlUtil.createChild(doc, accountR, null, "Name", kupecR.getName());
			Element amountR = XmlUtil.createChild(doc, transLine, null, "Amount");
			// The header amount is written as stored; only the booking lines below change the
			// sign.
			BigDecimal valueR = racun.getZneseksit();
			Element currencyR = XmlUtil.createChild(doc, amountR, null, "Currency");
			currencyR.setAttribute("code", "EUR");
			XmlUtil.createChild(doc, amountR, null, "Value", XmlUtil.formatNumber(valueR));
			line ++;
			// rest of the lines (same for every type of transaction)
			List<Knjizbe> knjizbe = em.createNamedQuery("Knjizbe.findRacuniDInPeriodForSaldkont", Knjizbe.class)
					.setParameter("idsaldkont", racun.getIdSaldkont())
					.setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo)
					.getResultList();
			// Each booking of this Saldkont within the same period becomes one further line, with
			// line numbers continuing from 1.
			for (Knjizbe knjizba : knjizbe) {
				Element transLineD = XmlUtil.createChild(doc, trans, null, "GLTransactionLine");
				transLineD.setAttribute("type", "20");
				transLineD.setAttribute("status", "20");
				transLineD.setAttribute("line", FormatUtils.formatNumberByPattern(line, "0"));
				transLineD.setAttribute("linetype", FormatUtils.formatNumberByPattern(0L, "0"));
				XmlUtil.createChild(doc, transLineD, null, "Date", XmlUtil.getDateString(knjizba.getDatumv()));
				// The VAT letter depends on both the booking kind and the document kind held in
				// sald.
				XmlUtil.createChild(doc, transLineD, null, "VATType", getVatCode(knjizba, sald));
				XmlUtil.createChild(doc, transLineD, null, "FinYear").setAttribute("number", XmlUtil.getYearString(knjizba.getDatumv()));
				XmlUtil.createChild(doc, transLineD, null, "FinPeriod").setAttribute("number", XmlUtil.getMonthString(knjizba.getDatumv()));
				Element glAccount = XmlUtil.createChild(doc, transLineD, null, "GLAccount");
				// Credit-side bookings get a null type from getGlAccountType.
				glAccount.setAttribute("type", getGlAccountType(knjizba));
				Sifkont sk = em.find(Sifkont.class, knjizba.getKonto());
				if(sk != null){
					glAccount.setAttribute("code", sk.getOznaka());
				}
				if(sald != null && sald.getDatumValutacije() != null){
					XmlUtil.createChild(doc, transLineD, null, "DueDate", XmlUtil.getDateString(sald.getDatumValutacije()));
				}
				// A Costcenter element is added only when the booking's unit resolves to a profit
				// center; a failure while adding it is logged and the line is still completed.
				String costcenter = getEolProfitCenter(knjizba);
				if(costcenter != null){
					try{
						Element costCenter = XmlUtil.createChild(doc, transLineD, null, "Costcenter");
						costCenter.setAttribute("code", costcenter);
					}catch(Exception e){
						Logger.log("Cost center code is not number (" + costcenter + ").");
					}
				}
				Element amount = XmlUtil.createChild(doc, transLineD, null, "Amount");
				// Credit bookings keep their credit amount, while debit bookings use the debit
				// amount negated, so a debit of 100.00 is written as -100.00.
				BigDecimal value = knjizba.getBzneseksit();
				if(knjizba.getStran().equals("D")){
					value = knjizba.getDzneseksit().multiply(new BigDecimal(-1));
				}
				Element currency = XmlUtil.createChild(doc, amount, null, "Currency");
				currency.setAttribute("code", "EUR");
				XmlUtil.createChild(doc, amount, null, "Value", XmlUtil.formatNumber(value));
				// VAT details are written only for debit bookings whose idgroup finds a RacunData
				// row; "5" is the code used when no SDavek matches.
				if(knjizba.getStran().equals("D") && knjizba.getIdgroup() != null){
					RacunData rd = em.find(RacunData.class, knjizba.getIdgroup());
					if(rd != null){
						Element vat = XmlUtil.createChild(doc, amount, null, "VAT");
						vat.setAttribute("code", getVatCodeFromRacunData(rd, "5"));
						// The stored percentage is a whole number, so 22 becomes 0.22, and a null
						// percentage becomes 0. Dividing by 100 always terminates, so the exact
						// BigDecimal divide cannot throw.
						XmlUtil.createChild(doc, amount, null, "VATPercentage", XmlUtil.formatNumber(NumberUtils.zeroIfNull(knjizba.getProcentDavka()).divide(new BigDecimal(100))));
						// The base amount is written as the absolute value of the net amount, with
						// null treated as zero.
						XmlUtil.createChild(doc, amount, null, "VATBaseAmount", XmlUtil.formatNumber(NumberUtils.zeroIfNull(rd.getNeto()).abs()));
					}
				}
				line ++;
			}
		}
		
		// The finished document is logged in full before being returned.
		xmlString = XmlUtil.getStringFromDocument(doc);
		Logger.log(xmlString);
		return xmlString;
	}

	@Override
	public String genEolDpmRecordsXml(Date dateFrom, Date dateTo, String location) throws CheckException {
		// Follows the same path as genEolRecordsXml, but uses the DPM queries and does not filter
		// rows with jeRacun. It fixes the transaction type at 20 and writes journal 702 with a
		// description. On booking lines it sets VAT S, GL type 55 and an Account for the booking's
		// own partner, but no cost center, due date or VAT details.
		String xmlString = null;
		Document doc = null;
		try {
			doc = XmlUtil.createEmptyDocument();
		} catch (ParserConfigurationException e) {
			Logger.log("Internal error XmlUtil.createEmptyDocument: " + e.getMessage());
			return xmlString;
		}
		Element root = XmlUtil.getRootElement(doc, "", "eExact");
		root.setAttribute("xsi:noNamespaceSchemaLocation", "eExact-XML.xsd");
		root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		
		Element transactions = XmlUtil.createChild(doc, root, null, "GLTransactions");
		List<RecordsXmlData> racuni = null;
		if(location != null){
			if(location.equals("NULL")){
				racuni = em.createNamedQuery("Knjizbe.findDpmRacuniInPeriodForNullLocation", RecordsXmlData.class)
						.setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo)
						.getResultList();
			}else{
				racuni = em.createNamedQuery("Knjizbe.findDpmRacuniInPeriodForLocation", RecordsXmlData.class)
						.setParameter("location", Long.valueOf(location))
						.setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo)
						.getResultList();
			}
		}else{
			racuni = em.createNamedQuery("Knjizbe.findDpmRacuniInPeriod", RecordsXmlData.class)
					.setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo)
					.getResultList();
		}
		Long i = null;
		Long idSaldkont = null;
		long line = 0;
		Saldkont sald = null;
		Element trans = null;
		for (RecordsXmlData racun : racuni) {
			idSaldkont = racun.getIdSaldkont();
			// Every summary row is exported here; no document-kind check is applied.
			sald = em.find(Saldkont.class, idSaldkont);
			
			line = 0;
			
			trans = XmlUtil.createChild(doc, transactions, null, "GLTransaction");
			try{
				i = Long.valueOf(sald.getNRacuna().toString());
			}catch(Exception e){
				Logger.log("Error converting NRacuna to Long " + sald.getIdSaldkont().toString() + ": " + sald.getNRacuna());
				i = sald.getIdSaldkont().longValue();
			}
			trans.setAttribute("entry", FormatUtils.formatNumberByPattern(i, "000000"));
			Element transType = XmlUtil.createChild(doc, trans, null, "TransactionType");
			// The number is fixed, while the description is still derived from the document kind
			// by getEolDescription.
			transType.setAttribute("number", "20"); 	// possible values:
														// 10 - opening
														// 20 - invoice
														// 21 - credit note
														// 40 - inbound payment
			XmlUtil.createChild(doc, transType, null, "Description", getEolDescription(sald));
			Element journal = XmlUtil.createChild(doc, trans, null, "Journal");
			journal.setAttribute("type", "20");
			journal.setAttribute("code", "702");
			XmlUtil.createChild(doc, journal, null, "Description", "Sales journal");
			XmlUtil.createChild(doc, trans, null, "Date", XmlUtil.getDateString(racun.getDatum()));
			// D line
			Element transLine = XmlUtil.createChild(doc, trans, null, "GLTransactionLine");
			transLine.setAttribute("type", "20");
			transLine.setAttribute("status", "20");
			transLine.setAttribute("line", FormatUtils.formatNumberByPattern(line, "0"));
			transLine.setAttribute("linetype", FormatUtils.formatNumberByPattern(0L, "0"));
			XmlUtil.createChild(doc, transLine, null, "Date", XmlUtil.getDateString(racun.getDatum()));
			XmlUtil.createChild(doc, transLine, null, "VATType", "S");
			XmlUtil.createChild(doc, transLine, null, "FinYear").setAttribute("number", XmlUtil.getYearString(racun.getDatum()));
			XmlUtil.createChild(doc, transLine, null, "FinPeriod").setAttribute("number", XmlUtil.getMonthString(racun.getDatum()));
			Element glAccountR = XmlUtil.createChild(doc, transLine, null, "GLAccount");
			glAccountR.setAttribute("type", "20");
			Sifkont skR = em.find(Sifkont.class, racun.getKonto());
			if(skR != null){
				glAccountR.setAttribute("code", skR.getOznaka());
				// The GL account description repeats the account code.
				XmlUtil.createChild(doc, glAccountR, null, "Description", skR.getOznaka());
			}
			XmlUtil.createChild(doc, transLine, null, "Description", "received garanties");
			Element accountR = XmlUtil.createChild(doc, transLine, null, "Account");
			Kupci kupecR = em.find(Kupci.class, racun.getPartner());
			accountR.setAttribute("code", getKupciId(kupecR));
			XmlUtil.createChild(doc, accountR, null, "Name", kupecR.getName());
			Element amountR = XmlUtil.createChild(doc, transLine, null, "Amount");
			BigDecimal valueR = racun.getZneseksit();
			Element currencyR = XmlUtil.createChild(doc, amountR, null, "Currency");
			currencyR.setAttribute("code", "EUR");
			XmlUtil.createChild(doc, amountR, null, "Value", XmlUtil.formatNumber(valueR));
			line ++;
			// rest of the lines (same for every type of transaction)
			List<Knjizbe> knjizbe = em.createNamedQuery("Knjizbe.findDpmRacuniDInPeriodForSaldkont", Knjizbe.class)
					.setParameter("idsaldkont", racun.getIdSaldkont())
					.setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo)
					.getResultList();
			for (Knjizbe knjizba : knjizbe) {
				Element transLineD = XmlUtil.createChild(doc, trans, null, "GLTransactionLine");
				transLineD.setAttribute("type", "20");
				transLineD.setAttribute("status", "20");
				transLineD.setAttribute("line", FormatUtils.formatNumberByPattern(line, "0"));
				transLineD.setAttribute("linetype", FormatUtils.formatNumberByPattern(0L, "0"));
				XmlUtil.createChild(doc, transLineD, null, "Date", XmlUtil.getDateString(knjizba.getDatumv()));
				XmlUtil.createChild(doc, transLineD, null, "VATType", "S");
				XmlUtil.createChild(doc, transLineD, null, "FinYear").setAttribute("number", XmlUtil.getYearString(knjizba.getDatumv()));
				XmlUtil.createChild(doc, transLineD, null, "FinPeriod").setAttribute("number", XmlUtil.getMonthString(knjizba.getDatumv()));
				Element glAccount = XmlUtil.createChild(doc, transLineD, null, "GLAccount");
				glAccount.setAttribute("type", "55");
				Sifkont sk = em.find(Sifkont.class, knjizba.getKonto());
				if(sk != null){
					glAccount.setAttribute("code", sk.getOznaka());
				}
				XmlUtil.createChild(doc, glAccount, null, "Description", "Guaranties recieved in cash");
				XmlUtil.createChild(doc, transLineD, null, "Description", "received garanties");
				
				Element account = XmlUtil.createChild(doc, transLineD, null, "Account");
				// The partner is taken from the booking, not from the summary row, and must exist
				// for getKupciId and getName.
				Kupci kupec = em.find(Kupci.class, knjizba.getPartner());
				account.setAttribute("code", getKupciId(kupec));
				XmlUtil.createChild(doc, account, null, "Name", kupec.getName());
				
				Element amount = XmlUtil.createChild(doc, transLineD, null, "Amount");
				// Same sign rule as the record export: debit amounts are negated, credit amounts
				// are written as stored.
				BigDecimal value = knjizba.getBzneseksit();
				if(knjizba.getStran().equals("D")){
					value = knjizba.getDzneseksit().multiply(new BigDecimal(-1));
				}
				Element currency = XmlUtil.createChild(doc, amount, null, "Currency");
				currency.setAttribute("code", "EUR");
				XmlUtil.createChild(doc, amount, null, "Value", XmlUtil.formatNumber(value));
				line ++;
			}
		}
		
		xmlString = XmlUtil.getStringFromDocument(doc);
		Logger.log(xmlString);
		return xmlString;
	}
	
	@Override
	public String genEolClientsXml(Date datumSpremembe) {
		// Builds an Accounts document with one Account per customer: all customers when
		// datumSpremembe is null, otherwise those returned by the changed-since query for that
		// date.
		String xmlString = null;
		Document doc = null;
		try {
			doc = XmlUtil.createEmptyDocument();
		} catch (ParserConfigurationException e) {
			Logger.log("Internal error XmlUtil.createEmptyDocument: " + e.getMessage());
			return xmlString;
		}
		
		Element root = XmlUtil.getRootElement(doc, "", "eExact");
		root.setAttribute("xsi:noNamespaceSchemaLocation", "eExact-XML.xsd");
		root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		
		Element accounts = XmlUtil.createChild(doc, root, null, "Accounts");
		List<Kupci> kupci = null; 
		if(datumSpremembe == null){
			kupci = em.createNamedQuery("Kupci.getAll", Kupci.class).getResultList();
		}else{
			kupci = em.createNamedQuery("Kupci.getByDatumSpremembe", Kupci.class).setParameter("datum", datumSpremembe).getResultList();
		}
		for(Kupci kupec : kupci){
			Element account = XmlUtil.createChild(doc, accounts, null, "Account");
			account.setAttribute("status", "C");
			// The code matches the Account codes in the transaction exports, while searchcode
			// holds the raw id_2.
			account.setAttribute("code", getKupciId(kupec));
			account.setAttribute("searchcode", kupec.getId_2().toString());			
			XmlUtil.createChild(doc, account, null, "Name", kupec.getName());
			XmlUtil.createChild(doc, account, null, "Phone", kupec.getTelefon1());
			XmlUtil.createChild(doc, account, null, "HomePage");
			XmlUtil.createChild(doc, account, null, "Language").setAttribute("code", "NL");
			XmlUtil.createChild(doc, account, null, "IsSupplier", "0");
			XmlUtil.createChild(doc, account, null, "CanDropShip", "0");
			// A customer counts as active when act is null or equals the English yes value; any
			// other value marks the account as blocked.
			if(kupec.getAct() == null || kupec.getAct().equals(YesNoKey.YES.engVal())){
				XmlUtil.createChild(doc, account, null, "IsBlocked", "0");
			}else{
				XmlUtil.createChild(doc, account, null, "IsBlocked", "1");
			}
			XmlUtil.createChild(doc, account, null, "IsSales", "1");
			XmlUtil.createChild(doc, account, null, "IsPurchase", "1");
			Element address = XmlUtil.createChild(doc, account, null, "Address");
			address.setAttribute("type", "INV");
			XmlUtil.createChild(doc, address, null, "AddressLine1", kupec.getNaslov());
			XmlUtil.createChild(doc, address, null, "PostalCode", kupec.getPosta());
			XmlUtil.createChild(doc, address, null, "City", kupec.getMesto());
			// Country is written only when the customer has a country key and that key is found.
			if(kupec.getNdrzava() != null){
				Nndrzave drzava = em.find(Nndrzave.class, kupec.getNdrzava());
				if(drzava != null){
					XmlUtil.createChild(doc, address, null, "Country").setAttribute("code", drzava.getOznaka());
				}
			}
			// Only customers marked "D" get their tax number and flag; all others get an empty
			// VATNumber and "N".
			if(kupec.getDavcniZavezanec() != null && kupec.getDavcniZavezanec().equals("D")){
				XmlUtil.createChild(doc, account, null, "VATNumber", kupec.getDavcnaStevilka());
				XmlUtil.createChild(doc, account, null, "VATLiability", kupec.getDavcniZavezanec());	
			}else{
				XmlUtil.createChild(doc, account, null, "VATNumber");
				XmlUtil.createChild(doc, account, null, "VATLiability", "N");				
			}
		}
		
		// Unlike the transaction exports, this document is returned without being logged.
		xmlString = XmlUtil.getStringFromDocument(doc);
		return xmlString;
	}

	
}
