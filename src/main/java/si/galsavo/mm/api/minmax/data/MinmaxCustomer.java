/*
 * Mirrors a Minmax customer record as public fields that Jackson reads and writes. Null fields are
 * left out of JSON output, unknown input properties are ignored, and the modification timestamp
 * uses the project's LocalDateTime serializer pair. The no-argument constructor serves Jackson,
 * while the nine-argument one builds a customer from address and tax data alone.
 */
package si.galsavo.mm.api.minmax.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import si.galsavo.mm.utils.LocalDateTimeDeserializer;
import si.galsavo.mm.utils.LocalDateTimeSerializer;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MinmaxCustomer {

	/**
	 * The explicit name pins the JSON property to "CustomerId".
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonProperty("CustomerId")
	public Long CustomerId;
	
	@JsonInclude(Include.NON_NULL)
	public String Code;
	
	@JsonInclude(Include.NON_NULL)
	public String Name;
	
	@JsonInclude(Include.NON_NULL)
	public String Address;
	
	@JsonInclude(Include.NON_NULL)
	public String PostalCode;
	
	@JsonInclude(Include.NON_NULL)
	public String City;
	
	/**
	 * Country is a MinmaxSifrant reference, while CountryName holds a plain name, and the two are
	 * set independently.
	 */
	@JsonInclude(Include.NON_NULL)
	public MinmaxSifrant Country;
	
	@JsonInclude(Include.NON_NULL)
	public String CountryName;
	
	@JsonInclude(Include.NON_NULL)
	public String TaxNumber;
	
	@JsonInclude(Include.NON_NULL)
	public String RegistrationNumber;

	@JsonInclude(Include.NON_NULL)
	public String VATIdentificationNumber;
	
	@JsonInclude(Include.NON_NULL)
	public String SubjectToVAT;
	
	@JsonInclude(Include.NON_NULL)
	public String ConsiderCountryForBookkeeping;
	
	@JsonInclude(Include.NON_NULL)
	public MinmaxSifrant Currency;
	
	@JsonInclude(Include.NON_NULL)
	public Integer ExpirationDays;
	
	/**
	 * A BigDecimal keeps the percentage exact, with no binary rounding.
	 */
	@JsonInclude(Include.NON_NULL)
	public BigDecimal RebatePercent;
	
	@JsonInclude(Include.NON_NULL)
	public String WebSiteURL;
	
	@JsonInclude(Include.NON_NULL)
	public String EInvoiceIssuing;
	
	@JsonInclude(Include.NON_NULL)
	public String InternalCustomerNumber;
	
	@JsonInclude(Include.NON_NULL)
	public String GLN;
	
	@JsonInclude(Include.NON_NULL)
	public String BudgetUserNumber;
	
	@JsonInclude(Include.NON_NULL)
	public String Usage;
	
	@JsonInclude(Include.NON_NULL)
	public String AssociationType;
	
	@JsonInclude(Include.NON_NULL)
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime RecordDtModified;
	
	@JsonInclude(Include.NON_NULL)
	public String RowVersion;

	/**
	 * Jackson needs this no-argument constructor to create an instance before it fills the fields.
	 */
	public MinmaxCustomer() {

	}

	/**
	 * Sets only the nine given fields. CustomerId, the Country and Currency references, RowVersion
	 * and the rest stay null, so NON_NULL leaves them out of the JSON built from the object.
	 */
	public MinmaxCustomer(String code, String name, String address, String postalCode, String city, String countryName,
			String taxNumber, String vATIdentificationNumber, String subjectToVAT) {
		this.Code = code;
		this.Name = name;
		this.Address = address;
		this.PostalCode = postalCode;
		this.City = city;
		this.CountryName = countryName;
		this.TaxNumber = taxNumber;
		this.VATIdentificationNumber = vATIdentificationNumber;
		this.SubjectToVAT = subjectToVAT;
	}

}
