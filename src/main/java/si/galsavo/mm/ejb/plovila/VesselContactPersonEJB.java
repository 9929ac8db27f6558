/*
 * Stores and queries the links between a vessel and a contact person (KontOsbPlovila), along with
 * each link's extra relationship codes. Inserts, updates and deletes go through UtilsEJBLocal.
 * Filtered reads run in two passes over the VKontOsbPlovila view. The first query fetches only
 * ids, with filters, sort and optional paging. The second loads those rows joined to VKupci under
 * the same sort, and each row then gets a display name built by KupciEJBLocal. The count query
 * uses the same WHERE builder and parameter binder, so counts and pages agree.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.ArrayList;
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

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.KontOsbPlovila;
import si.galsavo.mm.entities.KontOsbPlovilaOdnos;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnodnosPlovilaKupci;
import si.galsavo.mm.entities.VKontOsbPlovila;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class VesselContactPersonEJB implements VesselContactPersonEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	
	@Override
	public Long insertKontOsbPlovila(MarinaProxy marinaProxy, KontOsbPlovila kontOsbPlovila) {
		utilsEJB.insertEntity(marinaProxy, kontOsbPlovila);
		// The id is read back from the same object after insertEntity, so it is whatever that call
		// left in the entity.
		return kontOsbPlovila.getIdKontOsbPlovila();
	}
	
	@Override
	public void updateKontOsbPlovila(MarinaProxy marinaProxy, KontOsbPlovila kontOsbPlovila) {
		utilsEJB.updateEntity(marinaProxy, kontOsbPlovila);
	}
	
	@Override
	public void deleteKontOsbPlovila(MarinaProxy marinaProxy, Long idKontOsbPlovila) {
		KontOsbPlovila kontOsbPlovila = utilsEJB.findEntity(KontOsbPlovila.class, idKontOsbPlovila);
		utilsEJB.deleteEntity(marinaProxy, kontOsbPlovila);
	}
	
	@Override
	public List<VKontOsbPlovila> getContactPersonsForVessel(MarinaProxy marinaProxy, Long idPlovila, String preferred, LinkedHashMap<String, Boolean> propSortStates) {
		// Only idPlovila and preferred are set on this blank filter object, so the idOsebe and
		// coOwner conditions stay off.
		VKontOsbPlovila kontOsbPlovilaFilterData = new VKontOsbPlovila();
		kontOsbPlovilaFilterData.setIdPlovila(idPlovila);
		kontOsbPlovilaFilterData.setPreferred(preferred);
		// Passing -1 for both start and count asks for the whole list without paging.
		return getKontOsbPlovilaFilterResultList(marinaProxy, -1, -1, kontOsbPlovilaFilterData, propSortStates);
	}
	
	@Override
	public VKontOsbPlovila getFirstPreferredContactPersonForVessel(MarinaProxy marinaProxy, Long idPlovila) {
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		// Sorting on idKontOsbPlovila gives a fixed order, so repeated calls pick the same record
		// as the first one.
		propSortStates.put("idKontOsbPlovila", true);
		List<VKontOsbPlovila> contactPersonsForVessel = getContactPersonsForVessel(marinaProxy, idPlovila, YesNoKey.YES.engVal(), propSortStates);
		// Returns null when the vessel has no preferred contact.
		return Utils.isNullOrEmpty(contactPersonsForVessel) ? null : contactPersonsForVessel.get(0);
	}
	
	@Override
	public List<Kupci> getKupciContactPersonsByIdPlovila(Long idPlovila) {
		TypedQuery<Kupci> query = em.createNamedQuery("KontOsbPlovila.getKupciContactPersonsByIdPlovila", Kupci.class);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}
	
	@Override
	public void insertKontOsbPlovilaByIdPlovilaAndIdOsebe(MarinaProxy marinaProxy, Long idPlovila, Long idOsebe) {
		KontOsbPlovila kontOsbPlovila = new KontOsbPlovila();
		kontOsbPlovila.setIdPlovila(idPlovila);
		kontOsbPlovila.setIdOsebe(idOsebe);
		insertKontOsbPlovila(marinaProxy, kontOsbPlovila);
	}
	
	@Override
	public List<KontOsbPlovila> getAllKontOsbPlovilaByIdPlovila(Long idPlovila) {
		TypedQuery<KontOsbPlovila> query = em.createNamedQuery("KontOsbPlovila.getAllByIdPlovila", KontOsbPlovila.class);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}
	
	@Override
	public KontOsbPlovila getKontOsbPlovilaByIdPlovilaAndIdOsebe(Long idPlovila, Long idOsebe) {
		TypedQuery<KontOsbPlovila> query = em.createNamedQuery("KontOsbPlovila.getByIdPlovilaAndIdOsebe", KontOsbPlovila.class);
		// Null ids go through zeroIfNull before binding, so the query never receives a null
		// parameter.
		query.setParameter("idPlovila", NumberUtils.zeroIfNull(idPlovila));
		query.setParameter("idOsebe", NumberUtils.zeroIfNull(idOsebe));
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public Long getKontOsbPlovilaFilterResultsCount(MarinaProxy marinaProxy, VKontOsbPlovila kontOsbPlovilaFilterData) {
		// Passing true selects COUNT(V). No sort is appended because it would not change a count.
		String queryStr = createQueryStringWithoutSortCondition(kontOsbPlovilaFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(Long.class, kontOsbPlovilaFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VKontOsbPlovila> getKontOsbPlovilaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VKontOsbPlovila kontOsbPlovilaFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort is built once and appended to both queries. The IN query below does not keep
		// the order of idList, so it has to be sorted again to match the page.
		String sortCriteria = getVKontOsbPlovilaSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(kontOsbPlovilaFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQuery(Long.class, kontOsbPlovilaFilterData, queryIdStr);
		List<Long> idList;
		// Only the pair -1/-1 disables paging. For example, startIndex 20 with count 10 returns
		// the 21st to 30th ids.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		//recept list of ids
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		// create select object with sort, params
		String queryObjectStr = "SELECT V, KO FROM VKontOsbPlovila V, VKupci KO WHERE V.idOsebe = KO.id AND V.idKontOsbPlovila IN :idList " + sortCriteria;
		TypedQuery<Object[]> queryObject = em.createQuery(queryObjectStr, Object[].class);
		queryObject.setParameter("idList", idList);
		List<Object[]> objectResultList = queryObject.getResultList();
		return getKontOsbPlovilaResultListFromObjectList(marinaProxy, objectResultList);
	}
	
	/**
	 * The build instruction is read once per call and reused for every row. The name is set
	 * directly on the view object that the query returned.
	 */
	private List<VKontOsbPlovila> getKontOsbPlovilaResultListFromObjectList(MarinaProxy marinaProxy, List<Object[]> objectResultList) {
		List<VKontOsbPlovila> resultList = new ArrayList<>();
		String contactPersonBuildInstruction = settingsEJB.getContactPersonBuildInstruction(true);
		for (Object[] result : objectResultList) {
			VKontOsbPlovila kontOsbPlovila = (VKontOsbPlovila) result[0];
			String osebaOwner = kupciEJB.generateOwnerNameFromInstruction(marinaProxy, (VKupci) result[1], contactPersonBuildInstruction);
			kontOsbPlovila.setOsebaOwner(osebaOwner);
			resultList.add(kontOsbPlovila);
		}
		return resultList;
	}
	
	/**
	 * The always-true IS NOT NULL base lets every optional filter start with AND. For example,
	 * idPlovila 5 with preferred Y gives "... IS NOT NULL AND V.idPlovila = :idPlovila AND
	 * V.preferred = 'Y'".
	 */
	private String createQueryStringWithoutSortCondition(VKontOsbPlovila kontOsbPlovilaFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VKontOsbPlovila V ");
		} else {
			queryBuilder.append("SELECT V.idKontOsbPlovila FROM VKontOsbPlovila V ");
		}
		queryBuilder.append("WHERE V.idKontOsbPlovila IS NOT NULL ");
		if (Objects.nonNull(kontOsbPlovilaFilterData.getIdPlovila())) {
			queryBuilder.append("AND V.idPlovila = :idPlovila ");
		}
		if (Objects.nonNull(kontOsbPlovilaFilterData.getIdOsebe())) {
			queryBuilder.append("AND V.idOsebe = :idOsebe ");
		}
		// The coOwner and preferred filters are written as literals, so only idPlovila and idOsebe
		// need binding.
		if (StringUtils.getBoolFromEngStr(kontOsbPlovilaFilterData.getCoOwner())) {
			queryBuilder.append("AND V.coOwner = 'Y' ");
		}
		if (StringUtils.getBoolFromEngStr(kontOsbPlovilaFilterData.getPreferred())) {
			queryBuilder.append("AND V.preferred = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * These conditions must mirror the builder exactly, or the query would have an unbound or an
	 * undeclared parameter.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(Class<T> targetClass, VKontOsbPlovila kontOsbPlovilaFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(kontOsbPlovilaFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", kontOsbPlovilaFilterData.getIdPlovila());
		}
		if (Objects.nonNull(kontOsbPlovilaFilterData.getIdOsebe())) {
			query.setParameter("idOsebe", kontOsbPlovilaFilterData.getIdOsebe());
		}
		return query;
	}
	
	/**
	 * A null or empty sort map falls back to ordering by odnosOpis. idKontOsbPlovila is always
	 * passed to createSortCriteria as the id property.
	 */
	private String getVKontOsbPlovilaSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("odnosOpis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idKontOsbPlovila", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idKontOsbPlovila", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateKontOsbPlovila(MarinaProxy marinaProxy, KontOsbPlovila kontOsbPlovila) throws CheckException {
		// Validation runs before anything is written, so a failed check leaves the database
		// untouched.
		checkKontOsbPlovila(marinaProxy, kontOsbPlovila);
		if (kontOsbPlovila.getIdKontOsbPlovila() == null) {
			insertKontOsbPlovila(marinaProxy, kontOsbPlovila);
		} else {
			updateKontOsbPlovila(marinaProxy, kontOsbPlovila);
		}
		// This runs after the insert, so a new record already carries the id that its relationship
		// rows reference.
		saveRelationshipsForBoatContactPerson(marinaProxy, kontOsbPlovila);
	}

	/**
	 * The additional relationships edited on the contact replace the stored ones. A contact
	 * without a relationship list leaves them as they are.
	 */
	private void saveRelationshipsForBoatContactPerson(MarinaProxy marinaProxy, KontOsbPlovila kontOsbPlovila) {
		// A null list skips the whole step, but an empty list deletes every stored relationship
		// and inserts none.
		if (Objects.isNull(kontOsbPlovila.getRelationships())) {
			return;
		}
		TypedQuery<KontOsbPlovilaOdnos> query = em.createNamedQuery(KontOsbPlovilaOdnos.QUERY_NAME_GET_ALL_BY_ID_KONT_OSB_PLOVILA, KontOsbPlovilaOdnos.class);
		query.setParameter("idKontOsbPlovila", kontOsbPlovila.getIdKontOsbPlovila());
		// Stored rows are deleted before the new ones are inserted, so a code present in both
		// lists is removed and then written again.
		for (KontOsbPlovilaOdnos storedRelationship : query.getResultList()) {
			utilsEJB.deleteEntity(marinaProxy, storedRelationship);
		}
		for (NnodnosPlovilaKupci relationship : kontOsbPlovila.getRelationships()) {
			utilsEJB.insertEntity(marinaProxy, new KontOsbPlovilaOdnos(kontOsbPlovila.getIdKontOsbPlovila(), relationship.getSifra()));
		}
	}

	@Override
	public List<NnodnosPlovilaKupci> getRelationshipsForBoatContactPerson(Long idKontOsbPlovila) {
		TypedQuery<NnodnosPlovilaKupci> query = em.createNamedQuery(NnodnosPlovilaKupci.QUERY_NAME_GET_ALL_BY_ID_KONT_OSB_PLOVILA, NnodnosPlovilaKupci.class);
		query.setParameter("idKontOsbPlovila", idKontOsbPlovila);
		// The results are copied into a new ArrayList, so callers can add to or remove from the
		// list without touching the query's own result.
		return new ArrayList<>(query.getResultList());
	}
	
	/**
	 * The checks run in order (vessel, then person, then duplicate) and the first failure throws.
	 * The duplicate lookup runs only for new records, so updates are not checked against other
	 * links.
	 */
	private void checkKontOsbPlovila(MarinaProxy marinaProxy, KontOsbPlovila kontOsbPlovila) throws CheckException {
		if (kontOsbPlovila.getIdPlovila() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VESSEL_NS")));
		} else if (kontOsbPlovila.getIdOsebe() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CONTACT_NS")));
		} else if (kontOsbPlovila.getIdKontOsbPlovila() == null) {
			KontOsbPlovila existingKontOsbPlovila = getKontOsbPlovilaByIdPlovilaAndIdOsebe(kontOsbPlovila.getIdPlovila(), kontOsbPlovila.getIdOsebe());
			if (existingKontOsbPlovila != null) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_IS_ALREADY_INSERTED", marinaProxy.getTranslation("CONTACT_NS")));
			}
		}
	}
}
