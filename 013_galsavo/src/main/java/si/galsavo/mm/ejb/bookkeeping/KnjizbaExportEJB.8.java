package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.NsaldkontSubtype;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Saldkont.SaldkontSubtypeType;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.enums.Sequence;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class KnjizbaExportEJB implements KnjizbaExportEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	
	/**
	 * The record types picked up by the export, as codes.
	 */
	private List<String> getZuccettiRecordsList() {
		List<String> recordsList = Arrays.asList(new String[] {Nknjizba.NknjizbaType.BY_POST.getCode(), 
				Nknjizba.NknjizbaType.REGISTER.getCode(), Nknjizba.NknjizbaType.PAYMENT.getCode() ,
				Nknjizba.NknjizbaType.TRANSFER.getCode() , Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode() ,
				Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode(), Nknjizba.NknjizbaType.RECORD_CREDIT.getCode() });
		return recordsList;
	}
	
	/**
	 * RECORD_RETURN and PREPAYMENT_RETURN also count here, but neither is in the export type list,
	 * so within this export only advance payments and transfers get the extra prepayment line.
	 */
	private boolean isPrepayment(Saldkont record) {
		Nknjizba.NknjizbaType type = Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna());
		if (type == Nknjizba.NknjizbaType.ADVANCE_PAYMENT
				|| type == Nknjizba.NknjizbaType.ADVANCE_TRANSFER
				|| type == Nknjizba.NknjizbaType.RECORD_RETURN
				|| type == Nknjizba.NknjizbaType.PREPAYMENT_RETURN) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds the export text for every record in the date range whose type is in the export list.
	 * Each record gets its own sequence number. Register invoices and prepayment records take one
	 * extra number for their second group of lines. Example: register invoice lines are numbered
	 * 1, its payment line 2, and the next record starts at 3.
	 */
	private StringBuilder generateAdprinotForZuccetti(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) {
		StringBuilder strBuilder = new StringBuilder();
		int sequence = 1;
		Long exportNumber = null;
		List<String> recordsList = getZuccettiRecordsList();
		List<Saldkont> records = em.createNamedQuery("Saldkont.getAllByDateAndRecordTypesWithStorno", Saldkont.class)
			.setParameter("datumOd", knjizbeParamData.getExportDateFrom())
			.setParameter("datumDo", knjizbeParamData.getExportDateTo())
			.setParameter("vrstaRacunaList", recordsList)
			.getResultList();
		for (Saldkont record : records) {
			if (isInvoice(record)) {
				strBuilder = genInvoicePosLineForZuccetti(marinaProxy, strBuilder, record, sequence);
				strBuilder = genPrePaymentClosingLineForZuccetti(marinaProxy, strBuilder, record, sequence);
				// Only register invoices also get a payment line, under the next sequence number.
				if (record.getVrstaRacuna().equals(Nknjizba.NknjizbaType.REGISTER.getCode())) {
					sequence++;
					strBuilder = genPaymentLineForZuccetti(marinaProxy, strBuilder, record, sequence);	
				}
			} else {
				strBuilder = genPaymentLineForZuccetti(marinaProxy, strBuilder, record, sequence);
				// The prepayment line takes its own sequence number after the payment line.
				if (isPrepayment(record)) {
					sequence++;
					strBuilder = genPrePaymentLineForZuccetti(marinaProxy, strBuilder, record, sequence);
				}
			}
			// The export number is drawn only once, on the first record, and only when marking is
			// requested, so an empty range never uses up a sequence value. Every record in the run
			// and the parameter data share that one number.
			if (Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
				if (Objects.isNull(exportNumber)) {
					exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
					knjizbeParamData.setrExportNr(exportNumber);
				}
				record.setrExportNr(exportNumber);
				utilsEJB.updateEntity(marinaProxy, record);
			}
			// This runs after every record, so the next record never reuses a number taken by its
			// extra line.
			sequence++;
		}
		return strBuilder;
	}
	
	/**
	 * Only the NPT subtype is checked. The flag is overwritten on each row that has a tax id, so
	 * only the last such row decides it. Example: rows with tax ids 517 then 508 give false.
	 */
	private boolean isAEFSP(Saldkont record) {
		boolean isTax517 = false;
		if (Objects.nonNull(record.getSubtype()) && record.getSubtype().equals("NPT")) {
			List<RacunData> rdList =  em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
				.setParameter("idSaldkont", record.getIdSaldkont())
				.getResultList();
			for (RacunData rd : rdList) {
				if (Objects.nonNull(rd.getIdDavek())) {
					SDavek davek = utilsEJB.findEntity(SDavek.class,rd.getIdDavek());
					isTax517 = davek.getExtId().equals("517");
				}
			}
			return isTax517;
		}
		return isTax517;
	}
	
	/**
	 * Same rule as the 517 check: only NPT records count, and the last row with a tax id decides.
	 */
	private boolean isAEFPA(Saldkont record) {
		boolean isTax508 = false;
		if (Objects.nonNull(record.getSubtype()) && record.getSubtype().equals("NPT")) {
			List<RacunData> rdList =  em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
				.setParameter("idSaldkont", record.getIdSaldkont())
				.getResultList();
			for (RacunData rd : rdList) {
				if (Objects.nonNull(rd.getIdDavek())) {
					SDavek davek = utilsEJB.findEntity(SDavek.class,rd.getIdDavek());
					isTax508 = davek.getExtId().equals("508");
				}
			}
			return isTax508;
		}
		return isTax508;
	}
	
	/**
	 * From an invoice the links are found by its own id, and from a payment by the paying id, so
	 * both sides find their counterpart. The result is true if any linked record is a fattura
	 * corrispettivi. No links or missing linked records give false.
	 */
	private boolean isClosingCorrispettivi(Saldkont record) {
		List<SaldkontZap> closeList =  null;
		Saldkont closingRecord = null;
		boolean isCorrispettivi = false;
		if (record.isInvoiceBasedOnTypeAndAmount()) {
			closeList =  em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
				.setParameter("idSaldkont", record.getIdSaldkont())
				.getResultList();
			for (SaldkontZap zap : closeList) {
				closingRecord = utilsEJB.findEntity(Saldkont.class, zap.getIdPlSaldkont());
				isCorrispettivi = isCorrispettivi || (Objects.nonNull(closingRecord) && isFatturaCorrispettivi(closingRecord));
			}
			return isCorrispettivi;
		} else {
			closeList = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
				.setParameter("idPlSaldkont", record.getIdSaldkont())
				.getResultList();	
			for (SaldkontZap zap : closeList) {
				closingRecord = utilsEJB.findEntity(Saldkont.class, zap.getIdSaldkont());
				isCorrispettivi = isCorrispettivi || (Objects.nonNull(closingRecord) && isFatturaCorrispettivi(closingRecord));
			}
			return isCorrispettivi;
		}
	}
	
	private String getCasualeMoviment(Saldkont record) {
		return getCasualeMoviment(record, null);
	}
	
	/**
	 * The order of checks decides the code: an explicit code always wins, then the two NPT tax
	 * checks, then a payment closing a corrispettivi invoice ("116") before the general payment
	 * code. Moving the general payment check up would hide "116".
	 */
	private String getCasualeMoviment(Saldkont record, String code) {
		if (Objects.nonNull(code)) {
			return code;
		}
		if (isAEFSP(record)) {
			return "AEFSP";
		}
		if (isAEFPA(record)) {
			return "AEFPA";
		}
		if (record.isPayment() && isClosingCorrispettivi(record)) {
			return "116";
		}
		if (record.isPayment()) {
			return "AINCF";
		}
		if (record.isInvoice() && isFatturaCorrispettivi(record)) {
			return "115";
		}
		return "AEF";
	}
	
	/**
	 * Unless a code is given, this is the last two characters of the invoice number, for example
	 * "R12345AB" gives "AB". The number must be non-null and at least two characters long, or
	 * substring throws.
	 */
	private String getTipoDoc(Saldkont record, String code) {
		if (Objects.nonNull(code)) {
			return code;
		}
		if (isFatturaCorrispettivi(record)) {
			return null;
		}
		return StringUtils.emptyIfNull(record.getNRacuna()).substring(record.getNRacuna().length()-2);
	}
	
	private boolean isFatturaCorrispettivi(Saldkont record) {
		return SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(record.getSubtype())).isFatturaCorrispettivi();
	}
	
	private boolean isRitenuttaDacconto(Saldkont record) {
		if (SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(record.getSubtype())) == SaldkontSubtypeType.INVOICE_23_FROM_50 ||
			SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(record.getSubtype())) == SaldkontSubtypeType.INVOICE_23_FROM_20) {
			return true;
		}
		return false;
	}
	
	/**
	 * The header amount is the amount to pay, or the sum of invoice data amounts for the
	 * NOT_PAYABLE_TAX subtype, plus any prepayment closings. The corrispettivi header does not use
	 * this total and puts the record's amount to pay in field 17.
	 */
	private StringBuilder genInvoicePosLineForZuccetti(MarinaProxy marinaProxy, StringBuilder strBuilder, Saldkont record, int sequence) {
		BigDecimal invoiceAmount = record.getZaPlacilo();
		if (SaldkontSubtypeType.fromCode(record.getSubtype()) == SaldkontSubtypeType.NOT_PAYABLE_TAX) {
			invoiceAmount = invoiceDataEJB.getSumZnesekIdSaldkont(record.getIdSaldkont());
		}
		invoiceAmount = NumberUtils.sum(invoiceAmount, getPrePaymentClosingsAmount(record));
		if (isFatturaCorrispettivi(record)) {
			NsaldkontSubtype subtype =  utilsEJB.findEntity(NsaldkontSubtype.class, record.getSubtype());
			// Without a subtype entity no header line is written, but the posting lines below are
			// still written.
			if (Objects.nonNull(subtype)) {
				strBuilder.append(genAdprinotLine(
						new Long(sequence).toString(),			//1
						zuccDate(record.getDatum()), 			//2
						getCasualeMoviment(record), 			//3
						null,									//4
						getTipoDoc(record, null),		  		//5
						null, 									//6
						null,  									//7
						zuccDate(record.getDatum()), 			//8
						null, 									//9
						getNote(record, null),					//10
						subtype.getAccount(), 					//11
						null, 					//12
						null,  					//13
						null, 									//14
						null, 									//15
						null, 									//16
						zuccDecimal(record.getZaPlacilo()), 	//17
						null, 									//18
						null,									//19
						null, 									//20
						getImpVal(record), 												//21
						null, 									//22
						null, 									//23
						null, 					  				//24
						null, 									//25
						subtype.getAccount(), 					//26
						null,									//27
						null, 									//28
						getRittenuta(record), 					//29
						null, 									//30
						null, 									//31
						null,				 					//32
						null,									//33
						null,				 					//34
						null,									//35
						null, 									//36
						null, 				 					//37
						null, 				 					//38
						null, 				 					//39
						null,									//40
						null,									//41
						null,									//42
						null									//43
						));
			}
		} else if (isRitenuttaDacconto(record)) {
			// A withholding invoice gets two header lines with the same sequence number. The
			// second uses cause "19" and puts the net reduction sum in field 18 instead of field
			// 17.
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(),			//1
					zuccDate(record.getDatum()), 			//2
					getCasualeMoviment(record), 			//3
					null, 									//4
					getTipoDoc(record, null),		  		//5
					record.getNKnjizbe().toString(), 		//6
					"00", 									//7
					zuccDate(record.getDatum()), 			//8
					record.getNKnjizbe().toString(), 		//9
					getNote(record, null),					//10
					null, 									//11
					"C", 									//12
					record.getIdKupca(),  					//13
					null, 									//14
					null, 									//15
					null, 									//16
					zuccDecimal(invoiceDataEJB.getSumZnesekIdSaldkont(record.getIdSaldkont())), //17
					null, 									//18
					null, 									//19
					null, 									//20
					getImpVal(record), 									//21
					null, 									//22
					null, 									//23
					null, 									//24
					null, 									//25
					null, 									//26
					null, 									//27
					null, 									//28
					getRittenuta(record), 									//29
					null, 									//30
					null, 									//31
					null,				 					//32
					null,									//33
					null,				 					//34
					null,									//35
					null, 									//36
					null, 				 					//37
					null, 				 					//38
					null, 				 					//39
					null,									//40
					null,									//41
					null,									//42
					null									//43
					));
			strBuilder.append(Const.LINE_SEPARATOR);
			BigDecimal rittenuteAmount = invoiceDataEJB.getSumNetoReductionByIdSaldkont(record.getIdSaldkont());
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(),			//1
					zuccDate(record.getDatum()), 			//2
					getCasualeMoviment(record, "19"),	 	//3
					null, 									//4
					getTipoDoc(record, null),		  		//5
					record.getNKnjizbe().toString(), 		//6
					"00", 									//7
					zuccDate(record.getDatum()), 			//8
					record.getNKnjizbe().toString(), 		//9
					getNote(record, null),					//10
					null, 									//11
					"C", 									//12
					record.getIdKupca(),  					//13
					null, 									//14
					null, 									//15
					null, 									//16
					null, 									//17
					zuccDecimal(rittenuteAmount), 			//18
					null, 									//19
					null, 									//20
					getImpVal(record), 									//21
					null, 									//22
					null, 									//23
					null, 									//24
					null, 									//25
					null, 									//26
					null, 									//27
					null, 									//28
					getRittenuta(record), 									//29
					null, 									//30
					null, 									//31
					null,				 					//32
					null,									//33
					null,				 					//34
					null,									//35
					null, 									//36
					null, 				 					//37
					null, 				 					//38
					null, 				 					//39
					null,									//40
					null,									//41
					null,									//42
					null									//43
					));
		} else {
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(),			//1
					zuccDate(record.getDatum()), 			//2
					getCasualeMoviment(record), 			//3
					null, 									//4
					getTipoDoc(record, null),		  		//5
					record.getNKnjizbe().toString(), 		//6
					"00", 									//7
					zuccDate(record.getDatum()), 			//8
					record.getNKnjizbe().toString(), 		//9
					getNote(record, null),					//10
					null, 									//11
					"C", 									//12
					record.getIdKupca(),  					//13
					null, 									//14
					null, 									//15
					null, 									//16
					zuccDecimal(invoiceAmount), 			//17
					null, 									//18
					null, 									//19
					null, 									//20
					zuccDecimal(invoiceAmount), 			//21
					null, 									//22
					null, 									//23
					null, 									//24
					null, 									//25
					null, 									//26
					null, 									//27
					null, 									//28
					getRittenuta(record), 									//29
					null, 									//30
					null, 									//31
					null,				 					//32
					null,									//33
					null,				 					//34
					null,									//35
					null, 									//36
					null, 				 					//37
					null, 				 					//38
					null, 				 					//39
					null,									//40
					null,									//41
					null,									//42
					null									//43
					));
		}
		// This ends the header line or lines before the posting lines.
		strBuilder.append(Const.LINE_SEPARATOR);
		// Base postings for the invoice, one line each, with the amount in field 18 and the debit
		// amount again in field 42.
		List<Knjizbe> knjizbe = em.createNamedQuery("Knjizbe.getOsnovaKnjizbeForInvoice", Knjizbe.class)
			.setParameter("idsaldkont", record.getIdSaldkont())
			.getResultList();
		for (Knjizbe knjizba : knjizbe) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			RacunData rd = utilsEJB.findEntity(RacunData.class, knjizba.getIdgroup());
			String codIva = "";
			if (!Objects.isNull(rd)) {
				SDavek davek = utilsEJB.findEntity(SDavek.class, rd.getIdDavek());
				// The tax code goes into field 15 only for a zero tax rate; other base lines leave
				// it empty.
				if (Objects.nonNull(davek) && davek.getStopnja().signum() == 0) {
					codIva = davek.getExtId();
				}
			}
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(), 			//1
					zuccDate(record.getDatum()), 			//2
					getCasualeMoviment(record), 			//3
					null, 									//4
					getTipoDoc(record, null), 						//5
					null, 									//6
					null, 									//7
					null, 									//8
					null, 									//9
					getNote(record, knjizba),				//10
					konto.getOznaka(), 						//11
					null, 									//12
					null, 									//13
					null, 									//14
					codIva, 								//15
					null, 									//16
					null, 									//17
					zuccDecimal(getZnesekKnjizbe(knjizba)), //18
					null, 									//19
					null, 									//20
					getImpVal(record), 					//21
					null, 									//22
					null, 									//23
					null,					  				//24
					null, 									//25
					null, 									//26
					null, 									//27
					null, 									//28
					getRittenuta(record), 					//29
					null, 									//30
					null, 									//31
					null,				 					//32
					null,									//33
					null,				 					//34
					null,									//35
					null, 									//36
					null, 				 					//37
					null, 				 					//38
					null, 				 					//39
					null, 									//40
					konto.getOznaka(),						//41
					zuccDecimal(knjizba.getDznesek()),		//42
					null									//43
					));
			strBuilder.append(Const.LINE_SEPARATOR);
		}
		// Net reduction postings on side B for the record's date and posting type are written with
		// cause "19" and their amount in field 17, the opposite field from the base lines.
		knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForSaldkontByVrstaAndStran", Knjizbe.class)
			.setParameter("idsaldkont", record.getIdSaldkont())
			.setParameter("date", record.getDatum())
			.setParameter("tipknj", getTipKnjFromRecordType(record))
			.setParameter("stran", "B")
			.setParameter("vrstaknj", Knjizbe.VrstaKnjType.NETO_REDUCTION.getCode())
			.getResultList();
		for (Knjizbe knjizba : knjizbe) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(), 			//1
					zuccDate(record.getDatum()), 			//2
					getCasualeMoviment(record, "19"), 			//3
					null, 									//4
					getTipoDoc(record, null), 						//5
					null, 									//6
					null, 									//7
					null, 									//8
					null, 									//9
					getNote(record, knjizba),				//10
					konto.getOznaka(), 						//11
					null, 									//12
					null, 									//13
					null, 									//14
					null, 									//15
					null, 								//16
					zuccDecimal(getZnesekKnjizbe(knjizba)), //17
					null, 									//18
					null, 									//19
					null, 									//20
					getImpVal(record), 					//21
					null, 									//22
					null, 									//23
					null,					  				//24
					null, 									//25
					null, 									//26
					null, 									//27
					null, 									//28
					getRittenuta(record), 					//29
					null, 									//30
					null, 									//31
					null,				 					//32
					null,									//33
					null,				 					//34
					null,									//35
					null, 									//36
					null, 				 					//37
					null, 				 					//38
					null, 				 					//39
					null, 									//40
					konto.getOznaka(),						//41
					zuccDecimal(knjizba.getDznesek()),		//42
					null									//43
					));
			strBuilder.append(Const.LINE_SEPARATOR);
		}
		// Tax postings. The tax code is "22" unless a tax entity is found through the posting's
		// group.
		List<Knjizbe> knjizbeTax = em.createNamedQuery("Knjizbe.getDdvKnjizbeForInvoice", Knjizbe.class)
				.setParameter("idsaldkont", record.getIdSaldkont())
				.getResultList();
		for (Knjizbe knjizba : knjizbeTax) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			RacunData rd = utilsEJB.findEntity(RacunData.class, knjizba.getIdgroup());
			String codIva = "22";
			if (!Objects.isNull(rd)) {
				SDavek davek = utilsEJB.findEntity(SDavek.class, rd.getIdDavek());
				if (!Objects.isNull(davek)) {
					codIva = davek.getExtId();
				}
			}
			Knjizbe osnova =  QueryUtils.getSingleResultOrNull(em.createNamedQuery("Knjizbe.getOsnovaKnjizbeForRacunData", Knjizbe.class)
				.setParameter("idsaldkont", record.getIdSaldkont())
				.setParameter("idRacunData", knjizba.getIdgroup()));
			// This is the counter account from the base posting of the same RacunData. It stays
			// null when there is no such posting or account.
			String protikonto = null;
			if (!Objects.isNull(osnova)) {
				Sifkont pkonto = utilsEJB.findEntity(Sifkont.class, osnova.getKonto());
				if (!Objects.isNull(pkonto)) {
					protikonto = pkonto.getOznaka();
				}
			}
			// Field 16 reads the RacunData without a null check, so every tax posting must have a
			// RacunData under its group id.
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(), 			//1
					zuccDate(record.getDatum()), 			//2
					getCasualeMoviment(record), 			//3
					null, 									//4
					getTipoDoc(record, null), 						//5
					null, 									//6
					null, 									//7
					null, 									//8
					null, 									//9
					getNote(record, knjizba),				//10
					konto.getOznaka(), 						//11
					null, 									//12
					null, 									//13
					null, 									//14
					codIva, 								//15
					zuccDecimal(rd.getNeto()), 									//16
					null, 									//17
					zuccDecimal(getZnesekKnjizbe(knjizba)), //18
					null, 									//19
					null, 									//20
					null, 					//21
					null, 									//22
					null, 									//23
					null,					  				//24
					null, 									//25
					null, 									//26
					null, 									//27
					null, 									//28
					getRittenuta(record), 					//29
					null, 									//30
					null, 									//31
					null,				 					//32
					null,									//33
					null,				 					//34
					null,									//35
					null, 				 					//36
					null, 				 					//37
					"G",									//38
					protikonto, 									//39
					null,									//40
					null,									//41
					null,									//42
					null									//43
					));
			strBuilder.append(Const.LINE_SEPARATOR);
		}
		return strBuilder;
	}
	
	/**
	 * Empty for corrispettivi, the invoice data sum for withholding subtypes, and otherwise the
	 * amount to pay.
	 */
	private String getImpVal(Saldkont record) {
		if (isFatturaCorrispettivi(record)) {
			return null;
		}
		if (isRitenuttaDacconto(record)) {
			return zuccDecimal(invoiceDataEJB.getSumZnesekIdSaldkont(record.getIdSaldkont()));
		}
		return zuccDecimal(record.getZaPlacilo());
	}
	
	private String getRittenuta(Saldkont record) {
		if (SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(record.getSubtype())) == SaldkontSubtypeType.INVOICE_23_FROM_50) {
			return "50";
		}
		if (SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(record.getSubtype())) == SaldkontSubtypeType.INVOICE_23_FROM_20) {
			return "20";
		}
		return null;
	}
	
	/**
	 * A null posting counts as zero. Side "B" takes the B amount, and any other side takes the D
	 * amount. The side must not be null.
	 */
	private BigDecimal getZnesekKnjizbe(Knjizbe knjizba) {
		if (Objects.isNull(knjizba)) {
			return BigDecimal.ZERO;
		}
		if (knjizba.getStran().equals("B")) {
			return knjizba.getBznesek();
		}
		return knjizba.getDznesek();
	}
	
	/**
	 * Types not listed here give null, which then goes into the tipknj query parameter as it is.
	 */
	private String getTipKnjFromRecordType(Saldkont saldkont) {
		Nknjizba.NknjizbaType type = Nknjizba.NknjizbaType.fromCode(saldkont.getVrstaRacuna());
		switch(type) {
			case REGISTER: return Knjizbe.TipKnjType.INVOICE.getCode();
			case CREDIT:
			case CRDEIT_DIRECT: return Knjizbe.TipKnjType.CASH_INVOICE.getCode();
			case PAYMENT:return Knjizbe.TipKnjType.PAYMENT.getCode();
			case ADVANCE_PAYMENT:
			case RECORD_DEBIT: return Knjizbe.TipKnjType.PREPAYMENT.getCode();
			case TRANSFER: 
			case DIRECT_CREDIT: return Knjizbe.TipKnjType.ACCOUNT_TRANSFER.getCode();
			case INTERNAL_PAYMENT: return Knjizbe.TipKnjType.INTERNAL_TRANSFER.getCode();
			case ADVANCE_TRANSFER:
			case RETURN_OBLIGATION: return Knjizbe.TipKnjType.ACCOUNT_PREPAYMENT.getCode();
		}
		return null;
	}
	
}
