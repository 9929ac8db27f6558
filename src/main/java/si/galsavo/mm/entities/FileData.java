/*
 * JPA entity for the FILE_DATA table that stores one file as a name, an extension, raw bytes and
 * audit columns. The table and form annotations describe how a generic UI lists and edits rows,
 * using the string constants below as property ids. The named queries load rows that are active by
 * file id or by type, or load rows by a list of primary keys. Both getFileData and toApiData go
 * through getDataUnzipped, which hands the stored bytes and a built file name to FileUtils. The
 * transient properties fileName, locationCanBeEmpty and fileTransferTables exist only in memory.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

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

import si.galsavo.common.annotations.Constraint;
import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.interfaces.ApiDataConvertible;
import si.galsavo.common.interfaces.FileDataRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.api.common.data.FileApiData;

@Entity
@Table(name = "FILE_DATA")
@NamedQueries({
	// A row counts as active only when act is exactly 'Y'; the ACT form checkbox writes "Y" and
	// "N". The third query binds a collection parameter to IN, so callers must pass a list of ids.
	@NamedQuery(name = FileData.QUERY_NAME_GET_ALL_ACTIVE_BY_FILE_ID, query = "SELECT F FROM FileData F WHERE F.fileId = :fileId AND F.act = 'Y'"),
	@NamedQuery(name = FileData.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE, query = "SELECT F FROM FileData F WHERE F.type = :type AND F.act = 'Y'"),
	@NamedQuery(name = FileData.QUERY_NAME_GET_ALL_BY_ID_FILE_DATA_LIST, query = "SELECT F FROM FileData F WHERE F.idFileData IN :idFileDataList")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = FileData.FILE_ID, captionKey = "ID_NS", position = 10),
		@TableProperties(propertyId = FileData.NAME, captionKey = "FILE_NAME", position = 20),
		@TableProperties(propertyId = FileData.EXTENSION, captionKey = "EXTENSION_NS", position = 30),
		@TableProperties(propertyId = FileData.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 35),
		@TableProperties(propertyId = FileData.DATE_CREATED, captionKey = "CREATED_ON", position = 40, visible = false, timeVisible = true),
		@TableProperties(propertyId = FileData.USER_CREATED, captionKey = "CREATED_BY", position = 50, visible = false),
		@TableProperties(propertyId = FileData.DATE_CHANGED, captionKey = "CHANGED_ON", position = 60, visible = false, timeVisible = true),
		@TableProperties(propertyId = FileData.USER_CHANGED, captionKey = "CHANGED_BY", position = 70, visible = false)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = FileData.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = FileData.FILE_ID, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = FileData.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = FileDataType.class, beanIdClass = String.class, beanPropertyId = FileDataType.CODE),
		@FormProperties(propertyId = FileData.NAME, captionKey = "FILE_NAME", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = FileData.EXTENSION, captionKey = "EXTENSION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = FileData.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = FileData.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = FileData.FILE_TRANSFER_TABLES, captionKey = "TRANSFER_NS", fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.VERTICAL, multiselectable = true),
	})
})
public class FileData implements Serializable, FileDataRetrievable, ApiDataConvertible<FileApiData> {

	private static final long serialVersionUID = 1L;

	// These names register the queries above and are what callers pass when creating a named
	// query, so changing a value here renames the query everywhere it is looked up.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_FILE_ID = "FileData.getAllActiveByFileId";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE = "FileData.getAllActiveByType";
	public static final String QUERY_NAME_GET_ALL_BY_ID_FILE_DATA_LIST = "FileData.getAllByIdFileDataList";
	
	public static final String ID_FILE_DATA = "idFileData";
	
	// Each value must match a bean property name derived from a getter (for example "fileId" for
	// getFileId), because the table and form annotations resolve fields by these strings.
	public static final String FILE_ID = "fileId";
	public static final String NAME = "name";
	public static final String EXTENSION = "extension";
	public static final String DATA = "data";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ACT = "act";
	public static final String TYPE = "type";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String DESCRIPTION = "description";
	public static final String FILE_NAME = "fileName";
	public static final String FILE_TRANSFER_TABLES = "fileTransferTables";
	
	private Long idFileData;
	private String fileId;
	private String name;
	private String extension;
	// The bytes as stored, which may be an archive; read them through getDataUnzipped rather than
	// directly when a usable file is needed.
	private byte[] data;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String userChanged;
	private String userCreated;
	// Activity flag kept as the strings "Y" or "N" rather than a boolean, matching the named
	// queries and the checkbox mapping.
	private String act;
	private String type;
	private Long nnlocationId;
	private String description;
	// Copied onto the FileByteData returned by getFileData together with the id.
	private String idHash;
	// Only a cache: getFileName rebuilds and overwrites it on every call.
	private String fileName;

	private Boolean locationCanBeEmpty;
	// LinkedHashSet keeps selection order and drops duplicates; the multiselect option group fills
	// it with the value of each chosen NameValueData, which is a table name from
	// FileTransferTable.
	private LinkedHashSet<String> fileTransferTables;
	
	// Maps each constant to a table name string. UNKNOWN is never offered by getAvailableTypes.
	public enum FileTransferTable {
		UNKNOWN("UNKNOWN"),
		BOAT_FILES("DATOTEKE_PLOVIL"), 
		OWNER_FILES("DATOTEKE_KUPCEV"), 
		BERTH_FILES("DATOTEKE_PRIVEZOV"), 
		INVOICE_FILES("PRINT_DOK"),
		EMAILS("EMAILS"),
		EMAIL_ATTACHMENTS("EMAILS_ATTACH"),
		QUESTIONNAIRE_ANSWER("QUESTIONNAIRE_ANSWER"),
		BATCH_PRINT("BATCH_PRINT");
		
		private final String tableName;
		
		private FileTransferTable(String tableName) {
			this.tableName = tableName;
		}
		
		public String getTableName() {
			return tableName;
		}
		
		/**
		 * Builds a new list in a fixed order on each call, with label "translated caption (table
		 * name)" and value table name. For example, BOAT_FILES gives a label of the VESSEL_FILES
		 * translation followed by " (DATOTEKE_PLOVIL)" and the value "DATOTEKE_PLOVIL".
		 * String.valueOf turns a null translation into the text "null".
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(
					new StringBuilder(String.valueOf(Translations.get(locale, "VESSEL_FILES"))).append(" (").append(FileTransferTable.BOAT_FILES.getTableName()).append(")").toString(), FileTransferTable.BOAT_FILES.getTableName()));
			availableTypes.add(new NameValueData(
					new StringBuilder(String.valueOf(Translations.get(locale, "OWNER_FILES"))).append(" (").append(FileTransferTable.OWNER_FILES.getTableName()).append(")").toString(), FileTransferTable.OWNER_FILES.getTableName()));
			availableTypes.add(new NameValueData(
					new StringBuilder(String.valueOf(Translations.get(locale, "BERTH_FILES"))).append(" (").append(FileTransferTable.BERTH_FILES.getTableName()).append(")").toString(), FileTransferTable.BERTH_FILES.getTableName()));
			availableTypes.add(new NameValueData(
					new StringBuilder(String.valueOf(Translations.get(locale, "INVOICE_NP"))).append(" (").append(FileTransferTable.INVOICE_FILES.getTableName()).append(")").toString(), FileTransferTable.INVOICE_FILES.getTableName()));
			availableTypes.add(new NameValueData(
					new StringBuilder(String.valueOf(Translations.get(locale, "EMAIL_NP"))).append(" (").append(FileTransferTable.EMAILS.getTableName()).append(")").toString(), FileTransferTable.EMAILS.getTableName()));
			availableTypes.add(new NameValueData(
					new StringBuilder(String.valueOf(Translations.get(locale, "EMAIL_ATTACHMENT_NP"))).append(" (").append(FileTransferTable.EMAIL_ATTACHMENTS.getTableName()).append(")").toString(), 
					FileTransferTable.EMAIL_ATTACHMENTS.getTableName()));
			// The questionnaire label joins two translations with " - " before the table name.
			availableTypes.add(new NameValueData(new StringBuilder(String.valueOf(Translations.get(locale, "QUESTIONNAIRE_NS"))).append(" - ").append(Translations.get(locale, "ANSWER_NP")).append(" (")
					.append(FileTransferTable.QUESTIONNAIRE_ANSWER.getTableName()).append(")").toString(),
					FileTransferTable.QUESTIONNAIRE_ANSWER.getTableName()));
			// This label is fixed English text and is not translated for the locale.
			availableTypes.add(new NameValueData(
					new StringBuilder("Batch print").append(" (").append(FileTransferTable.BATCH_PRINT.getTableName()).append(")").toString(), FileTransferTable.BATCH_PRINT.getTableName()));
			return availableTypes;
		}
	}
	
	
	// The @Id on a getter makes JPA use property access for the whole entity. Ids come from
	// FILE_DATA_SEQ one value per insert (allocationSize 1).
	@Id
	@SequenceGenerator(name = "FILE_DATA_IDFILEDATA_GENERATOR", sequenceName = "FILE_DATA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FILE_DATA_IDFILEDATA_GENERATOR")
	@Column(name = "ID_FILE_DATA")
	public Long getIdFileData() {
		return idFileData;
	}

	public void setIdFileData(Long idFileData) {
		this.idFileData = idFileData;
	}
	
	// The common Constraint annotation declares a maximum length of 100 characters for this value.
	@Column(name = "FILE_ID")
	@Constraint(maxLength = 100)
	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	
	@Constraint(maxLength = 100)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// The extension is limited to 5 characters.
	@Constraint(maxLength = 5)
	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
	
	// The column name is given in double quotes, so the provider emits it as a quoted identifier.
	@Lob
	@Column(name = "\"DATA\"")
	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	// With no @Column, the column name defaults from the property name.
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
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
	
	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	// Computed on every call, with null parts treated as empty. For example, name "report" and
	// extension "PDF" give "report.PDF", and both null give ".".
	@Transient
	public String getFileName() {
		fileName = new StringBuilder(StringUtils.emptyIfNull(getName())).append(".").append(StringUtils.emptyIfNull(getExtension())).toString();
		return fileName;
	}
	
	// Any value set here is replaced by the next getFileName call.
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}
	
	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}
	
	@Transient
	public LinkedHashSet<String> getFileTransferTables() {
		return fileTransferTables;
	}

	public void setFileTransferTables(LinkedHashSet<String> fileTransferTables) {
		this.fileTransferTables = fileTransferTables;
	}
	
	// Unpacks the data, then stamps the numeric id as a string and idHash onto the result. A null
	// result from unpacking is returned unchanged.
	@Override
	@Transient
	public FileByteData getFileData() {
		FileByteData fileByteData = getDataUnzipped();
		if (Objects.nonNull(fileByteData)) {
			fileByteData.setId(StringUtils.getStringFromLong(idFileData));
			fileByteData.setIdHash(idHash);
		}
		return fileByteData;
	}
	
	// The name built here differs from getFileName: a null name becomes the text "null" and the
	// extension is lowercased. For example, "report" and "PDF" give "report.pdf", which FileUtils
	// receives along with the raw bytes.
	@Transient
	public FileByteData getDataUnzipped() {
		return FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(new StringBuilder(String.valueOf(name)).append(".").append(StringUtils.emptyIfNull(extension).toLowerCase()).toString(), data);		
	}

	// Requires a non-blank name and extension and non-null data; an empty byte array still passes
	// because only null is checked.
	@Transient
	public boolean isFileNameAndDataKnown() {
		if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(extension) && Objects.nonNull(data)) {
			return true;
		}
		return false;
	}

	// The API fileId is the primary key idFileData, not the fileId column. The file name and
	// base64 content come from the unpacked bytes and stay unset when unpacking yields null. The
	// local variable data shadows the field of the same name.
	@Override
	@Transient
	public FileApiData toApiData() {
		FileByteData byteData = getDataUnzipped();
		FileApiData data = new FileApiData();
		data.setFileId(idFileData);
		data.setLocationId(nnlocationId);
		if (Objects.nonNull(byteData)) {
			data.setFileName(byteData.getFilename());
			data.setBase64(byteData.getBase64EncodedFileData());
		}
		data.setUserCreated(userCreated);
		data.setDateTimeCreated(dateCreated);
		return data;
	}
	
}
