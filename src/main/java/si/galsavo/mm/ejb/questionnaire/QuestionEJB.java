/*
 * Provides the data access for questions and their answer choices: filtered, paged and sorted
 * lookups, validation, and inserts, updates and deletes. Each filtered search pairs a private
 * builder that appends one JPQL condition per filled filter field with a private binder that sets
 * the matching parameters on the query the EntityManager creates, so the two must test the same
 * fields the same way. Count and list methods share these builders, and only the list version gets
 * sort criteria and paging. Inserts, updates and deletes go through UtilsEJBLocal, and the
 * check-and-save methods validate before choosing insert or update by whether getId_2 is null.
 */
package si.galsavo.mm.ejb.questionnaire;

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

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.entities.VQuestionAnswerChoice;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless, so any call may be served by any pooled instance; the only state is the two fields
 * the container injects.
 */
@Stateless
@LocalBean
public class QuestionEJB implements QuestionEJBLocal {
	
	/**
	 * Container-managed persistence context, used both for the JPQL strings built below and for
	 * the named queries declared on the entities.
	 */
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Handles the insert, update, find and delete calls; the read queries here run through em
	 * instead.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	

	@Override
	public Long insertQuestion(MarinaProxy marinaProxy, Question question) {
		// The id is read back from the entity after insertEntity returns, so the caller gets
		// whatever getId_2 holds once the insert has been handled.
		utilsEJB.insertEntity(marinaProxy, question);
		return question.getId_2();
	}

	@Override
	public void updateQuestion(MarinaProxy marinaProxy, Question question) {
		utilsEJB.updateEntity(marinaProxy, question);
	}
	
