/*
 * Maps each row of V_DOGODKI to a VDogodki bean and uses annotations to describe how its
 * properties appear in list tables and in a form. Every mapped column is declared updatable =
 * false, so the provider leaves these columns out of UPDATE statements. The String constants give
 * the bean property names that the table and form annotations refer to. A group of @Transient
 * properties holds values that are never loaded or stored: date bounds, a category list, flags and
 * a display name. getCategoryType turns the stored category code into an NdogodekType on every
 * call.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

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
import si.galsavo.mm.enums.NdogodekType;

/**
 * Two table layouts are declared. "default" orders its columns by position, from 10 to 130, and
 * hides its four audit columns. The monitor layout shows only a custom name, the berths and the
 * start time without its date. The single "default" form set binds the location combo box to
 * Nnlocation beans by their Long id and the category combo box to Ndogodek beans by their String
 * ndogodek value. It maps the daily checkbox's true and false states to "Y" and "N".
 */
@Entity
@Table(name = "V_DOGODKI")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VDogodki.DATUM_ZACETKA, captionKey = "DATE_FROM", position = 10),
		@TableProperties(propertyId = VDogodki.PREDVIDENI_DATUM_KONCA, captionKey = "DATE_TO", position = 15),
		@TableProperties(propertyId = VDogodki.NDOGODEK_OPIS, captionKey = "EVENT_NS", position = 20),
		@TableProperties(propertyId = VDogodki.NNPRIVEZ_FROM_OBJEKT, captionKey = "AREA_FROM", position = 30),
		@TableProperties(propertyId = VDogodki.NNPRIVEZ_FROM_PRIVEZ, captionKey = "BERTH_FROM", position = 40),
		@TableProperties(propertyId = VDogodki.NNPRIVEZ_OBJEKT, captionKey = "AREA_NS", position = 50),
		@TableProperties(propertyId = VDogodki.BERTHS, captionKey = "BERTH_NP", position = 60),
		@TableProperties(propertyId = VDogodki.PLOVILA_IME, captionKey = "BOAT_NAME", position = 70),
		@TableProperties(propertyId = VDogodki.OWNER, captionKey = "OWNER_NS", position = 80),
		@TableProperties(propertyId = VDogodki.LAST_PORT, captionKey = "LAST_PORT", position = 90),
		@TableProperties(propertyId = VDogodki.NEXT_PORT, captionKey = "NEXT_PORT", position = 95),
		@TableProperties(propertyId = VDogodki.USER_KREIRANJA, captionKey = "CREATED_BY", visible = false, position = 100),
		@TableProperties(propertyId = VDogodki.DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 110),
		@TableProperties(propertyId = VDogodki.USER_SPREMEMBE, captionKey = "CHANGED_BY", visible = false, position = 120),
		@TableProperties(propertyId = VDogodki.DATUM_SPREMEMBE, captionKey = "CHANGED_ON", visible = false, timeVisible = true, position = 130),
	}),
	@TablePropertiesSet(id = VDogodki.TABLE_PROPERTY_BOAT_MOVEMENT_MONITOR, tableProperties = {
		@TableProperties(propertyId = VDogodki.CUSTOM_NAME, captionKey = "CUSTOM_NAME", position = 10, widthPoints = 150),
		@TableProperties(propertyId = VDogodki.BERTHS, captionKey = "BERTH_NP", position = 20, widthPoints = 50),
		@TableProperties(propertyId = VDogodki.DATUM_ZACETKA, captionKey = "TIME_NS", position = 30, dateVisible = false, timeVisible = true),
	})
})

@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = VDogodki.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, 
					beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = VDogodki.KATEGORIJA_DOGODKA, captionKey = "EVENT_NS", fieldType = FieldType.COMBO_BOX,
					beanClass = Ndogodek.class, beanIdClass = String.class, beanPropertyId = "ndogodek"),
			@FormProperties(propertyId = VDogodki.DATUM_ZACETKA_OD, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = VDogodki.DATUM_ZACETKA_DO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
			
			@FormProperties(propertyId = VDogodki.DATUM_ZACETKA, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
			
			@FormProperties(propertyId = VDogodki.DAILY, captionKey = "DAILY_EXIT", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = VDogodki.DATE_CREATE_FROM_FILTER, captionKey = "DATE_CREATED_FROM", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = VDogodki.DATE_CREATE_TO_FILTER, captionKey = "DATE_CREATED_TO", fieldType = FieldType.DATE_FIELD),
		}),
})
public class VDogodki implements Serializable {

