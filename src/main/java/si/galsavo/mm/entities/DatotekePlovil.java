/*
 * JPA entity for the DATOTEKE_PLOVIL table, where each row is one stored file with its metadata,
 * tied to a group key `id` that the queries bind as vesselId or idPlovila. The named queries
 * select rows by that key, by idPogodbe or by grupa, usually sorted by the per-group counter
 * zaporedna. Most of them also join Nntippriloge through documenttype = sifra. The form
 * annotations describe how the fields are edited. Content is held either inline in the dokument
 * LOB or elsewhere under fileReference, and getFileData picks the source. Non-persistent fields
 * carry upload state alongside the row.
 */
package si.galsavo.mm.entities;

import java.io.File;
import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.FileCRUD;

/**
 * In these queries, status >= 0 keeps CREATED (0) rows and drops DELETED (-1) and UNKNOWN (-10)
 * from the enum below. The boat-photo query asks for status exactly 0. valid is compared to the
 * string 'Y', matching the Y/N checkbox mapping in the form properties.
 */
@Entity
@NamedQueries({
	// Returns every row for the key with the highest zaporedna first. The query sets no row limit,
	// so the last entry is the first element of the result.
	@NamedQuery(name = DatotekePlovil.QUERY_NAME_GET_LAST_BY_SEQUENCE,
				query = "SELECT d FROM DatotekePlovil d WHERE d.id=:vesselId ORDER BY d.zaporedna DESC"),	
	@NamedQuery(name = DatotekePlovil.QUERY_NAME_GET_ALL_BY_ID_AND_GRUPA_ORDERED_BY_ZAPOREDNA,
				query = "SELECT D FROM DatotekePlovil D WHERE D.id=:id AND D.grupa=:grupa ORDER BY D.zaporedna"),
	@NamedQuery(name = DatotekePlovil.QUERY_NAME_COUNT_ALL_ACTIVE_VALID_BY_ID_PLOVILA,
				query = "SELECT COUNT(D) FROM DatotekePlovil D WHERE D.id=:idPlovila AND D.status >= 0 AND D.valid = 'Y' "
						+ "AND D.documenttype IN (SELECT P.sifra FROM Nntippriloge P WHERE P.checkValidity = 'Y') "),
	@NamedQuery(name = DatotekePlovil.QUERY_NAME_GET_ALL_BY_NON_NULL_DOKUMENT,
				query = "SELECT D FROM DatotekePlovil D WHERE D.dokument IS NOT NULL ORDER BY D.idDatotekePlovil DESC"),
	@NamedQuery(name = DatotekePlovil.QUERY_NAME_GET_ALL_ACTIVE_VALID_BY_DOCUMENT_TYPE_TYPE_AND_ID_PLOVILA_LIST,
				query = "SELECT D FROM DatotekePlovil D WHERE D.id IN :idPlovilaList "
						+ "AND D.status >= 0 AND D.valid = 'Y' "
						+ "AND D.documenttype IN "
						+ "(SELECT P.sifra FROM Nntippriloge P WHERE P.type = :documentTypeType) "
						+ "ORDER BY D.zaporedna DESC "),
	@NamedQuery(name = DatotekePlovil.QUERY_NAME_GET_ALL_ACTIVE_AND_VALID_BY_DOCUMENT_TYPE_AND_ID_POGODBE, 
				query = "SELECT D FROM DatotekePlovil D WHERE D.idPogodbe = :idPogodbe "
						+ "AND D.status >= 0 AND D.valid = 'Y' "
						+ "AND D.documenttype IN "
						+ "(SELECT P.sifra FROM Nntippriloge P WHERE P.type = :documentTypeType) "
						+ "ORDER BY D.zaporedna DESC "),
	@NamedQuery(name = DatotekePlovil.QUERY_NAME_GET_ALL_BY_ID_PLOVILA_AND_ACTIVE, 
				query = "SELECT d FROM DatotekePlovil d WHERE d.id=:vesselId AND d.valid = 'Y' ORDER BY d.zaporedna DESC"),
	@NamedQuery(name = DatotekePlovil.QUERY_NAME_GET_ALL_BY_ID_PLOVILA_AND_ACTIVE_FOR_PORTAL,
				query = "SELECT d FROM DatotekePlovil d, Nntippriloge n WHERE d.documenttype=n.sifra AND d.id=:vesselId AND d.valid = 'Y'"
				+ " AND n.showInPortal = 'Y' ORDER BY d.zaporedna DESC"),
	@NamedQuery(name = DatotekePlovil.QUERY_NAME_GET_BOAT_PHOTO_BY_ID_PLOVILA_AND_ACTIVE, 
				query = "SELECT d FROM DatotekePlovil d, Nntippriloge n WHERE d.documenttype=n.sifra AND d.id=:vesselId AND d.status=0 AND d.valid = 'Y'"
						+ " AND n.type = 'BP' ORDER BY d.idDatotekePlovil DESC"),
	@NamedQuery(name = DatotekePlovil.QUERY_NAME_GET_MAX_ID,
				query = "SELECT COALESCE(MAX(d.zaporedna), 0) FROM DatotekePlovil d WHERE d.id=:vesselId"),
})
@Table(name = "DATOTEKE_PLOVIL")
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = "nnlocationId", captionKey = "MARINA_LOCATION", 
					fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = "zaporedna", captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = "avtor", captionKey = "AUTHOR_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = "datoteka", captionKey = "FILE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = "datum", captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = "grupa", captionKey = "SERVICE_GROUP", 
					fieldType = FieldType.COMBO_BOX, beanClass = Nnstofilter.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = "komentar", captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
			@FormProperties(propertyId = "tip", captionKey = "TYPE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = "documenttype", captionKey = "DOCUMENT_TYPE", 
					fieldType = FieldType.COMBO_BOX, beanClass = Nntippriloge.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = "issuer", captionKey = "ISSUER_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = "dateissue", captionKey = "ISSUE_DATE", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = "expiryDate", captionKey = "EXPIRY_DATE", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = "valid", captionKey = "VALID_A_1SF", fieldType = FieldType.CHECK_BOX, 
					checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
	})
})
public class DatotekePlovil implements Serializable {

