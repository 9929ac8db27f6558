/*
 * JPA entity for one answer choice of a question, stored in SC_QUESTIONANS with its text and an
 * integer sortOrder that positions it among that question's answers. Its named queries count the
 * answers, list them in order, find the highest sortOrder, and select answers in a sortOrder range
 * while skipping one given id. getName returns the answer text. Equality uses the question, the
 * text, the sortOrder and the id.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "SC_QUESTIONANS")
@NamedQueries({
	@NamedQuery(name = "ScQuestionAnswer.countByQuestion",
	query = "SELECT COUNT(q) FROM ScQuestionAnswer q WHERE q.scQuestion = :scQuestion"),
	@NamedQuery(name = "ScQuestionAnswer.findByQuestion",
	query = "SELECT q FROM ScQuestionAnswer q WHERE q.scQuestion = :scQuestion ORDER BY q.sortOrder"),
	@NamedQuery(name = "ScQuestionAnswer.findByQuestionAndSortOrderUP",
	query = "SELECT q FROM ScQuestionAnswer q WHERE q.scQuestion = :scQuestion AND q.sortOrder >= :sortOrder AND q.id <> :id ORDER BY q.sortOrder"),
	@NamedQuery(name = "ScQuestionAnswer.findByQuestionAndSortOrderDOWN",
	query = "SELECT q FROM ScQuestionAnswer q WHERE q.scQuestion = :scQuestion AND q.sortOrder >= :sortOrderFrom AND q.sortOrder <= :sortOrderTo AND q.id <> :id ORDER BY q.sortOrder"),
	@NamedQuery(name = "ScQuestionAnswer.getMaxSortOrderByQuestion",
	query = "SELECT MAX(q.sortOrder) FROM ScQuestionAnswer q WHERE q.scQuestion = :scQuestion")
})
@SequenceGenerator(name="SC_GENERATOR", sequenceName="SC_QUESTIONANS_SEQ", allocationSize=1)
public class ScQuestionAnswer extends ScBaseEntity implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = -4626934081922166199L;
	
	public static final String ID = "id";
	public static final String QUESTION = "scQuestion";
	public static final String SORT_ORDER = "sortOrder";
	public static final String ANSWER = "answer";

	public static final String QUESTION_NAME = "scQuestionName";
	
	// Parameter names for the DOWN query's inclusive range bounds.
	public static final String SORT_ORDER_FROM = "sortOrderFrom";
	public static final String SORT_ORDER_TO = "sortOrderTo";
	
	private ScQuestion scQuestion;
	// Defaults to 0, so an answer saved without an explicit position sorts together with any
	// others at 0.
	private Integer sortOrder = 0;
	private String answer;
	
	@ManyToOne(optional=false, fetch=FetchType.EAGER)	
	@JoinColumn(name="SC_QUESTION_ID")
	@FormProperties(captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = ScQuestion.class, useBeanItemContainer = true, widthPoints = 200)
	@NotNull
	public ScQuestion getScQuestion() {
		return scQuestion;
	}
	public void setScQuestion(ScQuestion scQuestion) {
		this.scQuestion = scQuestion;
	}
	
	@Transient
	public String getQuestionName() {
		// Returns "" while no question is set.
		return getScQuestion() == null ? "" : getScQuestion().getName();
	}
	
	@TableProperties(captionKey = "ANSWER_NAME", position = 20, widthPoints = 300)
	@FormProperties(captionKey = "ANSWER_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 200)
	@NotNull
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	
	@FormProperties(captionKey = "QUESTION_NS", fieldType = FieldType.TEXT_AREA, widthPoints = 300, heightPoints = 100)
	@NotNull
	public Integer getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Transient
	@Override
	public Object getValue() {
		return this;
	}
	
	@Transient
	@Override
	public String getName() {
		return getAnswer();
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return getName();
	}
	
	// The question is compared through ScQuestion.equals, so the check also reaches the question's
	// type name, name and id.
	@Override
	public boolean equals(Object obj) {
		if (obj == null) { return false; }
		if (obj == this) { return true; }
		if (obj.getClass() != getClass()) {
			return false;
		}
		ScQuestionAnswer rhs = (ScQuestionAnswer) obj;
		return new EqualsBuilder()
				.append(this.getScQuestion(), rhs.getScQuestion())
				.append(this.getName(), rhs.getName())
				.append(this.getSortOrder(), rhs.getSortOrder())
				.append(this.getId(), rhs.getId())
				.isEquals();
	}
	
	// Built from the same four values as equals, so changing any of them changes the hash.
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(getScQuestion())
				.append(getName())
				.append(getSortOrder())
				.append(getId())
				.toHashCode();
	}
}
