/*
 * Stores a dated set of counts (five entrance counters and a car counter), an active flag and an
 * idPlovila value. It also declares how each property is captioned and edited in a table view and
 * a form. The UI annotations name properties through the string constants in the class, and the
 * form's ACTIVE checkbox writes "Y" or "N", the same value the named query filters on. boatName is
 * transient: the form shows it but it is not persisted, so code that loads a row must set it
 * separately.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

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
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;

/**
 * TRUNC drops the time of day from onDate in the database before comparing, so :onDate should
 * carry midnight of the wanted day. A row stamped 14:30 matches a parameter at 00:00 that day, but
 * not one at 14:30. Only rows whose active is exactly 'Y' come back. The table shows the date with
 * time, then the counters in position order 10 to 70. active and boatName appear only in the form.
 */
@Entity
@Table(name = "PEOPLE_COUNTER")
@NamedQueries(value = {
        @NamedQuery(name = PeopleCounter.QUERY_NAME_GET_ALL_ACTIVE_BY_ON_DATE, 
        		query = "SELECT P FROM PeopleCounter P WHERE P.active = 'Y' AND TRUNC(P.onDate) = :onDate")
})
@TablePropertiesSets(
		tablePropertiesSets = @TablePropertiesSet(
			id = "default",
			tableProperties = {
					@TableProperties(propertyId=PeopleCounter.ON_DATE, captionKey="DATE_NS", position = 10, timeVisible = true),
					@TableProperties(propertyId=PeopleCounter.ENTRANCE_COUNTER_1, captionKey="ENTRANCE_1", position = 20),
					@TableProperties(propertyId=PeopleCounter.ENTRANCE_COUNTER_2, captionKey="ENTRANCE_2", position = 30),
					@TableProperties(propertyId=PeopleCounter.ENTRANCE_COUNTER_3, captionKey="ENTRANCE_3", position = 40),
					@TableProperties(propertyId=PeopleCounter.ENTRANCE_COUNTER_4, captionKey="ENTRANCE_4", position = 50),
					@TableProperties(propertyId=PeopleCounter.ENTRANCE_COUNTER_5, captionKey="ENTRANCE_5", position = 60),
					@TableProperties(propertyId=PeopleCounter.CAR_COUNTER, captionKey="CAR_PARK", position = 70)
			}
		)
)
@FormPropertiesSets(
		formPropertiesSets = @FormPropertiesSet(
			id = "default",
			formProperties = {
					@FormProperties(propertyId=PeopleCounter.ON_DATE, captionKey="DATE_NS", 
							fieldType=FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
					@FormProperties(propertyId=PeopleCounter.ENTRANCE_COUNTER_1, captionKey="ENTRANCE_1", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=PeopleCounter.ENTRANCE_COUNTER_2, captionKey="ENTRANCE_2", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=PeopleCounter.ENTRANCE_COUNTER_3, captionKey="ENTRANCE_3", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=PeopleCounter.ENTRANCE_COUNTER_4, captionKey="ENTRANCE_4", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=PeopleCounter.ENTRANCE_COUNTER_5, captionKey="ENTRANCE_5", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=PeopleCounter.CAR_COUNTER, captionKey="CAR_PARK", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=PeopleCounter.BOAT_NAME, captionKey="BOAT_NAME", fieldType=FieldType.TEXT_FIELD),
					
					@FormProperties(propertyId=PeopleCounter.ACTIVE, captionKey="ACTIVE_A_1SM", 
							fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue = {"Y","N"})
					
			}
		)
)
public class PeopleCounter implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ON_DATE = "PeopleCounter.getAllActiveByOnDate";
	
	// These strings must equal the getter-derived property names because the table and form
	// annotations use them as propertyId. ID and ID_PLOVILA are referenced by neither set.
	public static final String ID = "id";
	public static final String ACTIVE = "active";
	public static final String ON_DATE = "onDate";
	public static final String ENTRANCE_COUNTER_1 = "entranceCounter1";
	public static final String ENTRANCE_COUNTER_2 = "entranceCounter2";
	public static final String ENTRANCE_COUNTER_3 = "entranceCounter3";
	public static final String ENTRANCE_COUNTER_4 = "entranceCounter4";
	public static final String ENTRANCE_COUNTER_5 = "entranceCounter5";
	public static final String CAR_COUNTER = "carCounter";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String BOAT_NAME = "boatName";
	
	// Wrapper types let every column be null. An empty counter stays null rather than 0, and
	// unboxing it into int arithmetic throws NullPointerException.
	private Long id;
	private String active;
	private LocalDateTime onDate;
	private Integer entranceCounter1;
	private Integer entranceCounter2;
	private Integer entranceCounter3;
	private Integer entranceCounter4;
	private Integer entranceCounter5;
	private Integer carCounter;
	private Long idPlovila;
	
	private String boatName;

	@Id
	@SequenceGenerator(name = "PEOPLE_COUNTER_ID_GENERATOR", sequenceName = "PEOPLE_COUNTER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PEOPLE_COUNTER_ID_GENERATOR")
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// With no @Column, this maps to the default column ACTIVE. The form's checkbox and the named
	// query both work with "Y" and "N" here.
	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// LocalDateTime keeps the time of day, which the form shows through DATE_AND_TIME and the
	// table through timeVisible.
	@Column(name="ON_DATE")
	public LocalDateTime getOnDate() {
		return onDate;
	}

	public void setOnDate(LocalDateTime onDate) {
		this.onDate = onDate;
	}

	@Column(name="ENTRANCE_COUNTER_1")
	public Integer getEntranceCounter1() {
		return entranceCounter1;
	}

	public void setEntranceCounter1(Integer entranceCounter1) {
		this.entranceCounter1 = entranceCounter1;
	}

	@Column(name="ENTRANCE_COUNTER_2")
	public Integer getEntranceCounter2() {
		return entranceCounter2;
	}

	public void setEntranceCounter2(Integer entranceCounter2) {
		this.entranceCounter2 = entranceCounter2;
	}

	@Column(name="ENTRANCE_COUNTER_3")
	public Integer getEntranceCounter3() {
		return entranceCounter3;
	}

	public void setEntranceCounter3(Integer entranceCounter3) {
		this.entranceCounter3 = entranceCounter3;
	}

	@Column(name="ENTRANCE_COUNTER_4")
	public Integer getEntranceCounter4() {
		return entranceCounter4;
	}

	public void setEntranceCounter4(Integer entranceCounter4) {
		this.entranceCounter4 = entranceCounter4;
	}

	@Column(name="ENTRANCE_COUNTER_5")
	public Integer getEntranceCounter5() {
		return entranceCounter5;
	}

	public void setEntranceCounter5(Integer entranceCounter5) {
		this.entranceCounter5 = entranceCounter5;
	}

	@Column(name="CAR_COUNTER")
	public Integer getCarCounter() {
		return carCounter;
	}

	public void setCarCounter(Integer carCounter) {
		this.carCounter = carCounter;
	}

	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	// @Transient on the getter excludes boatName from the mapping under property access, so
	// setBoatName changes nothing stored.
	@Transient
	public String getBoatName() {
		return boatName;
	}

	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}
	
	
}