	// Fixed version for Java serialization; changing it makes instances serialized under the old
	// value fail to deserialize.
	private static final long serialVersionUID = 1L;
	
	// Id of the second table set the class annotation declares; the only other set there is
	// "default".
	public static final String TABLE_PROPERTY_BOAT_MOVEMENT_MONITOR = "tablePropertyBoatMovementMonitor";
	
    // Each constant must equal the JavaBeans property name derived from the matching getter,
    // because the table and form annotations locate properties by these strings; a constant that
    // stops matching a getter names no property.
    public static final String ID = "id";
    public static final String ID_LASTNIKA = "idLastnika";
    public static final String ID_PLOVILA = "idPlovila";
    public static final String ID_RFID_DATA = "idRfidData";
    public static final String DAILY = "daily";
    public static final String DATUM_KONCA = "datumKonca";
    public static final String DATUM_KREIRANJA = "datumKreiranja";
    public static final String DATUM_SPREMEMBE = "datumSpremembe";
    // Used by all three sets: first column of the default table, last column of the monitor table
    // with only the time shown, and the date field captioned DATE_NS in the form.
    public static final String DATUM_ZACETKA = "datumZacetka";
    public static final String KATEGORIJA_DOGODKA = "kategorijaDogodka";
    public static final String KUPCI_IME = "kupciIme";
    public static final String KUPCI_PRIIMEK = "kupciPriimek";
    // The value keeps both capitals because the JavaBeans rule leaves a name unchanged when its
    // first two letters are upper case: getNPogodbe yields "NPogodbe", not "nPogodbe".
    public static final String N_POGODBE = "NPogodbe";
    // Same rule: getNPriveza yields the property name "NPriveza".
    public static final String N_PRIVEZA = "NPriveza";
    public static final String NDOGODEK_INTERNI_OPIS = "ndogodekInterniOpis";
    public static final String NDOGODEK_OPIS = "ndogodekOpis";
    public static final String OBJEKT = "objekt";
    public static final String PLOVILA_IME = "plovilaIme";
    public static final String PREDVIDENI_DATUM_KONCA = "predvideniDatumKonca";
    public static final String STORITEV = "storitev";
    public static final String USER_KREIRANJA = "userKreiranja";
    public static final String USER_SPREMEMBE = "userSpremembe";
    public static final String NNLOCATION_ID = "nnlocationId";
    public static final String LAST_PORT = "lastPort";
    public static final String NEXT_PORT = "nextPort";
    public static final String ID_PRIVEZ = "idPrivez";
    public static final String NNPRIVEZ_OBJEKT = "nnprivezObjekt";
    public static final String NNPRIVEZ_PRIVEZ = "nnprivezPrivez";
    public static final String ID_PRIVEZ_FROM = "idPrivezFrom";
    public static final String NNPRIVEZ_FROM_OBJEKT = "nnprivezFromObjekt";
    public static final String NNPRIVEZ_FROM_PRIVEZ = "nnprivezFromPrivez";
    public static final String NNLOCATION_ID_FROM = "nnlocationIdFrom";
    public static final String OWNER = "owner";
    public static final String BERTHS = "berths";
    public static final String ACTIVE = "active";
    // These and the constants after them name @Transient properties, which the form can bind even
    // though no column backs them.
    public static final String DATUM_ZACETKA_OD = "datumZacetkaOd";
    public static final String DATUM_ZACETKA_DO = "datumZacetkaDo";
    public static final String KATEGORIJA_DOGODKA_LIST = "kategorijaDogodkaList";
    public static final String CUSTOM_NAME = "customName";
    public static final String DATE_CREATE_FROM_FILTER = "dateCreateFromFilter";
    public static final String DATE_CREATE_TO_FILTER = "dateCreateToFilter";
    
