/*
 * Persists one participant's answer to an application-form question in table SC_EVAPPFORM_ANS. The
 * event, participant and question are held as plain Long ids. The chosen ScQuestionAnswer is a
 * required many-to-one join that loads eagerly. The named queries look answers up by participant
 * id alone, or by participant id together with question id.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "SC_EVAPPFORM_ANS")
@NamedQueries({
	// Both queries compare the plain id columns, so callers bind Long ids to :scEventParId and
	// :scAppFormQuestionId rather than entity instances.
	@NamedQuery(name = "ScAppFormAnswer.findByParticipant", query = "SELECT a FROM ScAppFormAnswer a WHERE a.scEventParId = :scEventParId"),
	@NamedQuery(name = "ScAppFormAnswer.findByParticipantAndQuestion", query = "SELECT a FROM ScAppFormAnswer a WHERE a.scEventParId = :scEventParId AND a.scAppFormQuestionId = :scAppFormQuestionId")})
@SequenceGenerator(name = ScBaseEntity.SC_GENERATOR, sequenceName = "SC_EVAPPFORM_ANS_SEQ", allocationSize = 1)
public class ScAppFormAnswer extends ScBaseEntity implements Serializable {

	private static final long serialVersionUID = 6544878699235869348L;
	
	public static final String ID = "id";
	
	public static final String EVENT_ID = "scEventId";
	public static final String EVENTPAR_ID = "scEventParId";
	public static final String APPFORM_QUESTION_ID = "scAppFormQuestionId";
	public static final String QUESTION_ANSWER = "scQuestionAnswer";
	public static final String ANSWER = "answer";
	
	
	private Long scEventId;
	private Long scEventParId;
	private Long scAppFormQuestionId;
	private ScQuestionAnswer scQuestionAnswer;
	private String answer;
	
	@Column(name = "SC_EVENT_ID")
	public Long getScEventId() {
		return scEventId;
	}

	public void setScEventId(Long scEventId) {
		this.scEventId = scEventId;
	}
	
	@Column(name = "SC_EVENTPAR_ID")
	public Long getScEventParId() {
		return scEventParId;
	}

	public void setScEventParId(Long scEventParId) {
		this.scEventParId = scEventParId;
	}
	
	@Column(name = "SC_APPFORMQ_ID")
	public Long getScAppFormQuestionId() {
		return scAppFormQuestionId;
	}

	public void setScAppFormQuestionId(Long scAppFormQuestionId) {
		this.scAppFormQuestionId = scAppFormQuestionId;
	}
	
	// optional = false makes this join non-nullable in the mapping, so every stored answer must
	// reference a ScQuestionAnswer, and EAGER loads that answer with each row.
	@ManyToOne(fetch = FetchType.EAGER, optional = false)
	@JoinColumn(name = "SC_QUESTIONANS_ID")	
	public ScQuestionAnswer getScQuestionAnswer() {
		return scQuestionAnswer;
	}

	public void setScQuestionAnswer(ScQuestionAnswer scQuestionAnswer) {
		this.scQuestionAnswer = scQuestionAnswer;
	}
	
	// There is no @Column here, so JPA's default property mapping applies and the column is named
	// after the property.
	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
	
	// Equality uses only event id, question id and entity id, and ignores participant id, chosen
	// answer and text. Two unsaved answers with the same event and question ids compare equal,
	// because EqualsBuilder treats two null ids as equal.
	@Override
	public boolean equals(final Object obj) {
		if (obj == null) { return false; }
		if (obj == this) { return true; }
		if (obj.getClass() != getClass()) {
			return false;
		}
		
		ScAppFormAnswer rhs = (ScAppFormAnswer) obj;
		return new EqualsBuilder()
				.append(scEventId, rhs.scEventId)
				.append(scAppFormQuestionId, rhs.scAppFormQuestionId)
				.append(getId(), rhs.getId())
				.isEquals();
	}

	// Hashes the same three values as equals. With all three null the result is 17·37·37·37 =
	// 861101, and the result changes once an id is assigned.
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(scEventId)
				.append(scAppFormQuestionId)
				.append(getId())
				.toHashCode();
	}
	
}
