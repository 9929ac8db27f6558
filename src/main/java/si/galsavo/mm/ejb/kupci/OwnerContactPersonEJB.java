/*
 * Manages links between an owner (idLastnika) and a contact person (idOsebe), stored as
 * KontOsbLastnik rows. Inserts, updates and deletes go through UtilsEJB, and most lookups run
 * named JPA queries. The filtered listing over the VKontOsbLastnik view runs in two steps. First a
 * JPQL string built from the filter fetches only link ids, sorted and optionally paged. A second
 * query then loads those view rows joined with VKupci, and each row gets a display name built from
 * a settings instruction. The string builder and the parameter binder test the same filter fields,
 * so they must be changed together.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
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
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.KontOsbLastnik;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.VKontOsbLastnik;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class OwnerContactPersonEJB implements OwnerContactPersonEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	
	@Override
	public Long insertKontOsbLastnik(MarinaProxy marinaProxy, KontOsbLastnik kontOsbLastnik) {		
		// Defaults are applied before the insert so that a blank active flag is stored as the YES
		// value.
		setDefaultKontOsbLastnikValues(kontOsbLastnik);
		
		utilsEJB.insertEntity(marinaProxy, kontOsbLastnik);
		// The id is read from the same instance that was handed to insertEntity.
		return kontOsbLastnik.getIdKontOsbLastnik();
	}

	private void setDefaultKontOsbLastnikValues(KontOsbLastnik kontOsbLastnik) {
		// Only a blank value is replaced; any value the caller set explicitly is kept.
		if(StringUtils.isBlank(kontOsbLastnik.getActive())){
			kontOsbLastnik.setActive(YesNoKey.YES.engVal());
		}
	}
	@Override
	public void updateKontOsbLastnik(MarinaProxy marinaProxy, KontOsbLastnik kontOsbLastnik) {
		utilsEJB.updateEntity(marinaProxy, kontOsbLastnik);
	}
	
	@Override
	public void deleteKontOsbLastnik(MarinaProxy marinaProxy, Long idKontOsbLastnik) {
		// deleteEntity takes an entity, not an id, so the row is loaded first.
		KontOsbLastnik kontOsbLastnik = utilsEJB.findEntity(KontOsbLastnik.class, idKontOsbLastnik);	
		utilsEJB.deleteEntity(marinaProxy, kontOsbLastnik);
	}

	@Override
	public List<VKontOsbLastnik> getContactPersonsForOwner(MarinaProxy marinaProxy, Long idLastnika, String preferred, LinkedHashMap<String, Boolean> propSortStates) {
		// Active is forced to YES. The preferred value only narrows the result when
		// getBoolFromEngStr reads it as true; any other value adds no preferred condition at all.
		VKontOsbLastnik kontOsbLastnikFilterData = new VKontOsbLastnik();
		kontOsbLastnikFilterData.setIdLastnika(idLastnika);
		kontOsbLastnikFilterData.setPreferred(preferred);
		kontOsbLastnikFilterData.setActive(YesNoKey.YES.engVal());
		// Passing -1 for both startIndex and count returns every matching row without paging.
		return getKontOsbLastnikFilterResultList(marinaProxy, -1, -1, kontOsbLastnikFilterData, propSortStates);
	}
	
	@Override
	public VKontOsbLastnik getFirstPreferredContactPersonForOwner(MarinaProxy marinaProxy, Long idLastnika) {
		// A null owner would drop the idLastnika condition from the built query and list links of
		// every owner, so it returns null before querying.
		if(Objects.isNull(idLastnika)) {
			return null;
		}
		
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		// Sorting on the link id makes the row chosen as "first" repeatable between calls.
		propSortStates.put("idKontOsbLastnik", true);
		List<VKontOsbLastnik> contactPersonsForOwner = getContactPersonsForOwner(marinaProxy, idLastnika, YesNoKey.YES.engVal(), propSortStates);
		return Utils.isNullOrEmpty(contactPersonsForOwner) ? null : contactPersonsForOwner.get(0);
	}
	
	@Override
	public void checkIfContactPersonAlreadyExistsInList(MarinaProxy marinaProxy, List<Kupci> contactPersons, Kupci contactPersonToAdd) throws CheckException {
		// Returns on an empty list and throws on the first match by getId_2. Each listed element
		// needs a non-null getId_2, because equals is called on it.
		for (Kupci contactPerson : contactPersons) {
			if(contactPerson.getId_2().equals(contactPersonToAdd.getId_2())) {
				throw new CheckException(marinaProxy.getTranslation("SELECTED_OWNER_ALREADY_EXISTS_IN_TABLE"));
			}
		}
	}

	@Override
	public void insertKontOsbLastnik(MarinaProxy marinaProxy, Long idLastnika, Long idOsebe, String odnos, String depandent, String canSignInvoice, String hasMembCard, String crewId) {
		// Preferred and active are not set here, so active falls back to YES in the entity insert.
		// The generated id is discarded.
		KontOsbLastnik kontOsbLastnik = new KontOsbLastnik();
		kontOsbLastnik.setIdLastnika(idLastnika);
		kontOsbLastnik.setIdOsebe(idOsebe);
		kontOsbLastnik.setOdnos(odnos);
		kontOsbLastnik.setCanSignInvoice(canSignInvoice);
		kontOsbLastnik.setDepandent(depandent);
		kontOsbLastnik.setHasMembCard(hasMembCard);
		kontOsbLastnik.setCrewId(crewId);
		
		insertKontOsbLastnik(marinaProxy, kontOsbLastnik);
	}

	@Override
	public void insertOwnerContactPersons(MarinaProxy marinaProxy, Long idLastnika, List<Long> idOsebeList) {
		// Inserts one link per id with no duplicate check, so a repeated id produces repeated
		// rows. An empty list inserts nothing.
		for (Long idOsebe : idOsebeList) {
			insertKontOsbLastnik(marinaProxy, new KontOsbLastnik(idLastnika, idOsebe));
		}
	}

	@Override
	public List<KontOsbLastnik> getKontOsbLastnikByIdLastnikaAndOdnos(Long idKupca, String odnos) {
		TypedQuery<KontOsbLastnik> query = em.createNamedQuery("KontOsbLastnik.getByIdLastnikaAndOdnos", KontOsbLastnik.class);
		query.setParameter("idLastnika", idKupca);
		query.setParameter("odnos", odnos);
		return query.getResultList();
	}
	
	@Override
	public List<KontOsbLastnik> getKontOsbLastnikByIdOsebeAndOdnos(Long idOsebe, String odnos) {
		TypedQuery<KontOsbLastnik> query = em.createNamedQuery("KontOsbLastnik.getByIdOsebeAndOdnos", KontOsbLastnik.class);
		query.setParameter("idOsebe", idOsebe);
		query.setParameter("odnos", odnos);
		return query.getResultList();
	}

	@Override
	public List<Kupci> getContactPersonsByIdLastnika(Long idKupca) {		
		TypedQuery<Kupci> query = em.createNamedQuery("KontOsbLastnik.getKupciContactPersonsByIdLastnika", Kupci.class);
		query.setParameter("idLastnika", idKupca);
		return query.getResultList();
	}
	
	@Override
	public List<Kupci> getContactPersonsByIdOsebe(Long idOsebe) {		
		TypedQuery<Kupci> query = em.createNamedQuery("KontOsbLastnik.getKupciContactPersonsByIdOsebe", Kupci.class);
		query.setParameter("idOsebe", idOsebe);
		return query.getResultList();
	}

	@Override
	public List<Kupci> getContactPersonsByIdLastnikaAndOdnos(Long idKupca, String odnos) {
		TypedQuery<Kupci> query = em.createNamedQuery("KontOsbLastnik.getKupciContactPersonsByIdLastnikaAndOdnos", Kupci.class);
		query.setParameter("idLastnika", idKupca);
		query.setParameter("odnos", odnos);
		return query.getResultList();
	}
	
	@Override
	public List<Kupci> getContactPersonsByIdOsebeAndOdnosList(Long idOsebe, List<String> odnosList) {
		TypedQuery<Kupci> query = em.createNamedQuery("KontOsbLastnik.getKupciContactPersonsByIdOsebeAndOdnosList", Kupci.class);
		query.setParameter("idOsebe", idOsebe);
		query.setParameter("odnosList", odnosList);
		return query.getResultList();
	}
	
	@Override
	public List<Kupci> getActiveContactPersonsByIdOsebeAndOdnosList(Long idOsebe, List<String> odnosList) {
		TypedQuery<Kupci> query = em.createNamedQuery("KontOsbLastnik.getActiveKupciContactPersonsByIdOsebeAndOdnosList", Kupci.class);
		query.setParameter("idOsebe", idOsebe);
		query.setParameter("odnosList", odnosList);
		return query.getResultList();
	}

	@Override
	public List<Kupci> getOwnerSponsorsBySifraSponzorstva(Long idKupca, String sifraSponzorstva) {
		// Reads sponsors from the MembSponsorship named query, binding the given customer as the
		// applicant.
		TypedQuery<Kupci> query = em.createNamedQuery("MembSponsorship.getKupciByIdKupcaApplicantAndSifraSponzorstva", Kupci.class);
		query.setParameter("idKupcaApplicant", idKupca);
		query.setParameter("sifraSponzorstva", sifraSponzorstva);
		return query.getResultList();
	}
	
	@Override
	public boolean doesKupciKontOsbLastnikContainsIdOsebe(List<KontOsbLastnik> kontOsbLastnikList, Long idOsebe) {
		for (KontOsbLastnik kontOsbLastnik : kontOsbLastnikList) {
			// Stops at the first link whose idOsebe matches; an empty list gives false.
			if(NumberUtils.isEqualTo(kontOsbLastnik.getIdOsebe(), idOsebe)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public List<Kupci> getSuperiorContactPersonsByIdOsebeWhoCanSignInvoice(Long idOsebe) {
		// Only idOsebe is bound; any other conditions the query applies are fixed inside the named
		// query.
		TypedQuery<Kupci> query = em.createNamedQuery("KontOsbLastnik.getContactPersonsByIdOsebeAndDepandentAndCanSignInvoice", Kupci.class);
		query.setParameter("idOsebe", idOsebe);	
		return query.getResultList();
	}
	
	@Override
	public KontOsbLastnik getKontOsbLastnikByIdLastnikaAndIdOsebe(Long idLastnika, Long idOsebe) {
		TypedQuery<KontOsbLastnik> query = em.createNamedQuery("KontOsbLastnik.getByIdLastnikaAndIdOsebe", KontOsbLastnik.class);
		// Null ids are bound as zero rather than as null parameters. The first row is returned, or
		// null when nothing matches.
		query.setParameter("idLastnika", NumberUtils.zeroIfNull(idLastnika));
		query.setParameter("idOsebe", NumberUtils.zeroIfNull(idOsebe));
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public Long getKontOsbLastnikFilterResultsCount(MarinaProxy marinaProxy, VKontOsbLastnik kontOsbLastnikFilterData) {
		// The count uses the same WHERE clause with no ORDER BY appended, so it matches the total
		// of the unpaged id query.
		String queryStr = createQueryStringWithoutSortConditionForKontOsbLastnik(marinaProxy, kontOsbLastnikFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForKontOsbLastnik(marinaProxy, Long.class, kontOsbLastnikFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VKontOsbLastnik> getKontOsbLastnikFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VKontOsbLastnik kontOsbLastnikFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// One sort string serves both queries. The IN list in the second query does not keep the
		// id order, so the sort has to be applied again there.
		String sortCriteria = getVKontOsbLastnikSortCriteria(marinaProxy, "VK", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForKontOsbLastnik(marinaProxy, kontOsbLastnikFilterData, false) + sortCriteria;		
		TypedQuery<Long> queryId = setParametersAndReturnQueryForKontOsbLastnik(marinaProxy, Long.class, kontOsbLastnikFilterData, queryIdStr);
		
		List<Long> idList;
		// Paging only happens when the pair is not -1/-1. For example, startIndex 20 and count 10
		// fetch ids 21 to 30 in sort order.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// Returns early so the second query never runs with an empty IN list.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// The inner join on VK.idOsebe = KO.id drops any link whose person has no VKupci row, so a
		// page can come back shorter than count.
		String queryObjectStr = "SELECT VK, KO FROM VKontOsbLastnik VK, VKupci KO WHERE VK.idOsebe = KO.id AND VK.idKontOsbLastnik IN :idList " + sortCriteria;		
		TypedQuery<Object[]> queryObject = em.createQuery(queryObjectStr, Object[].class);
		queryObject.setParameter("idList", idList);
		List<Object[]> objectResultList = queryObject.getResultList();
				
		return getKontOsbLastnikResultListFromObjectList(marinaProxy, objectResultList);
	}
	
	private List<VKontOsbLastnik> getKontOsbLastnikResultListFromObjectList(MarinaProxy marinaProxy, List<Object[]> objectResultList) {		
		List<VKontOsbLastnik> resultList = new ArrayList<>();
		
		// The build instruction is fetched once for the whole list, not once per row.
		String contactPersonBuildInstruction = settingsEJB.getContactPersonBuildInstruction(true);
		for (Object[] result : objectResultList) {			
			// Index 0 is VK and index 1 is KO, following the order of the SELECT clause above.
			VKontOsbLastnik kontOsbLastnik = (VKontOsbLastnik) result[0];
			String osebaOwner = kupciEJB.generateOwnerNameFromInstruction(marinaProxy, (VKupci) result[1], contactPersonBuildInstruction);			
			kontOsbLastnik.setOsebaOwner(osebaOwner);
			resultList.add(kontOsbLastnik);
		}
		
		return resultList;
	}

	private String createQueryStringWithoutSortConditionForKontOsbLastnik(MarinaProxy marinaProxy, VKontOsbLastnik kontOsbLastnikFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			// Only the selected expression differs between the count query and the id query.
			queryBuilder.append("SELECT COUNT(VK) FROM VKontOsbLastnik VK ");
		}else{
			queryBuilder.append("SELECT VK.idKontOsbLastnik FROM VKontOsbLastnik VK ");
		}
		// This always-true seed lets every optional condition below start with AND.
		queryBuilder.append("WHERE VK.idKontOsbLastnik IS NOT NULL ");
		
		if(kontOsbLastnikFilterData.getIdLastnika() != null){
			queryBuilder.append("AND VK.idLastnika = :idLastnika ");
		}
		if(kontOsbLastnikFilterData.getIdOsebe() != null){
			queryBuilder.append("AND VK.idOsebe = :idOsebe ");
		}
		// A false or blank depandent adds no condition, so this filter can only narrow the list to
		// values that read as true.
		if(StringUtils.getBoolFromEngStr(kontOsbLastnikFilterData.getDepandent())){
			queryBuilder.append("AND VK.depandent = :depandent ");
		}
		// Keeps rows with no end date, or with an end date on or after the database's current
		// date.
		if(StringUtils.getBoolFromEngStr(kontOsbLastnikFilterData.getOnlyValid())){
			queryBuilder.append("AND (VK.veljaDo IS NULL OR VK.veljaDo >= :currentDate) ");
		}
		// Preferred and active are compared against the literal 'Y', so neither needs a parameter
		// binding below.
		if(StringUtils.getBoolFromEngStr(kontOsbLastnikFilterData.getPreferred())){
			queryBuilder.append("AND VK.preferred = 'Y' ");
		}
		if(StringUtils.getBoolFromEngStr(kontOsbLastnikFilterData.getActive())){
			queryBuilder.append("AND VK.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForKontOsbLastnik(MarinaProxy marinaProxy, Class<T> targetClass,
			VKontOsbLastnik kontOsbLastnikFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// Each binding must match a condition added by the string builder. In JPA, setting a
		// parameter that is absent from the query string throws IllegalArgumentException.
		if(kontOsbLastnikFilterData.getIdLastnika() != null){
			query.setParameter("idLastnika", kontOsbLastnikFilterData.getIdLastnika());
		}
		if(kontOsbLastnikFilterData.getIdOsebe() != null){
			query.setParameter("idOsebe", kontOsbLastnikFilterData.getIdOsebe());
		}
		if(StringUtils.getBoolFromEngStr(kontOsbLastnikFilterData.getDepandent())){
			query.setParameter("depandent", kontOsbLastnikFilterData.getDepandent());
		}
		if(StringUtils.getBoolFromEngStr(kontOsbLastnikFilterData.getOnlyValid())) {
			// The current date comes from the database, not from the JVM clock.
			query.setParameter("currentDate", utilsEJB.getCurrentDBDate());
		}
		return query;
	}

	@Override
	public String getVKontOsbLastnikSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, the list is sorted on nnodnosOpis.
		if(Utils.isNullOrEmpty(propertiesSortStates)){	
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();		
			defaultPropSortStates.put("nnodnosOpis", true);			
			return QueryUtils.createSortCriteria(entityPrefix, "idKontOsbLastnik", defaultPropSortStates);
		}else{			
			return QueryUtils.createSortCriteria(entityPrefix, "idKontOsbLastnik", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateKontOsbLastnik(MarinaProxy marinaProxy, KontOsbLastnik kontOsbLastnik) throws CheckException {
		// Validation runs first, so an invalid link reaches neither insert nor update.
		checkKontOsbLastnik(marinaProxy, kontOsbLastnik);
		
		// A null id marks a new link; any other value is treated as an existing row.
		if(kontOsbLastnik.getIdKontOsbLastnik() == null){
			insertKontOsbLastnik(marinaProxy, kontOsbLastnik);
		}else{
			updateKontOsbLastnik(marinaProxy, kontOsbLastnik);
		}
	}

	private void checkKontOsbLastnik(MarinaProxy marinaProxy, KontOsbLastnik kontOsbLastnik) throws CheckException {
		if(kontOsbLastnik.getIdOsebe() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CONTACT_NS")));
		}
		// The duplicate check only runs for new links, so an update that changes idOsebe is not
		// checked against existing pairs.
		if(kontOsbLastnik.getIdKontOsbLastnik() == null) {
			// A null idLastnika is looked up as zero by that method.
			KontOsbLastnik existingKontOsbLastnik = getKontOsbLastnikByIdLastnikaAndIdOsebe(kontOsbLastnik.getIdLastnika(), kontOsbLastnik.getIdOsebe());
			if(existingKontOsbLastnik != null) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_IS_ALREADY_INSERTED", marinaProxy.getTranslation("CONTACT_NS")));
			}
		}
	}
}
