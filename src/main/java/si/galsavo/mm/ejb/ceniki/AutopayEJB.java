/*
 * Builds a fixed-width autopay payment file in two steps. genHhycAutopayFile picks the statements
 * (SaldkontIzpisek) for a date whose customer, or that customer's payer, has USE_AUTOPAY 'Y'. It
 * creates or reuses the SaldkontAutopay batch for that date, stores one SaldkontAutopayIzpiski
 * link row with an amount per statement, and returns the batch id. getHhycAutopayFile later
 * recomputes every link amount through getAutopayAmount, writes a header record from genHeader and
 * then one genAccount record per non-zero amount, and flags the batch as sent. All entity changes
 * go through the injected EntityManager, so managed entities that are modified are written when
 * the transaction ends.
 */
package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.SaldkontAutopay;
import si.galsavo.mm.entities.SaldkontAutopayIzpiski;
import si.galsavo.mm.entities.SaldkontIzpisek;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class AutopayEJB implements AutopayEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private SettingsEJBLocal settingsEJB;

	@EJB
	private UtilsEJBLocal utilsEJB;

	@EJB
	private CompanyEJBLocal companyEJB;
	
	/**
	 * Reads the single value of the named query for one customer, filtered to issued invoices in
	 * the home currency up to dateTo. An empty result becomes zero, so callers can add and compare
	 * it without null checks.
	 */
	private BigDecimal getAutopayAmount(Date dateTo, Long idKupca) {
		TypedQuery<BigDecimal> query = em.createNamedQuery("Saldkont.getAutopayValueForOwner", BigDecimal.class);
		query.setParameter("idKupca", idKupca);
		query.setParameter("sdkRnTip", SdkRnTipType.ISSUED.getCode());
		query.setParameter("sdkRnPl", SdkRnPlType.INVOICE.getCode());
		query.setParameter("valutaRn", settingsEJB.getHomeCurrency(true));
		query.setParameter("date", dateTo);

		BigDecimal racuni = QueryUtils.getSingleResultOrNull(query);
		if (racuni == null) {
			racuni = BigDecimal.ZERO;
		}
		return racuni;
	}

	/**
	 * Builds the "G" header record; the widths add up to 80 characters before the line terminator
	 * when the sum fits ten integer digits.
	 */
	private String genHeader(Date datumDo, Date autopayDate, Integer nrOfRecords, BigDecimal amountOfRecords, SaldkontAutopay autopay) throws CheckException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy"); 
		String dateOutput = dateFormat.format(autopayDate);

		// Seven-digit zero-padded count, e.g. 42 records gives "0000042".
		DecimalFormat recordsFormat = new DecimalFormat("0000000");
		String records = recordsFormat.format(nrOfRecords);
		Logger.log("FormatedRecords: " + records);

		DecimalFormat amountFormat = new DecimalFormat("0000000000.00");
		// The pattern gives ten integer digits and two decimals; both '.' and ',' are stripped
		// because the decimal separator depends on the default locale. Example: 1234.5 becomes
		// "0000001234.50" and then "000000123450", 12 digits with implied cents.
		String amount = amountFormat.format(amountOfRecords).replace(".", "").replace(",", "");
		Logger.log("FormatedHeaderAmount: " + amount);

		// The company and its account are checked before any output is built, so a missing value
		// ends the whole file with a CheckException rather than a partial header.
		Nnfirma firma = companyEJB.getFirstCompany();
		if (firma == null) {
			throw new CheckException("Internal error: NNFIRMA is empty.");
		}

		if (firma.getTolarskiZiroRacun() == null) {
			throw new CheckException("Internal error: Company account is empty (NNFIRMA.TOLARSKIZIRORACUN).");
		}

		StringBuilder line = new StringBuilder();
		line.append("G"); // autopay header
		line.append(StringUtils.getLengthStringWithBlanks(firma.getTolarskiZiroRacun().toString(), 12, false));  //SDKSENDERACCOUNT
		line.append(StringUtils.getLengthStringWithBlanks(settingsEJB.getMarinaNastavitevDefault(SNastavitveNaziv.AUTOPAY_BANK_CODE.getName(), (String) SNastavitveNaziv.AUTOPAY_BANK_CODE.getDefaultValue()), 3, false));  //SDKSENDERBANKCODE
		line.append(StringUtils.getLengthStringWithBlanks(StringUtils.emptyIfNull(autopay.getReference()), 12, false));  //SDKSENDERREFERENCE
		line.append(StringUtils.getLengthStringWithBlanks(dateOutput, 6, false));  //SDKSENDERAUTOPAYDATE
		line.append(StringUtils.getLengthStringWithBlanks("K", 1, false));  //SDKSENDERTYPEOFPAYMENTS
		// Reserved (formerly customer number): filled with asterisks.
		line.append(StringUtils.getLengthString("", 8, false, "*"));
		line.append(StringUtils.getLengthStringWithBlanks("", 5, false));  //SDKSENDERINTERNALNUMBER
		// Reserved(formerly reference no) : is left blank.
		line.append(StringUtils.getLengthStringWithBlanks("", 10, false));
		// The count and sum come from getHhycAutopayFile and must match the account lines written
		// after this header.
		line.append(records);  //SDKSENDERNUMBEROFRECORDS
		line.append(amount);  //SDKSENDERSUMOFRECORDS
		// Reserved(formerly currency code) : is left blank.
		line.append(StringUtils.getLengthStringWithBlanks("", 2, false));
		line.append(StringUtils.getLengthStringWithBlanks("1", 1, false));  //SDKSENDERSTATUS
		// Each record ends with getAscii(13), and account records end the same way, so lines are
		// separated by that terminator alone.
		line.append(StringUtils.getAscii(13));
		return line.toString();
	}

	/**
	 * Builds one 80-character debit record, or an empty string when the amount is empty or zero,
	 * so such customers add nothing to the file.
	 */
	private String genAccount(Date datumDo, Long idKupca, BigDecimal autopayAmount) throws CheckException {
		if (NumberUtils.isEmptyOrZero(autopayAmount)) {
			return "";
		}

		Kupci kupec = em.find(Kupci.class, idKupca);
		Kupci placnik = kupec;
		// When the customer has a payer, the bank account is taken from the payer. The member
		// number written in the record is still the customer's.
		if (kupec.getIdPlacnika() != null) {
			Long idPlacnika = kupec.getIdPlacnika();
			placnik = em.find(Kupci.class, idPlacnika);
		}

		List<RacuniKupcev> racuni = em.createNamedQuery("RacuniKupcev.getAllByIdLastnika", RacuniKupcev.class)
				.setParameter("idLastnika", placnik.getId_2())
				.getResultList();

		String transakcijskiRacun = "";
		RacuniKupcev racun = null;
		// Only the first account row returned by the query is used; with no rows the account stays
		// empty and the check below throws, naming the payer.
		if (racuni.size() > 0) {
			racun = racuni.get(0);
			transakcijskiRacun = racun.getStRacuna();
		}

		if (transakcijskiRacun.equals("")) {
			throw new CheckException("Internal error: missing account number (for member nr. " + placnik.getIdMember() + ", name " + placnik.getPriimek() + " " + placnik.getIme() + ")");
		}

		StringBuilder line = new StringBuilder();
		line.append(StringUtils.getLengthStringWithBlanks("", 1, false));
		line.append(StringUtils.getLengthStringWithBlanks(kupec.getIdMember(), 12, false));
		line.append(StringUtils.getLengthStringWithBlanks(racun.getOpis(), 20, false));
		line.append(StringUtils.getLengthStringWithBlanks(transakcijskiRacun, 15, false));

		DecimalFormat amount = new DecimalFormat("00000000.00");
		// Ten digits with implied cents, e.g. 250 becomes "00000250.00" and then "0000025000".
		String formatedAmount = amount.format(autopayAmount).replace(".", "").replace(",", "");
		Logger.log("FormatedAmount: " + formatedAmount);

		line.append(StringUtils.getLengthStringWithBlanks(formatedAmount, 10, false));
		line.append(StringUtils.getLengthStringWithBlanks("", 4, false));
		line.append(StringUtils.getLengthStringWithBlanks("", 6, false));
		line.append(StringUtils.getLengthStringWithBlanks("", 12, false));
		line.append(StringUtils.getAscii(13));
		return line.toString();
	}
	
	/**
	 * Finds the batch by the statement's dateTo or makes a new one, and in both cases copies the
	 * statement's period and pay date onto it.
	 */
	private SaldkontAutopay createOrGetSaldkontAutopayFromIzpisek(MarinaProxy marinaProxy, SaldkontIzpisek izpisek) {
		TypedQuery<SaldkontAutopay> query = em.createNamedQuery("SaldkontAutopay.getByDateTo", SaldkontAutopay.class);
		query.setParameter("date", izpisek.getDateTo());

		SaldkontAutopay existingAutopay = QueryUtils.getFirstResultOrNull(query);
		SaldkontAutopay sa = existingAutopay;
		if (sa == null) {
			sa = new SaldkontAutopay();
		}
		sa.setDateFrom(izpisek.getDateFrom());
		sa.setDateTo(izpisek.getDateTo());
		// A statement without a pay date uses the current database date.
		if (izpisek.getPayDate() == null) {
			sa.setPayDate(utilsEJB.getCurrentDBLocalDate());
		} else {
			sa.setPayDate(izpisek.getPayDate());	
		}
		
		// Only a new batch gets the "N" sent and closing flags and the creating user and time, so
		// reusing a batch keeps its existing flags.
		if (existingAutopay == null) {
			sa.setPoslano("N");
			sa.setZapiranje("N");
			sa.setUserCreate(marinaProxy.getUser());
			sa.setDateCreate(utilsEJB.getCurrentDBLocalDateTime());

			em.persist(sa);
			// The reference is the batch id as text. It is read right after persist, so the id
			// must already be assigned by then.
			sa.setReference(sa.getIdSaldkontAutopay().toString());
		} else {
			sa.setReference(sa.getIdSaldkontAutopay().toString());
			em.merge(sa);
		}
		return sa;
	}
	
	/**
	 * Creates a link row between batch and statement whose amount and closing amount both start
	 * equal to znesek.
	 */
	private void genSaldkontAutopayIzpisek(MarinaProxy marinaProxy, Long idAutopay, Long idSaldkontIzpisek, BigDecimal znesek) {
		SaldkontAutopayIzpiski sai = new SaldkontAutopayIzpiski();
		sai.setIdSaldkontAutopay(idAutopay);
		sai.setIdSaldkontIzpisek(idSaldkontIzpisek);
		sai.setZnesek(znesek);
		sai.setZnesekZapiranja(znesek);

		em.persist(sai);
	}

	/**
	 * Returns the batch id as text, not file content; the file itself comes from
	 * getHhycAutopayFile for that id.
	 */
	@Override
	public String genHhycAutopayFile(MarinaProxy marinaProxy, Date dateTo) throws CheckException {
		StringBuilder file = new StringBuilder();
		file.append("");
		
		// The left joins let a statement qualify through its own customer or through the
		// customer's payer having USE_AUTOPAY 'Y'.
		List<SaldkontIzpisek> izpiski = em.createNativeQuery("SELECT I.* FROM SALDKONT_IZPISEK I "
				+ "LEFT OUTER JOIN KUPCI K ON I.ID_KUPCA=K.ID LEFT OUTER JOIN KUPCI P ON K.ID_PLACNIKA=P.ID "
				+ "WHERE I.DATE_TO = :date AND (K.USE_AUTOPAY='Y' OR P.USE_AUTOPAY='Y')",
				SaldkontIzpisek.class)
				.setParameter("date", DateUtils.convertDateToLocalDate(dateTo))
				.getResultList();

		if (izpiski.size() == 0) {	
			throw new CheckException("Internal error: Saldkont izpisek not found (" + dateTo.toString() + ")");
		}

		SaldkontIzpisek prviIzpisek = izpiski.get(0);
		
		// The batch takes its dates from the first statement; the query limits all statements to
		// the same dateTo.
		SaldkontAutopay autopay= createOrGetSaldkontAutopayFromIzpisek(marinaProxy, prviIzpisek);

		for (SaldkontIzpisek izpisek : izpiski) {
			BigDecimal tempAmount = getAutopayAmount(dateTo, izpisek.getIdKupca());
			if (tempAmount == null) {
				tempAmount = BigDecimal.ZERO;
			}
			
			TypedQuery<SaldkontAutopayIzpiski> query = em.createNamedQuery("SaldkontAutopayIzpiski.getAutopayIzpiskiByAutopayIdAndIzpisekId", SaldkontAutopayIzpiski.class);
			query.setParameter("id", autopay.getIdSaldkontAutopay())
				.setParameter("idizpisek", izpisek.getIdSaldkontIzpisek());
			
			SaldkontAutopayIzpiski sai = QueryUtils.getSingleResultOrNull(query);
			// A statement not yet linked gets a new row. An existing row is refreshed only while
			// the batch's closing flag is null or "N", so after closing "Y" old amounts stay and
			// only new statements are added.
			if (sai == null) {
				genSaldkontAutopayIzpisek(marinaProxy, autopay.getIdSaldkontAutopay(), izpisek.getIdSaldkontIzpisek(), tempAmount);	
			} else if (autopay.getZapiranje() == null || autopay.getZapiranje().equals("N")) {
				sai.setZnesek(tempAmount);
				sai.setZnesekZapiranja(tempAmount);
			}
		}
		return autopay.getIdSaldkontAutopay().toString();
	}
	
	@Override
	public String getHhycAutopayFile(MarinaProxy marinaProxy, Long idSaldkontAutopay) throws CheckException {
		if (idSaldkontAutopay == null) {
			throw new CheckException("Internal error: getHhycAutopayFile idSaldkontAutopay is null.");
		}

		StringBuilder file = new StringBuilder();
		file.append("");

		SaldkontAutopay autopay = em.find(SaldkontAutopay.class, idSaldkontAutopay);
		List<SaldkontAutopayIzpiski> izpiski = em.createNamedQuery("SaldkontAutopay.getAutopayIzpiskiByAutopayId", SaldkontAutopayIzpiski.class)
				.setParameter("id", idSaldkontAutopay)
				.getResultList();

		if (izpiski.size() == 0) {
			throw new CheckException("Internal error: Saldkont izpisek not found (" + idSaldkontAutopay.toString() + ")");
		}

		// Maps each link row id to its customer id, so the second pass can build account lines
		// without loading the statements again.
		Map<Long, Long> izpisekKupci = new HashMap<>();
		Integer records = new Integer(0);
		BigDecimal amount = BigDecimal.ZERO;
		// The first pass recomputes every amount as of the batch dateTo and overwrites both stored
		// amounts whatever the closing flag, then totals them and counts the non-zero ones for the
		// header.
		for (SaldkontAutopayIzpiski izpisek : izpiski) {
			SaldkontIzpisek saldkontIzpisek = em.find(SaldkontIzpisek.class, izpisek.getIdSaldkontIzpisek());
			
			BigDecimal tempAmount = getAutopayAmount(DateUtils.convertLocalDateToDate(autopay.getDateTo()), saldkontIzpisek.getIdKupca());
			amount = amount.add(tempAmount);

			izpisek.setZnesek(tempAmount);
			izpisek.setZnesekZapiranja(tempAmount);
			em.merge(izpisek);
			
			if (tempAmount != null && tempAmount.signum() != 0) {
				records++;
			}
			
			izpisekKupci.put(izpisek.getIdSaldkontApIzpiski(), saldkontIzpisek.getIdKupca());
		}

		// The header needs the final count and sum, so it is written only after the first pass,
		// and the account lines follow in a second pass.
		file.append(genHeader(DateUtils.convertLocalDateToDate(autopay.getDateTo()), DateUtils.convertLocalDateToDate(autopay.getPayDate()), records, amount, autopay));

		for (SaldkontAutopayIzpiski izpisek : izpiski) {	
			amount = izpisek.getZnesek();
			// Zero amounts are skipped here just as they are left out of the count. Example:
			// amounts 100, 0 and 50 give header count "0000002", sum "000000015000" and two
			// account lines.
			if (amount != null && amount.signum() != 0) {
				file.append(genAccount(DateUtils.convertLocalDateToDate(autopay.getDateTo()), izpisekKupci.get(izpisek.getIdSaldkontApIzpiski()), amount));
			}	
		}
		// Setting the flag on the managed batch marks it as sent once the file has been built
		// without an exception.
		autopay.setPoslano("Y");
		return file.toString(); 
	}

}
