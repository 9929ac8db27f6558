/*
 * Stateless bean that stores, looks up and filters Nnfirma company records through a
 * container-managed EntityManager and the shared UtilsEJBLocal helpers. getCompany reads a
 * location's company only when an id is given and the locations module setting is on; otherwise it
 * falls back to the first company in named-query order. Filtered listing runs in two steps: a
 * paged id query, then a query that loads the entities for those ids with the same sort. The count
 * query uses the same builder and binder, so counts and pages apply the same filter.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.Nnfirma.NnfirmaInstructionTag;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class CompanyEJB implements CompanyEJBLocal {
	
	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	/**
	 * Returns whatever id the entity holds once insertEntity has returned, read from the same
	 * instance that was passed in.
	 */
	@Override
	public Long insertNnfirma(MarinaProxy marinaProxy, Nnfirma nnfirma) {
		utilsEJB.insertEntity(marinaProxy, nnfirma);
		return nnfirma.getId();
	}

	@Override
	public void updateNnfirma(MarinaProxy marinaProxy, Nnfirma nnfirma) {
		utilsEJB.updateEntity(marinaProxy, nnfirma);
	}

	/**
	 * Takes the first row of the Nnfirma.getAllOrdered named query, or null when no company
	 * exists, so that query's ordering decides which company counts as first.
	 */
	@Override
	public Nnfirma getFirstCompany() {
		TypedQuery<Nnfirma> query = em.createNamedQuery("Nnfirma.getAllOrdered", Nnfirma.class);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	/**
	 * Joins name, address and city with ", " and skips a blank address or city. For example, name
	 * "Marina", blank address and city "Koper" give "Marina, Koper". Returns null when there is no
	 * company.
	 */
	@Override
	public String getBasicCompanyData() {
		Nnfirma company = getFirstCompany();
		if(company == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(company.getFirma());
		if(!StringUtils.isBlank(company.getNaslov())) {
			sb.append(", ");
			sb.append(company.getNaslov());
		}
		if(!StringUtils.isBlank(company.getMesto())) {
			sb.append(", ");
			sb.append(company.getMesto());
		}
		return sb.toString();
	}

	/**
	 * Both this and getCompanyName return null when getCompany yields no company.
	 */
	@Override
	public Long getCompanyId(Long nnlocationId) {
		Nnfirma company = getCompany(nnlocationId);
		return Objects.nonNull(company) ? company.getId() : null;
	}

	@Override
	public String getCompanyName(Long nnlocationId) {
		Nnfirma company = getCompany(nnlocationId);
		return Objects.nonNull(company) ? company.getFirma() : null;
	}

	/**
	 * A null nnlocationId or a disabled locations module returns the first company whatever id was
	 * given. Otherwise the location is found first and its nnfirmaId is used to find the company;
	 * a missing location passes null as that id.
	 */
	@Override
	public Nnfirma getCompany(Long nnlocationId) {
		if(Objects.nonNull(nnlocationId) && settingsEJB.isMarinaLocationsModule(false)) {
			Nnlocation location = utilsEJB.findEntity(Nnlocation.class, nnlocationId);
			return utilsEJB.findEntity(Nnfirma.class, 
					location == null ? null : location.getNnfirmaId());
		} else {
			return getFirstCompany();
		}
	}
	
	/**
	 * Uses the count form of the same WHERE clause as the list, without sorting, so the total
	 * matches the filtered pages.
	 */
	@Override
	public Long getNnfirmaFilterResultsCount(MarinaProxy marinaProxy, Nnfirma nnfirmaFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNnfirma(nnfirmaFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNnfirma(marinaProxy, Long.class, nnfirmaFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Only when startIndex and count are both -1 are all ids returned; any other pair goes to
	 * setFirstResult and setMaxResults. For example, startIndex 20 and count 10 give ids 21 to 30
	 * of the sorted list.
	 */
	@Override
	public List<Nnfirma> getNnfirmaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Nnfirma nnfirmaFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getNnfirmaSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForNnfirma(nnfirmaFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForNnfirma(marinaProxy, Long.class, nnfirmaFilterData, queryIdStr);
		
		List<Long> idList;
		if(startIndex == -1 && count == -1) { //no pagination needed
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returning early here means the IN query below never runs with an empty id list.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// The sort criteria are appended again because an IN lookup does not keep the order of
		// idList.
		String queryObjectStr = " SELECT N FROM Nnfirma N WHERE N.id IN :idList " + sortCriteria;
		TypedQuery<Nnfirma> queryObject = em.createQuery(queryObjectStr, Nnfirma.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * Builds JPQL with no ORDER BY: count true selects COUNT(N), false selects N.id. The base
	 * condition on N.id lets each optional filter be appended with AND.
	 */
	private String createQueryStringWithoutSortConditionForNnfirma(Nnfirma nnfirmaFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM Nnfirma N ");
		} else {
			queryBuilder.append("SELECT N.id FROM Nnfirma N ");
		}
		queryBuilder.append("WHERE N.id IS NOT NULL ");
		
		// setParametersAndReturnQueryForNnfirma must use this same blank test, so the :firma
		// parameter is bound exactly when it exists in the query.
		if(!StringUtils.isBlank(nnfirmaFilterData.getFirma())) {
			queryBuilder.append("AND UPPER(N.firma) LIKE :firma ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNnfirma(MarinaProxy marinaProxy, Class<T> targetClass,
			Nnfirma nnfirmaFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(nnfirmaFilterData.getFirma())) {
			// Binds a prefix match against UPPER(N.firma): the name is trimmed and uppercased with
			// the caller's locale, then "%" is added, so " ab" becomes "AB%".
			query.setParameter("firma", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnfirmaFilterData.getFirma()) + "%");
		}
		return query;
	}
	
	/**
	 * With no sort states, falls back to a single entry of firma with flag true; "id" is always
	 * passed to createSortCriteria along with the states.
	 */
	private String getNnfirmaSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("firma", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	/**
	 * Validates first, so a CheckException stops the call before any write. A null id then means
	 * insert and any other id means update.
	 */
	@Override
	public void checkAndInsertOrUpdateNnfirma(MarinaProxy marinaProxy, Nnfirma nnfirma) throws CheckException {
		checkNnfirma(marinaProxy, nnfirma);
		if(nnfirma.getId() == null) {
			insertNnfirma(marinaProxy, nnfirma);
		} else {
			updateNnfirma(marinaProxy, nnfirma);
		}
	}
	
	/**
	 * Rejects a blank company name with a translated message that names the field.
	 */
	private void checkNnfirma(MarinaProxy marinaProxy, Nnfirma nnfirma) throws CheckException {
		if(StringUtils.isBlank(nnfirma.getFirma())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COMPANY_NAME")));
		}
	}
	
	/**
	 * Replaces each instruction tag code in a copy of buildInstruction with the matching company
	 * field. A null nnfirma is swapped for a new empty Nnfirma, so every tag is still processed
	 * against that entity's unset values.
	 */
	@Override
	public String generateCompanyNameFromInstruction(MarinaProxy marinaProxy, Nnfirma nnfirma,
			String buildInstruction) {
		if(Objects.isNull(nnfirma)) {
			nnfirma = new Nnfirma();
		}
		String companyName = new String(buildInstruction);//don't edit buildInstruction
		companyName = StringUtils.replaceString(companyName, NnfirmaInstructionTag.COMPANY_NAME.getCode(), nnfirma.getFirma());
		companyName = StringUtils.replaceString(companyName, NnfirmaInstructionTag.COMPANY_ADDRESS.getCode(), nnfirma.getNaslov());
		companyName = StringUtils.replaceString(companyName, NnfirmaInstructionTag.COMPANY_CITY.getCode(), nnfirma.getMesto());
		companyName = StringUtils.replaceString(companyName, NnfirmaInstructionTag.COMPANY_POST.getCode(), nnfirma.getPosta());
		companyName = StringUtils.replaceString(companyName, NnfirmaInstructionTag.COMPANY_STATE.getCode(), nnfirma.getState());
		companyName = StringUtils.replaceString(companyName, NnfirmaInstructionTag.COMPANY_TELEPHONE.getCode(), nnfirma.getTelefon());
		companyName = StringUtils.replaceString(companyName, NnfirmaInstructionTag.COMPANY_MOBILE_PHONE.getCode(), nnfirma.getMobilePhone());
		return companyName;
	}
		
}
