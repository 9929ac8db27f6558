/*
 * JPA entity for the IMPORT_BATCH table, one row per import run, recording its type code, a
 * location id, when it was created and by whom; the id is filled from a database sequence on
 * persist.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * One import run (e.g. of services); imported records keep its id.
 */
@Entity
@Table(name = "IMPORT_BATCH")
public class ImportBatch implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each constant equals a bean property name of a getter below, so code that refers to
	 * properties by these strings breaks if a getter is renamed without updating its constant.
	 */
	public static final String ID_IMPORT_BATCH = "idImportBatch";
	public static final String TYPE = "type";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CREATED = "userCreated";

	/**
	 * The type column holds a plain string; SERVICE's code equals its constant name, so name() and
	 * getCode() give the same text.
	 */
	public enum ImportBatchType {
		SERVICE("SERVICE");

		private final String code;

		private ImportBatchType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	private Long idImportBatch;
	private String type;
	private Long nnlocationId;
	private LocalDateTime dateCreated;
	private String userCreated;

	public ImportBatch() {
	}

	@Id
	@SequenceGenerator(name = "IMPORT_BATCH_IDIMPORTBATCH_GENERATOR", sequenceName = "IMPORT_BATCH_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "IMPORT_BATCH_IDIMPORTBATCH_GENERATOR")
	@Column(name = "ID_IMPORT_BATCH")
	public Long getIdImportBatch() {
		return idImportBatch;
	}

	public void setIdImportBatch(Long idImportBatch) {
		this.idImportBatch = idImportBatch;
	}

	@Column(name = "TYPE")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
}
