/*
 * Maps each row of a database view of customer notes, joined with customer and document columns,
 * onto a bean that also carries the filter form's search criteria. JPA fills the mapped properties
 * through the getters and setters. The table and form annotations name those same properties, so
 * property names, name constants and propertyId strings must stay in step. Combo boxes on the form
 * store the property named by beanPropertyId of the chosen bean, not the bean itself. The
 * ValueNameRetrievable methods let a note appear as a selectable value, keyed by its id and
 * labelled by its type.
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
 * Read-only view of customer notes, with each customer's name, manager, type, country and language
 * alongside. Every mapped column is updatable = false, so a merge never writes back to
 * V_KUPCIBELEZKE. The transient fields exist only to carry search criteria for the filter form.
 * The form's veljavna check box stores the strings "Y" and "N", not a Boolean.
 */
@Entity
@Table(name = "V_KUPCIBELEZKE")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = "datumkreiranja", captionKey = "CREATED_ON", timeVisible = true, position = 10),
			@TableProperties(propertyId = "owner", captionKey = "OWNER_NS", position = 20),
			@TableProperties(propertyId = "belezkeTypeOpis", captionKey = "TYPE_NS", position = 30),
			@TableProperties(propertyId = "belezkeSubtypeOpis", captionKey = "SUBTYPE_NS", position = 40),
			@TableProperties(propertyId = "belezka", captionKey = "NOTE_NS", position = 50),
			@TableProperties(propertyId = "userkreiranja", captionKey = "CREATED_BY", position = 60),
			@TableProperties(propertyId = "nRacuna", captionKey = "DOCUMENT_NUMBER", position = 70),
			@TableProperties(propertyId = "saldkontOpis", captionKey = "RECORD_TYPE", position = 80),
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = "dateFromFilter", captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = "dateToFilter", captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = "belezka", captionKey = "NOTE_NS", fieldType = FieldType.TEXT_FIELD, widthPoints = 0),
			@FormProperties(propertyId = "veljavna", captionKey = "VALID_A_1SF", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {
				"Y", "N"
			}),
			@FormProperties(propertyId = "type", captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NkupcibelezkeType.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = "subtype", captionKey = "SUBTYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NkupcibelezkeSubtype.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = "ownerFilter", captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = "boatName", captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = "kupciManager", captionKey = "MANAGER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser"),
			@FormProperties(propertyId = "kupciVrsta", captionKey = "OWNER_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = "kupciNdrzava", captionKey = "COUNTRY_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = "kupciKodaJezika", captionKey = "LANGUAGE_NS", fieldType = FieldType.COMBO_BOX, beanClass = PrevodJeziki.class, beanIdClass = String.class, beanPropertyId = "kodaJezika"),
		})
})
public class VKupcibelezke implements Serializable, ValueNameRetrievable {

	// Serializable instances written with this value stay readable only by a class declaring the
	// same value, so changing it makes older serialized copies fail to load.
	private static final long serialVersionUID = 1L;

	// These names must equal the bean property names that the getters produce, because the
	// propertyId values in the table and form annotations refer to the same properties.
	public static final String ID_KPBELEZKE = "idKpbelezke";
	// "belezka" is used twice: as the NOTE_NS column at table position 50 and as a form text field
	// with widthPoints = 0.
	public static final String BELEZKA = "belezka";
	public static final String BELEZKE_TYPE_INTERNI_OPIS = "belezkeTypeInterniOpis";
	public static final String BELEZKE_TYPE_OPIS = "belezkeTypeOpis";
	public static final String BELEZKE_SUBTYPE_OPIS = "belezkeSubtypeOpis";
	public static final String BELEZKE_SUBTYPE_INTERNI_OPIS = "belezkeSubtypeInterniOpis";
	// "datumkreiranja" is the first column (position 10); its timeVisible = true shows the time of
	// day as well as the date.
	public static final String DATUMKREIRANJA = "datumkreiranja";
	public static final String IDKUPCA = "idkupca";
	// TYPE and SUBTYPE hold the combo box values, while BELEZKE_TYPE_OPIS and BELEZKE_SUBTYPE_OPIS
	// are what the table shows for them.
	public static final String TYPE = "type";
	public static final String SUBTYPE = "subtype";
	public static final String USERKREIRANJA = "userkreiranja";
	public static final String VELJAVNA = "veljavna";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_MANAGER = "kupciManager";
	public static final String KUPCI_VRSTA = "kupciVrsta";
	public static final String KUPCI_NDRZAVA = "kupciNdrzava";
	public static final String KUPCI_KODA_JEZIKA = "kupciKodaJezika";
	// OWNER is the displayed owner column at position 20; the form filters through the separate
	// OWNER_FILTER property instead.
	public static final String OWNER = "owner";
	public static final String N_RACUNA = "nRacuna";
	public static final String SALDKONT_OPIS = "saldkontOpis";
	public static final String SALDKONT_INTERNI_OPIS = "saldkontInterniOpis";
	// From here on the names refer to properties with no column, which the next constants and the
	// transient getters share.
	public static final String NUMBER_OF_ROWS = "numberOfRows";
	public static final String MULTISELECT_TYPE_FILTER = "multiselectTypeFilter";
	// These two must match the form's first two propertyIds, "dateFromFilter" and "dateToFilter",
	// which are date fields.
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	public static final String TYPE_ID_LIST = "typeIdList";
	public static final String SUBTYPE_ID_LIST = "subtypeIdList";
	public static final String OWNER_FILTER = "ownerFilter";
	public static final String BOAT_NAME = "boatName";
	// "idWebCall" appears in neither annotation set, so no table column or form field is bound to
	// it and only code can set it.
	public static final String ID_WEB_CALL = "idWebCall";

