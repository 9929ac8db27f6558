/*
 * Stores and searches vessel notes (Plovilabelezke) and maintains the note type and subtype tables
 * (NplovilabelezkeType, NplovilabelezkeSubtype) as a stateless container bean. New notes get
 * default values, the creating user and a database timestamp before utilsEJB persists them. The
 * checkAndInsertOrUpdate methods validate first and then pick insert or update by whether the id
 * is null. Filter searches build JPQL text in one method and bind its parameters in another, so
 * both must test the same filter fields under the same conditions. Deleting a type or subtype only
 * sets its act flag to NO, and deleting a type also deactivates that type's active subtypes.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NplovilabelezkeSubtype;
import si.galsavo.mm.entities.NplovilabelezkeType;
import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless, so no state is kept between calls; the container injects the entity manager and the
 * two other beans before any method runs.
 */
@Stateless
@LocalBean
public class VesselNoteEJB implements VesselNoteEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;

	/**
	 * Used only to find a default berth for new notes that have no idPrivez.
	 */
	@EJB
	private NnprivezEJBLocal nnprivezEJB;

	/**
	 * Defaults are applied first, so the idPrivez lookup sees the idplovila the caller set. The
	 * returned id is read from the entity after insertEntity, so it is whatever insertEntity
	 * leaves on it.
	 */
	@Override
	public Long insertPlovilabelezke(MarinaProxy marinaProxy, Plovilabelezke plovilabelezke) {
		setDefaultPlovilabelezkeValues(plovilabelezke);
		
		plovilabelezke.setUserkreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		plovilabelezke.setDatumkreiranja(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, plovilabelezke);
		return plovilabelezke.getIdPlbelezke();
	}

	/**
	 * Only fills empty values. A veljavna or idPrivez supplied by the caller is kept.
	 */
	private void setDefaultPlovilabelezkeValues(Plovilabelezke plovilabelezke) {
		if (StringUtils.isBlank(plovilabelezke.getVeljavna())) {
			plovilabelezke.setVeljavna(YesNoKey.YES.engVal());
		}
		// If the vessel has no main temporary berth, idPrivez stays null.
		if (Objects.isNull(plovilabelezke.getIdPrivez())) {
			plovilabelezke.setIdPrivez(getDefaultIdPrivezForBoatNote(plovilabelezke));
		}
	}
	
	private Long getDefaultIdPrivezForBoatNote(Plovilabelezke plovilabelezke) {
		// A null result from nnprivezEJB becomes a null idPrivez rather than an error.
		Nnprivez temporaryBerth = nnprivezEJB.getMainTemporaryBerthByIdPlovila(plovilabelezke.getIdplovila());
		return Objects.nonNull(temporaryBerth) ? temporaryBerth.getIdPrivez() : null;
	}

	@Override
	public void updatePlovilabelezke(MarinaProxy marinaProxy, Plovilabelezke plovilabelezke) {
		utilsEJB.updateEntity(marinaProxy, plovilabelezke);
	}

	/**
	 * The check runs before anything is written. A blank note therefore throws CheckException, and
	 * neither insert nor update happens.
	 */
	@Override
	public void checkAndInsertOrUpdatePlovilaBelezke(MarinaProxy marinaProxy, Plovilabelezke plovilabelezke) throws CheckException {
		checkPlovilabelezke(marinaProxy, plovilabelezke);
		if (plovilabelezke.getIdPlbelezke() == null) {
			insertPlovilabelezke(marinaProxy, plovilabelezke);
		} else {
			updatePlovilabelezke(marinaProxy, plovilabelezke);
		}
	}

	/**
	 * The note text is the only field checked. The message is built from the translated "value
	 * must be inserted" text, filled with the translated field name.
	 */
	private void checkPlovilabelezke(MarinaProxy marinaProxy, Plovilabelezke plovilabelezke) throws CheckException {
		if (StringUtils.isBlank(plovilabelezke.getBelezka())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NOTE_NS")));
		}
	}

	/**
	 * Same as the four-argument overload with no reservation id.
	 */
	@Override
	public void insertNote(MarinaProxy marinaProxy, Long idPlovila, String note) {
		insertNote(marinaProxy, idPlovila, null, note);
	}

	/**
	 * Creates a fresh entity with veljavna and idPrivez unset, so insertPlovilabelezke fills both
	 * defaults. It does not call checkPlovilabelezke.
	 */
	@Override
	public void insertNote(MarinaProxy marinaProxy, Long idPlovila, Long idRezervac, String note) {
		Plovilabelezke plovilabelezke = new Plovilabelezke();
			plovilabelezke.setIdplovila(idPlovila);
			plovilabelezke.setIdRezervac(idRezervac);
			plovilabelezke.setBelezka(note);
		insertPlovilabelezke(marinaProxy, plovilabelezke);
	}

	/**
	 * Each note adds its formatted creation time, a space and its creator, then a newline, the
	 * note text and a blank line. Two notes give "time user\ntext\n\ntime user\ntext\n\n". No
	 * notes give an empty string. A null creator is printed as an empty string.
	 */
	@Override
	public String getAllValidAndUnhiddenNotesInString(Long idplovila, Locale locale) {
		List<Plovilabelezke> plovilabelezkeList = getAllValidUnhiddenNotesForBoat(idplovila);
		StringBuilder sb = new StringBuilder();
		for (Plovilabelezke plovilabelezke : plovilabelezkeList) {
			sb.append(FormatUtils.formatLocalDateTimeWithShortStyleByLocale(plovilabelezke.getDatumkreiranja(), locale) + " " + StringUtils.emptyIfNull(plovilabelezke.getUserkreiranja()));
			sb.append("\n");
			sb.append(plovilabelezke.getBelezka());
			sb.append("\n\n");
		}
		return sb.toString();
	}

	private List<Plovilabelezke> getAllValidUnhiddenNotesForBoat(Long idplovila) {
		// Which notes count as valid and unhidden, and their order, are set by the named query,
		// not here.
		TypedQuery<Plovilabelezke> plovilabelezkeQuery = em.createNamedQuery("Plovilabelezke.getAllValidAndUnhiddenByIdplovila", Plovilabelezke.class);
		plovilabelezkeQuery.setParameter("idplovila", idplovila);
		return plovilabelezkeQuery.getResultList();
	}
	
	@Override
	public Plovilabelezke getVesselNoteByIdRezervac(Long idRezervac) {
		TypedQuery<Plovilabelezke> query = em.createNamedQuery("Plovilabelezke.getAllByIdRezervac", Plovilabelezke.class);
		query.setParameter("idRezervac", idRezervac);
		// Returns null when no note is linked to the reservation.
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Builds the same WHERE clause as getPlovilabelezkeFilterResultList, so the count matches the
	 * number of rows the list can page through.
	 */
	@Override
	public Long getPlovilabelezkeFilterResultsCount(MarinaProxy marinaProxy, VPlovilabelezke plovilabelezkeFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(plovilabelezkeFilterData, true, false);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, plovilabelezkeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Start index -1 together with count -1 returns every match. Any other pair is passed directly
	 * to setFirstResult and setMaxResults. The sort prefix "P" must match the alias used in the
	 * query text.
	 */
	@Override
	public List<VPlovilabelezke> getPlovilabelezkeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VPlovilabelezke plovilabelezkeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = QueryUtils.createSortCriteria("P", "idPlbelezke", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(plovilabelezkeFilterData, false, false) + sortCriteria;
		
		TypedQuery<VPlovilabelezke> query = setParametersAndReturnQuery(marinaProxy, VPlovilabelezke.class, plovilabelezkeFilterData, queryStr);
		
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}	
	}

	/**
	 * The count flag takes priority over returnOwnerIds when both are true. The always-true
	 * "idPlbelezke IS NOT NULL" condition gives every optional filter a WHERE to attach to with
	 * AND. Each clause added here must be bound under the same condition in
	 * setParametersAndReturnQuery; otherwise the query fails on a missing or unknown parameter.
	 */
	private String createQueryStringWithoutSortCondition(VPlovilabelezke plovilabelezkeFilterData, boolean count, boolean returnOwnerIds) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if (count) {
			queryBuilder.append("SELECT COUNT(P) FROM VPlovilabelezke P ");
		} else if (returnOwnerIds) {
			queryBuilder.append("SELECT DISTINCT(P.kupciId) FROM VPlovilabelezke P ");
		} else {
			queryBuilder.append("SELECT P FROM VPlovilabelezke P ");
		}
		queryBuilder.append("WHERE P.idPlbelezke IS NOT NULL ");
		if (plovilabelezkeFilterData.getIdplovila() != null) {
			// The bound value gets no wildcards, so this LIKE behaves as an exact match unless the
			// value contains pattern characters.
			queryBuilder.append("AND P.idplovila LIKE :idplovila ");
		}
		if (plovilabelezkeFilterData.getDateFromFilter() != null) {
			// TRUNC drops the time of creation, and the bound value is midnight of the filter
			// date, so both ends cover whole days. A note created at 17:30 on the to-date
			// truncates to midnight and still matches.
			queryBuilder.append("AND TRUNC(P.datumkreiranja) >= :dateFromFilter ");
		}
		if (plovilabelezkeFilterData.getDateToFilter() != null) {
			queryBuilder.append("AND TRUNC(P.datumkreiranja) <= :dateToFilter ");
		}
		// The note text is a contains match (wildcards on both sides). Vessel name and owner are
		// prefix matches.
		if (!StringUtils.isBlank(plovilabelezkeFilterData.getBelezka())) {
			queryBuilder.append("AND UPPER(P.belezka) LIKE :belezka ");
		}
		if (plovilabelezkeFilterData.getType() != null) {
			// Single type and type list are independent, so when both are given a note must
			// satisfy both.
			queryBuilder.append("AND P.type = :type ");
		}
		if (!Utils.isNullOrEmpty(plovilabelezkeFilterData.getTypeIdList())) {
			queryBuilder.append("AND P.type IN :typeIdList ");
		}
		if (plovilabelezkeFilterData.getSubtype() != null) {
			queryBuilder.append("AND P.subtype = :subtype ");
		}
		if (!Utils.isNullOrEmpty(plovilabelezkeFilterData.getSubtypeIdList())) {
			queryBuilder.append("AND P.subtype IN :subtypeIdList ");
		}
		if (!StringUtils.isBlank(plovilabelezkeFilterData.getPlovilaIme())) {
			queryBuilder.append("AND UPPER(P.plovilaIme) LIKE :plovilaIme ");
		}
		if (!StringUtils.isBlank(plovilabelezkeFilterData.getOwnerFilter())) {
			// One parameter is used twice, so a prefix match on either the owner's first name or
			// surname is enough.
			queryBuilder.append("AND ( UPPER(P.kupciIme) LIKE :ownerFilter OR UPPER(P.kupciPriimek) LIKE :ownerFilter ) ");
		}
		// This clause is added only when getBoolFromEngStr reads veljavna as true. Any other value
		// adds no validity condition, and both valid and invalid notes are returned.
		if (StringUtils.getBoolFromEngStr(plovilabelezkeFilterData.getVeljavna())) {
			queryBuilder.append("AND P.veljavna = :veljavna ");
		}
		if (!Utils.isNullOrEmpty(plovilabelezkeFilterData.getIdPlovilaList())) {
			// An empty or null id list adds no condition. It does not produce an empty result.
			queryBuilder.append("AND P.idplovila IN :idplovilaList ");
		}
		if (StringUtils.isNotBlank(plovilabelezkeFilterData.getKupciManager())) {
			queryBuilder.append("AND P.kupciManager = :kupciManager ");
		}
		if (StringUtils.isNotBlank(plovilabelezkeFilterData.getKupciVrsta())) {
			queryBuilder.append("AND P.kupciVrsta = :kupciVrsta ");
		}
		
		return queryBuilder.toString();
	}

	/**
	 * Mirrors createQueryStringWithoutSortCondition clause by clause. Every parameter is bound
	 * only when its clause was emitted.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VPlovilabelezke plovilabelezkeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (plovilabelezkeFilterData.getIdplovila() != null) {
			query.setParameter("idplovila", plovilabelezkeFilterData.getIdplovila());
		}
		if (plovilabelezkeFilterData.getDateFromFilter() != null) {
			// Both date bounds are bound as midnight so they line up with the truncated creation
			// date in the query.
			query.setParameter("dateFromFilter", plovilabelezkeFilterData.getDateFromFilter().atStartOfDay());
		}
		if (plovilabelezkeFilterData.getDateToFilter() != null) {
			query.setParameter("dateToFilter", plovilabelezkeFilterData.getDateToFilter().atStartOfDay());
		}
		if (!StringUtils.isBlank(plovilabelezkeFilterData.getBelezka())) {
			// Wraps the value from trimAndSetToUpperCase, computed with the caller's locale, in
			// "%" on both sides to match the UPPER(...) LIKE clause.
			query.setParameter("belezka", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), plovilabelezkeFilterData.getBelezka())).append("%").toString());
		}
		if (plovilabelezkeFilterData.getType() != null) {
			query.setParameter("type", plovilabelezkeFilterData.getType());
		}
		if (!Utils.isNullOrEmpty(plovilabelezkeFilterData.getTypeIdList())) {
			query.setParameter("typeIdList", plovilabelezkeFilterData.getTypeIdList());
		}
		if (plovilabelezkeFilterData.getSubtype() != null) {
			query.setParameter("subtype", plovilabelezkeFilterData.getSubtype());
		}
		if (!Utils.isNullOrEmpty(plovilabelezkeFilterData.getSubtypeIdList())) {
			query.setParameter("subtypeIdList", plovilabelezkeFilterData.getSubtypeIdList());
		}
		if (!StringUtils.isBlank(plovilabelezkeFilterData.getPlovilaIme())) {
			// Only a trailing "%" is added, so the stored vessel name must start with the entered
			// text.
			query.setParameter("plovilaIme", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), plovilabelezkeFilterData.getPlovilaIme()) + "%");
		}
		if (!StringUtils.isBlank(plovilabelezkeFilterData.getOwnerFilter())) {
			query.setParameter("ownerFilter", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), plovilabelezkeFilterData.getOwnerFilter()) + "%");
		}
		if (StringUtils.getBoolFromEngStr(plovilabelezkeFilterData.getVeljavna())) {
			query.setParameter("veljavna", plovilabelezkeFilterData.getVeljavna());
		}
		if (!Utils.isNullOrEmpty(plovilabelezkeFilterData.getIdPlovilaList())) {
			query.setParameter("idplovilaList", plovilabelezkeFilterData.getIdPlovilaList());
		}
		if (StringUtils.isNotBlank(plovilabelezkeFilterData.getKupciManager())) {
			query.setParameter("kupciManager", plovilabelezkeFilterData.getKupciManager());
		}
		if (StringUtils.isNotBlank(plovilabelezkeFilterData.getKupciVrsta())) {
			query.setParameter("kupciVrsta", plovilabelezkeFilterData.getKupciVrsta());
		}
		
		return query;
	}

	/**
	 * Reuses the note filter but selects the distinct kupciId values of matching notes. No sort is
	 * applied and all rows are returned.
	 */
	@Override
	public List<Long> getOwnerIdListForPlovilabelezkeFilterData(MarinaProxy marinaProxy, VPlovilabelezke plovilabelezkeFilterData){
		String queryStr = createQueryStringWithoutSortCondition(plovilabelezkeFilterData, false, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, plovilabelezkeFilterData, queryStr);
		return query.getResultList();
	}

	/**
	 * Lists every valid note of the given vessels, sorted on datumkreiranja with the flag false
	 * and without paging. A null or empty idPlovilaList removes the vessel restriction, so valid
	 * notes of all vessels are returned.
	 */
	@Override
	public List<VPlovilabelezke> getValidVesselNotesForVessels(MarinaProxy marinaProxy, List<Long> idPlovilaList) {
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
			propSortStates.put("datumkreiranja", false);
		
		VPlovilabelezke plovilabelezkeFilterData = new VPlovilabelezke();
			plovilabelezkeFilterData.setIdPlovilaList(idPlovilaList);
			plovilabelezkeFilterData.setVeljavna(YesNoKey.YES.engVal());
			
		return getPlovilabelezkeFilterResultList(marinaProxy, -1, -1, plovilabelezkeFilterData, propSortStates);
	}

	/**
	 * The returned id is read back from the entity after insertEntity.
	 */
	@Override
	public Long insertNplovilabelezkeType(MarinaProxy marinaProxy, NplovilabelezkeType nplovilabelezkeType) {
		utilsEJB.insertEntity(marinaProxy, nplovilabelezkeType);
		return nplovilabelezkeType.getId();
	}

	@Override
	public void updateNplovilabelezkeType(MarinaProxy marinaProxy, NplovilabelezkeType nplovilabelezkeType) {
		utilsEJB.updateEntity(marinaProxy, nplovilabelezkeType);
	}

	/**
	 * An unknown id returns quietly. The type is deactivated and updated first. Then each subtype
	 * still active under it is deactivated through markNplovilabelezkeSubtypeAsDeleted, which
	 * loads that subtype again by id.
	 */
	@Override
	public void markNplovilabelezkeTypeAsDeleted(MarinaProxy marinaProxy, Long id) {
		NplovilabelezkeType nplovilabelezkeType = utilsEJB.findEntity(NplovilabelezkeType.class, id);
		if (nplovilabelezkeType == null) {
			return;
		}
		nplovilabelezkeType.setAct(YesNoKey.NO.engVal());
		
		updateNplovilabelezkeType(marinaProxy, nplovilabelezkeType);
		
		List<NplovilabelezkeSubtype> plovilabelezkeSubtypes = getActiveVesselNoteSubtypesByType(id);
		for (NplovilabelezkeSubtype plovilabelezkeSubtype : plovilabelezkeSubtypes) {
			markNplovilabelezkeSubtypeAsDeleted(marinaProxy, plovilabelezkeSubtype.getId());
		}
	}

	/**
	 * Uses the same filter text as the list query, but with COUNT instead of the id selection.
	 */
	@Override
	public Long getNplovilabelezkeTypeFilterResultsCount(MarinaProxy marinaProxy, NplovilabelezkeType plovilabelezkeTypeFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNplovilabelezkeType(plovilabelezkeTypeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNplovilabelezkeType(marinaProxy, Long.class, plovilabelezkeTypeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Runs in two steps. The first query applies filter, sort and paging to ids only. The second
	 * loads the entities for those ids. The same sort criteria are appended again because an IN
	 * query does not keep the order of the id list. -1/-1 skips paging, as in the note list.
	 */
	@Override
	public List<NplovilabelezkeType> getNplovilabelezkeTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, NplovilabelezkeType plovilabelezkeTypeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getNplovilabelezkeTypeSortCriteria(marinaProxy, "N", propSortStates);
		
		String queryIdStr = createQueryStringWithoutSortConditionForNplovilabelezkeType(plovilabelezkeTypeFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForNplovilabelezkeType(marinaProxy, Long.class, plovilabelezkeTypeFilterData, queryIdStr);
		
		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// Returning early avoids running the second query with an empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// The sort text built for alias "N" is valid here because this query uses the same alias.
		String queryObjectStr = " SELECT N FROM NplovilabelezkeType N WHERE N.id IN :idList " + sortCriteria;
		TypedQuery<NplovilabelezkeType> queryObject = em.createQuery(queryObjectStr, NplovilabelezkeType.class);
		queryObject.setParameter("idList", idList);
		
		return queryObject.getResultList();
	}

	/**
	 * With count false this selects only ids, which is what the two-step list needs for its first
	 * query.
	 */
	private String createQueryStringWithoutSortConditionForNplovilabelezkeType(NplovilabelezkeType nplovilabelezkeTypeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if (count) {
			queryBuilder.append("SELECT COUNT(N) FROM NplovilabelezkeType N ");
		} else {
			queryBuilder.append("SELECT N.id FROM NplovilabelezkeType N ");
		}
		queryBuilder.append("WHERE N.id IS NOT NULL ");
		if (!StringUtils.isBlank(nplovilabelezkeTypeFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		if (!StringUtils.isBlank(nplovilabelezkeTypeFilterData.getAct())) {
			queryBuilder.append("AND N.act = :act ");
		}
		
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForNplovilabelezkeType(MarinaProxy marinaProxy, Class<T> targetClass, NplovilabelezkeType nplovilabelezkeTypeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!StringUtils.isBlank(nplovilabelezkeTypeFilterData.getOpis())) {
			// Prefix match on the description, using the value from trimAndSetToUpperCase with a
			// trailing "%".
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nplovilabelezkeTypeFilterData.getOpis()) + "%");
		}
		if (!StringUtils.isBlank(nplovilabelezkeTypeFilterData.getAct())) {
			query.setParameter("act", nplovilabelezkeTypeFilterData.getAct());
		}
		
		return query;
	}

	/**
	 * With no sort states given, it sorts by opis with the flag true. entityPrefix must equal the
	 * alias of the query the result is appended to.
	 */
	private String getNplovilabelezkeTypeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
				defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}

	/**
	 * Validates first, then inserts when id is null and updates otherwise.
	 */
	@Override
	public void checkAndInsertOrUpdateNplovilabelezkeType(MarinaProxy marinaProxy, NplovilabelezkeType nplovilabelezkeType) throws CheckException {
		checkNplovilabelezkeType(marinaProxy, nplovilabelezkeType);
		if (nplovilabelezkeType.getId() == null) {
			insertNplovilabelezkeType(marinaProxy, nplovilabelezkeType);
		} else {
			updateNplovilabelezkeType(marinaProxy, nplovilabelezkeType);
		}
	}

	/**
	 * Only the description is required. An empty opis throws CheckException with a translated
	 * message.
	 */
	private void checkNplovilabelezkeType(MarinaProxy marinaProxy, NplovilabelezkeType nplovilabelezkeType) throws CheckException {
		if (StringUtils.isBlank(nplovilabelezkeType.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public Long insertNplovilabelezkeSubtype(MarinaProxy marinaProxy, NplovilabelezkeSubtype nplovilabelezkeSubtype) {
		utilsEJB.insertEntity(marinaProxy, nplovilabelezkeSubtype);
		return nplovilabelezkeSubtype.getId();
	}

	@Override
	public void updateNplovilabelezkeSubtype(MarinaProxy marinaProxy, NplovilabelezkeSubtype nplovilabelezkeSubtype) {
		utilsEJB.updateEntity(marinaProxy, nplovilabelezkeSubtype);
	}

	/**
	 * Soft delete: an unknown id returns quietly, otherwise act is set to NO and the subtype is
	 * updated. The row is not removed.
	 */
	@Override
	public void markNplovilabelezkeSubtypeAsDeleted(MarinaProxy marinaProxy, Long id) {
		NplovilabelezkeSubtype nplovilabelezkeSubtype = utilsEJB.findEntity(NplovilabelezkeSubtype.class, id);
		if (nplovilabelezkeSubtype == null) {
			return;
		}
		nplovilabelezkeSubtype.setAct(YesNoKey.NO.engVal());
		
		updateNplovilabelezkeSubtype(marinaProxy, nplovilabelezkeSubtype);
	}

	/**
	 * Same validate-then-route pattern as for types: null id inserts, otherwise it updates.
	 */
	@Override
	public void checkAndInsertOrUpdateNplovilabelezkeSubtype(MarinaProxy marinaProxy, NplovilabelezkeSubtype nplovilabelezkeSubtype) throws CheckException {
		checkNplovilabelezkeSubtype(marinaProxy, nplovilabelezkeSubtype);
		if (nplovilabelezkeSubtype.getId() == null) {
			insertNplovilabelezkeSubtype(marinaProxy, nplovilabelezkeSubtype);
		} else {
			updateNplovilabelezkeSubtype(marinaProxy, nplovilabelezkeSubtype);
		}
	}

	/**
	 * Only the description is required, with the same message as for types.
	 */
	private void checkNplovilabelezkeSubtype(MarinaProxy marinaProxy, NplovilabelezkeSubtype nplovilabelezkeSubtype) throws CheckException {
		if (StringUtils.isBlank(nplovilabelezkeSubtype.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public List<NplovilabelezkeSubtype> getActiveVesselNoteSubtypesByType(Long type) {
		TypedQuery<NplovilabelezkeSubtype> query = em.createNamedQuery("NplovilabelezkeSubtype.getAllActiveByType", NplovilabelezkeSubtype.class);
		query.setParameter("type", type);
		return query.getResultList();
	}

	@Override
	public List<NplovilabelezkeSubtype> getActiveVesselNoteSubtypesByTypes(List<Long> typeList) {
		TypedQuery<NplovilabelezkeSubtype> query = em.createNamedQuery("NplovilabelezkeSubtype.getAllActiveByTypeList", NplovilabelezkeSubtype.class);
		query.setParameter("typeList", typeList);
		return query.getResultList();
	}
}
