/*
 * Stores and queries owner notes (Kupcibelezke) and maintains the note type and subtype tables
 * they refer to. Writes go through UtilsEJBLocal's insert and update helpers, and fixed reads use
 * named queries. Filtered searches build a JPQL string from a filter object and then bind its
 * parameters in a separate helper, so the two helpers must test the same conditions. The
 * check-and-save methods validate first, then insert when the id is null and update otherwise.
 * Deleting a type only marks it inactive and does the same to its active subtypes.
 */
package si.galsavo.mm.ejb.kupci;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;
import static si.galsavo.common.utils.StringUtils.getBoolFromEngStr;
import static si.galsavo.common.utils.StringUtils.isBlank;
import static si.galsavo.common.utils.StringUtils.isNotBlank;
import static si.galsavo.common.utils.Utils.isNullOrEmpty;
import static si.galsavo.mm.util.CommonUtils.getUserFromProxyOrDefault;
import static si.galsavo.mm.util.QueryUtils.getSingleResultOrNull;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Collections;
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
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupcibelezke;
import si.galsavo.mm.entities.NkupcibelezkeSubtype;
import si.galsavo.mm.entities.NkupcibelezkeType;
import si.galsavo.mm.entities.NkupcibelezkeType.OwnerNoteType;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless, so no state is kept between calls apart from the injected entity manager and utility
 * bean.
 */
@Stateless
@LocalBean
public class OwnerNoteEJB implements OwnerNoteEJBLocal {
	
	/**
	 * Used for the named and ad-hoc queries. Inserts, updates and lookups by id go through
	 * utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em; 
	
	/**
	 * Provides the generic insert, update and find operations and the database clock used for
	 * creation timestamps.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public Long insertKupciBelezke(MarinaProxy marinaProxy, Kupcibelezke kupcibelezke) {
		// The creating user is always overwritten from the proxy, even if the caller set one.
		kupcibelezke.setUserkreiranja(getUserFromProxyOrDefault(marinaProxy));
		// Defaults are applied before the insert so the stored row always has a creation time and
		// a validity flag.
		setDefaultKupciBelezkeValues(marinaProxy, kupcibelezke);
		utilsEJB.insertEntity(marinaProxy, kupcibelezke);
		// The identifier is read back from the entity after insertEntity has run.
		return kupcibelezke.getIdKpbelezke();
	}

	/**
	 * Only empty fields are filled, so a creation date or validity flag supplied by the caller is
	 * kept.
	 */
	private void setDefaultKupciBelezkeValues(MarinaProxy marinaProxy, Kupcibelezke kupcibelezke) {
		if(isNull(kupcibelezke.getDatumkreiranja())) {
			// Takes the timestamp from the database clock rather than the application server's
			// clock.
			kupcibelezke.setDatumkreiranja(utilsEJB.getCurrentDBLocalDateTime());
		}
		if(isBlank(kupcibelezke.getVeljavna())) {
			// A null or blank validity flag becomes YES, so a new note counts as valid unless
			// stated otherwise.
			kupcibelezke.setVeljavna(YesNoKey.YES.engVal());
		}
		
	}

	@Override
	public void updateKupciBelezke(MarinaProxy marinaProxy, Kupcibelezke kupcibelezke) {
		// Unlike insert, this applies no defaults and leaves the creating user untouched.
		utilsEJB.updateEntity(marinaProxy, kupcibelezke);
	}

	@Override
	public void checkAndInsertOrUpdateKupciBelezke(MarinaProxy marinaProxy, Kupcibelezke kupcibelezke) throws CheckException {
		// Validation runs before the defaults in insertKupciBelezke are applied. A new note
		// without a creation date is therefore rejected here, even though a direct insert would
		// fill the date in.
		checkKupciBelezke(marinaProxy, kupcibelezke);
		// A null id means the note has never been persisted.
		if(kupcibelezke.getIdKpbelezke() == null){
			insertKupciBelezke(marinaProxy, kupcibelezke);
		} else {
			updateKupciBelezke(marinaProxy, kupcibelezke);
		}
	}