	@Override
	public Long getQuestionFilterResultsCount(MarinaProxy marinaProxy, Question questionFilterData) {
		// The count variant gets no sort criteria, and because it shares the builder and binder
		// with the list variant it counts exactly the rows the list pages through for the same
		// filter. Null when QueryUtils finds no single result.
		String queryStr = createQueryStringWithoutSortConditionForQuestion(questionFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForQuestion(marinaProxy, Long.class, questionFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Question> getQuestionFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Question questionFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		
		// Sort criteria are built first and appended after the WHERE part, so they must form a
		// valid JPQL tail for the alias Q.
		String sortCriteria = getQuestionSortCriteria(marinaProxy, "Q", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForQuestion(questionFilterData, false) + sortCriteria;
		TypedQuery<Question> query = setParametersAndReturnQueryForQuestion(marinaProxy, Question.class, questionFilterData, queryStr);
		List<Question> resultList = QueryUtils.getResultList(query, startIndex, count);
		// Type descriptions are filled in after paging, so only the returned page is processed.
		setCalculatedValuesToResultList(marinaProxy, resultList);
		return resultList;
	}
	
	/**
	 * Loads the locale's list of question types once, then looks each question's type up in it; a
	 * question whose type matches no entry gets a null typeDesc. With q questions and t types this
	 * takes up to q times t comparisons.
	 */
	private void setCalculatedValuesToResultList(MarinaProxy marinaProxy, List<Question> questionList) {
		List<NameValueData> questionTypes = Question.QuestionType.getAvailableTypes(marinaProxy.getLocale());
		NameValueData questionType;
		for(Question question : questionList) {
			questionType = getNameValueDataByValue(questionTypes, question.getType());
			question.setTypeDesc(questionType == null ? null : questionType.getName());
		}
	}
	
	/**
	 * Linear search returning the first entry whose value equals the given one, or null if none
	 * does. Each entry's value is cast to Long, so a list holding another value type raises
	 * ClassCastException when that entry is reached.
	 */
	private NameValueData getNameValueDataByValue(List<NameValueData> nameValueDataList, Long value) {
		for(NameValueData nameValueData : nameValueDataList) {
			if(NumberUtils.isEqualTo((Long) nameValueData.getValue(), value)) {
				return nameValueData;
			}
		}
		return null;
	}
	
	/**
	 * Builds the JPQL text for either the count or the row query from the same filter, one AND
	 * clause per filled field. Each condition that declares a named parameter here must be tested
	 * identically in setParametersAndReturnQueryForQuestion, since JPA rejects setting a parameter
	 * the query lacks and fails on a declared one left unbound.
	 */
	private String createQueryStringWithoutSortConditionForQuestion(Question questionFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(Q) FROM Question Q ");
		} else {
			queryBuilder.append("SELECT Q FROM Question Q ");
		}
		// An always-true condition so each optional filter below can begin with AND, whichever of
		// them apply.
		queryBuilder.append("WHERE Q.id IS NOT NULL ");
		
		if(questionFilterData.getType() != null) {
			queryBuilder.append("AND Q.type = :type ");
		}
		if(StringUtils.isNotBlank(questionFilterData.getName())) {
			// Name and tag filters compare the upper-cased column with LIKE; the binder supplies
			// an upper-cased pattern with a trailing wildcard.
			queryBuilder.append("AND UPPER(Q.name) LIKE :name ");
		}
		if(StringUtils.isNotBlank(questionFilterData.getTagId())) {
			queryBuilder.append("AND UPPER(Q.tagId) LIKE :tagId ");
		}
		if(StringUtils.isNotBlank(questionFilterData.getMapTableName())) {
			queryBuilder.append("AND Q.mapTableName = :mapTableName ");
		}
		// This filter writes its value as a literal rather than a parameter, so the binder has no
		// matching step for it.
		if(StringUtils.getBoolFromStr(questionFilterData.getAct(), true)) {
			queryBuilder.append("AND Q.act = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Creates the query with the requested result type, Long for counts and Question for rows, and
	 * binds only the parameters the builder declared.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForQuestion(MarinaProxy marinaProxy, Class<T> targetClass,
			Question questionFilterData, String queryStr) {
		
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(questionFilterData.getType() != null) {
			query.setParameter("type", questionFilterData.getType());
		}
		if(StringUtils.isNotBlank(questionFilterData.getName())) {
			// The input passes through trimAndSetToUpperCase with the user's locale and gets a
			// trailing %, so a filter of ab becomes AB%, a prefix pattern.
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), questionFilterData.getName()) + "%");
		}
		if(StringUtils.isNotBlank(questionFilterData.getTagId())) {
			query.setParameter("tagId", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), questionFilterData.getTagId()) + "%");
		}
		if(StringUtils.isNotBlank(questionFilterData.getMapTableName())) {
			// Map table name is matched exactly, with no case change or wildcard, unlike name and
			// tag.
			query.setParameter("mapTableName", questionFilterData.getMapTableName());
		}
		
		return query;
	}
	
