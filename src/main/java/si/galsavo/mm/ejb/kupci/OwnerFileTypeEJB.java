/*
 * Maintains NndatotekeKupcevVrsta records: it inserts, updates and deletes them through utilsEJB
 * and builds filtered, sorted and paged JPQL queries through the EntityManager. The count and list
 * lookups share one query builder and one parameter binder, and both test the same opis condition,
 * so the :opis clause and its parameter always appear together.
 * checkAndInsertOrUpdateNndatotekeKupcevVrsta validates a record before it decides between insert
 * and update.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class OwnerFileTypeEJB implements OwnerFileTypeEJBLocal {
	
	/**
	 * Used only to create JPQL and named queries here; every write goes through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	
	@Override
	public void insertNndatotekeKupcevVrsta(MarinaProxy marinaProxy, NndatotekeKupcevVrsta kupciDokumentVrsta) {
		setDefaultNndatotekeKupcevVrstaValues(kupciDokumentVrsta);
		utilsEJB.insertEntity(marinaProxy, kupciDokumentVrsta);
	}
	
	/**
	 * A blank akt is replaced with the YES value before insert, so new types start active unless
	 * the caller set akt; a non-blank value is kept as given.
	 */
	private void setDefaultNndatotekeKupcevVrstaValues(NndatotekeKupcevVrsta kupciDokumentVrsta) {
		if(StringUtils.isBlank(kupciDokumentVrsta.getAkt())) {
			kupciDokumentVrsta.setAkt(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void updateNndatotekeKupcevVrsta(MarinaProxy marinaProxy, NndatotekeKupcevVrsta kupciDokumentVrsta) {
		utilsEJB.updateEntity(marinaProxy, kupciDokumentVrsta);		
	}
	
	/**
	 * An unknown sifra returns without error, so deleting the same code twice is harmless.
	 */
	@Override
	public void deleteNndatotekeKupcevVrsta(MarinaProxy marinaProxy, String sifra) {
		NndatotekeKupcevVrsta kupciDokumentVrsta = utilsEJB.findEntity(NndatotekeKupcevVrsta.class, sifra);
		if(kupciDokumentVrsta == null){ 
			return; 
		}
		utilsEJB.deleteEntity(marinaProxy, kupciDokumentVrsta);
	}
	
	/**
	 * Runs the same filter as the list query but selects COUNT(N) and adds no sort, so the total
	 * matches the pages the list returns.
	 */
	@Override
	public Long getNndatotekeKupcevVrstaFilterResultsCount(MarinaProxy marinaProxy, NndatotekeKupcevVrsta kupciDokumentVrstaFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNndatotekeKupcevVrsta(kupciDokumentVrstaFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNndatotekeKupcevVrsta(marinaProxy, Long.class, kupciDokumentVrstaFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<NndatotekeKupcevVrsta> getNndatotekeKupcevVrstaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			NndatotekeKupcevVrsta kupciDokumentVrstaFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort clause is built first but appended after the filter conditions, because ORDER
		// BY must end the JPQL string.
		String sortCriteria = getNntipMotorjaSortCriteria(marinaProxy, "N", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForNndatotekeKupcevVrsta(kupciDokumentVrstaFilterData, false) + sortCriteria;
		TypedQuery<NndatotekeKupcevVrsta> query = setParametersAndReturnQueryForNndatotekeKupcevVrsta(marinaProxy, NndatotekeKupcevVrsta.class, kupciDokumentVrstaFilterData, queryStr);
		// The pair -1/-1 means no paging and returns every match; any other pair is used as offset
		// and page size, e.g. startIndex 20 and count 10 return the 21st to 30th rows.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		}else{
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForNndatotekeKupcevVrsta(NndatotekeKupcevVrsta kupciDokumentVrstaFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM NndatotekeKupcevVrsta N ");
		}else{
			queryBuilder.append("SELECT N FROM NndatotekeKupcevVrsta N ");
		}
		// This always-true condition gives a fixed WHERE so each optional filter can simply be
		// appended with AND.
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		// Opis
		if(!StringUtils.isBlank(kupciDokumentVrstaFilterData.getOpis())) {
			// This test must stay identical to the one in the parameter binder, or the query gets
			// a parameter with no clause or a clause with no value.
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNndatotekeKupcevVrsta(MarinaProxy marinaProxy, Class<T> targetClass, NndatotekeKupcevVrsta kupciDokumentVrstaFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// Opis
		if(!StringUtils.isBlank(kupciDokumentVrstaFilterData.getOpis())) {
			// The value is passed through trimAndSetToUpperCase with the proxy's locale and gets %
			// appended, so the filter is a prefix match against UPPER(N.opis) and ignores case.
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciDokumentVrstaFilterData.getOpis()) + "%");
		}
		return query;
	}
		
	
	/**
	 * With no sort states given, it falls back to a one-entry map that sorts by opis with the flag
	 * true; sifra is always handed to createSortCriteria alongside the chosen states.
	 */
	private String getNntipMotorjaSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}else{
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
		}
	}

	@Override
	public void checkAndInsertOrUpdateNndatotekeKupcevVrsta(MarinaProxy marinaProxy, 
			NndatotekeKupcevVrsta kupciDokumentVrsta, boolean insert) throws CheckException {
		
		// Validation runs first, so a CheckException stops the call before anything is written.
		checkNndatotekeKupcevVrsta(marinaProxy, kupciDokumentVrsta, insert);
		
		if(insert){
			insertNndatotekeKupcevVrsta(marinaProxy, kupciDokumentVrsta);
		}
		else{
			updateNndatotekeKupcevVrsta(marinaProxy, kupciDokumentVrsta);
		}
	}
	
	private void checkNndatotekeKupcevVrsta(MarinaProxy marinaProxy, NndatotekeKupcevVrsta kupciDokumentVrsta,
			boolean insert) throws CheckException {
		
		// Checks run in a fixed order (sifra, then opis, then duplicates), and only the first
		// failure is reported as a translated message.
		if(StringUtils.isBlank(kupciDokumentVrsta.getSifra())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("CODE_NS")));
		}
		
		if(StringUtils.isBlank(kupciDokumentVrsta.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		
		// The duplicate lookup runs only on insert; an update with an unknown sifra is not checked
		// here.
		if(insert && utilsEJB.findEntity(NndatotekeKupcevVrsta.class, kupciDokumentVrsta.getSifra()) != null){
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", 
					marinaProxy.getTranslation("TYPE_NS")));
		}
	}
	
	@Override
	public List<NndatotekeKupcevVrsta> getAllActiveOwnerFileTypesForMissingFileCheck() {
		TypedQuery<NndatotekeKupcevVrsta> query = em.createNamedQuery("NndatotekeKupcevVrsta.getAllActiveForMissingFileCheck", NndatotekeKupcevVrsta.class);
		return query.getResultList();		
	}
		
}
