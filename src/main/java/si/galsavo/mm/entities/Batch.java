/*
 * Defines a JPA entity for one processing batch: its type code, date range, creation time and
 * user, location, source file name, settings, an email date and a collection flag. The named
 * queries let callers check whether a file name was already used, optionally per type, and fetch
 * batches by type and flag. BatchType and DdCcBatchType hold string codes for the vrsta and
 * ddAndCcBatch columns. Through ValueNameRetrievable a batch serves as a selectable item keyed by
 * its id and labelled by a display name that lives only in memory.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@NamedQueries({
	// JPQL COUNT returns a Long, and zero means no batch has that file name. The second query also
	// compares vrsta to the given string.
	@NamedQuery(name = Batch.QUERY_NAME_COUNT_BY_FILE_NAME, query = "SELECT COUNT(B) FROM Batch B WHERE B.fileName = :fileName")
	,@NamedQuery(name = Batch.QUERY_NAME_COUNT_BY_FILE_NAME_AND_TYPE, query = "SELECT COUNT(B) FROM Batch B WHERE B.fileName = :fileName AND B.vrsta = :vrsta")
	,@NamedQuery(name = Batch.QUERY_NAME_GET_BY_TYPE_AND_DD_CC_BATCH, query = "SELECT B FROM Batch B WHERE B.vrsta = :vrsta AND B.ddAndCcBatch = :ddAndCcBatch")
})
public class Batch implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_COUNT_BY_FILE_NAME = "Batch.countByFileName";
	public static final String QUERY_NAME_COUNT_BY_FILE_NAME_AND_TYPE = "Batch.countByFileNameAndType";
	// Nothing in this query limits it to one row, so several batches with the same type and flag
	// all come back.
	public static final String QUERY_NAME_GET_BY_TYPE_AND_DD_CC_BATCH = "Batch.getByTypeAndDdCcBatch";

	public static final String ID_BATCH = "idBatch";
	public static final String COMPLETE = "complete";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String DATUM = "datum";
	public static final String DT_CREATE = "dtCreate";
	public static final String UPORABNIK = "uporabnik";
	public static final String VRSTA = "vrsta";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String FILE_NAME = "fileName";
	public static final String SETTINGS = "settings";
	public static final String EMAIL_DATE = "emailDate";
	public static final String DD_AND_CC_BATCH = "ddAndCcBatch";

	// Codes differ from the constant names (CONTRACT is "POG"), so compare stored strings with
	// getCode(), never name().
	public static enum BatchType {
		CONTRACT("POG"),
		INVOICE("INVOICE"),
		BANK_FEED("BANK_FEED");

		private final String code;

		private BatchType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

	}

	// Whether the batch's invoices still wait for direct debit and credit card collection.
	public static enum DdCcBatchType {
		NO("N"),
		COMPLETE("Y");

		private final String code;

		private DdCcBatchType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	private Long idBatch;
	// complete, datum, uporabnik and vrsta have no @Column, so they map to default columns named
	// after the property.
	private String complete;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private LocalDate datum;
	// dtCreate keeps both date and time, while dateFrom, dateTo, datum and emailDate keep only the
	// date.
	private LocalDateTime dtCreate;
	private String uporabnik;
	// vrsta is a plain String, so the enums are not enforced here. A value written from
	// BatchType.CONTRACT.getCode() is stored as POG, and the count and lookup queries compare it
	// as that exact string.
	private String vrsta;
	private Long nnlocationId;
	private String fileName;
	private String settings;
	private LocalDate emailDate;
	// ddAndCcBatch is likewise a plain String. The DdCcBatchType codes are N and Y, and the lookup
	// query matches only the exact string given.
	private String ddAndCcBatch;

	// Display name only and @Transient, so it is null on a loaded batch until setName is called.
	// getInternalDesc returns the same value.
	private String name;

	// allocationSize=1 takes one BATCH_SEQ value per insert.
	@Id
	@SequenceGenerator(name="BATCH_IDBATCH_GENERATOR", sequenceName="BATCH_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="BATCH_IDBATCH_GENERATOR")
	@Column(name = "ID_BATCH")
	public Long getIdBatch() {
		return idBatch;
	}

	public void setIdBatch(Long idBatch) {
		this.idBatch = idBatch;
	}

	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	@Column(name = "DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "DT_CREATE")
	public LocalDateTime getDtCreate() {
		return dtCreate;
	}

	public void setDtCreate(LocalDateTime dtCreate) {
		this.dtCreate = dtCreate;
	}

	public String getUporabnik() {
		return uporabnik;
	}

	public void setUporabnik(String uporabnik) {
		this.uporabnik = uporabnik;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "FILE_NAME")
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Column(name = "SETTINGS")
	public String getSettings() {
		return settings;
	}

	public void setSettings(String settings) {
		this.settings = settings;
	}

	@Column(name = "EMAIL_DATE")
	public LocalDate getEmailDate() {
		return emailDate;
	}

	public void setEmailDate(LocalDate emailDate) {
		this.emailDate = emailDate;
	}

	@Column(name = "DD_AND_CC_BATCH")
	public String getDdAndCcBatch() {
		return ddAndCcBatch;
	}

	public void setDdAndCcBatch(String ddAndCcBatch) {
		this.ddAndCcBatch = ddAndCcBatch;
	}

	@Transient
	public void setName(String name) {
		this.name = name;
	}
	@Override
	@Transient
	public String getName() {
		return name;
	}

	// The key is the value exposed through ValueNameRetrievable.
	@Override
	@Transient
	public Object getValue() {
		// This is null until the batch has been persisted and given a BATCH_SEQ value.
		return idBatch;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return getName();
	}

}
