package si.galsavo.mm.ejb.questionnaire;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.enums.CompareType;
import si.galsavo.common.interfaces.BoatIDSettable;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.LocationIDSettable;
import si.galsavo.common.interfaces.OwnerIDSettable;
import si.galsavo.common.interfaces.QuestionnaireAnswerMasterIDSettable;
import si.galsavo.common.interfaces.UserDateCreatedSettable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswer;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VQuestionnaireAnswer;
import si.galsavo.mm.enums.TableEntityMap;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean that checks questionnaire answers against other answers or stored query results,
 * keeps stored answers in sync, and runs the follow-up actions after an answer master is inserted.
 */
@Stateless
@LocalBean
public class QuestionnaireEJB implements QuestionnaireEJBLocal {
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private QueryDBEJBLocal queryEJB;

	private void compareQuestionnaireAnswerWithAnotherQuestionnaireAnswer(MarinaProxy marinaProxy, CompareType compareType, Question question, 
			QuestionnaireAnswer questionnaireAnswer, QuestionnaireAnswer questionnaireAnswerToCompareWith, QuestionnaireAnswer questionnaireAnswerToCompareWith2) throws CheckException {
		// With nothing to compare against, the answer passes unchecked.
		if (Objects.isNull(questionnaireAnswerToCompareWith)) {
			return;
		}
		
		Question questionToCompareWith = utilsEJB.findEntity(Question.class, questionnaireAnswerToCompareWith.getIdQuestion());
		Question questionToCompareWith2 = utilsEJB.findEntity(Question.class, 
				Objects.nonNull(questionnaireAnswerToCompareWith2) ? questionnaireAnswerToCompareWith2.getIdQuestion() : null);
		if (Objects.nonNull(questionToCompareWith)) {
			// The other question's text is used as the value name in the error message.
			compareQuestionnaireAnswers(marinaProxy, compareType, question, questionnaireAnswer, questionToCompareWith.getQuestion(), questionnaireAnswerToCompareWith.getFirstNonNullAnswer(), 
					Objects.nonNull(questionToCompareWith2) ? questionToCompareWith2.getQuestion() : null, 
					Objects.nonNull(questionToCompareWith2) ? questionnaireAnswerToCompareWith2.getFirstNonNullAnswer() : null);
		}
	}
	
	private void compareQuestionnaireAnswerWithQueryValue(MarinaProxy marinaProxy, CompareType compareType, Question question, 
			QuestionnaireAnswer questionnaireAnswer, Long idQueryToCompareWith, Long idQueryToCompareWith2) throws CheckException {
		QueryDB query = utilsEJB.findEntity(QueryDB.class, idQueryToCompareWith);
		if (Objects.isNull(query)) {
			return;
		}
		
		// Only the first result of the stored SQL is compared. Its string form serves as the value
		// name in the message.
		Object queryValue = queryEJB.getFirstResultFromNativeQuery(query.getSql());
		String queryValueStr = CommonUtils.getStringFromValue(marinaProxy, queryValue);
		QueryDB query2 = utilsEJB.findEntity(QueryDB.class, idQueryToCompareWith2);
		// The second query is optional and feeds only the upper bound of BETWEEN.
		Object queryValue2 = Objects.nonNull(query2) ? queryEJB.getFirstResultFromNativeQuery(query2.getSql()) : null;
		String queryValueStr2 = CommonUtils.getStringFromValue(marinaProxy, queryValue2);
		compareQuestionnaireAnswers(marinaProxy, compareType, question, questionnaireAnswer, queryValueStr, queryValue, queryValueStr2, queryValue2);
	}

	private void compareQuestionnaireAnswers(MarinaProxy marinaProxy, CompareType compareType, Question question, 
			QuestionnaireAnswer answer, String valueToCompareName, Object valueToCompareWith, String valueToCompareName2, Object valueToCompareWith2) throws CheckException {
		// A null comparison value means the check passes.
		if (Objects.isNull(valueToCompareWith)) { //no need to check further; null was returned
			return;
		}
		
		// The answer type must match the comparison value's type. For example, a number answer
		// against a String value is not checked at all. At most one branch runs, because the value
		// has one type.
		if (Objects.nonNull(answer.getStringAnswer()) && valueToCompareWith instanceof String) {
			compareQuestionnaireStringAnswers(marinaProxy, compareType, question, answer.getStringAnswer(), valueToCompareName, (String) valueToCompareWith);
		}
		if (Objects.nonNull(answer.getNumberAnswer()) && valueToCompareWith instanceof BigDecimal) {
			compareQuestionnaireNumberAnswers(marinaProxy, compareType, question, answer.getNumberAnswer(), 
					valueToCompareName, (BigDecimal) valueToCompareWith, valueToCompareName2, (BigDecimal) valueToCompareWith2);
		}
		if (Objects.nonNull(answer.getDateAnswer()) && valueToCompareWith instanceof Date) {
			compareQuestionnaireDateAnswers(marinaProxy, compareType, question, answer.getDateAnswer(), valueToCompareName, (Date) valueToCompareWith, valueToCompareName2, (Date) valueToCompareWith2);
		}
	}
	
