package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.NsaldkontSubtype;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean that builds fixed-width ADPRINOT export lines for bookkeeping records. Each gen
 * method appends lines, each ending in Const.LINE_SEPARATOR, to the builder it receives and
 * returns that same builder.
 */
@Stateless
@LocalBean
public class KnjizbaExportEJB implements KnjizbaExportEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;

	/**
	 * Writes one payment registration: a first line crediting the amount to pay (ImpAver), then
	 * one debit line (ImpDare) per booking. Every line shares the same NRegistr, taken from
	 * sequence, so they form a single entry; the caller chooses the number. The record must have a
	 * customer, because its tax number is read for every line.
	 */
	private StringBuilder genPaymentLineForZuccetti(MarinaProxy marinaProxy, StringBuilder strBuilder, Saldkont record, int sequence) {
		//ADPRINOT line for payment
		Kupci kupec = utilsEJB.findEntity(Kupci.class, record.getIdKupca());
		// Ordinary payments credit the customer itself, with TestCli "C" and the customer id.
		// Corrispettivi payments instead credit the account of the FATTURA_CORRISPETTIVI subtype
		// and carry no customer code.
		if(!isFatturaCorrispettivi(record) && !isClosingCorrispettivi(record)) {
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(), 	//NRegistr
					zuccDate(record.getDatum()),	//DatReg
					getCasualeMoviment(record),		//CasMov
					null,							//CompIva
					"NO",							//TipoDoc
					null,							//NDoc
					null,							//AlfaDoc
					zuccDate(record.getDatum()),	//DatDoc 
					null,							//NumProt
					getNote(record, null),			//Note
					null,							//CodSott
					"C",							//TestCli
					record.getIdKupca(),			//CodiceCli
					kupec.getDavcnaStevilka(),		//ParIva
					null,							//CodIva
					null,							//Imponib
					null,							//ImpDare
					zuccDecimal(record.getZaPlacilo()),			//ImpAver
					null,							//CodVal
					null,							//Cambio
					null,							//ImpVal
					null,							//DiffIva
					null,							//CodPag
					null,							//FlagDatIntr
					null,							//DataDiv
					null,							//ContrPart
					record.getIdKupca().toString(),	//ContrPartCli
					null,							//CodTrib
					null,							//ProcRit
					null,							//ProcImpon
					null,							//Eserc
					null,							//CausaDiRiga
					null,							//NRigaaBnum
					null,							//ImpARZero
					null,							//FlagSaldIniz
					null,							//FlagSaldFin
					null,							//SaldaCreaPart
					null,							//ContrPartIva
					null,							//Codice
					null,							//CodiceCdc
					null,							//Voce
					null,							//ValoreCdc
					null							//AlfaProt
			));
			strBuilder.append(Const.LINE_SEPARATOR);
		} else {
			// The FATTURA_CORRISPETTIVI subtype is looked up for both corrispettivi cases. If it
			// is not found, the credit line is left out, but the booking lines below are still
			// written.
			NsaldkontSubtype subtype = utilsEJB.findEntity(NsaldkontSubtype.class, Saldkont.SaldkontSubtypeType.FATTURA_CORRISPETTIVI.getCode());
			if(Objects.nonNull(subtype)) {
				//get amount from saldkont.za_placilo
				strBuilder.append(genAdprinotLine(
						new Long(sequence).toString(), 	//NRegistr
						zuccDate(record.getDatum()),	//DatReg
						getCasualeMoviment(record),		//CasMov
						null,							//CompIva
						"NO",							//TipoDoc
						null,							//NDoc
						null,							//AlfaDoc
						zuccDate(record.getDatum()),	//DatDoc 
						null,							//NumProt
						getNote(record, null),			//Note
						subtype.getAccount(),			//CodSott
						null,							//TestCli
						null,							//CodiceCli
						kupec.getDavcnaStevilka(),		//ParIva
						null,							//CodIva
						null,							//Imponib
						null,							//ImpDare
						zuccDecimal(record.getZaPlacilo()),	//ImpAver
						null,							//CodVal
						null,							//Cambio
						null,							//ImpVal
						null,							//DiffIva
						null,							//CodPag
						null,							//FlagDatIntr
						null,							//DataDiv
						subtype.getAccount(),			//ContrPart
						null,							//ContrPartCli
						null,							//CodTrib
						null,							//ProcRit
						null,							//ProcImpon
						null,							//Eserc
						null,							//CausaDiRiga
						null,							//NRigaaBnum
						null,							//ImpARZero
						null,							//FlagSaldIniz
						null,							//FlagSaldFin
						null,							//SaldaCreaPart
						null,							//ContrPartIva
						null,							//Codice
						null,							//CodiceCdc
						null,							//Voce
						null,							//ValoreCdc
						null							//AlfaProt
				));
				strBuilder.append(Const.LINE_SEPARATOR);
			}
		}
		
		//booking lines
		List<Knjizbe> knjizbe = null;
		// getVrstaRacuna must be non-null here. REGISTER records take their counter-bookings. All
		// other records take payment bookings on side B for the record's date and booking type.
		if(record.getVrstaRacuna().equals(Nknjizba.NknjizbaType.REGISTER.getCode())) {
			knjizbe = em.createNamedQuery("Knjizbe.getProtiknjizbeForRacPayment", Knjizbe.class)
				.setParameter("idsaldkont", record.getIdSaldkont())
				.getResultList();
		} else {
			knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForSaldkontByVrstaAndStran", Knjizbe.class)
					.setParameter("idsaldkont", record.getIdSaldkont())
					.setParameter("date", record.getDatum())
					.setParameter("tipknj", getTipKnjFromRecordType(record))
					.setParameter("stran", "B")
					.setParameter("vrstaknj", Knjizbe.VrstaKnjType.PAYMENT.getCode())
					.getResultList();
			
		}
		// Each booking is debited to its own account, written both as CodSott and as ContrPart.
		// The account must exist in Sifkont.
		for(Knjizbe knjizba : knjizbe) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(), 	//NRegistr
					zuccDate(record.getDatum()),	//DatReg
					getCasualeMoviment(record),		//CasMov
					null,							//CompIva
					"NO",							//TipoDoc
					null,							//NDoc
					null,							//AlfaDoc
					zuccDate(record.getDatum()),	//DatDoc 
					null,							//NumProt
					getNote(record, knjizba),		//Note
					konto.getOznaka(),				//CodSott
					null,							//TestCli
					null,							//CodiceCli
					kupec.getDavcnaStevilka(),		//ParIva
					null,							//CodIva
					null,							//Imponib
					zuccDecimal(getZnesekKnjizbe(knjizba)),		//ImpDare
					null,							//ImpAver
					null,							//CodVal
					null,							//Cambio
					null,							//ImpVal
					null,							//DiffIva
					null,							//CodPag
					null,							//FlagDatIntr
					null,							//DataDiv
					konto.getOznaka(),				//ContrPart
					null,							//ContrPartCli
					null,							//CodTrib
					null,							//ProcRit
					null,							//ProcImpon
					null,							//Eserc
					null,							//CausaDiRiga
					null,							//NRigaaBnum
					null,							//ImpARZero
					null,							//FlagSaldIniz
					null,							//FlagSaldFin
					null,							//SaldaCreaPart
					null,							//ContrPartIva
					null,							//Codice
					null,							//CodiceCdc
					null,							//Voce
					null,							//ValoreCdc
					null							//AlfaProt
			));	
			strBuilder.append(Const.LINE_SEPARATOR);
		}
			
		return strBuilder;
	}

	/**
	 * Writes one prepayment registration, with "AEF" passed to getCasualeMoviment on every line.
	 * First the customer is debited with the amount to pay. Then side-D net and discount bookings
	 * are credited, and then side-D tax bookings are credited with a tax code. Net and discount
	 * lines always come before tax lines.
	 */
	private StringBuilder genPrePaymentLineForZuccetti(MarinaProxy marinaProxy, StringBuilder strBuilder, Saldkont record, int sequence) {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, record.getIdKupca());
	
		// ADPRINOT line for prepayment
		strBuilder.append(genAdprinotLine(
				new Long(sequence).toString(), // NRegistr
				zuccDate(record.getDatum()), // DatReg
				getCasualeMoviment(record, "AEF"), // CasMov
				null, // CompIva
				getTipoDoc(record, null), // TipoDoc
				null, // NDoc
				null, // AlfaDoc
				zuccDate(record.getDatum()), // DatDoc
				null, // NumProt
				getNote(record, null), // Note
				null, // CodSott
				"C", // TestCli
				record.getIdKupca(), // CodiceCli
				kupec.getDavcnaStevilka(), // ParIva
				null, // CodIva
				null, // Imponib
				zuccDecimal(record.getZaPlacilo()), // ImpDare
				null, // ImpAver
				null, // CodVal
				null, // Cambio
				null, // ImpVal
				null, // DiffIva
				null, // CodPag
				null, // FlagDatIntr
				null, // DataDiv
				null, // ContrPart
				record.getIdKupca().toString(), // ContrPartCli
				null, // CodTrib
				null, // ProcRit
				null, // ProcImpon
				null, // Eserc
				null, // CausaDiRiga
				null, // NRigaaBnum
				null, // ImpARZero
				null, // FlagSaldIniz
				null, // FlagSaldFin
				null, // SaldaCreaPart
				null, // ContrPartIva
				null, // Codice
				null, // CodiceCdc
				null, // Voce
				null, // ValoreCdc
				null // AlfaProt
		));
		strBuilder.append(Const.LINE_SEPARATOR);

		// prepayment net and discount lines - D

		List<Knjizbe> knjizbe = null;
		knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForSaldkontByVrstaAndStran",
				Knjizbe.class).setParameter("idsaldkont", record.getIdSaldkont())
				.setParameter("date", record.getDatum()).setParameter("tipknj", getTipKnjFromRecordType(record))
				.setParameter("stran", "D")
				.setParameter("vrstaknj", Arrays.asList(new String[] { Knjizbe.VrstaKnjType.NETO.getCode(), Knjizbe.VrstaKnjType.DISCOUNT.getCode() }))
		.getResultList();
		for(Knjizbe knjizba : knjizbe) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(), 	//NRegistr
					zuccDate(record.getDatum()),	//DatReg
					getCasualeMoviment(record, "AEF"),		//CasMov
					null,							//CompIva
					getTipoDoc(record, null),		//TipoDoc
					null,							//NDoc
					null,							//AlfaDoc
					zuccDate(record.getDatum()),	//DatDoc 
					null,							//NumProt
					getNote(record, knjizba),		//Note
					konto.getOznaka(),				//CodSott
					null,							//TestCli
					null,							//CodiceCli
					kupec.getDavcnaStevilka(),		//ParIva
					null,							//CodIva
					null,							//Imponib
					null,							//ImpDare
					zuccDecimal(getZnesekKnjizbe(knjizba)),		//ImpAver
					null,							//CodVal
					null,							//Cambio
					null,							//ImpVal
					null,							//DiffIva
					null,							//CodPag
					null,							//FlagDatIntr
					null,							//DataDiv
					konto.getOznaka(),				//ContrPart
					null,							//ContrPartCli
					null,							//CodTrib
					null,							//ProcRit
					null,							//ProcImpon
					null,							//Eserc
					null,							//CausaDiRiga
					null,							//NRigaaBnum
					null,							//ImpARZero
					null,							//FlagSaldIniz
					null,							//FlagSaldFin
					null,							//SaldaCreaPart
					null,							//ContrPartIva
					null,							//Codice
					null,							//CodiceCdc
					null,							//Voce
					null,							//ValoreCdc
					null							//AlfaProt
			));	
			strBuilder.append(Const.LINE_SEPARATOR);
		}
			
		
			
		// tax lines - D
		knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForSaldkontByVrstaAndStran",
				Knjizbe.class).setParameter("idsaldkont", record.getIdSaldkont())
				.setParameter("date", record.getDatum()).setParameter("tipknj", getTipKnjFromRecordType(record))
				.setParameter("stran", "D").setParameter("vrstaknj", Knjizbe.VrstaKnjType.TAX.getCode()).getResultList();
		for(Knjizbe knjizba : knjizbe) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			// The tax code depends only on the record, so every tax line gets the same code. It is
			// still re-queried for each line.
			String codIva = getTaxCodeForPrepayment(record);
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(), 	//NRegistr
					zuccDate(record.getDatum()),	//DatReg
					getCasualeMoviment(record, "AEF"),		//CasMov
					null,							//CompIva
					getTipoDoc(record, null),		//TipoDoc
					null,							//NDoc
					null,							//AlfaDoc
					zuccDate(record.getDatum()),	//DatDoc 
					null,							//NumProt
					getNote(record, knjizba),		//Note
					konto.getOznaka(),				//CodSott
					null,							//TestCli
					null,							//CodiceCli
					kupec.getDavcnaStevilka(),		//ParIva
					codIva,							//CodIva
					null,							//Imponib
					null,							//ImpDare
					zuccDecimal(getZnesekKnjizbe(knjizba)),		//ImpAver
					null,							//CodVal
					null,							//Cambio
					null,							//ImpVal
					null,							//DiffIva
					null,							//CodPag
					null,							//FlagDatIntr
					null,							//DataDiv
					konto.getOznaka(),				//ContrPart
					null,							//ContrPartCli
					null,							//CodTrib
					null,							//ProcRit
					null,							//ProcImpon
					null,							//Eserc
					null,							//CausaDiRiga
					null,							//NRigaaBnum
					null,							//ImpARZero
					null,							//FlagSaldIniz
					null,							//FlagSaldFin
					null,							//SaldaCreaPart
					null,							//ContrPartIva
					null,							//Codice
					null,							//CodiceCdc
					null,							//Voce
					null,							//ValoreCdc
					null							//AlfaProt
			));	
			
			strBuilder.append(Const.LINE_SEPARATOR);
		}

		return strBuilder;
	}

	/**
	 * Takes the first RacunData of the record and returns the external id of its tax. Falls back
	 * to "22" when there is no RacunData or its tax is not found. A found tax with a null external
	 * id returns null, which leaves the CodIva column blank.
	 */
	private String getTaxCodeForPrepayment(Saldkont record) {
		RacunData rd = QueryUtils.getFirstResultOrNull(em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class).setParameter("idSaldkont", record.getIdSaldkont()));
		String codIva = "22";
		if(!Objects.isNull(rd)) {
			SDavek davek = utilsEJB.findEntity(SDavek.class, rd.getIdDavek());
			if(!Objects.isNull(davek)) {
				codIva = davek.getExtId();
			}
		}
		return codIva;
	}

	/**
	 * Writes the reversal lines for prepayments closed by this record on the record's date. For
	 * each closing that is a prepayment, its side-B PREPAYMENT_CLOSING bookings become lines.
	 * Customer bookings are skipped here and summed separately by getPrePaymentClosingsAmount.
	 * Date, document type, note and tax code come from the record, not from the closing.
	 */
	private StringBuilder genPrePaymentClosingLineForZuccetti(MarinaProxy marinaProxy, StringBuilder strBuilder, Saldkont record, int sequence) {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, record.getIdKupca());

		// prepayment closing lines - B
		List<Knjizbe> knjizbe = null;
		// This query takes the date as a LocalDate, while the Knjizbe queries below take the Date
		// itself.
		List<Saldkont> closings = em.createNamedQuery("Saldkont.getSaldkontByClosing",
						Saldkont.class).setParameter("idSaldkont", record.getIdSaldkont())
				.setParameter("date", DateUtils.convertDateToLocalDate(record.getDatum())).getResultList();
		for(Saldkont closing : closings) {
			if(isPrepayment(closing)) {
				knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForSaldkontByTipknjAndStran",
								Knjizbe.class).setParameter("idsaldkont", closing.getIdSaldkont())
						.setParameter("date", record.getDatum())
						.setParameter("tipknj", Knjizbe.TipKnjType.PREPAYMENT_CLOSING.getCode())
						.setParameter("stran", "B").getResultList();
				for (Knjizbe knjizba : knjizbe) {
					Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
					// Customer bookings produce no line here.
					if (Knjizbe.VrstaKnjType.fromCode(knjizba.getVrstaKnj()) == Knjizbe.VrstaKnjType.CUSTOMER) {
						// customer lines are not written here
					} else if (Knjizbe.VrstaKnjType.fromCode(knjizba.getVrstaKnj()) == Knjizbe.VrstaKnjType.TAX) {
						// Tax bookings differ from the other bookings only by carrying the
						// record's tax code. In both branches the amount is negated before
						// writing, so a booking of 100 appears as "-100,00" in ImpAver.
						strBuilder.append(genAdprinotLine(
										new Long(sequence).toString(), 			//NRegistr
										zuccDate(record.getDatum()),	//DatReg
										getCasualeMoviment(record, "AEF"),		        //CasMov
										null,							//CompIva
										getTipoDoc(record, null),		//TipoDoc
										null,							//NDoc
										null,							//AlfaDoc
										zuccDate(record.getDatum()),	//DatDoc
										null,							//NumProt
										getNote(record, knjizba),		//Note
										konto.getOznaka(),				//CodSott
										null,							//TestCli
										null,							//CodiceCli
										kupec.getDavcnaStevilka(),		//ParIva
										getTaxCodeForPrepayment(record),//CodIva
										null,							//Imponib
										null,							//ImpDare
										zuccDecimal(getZnesekKnjizbe(knjizba).negate()),		//ImpAver
										null,							//CodVal
										null,							//Cambio
										null,							//ImpVal
										null,							//DiffIva
										null,							//CodPag
										null,							//FlagDatIntr
										null,							//DataDiv
										konto.getOznaka(),				//ContrPart
										null,							//ContrPartCli
										null,							//CodTrib
										null,							//ProcRit
										null,							//ProcImpon
										null,							//Eserc
										null,							//CausaDiRiga
										null,							//NRigaaBnum
										null,							//ImpARZero
										null,							//FlagSaldIniz
										null,							//FlagSaldFin
										null,							//SaldaCreaPart
										null,							//ContrPartIva
										null,							//Codice
										null,							//CodiceCdc
										null,							//Voce
										null,							//ValoreCdc
										null							//AlfaProt
						));
						strBuilder.append(Const.LINE_SEPARATOR);
					} else {
						strBuilder.append(genAdprinotLine(
								new Long(sequence).toString(), 	//NRegistr
								zuccDate(record.getDatum()),	//DatReg
								getCasualeMoviment(record, "AEF"),		//CasMov
								null,							//CompIva
								getTipoDoc(record, null),		//TipoDoc
								null,							//NDoc
								null,							//AlfaDoc
								zuccDate(record.getDatum()),	//DatDoc
								null,							//NumProt
								getNote(record, knjizba),		//Note
								konto.getOznaka(),				//CodSott
								null,							//TestCli
								null,							//CodiceCli
								kupec.getDavcnaStevilka(),		//ParIva
								null,							//CodIva
								null,							//Imponib
								null,							//ImpDare
								zuccDecimal(getZnesekKnjizbe(knjizba).negate()),		//ImpAver
								null,							//CodVal
								null,							//Cambio
								null,							//ImpVal
								null,							//DiffIva
								null,							//CodPag
								null,							//FlagDatIntr
								null,							//DataDiv
								konto.getOznaka(),				//ContrPart
								null,							//ContrPartCli
								null,							//CodTrib
								null,							//ProcRit
								null,							//ProcImpon
								null,							//Eserc
								null,							//CausaDiRiga
								null,							//NRigaaBnum
								null,							//ImpARZero
								null,							//FlagSaldIniz
								null,							//FlagSaldFin
								null,							//SaldaCreaPart
								null,							//ContrPartIva
								null,							//Codice
								null,							//CodiceCdc
								null,							//Voce
								null,							//ValoreCdc
								null							//AlfaProt
						));
						strBuilder.append(Const.LINE_SEPARATOR);
					}
				}
			}
		}
		return strBuilder;
	}

	/**
	 * Sums bznesek of exactly the customer bookings that the closing lines skip, over the same
	 * closings and bookings. Returns zero when there are none. It reads getBznesek directly rather
	 * than getZnesekKnjizbe.
	 */
	private BigDecimal getPrePaymentClosingsAmount(Saldkont record) {
		BigDecimal prepaymentClosingAmount = BigDecimal.ZERO;

		List<Knjizbe> knjizbe = null;
		List<Saldkont> closings = em.createNamedQuery("Saldkont.getSaldkontByClosing",
						Saldkont.class).setParameter("idSaldkont", record.getIdSaldkont())
				.setParameter("date", DateUtils.convertDateToLocalDate(record.getDatum())).getResultList();
		for(Saldkont closing : closings) {
			if(isPrepayment(closing)) {
				knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForSaldkontByTipknjAndStran",
								Knjizbe.class).setParameter("idsaldkont", closing.getIdSaldkont())
						.setParameter("date", record.getDatum())
						.setParameter("tipknj", Knjizbe.TipKnjType.PREPAYMENT_CLOSING.getCode())
						.setParameter("stran", "B").getResultList();
				for (Knjizbe knjizba : knjizbe) {
					if (Knjizbe.VrstaKnjType.fromCode(knjizba.getVrstaKnj()) == Knjizbe.VrstaKnjType.CUSTOMER) {
						prepaymentClosingAmount = NumberUtils.sum(prepaymentClosingAmount, knjizba.getBznesek());
					}
				}
			}
		}
		return prepaymentClosingAmount;
	}

	/**
	 * Every line of a record carries the same note, the record's invoice number; the booking
	 * argument does not change it. The line writer passes it through getSubstring with width 45.
	 */
	private String getNote(Saldkont record, Knjizbe knjizba) {
		String note = record.getNRacuna();
		return note;
	}

	/**
	 * Builds one fixed-width record with no separators between fields, so the order of the appends
	 * is the file layout. Each value is padded to its column width. When every value fits, the
	 * line is 491 characters long: the widths from the 5-wide blank prefix through the four
	 * 15-wide closing columns add up to that.
	 */
	private String genAdprinotLine(
			String nRegistracione,
			String dataReg,
			String casMov,
			String compIva,
			String tipoDoc,
			String nDoc,
			String alfaDoc,
			String dataDoc,
			String numProt,
			String note,
			String codSott,
			String testCli,
			Long codiceCli,
			String partIva,
			String codIva,
			String imponible,
			String impDare,
			String impAvere,
			String codVal,
			String cambio,
			String impVal,
			String diffIva,
			String codPag,
			String flagDatIntr,
			String dataDiv,
			String contropart,
			String contropartCli,
			String codTrib,
			String procRit,
			String procImpon,
			String eserc,
			String causaDiRiga,
			String nRigaa,
			String impAZero,
			String flagSaldIniz,
			String flagSaldFin,
			String saldaCreaPart,
			String contrPartIva,
			String codice, 
			String codiceCdc, 
			String voce, 
			String valoreCdc, 
			String alfaProt
	) {
		// The customer id itself is not written. It only selects the customer whose intCode fills
		// the 7-wide code column. With a null id or no matching customer, that column is blank.
		String extCode = null;
		if(!Objects.isNull(codiceCli)) {
			Kupci kupec = utilsEJB.findEntity(Kupci.class, codiceCli);
			if(!Objects.isNull(kupec)) {
				extCode = kupec.getIntCode();
			}
		}
		StringBuilder strBuilder = new StringBuilder();
		// Commons-lang padding never shortens a value. A value longer than its column therefore
		// widens the line and shifts every later column. Only note and partIva are first passed
		// through getSubstring with their width.
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad("", 5, ' ')); 																												// length 5, types emtpy - AN N
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(nRegistracione, 10, ' ')); 																												// length 10  AN N
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(dataReg), 8, ' '));																								// length 8  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(casMov, 20, ' '));  																										// length 20 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(compIva), 8, ' '));                                                                   // length 8  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(tipoDoc), 2, ' '));  																								// length 2  AN
		// A null document number gives ten spaces; a given one is zero-filled, so "123" becomes
		// "0000000123".
		strBuilder.append(zuccOptionalLeftPadString(nDoc, 10,'0'));  																							// length 10  AN N
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(alfaDoc), 2, ' '));  																							// length 2  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(dataDoc), 8, ' '));  																							// length 8  AN
		strBuilder.append(zuccOptionalLeftPadString(numProt, 6, '0'));                                                                          // length 6  AN N
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(getSubstring(note, 45)), 45, ' '));  											// length 45 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(codSott), 20, ' ')); 			// length 20  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(testCli), 1, ' '));  																							// length 1  AN
		// emptyIfNull makes the value non-null, so the helper pads with spaces, not zeros. "12"
		// becomes "     12" and a missing code becomes seven spaces.
		strBuilder.append(zuccOptionalLeftPadString(StringUtils.emptyIfNull(extCode), 7, ' ')); // length 7  AN N
		// Thirteen blank filler characters follow the 7-wide customer code. The same filler
		// follows the counterpart customer column.
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad("", 13, ' '));  																										// length 13 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(getSubstring(partIva, 12)), 12, ' '));  																							// length 12 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(codIva), 20, ' '));  																							// length 20 AN
		// Amount columns are right-aligned with spaces; text columns are left-aligned.
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(imponible), 15, ' ')); 																							// length 15 N
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(impDare), 15, ' ')); 																								// length 15 N
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(impAvere), 15, ' ')); 																							// length 15 N
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(codVal), 20, ' '));  																							// length 20 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(cambio), 14, ' ')); 																								// length 14 N
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(impVal), 15, ' ')); 																								// length 15 N
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(diffIva), 3, ' '));  																							// length 3  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(codPag), 20, ' '));  																							// length 20 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(flagDatIntr), 1, ' ')); 																								// length 1 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(dataDiv), 8, ' '));  																							// length 8  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(contropart), 20, ' '));  																						// length 20 AN
		// Unlike the customer code column, this column is zero-filled: "42" becomes "0000042". A
		// null value still gives seven spaces.
		strBuilder.append(zuccOptionalLeftPadString(contropartCli, 7, '0')); 																											// length 7 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad("", 13, ' '));  																										// length 13 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(codTrib), 7, ' '));  																							// length 7  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(procRit), 6, ' ')); 																								// length 6  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(procImpon), 6, ' '));  																							// length 6  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(eserc), 4, ' '));  																							// length 4  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(causaDiRiga), 20, ' '));                    																			// length 20 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(nRigaa), 20, ' '));  																							// length 20  N
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(impAZero), 1, ' ')); 																							// length 1  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(flagSaldIniz), 1, ' ')); 																							// length 1  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(flagSaldFin), 1, ' ')); 							// length 1  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(saldaCreaPart), 1, ' ')); 																						// length 1  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(contrPartIva), 1, ' ')); 							// length 1
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(codice), 15, ' ')); 							// length 15
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(codiceCdc), 15, ' ')); 							// length 15
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(voce), 15, ' ')); 							// length 15
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(valoreCdc), 15, ' ')); 							// length 15
		return strBuilder.toString();
	}

	/**
	 * True only when the code equals "R". getSdkRnPl must be non-null.
	 */
	private boolean isInvoice(Saldkont record) {
		return record.getSdkRnPl().equals("R");
	}

	/**
	 * Goes through LocalDate before formatting. A null result becomes an empty string, which then
	 * pads to eight blanks in the date columns.
	 */
	private String zuccDate(Date date) {
		return StringUtils.emptyIfNull(DateUtils.formatDateToYyyyMmDdString(DateUtils.convertDateToLocalDate(date)));
	}

	/**
	 * Two decimals in the Italian locale, so the separator is a comma and there is no grouping.
	 * 1234.5 becomes "1234,50" and -12.3 becomes "-12,30". The result is right-aligned in a
	 * 15-wide amount column.
	 */
	private String zuccDecimal(BigDecimal number) {
		return FormatUtils.formatNumberByPatternAndLocale(number, "0.00", BaseLocaleID.it_IT.getLocale());
	}

	/**
	 * A null value always yields spaces, whatever padChar is, so an absent optional numeric field
	 * is blank rather than zero-filled. A present value is padded with padChar.
	 */
	private String zuccOptionalLeftPadString(String value, int length, char padChar){
		if(Objects.isNull(value)) {
			//optional field that is not defined - empty string of size length
			return org.apache.commons.lang3.StringUtils.leftPad("", length, ' ');
		}
		return org.apache.commons.lang3.StringUtils.leftPad(value, length, padChar);
	}
}