	private static final long serialVersionUID = 1L;

	// Each annotation above takes its name from one of these constants, so a query name and the
	// string used to run it stay equal when either side refers to the constant.
	public static final String QUERY_NAME_GET_LAST_BY_SEQUENCE = "DatotekePlovil.getLastBySequence";
	public static final String QUERY_NAME_GET_ALL_BY_ID_AND_GRUPA_ORDERED_BY_ZAPOREDNA = "DatotekePlovil.getAllByIdAndGrupaOrderedByZaporedna";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_VALID_BY_ID_PLOVILA = "DatotekePlovil.countAllActiveValidByIdPlovila";
	public static final String QUERY_NAME_GET_ALL_BY_NON_NULL_DOKUMENT = "DatotekePlovil.getAllByNonNullDokument";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_VALID_BY_DOCUMENT_TYPE_TYPE_AND_ID_PLOVILA_LIST = "DatotekePlovil.getAllActiveValidByDocumentTypeTypeAndIdPlovilaList";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_AND_VALID_BY_DOCUMENT_TYPE_AND_ID_POGODBE = "DatotekePlovil.getAllActiveAndValidByDocumentTypeAndIdPogodbe";
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA_AND_ACTIVE = "DatotekePlovil.getAllByIdPlovilaAndActive";
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA_AND_ACTIVE_FOR_PORTAL = "DatotekePlovil.getAllByIdPlovilaAndActiveForPortal";
	public static final String QUERY_NAME_GET_BOAT_PHOTO_BY_ID_PLOVILA_AND_ACTIVE = "DatotekePlovil.getBoatPhotoByIdPlovilaAndActive";
	public static final String QUERY_NAME_GET_MAX_ID = "DatotekePlovil.getMaxId";
	// Bean property names, equal to the getter names without get/is; for example
	// getIdDatotekePlovil gives idDatotekePlovil. Each must be changed together with its property,
	// because form propertyId values and the query texts use the same names.
	public static final String ID_DATOTEKE_PLOVIL = "idDatotekePlovil";
	public static final String ID = "id";
	public static final String ZAPOREDNA = "zaporedna";
	public static final String DOKUMENT = "dokument";
	public static final String DATOTEKA = "datoteka";
	public static final String TIP = "tip";
	public static final String GRUPA = "grupa";
	public static final String KOMENTAR = "komentar";
	public static final String AVTOR = "avtor";
	public static final String DATUM = "datum";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String STATUS = "status";
	public static final String ARCHIVED = "archived";
	public static final String DOCUMENTTYPE = "documenttype";
	public static final String ISSUER = "issuer";
	public static final String DATEISSUE = "dateissue";
	public static final String VALID = "valid";
	public static final String FILE_REFERENCE = "fileReference";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String EXPIRY_DATE = "expiryDate";
	public static final String ID_POGODBE = "idPogodbe";
	
