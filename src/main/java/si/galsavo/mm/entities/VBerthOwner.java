/*
 * Maps the database view V_BERTH_OWNER as a JPA entity. Each row ties a berth (idPrivez) to an
 * owner (idLastnika) for a date interval, with a type and a status, plus columns copied in from
 * the customer, berth, pier and owner-type records. Every mapped column is declared
 * updatable=false, so JPA update statements never write these properties. The named queries read
 * only rows with status above zero, filtered by berth or owner lists, by the current date, or by
 * an overlapping date range. Getters marked @Transient hold working values such as night counts,
 * berth dimensions and sort states. These are never stored, and toApiData copies a subset of the
 * persistent values into a BerthOwnerData.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
import si.galsavo.common.interfaces.ApiDataConvertible;
import si.galsavo.mm.api.common.data.BerthOwnerData;

/**
 * The table property set orders grid columns by position, so new columns slot between existing
 * numbers such as 64 and 68. The last six columns start out hidden, and only the two audit
 * timestamps show the time part. The form property set binds the location combo box to Nnlocation
 * by its Long "id", and binds the pier and object combo boxes to Nnpomol and Nnobjekt by their
 * String "sifra". Each propertyId must equal a bean property name derived from a getter here,
 * which is why the string constants are used instead of literals.
 */
