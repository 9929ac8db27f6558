/*
 * JPA entity for rows of V_DATOTEKE_KUPCEV, where each row describes one file attached to a
 * customer. The class-level table and form annotations drive a generic grid and edit form by
 * referring to properties through the string constants below. The form set also binds transient
 * date-range bounds, so one instance can carry both a row's data and search criteria. Most columns
 * are marked updatable=false, so changing them through setters after loading has no effect on
 * updates. getFileData is the single entry point for file content and takes it from an external
 * store or from the row's own bytes.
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
 * The grid set "default" shows seven properties ordered by position 10 to 70, and only
 * DATUM_KREIRANJA also shows the time. In the form set, combo boxes bind by bean property:
 * NNLOCATION_ID matches Nnlocation.id as a Long, and VRSTA matches NndatotekeKupcevVrsta.sifra as
 * a String. The VALID checkbox stores "Y" when checked and "N" when not.
 */
@Entity
@Table(name="V_DATOTEKE_KUPCEV")
@TablePropertiesSets(tablePropertiesSets = {@TablePropertiesSet(id = "default",
tableProperties = {
		@TableProperties(propertyId = VDatotekeKupcev.OWNER,							captionKey = "OWNER_NS",				position = 10),
		@TableProperties(propertyId = VDatotekeKupcev.IME_DATOTEKE,						captionKey = "FILE_NS",  			position = 20),
		@TableProperties(propertyId = VDatotekeKupcev.KOMENTAR,							captionKey = "COMMENT_NS",   		position = 30),
		@TableProperties(propertyId = VDatotekeKupcev.VRSTA_OPIS,						captionKey = "TYPE_NS",				position = 40),
		@TableProperties(propertyId = VDatotekeKupcev.DATUM_KREIRANJA,					captionKey = "CREATED_ON",			position = 50, timeVisible = true),
		@TableProperties(propertyId = VDatotekeKupcev.ISSUE_DATE,						captionKey = "ISSUE_DATE",			position = 60),
		@TableProperties(propertyId = VDatotekeKupcev.EXPIRY_DATE,						captionKey = "EXPIRY_DATE",			position = 70),
})
})
@FormPropertiesSets(formPropertiesSets = {@FormPropertiesSet(id = "default",
formProperties = {
		@FormProperties(propertyId = VDatotekeKupcev.NNLOCATION_ID,							captionKey = "MARINA_LOCATION",     			fieldType = FieldType.COMBO_BOX,	beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VDatotekeKupcev.OWNER,									captionKey = "OWNER_NS",						fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VDatotekeKupcev.IME_DATOTEKE,							captionKey = "FILE_NS",						fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VDatotekeKupcev.VRSTA,									captionKey = "TYPE_NS",						fieldType = FieldType.COMBO_BOX,	beanClass = NndatotekeKupcevVrsta.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = VDatotekeKupcev.KOMENTAR,								captionKey = "COMMENT_NS",					fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = VDatotekeKupcev.VALID,									captionKey = "VALID_A_1SF",					fieldType = FieldType.CHECK_BOX, 	checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = VDatotekeKupcev.ISSUE_DATE_FROM,						captionKey = "ISSUE_DATE_FROM",				fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VDatotekeKupcev.ISSUE_DATE_TO,							captionKey = "ISSUE_DATE_TO",				fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VDatotekeKupcev.EXPIRY_DATE_FROM,						captionKey = "EXPIRY_DATE_FROM",				fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VDatotekeKupcev.EXPIRY_DATE_TO,						captionKey = "EXPIRY_DATE_TO",				fieldType = FieldType.DATE_FIELD),
})
})
public class VDatotekeKupcev implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Each constant must equal the bean property name derived from its getter ("idDatotekeKupcev"
	// for getIdDatotekeKupcev), because the annotations look properties up by this string, and a
	// mismatch is not caught at compile time.
	public static final String ID_DATOTEKE_KUPCEV = "idDatotekeKupcev";
	public static final String ID_KUPCA = "idKupca";
	public static final String DATOTEKA = "datoteka";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String IME_DATOTEKE = "imeDatoteke";
	public static final String KOMENTAR = "komentar";
	public static final String KONCNICA = "koncnica";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String STATUS = "status";
	public static final String VRSTA = "vrsta";
	public static final String VRSTA_INTERNI_OPIS = "vrstaInterniOpis";
	public static final String VRSTA_OPIS = "vrstaOpis";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_ID_MEMBER = "kupciIdMember";
	public static final String VALID = "valid";
	public static final String FILE_REFERENCE = "fileReference";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ISSUE_DATE = "issueDate";
	public static final String OWNER = "owner";
	public static final String ID_DN = "idDn";
	public static final String ID_STORITVE = "idStoritve";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String EXPIRY_DATE = "expiryDate";
	
	// These names point to transient filter properties rather than columns, which is why they
	// appear only in the form set and never in the grid set.
	public static final String ISSUE_DATE_FROM = "issueDateFrom";
	public static final String ISSUE_DATE_TO = "issueDateTo";
	public static final String EXPIRY_DATE_FROM = "expiryDateFrom";
	public static final String EXPIRY_DATE_TO = "expiryDateTo";
	public static final String DATE_CREATED_FROM = "dateCreatedFrom";
	public static final String DATE_CREATED_TO = "dateCreatedTo";

	private Long idDatotekeKupcev;
	private Long idKupca;
	// Raw file bytes stored in the row; getFileData reads them only when fileReference is blank.
	private byte[] datoteka;
	private LocalDateTime datumKreiranja;
	private LocalDateTime datumSpremembe;
	private String imeDatoteke;
	private String komentar;
	private String koncnica;
	private String userKreiranja;
	private String userSpremembe;
	private Integer status;
	private String vrsta;
	private String vrstaInterniOpis;
	private String vrstaOpis;
	private String kupciPriimek;
	private String kupciIme;
	private String kupciIdMember;
	// Holds "Y" or "N" as written by the VALID checkbox mapping, not a Boolean.
	private String valid;
	// When not blank, the file content lives in an external store under this key and the datoteka
	// bytes are ignored.
	private String fileReference;
	private Long idPogodbe;
	private LocalDate issueDate;
	private String owner;
	private Long idDn;
	private Long idStoritve;
	private Long nnlocationId;
	private LocalDate expiryDate;
	// Mapped to a column but, unlike the fields above, has no property-name constant, so the
	// annotation sets cannot refer to it.
	private Long idRezervac;
	// Transient flag kept on the bean for callers; nothing in this class reads it.
	private Boolean locationCanBeEmpty;
	// Inclusive-or-exclusive semantics of these range bounds are decided wherever the filter is
	// applied, not here; they are never persisted.
	private LocalDate issueDateFrom;
	private LocalDate issueDateTo;
	private LocalDate expiryDateFrom;
	private LocalDate expiryDateTo;
	private LocalDate dateCreatedFrom;
	private LocalDate dateCreatedTo;
	
	// The no-argument constructor is required by JPA to instantiate entities from query results.
	public VDatotekeKupcev() {
	}
	
	// Pre-sets the customer id, so isOwnerKnown() is true right after construction when a non-null
	// id is given.
	public VDatotekeKupcev(Long idKupca) {
		this.idKupca = idKupca;
	}

	// Primary key. getValue() also returns it, so it doubles as the value key when the entity is
	// listed as a choice.
	@Id
	@Column(name = "ID_DATOTEKE_KUPCEV", updatable = false)
	public Long getIdDatotekeKupcev() {
		return idDatotekeKupcev;
	}

	public void setIdDatotekeKupcev(Long idDatotekeKupcev) {
		this.idDatotekeKupcev = idDatotekeKupcev;
	}

	// updatable=false makes JPA leave this column out of UPDATE statements, so setIdKupca on a
	// managed instance is not written back. The same holds for each column up to NNLOCATION_ID.
	@Column(name = "ID_KUPCA", updatable = false)
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	// @Lob maps the byte array to a large-object column, so the whole file is loaded into memory
	// together with the entity.
	@Lob
	@Column(name = "DATOTEKA", updatable = false)
	public byte[] getDatoteka() {
		return datoteka;
	}

	public void setDatoteka(byte[] datoteka) {
		this.datoteka = datoteka;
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

	@Column(name = "IME_DATOTEKE", updatable = false)
	public String getImeDatoteke() {
		return imeDatoteke;
	}

	public void setImeDatoteke(String imeDatoteke) {
		this.imeDatoteke = imeDatoteke;
	}

	@Column(name = "KOMENTAR", updatable = false)
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name = "KONCNICA", updatable = false)
	public String getKoncnica() {
		return koncnica;
	}

	public void setKoncnica(String koncnica) {
		this.koncnica = koncnica;
	}

	@Column(name = "USER_KREIRANJA", updatable = false)
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name = "USER_SPREMEMBE", updatable = false)
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name = "STATUS", updatable = false)
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name = "VRSTA", updatable = false)
	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name = "VRSTA_INTERNI_OPIS", updatable = false)
	public String getVrstaInterniOpis() {
		return vrstaInterniOpis;
	}

	public void setVrstaInterniOpis(String vrstaInterniOpis) {
		this.vrstaInterniOpis = vrstaInterniOpis;
	}

	@Column(name = "VRSTA_OPIS", updatable = false)
	public String getVrstaOpis() {
		return vrstaOpis;
	}

	public void setVrstaOpis(String vrstaOpis) {
		this.vrstaOpis = vrstaOpis;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_ID_MEMBER", updatable = false)
	public String getKupciIdMember() {
		return kupciIdMember;
	}

	public void setKupciIdMember(String kupciIdMember) {
		this.kupciIdMember = kupciIdMember;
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

	@Column(name = "ID_POGODBE", updatable = false)
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name = "ISSUE_DATE", updatable = false)
	public LocalDate getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(LocalDate issueDate) {
		this.issueDate = issueDate;
	}

	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name = "ID_DN", updatable = false)
	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Column(name = "ID_STORITVE", updatable = false)
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	// Unlike most columns, EXPIRY_DATE has no updatable=false, so a changed expiry date is
	// included in updates.
	@Column(name="EXPIRY_DATE")
	public LocalDate getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(LocalDate expiryDate) {
		this.expiryDate = expiryDate;
	}
	
	// Also updatable, like EXPIRY_DATE. Together they are the only columns a merge of this entity
	// can change.
	@Column(name = "ID_REZERVAC")
	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}
	
	// @Transient getters keep JPA from expecting columns for these properties. Without it, mapping
	// would fail or produce unknown-column errors.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}
	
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

	// ValueNameRetrievable contract: the value is the primary key, while the name and the internal
	// description are both the file name, so any consumer of that interface shows the entry by its
	// file name.
	@Override
	@Transient
	public Object getValue() {
		return idDatotekeKupcev;
	}

	@Override
	@Transient
	public String getName() {
		return imeDatoteke;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return imeDatoteke;
	}
	
	// True only when idKupca is set. For example, new VDatotekeKupcev(42L) gives true and the
	// no-argument constructor gives false. The owner text column is not consulted.
	@Transient
	public boolean isOwnerKnown() {
		return Objects.nonNull(idKupca);
	}
	
	// Chooses the content source by fileReference. A non-blank reference fetches the file from the
	// external store, and anything else falls back to the bytes held in the row. Both paths label
	// the result with imeDatoteke.
	@Transient
	public FileByteData getFileData() {
		// isNotBlank treats null, "" and whitespace-only references alike, so all three use the
		// embedded bytes.
		if(StringUtils.isNotBlank(fileReference)){
			// The fetch uses the fixed store name "DATOTEKE_KUPCEV" plus this row's reference, and
			// it runs on every call because nothing is cached.
			FileByteData fileByteData = FileCRUD.getFileWithoutException("DATOTEKE_KUPCEV", fileReference);
			// Overwrites the filename from the store with the row's display name, so downloads
			// keep the name users see in the grid.
			fileByteData.setFilename(imeDatoteke);
			return fileByteData;
		}else{
			// The row's own bytes and file name go to FileUtils, which builds the result with no
			// lookup outside this entity. It relies on datoteka having been loaded with the row.
			return FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(imeDatoteke, datoteka);
		}
	}
}
