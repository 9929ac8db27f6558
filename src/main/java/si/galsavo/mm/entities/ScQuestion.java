/*
 * JPA entity for a question row in SC_QUESTION, holding its type, name, text, optional header,
 * footer and auto answer, and the id of its event. Getters carry TableProperties and
 * FormProperties, so a generic table and form can lay out columns and fields by position and
 * caption key. The free-text flag is stored as a "T"/"F" string through a private mapped accessor
 * pair, and the public boolean pair gives a typed view of the same field. Equality and hashing
 * rest on the question type, the name and the id.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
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
@Table(name = "SC_QUESTION")
@NamedQueries({
	// findByEventId binds :scEventId against the plain Long column, so callers pass the event's id
	// value and not an entity. findAll sorts by name.
	@NamedQuery(name = "ScQuestion.countAll", 
	query = "SELECT COUNT(q) FROM ScQuestion q"),
	@NamedQuery(name = "ScQuestion.findAll", 
	query = "SELECT q FROM ScQuestion q ORDER BY q.name"),
	@NamedQuery(name = "ScQuestion.findByEventId", 
	query = "SELECT q FROM ScQuestion q WHERE q.scEventId = :scEventId")
})
@SequenceGenerator(name="SC_GENERATOR", sequenceName="SC_QUESTION_SEQ", allocationSize=1)
public class ScQuestion extends ScBaseEntity implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = -4626934081922166199L;
	
	// Stored codes for the free-text flag. isFreeText treats anything other than FREETEXT_TRUE,
	// including null, as false.
	private static final String FREETEXT_TRUE = "T";
	private static final String FREETEXT_FALSE = "F";
	
	public static final String ID = "id";
	public static final String QUESTION_TYPE = "scQuestionType";
	public static final String NAME = "name";
	public static final String QUESTION = "question";
	public static final String QUESTION_HEADER = "questionHeader";
	public static final String QUESTION_FOOTER = "questionFooter";
	public static final String IS_FREE_TEXT = "freeText";
	public static final String EVENT_ID = "scEventId";
	public static final String AUTO_ANSWER = "autoAnswer";
	
	public static final String QUESTION_TYPE_NAME = "questionTypeName";
	
	private ScQuestionType scQuestionType;
	private String name;
	private String question;
	private String questionHeader;
	private String questionFooter;
	
	// Starts as "F", so a new question is not free text until setFreeText(true) is called.
	private String freeTtext = "F";
	private Long scEventId;
	private String autoAnswer;
	
	@ManyToOne(optional=false, fetch=FetchType.EAGER)
	@JoinColumn(name="SC_QUESTIONTYPE_ID")
	@FormProperties(captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = ScQuestionType.class, useBeanItemContainer = true, widthPoints = 200)
	@NotNull
	public ScQuestionType getScQuestionType() {
		return scQuestionType;
	}
	public void setScQuestionType(ScQuestionType scQuestionType) {
		this.scQuestionType = scQuestionType;
	}
	
	// Read-only column value for the table. It returns "" and not null while no type is set.
	@Transient
	@TableProperties(captionKey = "TYPE_NS", position = 10, widthPoints = 200)
	public String getQuestionTypeName() {
		return getScQuestionType() == null ? "" : getScQuestionType().getName();
	}

	@Override
	@TableProperties(captionKey = "QUESTION_NAME", position = 20, widthPoints = 150)
	@FormProperties(captionKey = "QUESTION_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 200)
	@NotNull
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@TableProperties(captionKey = "QUESTION_NS", position = 30, widthPoints = 0)
	@FormProperties(captionKey = "QUESTION_NS", fieldType = FieldType.TEXT_AREA, widthPoints = 300, heightPoints = 100)
	@NotNull
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	
	@Column(name = "QUESTION_HEADER")
	@TableProperties(captionKey = "STC_QUESTION_HEADER", position = 40, widthPoints = 0)
	@FormProperties(captionKey = "STC_QUESTION_HEADER", fieldType = FieldType.TEXT_AREA, widthPoints = 300, heightPoints = 50)
	public String getQuestionHeader() {
		return questionHeader;
	}
	public void setQuestionHeader(String questionHeader) {
		this.questionHeader = questionHeader;
	}
	
	@Column(name = "QUESTION_FOOTER")
	@TableProperties(captionKey = "STC_QUESTION_FOOTER", position = 50, widthPoints = 0)
	@FormProperties(captionKey = "STC_QUESTION_FOOTER", fieldType = FieldType.TEXT_AREA, widthPoints = 300, heightPoints = 50)
	public String getQuestionFooter() {
		return questionFooter;
	}
	public void setQuestionFooter(String questionFooter) {
		this.questionFooter = questionFooter;
	}
	
	// The ISFREETEXT column is mapped on this private pair, so the stored "T"/"F" string is what
	// gets persisted. isFreeText and setFreeText are transient views over the same field.
	@Column(name = "ISFREETEXT")
	private String getFreeTextValue() {
		return freeTtext;
	}
	private void setFreeTextValue(String freeText) {
		this.freeTtext = freeText;
	}
	
	@Column(name = "AUTO_ANSWER")
	@TableProperties(captionKey = "STC_QUESTION_AUTOANSWER", position = 50, widthPoints = 0)
	@FormProperties(captionKey = "STC_QUESTION_AUTOANSWER", fieldType = FieldType.TEXT_AREA, widthPoints = 300, heightPoints = 80)
	public String getAutoAnswer() {
		return autoAnswer;
	}
	public void setAutoAnswer(String autoAnswer) {
		this.autoAnswer = autoAnswer;
	}
	
	@TableProperties(captionKey = "STC_QUESTION_IS_FREE_TEXT", position = 60, widthPoints = 0)
	@FormProperties(captionKey = "STC_QUESTION_IS_FREE_TEXT", fieldType = FieldType.CHECK_BOX, widthPoints = 0, checkBoxTrueAndFalseValue = {"T", "F"})
	@Transient
	public boolean isFreeText() {
		// Exact, case-sensitive match on "T": a stored "t" or null reads as false.
		return FREETEXT_TRUE.equals(freeTtext);
	}
	@Transient
	public void setFreeText(boolean freeText) {
		setFreeTextValue(freeText ? FREETEXT_TRUE : FREETEXT_FALSE);
	}

	@Column(name = "SC_EVENT_ID")
	public Long getScEventId() {
		return scEventId;
	}
	public void setScEventId(Long scEventId) {
		this.scEventId = scEventId;
	}
	
	// Whitespace counts as content: a header of " " makes this true, because empty checks only for
	// null and "". hasFooter follows the same rule.
	@Transient
	public boolean hasHeader() {
		return !empty(questionHeader);
	}
	private boolean empty(String content) {
		if (content == null || content.equals("")) {
			return true;
		} else
			return false;
	}
	@Transient
	public boolean hasFooter() {
		return !empty(questionFooter);
	}
	
	@Transient
	@Override
	public Object getValue() {
		return this;
	}
	
	@Transient
	@Override
	public String getInternalDesc() {
		return getName();
	}
	
	// Class identity and not instanceof decides compatibility, so a subclass instance never equals
	// an ScQuestion. The type is compared with ScQuestionType.equals, which looks only at its
	// name. Two questions with same-named types, equal names and equal ids therefore match.
	@Override
	public boolean equals(Object obj) {
		if (obj == null) { return false; }
		if (obj == this) { return true; }
		if (obj.getClass() != getClass()) {
			return false;
		}
		ScQuestion rhs = (ScQuestion) obj;
		return new EqualsBuilder()
				.append(this.getScQuestionType(), rhs.getScQuestionType())
				.append(this.getName(), rhs.getName())
				.append(this.getId(), rhs.getId())
				.isEquals();
	}
	
	// Built from the same three values as equals, which keeps the equals and hashCode contract.
	// Setting the type, name or id after the object is in a hash-based collection changes its
	// hash.
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(getScQuestionType())
				.append(getName())
				.append(getId())
				.toHashCode();
	}
}
