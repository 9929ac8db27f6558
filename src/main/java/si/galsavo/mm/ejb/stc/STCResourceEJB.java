/*
 * Manages the catalogue behind bookable resources: resource types, the properties defined per type
 * and the detail values per property, plus instructor, boat, room and custom resources, each tied
 * to a type. Lists are served as count-and-page pairs built from named queries or JPQL strings
 * with QueryUtils sort criteria, and the generic resource queries take an entity class so one
 * method covers every ScResource subclass. The doCheck methods validate required fields and
 * uniqueness, throwing CheckException with translated messages. Save methods pass entities
 * straight to utilEJB without validating, so callers run the matching doCheck first.
 */
package si.galsavo.mm.ejb.stc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.entities.ScBoatResource;
import si.galsavo.mm.entities.ScCustomResource;
import si.galsavo.mm.entities.ScInstructorResource;
import si.galsavo.mm.entities.ScKupci;
import si.galsavo.mm.entities.ScPlovila;
import si.galsavo.mm.entities.ScRTPDet;
import si.galsavo.mm.entities.ScRTProp;
import si.galsavo.mm.entities.ScResType;
import si.galsavo.mm.entities.ScResource;
import si.galsavo.mm.entities.ScRoomResource;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class STCResourceEJB implements STCResourceEJBLocal {

	/**
	 * Container-injected persistence context used for every named and dynamic JPQL query in this
	 * bean.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private ActEJBLocal actEJB;
	/**
	 * All saves and deletes here are delegated to this bean rather than done through em directly.
	 */
	@EJB
	private STCUtilEJBLocal utilEJB;

	@Override
	public Long getResTypesResultsCount() {
		TypedQuery<Long> query = em.createNamedQuery("ScResType.countAll", Long.class);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<ScResType> getResTypesResultList(int startIndex, int count, LinkedHashMap<String, Boolean> sortFields) {
		// Paging is applied after sorting: startIndex 20 with count 10 returns rows 21 to 30 of
		// the ordered result.
		StringBuilder queryStr = new StringBuilder("SELECT s FROM ScResType s")
				.append(QueryUtils.createSortCriteria("s", "id", sortFields));
		return em.createQuery(queryStr.toString(), ScResType.class)
				.setFirstResult(startIndex).setMaxResults(count)
				.getResultList();
	}

	@Override
	public Long getResPropsResultsCount(Long resTypeId) {
		// A null type id counts every property, while a given id counts only that type's
		// properties, matching the two branches of getResPropsResultList so totals and pages
		// agree.
		if (resTypeId != null) {
			TypedQuery<Long> query = em.createNamedQuery("ScRTProp.countByResType", Long.class);
			fillResPropsQueryParams(query, resTypeId);
			return QueryUtils.getSingleResultOrNull(query);
		}
		TypedQuery<Long> query = em.createNamedQuery("ScRTProp.countAll", Long.class);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<ScRTProp> getResPropsResultList(int startIndex, int count, Long resTypeId,
			LinkedHashMap<String, Boolean> sortFields) {
		if (resTypeId != null) {
			StringBuilder queryStr = new StringBuilder(
					"SELECT p FROM ScRTProp p WHERE p.scResType.id = :scResTypeId")
							.append(QueryUtils.createSortCriteria("p", "id", sortFields));
			TypedQuery<ScRTProp> query = em.createQuery(queryStr.toString(), ScRTProp.class);
			fillResPropsQueryParams(query, resTypeId);
			return query.setFirstResult(startIndex).setMaxResults(count)
					.getResultList();
		}
		// With no type id the named findAll query is used, and sortFields is not applied to it.
		return em.createNamedQuery("ScRTProp.findAll", ScRTProp.class)
				.setFirstResult(startIndex).setMaxResults(count)
				.getResultList();
	}

	/**
	 * Shared by the count and list queries so both bind the same scResTypeId parameter name.
	 */
	private void fillResPropsQueryParams(TypedQuery<?> query, Long resTypeId) {
		query.setParameter("scResTypeId", resTypeId);
	}

	@Override
	public Long getResPropDetsResultsCount(Long resPropId) {
		// Without a property id no query runs and the count is 0, just as the list method returns
		// an empty list, because details only exist under a chosen property.
		if (resPropId != null) {
			TypedQuery<Long> query = em.createNamedQuery("ScRTPDet.countByResProp", Long.class);
			fillResPropDetsQueryParams(query, resPropId);
			return QueryUtils.getSingleResultOrNull(query);
		}
		return 0L;
	}

	@Override
	public List<ScRTPDet> getResPropDetsResultList(int startIndex, int count, Long resPropId,
			LinkedHashMap<String, Boolean> sortFields) {
		if (resPropId != null) {
			StringBuilder queryStr = new StringBuilder(
					"SELECT p FROM ScRTPDet p WHERE p.scRTProp.id = :scRTPropId")
							.append(QueryUtils.createSortCriteria("p", "id", sortFields));
			TypedQuery<ScRTPDet> query = em.createQuery(queryStr.toString(), ScRTPDet.class);
			fillResPropDetsQueryParams(query, resPropId);
			return query.setFirstResult(startIndex).setMaxResults(count)
					.getResultList();
		}
		return new ArrayList<>();
	}

	private void fillResPropDetsQueryParams(TypedQuery<?> query, Long resPropId) {
		query.setParameter("scRTPropId", resPropId);
	}

	@Override
	public void doCheckResType(MarinaProxy marinaProxy, ScResType resType) throws CheckException {
		// Checks run in a fixed order (name, internal name, then uniqueness), so only the first
		// failure is reported; trimming makes a value of only spaces count as missing.
		if (resType.getName() == null || resType.getName().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NAME")));
		}
		if (resType.getInternalName() == null || resType.getInternalName().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if (resTypeDuplicate(resType.getId(), resType.getName())) {
			throw new CheckException(marinaProxy.getTranslation("STC_RESTYPE_DUPLICATE_NAME"));
		}
	}

	/**
	 * Only the first row found by name is compared. A new type with a null id clashes with any
	 * match, while editing type 5 and finding type 5 itself is not a clash.
	 */
	private boolean resTypeDuplicate(Long id, String name) {
		List<ScResType> items = em.createNamedQuery("ScResType.findByName", ScResType.class)
				.setParameter("name", name)
				.getResultList();
		if (items.size() > 0 && !items.get(0).getId().equals(id)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Declares CheckException but only reads the predefined flag; refusing the delete is left to
	 * the caller.
	 */
	private boolean isResTypePredefined(ScResType resType) throws CheckException {
		return resType.isPredefined();
	}

	@Override
	public Long saveResType(MarinaProxy marinaProxy, ScResType resType) {
		return utilEJB.doSave(marinaProxy, resType);
	}

	@Override
	public void deleteResType(MarinaProxy marinaProxy, ScResType resType) throws CheckException {
		// The predefined check comes before doDelete, so a predefined type is rejected and nothing
		// is removed.
		if (isResTypePredefined(resType)) {
			throw new CheckException(marinaProxy.getTranslation("STC_RESTYPE_PREDEFINED_ERROR"));
		}
		utilEJB.doDelete(marinaProxy, resType);
	}

	@Override
	public List<ScResType> getAllResTypes() {
		return em.createNamedQuery("ScResType.findAll", ScResType.class).getResultList();
	}

	@Override
	public void doCheckRTProp(MarinaProxy marinaProxy, ScRTProp rtProp) throws CheckException {
		// The null check must precede the uniqueness check, which dereferences
		// getScResType().getId().
		if (rtProp.getScResType() == null) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("STC_RESTYPE_NAME")));
		}
		if (rtProp.getName() == null || rtProp.getName().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PROPERTY_NAME")));
		}
		if (rtPropDuplicate(rtProp.getId(), rtProp.getScResType().getId(), rtProp.getName())) {
			throw new CheckException(marinaProxy.getTranslation("STC_RESTYPE_DUPLICATE_NAME"));
		}
	}

	/**
	 * Uniqueness is scoped per resource type, so the same property name may exist under two
	 * different types.
	 */
	private boolean rtPropDuplicate(Long id, Long resTypeId, String name) {
		List<ScRTProp> items = em.createNamedQuery("ScRTProp.findByNameAndType", ScRTProp.class)
				.setParameter("scResTypeId", resTypeId)
				.setParameter("name", name)
				.getResultList();
		if (items.size() > 0 && !items.get(0).getId().equals(id)) {
			return true;
		}
		return false;
	}

	@Override
	public Long saveRTProp(MarinaProxy marinaProxy, ScRTProp rtProp) {
		return utilEJB.doSave(marinaProxy, rtProp);
	}

	@Override
	public void deleteRTProp(MarinaProxy marinaProxy, ScRTProp rtProp) {
		utilEJB.doDelete(marinaProxy, rtProp);
	}

	@Override
	public void doCheckRTPDet(MarinaProxy marinaProxy, ScRTPDet rtpDet) throws CheckException {
		// The parent property must be set first, because the uniqueness check below reads its id.
		if (rtpDet.getScRTProp() == null) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("STC_RESPROP_NAME")));
		}
		if (rtpDet.getName() == null || rtpDet.getName().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PROPERTY_NAME")));
		}
		if (rtpDetDuplicate(rtpDet.getId(), rtpDet.getScRTProp().getId(), rtpDet.getName())) {
			throw new CheckException(marinaProxy.getTranslation("STC_RESPROPDET_DUPLICATE_NAME"));
		}
	}

	/**
	 * Detail names are unique only within one property; the same name under another property
	 * passes.
	 */
	private boolean rtpDetDuplicate(Long id, Long propId, String name) {
		List<ScRTPDet> items = em.createNamedQuery("ScRTPDet.findByNameAndProperty", ScRTPDet.class)
				.setParameter("scRTPropId", propId)
				.setParameter("name", name)
				.getResultList();
		if (items.size() > 0 && !items.get(0).getId().equals(id)) {
			return true;
		}
		return false;
	}

	@Override
	public Long saveRTPDet(MarinaProxy marinaProxy, ScRTPDet rtpDet) {
		return utilEJB.doSave(marinaProxy, rtpDet);
	}

	@Override
	public void deleteRTPDet(MarinaProxy marinaProxy, ScRTPDet rtpDet) {
		utilEJB.doDelete(marinaProxy, rtpDet);
	}

	@Override
	public <T extends ScResource> Long getResourcesCount(Class<T> entityClass, ScResType resType) {
		// The entity name is taken from the class's simple name, which matches JPA's default
		// entity name; for ScBoatResource.class the query reads SELECT COUNT(r) FROM
		// ScBoatResource r WHERE r.scResType = :resType.
		String sql = new StringBuilder("SELECT COUNT(r) FROM ")
				.append(entityClass.getSimpleName())
				.append(" r WHERE r.scResType = :resType").toString();
		TypedQuery<Long> query = em.createQuery(sql, Long.class).setParameter("resType", resType);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public <T extends ScResource> List<T> getResourcesList(Class<T> entityClass, ScResType resType, int startIndex, int count,
			LinkedHashMap<String, Boolean> sortFields) {
		String sql = new StringBuilder("SELECT r FROM ")
				.append(entityClass.getSimpleName())
				.append(" r WHERE r.scResType = :resType")
				.append(QueryUtils.createSortCriteria("r", "id", sortFields)).toString();
		// The query is typed with the given class, so results come back as T without casting;
		// startIndex and count page them after sorting.
		return em.createQuery(sql, entityClass).setParameter("resType", resType)
				.setFirstResult(startIndex).setMaxResults(count)
				.getResultList();
	}

	@Override
	public void doCheckInstructor(MarinaProxy marinaProxy, ScInstructorResource instructor) throws CheckException {
		// The common check runs first, guaranteeing a type whose code is I, so the
		// getScResType().getName() calls below cannot hit a null type.
		doCheckResourceCommon(marinaProxy, instructor, "I");
		if (instructor.getScKupci() == null) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", instructor.getScResType().getName()));
		}
		// The type name is lowercased with the MarinaProxy locale before being placed in the
		// message.
		if (instructorDuplicate(instructor.getScResType(), instructor.getId(), instructor.getScKupci())) {
			throw new CheckException(marinaProxy.getTranslation("STC_DUPLICATE_RESOURCE",
					instructor.getScResType().getName().toLowerCase(marinaProxy.getLocale())));
		}
	}

	/**
	 * Each resource kind passes its own code (I, B, R or C). A resource attached to a type of a
	 * different kind fails with the generic internal-error message instead of a field message.
	 */
	private void doCheckResourceCommon(MarinaProxy marinaProxy, ScResource resource, String resTypeCode)
			throws CheckException {
		if (resource.getScResType() == null) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("STC_RESTYPE_NAME")));
		}
		if (!resTypeCode.equals(resource.getScResType().getResTypeCode())) {
			throw new CheckException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
	}

	/**
	 * Uniqueness is per type and customer, so one ScKupci may be an instructor under several types
	 * but only once within a type.
	 */
	private boolean instructorDuplicate(ScResType scResType, Long instructorId, ScKupci scKupci) {
		List<ScInstructorResource> items = em.createNamedQuery("ScInstructorResource.findByResTypeAndInstructor", ScInstructorResource.class)
				.setParameter("scResType", scResType)
				.setParameter("scKupci", scKupci)
				.getResultList();
		if (items.size() > 0 && !items.get(0).getId().equals(instructorId)) {
			return true;
		}
		return false;
	}

	@Override
	public Long doSaveInstructor(MarinaProxy marinaProxy, ScInstructorResource instructor) {
		return utilEJB.doSave(marinaProxy, instructor);
	}

	@Override
	public void doCheckBoat(MarinaProxy marinaProxy, ScBoatResource boat) throws CheckException {
		doCheckResourceCommon(marinaProxy, boat, "B");
		if (boat.getScPlovila() == null) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", boat.getScResType().getName()));
		}
		if (boatDuplicate(boat.getScResType(), boat.getId(), boat.getScPlovila())) {
			throw new CheckException(marinaProxy.getTranslation("STC_DUPLICATE_RESOURCE",
					boat.getScResType().getName().toLowerCase(marinaProxy.getLocale())));
		}
	}

	/**
	 * A boat is unique per type and ScPlovila; the first match's id is compared so re-saving the
	 * same resource passes.
	 */
	private boolean boatDuplicate(ScResType scResType, Long boatId, ScPlovila scPlovila) {
		List<ScBoatResource> items = em.createNamedQuery("ScBoatResource.findByResTypeAndBoat", ScBoatResource.class)
				.setParameter("scResType", scResType)
				.setParameter("scPlovila", scPlovila)
				.getResultList();
		if (items.size() > 0 && !items.get(0).getId().equals(boatId)) {
			return true;
		}
		return false;
	}

	@Override
	public Long doSaveBoat(MarinaProxy marinaProxy, ScBoatResource boat) {
		return utilEJB.doSave(marinaProxy, boat);
	}

	@Override
	public void doCheckRoom(MarinaProxy marinaProxy, ScRoomResource room) throws CheckException {
		doCheckResourceCommon(marinaProxy, room, "R");
		// Room resources are also keyed by an ScPlovila, and uniqueness is checked against the
		// same type and ScPlovila.
		if (room.getScPlovila() == null) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", room.getScResType().getName()));
		}
		if (roomDuplicate(room.getScResType(), room.getId(), room.getScPlovila())) {
			throw new CheckException(marinaProxy.getTranslation("STC_DUPLICATE_RESOURCE",
					room.getScResType().getName().toLowerCase(marinaProxy.getLocale())));
		}
	}

	private boolean roomDuplicate(ScResType scResType, Long roomId, ScPlovila scPlovila) {
		List<ScRoomResource> items = em.createNamedQuery("ScRoomResource.findByResTypeAndBoat", ScRoomResource.class)
				.setParameter("scResType", scResType)
				.setParameter("scPlovila", scPlovila)
				.getResultList();
		if (items.size() > 0 && !items.get(0).getId().equals(roomId)) {
			return true;
		}
		return false;
	}

	@Override
	public Long doSaveRoom(MarinaProxy marinaProxy, ScRoomResource room) {
		return utilEJB.doSave(marinaProxy, room);
	}

	@Override
	public void doCheckCustomRes(MarinaProxy marinaProxy, ScCustomResource customRes) throws CheckException {
		doCheckResourceCommon(marinaProxy, customRes, "C");
		// Custom resources carry their own name instead of a linked record, and a blank or
		// whitespace-only name is rejected.
		if (customRes.getName() == null || customRes.getName().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("RESOURCE_NAME")));
		}
		if (customResDuplicate(customRes.getScResType(), customRes.getId(), customRes.getName())) {
			throw new CheckException(marinaProxy.getTranslation("STC_DUPLICATE_RESOURCE",
					customRes.getScResType().getName().toLowerCase(marinaProxy.getLocale())));
		}
	}

	/**
	 * Names of custom resources must be unique within one type; the same name under another type
	 * is allowed.
	 */
	private boolean customResDuplicate(ScResType scResType, Long customResId, String name) {
		List<ScCustomResource> items = em.createNamedQuery("ScCustomResource.findByResTypeAndName", ScCustomResource.class)
				.setParameter("scResType", scResType)
				.setParameter("name", name)
				.getResultList();
		if (items.size() > 0 && !items.get(0).getId().equals(customResId)) {
			return true;
		}
		return false;
	}

	@Override
	public Long doSaveCustomRes(MarinaProxy marinaProxy, ScCustomResource customRes) {
		return utilEJB.doSave(marinaProxy, customRes);
	}

	@Override
	public List<ScResource> getResourcesForResType(ScResType resType) {
		// Queries the ScResource base entity, so as a JPA polymorphic query it returns resources
		// of every subclass that point at the given type.
		String sql = "SELECT r FROM ScResource r WHERE r.scResType = :resType";
		return em.createQuery(sql, ScResource.class).setParameter("resType", resType).getResultList();
	}

	@Override
	public <T extends ScResource> List<T> getResources(Class<T> entityClass, LinkedHashMap<String, Boolean> sortFields) {
		// No type filter or paging is applied, so every resource of the given class is loaded,
		// ordered by the sort criteria.
		String sql = new StringBuilder("SELECT r FROM ")
				.append(entityClass.getSimpleName())
				.append(" r")
				.append(QueryUtils.createSortCriteria("r", "id", sortFields)).toString();
		return em.createQuery(sql, entityClass).getResultList();
	}
}
