/*
 * Holds one vessel record for JSON exchange through Jackson. Each field is paired with a plain
 * setter and a getter that sets its JSON property name and omits it when null. Unknown properties
 * in incoming JSON are skipped, so a response carrying more fields than modelled here still
 * deserializes. The fifteen-argument constructor fills every field at once for outgoing records,
 * and Jackson reads through the no-argument constructor and the setters.
 */
package si.galsavo.mm.d365.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class D365Vessel {

	private String dataAreaId;
	private String vesselId;
	private String vesselBillingClass;
	/**
	 * Beam, length and draught are BigDecimal, so measurements keep their exact decimal digits in
	 * and out of JSON.
	 */
	private BigDecimal vesselBeam;
	private BigDecimal length;
	private String vesselName;
	private String countryId;
	/**
	 * Kept as a String rather than a boolean, so this class does no true/false conversion of the
	 * value.
	 */
	private String invoiceOnDepartOnly;
	private String port;
	private String vesselClass;
	private String registration;
	private String registrationType;
	/**
	 * Held as a whole-number Long and written under the JSON name "VesselGRT", in capitals, as set
	 * on its getter.
	 */
	private Long vesselGrt;
	private String notes;
	private BigDecimal vesselDraught;
	
	/**
	 * Leaves every field null. Jackson then fills only the properties present in the JSON, and any
	 * that stay null are omitted if the object is written out again.
	 */
	public D365Vessel() {
		super();
	}
	
	/**
	 * Takes fifteen positional arguments, eleven Strings, three BigDecimals and one Long, in the
	 * order of the field declarations. Neighbouring arguments of the same type, such as vesselBeam
	 * and length, can be swapped without a compile error, so callers must follow this order
	 * exactly.
	 */
	public D365Vessel(String dataAreaId, String vesselId, String vesselBillingClass, BigDecimal vesselBeam,
			BigDecimal length, String vesselName, String countryId, String invoiceOnDepartOnly, String port,
			String vesselClass, String registration, String registrationType,
			Long vesselGrt, String notes, BigDecimal vesselDraught) {
		super();
		this.dataAreaId = dataAreaId;
		this.vesselId = vesselId;
		this.vesselBillingClass = vesselBillingClass;
		this.vesselBeam = vesselBeam;
		this.length = length;
		this.vesselName = vesselName;
		this.countryId = countryId;
		this.invoiceOnDepartOnly = invoiceOnDepartOnly;
		this.port = port;
		this.vesselClass = vesselClass;
		this.registration = registration;
		this.registrationType = registrationType;
		this.vesselGrt = vesselGrt;
		this.notes = notes;
		this.vesselDraught = vesselDraught;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("dataAreaId")
	public String getDataAreaId() {
		return dataAreaId;
	}

	public void setDataAreaId(String dataAreaId) {
		this.dataAreaId = dataAreaId;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("VesselId")
	public String getVesselId() {
		return vesselId;
	}

	public void setVesselId(String vesselId) {
		this.vesselId = vesselId;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("VesselBillingClass")
	public String getVesselBillingClass() {
		return vesselBillingClass;
	}

	public void setVesselBillingClass(String vesselBillingClass) {
		this.vesselBillingClass = vesselBillingClass;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("VesselBeam")
	public BigDecimal getVesselBeam() {
		return vesselBeam;
	}

	public void setVesselBeam(BigDecimal vesselBeam) {
		this.vesselBeam = vesselBeam;
	}

	/**
	 * The JSON name is plain "Length", without the Vessel prefix that VesselBeam and VesselDraught
	 * carry, so any mapping change must keep this exact spelling.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("Length")
	public BigDecimal getLength() {
		return length;
	}

	public void setLength(BigDecimal length) {
		this.length = length;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("VesselName")
	public String getVesselName() {
		return vesselName;
	}

	public void setVesselName(String vesselName) {
		this.vesselName = vesselName;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("CountryId")
	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("InvoiceOnDepartOnly")
	public String getInvoiceOnDepartOnly() {
		return invoiceOnDepartOnly;
	}

	public void setInvoiceOnDepartOnly(String invoiceOnDepartOnly) {
		this.invoiceOnDepartOnly = invoiceOnDepartOnly;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("Port")
	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("VesselClass")
	public String getVesselClass() {
		return vesselClass;
	}

	public void setVesselClass(String vesselClass) {
		this.vesselClass = vesselClass;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("Registration")
	public String getRegistration() {
		return registration;
	}

	public void setRegistration(String registration) {
		this.registration = registration;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("RegistrationType")
	public String getRegistrationType() {
		return registrationType;
	}

	public void setRegistrationType(String registrationType) {
		this.registrationType = registrationType;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("VesselGRT")
	public Long getVesselGrt() {
		return vesselGrt;
	}

	public void setVesselGrt(Long vesselGrt) {
		this.vesselGrt = vesselGrt;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("Notes")
	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * Like every other property here, this is sent only when set, so a record built with a null
	 * draught carries no VesselDraught key at all.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("VesselDraught")
	public BigDecimal getVesselDraught() {
		return vesselDraught;
	}

	public void setVesselDraught(BigDecimal vesselDraught) {
		this.vesselDraught = vesselDraught;
	}
	
}
