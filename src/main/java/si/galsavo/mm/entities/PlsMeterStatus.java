/*
 * JPA entity for one recorded state of a meter: the reading value and time, plus lock state,
 * online state, version and message as strings. It points to its meter only through the plain
 * plsMeterId column, and PlsMeter refers back through its lastMeterStatusId. Neither side is a JPA
 * relationship, so nothing cascades or loads on its own. The @Id sits on a getter, which selects
 * property access, and the constants name properties for the table and form annotations.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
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

/**
 * The meter combo offers PlsMeter items keyed by plsMeterId, so picking one stores that meter's
 * id. The value field appears under the initial-state caption.
 */
@Entity
@Table(name = "PLS_METER_STATUS")
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = PlsMeterStatus.METER_ID, captionKey = "METER_NS", position = 10)
			})
		}
	)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = PlsMeterStatus.METER_ID, captionKey = "METER_NS", fieldType = FieldType.COMBO_BOX, 
					beanClass = PlsMeter.class, beanIdClass = Long.class, beanPropertyId = "plsMeterId"),
			@FormProperties(propertyId = PlsMeterStatus.DATE_TIME_READ, captionKey = "DATE_TIME_READ_START", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = PlsMeterStatus.VALUE, captionKey = "INITIAL_STATE", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = PlsMeterStatus.LOCKED, captionKey = "METER_LOCKED", fieldType = FieldType.CHECK_BOX)
			})
		}
	)
public class PlsMeterStatus implements Serializable {
	
	private static final long serialVersionUID = 1L;

	// These strings must match the getter property names, because the annotations and callers
	// refer to properties only by name.
	public static final String ID = "plsMeterStatusId"; 
	public static final String METER_ID = "plsMeterId";
	public static final String DATE_TIME_READ = "dateTimeRead";
	public static final String VALUE = "value";
	public static final String ONLINE = "online";
	public static final String LOCKED = "locked";
	public static final String VERSION = "version";
	public static final String MESSAGE = "message";
		
	private Long plsMeterStatusId;
	private Long plsMeterId;
	private LocalDateTime dateTimeRead;
	private BigDecimal value;
	private String online;
	private String locked;
	private String version;
	private String message;

	public PlsMeterStatus() {
		//prazen
	}
	
	// With allocationSize 1, each new status row takes a single value from PLS_METER_STATUS_SEQ.
	@Id
	@SequenceGenerator(name = "PLS_METER_PLSMETERSTATUSID_GENERATOR", sequenceName = "PLS_METER_STATUS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PLS_METER_PLSMETERSTATUSID_GENERATOR")
	@Column(name = "PLS_METER_STATUS_ID")	
	public Long getPlsMeterStatusId() {
		return plsMeterStatusId;
	}

	public void setPlsMeterStatusId(Long plsMeterStatusId) {
		this.plsMeterStatusId = plsMeterStatusId;
	}

	// This is a bare foreign key value; setting it does not check that the meter exists.
	@Column(name = "PLS_METER_ID")
	public Long getPlsMeterId() {
		return plsMeterId;
	}

	public void setPlsMeterId(Long plsMeterId) {
		this.plsMeterId = plsMeterId;
	}

	@Column(name = "DT_READ")
	public LocalDateTime getDateTimeRead() {
		return dateTimeRead;
	}

	public void setDateTimeRead(LocalDateTime dateTimeRead) {
		this.dateTimeRead = dateTimeRead;
	}

	// There is no @Column here, so the property name decides the column name.
	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
	}
	
	@Column(name = "LOCK_STATUS")
	public String getLocked() {
		return locked;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	@Column(name = "ONLINE_STATUS")
	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}
	
	// A plain String property without @Version, so JPA does no optimistic locking with it.
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	// True until persist assigns the id. @Transient keeps it out of the mapping.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(plsMeterStatusId);
	}
}
