/*
 * Maps one row of EVENT_SITUATION, linking an event code to a situation id with Y/N flags for
 * activity, alarm sending and two kinds of execution prevention. Because @Id sits on a getter, the
 * persistence provider reads and writes state through the getter/setter pairs, so each unannotated
 * getter maps to a column of its own name and the @Transient getter is skipped. The named queries
 * select active rows of one event, optionally narrowed by one flag. The form annotations bind each
 * property to a combo box or to a check box that stores "Y" or "N".
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The persistent class for the EVENT_SITUATION database table.
 * 
 */
@Entity
@Table(name="EVENT_SITUATION")
@NamedQueries({
	// Every flag test compares with the literal 'Y', so a null flag or any other value, including
	// 'N', leaves the row out. The last query returns rows with the same event and situation
	// except the one whose id equals excludeId; under SQL null rules a null excludeId makes the <>
	// test never true, so then no row matches.
	@NamedQuery(name=EventSituation.QUERY_NAME_GET_ALL_ACTIVE_BY_EVENT, query="SELECT E FROM EventSituation E WHERE E.event = :event AND E.act = 'Y'"),
	@NamedQuery(name=EventSituation.QUERY_NAME_GET_ALL_ACTIVE_BY_EVENT_PREVENTING_EXECUTION, query="SELECT E FROM EventSituation E WHERE E.event = :event AND E.act = 'Y' AND E.preventExecution = 'Y'"),
	@NamedQuery(name=EventSituation.QUERY_NAME_GET_ALL_ACTIVE_BY_EVENT_FOR_ALARM_CREATION, query="SELECT E FROM EventSituation E WHERE E.event = :event AND E.act = 'Y' AND E.alarm = 'Y'"),
	@NamedQuery(name=EventSituation.QUERY_NAME_GET_ALL_BY_EVENT_AND_SITUATION_EXCLUDE_ID, query="SELECT E FROM EventSituation E WHERE E.event = :event AND E.situation = :situation AND E.id <> :excludeId")
	})
@FormPropertiesSets(
		formPropertiesSets = { 
				@FormPropertiesSet(
						id = "default",
						formProperties = {
								@FormProperties(propertyId = EventSituation.EVENT, captionKey = "EVENT_NS", 
												fieldType = FieldType.COMBO_BOX,
												beanClass = Ndogodek.class, beanIdClass = String.class,
												beanPropertyId = "ndogodek"),
								@FormProperties(propertyId = EventSituation.SITUATION, captionKey = "SITUATION_NS", 
												fieldType = FieldType.COMBO_BOX,
												beanClass = Nnsituation.class, beanIdClass = Long.class,
												beanPropertyId = "id"),
								@FormProperties(propertyId = EventSituation.ALARM_CHECK_CODE, captionKey = "ALARM_NS", 
												fieldType = FieldType.COMBO_BOX,
												beanClass = AlarmCheck.class, beanIdClass = String.class,
												beanPropertyId = "sifra"),
								@FormProperties(propertyId = EventSituation.ALARM, captionKey = "SEND_ALARM", fieldType = FieldType.CHECK_BOX, 
												checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
								@FormProperties(propertyId = EventSituation.BLOCK_EXECUTION, captionKey = "PREVENT_EVENT_EXECUTION", fieldType = FieldType.CHECK_BOX, 
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
								@FormProperties(propertyId = EventSituation.PREVENT_EXECUTION, captionKey = "PREVENT_AUTO_EVENT_EXECUTION", fieldType = FieldType.CHECK_BOX, 
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
								@FormProperties(propertyId = EventSituation.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
						}
				)
		}
)
public class EventSituation implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Each constant must equal the name given in the matching @NamedQuery above, since callers
	// look the queries up by these strings.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_EVENT = "EventSituation.getAllActiveByEvent";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_EVENT_PREVENTING_EXECUTION = "EventSituation.getAllActiveByEventPreventingExecution";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_EVENT_FOR_ALARM_CREATION = "EventSituation.getAllActiveByEventForAlarmCreation";
	public static final String QUERY_NAME_GET_ALL_BY_EVENT_AND_SITUATION_EXCLUDE_ID = "EventSituation.getAllByEventAndSituationExcludeId";
	
	// Property names as derived from the getters; the form annotations refer to properties through
	// these constants, so renaming a getter without changing its constant breaks the form binding.
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String ALARM = "alarm";
	public static final String EVENT = "event";
	public static final String PREVENT_EXECUTION = "preventExecution";
	public static final String BLOCK_EXECUTION = "blockExecution";
	public static final String SITUATION = "situation";
	public static final String ALARM_CHECK_CODE = "alarmCheckCode";

	// Flag fields hold "Y" or "N" as written by the check boxes, true first and false second; no
	// default is set here, so a new instance starts with null flags.
	private Long id;
	private String act;
	private String alarm;
	private String event;
	private String preventExecution;
	private String blockExecution;
	// Holds a situation id, since the form binds this combo box to the Long id property of
	// Nnsituation beans.
	private Long situation;
	private String alarmCheckCode;
	// Kept only in memory: its getter is @Transient, so it is neither stored nor loaded and stays
	// null after a query until a caller sets it.
	private String situationDescription;

	// Placing @Id on the getter selects property access for the whole entity; allocationSize=1
	// makes the provider take one value from EVENT_SITUATION_SEQ for each inserted row.
	@Id
    @SequenceGenerator(name="EVENT_SITUATION_ID_GENERATOR", sequenceName="EVENT_SITUATION_SEQ", allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="EVENT_SITUATION_ID_GENERATOR")
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAct() {
		return this.act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getAlarm() {
		return this.alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	public String getEvent() {
		return this.event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	@Column(name = "PREVENT_EXECUTION")
	public String getPreventExecution() {
		return this.preventExecution;
	}

	public void setPreventExecution(String preventExecution) {
		this.preventExecution = preventExecution;
	}

	@Column(name = "BLOCK_EXECUTION")
	public String getBlockExecution() {
		return this.blockExecution;
	}

	public void setBlockExecution(String blockExecution) {
		this.blockExecution = blockExecution;
	}

	public Long getSituation() {
		return this.situation;
	}

	public void setSituation(Long situation) {
		this.situation = situation;
	}
	
	@Column(name = "ALARM_CHECK_CODE")
	public String getAlarmCheckCode() {
		return alarmCheckCode;
	}

	public void setAlarmCheckCode(String alarmCheckCode) {
		this.alarmCheckCode = alarmCheckCode;
	}
	
	@Transient
	public String getSituationDescription() {
		return situationDescription;
	}

	public void setSituationDescription(String situationDescription) {
		this.situationDescription = situationDescription;
	}
}