	// Primary key; it stays null on an instance built just to hold filter criteria, and getValue
	// then returns null.
	private Long idKpbelezke;
	private String belezka;
	private String belezkeTypeInterniOpis;
	private String belezkeTypeOpis;
	private String belezkeSubtypeOpis;
	private String belezkeSubtypeInterniOpis;
	// Carries a time of day, unlike the LocalDate filter bounds, which hold only a day.
	private LocalDateTime datumkreiranja;
	// Null means the note has no known customer; isOwnerKnown reports exactly this.
	private Long idkupca;
	// Holds an NkupcibelezkeType id, because the TYPE_NS combo box binds the chosen bean's "id"
	// property; subtype binds NkupcibelezkeSubtype the same way.
	private Long type;
	private Long subtype;
	private String userkreiranja;
	private String veljavna;
	private String kupciIme;
	private String kupciPriimek;
	// Holds the chosen Nuser's "nuser" value; the next three fields hold Nnvrskup "sifra",
	// Nndrzave "sifra" and PrevodJeziki "kodaJezika" in the same way.
	private String kupciManager;
	private String kupciVrsta;
	private String kupciNdrzava;
	private String kupciKodaJezika;
	private String owner;
	// Mapped to ID_SALDKONT but not listed in either annotation set and without a name constant.
	private Long idSaldkont;
	private String nRacuna;
	private String saldkontOpis;
	private String saldkontInterniOpis;

	// Search criteria only. None of these fields has a column in the view.
	private Integer numberOfRows;
	// A Boolean, so null, false and true are three distinct states.
	private Boolean multiselectTypeFilter;
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;
	// The setter stores the caller's list as is, so later changes to that list show through this
	// field.
	private List<Long> typeIdList;
	private List<Long> subtypeIdList;
	private String ownerFilter;
	private String boatName;
	private Long idWebCall;

	// Because @Id sits on a getter, JPA uses property access for the whole class. Mapping
	// annotations therefore belong on getters, and every other getter that has no column needs
	// @Transient.
	@Id
	@Column(name = "ID_KPBELEZKE", updatable = false)
	public Long getIdKpbelezke() {
		return idKpbelezke;
	}

