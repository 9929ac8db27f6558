/*
 * Stateless session bean that saves SDavek records and runs filtered, paged, sorted searches over
 * SDavek, SArtikliDavek and MNnstomarDavek. A save runs checkSDavek, then inserts or updates
 * through UtilsEJBLocal, then, when the BOOKKEEPING_ON_WEB setting is on, refreshes three
 * bookkeeping rules keyed by the record id. Each search builds a JPQL string from a filter object
 * and binds only the parameters whose clauses were added. The count and list variants share one
 * WHERE builder, so their totals agree. Lookup helpers pick a single SDavek by stopnja or by the
 * privzeto flag through named queries.
 */
package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingRulesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnstomarDavek;
import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class TaxEJB implements TaxEJBLocal {
	
	/**
	 * Container-managed persistence context behind every JPQL string and named query in this bean.
	 */
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Does the actual insert, update and find calls for SDavek.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Read on each save to decide whether bookkeeping rules are kept in step.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private BookkeepingRulesEJBLocal bookkeepingRulesEJB;
	
	/**
	 * Writes without validation; checkAndInsertOrUpdateSDavek is the path that runs checkSDavek
	 * first.
	 */
	@Override
	public void insertSDavek(MarinaProxy marinaProxy, SDavek sDavek) {
		utilsEJB.insertEntity(marinaProxy, sDavek);
	}

	@Override
	public void updateSDavek(MarinaProxy marinaProxy, SDavek sDavek) {
		utilsEJB.updateEntity(marinaProxy, sDavek);
	}

	/**
	 * A null getIdDavek means a new record and is inserted; any other value is updated. A
	 * CheckException from validation leaves without writing anything. The bookkeeping calls must
	 * come after the save because they pass getIdDavek().toString(), so the id has to be set by
	 * then.
	 */
	@Override
	public void checkAndInsertOrUpdateSDavek(MarinaProxy marinaProxy, SDavek sDavek) throws CheckException {
		checkSDavek(marinaProxy, sDavek);
		if (Objects.isNull(sDavek.getIdDavek())) {
			insertSDavek(marinaProxy, sDavek);
		} else {
			updateSDavek(marinaProxy, sDavek);
		}
		
		// Each call pairs an AccountType with two account fields of the record: TAX with getKonto
		// and getKonto1, TAX_ADV with getKontoak and getKontoak1, TAX_REC with getKontoDof and
		// getKontoDofP. All three use the proxy's location id and getOpis.
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB)) {
			bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.TAX, marinaProxy.getLocationId(),
					sDavek.getKonto(), sDavek.getOpis(), sDavek.getIdDavek().toString(), null, sDavek.getKonto1());
			bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.TAX_ADV, marinaProxy.getLocationId(),
					sDavek.getKontoak(), sDavek.getOpis(), sDavek.getIdDavek().toString(), null, sDavek.getKontoak1());
			bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.TAX_REC, marinaProxy.getLocationId(),
					sDavek.getKontoDof(), sDavek.getOpis(), sDavek.getIdDavek().toString(), null, sDavek.getKontoDofP());
		}
	}

	/**
	 * Checks a blank getOpis before a null getStopnja, so only the first missing value is
	 * reported. The message is the VALUE_MUST_BE_INSERTED translation filled with the translated
	 * label of that field.
	 */
	private void checkSDavek(MarinaProxy marinaProxy, SDavek sDavek) throws CheckException {
    	if (StringUtils.isBlank(sDavek.getOpis())) {
    		throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
    	}
    	if (Objects.isNull(sDavek.getStopnja())) {
    		throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("RATE_NS")));
    	}
	}
	
	/**
	 * Uses the same WHERE clause as the list query but adds no ORDER BY;
	 * QueryUtils.getSingleResultOrNull returns the count or null.
	 */
	@Override
    public Long getSDavekFilterResultsCount(MarinaProxy marinaProxy, SDavek sDavekFilterData) {
    	String queryStr = createQueryStringWithoutSortConditionForSDavek(sDavekFilterData, true);
    	
    	TypedQuery<Long> query = setParametersAndReturnQueryForSDavek(marinaProxy, Long.class, sDavekFilterData, queryStr);
    	
    	return QueryUtils.getSingleResultOrNull(query);
    }

    /**
     * When startIndex and count are both -1, every match is returned. Any other pair goes straight
     * to setFirstResult and setMaxResults, so both must be -1 to skip paging.
     */
    @Override
	public List<SDavek> getSDavekFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, SDavek sDavekFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
    	// The prefix S must match the alias used in the generated FROM clause.
    	String sortCriteria = getSDavekSortCriteria(marinaProxy, "S", propSortStates);
    	String queryStr = new StringBuilder()
    			.append(createQueryStringWithoutSortConditionForSDavek(sDavekFilterData, false))
    			.append(sortCriteria)
    			.toString();
    	
    	TypedQuery<SDavek> query = setParametersAndReturnQueryForSDavek(marinaProxy, SDavek.class, sDavekFilterData, queryStr);
    	
    	if (startIndex == -1 && count == -1) {
    		return query.getResultList();
    	} else {
    		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
    	}
    }
    
    /**
     * The always-true idDavek condition lets every optional filter start with AND. The opis clause
     * uses the same isNotBlank test as the binding step, so the placeholder and its parameter
     * always appear together. The akt clause puts the literal in the query text and needs no
     * binding. When getBoolFromSloStr is false, no akt filter is applied at all.
     */
    private String createQueryStringWithoutSortConditionForSDavek(SDavek sDavekFilterData, boolean count) {
    	StringBuilder queryBuilder = new StringBuilder();
    	if (count) {
    		queryBuilder.append("SELECT COUNT(S) FROM SDavek S ");
    	} else {
    		queryBuilder.append("SELECT S FROM SDavek S ");
    	}
		queryBuilder.append("WHERE S.idDavek IS NOT NULL ");
		if (StringUtils.isNotBlank(sDavekFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(S.opis) LIKE :opis ");
		}
		if (StringUtils.getBoolFromSloStr(sDavekFilterData.getAkt())) {
			queryBuilder.append("AND UPPER(S.akt) = 'D' ");
		}
    	return queryBuilder.toString();
    }
    
    /**
     * Binds :opis as the trimmed, locale-aware upper-case filter text plus a trailing %, which
     * gives a prefix match against UPPER(S.opis); for example " ab" becomes "AB%".
     */
    private <T> TypedQuery<T> setParametersAndReturnQueryForSDavek(MarinaProxy marinaProxy, Class<T> targetClass, SDavek sDavekFilterData, String queryStr)  {
    	TypedQuery<T> query = em.createQuery(queryStr, targetClass);

    	if (StringUtils.isNotBlank(sDavekFilterData.getOpis())) {
    		query.setParameter("opis", new StringBuilder()
    				.append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), sDavekFilterData.getOpis()))
    				.append("%").toString());
        }
    	
    	return query;
    }

    /**
     * With null or empty sort states, a single stopnja entry set to true is used instead. idDavek
     * is always passed to QueryUtils alongside the chosen properties.
     */
    private String getSDavekSortCriteria(MarinaProxy marinaProxy, String entityPrefix,LinkedHashMap<String, Boolean> propertiesSortStates) {
    	if (Utils.isNullOrEmpty(propertiesSortStates)) {
    		LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
    		defaultPropSortStates.put("stopnja", true);
    		return QueryUtils.createSortCriteria(entityPrefix, "idDavek", defaultPropSortStates);
    	} else {
    		return QueryUtils.createSortCriteria(entityPrefix, "idDavek", propertiesSortStates);
    	}
    }

	/**
	 * A null stopnja returns null without a query. Among the rows returned, the first whose
	 * getPrivzeto equals 1 wins. Otherwise the first row in result order is returned, or null when
	 * none match. For example, rows A (privzeto 0) and B (privzeto 1) yield B.
	 */
	@Override
	public SDavek getTaxByStopnja(BigDecimal stopnja) {
		if (Objects.isNull(stopnja)) {
			return null;
		}
		List<SDavek> taxList = getAllActiveTaxesByStopnja(stopnja);
		SDavek defaultTax = taxList.stream().filter(s -> NumberUtils.isEqualTo(s.getPrivzeto(), 1)).findFirst().orElse(null);
		if (Objects.nonNull(defaultTax)) {
			return defaultTax;
		}
		return taxList.isEmpty() ? null : taxList.get(0);
	}

	private List<SDavek> getAllActiveTaxesByStopnja(BigDecimal stopnja) {
		TypedQuery<SDavek> query = em.createNamedQuery("SDavek.findByPercentage", SDavek.class);
		query.setParameter("stopnja", stopnja);
		return query.getResultList();
	}
	
	/**
	 * Null when getTaxByStopnja finds nothing, which includes a null stopnja.
	 */
	@Override
	public Long getTaxIdByStopnja(BigDecimal stopnja) {
		SDavek tax = getTaxByStopnja(stopnja);
		return Objects.nonNull(tax) ? tax.getIdDavek() : null;
	}

	/**
	 * Delegates with BigDecimal.ZERO, so the privzeto preference of getTaxByStopnja applies here
	 * too.
	 */
	@Override
	public SDavek getZeroTax() {
		return getTaxByStopnja(BigDecimal.ZERO);
	}

	/**
	 * Takes the first row of SDavek.getAllActiveByPrivzeto, or null when it is empty; with several
	 * rows, the query's order alone decides.
	 */
	@Override
	public SDavek getDefaultTax() {
		List<SDavek> defaultTaxes = getAllDefaultTaxes();
		return defaultTaxes.isEmpty() ? null : defaultTaxes.get(0);
	}

	private List<SDavek> getAllDefaultTaxes() {
		TypedQuery<SDavek> query = em.createNamedQuery("SDavek.getAllActiveByPrivzeto", SDavek.class);
		return query.getResultList();
	}

	/**
	 * Null when getDefaultTax finds no record; otherwise its getStopnja.
	 */
	@Override
	public BigDecimal getDefaultTaxValue() {
		SDavek defaultTax = getDefaultTax();
		return defaultTax == null ? null : defaultTax.getStopnja();
	}

	@Override
	public List<SDavek> getAllActiveTaxes() {
		TypedQuery<SDavek> query = em.createNamedQuery("SDavek.getAllActive", SDavek.class);
		return query.getResultList();
	}

	@Override
	public List<SDavek> getAllActiveTaxesForInvoiceTaxChange() {
		TypedQuery<SDavek> query = em.createNamedQuery("SDavek.getAllActiveForInvoiceTaxChange", SDavek.class);
		return query.getResultList();
	}
	
	/**
	 * Null when UtilsEJBLocal finds no SDavek for idDavek; otherwise its getExtId.
	 */
	@Override
	public String getTaxExtCode(Long idDavek) {
		SDavek davek = utilsEJB.findEntity(SDavek.class, idDavek);
		if (Objects.nonNull(davek)) {
			return davek.getExtId();
		}
		return null;
	}

	/**
	 * Count counterpart of getSArtikliDavekFilterResultList, built from the same WHERE builder and
	 * bound the same way.
	 */
	@Override
    public Long getSArtikliDavekFilterResultsCount(MarinaProxy marinaProxy, SArtikliDavek sDavekFilterData) {
    	String queryStr = createQueryStringWithoutSortConditionForSArtikliDavek(sDavekFilterData, true);
    	
    	TypedQuery<Long> query = setParametersAndReturnQueryForSArtikliDavek(marinaProxy, Long.class, sDavekFilterData, queryStr);
    	
    	return QueryUtils.getSingleResultOrNull(query);
    }

    /**
     * Follows the same -1/-1 paging rule as the SDavek list. Each returned page then passes
     * through updateCalculatedFieldsForAStrikliDavek.
     */
    @Override
	public List<SArtikliDavek> getSArtikliDavekFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, SArtikliDavek sDavekFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
    	String sortCriteria = getSArtikliDavekSortCriteria(marinaProxy, "S", propSortStates);
    	String queryStr = new StringBuilder()
    			.append(createQueryStringWithoutSortConditionForSArtikliDavek(sDavekFilterData, false))
    			.append(sortCriteria)
    			.toString();
    	
    	TypedQuery<SArtikliDavek> query = setParametersAndReturnQueryForSArtikliDavek(marinaProxy, SArtikliDavek.class, sDavekFilterData, queryStr);
    	
    	if (startIndex == -1 && count == -1) {
    		return updateCalculatedFieldsForAStrikliDavek(query.getResultList());
    	} else {
    		return updateCalculatedFieldsForAStrikliDavek(query.setFirstResult(startIndex).setMaxResults(count).getResultList());
    	}
    }
    
    /**
     * Loads all rows of SDavek.getAllActive once per call, then copies getOpis from the SDavek
     * with the same id onto each item. Items with a null id, or whose id is not in that list, keep
     * their current opis.
     */
    private List<SArtikliDavek> updateCalculatedFieldsForAStrikliDavek(List<SArtikliDavek> list) {
    	List<SDavek> davkiList = em.createNamedQuery("SDavek.getAllActive", SDavek.class).getResultList();
    	for (SArtikliDavek item : list) {
    		if (Objects.nonNull(item.getIdDavek())) {
    			SDavek davek = davkiList.stream().filter(d -> d.getIdDavek().equals(item.getIdDavek())).findFirst().orElse(null);
    			if (Objects.nonNull(davek)) {
    				item.setOpis(davek.getOpis());
    			}
    		}
    	}
    	return list;
    }
    
    /**
     * getIdArtikel is the only filter; when it is null, every row with an idArtikelDavek is
     * selected.
     */
    private String createQueryStringWithoutSortConditionForSArtikliDavek(SArtikliDavek sDavekFilterData, boolean count) {
    	StringBuilder queryBuilder = new StringBuilder();
    	if (count) {
    		queryBuilder.append("SELECT COUNT(S) FROM SArtikliDavek S ");
    	} else {
    		queryBuilder.append("SELECT S FROM SArtikliDavek S ");
    	}
		queryBuilder.append("WHERE S.idArtikelDavek IS NOT NULL ");
		if (Objects.nonNull(sDavekFilterData.getIdArtikel())) {
			queryBuilder.append("AND S.idArtikel = :idartikel ");
		}
    	return queryBuilder.toString();
    }
    
    /**
     * Binds :idartikel under the same null test that added the clause, so the query never has an
     * unbound placeholder.
     */
    private <T> TypedQuery<T> setParametersAndReturnQueryForSArtikliDavek(MarinaProxy marinaProxy, Class<T> targetClass, SArtikliDavek sDavekFilterData, String queryStr)  {
    	TypedQuery<T> query = em.createQuery(queryStr, targetClass);

    	if (Objects.nonNull(sDavekFilterData.getIdArtikel())) {
			query.setParameter("idartikel", sDavekFilterData.getIdArtikel());
        }
    	
    	return query;
    }

    /**
     * Default ordering is a single idDavek entry set to true, used when no sort states are given.
     */
    private String getSArtikliDavekSortCriteria(MarinaProxy marinaProxy, String entityPrefix,LinkedHashMap<String, Boolean> propertiesSortStates) {
    	if (Utils.isNullOrEmpty(propertiesSortStates)) {
    		LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
    		defaultPropSortStates.put("idDavek", true);
    		return QueryUtils.createSortCriteria(entityPrefix, "idDavek", defaultPropSortStates);
    	} else {
    		return QueryUtils.createSortCriteria(entityPrefix, "idDavek", propertiesSortStates);
    	}
    }
    
    /**
     * Count counterpart of getMNnstomarDavekFilterResultList, sharing its WHERE builder.
     */
    @Override
    public Long getMNnstomarDavekFilterResultsCount(MarinaProxy marinaProxy, MNnstomarDavek sDavekFilterData) {
    	String queryStr = createQueryStringWithoutSortConditionForMNnstomarDavek(sDavekFilterData, true);
    	
    	TypedQuery<Long> query = setParametersAndReturnQueryForMNnstomarDavek(marinaProxy, Long.class, sDavekFilterData, queryStr);
    	
    	return QueryUtils.getSingleResultOrNull(query);
    }

    /**
     * Same -1/-1 paging rule; results are enriched by updateCalculatedFieldsForMNnstomarDavek
     * before return.
     */
    @Override
	public List<MNnstomarDavek> getMNnstomarDavekFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, MNnstomarDavek sDavekFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
    	String sortCriteria = getMNnstomarDavekSortCriteria(marinaProxy, "S", propSortStates);
    	String queryStr = new StringBuilder()
    			.append(createQueryStringWithoutSortConditionForMNnstomarDavek(sDavekFilterData, false))
    			.append(sortCriteria)
    			.toString();
    	
    	TypedQuery<MNnstomarDavek> query = setParametersAndReturnQueryForMNnstomarDavek(marinaProxy, MNnstomarDavek.class, sDavekFilterData, queryStr);
    	
    	if (startIndex == -1 && count == -1) {
    		return updateCalculatedFieldsForMNnstomarDavek(query.getResultList());
    	} else {
    		return updateCalculatedFieldsForMNnstomarDavek(query.setFirstResult(startIndex).setMaxResults(count).getResultList());
    	}
    }
    
    /**
     * Same id-based copy of getOpis from the SDavek.getAllActive rows as for SArtikliDavek; items
     * with no match keep their opis.
     */
    private List<MNnstomarDavek> updateCalculatedFieldsForMNnstomarDavek(List<MNnstomarDavek> list) {
    	List<SDavek> davkiList = em.createNamedQuery("SDavek.getAllActive", SDavek.class).getResultList();
    	for (MNnstomarDavek item : list) {
    		if (Objects.nonNull(item.getIdDavek())) {
    			SDavek davek = davkiList.stream().filter(d -> d.getIdDavek().equals(item.getIdDavek())).findFirst().orElse(null);
    			if (Objects.nonNull(davek)) {
    				item.setOpis(davek.getOpis());
    			}
    		}
    	}
    	return list;
    }
    
    /**
     * getStoritev is the only filter; when it is null, all rows are selected.
     */
    private String createQueryStringWithoutSortConditionForMNnstomarDavek(MNnstomarDavek sDavekFilterData, boolean count) {
    	StringBuilder queryBuilder = new StringBuilder();
    	if (count) {
    		queryBuilder.append("SELECT COUNT(S) FROM MNnstomarDavek S ");
    	} else {
    		queryBuilder.append("SELECT S FROM MNnstomarDavek S ");
    	}
		queryBuilder.append("WHERE S.idNnstomarDavek IS NOT NULL ");
		if (Objects.nonNull(sDavekFilterData.getStoritev())) {
			queryBuilder.append("AND S.storitev = :storitev ");
		}
    	return queryBuilder.toString();
    }
    
    /**
     * Binds :storitev only when the builder added its clause, using the same null test.
     */
    private <T> TypedQuery<T> setParametersAndReturnQueryForMNnstomarDavek(MarinaProxy marinaProxy, Class<T> targetClass, MNnstomarDavek sDavekFilterData, String queryStr)  {
    	TypedQuery<T> query = em.createQuery(queryStr, targetClass);

    	if (Objects.nonNull(sDavekFilterData.getStoritev())) {
			query.setParameter("storitev", sDavekFilterData.getStoritev());
        }
    	
    	return query;
    }

    /**
     * Falls back to idDavek when the caller gives no sort states.
     */
    private String getMNnstomarDavekSortCriteria(MarinaProxy marinaProxy, String entityPrefix,LinkedHashMap<String, Boolean> propertiesSortStates) {
    	if (Utils.isNullOrEmpty(propertiesSortStates)) {
    		LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
    		defaultPropSortStates.put("idDavek", true);
    		return QueryUtils.createSortCriteria(entityPrefix, "idDavek", defaultPropSortStates);
    	} else {
    		return QueryUtils.createSortCriteria(entityPrefix, "idDavek", propertiesSortStates);
    	}
    }
}
