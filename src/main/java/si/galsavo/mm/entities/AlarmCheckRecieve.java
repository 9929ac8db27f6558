/*
 * Maps a row of table ALARM_CHECK_RECIEVE that holds an alarm code together with a department code
 * and a user code. The annotations supply a named query for all rows of one alarm, the column
 * layout of a default table view and a default edit form. getCodebookFields describes the same
 * four properties as CodebookField objects.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * The query text is built from the ALARM constant, giving SELECT a FROM AlarmCheckRecieve a WHERE
 * a.alarm = :alarm. Callers bind the alarm code as parameter "alarm". In the form, alarm,
 * department and user are combo boxes that store String keys taken from AlarmCheck.SIFRA,
 * Ndepartment's sifra and Nuser's nuser.
 */
@Entity
@Table(name = "ALARM_CHECK_RECIEVE")
@NamedQueries(
		@NamedQuery(name = AlarmCheckRecieve.QUERY_NAME_GET_ALL_BY_ALARM, query = "SELECT a FROM AlarmCheckRecieve a " 
				+ "WHERE a." + AlarmCheckRecieve.ALARM + " = :alarm")
		)

@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", 
						tableProperties = {
								@TableProperties(propertyId = AlarmCheckRecieve.ID_ALARM_C_RECIEVE, captionKey = "ID_NS", position = 10),
								@TableProperties(propertyId = AlarmCheckRecieve.ALARM, captionKey = "ALARM_NS", position = 20),
								@TableProperties(propertyId = AlarmCheckRecieve.DEPARTMENT, captionKey = "DEPARTMENT_NS", position = 30),
								@TableProperties(propertyId = AlarmCheckRecieve.NUSER, captionKey = "USER_NS", position = 40)})
				}
		)

@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = AlarmCheckRecieve.ID_ALARM_C_RECIEVE, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = AlarmCheckRecieve.ALARM, captionKey = "ALARM_NS", fieldType = FieldType.COMBO_BOX, beanClass = AlarmCheck.class, beanIdClass = String.class, beanPropertyId = AlarmCheck.SIFRA),
						@FormProperties(propertyId = AlarmCheckRecieve.DEPARTMENT, captionKey = "DEPARTMENT_NS", fieldType = FieldType.COMBO_BOX, beanClass = Ndepartment.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = AlarmCheckRecieve.NUSER, captionKey = "USER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser")})
				}
		)

public class AlarmCheckRecieve implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Name under which the query above is registered; pass it to createNamedQuery.
	public static final String QUERY_NAME_GET_ALL_BY_ALARM = "AlarmCheckRecieve.findAllByAlarm";
	
	public static final String ID_ALARM_C_RECIEVE = "idAlarmCRecieve";
	
	public static final String ALARM = "alarm";
	public static final String DEPARTMENT = "department";
	public static final String NUSER = "nuser";
	
	private Long idAlarmCRecieve;
	
	private String alarm;
	private String department;
	private String nuser;
	
	// @Transient stops JPA from treating this getter as a persistent property under property
	// access. Each call builds a new list of four descriptors in the order id, alarm, department,
	// user. The id entry uses the five-argument CodebookField constructor and the others use four
	// arguments, with the meaning of the flags defined by CodebookField.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<CodebookField>();
		fields.add(new CodebookField(ID_ALARM_C_RECIEVE, true, false, true, true));
		fields.add(new CodebookField(ALARM, false, true, true));
		fields.add(new CodebookField(DEPARTMENT, false, false, true));
		fields.add(new CodebookField(NUSER, false, false, false));
		return fields;
	}

	// Keys come from sequence ALARM_CHECK_RECIEVE_SEQ, one value per inserted row because
	// allocationSize is 1.
	@Id
	@SequenceGenerator(name = "ALARM_CHECK_RECIEVE_ID_GENERATOR", sequenceName = "ALARM_CHECK_RECIEVE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ALARM_CHECK_RECIEVE_ID_GENERATOR")
	@Column(name = "ID_ALARM_C_RECIEVE")
	public Long getIdAlarmCRecieve() {
		return idAlarmCRecieve;
	}

	public void setIdAlarmCRecieve(Long idAlarmCRecieve) {
		this.idAlarmCRecieve = idAlarmCRecieve;
	}
	
	// Alarm, department and user have no @Column, so JPA names their columns after the properties
	// by default.
	public String getAlarm() {
		return alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getNuser() {
		return nuser;
	}

	public void setNuser(String nuser) {
		this.nuser = nuser;
	}
}
