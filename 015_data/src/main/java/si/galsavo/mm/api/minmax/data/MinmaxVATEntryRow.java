/*
 * Holds one row of a VAT entry's breakdown as a public-field Jackson data carrier, listed in
 * MinmaxVATEntry's VatEntryRows and pointing back through the VatEntry MinmaxSifrant value. It
 * stores four base-and-tax pairs as BigDecimal: plain, non-deductible, services, and services
 * non-deductible.
 */
package si.galsavo.mm.api.minmax.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.math.BigDecimal;
import java.time.LocalDate;

import si.galsavo.mm.utils.LocalDateDeserializer;
import si.galsavo.mm.utils.LocalDateSerializer;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MinmaxVATEntryRow {

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Long VatEntryRowId;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public MinmaxSifrant VatEntry;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public MinmaxSifrant VatRate;
	/**
	 * Each base and tax value is stored as given; nothing here computes Vat from VatBase and
	 * VatRate or checks that the pairs agree, and BigDecimal.equals treats 10.0 and 10.00 as
	 * different, so compare amounts with compareTo.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal VatBase;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal Vat;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal NonDeductibleVatBase;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal NonDeductibleVat;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal ServicesVatBase;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal ServicesVat;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal ServicesNonDeductibleVatBase;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public BigDecimal ServicesNonDeductibleVat;
	/**
	 * LocalDate holds no time of day, so this modification stamp only resolves to the date.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate RecordDtModified;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String RowVersion;

	/**
	 * Needed by Jackson to create the row before filling its fields from JSON; the full
	 * constructor below is not used for that.
	 */
	public MinmaxVATEntryRow() {
	}

	public MinmaxVATEntryRow(Long vatEntryRowId, MinmaxSifrant vatEntry, MinmaxSifrant vatRate, BigDecimal vatBase,
			BigDecimal vat, BigDecimal nonDeductibleVatBase, BigDecimal nonDeductibleVat, BigDecimal servicesVatBase,
			BigDecimal servicesVat, BigDecimal servicesNonDeductibleVatBase, BigDecimal servicesNonDeductibleVat,
			LocalDate recordDtModified, String rowVersion) {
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
