/*
 * Holds one PLOVILA_MOTOR row of engine data linked to another record only by the plain idPlovila
 * number, and describes the default edit form for it. @FormPropertiesSets binds ten properties to
 * text fields or combo boxes whose choices come from code-list entities keyed by sifra; id,
 * idPlovila and oldCode are not on the form. areAllValuesBlank tells callers whether a row carries
 * any engine data apart from its keys. @Id sits on getId, so the provider accesses state through
 * the getters.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;

/**
 * The propertyId values are string literals that must equal the getter-derived property names and
 * the constants below, so a renamed property needs all three changed together. Each combo box
 * declares beanPropertyId sifra and beanIdClass String, which matches the String type of the field
 * it edits.
 */
@Entity
@Table(name = "PLOVILA_MOTOR")
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = { 
				@FormProperties(propertyId = "engineType", captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = NntipMotorja.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = "engineTypeDescription", captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "engineNumber", captionKey = "ENGINE_NUMBER", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "power", captionKey = "POWER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "powerUnit", captionKey = "POWER_UNIT", fieldType = FieldType.COMBO_BOX, 
						beanClass = NnenotaMoci.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = "engineType2", captionKey = "ENGINE_TYPE", fieldType = FieldType.COMBO_BOX, 
						beanClass = NnengineType.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = "fuelType", captionKey = "FUEL_NP", fieldType = FieldType.COMBO_BOX, 
						beanClass = NnfuelType.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = "numHours", captionKey = "NUMBER_OF_ENGINE_HOURS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "manufactureYear", captionKey = "YEAR_OF_MANUFACTURE", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "fuelTankCapacity", captionKey = "FUEL_TANK_CAPACITY", fieldType = FieldType.TEXT_FIELD)
				}) })
public class PlovilaMotor implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Property names as strings. They mirror the getter names rather than the column names:
	// ENGINE_TYPE_2 holds engineType2, while its column is ENGINE_TYPE_2.
	public static final String ID = "id";
	public static final String ENGINE_NUMBER = "engineNumber";
	public static final String ENGINE_TYPE = "engineType";
	public static final String ENGINE_TYPE_DESCRIPTION = "engineTypeDescription";
	public static final String ENGINE_TYPE_2 = "engineType2";
	public static final String FUEL_TYPE = "fuelType";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String NUM_HOURS = "numHours";
	public static final String OLD_CODE = "oldCode";
	public static final String POWER = "power";
	public static final String POWER_UNIT = "powerUnit";
	public static final String MANUFACTURE_YEAR = "manufactureYear";
	public static final String FUEL_TANK_CAPACITY = "fuelTankCapacity";

	private Long id;
	private String engineNumber;
	private String engineType;
	private String engineTypeDescription;
	private String engineType2;
	private String fuelType;
	// A bare number with no JPA relationship, so the provider never loads the linked record; code
	// that needs that record must look it up by this value.
	private Long idPlovila;
	// numHours and manufactureYear use Integer wrappers so they can be null for "no value", and
	// areAllValuesBlank depends on that.
	private Integer numHours;
	private String oldCode;
	// Power is stored as a String even though the form shows it beside a unit code in powerUnit,
	// so no numeric check happens at this level.
	private String power;
	private String powerUnit;
	private Integer manufactureYear;
	private BigDecimal fuelTankCapacity;

	// With allocationSize 1, the provider fetches one PLOVILA_MOTOR_SEQ value for each inserted
	// row instead of reserving a block of values.
	@Id
	@SequenceGenerator(name = "PLOVILA_MOTOR_ID_GENERATOR", sequenceName = "PLOVILA_MOTOR_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PLOVILA_MOTOR_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ENGINE_NUMBER")
	public String getEngineNumber() {
		return engineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	@Column(name = "ENGINE_TYPE")
	public String getEngineType() {
		return engineType;
	}

	public void setEngineType(String engineType) {
		this.engineType = engineType;
	}

	@Column(name = "ENGINE_TYPE_DESCRIPTION")
	public String getEngineTypeDescription() {
		return engineTypeDescription;
	}

	public void setEngineTypeDescription(String engineTypeDescription) {
		this.engineTypeDescription = engineTypeDescription;
	}

	@Column(name = "ENGINE_TYPE_2")
	public String getEngineType2() {
		return engineType2;
	}

	public void setEngineType2(String engineType2) {
		this.engineType2 = engineType2;
	}

	@Column(name = "FUEL_TYPE")
	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "NUM_HOURS")
	public Integer getNumHours() {
		return numHours;
	}

	public void setNumHours(Integer numHours) {
		this.numHours = numHours;
	}

	@Column(name = "OLD_CODE")
	public String getOldCode() {
		return oldCode;
	}

	public void setOldCode(String oldCode) {
		this.oldCode = oldCode;
	}

	// The escaped quotes pass POWER to the database as a quoted identifier, which the database
	// matches exactly as written, in upper case.
	@Column(name = "\"POWER\"")
	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	@Column(name = "POWER_UNIT")
	public String getPowerUnit() {
		return powerUnit;
	}

	public void setPowerUnit(String powerUnit) {
		this.powerUnit = powerUnit;
	}

	@Column(name = "MANUFACTURE_YEAR")
	public Integer getManufactureYear() {
		return manufactureYear;
	}

	public void setManufactureYear(Integer manufactureYear) {
		this.manufactureYear = manufactureYear;
	}

	@Column(name = "FUEL_TANK_CAPACITY")
	public BigDecimal getFuelTankCapacity() {
		return fuelTankCapacity;
	}

	public void setFuelTankCapacity(BigDecimal fuelTankCapacity) {
		this.fuelTankCapacity = fuelTankCapacity;
	}
	
	// Returns true only when every field in the condition is empty. Strings go through
	// StringUtils.isBlank, while numHours, manufactureYear and fuelTankCapacity must be null. The
	// check does not include id or idPlovila, so a persisted row with only those set
	// still counts as blank.
	@Transient
	public boolean areAllValuesBlank(){
		// Example: if only numHours is set, to 0, the method returns false whatever the strings
		// hold, because numbers count as blank only when they are null. oldCode counts here even
		// though the form does not edit it, so a value set elsewhere keeps the result false.
		if(StringUtils.isBlank(engineNumber) && StringUtils.isBlank(engineType) && StringUtils.isBlank(engineTypeDescription) 
				&& StringUtils.isBlank(engineType2) && StringUtils.isBlank(fuelType) && numHours == null && StringUtils.isBlank(oldCode) && StringUtils.isBlank(power) 
				&& StringUtils.isBlank(powerUnit) && manufactureYear == null && Objects.isNull(fuelTankCapacity)){
			return true;
		}
		return false;
	}
}
