/*
 * Declares the local business view of the question bean: saving and validating questions and
 * answer choices, looking them up by id or answer value, and paired count and page queries for
 * filtered lists of questions, answer choices and their view entity. Each filtered list method has
 * a count method taking the same filter, for sizing paged results.
 */
package si.galsavo.mm.ejb.questionnaire;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.entities.VQuestionAnswerChoice;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface QuestionEJBLocal {
	Long insertQuestion(MarinaProxy marinaProxy, Question question);
	void updateQuestion(MarinaProxy marinaProxy, Question question);
	
	Long getQuestionFilterResultsCount(MarinaProxy marinaProxy, Question questionFilterData);
	List<Question> getQuestionFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Question questionFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	/**
	 * Throws CheckException on a missing required field before anything is written.
	 */
	void checkAndInsertOrUpdateQuestion(MarinaProxy marinaProxy, Question question) throws CheckException;
	
	List<Question> getAllQuestionsByIdList(List<Long> idList);
	List<NameValueData> getAllMapTableNamesAvailable();
	
	Long insertQuestionAnswerChoice(MarinaProxy marinaProxy, QuestionAnswerChoice questionAnswerChoice);
	void updateQuestionAnswerChoice(MarinaProxy marinaProxy, QuestionAnswerChoice questionAnswerChoice);
	void deleteQuestionAnswerChoice(MarinaProxy marinaProxy, Long id);
	
	/**
	 * May return null when no result is found.
	 */
	Integer getMaxSortForQuestionAnswerChoiceByIdQuestion(Long idQuestion);
	boolean doesQuestionHaveAnyAnswerChoice(Long idQuestion);
	List<QuestionAnswerChoice> getAnswerChoicesForQuestion(Long idQuestion);
	/**
	 * Matches answerValue by its string form; a null id or value returns null.
	 */
	QuestionAnswerChoice getAnswerChoiceForQuestionByAnswerValue(Long idQuestion, Object answerValue);
	
	Long getQuestionAnswerChoiceFilterResultsCount(MarinaProxy marinaProxy, QuestionAnswerChoice questionAnswerChoiceFilterData);
	List<QuestionAnswerChoice> getQuestionAnswerChoiceFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			QuestionAnswerChoice questionAnswerChoiceFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	Long getViewQuestionAnswerChoiceFilterResultsCount(MarinaProxy marinaProxy, VQuestionAnswerChoice questionAnswerChoiceFilterData);
	List<VQuestionAnswerChoice> getViewQuestionAnswerChoiceFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VQuestionAnswerChoice questionAnswerChoiceFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	void checkAndInsertOrUpdateQuestionAnswerChoice(MarinaProxy marinaProxy, QuestionAnswerChoice questionAnswerChoice) throws CheckException;
}