	// Codes stored in the status column; queries treat any value >= 0 as active.
	public enum DatotekePlovilStatusType {
		UNKNOWN(-10), 
		DELETED(-1), 
		CREATED(0);
		
		private final Integer code;
		
		private DatotekePlovilStatusType(Integer code) {
			this.code = code;
		}
		
		public Integer getCode() {
			return code;
		}
		
		/**
		 * Compares through Integer.equals, so matching is by value, not by reference. fromCode(-1)
		 * gives DELETED and fromCode(7) matches nothing and gives UNKNOWN. The input first goes
		 * through NumberUtils.zeroIfNull.
		 */
		public static DatotekePlovilStatusType fromCode(Integer code) {
			for(DatotekePlovilStatusType type : DatotekePlovilStatusType.values()){
				if(NumberUtils.zeroIfNull(code).equals(type.getCode())){
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	// Primary key from DATOTEKE_PLOVIL_SEQ. It is separate from id, which is the group key shared
	// by many rows.
	private Long idDatotekePlovil;
	private Long id;
	// Per-group counter; getMaxId returns COALESCE(MAX(zaporedna), 0), so a group with no rows
	// yields 0 rather than null.
	private Integer zaporedna;
	// Inline file content, mapped as a LOB. getFileData uses it only when fileReference is blank.
	private byte[] dokument;
	private String datoteka;
	private String tip;
	private String komentar;
	private String avtor;
	private String userKreiranja;
	private String userSpremembe;
	private Long grupa;
	private LocalDate datum;
	private LocalDateTime datumKreiranja;
	private LocalDateTime datumSpremembe;
	private Integer status;
	private String archived;
	private String documenttype;
	private String issuer;
	private LocalDate dateissue;
	// Holds "Y" or "N" as strings; queries match only the literal 'Y'.
	private String valid;
	// When non-blank, content is fetched externally through FileCRUD instead of from dokument.
	private String fileReference;
	private Long nnlocationId;
	private LocalDate expiryDate;
	private Long idPogodbe;
	
	// fileId is persisted through its getter (FILE_ID column) even though it sits with the
	// non-persistent fields. The three fields after it are excluded by @Transient on their
	// getters.
	private String fileId;
	private File dokumentFile;
	private FileByteData fileByteData;
	// Starts as true for every new instance and is never stored.
	private boolean assignDefaultLocation = true;
	
	public DatotekePlovil() {
		
	}
	
	// With @Id on a getter JPA uses property access: mappings come from the getters, and every
	// getter not marked @Transient becomes a column. allocationSize = 1 draws one sequence value
	// per insert, so the key stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "DATOTEKE_PLOVIL_ID_GENERATOR", sequenceName = "DATOTEKE_PLOVIL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DATOTEKE_PLOVIL_ID_GENERATOR")
	@Column(name = "ID_DATOTEKE_PLOVIL")
	public Long getIdDatotekePlovil() {
		return idDatotekePlovil;
	}

	public void setIdDatotekePlovil(Long idDatotekePlovil) {
		this.idDatotekePlovil = idDatotekePlovil;
	}

	@Column(name = "ID")
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	@Column(name = "ZAPOREDNA")
	public Integer getZaporedna() {
		return zaporedna;
	}
	
	public void setZaporedna(Integer zaporedna) {
		this.zaporedna = zaporedna;
	}
	
	@Column(name = "AVTOR")
	public String getAvtor() {
		return avtor;
	}
	
	public void setAvtor(String avtor) {
		this.avtor = avtor;
	}
	
	@Column(name = "DATOTEKA")
	public String getDatoteka() {
		return datoteka;
	}
	
	public void setDatoteka(String datoteka) {
		this.datoteka = datoteka;
	}
	
	@Column(name = "DATUM")
	public LocalDate getDatum() {
		return datum;
	}
	
	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}
	
	@Column(name = "DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}
	
	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}
	
	@Column(name = "DATUM_SPREMEMBE")
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}
	
	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}
	
	@Lob
	@Column(name = "DOKUMENT")
	public byte[] getDokument() {
		return dokument;
	}
	
