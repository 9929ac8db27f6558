/*
 * JPA entity mapped to the V_DATOTEKE_PLOVIL table or view, with one row per file record and its
 * bytes, name, author, dates and document-type columns. The class also carries display metadata:
 * table and form annotations pick properties through the string constants declared below. Because
 * @Id sits on a getter, JPA uses property access, so every getter either maps a column or is
 * marked @Transient. Most columns are declared updatable=false. Several transient date bounds
 * exist only for form input. getFileData resolves the file content either from external storage by
 * reference or from the inline blob.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.FileCRUD;

/**
 * The "default" table set shows ten columns ordered by their position values, 10 through 100. The
 * "default" form set binds combo boxes to Nnlocation, Nntippriloge and Nnstofilter, keyed by their
 * "id", "sifra" and "id" properties with the matching id class. VALID is a check box whose true
 * and false map to "Y" and "N". The form also includes the four transient issue and expiry date
 * bounds, which have no column behind them.
 */
@Entity
@Table(name="V_DATOTEKE_PLOVIL")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", 
						tableProperties = {
							@TableProperties(propertyId=VDatotekePlovil.PLOVILA_IME, captionKey = "BOAT_NAME", position = 10),
							@TableProperties(propertyId=VDatotekePlovil.ZAPOREDNA, captionKey = "NUMBER_NS", position = 20),
							@TableProperties(propertyId=VDatotekePlovil.DATOTEKA, captionKey = "FILE_NS", position = 30),
							@TableProperties(propertyId=VDatotekePlovil.DATUM, captionKey = "DATE_NS", position = 40),
							@TableProperties(propertyId=VDatotekePlovil.AVTOR, captionKey = "AUTHOR_NS", position = 50),
							@TableProperties(propertyId=VDatotekePlovil.KOMENTAR, captionKey = "COMMENT_NS", position = 60),
							@TableProperties(propertyId=VDatotekePlovil.NNTIPPRILOGE_OPIS, captionKey = "DOCUMENT_TYPE", position = 70),
							@TableProperties(propertyId=VDatotekePlovil.ISSUER, captionKey = "ISSUER_NS", position = 80),
							@TableProperties(propertyId=VDatotekePlovil.DATE_ISSUE, captionKey = "ISSUE_DATE", position = 90),
							@TableProperties(propertyId=VDatotekePlovil.EXPIRY_DATE, captionKey = "EXPIRY_DATE", position = 100),
				}
			)
		}
	)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default",
						formProperties = {
								@FormProperties(propertyId = VDatotekePlovil.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
								@FormProperties(propertyId = VDatotekePlovil.PLOVILA_IME, captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VDatotekePlovil.DATOTEKA, captionKey = "FILE_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VDatotekePlovil.DOCUMENTTYPE, captionKey = "DOCUMENT_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = Nntippriloge.class, beanIdClass = String.class, beanPropertyId = "sifra"),
								@FormProperties(propertyId = VDatotekePlovil.GRUPA, captionKey = "SERVICE_GROUP", fieldType = FieldType.COMBO_BOX, beanClass = Nnstofilter.class, beanIdClass = Long.class, beanPropertyId = "id"),
								@FormProperties(propertyId = VDatotekePlovil.KOMENTAR, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
								@FormProperties(propertyId = VDatotekePlovil.VALID, captionKey = "VALID_A_1SF", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
								@FormProperties(propertyId = VDatotekePlovil.ISSUE_DATE_FROM, captionKey = "ISSUE_DATE_FROM", fieldType = FieldType.DATE_FIELD),
								@FormProperties(propertyId = VDatotekePlovil.ISSUE_DATE_TO, captionKey = "ISSUE_DATE_TO", fieldType = FieldType.DATE_FIELD),
								@FormProperties(propertyId = VDatotekePlovil.EXPIRY_DATE_FROM, captionKey = "EXPIRY_DATE_FROM", fieldType = FieldType.DATE_FIELD),
								@FormProperties(propertyId = VDatotekePlovil.EXPIRY_DATE_TO, captionKey = "EXPIRY_DATE_TO", fieldType = FieldType.DATE_FIELD),
						}
						)
				}
				)
