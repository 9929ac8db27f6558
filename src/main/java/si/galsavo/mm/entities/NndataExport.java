/*
 * Maps one configured data export from NNDATA_EXPORT: location and data type, output format,
 * delimiter and quote character, date and number formatting, target file name and path, an
 * optional integration, the linked query and timer ids, and an active flag. The three nested enums
 * turn the stored numeric codes (idExportFormat, idIntegrationType, idType) into named types
 * through fromCode. They also build NameValueData option lists, matching the NameValueData beans
 * keyed by their value property that the form's combo boxes declare. The @Transient helpers derive
 * ready-to-use values, such as the delimiter fallback and the final file name, from the stored
 * columns on each call, without caching them.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The default form set lays out the editable fields: combo boxes for location, type, export
 * format, both locales and integration, text fields for the rest, and a check box that stores
 * active as the strings Y and N. TIMER_NAME, QUERY_NAME and QUERY_NAME_FILE_NAME refer to
 * transient properties, so those fields show values that are not mapped to the table.
 */
@Entity
@Table(name = "NNDATA_EXPORT")
@NamedQueries({
	// Selects only rows whose active column holds exactly Y and whose idTimerData equals the bound
	// :idTimerData parameter.
	@NamedQuery(name = NndataExport.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_TIMER_DATA, 
		query = "SELECT D FROM NndataExport D WHERE D.active = 'Y' AND D.idTimerData = :idTimerData") })
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = NndataExport.NNLOCATION_ID, captionKey = "MARINA_LOCATION",  
						fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, 
						beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = NndataExport.ID_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, 
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = NndataExport.ID_EXPORT_FORMAT, captionKey = "EXPORT_FORMAT", fieldType = FieldType.COMBO_BOX, 
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = NndataExport.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD), 
				@FormProperties(propertyId = NndataExport.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD), 
				@FormProperties(propertyId = NndataExport.DELIMITER, captionKey = "DELIMITER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NndataExport.QUOTE_CHARACTER, captionKey = "QUOTE_CHARACTER", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NndataExport.DATE_FORMAT_PATTERN, captionKey = "DATE_FORMAT_PATTERN", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NndataExport.DATE_FORMAT_LOCALE, captionKey = "DATE_FORMAT_LOCALE", 
						fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, 
						beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = NndataExport.NUMBER_FORMAT_PATTERN, captionKey = "NUMBER_FORMAT_PATTERN", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NndataExport.NUMBER_FORMAT_LOCALE, captionKey = "NUMBER_FORMAT_LOCALE", 
						fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, 
						beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = NndataExport.EXPORT_FILE_NAME, captionKey = "EXPORT_FILENAME", fieldType = FieldType.TEXT_FIELD),	
				@FormProperties(propertyId = NndataExport.EXPORT_FILE_PATH, captionKey = "EXPORT_FILE_PATH", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NndataExport.ID_INTEGRATION_TYPE, captionKey = "INTEGRATION_NS", 
						fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, 
						beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = NndataExport.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = NndataExport.TIMER_NAME, captionKey = "TIMER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NndataExport.QUERY_NAME, captionKey = "QUERY_NAME", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NndataExport.QUERY_NAME_FILE_NAME, captionKey = "QUERY_NAME", fieldType = FieldType.TEXT_FIELD)
		})
	})
public class NndataExport implements Serializable, ValueNameRetrievable {

	// Each format pairs a code stored in ID_EXPORT_FORMAT with the file extension that
	// getFinalExportFileName appends; API carries a null extension.
	public enum ExportFormatType {
		UNKNOWN(-10L, "null"),
		CSV(1L, "csv"),
		API(100L, null);

		private final Long code;
		private final String fileExtension;

		private ExportFormatType(Long code, String fileExtension) {
			this.code = code;
			this.fileExtension = fileExtension;
		}

		public Long getCode() {
			return code;
		}

		public String getFileExtension() {
			return fileExtension;
		}

		public boolean isCsv() {
			return this == CSV;
		}

		public boolean isApi() {
			return this == API;
		}

		/**
		 * Scans the constants in declaration order and returns the first whose code
		 * NumberUtils.isEqualTo matches, otherwise UNKNOWN. For example, fromCode(1L) gives CSV
		 * and fromCode(100L) gives API.
		 */
		public static ExportFormatType fromCode(Long code) {
			for (ExportFormatType type : ExportFormatType.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Builds a new list on each call holding CSV and then API, each built from its enum name
		 * and its code. UNKNOWN is left out, so it is not offered as a choice.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(CSV.name(), CSV.getCode()));
			availableTypes.add(new NameValueData(API.name(), API.getCode()));
			return availableTypes;
		}
	}

	// Codes are stored in ID_INTEGRATION_TYPE; PURE_CLOUD is the only concrete integration.
	public enum IntegrationType {
		UNKNOWN(-10L), PURE_CLOUD(1L);

		private final Long code;

		private IntegrationType(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}

		public boolean isPureCloud() {
			return this == PURE_CLOUD;
		}

