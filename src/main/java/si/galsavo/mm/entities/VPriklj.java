/*
 * Maps rows of V_PRIKLJ to a JPA entity that is read through named JPQL queries. Each query picks
 * rows whose obracunan flag is null or N, optionally narrowed by owner, vessel and an open end
 * date. Because @Id sits on getIdPriklj, the entity uses property access: the provider reads and
 * writes state through the getters and setters, so mapping annotations must stay on getters. The
 * String constants hold bean property names so the table and form annotations can refer to them,
 * and each constant must equal its getter's property name. Transient properties carry form and
 * filter inputs beside the mapped columns without being stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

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

/**
 * The table and form sets both use the id default. Table columns are ordered by position, and the
 * gaps between positions let a column be inserted without renumbering the rest. Columns with
 * visible = false are declared but hidden, and two pairs of columns share a caption key
 * (DESCRIPTION_NS and CONSUMPTION_NS).
 */
@Entity
@Table(name = "V_PRIKLJ")
@NamedQueries({
	// Every query repeats (obracunan IS NULL OR UPPER(obracunan) = 'N'). A row with obracunan
	// null, 'n' or 'N' is returned, and 'Y' or any other value is not, so changing this rule means
	// editing all six strings. Callers must bind :idLastnika and :idPlovila before executing, and
	// the COUNT variant yields a Long in JPQL.
	@NamedQuery(name = VPriklj.QUERY_NAME_GET_ALL_UNINVOICED, 
			query = "SELECT P FROM VPriklj P WHERE (P.obracunan IS NULL OR UPPER(P.obracunan) = 'N')"),
	@NamedQuery(name = VPriklj.QUERY_NAME_COUNT_ALL_UNINVOICED_BY_ID_LASTNIKA_AND_ID_PLOVILA, 
			query = "SELECT COUNT(P) FROM VPriklj P WHERE P.idLastnika = :idLastnika AND P.idPlovila = :idPlovila AND (P.obracunan IS NULL OR UPPER(P.obracunan) = 'N')"),
	@NamedQuery(name = VPriklj.QUERY_NAME_GET_ALL_UNINVOICED_BY_ID_LASTNIKA_AND_ID_PLOVILA, 
			query = "SELECT P FROM VPriklj P WHERE P.idLastnika = :idLastnika AND P.idPlovila = :idPlovila AND (P.obracunan IS NULL OR UPPER(P.obracunan) = 'N')"),
	@NamedQuery(name = VPriklj.QUERY_NAME_GET_ALL_UNINVOICED_BY_ID_LASTNIKA_AND_ID_PLOVILA_WITH_NO_END_DATE, 
			query = "SELECT P FROM VPriklj P WHERE P.idLastnika = :idLastnika AND P.idPlovila = :idPlovila "
					+ "AND (P.obracunan IS NULL OR UPPER(P.obracunan) = 'N') AND P.datumKonca is NULL"),
	@NamedQuery(name = VPriklj.QUERY_NAME_GET_ALL_UNINVOICED_BY_ID_LASTNIKA_AND_EMPTY_ID_PLOVILA, 
			query = "SELECT P FROM VPriklj P WHERE P.idLastnika = :idLastnika AND (P.idPlovila IS NULL OR P.idPlovila = 0) AND (P.obracunan IS NULL OR UPPER(P.obracunan) = 'N')"),
	@NamedQuery(name = VPriklj.QUERY_NAME_GET_ALL_UNINVOICED_BY_ID_LASTNIKA, 
			query = "SELECT P FROM VPriklj P WHERE P.idLastnika = :idLastnika AND (P.obracunan IS NULL OR UPPER(P.obracunan) = 'N')")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VPriklj.NPRIKLJ_OPIS, captionKey = "TYPE_NS", position = 5),
				@TableProperties(propertyId = VPriklj.NNPRIKLJ_OPIS, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = VPriklj.NNPRIKLJ_INTERNI_OPIS, captionKey = "DESCRIPTION_NS", position = 15),
				
				@TableProperties(propertyId = VPriklj.PLOVILA_IME, captionKey = "VESSEL_NS", position = 17, visible = false),
				@TableProperties(propertyId = VPriklj.KUPCI_PRIIMEK, captionKey = "LAST_NAME", position = 18, visible = false),
				@TableProperties(propertyId = VPriklj.KUPCI_IME, captionKey = "FIRST_NAME", position = 19, visible = false),
				
				@TableProperties(propertyId = VPriklj.PRIKLJUCEK, captionKey = "ATTACHMENT_METER", position = 20),
				@TableProperties(propertyId = VPriklj.NNPRIKLJ_EXT_DATE, captionKey = "READ_DATE", timeVisible = true, position = 25),
				@TableProperties(propertyId = VPriklj.DATUM_ZACETKA, captionKey = "DATE_FROM", position = 30),
				@TableProperties(propertyId = VPriklj.DATUM_KONCA, captionKey = "DATE_TO", position = 40),
				@TableProperties(propertyId = VPriklj.ZACETNO_STANJE, captionKey = "INITIAL_STATE", formatPrecisely = true, position = 50),
				@TableProperties(propertyId = VPriklj.KONCNO_STANJE, captionKey = "FINAL_STATE", formatPrecisely = true, position = 60),
				@TableProperties(propertyId = VPriklj.STEVEC_HW_STANJE, captionKey = "METER_VALUE", position = 70),
				
				@TableProperties(propertyId = VPriklj.USED_AMOUNT, captionKey = "CONSUMPTION_NS", position = 80),
				@TableProperties(propertyId = VPriklj.PRICE_USED_AMOUNT, captionKey = "CONSUMPTION_NS", position = 90),
				
				@TableProperties(propertyId = VPriklj.NNPRIKLJ_STATUS, captionKey = "STATUS_NS", position = 100, visible = false),
				@TableProperties(propertyId = VPriklj.SYSTEM_TYPE, captionKey = "SYSTEM_TYPE", position = 110, visible = false)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VPriklj.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
					beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VPriklj.OZNAKA, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
					beanClass = Npriklj.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VPriklj.UNINVOICED, captionKey = "UNINVOICED_A_1PM", fieldType = FieldType.CHECK_BOX,
					checkBoxMapClass = Boolean.class),
				@FormProperties(propertyId = VPriklj.PRIKLJ_DATUM_OD, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VPriklj.PRIKLJ_DATUM_DO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD)
		}),
})
public class VPriklj implements Serializable {
	
