/*
 * Carries one meter reading to and from JSON. It holds identifiers for company area, meter,
 * customer, contract, site and sales order, the previous, last and current counter values as Long,
 * usage amounts as BigDecimal, and several timestamps. Jackson fills the mutable bean through the
 * no-argument constructor and setters and writes it through the getters, each of which drops its
 * property from the output when null. Only some getters carry an explicit capitalised JSON name,
 * while the rest keep the name Jackson derives from the getter, so the JSON mixes both styles.
 */
package si.galsavo.mm.d365.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import si.galsavo.mm.utils.LocalDateTimeAsLocalDateSerializer;
import si.galsavo.mm.utils.LocalDateTimeIsoDeserializer;
import si.galsavo.mm.utils.LocalDateTimeIsoSerializer;

/**
 * Incoming keys that match no property are ignored rather than raising an error, so extra fields
 * in a payload do not break reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class D365MeterReading {
			 		
	private String dataAreaId;
	private String meterId;
	private String custAccount;
	private String flxContractId;
	private LocalDateTime meterReadDate;
	private String tariff;
	private String indInvoiceReq;
	/**
	 * Numeric fields use wrapper types, so an absent value stays null and is left out on output
	 * instead of being written as zero.
	 */
	private Integer numberOfDays;
	private Long lastReading;
	private BigDecimal calculatedNetUsage;
	private String nonBillableMeter;
	private BigDecimal netUsage;
	private LocalDateTime connectionDate;
	private String siteRef;
	private String salesId;
	private Long previousReading;
	private String meterReset;
	private String status;
	private String meterLocation;
	private Long currentReading;
	private String meterType;
	private LocalDateTime lastDate;
	private String remarks;
	
	/**
	 * Jackson needs this: it creates the object empty and then calls the setter for each key
	 * present.
	 */
	public D365MeterReading() {
		super();
	}

	/**
	 * Stores every argument as given, with no checks, so any null argument simply omits that
	 * property on output.
	 */
	public D365MeterReading(String dataAreaId, String meterId, String custAccount, String flxContractId,
			LocalDateTime meterReadDate, String tariff, String indInvoiceReq, Integer numberOfDays, Long lastReading,
			BigDecimal calculatedNetUsage, String nonBillableMeter, BigDecimal netUsage, LocalDateTime connectionDate,
			String siteRef, String salesId, Long previousReading, String meterReset, String status,
			String meterLocation, Long currentReading, String meterType, LocalDateTime lastDate, String remarks) {
		super();
		this.dataAreaId = dataAreaId;
		this.meterId = meterId;
		this.custAccount = custAccount;
		this.flxContractId = flxContractId;
		this.meterReadDate = meterReadDate;
		this.tariff = tariff;
		this.indInvoiceReq = indInvoiceReq;
		this.numberOfDays = numberOfDays;
		this.lastReading = lastReading;
		this.calculatedNetUsage = calculatedNetUsage;
		this.nonBillableMeter = nonBillableMeter;
		this.netUsage = netUsage;
		this.connectionDate = connectionDate;
		this.siteRef = siteRef;
		this.salesId = salesId;
		this.previousReading = previousReading;
		this.meterReset = meterReset;
		this.status = status;
		this.meterLocation = meterLocation;
		this.currentReading = currentReading;
		this.meterType = meterType;
		this.lastDate = lastDate;
		this.remarks = remarks;
	}
	
	/**
	 * Builds the reduced form. Serialized, it yields at most dataAreaId, MeterId, MeterReadDate,
	 * CurrentReading and Remarks, since every other field stays null.
	 */
	public D365MeterReading(String dataAreaId, String meterId, LocalDateTime meterReadDate, Long currentReading, String remarks) {
		super();
		this.dataAreaId = dataAreaId;
		this.meterId = meterId;
		this.meterReadDate = meterReadDate;
		this.currentReading = currentReading;
		this.remarks = remarks;
	}

	@JsonInclude(Include.NON_NULL)
	public String getDataAreaId() {
		return dataAreaId;
	}

	public void setDataAreaId(String dataAreaId) {
		this.dataAreaId = dataAreaId;
	}
	
	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="MeterId")
	public String getMeterId() {
		return meterId;
	}

	public void setMeterId(String meterId) {
		this.meterId = meterId;
	}
	
	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="CustAccount")
	public String getCustAccount() {
		return custAccount;
	}

	public void setCustAccount(String custAccount) {
		this.custAccount = custAccount;
	}
	
	/**
	 * Like most getters below, this one keeps the default key, here flxContractId.
	 */
	@JsonInclude(Include.NON_NULL)
	public String getFlxContractId() {
		return flxContractId;
	}

	public void setFlxContractId(String flxContractId) {
		this.flxContractId = flxContractId;
	}

	/**
	 * Written by LocalDateTimeAsLocalDateSerializer but read by LocalDateTimeIsoDeserializer. The
	 * two directions use separate classes, so a format change must be made in both.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonSerialize(using=LocalDateTimeAsLocalDateSerializer.class)
	@JsonDeserialize(using=LocalDateTimeIsoDeserializer.class)
	@JsonProperty(value="MeterReadDate")
	public LocalDateTime getMeterReadDate() {
		return meterReadDate;
	}

	public void setMeterReadDate(LocalDateTime meterReadDate) {
		this.meterReadDate = meterReadDate;
	}

	@JsonInclude(Include.NON_NULL)
	public String getTariff() {
		return tariff;
	}

	public void setTariff(String tariff) {
		this.tariff = tariff;
	}

	@JsonInclude(Include.NON_NULL)
	public String getIndInvoiceReq() {
		return indInvoiceReq;
	}

	public void setIndInvoiceReq(String indInvoiceReq) {
		this.indInvoiceReq = indInvoiceReq;
	}

	@JsonInclude(Include.NON_NULL)
	public Integer getNumberOfDays() {
		return numberOfDays;
	}

	public void setNumberOfDays(Integer numberOfDays) {
		this.numberOfDays = numberOfDays;
	}

	@JsonInclude(Include.NON_NULL)
	public Long getLastReading() {
		return lastReading;
	}

	public void setLastReading(Long lastReading) {
		this.lastReading = lastReading;
	}

	@JsonInclude(Include.NON_NULL)
	public BigDecimal getCalculatedNetUsage() {
		return calculatedNetUsage;
	}

	public void setCalculatedNetUsage(BigDecimal calculatedNetUsage) {
		this.calculatedNetUsage = calculatedNetUsage;
	}

	@JsonInclude(Include.NON_NULL)
	public String getNonBillableMeter() {
		return nonBillableMeter;
	}

	public void setNonBillableMeter(String nonBillableMeter) {
		this.nonBillableMeter = nonBillableMeter;
	}

	@JsonInclude(Include.NON_NULL)
	public BigDecimal getNetUsage() {
		return netUsage;
	}

	public void setNetUsage(BigDecimal netUsage) {
		this.netUsage = netUsage;
	}

	/**
	 * connectionDate, like lastDate, uses the ISO serializer and deserializer pair in both
	 * directions, unlike meterReadDate above.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonSerialize(using=LocalDateTimeIsoSerializer.class)
	@JsonDeserialize(using=LocalDateTimeIsoDeserializer.class)
	public LocalDateTime getConnectionDate() {
		return connectionDate;
	}

	public void setConnectionDate(LocalDateTime connectionDate) {
		this.connectionDate = connectionDate;
	}

	@JsonInclude(Include.NON_NULL)
	public String getSiteRef() {
		return siteRef;
	}

	public void setSiteRef(String siteRef) {
		this.siteRef = siteRef;
	}

	@JsonInclude(Include.NON_NULL)
	public String getSalesId() {
		return salesId;
	}

	public void setSalesId(String salesId) {
		this.salesId = salesId;
	}

	@JsonInclude(Include.NON_NULL)
	public Long getPreviousReading() {
		return previousReading;
	}

	public void setPreviousReading(Long previousReading) {
		this.previousReading = previousReading;
	}

	@JsonInclude(Include.NON_NULL)
	public String getMeterReset() {
		return meterReset;
	}

	public void setMeterReset(String meterReset) {
		this.meterReset = meterReset;
	}

	/**
	 * Status, CurrentReading and Remarks are among the few keys renamed explicitly; meterLocation,
	 * meterType and the other plain getters keep their default lowercase names.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="Status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@JsonInclude(Include.NON_NULL)
	public String getMeterLocation() {
		return meterLocation;
	}

	public void setMeterLocation(String meterLocation) {
		this.meterLocation = meterLocation;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="CurrentReading")
	public Long getCurrentReading() {
		return currentReading;
	}

	public void setCurrentReading(Long currentReading) {
		this.currentReading = currentReading;
	}

	@JsonInclude(Include.NON_NULL)
	public String getMeterType() {
		return meterType;
	}

	public void setMeterType(String meterType) {
		this.meterType = meterType;
	}

	/**
	 * Uses the same converter pair as connectionDate. The stored LocalDateTime is returned as is;
	 * it is immutable, so callers cannot change it through this reference.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonSerialize(using=LocalDateTimeIsoSerializer.class)
	@JsonDeserialize(using=LocalDateTimeIsoDeserializer.class)
	public LocalDateTime getLastDate() {
		return lastDate;
	}

	public void setLastDate(LocalDateTime lastDate) {
		this.lastDate = lastDate;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="Remarks")
	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	
}
