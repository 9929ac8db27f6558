/*
 * Provides generic lookup-table access for a stateless session bean. JPQL strings are built from
 * an entity's simple class name and caller-given attribute names, and only the parameters whose
 * clauses were appended are bound; the result is a typed list or a count. Several convenience
 * overloads fill in defaults and funnel into the long getAllActiveEntriesOrdered variant, which
 * combines location, portal and active filters. Writes go through the injected utility bean, with
 * defaults applied only on insert. Results are also wrapped into maps of ListDataSource keyed by
 * an id, or turned into CodelistData or NameValueData for display.
 */
package si.galsavo.mm.ejb.sifranti;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.annotations.EntityDescriptor;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingRulesEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.BookkeepingTemplates;
import si.galsavo.mm.entities.CodeList;
import si.galsavo.mm.entities.CodeListType;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.NnAmperage;
import si.galsavo.mm.entities.Nnamenpopust;
import si.galsavo.mm.entities.Nncertificate;
import si.galsavo.mm.entities.Nnclub;
import si.galsavo.mm.entities.Nngrusto;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.NnprikljBerth;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Npismo;
import si.galsavo.mm.entities.Nstanje;
import si.galsavo.mm.entities.Ntipitrans;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.Sifrant;
import si.galsavo.mm.entities.Temgru;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.AmountType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.TableEntityMap;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CodelistData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class SifrantiEJB implements SifrantiEJBLocal {
	
	/**
	 * Container-managed persistence context used for every query built in this bean; entity names
	 * in the JPQL come from getSimpleName, so each queried class must be mapped under its simple
	 * name.
	 */
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Performs the actual insert, update, delete and find operations that this bean delegates to.
	 */
	@EJB
	private UtilsEJBLocal utilsEjb;
	@EJB
	private LocationEJBLocal locationEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	/**
	 * Supplies new identifiers for Kategorije rows in setDefaultValues.
	 */
	@EJB
	private SKljuciEJBLocal skljuciEJB;
	/**
	 * Used only by updateNngrustoBookkeepingRules, and only when the bookkeeping-on-web setting is
	 * true.
	 */
	@EJB
	private BookkeepingRulesEJBLocal bookkeepingRulesEJB;
	
	@Override
	public <T> void insertOrUpdateSifranti(MarinaProxy marinaProxy, T entity, boolean isNewEntry) {
		// Defaults are filled only for new rows, so an update with a null kontoSit or idKategorija
		// is written as it stands.
		if (isNewEntry) {
			setDefaultValues(marinaProxy, entity);
			utilsEjb.insertEntity(marinaProxy, entity);
		}else {
			utilsEjb.updateEntity(marinaProxy, entity);
		}
	}
	
	/**
	 * Fills missing fields for the two entity types it knows and leaves any other type untouched;
	 * it must run before the insert so the entity is persisted with these values.
	 */
	public <T> void setDefaultValues(MarinaProxy marinaProxy , T entity) {
		if (entity instanceof Temgru) {
			Temgru temgru = (Temgru) entity;
			// A Temgru without kontoSit takes its own sifra, e.g. sifra "100" gives kontoSit
			// "100".
			if (Objects.isNull(temgru.getKontoSit())) {
				temgru.setKontoSit(temgru.getSifra());
			}
		}else if (entity instanceof Kategorije) {
			Kategorije kategorije = (Kategorije) entity;
			// Only a null id is replaced, so a caller-supplied idKategorija is kept; the counter
			// call passes the fixed arguments "Kategorije", 1 and true.
			if (Objects.isNull(kategorije.getIdKategorija()) ) {
				kategorije.setIdKategorija(skljuciEJB.getCounter(marinaProxy, "Kategorije", 1, true));
			}
		}
	}
	
	@Override
	public <T> void deleteSifranti(MarinaProxy marinaProxy, Class<T> entityClass, Object id) {
		utilsEjb.deleteEntityById(marinaProxy, entityClass, id);
	}
	
	@Override
	public <T> void deleteSifranti(MarinaProxy marinaProxy, T entity) {
		utilsEjb.deleteEntity(marinaProxy, entity);
	}
	
	@Override
	public <T> List<T> getAllEntries(Class<T> targetEntity) {
		return getAllEntries(targetEntity, false);
	}
	
	@Override
	public <T> List<T> getAllEntries(Class<T> targetEntity, boolean orderByOpis) {
		// The entity name is the simple class name, so for Temgru.class the query is "SELECT S
		// FROM Temgru S".
		String queryStr = new StringBuilder("SELECT S FROM ").append(targetEntity.getSimpleName()).append(" S").toString();
		if(orderByOpis) {
			// Appending ORDER BY S.opis requires the entity to have an opis attribute, otherwise
			// createQuery rejects the query.
			queryStr = new StringBuilder(queryStr).append(" ORDER BY S.opis").toString();
		}
		return em.createQuery(queryStr, targetEntity).getResultList();
	}
	
	@Override
	public <T> List<T> getAllEntries(Class<T> targetEntity, String orderByColumn) {
		return getAllEntries(targetEntity, orderByColumn, true);
	}
	
	@Override
	public <T> List<T> getAllEntries(Class<T> targetEntity, String orderByColumn, boolean asc) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT S FROM ").append(targetEntity.getSimpleName()).append(" S ");
		// A null column gives an unordered query and the asc flag is then ignored.
		if (Objects.nonNull(orderByColumn)) {
			queryBuilder.append("ORDER BY S.").append(orderByColumn).append(" ").append(asc ? "ASC" : "DESC");
		}
		return em.createQuery(queryBuilder.toString(), targetEntity).getResultList();
	}
	
	@Override
	public <T> List<T> getFilteredEntriesOrdered(Class<T> targetEntity, String orderByColumn, String filterColumn, Object filterValue) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT S FROM ").append(targetEntity.getSimpleName()).append(" S ");
		// Without a filter column no WHERE clause is added, and filterValue is neither used nor
		// bound.
		if(Objects.nonNull(filterColumn)) {
			queryBuilder.append("WHERE ").append(" S.").append(filterColumn).append(" = :filterValue ");
		}
		if (Objects.nonNull(orderByColumn)) {
			queryBuilder.append("ORDER BY S.").append(orderByColumn);
		}
		TypedQuery<T> query = em.createQuery(queryBuilder.toString(), targetEntity);
		// The parameter is bound only when its clause exists, because JPA throws
		// IllegalArgumentException when setting a parameter the query does not contain.
		if(Objects.nonNull(filterColumn)) {
			query.setParameter("filterValue", filterValue);
		}
		return query.getResultList();
	}
	
	@Override
	public <T> List<T> getAllActiveEntries(Class<T> targetEntity, String activeColumnName, String yesValue) {
		return getAllActiveEntries(targetEntity, activeColumnName, yesValue, false);
	}
	
	@Override
	public <T> List<T> getAllActiveEntries(Class<T> targetEntity, String activeColumnName, String yesValue, boolean treatNullAsYes) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT S FROM ").append(targetEntity.getSimpleName()).append(" S ");
		// With treatNullAsYes the condition becomes "S.col=:yesValue OR S.col IS NULL", so rows
		// with no flag count as active.
		queryBuilder.append("WHERE S.").append(activeColumnName).append("=:yesValue ");
		if (treatNullAsYes) {
			queryBuilder.append("OR S.").append(activeColumnName).append(" IS NULL");
		}
		TypedQuery<T> query = em.createQuery(queryBuilder.toString(), targetEntity);
		query.setParameter("yesValue", yesValue);
		return query.getResultList();
	}		
	
	@Override
	public <T, U> List<T> getAllEntriesByIdList(Class<T> targetEntity, String idColumnName, List<U> idList) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT S FROM ").append(targetEntity.getSimpleName()).append(" S ");
		// Matches rows whose idColumnName value is among idList, which is bound as a
		// collection-valued parameter.
		queryBuilder.append("WHERE S.").append(idColumnName).append(" IN :idList ");

		TypedQuery<T> query = em.createQuery(queryBuilder.toString(), targetEntity);
		query.setParameter("idList", idList);
		return query.getResultList();
	}
	
	@Override
	public <T> List<T> getAllActiveEntriesOrdered(Class<T> targetEntity, String activeColumnName, String yesValue, boolean treatNullAsYes,
			String orderByColumn, boolean orderAsc) {
		// Passes null location, no portal filter and no portal column to the long variant, so only
		// the active filter and ordering apply.
		return getAllActiveEntriesOrdered(targetEntity, activeColumnName, yesValue, treatNullAsYes, null, false, null, false, orderByColumn, orderAsc);
	}
	
	/**
	 * Builds one query from independent optional filters; every filter whose input is null, blank
	 * or false is left out entirely, so all arguments but targetEntity may be empty.
	 */
	@Override
	public <T> List<T> getAllActiveEntriesOrdered(Class<T> targetEntity, String activeColumnName, String yesValue, boolean treatNullAsYes, 
			Long nnlocationId, boolean locationCanBeEmpty, String portalColumnName, boolean portal, String orderByColumn, boolean orderAsc) {
		StringBuilder queryBuilder = new StringBuilder();
		// "WHERE 1=1" lets every later filter start with AND regardless of which filters precede
		// it.
		queryBuilder.append("SELECT S FROM ").append(targetEntity.getSimpleName()).append(" S ").append("WHERE 1=1 ");
		if(Objects.nonNull(nnlocationId)) {
			// With locationCanBeEmpty, rows without a location are returned alongside rows of the
			// given location; the attribute name nnlocationId is fixed, so the entity must have
			// it.
			if(locationCanBeEmpty) {
				queryBuilder.append("AND (S.").append("nnlocationId").append("=:nnlocationId ")
				.append("OR S.nnlocationId IS NULL) ");
			}else {
				queryBuilder.append("AND S.").append("nnlocationId").append("=:nnlocationId ");
			}
		}
		if(portal) {
			// A blank portalColumnName falls back to the attribute "portal", which must then equal
			// 'Y'.
			queryBuilder.append("AND S.").append(StringUtils.isNotBlank(portalColumnName) ? portalColumnName : "portal").append("='Y' ");
		}
		if (StringUtils.isNotBlank(activeColumnName)) {
			// A given yesValue is bound as a parameter; a blank one accepts either 'Y' or 'D' as
			// the active value.
			if(StringUtils.isNotBlank(yesValue)) {
				queryBuilder.append("AND (S.").append(activeColumnName).append("=:yesValue ");
			}else {
				queryBuilder.append("AND ((S.").append(activeColumnName).append("='Y' OR ")
				.append("S.").append(activeColumnName).append("='D') ");
			}
			// Example: activeColumnName "active", blank yesValue, treatNullAsYes true and order
			// "opis" ascending give "... WHERE 1=1 AND ((S.active='Y' OR S.active='D') OR S.active
			// IS NULL ) ORDER BY S.opis ASC".
			if (treatNullAsYes) {
				queryBuilder.append("OR S.").append(activeColumnName).append(" IS NULL ");
			}
			// Closes the parenthesis opened by either branch above so the OR terms stay grouped
			// inside the AND.
			queryBuilder.append(") ");
		}
		if (StringUtils.isNotBlank(orderByColumn)) {
			queryBuilder.append("ORDER BY S.").append(orderByColumn).append(" ").append(orderAsc ? "ASC" : "DESC");
		}
		TypedQuery<T> query = em.createQuery(queryBuilder.toString(), targetEntity);
		if(Objects.nonNull(nnlocationId)) {
			query.setParameter("nnlocationId", nnlocationId);
		}
		// Mirrors the condition under which ":yesValue" was appended; binding it otherwise would
		// make JPA reject the parameter.
		if(StringUtils.isNotBlank(activeColumnName) && StringUtils.isNotBlank(yesValue)) {
			query.setParameter("yesValue", yesValue);
		}
		return query.getResultList();
	}
	
	/**
	 * Accepts several ordering columns; the active filter follows the same Y/D rule as the long
	 * variant but is written directly as the WHERE clause.
	 */
	@Override
	public <T> List<T> getAllActiveEntriesOrdered(Class<T> targetEntity, String activeColumnName, String yesValue, boolean treatNullAsYes, String... orderByColumns) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT S FROM ").append(targetEntity.getSimpleName()).append(" S ");
		if (StringUtils.isNotBlank(activeColumnName)) {
			if(StringUtils.isNotBlank(yesValue)) {
				queryBuilder.append("WHERE S.").append(activeColumnName).append("=:yesValue ");
			}else {
				queryBuilder.append("WHERE (S.").append(activeColumnName).append("='Y' OR ")
				.append("S.").append(activeColumnName).append("='D') ");
			}
			if (treatNullAsYes) {
				queryBuilder.append("OR S.").append(activeColumnName).append(" IS NULL ");
			}
		}
		String orderByClause = null;
		// Blank entries are skipped and the rest are joined with commas, e.g. ("opis", null,
		// "sifra") gives "ORDER BY S.opis, S.sifra"; when all are blank no ORDER BY is added.
		for(String orderByColumn : orderByColumns) {
			if (StringUtils.isNotBlank(orderByColumn)) {
				if(Objects.isNull(orderByClause)) {
					orderByClause = new StringBuilder("S.").append(orderByColumn).toString();
				}else {
					orderByClause = new StringBuilder(orderByClause).append(", S.").append(orderByColumn).toString();
				}
			}
		}
		if(Objects.nonNull(orderByClause)) {
			queryBuilder.append("ORDER BY ").append(orderByClause);
		}

		TypedQuery<T> query = em.createQuery(queryBuilder.toString(), targetEntity);
		if(StringUtils.isNotBlank(activeColumnName) && StringUtils.isNotBlank(yesValue)) {
			query.setParameter("yesValue", yesValue);
		}
		return query.getResultList();
	}
	
	@Override
	public <T> List<T> getAllActiveEntriesOrdered(Class<T> targetEntity, String activeColumnName, String orderByColumn) {
		// A null yesValue makes the active column match 'Y' or 'D'; the call chain ends in the
		// long variant with ascending order and treatNullAsYes false.
		return getAllActiveEntriesOrdered(targetEntity, activeColumnName, null, orderByColumn);
	}		
	
	@Override
	public <T> List<T> getAllActiveEntriesOrdered(Class<T> targetEntity, String activeColumnName, String yesValue, String orderByColumn) {
		return getAllActiveEntriesOrdered(targetEntity, activeColumnName, yesValue, orderByColumn, true);
	}
	
	@Override
	public <T> List<T> getAllActiveEntriesOrdered(Class<T> targetEntity, String activeColumnName, String yesValue, String orderByColumn, boolean orderAsc) {
		return getAllActiveEntriesOrdered(targetEntity, activeColumnName, yesValue, false, orderByColumn, orderAsc);
	}

	@Override
	public <T> List<T> getAllEntriesByCodeValues(Class<T> targetEntity, String codeColumnName, List<Object> codeValues, String orderByColumn, boolean orderAsc) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT S FROM ").append(targetEntity.getSimpleName()).append(" S ");
		// The list of code values is bound as a collection parameter for the IN clause.
		queryBuilder.append("WHERE S.").append(codeColumnName).append(" IN :codeValues ");
		// The order column is optional; a blank one leaves results unordered.
		if (!StringUtils.isBlank(orderByColumn)) {
			queryBuilder.append("ORDER BY S.").append(orderByColumn)
			.append(" ").append(orderAsc ? "ASC" : "DESC");
		}
		TypedQuery<T> query = em.createQuery(queryBuilder.toString(), targetEntity);
		query.setParameter("codeValues", codeValues);
		return query.getResultList();
	}
	
	/**
	 * Derives all query settings from the EntityDescriptor annotation on the entity mapped to
	 * tableName, runs the long active-entries query and converts the rows into CodelistData.
	 */
	@Override
	public List<CodelistData> getCodeListDataByFilterData(MarinaProxy marinaProxy, String tableName, Long locationId, boolean locationCanBeEmpty, boolean portal, boolean active, String orderByColumnName) {
		Class<?> entityClass = TableEntityMap.getEntityClassFromTableName(tableName);
		// Entities without the annotation cannot supply column names, so the call fails early with
		// IllegalArgumentException.
		if (!entityClass.isAnnotationPresent(EntityDescriptor.class)) {
			throw new IllegalArgumentException("Class must be annotated with EntityDescriptor annotation");
		}
		Annotation annotation = entityClass.getAnnotation(EntityDescriptor.class);
		EntityDescriptor entityDescriptor = (EntityDescriptor) annotation;
		// Without an explicit order column, rows are sorted by the description column named in the
		// annotation.
		String orderByColumn = StringUtils.isNotBlank(orderByColumnName) ? orderByColumnName : entityDescriptor.descriptionColumnName();
		String portalColumnName = portal ? entityDescriptor.portalColumnName() : null;
		// Passing null column names when portal or active is false makes the long variant skip
		// those filters; the descriptor's active value is then ignored as well.
		String activeColumnName = active ? entityDescriptor.activeColumnName() : null;
	 
		List<?> codeListValues = getAllActiveEntriesOrdered(entityClass, activeColumnName, entityDescriptor.activeColumnValue(), false,
				locationId, locationCanBeEmpty, portalColumnName, portal, orderByColumn, true);
		return getCodeListFromResultList(marinaProxy, codeListValues);
	}	
	
	/**
	 * Maps each entity to CodelistData; the rows must implement ValueNameRetrievable.
	 */
	private List<CodelistData> getCodeListFromResultList(MarinaProxy marinaProxy ,List<?> resultList) {
		// Only the first element is checked, and an empty list passes and yields an empty result.
		if (!resultList.isEmpty() && !(resultList.get(0) instanceof ValueNameRetrievable)) {
			throw new IllegalArgumentException("Class must implement ValueNameRetrievable interface");
		}
		
		List<CodelistData> codelist = new ArrayList<>(resultList.size());
		for (Object value : resultList) {
			ValueNameRetrievable valueNameRet = (ValueNameRetrievable) value;
			CodelistData data = new CodelistData();
			
			// A Long value fills numberId and a String fills stringId; a value of any other type
			// leaves both unset.
			if (valueNameRet.getValue() instanceof Long) {
				data.setNumberId((Long) valueNameRet.getValue());
			} else if (valueNameRet.getValue() instanceof String) {
				data.setStringId((String) valueNameRet.getValue());
			}
			// A locale on the proxy selects the translated description; without one the entity's
			// own name is used.
			if(Objects.nonNull(marinaProxy.getLocale())) {
				data.setDescription(Utils.getTranslationForObject(value, marinaProxy.getLocale()));	
			}else {
				data.setDescription(valueNameRet.getName());
			}
			data.setInternalDescription(valueNameRet.getInternalDesc());
			codelist.add(data);
		}
		
		return codelist;
	}
	
	@Override
	public <T> Long countAllActiveEntries(Class<T> targetEntity, String activeColumnName, String yesValue) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT COUNT(S) FROM ").append(targetEntity.getSimpleName()).append(" S ");
		queryBuilder.append("WHERE S.").append(activeColumnName).append("=:yesValue ");
		TypedQuery<Long> query = em.createQuery(queryBuilder.toString(), Long.class);
		query.setParameter("yesValue", yesValue);
		// A null single result is turned into 0, so callers always get a number.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public <T> Long countAllEntries(Class<T> targetEntity) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT COUNT(S) FROM ").append(targetEntity.getSimpleName()).append(" S ");
		TypedQuery<Long> query = em.createQuery(queryBuilder.toString(), Long.class);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public List<MNnstomar> getAllMNnstomarByNgrupa(String ngrupa, String orderByColumn, boolean asc) {
		StringBuilder queryBuilder = new StringBuilder();
		// Only active service rows (akt = 'Y') of the given group are returned; orderByColumn must
		// name an MNnstomar attribute because it is appended without a null check.
		queryBuilder.append("SELECT M FROM MNnstomar M WHERE M.ngrupa = :ngrupa AND M.akt = 'Y' ");
		queryBuilder.append("ORDER BY M.").append(orderByColumn).append(" ").append(asc ? "ASC" : "DESC");
		TypedQuery<MNnstomar> query = em.createQuery(queryBuilder.toString(), MNnstomar.class);
		query.setParameter("ngrupa", ngrupa);
		return query.getResultList();
	}	
	
	@Override
	public Nstanje getNstanjeByNstanjeType(String nstanjeType) {
		TypedQuery<Nstanje> query = em.createNamedQuery("Nstanje.getAllByNstanjeType", Nstanje.class);
		query.setParameter("nstanjeType", nstanjeType);
		// Returns null instead of throwing when the named query finds nothing.
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	public Nuser getNUserByUsername(String username) {
		// The username is used directly as the primary key of Nuser.
		return utilsEjb.findEntity(Nuser.class, username);
	}
	
	@Override
	public List<Nnvrskup> getAllNnvrskupByVrsta(String vrsta) {
		TypedQuery<Nnvrskup> query = em.createNamedQuery("Nnvrskup.getAllByVrsta", Nnvrskup.class);
		query.setParameter("vrsta", vrsta);
		return query.getResultList();
	}
	
	@Override
	public List<Nnvrskup> getAllActiveNnvrskupByYc() {
		TypedQuery<Nnvrskup> query = em.createNamedQuery("Nnvrskup.getAllByYc", Nnvrskup.class);
		return query.getResultList();
	}
	
	@Override
	public List<Nnclub> getAllActiveNnclubByTip(String tip) {
		TypedQuery<Nnclub> query = em.createNamedQuery("Nnclub.getAllActiveByTip", Nnclub.class);
		query.setParameter("tip", tip);
		return query.getResultList();
	}
	
	@Override
	public List<Nncertificate> getAllActiveNncertificateByTip(String tip) {
		TypedQuery<Nncertificate> query = em.createNamedQuery("Nncertificate.getAllActiveByTip", Nncertificate.class);
		query.setParameter("tip", tip);
		return query.getResultList();
	}
	
	@Override
	public Npismo getNpismoByNpismoType(String npismoType) {
		TypedQuery<Npismo> query = em.createNamedQuery("Npismo.getAllByNpismoType", Npismo.class);
		query.setParameter("npismoType", npismoType);
		return QueryUtils.getSingleResultOrNull(query);
	}	
	
	@Override
	public List<MNnstomar> getAllMNnstomarByFilter(Long filter, String orderByColumn, boolean asc) {
		StringBuilder queryBuilder = new StringBuilder();
		// Unlike the group lookup, this query applies no active flag.
		queryBuilder.append("SELECT M FROM MNnstomar M WHERE M.filter = :filter ");
		queryBuilder.append("ORDER BY M.").append(orderByColumn).append(" ").append(asc ? "ASC" : "DESC");
		TypedQuery<MNnstomar> query = em.createQuery(queryBuilder.toString(), MNnstomar.class);
		query.setParameter("filter", filter);
		return query.getResultList();
	}	
	
	@Override
	public List<Ntipitrans> getAllTransactionPurposesByVrsta(String vrsta) {
		TypedQuery<Ntipitrans> query = em.createNamedQuery("Ntipitrans.getAllActiveByVrsta", Ntipitrans.class);
		query.setParameter("vrsta", vrsta);
		return query.getResultList();
	}
	
	@Override
	public List<Nnamenpopust> getAllDiscountPurposes(Long nnlocationId) {
		// A null location id is replaced by 0L before binding, so the named query always receives
		// a number.
		if(Objects.isNull(nnlocationId)) {
			nnlocationId = 0L;
		}
		TypedQuery<Nnamenpopust> query = em.createNamedQuery("Nnamenpopust.getAllForLocation", Nnamenpopust.class);
		query.setParameter("nnlocationId", nnlocationId);
		return query.getResultList();
	}
	
	@Override
	public Nnamenpopust getDiscountPurposeByCode(String code) {
		TypedQuery<Nnamenpopust> query = em.createNamedQuery("Nnamenpopust.getAllByCode", Nnamenpopust.class);
		query.setParameter("code", code);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<NnAmperage> getAllAmperages(Long nnlocationId) {
		if(Objects.isNull(nnlocationId)) {
			// Without a location every amperage is returned; with one the location-specific named
			// query is used.
			return em.createNamedQuery("NnAmperage.getAll", NnAmperage.class).getResultList();
		}else {
			return em.createNamedQuery("NnAmperage.getAllByLocation", NnAmperage.class).setParameter("nnlocationId", nnlocationId).getResultList();
		}
	}
	
	@Override
	public List<Sifrant> getAllSifrantByStringtableAndIdString(String stringtable, String idString, String orderByColumn, boolean asc) {
		StringBuilder queryBuilder = new StringBuilder();
		// Both sides are uppercased, so matching on stringtable and idString ignores case.
		queryBuilder.append("SELECT S FROM Sifrant S WHERE UPPER(S.stringtable) = :stringtable AND UPPER(S.idString) = :idString ");
		queryBuilder.append("ORDER BY S.").append(orderByColumn).append(" ").append(asc ? "ASC" : "DESC");
		TypedQuery<Sifrant> query = em.createQuery(queryBuilder.toString(), Sifrant.class);
		// Null arguments become empty strings before uppercasing, so toUpperCase is never called
		// on null.
		query.setParameter("stringtable", StringUtils.emptyIfNull(stringtable).toUpperCase());
		query.setParameter("idString", StringUtils.emptyIfNull(idString).toUpperCase());
		return query.getResultList();
	}

	@Override
	public List<Sifrant> getAllSifrantByStringtableAndIdString(String stringtable, String idString) {
		// Defaults to ascending order by nazivSifrant.
		return getAllSifrantByStringtableAndIdString(stringtable, idString, "nazivSifrant", true);
	}

	@Override
	public List<CodeList> getCodeListsByType(CodeListType.Type codeListType, Long nnlocationId) {
		// A null location returns active code lists of the type from every location; otherwise
		// only the given location's lists.
		if(Objects.isNull(nnlocationId)) {
			return em.createNamedQuery("CodeList.getAllActiveByType", CodeList.class).setParameter("idType", codeListType.getCode()).getResultList();
		}else {
			return em.createNamedQuery("CodeList.getAllActiveByTypeAndLocation", CodeList.class).setParameter("idType", codeListType.getCode()).setParameter("nnlocationId", nnlocationId).getResultList();
		}
	}
	
	@Override
	public Map<String, ListDataSource<?>> getEmptyDataSourceMap() {
		// Each call returns a new mutable map, so callers never share one; the put methods below
		// add to it and return the same instance for chaining.
		return new HashMap<>(); 
	}
	
	@Override
	public <T> Map<String, ListDataSource<?>> putCodebookAllDataIntoDataSourceMap(String id, Map<String, ListDataSource<?>> dataSourceMap, Class<T> targetEntity, String orderByColumn) {
		// The list is unordered if orderByColumn is null, as getAllEntries then omits ORDER BY.
		dataSourceMap.put(id, new ListDataSource(getAllEntries(targetEntity, orderByColumn), targetEntity));
		return dataSourceMap;
	}
	
	@Override
	public Map<String, ListDataSource<?>> putNnlocationIdForUserIntoDataSourceMap(MarinaProxy marinaProxy, String id, Map<String, ListDataSource<?>> dataSourceMap) {
		// The list is limited to the active locations the proxy's user is allowed to see.
		dataSourceMap.put(id, new ListDataSource(locationEJB.getActiveLocationsForUser(marinaProxy.getNuser()), Nnlocation.class));
		return dataSourceMap;
	}
	
	@Override
	public Map<String, ListDataSource<?>> putNnlocationIdIntoDataSourceMap(String id, Map<String, ListDataSource<?>> dataSourceMap) {
		// Lists every active location, not only the user's own, filtered on akt with the YES key's
		// English value.
		dataSourceMap.put(id, new ListDataSource(getAllActiveEntries(Nnlocation.class, "akt", YesNoKey.YES.engVal()), Nnlocation.class));
		return dataSourceMap;
	}
	
	@Override
	public Map<String, ListDataSource<?>> getNndodatkiDataSourceMap(MarinaProxy marinaProxy) {
		Map<String, ListDataSource<?>> dataSourceMap = getEmptyDataSourceMap();
		dataSourceMap = putNnlocationIdIntoDataSourceMap("nnlocationId", dataSourceMap);
		return dataSourceMap;
	}
	
	/**
	 * Fills display fields that are not stored on the entity; only NnprikljBerth is handled and
	 * items of any other type are returned unchanged.
	 */
	@Override
	public <T> void setCalculatedFieldsForCodebook(List<T> items, Class<T> targetEntity) {
		if(targetEntity == NnprikljBerth.class) {
			// All connections and berths are loaded once, then each item is matched in memory,
			// avoiding one query per item.
			List<Nnpriklj> prikljucki = em.createNamedQuery("Nnpriklj.getAll", Nnpriklj.class).getResultList();
			List<Nnprivez> privezi = em.createNamedQuery("Nnprivez.getAll", Nnprivez.class).getResultList();

			for(T item : items) {
				NnprikljBerth berth = (NnprikljBerth) item;
				// An item without a matching connection or berth gets null for the corresponding
				// display fields instead of failing.
				Nnpriklj nnpriklj = prikljucki.stream().filter(p -> NumberUtils.isEqualTo(p.getNnprikljId(),berth.getNnprikljId())).findFirst().orElse(null);
				Nnprivez nnprivez = privezi.stream().filter(k -> NumberUtils.isEqualTo(k.getIdPrivez(), berth.getIdPrivez())).findFirst().orElse(null);
				berth.setBerth(Objects.nonNull(nnprivez) ? nnprivez.getNPriveza() : null);
				berth.setOpis(Objects.nonNull(nnpriklj) ? nnpriklj.getName() : null);
				berth.setInterniOpis(Objects.nonNull(nnpriklj) ? nnpriklj.getInternalDesc() : null);
			}
			return;
		}
	}
	
	@Override
	public Nnlocation getNnlocationBySifraOrOpis(String value) {
		// The code (sifra) is tried first; the description (opis) is searched only when no active
		// location has that code.
		Nnlocation location = QueryUtils.getSingleResultOrNull(em.createNamedQuery("Nnlocation.getAllActiveBySifra", Nnlocation.class).setParameter("sifra", value));
		if (Objects.isNull(location)) {
			location = QueryUtils.getSingleResultOrNull(em.createNamedQuery("Nnlocation.getAllActiveByOpis", Nnlocation.class).setParameter("opis", value));
		}
		return location;
	}
	
	@Override
	public Map<String, ListDataSource<?>> getBookkeepingTransferDataSourceMap(MarinaProxy marinaProxy) {
		Map<String, ListDataSource<?>> dataSourceMap = getEmptyDataSourceMap();
		// The overload with three arguments filters active on 'Y' or 'D' and sorts ascending by
		// opis.
		dataSourceMap.put("profitCenter", new ListDataSource(getAllActiveEntriesOrdered(Nnpc.class, "active", "opis"), Nnpc.class));
		return dataSourceMap;
	}
	
	@Override
	public Map<String, ListDataSource<?>> getAlarmCheckRecieveDataSourceMap(MarinaProxy marinaProxy) {
		Map<String, ListDataSource<?>> dataSourceMap = getEmptyDataSourceMap();
		dataSourceMap.put("alarm", new ListDataSource(getAllActiveEntriesOrdered(AlarmCheck.class, "active", "opis"), AlarmCheck.class));
		// Departments are listed without an active filter, unlike the alarm and user lists.
		dataSourceMap.put("department", new ListDataSource(getAllEntries(Ndepartment.class, "opis"), Ndepartment.class));
		dataSourceMap.put("nuser", new ListDataSource(getAllActiveEntriesOrdered(Nuser.class, "akt", "user"), Nuser.class));
		return dataSourceMap;
	}
	
	@Override
	public Map<String, ListDataSource<?>> getPravilaRazmejitveDataSourceMap(MarinaProxy marinaProxy) {
		Map<String, ListDataSource<?>> dataSourceMap = getEmptyDataSourceMap();
		// Both lists are unfiltered and sorted by opis.
		dataSourceMap.put("temgru", new ListDataSource(getAllEntries(Temgru.class, "opis"), Temgru.class));
		dataSourceMap.put("storitev", new ListDataSource(getAllEntries(MNnstomar.class, "opis"), MNnstomar.class));
		return dataSourceMap;
		
	}
	
	@Override
	public Map<String, ListDataSource<?>> getBookkeepingRulesDataSourceMap(MarinaProxy marinaProxy) {
		Map<String, ListDataSource<?>> dataSourceMap = getEmptyDataSourceMap();
		// Type lists come from enum-like helpers translated for the proxy's locale rather than
		// from the database.
		dataSourceMap.put("type", new ListDataSource(AccountType.getAvailableTypes(marinaProxy.getLocale()), NameValueData.class));
		dataSourceMap.put("condition1", new ListDataSource(BookkeepingRules.ConditionType.getAvailableTypes(marinaProxy.getLocale()), NameValueData.class));
		dataSourceMap.put("profitCenter", new ListDataSource(getAllActiveEntriesOrdered(Nnpc.class, "active", "opis"), Nnpc.class));
		dataSourceMap.put("nnlocationId", new ListDataSource(getAllActiveEntriesOrdered(Nnlocation.class, "akt", "opis"), Nnlocation.class));
		return dataSourceMap;
	}
	
	@Override
	public List<NameValueData> getNameValuesForLocation(MarinaProxy marinaProxy) {
		List<NameValueData> values = new ArrayList<>();
		// Locations are read through the VNnlocation named query for the proxy's user; each
		// becomes a pair of its opis and getId_2.
		List<Nnlocation> locations = em.createNamedQuery("VNnlocation.getLocationsByNuser", Nnlocation.class).setParameter("nuser", marinaProxy.getUser()).getResultList();
		for (Nnlocation location : locations) {
			NameValueData value = new NameValueData(location.getOpis(), location.getId_2());
			values.add(value);
		}
		return values;
	}
	
	@Override
	public List<NameValueData> getNameValuesForWarehouse() {
		List<NameValueData> values = new ArrayList<>();
		List<SLokacije> lokacije = getAllEntries(SLokacije.class, "naziv");
		for (SLokacije location : lokacije) {
			// Warehouse locations are sorted by naziv and paired as name naziv with value
			// idLokacija.
			NameValueData value = new NameValueData(location.getNaziv(), location.getIdLokacija());
			values.add(value);
		}
		return values;
	}
	
	@Override
	public void updateNngrustoBookkeepingRules(MarinaProxy marinaProxy, Nngrusto nngrusto) {
		// Nothing is written unless the bookkeeping-on-web setting is on.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB)) {
			// Two rules are kept in step for the group, one for income and one for discount, each
			// tied to the proxy's location and the group number; ngrupa must be set because
			// toString is called on it.
			bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.SERVICE_GROUP_INCOME, marinaProxy.getLocationId(), nngrusto.getAccount(), 
				null, nngrusto.getOpis(), nngrusto.getNgrupa().toString(), null, null);
			bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.SERVICE_GROUP_DISCOUNT, marinaProxy.getLocationId(), nngrusto.getAccountDiscount(), 
				null, nngrusto.getOpis(), nngrusto.getNgrupa().toString(), null, null);
		}
	}
	
	@Override
	public Map<String, ListDataSource<?>> getKategorijeDataSourceMap(MarinaProxy marinaProxy) {
		Map<String, ListDataSource<?>> dataSourceMap = getEmptyDataSourceMap();
		// Only the program type list is provided, translated for the proxy's locale.
		dataSourceMap.put("program", new ListDataSource(Kategorije.ProgramType.getAvailableTypes(marinaProxy.getLocale()), NameValueData.class));
		return dataSourceMap;
	}
	
	@Override
	public Map<String, ListDataSource<?>> getBookkeepingTemplatesDataSourceMap(MarinaProxy marinaProxy) {
		Map<String, ListDataSource<?>> dataSourceMap = getEmptyDataSourceMap();
		dataSourceMap.put("bookkeepingType", new ListDataSource(BookkeepingTemplates.BookkeepingType.getAvailableTypes(marinaProxy.getLocale()), NameValueData.class));
		// Record types are the only database-backed list here, sorted by the slo attribute.
		dataSourceMap.put("recordType", new ListDataSource(getAllEntries(Nknjizba.class, "slo"), Nknjizba.class));
		dataSourceMap.put("recordSide", new ListDataSource(Knjizbe.StranType.getAvailableTypes(marinaProxy.getLocale()), NameValueData.class));
		dataSourceMap.put("amountType", new ListDataSource(AmountType.getAvailableTypes(marinaProxy.getLocale()), NameValueData.class));
		dataSourceMap.put("recordCondition", new ListDataSource(BookkeepingRules.ConditionType.getAvailableTypes(marinaProxy.getLocale()), NameValueData.class));
		dataSourceMap.put("vrstaKnjType", new ListDataSource(Knjizbe.VrstaKnjType.getAvailableTypes(marinaProxy.getLocale()), NameValueData.class));
		return dataSourceMap;
	}
}
