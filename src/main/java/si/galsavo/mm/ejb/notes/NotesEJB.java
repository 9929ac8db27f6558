/*
 * Saves notes and runs filtered, paged searches over the VNotes view for one table name and master
 * id. Writes go through the injected utility bean, and checkAndInsertOrUpdateNotes validates
 * before choosing insert or update. Each search builds its JPQL text and binds its parameters from
 * the same filter object, so both helpers must test the same fields in the same way. A list search
 * first fetches one sorted page of ids, then loads the view rows for those ids.
 */
package si.galsavo.mm.ejb.notes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Notes;
import si.galsavo.mm.entities.VNotes;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class NotesEJB implements NotesEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public Long insertNotes(MarinaProxy marinaProxy, Notes notes) {
		// The creating user is always overwritten from the proxy. A creation time already set is
		// kept; otherwise the database's current time is used.
		notes.setUserCreate(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		if(notes.getDateCreate() == null){
			notes.setDateCreate(utilsEJB.getCurrentDBLocalDateTime());
		}
		utilsEJB.insertEntity(marinaProxy, notes);
		return notes.getIdNotes();
	}

	@Override
	public void updateNotes(MarinaProxy marinaProxy, Notes notes) {
		utilsEJB.updateEntity(marinaProxy, notes);
	}
	
	@Override
	public void checkAndInsertOrUpdateNotes(MarinaProxy marinaProxy, Notes notes) throws CheckException {
		// Validation runs before either branch, so an invalid note is neither inserted nor
		// updated. A null id marks a new note.
		checkNotes(marinaProxy, notes);
		if(notes.getIdNotes() == null){
			insertNotes(marinaProxy, notes);
		}else{
			updateNotes(marinaProxy, notes);
		}
	}
	
	private void checkNotes(MarinaProxy marinaProxy, Notes notes) throws CheckException {
		// Because this check runs first, callers of checkAndInsertOrUpdateNotes must set the
		// creation date themselves, even though insertNotes alone would fill it in.
		if (notes.getDateCreate() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("CREATED_ON")));
		}
		if (StringUtils.isBlank(notes.getNote())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("NOTE_NS")));
		}
	}
	
	@Override
	public Long getNotesFilterResultsCount(MarinaProxy marinaProxy, VNotes notesFilterData) {
		// Count mode uses COUNT(K) with the same filters and no sort clause.
		String queryStr = createQueryStringWithoutSortCondition(notesFilterData, true, false);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, notesFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VNotes> getNotesFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VNotes notesFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The same sort clause is added to both queries, because the IN lookup below does not keep
		// the order of the id list.
		String sortCriteria = QueryUtils.createSortCriteria("K", "idNotes", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(notesFilterData, false, false) + sortCriteria;
		
		TypedQuery<Long> queryId = setParametersAndReturnQuery(marinaProxy, Long.class, notesFilterData, queryIdStr);
		
		List<Long> idList;
		// -1 for both start and count means no paging. Any other pair is passed to setFirstResult
		// and setMaxResults.
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		}else{
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returning early here means the IN query never runs with an empty list.
		if(idList.isEmpty()){
			return Collections.emptyList();
		}
		
		String queryObjectStr = "SELECT K FROM VNotes K "
				+ "WHERE K.idNotes "
				+ "IN :idList " 
				+ sortCriteria;
		
		TypedQuery<VNotes> queryObject = em.createQuery(queryObjectStr, VNotes.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	/**
	 * Count takes precedence over returnOwnerIds, and both callers here pass false for it. Every
	 * optional condition must have a matching bind in setParametersAndReturnQuery.
	 */
	private String createQueryStringWithoutSortCondition(VNotes notesFilterData, boolean count, boolean returnOwnerIds) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(K) ");
		}else if(returnOwnerIds){
			queryBuilder.append("SELECT DISTINCT(K.idkupca) ");
		}else{
			queryBuilder.append("SELECT K.idNotes ");
		}
		queryBuilder.append("FROM VNotes K ");
		queryBuilder.append("WHERE K.idNotes IS NOT NULL ");
		queryBuilder.append("AND K.tablename = :tablename ");
		queryBuilder.append("AND K.idMaster = :idMaster ");
		if(notesFilterData.getDateFromFilter() != null){
			// Creation times are truncated to the day and compared with the filter dates at start
			// of day. A note created late on the to-date still matches.
			queryBuilder.append("AND TRUNC(K.dateCreate) >= :dateFromFilter ");
		}
		if(notesFilterData.getDateToFilter() != null){
			queryBuilder.append("AND TRUNC(K.dateCreate) <= :dateToFilter ");
		}
		if(!StringUtils.isBlank(notesFilterData.getNote())){
			queryBuilder.append("AND UPPER(K.note) LIKE :note ");
		}
		// The active condition is added only when the filter's active string reads as true. The
		// view column is then compared with that same string.
		if(StringUtils.getBoolFromEngStr(notesFilterData.getActive())){
			queryBuilder.append("AND K.active = :active");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VNotes notesFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		query.setParameter("tablename", notesFilterData.getTablename());
		query.setParameter("idMaster", notesFilterData.getIdMaster());
		if(notesFilterData.getDateFromFilter() != null){
			query.setParameter("dateFromFilter", notesFilterData.getDateFromFilter().atStartOfDay());
		}
		if(notesFilterData.getDateToFilter() != null){
			query.setParameter("dateToFilter", notesFilterData.getDateToFilter().atStartOfDay());
		}
		if(!StringUtils.isBlank(notesFilterData.getNote())){
			// The text is trimmed, upper-cased with the caller's locale and wrapped in %, so "
			// boat " becomes "%BOAT%". It matches anywhere in the upper-cased note.
			query.setParameter("note", "%" + 
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), notesFilterData.getNote()) + "%");
		}
		if(StringUtils.getBoolFromEngStr(notesFilterData.getActive())){
			query.setParameter("active", notesFilterData.getActive());
		}
		return query;
	}
	
	@Override
	public Long countActiveNotesByTablenameAndIdMaster(String tablename, Long idMaster) {
		TypedQuery<Long> query = em.createNamedQuery("Notes.countAllActiveByTableNameAndIdMaster", Long.class);
		query.setParameter("tablename", tablename);
		// This named query binds the master id as :id rather than :idMaster. A missing result
		// becomes zero.
		query.setParameter("id", idMaster);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
}
