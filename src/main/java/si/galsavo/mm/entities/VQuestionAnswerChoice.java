/*
 * Maps one row of the V_QUESTION_ANSWER_CHOICE view and turns it into a QuestionAnswerChoiceData
 * for the API. Every column except ID is insertable = false and updatable = false, so the
 * persistence provider only reads them. toApiData copies only some of the loaded values into a new
 * data object.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.interfaces.ApiDataConvertible;
import si.galsavo.mm.api.common.data.QuestionAnswerChoiceData;

/**
 * Mapping of V_QUESTION_ANSWER_CHOICE: the answer choices with their question's tag and questionnaire.
 */
@Entity
@Table(name = "V_QUESTION_ANSWER_CHOICE")
public class VQuestionAnswerChoice implements Serializable, ApiDataConvertible<QuestionAnswerChoiceData> {

	/**
	 * Fixed at 1, so serialized instances stay readable until this value changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Bean property names of the getters below, kept as constants so queries and UI metadata can
	 * name a property without a string literal that could drift from the getter.
	 */
	public static final String ID = "id";
	public static final String ID_QUESTION = "idQuestion";
	public static final String TAG_ID = "tagId";
	public static final String ID_QUESTIONNAIRE = "idQuestionnaire";
	public static final String QUESTIONNAIRE_CODE = "questionnaireCode";
	public static final String ANSWER = "answer";
	public static final String ANSWER_VALUE = "answerValue";
	public static final String ANSWER_TYPE = "answerType";
	public static final String SORT = "sort";

	private Long id;
	private Long idQuestion;
	private String tagId;
	private Long idQuestionnaire;
	private String questionnaireCode;
	private String answer;
	private String answerValue;
	private String answerType;
	private Integer sort;

	public VQuestionAnswerChoice() {
	}

	/**
	 * ID is the identity in the persistence context, so two view rows with the same ID would
	 * resolve to one instance.
	 */
	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * insertable = false and updatable = false keep this column out of generated INSERT and UPDATE
	 * statements, so the setter only changes the value in memory. The same holds for every column
	 * below.
	 */
	@Column(name = "ID_QUESTION", insertable = false, updatable = false)
	public Long getIdQuestion() {
		return idQuestion;
	}

	public void setIdQuestion(Long idQuestion) {
		this.idQuestion = idQuestion;
	}

	@Column(name = "TAG_ID", insertable = false, updatable = false)
	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	@Column(name = "ID_QUESTIONNAIRE", insertable = false, updatable = false)
	public Long getIdQuestionnaire() {
		return idQuestionnaire;
	}

	public void setIdQuestionnaire(Long idQuestionnaire) {
		this.idQuestionnaire = idQuestionnaire;
	}

	@Column(name = "QUESTIONNAIRE_CODE", insertable = false, updatable = false)
	public String getQuestionnaireCode() {
		return questionnaireCode;
	}

	public void setQuestionnaireCode(String questionnaireCode) {
		this.questionnaireCode = questionnaireCode;
	}

	@Column(name = "ANSWER", insertable = false, updatable = false)
	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	@Column(name = "ANSWER_VALUE", insertable = false, updatable = false)
	public String getAnswerValue() {
		return answerValue;
	}

	public void setAnswerValue(String answerValue) {
		this.answerValue = answerValue;
	}

	@Column(name = "ANSWER_TYPE", insertable = false, updatable = false)
	public String getAnswerType() {
		return answerType;
	}

	public void setAnswerType(String answerType) {
		this.answerType = answerType;
	}

	/**
	 * The escaped quotes make the provider emit "SORT" as a quoted identifier, so the name is sent
	 * exactly as written, upper case included.
	 */
	@Column(name = "\"SORT\"", insertable = false, updatable = false)
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	/**
	 * Builds a new data object on each call. It copies id as questionAnswerChoiceId and idQuestion
	 * as questionId, plus answer, answerValue and sort. tagId, idQuestionnaire, questionnaireCode
	 * and answerType are not carried over, and null values are passed through unchanged.
	 */
	@Override
	public QuestionAnswerChoiceData toApiData() {
		QuestionAnswerChoiceData data = new QuestionAnswerChoiceData();
		data.setQuestionAnswerChoiceId(getId());
		data.setQuestionId(getIdQuestion());
		data.setAnswer(getAnswer());
		data.setAnswerValue(getAnswerValue());
		data.setSort(getSort());
		return data;
	}
}
