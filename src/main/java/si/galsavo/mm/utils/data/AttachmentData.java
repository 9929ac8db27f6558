/*
 * Holds one reading record as plain mutable fields with getters and setters: a date, a pontoon and
 * socket, one group of fields for the electricity meter and a matching group for the water meter,
 * and a free description. Nothing is computed or checked here. Every field starts null and stays
 * null until its setter is called, so readers must handle absent values in either meter group.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Readings of one meter as reported by an outside metering system, or the error it returned.
 */
public class AttachmentData {

	private String id;
	private LocalDateTime date;
	private String pontoon;
	private String socket;
	private String electricityId;
	/**
	 * State and consumption are separate BigDecimal values, and nothing here derives one from the
	 * other, so a caller that needs both must set both.
	 */
	private BigDecimal electricityState;
	private BigDecimal electricityConsumption;
	private String electricityStatus;
	/**
	 * The water fields mirror the electricity fields one for one, so a record can fill one group
	 * and leave the other null.
	 */
	private String waterId;
	private BigDecimal waterState;
	private BigDecimal waterConsumption;
	private String waterStatus;
	private String description;
	/**
	 * No other setter clears this field, so a record can hold reading values and an error text at
	 * the same time if both are set.
	 */
	private String errorMessage;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public LocalDateTime getDate() {
		return date;
	}

	public void setDate(LocalDateTime date) {
		this.date = date;
	}

	public String getPontoon() {
		return pontoon;
	}

	public void setPontoon(String pontoon) {
		this.pontoon = pontoon;
	}

	public String getSocket() {
		return socket;
	}

	public void setSocket(String socket) {
		this.socket = socket;
	}

	public String getElectricityId() {
		return electricityId;
	}

	public void setElectricityId(String electricityId) {
		this.electricityId = electricityId;
	}

	public BigDecimal getElectricityState() {
		return electricityState;
	}

	public void setElectricityState(BigDecimal electricityState) {
		this.electricityState = electricityState;
	}

	public BigDecimal getElectricityConsumption() {
		return electricityConsumption;
	}

	public void setElectricityConsumption(BigDecimal electricityConsumption) {
		this.electricityConsumption = electricityConsumption;
	}

	public String getElectricityStatus() {
		return electricityStatus;
	}

	public void setElectricityStatus(String electricityStatus) {
		this.electricityStatus = electricityStatus;
	}

	public String getWaterId() {
		return waterId;
	}

	public void setWaterId(String waterId) {
		this.waterId = waterId;
	}

	public BigDecimal getWaterState() {
		return waterState;
	}

	public void setWaterState(BigDecimal waterState) {
		this.waterState = waterState;
	}

	public BigDecimal getWaterConsumption() {
		return waterConsumption;
	}

	public void setWaterConsumption(BigDecimal waterConsumption) {
		this.waterConsumption = waterConsumption;
	}

	public String getWaterStatus() {
		return waterStatus;
	}

	public void setWaterStatus(String waterStatus) {
		this.waterStatus = waterStatus;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