public class VDatotekePlovil implements Serializable, ValueNameRetrievable{

	private static final long serialVersionUID = 1L;
	
	// Each constant spells the bean property name derived from its getter, so DATE_ISSUE is
	// "dateissue" to match getDateissue. The annotations above refer to properties only through
	// these strings, so renaming a getter without updating its constant leaves the lookup pointing
	// at a property that no longer exists.
	public static final String ID_DATOTEKE_PLOVIL = "idDatotekePlovil";
	public static final String ID = "id";
	public static final String GRUPA = "grupa";
	public static final String ZAPOREDNA = "zaporedna";
	public static final String STATUS = "status";
    public static final String DATUM = "datum";
    public static final String DATUM_KREIRANJA = "datumKreiranja";
    public static final String DATUM_SPREMEMBE = "datumSpremembe";
    public static final String DOKUMENT = "dokument";
    public static final String AVTOR = "avtor";
    public static final String DATOTEKA = "datoteka";
    public static final String KOMENTAR = "komentar";
    public static final String TIP = "tip";
    public static final String USER_KREIRANJA = "userKreiranja";
    public static final String USER_SPREMEMBE = "userSpremembe";
    public static final String NNSTOFILTER_OPIS = "nnstofilterOpis";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String NNTIPPRILOGE_SIFRA = "nntipprilogeSifra";
	public static final String NNTIPPRILOGE_OPIS = "nntipprilogeOpis";
	public static final String NNTIPPRILOGE_TYPE = "nntipprilogeType";
	public static final String DOCUMENTTYPE = "documenttype";
	public static final String ISSUER = "issuer";
	public static final String DATE_ISSUE= "dateissue";
	public static final String LATEST_BY_DOCUMENTTYPE = "latestByDocumenttype";
	public static final String VALID = "valid";
	public static final String FILE_REFERENCE = "fileReference";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String EXPIRY_DATE = "expiryDate";
	public static final String ISSUE_DATE_FROM = "issueDateFrom";
	public static final String ISSUE_DATE_TO = "issueDateTo";
	public static final String EXPIRY_DATE_FROM = "expiryDateFrom";
	public static final String EXPIRY_DATE_TO = "expiryDateTo";
    
	// Backs the primary key column ID_DATOTEKE_PLOVIL, and getValue returns it. The separate id
	// field below maps the ID column and is the one that isBoatKnown tests.
	private Long idDatotekePlovil;
	private Long id;
	private Long grupa;
	private Integer zaporedna;
	private Integer status;
	private LocalDate datum;
	private LocalDateTime datumKreiranja;
	private LocalDateTime datumSpremembe;
	// Inline file content, read by getFileData only when fileReference is blank.
	private byte[] dokument;
	private String avtor;
	private String datoteka;
	private String komentar;
	private String tip;
	private String userKreiranja;
	private String userSpremembe;
	private String nntipprilogeSifra;
	private String nnstofilterOpis;
	private String plovilaIme;
	private String nntipprilogeOpis;
	private String nntipprilogeType;
	private String documenttype;
	private String issuer;
	private LocalDate dateissue;
	private String latestByDocumenttype;
	// Holds the check box mapping values "Y" or "N" as a plain string.
	private String valid;
	private String fileReference;
	private Long nnlocationId;
	private LocalDate expiryDate;
	private Long idPogodbe;
	// The fields from here down are transient input and filter values and are never read from or
	// written to the table.
	private Boolean locationCanBeEmpty;
	private LocalDate issueDateFrom;
	private LocalDate issueDateTo;
	private LocalDate expiryDateFrom;
	private LocalDate expiryDateTo;
	private LocalDate dateCreatedFrom;
	private LocalDate dateCreatedTo;
	
	// JPA needs a no-argument constructor to create instances when it loads rows.
	public VDatotekePlovil() {}
	
