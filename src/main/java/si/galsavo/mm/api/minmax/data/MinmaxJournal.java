/*
 * Mirrors a Minmax journal with its type, date, description, status, journal entry and VAT entry
 * lists, and modification data, as public fields that Jackson maps. Nulls are left out on output,
 * unknown input is ignored, and both timestamps use the project's LocalDateTime serializer pair.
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

@JsonIgnoreProperties(ignoreUnknown = true)
public class MinmaxJournal {
	
	@JsonInclude(Include.NON_NULL)
	public Long JournalId;
	
	@JsonInclude(Include.NON_NULL)
	public MinmaxSifrant JournalType;
	
	/**
	 * JournalDate is a full date-time here and goes through the same serializer pair as
	 * RecordDtModified.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime JournalDate;
	
	@JsonInclude(Include.NON_NULL)
	public String Description;
	
	@JsonInclude(Include.NON_NULL)
	public String Status;
	
	/**
	 * Both entry lists are stored as passed in, not copied, so the caller and this object share
	 * them.
	 */
	@JsonInclude(Include.NON_NULL)
	public List<MinmaxJournalEntry> JournalEntries;
	
	@JsonInclude(Include.NON_NULL)
	public List<MinmaxVATEntry> VatEntries;

	@JsonInclude(Include.NON_NULL)
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime RecordDtModified;
	
	@JsonInclude(Include.NON_NULL)
	public String RowVersion;

	/**
	 * Jackson needs this no-argument constructor to create an instance before it fills the fields.
	 */
	public MinmaxJournal() {

	}

	/**
	 * Assigns every field from its argument in order, so null arguments leave those fields null
	 * and out of the JSON output.
	 */
	public MinmaxJournal(Long journalId, MinmaxSifrant journalType, LocalDateTime journalDate, String description,
			String status, List<MinmaxJournalEntry> journalEntries, List<MinmaxVATEntry> vatEntries, 
			LocalDateTime recordDtModified, String rowVersion) {
		super();
		this.JournalId = journalId;
		this.JournalType = journalType;
		this.JournalDate = journalDate;
		this.Description = description;
		this.Status = status;
		this.JournalEntries = journalEntries;
		this.VatEntries = vatEntries;
		this.RecordDtModified = recordDtModified;
		this.RowVersion = rowVersion;
	}

}
