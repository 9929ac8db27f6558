package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.saldkont.InvoiceExportEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mm.enums.BookeepingType;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.Sequence;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.ExportBuilder;
import si.galsavo.mm.util.IIFUtils;
import si.galsavo.mm.util.IIFUtils.AccntData;
import si.galsavo.mm.util.IIFUtils.CustData;
import si.galsavo.mm.util.IIFUtils.EntryConstant;
import si.galsavo.mm.util.IIFUtils.IIFData;
import si.galsavo.mm.util.IIFUtils.IIFHeaders.Accnt;
import si.galsavo.mm.util.IIFUtils.IIFHeaders.Cust;
import si.galsavo.mm.util.IIFUtils.IIFHeaders.Spl;
import si.galsavo.mm.util.IIFUtils.IIFHeaders.Trns;
import si.galsavo.mm.util.IIFUtils.TrnsSplData;
import si.galsavo.mm.util.IIFUtils.TrnsSplEntry;
import si.galsavo.mm.utils.data.KnjizbeGroupData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.QuickbooksKnjizbeData;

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
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private InvoiceExportEJBLocal invoiceExportEJB;

	private IIFData getIIFDataFromSifkontListAndQuickbooksKnjizbeDataList(Knjizbe knjizbeParamData, List<Sifkont> sifkontList, 
			List<QuickbooksKnjizbeData> quickbooksKnjizbeDataList) {
		IIFData iifData = new IIFData();
		
		// An empty or null account list leaves the account section unset. The customer section is
		// always filled.
		if(!Utils.isNullOrEmpty(sifkontList)) {
			AccntData accntData = getAccntDataFromSifkontList(sifkontList);
			iifData.setAccntData(accntData);
		}
		
		CustData custData = getCustDataForQuickbooks();
		iifData.setCustData(custData);
		
		// Transactions are built only when there is data. Without data the transaction section
		// stays unset.
		if(!Utils.isNullOrEmpty(quickbooksKnjizbeDataList)) {
			TrnsSplData trnsSplData = getTrnsSplDataFromSifkontListAndQuickbooksKnjizbeDataList(knjizbeParamData, sifkontList, 
					quickbooksKnjizbeDataList);
			iifData.setTrnsSplData(trnsSplData);
		}
		
		return iifData;
	}
	
	private AccntData getAccntDataFromSifkontList(List<Sifkont> sifkontList){
		AccntData accntData = new AccntData();
		accntData.setAccntHeaders(Arrays.asList(Accnt.ACCNT, Accnt.NAME, Accnt.ACCNUM, Accnt.ACCNTTYPE));
		List<Map<IIFUtils.IIFHeaders.Accnt, ?>> accntDataList = new ArrayList<>();
		accntData.setAccntData(accntDataList);
		for(Sifkont sifkont : sifkontList) {
			Map<IIFUtils.IIFHeaders.Accnt, Object> accntEntry = new HashMap<>();
			accntEntry.put(Accnt.ACCNT, EntryConstant.ACCNT.getCode());
			// Null names, numbers and groups are written as empty strings so every account row has
			// all four columns.
			accntEntry.put(Accnt.NAME, StringUtils.emptyIfNull(sifkont.getNazivCalculated()));
			accntEntry.put(Accnt.ACCNUM, StringUtils.emptyIfNull(sifkont.getOznaka()));
			accntEntry.put(Accnt.ACCNTTYPE, StringUtils.emptyIfNull(sifkont.getDelovnaGrupa()));
			accntDataList.add(accntEntry);
		}
		return accntData;
	}
	
	private CustData getCustDataForQuickbooks(){
		CustData custData = new CustData();
		custData.setCustHeaders(Arrays.asList(Cust.CUST, Cust.NAME));
		List<Map<IIFUtils.IIFHeaders.Cust, ?>> custDataList = new ArrayList<>();
		custData.setCustData(custDataList);
		Map<IIFUtils.IIFHeaders.Cust, Object> custEntry = new HashMap<>();
		custEntry.put(Cust.CUST, EntryConstant.CUST.getCode());
		// The export always carries exactly one fixed customer row.
		custEntry.put(Cust.NAME, "Marina Master");
		custDataList.add(custEntry);
		return custData;
	}
	
	private boolean isRecordPaymentTransaction(QuickbooksKnjizbeData spl) {
		// A split counts as a payment when its SdkRnPl is PAYMENT, or when it is a register record
		// booked as a cash payment. SdkRnPl must be non-null, and VrstaRacuna must be non-null
		// whenever the first test fails.
		if(spl.getSdkRnPl().equals(SdkRnPlType.PAYMENT.getCode()) || (spl.getVrstaRacuna().equals(Nknjizba.NknjizbaType.REGISTER.getCode())
				&& spl.getTipknj().equals(BookeepingType.CASH_PAYMENT.getCode()))) {
			return true;
		}
		return false;
	}
	
	private TrnsSplData getTrnsSplDataFromSifkontListAndQuickbooksKnjizbeDataList(Knjizbe knjizbeParamData, List<Sifkont> sifkontList, 
			List<QuickbooksKnjizbeData> quickbooksKnjizbeDataTrnsList) {
		TrnsSplData trnsSplData = new TrnsSplData();
		trnsSplData.setTrnsSplEntries(new ArrayList<>());
		setTransactionSplitHeadersToTrnsSplData(trnsSplData);
		
		TrnsSplEntry trnsSplEntry = null;
		for(QuickbooksKnjizbeData quickbooksKnjizbeData : quickbooksKnjizbeDataTrnsList) {
			trnsSplEntry = new TrnsSplEntry();
			trnsSplEntry.setTrnsSplData(new ArrayList<>());
			trnsSplData.getTrnsSplEntries().add(trnsSplEntry);
			
			String accountPlanDescription = getAccountPlanDescriptionFromSifkontListByIdSifkont(sifkontList, quickbooksKnjizbeData.getKonto());
			quickbooksKnjizbeData.setAccountPlanDescription(accountPlanDescription);
			// The transaction row goes at index 0 so it precedes all split rows of its entry.
			trnsSplEntry.getTrnsSplData().add(0, getTrnsDataMapFromQuickbooksKnjizbeData(quickbooksKnjizbeData, knjizbeParamData.getNnlocationId()));
			// Negative transaction amounts are only logged and are still exported.
			if(quickbooksKnjizbeData.getAmount().signum() == -1) {
				Logger.log("Negative " + quickbooksKnjizbeData.getAmount());
			}

			BigDecimal splSum = BigDecimal.ZERO;
			List<QuickbooksKnjizbeData> quickbooksKnjizbeDataSplList = null;
			// Accrual transactions look up splits with the account as an extra filter. Other
			// transactions match only on type, date, record type, card and sign.
			if(quickbooksKnjizbeData.getRazmejitev().equals(YesNoKey.YES.engVal())){
				quickbooksKnjizbeDataSplList = getQuickbooksKnjizbeSplRazmejitveDataList(knjizbeParamData, quickbooksKnjizbeData.getTipknj(), 
						quickbooksKnjizbeData.getDatumv(), quickbooksKnjizbeData.getVrstaRacuna(), quickbooksKnjizbeData.getKonto(), 
						quickbooksKnjizbeData.getIdCards(), quickbooksKnjizbeData.getPredznak());
			}else{
				quickbooksKnjizbeDataSplList = getQuickbooksKnjizbeSplDataList(knjizbeParamData, quickbooksKnjizbeData.getTipknj(), 
						quickbooksKnjizbeData.getDatumv(), quickbooksKnjizbeData.getVrstaRacuna(), quickbooksKnjizbeData.getIdCards(), 
						quickbooksKnjizbeData.getPredznak());
			}
			for(QuickbooksKnjizbeData quickbooksKnjizbeSplData : quickbooksKnjizbeDataSplList) {
				String accountPlanSplDescription = getAccountPlanDescriptionFromSifkontListByIdSifkont(sifkontList, quickbooksKnjizbeSplData.getKonto());
				quickbooksKnjizbeSplData.setAccountPlanDescription(accountPlanSplDescription);
				if(!quickbooksKnjizbeSplData.getAmount().equals(BigDecimal.ZERO)) {
					trnsSplEntry.getTrnsSplData().add(getSplDataMapFromQuickbooksKnjizbeData(quickbooksKnjizbeSplData, quickbooksKnjizbeData.getAmount(), 
							knjizbeParamData.getNnlocationId()));
					// A payment split larger than the transaction amount is capped at the
					// transaction amount. For example, with a transaction of 100 and a payment
					// split of 150, both the split line and splSum use -100, matching what
					// getSplDataMapFromQuickbooksKnjizbeData writes.
					if(isRecordPaymentTransaction(quickbooksKnjizbeSplData)
							&& NumberUtils.isBiggerThan(quickbooksKnjizbeSplData.getAmount(), quickbooksKnjizbeData.getAmount())) {
						splSum = splSum.add(quickbooksKnjizbeData.getAmount().negate());
						continue;
					}
					splSum = splSum.add(quickbooksKnjizbeSplData.getAmount().negate());
				}	
			}	
			// If the splits added nothing to splSum but the query returned rows, the first split
			// gets the transaction's SumBZnesekSit and SumDZnesekSit and is added as an extra
			// line.
			if(splSum.equals(BigDecimal.ZERO) && quickbooksKnjizbeDataSplList.size()>0) {
				QuickbooksKnjizbeData quickbooksKnjizbeSplData = quickbooksKnjizbeDataSplList.get(0);
				quickbooksKnjizbeSplData.setSumBZnesekSit(quickbooksKnjizbeData.getSumBZnesekSit());
				quickbooksKnjizbeSplData.setSumDZnesekSit(quickbooksKnjizbeData.getSumDZnesekSit());
				trnsSplEntry.getTrnsSplData().add(getSplDataMapFromQuickbooksKnjizbeData(quickbooksKnjizbeSplData, 
						quickbooksKnjizbeData.getAmount(), knjizbeParamData.getNnlocationId()));
			}
			Logger.log("Spl sum: " + splSum.toString());
		}
		return trnsSplData;
	}
	
	private void setTransactionSplitHeadersToTrnsSplData(TrnsSplData trnsSplData) {
		// Transaction and split headers keep the same column order so their rows line up.
		trnsSplData.setTrnsHeaders(Arrays.asList(Trns.TRNS, Trns.TRNSTYPE, Trns.ACCNT, Trns.AMOUNT, Trns.CLASS, Trns.DATE, Trns.NAME, Trns.MEMO));
		trnsSplData.setSplHeaders(Arrays.asList(Spl.SPL, Spl.TRNSTYPE, Spl.ACCNT, Spl.AMOUNT, Spl.CLASS, Spl.DATE, Spl.NAME, Spl.MEMO));
	}
	
	private String getAccountPlanDescriptionFromSifkontListByIdSifkont(List<Sifkont> sifkontList, Long idSifkont) {
		// Returns the name of the first account whose ctrl matches, or null when no account
		// matches.
		Optional<Sifkont> sifkontOpt = sifkontList.stream().filter(s -> NumberUtils.isEqualTo(s.getCtrl(), idSifkont)).findFirst();
		return sifkontOpt.isPresent() ? sifkontOpt.get().getNazivCalculated() : null;
	}
	
	private Map<IIFUtils.IIFHeaders.Trns, Object> getTrnsDataMapFromQuickbooksKnjizbeData(QuickbooksKnjizbeData quickbooksKnjizbeData,
			Long nnlocationId) {
		// Every logged field is dereferenced with toString, so a null account, type, date, record
		// type, amount or idSaldkont throws here.
		Logger.log("getTrnsDataMapFromQuickbooksKnjizbeData: " + quickbooksKnjizbeData.getKonto().toString() + ", "
				+ quickbooksKnjizbeData.getTipknj().toString() + ", " + quickbooksKnjizbeData.getDatumv().toString() + ", " + 
				quickbooksKnjizbeData.getVrstaRacuna().toString() + ", " + quickbooksKnjizbeData.getAmount().toString() + ", " +
				quickbooksKnjizbeData.getIdSaldkont().toString());
		Map<Trns, Object> trnsDataMap = new HashMap<>();
		trnsDataMap.put(Trns.TRNS, EntryConstant.TRNS.getCode());
		trnsDataMap.put(Trns.TRNSTYPE, EntryConstant.GENERAL_JOURNAL.getCode());
		trnsDataMap.put(Trns.ACCNT, quickbooksKnjizbeData.getAccountPlanDescription());
		trnsDataMap.put(Trns.AMOUNT, quickbooksKnjizbeData.getAmount());
		// CLASS is always written as null.
		trnsDataMap.put(Trns.CLASS, null);
		trnsDataMap.put(Trns.DATE, quickbooksKnjizbeData.getDatumv());
		trnsDataMap.put(Trns.NAME, getKontoVendor(quickbooksKnjizbeData.getSifkontVendor(), quickbooksKnjizbeData.getKonto(), nnlocationId));
		trnsDataMap.put(Trns.MEMO, quickbooksKnjizbeData.getMemo());
		
		return trnsDataMap;
	}
	
	private Map<IIFUtils.IIFHeaders.Spl, Object> getSplDataMapFromQuickbooksKnjizbeData(QuickbooksKnjizbeData quickbooksKnjizbeData, 
			BigDecimal trnsAmount, Long nnlocationId) {
		Map<Spl, Object> splDataMap = new HashMap<>();
		splDataMap.put(Spl.SPL, EntryConstant.SPL.getCode());
		splDataMap.put(Spl.TRNSTYPE, EntryConstant.GENERAL_JOURNAL.getCode());
		splDataMap.put(Spl.ACCNT, quickbooksKnjizbeData.getAccountPlanDescription());
		// This is the same cap as in the split loop: a payment split larger than trnsAmount is
		// written as -trnsAmount, and any other split is written as its own negated amount.
		if(isRecordPaymentTransaction(quickbooksKnjizbeData)
				&& NumberUtils.isBiggerThan(quickbooksKnjizbeData.getAmount(), trnsAmount)) {
			splDataMap.put(Spl.AMOUNT, trnsAmount.negate());
		} else {
			splDataMap.put(Spl.AMOUNT, quickbooksKnjizbeData.getAmount().negate());
		}
		splDataMap.put(Spl.CLASS, null);
		splDataMap.put(Spl.DATE, quickbooksKnjizbeData.getDatumv());
		splDataMap.put(Spl.NAME, getKontoVendor(quickbooksKnjizbeData.getSifkontVendor(), quickbooksKnjizbeData.getKonto(), nnlocationId));
		splDataMap.put(Spl.MEMO, quickbooksKnjizbeData.getMemo());
		
		return splDataMap;
	}
	
	/**
	 * A location-specific vendor replaces the passed vendor only when the account exists, a
	 * location is given, and its detail has a non-null vendor. In every other case the passed
	 * vendor, possibly null, is returned.
	 */
	private String getKontoVendor(String vendor, Long konto, Long nnlocationId) {
		String locationVendor = vendor;
		SifkontDetail detail;
		Sifkont sifkont = utilsEJB.findEntity(Sifkont.class, konto);
		if(Objects.nonNull(sifkont) 
				&& Objects.nonNull(nnlocationId)) {
			detail = kontoEJB.getSifkontDetailBySifkontAndLocation(sifkont.getCtrl(), nnlocationId);
			if(Objects.nonNull(detail)
					&& Objects.nonNull(detail.getVendor())) {
				locationVendor = detail.getVendor();
			}
		}
		return locationVendor;
	}
	
	private String generateExportStringForUnderlyingDocumentsForTechOne(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<KnjizbeGroupData> knjizbeTechOneList = getKnjizbeTechOneDataByDateRange(knjizbeParamData.getExportDateFrom(), knjizbeParamData.getExportDateTo());
		// An empty result stops the export with the translated NO_RESULTS message, before any
		// sequence value is taken or any saldkont is marked.
		if(Utils.isNullOrEmpty(knjizbeTechOneList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		
		ExportBuilder exportBuilder = new ExportBuilder();
		appendExportHeaderForTechOne(exportBuilder);
		
		// The export number stays 1 unless marking is requested. The sequence value is taken only
		// when saldkonts are marked.
		Long exportNumber = 1L;
		if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
			// The listed saldkonts are marked as exported with the new number before any row is
			// written.
			invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, getIdSaldkontListFromKnjizbeList(knjizbeTechOneList));
		}
		int counter = 1;
		for(KnjizbeGroupData knjizbeTechone : knjizbeTechOneList){
			appendExportRowForKnjizbeTechone(exportBuilder, knjizbeTechone, counter);
			counter++;
		}
		
		return exportBuilder.toString();
	}
	
	private List<KnjizbeGroupData> getKnjizbeTechOneDataByDateRange(Date dateFrom, Date dateTo) {
		TypedQuery<KnjizbeGroupData> query = em.createNamedQuery("VKnjizbe.getKnjizbeTechOneDataByDateRange", KnjizbeGroupData.class);
		// TemporalType.DATE binds only the date part, so the time of day in the range limits is
		// ignored.
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		return query.getResultList();
	}
	
	private List<KnjizbeGroupData> getKnjizbeRitamOneDataByDateRange(Date dateFrom, Date dateTo) {
		List<String> saldkontVrstaRacunaList = knjizbaEJB.getAllExportRecordTypes();
		
		TypedQuery<KnjizbeGroupData> query = em.createNamedQuery("VKnjizbeBreme.getKnjizbeDataByDateRangeAndRecordTypes", KnjizbeGroupData.class);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		query.setParameter("saldkontVrstaRacunaList", saldkontVrstaRacunaList);
		List<KnjizbeGroupData> knjizbeVBremeList = query.getResultList();
		
		TypedQuery<KnjizbeGroupData> queryDobro = em.createNamedQuery("VKnjizbeDobro.getKnjizbeDataByDateRangeAndRecordTypes", KnjizbeGroupData.class);
		queryDobro.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		queryDobro.setParameter("dateTo", dateTo, TemporalType.DATE);
		queryDobro.setParameter("saldkontVrstaRacunaList", saldkontVrstaRacunaList);
		List<KnjizbeGroupData> knjizbeVDobroList = queryDobro.getResultList();
		
		knjizbeVBremeList.addAll(knjizbeVDobroList);
		
		// The Breme and Dobro rows are merged and sorted by idSaldkont. The stream sort is stable,
		// so for the same idSaldkont the Breme rows stay ahead of the Dobro rows.
		return knjizbeVBremeList.stream().sorted(Comparator.comparing(KnjizbeGroupData::getIdSaldkont)).collect(Collectors.toList());
	}
	
	private String generateExportStringForUnderlyingDocumentsForRitam(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<KnjizbeGroupData> knjizbeRitamList = getKnjizbeRitamOneDataByDateRange(knjizbeParamData.getExportDateFrom(), knjizbeParamData.getExportDateTo());
		if(Utils.isNullOrEmpty(knjizbeRitamList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		ExportBuilder exportBuilder = new ExportBuilder();
		
		Long exportNumber = 1L;
		if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
			invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, getIdSaldkontListFromKnjizbeList(knjizbeRitamList));
		}
		int counter = 1;
		// The Ritam title row uses counter 1, so data rows are numbered from 2. In the TechOne
		// export, data rows start at 1.
		appendTitleRowForKnjizbeRitam(exportBuilder, counter);
		counter++;
		for(KnjizbeGroupData knjizbeRitam : knjizbeRitamList){
			appendExportRowForKnjizbeRitam(exportBuilder, knjizbeRitam, counter);
			counter++;
		}
		return exportBuilder.toString();
	}

}
