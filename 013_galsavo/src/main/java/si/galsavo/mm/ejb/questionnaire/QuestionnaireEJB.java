package si.galsavo.mm.ejb.questionnaire;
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
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.enquiry.EnquiryEJBLocal;
import si.galsavo.mm.ejb.file.DocumentFileEJBLocal;
import si.galsavo.mm.ejb.file.FileDataEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerContactPersonEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerNoteEJBLocal;
import si.galsavo.mm.ejb.najave.NajaveEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselFileEJBLocal;
import si.galsavo.mm.ejb.query.QueryColumnEJBLocal;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.query.QueryParameterEJBLocal;
import si.galsavo.mm.ejb.report.CrystalReportsEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.rezervac.WaitlistEJBLocal;
import si.galsavo.mm.ejb.sifranti.DuplicateCheckEJBLocal;
import si.galsavo.mm.ejb.sifranti.InsuranceEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.VQuestionnaireSection;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean that stores questionnaires and their section links, and builds the filtered,
 * paged queries over them.
 */
@Stateless
@LocalBean
public class QuestionnaireEJB implements QuestionnaireEJBLocal {
	
	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@EJB
	private SectionEJBLocal sectionEJB;
	
	@EJB
	private KupciEJBLocal kupciEJB;
	
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	
	@EJB
	private RezervacEJBLocal rezervacEJB;
	
	@EJB
	private DocumentFileEJBLocal documentFileEJB;
	
	@EJB
	private EnquiryEJBLocal enquiryEJB;
	
	@EJB
	private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	
	@EJB
	private AlarmEJBLocal alarmEJB;
	
	@EJB
	private QuestionEJBLocal questionEJB;
	
	@EJB
	private CrystalReportsEJBLocal crystalReportsEJB;
	
	@EJB
	private OwnerFileEJBLocal ownerFileEJB;
	
	@EJB
	private VesselFileEJBLocal vesselFileEJB;
	
	@EJB
	private InsuranceEJBLocal insuranceEJB;
	
	@EJB
	private OwnerContactPersonEJBLocal ownerContactPersonEJB;
	
	@EJB
	private OwnerNoteEJBLocal ownerNoteEJB;
	
	@EJB
	private WaitlistEJBLocal waitlistEJB;
	
	@EJB
	private DuplicateCheckEJBLocal duplicateCheckEJB;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@EJB
	private FileDataEJBLocal fileDataEJB;
	
	@EJB
	private ActEJBLocal actEJB;
	
	@EJB
	private ContractEJBLocal contractEJB;
	
	@EJB
	private QueryDBEJBLocal queryEJB;
	
	@EJB
	private QueryColumnEJBLocal queryColumnEJB;
	
	@EJB
	private QueryParameterEJBLocal queryParameterEJB;
	
	@EJB
	private NajaveEJBLocal najaveEJB;
	
	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;
	
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	
	@Override
	public Long insertQuestionnaire(MarinaProxy marinaProxy, Questionnaire questionnaire) {
		// The creation date comes from the database clock, not the application server.
		questionnaire.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		questionnaire.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		
		utilsEJB.insertEntity(marinaProxy, questionnaire);
		
		// The id is read after insertEntity, so it is the value the entity holds once inserted.
		return questionnaire.getId_2();
	}
	
	@Override
	public void updateQuestionnaire(MarinaProxy marinaProxy, Questionnaire questionnaire) {
		utilsEJB.updateEntity(marinaProxy, questionnaire);
	}
	