	// Sets the ID column, not the primary key. An instance built this way reports isBoatKnown as
	// true while getValue returns null.
	public VDatotekePlovil(Long id) {
		super();
		this.id = id;
	}

	// updatable=false keeps JPA from writing the key back on update. The key value therefore has
	// to be in place before the row is first persisted or read.
	@Id
	@Column(name="ID_DATOTEKE_PLOVIL", updatable = false)
	public Long getIdDatotekePlovil() {
		return idDatotekePlovil;
	}

	public void setIdDatotekePlovil(Long idDatotekePlovil) {
		this.idDatotekePlovil = idDatotekePlovil;
	}

	@Column(name="ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="GRUPA", updatable = false)
	public Long getGrupa() {
		return grupa;
	}

	public void setGrupa(Long grupa) {
		this.grupa = grupa;
	}

	@Column(name="ZAPOREDNA", updatable = false)
	public Integer getZaporedna() {
		return zaporedna;
	}

	public void setZaporedna(Integer zaporedna) {
		this.zaporedna = zaporedna;
	}

	@Column(name="STATUS", updatable = false)
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name="AVTOR", updatable = false)
	public String getAvtor() {
		return avtor;
	}

	public void setAvtor(String avtor) {
		this.avtor = avtor;
	}

	@Column(name="DATOTEKA", updatable = false)
	public String getDatoteka() {
		return datoteka;
	}

	public void setDatoteka(String datoteka) {
		this.datoteka = datoteka;
	}