	// Backing fields carry no mapping annotations; because @Id sits on getId, the provider reads
	// and writes state through the getters and setters, so the annotations on the getters govern
	// the mapping.
	private Long id;
	private Long idLastnika;
	private Long idPlovila;
	private Long idRfidData;
	private String daily;
	private LocalDateTime datumKonca;
	private LocalDateTime datumKreiranja;
	private LocalDateTime datumSpremembe;
	private LocalDateTime datumZacetka;
	private String kategorijaDogodka;
	private String kupciIme;
	private String kupciPriimek;
	// The field starts lower case, but the property is NPogodbe, as named by its getter; the
	// constant follows the getter, not the field.
	private String nPogodbe;
	private String nPriveza;
	private String ndogodekInterniOpis;
	private String ndogodekOpis;
	private String objekt;
	private String plovilaIme;
	private LocalDateTime predvideniDatumKonca;
	private String storitev;
	private String userKreiranja;
	private String userSpremembe;
	private Long nnlocationId;
	private String lastPort;
	private String nextPort;
	private Long idPrivez;
	private String nnprivezObjekt;
	private String nnprivezPrivez;
	private Long idPrivezFrom;
	private String nnprivezFromObjekt;
	private String nnprivezFromPrivez;
	private Long nnlocationIdFrom;
	private String owner;
	private String berths;
	private String active;
	// Plain dates, unlike the LocalDateTime start time they bound; the form edits them as date
	// fields captioned DATE_FROM and DATE_TO.
	private LocalDate datumZacetkaOd;
	private LocalDate datumZacetkaDo;
	private List<String> kategorijaDogodkaList;
	private String customName;
	// Boolean wrappers rather than boolean, so each flag starts null on a new instance; unboxing a
	// null one throws NullPointerException, so readers must treat null apart from false.
	private Boolean calculateCustomName;
	private Boolean orFilterOnSrcAndDstBerth;
	private Boolean orFilterOnSrcAndDstLocation;
	private Boolean locationCanBeEmpty;
	private LocalDateTime dateCreateFromFilter;
	private LocalDateTime dateCreateToFilter;
 
    // JPA needs a no-argument constructor to build instances from query results; it leaves every
    // field null.
    public VDogodki() {
    	//Default constructor
    }

	// Placing @Id on the getter selects property access for the whole entity, so every getter not
	// marked @Transient is treated as a mapped column; the id is also kept out of updates.
	@Id
    @Column(name = "ID", updatable = false)
	public Long getId() {
        return this.id;
    }

	public void setId(Long id) {
        this.id = id;
    }