	// Fixed at 1, so serialized instances written before a compatible field change still
	// deserialize afterwards.
	private static final long serialVersionUID = 1L;
	
	// Query names are compile-time constants so the @NamedQuery annotations above can use them.
	// Callers pass the same constant to the entity manager, and JPA requires each name to be
	// unique across the persistence unit.
	public static final String QUERY_NAME_GET_ALL_UNINVOICED = "VPriklj.getAllUninvoiced";
	public static final String QUERY_NAME_COUNT_ALL_UNINVOICED_BY_ID_LASTNIKA_AND_ID_PLOVILA = "VPriklj.countAllUninvoicedByIdLastnikaAndIdPlovila";
	public static final String QUERY_NAME_GET_ALL_UNINVOICED_BY_ID_LASTNIKA_AND_ID_PLOVILA = "VPriklj.getAllUninvoicedByIdLastnikaAndIdPlovila";
	public static final String QUERY_NAME_GET_ALL_UNINVOICED_BY_ID_LASTNIKA_AND_ID_PLOVILA_WITH_NO_END_DATE = "VPriklj.getAllUninvoicedByIdLastnikaAndIdPlovilaWithNoEndDate";
	public static final String QUERY_NAME_GET_ALL_UNINVOICED_BY_ID_LASTNIKA_AND_EMPTY_ID_PLOVILA = "VPriklj.getAllUninvoicedByIdLastnikaAndEmptyIdPlovila";
	public static final String QUERY_NAME_GET_ALL_UNINVOICED_BY_ID_LASTNIKA = "VPriklj.getAllUninvoicedByIdLastnika";
	
