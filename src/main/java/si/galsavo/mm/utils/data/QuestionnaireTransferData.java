/*
 * Gathers a questionnaire export into one java.io.Serializable object. It holds lists of
 * questionnaires, questionnaire-section entities, section-question entities, questions, answer
 * choices and sections, plus one nested QueryTransferData. Each list is held by reference and
 * starts null. Serialization needs every list element and the nested object to be serializable;
 * otherwise it throws NotSerializableException.
 */
package si.galsavo.mm.utils.data;

import java.util.List;

import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.SectionQuestion;

/**
 * Serializable holder of questionnaires with their sections, questions, answer choices and the queries they use, for transfer between databases.
 */
public class QuestionnaireTransferData implements java.io.Serializable {

	private List<Questionnaire> questionnaireList;
	private List<QuestionnaireSection> questionnaireSectionList;
	private List<SectionQuestion> sectionQuestionList;
	private List<Question> questionList;
	/**
	 * Holds QuestionAnswerChoice entities despite its name answerList.
	 */
	private List<QuestionAnswerChoice> answerList;
	private List<Section> sectionList;
	/**
	 * A single object rather than a list. It stays null when not set, so a reader must check it
	 * before use.
	 */
	private QueryTransferData queryTransferData;

	/**
	 * Fixed so that serialized exports stay readable after compatible class changes. Changing it
	 * makes earlier serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public List<Questionnaire> getQuestionnaireList() {
		return questionnaireList;
	}

	public void setQuestionnaireList(List<Questionnaire> questionnaireList) {
		this.questionnaireList = questionnaireList;
	}

	public List<QuestionnaireSection> getQuestionnaireSectionList() {
		return questionnaireSectionList;
	}

	public void setQuestionnaireSectionList(List<QuestionnaireSection> questionnaireSectionList) {
		this.questionnaireSectionList = questionnaireSectionList;
	}

	public List<SectionQuestion> getSectionQuestionList() {
		return sectionQuestionList;
	}

	public void setSectionQuestionList(List<SectionQuestion> sectionQuestionList) {
		this.sectionQuestionList = sectionQuestionList;
	}

	public List<Question> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<Question> questionList) {
		this.questionList = questionList;
	}

	public List<QuestionAnswerChoice> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<QuestionAnswerChoice> answerList) {
		this.answerList = answerList;
	}

	public List<Section> getSectionList() {
		return sectionList;
	}

	public void setSectionList(List<Section> sectionList) {
		this.sectionList = sectionList;
	}

	public QueryTransferData getQueryTransferData() {
		return queryTransferData;
	}

	public void setQueryTransferData(QueryTransferData queryTransferData) {
		this.queryTransferData = queryTransferData;
	}
}
