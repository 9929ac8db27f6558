package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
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
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceExportEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontKupec;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.Sequence;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.ExportBuilder;
import si.galsavo.mm.utils.data.KnjizbeGroupData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class KnjizbaExportEJB implements KnjizbaExportEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private InvoiceExportEJBLocal invoiceExportEJB;
		
	/**
	 * Column order must match appendExportRowForKnjizbeTechone.
	 */
	private void appendExportHeaderForTechOne(ExportBuilder exportBuilder) {
		exportBuilder.appendString("DREF1").append("||");
		exportBuilder.appendString("DDATE1").append("||");
		exportBuilder.appendString("LACCNBR").append("||");
		exportBuilder.appendString("LAMOUNT1").append("||");
		exportBuilder.appendString("DPERIOD").append("||");
		exportBuilder.appendString("LNARR1").append("||");
		exportBuilder.appendString("LNARR2").append("||");
		exportBuilder.appendString("LNARR3").append(Const.LINE_SEPARATOR);
	}
	
	
	/**
	 * Duplicates are removed, keeping first-seen order.
	 */
	private List<Long> getIdSaldkontListFromKnjizbeList(List<KnjizbeGroupData> knjizbeList) {
		return knjizbeList
				.stream()
				.map(k -> k.getIdSaldkont())
				.distinct()
				.collect(Collectors.toList());
	}
		
	private void appendExportRowForKnjizbeTechone(ExportBuilder exportBuilder, 
			KnjizbeGroupData knjizbeTechone, int counter) {
		// Amount is B minus D. For example, B 100 and D 30 give 70.
		BigDecimal sumDiff = NumberUtils.subtract(knjizbeTechone.getBzneseksitSum(), knjizbeTechone.getDzneseksitSum());
		exportBuilder.appendString(knjizbeTechone.getTekst()).append("||");
		exportBuilder.appendDate(knjizbeTechone.getDatumv()).append("||");
		exportBuilder.appendString(knjizbeTechone.getSifkontOznaka()).append("||");
		exportBuilder.appendNumber(sumDiff).append("||");
		// DPERIOD is the month of datumv, left empty when there is no date.
		exportBuilder.appendNumber(knjizbeTechone.getDatumv() == null ? null : Utils.getMonthFromDate(knjizbeTechone.getDatumv())).append("||");
		exportBuilder.appendString(knjizbeTechone.getNnstomarOpis()).append("||");
		exportBuilder.appendString(knjizbeTechone.getSaldkontKomentar()).append("||");
		exportBuilder.appendString(knjizbeTechone.getArtikliNaziv1()).append(Const.LINE_SEPARATOR);
	}	
	
	private void appendExportRowForKnjizbeRitam(ExportBuilder exportBuilder, 
			KnjizbeGroupData knjizbeRitam, int counter) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, knjizbeRitam.getIdSaldkont());
		Kupci kupec = null;
		if(saldkont != null) {
			kupec = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
		}
		SaldkontKupec sk = utilsEJB.findEntity(SaldkontKupec.class, knjizbeRitam.getIdSaldkont());
		String oib = kupec.getDavcnaStevilka();
		// The tax number stored on SaldkontKupec takes precedence over the customer's own.
		if(sk != null) {
			oib = sk.getDavcnaStevilka();
		}
		
		BigDecimal osnovica25 = null;
		BigDecimal porez25 = null;
		BigDecimal osnovica13 = null;
		BigDecimal porez13 = null;
		BigDecimal osnovica23 = null;
		BigDecimal porez23 = null;
		BigDecimal osnovica10 = null;
		BigDecimal porez10 = null;
		BigDecimal osnovica5 = null;
		BigDecimal porez5 = null;
		BigDecimal prolazno = null;
		BigDecimal osnovica0 = null;
		boolean isInvoiceKupciRecord = Knjizbe.TipKnjType.fromCode(StringUtils.emptyIfNull(knjizbeRitam.getTipknj())).isInvoice();
		// The tax breakdown is filled only for invoice-type rows on side "B" whose Knjizbe, found
		// by ctrl, is an invoice or cash invoice. All other rows leave the tax columns empty.
		if(isInvoiceKupciRecord && knjizbeRitam.getStran().equals("B")) {
			Knjizbe knjizba = utilsEJB.findEntity(Knjizbe.class, knjizbeRitam.getCtrl());
			if (Objects.nonNull(knjizba) && (knjizba.getTipknj().equals(Knjizbe.TipKnjType.CASH_INVOICE.getCode()) || knjizba.getTipknj().equals(Knjizbe.TipKnjType.INVOICE.getCode()))) {
				List<RacunData> invoiceItems = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
						.setParameter("idSaldkont", saldkont.getIdSaldkont()).getResultList();
				// Items with an empty or zero tax id take no part in the breakdown.
				List<Long> idDavekList = invoiceItems.stream().map(s -> s.getIdDavek()).filter(idDavek -> NumberUtils.isNotEmptyOrZero(idDavek)).distinct().collect(Collectors.toList());
				for(Long idDavek : idDavekList) {
					SDavek sDavek = utilsEJB.findEntity(SDavek.class, idDavek);
					// Several tax ids with the same rate add into the same bucket through
					// NumberUtils.sum, which starts from null.
					BigDecimal netoSum = invoiceItems.stream().filter(p -> p.getIdDavek().equals(idDavek)).map(RacunData::getNeto).reduce(BigDecimal.ZERO, BigDecimal::add);
					BigDecimal taxSum = invoiceItems.stream().filter(p -> p.getIdDavek().equals(idDavek)).map(RacunData::getZnDavka).reduce(BigDecimal.ZERO, BigDecimal::add);
					// BigDecimal.equals also compares scale, so a rate stored as 25.00 matches
					// none of these buckets.
					if(sDavek.getStopnja().equals(new BigDecimal(25))){
						osnovica25 =  NumberUtils.sum(osnovica25, netoSum);
						porez25 =   NumberUtils.sum(porez25, taxSum);
					}
					if(sDavek.getStopnja().equals(new BigDecimal(13))){
						osnovica13 =  NumberUtils.sum(osnovica13, netoSum);
						porez13 =   NumberUtils.sum(porez13, taxSum);
					}
					if(sDavek.getStopnja().equals(new BigDecimal(23))) {
						osnovica23 =  NumberUtils.sum(osnovica23, netoSum);
						porez23 =   NumberUtils.sum(porez23, taxSum);
					}
					if(sDavek.getStopnja().equals(new BigDecimal(10))) {
						osnovica10 =  NumberUtils.sum(osnovica10, netoSum);
						porez10 =  NumberUtils.sum(porez10, taxSum);
					}
					if(sDavek.getStopnja().equals(new BigDecimal(5))) {
						osnovica5 =  NumberUtils.sum(osnovica5, netoSum);
						porez5 =  NumberUtils.sum(porez5, taxSum);
					}
					// A zero rate normally goes to OSNOVICA0. For TAX-type zero rates the net goes
					// to PROLAZNO and osnovica0 is reset to 0, which also discards zero-rate
					// amounts added by earlier tax ids. For example, exempt 50 then TAX 20 gives
					// OSNOVICA0 0 and PROLAZNO 20.
					if(sDavek.getStopnja().equals(BigDecimal.ZERO)) {
						osnovica0 =  NumberUtils.sum(osnovica0, netoSum);
						if(sDavek.getTaxType() == SDavek.TaxType.TAX) {
							prolazno =  NumberUtils.sum(prolazno, netoSum);
							osnovica0 = BigDecimal.ZERO;
						}
					}
				}
			}
		}
		exportBuilder.appendString(knjizbeRitam.getSifkontOznaka()).append("||");
		exportBuilder.appendString(knjizbeRitam.getTekst()).append("||");
		exportBuilder.appendDate(knjizbeRitam.getDatumv()).append("||");
		exportBuilder.appendNumber(knjizbeRitam.getBzneseksitSum()).append("||");
		exportBuilder.appendNumber(knjizbeRitam.getDzneseksitSum()).append("||");
		// Non-invoice rows leave OIB_PAR and BROJ_DOK empty.
		if(!isInvoiceKupciRecord) {
			exportBuilder.appendString(null).append("||");
			exportBuilder.appendString(null).append("||");
		}else {
			exportBuilder.appendString(StringUtils.emptyIfNull(oib)).append("||"); 
			exportBuilder.appendString(StringUtils.emptyIfNull(saldkont.getNRacuna())).append("||");
		}
		exportBuilder.appendDate(saldkont.getDatum()).append("||");
		// The due date falls back to the document date when none is set.
		exportBuilder.appendDate(saldkont.getDatumValutacije() == null ? saldkont.getDatum() : saldkont.getDatumValutacije()).append("||");
		exportBuilder.appendString("F01").append("||");
		exportBuilder.appendString("VK20").append("||");
		if(!isInvoiceKupciRecord) {
			exportBuilder.appendString(null).append("||");
			exportBuilder.appendDate(null).append("||");
		}else {
			exportBuilder.appendString("I002").append("||");
			exportBuilder.appendDate(saldkont.getDatum()).append("||");
		}
		exportBuilder.appendNumber(osnovica25).append("||");
		exportBuilder.appendNumber(porez25).append("||");
		exportBuilder.appendNumber(osnovica23).append("||");
		exportBuilder.appendNumber(porez23).append("||");
		exportBuilder.appendNumber(osnovica10).append("||");
		exportBuilder.appendNumber(porez10).append("||");
		exportBuilder.appendNumber(osnovica5).append("||");
		exportBuilder.appendNumber(porez5).append("||");
		exportBuilder.appendNumber(osnovica0).append("||");
		// NEOPOREZIVO and NEPRIZN_TROSAK are always written empty.
		exportBuilder.appendNumber(null).append("||");
		exportBuilder.appendNumber(null).append("||");
		exportBuilder.appendNumber(osnovica13).append("||");
		exportBuilder.appendNumber(porez13).append("||");
		exportBuilder.appendNumber(prolazno).append(Const.LINE_SEPARATOR);
	}	
	
	/**
	 * These 27 titles must stay in the same order as the columns written by
	 * appendExportRowForKnjizbeRitam.
	 */
	private void appendTitleRowForKnjizbeRitam(ExportBuilder exportBuilder, int counter) {
		exportBuilder.appendString("KONTO").append("||");
		exportBuilder.appendString("OPIS").append("||");
		exportBuilder.appendString("DATUM_PP").append("||");
		exportBuilder.appendString("DUGUJE").append("||");
		exportBuilder.appendString("POTRAZUJE").append("||");
		exportBuilder.appendString("OIB_PAR").append("||");
		exportBuilder.appendString("BROJ_DOK").append("||");
		exportBuilder.appendString("DATUM_DOK").append("||");
		exportBuilder.appendString("DATUM_DOS").append("||");
		exportBuilder.appendString("RADNA_JEDINICA").append("||");
		exportBuilder.appendString("VRSTA_KNJIZENJA").append("||");
		exportBuilder.appendString("SIFRA_KNJIGE").append("||");
		exportBuilder.appendString("DATUM").append("||");
		exportBuilder.appendString("OSNOVICA25").append("||");
		exportBuilder.appendString("POREZ25").append("||");
		exportBuilder.appendString("OSNOVICA23").append("||");
		exportBuilder.appendString("POREZ23").append("||");
		exportBuilder.appendString("OSNOVICA10").append("||");
		exportBuilder.appendString("POREZ10").append("||");
		exportBuilder.appendString("OSNOVICA5").append("||");
		exportBuilder.appendString("POREZ5").append("||");
		exportBuilder.appendString("OSNOVICA0").append("||");
		exportBuilder.appendString("NEOPOREZIVO").append("||");
		exportBuilder.appendString("NEPRIZN_TROSAK").append("||");
		exportBuilder.appendString("OSNOVICA13").append("||");
		exportBuilder.appendString("POREZ13").append("||");
		exportBuilder.appendString("PROLAZNO").append(Const.LINE_SEPARATOR);
	}

	
	private String generateExportStringForUnderlyingDocumentsForXero(
	MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<KnjizbeGroupData> knjizbeXeroList = getKnjizbeByDateRangeForXeroCombined(
			knjizbeParamData.getExportDateFrom(), knjizbeParamData.getExportDateTo(), 
			Utils.getPrimitiveFromBoolean(knjizbeParamData.getIncludeDeferrals()), false);
		
		// An empty selection is reported as an error rather than producing a file with only a
		// header.
		if (Utils.isNullOrEmpty(knjizbeXeroList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}

		// A null or zero setting means no line limit.
		Integer maxLines = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.MAX_LINES_IN_FILE_EXPORT);
		// i is rows written, nrRecord is rows buffered for the current saldkont, and all is rows
		// seen in limited mode.
		Integer i=0;
		Integer all=0;
		Integer nrRecord=0;
		StringBuilder exportBuilder = new StringBuilder();
		appendExportHeaderForXero(exportBuilder);
		
		Long exportNumber = 1L;
		// The sequence value is drawn only when marking, otherwise rows carry export number 1.
		// With no line limit, every saldkont is marked up front. With a limit, each one is marked
		// only when its rows are actually written.
		if (Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
			if (Objects.isNull(maxLines) || maxLines==0) {
				invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, getIdSaldkontListFromKnjizbeList(knjizbeXeroList));
			}
		}
		Long lastIdSaldkont = null;
		Boolean full = false;
		// Buffers the current saldkont's rows until it is known whether they fit.
		StringBuilder saldkontBuilder = new StringBuilder();
		for (KnjizbeGroupData knjizbeXero : knjizbeXeroList) {
			if (Objects.isNull(maxLines)||maxLines==0) { 
				appendExportRowForKnjizbeXero(exportBuilder, knjizbeXero, exportNumber);
				i++;
			} 
			else {
				// records of one saldkont are kept together; a saldkont is written only if all its lines fit
				if(Objects.isNull(lastIdSaldkont)) {
					lastIdSaldkont=knjizbeXero.getIdSaldkont();
					nrRecord=0;
				}
				// A new saldkont has started, so the buffered rows of the previous one are written
				// only if the running total stays within maxLines. For example, with i=8,
				// nrRecord=3 and maxLines=10, the buffer is dropped and full is set. Once full is
				// set it never clears, so no later saldkont is written, even a smaller one.
				if(!lastIdSaldkont.equals(knjizbeXero.getIdSaldkont())) {
					if((i+nrRecord)<=maxLines) {
						if (Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
							invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, Arrays.asList(lastIdSaldkont));
						}
						exportBuilder.append(saldkontBuilder.toString());
						saldkontBuilder = new StringBuilder();
						lastIdSaldkont=knjizbeXero.getIdSaldkont();
						i+=nrRecord;
						nrRecord=0;
					}
					else { 
						// lastIdSaldkont is not advanced here, so every later row still sees a
						// change of saldkont. Those rows are only counted in all.
						full = true;
					}
				}
				if(!full) {
					appendExportRowForKnjizbeXero(saldkontBuilder, knjizbeXero, exportNumber);
					nrRecord++;
				}
				all++;
			}

		}
		// The loop only flushes a buffer when the next saldkont begins, so the last saldkont's
		// rows are checked against the limit here.
		if(Objects.nonNull(lastIdSaldkont) && !Objects.isNull(maxLines)&&maxLines!=0) {
			if(nrRecord>0) {
				if((i+nrRecord)<=maxLines) {
					if (Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
						invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, Arrays.asList(lastIdSaldkont));
					}
					exportBuilder.append(saldkontBuilder.toString());
					i+=nrRecord;
				}
			}
		}
		// Rows without a saldkont (null or zero id) are marked through their idmaster and tipknj.
		// This covers every such row in the list.
		if (Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			for(KnjizbeGroupData knjizba : knjizbeXeroList) {
				if(NumberUtils.isEmptyOrZero(knjizba.getIdSaldkont()) && Objects.nonNull(knjizba.getIdmaster()) && Objects.nonNull(knjizba.getTipknj())) {
					invoiceExportEJB.markKnjizbaAsExportedByIdMasterAndTipknj(
						marinaProxy, exportNumber, knjizba.getIdmaster(), knjizba.getTipknj());
				}
			}
		}
		// i counts written rows and all counts rows seen, giving for example "Exported 40/55
		// lines.". The header is not counted.
		if(!Objects.isNull(maxLines) && maxLines!=0) {
			knjizbeParamData.setUserMessage(new StringBuilder("Exported ").append(i.toString()).append("/").append(all.toString()).append(" lines.").toString());
		}
		return exportBuilder.toString();
	}

	private List<KnjizbeGroupData> getKnjizbeByDateRangeForXeroCombined(
	Date dateFrom, Date dateTo, boolean includeDeferrals, boolean defferalsOnly) {
		List<KnjizbeGroupData> xeroRecords = getKnjizbeByDateRangeForXero(dateFrom, dateTo, defferalsOnly);
		// With defferalsOnly set, only the deferral query runs.
		if (!defferalsOnly && includeDeferrals) {
			List<KnjizbeGroupData> xeroRecordsOnlyDeferrals = getKnjizbeByDateRangeForXero(dateFrom, dateTo, true);
			xeroRecords.addAll(xeroRecordsOnlyDeferrals);
		}
		// Deferrals are appended after the regular rows, so the list is sorted again. The
		// limited-lines loop relies on each saldkont's rows being contiguous.
		List<KnjizbeGroupData> sortedRecords = xeroRecords.stream()
			.sorted(Comparator.comparing(KnjizbeGroupData::getIdSaldkont)).collect(Collectors.toList());
		return sortedRecords;
	}

	private List<KnjizbeGroupData> getKnjizbeByDateRangeForXero(Date dateFrom, Date dateTo,boolean onlyDeferrals ){
		String queryStr = createQueryStringForXeroRecords(onlyDeferrals);
		TypedQuery<KnjizbeGroupData> query = em.createQuery(queryStr,KnjizbeGroupData.class);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		return query.getResultList();
	}

	private String createQueryStringForXeroRecords(boolean onlyDeferrals) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.KnjizbeGroupData(");
		queryBuilder.append("V.tekst, V.idSaldkont, V.idmaster, V.tipknj, V.datumv, V.konto, V.nnpcSifra, V.sifkontNnpcSifra, V.procentDavka, "
				+ "V.racunDataDavekOpis, V.sifkontOznaka,");
		queryBuilder.append("V.nnstomarOpis, V.artikliNaziv1, V.saldkontKomentar, V.vrstaKnj, V.razmejitev, "
				+ "SUM(NVL(V.bzneseksit,0)), SUM(NVL(V.dzneseksit,0))");
		queryBuilder.append(")");
		queryBuilder.append("FROM VKnjizbe V WHERE ");
		// Only rows not yet exported are selected. Saldkont rows are checked on saldkontExportNr,
		// the others on rExportNr, matching how they are marked after export.
		queryBuilder.append("((V.idSaldkont IS NOT NULL AND V.saldkontExportNr IS NULL) OR (V.idSaldkont IS NULL AND V.rExportNr IS NULL)) ");
		
		// Deferrals are filtered on datumk with razmejitev 'Y', regular rows on datumv with
		// razmejitev null or 'N'. The combined list therefore takes no row from both queries.
		if(onlyDeferrals) {
			queryBuilder.append("AND V.datumk >= :dateFrom AND V.datumk <= :dateTo AND V.razmejitev = 'Y' ");
		} else {
			queryBuilder.append("AND V.datumv >= :dateFrom AND V.datumv <= :dateTo AND (V.razmejitev IS NULL OR V.razmejitev = 'N') ");
		}
		// V.stran is grouped on though not selected, so debit and credit sides of the same account
		// stay separate rows. NVL makes a null amount sum as 0.
		queryBuilder.append("GROUP BY V.idSaldkont, V.idmaster, V.tipknj, V.tekst, V.datumv, V.stran, V.konto, "
				+ "V.nnpcSifra, V.sifkontNnpcSifra, V.procentDavka, V.racunDataDavekOpis,");
		queryBuilder.append("V.sifkontOznaka, V.nnstomarOpis, V.artikliNaziv1, V.saldkontKomentar, V.vrstaKnj, V.razmejitev ");
		queryBuilder.append("ORDER BY V.idSaldkont ASC, V.sifkontOznaka ASC");
		return queryBuilder.toString();		
	 }

	/**
	 * Unlike the other exports, this header is comma separated.
	 */
	private void appendExportHeaderForXero(StringBuilder exportBuilder) {
		exportBuilder.append("*Narration").append(",").append("*Date").append(",")
				.append("Description").append(",").append("*AccountCode").append(",")
				.append("*TaxRate").append(",").append("*Amount").append(",")
				.append("TrackingName1").append(",").append("TrackingOption1").append(",")
				.append("TrackingName2").append(",").append("TrackingOption2").append(Const.LINE_SEPARATOR);
	}

}
