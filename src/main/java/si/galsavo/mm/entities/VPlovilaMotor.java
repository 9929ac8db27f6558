/*
 * Maps each row of V_PLOVILA_MOTOR, keyed by idPlovilaMotor and tied to a plovila through
 * idPlovila and plovilaIme, to bean properties. Codes for engine type, fuel, power unit and motor
 * type sit beside their opis and interni opis texts, along with number, power, hours and year.
 * Every column is marked updatable = false, so the persistence provider leaves all of them out of
 * UPDATE statements, and setter changes on a managed instance are not written back. The public
 * string constants repeat the property names so other code can name properties without literals.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

/**
 * Declares one property set with id "default" that lists nine properties, each with a caption key
 * and a position from 10 to 90 in steps of ten. For coded values it lists the opis texts, such as
 * fuelTypeOpis and engineTypeOpis, rather than the raw codes. The ids, oldCode, plovilaIme,
 * powerUnit and every interni opis property are left out.
 */
@Entity
@Table(name = "V_PLOVILA_MOTOR")
@TablePropertiesSets(tablePropertiesSets = 
		@TablePropertiesSet(id = "default", 
				tableProperties = {
					@TableProperties(propertyId = VPlovilaMotor.TIP_MOTORJA_OPIS,  
							captionKey = "TYPE_NS", position = 10),
					@TableProperties(propertyId = VPlovilaMotor.ENGINE_TYPE_DESCRIPTION, 
							captionKey = "DESCRIPTION_NS", position = 20),
					@TableProperties(propertyId = VPlovilaMotor.ENGINE_NUMBER, 
							captionKey = "ENGINE_NUMBER", position = 30),
					@TableProperties(propertyId = VPlovilaMotor.MANUFACTURE_YEAR, 
							captionKey = "YEAR_OF_MANUFACTURE", position = 40),
					@TableProperties(propertyId = VPlovilaMotor.POWER, 
							captionKey = "POWER_NS", position = 50),
					@TableProperties(propertyId = VPlovilaMotor.ENOTA_MOCI_OPIS, 
							captionKey = "POWER_UNIT", position = 60),
					@TableProperties(propertyId = VPlovilaMotor.ENGINE_TYPE_OPIS, 
							captionKey = "ENGINE_TYPE", position = 70),
					@TableProperties(propertyId = VPlovilaMotor.FUEL_TYPE_OPIS, 
							captionKey = "FUEL_NP", position = 80),
					@TableProperties(propertyId = VPlovilaMotor.NUM_HOURS, 
							captionKey = "NUMBER_OF_ENGINE_HOURS", position = 90)})
)
public class VPlovilaMotor implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Each constant's value equals the name of the field and bean property it stands for; for
	// example, POWER is "power" for getPower. Renaming a getter without updating its constant
	// leaves the propertyId entries above pointing at a name that no longer exists.
	public static final String ID_PLOVILA_MOTOR = "idPlovilaMotor";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ENGINE_NUMBER = "engineNumber";
	public static final String ENGINE_TYPE = "engineType";
	public static final String ENGINE_TYPE_DESCRIPTION = "engineTypeDescription";
	public static final String ENOTA_MOCI_INTERNI_OPIS = "enotaMociInterniOpis";
	public static final String ENOTA_MOCI_OPIS = "enotaMociOpis";
	public static final String FUEL_TYPE = "fuelType";  
	public static final String FUEL_TYPE_INTERNI_OPIS = "fuelTypeInterniOpis";
	public static final String FUEL_TYPE_OPIS = "fuelTypeOpis";
	public static final String NUM_HOURS = "numHours"; 
	public static final String OLD_CODE = "oldCode";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String POWER = "power";
	public static final String POWER_UNIT = "powerUnit"; 
	public static final String TIP_MOTORJA_INTERNI_OPIS = "tipMotorjaInterniOpis";
	public static final String TIP_MOTORJA_OPIS = "tipMotorjaOpis";
	public static final String ENGINE_TYPE_2 = "engineType2";
	public static final String ENGINE_TYPE_OPIS = "engineTypeOpis";
	public static final String ENGINE_TYPE_INTERNI_OPIS = "engineTypeInterniOpis";
	public static final String MANUFACTURE_YEAR = "manufactureYear";
	
	private Long idPlovilaMotor; 
	private Long idPlovila;
	private String engineNumber;
	private String engineType;
	private String engineTypeDescription;
	private String enotaMociInterniOpis;
	private String enotaMociOpis;
	private String fuelType;  
	private String fuelTypeInterniOpis;
	private String fuelTypeOpis;
	// numHours and manufactureYear use Integer rather than int, so a null column maps to null
	// instead of having no place in a primitive.
	private Integer numHours; 
	private String oldCode;
	private String plovilaIme;
	// Power is held as text, with its unit in separate columns. The default layout puts the
	// POWER_UNIT caption on enotaMociOpis, not on powerUnit.
	private String power;
	private String powerUnit; 
	private String tipMotorjaInterniOpis;
	private String tipMotorjaOpis;
	private String engineType2; 
	private String engineTypeOpis;
	private String engineTypeInterniOpis;
	private Integer manufactureYear;
	
	// Putting @Id on a getter rather than a field places the whole entity on property access. JPA
	// then reads the mapping from these getters and fills instances through the setters.
	@Id
	@Column(name = "ID_PLOVILA_MOTOR", updatable = false)
	public Long getIdPlovilaMotor() {
		return idPlovilaMotor;
	}

	public void setIdPlovilaMotor(Long idPlovilaMotor) {
		this.idPlovilaMotor = idPlovilaMotor;
	}

	// Links the row to its plovila; this id is not shown in the default property set.
	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ENGINE_NUMBER", updatable = false)
	public String getEngineNumber() {
		return engineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	@Column(name = "ENGINE_TYPE", updatable = false)
	public String getEngineType() {
		return engineType;
	}

	public void setEngineType(String engineType) {
		this.engineType = engineType;
	}

	@Column(name = "ENGINE_TYPE_DESCRIPTION", updatable = false)
	public String getEngineTypeDescription() {
		return engineTypeDescription;
	}

	public void setEngineTypeDescription(String engineTypeDescription) {
		this.engineTypeDescription = engineTypeDescription;
	}

	@Column(name = "ENOTA_MOCI_INTERNI_OPIS", updatable = false)
	public String getEnotaMociInterniOpis() {
		return enotaMociInterniOpis;
	}

	public void setEnotaMociInterniOpis(String enotaMociInterniOpis) {
		this.enotaMociInterniOpis = enotaMociInterniOpis;
	}

	@Column(name = "ENOTA_MOCI_OPIS", updatable = false)
	public String getEnotaMociOpis() {
		return enotaMociOpis;
	}

	public void setEnotaMociOpis(String enotaMociOpis) {
		this.enotaMociOpis = enotaMociOpis;
	}

	// The raw fuel code. The default layout shows fuelTypeOpis in its place under the FUEL_NP
	// caption.
	@Column(name = "FUEL_TYPE", updatable = false)
	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	@Column(name = "FUEL_TYPE_INTERNI_OPIS", updatable = false)
	public String getFuelTypeInterniOpis() {
		return fuelTypeInterniOpis;
	}

	public void setFuelTypeInterniOpis(String fuelTypeInterniOpis) {
		this.fuelTypeInterniOpis = fuelTypeInterniOpis;
	}

	@Column(name = "FUEL_TYPE_OPIS", updatable = false)
	public String getFuelTypeOpis() {
		return fuelTypeOpis;
	}

	public void setFuelTypeOpis(String fuelTypeOpis) {
		this.fuelTypeOpis = fuelTypeOpis;
	}

	@Column(name = "NUM_HOURS", updatable = false)
	public Integer getNumHours() {
		return numHours;
	}

	public void setNumHours(Integer numHours) {
		this.numHours = numHours;
	}

	@Column(name = "OLD_CODE", updatable = false)
	public String getOldCode() {
		return oldCode;
	}

	public void setOldCode(String oldCode) {
		this.oldCode = oldCode;
	}

	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	// The embedded double quotes make the generated SQL use a delimited identifier. The database
	// then takes POWER exactly as written instead of applying its rules for unquoted names.
	@Column(name = "\"POWER\"", updatable = false)
	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	@Column(name = "POWER_UNIT", updatable = false)
	public String getPowerUnit() {
		return powerUnit;
	}

	public void setPowerUnit(String powerUnit) {
		this.powerUnit = powerUnit;
	}

	@Column(name = "TIP_MOTORJA_INTERNI_OPIS", updatable = false)
	public String getTipMotorjaInterniOpis() {
		return tipMotorjaInterniOpis;
	}

	public void setTipMotorjaInterniOpis(String tipMotorjaInterniOpis) {
		this.tipMotorjaInterniOpis = tipMotorjaInterniOpis;
	}

	@Column(name = "TIP_MOTORJA_OPIS", updatable = false)
	public String getTipMotorjaOpis() {
		return tipMotorjaOpis;
	}

	public void setTipMotorjaOpis(String tipMotorjaOpis) {
		this.tipMotorjaOpis = tipMotorjaOpis;
	}

	@Column(name = "ENGINE_TYPE_2", updatable = false)
	public String getEngineType2() {
		return engineType2;
	}

	public void setEngineType2(String engineType2) {
		this.engineType2 = engineType2;
	}

	@Column(name = "ENGINE_TYPE_OPIS", updatable = false)
	public String getEngineTypeOpis() {
		return engineTypeOpis;
	}

	public void setEngineTypeOpis(String engineTypeOpis) {
		this.engineTypeOpis = engineTypeOpis;
	}

	@Column(name = "ENGINE_TYPE_INTERNI_OPIS", updatable = false)
	public String getEngineTypeInterniOpis() {
		return engineTypeInterniOpis;
	}

	public void setEngineTypeInterniOpis(String engineTypeInterniOpis) {
		this.engineTypeInterniOpis = engineTypeInterniOpis;
	}

	@Column(name = "MANUFACTURE_YEAR", updatable = false)
	public Integer getManufactureYear() {
		return manufactureYear;
	}

	public void setManufactureYear(Integer manufactureYear) {
		this.manufactureYear = manufactureYear;
	}

}
