/*
 * Maps rows of V_FINAL_DEPARTURE, each describing one departure by date, vessel name, owner,
 * reason, status and message. Every column mapping sets updatable=false, so changes to a loaded
 * instance are never written back in an UPDATE. The default table layout lists the date, vessel,
 * owner, reason and message. The default form holds filter inputs: a date range stored in two
 * transient fields, plus the vessel name and the status. The property-name constants tie these
 * annotations to the getters.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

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

/**
 * The date column sets timeVisible=false, and departureDate is a LocalDate anyway. The form's
 * STATUS combo box declares beanIdClass Long over NnfinalDepartureStatus with beanPropertyId
 * "sifra", matching the Long type of status.
 */
@Entity
@Table(name = "V_FINAL_DEPARTURE")
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(
			id = "default",
			tableProperties = {
				@TableProperties(propertyId = VFinalDeparture.DEPARTURE_DATE, captionKey = "DATE_NS", timeVisible = false, position = 10),
				@TableProperties(propertyId = VFinalDeparture.PLOVILA_IME, captionKey = "VESSEL_NS", position = 20),
				@TableProperties(propertyId = VFinalDeparture.OWNER, captionKey = "OWNER_NS", position = 30),
				@TableProperties(propertyId = VFinalDeparture.REASON, captionKey = "REASON_NS", position = 40),
				@TableProperties(propertyId = VFinalDeparture.MESSAGE, captionKey = "STATUS_MESSAGE", position = 50)
			}
		)		
	}
)
@FormPropertiesSets(
	formPropertiesSets = @FormPropertiesSet(
		id = "default",
		formProperties = {
			@FormProperties(propertyId = VFinalDeparture.DEPARTURE_DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = VFinalDeparture.DEPARTURE_DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = VFinalDeparture.PLOVILA_IME, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VFinalDeparture.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = NnfinalDepartureStatus.class, beanIdClass = Long.class, beanPropertyId = "sifra")
		}
	)
)
public class VFinalDeparture implements Serializable {
	private static final long serialVersionUID = 1L;

	// Compile-time constants so the annotations can use them. Each must equal the property name
	// derived from its getter; for example, "plovilaIme" matches getPlovilaIme.
	public static final String ID = "id";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String COMPLETED = "completed";
	public static final String DEPARTURE_DATE = "departureDate";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String MESSAGE = "message";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String REASON = "reason";
	public static final String STATUS = "status";
	public static final String FD_STATUS_OPIS = "fdStatusOpis";
	public static final String FD_STATUS_INTERNI_OPIS = "fdStatusInterniOpis";
	public static final String OWNER = "owner";

	// These two names refer to transient properties. The form binds them, but the table layout
	// cannot show them as columns.
	public static final String DEPARTURE_DATE_FROM_FILTER = "departureDateFromFilter";
	public static final String DEPARTURE_DATE_TO_FILTER = "departureDateToFilter";

	private Long id;
	private Long idLastnika;
	private Long idPlovila;
	private String completed;
	private LocalDate departureDate;
	private String kupciIme;
	private String kupciPriimek;
	private String message;
	private String plovilaIme;
	private String reason;
	private Long status;
	private String fdStatusOpis;
	private String fdStatusInterniOpis;
	private String owner;

	// These filter bounds have @Transient getters, so they are never loaded or stored. They only
	// hold values the form sets.
	private LocalDate departureDateFromFilter;
	private LocalDate departureDateToFilter;

	// The @Id annotation on this getter selects property access. updatable=false leaves ID out of
	// every UPDATE, while insertable keeps its default of true, and the same holds for each column
	// below.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return this.idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return this.idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "COMPLETED", updatable = false)
	public String getCompleted() {
		return this.completed;
	}

	public void setCompleted(String completed) {
		this.completed = completed;
	}

	@Column(name = "DEPARTURE_DATE", updatable = false)
	public LocalDate getDepartureDate() {
		return this.departureDate;
	}

	public void setDepartureDate(LocalDate departureDate) {
		this.departureDate = departureDate;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return this.kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return this.kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	// The escaped quotes make the provider emit a quoted identifier, so MESSAGE is used exactly as
	// written.
	@Column(name = "\"MESSAGE\"", updatable = false)
	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return this.plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	@Column(name = "REASON", updatable = false)
	public String getReason() {
		return this.reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	// Status is held as a numeric code, and FD_STATUS_OPIS and FD_STATUS_INTERNI_OPIS carry text
	// columns for it from the same row.
	@Column(name = "STATUS", updatable = false)
	public Long getStatus() {
		return this.status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name = "FD_STATUS_OPIS", updatable = false)
	public String getFdStatusOpis() {
		return this.fdStatusOpis;
	}

	public void setFdStatusOpis(String fdStatusOpis) {
		this.fdStatusOpis = fdStatusOpis;
	}

	@Column(name = "FD_STATUS_INTERNI_OPIS", updatable = false)
	public String getFdStatusInterniOpis() {
		return this.fdStatusInterniOpis;
	}

	public void setFdStatusInterniOpis(String fdStatusInterniOpis) {
		this.fdStatusInterniOpis = fdStatusInterniOpis;
	}

	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return this.owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	// Lower bound of the departure date filter, bound to the DATE_FROM form field.
	@Transient
	public LocalDate getDepartureDateFromFilter() {
		return departureDateFromFilter;
	}

	public void setDepartureDateFromFilter(LocalDate departureDateFromFilter) {
		this.departureDateFromFilter = departureDateFromFilter;
	}

	// Upper bound of the departure date filter, bound to the DATE_TO form field.
	@Transient
	public LocalDate getDepartureDateToFilter() {
		return departureDateToFilter;
	}

	public void setDepartureDateToFilter(LocalDate departureDateToFilter) {
		this.departureDateToFilter = departureDateToFilter;
	}
	
	
}