	/**
	 * Only EQ is enforced for text, compared after trimming. Every other compare type passes.
	 */
	private void compareQuestionnaireStringAnswers(MarinaProxy marinaProxy, CompareType compareType, Question question, 
			String string, String valueToCompareName, String stringToCompare) throws CheckException {
		boolean checksOk = true;
		switch (compareType) {
		case EQ:
			if (!StringUtils.areTrimmedStrEql(string, stringToCompare)) {
				checksOk = false;
			}
			break;
		case GT:
		case GTE:
		case LT:
		case LTE:
		case BETWEEN:
		default:
			break;
		}
		if (!checksOk) {
			throw new CheckException(getMessageForCompareType(marinaProxy, compareType, question, valueToCompareName, null));
		}
	}
	
	private void compareQuestionnaireNumberAnswers(MarinaProxy marinaProxy, CompareType compareType, Question question, 
			BigDecimal number, String valueToCompareName, BigDecimal numberToCompare, String valueToCompareName2, BigDecimal numberToCompare2) throws CheckException {
		boolean checksOk = true;
		switch (compareType) {
		case EQ:
			if (!NumberUtils.isEqualTo(number, numberToCompare)) {
				checksOk = false;
			}
			break;
		case LT:
			if (!NumberUtils.isSmallerThan(number, numberToCompare)) {
				checksOk = false;
			}
			break;
		case GT:
			if (!NumberUtils.isBiggerThan(number, numberToCompare)) {
				checksOk = false;
			}
			break;
		case LTE:
			if (!NumberUtils.isSmallerThanOrEqualTo(number, numberToCompare)) {
				checksOk = false;
			}
			break;
		case GTE:
			if (!NumberUtils.isBiggerThanOrEqualTo(number, numberToCompare)) {
				checksOk = false;
			}
			break;
		case BETWEEN:
			// Both bounds are inclusive, so 5 is accepted for the range 5 to 10.
			if (!NumberUtils.isBetween(number, numberToCompare, numberToCompare2, true, true)) {
				checksOk = false;
			}
			break;
		default:
			break;
		}
		if (!checksOk) {
			throw new CheckException(getMessageForCompareType(marinaProxy, compareType, question, valueToCompareName, valueToCompareName2));
		}
	}
	
	private void compareQuestionnaireDateAnswers(MarinaProxy marinaProxy, CompareType compareType, Question question, 
			Date date, String valueToCompareName, Date dateToCompare, String valueToCompareName2, Date dateToCompare2) throws CheckException {
		boolean checksOk = true;
		switch (compareType) {
		case EQ:
			// Dates are compared by calendar day only. For example, 10:00 and 18:00 on the same
			// day count as equal.
			if (!Utils.isEqualWithoutTimeInstance(date, dateToCompare)) {
				checksOk = false;
			}
			break;
		case LT:
			if (!Utils.isBeforeWithoutTimeInstance(date, dateToCompare)) {
				checksOk = false;
			}
			break;
		case GT:
			if (!Utils.isAfterWithoutTimeInstance(date, dateToCompare)) {
				checksOk = false;
			}
			break;
		case LTE:
			if (!Utils.isBeforeOrEqualWithoutTimeInstance(date, dateToCompare)) {
				checksOk = false;
			}
			break;
		case GTE:
			if (!Utils.isAfterOrEqualWithoutTimeInstance(date, dateToCompare)) {
				checksOk = false;
			}
			break;
		case BETWEEN:
			// Inclusive day range, so the first and last day both pass.
			if (!Utils.isBetweenDatesWithoutTimeInstance(date, dateToCompare, dateToCompare2, true, true)) {
				checksOk = false;
			}
			break;
		default:
			break;
		}
		if (!checksOk) {
			throw new CheckException(getMessageForCompareType(marinaProxy, compareType, question, valueToCompareName, valueToCompareName2));
		}
	}
	
	private String getMessageForCompareType(MarinaProxy marinaProxy, CompareType compareType, Question question, String valueToCompareName, String valueToCompareName2) {
		// BETWEEN must take this branch, because getTransKeyForCompareType returns null for it. A
		// missing second name is shown as empty text.
		if (compareType.isBetween()) {
			return marinaProxy.getTranslation("VALUE_MUST_BE_BETWEEN_VALUES", question.getQuestion(), valueToCompareName, StringUtils.emptyIfNull(valueToCompareName2));
		} else {
			return marinaProxy.getTranslation(getTransKeyForCompareType(compareType), question.getQuestion(), valueToCompareName);
		}
	}
	