	// Property-name constants passed as propertyId by the annotations at the top. Each must equal
	// the JavaBean name of its getter, for example getDatumKonca gives datumKonca, or the table or
	// form loses that column.
	public static final String ID_PRIKLJ = "idPriklj"; //$NON-NLS-1$
	public static final String ID_LASTNIKA = "idLastnika"; //$NON-NLS-1$
	public static final String ID_PLOVILA = "idPlovila"; //$NON-NLS-1$
	public static final String ID = "id"; //$NON-NLS-1$
	public static final String ID_STORITVE = "idStoritve"; //$NON-NLS-1$
	public static final String OZNAKA = "oznaka"; //$NON-NLS-1$
	public static final String PRIKLJUCEK = "prikljucek"; //$NON-NLS-1$
	public static final String DATUM_ZACETKA = "datumZacetka"; //$NON-NLS-1$
	public static final String DATUM_KONCA = "datumKonca"; //$NON-NLS-1$
	public static final String ZACETNO_STANJE = "zacetnoStanje"; //$NON-NLS-1$
	public static final String KONCNO_STANJE = "koncnoStanje"; //$NON-NLS-1$
	public static final String ZASEDEN = "zaseden"; //$NON-NLS-1$
	public static final String OBRACUNAN = "obracunan"; //$NON-NLS-1$
	public static final String STEVEC_HW_STANJE = "stevecHwStanje"; //$NON-NLS-1$
	public static final String NPRIKLJ_OPIS = "nprikljOpis"; //$NON-NLS-1$
	public static final String NNPRIKLJ_ID = "nnprikljId"; //$NON-NLS-1$
	public static final String NNPRIKLJ_ZACETNO_STANJE = "nnprikljZacetnoStanje"; //$NON-NLS-1$
	public static final String NNPRIKLJ_KONCNO_STANJE = "nnprikljKoncnoStanje"; //$NON-NLS-1$
	public static final String NNPRIKLJ_ZASEDEN = "nnprikljZaseden"; //$NON-NLS-1$
	public static final String NNPRIKLJ_OPIS = "nnprikljOpis"; //$NON-NLS-1$
	public static final String NNPRIKLJ_INTERNI_OPIS = "nnprikljInterniOpis"; //$NON-NLS-1$
	public static final String NNPRIKLJ_EXT_DATE = "nnprikljExtDate"; //$NON-NLS-1$
	public static final String NNPRIKLJ_EXT_PONTOON = "nnprikljExtPontoon"; //$NON-NLS-1$
	public static final String NNPRIKLJ_EXT_SOCKET = "nnprikljExtSocket"; //$NON-NLS-1$
	
	public static final String NNPRIVEZ_ID_PRIVEZ = "nnprivezIdPrivez"; //$NON-NLS-1$
	public static final String NNPRIVEZ_OBJEKT = "nnprivezObjekt"; //$NON-NLS-1$
	public static final String NNPRIVEZ_N_PRIVEZA = "nnprivezNPriveza"; //$NON-NLS-1$

	public static final String KUPCI_PRIIMEK = "kupciPriimek"; //$NON-NLS-1$
	public static final String KUPCI_IME = "kupciIme"; //$NON-NLS-1$
	public static final String PLOVILA_IME = "plovilaIme"; //$NON-NLS-1$
	
	public static final String NNLOCATION_ID = "nnlocationId"; //$NON-NLS-1$
	
	public static final String USED_AMOUNT = "usedAmount"; //$NON-NLS-1$
	public static final String PRICE_PER_UNIT = "pricePerUnit"; //$NON-NLS-1$
	public static final String PRICE_USED_AMOUNT = "priceUsedAmount"; //$NON-NLS-1$
	public static final String NNPRIKLJ_STATUS = "nnprikljStatus"; //$NON-NLS-1$
	public static final String SYSTEM_TYPE = "systemType"; //$NON-NLS-1$
	
	// These three name transient properties that only the form annotations use; no table column
	// refers to them.
	public static final String UNINVOICED = "uninvoiced"; //$NON-NLS-1$
	public static final String PRIKLJ_DATUM_OD = "prikljDatumOd"; //$NON-NLS-1$
	public static final String PRIKLJ_DATUM_DO = "prikljDatumDo"; //$NON-NLS-1$
	
	// Backing fields carry no annotations, because under property access the provider ignores
	// fields and goes through the getters below.
	private Long idPriklj;
	private Long idLastnika;
	private Long idPlovila;
	private Long id;
	private Long idStoritve;
	private String oznaka;
	private Long prikljucek;
	private LocalDateTime datumZacetka;
	private LocalDateTime datumKonca;
	private BigDecimal zacetnoStanje;
	private BigDecimal koncnoStanje;
	private String zaseden;
	private String obracunan;
	private BigDecimal stevecHwStanje;
	private String nprikljOpis;
	private Long nnprikljId;
	private BigDecimal nnprikljZacetnoStanje;
	private BigDecimal nnprikljKoncnoStanje;
	private String nnprikljZaseden;
	private String nnprikljOpis;
	private String nnprikljInterniOpis;
	private LocalDateTime nnprikljExtDate;
	private String nnprikljExtPontoon;
	private String nnprikljExtSocket;
	private Long nnprivezIdPrivez;
	private String nnprivezObjekt;
	private String nnprivezNPriveza;
	private String kupciPriimek;
	private String kupciIme;
	private String plovilaIme;
	
