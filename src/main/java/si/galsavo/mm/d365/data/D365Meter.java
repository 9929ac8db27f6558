/*
 * Holds one meter record as a mutable Jackson bean: a company area, customer account, meter id and
 * a validity range from validFrom to validTo. Jackson builds instances through the no-argument
 * constructor and setters, and writes them through the annotated getters. Those getters give each
 * property its JSON name, drop it when null, and send the two dates through custom converters.
 */
package si.galsavo.mm.d365.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.LocalDate;

import si.galsavo.mm.utils.LocalDateSerializer;
import si.galsavo.mm.utils.LocalDateTimeAsLocalDateDeserializer;

/**
 * Keys in incoming JSON that match no property are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class D365Meter {
	
	private String dataAreaId;
	private String custAccount;
	private String meterId;
	private LocalDate validFrom;
	private LocalDate validTo;
	
	public D365Meter() {
		super();
	}

	public D365Meter(String dataAreaId, String custAccount, String meterId, LocalDate validFrom) {
		super();
		this.dataAreaId = dataAreaId;
		this.custAccount = custAccount;
		this.meterId = meterId;
		this.validFrom = validFrom;
	}
	
	/**
	 * Sets only the end date. Because every getter is marked NON_NULL, the serialized form holds
	 * just ValidTo, and the other four properties are left out.
	 */
	public D365Meter(LocalDate validTo) {
		super();
		this.validTo = validTo;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="dataAreaId")
	public String getDataAreaId() {
		return dataAreaId;
	}

	public void setDataAreaId(String dataAreaId) {
		this.dataAreaId = dataAreaId;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="CustAccount")
	public String getCustAccount() {
		return custAccount;
	}

	public void setCustAccount(String custAccount) {
		this.custAccount = custAccount;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="MeterId")
	public String getMeterId() {
		return meterId;
	}

	public void setMeterId(String meterId) {
		this.meterId = meterId;
	}

	/**
	 * Jackson applies the name and both converters to the whole property, so setValidFrom is fed
	 * from the same ValidFrom key through LocalDateTimeAsLocalDateDeserializer.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="ValidFrom")
	@JsonSerialize(using=LocalDateSerializer.class)
	@JsonDeserialize(using=LocalDateTimeAsLocalDateDeserializer.class)
	public LocalDate getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(LocalDate validFrom) {
		this.validFrom = validFrom;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="ValidTo")
	@JsonSerialize(using=LocalDateSerializer.class)
	@JsonDeserialize(using=LocalDateTimeAsLocalDateDeserializer.class)
	public LocalDate getValidTo() {
		return validTo;
	}

	public void setValidTo(LocalDate validTo) {
		this.validTo = validTo;
	}
	
	
}
