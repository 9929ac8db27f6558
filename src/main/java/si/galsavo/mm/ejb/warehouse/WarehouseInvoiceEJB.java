/*
 * Keeps warehouse invoice lines (SObracun) and their per-tax rows (SObracunDavek) in step with
 * each other and with loyalty data. Each insert or update of a line goes through insertSObracun or
 * updateSObracun, which fill defaults or change stamps, persist the line, write or resync its tax
 * rows and then refresh loyalty for it. Lines are built from payment data or from warehouse
 * traffic (SPromet) booked against a work order id (delNalog). Traffic for the same order and
 * article is folded into one open line. Filter lookups page over line ids first and then load the
 * view rows for that page.
 */
package si.galsavo.mm.ejb.warehouse;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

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
import si.galsavo.mm.ejb.loyalty.LoyaltyEJBLocal;
import si.galsavo.mm.ejb.saldkont.VoucherEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.SObracunDavek;
import si.galsavo.mm.entities.SObracunDetail;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.VSObracun;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.BrutoNetoTaxValue;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * Stateless bean that holds no per-call state; every method works only through the injected
 * EntityManager and the injected beans.
 */
@Stateless
@LocalBean
public class WarehouseInvoiceEJB implements WarehouseInvoiceEJBLocal {
	
	/**
	 * Used for named and dynamic queries, and directly for deleting tax rows that no longer apply.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private WarehouseTrafficEJBLocal warehouseTrafficEJB;
	@EJB
	private WarehouseArticleEJBLocal warehouseArticleEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	/**
	 * Called after every insert and every update of a line, so loyalty always reflects the line's
	 * latest amounts.
	 */
	@EJB
	private LoyaltyEJBLocal loyaltyEJB;
	/**
	 * Used only when payment data qualifies for a voucher, before the line is inserted.
	 */
	@EJB
	private VoucherEJBLocal voucherEJB;
	
	public WarehouseInvoiceEJB() {
	}
	
	/**
	 * Defaults must be set before the insert, and tax rows are written after it because each tax
	 * row copies the line's id.
	 */
	@Override
	public void insertSObracun(MarinaProxy marinaProxy, SObracun sObracun) {
		setSObracunDefaultValues(marinaProxy, sObracun);
		utilsEJB.insertEntity(marinaProxy, sObracun);
		insertSObracunDavekFromObracun(marinaProxy, sObracun);
		loyaltyEJB.insertOrUpdateLoyaltyForProduct(sObracun.getIdObracun(), sObracun, true);
	}
	
