/*
 * JPA entity over V_PEOPLE_COUNTER holding one timestamped reading of five entrance counters and a
 * car counter, tied to a vessel by id and name. Every mapped column is marked updatable=false, so
 * the provider leaves them out of UPDATE statements and changes made through the setters are never
 * written back. The default table set lists the reading's columns, while the default form set
 * covers the transient date range, the vessel name and the active flag rather than the counters.
 * Both sets refer to properties through the String constants.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name="V_PEOPLE_COUNTER")
@TablePropertiesSets(tablePropertiesSets={
	@TablePropertiesSet(id="default", 
		tableProperties={
			@TableProperties(propertyId=VPeopleCounter.ON_DATE, captionKey="DATE_NS", position=10, timeVisible=true),
			@TableProperties(propertyId=VPeopleCounter.ENTRANCE_COUNTER_1, captionKey="ENTRANCE_1", position=20),
			@TableProperties(propertyId=VPeopleCounter.ENTRANCE_COUNTER_2, captionKey="ENTRANCE_2", position=30),
			@TableProperties(propertyId=VPeopleCounter.ENTRANCE_COUNTER_3, captionKey="ENTRANCE_3", position=40),
			@TableProperties(propertyId=VPeopleCounter.ENTRANCE_COUNTER_4, captionKey="ENTRANCE_4", position=50),
			@TableProperties(propertyId=VPeopleCounter.ENTRANCE_COUNTER_5, captionKey="ENTRANCE_5", position=60),
			@TableProperties(propertyId=VPeopleCounter.CAR_COUNTER, captionKey="CAR_PARK", position=70),
			@TableProperties(propertyId=VPeopleCounter.PLOVILA_IME, captionKey="BOAT_NAME", position=80)
	})
})
@FormPropertiesSets(formPropertiesSets={
	@FormPropertiesSet(id="default", 
		formProperties={
			@FormProperties(propertyId=VPeopleCounter.DATE_FROM_FILTER, captionKey="DATE_FROM", fieldType=FieldType.DATE_FIELD),
			@FormProperties(propertyId=VPeopleCounter.DATE_TO_FILTER, captionKey="DATE_TO", fieldType=FieldType.DATE_FIELD),
			@FormProperties(propertyId=VPeopleCounter.PLOVILA_IME, captionKey="BOAT_NAME", fieldType=FieldType.TEXT_FIELD),
			@FormProperties(propertyId=VPeopleCounter.ACTIVE, captionKey="ACTIVE_A_1SM", 
					fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y","N"})
	})
})
public class VPeopleCounter implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Each constant must equal the property name derived from its getter, because the annotations
	// above resolve properties by these strings.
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
	public static final String PLOVILA_IME = "plovilaIme";
	
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	
	private Long id;
	private String active;
    private LocalDateTime onDate;
    // Integer wrappers let a NULL counter column load as null; a primitive int could not hold it.
    private Integer entranceCounter1;
    private Integer entranceCounter2;
    private Integer entranceCounter3; 
    private Integer entranceCounter4;
    private Integer entranceCounter5;
    private Integer carCounter;
    
    private Long idPlovila;
    private String plovilaIme;

    // The filter dates and idWebCall live only in memory; they start as null on every loaded
    // instance.
    private LocalDate dateFromFilter;
    private LocalDate dateToFilter;
    private Long idWebCall;

    public VPeopleCounter(){
    }
    
    // Placing @Id on the getter selects property access, so every getter/setter pair is treated as
    // a column unless it is marked @Transient.
    @Id
    @Column(name="ID", updatable=false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	// Holds "Y" or "N" per the form's check box mapping, and like every mapped column here it is
	// insert-only.
	@Column(name="ACTIVE", updatable=false)
	public String getActive() {
		return active;
	}
	
	public void setActive(String active) {
		this.active = active;
	}

	@Column(name="ON_DATE", updatable=false)
	public LocalDateTime getOnDate() {
		return onDate;
	}

	public void setOnDate(LocalDateTime onDate) {
		this.onDate = onDate;
	}

	@Column(name="CAR_COUNTER", updatable=false)
	public Integer getCarCounter() {
		return carCounter;
	}

	public void setCarCounter(Integer carCounter) {
		this.carCounter = carCounter;
	}
	
	@Column(name="ENTRANCE_COUNTER_1", updatable=false)
	public Integer getEntranceCounter1() {
		return entranceCounter1;
	}

	public void setEntranceCounter1(Integer entranceCounter1) {
		this.entranceCounter1 = entranceCounter1;
	}

	@Column(name="ENTRANCE_COUNTER_2", updatable=false)
	public Integer getEntranceCounter2() {
		return entranceCounter2;
	}

	public void setEntranceCounter2(Integer entranceCounter2) {
		this.entranceCounter2 = entranceCounter2;
	}

	@Column(name="ENTRANCE_COUNTER_3", updatable=false)
	public Integer getEntranceCounter3() {
		return entranceCounter3;
	}

	public void setEntranceCounter3(Integer entranceCounter3) {
		this.entranceCounter3 = entranceCounter3;
	}

	@Column(name="ENTRANCE_COUNTER_4", updatable=false)
	public Integer getEntranceCounter4() {
		return entranceCounter4;
	}

	public void setEntranceCounter4(Integer entranceCounter4) {
		this.entranceCounter4 = entranceCounter4;
	}

	@Column(name="ENTRANCE_COUNTER_5", updatable=false)
	public Integer getEntranceCounter5() {
		return entranceCounter5;
	}

	public void setEntranceCounter5(Integer entranceCounter5) {
		this.entranceCounter5 = entranceCounter5;
	}

	// idPlovila is mapped but appears in neither property set; only plovilaIme is shown and
	// filtered on.
	@Column(name="ID_PLOVILA", updatable=false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name="PLOVILA_IME", updatable=false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}
	
	// @Transient is required here: under property access, leaving it off would make the provider
	// expect a DATE_FROM_FILTER column.
	@Transient
	public LocalDate getDateFromFilter() {
		return dateFromFilter;
	}

	public void setDateFromFilter(LocalDate dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}
	
	@Transient
	public LocalDate getDateToFilter() {
		return dateToFilter;
	}

	public void setDateToFilter(LocalDate dateToFilter) {
		this.dateToFilter = dateToFilter;
	}

	// idWebCall is transient and is referenced by no property set or constant.
	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}
	
	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}
}
