/*
 * Stores berth notes and searches them. Both insert and update pass through a check that requires
 * non-blank note text. Inserts fill in a default validity flag, the creating user and the database
 * time. The count and page queries build one JPQL string from the same filter object and bind
 * parameters under matching conditions. All valid, unhidden notes of a berth can also be rendered
 * as one text block.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Privezibelezke;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class BerthNoteEJB implements BerthNoteEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public Long insertPriveziBelezke(MarinaProxy marinaProxy, Privezibelezke privezibelezke) {
		setDefaultPriveziBelezkeValues(marinaProxy, privezibelezke);
		privezibelezke.setUserkreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		privezibelezke.setDatumkreiranja(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, privezibelezke);
		return privezibelezke.getIdPrbelezke();
	}

	private void setDefaultPriveziBelezkeValues(MarinaProxy marinaProxy, Privezibelezke privezibelezke) {
		// Only a blank validity value is replaced. An explicit value, including a "no", is kept.
		if(StringUtils.isBlank(privezibelezke.getVeljavna())) {
			privezibelezke.setVeljavna(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updatePriveziBelezke(MarinaProxy marinaProxy, Privezibelezke privezibelezke) {
		utilsEJB.updateEntity(marinaProxy, privezibelezke);
	}
	
	@Override
	public void checkAndInsertOrUpdatePriveziBelezke(MarinaProxy marinaProxy, Privezibelezke privezibelezke) throws CheckException {
		checkPriveziBelezke(marinaProxy, privezibelezke);
		if(privezibelezke.getIdPrbelezke() == null) {
			insertPriveziBelezke(marinaProxy, privezibelezke);
		} else {
			updatePriveziBelezke(marinaProxy, privezibelezke);
		}
	}
	
	private void checkPriveziBelezke(MarinaProxy marinaProxy, Privezibelezke privezibelezke) throws CheckException {
		if(StringUtils.isBlank(privezibelezke.getBelezka())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NOTE_NS")));
		}
	}

	@Override
	public Long getPriveziBelezkeFilterResultsCount(MarinaProxy marinaProxy, VPrivezibelezke privezibelezkeFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForPriveziBelezke(privezibelezkeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPriveziBelezke(marinaProxy, Long.class, privezibelezkeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VPrivezibelezke> getPriveziBelezkeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VPrivezibelezke privezibelezkeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Sort criteria come from the requested property states on alias P, with `idPrbelezke`
		// passed as the default property.
		String sortCriteria = QueryUtils.createSortCriteria("P", "idPrbelezke", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForPriveziBelezke(privezibelezkeFilterData, false) + sortCriteria;
		TypedQuery<VPrivezibelezke> query = setParametersAndReturnQueryForPriveziBelezke(marinaProxy, VPrivezibelezke.class, privezibelezkeFilterData, queryStr);
		// -1 for both start and count means no paging and returns every matching row. Any other
		// pair is used as offset and page size.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createQueryStringWithoutSortConditionForPriveziBelezke(VPrivezibelezke priveziBelezkeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(P) FROM VPrivezibelezke P ");
		} else {
			queryBuilder.append("SELECT P FROM VPrivezibelezke P ");
		}
		// Always-true base condition so that every optional filter can simply start with `AND`.
		queryBuilder.append("WHERE P.idPrbelezke IS NOT NULL ");
		// Each clause added here must have its parameter bound under the same condition in
		// `setParametersAndReturnQueryForPriveziBelezke`. Otherwise the query has unbound or
		// unknown parameters.
		if(priveziBelezkeFilterData.getIdPrivez() != null) {
			queryBuilder.append("AND P.idPrivez LIKE :idPrivez ");
		}
		if(priveziBelezkeFilterData.getDateFromFilter() != null){
			// Creation times are truncated to the day and compared with midnight of the filter
			// dates, so both ends of the date range are inclusive.
			queryBuilder.append("AND TRUNC(P.datumkreiranja) >= :dateFromFilter ");
		}
		if(priveziBelezkeFilterData.getDateToFilter() != null){
			queryBuilder.append("AND TRUNC(P.datumkreiranja) <= :dateToFilter ");
		}
		if(!StringUtils.isBlank(priveziBelezkeFilterData.getBelezka())) {
			queryBuilder.append("AND UPPER(P.belezka) LIKE :belezka ");
		}
		// The validity filter is added only when `StringUtils.getBoolFromEngStr` reports true for
		// the value. Other values add no validity filter.
		if(StringUtils.getBoolFromEngStr(priveziBelezkeFilterData.getVeljavna())) {
			queryBuilder.append("AND P.veljavna = :veljavna ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForPriveziBelezke(MarinaProxy marinaProxy, Class<T> targetClass, VPrivezibelezke priveziBelezkeFilterData, String queryStr){
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(priveziBelezkeFilterData.getIdPrivez() != null) {
			query.setParameter("idPrivez", priveziBelezkeFilterData.getIdPrivez());
		}
		if(priveziBelezkeFilterData.getDateFromFilter() != null) {
			query.setParameter("dateFromFilter", priveziBelezkeFilterData.getDateFromFilter().atStartOfDay());
		}
		if(priveziBelezkeFilterData.getDateToFilter() != null) {
			query.setParameter("dateToFilter", priveziBelezkeFilterData.getDateToFilter().atStartOfDay());
		}
		if(!StringUtils.isBlank(priveziBelezkeFilterData.getBelezka())) {
			// The text filter is trimmed, upper-cased with the caller's locale and wrapped in `%`,
			// giving a case-insensitive substring match against `UPPER(belezka)`.
			query.setParameter("belezka", "%"+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), priveziBelezkeFilterData.getBelezka())+"%");
		}
		if(StringUtils.getBoolFromEngStr(priveziBelezkeFilterData.getVeljavna())) {
			query.setParameter("veljavna", priveziBelezkeFilterData.getVeljavna());
		}
		return query;
	}

	@Override
	public String getAllValidAndUnhiddenNotesInString(Long idPrivez, Locale locale) {
		TypedQuery<Privezibelezke> query = em.createNamedQuery("Privezibelezke.getAllValidAndUnhiddenByIPrivez", Privezibelezke.class);
		query.setParameter("idPrivez", idPrivez);
		List<Privezibelezke> privezibelezkeList = query.getResultList();
		StringBuilder sb = new StringBuilder();
		for(Privezibelezke privezibelezke : privezibelezkeList) {
			sb.append(FormatUtils.formatLocalDateTimeWithShortStyleByLocale(privezibelezke.getDatumkreiranja(), locale) + " " + StringUtils.emptyIfNull(privezibelezke.getUserkreiranja()));
			sb.append("\n");
			sb.append(privezibelezke.getBelezka());
			sb.append("\n\n");
		}
		return sb.toString();
	}
	
}