	/**
	 * Only null or blank fields are filled, so values the caller set are kept. delNalog and
	 * idPromet default to 0 rather than null, the exchange rate defaults to 1, and a new line
	 * starts as not closed.
	 */
	private void setSObracunDefaultValues(MarinaProxy marinaProxy, SObracun sObracun) {
		if(Objects.isNull(sObracun.getNnlocationId())) {
			sObracun.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if(Objects.isNull(sObracun.getDelNalog())) {
			sObracun.setDelNalog(0L);
		}
		if(Objects.isNull(sObracun.getIdPromet())) {
			sObracun.setIdPromet(0L);
		}
		if(Objects.isNull(sObracun.getRabat())) {
			sObracun.setRabat(BigDecimal.ZERO);
		}
		if(Objects.isNull(sObracun.getMarza())) {
			sObracun.setMarza(BigDecimal.ZERO);
		}
		if(StringUtils.isBlank(sObracun.getZakljucen())) {
			sObracun.setZakljucen(YesNoKey.NO.numVal());
		}
		if(Objects.isNull(sObracun.getTecaj())) {
			sObracun.setTecaj(BigDecimal.ONE);
		}
		if(Objects.isNull(sObracun.getDateCreate())) {
			sObracun.setDateCreate(utilsEJB.getCurrentDBLocalDate());
		}
		if(StringUtils.isBlank(sObracun.getUserCreate())) {
			sObracun.setUserCreate(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		}
	}

	/**
	 * Change date and user are stamped on every call. Tax rows are resynced only when
	 * updateTaxTable is true; markMaterialAsInvoiced passes false because the amounts do not
	 * change there.
	 */
	@Override
	public void updateSObracun(MarinaProxy marinaProxy, SObracun sObracun, boolean updateTaxTable) {
		sObracun.setDateChange(utilsEJB.getCurrentDBLocalDateTime());
		sObracun.setUserChange(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.updateEntity(marinaProxy, sObracun);
		if(updateTaxTable) {
			updateSObracunDavekFromObracun(marinaProxy, sObracun);
		}
		loyaltyEJB.insertOrUpdateLoyaltyForProduct(sObracun.getIdObracun(), sObracun, true);
	}
	
	/**
	 * Returns the id read back from the entity after the insert.
	 */
	public Long insertSObracunDavek(MarinaProxy marinaProxy, SObracunDavek sObracunDavek) {
		utilsEJB.insertEntity(marinaProxy, sObracunDavek, false);
		return sObracunDavek.getIdObracunDavek();
	}
	
	public void updateSObracunDavek(MarinaProxy marinaProxy, SObracunDavek sObracunDavek) {
		utilsEJB.updateEntity(marinaProxy, sObracunDavek, false);
	}

	/**
	 * Loads every tax row of one line. updateSObracunDavekFromObracun treats this list as the rows
	 * still waiting to be matched.
	 */
	public List<SObracunDavek> getSObracunDavekByIdStoritve(Long idObracun) {
		TypedQuery<SObracunDavek> query = em.createNamedQuery("SObracunDavek.getAllByIdObracun", SObracunDavek.class);
		query.setParameter("idObracun", idObracun);
		return query.getResultList();
	}
	
	/**
	 * Falls back to "DDV" when the id is null, when no tax with that id exists, or when the tax
	 * has no type.
	 */
	private String getVrstaFromSDavek(Long idDavek) {
		if(Objects.isNull(idDavek)) {
			return "DDV";
		}
		SDavek sdavek = utilsEJB.findEntity(SDavek.class, idDavek);
		return (Objects.nonNull(sdavek) && Objects.nonNull(sdavek.getVrsta())) ? sdavek.getVrsta() : "DDV";
	}

	/**
	 * Tax rows come from the first source that has data: taxes carried on the line itself, then
	 * the article's tax rows, then the single tax referenced by the article. The article's tax
	 * rows are queried even when the line's own taxes are used. Each row stores the line's net
	 * amount as its base, plus a tax amount computed from that net amount and the line quantity.
	 */
	public void insertSObracunDavekFromObracun(MarinaProxy marinaProxy, SObracun sObracun) {
		SObracunDavek sObracunDavek;
		
		List<SArtikliDavek> taxesList = em.createNamedQuery("SArtikliDavek.getByIdArtikel", SArtikliDavek.class).setParameter("idArtikel", sObracun.getIdArtikel()).getResultList();
		if (Utils.isNotNullOrEmpty(sObracun.getComplexTaxes())) {
			for(SDavek tax : sObracun.getComplexTaxes()) {
				SDavek sDavek = utilsEJB.findEntity(SDavek.class, tax.getIdDavek());

				// The loaded tax definition gets this tax's rate in both its rate and quantity
				// amount fields before the amount is calculated.
				sDavek.setStopnja(tax.getStopnja());
				sDavek.setQuantityAmount(tax.getStopnja());

				SObracunDavek davek = new SObracunDavek(sObracun.getIdObracun(), tax.getIdDavek(), tax.getStopnja(), sObracun.getZnBrezDavka(), 
						sDavek.calculateTaxAmountFromNetAmountAndQuantity(sObracun.getZnBrezDavka(), sObracun.getKolicina()), tax.getVrsta());
				
				insertSObracunDavek(marinaProxy, davek);
			}
		} else if (Utils.isNotNullOrEmpty(taxesList)) {
			for(SArtikliDavek tax : taxesList) {
				SDavek sDavek = utilsEJB.findEntity(SDavek.class, tax.getIdDavek());
				
				sDavek.setStopnja(tax.getStopnja());
				sDavek.setQuantityAmount(tax.getStopnja());
				
				SObracunDavek davek = new SObracunDavek(sObracun.getIdObracun(), tax.getIdDavek(), tax.getStopnja(), sObracun.getZnBrezDavka(), 
						sDavek.calculateTaxAmountFromNetAmountAndQuantity(sObracun.getZnBrezDavka(), sObracun.getKolicina()), tax.getVrsta());
				
				insertSObracunDavek(marinaProxy, davek);
			}
		} else {
			// Fallback path that needs the article and its tax to exist; this path takes the rate
			// from the line's davStopnja rather than from the tax definition.
			SArtikli sartikli = utilsEJB.findEntity(SArtikli.class, sObracun.getIdArtikel());
			SDavek sDavek = utilsEJB.findEntity(SDavek.class, sartikli.getIdDavek());

			sObracunDavek = new SObracunDavek();
			sObracunDavek.setIdObracun(sObracun.getIdObracun());
			sObracunDavek.setVrsta(sDavek.getVrsta());
			sObracunDavek.setStopnja(sObracun.getDavStopnja());
			sObracunDavek.setZnesekOsnove(sObracun.getZnBrezDavka());
			sObracunDavek.setZnesekDavka(sDavek.calculateTaxAmountFromNetAmountAndQuantity(sObracun.getZnBrezDavka(), sObracun.getKolicina()));
			sObracunDavek.setIdDavek(sartikli.getIdDavek());

			insertSObracunDavek(marinaProxy, sObracunDavek);
		}
	}

	
	/**
	 * Matches the article's current taxes to the line's existing tax rows by tax id. A match is
	 * updated, a tax without a row gets a new row, and rows left unmatched are deleted at the end.
	 * Unlike the insert path, taxes carried on the line itself are not consulted.
	 */
	public void updateSObracunDavekFromObracun(MarinaProxy marinaProxy, SObracun sObracun) {
		SObracunDavek davek;
		
		List<SObracunDavek> oldList = getSObracunDavekByIdStoritve(sObracun.getIdObracun());
		List<SArtikliDavek> taxesList = em.createNamedQuery("SArtikliDavek.getByIdArtikel", SArtikliDavek.class).setParameter("idArtikel", sObracun.getIdArtikel()).getResultList();
		// Loaded up front but only needed in the single-tax branch.
		SArtikli sartikli = utilsEJB.findEntity(SArtikli.class, sObracun.getIdArtikel());
		
		if(!Utils.isNullOrEmpty(taxesList)) {
			for(SArtikliDavek tax : taxesList) {
				// A tax id with no existing row returns null, which leads to the insert branch.
				davek = this.getTaxFromList(oldList, tax.getIdDavek());
				if(Objects.isNull(davek)) {
					SDavek sDavek = utilsEJB.findEntity(SDavek.class, tax.getIdDavek());
					sDavek.setStopnja(tax.getStopnja());
					sDavek.setQuantityAmount(tax.getStopnja());
					
					davek = new SObracunDavek(sObracun.getIdObracun(), tax.getIdDavek(), tax.getStopnja(), sObracun.getZnBrezDavka(), 
							sDavek.calculateTaxAmountFromNetAmountAndQuantity(sObracun.getZnBrezDavka(), sObracun.getKolicina()), tax.getVrsta());
					
					insertSObracunDavek(marinaProxy, davek);
				} else {
					SDavek sDavek = utilsEJB.findEntity(SDavek.class, davek.getIdDavek());
					sDavek.setStopnja(tax.getStopnja());
					sDavek.setQuantityAmount(tax.getStopnja());
					
					// Removing the matched row keeps the final loop from deleting it.
					oldList.remove(davek);
					
					davek.setStopnja(tax.getStopnja());
					// The type is read from the tax definition here, while a newly inserted row
					// takes the type from the article's tax row.
					davek.setVrsta(getVrstaFromSDavek(tax.getIdDavek()));
					davek.setZnesekOsnove(sObracun.getZnBrezDavka());
					davek.setZnesekDavka(sDavek.calculateTaxAmountFromNetAmountAndQuantity(sObracun.getZnBrezDavka(), sObracun.getKolicina()));
					
					updateSObracunDavek(marinaProxy, davek);
				}
			}
		} else {
			// Single-tax case, keyed by the article's tax id; the rate again comes from the line.
			davek = this.getTaxFromList(oldList, sartikli.getIdDavek());
			if(Objects.isNull(davek)) {
				SDavek sDavek = utilsEJB.findEntity(SDavek.class, sartikli.getIdDavek());
				davek = new SObracunDavek(sObracun.getIdObracun(), sartikli.getIdDavek(), sObracun.getDavStopnja(), sObracun.getZnBrezDavka(), 
						sDavek.calculateTaxAmountFromNetAmountAndQuantity(sObracun.getZnBrezDavka(), sObracun.getKolicina()), getVrstaFromSDavek(sartikli.getIdDavek()));
				
				insertSObracunDavek(marinaProxy, davek);	
			} else {

				SDavek sDavek = utilsEJB.findEntity(SDavek.class, davek.getIdDavek());
				oldList.remove(davek);
				
				davek.setStopnja(sObracun.getDavStopnja());
				davek.setVrsta(getVrstaFromSDavek(davek.getIdDavek()));
				davek.setZnesekOsnove(sObracun.getZnBrezDavka());
				davek.setZnesekDavka(sDavek.calculateTaxAmountFromNetAmountAndQuantity(sObracun.getZnBrezDavka(), sObracun.getKolicina()));
				
				updateSObracunDavek(marinaProxy, davek);
			}
		}
		
		// Example: existing rows for taxes 1 and 2, and the article now has taxes 2 and 3. Tax 2
		// is updated, tax 3 is inserted, and the row for tax 1 is still in oldList and is removed
		// here.
		for(SObracunDavek oldDavek : oldList) {
			em.remove(oldDavek);
		}
	}
	
	/**
	 * Returns the first row whose tax id equals idDavek, or null when none does. Each row's tax id
	 * must be non-null because equals is called on it.
	 */
	private SObracunDavek getTaxFromList(List<SObracunDavek> davekList, Long idDavek) {
		Iterator<SObracunDavek> iterator = davekList.iterator();
		while(iterator.hasNext()) {
			SObracunDavek davek = iterator.next();
			if(davek.getIdDavek().equals(idDavek)) {
				return davek;
			}
		}
		return null;
	}
	
	/**
	 * Uses the same filter conditions as the list query, in COUNT form and without sorting, so the
	 * count matches the unpaged list.
	 */
	@Override
	public Long getSObracunFilterResultsCount(MarinaProxy marinaProxy, VSObracun obracunFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(obracunFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, obracunFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Passing -1 for both start and count turns off paging, and the null sort map selects the
	 * default order.
	 */
	@Override
	public List<VSObracun> getSObracunFilterResultList(MarinaProxy marinaProxy, VSObracun obracunFilterData) {
		return getSObracunFilterResultList(marinaProxy, -1, -1, obracunFilterData, null);
	}

	/**
	 * Works in two steps: first a sorted page of ids, then the view rows for those ids. The second
	 * query repeats the sort because an IN list does not keep the order of its ids. Example:
	 * startIndex 20 and count 10 fetch the 21st to 30th ids.
	 */
	@Override
	public List<VSObracun> getSObracunFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VSObracun obracunFilterData, 
			LinkedHashMap<String, Boolean> propSortStates) {
		
		String sortCriteria = getSObracunSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(obracunFilterData, false) + sortCriteria;
		
		TypedQuery<Long> queryId = setParametersAndReturnQuery(marinaProxy, Long.class, obracunFilterData, queryIdStr);
		
		List<Long> idList;
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// Returns early so no query is built with an empty IN list.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		String queryObjectStr = "SELECT V FROM VSObracun V WHERE V.idObracun IN :idList " + sortCriteria;
		TypedQuery<VSObracun> queryObject = em.createQuery(queryObjectStr, VSObracun.class);
		queryObject.setParameter("idList", idList);
		
		return queryObject.getResultList();
	}
	
	/**
	 * Builds the shared WHERE clause. The always-true id check lets each optional filter begin
	 * with AND. Every condition added here needs a matching parameter bound in
	 * setParametersAndReturnQuery under exactly the same null or blank test.
	 */
	private String createQueryStringWithoutSortCondition(VSObracun obracunFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VSObracun V ");
		} else {
			queryBuilder.append("SELECT V.idObracun FROM VSObracun V ");
		}
		queryBuilder.append("WHERE V.idObracun IS NOT NULL ");
		if(Objects.nonNull(obracunFilterData.getDelNalog())) {
			queryBuilder.append("AND V.delNalog = :delNalog ");
		}
		if(Objects.nonNull(obracunFilterData.getIdArtikel())) {
			queryBuilder.append("AND V.idArtikel = :idArtikel ");
		}
		if(StringUtils.isNotBlank(obracunFilterData.getZakljucen())) {
			queryBuilder.append("AND V.zakljucen = :zakljucen ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds each parameter under the same test that added it to the query. If the two methods
	 * disagree, JPA rejects the query because a parameter is either missing or not present in it.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VSObracun obracunFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(obracunFilterData.getDelNalog())) {
			query.setParameter("delNalog", obracunFilterData.getDelNalog());
		}
		if(Objects.nonNull(obracunFilterData.getIdArtikel())) {
			query.setParameter("idArtikel", obracunFilterData.getIdArtikel());
		}
		if(StringUtils.isNotBlank(obracunFilterData.getZakljucen())) {
			query.setParameter("zakljucen", obracunFilterData.getZakljucen());
		}
		return query;
	}
	
	/**
	 * With no sort states given, the default sort uses MDeNaDatumDn and then MDeNaDatumKreiranja.
	 * The LinkedHashMap keeps that insertion order. idObracun is handed to createSortCriteria
	 * alongside the map.
	 */
	private String getSObracunSortCriteria(MarinaProxy marinaProxy, String entityPrefix, 
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("MDeNaDatumDn", false);
			defaultPropSortStates.put("MDeNaDatumKreiranja", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idObracun", defaultPropSortStates);
		}
		
		return QueryUtils.createSortCriteria(entityPrefix, "idObracun", propertiesSortStates);
	}

	@Override
	public void insertSObracunDetail(MarinaProxy marinaProxy, SObracunDetail sObracunDetail) {
		utilsEJB.insertEntity(marinaProxy, sObracunDetail);
	}

	@Override
	public void updateSObracunDetail(MarinaProxy marinaProxy, SObracunDetail sObracunDetail) {
		utilsEJB.updateEntity(marinaProxy, sObracunDetail);
	}

	/**
	 * Copies the line id, article, traffic id and quantity from the traffic row, so the traffic
	 * row should already carry its line id.
	 */
	@Override
	public SObracunDetail createAndInsertSObracunDetailFromWarehouseTraffic(MarinaProxy marinaProxy, SPromet sPromet) {
		SObracunDetail sObracunDetail = createObracunDetailFromSPromet(sPromet);
		insertSObracunDetail(marinaProxy, sObracunDetail);
		return sObracunDetail;
	}
	
	private SObracunDetail createObracunDetailFromSPromet(SPromet sPromet) {
		SObracunDetail sObracunDetail = new SObracunDetail();
		sObracunDetail.setIdObracun(sPromet.getIdObracun());
		sObracunDetail.setIdArtikel(sPromet.getIdArtikel());
		sObracunDetail.setIdPromet(sPromet.getIdPromet());
		sObracunDetail.setQuantity(sPromet.getKolicina());
		return sObracunDetail;
	}

	@Override
	public List<SObracunDetail> getObracunDetailsByIdObracun(Long idObracun) {
		TypedQuery<SObracunDetail> query = em.createNamedQuery("SObracunDetail.getAllByIdObracun", SObracunDetail.class);
		query.setParameter("idObracun", idObracun);
		return query.getResultList();
	}

	/**
	 * The voucher is created first so that its id is stored on the line by the same insert.
	 */
	@Override
	public SObracun createAndInsertSObracunFromStoreInvoiceDetail(MarinaProxy marinaProxy, PaymentData paymentData) {
		SObracun obracun = createSObracunFromStoreInvoiceDetail(paymentData);
		if (paymentData.isApplicableForVoucherCreation()) {
            Long idVoucher = voucherEJB.insertVoucherFromPaymentData(marinaProxy, paymentData);
            obracun.setIdVoucher(idVoucher);
        }
		insertSObracun(marinaProxy, obracun);
		return obracun;
	}
	
	private SObracun createSObracunFromStoreInvoiceDetail(PaymentData paymentData) {
		SObracun obracun = new SObracun();
		setSObracunValuesFromPaymentData(obracun, paymentData);
		return obracun;
	}

	/**
	 * Copies the payment fields onto the line and is shared by the create and update paths. The
	 * date is taken from the payment; other fields left null are filled by the defaults on insert.
	 */
	private void setSObracunValuesFromPaymentData(SObracun obracun, PaymentData paymentData) {
		obracun.setIdArtikel(paymentData.getIdArtikel());
		obracun.setIdPromet(paymentData.getIdPromet());
		obracun.setDelNalog(paymentData.getIdDn());
		obracun.setKolicina(paymentData.getQuantity());
		obracun.setIdEnota(paymentData.getIdEnota());
		obracun.setOpis(paymentData.getDescription());
		
		//za price je vedno netto, ker placemo v netto ceni
		BigDecimal cena = paymentData.getNetAmount();
		// Unit price is net amount divided by quantity. Example: net 50 and quantity 4 give 12.5,
		// before any rounding done by NumberUtils.divide. With a null or zero quantity, the whole
		// net amount is used as the price.
		if (!NumberUtils.zeroIfNull(paymentData.getQuantity()).equals(BigDecimal.ZERO)) {
			cena = NumberUtils.divide(cena, paymentData.getQuantity());
		}
		obracun.setCena(cena);
		obracun.setRabat(paymentData.getDiscount());
		obracun.setUnitAmountDiscount(paymentData.getUnitAmountDiscount());
		obracun.setUnitPrice(paymentData.getUnitAmount());
		obracun.setSkupaj(paymentData.getWholeAmount());
		obracun.setDavStopnja(paymentData.getTaxRate());
		obracun.setZnBrezDavka(paymentData.getNetAmount());
		obracun.setZnDavka(paymentData.getTaxAmount());
		obracun.setIdLastnika(paymentData.getIdLastnika());
		obracun.setIdPlovila(paymentData.getIdPlovila());
		obracun.setDateCreate(DateUtils.convertDateToLocalDate(paymentData.getDate()));
	}

	/**
	 * Overwrites every mapped field on the given line, then updates it and resyncs its tax rows.
	 */
	@Override
	public SObracun updateSObracunFromStoreInvoiceDetail(MarinaProxy marinaProxy, PaymentData paymentData, SObracun obracun) {
		setSObracunValuesFromPaymentData(obracun, paymentData);
		updateSObracun(marinaProxy, obracun, true);
		return obracun;
	}
	
	/**
	 * Returns a copy with quantity and amounts negated; the copy is not persisted here.
	 */
	@Override
	public SObracun createSObracunWithNegativeAmountsFromExistingSObracun(SObracun sObracun) {
		SObracun newObracun = new SObracun(sObracun);
		newObracun.negateQuantityAndAmounts();
		return newObracun;
	}
	
	@Override
	public List<SObracun> getSObracunListFromSObracunViewDataList(List<VSObracun> obracunViewDataList) {
		List<Long> idObracunList = obracunViewDataList.stream().map(o -> o.getIdObracun()).collect(Collectors.toList());
		return getSObracunListFromIdObracunList(idObracunList);
	}
	
	@Override
	public List<SObracun> getSObracunListFromIdObracunList(List<Long> idObracunList) {
		// Without ids this returns an empty list and runs no query, which also avoids an empty IN
		// list.
		List<SObracun> resultList = new ArrayList<>(Objects.nonNull(idObracunList) ? idObracunList.size() : 10);
		if(!Utils.isNullOrEmpty(idObracunList)) {
			TypedQuery<SObracun> query = em.createNamedQuery("SObracun.getAllByIdObracunList", SObracun.class);
			query.setParameter("idObracunList", idObracunList);
			resultList = query.getResultList();
		}
		return resultList;
	}
	
	@Override
	public List<Long> getAllWorkOrderIdsFromObracunIds(Set<Long> obracunIds) {
		// Null or empty input yields an empty list without querying.
		if(Utils.isNullOrEmpty(obracunIds)) {
			return Collections.emptyList();
		}
		TypedQuery<Long> query = em.createNamedQuery("SObracun.getAllDelNalogByIdObracunList", Long.class);
		query.setParameter("idObracunList", obracunIds);
		return query.getResultList();
	}
	
	@Override
	public List<SObracun> getSObracunListForSaldkont(Long idSaldkont) {
		TypedQuery<SObracun> query = em.createNamedQuery("SObracun.getAllByIdSaldkont", SObracun.class);
		query.setParameter("idSaldkont", idSaldkont);
		return query.getResultList();
	}
	
	@Override
	public List<VSObracun> getSObracunViewListForSaldkont(Long idSaldkont) {
		TypedQuery<VSObracun> query = em.createNamedQuery("VSObracun.getAllByIdSaldkont", VSObracun.class);
		query.setParameter("idSaldkont", idSaldkont);
		return query.getResultList();
	}
	
	@Override
	public List<SObracun> getUninvoicedMaterialsForWorkOrder(Long idDn) {
		TypedQuery<SObracun> query = em.createNamedQuery("SObracun.getUninvoicedByDelNalog", SObracun.class);
		query.setParameter("delNalog", idDn);
		return query.getResultList();
	}
	
	@Override
	public Long countUninvoicedMaterialsForWorkOrder(Long idDn) {
		TypedQuery<Long> query = em.createNamedQuery("SObracun.countAllOpenByDelNalog", Long.class);
		query.setParameter("delNalog", idDn);
		// A missing count result is reported as zero.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	/**
	 * Net is derived from the gross total using the line's tax rate and tax amount, and tax is
	 * gross minus net. Example: gross 12.20 with net 10.00 gives tax 2.20.
	 */
	@Override
	public BrutoNetoTaxValue getMaterialBrutoNetoAndTaxValue(SObracun material) {
		BigDecimal brutoMaterialValue = material.getSkupaj();
		BigDecimal netoServiceValue = CommonUtils.getNetPriceFromGrossPrice(brutoMaterialValue, material.getTaxRate(), material.getTaxAmount());
		BigDecimal taxAmount = NumberUtils.subtract(brutoMaterialValue, netoServiceValue);
		return new BrutoNetoTaxValue(brutoMaterialValue, netoServiceValue, taxAmount);
	}
	
	/**
	 * Null or empty input returns three zeros. Otherwise each line's gross, net and tax are added
	 * up; for example, gross values 12.20 and 6.10 sum to 18.30.
	 */
	@Override
	public BrutoNetoTaxValue getSumBrutoNetoAndTaxValueForMaterialList(List<SObracun> materialList) {
		BrutoNetoTaxValue brutoNetoTaxValueSum = new BrutoNetoTaxValue(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
		if(Utils.isNullOrEmpty(materialList)) {
			return brutoNetoTaxValueSum;
		}
		for(SObracun material : materialList) {
			BrutoNetoTaxValue brutoNetoTaxValue = getMaterialBrutoNetoAndTaxValue(material);
			brutoNetoTaxValueSum.setBruto(NumberUtils.sum(brutoNetoTaxValueSum.getBruto(), brutoNetoTaxValue.getBruto()));
			brutoNetoTaxValueSum.setNeto(NumberUtils.sum(brutoNetoTaxValueSum.getNeto(), brutoNetoTaxValue.getNeto()));
			brutoNetoTaxValueSum.setTax(NumberUtils.sum(brutoNetoTaxValueSum.getTax(), brutoNetoTaxValue.getTax()));
		}
		return brutoNetoTaxValueSum;
	}
	
	/**
	 * Picks up the work order's ISSUE-type traffic that has no invoice yet and merges each row
	 * into an invoice line.
	 */
	@Override
	public void insertOrUpdateMaterialsForWorkOrderUninvoicedIssues(MarinaProxy marinaProxy, Long idDn) {
		List<SPromet> uninvoicedIssuesTraffic = warehouseTrafficEJB.getUninvoicedWarehouseDocumentTrafficForWorkOrderByType(idDn, SDokument.Tip.ISSUE);
		insertOrUpdateInvoiceListForWorkOrderAndWarehouseDocumentTrafficList(marinaProxy, idDn, uninvoicedIssuesTraffic);
	}
	
	/**
	 * After each merge, the traffic row is updated to point at the line it went into.
	 */
	private void insertOrUpdateInvoiceListForWorkOrderAndWarehouseDocumentTrafficList(MarinaProxy marinaProxy, Long idDn, List<SPromet> warehouseDocumentTrafficList) {
		for(SPromet warehouseDocumentTraffic : warehouseDocumentTrafficList) {
			SObracun sObracun = createAndInsertOrUpdateSObracunForWorkOrderAndWarehouseDocumentTraffic(marinaProxy, idDn, warehouseDocumentTraffic);
			warehouseDocumentTraffic.setIdObracun(sObracun.getIdObracun());
			utilsEJB.updateEntity(marinaProxy, warehouseDocumentTraffic);
		}
	}
	
	/**
	 * Keeps one open line per work order and article: an uninvoiced line that already exists
	 * absorbs the traffic, and otherwise a new line is inserted.
	 */
	private SObracun createAndInsertOrUpdateSObracunForWorkOrderAndWarehouseDocumentTraffic(MarinaProxy marinaProxy, Long idDn, SPromet sPromet) {
		SObracun sObracun = getUninvoicedSObracunForWorkOrderAndArticle(idDn, sPromet.getIdArtikel());
		if(Objects.isNull(sObracun)) {
			sObracun = createAndInsertSObracunForWorkOrderAndWarehouseDocumentTraffic(marinaProxy, idDn, sPromet);
		} else {
			updateSObracunForWarehouseDocumentTraffic(marinaProxy, sObracun, sPromet);
		}
		return sObracun;
	}
	
	/**
	 * If several open lines match, the first one returned is used.
	 */
	private SObracun getUninvoicedSObracunForWorkOrderAndArticle(Long idDn, Long idArtikel) {
		TypedQuery<SObracun> query = em.createNamedQuery("SObracun.getUninvoicedByDelNalogAndArtikel", SObracun.class);
		query.setParameter("delNalog", idDn);
		query.setParameter("idArtikel", idArtikel);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private SObracun createAndInsertSObracunForWorkOrderAndWarehouseDocumentTraffic(MarinaProxy marinaProxy, Long idDn, SPromet sPromet) {
		SObracun sObracun = createSObracunForWorkOrderAndSPromet(idDn, sPromet);
		insertSObracun(marinaProxy, sObracun);
		return sObracun;
	}

	private SObracun createSObracunForWorkOrderAndSPromet(Long idDn, SPromet sPromet) {
		return createSObracunForSPromet(sPromet, idDn);
	}

	/**
	 * The creation date is the warehouse document's date when that document exists, and otherwise
	 * the JVM's current date. Owner and vessel are taken from the work order when it is found.
	 */
	private SObracun createSObracunForSPromet(SPromet sPromet, Long idDn) {
		LocalDate date = LocalDate.now();
		if (Objects.nonNull(sPromet.getIdDokument())) {
			SDokument dokument = utilsEJB.findEntity(SDokument.class, sPromet.getIdDokument());
			if (Objects.nonNull(dokument)) {
				date = dokument.getDatum();
			}
		}
		
		MDeNa dn = null;
		if(Objects.nonNull(idDn)) {
			dn = utilsEJB.findEntity(MDeNa.class, idDn);
		}
		
		// The article's taxes are set on the traffic row before net is computed from gross. Net is
		// rounded for the home currency and tax is the remainder. Example: gross 12.20 and rounded
		// net 10.00 give tax 2.20.
		sPromet.setComplexTaxes(warehouseArticleEJB.getSArtikliComplexTaxList(sPromet.getIdArtikel()));
		BigDecimal znBrezDavka = currencyEJB.roundAmountForHomeCurrency(sPromet.calculateNetoZnesekFromBruto());
		BigDecimal znDavka = NumberUtils.subtract(sPromet.getZnesek(), znBrezDavka);
		
		SObracun obracun = new SObracun();
		obracun.setIdPromet(sPromet.getIdPromet());
		obracun.setIdArtikel(sPromet.getIdArtikel());
		obracun.setIdEnota(sPromet.getIdEnota());
		obracun.setDavStopnja(sPromet.getDavStopnja());
		obracun.setKolicina(sPromet.getKolicina());
		obracun.setCena(sPromet.getCena());
		obracun.setZnDavka(znDavka);
		obracun.setZnBrezDavka(znBrezDavka);
		obracun.setSkupaj(sPromet.getZnesek());
		obracun.setRabat(sPromet.getRabat());
		obracun.setMarza(sPromet.getMarza());
		obracun.setOpis(sPromet.getNaziv());
		obracun.setDelNalog(idDn);
		obracun.setDateCreate(date);
		obracun.setDateChange(LocalDateTime.now());
		if(Objects.nonNull(dn)) {
			obracun.setIdLastnika(dn.getIdLastnika());
			obracun.setIdPlovila(dn.getIdPlovila());
		}
		return obracun;
	}
	
	/**
	 * Adds the traffic quantity and amounts to the open line; price, discount and margin stay as
	 * they are. Example: a line at quantity 2 and gross 24.40 plus traffic at quantity 1 and gross
	 * 12.20 becomes quantity 3 and gross 36.60. The tax rows are then recomputed from the new
	 * totals.
	 */
	private void updateSObracunForWarehouseDocumentTraffic(MarinaProxy marinaProxy, SObracun sObracun, SPromet sPromet) {
		sPromet.setComplexTaxes(warehouseArticleEJB.getSArtikliComplexTaxList(sPromet.getIdArtikel()));
		BigDecimal znBrezDavka = currencyEJB.roundAmountForHomeCurrency(sPromet.calculateNetoZnesekFromBruto());
		BigDecimal znDavka = NumberUtils.subtract(sPromet.getZnesek(), znBrezDavka);
		
		sObracun.setKolicina(NumberUtils.sum(sObracun.getKolicina(), sPromet.getKolicina()));
		sObracun.setZnDavka(NumberUtils.sum(sObracun.getZnDavka(), znDavka));
		sObracun.setZnBrezDavka(NumberUtils.sum(sObracun.getZnBrezDavka(), znBrezDavka));
		sObracun.setSkupaj(NumberUtils.sum(sObracun.getSkupaj(), sPromet.getZnesek()));
		
		updateSObracun(marinaProxy, sObracun, true);
	}

	/**
	 * An unknown id is ignored without error. Otherwise the line is marked closed, gets the
	 * invoice number and is saved without a tax resync.
	 */
	@Override
	public void markMaterialAsInvoiced(MarinaProxy marinaProxy, Long idObracun, String nRacuna) {
		SObracun sObracun = utilsEJB.findEntity(SObracun.class, idObracun);
		if(Objects.isNull(sObracun)) {
			return;
		}
		sObracun.setZakljucen(YesNoKey.YES.numVal());
		sObracun.setnRacuna(nRacuna);
		updateSObracun(marinaProxy, sObracun, false);
	}
	
	@Override
	public SObracun getSObracunByIdPromet(Long idPromet) {
		// If several lines share a traffic id, the first one is returned; null means none.
		List<SObracun> obracunList = em.createNamedQuery("SObracun.getAllByIdPromet", SObracun.class).setParameter("idPromet", idPromet).getResultList();
		if(Utils.isNotNullOrEmpty(obracunList)) {
			return obracunList.get(0);
		}
		return null;
	}
	
	@Override
	public SObracun getNezakljucenSObracunByIdPromet(Long idPromet) {
		// Like getSObracunByIdPromet, but only lines that are not yet closed are considered.
		List<SObracun> obracunList = em.createNamedQuery("SObracun.getAllByIdPrometAndZakljucen", SObracun.class)
				.setParameter("idPromet", idPromet)
				.setParameter("zakljucen", YesNoKey.NO.numVal())
				.getResultList();
		if(Utils.isNotNullOrEmpty(obracunList)) {
			return obracunList.get(0);
		}
		return null;
	}
	
	/**
	 * Returns null, not an empty list, when the line has no tax rows. Each row is turned into a
	 * new SDavek with the stored type and id, and the stored rate is put into both the quantity
	 * amount and the rate, whichever tax type getTaxType reports.
	 */
	@Override
	public List<SDavek> getSObracunComplexTaxList(Long idObracun) {
		List<SObracunDavek> taxesList = em.createNamedQuery("SObracunDavek.getAllByIdObracun", SObracunDavek.class).setParameter("idObracun", idObracun).getResultList();
		if (Utils.isNullOrEmpty(taxesList))
			return null;
		
		List<SDavek> davekList = new ArrayList<>();
		
		for (SObracunDavek tax : taxesList) {
			SDavek davek = new SDavek();
			
			davek.setVrsta(tax.getVrsta());
			davek.setIdDavek(tax.getIdDavek());
			
			davek.setQuantityAmount(tax.getStopnja());
			if(davek.getTaxType().isAmount()) {
				davek.setStopnja(tax.getStopnja());
			}else {
				davek.setStopnja(tax.getStopnja());			
			}
			
			davekList.add(davek);
		}
		return davekList;
	}
}