	// Under property access the provider writes loaded values through these setters, so each
	// mapped getter needs a matching setter.
	public void setIdKpbelezke(Long idKpbelezke) {
		this.idKpbelezke = idKpbelezke;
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

	// Read only; the creation time shown in column position 10 comes from here.
	@Column(name = "DATUMKREIRANJA", updatable = false)
	public LocalDateTime getDatumkreiranja() {
		return datumkreiranja;
	}

	public void setDatumkreiranja(LocalDateTime datumkreiranja) {
		this.datumkreiranja = datumkreiranja;
	}

	@Column(name = "IDKUPCA", updatable = false)
	public Long getIdkupca() {
		return idkupca;
	}

	public void setIdkupca(Long idkupca) {
		this.idkupca = idkupca;
	}

	// The name is quoted because TYPE can be a reserved word in SQL. Many databases treat quoted
	// identifiers as case-sensitive, so the exact case "TYPE" matters.
	@Column(name = "\"TYPE\"", updatable = false)
	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	// Unlike TYPE, SUBTYPE is not quoted, so its case follows the database's usual handling of
	// unquoted names.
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

	// The view supplies this as text; the form's check box maps checked to "Y" and unchecked to
	// "N".
	@Column(name = "VELJAVNA", updatable = false)
	public String getVeljavna() {
		return veljavna;
	}

	public void setVeljavna(String veljavna) {
		this.veljavna = veljavna;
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

	@Column(name = "KUPCI_NDRZAVA", updatable = false)
	public String getKupciNdrzava() {
		return kupciNdrzava;
	}

	public void setKupciNdrzava(String kupciNdrzava) {
		this.kupciNdrzava = kupciNdrzava;
	}

	@Column(name = "KUPCI_KODA_JEZIKA", updatable = false)
	public String getKupciKodaJezika() {
		return kupciKodaJezika;
	}

	public void setKupciKodaJezika(String kupciKodaJezika) {
		this.kupciKodaJezika = kupciKodaJezika;
	}

	// OWNER arrives as one text column from the view, next to the separate KUPCI_IME and
	// KUPCI_PRIIMEK columns.
	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	// A Long id read from the view; the document number and its descriptions come in the three
	// columns that follow.
	@Column(name = "ID_SALDKONT", updatable = false)
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	// The lower-case n after "get" is deliberate. Bean introspection turns getnRacuna into the
	// property "nRacuna", matching N_RACUNA. Renaming it to getNRacuna would produce the property
	// "NRacuna", because two leading capitals are kept.
	@Column(name = "N_RACUNA", updatable = false)
	public String getnRacuna() {
		return nRacuna;
	}

	public void setnRacuna(String nRacuna) {
		this.nRacuna = nRacuna;
	}

	@Column(name = "SALDKONT_OPIS", updatable = false)
	public String getSaldkontOpis() {
		return saldkontOpis;
	}

	public void setSaldkontOpis(String saldkontOpis) {
		this.saldkontOpis = saldkontOpis;
	}

	@Column(name = "SALDKONT_INTERNI_OPIS", updatable = false)
	public String getSaldkontInterniOpis() {
		return saldkontInterniOpis;
	}

	public void setSaldkontInterniOpis(String saldkontInterniOpis) {
		this.saldkontInterniOpis = saldkontInterniOpis;
	}

	// Without @Transient, property access would look for a NUMBER_OF_ROWS column in the view.
	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	// Transient, like every criterion getter below, so no column is looked up for it.
	@Transient
	public Boolean getMultiselectTypeFilter() {
		return multiselectTypeFilter;
	}

	public void setMultiselectTypeFilter(Boolean multiselectTypeFilter) {
		this.multiselectTypeFilter = multiselectTypeFilter;
	}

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

	// Besides keeping a column lookup away, @Transient stops the provider from trying to map a
	// List as a plain column.
	@Transient
	public List<Long> getTypeIdList() {
		return typeIdList;
	}

	public void setTypeIdList(List<Long> typeIdList) {
		this.typeIdList = typeIdList;
	}

	// Holds a list of subtype ids for search only; as with typeIdList, the setter keeps the
	// caller's list itself.
	@Transient
	public List<Long> getSubtypeIdList() {
		return subtypeIdList;
	}

	public void setSubtypeIdList(List<Long> subtypeIdList) {
		this.subtypeIdList = subtypeIdList;
	}

	// Matches the OWNER_NS text field on the form, while getOwner feeds the table column with the
	// same caption.
	@Transient
	public String getOwnerFilter() {
		return ownerFilter;
	}

	public void setOwnerFilter(String ownerFilter) {
		this.ownerFilter = ownerFilter;
	}

	// Matches the BOAT_NAME form field; nothing in the view maps to it.
	@Transient
	public String getBoatName() {
		return boatName;
	}

	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}

	// Transient even though no form field uses it, because property access would otherwise map
	// every getter.
	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	// The key used when notes are offered as selectable values is the note id.
	@Override
	@Transient
	public Object getValue() {
		// The boxed Long is returned as Object, so callers compare keys with equals rather than
		// ==.
		return idKpbelezke;
	}

	// The display name is the note type description, not the note text. Two notes of the same type
	// therefore show the same name.
	@Override
	@Transient
	public String getName() {
		// Returns null when the view row has no type description.
		return belezkeTypeOpis;
	}

	// Pairs with getName: both read the type, one the shown description and one the internal one,
	// so both are null for an unloaded instance.
	@Override
	@Transient
	public String getInternalDesc() {
		return belezkeTypeInterniOpis;
	}

	// This is true only when idkupca is set. It is marked @Transient because the "is" prefix makes
	// it a bean property ("ownerKnown"), which property access would otherwise map to a column.
	@Transient
	public boolean isOwnerKnown() {
		// Only a null id gives false; for example idkupca = 0L still gives true, because nonNull
		// checks for null and never looks at the value.
		return Objects.nonNull(idkupca);
	}
}
