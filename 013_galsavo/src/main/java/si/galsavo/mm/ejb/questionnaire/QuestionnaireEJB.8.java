package si.galsavo.mm.ejb.questionnaire;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.query.QueryParameterEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.entities.QuestionnaireAnswer;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireAnswerMultiple;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VQuestionnaireAnswer;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.util.SerializeUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.QuestionnaireTransferData;
import si.galsavo.mm.utils.data.SortCriteria;

@Stateless
@LocalBean
public class QuestionnaireEJB implements QuestionnaireEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private QuestionEJBLocal questionEJB;
	@EJB
	private QueryDBEJBLocal queryEJB;
	@EJB
	private QueryParameterEJBLocal queryParameterEJB;
	
	/**
	 * Builds one new T per stored multiple answer, so T needs an accessible no-arg constructor. If
	 * instantiation fails, that answer is logged and skipped.
	 */
	private <T> List<T> getObjectsFromMultipleAnswers(Class<T> clazz, VQuestionnaireAnswer answer) {
		String propertyName = StringUtils.convertUnderscoreSeparatedStringToCamelCase(answer.getMapColumnName());
		List<QuestionnaireAnswerMultiple> multipleAnswers = getQuestionnaireAnswerMultipleListFromQuestionnaireAnswers(Arrays.asList(answer.getId()));
		List<T> objectList = new ArrayList<>();
		for (QuestionnaireAnswerMultiple multipleAnswer : multipleAnswers) {
			try {
				T object = clazz.newInstance();
				// The object is added before any value is set. An answer with neither a number nor
				// a string still yields an object with the property unset.
				objectList.add(object);
				if (Objects.nonNull(multipleAnswer.getNumberAnswer())) {
					// When the question has answer choices, the number is the id of a
					// QuestionAnswerChoice and the choice's value string is stored instead. A
					// missing choice stores null.
					if (questionEJB.doesQuestionHaveAnyAnswerChoice(answer.getIdQuestion())) {
						QuestionAnswerChoice answerChoice = utilsEJB.findEntity(QuestionAnswerChoice.class, multipleAnswer.getNumberAnswer());
						Utils.setPropertyValueToObject(object, propertyName, Objects.nonNull(answerChoice) ? answerChoice.getAnswerValue() : null, String.class);
					} else {
						Utils.setPropertyValueToObject(object, propertyName, multipleAnswer.getNumberAnswer(), Long.class);						
					}
				} else if (Objects.nonNull(multipleAnswer.getStringAnswer())) {
					Utils.setPropertyValueToObject(object, propertyName, multipleAnswer.getStringAnswer(), String.class);					
				}
			} catch (InstantiationException | IllegalAccessException e) {
				Logger.log(e);
			}
		}
		return objectList;
	}
	
	private List<VPlovila> getFirstFewBoatsByQuestionnaireAnswers(MarinaProxy marinaProxy, List<VQuestionnaireAnswer> answers) {
		String boatName = getBoatFieldStringValueFromQuestionnaireAnswers(answers, "IME");
		// A blank or missing name gives null, not an empty list.
		if (StringUtils.isBlank(boatName)) {
			return null;
		}
		// Fetches at most two boats, starting at row 0, filtered by name.
		return plovilaEJB.getPlovilaFilterResultList(marinaProxy, 0, 2, getBoatFilterDataFromBoatName(boatName), null);
	}
	
	/**
	 * Returns the string answer of the first PLOVILA answer mapped to the given column, or null if
	 * none matches.
	 */
	private String getBoatFieldStringValueFromQuestionnaireAnswers(List<VQuestionnaireAnswer> answers, String fieldValue) {
		for (VQuestionnaireAnswer answer : answers) {
			if (StringUtils.areTrimmedStrEql(answer.getMapTableName(), "PLOVILA")
					&& StringUtils.areTrimmedStrEql(answer.getMapColumnName(), fieldValue)) {
				return answer.getStringAnswer();
			}
		}
		return null;
	}
	
	private VPlovila getBoatFilterDataFromBoatName(String ime) {
		VPlovila plovila = new VPlovila();
		plovila.setIme(ime);
		return plovila;
	}

	@Override
	public Plovila getBoatDataFromQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		QuestionnaireAnswerMaster questionnaireAnswerMaster = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, idQuestionnaireAnswerMaster);
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(idQuestionnaireAnswerMaster);
		return getBoatDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
	}
	
	private Plovila getBoatDataFromQuestionnaireAnswers(QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> answers) {
		Plovila plovila = new Plovila();
		// The owner comes from the master first. A PLOVILA answer mapped to the same column is
		// applied afterwards and overwrites it.
		plovila.setIdLastnika(questionnaireAnswerMaster.getIdLastnika());
		
		fillBoatDataFromDynamicQuestionnaireAnswers(plovila, answers);
		
		return plovila;
	}
	
	private void fillBoatDataFromDynamicQuestionnaireAnswers(Plovila plovila, List<VQuestionnaireAnswer> answers) {
		for (VQuestionnaireAnswer answer : answers) {
			// Answers with no target column or only blank values are skipped, so they never
			// overwrite fields with empty data.
			if (StringUtils.areTrimmedStrEql(answer.getMapTableName(), "PLOVILA") &&
					!StringUtils.isBlank(answer.getMapColumnName()) && !answer.areAllAnswersBlank()) {
				setObjectValueFromAnswer(Plovila.class, plovila, answer);
			}
		}
	}

	@Override
	public Rezervac getRezervacDataFromQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		QuestionnaireAnswerMaster questionnaireAnswerMaster = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, idQuestionnaireAnswerMaster);
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(idQuestionnaireAnswerMaster);
		return getRezervacDataFromQuestionnaireAnswers(questionnaireAnswerMaster, answers);
	}
	
	private Rezervac getRezervacDataFromQuestionnaireAnswers(QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> answers) {
		Rezervac rezervac = new Rezervac();
		
		fillRezervacDataFromDynamicQuestionnaireAnswers(rezervac, answers);
		
		return rezervac;
	}
	
	private void fillRezervacDataFromDynamicQuestionnaireAnswers(Rezervac rezervac, List<VQuestionnaireAnswer> answers) {
		for (VQuestionnaireAnswer answer : answers) {
			// Same rules as for boats: only REZERVAC answers with a column and a non-blank value
			// are applied.
			if (StringUtils.areTrimmedStrEql(answer.getMapTableName(), "REZERVAC") &&
					!StringUtils.isBlank(answer.getMapColumnName()) && !answer.areAllAnswersBlank()) {
				setObjectValueFromAnswer(Rezervac.class, rezervac, answer);
			}
		}
	}
	
	@Override
	public String getQueryStringResultForQuestionnaireAnswerMaster(QuestionnaireAnswerMaster questionnaireAnswerMaster, Long idQuery, String tableName) {
		// A null master or query id gives null without running a query.
		if (!Objects.isNull(questionnaireAnswerMaster) && !Objects.isNull(idQuery)) {
			QueryDB query = utilsEJB.findEntity(QueryDB.class, idQuery);
			Object paramValue = getParameterValueFromQuestionnaireAnswerMasterAndTableName(questionnaireAnswerMaster, tableName);
			return getStringValueFromQuery(query, paramValue);
		}
		return null;
	}
	
	/**
	 * Only the first active parameter is bound and any others are ignored. Without active
	 * parameters the query runs unbound and queryParamValue is unused.
	 */
	private <T> String getStringValueFromQuery(QueryDB query, T queryParamValue) {
		List<QueryParameter> queryParameters = queryParameterEJB.getActiveQueryParametersByIdQuery(query.getIdQuery());
		if (Utils.isNullOrEmpty(queryParameters)) {
			return getStringValueFromNativeQuery(query.getSql());
		} else {
			return getStringValueFromNativeQueryWithSingleParameter(query.getSql(), queryParameters.get(0), queryParamValue);
		}
	}

	private <T> String getStringValueFromNativeQuery(String sql) {
		List<T> queryResultList = queryEJB.getResultListFromNativeQuery(sql);
		return Utils.getCommaSeparatedStringsFromList(queryResultList);
	}

	/**
	 * An empty result gives null. A single result gives its toString, or null if that element is
	 * null. Several results are joined with no separator, so "A" and "B" give "AB", unlike the
	 * comma-joined unparameterised path.
	 */
	private <T> String getStringValueFromNativeQueryWithSingleParameter(String sql, QueryParameter queryParameter, T queryParamValue) {
		List<T> queryResultList = queryEJB.getResultListFromNativeQueryWithSingleParameter(sql, queryParameter, queryParamValue);
		if (Utils.isNotNullOrEmpty(queryResultList)) {
			if (queryResultList.size() == 1) {
				return Objects.isNull(queryResultList.get(0)) ? null : queryResultList.get(0).toString();
			} else {
				return Utils.getStringSeparatedStringsFromList("", queryResultList);
			}
		}
		return null;
	}
	
	/**
	 * Maps a trimmed table name to the matching id of the master, e.g. "KUPCI" gives idLastnika.
	 * Unknown or blank names, and a null id for a known name, give null.
	 */
	private Object getParameterValueFromQuestionnaireAnswerMasterAndTableName(QuestionnaireAnswerMaster answer, String tableName) {
		if (StringUtils.isBlank(tableName)) {
			return null;
		}
		if (Objects.nonNull(answer.getIdPlovila()) && StringUtils.areTrimmedStrEql(tableName, "PLOVILA")) {
			return answer.getIdPlovila();
		}
		if (Objects.nonNull(answer.getIdLastnika()) && StringUtils.areTrimmedStrEql(tableName, "KUPCI")) {
			return answer.getIdLastnika();
		}
		if (Objects.nonNull(answer.getIdPogodbe()) && StringUtils.areTrimmedStrEql(tableName, "M_POGODBE")) {
			return answer.getIdPogodbe();
		}
		if (Objects.nonNull(answer.getIdDn()) && StringUtils.areTrimmedStrEql(tableName, "M_DE_NA")) {
			return answer.getIdDn();
		}
		if (Objects.nonNull(answer.getIdRezervac()) && StringUtils.areTrimmedStrEql(tableName, "REZERVAC")) {
			return answer.getIdRezervac();
		}
		if (Objects.nonNull(answer.getIdNajave()) && StringUtils.areTrimmedStrEql(tableName, "NAJAVE")) {
			return answer.getIdNajave();
		}
		if (Objects.nonNull(answer.getIdWaitlist()) && StringUtils.areTrimmedStrEql(tableName, "WAITLIST")) {
			return answer.getIdWaitlist();
		}
		return null;
	}

	@Override
	public List<DocumentFile> getDocumentFilesDataFromQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(idQuestionnaireAnswerMaster);
		return getDocumentFilesDataFromQuestionnaireAnswers(answers);
	}
	
	private List<DocumentFile> getDocumentFilesDataFromQuestionnaireAnswers(List<VQuestionnaireAnswer> answers) {
		List<DocumentFile> documentFiles = new ArrayList<>(answers.size());
		for (VQuestionnaireAnswer answer : answers) {
			// Only SIGNATURE answers become files. Each one is named "signature.png" and tagged
			// with the answer's mapped table name.
			if (Question.QuestionType.fromCode(answer.getQuestionType()) == Question.QuestionType.SIGNATURE) {
				DocumentFile documentFile = new DocumentFile();
				documentFile.setTablename(answer.getMapTableName());
				documentFile.setFiledata(answer.getBlobAnswer());
				documentFile.setFilename("signature.png");
				documentFile.setType(DocumentFile.Type.SIGNATURE.getCode());
				documentFiles.add(documentFile);
			}
		}
		return documentFiles;
	}
	
	@Override
	public Long getQuestionnaireAnswerFilterResultsCount(MarinaProxy marinaProxy, VQuestionnaireAnswer questionnaireAnswerFilterData) {
		// The count uses COUNT(DISTINCT Q.id) to match the DISTINCT id list, so the total agrees
		// with the paged results.
		String queryStr = createQueryStringWithoutSortConditionForQuestionnaireAnswer(questionnaireAnswerFilterData, true, null);
		TypedQuery<Long> query = setParametersAndReturnQueryForQuestionnaireAnswer(marinaProxy, Long.class, questionnaireAnswerFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VQuestionnaireAnswer> getQuestionnaireAnswerFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VQuestionnaireAnswer questionnaireAnswerFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Paging runs in two steps. The first query selects only distinct ids and their sort
		// columns and is paged. The second loads the full rows for those ids with the same ORDER
		// BY, so duplicate view rows cannot shift page boundaries.
		SortCriteria sortCriteria = getQuestionnaireAnswerSortCriteria(marinaProxy, "Q", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForQuestionnaireAnswer(questionnaireAnswerFilterData, false, sortCriteria)
				+ sortCriteria.getSortWithOrderByAndId();
		TypedQuery<Object[]> queryId = setParametersAndReturnQueryForQuestionnaireAnswer(marinaProxy, Object[].class, questionnaireAnswerFilterData, queryIdStr);
		List<Object[]> idList;
		// Passing -1 for both startIndex and count returns every matching id without paging.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}

		List<VQuestionnaireAnswer> resultList = new LinkedList<>();
		if (!idList.isEmpty()) {
			TypedQuery<VQuestionnaireAnswer> query = QueryUtils.getFinalQueryForIdList(em, VQuestionnaireAnswer.class, "VQuestionnaireAnswer", "Q",
					"id", getIdListFromVQuestionnaireAnswerResultList(idList), sortCriteria.getSortWithOrderByAndId());
			resultList = query.getResultList();
		}
		return resultList;
	}

	private List<Long> getIdListFromVQuestionnaireAnswerResultList(List<Object[]> resultList) {
		List<Long> idList = new LinkedList<>();
		for (Object[] result : resultList) {
			// The id is always the first selected column, followed by any sort columns.
			idList.add((Long) result[0]);
		}
		return idList;
	}
	
	private String createQueryStringWithoutSortConditionForQuestionnaireAnswer(VQuestionnaireAnswer questionnaireAnswerFilterData,
			boolean count, SortCriteria sortCriteria) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(DISTINCT Q.id) FROM VQuestionnaireAnswer Q ");
		} else {
			// With SELECT DISTINCT, every ORDER BY column must appear in the select list, so the
			// sort columns are selected next to the id.
			queryBuilder.append("SELECT DISTINCT Q.id");
			if (sortCriteria != null) {
				queryBuilder.append(", ").append(sortCriteria.getCommaSeparatedColumns());
			}
			queryBuilder.append(" FROM VQuestionnaireAnswer Q ");
		}
		// This always-true condition lets every optional filter below start with AND.
		queryBuilder.append("WHERE Q.id IS NOT NULL ");
		if (!Utils.isNullOrEmpty(questionnaireAnswerFilterData.getIdQuestionnaireAnswerMasterList())) {
			queryBuilder.append("AND Q.idQuestionnaireAnswerMaster IN :idQuestionnaireAnswerMasterList ");
		}
		if (questionnaireAnswerFilterData.getIdMarinaEvent() != null) {
			queryBuilder.append("AND Q.idMarinaEvent = :idMarinaEvent ");
		}
		if (questionnaireAnswerFilterData.getIdQuestionnaire() != null) {
			queryBuilder.append("AND Q.idQuestionnaire = :idQuestionnaire ");
		}
		if (questionnaireAnswerFilterData.getIdLastnika() != null) {
			queryBuilder.append("AND Q.idLastnika = :idLastnika ");
		}
		if (questionnaireAnswerFilterData.getIdPlovila() != null) {
			queryBuilder.append("AND Q.idPlovila = :idPlovila ");
		}
		if (questionnaireAnswerFilterData.getStatus() != null) {
			queryBuilder.append("AND Q.status = :status ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Each condition here must mirror the one that appended the parameter in the query string. JPA
	 * throws IllegalArgumentException when a parameter name is not in the query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForQuestionnaireAnswer(MarinaProxy marinaProxy, Class<T> targetClass,
			VQuestionnaireAnswer questionnaireAnswerFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!Utils.isNullOrEmpty(questionnaireAnswerFilterData.getIdQuestionnaireAnswerMasterList())) {
			query.setParameter("idQuestionnaireAnswerMasterList", questionnaireAnswerFilterData.getIdQuestionnaireAnswerMasterList());
		}
		if (questionnaireAnswerFilterData.getIdMarinaEvent() != null) {
			query.setParameter("idMarinaEvent", questionnaireAnswerFilterData.getIdMarinaEvent());
		}
		if (questionnaireAnswerFilterData.getIdQuestionnaire() != null) {
			query.setParameter("idQuestionnaire", questionnaireAnswerFilterData.getIdQuestionnaire());
		}
		if (questionnaireAnswerFilterData.getIdLastnika() != null) {
			query.setParameter("idLastnika", questionnaireAnswerFilterData.getIdLastnika());
		}
		if (questionnaireAnswerFilterData.getIdPlovila() != null) {
			query.setParameter("idPlovila", questionnaireAnswerFilterData.getIdPlovila());
		}
		if (questionnaireAnswerFilterData.getStatus() != null) {
			query.setParameter("status", questionnaireAnswerFilterData.getStatus());
		}
		return query;
	}
	
	private SortCriteria getQuestionnaireAnswerSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		SortCriteria sortCriteria = new SortCriteria();
		LinkedHashMap<String, Boolean> finalPropSortStates = propertiesSortStates;
		// With no sort states given, sorting falls back to idQuestionnaire. Otherwise the caller's
		// map is used as is.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			finalPropSortStates = new LinkedHashMap<>();
			finalPropSortStates.put("idQuestionnaire", true);
		}
		sortCriteria.setSortWithOrderByAndId(QueryUtils.createSortCriteria(entityPrefix, "id", finalPropSortStates));
		sortCriteria.setCommaSeparatedColumns(QueryUtils.getCommaSeparatedColumnsFromSortMap(entityPrefix, finalPropSortStates));
		return sortCriteria;
	}

	@Override
	public void transferAllQuestionnaireAnswerFilesFromDatabaseToFileSystem() {
		// Each call processes at most the first 1000 answers with a non-null blob.
		List<QuestionnaireAnswer> questionnaireAnswers = em.createNamedQuery(
				"QuestionnaireAnswer.getAllByNonNullBlobAnswer", QuestionnaireAnswer.class)
				.setFirstResult(0).setMaxResults(1000).getResultList();
		for (QuestionnaireAnswer questionnaireAnswer : questionnaireAnswers) {
			tryToSaveQuestionnaireAnswerFile(questionnaireAnswer);
		}
	}
	
	@Override
	public byte[] getQuestionnaireTransferByteData(MarinaProxy marinaProxy, List<Long> idQuestionnaireList) throws IrmException {
		// A null or empty id list is rejected before any data is loaded.
		if (Utils.isNullOrEmpty(idQuestionnaireList)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
		}
		QuestionnaireTransferData transferData = loadQuestionnaireTransferData(idQuestionnaireList);
		byte[] transferByteData = SerializeUtils.serializeObjectToByteArray(transferData);
		// Null or empty serialized data is reported as an internal error rather than returned.
		if (transferByteData != null && transferByteData.length != 0) {
			return transferByteData;
		} else {
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
	}
}