	private Long nnlocationId;
	
	private BigDecimal usedAmount;
	private BigDecimal pricePerUnit;
	private BigDecimal priceUsedAmount;
	private String nnprikljStatus;
	private String systemType;
	
	// Holds the UNINVOICED check box value, which the form maps as Boolean. It can be null when
	// the box was never touched and is never stored.
	private Boolean uninvoiced;
	
	private LocalDateTime prikljDatumOd;
	
	private LocalDateTime prikljDatumDo;
	
	// Flags kept only in memory: their getters are @Transient, yet the fields are not
	// Java-transient, so they survive Java serialization of the object.
	private Boolean filterByUserLocations;
	private Boolean filterByEmptyEndDate;
	private Boolean openAssignAttachment;
	private Boolean finalDeparture;
	
	// JPA needs this public no-argument constructor to instantiate loaded rows; every field,
	// including the Boolean flags, starts as null.
	public VPriklj() {
		super();
	}
	
	// A null datumKonca is exactly what the no-end-date query selects; any stored value excludes
	// the row there.
	@Column(name = "DATUM_KONCA")
	public LocalDateTime getDatumKonca() {
		return datumKonca;
	}

	public void setDatumKonca(LocalDateTime datumKonca) {
		this.datumKonca = datumKonca;
	}

	@Column(name = "DATUM_ZACETKA")
	public LocalDateTime getDatumZacetka() {
		return datumZacetka;
	}

	public void setDatumZacetka(LocalDateTime datumZacetka) {
		this.datumZacetka = datumZacetka;
	}

	// Without @Column or @Transient this is still a persistent property, mapped under the default
	// column name for id. It is separate from the primary key idPriklj.
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// Bound as :idLastnika in five of the six named queries; only the query for all uninvoiced
	// rows ignores it.
	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	// Only the empty-vessel query treats 0 like null. The others compare with = :idPlovila, which
	// never matches a null column, so rows without a vessel appear only through that query or the
	// owner-only one.
	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	// Placing @Id on this getter fixes property access for the whole entity. idPriklj is the
	// identity used by find and merge, so each row of V_PRIKLJ needs a distinct value.
	@Id
	@Column(name = "ID_PRIKLJ")
	public Long getIdPriklj() {
		return idPriklj;
	}

