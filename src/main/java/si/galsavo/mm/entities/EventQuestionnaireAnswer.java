/*
 * JPA entity whose rows link a marina event id to a questionnaire answer id, both stored as plain
 * Long columns rather than mapped relationships. Callers set the two ids, and the primary key
 * comes from a database sequence on insert.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "EVENT_QUESTIONNAIRE_ANSWER")
public class EventQuestionnaireAnswer implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * These constants equal the Java property names, not the column names, so queries that name
	 * properties stay in step with the getters.
	 */
	public static final String ID = "id";
	public static final String ID_MARINA_EVENT = "idMarinaEvent";
	public static final String ID_QUESTIONNAIRE_ANSWER = "idQuestionnaireAnswer";
	
	private Long id;
	private Long idMarinaEvent;
	private Long idQuestionnaireAnswer;
	
	
	/**
	 * Annotations sit on the getters, so the provider reads and writes state through these
	 * accessors; allocationSize=1 makes each insert fetch one fresh sequence value.
	 */
	@Id
	@SequenceGenerator(name="EVENT_QUESTIONNAIRE_ANSWER_ID_GENERATOR", sequenceName="EVENT_QUESTIONNAIRE_ANSWER_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE,generator="EVENT_QUESTIONNAIRE_ANSWER_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * Only the raw id is stored, so loading this entity joins nothing and cascades nothing to the
	 * event.
	 */
	@Column(name = "ID_MARINA_EVENT")
	public Long getIdMarinaEvent() {
		return idMarinaEvent;
	}
	public void setIdMarinaEvent(Long idMarinaEvent) {
		this.idMarinaEvent = idMarinaEvent;
	}
	
	@Column(name = "ID_QUESTIONNAIRE_ANSWER")
	public Long getIdQuestionnaireAnswer() {
		return idQuestionnaireAnswer;
	}
	public void setIdQuestionnaireAnswer(Long idQuestionnaireAnswer) {
		this.idQuestionnaireAnswer = idQuestionnaireAnswer;
	}
}
