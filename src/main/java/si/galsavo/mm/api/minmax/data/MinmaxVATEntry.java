/*
 * Holds a VAT entry and its rows for Jackson reading and writing. The rows are kept as a list of
 * MinmaxVATEntryRow objects, and linked records such as the journal, customer and journal entry
 * are held as MinmaxSifrant references. Fields are only stored, never checked or computed.
 */
package si.galsavo.mm.api.minmax.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.LocalDateTime;
import java.util.List;

import si.galsavo.mm.utils.LocalDateTimeDeserializer;
import si.galsavo.mm.utils.LocalDateTimeSerializer;

/**
 * Unknown properties in incoming JSON are ignored, so added keys do not make parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MinmaxVATEntry {
	
	@JsonInclude(Include.NON_NULL) public Long VatEntryId;
	@JsonInclude(Include.NON_NULL) public MinmaxSifrant Journal;
	/**
	 * Every date-time field goes through the shared LocalDateTime serializer and deserializer,
	 * keeping one text format across these classes.
	 */
	@JsonInclude(Include.NON_NULL) @JsonSerialize(using = LocalDateTimeSerializer.class) 
	@JsonDeserialize(using = LocalDateTimeDeserializer.class) public LocalDateTime VatDate;
	@JsonInclude(Include.NON_NULL) public String VatBook;
	@JsonInclude(Include.NON_NULL) public String VatAccountingType;
	@JsonInclude(Include.NON_NULL) @JsonSerialize(using = LocalDateTimeSerializer.class) 
	@JsonDeserialize(using = LocalDateTimeDeserializer.class) public LocalDateTime VatEntryDate;
	@JsonInclude(Include.NON_NULL) public MinmaxSifrant Customer;
	@JsonInclude(Include.NON_NULL) public String Document;
	@JsonInclude(Include.NON_NULL) @JsonSerialize(using = LocalDateTimeSerializer.class) 
	@JsonDeserialize(using = LocalDateTimeDeserializer.class) public LocalDateTime DocumentDate;
	@JsonInclude(Include.NON_NULL) @JsonSerialize(using = LocalDateTimeSerializer.class) 
	@JsonDeserialize(using = LocalDateTimeDeserializer.class) public LocalDateTime ReceivedDate;
	@JsonInclude(Include.NON_NULL) @JsonSerialize(using = LocalDateTimeSerializer.class) 
	@JsonDeserialize(using = LocalDateTimeDeserializer.class) public LocalDateTime PaymentDate;
	@JsonInclude(Include.NON_NULL) public String SelfTaxing;
	/**
	 * JournalEntry and JournalEntryExternalId are separate fields, and nothing here keeps them in
	 * step; each is written only when it is non-null.
	 */
	@JsonInclude(Include.NON_NULL) public MinmaxSifrant JournalEntry;
	@JsonInclude(Include.NON_NULL) public String JournalEntryExternalId;
	@JsonInclude(Include.NON_NULL) public String Notes;
	@JsonInclude(Include.NON_NULL) public String AdvancePayment;
	@JsonInclude(Include.NON_NULL) public MinmaxSifrant Analytic;
	/**
	 * NON_NULL skips only a null list: a null VatEntryRows is left out, while an empty list is
	 * still written as []. Each row is serialized with MinmaxVATEntryRow's own annotations.
	 */
	@JsonInclude(Include.NON_NULL) public List<MinmaxVATEntryRow> VatEntryRows;
	@JsonInclude(Include.NON_NULL) @JsonSerialize(using = LocalDateTimeSerializer.class) 
	@JsonDeserialize(using = LocalDateTimeDeserializer.class) public LocalDateTime RecordDtModified;
	@JsonInclude(Include.NON_NULL) public String RowVersion;

	/**
	 * Jackson creates the object with this constructor and then sets the public fields directly.
	 */
	public MinmaxVATEntry() {
	}

	/**
	 * Assigns each argument as given. The list is stored by reference rather than copied, so later
	 * changes to the caller's list show up in this entry.
	 */
	public MinmaxVATEntry(Long vatEntryId, MinmaxSifrant journal, LocalDateTime vatDate, String vatBook,
			String vatAccountingType, LocalDateTime vatEntryDate, MinmaxSifrant customer, String document,
			LocalDateTime documentDate, LocalDateTime receivedDate, LocalDateTime paymentDate, String selfTaxing,
			MinmaxSifrant journalEntry, String journalEntryExternalId, String notes, String advancePayment,
			MinmaxSifrant analytic, List<MinmaxVATEntryRow> vatEntryRows, LocalDateTime recordDtModified,
			String rowVersion) {
		super();
		VatEntryId = vatEntryId;
		Journal = journal;
		VatDate = vatDate;
		VatBook = vatBook;
		VatAccountingType = vatAccountingType;
		VatEntryDate = vatEntryDate;
		Customer = customer;
		Document = document;
		DocumentDate = documentDate;
		ReceivedDate = receivedDate;
		PaymentDate = paymentDate;
		SelfTaxing = selfTaxing;
		JournalEntry = journalEntry;
		JournalEntryExternalId = journalEntryExternalId;
		Notes = notes;
		AdvancePayment = advancePayment;
		Analytic = analytic;
		VatEntryRows = vatEntryRows;
		RecordDtModified = recordDtModified;
		RowVersion = rowVersion;
	}
}
