/*
 * Maps rows of table V_PLOVILABELEZKE, notes tied to a vessel, berth, owner, type and subtype, to
 * an entity whose columns all carry updatable = false. Alongside them it holds @Transient fields
 * that are never persisted and serve as search criteria: date range, type and subtype id lists,
 * vessel id list, owner text, row limit and a web-call id. The class-level TableProperties and
 * FormProperties sets name properties by the String constants declared below, so those constants
 * must stay equal to the bean property names the getters imply. Through ValueNameRetrievable a
 * note also acts as a value and name pair: id as value, type description as name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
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
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * The default table set lists eight columns ordered by position 10 to 80, with only the creation
 * date showing time. The default form set mixes persisted properties with the transient
 * DATE_FROM_FILTER, DATE_TO_FILTER and OWNER_FILTER. Each combo box gives a beanIdClass equal to
 * the target property's Java type: Long for type and subtype, String for kupciManager and
 * kupciVrsta. The VELJAVNA check box maps true and false to the strings Y and N, which matches
 * veljavna being a String.
 */
@Entity
@Table(name = "V_PLOVILABELEZKE")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VPlovilabelezke.DATUMKREIRANJA, captionKey = "CREATED_ON", timeVisible = true, position = 10),
		@TableProperties(propertyId = VPlovilabelezke.PLOVILA_IME, captionKey = "VESSEL_NS", position = 20),
		@TableProperties(propertyId = VPlovilabelezke.OWNER, captionKey = "OWNER_NS", position = 30),
		@TableProperties(propertyId = VPlovilabelezke.NNPRIVEZ_PRIVEZ, captionKey = "BERTH_NS", position = 40),
		@TableProperties(propertyId = VPlovilabelezke.BELEZKE_TYPE_OPIS, captionKey = "TYPE_NS", position = 50),
		@TableProperties(propertyId = VPlovilabelezke.BELEZKE_SUBTYPE_OPIS, captionKey = "SUBTYPE_NS", position = 60),
		@TableProperties(propertyId = VPlovilabelezke.BELEZKA, captionKey = "NOTE_NS", position = 70),
		@TableProperties(propertyId = VPlovilabelezke.USERKREIRANJA, captionKey = "CREATED_BY", position = 80),})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VPlovilabelezke.DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VPlovilabelezke.DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VPlovilabelezke.BELEZKA, captionKey = "NOTE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPlovilabelezke.VELJAVNA, captionKey = "VALID_A_1SF", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = VPlovilabelezke.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NplovilabelezkeType.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VPlovilabelezke.SUBTYPE, captionKey = "SUBTYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NplovilabelezkeSubtype.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VPlovilabelezke.PLOVILA_IME, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPlovilabelezke.OWNER_FILTER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPlovilabelezke.KUPCI_MANAGER, captionKey = "MANAGER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser"),
		@FormProperties(propertyId = VPlovilabelezke.KUPCI_VRSTA, captionKey = "OWNER_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
	})
})
public class VPlovilabelezke implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	// Property-name constants exist so the annotations above, which need compile-time constants,
	// can refer to properties; each value must equal the getter name minus "get" with a lowercase
	// first letter, as in getIdPlbelezke giving idPlbelezke.
	public static final String ID_PLBELEZKE = "idPlbelezke";
	public static final String BELEZKA = "belezka";
	public static final String BELEZKE_TYPE_INTERNI_OPIS = "belezkeTypeInterniOpis";
	public static final String BELEZKE_TYPE_OPIS = "belezkeTypeOpis";
	public static final String BELEZKE_SUBTYPE_OPIS = "belezkeSubtypeOpis";
	public static final String BELEZKE_SUBTYPE_INTERNI_OPIS = "belezkeSubtypeInterniOpis";
	public static final String DATUMKREIRANJA = "datumkreiranja";
	public static final String IDPLOVILA = "idplovila";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String TYPE = "type";
	public static final String SUBTYPE = "subtype";
	public static final String USERKREIRANJA = "userkreiranja";
	public static final String VELJAVNA = "veljavna";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String KUPCI_ID = "kupciId";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_MANAGER = "kupciManager";
	public static final String KUPCI_VRSTA = "kupciVrsta";
	public static final String NNPRIVEZ_OBJEKT = "nnprivezObjekt";
	public static final String NNPRIVEZ_PRIVEZ = "nnprivezPrivez";
	public static final String OWNER = "owner";
	
	// Names of the transient criteria properties rather than columns; they follow the same naming
	// rule as the persisted constants.
	public static final String ID_PLOVILA_LIST = "idPlovilaList";
	public static final String NUMBER_OF_ROWS = "numberOfRows";
	public static final String MULTISELECT_TYPE_FILTER = "multiselectTypeFilter";
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	public static final String TYPE_ID_LIST = "typeIdList";
	public static final String SUBTYPE_ID_LIST = "subtypeIdList";
	public static final String OWNER_FILTER = "ownerFilter";
	public static final String ID_WEB_CALL = "idWebCall";
	
	// Persisted state, reached by JPA only through the annotated getters because the @Id is on a
	// getter.
	private Long idPlbelezke;
	private String belezka;
	private String belezkeTypeInterniOpis;
	private String belezkeTypeOpis;
	private String belezkeSubtypeOpis;
	private String belezkeSubtypeInterniOpis;
	private LocalDateTime datumkreiranja;
	private Long idplovila;
	private Long idPrivez;
	private Long type;
	private Long subtype;
	private String userkreiranja;
	private String veljavna;
	private String plovilaIme;
	private Long kupciId;
	private String kupciIme;
	private String kupciPriimek;
	private String kupciManager;
	private String kupciVrsta;
	private String nnprivezObjekt;
	private String nnprivezPrivez;
	private String owner;
	
	// Criteria state with no columns; each getter is marked @Transient, so JPA never reads or
	// writes it and a loaded entity has these fields null until the caller sets them.
	private Integer numberOfRows;
	private Boolean multiselectTypeFilter;
	private List<Long> idPlovilaList;
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;
	private List<Long> typeIdList;
	private List<Long> subtypeIdList;
	private String ownerFilter;
	private Long idWebCall;
	
	// The key column is also updatable = false, like every column here, so merging a changed
	// entity never issues an UPDATE for any of its columns; setters change only the Java object.
	@Id
	@Column(name = "ID_PLBELEZKE", updatable = false)
	public Long getIdPlbelezke() {
		return idPlbelezke;
	}

	public void setIdPlbelezke(Long idPlbelezke) {
		this.idPlbelezke = idPlbelezke;
	}
	
	@Column(name = "BELEZKA", updatable = false)
	public String getBelezka() {
		return belezka;
	}

	public void setBelezka(String belezka) {
		this.belezka = belezka;
	}

	@Column(name = "BELEZKE_TYPE_INTERNI_OPIS", updatable = false)
	public String getBelezkeTypeInterniOpis() {
		return belezkeTypeInterniOpis;
	}

	public void setBelezkeTypeInterniOpis(String belezkeTypeInterniOpis) {
		this.belezkeTypeInterniOpis = belezkeTypeInterniOpis;
	}
	
	@Column(name = "BELEZKE_TYPE_OPIS", updatable = false)
	public String getBelezkeTypeOpis() {
		return belezkeTypeOpis;
	}

	public void setBelezkeTypeOpis(String belezkeTypeOpis) {
		this.belezkeTypeOpis = belezkeTypeOpis;
	}
	
	@Column(name = "BELEZKE_SUBTYPE_OPIS", updatable = false)
	public String getBelezkeSubtypeOpis() {
		return belezkeSubtypeOpis;
	}

	public void setBelezkeSubtypeOpis(String belezkeSubtypeOpis) {
		this.belezkeSubtypeOpis = belezkeSubtypeOpis;
	}
	
	@Column(name = "BELEZKE_SUBTYPE_INTERNI_OPIS", updatable = false)
	public String getBelezkeSubtypeInterniOpis() {
		return belezkeSubtypeInterniOpis;
	}

	public void setBelezkeSubtypeInterniOpis(String belezkeSubtypeInterniOpis) {
		this.belezkeSubtypeInterniOpis = belezkeSubtypeInterniOpis;
	}

	@Column(name = "DATUMKREIRANJA", updatable = false)
	public LocalDateTime getDatumkreiranja() {
		return datumkreiranja;
	}

	public void setDatumkreiranja(LocalDateTime datumkreiranja) {
		this.datumkreiranja = datumkreiranja;
	}
	
	@Column(name = "IDPLOVILA", updatable = false)
	public Long getIdplovila() {
		return idplovila;
	}

	public void setIdplovila(Long idplovila) {
		this.idplovila = idplovila;
	}

	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	// The escaped quotes make the column a quoted SQL identifier, matched exactly as written in
	// upper case instead of being treated as a plain name.
	@Column(name = "\"TYPE\"", updatable = false)
	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	@Column(name = "SUBTYPE", updatable = false)
	public Long getSubtype() {
		return subtype;
	}

	public void setSubtype(Long subtype) {
		this.subtype = subtype;
	}
	
	@Column(name = "USERKREIRANJA", updatable = false)
	public String getUserkreiranja() {
		return userkreiranja;
	}

	public void setUserkreiranja(String userkreiranja) {
		this.userkreiranja = userkreiranja;
	}
	
	// Holds the Y or N value that the form's check box writes as its true and false values.
	@Column(name = "VELJAVNA", updatable = false)
	public String getVeljavna() {
		return veljavna;
	}

	public void setVeljavna(String veljavna) {
		this.veljavna = veljavna;
	}

	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}
	
	// Its null or non-null state alone decides isOwnerKnown, and idplovila plays the same part for
	// isVesselKnown.
	@Column(name = "KUPCI_ID", updatable = false)
	public Long getKupciId() {
		return kupciId;
	}

	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}
	
	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Column(name = "KUPCI_MANAGER", updatable = false)
	public String getKupciManager() {
		return kupciManager;
	}

	public void setKupciManager(String kupciManager) {
		this.kupciManager = kupciManager;
	}
	
	@Column(name = "KUPCI_VRSTA", updatable = false)
	public String getKupciVrsta() {
		return kupciVrsta;
	}

	public void setKupciVrsta(String kupciVrsta) {
		this.kupciVrsta = kupciVrsta;
	}

	@Column(name = "NNPRIVEZ_OBJEKT", updatable = false)
	public String getNnprivezObjekt() {
		return nnprivezObjekt;
	}

	public void setNnprivezObjekt(String nnprivezObjekt) {
		this.nnprivezObjekt = nnprivezObjekt;
	}

	@Column(name = "NNPRIVEZ_PRIVEZ", updatable = false)
	public String getNnprivezPrivez() {
		return nnprivezPrivez;
	}

	public void setNnprivezPrivez(String nnprivezPrivez) {
		this.nnprivezPrivez = nnprivezPrivez;
	}

	// Persisted owner text shown in the table; searching on owner uses the separate transient
	// ownerFilter, which the form binds instead.
	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	// A list reference with no copy made, so the caller's list and this bean share later changes
	// to it.
	@Transient
	public List<Long> getIdPlovilaList() {
		return idPlovilaList;
	}
	
	public void setIdPlovilaList(List<Long> idPlovilaList) {
		this.idPlovilaList = idPlovilaList;
	}

	// A wrapper type, so null can stand for "no limit set" as a separate case from any number.
	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	@Transient
	public Boolean getMultiselectTypeFilter() {
		return multiselectTypeFilter;
	}

	public void setMultiselectTypeFilter(Boolean multiselectTypeFilter) {
		this.multiselectTypeFilter = multiselectTypeFilter;
	}

	// LocalDate filters with no time part, while datumkreiranja is a LocalDateTime; comparing them
	// needs a time chosen for each bound.
	@Transient
	public LocalDate getDateFromFilter() {
		return dateFromFilter;
	}

	public void setDateFromFilter(LocalDate dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}

	@Transient
	public LocalDate getDateToFilter() {
		return dateToFilter;
	}

	public void setDateToFilter(LocalDate dateToFilter) {
		this.dateToFilter = dateToFilter;
	}

	@Transient
	public List<Long> getTypeIdList() {
		return typeIdList;
	}

	public void setTypeIdList(List<Long> typeIdList) {
		this.typeIdList = typeIdList;
	}
	
	@Transient
	public List<Long> getSubtypeIdList() {
		return subtypeIdList;
	}

	public void setSubtypeIdList(List<Long> subtypeIdList) {
		this.subtypeIdList = subtypeIdList;
	}
	
	@Transient
	public String getOwnerFilter() {
		return ownerFilter;
	}

	public void setOwnerFilter(String ownerFilter) {
		this.ownerFilter = ownerFilter;
	}

	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}
	
	// A boolean "is" getter would otherwise be taken as a persistent property under property
	// access, so @Transient is needed here. It returns true for any non-null kupciId, 0 included,
	// and false only when it is null.
	@Transient
	public boolean isOwnerKnown() {
		return Objects.nonNull(kupciId);
	}
	
	// Same pattern as isOwnerKnown, applied to idplovila: for example, idplovila = 42 gives true
	// and null gives false.
	@Transient
	public boolean isVesselKnown() {
		return Objects.nonNull(idplovila);
	}

	// Supplies the note id as the selectable value; it is null for a bean built only to carry
	// criteria.
	@Override
	@Transient
	public Object getValue() {
		return idPlbelezke;
	}

	// The display name is the type description, not the note text, so several notes of the same
	// type share one name.
	@Override
	@Transient
	public String getName() {
		return belezkeTypeOpis;
	}

	// Returns the internal type description, the counterpart of getName, and it is null whenever
	// that column is null.
	@Override
	@Transient
	public String getInternalDesc() {
		return belezkeTypeInterniOpis;
	}
}
