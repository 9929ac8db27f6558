/*
 * Stores and lists questionnaire sections, the section questions that tie a questionnaire, a
 * section and a question together, and per-section default question sets. Filtered listing and
 * counting share one recipe: a builder writes JPQL whose conditions depend on which filter fields
 * are filled, and a matching setter binds a parameter for each such condition. The builder and the
 * setter must apply identical tests, or a query has a placeholder with no value or a value with no
 * placeholder. Writes go through utilsEJB, while reads use the injected EntityManager. Defaults
 * flow two ways: a questionnaire section's questions are copied into the section's defaults, and
 * the defaults are later copied into other questionnaires.
 */
package si.galsavo.mm.ejb.questionnaire;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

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
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mm.entities.SectionQuestionDefault;
import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class SectionEJB implements SectionEJBLocal {
	
	/**
	 * Used only for reads (dynamic and named queries); inserts, updates and deletes go through
	 * utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public Long insertSection(MarinaProxy marinaProxy, Section section) {
		utilsEJB.insertEntity(marinaProxy, section);
		// The id is read from the entity after insertEntity returns, so it is non-null only if
		// that call has assigned it.
		return section.getId_2();
	}
	
	@Override
	public void updateSection(MarinaProxy marinaProxy, Section section) {
		utilsEJB.updateEntity(marinaProxy, section);
	}
	
	@Override
	public Long getSectionFilterResultsCount(MarinaProxy marinaProxy, Section sectionFilterData) {
		// Passing true makes the builder emit SELECT COUNT(S) with the same conditions and
		// parameters as the list query, so the count matches the list's total.
		String queyString = createQueryStringWithoutSortConditionForSection(sectionFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSection(marinaProxy, Long.class, sectionFilterData, queyString);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Section> getSectionFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Section sectionFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort criteria are computed once and appended to both queries; the second query needs
		// them again because IN :idList returns rows without keeping the id list's order.
		String sortCriteria = getSectionSortCriteria(marinaProxy, "S", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForSection(sectionFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForSection(marinaProxy, Long.class, sectionFilterData, queryIdStr);
		List<Long> idList;
		// Paging is turned off only by the pair -1,-1; any other pair goes to
		// setFirstResult/setMaxResults, e.g. 20,10 fetches the 21st to 30th ids.
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		List<Section> resultList = new ArrayList<>();
		// An empty page returns the empty list without a second query, so no IN clause is built
		// over an empty collection.
		if(!idList.isEmpty()){
			// Ids are paged first and full entities loaded afterwards, so a page holds at most
			// count sections.
			String queryObjectStr = " SELECT S FROM Section S WHERE S.id IN :idList " + sortCriteria;
			TypedQuery<Section> queryObject = em.createQuery(queryObjectStr, Section.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}
	
	/**
	 * S.id IS NOT NULL holds for every row and gives each optional condition a WHERE to follow
	 * with AND.
	 */
	private String createQueryStringWithoutSortConditionForSection(Section sectionFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(S) FROM Section S ");
		} else {
			queryBuilder.append("SELECT S.id FROM Section S ");
		}
		
		queryBuilder.append("WHERE S.id IS NOT NULL ");
		
		// This test must stay the same as the one in setParametersAndReturnQueryForSection, which
		// binds :name.
		if(!StringUtils.isBlank(sectionFilterData.getName())) {
			queryBuilder.append("AND UPPER(S.name) LIKE :name ");
		}
		// The filter keeps only 'Y' rows when act reads as true; a blank act keeps all rows.
		if(StringUtils.getBoolFromStr(sectionFilterData.getAct(), true)){
			queryBuilder.append("AND S.act = 'Y' ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Only the name needs a parameter, because the act condition is written as a literal; the name
	 * is trimmed, upper-cased for the caller's locale and given a trailing %, so "ab" becomes
	 * "AB%" and matches any name starting with those letters.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForSection(MarinaProxy marinaProxy, Class<T> targetClass, Section sectionFilterData, String queyString) {
		TypedQuery<T> query = em.createQuery(queyString, targetClass);
		
		if(!StringUtils.isBlank(sectionFilterData.getName())) {
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), sectionFilterData.getName()) + "%");
		}
		return query;
	}
	
	private String getSectionSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String,Boolean> propertiesSortStates) {
		// A null or empty map falls back to a single entry name→true; the LinkedHashMap keeps
		// insertion order, so sort priority follows the order of put calls.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String,Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateSection(MarinaProxy marinaProxy, Section section) throws CheckException {
		// The check runs first, so a CheckException leaves the section unsaved; a null id_2
		// selects insert, anything else update.
		checkSection(marinaProxy, section);
		if(section.getId_2() == null){
			insertSection(marinaProxy, section);
		} else {
			updateSection(marinaProxy, section);
		}
	}
	
	public void checkSection(MarinaProxy marinaProxy, Section section) throws CheckException {
		// The only rule for a section is a non-blank name; the message fills a translated template
		// with the translated field label.
		if(StringUtils.isBlank(section.getName())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
	}

	@Override
	public Long insertSectionQuestion(MarinaProxy marinaProxy, SectionQuestion sectionQuestion) {
		// Blank fields and the sort position are filled before insertion, so a new row never
		// relies on caller-supplied values for them.
		setDefaultSectionQuestionValues(marinaProxy, sectionQuestion);
		
		utilsEJB.insertEntity(marinaProxy, sectionQuestion);
		return sectionQuestion.getId();
	}
	
	@Override
	public void setDefaultSectionQuestionValues(MarinaProxy marinaProxy, SectionQuestion sectionQuestion) {
		if(StringUtils.isBlank(sectionQuestion.getEnabled())){
			sectionQuestion.setEnabled(YesNoKey.YES.engVal());
		}
		if(StringUtils.isBlank(sectionQuestion.getVisible())){
			sectionQuestion.setVisible(YesNoKey.YES.engVal());
		}
		// Portal defaults to YES only when it is blank and visible reads as true, so a question
		// saved with visible 'N' keeps a blank portal.
		if(StringUtils.isBlank(sectionQuestion.getPortal()) && StringUtils.getBoolFromEngStr(sectionQuestion.getVisible())){
			sectionQuestion.setPortal(YesNoKey.YES.engVal());
		}
		if(sectionQuestion.getSort() == null) {
			// A new question goes after the last one in its questionnaire section: a maximum of 4
			// gives sort 5, and no rows (null) gives 1.
			Integer lastSort = getMaxSortForSectionQuestionsByIdQuestionnaireAndIdSection(sectionQuestion.getIdQuestionnaire(), sectionQuestion.getIdSection());
			sectionQuestion.setSort(lastSort == null ? 1 : lastSort + 1);
		}
	}

	@Override
	public void updateSectionQuestion(MarinaProxy marinaProxy, SectionQuestion sectionQuestion) {
		utilsEJB.updateEntity(marinaProxy, sectionQuestion);
	}
	
	@Override
	public void deleteSectionQuestion(MarinaProxy marinaProxy, Long id) {
		// The entity is looked up first so that deleteEntity receives the stored instance rather
		// than a bare id.
		SectionQuestion sectionQuestion = utilsEJB.findEntity(SectionQuestion.class, id);
		utilsEJB.deleteEntity(marinaProxy, sectionQuestion);
	}
	
	@Override
	public Long insertSectionQuestionDefault(MarinaProxy marinaProxy, SectionQuestionDefault sectionQuestionDefault) {
		utilsEJB.insertEntity(marinaProxy, sectionQuestionDefault);
		return sectionQuestionDefault.getId();
	}
	
	@Override
	public void deleteSectionQuestionDefault(MarinaProxy marinaProxy, Long id) {
		SectionQuestionDefault sectionQuestionDefault = utilsEJB.findEntity(SectionQuestionDefault.class, id);
		// Delegates to the private overload that takes the entity, which the bulk delete of a
		// section's defaults also uses.
		deleteSectionQuestionDefault(marinaProxy, sectionQuestionDefault);
	}
	
	private void deleteSectionQuestionDefault(MarinaProxy marinaProxy, SectionQuestionDefault sectionQuestionDefault) {
		utilsEJB.deleteEntity(marinaProxy, sectionQuestionDefault);
	}
	
	@Override
	public void deleteSectionQuestionsByIdQuestionnaireAndIdSection(MarinaProxy marinaProxy, Long idQuestionnaire, Long idSection) {
		// Each row is deleted separately through deleteSectionQuestion, which looks it up again by
		// id.
		List<SectionQuestion> sectionQuestionsToDelete = getAllSectionQuestionsByIdQuestionnaireAndIdSection(idQuestionnaire, idSection);
		for(SectionQuestion sectionQuestion : sectionQuestionsToDelete) {
			deleteSectionQuestion(marinaProxy, sectionQuestion.getId());
		}
	}
	
	@Override
	public List<SectionQuestion> getAllSectionQuestionsByIdQuestionnaireAndIdSection(Long idQuestionnaire, Long idSection) {
		TypedQuery<SectionQuestion> query = em.createNamedQuery("SectionQuestion.getAllByIdQuestionnaireAndIdSection", SectionQuestion.class);
		query.setParameter("idQuestionnaire", idQuestionnaire);
		query.setParameter("idSection", idSection);
		return query.getResultList();
	}
	
	@Override
	public List<SectionQuestion> getAllSectionQuestionsByIdQuestionnaire(Long idQuestionnaire) {
		TypedQuery<SectionQuestion> query = em.createNamedQuery("SectionQuestion.getAllByIdQuestionnaire", SectionQuestion.class);
		query.setParameter("idQuestionnaire", idQuestionnaire);
		return query.getResultList();
	}
	
	@Override
	public List<SectionQuestion> getAllSectionQuestionsByIdQuestionnaireAndQuestionType(Long idQuestionnaire, Question.QuestionType questionType) {
		TypedQuery<SectionQuestion> query = em.createNamedQuery("SectionQuestion.getAllByIdQuestionnaireAndQuestionType", SectionQuestion.class);
		query.setParameter("idQuestionnaire", idQuestionnaire);
		// The query is given the type's code, not the enum constant.
		query.setParameter("questionType", questionType.getCode());
		return query.getResultList();
	}
	
	@Override
	public List<Question> getAllNonRepeatableQuestionsByIdQuestionnaire(Long idQuestionnaire) {
		TypedQuery<Question> query = em.createNamedQuery("SectionQuestion.getAllNonRepeatableQuestionsByIdQuestionnaire", Question.class);
		query.setParameter("idQuestionnaire", idQuestionnaire);

		return query.getResultList();
	}
	
	@Override
	public List<Question> getAllRepeatableQuestionsByIdQuestionnaire(Long idQuestionnaire) {
		TypedQuery<Question> query = em.createNamedQuery("SectionQuestion.getAllRepeatableQuestionsByIdQuestionnaire", Question.class);
		query.setParameter("idQuestionnaire", idQuestionnaire);

		return query.getResultList();
	}
	
	@Override
	public Integer getMaxSortForSectionQuestionsByIdQuestionnaireAndIdSection(Long idQuestionnaire, Long idSection) {
		TypedQuery<Integer> query = em.createNamedQuery("SectionQuestion.getMaxSortByIdQuestionnaireAndIdSection", Integer.class);
		query.setParameter("idQuestionnaire", idQuestionnaire);
		query.setParameter("idSection", idSection);
		// A null result is read by setDefaultSectionQuestionValues as a section with no questions
		// yet, giving sort 1.
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Long getSectionQuestionFilterResultsCount(MarinaProxy marinaProxy, VSectionQuestion sectionQuestionFilterData) {
		String queyString = createQueryStringWithoutSortConditionForSectionQuestion(sectionQuestionFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSectionQuestion(marinaProxy, Long.class, sectionQuestionFilterData, queyString);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VSectionQuestion> getSectionQuestionFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VSectionQuestion sectionQuestionFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix "S" must match the alias used in the query builder.
		String sortCriteria = getSectionQuestionSortCriteria(marinaProxy, "S", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForSectionQuestion(sectionQuestionFilterData, false) + sortCriteria;
		TypedQuery<VSectionQuestion> query = setParametersAndReturnQueryForSectionQuestion(marinaProxy, VSectionQuestion.class, sectionQuestionFilterData, queryStr);
		// Unlike the section list, this selects whole view rows in one query and leaves paging to
		// QueryUtils.getResultList.
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * Each of questionnaire, section and map table name adds a condition only when set;
	 * setParametersAndReturnQueryForSectionQuestion must use exactly the same tests.
	 */
	private String createQueryStringWithoutSortConditionForSectionQuestion(VSectionQuestion sectionQuestionFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(S) FROM VSectionQuestion S ");
		} else {
			queryBuilder.append("SELECT S FROM VSectionQuestion S ");
		}
		queryBuilder.append("WHERE S.id IS NOT NULL ");
		
		if(sectionQuestionFilterData.getIdQuestionnaire() != null) {
			queryBuilder.append("AND S.idQuestionnaire = :idQuestionnaire ");
		}
		if(sectionQuestionFilterData.getIdSection() != null) {
			queryBuilder.append("AND S.idSection = :idSection ");
		}
		if(StringUtils.isNotBlank(sectionQuestionFilterData.getQuestionMapTableName())) {
			queryBuilder.append("AND S.questionMapTableName = :questionMapTableName ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForSectionQuestion(MarinaProxy marinaProxy, Class<T> targetClass, VSectionQuestion sectionQuestionFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(sectionQuestionFilterData.getIdQuestionnaire() != null) {
			query.setParameter("idQuestionnaire", sectionQuestionFilterData.getIdQuestionnaire());
		}
		if(sectionQuestionFilterData.getIdSection() != null) {
			query.setParameter("idSection", sectionQuestionFilterData.getIdSection());
		}
		if(StringUtils.isNotBlank(sectionQuestionFilterData.getQuestionMapTableName())) {
			query.setParameter("questionMapTableName", sectionQuestionFilterData.getQuestionMapTableName());
		}
		return query;
	}
	
	private String getSectionQuestionSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String,Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String,Boolean> defaultPropSortStates = new LinkedHashMap<>();
			// The default order is by the section's position first, then by the question's
			// position inside it.
			defaultPropSortStates.put("sectionSort", true);
			defaultPropSortStates.put("sort", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateSectionQuestion(MarinaProxy marinaProxy, SectionQuestion sectionQuestion) throws CheckException {
		checkSectionQuestion(marinaProxy, sectionQuestion);
		// Only the insert path fills default values and the sort position; an update stores the
		// fields as given.
		if(sectionQuestion.getId() == null){
			insertSectionQuestion(marinaProxy, sectionQuestion);
		} else {
			updateSectionQuestion(marinaProxy, sectionQuestion);
		}
	}
	
	public void checkSectionQuestion(MarinaProxy marinaProxy, SectionQuestion sectionQuestion) throws CheckException {
		// The three ids are checked in order and the first missing one throws, so only one message
		// is reported at a time.
		if(sectionQuestion.getIdQuestionnaire() == null){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("QUESTIONNAIRE_NS")));
		}
		if(sectionQuestion.getIdSection() == null){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SECTION_NS")));
		}
		if(sectionQuestion.getIdQuestion() == null){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("QUESTION_NS")));
		}
	}
	
	@Override
	public List<VSectionQuestion> getSectionQuestionListForQuestionnaire(MarinaProxy marinaProxy, Long idQuestionnaire) {
		//Selecting SectionQuestions
		VSectionQuestion sectionQuestionFilterData = new VSectionQuestion();
		sectionQuestionFilterData.setIdQuestionnaire(idQuestionnaire);
		LinkedHashMap<String, Boolean> propertiesSortStates = new LinkedHashMap<>();
		propertiesSortStates.put("sectionSort", true);
		propertiesSortStates.put("sort", true);
		// -1,-1 asks for every row of the questionnaire without paging.
		return getSectionQuestionFilterResultList(marinaProxy, -1, -1, sectionQuestionFilterData, propertiesSortStates);
	}
	
	@Override
	public void insertDefaultSectionQuestionsFromQuestionnaireSection(MarinaProxy marinaProxy, Long idQuestionnaire, Long idSection) {
		// The section's existing defaults are deleted first, so the new set replaces them instead
		// of being merged; defaults are looked up by section alone, not by questionnaire.
		deleteSectionQuestionDefaultsByIdSection(marinaProxy, idSection);
		
		List<SectionQuestion> sectionQuestions = getAllSectionQuestionsByIdQuestionnaireAndIdSection(idQuestionnaire, idSection);
		for(SectionQuestion sectionQuestion : sectionQuestions){
			SectionQuestionDefault sectionQuestionDefault = new SectionQuestionDefault(sectionQuestion);
			insertSectionQuestionDefault(marinaProxy, sectionQuestionDefault);
		}
	}
	
	private List<SectionQuestionDefault> getAllSectionQuestionDefaultsByIdSection(Long idSection) {
		TypedQuery<SectionQuestionDefault> query = em.createNamedQuery("SectionQuestionDefault.getAllByIdSection", SectionQuestionDefault.class);
		query.setParameter("idSection", idSection);
		return query.getResultList();
	}
	
	private void deleteSectionQuestionDefaultsByIdSection(MarinaProxy marinaProxy, Long idSection) {
		List<SectionQuestionDefault> sectionQuestionDefaults = getAllSectionQuestionDefaultsByIdSection(idSection);
		for(SectionQuestionDefault sectionQuestionDefault : sectionQuestionDefaults) {
			deleteSectionQuestionDefault(marinaProxy, sectionQuestionDefault);
		}
	}
	
	@Override
	public void insertDefaultSectionQuestionsForQuestionnaireAndSection(MarinaProxy marinaProxy, Long idQuestionnaire, Long idSection) {
		List<SectionQuestionDefault> sectionQuestionDefaultList = getAllSectionQuestionDefaultsByIdSection(idSection);
		// A section without defaults inserts nothing.
		if(Utils.isNullOrEmpty(sectionQuestionDefaultList)){
			return;
		}
		for(SectionQuestionDefault sectionQuestionDefault : sectionQuestionDefaultList) {
			SectionQuestion sectionQuestion = new SectionQuestion(sectionQuestionDefault);
			// The copy is given the target questionnaire's id; insertSectionQuestion then fills
			// blank flags and, if the copy has no sort, appends it after existing questions.
			sectionQuestion.setIdQuestionnaire(idQuestionnaire);
			insertSectionQuestion(marinaProxy, sectionQuestion);
		}
	}
	
	@Override
	public void checkDuplicateSectionQuestion(MarinaProxy marinaProxy, SectionQuestion sectionQuestion) throws UserInputRequiredException {
		// The check is skipped when the questionnaire id or question id is null or zero.
		if(!NumberUtils.isEmptyOrZero(sectionQuestion.getIdQuestionnaire()) && !NumberUtils.isEmptyOrZero(sectionQuestion.getIdQuestion())) {
			List<SectionQuestion> sqList = em.createNamedQuery("SectionQuestion.getAllByIdQuestionnaireAndIdQuestion", SectionQuestion.class)
					.setParameter("idQuestionnaire", sectionQuestion.getIdQuestionnaire())
					.setParameter("idQuestion", sectionQuestion.getIdQuestion())
					.getResultList();
			for (SectionQuestion sq : sqList) {
				// For a new question (id null or zero) any match is a duplicate; for an existing
				// one only a match with another id is, e.g. editing id 7 passes with [7] but
				// throws on 9 with [7, 9]. Matches in other sections of the same questionnaire
				// count too.
				if(NumberUtils.isEmptyOrZero(sectionQuestion.getId()) || sq.getId().compareTo(sectionQuestion.getId()) != 0) {
					throw new UserInputRequiredException(marinaProxy.getTranslation("DUPLICATE_QUESTIONNAIRE_QUESTION"));
				}
			}
		}
	}

}