	/**
	 * Stops at the first missing value. The outer translation key is a message template that
	 * receives the translated field label.
	 */
	private void checkKupciBelezke(MarinaProxy marinaProxy, Kupcibelezke kupcibelezke) throws CheckException {
		if(kupcibelezke.getDatumkreiranja() == null){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CREATED_ON")));
		}
		if(StringUtils.isBlank(kupcibelezke.getBelezka())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NOTE_NS")));
		}
	}
	
	@Override
	public void insertOwnerNote(MarinaProxy marinaProxy, Long idLastnika, String note) {
		Kupcibelezke ownerNote = new Kupcibelezke();
		ownerNote.setIdkupca(idLastnika); 
		ownerNote.setBelezka(note);
		insertKupciBelezke(marinaProxy, ownerNote);
	}

	@Override
	public String getAllValidAndUnhiddenNotesInString(Long idLastnika, Locale locale) {
		TypedQuery<Kupcibelezke> query = em.createNamedQuery("Kupcibelezke.getAllValidAndUnhiddenByIdKupca", Kupcibelezke.class);
		query.setParameter("idkupca", idLastnika);
		List<Kupcibelezke> resultList = query.getResultList();
		StringBuilder sb = new StringBuilder();
		for(Kupcibelezke kupcibelezke : resultList) {
			// A new SHORT localized formatter is built for each note. It needs a creation date
			// with both date and time fields; a null date makes format throw.
			String dateFormatted = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).withLocale(locale).format(kupcibelezke.getDatumkreiranja());
			// The creating user follows the date after one space and is passed through
			// emptyIfNull.
			sb.append(dateFormatted + " " + StringUtils.emptyIfNull(kupcibelezke.getUserkreiranja()));
			sb.append("\n");
			// The note text is appended as is, so a null text appears as "null".
			sb.append(kupcibelezke.getBelezka());
			sb.append("\n\n");
		}
		return sb.toString();
	}

	@Override
	public Kupcibelezke getLastValidNoteForOwner(Long idLastnika) {
		TypedQuery<Kupcibelezke> query = em.createNamedQuery("Kupcibelezke.getLastValidByIdKupca", Kupcibelezke.class);
		query.setParameter("idkupca", idLastnika);
		// Returns null when the named query finds no row.
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Kupcibelezke> getValidNotesForOwnerByNoteType(Long idLastnika, OwnerNoteType noteType) {
		TypedQuery<Kupcibelezke> query = em.createNamedQuery("Kupcibelezke.getAllValidByIdKupcaAndType", Kupcibelezke.class);
		query.setParameter("idkupca", idLastnika);
		// Binds the type's id, so noteType must not be null.
		query.setParameter("type", noteType.getId());
		return query.getResultList();
	}

	
	@Override
	public Long getKupciBelezkeFilterResultsCount(MarinaProxy marinaProxy, VKupcibelezke kupciBelezkeFilterData) {
		// count=true selects COUNT, and no sort clause is added because it would not apply to a
		// count.
		String queryStr = createQueryStringWithoutSortCondition(kupciBelezkeFilterData, true, false);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, kupciBelezkeFilterData, queryStr);
		return getSingleResultOrNull(query);
	}
	
	@Override
	public List<VKupcibelezke> getKupciBelezkeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VKupcibelezke kupciBelezkeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort clause uses alias K and the idKpbelezke property. It is appended after the
		// WHERE clause built below.
		String sortCriteria = QueryUtils.createSortCriteria("K", "idKpbelezke", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(kupciBelezkeFilterData, false, false) + sortCriteria;
		TypedQuery<VKupcibelezke> query = setParametersAndReturnQuery(marinaProxy, VKupcibelezke.class, kupciBelezkeFilterData, queryStr);
		// The pair -1 and -1 means no paging; any other pair is used as offset and page size.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	/**
	 * If count is true it wins over returnOwnerIds. If both flags are false, whole view rows are
	 * selected.
	 */
	private String createQueryStringWithoutSortCondition(VKupcibelezke kupciBelezkeFilterData, boolean count, boolean returnOwnerIds) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(K) FROM VKupcibelezke K ");
		} else if (returnOwnerIds) {
			queryBuilder.append("SELECT DISTINCT(K.idkupca) FROM VKupcibelezke K ");
		} else {
			queryBuilder.append("SELECT K FROM VKupcibelezke K ");
		}
		// This condition is always true, so every optional filter below can start with AND.
		queryBuilder.append("WHERE K.idKpbelezke IS NOT NULL ");
		if(kupciBelezkeFilterData.getIdkupca() != null) {
			// The bound value has no wildcards added, so this LIKE compares against the id as
			// given.
			queryBuilder.append("AND K.idkupca LIKE :idkupca ");
		}
		if(kupciBelezkeFilterData.getDateFromFilter() != null) {
			// TRUNC removes the time part, and the bound dates are midnight values, so both ends
			// are whole-day inclusive. For example, a note created at 15:30 on the "to" day
			// truncates to midnight of that day, passes the <= test and is included.
			queryBuilder.append("AND TRUNC(K.datumkreiranja) >= :dateFromFilter ");
		}
		if(kupciBelezkeFilterData.getDateToFilter() != null) {
			queryBuilder.append("AND TRUNC(K.datumkreiranja) <= :dateToFilter ");
		}
		if(!isBlank(kupciBelezkeFilterData.getBelezka())) {
			// The text is wrapped in % when bound and both sides are upper-cased, giving a
			// case-insensitive substring match.
			queryBuilder.append("AND UPPER(K.belezka) LIKE :belezka ");
		}
		if(kupciBelezkeFilterData.getType() != null) {
			queryBuilder.append("AND K.type = :type ");
		}
		// A single type and a type list can both be set; they are then combined with AND.
		if(!Utils.isNullOrEmpty(kupciBelezkeFilterData.getTypeIdList())) {
			queryBuilder.append("AND K.type IN :typeIdList ");
		}
		if(kupciBelezkeFilterData.getSubtype() != null) {
			queryBuilder.append("AND K.subtype = :subtype ");
		}
		if(!Utils.isNullOrEmpty(kupciBelezkeFilterData.getSubtypeIdList())) {
			queryBuilder.append("AND K.subtype IN :subtypeIdList ");
		}
		// One parameter serves both name columns, giving a prefix match on either first name or
		// surname.
		if(!isBlank(kupciBelezkeFilterData.getOwnerFilter())) {
			queryBuilder.append("AND ( ");
			queryBuilder.append("UPPER(K.kupciIme) LIKE :ownerFilter ");
			queryBuilder.append("OR UPPER(K.kupciPriimek) LIKE :ownerFilter ");
			queryBuilder.append(") ");
		}
		// Added only when getBoolFromEngStr returns true for the filter value. Any other value
		// leaves validity unfiltered, so valid and invalid notes are both returned.
		if(getBoolFromEngStr(kupciBelezkeFilterData.getVeljavna())) {
			queryBuilder.append("AND K.veljavna = :veljavna ");
		}
		if(isNotBlank(kupciBelezkeFilterData.getKupciManager())) {
			queryBuilder.append("AND K.kupciManager = :kupciManager ");
		}
		if(isNotBlank(kupciBelezkeFilterData.getKupciVrsta())) {
			queryBuilder.append("AND K.kupciVrsta = :kupciVrsta ");
		}
		if(isNotBlank(kupciBelezkeFilterData.getKupciNdrzava())) {
			queryBuilder.append("AND K.kupciNdrzava = :kupciNdrzava ");
		}
		if(isNotBlank(kupciBelezkeFilterData.getKupciKodaJezika())) {
			queryBuilder.append("AND K.kupciKodaJezika = :kupciKodaJezika ");
		}
		if(nonNull(kupciBelezkeFilterData.getIdSaldkont())) {
			queryBuilder.append("AND K.idSaldkont = :idSaldkont ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Each condition here repeats one in createQueryStringWithoutSortCondition. If a placeholder
	 * is added without binding it, or a name is bound that is not in the string, the query fails.
	 * Any new filter must be added to both methods.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VKupcibelezke kupciBelezkeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(kupciBelezkeFilterData.getIdkupca() != null) {
			query.setParameter("idkupca", kupciBelezkeFilterData.getIdkupca());
		}
		if(kupciBelezkeFilterData.getDateFromFilter() != null) {
			// atStartOfDay turns the filter date into midnight of that day, to match the truncated
			// column.
			query.setParameter("dateFromFilter", kupciBelezkeFilterData.getDateFromFilter().atStartOfDay());
		}
		if(kupciBelezkeFilterData.getDateToFilter() != null) {
			query.setParameter("dateToFilter", kupciBelezkeFilterData.getDateToFilter().atStartOfDay());
		}
		if(!isBlank(kupciBelezkeFilterData.getBelezka())) {
			// Upper-cased with the proxy's locale and wrapped in % on both sides for a substring
			// match.
			query.setParameter("belezka", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciBelezkeFilterData.getBelezka()) + "%");
		}
		if(kupciBelezkeFilterData.getType() != null) {
			query.setParameter("type", kupciBelezkeFilterData.getType());
		}
		if(!Utils.isNullOrEmpty(kupciBelezkeFilterData.getTypeIdList())) {
			query.setParameter("typeIdList", kupciBelezkeFilterData.getTypeIdList());
		}
		if(kupciBelezkeFilterData.getSubtype() != null) {
			query.setParameter("subtype", kupciBelezkeFilterData.getSubtype());
		}
		if(!Utils.isNullOrEmpty(kupciBelezkeFilterData.getSubtypeIdList())) {
			query.setParameter("subtypeIdList", kupciBelezkeFilterData.getSubtypeIdList());
		}
		if(!isBlank(kupciBelezkeFilterData.getOwnerFilter())) {
			// Only a trailing % is added, so this is a prefix match.
			query.setParameter("ownerFilter", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciBelezkeFilterData.getOwnerFilter()) + "%");
		}
		if(getBoolFromEngStr(kupciBelezkeFilterData.getVeljavna())) {
			// Binds the raw flag string, which getBoolFromEngStr has just read as true.
			query.setParameter("veljavna", kupciBelezkeFilterData.getVeljavna());
		}
		if(isNotBlank(kupciBelezkeFilterData.getKupciManager())) {
			query.setParameter("kupciManager", kupciBelezkeFilterData.getKupciManager());
		}
		if(isNotBlank(kupciBelezkeFilterData.getKupciVrsta())) {
			query.setParameter("kupciVrsta", kupciBelezkeFilterData.getKupciVrsta());
		}
		if(isNotBlank(kupciBelezkeFilterData.getKupciNdrzava())) {
			query.setParameter("kupciNdrzava", kupciBelezkeFilterData.getKupciNdrzava());
		}
		if(isNotBlank(kupciBelezkeFilterData.getKupciKodaJezika())) {
			query.setParameter("kupciKodaJezika", kupciBelezkeFilterData.getKupciKodaJezika());
		}
		if(nonNull(kupciBelezkeFilterData.getIdSaldkont())) {
			query.setParameter("idSaldkont", kupciBelezkeFilterData.getIdSaldkont());
		}
		return query;
	}

	@Override
	public List<Long> getOwnerIdListForKupciBelezkeFilterData(MarinaProxy marinaProxy, VKupcibelezke kupciBelezkeFilterData) {
		// Returns the distinct owner ids matching the same filters as the list view. No sort
		// clause is added, so the order is not defined.
		String queryStr = createQueryStringWithoutSortCondition(kupciBelezkeFilterData, false, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, kupciBelezkeFilterData, queryStr);
		return query.getResultList();
	}
	
	@Override
	public Long insertNkupcibelezkeType(MarinaProxy marinaProxy, NkupcibelezkeType nkupcibelezkeType) {
		utilsEJB.insertEntity(marinaProxy, nkupcibelezkeType);
		return nkupcibelezkeType.getId();
	}

	@Override
	public void updateNkupcibelezkeType(MarinaProxy marinaProxy, NkupcibelezkeType nkupcibelezkeType) {
		utilsEJB.updateEntity(marinaProxy, nkupcibelezkeType);
	}

	@Override
	public void markNkupcibelezkeTypeAsDeleted(MarinaProxy marinaProxy, Long id) {
		// An unknown id is silently ignored.
		NkupcibelezkeType nkupcibelezkeType = utilsEJB.findEntity(NkupcibelezkeType.class, id);
		if(nkupcibelezkeType == null) {
			return;
		}
		// A soft delete: the type row stays but its active flag becomes NO.
		nkupcibelezkeType.setAct(YesNoKey.NO.engVal());
		updateNkupcibelezkeType(marinaProxy, nkupcibelezkeType);
		//mark all active nkupcibelezkeSubtypes of this Type as deleted
		List<NkupcibelezkeSubtype> kupcibelezkeSubtypes = getActiveOwnerNoteSubtypesByType(id);
		for(NkupcibelezkeSubtype kupcibelezkeSubtype : kupcibelezkeSubtypes) {
			markNkupcibelezkeSubtypeAsDeleted(marinaProxy, kupcibelezkeSubtype.getId());
		}
	}

	@Override
	public Long getNkupcibelezkeTypeFilterResultsCount(MarinaProxy marinaProxy, NkupcibelezkeType kupciBelezkeTypeFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNkupcibelezkeType(kupciBelezkeTypeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNkupcibelezkeType(marinaProxy, Long.class, kupciBelezkeTypeFilterData, queryStr);
		return getSingleResultOrNull(query);
	}

	@Override
	public List<NkupcibelezkeType> getNkupcibelezkeTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NkupcibelezkeType kupciBelezkeTypeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The same sort clause with alias N is used in both queries below.
		String sortCriteria = getNkupcibelezkeTypeSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForNkupcibelezkeType(kupciBelezkeTypeFilterData, false) + sortCriteria;
		// The first step pages over ids only. The entities are loaded afterwards in a second
		// query.
		TypedQuery<Long> queryId = setParametersAndReturnQueryForNkupcibelezkeType(marinaProxy, Long.class, kupciBelezkeTypeFilterData, queryIdStr);
		List<Long> idList;
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returns early so the second query never runs with an empty id list.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		// The sort is applied again because an IN filter does not keep the order of the paged id
		// list.
		String queryObjectStr = " SELECT N FROM NkupcibelezkeType N WHERE N.id IN :idList " + sortCriteria;
		TypedQuery<NkupcibelezkeType> queryObject = em.createQuery(queryObjectStr, NkupcibelezkeType.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * Selects either COUNT or just the ids, which getNkupcibelezkeTypeFilterResultList then
	 * resolves to entities.
	 */
	private String createQueryStringWithoutSortConditionForNkupcibelezkeType(NkupcibelezkeType kupciBelezkeTypeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM NkupcibelezkeType N ");
		} else {
			queryBuilder.append("SELECT N.id FROM NkupcibelezkeType N ");
		}
		// This condition is always true, so the optional filters can each start with AND.
		queryBuilder.append("WHERE N.id IS NOT NULL ");
		if(!isBlank(kupciBelezkeTypeFilterData.getOpis())) {
			// A case-insensitive prefix match: the bound value gets only a trailing %.
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		if(!isBlank(kupciBelezkeTypeFilterData.getAct())) {
			// The active flag is matched exactly as supplied.
			queryBuilder.append("AND N.act = :act ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNkupcibelezkeType(MarinaProxy marinaProxy, Class<T> targetClass, NkupcibelezkeType kupciBelezkeTypeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!isBlank(kupciBelezkeTypeFilterData.getOpis())) {
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciBelezkeTypeFilterData.getOpis()) + "%");
		}
		if(!isBlank(kupciBelezkeTypeFilterData.getAct())) {
			query.setParameter("act", kupciBelezkeTypeFilterData.getAct());
		}
		return query;
	}

	/**
	 * When no sort states are given, the list is sorted by opis with the flag true. In both cases
	 * id is passed to createSortCriteria along with the alias.
	 */
	private String getNkupcibelezkeTypeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	@Override
	public void checkAndInsertOrUpdateNkupcibelezkeType(MarinaProxy marinaProxy, NkupcibelezkeType nkupcibelezkeType) throws CheckException {
		checkNkupcibelezkeType(marinaProxy, nkupcibelezkeType);
		if(nkupcibelezkeType.getId() == null){
			insertNkupcibelezkeType(marinaProxy, nkupcibelezkeType);
		} else {
			updateNkupcibelezkeType(marinaProxy, nkupcibelezkeType);
		}
	}

	public void checkNkupcibelezkeType(MarinaProxy marinaProxy, NkupcibelezkeType nkupcibelezkeType) throws CheckException {
		// Only the description is required; a blank value is rejected with a translated message.
		if(StringUtils.isBlank(nkupcibelezkeType.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public Long insertNkupcibelezkeSubtype(MarinaProxy marinaProxy, NkupcibelezkeSubtype nkupcibelezkeSubtype) {
		utilsEJB.insertEntity(marinaProxy, nkupcibelezkeSubtype);
		return nkupcibelezkeSubtype.getId();
	}

	@Override
	public void updateNkupcibelezkeSubtype(MarinaProxy marinaProxy, NkupcibelezkeSubtype nkupcibelezkeSubtype) {
		utilsEJB.updateEntity(marinaProxy, nkupcibelezkeSubtype);
	}

	@Override
	public void markNkupcibelezkeSubtypeAsDeleted(MarinaProxy marinaProxy, Long id) {
		NkupcibelezkeSubtype nkupcibelezkeSubtype = utilsEJB.findEntity(NkupcibelezkeSubtype.class, id);
		if(nkupcibelezkeSubtype == null) {
			return;
		}
		nkupcibelezkeSubtype.setAct(YesNoKey.NO.engVal());
		updateNkupcibelezkeSubtype(marinaProxy, nkupcibelezkeSubtype);
	}

	@Override
	public void checkAndInsertOrUpdateNkupcibelezkeSubtype(MarinaProxy marinaProxy, NkupcibelezkeSubtype nkupcibelezkeSubtype) throws CheckException {
		checkNkupcibelezkeSubtype(marinaProxy, nkupcibelezkeSubtype);
		if(nkupcibelezkeSubtype.getId() == null){
			insertNkupcibelezkeSubtype(marinaProxy, nkupcibelezkeSubtype);
		} else {
			updateNkupcibelezkeSubtype(marinaProxy, nkupcibelezkeSubtype);
		}
	}

	private void checkNkupcibelezkeSubtype(MarinaProxy marinaProxy, NkupcibelezkeSubtype nkupcibelezkeSubtype) throws CheckException {
		if(StringUtils.isBlank(nkupcibelezkeSubtype.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}		
	}
	
	@Override
	public List<NkupcibelezkeSubtype> getActiveOwnerNoteSubtypesByType(Long type) {
		TypedQuery<NkupcibelezkeSubtype> query = em.createNamedQuery("NkupcibelezkeSubtype.getAllActiveByType", NkupcibelezkeSubtype.class);
		query.setParameter("type", type);
		return query.getResultList();
	}

	@Override
	public List<NkupcibelezkeSubtype> getActiveOwnerNoteSubtypesByTypes(List<Long> typeList) {
		TypedQuery<NkupcibelezkeSubtype> query = em.createNamedQuery("NkupcibelezkeSubtype.getAllActiveByTypeList", NkupcibelezkeSubtype.class);
		// The whole id list is bound as one collection parameter of the named query.
		query.setParameter("typeList", typeList);
		return query.getResultList();
	}
}
