/*
 * Holds one row of a VAT entry for Jackson mapping: a rate reference, a link to its parent entry
 * through a MinmaxSifrant, and paired base and VAT amounts as exact BigDecimal values. The class
 * neither computes nor checks any of them.
 */
package si.galsavo.mm.api.minmax.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import si.galsavo.mm.utils.LocalDateTimeDeserializer;
import si.galsavo.mm.utils.LocalDateTimeSerializer;

/**
 * Unknown JSON properties are skipped on reading instead of causing an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MinmaxVATEntryRow {
	
	@JsonInclude(Include.NON_NULL) public Long VatEntryRowId;
	/**
	 * The parent link is a reference object, not the MinmaxVATEntry itself, so a row nested in
	 * VatEntryRows does not form a cycle when serialized.
	 */
	@JsonInclude(Include.NON_NULL) public MinmaxSifrant VatEntry;
	@JsonInclude(Include.NON_NULL) public MinmaxSifrant VatRate;
	/**
	 * Each amount is written only when it is non-null, while a zero BigDecimal is still written,
	 * so a zero amount and a missing one stay distinct in the JSON.
	 */
	@JsonInclude(Include.NON_NULL) public BigDecimal VatBase;
	@JsonInclude(Include.NON_NULL) public BigDecimal Vat;
	@JsonInclude(Include.NON_NULL) public BigDecimal NonDeductibleVatBase;
	@JsonInclude(Include.NON_NULL) public BigDecimal NonDeductibleVat;
	@JsonInclude(Include.NON_NULL) public BigDecimal ServicesVatBase;
	@JsonInclude(Include.NON_NULL) public BigDecimal ServicesVat;
	@JsonInclude(Include.NON_NULL) public BigDecimal ServicesNonDeductibleVatBase;
	@JsonInclude(Include.NON_NULL) public BigDecimal ServicesNonDeductibleVat;
	@JsonInclude(Include.NON_NULL) @JsonSerialize(using = LocalDateTimeSerializer.class) 
	@JsonDeserialize(using = LocalDateTimeDeserializer.class) public LocalDateTime RecordDtModified;
	@JsonInclude(Include.NON_NULL) public String RowVersion;

	/**
	 * Jackson uses this constructor before it sets the public fields.
	 */
	public MinmaxVATEntryRow() {
	}

	/**
	 * Stores every argument unchanged with no validation.
	 */
	public MinmaxVATEntryRow(Long vatEntryRowId, MinmaxSifrant vatEntry, MinmaxSifrant vatRate, BigDecimal vatBase,
			BigDecimal vat, BigDecimal nonDeductibleVatBase, BigDecimal nonDeductibleVat, BigDecimal servicesVatBase,
			BigDecimal servicesVat, BigDecimal servicesNonDeductibleVatBase, BigDecimal servicesNonDeductibleVat,
			LocalDateTime recordDtModified, String rowVersion) {
		super();
		VatEntryRowId = vatEntryRowId;
		VatEntry = vatEntry;
		VatRate = vatRate;
		VatBase = vatBase;
		Vat = vat;
		NonDeductibleVatBase = nonDeductibleVatBase;
		NonDeductibleVat = nonDeductibleVat;
		ServicesVatBase = servicesVatBase;
		ServicesVat = servicesVat;
		ServicesNonDeductibleVatBase = servicesNonDeductibleVatBase;
		ServicesNonDeductibleVat = servicesNonDeductibleVat;
		RecordDtModified = recordDtModified;
		RowVersion = rowVersion;
	}
}
