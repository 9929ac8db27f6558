package si.galsavo.mm.ejb.bookkeeping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.saldkont.InvoiceExportEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.enums.Sequence;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.IIFUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.QuickbooksKnjizbeData;
import si.galsavo.mm.utils.data.SifkontKnjizbeGroupData;

/**
 * Builds bookkeeping exports: fixed-width group lines and IIF text for Quickbooks from posting
 * rows of invoice saldkonts.
 */
@Stateless
@LocalBean
public class KnjizbaExportEJB implements KnjizbaExportEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private KontoEJBLocal kontoEJB;
	@EJB
	private InvoiceExportEJBLocal invoiceExportEJB;
	
	
	private void generateStringForSifkontKnjizbeGroupData(StringBuilder strBuilder, SifkontKnjizbeGroupData groupData, int sequenceNumber, Nnfirma company) {
		// Each line is a fixed-width record of 100 characters (6+4+5+15+6+30+17+17) followed by
		// the separator. leftPad only pads and never truncates, so a longer value shifts every
		// later column. This first pad always yields six zeros.
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad("000000", 6, '0')); //leading zeros
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(String.valueOf(sequenceNumber), 4, '0')); //sequence number of the group
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(groupData.getSifkontOznaka()), 5, '0'));
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad("", 15, ' ')); //ref no., left empty
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(groupData.getSifkontDelovnaGrupa()), 6, '0')); //groups	
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad((StringUtils.emptyIfNull(company.getExportName()) + " " + FormatUtils.formatDateByPattern(groupData.getKnjizbeMaxDatumV(), "MM/YYYY")), 30, ' ')); //description
		// Locale.US forces a dot as decimal separator whatever the server locale. For example
		// 1234.5 becomes "1234.50", right-aligned in 17 characters.
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(String.format(Locale.US, "%.2f", groupData.getKnjizbeSumBzneseksit()), 17, ' ')); //debit amount
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(String.format(Locale.US, "%.2f", groupData.getKnjizbeSumDzneseksit()), 17, ' ')); //credit amount
		strBuilder.append(Const.LINE_SEPARATOR);
	}

	private String generateExportStringForUnderlyingDocumentsForQuickbooks(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<QuickbooksKnjizbeData> quickbooksKnjizbeDataList = getQuickbooksKnjizbeDataList(knjizbeParamData);
		List<QuickbooksKnjizbeData> quickbooksKnjizbeSplDataList = getQuickbooksKnjizbeSplDataList(knjizbeParamData, null, null, null, null, null);

		List<QuickbooksKnjizbeData> quickbooksKnjizbeFullList = new ArrayList<>();
		quickbooksKnjizbeFullList.addAll(quickbooksKnjizbeDataList);
		quickbooksKnjizbeFullList.addAll(quickbooksKnjizbeSplDataList);

		// Only the breme rows decide whether there is anything to export. Payment rows alone still
		// raise NO_RESULTS.
		if(Utils.isNullOrEmpty(quickbooksKnjizbeDataList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}

		// Accounts are looked up from the combined list, so an account that appears only on
		// payment rows is still resolved. The IIF data itself is built from the breme rows.
		List<Sifkont> sifkontList = getSifkontListForQuickbooksKnjizbeDataList(knjizbeParamData, quickbooksKnjizbeFullList);

		IIFUtils.IIFData iifData = getIIFDataFromSifkontListAndQuickbooksKnjizbeDataList(knjizbeParamData, sifkontList, quickbooksKnjizbeDataList);

		// Marking runs after the IIF data is built and only when the export was requested with
		// marking.
		if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			markSaldkonsAsExportedForQuickbooksKnjizbeDataList(marinaProxy, knjizbeParamData);
		}

		return IIFUtils.generateIIFStringFromData(iifData);
	}

	private List<QuickbooksKnjizbeData> getQuickbooksKnjizbeDataList(Knjizbe knjizbeParamData) {
		String queryStr = createQueryStringForQuickbooksTrnsByParamData(knjizbeParamData);
		TypedQuery<QuickbooksKnjizbeData> query = createQueryForQuickbooksTrnsFromStringByParamData(queryStr, knjizbeParamData);
		return query.getResultList();
	}

	private String createQueryStringForQuickbooksTrnsByParamData(Knjizbe knjizbeParamData) {
		StringBuilder queryBuilder = new StringBuilder();
		// The select list is positional and must match the QuickbooksKnjizbeData constructor in
		// order and type, including the repeated D.slo and the amount given twice.
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.QuickbooksKnjizbeData").append("(");
		queryBuilder.append("Min(C.idSaldkont), D.slo, C.sdkRnPl, A.konto, A.tipknj, A.vrstaRacuna, A.idCards, A.datumv, B.naziv, B.delovnaGrupa, B.vendor, ");
		// SIGN(C.zaPlacilo) is selected and grouped, so positive and negative invoices on the same
		// account and date stay in separate rows.
		queryBuilder.append("D.slo, A.razmejitev, SIGN(C.zaPlacilo), SUM(A.breme), SUM(A.breme)").append(") ");
		queryBuilder.append("FROM VKnjizbeBreme A, Sifkont B, Saldkont C, Nknjizba D ");
		queryBuilder.append("WHERE A.konto = B.ctrl AND A.idSaldkont = C.idSaldkont AND C.vrstaRacuna = D.saldkont ");
		
		queryBuilder.append("AND C.sdkRnTip = 'I' ");
		// Filtering is on booking date datumk, while rows are ordered by datumv. Invoices with a
		// zero amount are left out.
		queryBuilder.append("AND A.datumk >= :dateFrom AND A.datumk <= :dateTo AND C.zaPlacilo<>0 ");
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			queryBuilder.append("AND A.nnlocationId = :nnlocationId ");
		}
		// A null deferrals flag is treated as false, and then no razmejitev filter is added.
		if(Objects.nonNull(knjizbeParamData.getDeferralsOnly()) && knjizbeParamData.getDeferralsOnly()) {
			queryBuilder.append("AND A.razmejitev = :razmejitev ");
		}
		queryBuilder.append("GROUP BY C.sdkRnPl, A.konto, A.tipknj, A.vrstaRacuna, A.idCards, A.datumv, B.naziv, B.delovnaGrupa, B.vendor, D.slo, A.razmejitev, SIGN(C.zaPlacilo) ");
		queryBuilder.append("ORDER BY A.datumv ASC, B.naziv ASC");
		return queryBuilder.toString();
	}

	private TypedQuery<QuickbooksKnjizbeData> createQueryForQuickbooksTrnsFromStringByParamData(String queryStr, Knjizbe knjizbeParamData) {
		TypedQuery<QuickbooksKnjizbeData> query = em.createQuery(queryStr, QuickbooksKnjizbeData.class);
		// TemporalType.DATE binds only the date part, so both range ends are compared as whole
		// days.
		query.setParameter("dateFrom", knjizbeParamData.getExportDateFrom(), TemporalType.DATE);
		query.setParameter("dateTo", knjizbeParamData.getExportDateTo(), TemporalType.DATE);
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			query.setParameter("nnlocationId", knjizbeParamData.getNnlocationId());
		}
		if(Objects.nonNull(knjizbeParamData.getDeferralsOnly()) && knjizbeParamData.getDeferralsOnly()) {
			query.setParameter("razmejitev", YesNoKey.YES.engVal());
		}
		return query;
	}

	/**
	 * Each null argument drops its filter. The call in the export passes all nulls and gets every
	 * payment row in the date range.
	 */
	private List<QuickbooksKnjizbeData> getQuickbooksKnjizbeSplDataList(Knjizbe knjizbeParamData, String tipknj, Date datumv, String vrstaRacuna, String idCards, Integer predznak) {
		String queryStr = createQueryStringForQuickbooksSplByParamData(knjizbeParamData, tipknj, datumv, vrstaRacuna, idCards, predznak);
		TypedQuery<QuickbooksKnjizbeData> query = createQueryForQuickbooksSplFromStringByParamData(queryStr, tipknj, datumv, vrstaRacuna, idCards, knjizbeParamData);
		return query.getResultList();
	}

	private String createQueryStringForQuickbooksSplByParamData(Knjizbe knjizbeParamData, String tipknj, Date datumv, String vrstaRacuna, String idCards, Integer predznak) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.QuickbooksKnjizbeData").append("(");
		queryBuilder.append("Min(C.idSaldkont), D.slo, C.sdkRnPl, A.konto, A.tipknj, A.vrstaRacuna, A.idCards, A.datumv, B.naziv, B.delovnaGrupa, B.vendor, ");
		queryBuilder.append("D.slo, A.razmejitev, SIGN(C.zaPlacilo), SUM(A.dobro), SUM(A.dobro)").append(") ");
		queryBuilder.append("FROM VKnjizbeDobroPayment A, Sifkont B, Saldkont C, Nknjizba D ");
		queryBuilder.append("WHERE A.konto = B.ctrl AND A.idSaldkont = C.idSaldkont AND C.vrstaRacuna = D.saldkont ");
		
		queryBuilder.append("AND C.sdkRnTip = 'I' ");
		if(tipknj!=null) {
			queryBuilder.append("AND A.tipknj = :tipknj ");
		}
		if(datumv!=null) {
			queryBuilder.append("AND A.datumv = :datumv ");
		}
		if(vrstaRacuna!=null) {
			queryBuilder.append("AND A.vrstaRacuna = :vrstaracuna ");
		}
		// The card filter applies only together with vrstaRacuna; there a null idCards matches
		// rows without a card. Because :idcards is bound whenever idCards is non-null, callers
		// pass idCards only with vrstaRacuna.
		if(vrstaRacuna!=null) {
			if(Objects.isNull(idCards)) {
				queryBuilder.append("AND A.idCards IS NULL ");
			} else {
				queryBuilder.append("AND A.idCards = :idcards ");
			}
		}
		// Only the sign of predznak matters; it is written into the query instead of being bound.
		if(Objects.nonNull(predznak)) {
			if (predznak<0) {
				queryBuilder.append("AND C.zaPlacilo < 0 ");
			} else if (predznak==0) {
				queryBuilder.append("AND C.zaPlacilo = 0 ");
			} else {
				queryBuilder.append("AND C.zaPlacilo > 0 ");
			}
		}
		queryBuilder.append("AND A.datumk >= :dateFrom AND A.datumk <= :dateTo ");
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			queryBuilder.append("AND A.nnlocationId = :nnlocationId ");
		}
		if(Objects.nonNull(knjizbeParamData.getDeferralsOnly()) && knjizbeParamData.getDeferralsOnly()) {
			queryBuilder.append("AND A.razmejitev = :razmejitev ");
		}
		queryBuilder.append("GROUP BY C.sdkRnPl, A.konto, A.tipknj, A.vrstaRacuna, A.idCards, A.datumv, B.naziv, B.delovnaGrupa, B.vendor, D.slo, A.razmejitev, SIGN(C.zaPlacilo) ");
		queryBuilder.append("ORDER BY A.datumv ASC, B.naziv ASC");
		return queryBuilder.toString();
	}

	private TypedQuery<QuickbooksKnjizbeData> createQueryForQuickbooksSplFromStringByParamData(String queryStr, String tipknj, Date datumv, String vrstaRacuna, String idCards, Knjizbe knjizbeParamData) {
		TypedQuery<QuickbooksKnjizbeData> query = em.createQuery(queryStr, QuickbooksKnjizbeData.class);
		query.setParameter("dateFrom", knjizbeParamData.getExportDateFrom(), TemporalType.DATE);
		query.setParameter("dateTo", knjizbeParamData.getExportDateTo(), TemporalType.DATE);
		if(vrstaRacuna!=null) {
			query.setParameter("vrstaracuna", vrstaRacuna);
		}
		if(!Objects.isNull(idCards)) {
			query.setParameter("idcards", idCards);
		}
		if(tipknj!=null) {
			query.setParameter("tipknj", tipknj);
		}
		if(datumv!=null) {
			query.setParameter("datumv", datumv);
		}
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			query.setParameter("nnlocationId", knjizbeParamData.getNnlocationId());
		}
		if(Objects.nonNull(knjizbeParamData.getDeferralsOnly()) && knjizbeParamData.getDeferralsOnly()) {
			query.setParameter("razmejitev", YesNoKey.YES.engVal());
		}
		return query;
	}

	private List<QuickbooksKnjizbeData> getQuickbooksKnjizbeSplRazmejitveDataList(Knjizbe knjizbeParamData, String tipknj, Date datumv, String vrstaRacuna, Long konto, String idCards, Integer predznak) {
		String queryStr = createQueryStringForQuickbooksSplRazmejitveByParamData(knjizbeParamData, tipknj, datumv, vrstaRacuna, konto, idCards, predznak);
		TypedQuery<QuickbooksKnjizbeData> query = createQueryForQuickbooksSplRazmejitveFromStringByParamData(queryStr, tipknj, datumv, vrstaRacuna, konto, idCards, knjizbeParamData);
		return query.getResultList();
	}

	private String createQueryStringForQuickbooksSplRazmejitveByParamData(Knjizbe knjizbeParamData, String tipknj, Date datumv, String vrstaRacuna, Long konto, String idCards, Integer predznak) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.QuickbooksKnjizbeData").append("(");
		// C.vrstaRacuna fills both the vrstaRacuna and idCards slots of the constructor, since
		// these rows are not split by card.
		queryBuilder.append("Min(C.idSaldkont), D.slo, C.sdkRnPl, A.konto, A.tipknj, C.vrstaRacuna, C.vrstaRacuna, A.datumv, B.naziv, B.delovnaGrupa, B.vendor, ");
		queryBuilder.append("D.slo, A.razmejitev, SIGN(C.zaPlacilo), SUM(A.dznesek), SUM(A.dznesek)").append(") ");
		queryBuilder.append("FROM Knjizbe A, Sifkont B, Saldkont C, Nknjizba D ");
		queryBuilder.append("WHERE A.konto = B.ctrl AND A.idSaldkont = C.idSaldkont AND C.vrstaRacuna = D.saldkont ");
		queryBuilder.append("AND C.sdkRnTip = 'I' ");
		queryBuilder.append("AND C.rExportNr IS NULL ");
		if(tipknj!=null) {
			queryBuilder.append("AND A.tipknj = :tipknj ");
		}
		if(datumv!=null) {
			queryBuilder.append("AND A.datumv = :datumv ");
		}	
		if(vrstaRacuna!=null) {
			queryBuilder.append("AND C.vrstaRacuna = :vrstaracuna ");
		}
		queryBuilder.append("AND A.datumk >= :dateFrom AND A.datumk <= :dateTo ");
		queryBuilder.append("AND A.stran='D' AND A.razmejitev='Y' ");
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			// Location is taken from the saldkont here, not from the posting row.
			queryBuilder.append("AND C.nnlocationId = :nnlocationId ");
		}
		if(Objects.nonNull(predznak)) {
			if (predznak<0) {
				queryBuilder.append("AND C.zaPlacilo < 0 ");
			} else if (predznak==0) {
				queryBuilder.append("AND C.zaPlacilo = 0 ");
			} else {
				queryBuilder.append("AND C.zaPlacilo > 0 ");
			}
		}
		queryBuilder.append("AND ((A.razmejitev='Y' AND A.datumv<>A.datumk)) ");

		if(idCards!=null) {
			// With a card given, the paired B-side row must also belong to a saldkont whose
			// exchange has money on that card.
			queryBuilder.append(" AND (A.idSaldkont in (SELECT K1.idSaldkont FROM Knjizbe K1, Saldkont S2, Exchange E, Money M WHERE S2.idExchange=E.id AND E.id=M.idMenjave AND K1.idSaldkont=S2.idSaldkont AND M.idCards = :idcards AND K1.konto = :konto AND A.idgroup = K1.idgroup AND K1.razmejitev = 'Y' AND K1.stran = 'B' AND K1.datumv = :datumv AND S2.rExportNr IS NULL )) ");
		}

		// This condition always uses :konto and :datumv, but they are bound only when non-null, so
		// callers must pass both or the query cannot run. It keeps only D-side deferral rows whose
		// group also has a B-side deferral on that account and value date, from a saldkont not yet
		// exported.
		queryBuilder.append("AND A.idSaldkont in (SELECT K.idSaldkont FROM Knjizbe K, Saldkont S1 WHERE K.idSaldkont=S1.idSaldkont AND K.konto = :konto AND A.idgroup = K.idgroup AND K.razmejitev = 'Y' AND K.stran = 'B' AND K.datumv = :datumv AND S1.rExportNr IS NULL ) ");
		queryBuilder.append("GROUP BY C.sdkRnPl, A.konto, A.tipknj, C.vrstaRacuna, A.datumv, B.naziv, B.delovnaGrupa, B.vendor, D.slo, A.razmejitev, SIGN(C.zaPlacilo) ");
		queryBuilder.append("ORDER BY A.datumv ASC, B.naziv ASC");
		Logger.log(queryBuilder.toString());
		return queryBuilder.toString();
	}

	private TypedQuery<QuickbooksKnjizbeData> createQueryForQuickbooksSplRazmejitveFromStringByParamData(String queryStr, String tipknj, Date datumv, String vrstaRacuna, Long konto, String idCards, Knjizbe knjizbeParamData) {
		TypedQuery<QuickbooksKnjizbeData> query = em.createQuery(queryStr, QuickbooksKnjizbeData.class);
		query.setParameter("dateFrom", knjizbeParamData.getExportDateFrom(), TemporalType.DATE);
		query.setParameter("dateTo", knjizbeParamData.getExportDateTo(), TemporalType.DATE);
		if(vrstaRacuna!=null) {
			query.setParameter("vrstaracuna", vrstaRacuna);
		}
		if(tipknj!=null) {
			query.setParameter("tipknj", tipknj);
		}
		if(datumv!=null) {
			query.setParameter("datumv", datumv);
		}
		if(konto!=null) {
			query.setParameter("konto", konto);
		}
		if(idCards!=null) {
			query.setParameter("idcards", idCards);
		}
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			query.setParameter("nnlocationId", knjizbeParamData.getNnlocationId());
		}
		return query;
	}

	private List<Long> getSaldkontExportList(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT A.idSaldkont ");
		queryBuilder.append("FROM VKnjizbe A WHERE ");
		// This range is on datumv, while the export queries filter on datumk, so the marked
		// saldkonts can differ from the exported rows.
		queryBuilder.append("A.datumv >= :dateFrom AND A.datumv <= :dateTo ");
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			queryBuilder.append("AND A.saldkontNnlocationId = :nnlocationId ");
		}
		TypedQuery<Long> query = em.createQuery(queryBuilder.toString(), Long.class);
		query.setParameter("dateFrom", knjizbeParamData.getExportDateFrom(), TemporalType.DATE);
		query.setParameter("dateTo", knjizbeParamData.getExportDateTo(), TemporalType.DATE);
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			query.setParameter("nnlocationId", knjizbeParamData.getNnlocationId());
		}
		return query.getResultList();
	}

	private void markSaldkonsAsExportedForQuickbooksKnjizbeDataList(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) {
		// One sequence value per run is shared by the saldkont and closing markings, so both carry
		// the same export number.
		Long exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
		invoiceExportEJB.markSaldkontsAsExported(
				marinaProxy, exportNumber, getSaldkontExportList(marinaProxy, knjizbeParamData));
		// The closing range ends one day after dateTo: an export to the 31st passes the 1st of the
		// next month.
		invoiceExportEJB.markSaldkontClosingAsExported(marinaProxy, exportNumber,
				DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateFrom()), 
				DateUtils.convertDateToLocalDate(Utils.addDaysToCurrentDateAndReturnNewDate(knjizbeParamData.getExportDateTo(), 1)), 
				knjizbeParamData.getNnlocationId());
	}

	private List<Sifkont> getSifkontListForQuickbooksKnjizbeDataList(Knjizbe knjizbeParamData, List<QuickbooksKnjizbeData> quickbooksKnjizbeDataList) {
		List<Long> kontoValues = getDistinctKontoValuesFromQuickbooksKnjizbeDataList(quickbooksKnjizbeDataList);
		// An empty account list skips the lookup, since an IN over an empty list is not valid
		// JPQL.
		List<Sifkont> sifkontList = Utils.isNullOrEmpty(kontoValues) ? Collections.emptyList() : kontoEJB.getAllSifkontByCtrlList(kontoValues);
		kontoEJB.setCalculatedDescriptionByLocationForEachSifkontInList(sifkontList, knjizbeParamData.getNnlocationId());
		return sifkontList;
	}

	/**
	 * distinct keeps the order of first appearance.
	 */
	private List<Long> getDistinctKontoValuesFromQuickbooksKnjizbeDataList(List<QuickbooksKnjizbeData> quickbooksKnjizbeDataList) {
		return quickbooksKnjizbeDataList.stream()
				.map(QuickbooksKnjizbeData::getKonto)
				.distinct()
				.collect(Collectors.toList());
	}

}