	public void setDokument(byte[] dokument) {
		this.dokument = dokument;
	}
	
	@Column(name = "GRUPA")
	public Long getGrupa() {
		return grupa;
	}
	
	public void setGrupa(Long grupa) {
		this.grupa = grupa;
	}
	
	@Column(name = "KOMENTAR")
	public String getKomentar() {
		return komentar;
	}
	
	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}
	
	@Column(name = "TIP")
	public String getTip() {
		return tip;
	}
	
	public void setTip(String tip) {
		this.tip = tip;
	}
	
	@Column(name = "USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}
	
	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}
	
	@Column(name = "USER_SPREMEMBE")
	public String getUserSpremembe() {
		return userSpremembe;
	}
	
	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}
	
	// Has no @Column, but under property access it still maps, to a column named by the JPA
	// default for the property name.
	public Integer getStatus() {
		return status;
	}
	
	public void setStatus(Integer status) {
		this.status = status;
	}
	
	@Column(name = "ARCHIVED")
	public String getArchived() {
		return archived;
	}
	
	public void setArchived(String archived) {
		this.archived = archived;
	}
	
	// Holds a sifra of Nntippriloge; queries join on this value to filter by type, checkValidity
	// or showInPortal. Mapped with the default column name.
	public String getDocumenttype() {
		return documenttype;
	}
	
	public void setDocumenttype(String documenttype) {
		this.documenttype = documenttype;
	}
	
	// Mapped with the default column name, since it has no @Column.
	public String getIssuer() {
		return issuer;
	}
	
	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}
	
	@Column(name = "DATEISSUE")
	public LocalDate getDateissue() {
		return dateissue;
	}
	
	public void setDateissue(LocalDate dateissue) {
		this.dateissue = dateissue;
	}

	@Column(name = "VALID")
	public String getValid() {
		return valid;
	}
	
	public void setValid(String valid) {
		this.valid = valid;
	}

	@Column(name = "FILE_REFERENCE")
	public String getFileReference() {
		return fileReference;
	}
	
	public void setFileReference(String fileReference) {
		this.fileReference = fileReference;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "EXPIRY_DATE")
	public LocalDate getExpiryDate() {
		return expiryDate;
	}
	
	public void setExpiryDate(LocalDate expiryDate) {
		this.expiryDate = expiryDate;
	}

	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}
	
	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name = "FILE_ID")
	public String getFileId() {
		return fileId;
	}
	
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	// True until a key is assigned, which happens at persist via the sequence. @Transient stops
	// property access from mapping a newEntry column.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idDatotekePlovil);
	}
	
	// Without @Transient, property access would try to persist these File and FileByteData values
	// as columns.
	@Transient
	public File getDokumentFile() {
		return dokumentFile;
	}

	public void setDokumentFile(File dokumentFile) {
		this.dokumentFile = dokumentFile;
	}

	@Transient
	public FileByteData getFileByteData() {
		return fileByteData;
	}
	
	public void setFileByteData(FileByteData fileByteData) {
		this.fileByteData = fileByteData;
	}

	// Marked @Transient so the flag stays in memory only and resets to true on every load.
	@Transient
	public boolean isAssignDefaultLocation() {
		return assignDefaultLocation;
	}
	
	public void setAssignDefaultLocation(boolean assignDefaultLocation) {
		this.assignDefaultLocation = assignDefaultLocation;
	}
	
	// Resolves the content each time it is called and caches nothing. With a non-blank
	// fileReference it loads by table name DATOTEKE_PLOVIL plus that reference, then sets the
	// filename to datoteka. Otherwise it hands datoteka and the inline dokument bytes to
	// FileUtils. The local fileByteData shadows the field of the same name, and the field is left
	// unchanged.
	@Transient
	public FileByteData getFileData() {
		if(StringUtils.isNotBlank(fileReference)) {
			// The "DATOTEKE_PLOVIL" string must match the table name used when the referenced file
			// was stored.
			FileByteData fileByteData = FileCRUD.getFileWithoutException("DATOTEKE_PLOVIL", fileReference);
			// Overwrites whatever filename the external store returned, so the name shown is
			// always the one recorded in this row.
			fileByteData.setFilename(datoteka);
			return fileByteData;
		}
		// Reached when fileReference is null, empty or blank. By its name the helper returns the
		// first entry of zipped content, or the bytes themselves if unzipping fails.
		return FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(datoteka, dokument);
	}
}
