/*
 * Carries one answer choice of a question: its id, the owning question's id, the answer text, a
 * separate answer value and a sort position.
 */
package si.galsavo.mm.api.common.data;

/**
 * An answer choice of a question, as the REST API returns it.
 */
public class QuestionAnswerChoiceData {

	private Long questionAnswerChoiceId;
	private Long questionId;
	private String answer;
	private String answerValue;
	/**
	 * An Integer that may be null. Nothing here sorts the choices, so ordering by this value is up
	 * to the code that reads them.
	 */
	private Integer sort;

	public Long getQuestionAnswerChoiceId() {
		return questionAnswerChoiceId;
	}

	public void setQuestionAnswerChoiceId(Long questionAnswerChoiceId) {
		this.questionAnswerChoiceId = questionAnswerChoiceId;
	}

	public Long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswerValue() {
		return answerValue;
	}

	public void setAnswerValue(String answerValue) {
		this.answerValue = answerValue;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}
}