	@Override
	public Long getQuestionnaireFilterResultsCount(MarinaProxy marinaProxy, Questionnaire questionnaireFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForQuestionnaire(questionnaireFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForQuestionnaire(marinaProxy, Long.class, questionnaireFilterData, queryStr);
		
		// An empty result comes back as 0, never null.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public List<Questionnaire> getQuestionnaireFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Questionnaire questionnaireFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getQuestionnaireSortCriteria(marinaProxy, "Q", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForQuestionnaire(questionnaireFilterData, false) + sortCriteria;
		
		TypedQuery<Questionnaire> query = setParametersAndReturnQueryForQuestionnaire(marinaProxy, Questionnaire.class, 
				questionnaireFilterData, queryStr);
		
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	/**
	 * Each clause that adds a named parameter here must be added under exactly the same condition
	 * in setParametersAndReturnQueryForQuestionnaire. If the two disagree, the query runs with a
	 * parameter it never declared or with one left unbound, and fails.
	 */
	private String createQueryStringWithoutSortConditionForQuestionnaire(Questionnaire questionnaireFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(Q) FROM Questionnaire Q ");
		} else {
			queryBuilder.append("SELECT Q FROM Questionnaire Q ");
		}
		// This always-true clause lets every later filter start with "AND", whichever filters are
		// set.
		queryBuilder.append("WHERE Q.id IS NOT NULL ");
		if(!Utils.isNullOrEmpty(questionnaireFilterData.getIdList())) {
			queryBuilder.append("AND Q.id IN :idList ");
		}
		if(Objects.nonNull(questionnaireFilterData.getType())) {
			queryBuilder.append("AND Q.type = :type ");
		}
		if(Objects.nonNull(questionnaireFilterData.getNnlocationId())) {
			// With locationCanBeEmpty set, questionnaires that have no location also match, not
			// just those at the given location.
			if(Utils.getPrimitiveFromBoolean(questionnaireFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (Q.nnlocationId IS NULL OR  Q.nnlocationId = :nnlocationId) ");	
			} else {
				queryBuilder.append("AND Q.nnlocationId = :nnlocationId ");
			}			
		}
		if(StringUtils.isNotBlank(questionnaireFilterData.getLanguageCode())) {
			if(Utils.getPrimitiveFromBoolean(questionnaireFilterData.getLanguageCodeCanBeEmpty())) {
				queryBuilder.append("AND (Q.languageCode IS NULL OR  Q.languageCode = :languageCode) ");
			} else {
				queryBuilder.append("AND Q.languageCode = :languageCode ");
			}
		}
		if(StringUtils.isNotBlank(questionnaireFilterData.getPurposeOfUse())) {
			// Unlike location and language, purpose of use always lets rows with no purpose
			// through.
			queryBuilder.append("AND (Q.purposeOfUse IS NULL OR  Q.purposeOfUse = :purposeOfUse) ");
		}
		if(!StringUtils.isBlank(questionnaireFilterData.getName())) {
			queryBuilder.append("AND UPPER(Q.name) LIKE :name ");
		}
		if(StringUtils.isNotBlank(questionnaireFilterData.getCode())) {
			queryBuilder.append("AND Q.code = :code ");
		}
		// A null dataProxy counts the same as 'N'.
		if(questionnaireFilterData.isExcludeDataProxies()) {
			queryBuilder.append("AND (Q.dataProxy = 'N' OR Q.dataProxy IS NULL) ");
		}
		if(StringUtils.getBoolFromEngStr(questionnaireFilterData.getPortal())) {
			queryBuilder.append("AND Q.portal = 'Y' ");
		}
		if(StringUtils.getBoolFromEngStr(questionnaireFilterData.getPortalLoginScreen())) {
			queryBuilder.append("AND Q.portalLoginScreen = 'Y' ");
		}
		if(StringUtils.getBoolFromEngStr(questionnaireFilterData.getPortalMainScreen())) {
			queryBuilder.append("AND Q.portalMainScreen = 'Y' ");
		}
		if(StringUtils.getBoolFromStr(questionnaireFilterData.getAct(), true)) {
			queryBuilder.append("AND Q.act = 'Y' ");
		}
		if(questionnaireFilterData.isFilterQuestionnairesWithAnswers()) {
			// Keeps only questionnaires that have at least one QuestionnaireAnswerMaster row.
			queryBuilder.append("AND Q.id IN (SELECT DISTINCT(QA.idQuestionnaire) FROM QuestionnaireAnswerMaster QA) ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * The conditions here mirror the clauses in
	 * createQueryStringWithoutSortConditionForQuestionnaire and have to stay in step with them.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForQuestionnaire(MarinaProxy marinaProxy, Class<T> targetClass,
			Questionnaire questionnaireFilterData, String queryStr){
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(!Utils.isNullOrEmpty(questionnaireFilterData.getIdList())) {
			query.setParameter("idList", questionnaireFilterData.getIdList());
		}
		if(Objects.nonNull(questionnaireFilterData.getType())) {
			query.setParameter("type", questionnaireFilterData.getType());
		}
		if(Objects.nonNull(questionnaireFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", questionnaireFilterData.getNnlocationId());
		}
		if(StringUtils.isNotBlank(questionnaireFilterData.getLanguageCode())) {
			query.setParameter("languageCode", questionnaireFilterData.getLanguageCode());
		}
		if(StringUtils.isNotBlank(questionnaireFilterData.getPurposeOfUse())) {
			query.setParameter("purposeOfUse", questionnaireFilterData.getPurposeOfUse());
		}			
		if(!StringUtils.isBlank(questionnaireFilterData.getName())) {
			// The name filter is a prefix match against UPPER(Q.name). For example, " boat "
			// becomes "BOAT%". The uppercasing uses the user's locale.
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), questionnaireFilterData.getName()) + "%");
		}
		if(StringUtils.isNotBlank(questionnaireFilterData.getCode())) {
			query.setParameter("code", questionnaireFilterData.getCode());
		}
		return query;
	}

	/**
	 * When no sort states are given, results sort by "sort" and then "name", both ascending.
	 */
	private String getQuestionnaireSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	/**
	 * Validation runs before anything is written. A null getId_2 marks a new questionnaire.
	 */
	@Override
	public void checkAndInsertOrUpdateQuestionnaire(MarinaProxy marinaProxy, Questionnaire questionnaire) throws CheckException {
		checkQuestionnaire(marinaProxy, questionnaire);
		
		if(questionnaire.getId_2() == null){
			insertQuestionnaire(marinaProxy, questionnaire);
		}else{
			updateQuestionnaire(marinaProxy, questionnaire);
		}
	}
	
	/**
	 * The validation query and the validation web template must both be set or both be empty. A
	 * report destination table needs a report file type.
	 */
	public void checkQuestionnaire(MarinaProxy marinaProxy, Questionnaire questionnaire) throws CheckException {
		if(StringUtils.isBlank(questionnaire.getName())) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
		if(Objects.nonNull(questionnaire.getIdQueryValidation())
				&& Objects.isNull(questionnaire.getIdWebTemplateValidation())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("WEB_PAGE_TEMPLATE_FOR_VALIDATION")));
		}
		if(Objects.nonNull(questionnaire.getIdWebTemplateValidation()) 
				&& Objects.isNull(questionnaire.getIdQueryValidation())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("QUERY_FOR_VALIDATION")));
		}		
		if(StringUtils.isNotBlank(questionnaire.getReportFileDestinationTable()) 
				&& StringUtils.isBlank(questionnaire.getReportFileType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("REPORT_NS") + " - " + marinaProxy.getTranslation("FILE_TYPE_NS")));
		}	
	}

	@Override
	public boolean isAnyQuestionnairePresentByTypeAndLocation(QuestionnaireType.Type type, Long nnlocationId) {
		if(countAllActiveQuestionnairesByTypeAndLocation(type, nnlocationId) > 0L) {
			return true;
		}
		return false;
	}
	
	private Long countAllActiveQuestionnairesByTypeAndLocation(QuestionnaireType.Type type, Long nnlocationId) {
		TypedQuery<Long> query = em.createNamedQuery("Questionnaire.countAllActiveByTypeAndLocation", Long.class);
		query.setParameter("type", type.getCode());
		query.setParameter("nnlocationId", nnlocationId);
		
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * Returns the first row in the named query's order, or null when none match.
	 */
	@Override
	public Questionnaire getFirstActiveQuestionnaireByTypeAndLocation(QuestionnaireType.Type type, Long nnlocationId) {
		List<Questionnaire> questionnaires = getAllActiveQuestionnairesByTypeAndLocation(type, nnlocationId);
		return Utils.isNullOrEmpty(questionnaires) ? null : questionnaires.get(0);
	}
	
	@Override
	public List<Questionnaire> getAllActiveQuestionnairesByTypeAndLocation(QuestionnaireType.Type type, Long nnlocationId) {
		TypedQuery<Questionnaire> query = em.createNamedQuery("Questionnaire.getAllActiveByTypeAndLocation", Questionnaire.class);
		query.setParameter("type", type.getCode());
		query.setParameter("nnlocationId", nnlocationId);
		
		return query.getResultList();
	}

	@Override
	public Questionnaire getActiveQuestionnaireByCode(String code) {
		List<Questionnaire> questionnaires = getAllActiveQuestionnairesByCode(code);
		return Utils.isNullOrEmpty(questionnaires) ? null : questionnaires.get(0);
	}
	
	private List<Questionnaire> getAllActiveQuestionnairesByCode(String code) {
		TypedQuery<Questionnaire> query = em.createNamedQuery("Questionnaire.getAllActiveByCode", Questionnaire.class);
		// A null code is sent as an empty string, so the parameter is never null.
		query.setParameter("code", StringUtils.emptyIfNull(code));
		
		return query.getResultList();
	}
		
	/**
	 * The section link is stored before its default questions are added for that questionnaire and
	 * section pair.
	 */
	@Override
	public Long insertQuestionnaireSection(MarinaProxy marinaProxy, QuestionnaireSection questionnaireSection) {
		utilsEJB.insertEntity(marinaProxy, questionnaireSection);
		sectionEJB.insertDefaultSectionQuestionsForQuestionnaireAndSection(marinaProxy,
				questionnaireSection.getIdQuestionnaire(), questionnaireSection.getIdSection());
		return questionnaireSection.getId();
	}
	
	@Override
	public void updateQuestionnaireSection(MarinaProxy marinaProxy, QuestionnaireSection questionnaireSection) {
		utilsEJB.updateEntity(marinaProxy, questionnaireSection);
	}
	
	/**
	 * An unknown id does nothing. Otherwise the link is deleted first, then the section questions
	 * for the same questionnaire and section.
	 */
	@Override
	public void deleteQuestionnaireSection(MarinaProxy marinaProxy, Long id) {
		QuestionnaireSection questionnaireSection = utilsEJB.findEntity(QuestionnaireSection.class, id);
		if(questionnaireSection == null) {
			return;
		}
		utilsEJB.deleteEntity(marinaProxy, questionnaireSection);
		sectionEJB.deleteSectionQuestionsByIdQuestionnaireAndIdSection(marinaProxy, 
				questionnaireSection.getIdQuestionnaire(), questionnaireSection.getIdSection());
	}

	/**
	 * JPQL MAX over no rows gives null, so a questionnaire without sections returns null here, not
	 * 0.
	 */
	@Override
	public Integer getMaxSortForQuestionnaireSectionsByIdQuestionnaire(Long idQuestionnaire) {
		TypedQuery<Integer> query = em.createNamedQuery("QuestionnaireSection.getMaxSortByIdQuestionnaire", Integer.class);
		query.setParameter("idQuestionnaire", idQuestionnaire);
		
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Section> getSectionsForQuestionnaire(Long idQuestionnaire) {
		TypedQuery<Section> query = em.createNamedQuery("QuestionnaireSection.getSectionsByIdQuestionnaire", Section.class);
		query.setParameter("idQuestionnaire", idQuestionnaire);
		
		return query.getResultList();
	}

	@Override
	public Long getQuestionnaireSectionFilterResultsCount(MarinaProxy marinaProxy,
			VQuestionnaireSection questionnaireSectionFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForQuestionnaireSection(questionnaireSectionFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForQuestionnaireSection(marinaProxy, Long.class, questionnaireSectionFilterData, queryStr);
		
		// Unlike the questionnaire count, this result is not wrapped in zeroIfNull and can be
		// null.
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VQuestionnaireSection> getQuestionnaireSectionFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VQuestionnaireSection questionnaireSectionFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The same sort goes on both queries. On the id query it decides which rows fall on the
		// page. On the row query it restores that order, because "IN" does not keep the order of
		// the list.
		String sortCriteria = getQuestionnaireSectionSortCriteria(marinaProxy, "Q", propSortStates);
		
		// Page over the ids first, then load the matching rows
		String queryIdStr = createQueryStringWithoutSortConditionForQuestionnaireSection(questionnaireSectionFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForQuestionnaireSection(marinaProxy, Long.class, questionnaireSectionFilterData, queryIdStr);
		List<Long> idList;
		// Passing -1 for both startIndex and count turns paging off and returns every matching id.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returning early skips the second query. An IN with an empty list is not accepted by
		// every JPA provider and database.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		String queryObjectStr = " SELECT Q FROM VQuestionnaireSection Q WHERE Q.id IN :idList " + sortCriteria;
		
		TypedQuery<VQuestionnaireSection> queryObject = em.createQuery(queryObjectStr, VQuestionnaireSection.class);
		queryObject.setParameter("idList", idList);
		
		return queryObject.getResultList();
	}

	private String createQueryStringWithoutSortConditionForQuestionnaireSection(VQuestionnaireSection questionnaireSectionFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(Q) FROM VQuestionnaireSection Q ");
		} else {
			// The list variant selects only ids, which the caller then pages before loading the
			// full rows.
			queryBuilder.append("SELECT Q.id FROM VQuestionnaireSection Q ");
		}
		queryBuilder.append("WHERE Q.id IS NOT NULL ");
		if(questionnaireSectionFilterData.getIdQuestionnaire() != null) {
			queryBuilder.append("AND Q.idQuestionnaire = :idQuestionnaire ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForQuestionnaireSection(MarinaProxy marinaProxy, Class<T> targetClass,
			VQuestionnaireSection questionnaireSectionFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(questionnaireSectionFilterData.getIdQuestionnaire() != null) {
			query.setParameter("idQuestionnaire", questionnaireSectionFilterData.getIdQuestionnaire());
		}
		return query;
	}
}
