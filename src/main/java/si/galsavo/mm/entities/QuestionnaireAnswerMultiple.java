/*
 * Stores one value of a multi-value answer in QUESTIONNAIRE_ANSWER_MULTIPLE. Each row is tied to
 * its parent answer by idQuestionnaireAnswer and has a string slot and a numeric slot. The named
 * query loads the rows of many parent answers in one call. areAllAnswersSameComparedTo compares
 * two rows by their answer content only, leaving both ids out of the comparison, by delegating to
 * one private helper per slot.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "QUESTIONNAIRE_ANSWER_MULTIPLE")
@NamedQueries({
	// Callers bind idQuestionnaireAnswerList to a collection of parent answer ids.
	@NamedQuery(name = QuestionnaireAnswerMultiple.QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_ANSWER_IDS, 
			query = "SELECT Q FROM QuestionnaireAnswerMultiple Q WHERE Q.idQuestionnaireAnswer IN :idQuestionnaireAnswerList") })
public class QuestionnaireAnswerMultiple implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_ANSWER_IDS = "QuestionnaireAnswerMultiple.getAllByIdQuestionnaireAnswerIds";
	
	public static final String ID_QUESTION_ANSWER_MULTIPLE = "idQuestionAnswerMultiple";
	public static final String ID_QUESTIONNAIRE_ANSWER = "idQuestionnaireAnswer";
	public static final String STRING_ANSWER = "stringAnswer";
	public static final String NUMBER_ANSWER = "numberAnswer";

	private Long idQuestionAnswerMultiple;
	private Long idQuestionnaireAnswer;
	private String stringAnswer;
	private Long numberAnswer;
	
	public QuestionnaireAnswerMultiple() {
		
	}
	
	public QuestionnaireAnswerMultiple(Long idQuestionnaireAnswer) {
		this.idQuestionnaireAnswer = idQuestionnaireAnswer;
	}

	// With allocationSize 1, each insert takes exactly one value from
	// QUESTION_ANSWER_MULTIPLE_SEQ.
	@Id
	@SequenceGenerator(name = "QUESTIONNAIRE_ANSWER_MULTIPLE_IDQUESTIONANSWERMULTIPLE_GENERATOR", sequenceName = "QUESTION_ANSWER_MULTIPLE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "QUESTIONNAIRE_ANSWER_MULTIPLE_IDQUESTIONANSWERMULTIPLE_GENERATOR")
	@Column(name = "ID_QUESTION_ANSWER_MULTIPLE")
	public Long getIdQuestionAnswerMultiple() {
		return idQuestionAnswerMultiple;
	}

	public void setIdQuestionAnswerMultiple(Long idQuestionAnswerMultiple) {
		this.idQuestionAnswerMultiple = idQuestionAnswerMultiple;
	}

	@Column(name = "ID_QUESTIONNAIRE_ANSWER")
	public Long getIdQuestionnaireAnswer() {
		return idQuestionnaireAnswer;
	}

	public void setIdQuestionnaireAnswer(Long idQuestionnaireAnswer) {
		this.idQuestionnaireAnswer = idQuestionnaireAnswer;
	}

	@Column(name = "STRING_ANSWER")
	public String getStringAnswer() {
		return stringAnswer;
	}

	public void setStringAnswer(String stringAnswer) {
		this.stringAnswer = stringAnswer;
	}

	@Column(name = "NUMBER_ANSWER")
	public Long getNumberAnswer() {
		return numberAnswer;
	}

	public void setNumberAnswer(Long numberAnswer) {
		this.numberAnswer = numberAnswer;
	}

	@Transient
	public boolean areAllAnswersSameComparedTo(QuestionnaireAnswerMultiple answer) {
		if(this.isStringAnswerSameComparedTo(answer.getStringAnswer()) && 
				this.isNumberAnswerSameComparedTo(answer.getNumberAnswer())) {
			return true;
		}
		return false;
	}

	@Transient
	private boolean isStringAnswerSameComparedTo(String answer) {
		// Two blank values count as equal even if they differ, as judged by StringUtils.isBlank.
		// One blank and one non-blank never match. Two non-blank values must be equal by
		// String.equals, which is case-sensitive, so "Yes" and "yes" differ.
		if((StringUtils.isBlank(stringAnswer) && StringUtils.isBlank(answer)) ||
				(StringUtils.isNotBlank(stringAnswer) && StringUtils.isNotBlank(answer) && stringAnswer.equals(answer))) {
			return true;
		}
		return false;
	}

	@Transient
	private boolean isNumberAnswerSameComparedTo(Long answer) {
		// Two nulls count as equal, and a null never matches a non-null. For example, 5 against 5
		// is equal through NumberUtils.isEqualTo, while null against 0 is not.
		if((Objects.isNull(numberAnswer) && Objects.isNull(answer)) ||
				(Objects.nonNull(numberAnswer) && Objects.nonNull(answer) && NumberUtils.isEqualTo(numberAnswer, answer))) {
			return true;
		}
		return false;
	}
}
