/*
 * Maps the view V_EVENT_SITUATION, which pairs an event code with a numeric situation and a set of
 * flags, to a read-only JPA entity. Each mapped getter carries updatable = false. The table layout
 * shows descriptive text columns and three flag columns, and the form edits only the event and the
 * active flag.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * Table columns appear in ascending position order; ALARM, BLOCK_EXECUTION and PREVENT_EXECUTION
 * are shown with booleanString = true. The form's event combo box binds through Ndogodek's
 * "ndogodek" property as a String, matching the type of event. The ACT check box maps the strings
 * "Y" and "N".
 */
@Entity
@Table(name = "V_EVENT_SITUATION")
@TablePropertiesSets(tablePropertiesSets={
		@TablePropertiesSet(id = "default", tableProperties={
				@TableProperties(propertyId = VEventSituation.EVENT_OPIS, captionKey = "EVENT_NS", position = 10),
				@TableProperties(propertyId = VEventSituation.SITUATION_OPIS, captionKey = "SITUATION_NS", position = 20),
				@TableProperties(propertyId = VEventSituation.ALARM_CHECK_OPIS, captionKey = "ALARM_NS", position = 25),
				@TableProperties(propertyId = VEventSituation.ALARM, captionKey = "SEND_ALARM", booleanString = true, position = 30),
				@TableProperties(propertyId = VEventSituation.BLOCK_EXECUTION, captionKey = "PREVENT_EVENT_EXECUTION", booleanString = true, position = 40),
				@TableProperties(propertyId = VEventSituation.PREVENT_EXECUTION, captionKey = "PREVENT_AUTO_EVENT_EXECUTION", booleanString = true, position = 50),
		})})
@FormPropertiesSets(formPropertiesSets={
		@FormPropertiesSet(id = "default", formProperties={
				@FormProperties(propertyId = VEventSituation.EVENT, captionKey = "EVENT_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = Ndogodek.class, beanIdClass = String.class, beanPropertyId = "ndogodek"),
				@FormProperties(propertyId = VEventSituation.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		})})
public class VEventSituation implements Serializable {

	// Fixed serialization version; changing it makes previously serialized instances fail to
	// deserialize.
	private static final long serialVersionUID = 1L;
	
	// Bean property names matching the getters; the annotations above reference properties only
	// through these constants.
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String ALARM = "alarm";
	public static final String EVENT = "event";
	public static final String EVENT_INTERNI_OPIS = "eventInterniOpis";
	public static final String EVENT_OPIS = "eventOpis";
	public static final String BLOCK_EXECUTION = "blockExecution";
	public static final String PREVENT_EXECUTION = "preventExecution";
	public static final String SITUATION = "situation";
	public static final String SITUATION_INTERNI_OPIS = "situationInterniOpis";
	public static final String SITUATION_OPIS = "situationOpis";
	public static final String ALARM_CHECK_OPIS = "alarmCheckOpis";
	
	
	// Backing fields; the mapping is declared on the getters, so field names do not affect it.
	private Long id;
	private String act;
	private String alarm;
	private String event;
	private String eventInterniOpis;
	private String eventOpis;	
	private String blockExecution;
	private String preventExecution;
	// A numeric key, while situationOpis and situationInterniOpis carry its text. The table shows
	// only the text form.
	private Long situation;
	private String situationInterniOpis;
	private String situationOpis;
	private String alarmCheckOpis;
	
	// Placing @Id on the getter makes JPA read every mapped property through its getter.
	@Id
    @Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	// Text flag; the form check box stores "Y" or "N".
	@Column(name = "ACT", updatable = false)
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "ALARM", updatable = false)
	public String getAlarm() {
		return alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	// Holds the code that the form's combo box matches against Ndogodek's ndogodek property.
	@Column(name = "EVENT", updatable = false)
	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	@Column(name = "EVENT_INTERNI_OPIS", updatable = false)
	public String getEventInterniOpis() {
		return eventInterniOpis;
	}

	public void setEventInterniOpis(String eventInterniOpis) {
		this.eventInterniOpis = eventInterniOpis;
	}

	@Column(name = "EVENT_OPIS", updatable = false)
	public String getEventOpis() {
		return eventOpis;
	}

	public void setEventOpis(String eventOpis) {
		this.eventOpis = eventOpis;
	}

	// String flag rendered through booleanString in the table; PREVENT_EXECUTION below is handled
	// the same way.
	@Column(name = "BLOCK_EXECUTION", updatable = false)
	public String getBlockExecution() {
		return blockExecution;
	}

	public void setBlockExecution(String blockExecution) {
		this.blockExecution = blockExecution;
	}
	
	@Column(name = "PREVENT_EXECUTION", updatable = false)
	public String getPreventExecution() {
		return preventExecution;
	}

	public void setPreventExecution(String preventExecution) {
		this.preventExecution = preventExecution;
	}

	@Column(name = "SITUATION", updatable = false)
	public Long getSituation() {
		return situation;
	}

	public void setSituation(Long situation) {
		this.situation = situation;
	}

	@Column(name = "SITUATION_INTERNI_OPIS", updatable = false)
	public String getSituationInterniOpis() {
		return situationInterniOpis;
	}

	public void setSituationInterniOpis(String situationInterniOpis) {
		this.situationInterniOpis = situationInterniOpis;
	}

	@Column(name = "SITUATION_OPIS", updatable = false)
	public String getSituationOpis() {
		return situationOpis;
	}

	public void setSituationOpis(String situationOpis) {
		this.situationOpis = situationOpis;
	}

	// Descriptive text for the alarm flag, shown in its own column at position 25, before the
	// ALARM flag column.
	@Column(name = "ALARM_CHECK_OPIS", updatable = false)
	public String getAlarmCheckOpis() {
		return alarmCheckOpis;
	}

	public void setAlarmCheckOpis(String alarmCheckOp) {
		this.alarmCheckOpis = alarmCheckOp;
	}

}
