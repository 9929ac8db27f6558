/*
 * Maps one row of the V_DATOTEKE_PRIVEZOV view or table as a JPA entity, and describes through the
 * framework's table and form annotations how rows are listed and filtered in the UI. Mapping
 * annotations sit on the getters, so the fields are plain storage and every public getter counts
 * as a persistent property unless it is marked @Transient. The class also implements
 * ValueNameRetrievable, keyed by id and labelled by file name. getFileData returns the attached
 * file from one of two sources, the external store referenced by fileReference or the inline
 * datoteka bytes.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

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
 * The default table set shows seven columns ordered by position 10 to 70. The default form set
 * binds the location combo to Nnlocation by its id, the two other combos to Nnobjekt and Nnpomol
 * by sifra, and maps the VALID check box to the strings "Y" and "N".
 */
@Entity
@Table(name = "V_DATOTEKE_PRIVEZOV")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = VDatotekePrivezov.NNPRIVEZ_OBJEKT, captionKey = "AREA_NS", position = 10),
						@TableProperties(propertyId = VDatotekePrivezov.NNPRIVEZ_KATEGORIJA, captionKey = "PIER_NS", position = 20),
						@TableProperties(propertyId = VDatotekePrivezov.NNPRIVEZ_N_PRIVEZA, captionKey = "BERTH_NS", position = 30),
						@TableProperties(propertyId = VDatotekePrivezov.IME_DATOTEKE, captionKey = "FILE_NS", position = 40),
						@TableProperties(propertyId = VDatotekePrivezov.KOMENTAR, captionKey = "COMMENT_NS", position = 50),
						@TableProperties(propertyId = VDatotekePrivezov.USER_KREIRANJA, captionKey = "CREATED_BY", position = 60),
						@TableProperties(propertyId = VDatotekePrivezov.DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, position = 70)
				})
		}
)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = VDatotekePrivezov.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = VDatotekePrivezov.NNPRIVEZ_OBJEKT, captionKey = "AREA_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = VDatotekePrivezov.NNPRIVEZ_KATEGORIJA, captionKey = "PIER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnpomol.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = VDatotekePrivezov.NNPRIVEZ_N_PRIVEZA, captionKey = "BERTH_MARK", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VDatotekePrivezov.DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VDatotekePrivezov.DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VDatotekePrivezov.IME_DATOTEKE, captionKey = "FILE_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VDatotekePrivezov.KOMENTAR, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
						@FormProperties(propertyId = VDatotekePrivezov.VALID, captionKey = "VALID_A_1SF", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
						})
		})
