package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;
import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.entities.PravilaKnjizenja;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.VKnjizbeBreme;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.intrf.data.BookeepingData;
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
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private BookkeepingRulesEJBLocal bookRulesEJB;

	private String createQueryStringForOracleFusionByParamData(Knjizbe knjizbeParamData) {
		boolean deferrals = knjizbeParamData.getDeferralsOnly();

		StringBuilder queryBuilder = new StringBuilder();
		// In deferral mode the projection passes three more arguments, so BookeepingData needs a
		// constructor for each argument count.
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.intrf.data.BookeepingData").append("(");
		queryBuilder.append("B.oznaka, A.datumv, A.oe, A.stran, SUM(A.bznesek), SUM(A.dznesek)");
		if (deferrals) {
			queryBuilder.append(", C.idSaldkont, true, A.datumv");
		}
		queryBuilder.append(") ");
		
		queryBuilder.append("FROM Knjizbe A, Sifkont B, Saldkont C, Nknjizba D ");
		queryBuilder.append("WHERE A.konto = B.ctrl AND A.idSaldkont = C.idSaldkont AND C.vrstaRacuna = D.saldkont ");
		queryBuilder.append("AND C.sdkRnTip = 'I' ");
		if (deferrals) {
			queryBuilder.append("AND A.razmejitev = 'Y' ");
			queryBuilder.append("AND A.datumv >= :dateFrom AND A.datumv <= :dateTo ");
		} else {
			// Regular export takes only invoices that have no export number yet and skips deferral
			// lines. It filters on datumk, while deferral mode filters on datumv.
			queryBuilder.append("AND C.rExportNr is NULL AND (A.razmejitev IS NULL OR A.razmejitev = 'N') ");
			queryBuilder.append("AND A.datumk >= :dateFrom AND A.datumk <= :dateTo ");
		}
		queryBuilder.append("AND C.zaPlacilo<>0 ");
		if (Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			queryBuilder.append("AND A.nnlocationId = :nnlocationId ");
		}
		if (deferrals) {
			// Skips deferral rows already exported for this invoice and due date, so running the
			// export again does not repeat them.
			queryBuilder.append("AND NOT EXISTS(SELECT E FROM BookeepingExport E WHERE E.idSaldkont = C.idSaldkont AND E.dueDate = A.datumv AND E.deferral = 'Y') ");
		}
		
		// In deferral mode each invoice gets its own rows per date. Grouping by SIGN(zaPlacilo)
		// keeps positive and negative invoice totals in separate rows even though the sign is not
		// selected.
		queryBuilder.append("GROUP BY ").append(deferrals ? "C.idSaldkont, " : "").append("B.oznaka, A.datumv, A.oe, A.stran, SIGN(C.zaPlacilo) ");

		queryBuilder.append("ORDER BY A.datumv, B.oznaka, A.stran, A.oe");
		
		return queryBuilder.toString();
	}

	private TypedQuery<BookeepingData> createQueryStringForOracleFusionByParamData(String queryStr, Knjizbe knjizbeParamData) {
		TypedQuery<BookeepingData> query = em.createQuery(queryStr, BookeepingData.class);
		// Parameters must match the string built above: nnlocationId is bound under the same null
		// check that adds it to the query. Dates are compared as dates, without the time part.
		query.setParameter("dateFrom", knjizbeParamData.getExportDateFrom(), TemporalType.DATE);
		query.setParameter("dateTo", knjizbeParamData.getExportDateTo(), TemporalType.DATE);
		if (Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			query.setParameter("nnlocationId", knjizbeParamData.getNnlocationId());
		}
		return query;
	}

	private List<Long> getOracleFusionSaldkontList(Knjizbe knjizbeParamData) {
		String queryStr = createQueryStringForOracleFusionSaldkontListByParamData(knjizbeParamData);
		TypedQuery<Long> query = createQueryStringForOracleFusionSaldkontListByParamData(queryStr, knjizbeParamData);
		return query.getResultList();
	}
	
	/**
	 * Uses the same filters as the non-deferral branch of the posting query. Keep the two aligned,
	 * or the ID list will not match the exported rows.
	 */
	private String createQueryStringForOracleFusionSaldkontListByParamData(Knjizbe knjizbeParamData) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT A.idSaldkont ");
		
		queryBuilder.append("FROM Knjizbe A, Sifkont B, Saldkont C, Nknjizba D ");
		queryBuilder.append("WHERE A.konto = B.ctrl AND A.idSaldkont = C.idSaldkont AND C.vrstaRacuna = D.saldkont ");
		queryBuilder.append("AND C.sdkRnTip = 'I' AND C.rExportNr is NULL AND (A.razmejitev IS NULL OR A.razmejitev = 'N') ");
		queryBuilder.append("AND A.datumk >= :dateFrom AND A.datumk <= :dateTo AND C.zaPlacilo<>0 ");
		if (Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			queryBuilder.append("AND A.nnlocationId = :nnlocationId ");
		}
		
		queryBuilder.append("GROUP BY A.idSaldkont ");
		queryBuilder.append("ORDER BY A.idSaldkont ");
		
		return queryBuilder.toString();
	}
	
	private TypedQuery<Long> createQueryStringForOracleFusionSaldkontListByParamData(String queryStr, Knjizbe knjizbeParamData) {
		TypedQuery<Long> query = em.createQuery(queryStr, Long.class);
		query.setParameter("dateFrom", knjizbeParamData.getExportDateFrom(), TemporalType.DATE);
		query.setParameter("dateTo", knjizbeParamData.getExportDateTo(), TemporalType.DATE);
		if (Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			query.setParameter("nnlocationId", knjizbeParamData.getNnlocationId());
		}
		return query;
	}

	@Override
	public String getKontoKupci(MarinaProxy marinaProxy, Saldkont record) throws CheckException {
		return bookRulesEJB.getCustomersAccount(marinaProxy, record);
	}
	
	/**
	 * Foreign and domestic customers use different prepayment rules. A missing rule stops the
	 * export with ACCOUNT_DOES_NOT_EXIST instead of writing a line with no account.
	 */
	private String getKontoPrepayment(MarinaProxy marinaProxy, Saldkont record) throws CheckException {
		if (kupciEJB.JeTujiKupec(record)) {
			PravilaKnjizenja pravilo = QueryUtils
					.getSingleResultOrNull(
							em.createNamedQuery("PravilaKnjizenja.findByPogojAndPogoj1", PravilaKnjizenja.class)
									.setParameter("pogoj", PravilaKnjizenja.KontoType.AKONTACIJA.getCode())
									.setParameter("pogoj1", PravilaKnjizenja.KontoType.TUJA.getCode()));
			if (!Objects.isNull(pravilo)) {
				return pravilo.getKonto();
			} else {
				throw new CheckException(marinaProxy.getTranslation("ACCOUNT_DOES_NOT_EXIST"));
			}
		} else {
			PravilaKnjizenja pravilo = QueryUtils
					.getSingleResultOrNull(
							em.createNamedQuery("PravilaKnjizenja.findByPogojAndPogoj1", PravilaKnjizenja.class)
									.setParameter("pogoj", PravilaKnjizenja.KontoType.AKONTACIJA.getCode())
									.setParameter("pogoj1", PravilaKnjizenja.KontoType.DOMACA.getCode()));
			if (!Objects.isNull(pravilo)) {
				return pravilo.getKonto();
			} else {
				throw new CheckException(marinaProxy.getTranslation("ACCOUNT_DOES_NOT_EXIST"));
			}
		}
	}

	private String getDiventaTaxType(Knjizbe knjizba) {
		Knjizbe.TipKnjType tipKnjizbe = Knjizbe.TipKnjType.fromCode(knjizba.getTipknj());
		if (!Objects.isNull(knjizba) && !Objects.isNull(knjizba.getVrstaKnj())) {
			if (knjizba.getVrstaKnj().equals("OSNOVA") || knjizba.getVrstaKnj().equals("POPUST")) {
				BigDecimal procentDavka = NumberUtils.zeroIfNull(knjizba.getProcentDavka());
				// Both rates in each pair map to the same code, so 25 and 28 give N25 and 13 and
				// 16 give N13. Tax lines (DDV) below accept only 25, 13 and 5.
				if (procentDavka.equals(new BigDecimal(25)) || procentDavka.equals(new BigDecimal(28))) {
					return "N25";
				} else if (procentDavka.equals(new BigDecimal(13)) || procentDavka.equals(new BigDecimal(16))) {
					return "N13";
				} else if (procentDavka.equals(new BigDecimal(5))) {
					return "N5";
				} else if (procentDavka.equals(BigDecimal.ZERO) && !Objects.isNull(knjizba.getProcentDavka())) {
					return "F";
				} else {
					return "P";
				}
			} else if (knjizba.getVrstaKnj().equals("DDV")) {
				BigDecimal procentDavka = NumberUtils.zeroIfNull(knjizba.getProcentDavka());
				if (procentDavka.equals(new BigDecimal(25))) {
					return "V25";
				} else if (procentDavka.equals(new BigDecimal(13))) {
					return "V13";
				} else if (procentDavka.equals(new BigDecimal(5))) {
					return "V5";
				} else {
					return "P";
				}
			} else if (knjizba.getVrstaKnj().equals("AKO") && knjizba.getStran().equals("B") && tipKnjizbe == Knjizbe.TipKnjType.PREPAYMENT_CLOSING
					&& NumberUtils.isSmallerThanZero(knjizba.getBznesek())) {
				return "T";
			} else if (knjizba.getVrstaKnj().equals("AKO") && knjizba.getStran().equals("B")
					&& (knjizba.getTipknj().equals(Knjizbe.TipKnjType.ACCOUNT_PREPAYMENT.getCode())
							|| knjizba.getTipknj().equals(Knjizbe.TipKnjType.PREPAYMENT.getCode()))) {
				return "T";
			} else if (knjizba.getVrstaKnj().equals("PNP")) {
				return "P";
			} else {
				// Unrecognised line kinds get an empty tax type rather than an error.
				return "";
			}
		} else {
			return "";
		}

	}

	private String getDiventaValuta(String valutaRn) {
		Nnvalute val = currencyEJB.getActiveCurrencyByOznaka(valutaRn);
		
		if (!Objects.isNull(val)) {
			return val.getSifra();
		} else {
			// Fallback code used when no active currency matches the invoice currency code.
			return "191";
		}
		
	}
	
	/**
	 * The line sequence starts at 1 and grows by one per written line across the debit, base and
	 * tax sections.
	 */
	private StringBuilder genInvoiceLineForDiventa(MarinaProxy marinaProxy, StringBuilder strBuilder,
			Saldkont record) throws CheckException {
		int sequence = 1;
		// Register invoices write one debit line per charge row of type R. Other invoices write a
		// single debit line to the customer account for the invoice's counter-value.
		if (Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()).equals(Nknjizba.NknjizbaType.REGISTER)) {
			List<VKnjizbeBreme> knjizbe = em
					.createNamedQuery("VKnjizbeBreme.getBremeByIdSaldkontAndTipknj", VKnjizbeBreme.class)
					.setParameter("idSaldkont", record.getIdSaldkont()).setParameter("tipknj", "R").getResultList();
			for (VKnjizbeBreme knjizba : knjizbe) {
				Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
				strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(), record.getDatum(),
						record.getDatumValutacije(), "T", record.getNRacuna(), konto.getOznaka(), record.getIdKupca(), null,
						getDiventaVBreme(), knjizba.getBremesit(), getDiventaValuta(record.getValutaRn()),
						getDiventaCurrencyAmount(record, knjizba.getBremesit())));
				strBuilder.append(Const.LINE_SEPARATOR);
				sequence += 1;
			}
		} else {
			strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(), record.getDatum(),
					record.getDatumValutacije(), "T", record.getNRacuna(), getKontoKupci(marinaProxy, record),
					record.getIdKupca(), null, getDiventaVBreme(), record.getProtivrednost(),
					getDiventaValuta(record.getValutaRn()), getDiventaCurrencyAmount(record, record.getZaPlacilo())));
			strBuilder.append(Const.LINE_SEPARATOR);
			sequence += 1;
		}
		List<Knjizbe> knjizbe = em
				.createNamedQuery("Knjizbe.getOsnovaKnjizbeForInvoice", Knjizbe.class)
				.setParameter("idsaldkont", record.getIdSaldkont()).getResultList();
		for (Knjizbe knjizba : knjizbe) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(), record.getDatum(),
					record.getDatumValutacije(), getDiventaTaxType(knjizba), record.getNRacuna(), konto.getOznaka(),
					record.getIdKupca(), StringUtils.longToString(knjizba.getOe()).toString(), getDiventaVDobro(), knjizba.getDzneseksit(),
					getDiventaValuta(record.getValutaRn()), getDiventaCurrencyAmount(record, knjizba.getDznesek())));
			strBuilder.append(Const.LINE_SEPARATOR);
			sequence += 1;
		}
		List<Knjizbe> knjizbeTax = em
				.createNamedQuery("Knjizbe.getDdvKnjizbeForInvoice", Knjizbe.class)
				.setParameter("idsaldkont", record.getIdSaldkont()).getResultList();
		for (Knjizbe knjizba : knjizbeTax) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(), record.getDatum(),
					record.getDatumValutacije(), getDiventaTaxType(knjizba), record.getNRacuna(), konto.getOznaka(),
					record.getIdKupca(), StringUtils.longToString(knjizba.getOe()).toString(), getDiventaVDobro(), knjizba.getDzneseksit(),
					getDiventaValuta(record.getValutaRn()), getDiventaCurrencyAmount(record, knjizba.getDznesek())));
			strBuilder.append(Const.LINE_SEPARATOR);
			sequence += 1;
		}
		// Register invoices also carry their cash-register payment lines. That method numbers its
		// own lines starting at 1.
		if (Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()).equals(Nknjizba.NknjizbaType.REGISTER)) {
			strBuilder = genSaldkontRecordsForDiventa(marinaProxy, strBuilder, record, null, Knjizbe.TipKnjType.CASH_REGISTER,
					record.getDatum());
		}
		return strBuilder;
	}

	/**
	 * Writes only lines whose tipknj equals the requested type. The B side becomes a debit line
	 * and every other side becomes a credit line. Returns the same builder it was given.
	 */
	private StringBuilder genSaldkontRecordsForDiventa(MarinaProxy marinaProxy, StringBuilder strBuilder, Saldkont record,
			Long idSaldkontZap, Knjizbe.TipKnjType tipKnj, Date date) throws CheckException {
		int sequence = 1;
		List<Knjizbe> knjizbe = null;
		if (tipKnj == Knjizbe.TipKnjType.PREPAYMENT_CLOSING) {
			knjizbe = getPrepaymentsLinesForDiventa(record, idSaldkontZap, date, tipKnj.getCode());
		} else {
			knjizbe = getPaymentLinesForDiventaPayment(record, date);
		}
		for (Knjizbe knjizba : knjizbe) {
			if (knjizba.getTipknj().equals(tipKnj.getCode())) {
				Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
				if (knjizba.getStran().equals("B")) {
					strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(),
							knjizba.getDatumv(), knjizba.getDatumv(), getDiventaTaxType(knjizba), record.getNRacuna(),
							konto.getOznaka(), record.getIdKupca(), null, getDiventaVBreme(), knjizba.getBzneseksit(),
							getDiventaValuta(record.getValutaRn()), getDiventaCurrencyAmount(record, knjizba.getBznesek())));
				} else {
					strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(),
							knjizba.getDatumv(), knjizba.getDatumv(), getDiventaTaxType(knjizba), record.getNRacuna(),
							konto.getOznaka(), record.getIdKupca(), null, getDiventaVDobro(), knjizba.getDzneseksit(),
							getDiventaValuta(record.getValutaRn()), getDiventaCurrencyAmount(record, knjizba.getDznesek())));
				}
				strBuilder.append(Const.LINE_SEPARATOR);
				sequence += 1;
			}
		}
		// Counter lines are written only for payments, all on the credit side; prepayment closing
		// writes none.
		if (tipKnj != Knjizbe.TipKnjType.PREPAYMENT_CLOSING) {
			List<Knjizbe> counterKnjizbe = getCounterPaymentLinesForDiventaPayment(record, date);
			for (Knjizbe counterKnjizba : counterKnjizbe) {
				if (counterKnjizba.getTipknj().equals(tipKnj.getCode())) {
					Sifkont konto = utilsEJB.findEntity(Sifkont.class, counterKnjizba.getKonto());
					strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(),
							counterKnjizba.getDatumv(), counterKnjizba.getDatumv(), getDiventaTaxType(counterKnjizba),
							record.getNRacuna(), konto.getOznaka(), record.getIdKupca(), null, getDiventaVDobro(),
							counterKnjizba.getDzneseksit(), getDiventaValuta(record.getValutaRn()),
							getDiventaCurrencyAmount(record, counterKnjizba.getDznesek())));
					strBuilder.append(Const.LINE_SEPARATOR);
					sequence += 1;
				}
			}

			return strBuilder;
		} else {
			return strBuilder;
		}

	}

	
	/**
	 * Advance payments and advance transfers post to the prepayment account; every other document
	 * type posts to the customer account.
	 */
	private String getDiventaKontoForPaymentRecord(MarinaProxy marinaProxy, Saldkont record) throws CheckException{
		String konto = null;
		if (Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()) == Nknjizba.NknjizbaType.ADVANCE_PAYMENT) {
			konto = getKontoPrepayment(marinaProxy, record);
		} else if (Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()) == Nknjizba.NknjizbaType.ADVANCE_TRANSFER) {
			konto = getKontoPrepayment(marinaProxy, record);
		} else {
			konto = getKontoKupci(marinaProxy, record);
		}
		return konto;
	}

	private boolean isPrepayment(String vrstaRacuna) {
		Nknjizba.NknjizbaType type = Nknjizba.NknjizbaType.fromCode(vrstaRacuna);
		if (type.equals(Nknjizba.NknjizbaType.ADVANCE_PAYMENT)
				|| type.equals(Nknjizba.NknjizbaType.ADVANCE_TRANSFER)) {
			return true;
		}
		return false;
	}

}