@Entity
@Table(name = "V_BERTH_OWNER")
@TablePropertiesSets(tablePropertiesSets =
	@TablePropertiesSet(id = "default", tableProperties={
        @TableProperties(propertyId = VBerthOwner.BERTH_OWNER_TYPE_OPIS, captionKey = "TYPE_NS", position = 10),
        @TableProperties(propertyId = VBerthOwner.OWNER, captionKey = "OWNER_NS", position = 20),
        @TableProperties(propertyId = VBerthOwner.NNPOMOL_NAZIV, captionKey = "PIER_NS", position = 30),
        @TableProperties(propertyId = VBerthOwner.NNPRIVEZ_OBJEKT, captionKey = "OBJECT_NS", position = 40),
        @TableProperties(propertyId = VBerthOwner.NNPRIVEZ_N_PRIVEZA, captionKey = "BERTH_NS", position = 50),
        @TableProperties(propertyId = VBerthOwner.BERTH_DIMENSION_DESCRIPTION, captionKey = "BERTH_DIMENSIONS", position = 60),
        @TableProperties(propertyId = VBerthOwner.NNPRIVEZ_DOLZINA, captionKey = "BERTH_LENGTH", position = 64),
        @TableProperties(propertyId = VBerthOwner.NNPRIVEZ_TYPE_OPIS, captionKey = "BERTH_TYPE_NS", position = 68),
        @TableProperties(propertyId = VBerthOwner.DATE_FROM, captionKey = "DATE_FROM", position = 70),
        @TableProperties(propertyId = VBerthOwner.DATE_TO, captionKey = "DATE_TO", position = 80),
        @TableProperties(propertyId = VBerthOwner.COMMENT, captionKey = "COMMENT_NS", position = 90),
        @TableProperties(propertyId = VBerthOwner.KUPCI_DAVCNA_STEVILKA, captionKey = "VAT_NUMBER", visible = false, position = 94),
        @TableProperties(propertyId = VBerthOwner.TAXPAYER_OPIS, captionKey = "TAXPAYER_NS", visible = false, position = 98),
        @TableProperties(propertyId = VBerthOwner.USER_CREATED, captionKey = "CREATED_BY", visible = false, position = 100),
        @TableProperties(propertyId = VBerthOwner.DATE_CREATED, captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 110),
        @TableProperties(propertyId = VBerthOwner.USER_CHANGED, captionKey = "CHANGED_BY", visible = false, position = 120),
        @TableProperties(propertyId = VBerthOwner.DATE_CHANGED, captionKey = "CHANGED_ON", timeVisible = true, visible = false, position = 130)
	})
)
@FormPropertiesSets(formPropertiesSets =
	@FormPropertiesSet(id = "default", formProperties={
		@FormProperties(propertyId = VBerthOwner.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
        @FormProperties(propertyId = VBerthOwner.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
        @FormProperties(propertyId = VBerthOwner.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VBerthOwner.NNPOMOL_SIFRA, captionKey = "PIER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnpomol.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = VBerthOwner.NNPRIVEZ_OBJEKT, captionKey = "OBJECT_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = VBerthOwner.NNPRIVEZ_N_PRIVEZA, captionKey = "BERTH_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VBerthOwner.OWNER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
	})
)
@NamedQueries({
	// Every query treats status > 0 as active. The type-and-owner query keeps rows whose interval
	// contains today and returns the newest dateFrom first. The last-active query matches the
	// largest current dateFrom for one berth and type, so two rows sharing that dateFrom both come
	// back. The berth-list range query is an overlap test: a row running from day 10 to day 20
	// matches a range of day 15 to 25, and a row with no dateTo matches any range ending on or
	// after its dateFrom. The rental-pool query uses a strict dateFrom < :dateTo, so a row
	// starting exactly on :dateTo is left out. It also joins BerthOwnerType to keep only types
	// flagged rentalPool = 'Y', and it orders the rows by berth number, berth id and then start
	// date.
	@NamedQuery(name = VBerthOwner.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PRIVEZ_LIST,
	query = "SELECT B FROM VBerthOwner B "
			+ "WHERE B.status > 0 AND "
			+ "B.idPrivez IN :idPrivezList"),
	@NamedQuery(name = VBerthOwner.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_LASTNIKA_LIST,
	query = "SELECT B FROM VBerthOwner B "
			+ "WHERE B.status > 0 AND "
			+ "B.idLastnika IN :idLastnikaList "),
	@NamedQuery(name = VBerthOwner.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_AND_ID_LASTNIKA,
	query = "SELECT B FROM VBerthOwner B "
			+ "WHERE B.idLastnika = :" + VBerthOwner.ID_LASTNIKA + " AND "
			+ "B.status > 0 AND "
			+ "B.type = :" + VBerthOwner.TYPE + " AND "
			+ "B.dateFrom <= TRUNC(CURRENT_DATE) AND "
			+ "(B.dateTo IS NULL OR B.dateTo >= TRUNC(CURRENT_DATE)) "
			+ "ORDER BY B.dateFrom DESC"),
	@NamedQuery(name = VBerthOwner.QUERY_NAME_GET_LAST_ACTIVE_BY_TYPE_AND_ID_PRIVEZ,
	query = "SELECT B FROM VBerthOwner B "
			+ "WHERE B.idPrivez = :" + VBerthOwner.ID_PRIVEZ + " AND "
			+ "B.status > 0 AND "
			+ "B.type = :" + VBerthOwner.TYPE + " AND "
			+ "B.dateFrom = (SELECT MAX(B2.dateFrom) FROM VBerthOwner B2 "
							+ "WHERE B2.idPrivez = :" + VBerthOwner.ID_PRIVEZ + " AND "
							+ "B2.status > 0 AND "
							+ "B2.type = :" + VBerthOwner.TYPE + " AND "
							+ "B2.dateFrom <= TRUNC(CURRENT_DATE) AND "
							+ "(B2.dateTo IS NULL OR B2.dateTo >= TRUNC(CURRENT_DATE)))"),
	@NamedQuery(name = VBerthOwner.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PRIVEZ_LIST_AND_AND_DATE_RANGE,
	query = "SELECT B FROM VBerthOwner B "
			+ "WHERE B.status > 0 AND "
			+ "B.idPrivez IN :idPrivezList AND "
			+ "B.dateFrom <= :dateTo AND "
			+ "(B.dateTo IS NULL OR B.dateTo >= :dateFrom) "
			+ "ORDER BY B.dateFrom DESC"),
	@NamedQuery(name = VBerthOwner.QUERY_NAME_GET_ALL_ACTIVE_BY_DATE_RANGE_FOR_RENTAL_POOL,
	query = "SELECT B FROM VBerthOwner B, BerthOwnerType T "
			+ "WHERE T.id = B.type AND "
			+ "B.status > 0 AND "
			+ "B.dateFrom < :dateTo AND "
			+ "(B.dateTo IS NULL OR B.dateTo >= :dateFrom) AND "
			+ "B.nnlocationId = :" + VBerthOwner.NNLOCATION_ID + " AND "
			+ "T.rentalPool = 'Y' "
			+ "ORDER BY B.nnprivezNPriveza, B.idPrivez, B.dateFrom")
})
public class VBerthOwner implements Serializable, ApiDataConvertible<BerthOwnerData> {

	private static final long serialVersionUID = 1L;
	// The named-query constants are used as the name attributes of the annotations above. A query
	// must be looked up with the same constant, because a mismatched string finds no query.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PRIVEZ_LIST = "VBerthOwner.getAllActiveByIdPrivezList";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_LASTNIKA_LIST = "VBerthOwner.getAllActiveByIdLastnikaList";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_AND_ID_LASTNIKA = "VBerthOwner.getAllActiveByTypeAndIdLastnika";
	public static final String QUERY_NAME_GET_LAST_ACTIVE_BY_TYPE_AND_ID_PRIVEZ = "VBerthOwner.getLastActiveByTypeAndIdPrivez";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PRIVEZ_LIST_AND_AND_DATE_RANGE = "BerthOwner.getAllActiveByIdPrivezListAndDateRange";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_DATE_RANGE_FOR_RENTAL_POOL = "VBerthOwner.getAllActiveByDateRangeForRentalPool";

	// The property-name constants match the JavaBeans names derived from the getters. They are
	// used as propertyId values in the UI annotations and, for ID_LASTNIKA, ID_PRIVEZ, TYPE and
	// NNLOCATION_ID, as named parameter names inside the queries. Renaming a getter therefore
	// means changing its constant too.
	public static final String ID = "id";
	public static final String COMMENT = "comment";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String STATUS = "status";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_DAVCNA_STEVILKA = "kupciDavcnaStevilka";
	public static final String KUPCI_DAVCNI_ZAVEZANEC = "kupciDavcniZavezanec";
	public static final String TAXPAYER_OPIS = "taxpayerOpis";
	public static final String NNPRIVEZ_N_PRIVEZA = "nnprivezNPriveza";
	public static final String NNPRIVEZ_OBJEKT = "nnprivezObjekt";
	public static final String NNPRIVEZ_DOLZINA = "nnprivezDolzina";
	public static final String NNPRIVEZ_SIRINA = "nnprivezSirina";
	public static final String NNPRIVEZ_SORT = "nnprivezSort";
	public static final String NNPRIVEZ_SORT_PRIKAZ = "nnprivezSortPrikaz";
	public static final String NNPRIVEZ_TYPE_OPIS = "nnprivezTypeOpis";
	public static final String NNPOMOL_SIFRA = "nnpomolSifra";
	public static final String NNPOMOL_NAZIV = "nnpomolNaziv";
	public static final String TYPE = "type";
	public static final String BERTH_OWNER_TYPE_OPIS = "berthOwnerTypeOpis";
	public static final String BERTH_OWNER_TYPE_INTERNI_OPIS = "berthOwnerTypeInterniOpis";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String OWNER = "owner";
	public static final String RENTAL_POOL = "rentalPool";
	public static final String BERTH_DIMENSION_DESCRIPTION = "berthDimensionDescription";

	// Persistent fields of the view row itself: identity, validity interval, the berth and owner
	// keys, status, and audit data. Mapping annotations sit on the getters, not on these fields.
	private Long id;
	private String comment;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long idLastnika;
	private Long idPrivez;
	private Integer status;
	private String userChanged;
	private String userCreated;

	// Values copied from related records through the view: customer name, tax number and taxpayer
	// flag, berth number, object, length, width and sort keys, pier code and name, owner-type id
	// and descriptions, location, an owner display string, and the rental-pool flag. They are
	// read-only here, so changing them means changing the source records.
	private String kupciIme;
	private String kupciPriimek;
	private String kupciDavcnaStevilka;
	private String kupciDavcniZavezanec;
	private String taxpayerOpis;
	private String nnprivezNPriveza;
	private String nnprivezObjekt;
	private BigDecimal nnprivezDolzina;
	private BigDecimal nnprivezSirina;
	private Integer nnprivezSort;
	private Integer nnprivezSortPrikaz;
	private String nnprivezTypeOpis;
	private String nnpomolSifra;
	private String nnpomolNaziv;
	private Long type;
	private String berthOwnerTypeOpis;
	private String berthOwnerTypeInterniOpis;
	private Long nnlocationId;
	private String owner;
	private String rentalPool;

	// Working state that is never persisted, because each getter for it is marked @Transient. It
	// lives only as long as this instance.
	private boolean addBerthSubleaseData;
	private boolean addContractData;
	private LinkedHashMap<String, Boolean> propSortStates;
	private BerthDimension berthDimension;
	private long berthNights;
	private long totalNights;
	private BigDecimal mQuantity;

	// Sets the defaults for new instances: sublease data is included, contract data is not
	// (boolean default false), and both night counters start at zero. The sort states, dimension
	// and quantity start as null.
	public VBerthOwner() {
		this.addBerthSubleaseData = true;
		this.berthNights = 0L;
		this.totalNights = 0L;
	}

	// Placing @Id on the getter makes JPA use property access for the whole entity. That is why
	// every mapping annotation in this class sits on a getter, and why a new persistent property
	// needs an annotated getter rather than an annotated field.
	@Id
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// The column name is quoted because COMMENT is a reserved word in SQL. The escaped quotes make
	// the generated SQL refer to it as an identifier.
	@Column(name = "\"COMMENT\"", updatable = false)
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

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

	@Column(name = "STATUS", updatable = false)
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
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

	@Column(name = "KUPCI_DAVCNA_STEVILKA", updatable = false)
	public String getKupciDavcnaStevilka() {
		return kupciDavcnaStevilka;
	}

	public void setKupciDavcnaStevilka(String kupciDavcnaStevilka) {
		this.kupciDavcnaStevilka = kupciDavcnaStevilka;
	}

	@Column(name = "KUPCI_DAVCNI_ZAVEZANEC", updatable = false)
	public String getKupciDavcniZavezanec() {
		return kupciDavcniZavezanec;
	}

	public void setKupciDavcniZavezanec(String kupciDavcniZavezanec) {
		this.kupciDavcniZavezanec = kupciDavcniZavezanec;
	}

	@Column(name = "TAXPAYER_OPIS", updatable = false)
	public String getTaxpayerOpis() {
		return taxpayerOpis;
	}

	public void setTaxpayerOpis(String taxpayerOpis) {
		this.taxpayerOpis = taxpayerOpis;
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

	@Column(name = "NNPRIVEZ_DOLZINA", updatable = false)
	public BigDecimal getNnprivezDolzina() {
		return nnprivezDolzina;
	}

	public void setNnprivezDolzina(BigDecimal nnprivezDolzina) {
		this.nnprivezDolzina = nnprivezDolzina;
	}

	@Column(name = "NNPRIVEZ_SIRINA", updatable = false)
	public BigDecimal getNnprivezSirina() {
		return nnprivezSirina;
	}

	public void setNnprivezSirina(BigDecimal nnprivezSirina) {
		this.nnprivezSirina = nnprivezSirina;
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

    @Column(name = "NNPRIVEZ_TYPE_OPIS", updatable = false)
	public String getNnprivezTypeOpis() {
		return nnprivezTypeOpis;
	}

	public void setNnprivezTypeOpis(String nnprivezTypeOpis) {
		this.nnprivezTypeOpis = nnprivezTypeOpis;
	}

	@Column(name = "NNPOMOL_SIFRA", updatable = false)
	public String getNnpomolSifra() {
		return nnpomolSifra;
	}

	public void setNnpomolSifra(String nnpomolSifra) {
		this.nnpomolSifra = nnpomolSifra;
	}

	@Column(name = "NNPOMOL_NAZIV", updatable = false)
	public String getNnpomolNaziv() {
		return nnpomolNaziv;
	}

	public void setNnpomolNaziv(String nnpomolNaziv) {
		this.nnpomolNaziv = nnpomolNaziv;
	}

	@Column(name = "TYPE", updatable = false)
	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	@Column(name = "BERTH_OWNER_TYPE_OPIS", updatable = false)
	public String getBerthOwnerTypeOpis() {
		return berthOwnerTypeOpis;
	}

	public void setBerthOwnerTypeOpis(String berthOwnerTypeOpis) {
		this.berthOwnerTypeOpis = berthOwnerTypeOpis;
	}

	@Column(name = "BERTH_OWNER_TYPE_INTERNI_OPIS", updatable = false)
    public String getBerthOwnerTypeInterniOpis() {
        return berthOwnerTypeInterniOpis;
    }

    public void setBerthOwnerTypeInterniOpis(String berthOwnerTypeInterniOpis) {
        this.berthOwnerTypeInterniOpis = berthOwnerTypeInterniOpis;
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

	@Column(name = "RENTAL_POOL", updatable = false)
	public String getRentalPool() {
		return rentalPool;
	}

	public void setRentalPool(String rentalPool) {
		this.rentalPool = rentalPool;
	}

	// True whenever a berth id is present, whatever the rest of the row holds.
	@Transient
	public boolean isBerthKnown() {
		return Objects.nonNull(idPrivez);
	}

	@Transient
	public boolean isOwnerKnown() {
		return Objects.nonNull(idLastnika);
	}
	// Returns false only when both the berth id and the owner id are null. It gives the same
	// result as isBerthKnown() || isOwnerKnown().
	@Transient
	public boolean isBerthOrOwnerKnown() {
		if (!isBerthKnown() && !isOwnerKnown()) {
			return false;
		}
		return true;
	}

	// Starts as true from the constructor, unlike the contract-data flag.
	@Transient
	public boolean isAddBerthSubleaseData() {
		return addBerthSubleaseData;
	}

	public void setAddBerthSubleaseData(boolean addBerthSubleaseData) {
		this.addBerthSubleaseData = addBerthSubleaseData;
	}

	@Transient
	public boolean isAddContractData() {
		return addContractData;
	}

	public void setAddContractData(boolean addContractData) {
		this.addContractData = addContractData;
	}

	// The map keeps insertion order, so the order in which properties were added is preserved when
	// it is read. It starts as null until a caller sets it.
	@Transient
    public LinkedHashMap<String, Boolean> getPropSortStates() {
        return propSortStates;
    }

    public void setPropSortStates(LinkedHashMap<String, Boolean> propSortStates) {
        this.propSortStates = propSortStates;
    }

    @Transient
    public BerthDimension getBerthDimension() {
        return berthDimension;
    }

    public void setBerthDimension(BerthDimension berthDimension) {
        this.berthDimension = berthDimension;
    }

    // Reads through to the attached BerthDimension and returns null when none is attached. This
    // lets the table column BERTH_DIMENSION_DESCRIPTION render even for rows without dimensions.
    @Transient
    public String getBerthDimensionDescription() {
        return Objects.nonNull(berthDimension) ? berthDimension.getDescription() : null;
    }

    // Writes through to the attached BerthDimension and is silently ignored while berthDimension
    // is null. setBerthDimension must therefore be called first, or the description is lost.
    public void setBerthDimensionDescription(String berthDimensionDescription) {
        if (Objects.nonNull(berthDimension)) {
            berthDimension.setDescription(berthDimensionDescription);
        }
	}

	// A long that starts at zero rather than null, so callers can add to it without a null check.
	@Transient
	public long getBerthNights() {
			return berthNights;
	}

	public void setBerthNights(long berthNights) {
			this.berthNights = berthNights;
	}

	// Starts at zero like berthNights and is not persisted. Its relation to berthNights is set by
	// whoever fills both values.
	@Transient
	public long getTotalNights() {
			return totalNights;
	}

	public void setTotalNights(long totalNights) {
			this.totalNights = totalNights;
	}

	// A transient quantity that starts as null. Unlike the night counters, callers must handle its
	// absence.
	@Transient
	public BigDecimal getmQuantity() {
			return mQuantity;
	}

	public void setmQuantity(BigDecimal mQuantity) {
			this.mQuantity = mQuantity;
	}


	// Copies the row id, berth id, customer id, type id, type description, validity dates, and
	// customer first and last name. Nulls pass through unchanged. The comment, the berth and pier
	// details, the audit fields and all transient values are left out of the result. Each call
	// builds a new BerthOwnerData.
	@Override
	@Transient
	public BerthOwnerData toApiData() {
		BerthOwnerData data = new BerthOwnerData();
		data.setBerthOwnerId(this.id);
		data.setBerthId(this.idPrivez);
		data.setCustomerId(this.idLastnika);
		data.setTypeId(this.type);
		data.setType(this.berthOwnerTypeOpis);
		data.setDateFrom(this.dateFrom);
		data.setDateTo(this.dateTo);
		data.setCustomerName(this.kupciIme);
		data.setCustomerSurname(this.kupciPriimek);
		return data;
	}
}
