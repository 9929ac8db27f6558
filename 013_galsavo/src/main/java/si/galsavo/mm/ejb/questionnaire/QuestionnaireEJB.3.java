package si.galsavo.mm.ejb.questionnaire;
import java.math.BigDecimal;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.CompareType;
import si.galsavo.common.enums.URLParam;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.entities.QuestionnaireAnswer;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class QuestionnaireEJB implements QuestionnaireEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private SectionEJBLocal sectionEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private QuestionEJBLocal questionEJB;
	
	/**
	 * Binds only the filters that are set, so the query string must declare exactly those named
	 * parameters. JPA rejects setting a parameter the query does not contain. The name filter is a
	 * prefix match (" abc " becomes "ABC%"). The owner filter is a substring match ("smi" becomes
	 * "%SMI%"). Both are trimmed and upper-cased using the caller's locale.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForQuestionnaireAnswerMaster(MarinaProxy marinaProxy, 
			Class<T> targetClass, VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdMarinaEvent())) {
			query.setParameter("idMarinaEvent", questionnaireAnswerMasterFilterData.getIdMarinaEvent());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdQuestionnaire())) {
			query.setParameter("idQuestionnaire", questionnaireAnswerMasterFilterData.getIdQuestionnaire());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", questionnaireAnswerMasterFilterData.getIdPlovila());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", questionnaireAnswerMasterFilterData.getIdLastnika());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getIdDn())) {
			query.setParameter("idDn", questionnaireAnswerMasterFilterData.getIdDn());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getStatus())) {
			query.setParameter("status", questionnaireAnswerMasterFilterData.getStatus());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getQuestionnaireType())) {
			query.setParameter("questionnaireType", questionnaireAnswerMasterFilterData.getQuestionnaireType());
		}
		if(!StringUtils.isBlank(questionnaireAnswerMasterFilterData.getQuestionnaireName())) {
			query.setParameter("questionnaireName", 
					new StringBuilder(StringUtils.trimAndSetToUpperCase(
							marinaProxy.getLocale(), questionnaireAnswerMasterFilterData.getQuestionnaireName())).append("%").toString());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getDateCreatedFrom())) {
			// Both date bounds are bound as midnight of the given day, not as plain dates.
			query.setParameter("dateCreatedFrom", questionnaireAnswerMasterFilterData.getDateCreatedFrom().atStartOfDay());
		}
		if(Objects.nonNull(questionnaireAnswerMasterFilterData.getDateCreatedTo())) {
			query.setParameter("dateCreatedTo", questionnaireAnswerMasterFilterData.getDateCreatedTo().atStartOfDay());
		}
		if(StringUtils.isNotBlank(questionnaireAnswerMasterFilterData.getOwner())) {
			query.setParameter("owner", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(
					marinaProxy.getLocale(), questionnaireAnswerMasterFilterData.getOwner())).append("%").toString());
		}
		return query;
	}
	
	private String getQuestionnaireAnswerMasterSortCriteria(MarinaProxy marinaProxy,
			String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, it sorts by idQuestionnaire with the flag set to true.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("idQuestionnaire", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}	

	/**
	 * Builds one answer for every non-repeatable question, including unanswered ones, which fall
	 * back to defaults. It adds one answer for each submitted repeated key, then validates and
	 * stores everything in one call.
	 */
	@Override
	public QuestionnaireAnswerMaster checkAndInsertQuestionnaireAnswersFromPostParameters(MarinaProxy marinaProxy, Long idQuestionnaire, 
			Map<String, String> postParameters, boolean performAdditionalActionsAfterInsert) throws IrmException {
		List<QuestionnaireAnswer> questionnaireAnswers = new ArrayList<>();
		questionnaireAnswers.addAll(getAllQuestionnaireAnswersFromPostParametersForNonRepeatableQuestions(idQuestionnaire, postParameters));
		questionnaireAnswers.addAll(getAllQuestionnaireAnswersFromPostParametersForRepeatableQuestions(idQuestionnaire, postParameters));
		
		QuestionnaireAnswerMaster questionaireAnswerMaster = new QuestionnaireAnswerMaster(idQuestionnaire);
		Long ownerId = getOwnerIdFromPostParameters(postParameters);
		if(Objects.nonNull(ownerId)) {
			questionaireAnswerMaster.setIdLastnika(ownerId);
		}
				
		checkAndInsertOrUpdateQuestionnaireAnswers(marinaProxy, questionaireAnswerMaster, questionnaireAnswers, performAdditionalActionsAfterInsert);
		
		return questionaireAnswerMaster;
	}

	private Long getOwnerIdFromPostParameters(Map<String, String> postParameters) {
		// A missing or unknown owner hash leaves the master without an owner instead of failing.
		if(postParameters.containsKey(URLParam.OWNER_HASH.getName())) {
			Kupci owner = kupciEJB.getByIdHash(postParameters.get(URLParam.OWNER_HASH.getName()));
			return Objects.nonNull(owner) ? owner.getId() : null;
		}
		return null;
	}
	
	private List<QuestionnaireAnswer> getAllQuestionnaireAnswersFromPostParametersForNonRepeatableQuestions(
			Long idQuestionnaire, Map<String, String> postParameters) throws IrmException {
		List<QuestionnaireAnswer> questionnaireAnswers = new ArrayList<>();
		List<Question> nonRepeatableQuestions = sectionEJB.getAllNonRepeatableQuestionsByIdQuestionnaire(idQuestionnaire);
		
		for (Question nonRepeatableQuestion : nonRepeatableQuestions) {
			// A question without a tag id never reads a posted value, so it gets only the
			// question's default values.
			String answer = StringUtils.isNotBlank(nonRepeatableQuestion.getTagId()) ? postParameters.get(nonRepeatableQuestion.getTagId()) : null;
			QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerFromQuestionAndAnswer(nonRepeatableQuestion, answer);
			questionnaireAnswers.add(questionnaireAnswer);
		}
		return questionnaireAnswers;
	}
	
	private List<QuestionnaireAnswer> getAllQuestionnaireAnswersFromPostParametersForRepeatableQuestions(
			Long idQuestionnaire, Map<String, String> postParameters) throws IrmException {
		List<QuestionnaireAnswer> questionnaireAnswers = new ArrayList<>();
		List<Question> repeatableQuestions = sectionEJB.getAllRepeatableQuestionsByIdQuestionnaire(idQuestionnaire);
		
		for (Question repetableQuestion : repeatableQuestions) {
			// keys of repeated answers have the form <tagId>_<sequenceNumber>
			Predicate<String> keyByTagPredicate = key -> key.lastIndexOf("_") > 0 &&
				StringUtils.doesStringRepresentsWholeNumber(key.substring(key.lastIndexOf("_")+1)) &&
				StringUtils.areTrimmedStrEql(key.substring(0, key.lastIndexOf("_")), repetableQuestion.getTagId());
			
			// Collected into a Set, so repeated answers come out in no particular order.
			Set<String> keySetForQuestion = postParameters.keySet().stream().filter(keyByTagPredicate).collect(Collectors.toSet());
			for (String key : keySetForQuestion) {
				String answer = postParameters.get(key);
				Integer sequenceNumber = StringUtils.getIntegerFromStr(key.substring(key.lastIndexOf("_")+1));
				
				QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerFromQuestionAndAnswer(repetableQuestion, answer);
				questionnaireAnswer.setSequenceNumber(sequenceNumber);
				questionnaireAnswers.add(questionnaireAnswer);
			}
		}
		return questionnaireAnswers;
	}

	private QuestionnaireAnswer getQuestionnaireAnswerFromQuestionAndAnswer(Question question, String answer) throws IrmException {
		QuestionnaireAnswer questionnaireAnswer = new QuestionnaireAnswer();
		questionnaireAnswer.setIdQuestion(question.getId());
		if(StringUtils.isNotBlank(answer)) {
			setQuestionnaireAnswerFromQuestionAndAnswer(questionnaireAnswer, question, answer);
		}
		// Each of the string, number and date fields is filled from the question's default on its
		// own. An answer can therefore carry defaults in fields unrelated to its question type.
		if(StringUtils.isBlank(questionnaireAnswer.getStringAnswer())) {
			questionnaireAnswer.setStringAnswer(question.getStringValue());
		}
		if(Objects.isNull(questionnaireAnswer.getNumberAnswer())) {
			questionnaireAnswer.setNumberAnswer(question.getNumberValue());
		}
		if(Objects.isNull(questionnaireAnswer.getDateAnswer())) {
			questionnaireAnswer.setDateAnswer(DateUtils.convertLocalDateToDate(question.getDateValue()));
		}
		return questionnaireAnswer;
	}
	
	private void setQuestionnaireAnswerFromQuestionAndAnswer(QuestionnaireAnswer questionnaireAnswer, 
			Question question, String answer) throws IrmException {
		Question.QuestionType questionType = question.getQuestionType();
		if(questionType.isShortText() || questionType.isLongText()) {
			questionnaireAnswer.setStringAnswer(answer);
		} else if(questionType.isWholeNumber()) {
			// A non-numeric whole-number answer throws NumberFormatException here, not
			// IrmException.
			questionnaireAnswer.setNumberAnswer(new BigDecimal(answer));
		} else if(questionType.isDecimalNumber()) {
			questionnaireAnswer.setNumberAnswer(getNumberAnswerFromQuestionAndAnswer(question, answer));
		} else if(questionType.isDate()) {
			questionnaireAnswer.setDateAnswer(getDateAnswerFromQuestionAndAnswer(question, answer));
		} else if(questionType.isMultipleChoicesSingleSelection()) {
			// A matched choice that has an answer value is stored by its id as a number. Otherwise
			// the raw text is stored.
			Object answerValue = getMultipleChoiceAnswerFromQuestionAndAnswer(question, answer);
			if(answerValue instanceof String) {
				questionnaireAnswer.setStringAnswer((String) answerValue);
			} else if(answerValue instanceof Long) {
				questionnaireAnswer.setNumberAnswer(NumberUtils.getBigDecimalFromLong((Long) answerValue));
			}
		} else if(questionType.isFileUpload()) {
			FileByteData fileByteData = getFileByteDataFromQuestionAndAnswer(question, answer);
			if(Objects.nonNull(fileByteData)) {
				questionnaireAnswer.setFilename(fileByteData.getFilename());
				questionnaireAnswer.setBlobAnswer(fileByteData.getFileData());
			}
		}
		
	}

	private BigDecimal getNumberAnswerFromQuestionAndAnswer(Question question, String answer) throws IrmException {
		try {
			// With a format string the question's DecimalFormat parses the text. Without one,
			// plain notation such as "12.50" is expected.
			BigDecimal numberAnswer = (StringUtils.isNotBlank(question.getFormatString())) ? 
					(BigDecimal) question.getDecimalFormat().parse(answer) : new BigDecimal(answer);
			return numberAnswer;
		}catch(ParseException e) {
			// A ParseException is rethrown as IrmException with only its message.
			throw new IrmException(e.getMessage());
		}
	}

	private Date getDateAnswerFromQuestionAndAnswer(Question question, String answer) {
		// Text that does not match the question's formatter throws DateTimeParseException.
		return DateUtils.convertLocalDateToDate(LocalDate.parse(answer, question.getDateTimeFormatter()));
	}

	private Object getMultipleChoiceAnswerFromQuestionAndAnswer(Question question, String answer) {
		List<QuestionAnswerChoice> answerChoices = questionEJB.getAnswerChoicesForQuestion(question.getId());
		if(Utils.isNullOrEmpty(answerChoices)) {
			return answer;
		}else {
			// Choices are matched on trimmed text, and the first match wins.
			QuestionAnswerChoice choiceFromAnswer = answerChoices.stream()
					.filter(qac -> StringUtils.areTrimmedStrEql(qac.getAnswer(), answer))
					.findFirst().orElse(null);
			
			if(Objects.isNull(choiceFromAnswer) || StringUtils.isBlank(choiceFromAnswer.getAnswerValue())) {
				return answer;
			}else {
				return choiceFromAnswer.getId();
			}
		}
	}

	// file answers are sent as "<filename>:<base64 data>"
	private FileByteData getFileByteDataFromQuestionAndAnswer(Question question, String answer) {
		// Exactly two parts are required. A filename containing ":" yields more parts, so null is
		// returned and no file is stored. For "a.pdf:SGk=", the filename is "a.pdf" and the rest
		// is decoded. Invalid base64 makes the decoder throw IllegalArgumentException.
		String[] answerSplit = StringUtils.emptyIfNull(answer).split(":");
		if(answerSplit.length != 2) {
			return null;
		}
		String filename = answerSplit[0];
		byte[] fileData = Base64.getDecoder().decode(answerSplit[1]);
		
		return new FileByteData(filename, fileData);
	}

	@Override
	public void checkAndInsertOrUpdateQuestionnaireAnswers(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster,
			List<QuestionnaireAnswer> questionnaireAnswers) throws IrmException {
		// Callers of this overload always get the after-insert actions.
		checkAndInsertOrUpdateQuestionnaireAnswers(marinaProxy, questionnaireAnswerMaster, questionnaireAnswers, true);
	}

	public void checkAndInsertOrUpdateQuestionnaireAnswers(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster,
			List<QuestionnaireAnswer> questionnaireAnswers, boolean performAdditionalActionsAfterInsert) throws IrmException {
		// Validation runs before any write, so a CheckException leaves nothing stored.
		checkQuestionnaireAnswers(marinaProxy, questionnaireAnswerMaster.getIdQuestionnaire(), questionnaireAnswers);
		
		// Captured before the insert, because the insert gives the master the id the answers are
		// then stored under. Testing after it would always look like an update.
		boolean insertOperation = questionnaireAnswerMaster.getId() == null;
		if(Objects.isNull(questionnaireAnswerMaster.getId())) {
			insertQuestionnaireAnswerMaster(marinaProxy, questionnaireAnswerMaster);
			insertQuestionnaireAnswers(marinaProxy, questionnaireAnswerMaster.getId(), questionnaireAnswers);
		}else {
			updateQuestionnaireAnswers(marinaProxy, questionnaireAnswerMaster.getId(), questionnaireAnswers);
		}
		// Pending writes reach the database, and their errors surface, before the follow-up
		// actions run.
		em.flush();
		
		if(insertOperation) {
			// After-insert actions are optional, but after-update actions always run.
			if(performAdditionalActionsAfterInsert) {
				doActionsAfterQuestionnaireAnswerMasterInsert(marinaProxy, questionnaireAnswerMaster);
			}						
		}else{
			doActionsAfterQuestionnaireAnswerMasterUpdate(marinaProxy, questionnaireAnswerMaster);
		}
	}

	private void checkQuestionnaireAnswers(MarinaProxy marinaProxy, Long idQuestionnaire, 
			List<QuestionnaireAnswer> questionnaireAnswers) throws CheckException {
		// Answers whose question is not in this questionnaire's sections, or is not found, are
		// skipped without validation.
		List<SectionQuestion> sectionQuestionList = sectionEJB.getAllSectionQuestionsByIdQuestionnaire(idQuestionnaire);
		List<Question> questions = questionEJB.getAllQuestionsByIdList(
				questionnaireAnswers.stream().map(q -> q.getIdQuestion()).collect(Collectors.toList()));
		
        for (QuestionnaireAnswer questionnaireAnswer : questionnaireAnswers) {
        	SectionQuestion sectionQuestion = getSectionQuestionByIdQuestion(questionnaireAnswer.getIdQuestion(), sectionQuestionList);
        	Question question = questions.stream()
        			.filter(q -> NumberUtils.isEqualTo(q.getId(), questionnaireAnswer.getIdQuestion()))
        			.findFirst().orElse(null);
        	
        	if(Objects.nonNull(sectionQuestion) && Objects.nonNull(question)) {
        		checkQuestionnaireAnswer(marinaProxy, sectionQuestion, question, questionnaireAnswer, questionnaireAnswers);
        	}
        }
		
	}
	
	private SectionQuestion getSectionQuestionByIdQuestion(Long idQuestion, List<SectionQuestion> sectionQuestionList) {
		// If a question appears in several sections, the first entry decides its rules.
		for (SectionQuestion sectionQuestion : sectionQuestionList) {
			if(NumberUtils.isEqualTo(idQuestion, sectionQuestion.getIdQuestion())) {
				return sectionQuestion;
			}
		}
		return null;
	}
	
	private void checkQuestionnaireAnswer(MarinaProxy marinaProxy, SectionQuestion sectionQuestion, 
			Question question, QuestionnaireAnswer questionnaireAnswer, 
			List<QuestionnaireAnswer> questionnaireAnswers) throws CheckException {
		Question.QuestionType questionType = question.getQuestionType();
		
		// A required field fails when every answer is blank. A checkbox or file-show field also
		// fails unless its string answer reads as true, since that string records the tick or the
		// button click.
		if(StringUtils.getBoolFromEngStr(sectionQuestion.getInputRequired()) &&
			(questionnaireAnswer.areAllAnswersBlank() ||
			(questionType.isCheckbox() && !StringUtils.getBoolFromEngStr(questionnaireAnswer.getStringAnswer())) ||
			(questionType.isFileShow() && !StringUtils.getBoolFromEngStr(questionnaireAnswer.getStringAnswer())))
		) {
			
			if(questionType.isFileShow()) {
				throw new CheckException(marinaProxy.getTranslation("PLEASE_CLICK_BUTTON", 
						new StringBuilder("\"").append(question.getQuestion()).append("\"").toString()));
			}else {
				throw new CheckException(marinaProxy.getTranslation("PLEASE_FILL_OUT_FIELD", 
						new StringBuilder("\"").append(question.getQuestion()).append("\"").toString()));
			}
		}
		// The configured expected value is enforced after the required check. Checkboxes get a
		// message saying which state is required.
		if(!questionnaireAnswer.doesAnswerMatchExpectedValueFromQuestion(question)) {
			if(questionType.isCheckbox()) {
				String transKey = StringUtils.getBoolFromEngStr(question.getStringValueExpected()) 
						? "FIELD_MUST_BE_CHECKED" : "FIELD_MUST_BE_UNCHECKED";
				
				throw new CheckException(marinaProxy.getTranslation(transKey, 
						new StringBuilder("\"").append(question.getQuestion()).append("\"").toString()));
			} else {
				String expectedAnswer = question.getFormattedExpectedValue(marinaProxy.getLocale());
				throw new CheckException(marinaProxy.getTranslation("VALUE_OF_FIELD_MUST_BE_EQUAL_TO", 
						new StringBuilder("\"").append(question.getQuestion()).append("\"").toString(), expectedAnswer));
			}
		}
		if(questionType.isMathCaptcha()) {
			// A missing number counts as 0, and decimals are truncated: 7.9 is checked as 7.
			Integer answer = NumberUtils.zeroIfNull(questionnaireAnswer.getNumberAnswer()).intValue();
			if(answer != NumberUtils.zeroIfNull(questionnaireAnswer.getMathCaptchaResult())) {
				throw new CheckException(CheckException.CheckType.CAPTCHA, marinaProxy.getTranslation("INCORRECT_CAPTCHA"));
			}
		}
		if(Objects.nonNull(sectionQuestion.getQuestionCompareType())) {
			CompareType compareType = sectionQuestion.getQuestionCompareTypeObj();
			// Another answer in the same submission takes precedence over a query as the
			// comparison source. When several answers share the compared question id, the first
			// one is used.
			if(Objects.nonNull(sectionQuestion.getIdQuestionCompare())) {
				QuestionnaireAnswer answerToCompareWith = questionnaireAnswers.stream().filter(
						qa -> NumberUtils.isEqualTo(qa.getIdQuestion(), sectionQuestion.getIdQuestionCompare()))
						.findFirst().orElse(null);
				QuestionnaireAnswer answerToCompareWith2 = questionnaireAnswers.stream().filter(
						qa -> NumberUtils.isEqualTo(qa.getIdQuestion(), sectionQuestion.getIdQuestionCompare2()))
						.findFirst().orElse(null);
				
				compareQuestionnaireAnswerWithAnotherQuestionnaireAnswer(marinaProxy, compareType, question, 
						questionnaireAnswer, answerToCompareWith, answerToCompareWith2);
				
			}else if(Objects.nonNull(sectionQuestion.getIdQueryCompare())) {
				compareQuestionnaireAnswerWithQueryValue(marinaProxy, compareType, question, 
						questionnaireAnswer, sectionQuestion.getIdQueryCompare(), sectionQuestion.getIdQueryCompare2());
			}
		}
	}

}