	private String getTransKeyForCompareType(CompareType compareType) {
		switch (compareType) {
		case EQ:
			return "VALUE_MUST_BE_EQUAL_TO_ANOTHER_VALUE";
		case LT:
			return "VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE";
		case GT:
			return "VALUE_MUST_BE_HIGHER_THAN_ANOTHER_VALUE";
		case LTE:
			return "VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE";
		case GTE:
			return "VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE";
		case BETWEEN:
		// There is no key for BETWEEN or unknown types; callers handle BETWEEN through isBetween
		// first.
		default:
			return null;
		}
	}
	
	private void insertQuestionnaireAnswers(MarinaProxy marinaProxy, Long idQuestionnaireAnswerMaster, List<QuestionnaireAnswer> questionnaireAnswers) {
		for (QuestionnaireAnswer questionnaireAnswer : questionnaireAnswers) {
			// Sets the master id on the caller's answer objects before each insert.
			questionnaireAnswer.setIdQuestionnaireAnswerMaster(idQuestionnaireAnswerMaster);
			insertQuestionnaireAnswer(marinaProxy, questionnaireAnswer);
		}
	}
	
	/**
	 * Syncs stored answers with the given list by question id. Missing answers are deleted,
	 * changed ones are updated in place, and answers for new questions are inserted.
	 */
	private void updateQuestionnaireAnswers(MarinaProxy marinaProxy, Long idQuestionnaireAnswerMaster, List<QuestionnaireAnswer> questionnaireAnswers) {
		List<QuestionnaireAnswer> existingAnswers = getQuestionnaireAnswersByIdQuestionnaireAnswerMaster(idQuestionnaireAnswerMaster);
		for (QuestionnaireAnswer existingAnswer : existingAnswers) {
			// If the new list holds two answers for one question, only the first is used for the
			// update.
			QuestionnaireAnswer currentAnswer = questionnaireAnswers.stream().filter(ca -> NumberUtils.isEqualTo(ca.getIdQuestion(), existingAnswer.getIdQuestion())).findFirst().orElse(null);
			if (Objects.isNull(currentAnswer)) {
				deleteQuestionnaireAnswer(marinaProxy, existingAnswer);
			} else if (!existingAnswer.areAllAnswersSameComparedTo(currentAnswer)) { //if answers were not same, update existing
				existingAnswer.transferAnswersFrom(currentAnswer);
				updateQuestionnaireAnswer(marinaProxy, existingAnswer);
			}
		}
		for (QuestionnaireAnswer questionnaireAnswer : questionnaireAnswers) {
			// Matches against the list read before the loop, so answers whose stored row was just
			// deleted are not reinserted.
			if (!existingAnswers.stream().anyMatch(ea -> NumberUtils.isEqualTo(ea.getIdQuestion(), questionnaireAnswer.getIdQuestion()))) {
				questionnaireAnswer.setIdQuestionnaireAnswerMaster(idQuestionnaireAnswerMaster);
				insertQuestionnaireAnswer(marinaProxy, questionnaireAnswer);
			}
		}
	}

