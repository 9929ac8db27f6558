/*
 * Read-only JPA mapping of V_CARPARK_CALC rows: one car-park stay with arrival and departure
 * times, owner and service ids, customer first and last name, registration number and a status
 * code. The class-level annotations tell the UI layer which properties a table shows, in what
 * order, and which ones a form edits. They refer to properties through the string constants below.
 * Every column is marked updatable = false, so values changed through setters are not written back
 * on update. The two transient methods at the end turn the raw status string into a typed status.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;

/**
 * The "default" table set orders its columns by position, 10 to 50. The "default" form set edits
 * registration and names as text fields and status as a combo box whose items are NameValueData
 * beans keyed by their "value" property.
 */
@Entity
@Table(name = "V_CARPARK_CALC")
@TablePropertiesSets(
		tablePropertiesSets = @TablePropertiesSet(id="default", tableProperties = {
				@TableProperties(propertyId = VCarparkCalc.ARRIVAL, captionKey = "ARRIVAL_NS", 
						timeVisible = true, position = 10),
				@TableProperties(propertyId = VCarparkCalc.DEPARTURE, captionKey = "DEPARTURE_NS", 
						timeVisible = true, position = 20),
				@TableProperties(propertyId = VCarparkCalc.REGISTRATION_NUMBER, captionKey = "REG_NUM", position = 30),
				@TableProperties(propertyId = VCarparkCalc.KUPCI_IME, captionKey = "NAME_NS", position = 40),
				@TableProperties(propertyId = VCarparkCalc.KUPCI_PRIIMEK, captionKey = "SURNAME_NS", position = 50),
		}))

@FormPropertiesSets(
		formPropertiesSets = @FormPropertiesSet(id="default", formProperties = {
				@FormProperties(propertyId = VCarparkCalc.REGISTRATION_NUMBER, captionKey = "REG_NUM", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VCarparkCalc.KUPCI_IME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VCarparkCalc.KUPCI_PRIIMEK, captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VCarparkCalc.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
		}))

public class VCarparkCalc implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// Each constant must equal the bean property name derived from its getter, e.g.
	// "registrationNumber" from getRegistrationNumber. The annotations above look properties up by
	// these strings, so renaming a getter without its constant breaks that lookup.
	public static final String ID = "id";
	public static final String ARRIVAL = "arrival";
	public static final String DEPARTURE = "departure";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_STORITVE = "idStoritve";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String REGISTRATION_NUMBER = "registrationNumber";
	public static final String STATUS = "status";
	
	private Long id;
	private LocalDateTime arrival;
	private LocalDateTime departure;
	private Long idLastnika;
	private Long idStoritve;
	private String kupciIme;
	private String kupciPriimek;
	private String registrationNumber;
	private String status;
        
    // @Id sits on the getter, so the provider uses property access and reads the whole mapping
    // from the getters; mapping annotations belong here, not on the fields.
    @Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ARRIVAL", updatable = false)
	public LocalDateTime getArrival() {
		return arrival;
	}

	public void setArrival(LocalDateTime arrival) {
		this.arrival = arrival;
	}

	@Column(name = "DEPARTURE", updatable = false)
	public LocalDateTime getDeparture() {
		return departure;
	}

	public void setDeparture(LocalDateTime departure) {
		this.departure = departure;
	}

	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_STORITVE", updatable = false)
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Column(name = "REGISTRATION_NUMBER", updatable = false)
	public String getRegistrationNumber() {
		return registrationNumber;
	}

	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}

	@Column(name = "STATUS", updatable = false)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	// @Transient keeps the provider from treating this derived getter as a persisted column. Each
	// call converts the stored status code again through fromCode.
	@Transient
	public CarparkCalc.CarParkStatus getCarParkStatus() {
		return CarparkCalc.CarParkStatus.fromCode(status);
	}
	
	// Returns true only when the converted status is the DELETED constant, compared by reference.
	// Any other result of fromCode, whatever it returns for an unknown or null code, gives false.
	@Transient
	public boolean isStatusDeleted() {
		if(getCarParkStatus() == CarparkCalc.CarParkStatus.DELETED) {
			return true;
		}
		return false;
	}

}