	/**
	 * With no requested sort states, falls back to a one-entry map on name with true; otherwise
	 * the caller's map is passed on in its own order, which LinkedHashMap preserves.
	 */
	private String getQuestionSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", true);
			
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}

	@Override
	public void checkAndInsertOrUpdateQuestion(MarinaProxy marinaProxy, Question question) throws CheckException {
		// Validation runs first, so a CheckException leaves the database untouched; a null getId_2
		// then selects insert, any other value update.
		checkQuestion(marinaProxy, question);
		if(question.getId_2() == null) {
			insertQuestion(marinaProxy, question);
		} else {
			updateQuestion(marinaProxy, question);
		}
	}
	
	/**
	 * Checks required fields in the order type, name, question text and throws on the first
	 * missing one, with a translated message naming that field; for the two strings, blank counts
	 * as missing.
	 */
	public void checkQuestion(MarinaProxy marinaProxy, Question question) throws CheckException {
		if(question.getType() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		
		if(StringUtils.isBlank(question.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
		
		if(StringUtils.isBlank(question.getQuestion())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("QUESTION_NS")));
		}
	}
	
	@Override
	public List<Question> getAllQuestionsByIdList(List<Long> idList) {
		// A null or empty list returns an immutable empty list without running the query, so
		// callers must not add to the result.
		if(Utils.isNullOrEmpty(idList)) {
			return Collections.emptyList();
		}
		TypedQuery<Question> query = em.createNamedQuery("Question.getAllByIdList", Question.class);
		query.setParameter("idList", idList);
		return query.getResultList();
	}
	
	@Override
	public List<NameValueData> getAllMapTableNamesAvailable() {
		// Builds a new list on each call, so callers may change it freely; each of the thirteen
		// entries uses the same text as name and value, in the fixed order below.
		List<NameValueData> tableNames = new ArrayList<>();
		tableNames.add(new NameValueData("DATOTEKE_KUPCEV", "DATOTEKE_KUPCEV"));
		tableNames.add(new NameValueData("DATOTEKE_PLOVIL", "DATOTEKE_PLOVIL"));
		tableNames.add(new NameValueData("ENQUIRY", "ENQUIRY"));
		tableNames.add(new NameValueData("ENQUIRY_SUBJECT", "ENQUIRY_SUBJECT"));
		tableNames.add(new NameValueData("INSURANCE", "INSURANCE"));
		tableNames.add(new NameValueData("KUPCI", "KUPCI"));
		tableNames.add(new NameValueData("KUPCI_VRSTA", "KUPCI_VRSTA"));
		tableNames.add(new NameValueData("PLOVILA", "PLOVILA"));
		tableNames.add(new NameValueData("REZERVAC", "REZERVAC"));
		tableNames.add(new NameValueData("WAITLIST", "WAITLIST"));
		tableNames.add(new NameValueData("RACUNI_KUPCEV", "RACUNI_KUPCEV"));
		tableNames.add(new NameValueData("M_STORITVE", "M_STORITVE"));
		tableNames.add(new NameValueData("M_POGODBE", "M_POGODBE"));
		return tableNames;
	}

	@Override
	public Long insertQuestionAnswerChoice(MarinaProxy marinaProxy, QuestionAnswerChoice questionAnswerChoice) {
		// As with insertQuestion, returns getId_2 as read after insertEntity returns.
		utilsEJB.insertEntity(marinaProxy, questionAnswerChoice);
		return questionAnswerChoice.getId_2();
	}

	@Override
	public void updateQuestionAnswerChoice(MarinaProxy marinaProxy, QuestionAnswerChoice questionAnswerChoice) {
		utilsEJB.updateEntity(marinaProxy, questionAnswerChoice);
	}

	@Override
	public void deleteQuestionAnswerChoice(MarinaProxy marinaProxy, Long id) {
		// The entity is loaded by id first, so deleteEntity is handed that loaded instance rather
		// than a bare id.
		QuestionAnswerChoice questionAnswerChoice = utilsEJB.findEntity(QuestionAnswerChoice.class, id);
		utilsEJB.deleteEntity(marinaProxy, questionAnswerChoice);
	}

	@Override
	public Integer getMaxSortForQuestionAnswerChoiceByIdQuestion(Long idQuestion) {
		TypedQuery<Integer> query = em.createNamedQuery("QuestionAnswerChoice.getMaxSortByIdQuestion", Integer.class);
		query.setParameter("idQuestion", idQuestion);
		// Returns null when QueryUtils finds no single result, so callers deriving a next sort
		// value must handle null.
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public boolean doesQuestionHaveAnyAnswerChoice(Long idQuestion) {
		TypedQuery<Long> query = em.createNamedQuery("QuestionAnswerChoice.countAllByIdQuestion", Long.class);
		query.setParameter("idQuestion", idQuestion);
		// A null count is treated as zero, so the answer is true only for a count of one or more.
		if(NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public List<QuestionAnswerChoice> getAnswerChoicesForQuestion(Long idQuestion) {
		// A null id short-circuits to an immutable empty list instead of querying.
		if(Objects.isNull(idQuestion)) {
			return Collections.emptyList();
		}
		TypedQuery<QuestionAnswerChoice> query = em.createNamedQuery("QuestionAnswerChoice.getAllByIdQuestion", QuestionAnswerChoice.class); 
		query.setParameter("idQuestion", idQuestion);
		return query.getResultList();
	}

	@Override
	public QuestionAnswerChoice getAnswerChoiceForQuestionByAnswerValue(Long idQuestion, Object answerValue) {
		if(Objects.isNull(idQuestion) || Objects.isNull(answerValue)) {
			return null;
		}
		TypedQuery<QuestionAnswerChoice> query = em.createNamedQuery("QuestionAnswerChoice.getAllByIdQuestionAndAnswerValue", QuestionAnswerChoice.class);
		query.setParameter("idQuestion", idQuestion);
		// The value is compared in its string form, so a Long 3 and the string "3" look up the
		// same choice.
		query.setParameter("answerValue", answerValue.toString());
		// Only the first match is returned, or null if there is none.
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public Long getQuestionAnswerChoiceFilterResultsCount(MarinaProxy marinaProxy,
			QuestionAnswerChoice questionAnswerChoiceFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForQuestionAnswerChoice(questionAnswerChoiceFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForQuestionAnswerChoice(marinaProxy, Long.class, questionAnswerChoiceFilterData, queryStr);
		// As with questions, the count and list variants share one builder and binder, so both
		// apply the same filter.
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<QuestionAnswerChoice> getQuestionAnswerChoiceFilterResultList(MarinaProxy marinaProxy, int startIndex,
			int count, QuestionAnswerChoice questionAnswerChoiceFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getQuestionAnswerChoiceSortCriteria(marinaProxy, "Q", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForQuestionAnswerChoice(questionAnswerChoiceFilterData, false) + sortCriteria;
		TypedQuery<QuestionAnswerChoice> query = setParametersAndReturnQueryForQuestionAnswerChoice(marinaProxy, QuestionAnswerChoice.class, questionAnswerChoiceFilterData, queryStr);
		// Unlike the question list, no calculated values are filled in after paging.
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * Both id filters may apply together and are ANDed, so a single id outside the id list yields
	 * no rows. An id list that is null, empty or holds only nulls adds no condition.
	 */
	private String createQueryStringWithoutSortConditionForQuestionAnswerChoice(QuestionAnswerChoice questionAnswerChoiceFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(Q) FROM QuestionAnswerChoice Q ");
		} else {
			queryBuilder.append("SELECT Q FROM QuestionAnswerChoice Q ");
		}
		queryBuilder.append("WHERE Q.id IS NOT NULL ");
		
		if(questionAnswerChoiceFilterData.getIdQuestion() != null) {
			queryBuilder.append("AND Q.idQuestion = :idQuestion ");
		}
		if(!Utils.isNullOrEmptyOrFullOfNulls(questionAnswerChoiceFilterData.getIdQuestionList())) {
			queryBuilder.append("AND Q.idQuestion IN :idQuestionList ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForQuestionAnswerChoice(MarinaProxy marinaProxy, Class<T> targetClass,
			QuestionAnswerChoice questionAnswerChoiceFilterData, String queryStr) {
		
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(questionAnswerChoiceFilterData.getIdQuestion() != null) {
			query.setParameter("idQuestion", questionAnswerChoiceFilterData.getIdQuestion());
		}
		// The binder repeats the builder's test exactly, so a list of only nulls is neither
		// declared nor bound.
		if(!Utils.isNullOrEmptyOrFullOfNulls(questionAnswerChoiceFilterData.getIdQuestionList())) {
			query.setParameter("idQuestionList", questionAnswerChoiceFilterData.getIdQuestionList());
		}
		
		return query;
	}
	
	/**
	 * Defaults to a one-entry map on sort with true when no states are given; the view list also
	 * calls this method, so the same default applies there.
	 */
	private String getQuestionAnswerChoiceSortCriteria(MarinaProxy marinaProxy, String entityPrefix, 
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}

	@Override
	public Long getViewQuestionAnswerChoiceFilterResultsCount(MarinaProxy marinaProxy,
			VQuestionAnswerChoice questionAnswerChoiceFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForVQuestionAnswerChoice(questionAnswerChoiceFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForVQuestionAnswerChoice(marinaProxy, Long.class, questionAnswerChoiceFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VQuestionAnswerChoice> getViewQuestionAnswerChoiceFilterResultList(MarinaProxy marinaProxy,
			int startIndex, int count, VQuestionAnswerChoice questionAnswerChoiceFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getQuestionAnswerChoiceSortCriteria(marinaProxy, "Q", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForVQuestionAnswerChoice(questionAnswerChoiceFilterData, false) + sortCriteria;
		TypedQuery<VQuestionAnswerChoice> query = setParametersAndReturnQueryForVQuestionAnswerChoice(marinaProxy, VQuestionAnswerChoice.class, questionAnswerChoiceFilterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * Unlike the question filter, questionnaire code and tag id here are plain equality tests with
	 * no upper-casing or wildcard; each clause added must have its twin in
	 * setParametersAndReturnQueryForVQuestionAnswerChoice.
	 */
	private String createQueryStringWithoutSortConditionForVQuestionAnswerChoice(VQuestionAnswerChoice filterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(Q) FROM VQuestionAnswerChoice Q ");
		} else {
			queryBuilder.append("SELECT Q FROM VQuestionAnswerChoice Q ");
		}
		queryBuilder.append("WHERE Q.id IS NOT NULL ");
		
		if(Objects.nonNull((filterData.getIdQuestionnaire()))) {
			queryBuilder.append("AND Q.idQuestionnaire = :idQuestionnaire ");
		}
		if(StringUtils.isNotBlank(filterData.getQuestionnaireCode())) {
			queryBuilder.append("AND Q.questionnaireCode = :questionnaireCode ");
		}
		if(Objects.nonNull(filterData.getIdQuestion())) {
			queryBuilder.append("AND Q.idQuestion = :idQuestion ");
		}
		if(StringUtils.isNotBlank(filterData.getTagId())) {
			queryBuilder.append("AND Q.tagId = :tagId ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Mirrors the builder's four tests in the same form and binds the filter values unchanged.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForVQuestionAnswerChoice(MarinaProxy marinaProxy, Class<T> targetClass,
			VQuestionAnswerChoice filterData, String queryStr) {
		
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(Objects.nonNull(filterData.getIdQuestionnaire())) {
			query.setParameter("idQuestionnaire", filterData.getIdQuestionnaire());
		}
		if(StringUtils.isNotBlank(filterData.getQuestionnaireCode())) {
			query.setParameter("questionnaireCode", filterData.getQuestionnaireCode());
		}
		if(Objects.nonNull(filterData.getIdQuestion())) {
			query.setParameter("idQuestion", filterData.getIdQuestion());
		}
		if(StringUtils.isNotBlank(filterData.getTagId())) {
			query.setParameter("tagId", filterData.getTagId());
		}
		
		return query;
	}

	@Override
	public void checkAndInsertOrUpdateQuestionAnswerChoice(MarinaProxy marinaProxy, QuestionAnswerChoice questionAnswerChoice)
			throws CheckException {
		// Same order as for questions: validation, then insert when getId_2 is null, otherwise
		// update.
		checkQuestionAnswerChoice(marinaProxy, questionAnswerChoice);
		if(questionAnswerChoice.getId_2() == null) {
			insertQuestionAnswerChoice(marinaProxy, questionAnswerChoice);
		} else {
			updateQuestionAnswerChoice(marinaProxy, questionAnswerChoice);
		}
	}
	
	/**
	 * The owning question id is checked before the answer text; only the first missing value is
	 * reported.
	 */
	public void checkQuestionAnswerChoice(MarinaProxy marinaProxy, QuestionAnswerChoice questionAnswerChoice) throws CheckException {
		if(questionAnswerChoice.getIdQuestion() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("QUESTION_NS")));
		}
		
		if(StringUtils.isBlank(questionAnswerChoice.getAnswer())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ANSWER_NS")));
		}
	}
	
}
