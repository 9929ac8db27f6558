/*
 * Maps each row of V_PREGLEDI_PRIVEZ to a JPA entity keyed by idPreglediPrivez, following the same
 * pattern as VPregledi. Every mapped column is updatable=false, @Id on a getter selects property
 * access, and transient getters carry filter criteria for the form. The table set lists six
 * properties by position, and the form set binds eight fields by the String constants. Unlike
 * VPregledi, datum is a LocalDate, objekt and nPriveza are transient rather than mapped, and
 * isBerthKnown tests idPrivez.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The form's KATEGORIJA, OBJEKT and N_PRIVEZA entries bind to transient fields here. The table
 * shows the berth through the mapped nnprivezNPriveza column instead.
 */
@Entity
@Table(name = "V_PREGLEDI_PRIVEZ")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = 
					{@TableProperties(propertyId = VPreglediPrivez.DATUM, captionKey = "DATE_NS", position = 10),
					 @TableProperties(propertyId = VPreglediPrivez.NNPRIVEZ_N_PRIVEZA, captionKey = "BERTH_NS", position = 20),
					 @TableProperties(propertyId = VPreglediPrivez.NSTANJE_PRIVEZ_OPIS, captionKey = "DESCRIPTION_NS", position = 30),
					 @TableProperties(propertyId = VPreglediPrivez.KOMENTAR, captionKey = "COMMENT_NS", position = 40),
					 @TableProperties(propertyId = VPreglediPrivez.USER_KREIRANJA, captionKey = "CREATED_BY", position = 50),
					 @TableProperties(propertyId = VPreglediPrivez.DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, position = 60)})
		})
