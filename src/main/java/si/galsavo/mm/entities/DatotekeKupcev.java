/*
 * JPA entity for rows of the DATOTEKE_KUPCEV table, each holding one file tied to a customer id
 * and optionally to other owner ids (idPogodbe, idDn, idStoritve, idRezervac). File content lives
 * either inline in the datoteka LOB or behind fileReference, and getFileData picks the source at
 * read time. The named queries filter out rows whose status is -1, the DELETED code in
 * DatotekeKupcevStatusType, and most also require valid = 'Y'. The FormProperties annotations
 * describe an edit form whose property ids come from the string constants, so those constants must
 * keep matching the getter-derived property names.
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

@Entity
@Table(name="DATOTEKE_KUPCEV")
@NamedQueries({
	// Every "get last" query picks the row with the highest idDatotekeKupcev among the matches, so
	// "last" means newest sequence value, not newest datumKreiranja, and each returns at most one
	// row. Queries with a vrsta parameter compare it against UPPER(vrsta), so callers must pass it
	// in upper case: a stored 'abc' matches only :vrsta = 'ABC'. Only some of these queries add
	// valid = 'Y', so switching between two similar queries can change which rows count.
	@NamedQuery(name = DatotekeKupcev.QUERY_NAME_GET_LAST_BY_ID_KUPCA_AND_VRSTA, 
		query = "SELECT D FROM DatotekeKupcev D WHERE "
				+ "D.idDatotekeKupcev = "
				+ "(SELECT MAX(D2.idDatotekeKupcev) FROM DatotekeKupcev D2 WHERE "
				+ "D2.idKupca = :idKupca "
				+ "AND UPPER(D2.vrsta) = :vrsta "
				+ "AND D2.status <> -1)"),
	@NamedQuery(name = DatotekeKupcev.QUERY_NAME_GET_LAST_BY_ID_POGODBE_AND_VRSTA, 
			query = "SELECT D FROM DatotekeKupcev D WHERE "
					+ "D.idDatotekeKupcev = "
					+ "(SELECT MAX(D2.idDatotekeKupcev) FROM DatotekeKupcev D2 WHERE "
					+ "D2.idPogodbe = :idPogodbe "
					+ "AND UPPER(D2.vrsta) = :vrsta "
					+ "AND D2.status <> -1 "
					+ "AND D2.valid = 'Y')"),
	@NamedQuery(name = DatotekeKupcev.QUERY_NAME_GET_ALL_BY_ID_KUPCA, 
		query = "SELECT D FROM DatotekeKupcev D WHERE "
				+ "D.idKupca = :idKupca "
				+ "AND D.valid = 'Y'"),
	@NamedQuery(name = DatotekeKupcev.QUERY_NAME_GET_ALL_BY_ID_KUPCA_FOR_PORTAL, 
	query = "SELECT D FROM DatotekeKupcev D, NndatotekeKupcevVrsta n WHERE "
			+ "D.vrsta = n.sifra AND "
			+ "D.idKupca = :idKupca "
			+ "AND D.valid = 'Y' "
			+ "AND n.showInPortal = 'Y'"),
	@NamedQuery(name = DatotekeKupcev.QUERY_NAME_GET_LAST_BY_ID_POGODBE, 
		query = "SELECT D FROM DatotekeKupcev D WHERE "
				+ "D.idDatotekeKupcev = "
				+ "(SELECT MAX(D2.idDatotekeKupcev) FROM DatotekeKupcev D2 WHERE "
				+ "D2.idPogodbe = :idPogodbe "
				+ "AND D2.status <> -1)"),
	@NamedQuery(name = DatotekeKupcev.QUERY_NAME_GET_LAST_BY_ID_DN, 
		query = "SELECT D FROM DatotekeKupcev D WHERE "
				+ "D.idDatotekeKupcev = "
				+ "(SELECT MAX(D2.idDatotekeKupcev) FROM DatotekeKupcev D2 WHERE "
				+ "D2.idDn = :idDn "
				+ "AND D2.status <> -1)"),
	@NamedQuery(name = DatotekeKupcev.QUERY_NAME_GET_LAST_BY_ID_STORITVE, 
		query = "SELECT D FROM DatotekeKupcev D WHERE "
				+ "D.idDatotekeKupcev = "
				+ "(SELECT MAX(D2.idDatotekeKupcev) FROM DatotekeKupcev D2 WHERE "
				+ "D2.idStoritve = :idStoritve "
				+ "AND D2.status <> -1)"),
	@NamedQuery(name = DatotekeKupcev.QUERY_NAME_GET_ALL_BY_NON_NULL_DATOTEKA, 
		query = "SELECT D FROM DatotekeKupcev D "
				+ "WHERE D.datoteka IS NOT NULL "
				+ "ORDER BY D.idDatotekeKupcev DESC"),
	@NamedQuery(name = DatotekeKupcev.QUERY_NAME_GET_ALL_BY_NON_NULL_DATOTEKA_AND_VRSTA_LIST_EXCLUDE, 
		query = "SELECT D FROM DatotekeKupcev D "
				+ "WHERE D.datoteka IS NOT NULL "
				+ "AND D.vrsta NOT IN :vrstaListExclude "
				+ "ORDER BY D.idDatotekeKupcev DESC"),
	@NamedQuery(name = DatotekeKupcev.QUERY_NAME_COUNT_ACTIVE_BY_ID_POGODBE, 
		query = "SELECT COUNT(D) FROM DatotekeKupcev D WHERE "
			    + "D.idPogodbe = :idPogodbe "
			    + "AND D.status <> -1 "
			    + "AND D.valid = 'Y'"),
	@NamedQuery(name = DatotekeKupcev.QUERY_NAME_COUNT_ACTIVE_BY_ID_DN, 
			query = "SELECT COUNT(D) FROM DatotekeKupcev D WHERE "
					+ "D.idDn = :idDn "
					+ "AND D.status <> -1 "
					+ "AND D.valid = 'Y'"),
	@NamedQuery(name = DatotekeKupcev.QUERY_NAME_COUNT_ACTIVE_BY_ID_STORITVE, 
			query = "SELECT COUNT(D) FROM DatotekeKupcev D WHERE "
					+ "D.idStoritve = :idStoritve "
					+ "AND D.status <> -1 "
					+ "AND D.valid = 'Y'"),
	@NamedQuery(name = DatotekeKupcev.QUERY_NAME_COUNT_ACTIVE_BY_ID_REZERVAC, 
			query = "SELECT COUNT(D) FROM DatotekeKupcev D WHERE "
					+ "D.idRezervac = :idRezervac "
					+ "AND D.status <> -1 "
					+ "AND D.valid = 'Y'"),
	@NamedQuery(name = DatotekeKupcev.QUERY_NAME_GET_LAST_BY_ID_DN_AND_VRSTA, 
			query = "SELECT D FROM DatotekeKupcev D WHERE "
					+ "D.idDatotekeKupcev = "
					+ "(SELECT MAX(D2.idDatotekeKupcev) FROM DatotekeKupcev D2 WHERE "
					+ "D2.idDn = :idDn "
					+ "AND UPPER(D2.vrsta) = :vrsta "
					+ "AND D2.status <> -1 "
					+ "AND D2.valid = 'Y')"),
	@NamedQuery(name = DatotekeKupcev.QUERY_NAME_GET_BY_ID_KUPCA_AND_VRSTA, 
			query = "SELECT D FROM DatotekeKupcev D WHERE "
					+ "D.idKupca = :idKupca "
					+ "AND UPPER(D.vrsta) = :vrsta "
					+ "AND D.status <> -1 "
					+ "ORDER BY D.datumKreiranja DESC")
	})
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", 
					formProperties = { 
							@FormProperties(propertyId = DatotekeKupcev.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
							@FormProperties(propertyId = DatotekeKupcev.VRSTA, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NndatotekeKupcevVrsta.class, beanIdClass = String.class, beanPropertyId = "sifra"),
							@FormProperties(propertyId = DatotekeKupcev.IME_DATOTEKE, captionKey = "FILE_NS", fieldType = FieldType.TEXT_FIELD),
							@FormProperties(propertyId = DatotekeKupcev.ISSUE_DATE, captionKey = "ISSUE_DATE", fieldType = FieldType.DATE_FIELD),
							@FormProperties(propertyId = DatotekeKupcev.EXPIRY_DATE, captionKey = "EXPIRY_DATE", fieldType = FieldType.DATE_FIELD),
							@FormProperties(propertyId = DatotekeKupcev.KOMENTAR, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
							@FormProperties(propertyId = DatotekeKupcev.VALID, captionKey = "VALID_A_1SF", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }) })
		})

public class DatotekeKupcev implements Serializable {

	private static final long serialVersionUID = 1L;
	// Each constant is the name used both in its @NamedQuery annotation and by callers looking the
	// query up, so changing a value renames the query everywhere at once.
	public static final String QUERY_NAME_GET_LAST_BY_ID_KUPCA_AND_VRSTA = "DatotekeKupcev.getLastByIdKupcaAndVrsta";
	public static final String QUERY_NAME_GET_LAST_BY_ID_POGODBE_AND_VRSTA = "DatotekeKupcev.getLastByIdPogodbeAndVrsta";
	public static final String QUERY_NAME_GET_LAST_BY_ID_POGODBE = "DatotekeKupcev.getLastByIdPogodbe";
	public static final String QUERY_NAME_GET_LAST_BY_ID_DN = "DatotekeKupcev.getLastByIdDn";
	public static final String QUERY_NAME_GET_LAST_BY_ID_STORITVE = "DatotekeKupcev.getLastByIdStoritve";
	public static final String QUERY_NAME_GET_ALL_BY_NON_NULL_DATOTEKA = "DatotekeKupcev.getAllByNonNullDatoteka";
	public static final String QUERY_NAME_GET_ALL_BY_NON_NULL_DATOTEKA_AND_VRSTA_LIST_EXCLUDE = "DatotekeKupcev.getAllByNonNullDatotekaAndVrstaListExclude";
	public static final String QUERY_NAME_GET_ALL_BY_ID_KUPCA = "DatotekeKupcev.getAllByIdKupca";
	public static final String QUERY_NAME_GET_ALL_BY_ID_KUPCA_FOR_PORTAL = "DatotekeKupcev.getAllByIdKupcaForPortal";
	public static final String QUERY_NAME_COUNT_ACTIVE_BY_ID_POGODBE = "DatotekeKupcev.countActiveByIdPogodbe";
	public static final String QUERY_NAME_COUNT_ACTIVE_BY_ID_DN = "DatotekeKupcev.countActiveByIdDn";
	public static final String QUERY_NAME_COUNT_ACTIVE_BY_ID_STORITVE = "DatotekeKupcev.countActiveByIdStoritve";
	public static final String QUERY_NAME_COUNT_ACTIVE_BY_ID_REZERVAC = "DatotekeKupcev.countActiveByIdRezervac";
	public static final String QUERY_NAME_GET_LAST_BY_ID_DN_AND_VRSTA = "DatotekeKupcev.getLastByDnAndVrsta";
	public static final String QUERY_NAME_GET_BY_ID_KUPCA_AND_VRSTA = "DatotekeKupcev.getByIdKupcaAndVrsta";

	// Property names of the bean as derived from its getters; the form annotations reference them
	// as propertyId, so each value must equal the matching getter's property name or the form
	// field will not bind.
	public static final String ID_DATOTEKE_KUPCEV = "idDatotekeKupcev";
	public static final String ID_KUPCA = "idKupca";
	public static final String VRSTA = "vrsta";
	public static final String DATOTEKA = "datoteka";
	public static final String IME_DATOTEKE = "imeDatoteke";
	public static final String KONCNICA = "koncnica";
	public static final String KOMENTAR = "komentar";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String STATUS = "status";
	public static final String VALID = "valid";
	public static final String FILE_REFERENCE = "fileReference";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_PRINT_PREVOD = "idPrintPrevod";
	public static final String ISSUE_DATE = "issueDate";
	public static final String ID_DN = "idDn";
	public static final String ID_STORITVE = "idStoritve";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String EXPIRY_DATE = "expiryDate";

	// The mapping annotations sit on the getters, so JPA uses property access; a new persistent
	// value needs an annotated getter and setter pair, and any extra getter that is not a column
	// must be marked @Transient.
	private Long idDatotekeKupcev;
	private Long idKupca;
	private String vrsta;
	// Inline file bytes, used by getFileData only when fileReference is blank; they are passed to
	// the unzip helper there, so they may be stored zipped.
	private byte[] datoteka;
	private String imeDatoteke;
	private String koncnica;
	private String komentar;
	private String userKreiranja;
	private LocalDateTime datumKreiranja;
	private String userSpremembe;
	private LocalDateTime datumSpremembe;
	// Holds a DatotekeKupcevStatusType code; the queries treat -1 as deleted and keep every other
	// value, including null.
	private Integer status;
	// Stored as 'Y' or 'N', the values the form's check box maps to true and false.
	private String valid;
	// When not blank, getFileData loads the content through FileCRUD using this reference and
	// ignores datoteka.
	private String fileReference;
	private Long idPogodbe;
	private Long idPrintPrevod;
	private LocalDate issueDate;
	private Long idDn;
	private Long idStoritve;
	private Long nnlocationId;
	private LocalDate expiryDate;
	private String fileId;
	private Long idRezervac;
	// In-memory file handle only; its getter is @Transient, so it is never written to the table.
	private File datotekaFile;

	// Maps the numeric STATUS column to named states; only DELETED(-1) is referenced by the
	// queries.
	public enum DatotekeKupcevStatusType {
		UNKNOWN(-10), DELETED(-1), CREATED(0);

		private final Integer code;

		private DatotekeKupcevStatusType(Integer code) {
			this.code = code;
		}

		public Integer getCode() {
			return code;
		}

		/**
		 * Null is first turned into 0 by zeroIfNull, so a null status resolves to CREATED. Any
		 * code matching no constant falls through to UNKNOWN, e.g. 5 gives UNKNOWN and -1 gives
		 * DELETED. A stored -10 also resolves to UNKNOWN, through the direct match rather than the
		 * fallback.
		 */
		public static DatotekeKupcevStatusType fromCode(Integer code) {
			for (DatotekeKupcevStatusType type : values()) {
				if (NumberUtils.zeroIfNull(code).equals(type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	// Not persisted; starts as true for every new instance and is exposed through the @Transient
	// isAssignDefaultLocation.
	private boolean assignDefaultLocation = true;

	// The id comes from DATOTEKE_KUPCEV_SEQ with allocationSize 1, so each insert takes one
	// sequence value. The "get last" queries rely on these ids rising over time to find the newest
	// row.
	@Id
	@Column(name="ID_DATOTEKE_KUPCEV")
    @SequenceGenerator(
        name="DATOTEKE_KUPCEV_ID_DATOTEKE_KUPCEV_GENERATOR", 
        sequenceName="DATOTEKE_KUPCEV_SEQ",
        allocationSize=1
    )
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="DATOTEKE_KUPCEV_ID_DATOTEKE_KUPCEV_GENERATOR")
	public Long getIdDatotekeKupcev() {
		return idDatotekeKupcev;
	}

	public void setIdDatotekeKupcev(Long idDatotekeKupcev) {
		this.idDatotekeKupcev = idDatotekeKupcev;
	}

	@Column(name="ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name="VRSTA")
	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	// No @Column here, so the column name is the JPA default derived from the property name.
	@Lob
	public byte[] getDatoteka() {
		return datoteka;
	}

	public void setDatoteka(byte[] datoteka) {
		this.datoteka = datoteka;
	}

	@Column(name="IME_DATOTEKE")
	public String getImeDatoteke() {
		return imeDatoteke;
	}

	public void setImeDatoteke(String imeDatoteke) {
		this.imeDatoteke = imeDatoteke;
	}

	@Column(name="KONCNICA")
	public String getKoncnica() {
		return koncnica;
	}

	public void setKoncnica(String koncnica) {
		this.koncnica = koncnica;
	}

	@Column(name="KOMENTAR")
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name="USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name="DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name="USER_SPREMEMBE")
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name="DATUM_SPREMEMBE")
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name="STATUS")
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name="VALID")
	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}
	
	@Column(name="FILE_REFERENCE")
	public String getFileReference() {
		return fileReference;
	}

	public void setFileReference(String fileReference) {
		this.fileReference = fileReference;
	}

	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name = "ID_PRINT_PREVOD")
	public Long getIdPrintPrevod() {
		return idPrintPrevod;
	}

	public void setIdPrintPrevod(Long idPrintPrevod) {
		this.idPrintPrevod = idPrintPrevod;
	}
	
	@Column(name = "ISSUE_DATE")
	public LocalDate getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(LocalDate issueDate) {
		this.issueDate = issueDate;
	}

	@Column(name = "ID_DN")
	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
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
	
	@Column(name = "FILE_ID")
	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	
	@Column(name = "ID_REZERVAC")
	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}

	// @Transient keeps property access from trying to map this getter to a column.
	@Transient
	public File getDatotekaFile() {
		return datotekaFile;
	}

	public void setDatotekaFile(File datotekaFile) {
		this.datotekaFile = datotekaFile;
	}

	// @Transient for the same reason; the flag lives only in memory.
	@Transient
	public boolean isAssignDefaultLocation() {
		return assignDefaultLocation;
	}

	public void setAssignDefaultLocation(boolean assignDefaultLocation) {
		this.assignDefaultLocation = assignDefaultLocation;
	}

	// True until the sequence assigns an id at persist time, which lets callers tell an unsaved
	// row from a stored one.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idDatotekeKupcev);
	}

	// Chooses the content source from fileReference. A non-blank reference loads bytes from the
	// external store under the "DATOTEKE_KUPCEV" key and then overwrites the returned filename
	// with imeDatoteke, so the stored name wins over whatever the store reports. Otherwise the
	// stored name and the inline datoteka bytes go to the FileUtils unzip helper. A row whose
	// fileReference is set therefore never reads datoteka, even if that column also holds bytes.
	@Transient
	public FileByteData getFileData() {
		if (StringUtils.isNotBlank(fileReference)) {
			FileByteData fileByteData = FileCRUD.getFileWithoutException("DATOTEKE_KUPCEV", fileReference);
			fileByteData.setFilename(imeDatoteke);
			return fileByteData;
		} else {
			return FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(imeDatoteke, datoteka);
		}
	}

	// Resolves the vrsta code to the NndatotekeKupcevVrstaType enum on each call; vrsta is the
	// same code that the portal query joins to NndatotekeKupcevVrsta.sifra.
	@Transient
	public NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType getDocumentType() {
		return NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.fromCode(vrsta);
	}
}