    // As with every column here, updatable = false keeps changes made through a setter out of
    // UPDATE statements, so editing a loaded instance and merging it leaves this column unchanged
    // in the database.
    @Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
        return this.idLastnika;
    }

	public void setIdLastnika(Long idLastnika) {
        this.idLastnika = idLastnika;
    }

    @Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
        return this.idPlovila;
    }

	public void setIdPlovila(Long idPlovila) {
        this.idPlovila = idPlovila;
    }

    @Column(name = "ID_RFID_DATA", updatable = false)
	public Long getIdRfidData() {
        return this.idRfidData;
    }

	public void setIdRfidData(Long idRfidData) {
        this.idRfidData = idRfidData;
    }

    // Stored as text; the form's daily checkbox maps its true and false states to "Y" and "N".
    @Column(name = "DAILY", updatable = false)
	public String getDaily() {
        return this.daily;
    }

	public void setDaily(String daily) {
        this.daily = daily;
    }

    @Column(name = "DATUM_KONCA", updatable = false)
	public LocalDateTime getDatumKonca() {
        return this.datumKonca;
    }

	public void setDatumKonca(LocalDateTime datumKonca) {
        this.datumKonca = datumKonca;
    }

    @Column(name = "DATUM_KREIRANJA", updatable = false)
	public LocalDateTime getDatumKreiranja() {
        return this.datumKreiranja;
    }

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
        this.datumKreiranja = datumKreiranja;
    }

    @Column(name = "DATUM_SPREMEMBE", updatable = false)
	public LocalDateTime getDatumSpremembe() {
        return this.datumSpremembe;
    }

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
        this.datumSpremembe = datumSpremembe;
    }

    @Column(name = "DATUM_ZACETKA", updatable = false)
	public LocalDateTime getDatumZacetka() {
        return this.datumZacetka;
    }

	public void setDatumZacetka(LocalDateTime datumZacetka) {
        this.datumZacetka = datumZacetka;
    }

    // Holds the category code: the form's combo box selects it by an Ndogodek bean's String
    // ndogodek value, and getCategoryType converts it to NdogodekType.
    @Column(name = "KATEGORIJA_DOGODKA", updatable = false)
	public String getKategorijaDogodka() {
        return this.kategorijaDogodka;
    }

	public void setKategorijaDogodka(String kategorijaDogodka) {
        this.kategorijaDogodka = kategorijaDogodka;
    }

    @Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
        return this.kupciIme;
    }

	public void setKupciIme(String kupciIme) {
        this.kupciIme = kupciIme;
    }

    @Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
        return this.kupciPriimek;
    }

	public void setKupciPriimek(String kupciPriimek) {
        this.kupciPriimek = kupciPriimek;
    }

    @Column(name = "N_POGODBE", updatable = false)
	public String getNPogodbe() {
        return this.nPogodbe;
    }

	public void setNPogodbe(String nPogodbe) {
        this.nPogodbe = nPogodbe;
    }

    @Column(name = "N_PRIVEZA", updatable = false)
	public String getNPriveza() {
        return this.nPriveza;
    }

	public void setNPriveza(String nPriveza) {
        this.nPriveza = nPriveza;
    }

    @Column(name = "NDOGODEK_INTERNI_OPIS", updatable = false)
	public String getNdogodekInterniOpis() {
        return this.ndogodekInterniOpis;
    }

	public void setNdogodekInterniOpis(String ndogodekInterniOpis) {
        this.ndogodekInterniOpis = ndogodekInterniOpis;
    }

    @Column(name = "NDOGODEK_OPIS", updatable = false)
	public String getNdogodekOpis() {
        return this.ndogodekOpis;
    }

	public void setNdogodekOpis(String ndogodekOpis) {
        this.ndogodekOpis = ndogodekOpis;
    }

    @Column(name = "OBJEKT", updatable = false)
	public String getObjekt() {
        return this.objekt;
    }

	public void setObjekt(String objekt) {
        this.objekt = objekt;
    }

    @Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
        return this.plovilaIme;
    }

	public void setPlovilaIme(String plovilaIme) {
        this.plovilaIme = plovilaIme;
    }

    // The default table's DATE_TO column shows this value, not datumKonca.
    @Column(name = "PREDVIDENI_DATUM_KONCA", updatable = false)
	public LocalDateTime getPredvideniDatumKonca() {
        return this.predvideniDatumKonca;
    }

	public void setPredvideniDatumKonca(LocalDateTime predvideniDatumKonca) {
        this.predvideniDatumKonca = predvideniDatumKonca;
    }

    @Column(name = "STORITEV", updatable = false)
	public String getStoritev() {
        return this.storitev;
    }

	public void setStoritev(String storitev) {
        this.storitev = storitev;
    }

    @Column(name = "USER_KREIRANJA", updatable = false)
	public String getUserKreiranja() {
        return this.userKreiranja;
    }

	public void setUserKreiranja(String userKreiranja) {
        this.userKreiranja = userKreiranja;
    }

    @Column(name = "USER_SPREMEMBE", updatable = false)
	public String getUserSpremembe() {
        return this.userSpremembe;
    }

	public void setUserSpremembe(String userSpremembe) {
        this.userSpremembe = userSpremembe;
    }

    // The form's location combo box selects this value by an Nnlocation bean's Long id.
    @Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
        return this.nnlocationId;
    }

	public void setNnlocationId(Long nnlocationId) {
        this.nnlocationId = nnlocationId;
    }

    @Column(name = "LAST_PORT", updatable = false)
	public String getLastPort() {
        return this.lastPort;
    }

	public void setLastPort(String lastPort) {
        this.lastPort = lastPort;
    }

    @Column(name = "NEXT_PORT", updatable = false)
	public String getNextPort() {
        return this.nextPort;
    }

	public void setNextPort(String nextPort) {
        this.nextPort = nextPort;
    }

    @Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
        return this.idPrivez;
    }

	public void setIdPrivez(Long idPrivez) {
        this.idPrivez = idPrivez;
    }

    @Column(name = "NNPRIVEZ_OBJEKT", updatable = false)
	public String getNnprivezObjekt() {
        return this.nnprivezObjekt;
    }

	public void setNnprivezObjekt(String nnprivezObjekt) {
        this.nnprivezObjekt = nnprivezObjekt;
    }

    @Column(name = "NNPRIVEZ_PRIVEZ", updatable = false)
	public String getNnprivezPrivez() {
        return this.nnprivezPrivez;
    }

	public void setNnprivezPrivez(String nnprivezPrivez) {
        this.nnprivezPrivez = nnprivezPrivez;
    }

    // Together with the next two properties, this holds the from side of the event; the default
    // table shows its area and berth under AREA_FROM and BERTH_FROM, before the destination area
    // under AREA_NS.
    @Column(name = "ID_PRIVEZ_FROM", updatable = false)
	public Long getIdPrivezFrom() {
        return this.idPrivezFrom;
    }

	public void setIdPrivezFrom(Long idPrivezFrom) {
        this.idPrivezFrom = idPrivezFrom;
    }

    @Column(name = "NNPRIVEZ_FROM_OBJEKT", updatable = false)
	public String getNnprivezFromObjekt() {
        return this.nnprivezFromObjekt;
    }

	public void setNnprivezFromObjekt(String nnprivezFromObjekt) {
        this.nnprivezFromObjekt = nnprivezFromObjekt;
    }

    @Column(name = "NNPRIVEZ_FROM_PRIVEZ", updatable = false)
	public String getNnprivezFromPrivez() {
        return this.nnprivezFromPrivez;
    }

	public void setNnprivezFromPrivez(String nnprivezFromPrivez) {
        this.nnprivezFromPrivez = nnprivezFromPrivez;
    }

    @Column(name = "NNLOCATION_ID_FROM", updatable = false)
	public Long getNnlocationIdFrom() {
        return this.nnlocationIdFrom;
    }

	public void setNnlocationIdFrom(Long nnlocationIdFrom) {
        this.nnlocationIdFrom = nnlocationIdFrom;
    }

    @Column(name = "OWNER", updatable = false)
	public String getOwner() {
        return this.owner;
    }

	public void setOwner(String owner) {
        this.owner = owner;
    }

    // Text column shown in both table sets: at position 60 in the default table, and at position
    // 20 with a width of 50 in the monitor table.
    @Column(name = "BERTHS", updatable = false)
	public String getBerths() {
        return this.berths;
    }

	public void setBerths(String berths) {
        this.berths = berths;
    }

    // Mapped, but referenced by neither the table nor the form annotations.
    @Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
	
	// From here on every property is @Transient. Under property access this is required; without
	// it the provider would expect a column for each one. Their values exist only on the Java
	// object and are gone once a row is loaded again.
	@Transient
	public LocalDate getDatumZacetkaOd() {
		return datumZacetkaOd;
	}

	public void setDatumZacetkaOd(LocalDate datumZacetkaOd) {
		this.datumZacetkaOd = datumZacetkaOd;
	}

	@Transient
	public LocalDate getDatumZacetkaDo() {
		return datumZacetkaDo;
	}

	public void setDatumZacetkaDo(LocalDate datumZacetkaDo) {
		this.datumZacetkaDo = datumZacetkaDo;
	}

	// Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
	// object; it is null until set.
	@Transient
	public List<String> getKategorijaDogodkaList() {
		return kategorijaDogodkaList;
	}

	public void setKategorijaDogodkaList(List<String> kategorijaDogodkaList) {
		this.kategorijaDogodkaList = kategorijaDogodkaList;
	}
	
	// Never read from the table, so it stays null on a loaded row until something sets it; the
	// monitor table shows it first, 150 wide.
	@Transient
	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	@Transient
	public Boolean getCalculateCustomName() {
		return calculateCustomName;
	}

	public void setCalculateCustomName(Boolean calculateCustomName) {
		this.calculateCustomName = calculateCustomName;
	}
	
	@Transient
	public Boolean getOrFilterOnSrcAndDstBerth() {
		return orFilterOnSrcAndDstBerth;
	}

	public void setOrFilterOnSrcAndDstBerth(Boolean orFilterOnSrcAndDstBerth) {
		this.orFilterOnSrcAndDstBerth = orFilterOnSrcAndDstBerth;
	}
	
	@Transient
	public Boolean getOrFilterOnSrcAndDstLocation() {
		return orFilterOnSrcAndDstLocation;
	}

	public void setOrFilterOnSrcAndDstLocation(Boolean orFilterOnSrcAndDstLocation) {
		this.orFilterOnSrcAndDstLocation = orFilterOnSrcAndDstLocation;
	}
	
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}
	
	// Created-date bounds kept with a time of day, unlike the date-only start bounds above; the
	// form shows them under DATE_CREATED_FROM and DATE_CREATED_TO.
	@Transient
	public LocalDateTime getDateCreateFromFilter() {
		return dateCreateFromFilter;
	}

	public void setDateCreateFromFilter(LocalDateTime dateCreateFromFilter) {
		this.dateCreateFromFilter = dateCreateFromFilter;
	}

	@Transient
	public LocalDateTime getDateCreateToFilter() {
		return dateCreateToFilter;
	}

	public void setDateCreateToFilter(LocalDateTime dateCreateToFilter) {
		this.dateCreateToFilter = dateCreateToFilter;
	}
	
	// Derived, not stored: each call passes the current kategorijaDogodka code to
	// NdogodekType.fromCode, so the result follows setKategorijaDogodka at once. @Transient stops
	// property access from mapping a categoryType column.
	@Transient
	public NdogodekType getCategoryType() {
		return NdogodekType.fromCode(kategorijaDogodka);
	}
	
}