	public void setIdPriklj(Long idPriklj) {
		this.idPriklj = idPriklj;
	}

	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "KONCNO_STANJE")
	public BigDecimal getKoncnoStanje() {
		return koncnoStanje;
	}

	public void setKoncnoStanje(BigDecimal koncnoStanje) {
		this.koncnoStanje = koncnoStanje;
	}

	@Column(name = "KUPCI_IME")
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK")
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Column(name = "NNPRIKLJ_EXT_DATE")
	public LocalDateTime getNnprikljExtDate() {
		return nnprikljExtDate;
	}

	public void setNnprikljExtDate(LocalDateTime nnprikljExtDate) {
		this.nnprikljExtDate = nnprikljExtDate;
	}

	@Column(name = "NNPRIKLJ_EXT_PONTOON")
	public String getNnprikljExtPontoon() {
		return nnprikljExtPontoon;
	}

	public void setNnprikljExtPontoon(String nnprikljExtPontoon) {
		this.nnprikljExtPontoon = nnprikljExtPontoon;
	}

	@Column(name = "NNPRIKLJ_EXT_SOCKET")
	public String getNnprikljExtSocket() {
		return nnprikljExtSocket;
	}

	public void setNnprikljExtSocket(String nnprikljExtSocket) {
		this.nnprikljExtSocket = nnprikljExtSocket;
	}

	@Column(name = "NNPRIKLJ_KONCNO_STANJE")
	public BigDecimal getNnprikljKoncnoStanje() {
		return nnprikljKoncnoStanje;
	}

	public void setNnprikljKoncnoStanje(BigDecimal nnprikljKoncnoStanje) {
		this.nnprikljKoncnoStanje = nnprikljKoncnoStanje;
	}

	@Column(name = "NNPRIKLJ_OPIS")
	public String getNnprikljOpis() {
		return nnprikljOpis;
	}

	public void setNnprikljOpis(String nnprikljOpis) {
		this.nnprikljOpis = nnprikljOpis;
	}

	// updatable = false keeps this column out of UPDATE statements. A value changed on a managed
	// instance is not written on flush, though it is still included when the row is inserted.
	@Column(name = "NNPRIKLJ_INTERNI_OPIS", updatable = false)
	public String getNnprikljInterniOpis() {
		return nnprikljInterniOpis;
	}

	public void setNnprikljInterniOpis(String nnprikljInterniOpis) {
		this.nnprikljInterniOpis = nnprikljInterniOpis;
	}

	@Column(name = "NNPRIKLJ_ZACETNO_STANJE")
	public BigDecimal getNnprikljZacetnoStanje() {
		return nnprikljZacetnoStanje;
	}

	public void setNnprikljZacetnoStanje(BigDecimal nnprikljZacetnoStanje) {
		this.nnprikljZacetnoStanje = nnprikljZacetnoStanje;
	}

	@Column(name = "NNPRIKLJ_ZASEDEN")
	public String getNnprikljZaseden() {
		return nnprikljZaseden;
	}

	public void setNnprikljZaseden(String nnprikljZaseden) {
		this.nnprikljZaseden = nnprikljZaseden;
	}

	@Column(name = "NNPRIVEZ_N_PRIVEZA")
	public String getNnprivezNPriveza() {
		return nnprivezNPriveza;
	}

	public void setNnprivezNPriveza(String nnprivezNPriveza) {
		this.nnprivezNPriveza = nnprivezNPriveza;
	}

	@Column(name = "NNPRIVEZ_ID_PRIVEZ")
	public Long getNnprivezIdPrivez() {
		return nnprivezIdPrivez;
	}

	public void setNnprivezIdPrivez(Long nnprivezIdPrivez) {
		this.nnprivezIdPrivez = nnprivezIdPrivez;
	}

	@Column(name = "NNPRIVEZ_OBJEKT")
	public String getNnprivezObjekt() {
		return nnprivezObjekt;
	}

	public void setNnprivezObjekt(String nnprivezObjekt) {
		this.nnprivezObjekt = nnprivezObjekt;
	}

	@Column(name = "NPRIKLJ_OPIS")
	public String getNprikljOpis() {
		return nprikljOpis;
	}

	public void setNprikljOpis(String nprikljOpis) {
		this.nprikljOpis = nprikljOpis;
	}

	@Column(name = "NNPRIKLJ_ID")
	public Long getNnprikljId() {
		return nnprikljId;
	}

	public void setNnprikljId(Long nnprikljId) {
		this.nnprikljId = nnprikljId;
	}

	// Mapped under its default column name. The named queries upper-case it before comparing with
	// N, so the stored case does not change which rows count as uninvoiced.
	public String getObracunan() {
		return obracunan;
	}

	public void setObracunan(String obracunan) {
		this.obracunan = obracunan;
	}

	// Filled from the TYPE_NS combo box, whose items are Npriklj beans keyed by their String sifra
	// property, so it holds that sifra value.
	public String getOznaka() {
		return oznaka;
	}

	public void setOznaka(String oznaka) {
		this.oznaka = oznaka;
	}

	@Column(name = "PLOVILA_IME")
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	// No @Column here, so the default column name applies. The table shows this value under the
	// ATTACHMENT_METER caption at position 20.
	public Long getPrikljucek() {
		return prikljucek;
	}

	public void setPrikljucek(Long prikljucek) {
		this.prikljucek = prikljucek;
	}

	@Column(name = "STEVEC_HW_STANJE")
	public BigDecimal getStevecHwStanje() {
		return stevecHwStanje;
	}

	public void setStevecHwStanje(BigDecimal stevecHwStanje) {
		this.stevecHwStanje = stevecHwStanje;
	}

	@Column(name = "ZACETNO_STANJE")
	public BigDecimal getZacetnoStanje() {
		return zacetnoStanje;
	}

	public void setZacetnoStanje(BigDecimal zacetnoStanje) {
		this.zacetnoStanje = zacetnoStanje;
	}

	// Default-mapped String column like obracunan; no code in this class reads or interprets its
	// value.
	public String getZaseden() {
		return zaseden;
	}

	public void setZaseden(String zaseden) {
		this.zaseden = zaseden;
	}
	
	// Backs the MARINA_LOCATION combo box, whose items are Nnlocation beans keyed by their Long id
	// property, so the stored value is that id.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	// None of the three amounts is computed here: usedAmount, pricePerUnit and priceUsedAmount are
	// each read from their own column. Keeping priceUsedAmount consistent with the other two falls
	// to whatever writes the row.
	@Column(name = "USED_AMOUNT")
	public BigDecimal getUsedAmount() {
		return usedAmount;
	}

	public void setUsedAmount(BigDecimal usedAmount) {
		this.usedAmount = usedAmount;
	}

	@Column(name = "PRICE_PER_UNIT")
	public BigDecimal getPricePerUnit() {
		return pricePerUnit;
	}

	public void setPricePerUnit(BigDecimal pricePerUnit) {
		this.pricePerUnit = pricePerUnit;
	}

	@Column(name = "PRICE_USED_AMOUNT")
	public BigDecimal getPriceUsedAmount() {
		return priceUsedAmount;
	}

	public void setPriceUsedAmount(BigDecimal priceUsedAmount) {
		this.priceUsedAmount = priceUsedAmount;
	}
	
	// Excluded from UPDATE like nnprikljInterniOpis; the table declares it at position 100 but
	// keeps it hidden.
	@Column(name = "NNPRIKLJ_STATUS", updatable = false)
	public String getNnprikljStatus() {
		return nnprikljStatus;
	}

	public void setNnprikljStatus(String nnprikljStatus) {
		this.nnprikljStatus = nnprikljStatus;
	}

	// Also excluded from UPDATE and hidden in the table at position 110; it can only be set when
	// the row is inserted.
	@Column(name = "SYSTEM_TYPE", updatable = false)
	public String getSystemType() {
		return systemType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	// The provider skips @Transient getters, so this value never reaches SQL or the named queries.
	// It stays null on an instance loaded from the database until something sets it.
	@Transient
	public Boolean getUninvoiced() {
		return uninvoiced;
	}

	public void setUninvoiced(Boolean uninvoiced) {
		this.uninvoiced = uninvoiced;
	}

	// The form's DATE_FROM and DATE_TO fields bind to these, not to datumZacetka and datumKonca,
	// so entering a range leaves the row's own mapped dates untouched.
	@Transient
	public LocalDateTime getPrikljDatumOd() {
		return prikljDatumOd;
	}

	public void setPrikljDatumOd(LocalDateTime prikljDatumOd) {
		this.prikljDatumOd = prikljDatumOd;
	}

	@Transient
	public LocalDateTime getPrikljDatumDo() {
		return prikljDatumDo;
	}

	public void setPrikljDatumDo(LocalDateTime prikljDatumDo) {
		this.prikljDatumDo = prikljDatumDo;
	}
	
	// Held only in memory; no annotation in this class refers to it, and a freshly loaded entity
	// reports null.
	@Transient
	public Boolean getFilterByUserLocations() {
		return filterByUserLocations;
	}

	public void setFilterByUserLocations(Boolean filterByUserLocations) {
		this.filterByUserLocations = filterByUserLocations;
	}

	// Only stored on the object. The named queries test datumKonca IS NULL directly and do not
	// read this flag.
	@Transient
	public Boolean getFilterByEmptyEndDate() {
		return filterByEmptyEndDate;
	}

	public void setFilterByEmptyEndDate(Boolean filterByEmptyEndDate) {
		this.filterByEmptyEndDate = filterByEmptyEndDate;
	}

	// Transient like the other flags; setting it marks nothing in the database and changes no
	// mapped column.
	@Transient
	public Boolean getOpenAssignAttachment() {
		return openAssignAttachment;
	}

	public void setOpenAssignAttachment(Boolean openAssignAttachment) {
		this.openAssignAttachment = openAssignAttachment;
	}

	// Read and written only in memory. Its Boolean type allows null, so a caller must treat null
	// apart from true and false.
	@Transient
	public Boolean getFinalDeparture() {
		return finalDeparture;
	}

	public void setFinalDeparture(Boolean finalDeparture) {
		this.finalDeparture = finalDeparture;
	}
}