public class VDatotekePrivezov implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	// Each constant must equal the bean property name derived from its getter, since the
	// annotations above refer to properties only by these strings; renaming a getter without its
	// constant silently breaks that binding.
	public static final String ID_DATOTEKE_PRIVEZOV = "idDatotekePrivezov";
	public static final String DATOTEKA = "datoteka";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String IME_DATOTEKE = "imeDatoteke";
	public static final String KOMENTAR = "komentar";
	public static final String KONCNICA = "koncnica";
	public static final String NNPRIVEZ_N_PRIVEZA = "nnprivezNPriveza";
	public static final String NNPRIVEZ_OBJEKT = "nnprivezObjekt";
	public static final String STATUS = "status";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String VALID = "valid";
	public static final String FILE_REFERENCE = "fileReference";
	public static final String NNPRIVEZ_KATEGORIJA = "nnprivezKategorija";
	public static final String NNOBJEKT_OPIS = "nnobjektOpis";
	public static final String NNPOMOL_NAZIV = "nnpomolNaziv";
	public static final String NNLOCATION_ID = "nnlocationId";
	// These two name the transient filter properties, which exist only for the form and have no
	// column.
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	
	private Long idDatotekePrivezov;
	// Inline file content; getFileData falls back to it only when fileReference is blank.
	private byte[] datoteka;
	private LocalDateTime datumKreiranja;
	private LocalDateTime datumSpremembe;
	private Long idPrivez;
	private String imeDatoteke;
	private String komentar;
	private String koncnica;
	private String nnprivezNPriveza;
	private String nnprivezObjekt;
	private Integer status;
	private String userKreiranja;
	private String userSpremembe;
	private String valid;
	// When non-blank this takes precedence over datoteka in getFileData.
	private String fileReference;
	private String nnprivezKategorija;
	private String nnobjektOpis;
	private String nnpomolNaziv;
	private Long nnlocationId;
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;

	public VDatotekePrivezov() {
	}

	// @Id on the getter selects property access for the whole entity, which is why every
	// non-column getter below needs @Transient.
	@Id
	@Column(name = "ID_DATOTEKE_PRIVEZOV", updatable = false)
	public Long getIdDatotekePrivezov() {
		return idDatotekePrivezov;
	}

	public void setIdDatotekePrivezov(Long idDatotekePrivezov) {
		this.idDatotekePrivezov = idDatotekePrivezov;
	}

	// As a @Lob with updatable = false, the content is written on insert but never by a later
	// update.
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

	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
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

	@Column(name = "NNPRIVEZ_N_PRIVEZA", updatable = false)
	public String getNnprivezNPriveza() {
		return nnprivezNPriveza;
	}

	public void setNnprivezNPriveza(String nnprivezNPriveza) {
		this.nnprivezNPriveza = nnprivezNPriveza;
	}

	@Column(name = "NNPRIVEZ_OBJEKT", updatable = false)
	public String getNnprivezObjekt() {
		return nnprivezObjekt;
	}

	public void setNnprivezObjekt(String nnprivezObjekt) {
		this.nnprivezObjekt = nnprivezObjekt;
	}

	@Column(name = "STATUS", updatable = false)
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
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

	// VALID and FILE_REFERENCE are the only mapped columns without updatable = false, so they are
	// the only values an update writes back; all others are fixed after insert.
	@Column(name = "VALID")
	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}
	
	@Column(name = "FILE_REFERENCE")
	public String getFileReference()
	{
		return fileReference;
	}

	public void setFileReference(String fileReference)
	{
		this.fileReference = fileReference;
	}
	
	@Column(name = "NNPRIVEZ_KATEGORIJA", updatable = false)
	public String getNnprivezKategorija() {
		return nnprivezKategorija;
	}

	public void setNnprivezKategorija(String nnprivezKategorija) {
		this.nnprivezKategorija = nnprivezKategorija;
	}

	@Column(name = "NNOBJEKT_OPIS", updatable = false)
	public String getNnobjektOpis() {
		return nnobjektOpis;
	}

	public void setNnobjektOpis(String nnobjektOpis) {
		this.nnobjektOpis = nnobjektOpis;
	}

	@Column(name = "NNPOMOL_NAZIV", updatable = false)
	public String getNnpomolNaziv() {
		return nnpomolNaziv;
	}

	public void setNnpomolNaziv(String nnpomolNaziv) {
		this.nnpomolNaziv = nnpomolNaziv;
	}
	
	// Holds the Long id selected in the location combo of the form.
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId()
	{
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId)
	{
		this.nnlocationId = nnlocationId;
	}
	
	// @Transient keeps this lower bound of the date filter out of SQL; it lives only on the
	// in-memory instance.
	@Transient
	public LocalDate getDateFromFilter()
	{
		return dateFromFilter;
	}

	public void setDateFromFilter(LocalDate dateFromFilter)
	{
		this.dateFromFilter = dateFromFilter;
	}

	@Transient
	public LocalDate getDateToFilter()
	{
		return dateToFilter;
	}

	public void setDateToFilter(LocalDate dateToFilter)
	{
		this.dateToFilter = dateToFilter;
	}
	
	// Returns the primary key as the item value, which is null on an instance whose id has not
	// been set.
	@Override
	@Transient
	public Object getValue() {
		return idDatotekePrivezov;
	}

	// getName and getInternalDesc both return imeDatoteke, so the display name and internal
	// description of a row are always its file name.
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
	
	// @Transient is required because, under property access, this getter would otherwise be taken
	// for a column named after fileData.
	@Transient
	public FileByteData getFileData(){
		// isNotBlank sends null, empty and whitespace-only references to the inline branch.
		if(StringUtils.isNotBlank(fileReference)) {
			// The fixed "DATOTEKE_PRIVEZOV" argument selects the store area; the filename is then
			// overwritten with imeDatoteke so the returned file carries this row's name rather
			// than the stored one.
			FileByteData fileByteData = FileCRUD.getFileWithoutException("DATOTEKE_PRIVEZOV", fileReference);
			fileByteData.setFilename(imeDatoteke);
			return fileByteData;
		}else {
			// Without a reference, imeDatoteke and the inline bytes are handed to the FileUtils
			// helper, which builds the result; this branch runs even when datoteka is null.
			return FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(imeDatoteke, datoteka);
		}
	}
}