@FormPropertiesSets(
			formPropertiesSets = {
					@FormPropertiesSet(id = "default", formProperties =
						{@FormProperties(propertyId = VPreglediPrivez.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
						 @FormProperties(propertyId = VPreglediPrivez.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
						 @FormProperties(propertyId = VPreglediPrivez.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
						 @FormProperties(propertyId = VPreglediPrivez.NSTANJE_PRIVEZ, captionKey = "CONDITION_NS", fieldType = FieldType.COMBO_BOX, beanClass = NstanjePrivez.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						 @FormProperties(propertyId = VPreglediPrivez.INCLUDE_OK_STATUSES, captionKey = "SHOW_OK_STATUSES", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						 @FormProperties(propertyId = VPreglediPrivez.KATEGORIJA, captionKey = "PIER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnpomol.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						 @FormProperties(propertyId = VPreglediPrivez.OBJEKT, captionKey = "AREA_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						 @FormProperties(propertyId = VPreglediPrivez.N_PRIVEZA, captionKey = "BERTH_MARK", fieldType = FieldType.TEXT_FIELD)})
			})
public class VPreglediPrivez implements Serializable {

	// Fixed version id for Java serialization of instances.
	private static final long serialVersionUID = 1L;
	
	// Property-name constants used by the annotation sets. Each value must equal the bean property
	// name derived from the matching getter.
	public static final String ID_PREGLEDI_PRIVEZ = "idPreglediPrivez";
	public static final String CAS = "cas";
	public static final String DATUM = "datum";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String KOMENTAR = "komentar";
	public static final String NNPRIVEZ_N_PRIVEZA = "nnprivezNPriveza";
	public static final String NSTANJE_PRIVEZ = "nstanjePrivez";
	public static final String NSTANJE_PRIVEZ_INTERNI_OPIS = "nstanjePrivezInterniOpis";
	public static final String NSTANJE_PRIVEZ_OPIS = "nstanjePrivezOpis";
	public static final String NSTANJE_TYPE = "nstanjeType";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String DATE_FROM = "dateFrom"; //only to be used for search/filter
	public static final String DATE_TO = "dateTo"; //only to be used for search/filter
	public static final String INCLUDE_OK_STATUSES = "includeOkStatuses";
	public static final String KATEGORIJA = "kategorija";
	public static final String OBJEKT = "objekt";
	// The value is nPriveza to match getnPriveza. When the letter after get is lower case, the
	// property name keeps that spelling, whereas a getter named getNPriveza would yield NPriveza,
	// as in VPregledi.
	public static final String N_PRIVEZA = "nPriveza";
	
	// Backing fields are accessed only through the accessors. Under property access no JPA
	// annotation is read from them.
	private Long idPreglediPrivez;
	private String cas;
	private LocalDate datum;
	private LocalDateTime datumKreiranja;
	private Long idPrivez;
	private String komentar;
	private String nnprivezNPriveza;
	private String nstanjePrivez;
	private String nstanjePrivezInterniOpis;
	private String nstanjePrivezOpis;
	private String nstanjeType;
	private String userKreiranja;
	private Long nnlocationId;
	private LocalDate dateFrom; //only to be used for search/filter
	private LocalDate dateTo; //only to be used for search/filter
	private String includeOkStatuses; //only to be used for search/filter
	private String kategorija; //only to be used for search/filter
	private String objekt; //only to be used for search/filter
	private String nPriveza; //only to be used for search/filter
	
	// Primary key. updatable=false, as on every mapped column here, keeps the column out of
	// generated UPDATE statements, so setter changes on a loaded instance are not written back by
	// an update.
	@Id
	@Column(name = "ID_PREGLEDI_PRIVEZ", updatable = false)
	public Long getIdPreglediPrivez() {
		return idPreglediPrivez;
	}
	
	public void setIdPreglediPrivez(Long idPreglediPrivez) {
		this.idPreglediPrivez = idPreglediPrivez;
	}
	
	@Column(name = "CAS", updatable = false)
	public String getCas() {
		return cas;
	}
	
	public void setCas(String cas) {
		this.cas = cas;
	}
	
	// datum is a LocalDate here, the same type as the dateFrom and dateTo criteria, so they
	// compare without conversion. datumKreiranja keeps the time, which the table shows through
	// timeVisible.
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
	
	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}
	
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	
	@Column(name = "KOMENTAR", updatable = false)
	public String getKomentar() {
		return komentar;
	}
	
	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}
	
	@Column(name = "NNPRIVEZ_N_PRIVEZA", updatable = false)
	public String getNnprivezNPriveza() {
		return nnprivezNPriveza;
	}
	
	public void setNnprivezNPriveza(String nnprivezNPriveza) {
		this.nnprivezNPriveza = nnprivezNPriveza;
	}
	
	// The form binds this to a combo box of NstanjePrivez beans keyed by their String sifra
	// property, not by an nstanje property as in VPregledi.
	@Column(name = "NSTANJE_PRIVEZ", updatable = false)
	public String getNstanjePrivez() {
		return nstanjePrivez;
	}
	
	public void setNstanjePrivez(String nstanjePrivez) {
		this.nstanjePrivez = nstanjePrivez;
	}
	
	@Column(name = "NSTANJE_PRIVEZ_INTERNI_OPIS", updatable = false)
	public String getNstanjePrivezInterniOpis() {
		return nstanjePrivezInterniOpis;
	}
	
	public void setNstanjePrivezInterniOpis(String nstanjePrivezInterniOpis) {
		this.nstanjePrivezInterniOpis = nstanjePrivezInterniOpis;
	}
	
	@Column(name = "NSTANJE_PRIVEZ_OPIS", updatable = false)
	public String getNstanjePrivezOpis() {
		return nstanjePrivezOpis;
	}
	
	public void setNstanjePrivezOpis(String nstanjePrivezOpis) {
		this.nstanjePrivezOpis = nstanjePrivezOpis;
	}
	
	@Column(name = "NSTANJE_TYPE", updatable = false)
	public String getNstanjeType() {
		return nstanjeType;
	}
	
	public void setNstanjeType(String nstanjeType) {
		this.nstanjeType = nstanjeType;
	}
	
	@Column(name = "USER_KREIRANJA", updatable = false)
	public String getUserKreiranja() {
		return userKreiranja;
	}
	
	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}
	
	// The form's location combo box stores the chosen Nnlocation's Long id property here.
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}
	
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Transient
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}
	
	@Transient
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}
	
	// The form maps the check box states to the strings Y and N, so this holds a String.
	@Transient
	public String getIncludeOkStatuses() {
		return includeOkStatuses;
	}

	public void setIncludeOkStatuses(String includeOkStatuses) {
		this.includeOkStatuses = includeOkStatuses;
	}
	
	@Transient
	public String getKategorija() {
		return kategorija;
	}
	
	public void setKategorija(String kategorija) {
		this.kategorija = kategorija;
	}
	
	// Transient here, unlike the mapped objekt column in VPregledi. A value set on this instance
	// is used only as a filter and never travels to or from the row.
	@Transient
	public String getObjekt() {
		return objekt;
	}
	
	public void setObjekt(String objekt) {
		this.objekt = objekt;
	}
	
	// The lower-case n after get makes the JavaBeans property name nPriveza, which matches the
	// N_PRIVEZA constant.
	@Transient
	public String getnPriveza() {
		return nPriveza;
	}
	
	public void setnPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}
	
	// Returns true only when idPrivez is non-null, for example false for a row whose ID_PRIVEZ is
	// null. @Transient stops JPA from treating this is-prefixed getter as a persistent property.
	@Transient
	public boolean isBerthKnown() {
		return Objects.nonNull(idPrivez);
	}

}