		public static IntegrationType fromCode(Long code) {
			for (IntegrationType type : IntegrationType.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * The label comes from marinaProxy.getTranslation with the key PURE_CLOUD, so a null
		 * marinaProxy throws NullPointerException. UNKNOWN is not offered.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("PURE_CLOUD"), PURE_CLOUD.getCode()));
			return availableTypes;
		}
	}

	// Codes are stored in ID_TYPE and resolved by getExportType; CONTACTS is the only concrete
	// type.
	public enum Type {
		UNKNOWN(-10L), CONTACTS(1L);

		private final Long code;

		private Type(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}

		public boolean isContacts() {
			return this == CONTACTS;
		}

		/**
		 * Uses the same lookup as the other fromCode methods: fromCode(1L) gives CONTACTS, and any
		 * unmatched code gives UNKNOWN.
		 */
		public static Type fromCode(Long code) {
			for (Type type : Type.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Offers only CONTACTS, labelled by translating CONTACT_NP; a null marinaProxy throws
		 * NullPointerException.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("CONTACT_NP"), CONTACTS.getCode()));
			return availableTypes;
		}
	}

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_TIMER_DATA = "NndataExport.getAllActiveByTimerData";

	// Bean property names as strings. The form annotations refer to properties through these
	// constants, each equal to the property name of its getter.
	public static final String ID_NNDATA_EXPORT = "idNndataExport";
	public static final String ACTIVE = "active";
	public static final String DELIMITER = "delimiter";
	public static final String QUOTE_CHARACTER = "quoteCharacter";
	public static final String DESCRIPTION = "description";
	public static final String EXPORT_FILE_NAME = "exportFileName";
	public static final String EXPORT_FILE_PATH = "exportFilePath";
	public static final String ID_EXPORT_FORMAT = "idExportFormat";
	public static final String ID_QUERY = "idQuery";
	public static final String ID_QUERY_FILE_NAME = "idQueryFileName";
	public static final String ID_TIMER_DATA = "idTimerData";
	public static final String NAME = "name";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String DATE_FORMAT_PATTERN = "dateFormatPattern";
	public static final String DATE_FORMAT_LOCALE = "dateFormatLocale";
	public static final String NUMBER_FORMAT_PATTERN = "numberFormatPattern";
	public static final String NUMBER_FORMAT_LOCALE = "numberFormatLocale";
	public static final String ID_TYPE = "idType";
	public static final String ID_INTEGRATION_TYPE = "idIntegrationType";
	public static final String TIMER_NAME = "timerName";
	public static final String QUERY_NAME = "queryName";
	public static final String QUERY_NAME_FILE_NAME = "queryNameFileName";

	private Long idNndataExport;
	// The form check box stores this as the string Y or N, and the named query treats only Y as
	// active.
	private String active;
	private String delimiter;
	private String quoteCharacter;
	private String description;
	private String exportFileName;
	private String exportFilePath;
	// These numeric codes are resolved on demand to the nested enums by getExportFormatType,
	// getIntegrationType and getExportType. A code with no matching constant resolves to UNKNOWN.
	private Long idExportFormat;
	private Long idQuery;
	private Long idQueryFileName;
	// Links the export to timer data; the named query selects exports by this id.
	private Long idTimerData;
	private String name;
	private Long nnlocationId;
	private String dateFormatPattern;
	private String dateFormatLocale;
	private String numberFormatPattern;
	private String numberFormatLocale;
	private Long idType;
	private Long idIntegrationType;
	// The last three fields back @Transient getters, so they are never read from or written to the
	// table and stay null until set through their setters.
	private String timerName;
	private String queryName;
	private String queryNameFileName;

	public NndataExport() {
	}

	// Each insert draws one value from NNDATA_EXPORT_SEQ (allocationSize=1). The id stays null
	// until persist, which isNewEntry relies on.
	@Id
	@SequenceGenerator(name="NNDATA_EXPORT_ID_NNDATA_EXPORT_GENERATOR", sequenceName="NNDATA_EXPORT_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NNDATA_EXPORT_ID_NNDATA_EXPORT_GENERATOR")
	@Column(name="ID_NNDATA_EXPORT")
	public Long getIdNndataExport() {
		return this.idNndataExport;
	}

	public void setIdNndataExport(Long idNndataExport) {
		this.idNndataExport = idNndataExport;
	}


	// With no @Column here, active maps to a column named after the property, and description
	// below is mapped the same way.
	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}


	@Column(name="DELIMITER")
	public String getDelimiter() {
		return this.delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}


	@Column(name="QUOTE_CHARACTER")
	public String getQuoteCharacter() {
		return this.quoteCharacter;
	}

	public void setQuoteCharacter(String quoteCharacter) {
		this.quoteCharacter = quoteCharacter;
	}


	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


	@Column(name="EXPORT_FILE_NAME")
	public String getExportFileName() {
		return this.exportFileName;
	}

	public void setExportFileName(String exportFileName) {
		this.exportFileName = exportFileName;
	}


	@Column(name="EXPORT_FILE_PATH")
	public String getExportFilePath() {
		return this.exportFilePath;
	}

	public void setExportFilePath(String exportFilePath) {
		this.exportFilePath = exportFilePath;
	}


	@Column(name="ID_EXPORT_FORMAT")
	public Long getIdExportFormat() {
		return this.idExportFormat;
	}

	public void setIdExportFormat(Long idExportFormat) {
		this.idExportFormat = idExportFormat;
	}

	@Column(name="ID_QUERY")
	public Long getIdQuery() {
		return idQuery;
	}

	public void setIdQuery(Long idQuery) {
		this.idQuery = idQuery;
	}


	@Column(name="ID_QUERY_FILE_NAME")
	public Long getIdQueryFileName() {
		return this.idQueryFileName;
	}

	public void setIdQueryFileName(Long idQueryFileName) {
		this.idQueryFileName = idQueryFileName;
	}


	@Column(name="ID_TIMER_DATA")
	public Long getIdTimerData() {
		return this.idTimerData;
	}

	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}


	// Unlike the lookup entities, getName here is a mapped property rather than @Transient. It
	// serves both as the ValueNameRetrievable name and as the persisted name value.
	@Override
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}


	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return this.nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}


	@Column(name="DATE_FORMAT_PATTERN")
	public String getDateFormatPattern() {
		return dateFormatPattern;
	}

	public void setDateFormatPattern(String dateFormatPattern) {
		this.dateFormatPattern = dateFormatPattern;
	}


	@Column(name="DATE_FORMAT_LOCALE")
	public String getDateFormatLocale() {
		return dateFormatLocale;
	}

	public void setDateFormatLocale(String dateFormatLocale) {
		this.dateFormatLocale = dateFormatLocale;
	}


	@Column(name="NUMBER_FORMAT_PATTERN")
	public String getNumberFormatPattern() {
		return numberFormatPattern;
	}

	public void setNumberFormatPattern(String numberFormatPattern) {
		this.numberFormatPattern = numberFormatPattern;
	}


	@Column(name="NUMBER_FORMAT_LOCALE")
	public String getNumberFormatLocale() {
		return numberFormatLocale;
	}

	public void setNumberFormatLocale(String numberFormatLocale) {
		this.numberFormatLocale = numberFormatLocale;
	}

	@Column(name="ID_TYPE")
	public Long getIdType() {
		return idType;
	}

	public void setIdType(Long idType) {
		this.idType = idType;
	}

	@Column(name="ID_INTEGRATION_TYPE")
	public Long getIdIntegrationType() {
		return idIntegrationType;
	}

	public void setIdIntegrationType(Long idIntegrationType) {
		this.idIntegrationType = idIntegrationType;
	}

	// Marked @Transient because under property access every getter would otherwise be mapped as a
	// column.
	@Transient
	public String getTimerName() {
		return timerName;
	}

	public void setTimerName(String timerName) {
		this.timerName = timerName;
	}

	@Transient
	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	@Transient
	public String getQueryNameFileName() {
		return queryNameFileName;
	}

	public void setQueryNameFileName(String queryNameFileName) {
		this.queryNameFileName = queryNameFileName;
	}

	// The generated id is the value and description is the internal description, so an export that
	// has not been persisted reports a null value.
	@Override
	@Transient
	public Object getValue() {
		return this.idNndataExport;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return this.description;
	}

	// True until the sequence assigns an id on persist, or whenever the id has been set back to
	// null.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(this.idNndataExport);
	}

	@Transient
	public boolean isQueryKnown() {
		return Objects.nonNull(this.idQuery);
	}

	@Transient
	public String getFinalDelimiterCharacter() {
		// Falls back to a comma whenever the stored delimiter is null or empty, so
		// an empty DELIMITER column still yields comma-separated output.
		return (this.delimiter != null && !this.delimiter.isEmpty()) ? this.delimiter : ",";
	}

	@Transient
	public String getFinalExportFileName() {
		// A name that StringUtils.isNotBlank rejects falls back to export.
		String fileName = StringUtils.isNotBlank(this.exportFileName) ? this.exportFileName : "export";	
		// Only a name without any dot gets the format extension appended. For example, contacts
		// with idExportFormat 1 becomes contacts.csv, a blank name with the same format becomes
		// export.csv, and data.txt is returned unchanged whatever the format.
		if (!fileName.contains(".")) {
			fileName = new StringBuilder(fileName).append(".").append(getExportFormatType().getFileExtension()).toString();
		}
		return fileName;
	}

	// Resolved from idExportFormat on every call, so a changed code takes effect at once; an
	// unmatched code yields UNKNOWN.
	@Transient
	public ExportFormatType getExportFormatType() {
		return ExportFormatType.fromCode(this.idExportFormat);
	}

	// Resolved from idIntegrationType on every call, falling back to UNKNOWN.
	@Transient
	public IntegrationType getIntegrationType() {
		return IntegrationType.fromCode(this.idIntegrationType);
	}

	// Resolved from idType on every call, falling back to UNKNOWN.
	@Transient
	public Type getExportType() {
		return Type.fromCode(this.idType);
	}

}