	@Column(name = "DATUM", updatable = false)
	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "DATUM_KREIRANJA", updatable = false)
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "DATUM_SPREMEMBE", updatable = false)
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	// @Lob maps the byte array to a large-object column. These bytes are the fallback source in
	// getFileData.
	@Lob
	@Column(name="DOKUMENT", updatable = false)
	public byte[] getDokument() {
		return dokument;
	}

	public void setDokument(byte[] dokument) {
		this.dokument = dokument;
	}

	@Column(name="KOMENTAR", updatable = false)
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name="NNSTOFILTER_OPIS", updatable = false)
	public String getNnstofilterOpis() {
		return nnstofilterOpis;
	}

	public void setNnstofilterOpis(String nnstofilterOpis) {
		this.nnstofilterOpis = nnstofilterOpis;
	}

	@Column(name="TIP", updatable = false)
	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	@Column(name="USER_KREIRANJA", updatable = false)
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name="USER_SPREMEMBE", updatable = false)
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	@Column(name="NNTIPPRILOGE_SIFRA", updatable = false)
	public String getNntipprilogeSifra() {
		return nntipprilogeSifra;
	}

	public void setNntipprilogeSifra(String nntipprilogeSifra) {
		this.nntipprilogeSifra = nntipprilogeSifra;
	}

	@Column(name = "NNTIPPRILOGE_OPIS", updatable = false)
	public String getNntipprilogeOpis() {
		return nntipprilogeOpis;
	}

	public void setNntipprilogeOpis(String nntipprilogeOpis) {
		this.nntipprilogeOpis = nntipprilogeOpis;
	}

	@Column(name = "NNTIPPRILOGE_TYPE", updatable = false)
	public String getNntipprilogeType() {
		return nntipprilogeType;
	}

	public void setNntipprilogeType(String nntipprilogeType) {
		this.nntipprilogeType = nntipprilogeType;
	}

	@Column(name = "DOCUMENTTYPE", updatable = false)
	public String getDocumenttype() {
		return documenttype;
	}

	public void setDocumenttype(String documenttype) {
		this.documenttype = documenttype;
	}

	@Column(name = "ISSUER", updatable = false)
	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	@Column(name = "DATEISSUE", updatable = false)
	public LocalDate getDateissue() {
		return dateissue;
	}

	public void setDateissue(LocalDate dateissue) {
		this.dateissue = dateissue;
	}

	@Column(name = "LATEST_BY_DOCUMENTTYPE", updatable = false)
	public String getLatestByDocumenttype() {
		return latestByDocumenttype;
	}

	public void setLatestByDocumenttype(String latestByDocumenttype) {
		this.latestByDocumenttype = latestByDocumenttype;
	}

	@Column(name = "VALID", updatable = false)
	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	@Column(name = "FILE_REFERENCE", updatable = false)
	public String getFileReference() {
		return fileReference;
	}

	public void setFileReference(String fileReference) {
		this.fileReference = fileReference;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// EXPIRY_DATE and ID_POGODBE are the only mapped columns without updatable=false. When a
	// managed instance is flushed, changes to every other mapped property are left out of the
	// UPDATE statement.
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

	// With property access, a getter without @Transient would be treated as a persistent column.
	// Each non-column getter from here on therefore needs this annotation, or mapping fails on a
	// column the table lacks.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	// The issue date bound pairs with issueDateTo. Both appear as date fields in the form set
	// above but are not persisted.
	@Transient
	public LocalDate getIssueDateFrom() {
		return issueDateFrom;
	}

	public void setIssueDateFrom(LocalDate issueDateFrom) {
		this.issueDateFrom = issueDateFrom;
	}

	@Transient
	public LocalDate getIssueDateTo() {
		return issueDateTo;
	}

	public void setIssueDateTo(LocalDate issueDateTo) {
		this.issueDateTo = issueDateTo;
	}

	// The expiry date bound pairs with expiryDateTo. Like the issue bounds, these are form-only
	// values.
	@Transient
	public LocalDate getExpiryDateFrom() {
		return expiryDateFrom;
	}

	public void setExpiryDateFrom(LocalDate expiryDateFrom) {
		this.expiryDateFrom = expiryDateFrom;
	}

	@Transient
	public LocalDate getExpiryDateTo() {
		return expiryDateTo;
	}

	public void setExpiryDateTo(LocalDate expiryDateTo) {
		this.expiryDateTo = expiryDateTo;
	}

	// Creation date bounds. Unlike the other bounds, they have no constant and no entry in the
	// form annotations.
	@Transient
	public LocalDate getDateCreatedFrom() {
		return dateCreatedFrom;
	}

	public void setDateCreatedFrom(LocalDate dateCreatedFrom) {
		this.dateCreatedFrom = dateCreatedFrom;
	}

	@Transient
	public LocalDate getDateCreatedTo() {
		return dateCreatedTo;
	}

	public void setDateCreatedTo(LocalDate dateCreatedTo) {
		this.dateCreatedTo = dateCreatedTo;
	}

	// Implements ValueNameRetrievable by returning the primary key idDatotekePlovil as the value.
	// getName and getInternalDesc below both return the file name datoteka.
	@Override
	@Transient
	public Object getValue() {
		return this.idDatotekePlovil;
	}

	@Override
	@Transient
	public String getName() {
		return this.datoteka;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return this.datoteka;
	}
	
	// Returns true exactly when the ID column holds a value. A row with a null ID gives false,
	// even when the record and its file exist.
	@Transient
	public boolean isBoatKnown() {
		return Objects.nonNull(id);
	}
	
	// Chooses the file source by fileReference. A non-blank reference loads the file from storage
	// under the "DATOTEKE_PLOVIL" key. A blank one, meaning null, empty or whitespace only, falls
	// back to the inline datoteka name and dokument bytes. The method is @Transient because its
	// getter-style name would otherwise be mapped as a column.
	@Transient
	public FileByteData getFileData() {
		if(StringUtils.isNotBlank(fileReference)) {
			FileByteData fileByteData = FileCRUD.getFileWithoutException("DATOTEKE_PLOVIL", fileReference);
			// Overwrites the name reported by storage with the stored datoteka. Both sources
			// therefore return the file under the same name the row shows.
			fileByteData.setFilename(datoteka);
			return fileByteData;
		} else {
        	// The inline path passes the stored file name and the raw dokument bytes to the
        	// FileUtils helper, and its result is returned unchanged.
        	return FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(datoteka, dokument);
        }
	}

}
