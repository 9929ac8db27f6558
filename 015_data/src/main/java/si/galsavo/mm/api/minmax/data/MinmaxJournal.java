/*
 * Holds one journal as a plain data carrier for Jackson JSON binding, with its journal entries and
 * VAT entries nested as lists of MinmaxJournalEntry and MinmaxVATEntry. Every field is public and
 * mutable, and null fields are left out of serialized output, so a partly filled object yields a
 * partial JSON body.
 */
package si.galsavo.mm.api.minmax.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.LocalDate;
import java.util.List;

import si.galsavo.mm.utils.LocalDateDeserializer;
import si.galsavo.mm.utils.LocalDateSerializer;

/**
 * Unknown JSON properties are skipped during deserialization instead of raising an error, so extra
 * keys in input do not break reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MinmaxJournal {

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Long JournalId;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public MinmaxSifrant JournalType;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate JournalDate;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String Description;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String Status;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public List<MinmaxJournalEntry> JournalEntries;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public List<MinmaxVATEntry> VatEntries;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate RecordDtModified;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String RowVersion;

	/**
	 * Jackson uses this no-argument constructor to build instances before setting fields; the
	 * other constructor has no creator annotation, so deserialization depends on this one.
	 */
	public MinmaxJournal() {
	}

	public MinmaxJournal(Long journalId, MinmaxSifrant journalType, LocalDate journalDate, String description,
			String status, List<MinmaxJournalEntry> journalEntries, List<MinmaxVATEntry> vatEntries,
			LocalDate recordDtModified, String rowVersion) {
		super();
		JournalId = journalId;
		JournalType = journalType;
		JournalDate = journalDate;
		Description = description;
		Status = status;
		JournalEntries = journalEntries;
		VatEntries = vatEntries;
		RecordDtModified = recordDtModified;
		RowVersion = rowVersion;
	}
}
