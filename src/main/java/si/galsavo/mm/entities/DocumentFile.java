/*
 * Stores one file attached to a row of another table, keyed by the pair tablename and idMaster,
 * with an optional string id that names the document's purpose. Its named queries list or count a
 * master row's active files, newest first, or pick the latest one by the highest generated key.
 * The content is held either inline as LOB bytes or in file storage under fileReference, and
 * getFileData chooses between them when the content is read. Status and type are kept as raw
 * integer codes, and the nested enums turn them back into constants. Because every query filters
 * on status > 0, a new row stays invisible until a caller sets its status to the ACTIVE code.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.FileCRUD;

/**
 * The two "last" queries choose a row by MAX(idDocFiles), the highest sequence value, and not by
 * dateCreate. The extension query compares UPPER(filename) with LIKE, so the caller must pass an
 * upper-case pattern with a wildcard: "%.PDF" matches both "scan.pdf" and "SCAN.PDF", while
 * "%.pdf" matches neither. The table and form sets pick the properties that the generic UI shows,
 * by their property names.
 */
@Entity
@Table(name = "DOCUMENT_FILES")
@NamedQueries({
	// Active means status > 0. Of the Status codes only ACTIVE (1) qualifies, while DELETED (-1),
	// UNKNOWN (-10) and NULL are excluded.
	@NamedQuery(name = DocumentFile.QUERY_NAME_COUNT_ALL_ACTIVE_BY_TABLENAME_AND_ID_MASTER, 
			query = "SELECT COUNT(D) FROM DocumentFile D WHERE D.tablename = :tablename AND D.idMaster = :idMaster AND D.status > 0"),
	@NamedQuery(name = DocumentFile.QUERY_NAME_COUNT_ALL_ACTIVE_BY_TABLENAME_AND_ID_MASTER_AND_ID, 
			query = "SELECT COUNT(D) FROM DocumentFile D WHERE D.tablename = :tablename AND D.idMaster = :idMaster AND D.id = :id AND D.status > 0"),
	@NamedQuery(name = DocumentFile.QUERY_NAME_GET_ALL_ACTIVE_BY_TABLENAME_AND_ID_MASTER, 
			query = "SELECT D FROM DocumentFile D WHERE D.tablename = :tablename AND D.idMaster = :idMaster AND D.status > 0 "
					+ "ORDER BY D.dateCreate DESC"),
	@NamedQuery(name = DocumentFile.QUERY_NAME_GET_ALL_ACTIVE_BY_TABLENAME_AND_ID_MASTER_AND_TYPE, 
			query = "SELECT D FROM DocumentFile D WHERE D.tablename = :tablename AND D.idMaster = :idMaster AND D.status > 0 AND D.type = :type "
					+ "ORDER BY D.dateCreate DESC"),
	@NamedQuery(name = DocumentFile.QUERY_NAME_GET_ALL_ACTIVE_BY_TABLENAME_AND_ID_MASTER_AND_TYPE_AND_ID, 
			query = "SELECT D FROM DocumentFile D WHERE D.tablename = :tablename AND D.idMaster = :idMaster AND D.status > 0 AND D.type = :type AND D.id = :id "
					+ "ORDER BY D.dateCreate DESC"),
	@NamedQuery(name = DocumentFile.QUERY_NAME_GET_LAST_ACTIVE_BY_TABLENAME_AND_ID_MASTER_AND_TYPE_AND_FILE_EXTENSION, 
			query = "SELECT DL FROM DocumentFile DL "
					+ "WHERE DL.idDocFiles = (SELECT MAX(D.idDocFiles) FROM DocumentFile D WHERE D.tablename = :tablename AND D.idMaster = :idMaster "
					+ "AND D.status > 0 AND D.type = :type AND UPPER(D.filename) LIKE :fileExtension)"),
	@NamedQuery(name = DocumentFile.QUERY_NAME_GET_LAST_ACTIVE_BY_TABLENAME_AND_ID_MASTER_AND_ID, 
			query = "SELECT DL FROM DocumentFile DL "
					+ "WHERE DL.idDocFiles = (SELECT MAX(D.idDocFiles) FROM DocumentFile D WHERE D.tablename = :tablename AND D.idMaster = :idMaster "
					+ "AND D.status > 0 AND D.id = :id)"),			
})
@TablePropertiesSets(tablePropertiesSets = {
    @TablePropertiesSet(id = "default", tableProperties = {
    		@TableProperties(propertyId = DocumentFile.FILENAME, captionKey = "FILE_NS", position = 10),
    		@TableProperties(propertyId = DocumentFile.DATE_CREATE, captionKey = "CREATED_ON", timeVisible = true, position = 20),
    		@TableProperties(propertyId = DocumentFile.USER_COMMENT, captionKey = "COMMENT_NS", position = 30)
    })
})
@FormPropertiesSets(formPropertiesSets = {
    @FormPropertiesSet(id = "default", formProperties = {
    		@FormProperties(propertyId = DocumentFile.FILENAME, captionKey = "FILE_NAME", fieldType = FieldType.TEXT_FIELD),
    		@FormProperties(propertyId = DocumentFile.USER_COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA)
    })
})
public class DocumentFile implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	// Each constant must equal the name attribute of its @NamedQuery, because both the annotation
	// and the callers look the query up by this string.
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BY_TABLENAME_AND_ID_MASTER = "DocumentFile.countAllActiveByTablenameAndIdMaster";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BY_TABLENAME_AND_ID_MASTER_AND_ID = "DocumentFile.countAllActiveByTablenameAndIdMasterAndId";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TABLENAME_AND_ID_MASTER = "DocumentFile.getAllActiveByTablenameAndIdMaster";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TABLENAME_AND_ID_MASTER_AND_TYPE = "DocumentFile.getAllActiveByTablenameAndIdMasterAndType";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TABLENAME_AND_ID_MASTER_AND_TYPE_AND_ID = "DocumentFile.getAllActiveByTablenameAndIdMasterAndTypeAndId";
	public static final String QUERY_NAME_GET_LAST_ACTIVE_BY_TABLENAME_AND_ID_MASTER_AND_TYPE_AND_FILE_EXTENSION = "DocumentFile.getLastActiveDocumentFileByTablenameAndIdMasterAndTypeAndFileExtension";
	public static final String QUERY_NAME_GET_LAST_ACTIVE_BY_TABLENAME_AND_ID_MASTER_AND_ID = "DocumentFile.getLastActiveDocumentFileByTablenameAndIdMasterAndId";
	// These constants are property names referenced by the table and form annotations above, and
	// each must match its getter.
	public static final String ID_DOC_FILES = "idDocFiles";
	public static final String DATE_CREATE = "dateCreate";
	public static final String FILEDATA = "filedata";
	public static final String FILENAME = "filename";
	public static final String ID_MASTER = "idMaster";
	public static final String TABLENAME = "tablename";
	public static final String USER_COMMENT = "userComment";
	public static final String USER_CREATE = "userCreate";
	public static final String STATUS = "status";
	public static final String TYPE = "type";
	public static final String FILE_REFERENCE = "fileReference";
	public static final String ID = "id";
	
	// Each code string equals its constant's name, and it is stored as text in the ID column. Only
	// BOAT_INSURANCE is boat-specific and only OWNER_COVID_CERT is owner-specific, so METER_STATE
	// and UNKNOWN are neither.
	public enum IdType {
		UNKNOWN("UNKNOWN"),
		BOAT_INSURANCE("BOAT_INSURANCE"),
		OWNER_COVID_CERT("OWNER_COVID_CERT"),
		METER_STATE("METER_STATE");
		
		private final String code;

		private IdType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}		

		public boolean isBoatSpecific() {
			if(this == BOAT_INSURANCE) {
				return true;
			}
			return false;
		}
		
		public boolean isOwnerSpecific() {
			if(this == OWNER_COVID_CERT) {
				return true;
			}
			return false;
		}
		
		/**
		 * A code that matches no constant yields UNKNOWN rather than null, and
		 * isApplicableForOwner treats that as not owner-specific.
		 */
		public static IdType fromCode(String code) {
			for (IdType id : IdType.values()) {
				if (StringUtils.areTrimmedStrEql(id.getCode(), code)) {
					return id;
				}
			}
			return UNKNOWN;
		}		
	}
	
	// The code is what goes into the STATUS column. ACTIVE is the only positive code, which the
	// status > 0 filter in every named query relies on.
	public enum Status { 
		UNKNOWN(-10),
		ACTIVE(1),
		DELETED(-1);

		private final Integer code;

		private Status(Integer code) {
			this.code = code;
		}

		public Integer getCode() {
			return code;
		}		

		/**
		 * This does a linear search over the constants. A code that no constant carries, such as
		 * 5, falls through to UNKNOWN instead of null.
		 */
		public static Status fromCode(Integer code) {
			for (Status type : Status.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}	
	}

	// These codes are what the TYPE column holds. Callers binding the :type query parameter must
	// pass getCode(), such as 2 for SIGNATURE, and not the enum itself.
	public enum Type {
		UNKNOWN(-10),
		REGULAR(1),
		SIGNATURE(2),
		REPORT(3);

		private final Integer code;

		private Type(Integer code) {
			this.code = code;
		}

		public Integer getCode() {
			return code;
		}

		/**
		 * This is true only for SIGNATURE. The constructor uses the content type's own isSignature
		 * check, not this method.
		 */
		public boolean isSignature() {
			if(this == SIGNATURE) {
				return true;
			}
			return false;
		}

		public static Type fromCode(Integer code) {
			for (Type type : Type.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}	
	}
	
	// Status and type hold raw integer codes rather than enums, so the columns store plain
	// numbers. Read them through Status.fromCode or getDocumentFileType.
	private Long idDocFiles;
	private LocalDateTime dateCreate;
	private byte[] filedata;
	private String filename;
	private Long idMaster;
	private String tablename;
	private String userComment;
	private String userCreate;
	private Integer status;
	private Integer type;
	// fileReference is a key into file storage. When it is non-blank it takes precedence over
	// filedata for reads.
	private String fileReference;
	// The id holds an IdType code string. It is matched by the :id query parameter and read by
	// isApplicableForOwner.
	private String id;
	private String stringId;

	// JPA needs this no-argument constructor to build instances when it loads rows.
	public DocumentFile() {
	}
	
	// fileByteData must be non-null. The type becomes SIGNATURE or REGULAR depending on the
	// content type. Status, dateCreate and id stay unset, and the row is not counted as active
	// until status is set.
	public DocumentFile(String tablename, Long idMaster, FileByteData fileByteData) {
		super();
		this.tablename = tablename;
		this.idMaster = idMaster;
		filedata = fileByteData.getFileData();
		filename = fileByteData.getFilename();
		// The type is stored as a code. For example, a content type whose isSignature is true
		// stores 2, and any other content type stores 1.
		type = getDocumentFileTypeFromFileByteData(fileByteData).getCode();
	}
	
	// The result depends only on the argument. A null content type would throw a
	// NullPointerException at the isSignature call.
	private Type getDocumentFileTypeFromFileByteData(FileByteData fileByteData) {
		if (fileByteData.getContentType().isSignature()) {
			return Type.SIGNATURE;
		}
		return Type.REGULAR;
	}
	
	// This leaves tablename, idMaster, type and status null, and none of the named queries match
	// such a row.
	public DocumentFile(byte[] filedata, String filename) {
		super();
		this.filedata = filedata;
		this.filename = filename;
	}

	// Annotations sit on getters, so JPA uses property access. Getters without @Column, such as
	// filename and tablename, map to columns named after the property.
	@Id
	@SequenceGenerator(name = "DOCUMENT_FILES_IDDOCFILES_GENERATOR", sequenceName = "DOCUMENT_FILES_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DOCUMENT_FILES_IDDOCFILES_GENERATOR")
	@Column(name = "ID_DOC_FILES")
	public Long getIdDocFiles() {
		// With allocationSize 1, each insert takes the next sequence value, so higher keys belong
		// to later inserts. The "last" queries depend on this order.
		return this.idDocFiles;
	}

	public void setIdDocFiles(Long idDocFiles) {
		this.idDocFiles = idDocFiles;
	}

	// Nothing in this class sets dateCreate. The list queries sort on it in descending order, so
	// callers must fill it in before persisting.
	@Column(name = "DATE_CREATE")
	public LocalDateTime getDateCreate() {
		return this.dateCreate;
	}

	public void setDateCreate(LocalDateTime dateCreate) {
		this.dateCreate = dateCreate;
	}

	// When fileReference is non-blank, getFileData never reads this column.
	@Lob
	public byte[] getFiledata() {
		return this.filedata;
	}

	public void setFiledata(byte[] filedata) {
		this.filedata = filedata;
	}

	public String getFilename() {
		return this.filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	@Column(name = "ID_MASTER")
	public Long getIdMaster() {
		return this.idMaster;
	}

	public void setIdMaster(Long idMaster) {
		this.idMaster = idMaster;
	}
	
	public String getTablename() {
		return this.tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}
	
	@Column(name = "USER_COMMENT")
	public String getUserComment() {
		return this.userComment;
	}
	
	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}
	
	@Column(name = "USER_CREATE")
	public String getUserCreate() {
		return this.userCreate;
	}

	public void setUserCreate(String userCreate) {
		this.userCreate = userCreate;
	}
	
	// A null status fails the status > 0 test just as DELETED and UNKNOWN do.
	@Column(name = "STATUS")
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	
	@Column(name = "TYPE")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
	
	@Column(name = "FILE_REFERENCE")
	public String getFileReference() {
		return fileReference;
	}

	public void setFileReference(String fileReference) {
		this.fileReference = fileReference;
	}
	
	// This column holds the IdType code, and it can be blank for files that have no specific
	// purpose.
	@Column(name = "ID")
	public String getId() {
		return id;
	}

	// This is transient so that JPA does not map a second property onto the ID column. It only
	// delegates to getId.
	@Transient
	public String getId_2() {
		return getId();
	}

	public void setId(String id) {
		this.id = id;
	}
	
	// This value is not persisted and is null after every load.
	@Transient
	public String getStringId() {
		return stringId;
	}
	
	public void setStringId(String stringId) {
		this.stringId = stringId;
	}
	
	// A null filename gives "" instead of failing. For example, "scan.PDF" gives "PDF" with its
	// case kept, and a name with no dot gives "".
	@Transient
	public String getExtension() {
		return FilenameUtils.getExtension(StringUtils.emptyIfNull(getFilename())).replace(".", "");
	}
	
	// A blank id or OWNER_COVID_CERT counts as applicable. BOAT_INSURANCE, METER_STATE and
	// unrecognised codes do not.
	@Transient
	public boolean isApplicableForOwner() {
		if(StringUtils.isBlank(id) || IdType.fromCode(id).isOwnerSpecific()) {
			return true;
		}
		return false;
	}

	@Transient
	public Type getDocumentFileType() {
		// A stored code with no matching constant, such as 7, gives UNKNOWN rather than null.
		return Type.fromCode(type);
	}

	@Override
	@Transient
	public String getName() {
		// Both ValueNameRetrievable labels return the raw filename, so a null filename shows up as
		// null.
		return filename;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return filename;
	}

	// Null until the row is persisted, since the id comes from the sequence.
	@Override
	@Transient
	public Object getValue() {
		return idDocFiles;
	}
	
	// When fileReference is set, the bytes come from file storage under "DOCUMENT_FILES" and
	// filedata is ignored. The entity's filename then replaces the stored one. Without a
	// reference, the inline filedata is used.
	@Transient
	public FileByteData getFileData() {
		if(StringUtils.isNotBlank(fileReference)) {
			FileByteData fileByteData = FileCRUD.getFileWithoutException("DOCUMENT_FILES", fileReference);
			fileByteData.setFilename(filename);
			return fileByteData;
		}
		// With no reference, the bytes come from the LOB column through the image-aware path
		// below.
		return getFileDataUnzipped();
	}
	
	// Only files with an image extension go through the unzip helper. Any other file is wrapped
	// with its raw bytes unchanged.
	@Transient
	public FileByteData getFileDataUnzipped() {
		// This tests the raw extension of filename. For example, "photo.jpg" goes through the
		// unzip helper, while "report.pdf" skips it.
		if(FileUtils.isFileExtensionOK(FilenameUtils.getExtension(filename), FileType.IMAGE)) {
			return FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(filename, filedata);
		} else {
			return new FileByteData(filename, filedata);
		}
	}
}
