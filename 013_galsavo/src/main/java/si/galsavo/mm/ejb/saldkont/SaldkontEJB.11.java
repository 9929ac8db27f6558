package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mm.enums.NnvrsracType;
import si.galsavo.mm.enums.SKljuciIdkljuc;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.SKljuciCounter;

@Stateless
@LocalBean
public class SaldkontEJB implements SaldkontEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	@EJB
    private SettingsEJBLocal settingsEJB;

	/**
	 * Negative zaPlacilo marks the document as a payment, so its links are found by idPlSaldkont
	 * and each linked invoice is reopened. Otherwise the links are found by idSaldkont and the
	 * linked payment is reopened, if one is set.
	 */
	private void deleteEditInvoiceSaldkontZap(MarinaProxy marinaProxy, Saldkont saldkont) {
		String queryName = "SaldkontZap.getByIdSaldkont";
		String parameterName = "idSaldkont";
		if(NumberUtils.isSmallerThanZero(saldkont.getZaPlacilo())) {
			queryName = "SaldkontZap.getByIdPlSaldkont";
			parameterName = "idPlSaldkont";
		}
		List<SaldkontZap> list = em.createNamedQuery(queryName, SaldkontZap.class).setParameter(parameterName, saldkont.getIdSaldkont()).getResultList();
		for(SaldkontZap data : list) {
			if(NumberUtils.isSmallerThanZero(saldkont.getZaPlacilo())) {
				openInvoice(marinaProxy, data.getIdSaldkont());
			}else {
				if(Objects.nonNull(data.getIdPlSaldkont())){
					openPayment(marinaProxy, data.getIdPlSaldkont());
				}
			}
    		em.remove(data);
    		// Flushing after each removal sends it to the database before the next link is
    		// reopened and removed.
    		em.flush();
    	}
	}
	
	@Override
	public Long getSaldkontZapFilterResultsCount(MarinaProxy marinaProxy, VSaldkontZap saldkontZapFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForSaldkontZap(marinaProxy, saldkontZapFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSaldkontZap(marinaProxy, Long.class, saldkontZapFilterData, queryStr);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public List<VSaldkontZap> getSaldkontZapFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VSaldkontZap saldkontFiscFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The same sort criteria go on both the id query and the entity query, because the IN
		// lookup does not keep the paged id order by itself.
		String sortCriteria = getSaldkontZapSortCriteria(marinaProxy, "S", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForSaldkontZap(marinaProxy, saldkontFiscFilterData, false) + sortCriteria;
		
		TypedQuery<Long> queryId = setParametersAndReturnQueryForSaldkontZap(marinaProxy, Long.class, saldkontFiscFilterData, queryIdStr);
		
		List<Long> idList;
		// Passing -1 for both startIndex and count returns every matching row without paging.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		}else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();			
		}

		// An empty page returns at once, so no IN query runs with an empty list.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		String queryObjectStr = " SELECT S FROM VSaldkontZap S WHERE S.idSaldkontZap IN :idList " + sortCriteria;
		TypedQuery<VSaldkontZap> queryObject = em.createQuery(queryObjectStr, VSaldkontZap.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * The count flag selects COUNT(S) instead of the ids, so count and list always share one WHERE
	 * clause.
	 */
	private String createQueryStringWithoutSortConditionForSaldkontZap(MarinaProxy marinaProxy, VSaldkontZap saldkontZapFilterData,
			boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(S) FROM VSaldkontZap S ");
		}else {
			queryBuilder.append("SELECT S.idSaldkontZap FROM VSaldkontZap S ");				
		}
		// This always-true condition lets every optional filter below begin with AND.
		queryBuilder.append("WHERE S.idSaldkontZap IS NOT NULL ");
		
		if(Objects.nonNull(saldkontZapFilterData.getIdSaldkont())) {
				queryBuilder.append("AND S.idSaldkont = :idSaldkont ");
			}
		if(Objects.nonNull(saldkontZapFilterData.getIdPlSaldkont())) {
				queryBuilder.append("AND S.idPlSaldkont = :idPlSaldkont ");
			}
		if(Objects.nonNull(saldkontZapFilterData.getDatumSpremembeOd())) {
			queryBuilder.append("AND S.datumSpremembe >= :datumSpremembeOd ");			
		}
		if(Objects.nonNull(saldkontZapFilterData.getDatumSpremembeDo())) {
			queryBuilder.append("AND S.datumSpremembe <= :datumSpremembeDo ");			
		}
		if(!Utils.isNullOrEmpty(saldkontZapFilterData.getSaldkontPayVrsteRacuna())) {
			queryBuilder.append("AND S.saldkontPayVrstaRacuna IN :saldkontPayVrsteRacuna ");			
		}
		// The unreversed and batch filters bind no parameter, so the parameter setter must skip
		// them.
		if(Utils.getPrimitiveFromBoolean(saldkontZapFilterData.getUnreversed())) {
			queryBuilder.append("AND S.saldkontPayStorno IS NULL ");			
		}
		if(StringUtils.isNotBlank(saldkontZapFilterData.getSaldkontInvVrstaRacuna())) {
			queryBuilder.append("AND S.saldkontInvVrstaRacuna = :saldkontInvVrstaRacuna ");			
		}
		if(Utils.getPrimitiveFromBoolean(saldkontZapFilterData.getSaldkontInvGeneratedByBatch())) {
			queryBuilder.append("AND S.saldkontInvIdBatch IS NOT NULL ");			
		}
		return queryBuilder.toString();
	}

	
	/**
	 * This must bind exactly the named parameters the query builder added, under the same null,
	 * empty and blank checks. A missing or extra binding makes the query fail.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForSaldkontZap(MarinaProxy marinaProxy, Class<T> targetClass, VSaldkontZap saldkontZapFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(saldkontZapFilterData.getIdSaldkont())) {
			query.setParameter("idSaldkont", saldkontZapFilterData.getIdSaldkont());
		}
		if(Objects.nonNull(saldkontZapFilterData.getIdPlSaldkont())) {
			query.setParameter("idPlSaldkont", saldkontZapFilterData.getIdPlSaldkont());
		}
		if(Objects.nonNull(saldkontZapFilterData.getDatumSpremembeOd())) {
			query.setParameter("datumSpremembeOd", saldkontZapFilterData.getDatumSpremembeOd());
		}
		if(Objects.nonNull(saldkontZapFilterData.getDatumSpremembeDo())) {
			query.setParameter("datumSpremembeDo", saldkontZapFilterData.getDatumSpremembeDo());
		}
		if(!Utils.isNullOrEmpty(saldkontZapFilterData.getSaldkontPayVrsteRacuna())) {
			query.setParameter("saldkontPayVrsteRacuna", saldkontZapFilterData.getSaldkontPayVrsteRacuna());
		}
		if(StringUtils.isNotBlank(saldkontZapFilterData.getSaldkontInvVrstaRacuna())) {
			query.setParameter("saldkontInvVrstaRacuna", saldkontZapFilterData.getSaldkontInvVrstaRacuna());
		}
		return query;
	}

	private String getSaldkontZapSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, the list is sorted by datumSpremembe with the TRUE flag.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datumSpremembe", Boolean.TRUE);
			return QueryUtils.createSortCriteria(entityPrefix, "idSaldkontZap", defaultPropSortStates);				
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idSaldkontZap", propertiesSortStates);
	}
	
	@Override
	public Long insertSaldkontZap(MarinaProxy marinaProxy, SaldkontZap saldkontZap) {
		setDefaultSaldkontZapValues(marinaProxy, saldkontZap);
		utilsEJB.insertEntity(marinaProxy, saldkontZap);
		return saldkontZap.getIdSaldkontZap();
	}
	
	/**
	 * Only null fields are filled, so values the caller set are kept. Missing tecaj and
	 * znesekDavka become zero.
	 */
	private void setDefaultSaldkontZapValues(MarinaProxy marinaProxy, SaldkontZap saldkontZap) {
		if(Objects.isNull(saldkontZap.getDatumSpremembe())) {
			saldkontZap.setDatumSpremembe(utilsEJB.getCurrentDBLocalDate());
		}
		if(Objects.isNull(saldkontZap.getUserSpremembe())) {
			saldkontZap.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		}
		if(Objects.isNull(saldkontZap.getTecaj())) {
			saldkontZap.setTecaj(BigDecimal.ZERO);
		}
		if(Objects.isNull(saldkontZap.getZnesekDavka())) {
			saldkontZap.setZnesekDavka(BigDecimal.ZERO);
		}
	}
	
	private void updateSaldkontZap(MarinaProxy marinaProxy, SaldkontZap saldkontZap) {
		utilsEJB.updateEntity(marinaProxy, saldkontZap);
	}
	
	private void deleteSaldkontZap(MarinaProxy marinaProxy, SaldkontZap saldkontZap) {
		utilsEJB.deleteEntity(marinaProxy, saldkontZap);
	}

	@Override
	public SaldkontZap insertSaldkontZap(MarinaProxy marinaProxy, Long idSaldkont, Long idPlSaldkont, Long idExchange,
			Date datumSpremembe, BigDecimal znesek, BigDecimal tecaj, BigDecimal znesekDavka) {
		SaldkontZap saldkontZap = new SaldkontZap();
		saldkontZap.setIdSaldkont(idSaldkont);
		saldkontZap.setIdPlSaldkont(idPlSaldkont);
		saldkontZap.setIdExchange(idExchange);
		saldkontZap.setDatumSpremembe(DateUtils.convertDateToLocalDate(datumSpremembe));
		saldkontZap.setZnesek(znesek);
		saldkontZap.setTecaj(tecaj);
		saldkontZap.setZnesekDavka(znesekDavka);
		insertSaldkontZap(marinaProxy, saldkontZap);
		return saldkontZap;
	}
	
	@Override
	public SaldkontZap createAndInsertSaldkontZapFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		SaldkontZap saldkontZap = createSaldkontZapFromPaymentData(marinaProxy, paymentData);
		insertSaldkontZap(marinaProxy, saldkontZap);
		return saldkontZap;
	}
	
	/**
	 * Only the ids, amount and exchange are copied. The date, user, rate and tax are left for the
	 * defaults filled on insert.
	 */
	public SaldkontZap createSaldkontZapFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		SaldkontZap saldkontZap = new SaldkontZap();
		saldkontZap.setIdSaldkont(paymentData.getIdSaldkont());
		saldkontZap.setIdPlSaldkont(paymentData.getIdPlSaldkont());
		saldkontZap.setZnesek(paymentData.getAmount());
		saldkontZap.setIdExchange(paymentData.getIdExchange());
		return saldkontZap;
	}
	
	@Override
	public SKljuciCounter getInvoiceCounterByType(MarinaProxy marinaProxy, String vrstaRacuna, Date date, String forceCounter) {
		// This overload always increments the counter.
		return getInvoiceCounterByType(marinaProxy, vrstaRacuna, date, forceCounter, true);
	}
	
	/**
	 * Returns null unless the setting makes the fiscal device come from the document type's
	 * Nknjizba blagajna.
	 */
	private String getDocumentElectronicDevice(String vrstaRacuna) {
		String docElectronicDevice = null;
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FISCAL_USE_DEVICE_FROM_DOC_TYPE)) {
			Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(vrstaRacuna);
			if(Objects.nonNull(knjizba)) {
				docElectronicDevice = knjizba.getBlagajna();
			}
		}
		return docElectronicDevice;
	}
	
	@Override
	public SKljuciCounter getInvoiceCounterByType(MarinaProxy marinaProxy, String vrstaRacuna, Date date, String forceCounter, boolean incrementCounter) {
		NnvrsracType racType = NnvrsracType.fromCode(vrstaRacuna);
		// A null date falls back to the current database date.
		if(Objects.isNull(date)) {
			date = utilsEJB.getCurrentDBDate();
		}
		
		// Each type passes its own default counter code. Two types choose it from a setting. The
		// default case passes null, so only the codebook counter or vrstaRacuna can apply.
		switch (racType) {
			case INVOICE_CREDIT:
				return sKljuciEJB.getLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, SKljuciIdkljuc.RACUN.getCode(), forceCounter), date, incrementCounter, getDocumentElectronicDevice(vrstaRacuna));
			case RECEIPT:
				return sKljuciEJB.getLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, SKljuciIdkljuc.POTRDILOPLACILA.getCode(), forceCounter), date, incrementCounter, getDocumentElectronicDevice(vrstaRacuna));
			case TRANSFER:
				if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INVOICE_TRANSFER_USE_RAC_COUNTER)) {
					return sKljuciEJB.getLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, SKljuciIdkljuc.RACUN.getCode(), forceCounter), date, incrementCounter, getDocumentElectronicDevice(vrstaRacuna));
				}else {
					return sKljuciEJB.getLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, SKljuciIdkljuc.TRANSFER.getCode(), forceCounter), date, incrementCounter, getDocumentElectronicDevice(vrstaRacuna));					
				}
			case RECEIPT_CASH_REGISTER:
				if(settingsEJB.isSameNumberingForInvoices(false)) {
					return sKljuciEJB.getLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, SKljuciIdkljuc.RACUN.getCode(), forceCounter), date, incrementCounter, getDocumentElectronicDevice(vrstaRacuna));					
				} else {
					return sKljuciEJB.getLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, SKljuciIdkljuc.RACUNPOPOSTI.getCode(), forceCounter), date, incrementCounter, getDocumentElectronicDevice(vrstaRacuna));					
				}
			default:
				return sKljuciEJB.getLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, null, forceCounter), date, incrementCounter, getDocumentElectronicDevice(vrstaRacuna));
		}
	}
	
	@Override
	public SKljuciCounter getCounterBySaldkontAndDate(MarinaProxy marinaProxy, String saldkont, Date date) {
		// Unlike getInvoiceCounterByType, this always increments and passes no default counter.
		return sKljuciEJB.getAndIncrementLocationCounterOnDate(marinaProxy,getDocumentCounter(saldkont, null), date, getDocumentElectronicDevice(saldkont));
	}
	
	/**
	 * Falls back to the document code itself when no Nknjizba exists or its counter is blank.
	 */
	private String getNKnjizbaCounter(String saldkont) {
		Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(saldkont);
		if(Objects.isNull(knjizba) || StringUtils.isBlank(knjizba.getCounter())) {
			return saldkont;
		} else {
			return knjizba.getCounter();
		}
	}
	
	@Override
	public String getDocumentCounter(String vrstaRacuna, String defaultCounter) {
	  	// When codebook numbering is off (the setting defaults to on), a non-blank defaultCounter
	  	// wins. Otherwise the codebook counter or the code is used.
	  	if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.NUMBER_DOCUMENTS_BY_CODEBOOK_COUNTER, true)) {
    		return StringUtils.isBlank(defaultCounter) ? getNKnjizbaCounter(vrstaRacuna) : defaultCounter;
    	}
    	
  	  	Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(vrstaRacuna);
      	
      	String counter = knjizba.getCounter();
        		
    	// When codebook numbering is on, the precedence is the codebook counter, then
    	// defaultCounter, then vrstaRacuna.
    	if(StringUtils.isBlank(counter) && !StringUtils.isBlank(defaultCounter) ) {
    		return defaultCounter; 
    	} else if(StringUtils.isBlank(counter)) {
    		return vrstaRacuna;
    	}
    	
    	return counter;
	}
	
	@Override
	public String getDocumentCounter(String vrstaRacuna, String defaultCounter, String forceCounter) {
		// A non-blank forceCounter overrides all counter lookups.
		if(!StringUtils.isBlank(forceCounter)) {
    		return forceCounter;
    	}
    	return getDocumentCounter(vrstaRacuna, defaultCounter);
	}
	
	/**
	 * Picks the reversal counter. A credit note always uses the RECORD_CREDIT counter with
	 * "DOBROPIS" as its default. Without separate storno numbering, the default is "STORNORACUNA".
	 * Otherwise the default is the storno counter from Nknjizba.
	 */
	private SKljuciCounter getCounterStorno(MarinaProxy marinaProxy, String vrstaRacuna, Date date, boolean dobropis, Saldkont sald) {
	  	Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(vrstaRacuna);
      	
      	String counter = knjizba.getStornoCnt();
        String addCounter = new String("");
     	
      	boolean loceniStorno = StringUtils.areTrimmedUpperStrEql(knjizba.getLoceniStorno(), YesNoKey.YES.sloVal());
    	
    	if(dobropis) {
    		return sKljuciEJB.getAndIncrementLocationCounterOnDate(marinaProxy, getDocumentCounter(Nknjizba.NknjizbaType.RECORD_CREDIT.getCode(), "DOBROPIS"), date, getDocumentElectronicDevice(vrstaRacuna));
    	}
    	
    	if(!loceniStorno) {
    		return sKljuciEJB.getAndIncrementLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, "STORNORACUNA"), date, getDocumentElectronicDevice(vrstaRacuna));
    	}
    		
    	// A missing storno counter becomes "Storno" plus the type, e.g. type "X" gives "StornoX".
    	if(counter == null || counter.equals("")) {
       		counter = "Storno"+vrstaRacuna;
    	}	
    	
       	// Only the RACUN counter gets suffixes: the location when location numbering is on, then
       	// also the cash register when that numbering is separate. The suffixes are appended to the
       	// resolved counter name, so each location and register keeps its own sequence.
       	if(counter.equals(SKljuciIdkljuc.RACUN.getCode())) {
       		if(settingsEJB.getLocationNumbering(false)) {	
       			addCounter = sald.getLokac();	
       		}
       		if(settingsEJB.getCashRegisterSeparateNumbering(false)) {
       			return sKljuciEJB.getAndIncrementLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, counter)+addCounter+StringUtils.emptyIfNull(sald.getBlagajna()), date, getDocumentElectronicDevice(vrstaRacuna));
       		}
       		return sKljuciEJB.getAndIncrementLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, counter)+addCounter, date, getDocumentElectronicDevice(vrstaRacuna));
       	}
       	
		return sKljuciEJB.getAndIncrementLocationCounterOnDate(marinaProxy, getDocumentCounter(vrstaRacuna, counter), date, getDocumentElectronicDevice(vrstaRacuna));
	}

	/**
	 * Builds owner id, a dash, then only the digits of the formatted counter. For example, id 125
	 * with counter "INV/0042" gives "125-0042". A part that comes back null becomes empty.
	 */
	@Override
	public String getSklicForInvoice(SKljuciCounter counter, Long idLastnika) {
		String firstPart = StringUtils.emptyIfNull(StringUtils.getStringFromLong(idLastnika));
		String secondPart = StringUtils.emptyIfNull(counter.getCounterFormattedValue()).replaceAll("\\D+","");
		
		return firstPart + "-" +secondPart;
	}

	@Override
	public Date getMaturityDateForSaldkontFromDate(Date date, Long idLastnika) {
		Integer maturityDays = getMaturityDaysForSaldkont(idLastnika);
		
		// The due date is the truncated date plus the maturity days, e.g. 30 days after the given
		// day.
		Date maturityDate = Utils.addDaysToCurrentDateAndReturnNewDate(Utils.truncDate(date), maturityDays);
		
		return maturityDate;
	}

	private Integer getMaturityDaysForSaldkont(Long idLastnika) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idLastnika);
		// A customer maturity of zero or null falls through to the marina-wide setting.
		if(Objects.nonNull(kupci) && NumberUtils.isNotEmptyOrZero(kupci.getMaturity())) {
			return kupci.getMaturity();
		}
		// The setting defaults to 0, so without it the due date is the truncated issue date.
		return settingsEJB.getCustomNastavitevLong(
				"MARINA", SNastavitveSekcija.AVTO_RACUNI.getName(), SNastavitveNaziv.MATURITY.getName(), 0l).intValue();
	}
}