	/**
	 * Steps run in this order: the type-specific action or the proxy insert, then files, mapped
	 * data updates and the report. Notifications go out only when no success stored procedure name
	 * is set.
	 */
	@Override
	public void doActionsAfterQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException {
		Questionnaire questionnaire = utilsEJB.findEntity(Questionnaire.class, questionnaireAnswerMaster.getIdQuestionnaire());
		if (Objects.isNull(questionnaire)) {
			return;
		}
		
		// Data-proxy questionnaires insert mapped entities instead of running any type-specific
		// action.
		if (questionnaire.isActingAsDataProxy()) {
			insertEntitiesFromQuestionnaireAnswer(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isReservation()) {
			doActionAfterReservationQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isWaitlist()) {
			doActionAfterWaitlistQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isContactUs()) {
			doActionAfterContactUsQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isReservationAgreement()) {
			doActionAfterReservationAgreementQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isNewContact()) {
			doActionAfterNewContactQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isNewCustomer()) {
			doActionAfterNewCustomerQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isContractApproval()) {
			doActionAfterContractApprovalQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		} else if (questionnaire.getQuestionnaireType().isCranePlanning()) {
			doActionAfterCranePlanningQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
		}
		saveQuestionnaireAnswerFilesIfNeeded(marinaProxy, questionnaireAnswerMaster);
		
		if (questionnaire.isActingAsDataProxyOrShouldUpdateMappedData()) {
			updateEntitiesFromQuestionnaireAnswer(marinaProxy, questionnaireAnswerMaster);
		}
		if (questionnaire.shouldCreateAndSaveReport()) {
			createAndSaveReportAfterQuestionnaireAnswerMasterInsert(marinaProxy, questionnaire, questionnaireAnswerMaster);
		}
		if (StringUtils.isBlank(questionnaire.getStoredProcNameSuccess())) {
			sendNotificationsAfterQuestionnaireAnswerMasterInsert(marinaProxy, questionnaire, questionnaireAnswerMaster);
		}
	}
	
	private void insertEntitiesFromQuestionnaireAnswer(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		List<VQuestionnaireAnswer> answers = getAllQuestionnaireAnswersByIdAndNonNullTableMapping(questionnaireAnswerMaster.getId());
		List<String> mappedTables = answers.stream().map(a -> a.getMapTableName()).distinct().collect(Collectors.toList());
		
		sortMappedTablesBasedOnInsertProperty(mappedTables);
		for (String mappedTable : mappedTables) {
			// Answers with a blank column mapping are dropped here, so a table whose answers are
			// all unmapped inserts nothing.
			List<VQuestionnaireAnswer> questionnaireAnswersForTable = answers.stream()
					.filter(a -> StringUtils.isNotBlank(a.getMapColumnName()))
					.filter(a -> StringUtils.areTrimmedStrEql(mappedTable, a.getMapTableName()))
					.collect(Collectors.toList());
			if (Utils.isNullOrEmpty(questionnaireAnswersForTable)) {
				continue; //no answers
			}
			
			Class<?> entityClass = TableEntityMap.getEntityClassFromTableName(mappedTable);
			// A master gets at most one entity per mapped class; if one already exists for it,
			// that table is skipped.
			if (Objects.nonNull(getEntityFromClassAndAnswer(entityClass, questionnaireAnswerMaster))) {
				continue; //do not allow inserting more than one of same entity type
			}
			
			Object entity = insertEntityFromQuestionnaireAnswers(marinaProxy, entityClass, questionnaireAnswerMaster, questionnaireAnswersForTable);
			if (Objects.nonNull(entity) && entity instanceof IDRetrievable) {
				Object mainDataId = ((IDRetrievable) entity).getId();
				// Runs for every table that yields an entity, so the last inserted entity wins. An
				// id that is not a Long resets the main data id to null.
				questionnaireAnswerMaster.setMainDataId(mainDataId instanceof Long ? (Long) mainDataId : null);
			}
		}
	}
	
	private void sortMappedTablesBasedOnInsertProperty(List<String> mappedTables) {
		if (Utils.isNullOrEmpty(mappedTables)) {
			return;
		}
		
		//customers are inserted first, boats right after them
		if (mappedTables.contains("KUPCI")) {
			// Swapping moves whatever was first into the old customer slot. For example, [PLOVILA,
			// A, KUPCI] becomes [KUPCI, A, PLOVILA], and the next swap gives [KUPCI, PLOVILA, A].
			// Other tables do not keep their original order.
			Collections.swap(mappedTables, mappedTables.indexOf("KUPCI"), 0);
		}
		if (mappedTables.contains("PLOVILA")) {
			// indexOf is read after the first swap, so a boat table that was moved out of index 0
			// is still found.
			Collections.swap(mappedTables, mappedTables.indexOf("PLOVILA"), mappedTables.contains("KUPCI") ? 1 : 0);
		}
	}
	
	private Object insertEntityFromQuestionnaireAnswers(MarinaProxy marinaProxy, Class<?> entityClass, 
			QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> questionnaireAnswersForTable) {
		Object entity = getEntityFromQuestionnaireAnswers(marinaProxy, entityClass, questionnaireAnswersForTable);
		if (Objects.isNull(entity)) {
			return null;
		}
		
		if (entity instanceof UserDateCreatedSettable) {
			UserDateCreatedSettable userDateSettable = (UserDateCreatedSettable) entity;
			userDateSettable.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
			userDateSettable.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		}
		// Audit, location, owner, boat and master links are filled before the insert. Owner and
		// boat ids come from the master as it is at this moment.
		if (entity instanceof LocationIDSettable) {
			((LocationIDSettable) entity).setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if (entity instanceof OwnerIDSettable) {
			((OwnerIDSettable) entity).setIdLastnika(questionnaireAnswerMaster.getIdLastnika());
		}
		if (entity instanceof BoatIDSettable) {
			((BoatIDSettable) entity).setIdPlovila(questionnaireAnswerMaster.getIdPlovila());
		}
		if (entity instanceof QuestionnaireAnswerMasterIDSettable) {
			((QuestionnaireAnswerMasterIDSettable) entity).setIdQuestionnaireAnswerMaster(questionnaireAnswerMaster.getId());
		}
		insertEntityBasedOnType(marinaProxy, entity, questionnaireAnswerMaster);
		return entity;
	}

}
