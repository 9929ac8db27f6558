package si.galsavo.mm.ejb.questionnaire;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.file.FileDataEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.QuestionnaireAnswer;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireAnswerMultiple;
import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean that keeps questionnaire sections, answer masters, answers and their
 * multiple-choice rows. Each write goes through the shared utility bean or the entity manager in
 * the caller's transaction.
 */
@Stateless
@LocalBean
public class QuestionnaireEJB implements QuestionnaireEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@EJB
	private FileDataEJBLocal fileDataEJB;
	
	@EJB
	private ActEJBLocal actEJB;

	/**
	 * With no sort state given, the sections sort by "sort" ascending. "id" is passed in both
	 * cases.
	 */
	private String getQuestionnaireSectionSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", Boolean.TRUE);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	@Override
	public void checkAndInsertOrUpdateQuestionnaireSection(MarinaProxy marinaProxy, QuestionnaireSection questionnaireSection) throws CheckException {
		checkQuestionnaireSection(marinaProxy, questionnaireSection);
		// A null id means a new section.
		if(questionnaireSection.getId() == null) {
			insertQuestionnaireSection(marinaProxy, questionnaireSection);
		} else {
			updateQuestionnaireSection(marinaProxy, questionnaireSection);
		}
	}

	/**
	 * Both the questionnaire id and the section id are required. A missing one throws a
	 * CheckException with a translated message, so nothing is written.
	 */
	public void checkQuestionnaireSection(MarinaProxy marinaProxy, QuestionnaireSection questionnaireSection) throws CheckException {
		if(questionnaireSection.getIdQuestionnaire() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("QUESTIONNAIRE_NS")));
		}
		if(questionnaireSection.getIdSection() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SECTION_NS")));
		}
	}

	@Override
	public QuestionnaireAnswerMaster getQuestionnaireAnswerMasterByIdHash(String idHash) {
		// A blank hash returns null without running a query.
		if(StringUtils.isBlank(idHash)) {
			return null;
		}
		TypedQuery<QuestionnaireAnswerMaster> query = em.createNamedQuery("QuestionnaireAnswerMaster.getByIdHash", QuestionnaireAnswerMaster.class);
		query.setParameter("idHash", idHash);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public Long insertQuestionnaireAnswerMaster(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		// The status defaults to NEW only when unset. The creation time is always overwritten with
		// the database time.
		setQuestionnaireAnswerMasterDefaultValues(questionnaireAnswerMaster);
		questionnaireAnswerMaster.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, questionnaireAnswerMaster);
		// This runs after the insert, so the master id exists to be stored on the linked
		// announcement.
		updateDependentTablesAfterQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		return questionnaireAnswerMaster.getId();
	}

	private void setQuestionnaireAnswerMasterDefaultValues(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		if(questionnaireAnswerMaster.getStatus() == null) {
			questionnaireAnswerMaster.setStatus(QuestionnaireAnswerMaster.Status.NEW.getCode());
		}
	}

	private void updateDependentTablesAfterQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		if(Objects.nonNull(questionnaireAnswerMaster.getIdNajave())) {
			// An unknown announcement id is skipped silently.
			Najave najave = utilsEJB.findEntity(Najave.class, questionnaireAnswerMaster.getIdNajave());
			if(Objects.nonNull(najave)) {
				najave.setIdQuestionnaireAnswerMaster(questionnaireAnswerMaster.getId());
				em.merge(najave);
			}
		}
	}

	@Override
	public void updateQuestionnaireAnswerMaster(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		utilsEJB.updateEntity(marinaProxy, questionnaireAnswerMaster);
	}

	@Override
	public void markQuestionnaireAnswerMasterAsCompleted(MarinaProxy marinaProxy, Long id, Long idLastnika, Long idPlovila) {
		// An unknown id does nothing. A null owner or vessel id keeps the value already stored.
		QuestionnaireAnswerMaster questionnaireAnswerMaster = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, id);
		if(questionnaireAnswerMaster == null) {
			return;
		}
		questionnaireAnswerMaster.setStatus(QuestionnaireAnswerMaster.Status.COMPLETED.getCode());
		if(idLastnika != null) {
			questionnaireAnswerMaster.setIdLastnika(idLastnika);
		}
		if(idPlovila != null) {
			questionnaireAnswerMaster.setIdPlovila(idPlovila);
		}
		updateQuestionnaireAnswerMaster(marinaProxy, questionnaireAnswerMaster);
	}

	@Override
	public void markQuestionnaireAnswerMasterAsDeleted(MarinaProxy marinaProxy, Long id) {
		QuestionnaireAnswerMaster questionnaireAnswerMaster = utilsEJB.findEntity(QuestionnaireAnswerMaster.class, id);
		if(questionnaireAnswerMaster == null) {
			return;
		}
		questionnaireAnswerMaster.setStatus(QuestionnaireAnswerMaster.Status.DELETED.getCode());
		updateQuestionnaireAnswerMaster(marinaProxy, questionnaireAnswerMaster);
	}

	@Override
	public void markQuestionnaireAnswerMastersAsDeleted(MarinaProxy marinaProxy, List<Long> idList) {
		// idList must not be null. Ids that are not found are skipped.
		for (Long id : idList) {
			markQuestionnaireAnswerMasterAsDeleted(marinaProxy, id);
		}
	}

	@Override
	public Long insertQuestionnaireAnswer(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer) {
		// The creation stamp is set only when some answer is filled, but the row is persisted
		// either way.
		if(!questionnaireAnswer.areAllAnswersBlank()) {
			questionnaireAnswer.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
			questionnaireAnswer.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		}
		// The answer is persisted before its file is moved, because the stored file is named by
		// the answer's id.
		em.persist(questionnaireAnswer);
		tryToSaveQuestionnaireAnswerFileToFileSystemIfNeeded(marinaProxy, questionnaireAnswer, true);
		insertMultipleAnswersFromAnswer(marinaProxy, questionnaireAnswer);
		actEJB.writeTableInsert(marinaProxy, questionnaireAnswer);
		return questionnaireAnswer.getId();
	}

	/**
	 * An empty blob never moves. On insert, a file moves only if it has no reference yet,
	 * file-system storage is enabled, and this table's data was already moved. On update, only an
	 * answer that already has a reference moves again, and only when its filename changed.
	 */
	private void tryToSaveQuestionnaireAnswerFileToFileSystemIfNeeded(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer, boolean insert) {
		if(Utils.isNullOrEmpty(questionnaireAnswer.getBlobAnswer())) {
			return;
		}
		if(insert) {
			if(StringUtils.isBlank(questionnaireAnswer.getFileReference())
					&& settingsEJB.isUseFileSystemForFiles(false)
					&& fileDataEJB.wasTableDataAlreadyTransferedToFileSystem(marinaProxy, "QUESTIONNAIRE_ANSWER")) {
				tryToSaveQuestionnaireAnswerFile(questionnaireAnswer);
			}
		} else {
			if(StringUtils.isNotBlank(questionnaireAnswer.getFileReference()) && wasQuestionnaireAnswerFileNameChanged(questionnaireAnswer)) {
				tryToSaveQuestionnaireAnswerFile(questionnaireAnswer);
			}
		}
	}

	/**
	 * The blob is unzipped to its first file, or used as it is if it does not unzip. On success
	 * the file reference becomes the answer id and the blob is cleared, so the bytes are not kept
	 * in both places. On failure the error is only logged, and the blob and reference stay
	 * unchanged.
	 */
	private void tryToSaveQuestionnaireAnswerFile(QuestionnaireAnswer questionnaireAnswer) {
		FileByteData fileData = FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(questionnaireAnswer.getFilename(), questionnaireAnswer.getBlobAnswer());
		fileData.setId(questionnaireAnswer.getId().toString());
		try {			
			FileCRUD.saveFile("QUESTIONNAIRE_ANSWER", fileData);
			questionnaireAnswer.setFileReference(fileData.getId());
			questionnaireAnswer.setBlobAnswer(null);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
	}

	/**
	 * Filenames are compared trimmed and case-insensitively, so "a.pdf " and "A.PDF" count as the
	 * same. A missing stored answer counts as changed.
	 */
	private boolean wasQuestionnaireAnswerFileNameChanged(QuestionnaireAnswer questionnaireAnswer) {
		QuestionnaireAnswer originalQuestionnaireAnswerFile = utilsEJB.findEntity(QuestionnaireAnswer.class, questionnaireAnswer.getId());
		if(Objects.isNull(originalQuestionnaireAnswerFile) ||
				!StringUtils.areTrimmedUpperStrEql(originalQuestionnaireAnswerFile.getFilename(), questionnaireAnswer.getFilename())) {
			return true;
		}
		return false;
	}

	private void insertMultipleAnswersFromAnswer(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer) {
		if(Utils.isNullOrEmpty(questionnaireAnswer.getMultipleAnswers())) {
			return;
		}
		for (Object answer : questionnaireAnswer.getMultipleAnswers()) {
			QuestionnaireAnswerMultiple questionnaireAnswerMultiple = new QuestionnaireAnswerMultiple(questionnaireAnswer.getId());
			// Only Long and String values are stored. Any other type inserts a row with neither
			// value set.
			if(answer instanceof Long) {
				questionnaireAnswerMultiple.setNumberAnswer((Long) answer);
			} else if(answer instanceof String) {
				questionnaireAnswerMultiple.setStringAnswer((String) answer);
			}
			utilsEJB.insertEntity(marinaProxy, questionnaireAnswerMultiple);
		}
	}

	@Override
	public void updateQuestionnaireAnswer(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer) {
		questionnaireAnswer.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		questionnaireAnswer.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		// The file is handled before the update, so the new reference and cleared blob are written
		// in the same update.
		tryToSaveQuestionnaireAnswerFileToFileSystemIfNeeded(marinaProxy, questionnaireAnswer, false);
		utilsEJB.updateEntity(marinaProxy, questionnaireAnswer);
		updateMultipleAnswersFromAnswer(marinaProxy, questionnaireAnswer);
	}

	/**
	 * A null list leaves the stored rows untouched, while an empty list deletes them all. Stored
	 * rows whose value is not in the new list are deleted, and new values not yet stored are
	 * inserted. Strings match after trimming. For example, stored {A, B} and new {B, C} delete A
	 * and insert C.
	 */
	private void updateMultipleAnswersFromAnswer(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer) {
		if(Objects.isNull(questionnaireAnswer.getMultipleAnswers())) {
			return;
		}
		List<QuestionnaireAnswerMultiple> multipleAnswers = getQuestionnaireAnswerMultipleListFromQuestionnaireAnswers(Arrays.asList(questionnaireAnswer.getId()));
		for (QuestionnaireAnswerMultiple answer : multipleAnswers) {
			if(Objects.nonNull(answer.getStringAnswer())
					&& questionnaireAnswer.getMultipleAnswers().stream().noneMatch(ma -> StringUtils.areTrimmedStrEql((String) ma, answer.getStringAnswer()))) {
				utilsEJB.deleteEntity(marinaProxy, answer);
			}
			if(Objects.nonNull(answer.getNumberAnswer())
					&& questionnaireAnswer.getMultipleAnswers().stream().noneMatch(ma -> NumberUtils.isEqualTo((Long) ma, answer.getNumberAnswer()))) {
				utilsEJB.deleteEntity(marinaProxy, answer);
			}
		}
		for (Object answer : questionnaireAnswer.getMultipleAnswers()) {
			if(answer instanceof String && multipleAnswers.stream().noneMatch(ma -> StringUtils.areTrimmedStrEql(ma.getStringAnswer(), (String) answer))) {				
				QuestionnaireAnswerMultiple answerMultiple = new QuestionnaireAnswerMultiple(questionnaireAnswer.getId());
				answerMultiple.setStringAnswer((String) answer);
				utilsEJB.insertEntity(marinaProxy, answerMultiple);
			}
			if(answer instanceof Long && multipleAnswers.stream().noneMatch(ma -> NumberUtils.isEqualTo(ma.getNumberAnswer(), (Long) answer))) {
				QuestionnaireAnswerMultiple answerMultiple = new QuestionnaireAnswerMultiple(questionnaireAnswer.getId());
				answerMultiple.setNumberAnswer((Long) answer);
				utilsEJB.insertEntity(marinaProxy, answerMultiple);
			}
		}
	}

	@Override
	public void deleteQuestionnaireAnswer(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer) {
		// The answer is deleted first and then its multiple-choice rows, which are found by the
		// answer id.
		utilsEJB.deleteEntity(marinaProxy, questionnaireAnswer);
		deleteMultipleAnswersFromAnswer(marinaProxy, questionnaireAnswer);
	}

	private void deleteMultipleAnswersFromAnswer(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer) {
		List<QuestionnaireAnswerMultiple> multipleAnswers = getQuestionnaireAnswerMultipleListFromQuestionnaireAnswers(Arrays.asList(questionnaireAnswer.getId()));
		utilsEJB.deleteEntities(marinaProxy, multipleAnswers);
	}

	@Override
	public Long countQuestionnaireAnswerByIdQuestion(Long idQuestion) {
		TypedQuery<Long> query = em.createNamedQuery("QuestionnaireAnswer.countActiveByIdQuestion", Long.class);
		query.setParameter("idQuestion", idQuestion);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<QuestionnaireAnswer> getQuestionnaireAnswersByIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		TypedQuery<QuestionnaireAnswer> query = em.createNamedQuery("QuestionnaireAnswer.getAllByIdQuestionnaireAnswerMaster", QuestionnaireAnswer.class);
		query.setParameter("idQuestionnaireAnswerMaster", idQuestionnaireAnswerMaster);
		return query.getResultList();
	}

	@Override
	public List<QuestionnaireAnswerMultiple> getQuestionnaireAnswerMultipleListFromQuestionnaireAnswers(List<Long> questionnaireAnswerIds) {
		TypedQuery<QuestionnaireAnswerMultiple> query = em.createNamedQuery("QuestionnaireAnswerMultiple.getAllByIdQuestionnaireAnswerIds", QuestionnaireAnswerMultiple.class);
		query.setParameter("idQuestionnaireAnswerList", questionnaireAnswerIds);
		return query.getResultList();
	}

	@Override
	public Long getQuestionnaireAnswerMasterFilterResultsCount(MarinaProxy marinaProxy,
			VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData) {
		// The count uses the same filters as the list, but without sorting.
		String queryStr = createQueryStringWithoutSortConditionForQuestionnaireAnswerMaster(questionnaireAnswerMasterFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForQuestionnaireAnswerMaster(
				marinaProxy, Long.class, questionnaireAnswerMasterFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VQuestionnaireAnswerMaster> getQuestionnaireAnswerMasterFilterResultList(MarinaProxy marinaProxy,
			int startIndex, int count, VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getQuestionnaireAnswerMasterSortCriteria(marinaProxy, "Q", propSortStates);
		String queryStr = new StringBuilder(
				createQueryStringWithoutSortConditionForQuestionnaireAnswerMaster(questionnaireAnswerMasterFilterData, false))
						.append(sortCriteria).toString();
		TypedQuery<VQuestionnaireAnswerMaster> query = setParametersAndReturnQueryForQuestionnaireAnswerMaster(
				marinaProxy, VQuestionnaireAnswerMaster.class, questionnaireAnswerMasterFilterData, queryStr);
		// Passing -1 for both the start and the count returns every row without paging.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * Every condition appended here has a named parameter bound for it elsewhere, so the two must
	 * change together. JPA rejects a bound parameter missing from the query, and an unbound
	 * parameter that is present.
	 */
	private String createQueryStringWithoutSortConditionForQuestionnaireAnswerMaster(VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(Q) FROM VQuestionnaireAnswerMaster Q ");
		} else {
			queryBuilder.append("SELECT Q FROM VQuestionnaireAnswerMaster Q ");
		}
		// This always-true condition lets each optional filter start with AND.
		queryBuilder.append("WHERE Q.id IS NOT NULL ");
		
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdMarinaEvent())) {
			queryBuilder.append("AND Q.idMarinaEvent = :idMarinaEvent ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdQuestionnaire())) {
			queryBuilder.append("AND Q.idQuestionnaire = :idQuestionnaire ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdPlovila())) {
			queryBuilder.append("AND Q.idPlovila = :idPlovila ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdLastnika())) {
			queryBuilder.append("AND Q.idLastnika = :idLastnika ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdDn())) {
			queryBuilder.append("AND Q.idDn = :idDn ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getStatus())) {
			queryBuilder.append("AND Q.status = :status ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getQuestionnaireType())) {
			queryBuilder.append("AND Q.questionnaireType = :questionnaireType ");
		}
		if(!StringUtils.isBlank(questionnaireAnswerMasterFilterData.getQuestionnaireName())) {
			// Only the column is upper-cased, so the match ignores case only if the bound value is
			// also upper case.
			queryBuilder.append("AND UPPER(Q.questionnaireName) LIKE :questionnaireName ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getDateCreatedFrom())) {
			// TRUNC drops the time of day, so both date bounds include the whole day.
			queryBuilder.append("AND TRUNC(Q.dateCreated) >= :dateCreatedFrom ");
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getDateCreatedTo())) {
			queryBuilder.append("AND TRUNC(Q.dateCreated) <= :dateCreatedTo ");
		}
		if(StringUtils.isNotBlank(questionnaireAnswerMasterFilterData.getOwner())) {
			queryBuilder.append("AND UPPER(Q.owner) LIKE :owner ");
		}
		if(StringUtils.getBoolFromEngStr(questionnaireAnswerMasterFilterData.getActive())) {
			// Active means no expiry date, or an expiry of today or later.
			queryBuilder.append("AND (Q.expiryDate IS NULL OR Q.expiryDate >= TRUNC(CURRENT_DATE)) ");
		}
		// Partially filled means the master has at least one answer row with all four answer
		// columns null.
		if(questionnaireAnswerMasterFilterData.isPartiallyFilledAnswers()) {
			queryBuilder.append("AND EXISTS ( ");
			queryBuilder.append("SELECT QA FROM QuestionnaireAnswer QA WHERE QA.idQuestionnaireAnswerMaster = Q.id ");
			queryBuilder.append("AND QA.stringAnswer IS NULL AND QA.dateAnswer IS NULL AND QA.numberAnswer IS NULL AND QA.blobAnswer IS NULL");
			queryBuilder.append(") ");
		}
		return queryBuilder.toString();
	}

}
