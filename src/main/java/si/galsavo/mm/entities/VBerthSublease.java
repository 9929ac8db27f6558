/*
 * JPA mapping of V_BERTH_SUBLEASE rows, each tying an idPrivez and an idLastnika to a
 * dateFrom–dateTo period with a status, plus text columns for display. The named queries fetch
 * rows by owner id or by berth id, either for one day or for an overlapping date range, and every
 * one of them keeps only rows with status above zero. Every column is declared updatable = false,
 * so changes made through the setters are never written by an UPDATE. The transient is* helpers
 * give null checks and the same status rule in Java. The table and form annotations list
 * properties with caption keys, positions and field types for a table layout and a form layout.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "V_BERTH_SUBLEASE")
@NamedQueries({
	// All seven queries require status > 0, the same rule isActiveStatus applies in Java. The IN
	// variants take a collection parameter, and the date-filtered queries that return rows list
	// the newest dateFrom first.
	@NamedQuery(name = VBerthSublease.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_LIST,
			query = "SELECT B FROM VBerthSublease B WHERE B.idLastnika IN :idLastnikaList AND B.status > 0"),
		@NamedQuery(name = VBerthSublease.QUERY_NAME_GET_LAST_BY_ID_LASTNIKA,
			query = "SELECT B FROM VBerthSublease B WHERE B.idLastnika = :idLastnika AND B.dateFrom = (SELECT MAX(B2.dateFrom) FROM VBerthSublease B2 WHERE B2.idLastnika = :idLastnika) AND B.status > 0"),
		@NamedQuery(name = VBerthSublease.QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_LIST_AND_DATE,
			query = "SELECT B FROM VBerthSublease B WHERE B.idPrivez IN :idPrivezList AND B.dateFrom <= :date AND B.dateTo >= :date AND B.status > 0"
					+ " ORDER BY B.dateFrom DESC"),
		@NamedQuery(name = VBerthSublease.QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_LIST_AND_DATE_RANGE,
			query = "SELECT B FROM VBerthSublease B WHERE B.idPrivez IN :idPrivezList AND B.dateFrom <= :dateTo AND B.dateTo >= :dateFrom AND B.status > 0"
					+ " ORDER BY B.dateFrom DESC"),
		@NamedQuery(name = VBerthSublease.QUERY_NAME_COUNT_ALL_BY_ID_PRIVEZ_AND_DATE,
			query = "SELECT COUNT(B) FROM VBerthSublease B WHERE B.idPrivez = :idPrivez AND B.dateFrom <= :date AND B.dateTo >= :date AND B.status > 0"),
		@NamedQuery(name = VBerthSublease.QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_AND_DATE,
			query = "SELECT B FROM VBerthSublease B WHERE B.idPrivez = :idPrivez AND B.dateFrom <= :date AND B.dateTo >= :date AND B.status > 0"
					+ " ORDER BY B.dateFrom DESC"),
		@NamedQuery(name = VBerthSublease.QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_AND_DATE_RANGE,
			query = "SELECT B FROM VBerthSublease B WHERE B.idPrivez = :idPrivez AND B.dateFrom <= :dateTo AND B.dateTo >= :dateFrom AND B.status > 0"
					+ " ORDER BY B.dateFrom DESC")
})
@TablePropertiesSets(tablePropertiesSets = 
	@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = VBerthSublease.OWNER, captionKey = "OWNER_NS", position = 10),
			@TableProperties(propertyId = VBerthSublease.NNPRIVEZ_OBJEKT, captionKey = "OBJECT_NS", position = 20),
			@TableProperties(propertyId = VBerthSublease.NNPRIVEZ_N_PRIVEZA, captionKey = "BERTH_NS", position = 30),
			@TableProperties(propertyId = VBerthSublease.DATE_FROM, captionKey = "DATE_FROM", position = 40),
			@TableProperties(propertyId = VBerthSublease.DATE_TO, captionKey = "DATE_TO", position = 50),
			@TableProperties(propertyId = VBerthSublease.NNCARDS_OPIS, captionKey = "PAYMENT_NS", position = 60)
	}
))
@FormPropertiesSets(formPropertiesSets = 
@FormPropertiesSet(id = "default", formProperties = { 
		@FormProperties(propertyId = VBerthSublease.NNLOCATION_ID, captionKey = "MARINA_LOCATION",
			fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, 
			beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VBerthSublease.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VBerthSublease.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD)
}))
public class VBerthSublease implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//queries
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_LIST = "VBerthSublease.getAllActiveByIdLastnikaList";
	// Takes the latest dateFrom over the owner's rows of any status, then keeps only rows at that
	// date with status > 0. So if the newest row has status 0, the result is empty rather than an
	// older active row, and two active rows sharing the latest dateFrom are both returned.
	public static final String QUERY_NAME_GET_LAST_BY_ID_LASTNIKA = "VBerthSublease.getLastByIdLastnika";
	// Matches rows whose period contains :date, with both ends inclusive: a row from day 1 to day
	// 10 matches day 1 and day 10 but not day 11. A null dateTo makes the SQL comparison unknown,
	// so such rows are not returned.
	public static final String QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_LIST_AND_DATE = "VBerthSublease.getAllByIdPrivezListAndDate";
	// Overlap test, inclusive at both ends: a row must start on or before :dateTo and end on or
	// after :dateFrom. A row from day 5 to day 10 matches the range day 10 to day 20 because they
	// share day 10, but not day 11 to day 20.
	public static final String QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_LIST_AND_DATE_RANGE = "VBerthSublease.getAllByIdPrivezListAndDateRange";
	// Same filter as the single-berth date query, but it returns COUNT(B), which JPA yields as a
	// Long, so callers can test for a covering row without loading entities.
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_PRIVEZ_AND_DATE = "VBerthSublease.countAllByIdPrivezAndDate";
	public static final String QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_AND_DATE = "VBerthSublease.getAllByIdPrivezAndDate";
	public static final String QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_AND_DATE_RANGE = "VBerthSublease.getAllByIdPrivezAndDateRange";
	
	//columns
	public static final String ID = "id";
	// Each value must equal the bean property name taken from its getter (getDateFrom gives
	// dateFrom), because the table and form annotations above refer to properties by these
	// strings.
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_CARDS = "idCards";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";	
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String NNCARDS_OPIS = "nncardsOpis";
	public static final String NNPRIVEZ_N_PRIVEZA = "nnprivezNPriveza";
	public static final String NNPRIVEZ_OBJEKT = "nnprivezObjekt";
	public static final String NNPRIVEZ_SUBLEASE = "nnprivezSublease";
	public static final String NNPRIVEZ_SORT = "nnprivezSort";
	public static final String NNPRIVEZ_SORT_PRIKAZ = "nnprivezSortPrikaz";
	public static final String NNPOMOL_NAZIV = "nnpomolNaziv";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String OWNER = "owner";
	public static final String STATUS = "status";
	
	private Long id;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private String idCards;
	private Long idLastnika;
	private Long idPrivez;
	private String userChanged;
	private String userCreated;	
	private String kupciIme;
	private String kupciPriimek;
	private String nncardsOpis;
	private String nnprivezNPriveza;
	private String nnprivezObjekt;
	private String nnprivezSublease;
	private Integer nnprivezSort;
	private Integer nnprivezSortPrikaz;
	private String nnpomolNaziv;
	private Long nnlocationId;
	private String owner;
	private Integer status;
	
	// Not a column: holds a Boolean per property name in insertion order, and exists only on the
	// in-memory instance because its getter is @Transient.
	private LinkedHashMap<String, Boolean> propSortStates;
	
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	// As with every column here, updatable = false keeps DATE_CHANGED out of UPDATE statements, so
	// calling setDateChanged on a managed entity changes only the Java object.
	@Column(name = "DATE_CHANGED", updatable = false)
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}
	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}
	
	@Column(name = "DATE_CREATED", updatable = false)
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}
	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	
	// DATE_FROM and DATE_TO are the bounds the named queries compare against, both inclusive; they
	// are LocalDate values, so time of day plays no part.
	@Column(name = "DATE_FROM", updatable = false)
	public LocalDate getDateFrom() {
		return dateFrom;
	}
	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}
	
	@Column(name = "DATE_TO", updatable = false)
	public LocalDate getDateTo() {
		return dateTo;
	}
	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}
	
	@Column(name = "ID_CARDS", updatable = false)
	public String getIdCards() {
		return idCards;
	}
	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}
	
	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	
	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	
	@Column(name = "USER_CHANGED", updatable = false)
	public String getUserChanged() {
		return userChanged;
	}
	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}
	
	@Column(name = "USER_CREATED", updatable = false)
	public String getUserCreated() {
		return userCreated;
	}
	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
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
	
	@Column(name = "NNCARDS_OPIS", updatable = false)
	public String getNncardsOpis() {
		return nncardsOpis;
	}
	public void setNncardsOpis(String nncardsOpis) {
		this.nncardsOpis = nncardsOpis;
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
	
	@Column(name = "NNPRIVEZ_SUBLEASE", updatable = false)
	public String getNnprivezSublease() {
		return nnprivezSublease;
	}
	public void setNnprivezSublease(String nnprivezSublease) {
		this.nnprivezSublease = nnprivezSublease;
	}

	@Column(name = "NNPRIVEZ_SORT", updatable = false)
	public Integer getNnprivezSort() {
		return nnprivezSort;
	}
	public void setNnprivezSort(Integer nnprivezSort) {
		this.nnprivezSort = nnprivezSort;
	}

	@Column(name = "NNPRIVEZ_SORT_PRIKAZ", updatable = false)
	public Integer getNnprivezSortPrikaz() {
		return nnprivezSortPrikaz;
	}
	public void setNnprivezSortPrikaz(Integer nnprivezSortPrikaz) {
		this.nnprivezSortPrikaz = nnprivezSortPrikaz;
	}

	@Column(name = "NNPOMOL_NAZIV", updatable = false)
	public String getNnpomolNaziv() {
		return nnpomolNaziv;
	}
	public void setNnpomolNaziv(String nnpomolNaziv) {
		this.nnpomolNaziv = nnpomolNaziv;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	@Column(name = "STATUS", updatable = false)
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	
	// True once idPrivez is set, whatever its value. It is marked @Transient so the provider does
	// not treat these boolean getters as mapped properties.
	@Transient
	public boolean isBerthKnown() {
		if (Objects.nonNull(idPrivez)) {
			return true;
		}
		return false;
	}
	
	@Transient
	public boolean isOwnerKnown() {
		if (Objects.nonNull(idLastnika)) {
			return true;
		}
		return false;
	}
	
	// True when either id is set; only a row with both idPrivez and idLastnika null gives false.
	@Transient
	public boolean isBerthOrOwnerKnown() {
		if (isBerthKnown() || isOwnerKnown()) {
			return true;
		}
		return false;
	}
	
	// Applies the same status > 0 rule as the named queries, passing status through
	// NumberUtils.zeroIfNull before comparing instead of unboxing it directly. Status 1 gives
	// true; 0 or a negative value gives false.
	@Transient
	public boolean isActiveStatus() {
		if (NumberUtils.zeroIfNull(status) > 0) {
			return true;
		}
		return false;
	}
	
	@Transient
	public LinkedHashMap<String, Boolean> getPropSortStates() {
		return propSortStates;
	}
	public void setPropSortStates(LinkedHashMap<String, Boolean> propSortStates) {
		this.propSortStates = propSortStates;
	}

}
