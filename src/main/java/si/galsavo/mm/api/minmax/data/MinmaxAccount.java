/*
 * Mirrors an account record of the Minmax service as public fields read and written directly by
 * Jackson. Each field is left out of JSON output when null, unknown input properties are ignored,
 * and the modification timestamp goes through the project's own LocalDateTime serializer and
 * deserializer.
 */
package si.galsavo.mm.api.minmax.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.LocalDateTime;

import si.galsavo.mm.utils.LocalDateTimeDeserializer;
import si.galsavo.mm.utils.LocalDateTimeSerializer;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MinmaxAccount {

	/**
	 * The JSON property names follow the capitalised field names, so renaming a field changes the
	 * name used in JSON.
	 */
	@JsonInclude(Include.NON_NULL)
	public Long AccountId;
	
	@JsonInclude(Include.NON_NULL)
	public String Code;
	
	@JsonInclude(Include.NON_NULL)
	public String Name;
	
	@JsonInclude(Include.NON_NULL)
	public String NameInOtherLanguage;
	
	@JsonInclude(Include.NON_NULL)
	public String NameInEnglish;
	
	@JsonInclude(Include.NON_NULL)
	public String Description;
	
	/**
	 * The flags from AllowedPosting through Application are held as plain strings and passed
	 * through as received, with no parsing here.
	 */
	@JsonInclude(Include.NON_NULL)
	public String AllowedPosting;
	
	@JsonInclude(Include.NON_NULL)
	public String InvoiceAccounting;

	@JsonInclude(Include.NON_NULL)
	public String AnalyticsEntry;
	
	@JsonInclude(Include.NON_NULL)
	public String EmployeeEntry;
	
	@JsonInclude(Include.NON_NULL)
	public String CustomerEntry;
	
	@JsonInclude(Include.NON_NULL)
	public String NonTaxable;
	
	@JsonInclude(Include.NON_NULL)
	public String Application;

	@JsonInclude(Include.NON_NULL)
	public Integer ValidFromYear;
	
	@JsonInclude(Include.NON_NULL)
	public Integer ValidToYear;

	/**
	 * The custom serializer pair decides the text form of this timestamp in both directions.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime RecordDtModified;
	
	/**
	 * RowVersion is carried as an opaque string and sent back as received.
	 */
	@JsonInclude(Include.NON_NULL)
	public String RowVersion;

}
