/*
 * Maps one area record to a JPA entity: the row a berth in Nnprivez points to and a UserArea row
 * grants to a user. It also exposes that record to generic table, form and lookup code.
 * Persistence uses property access, so the getters and their @Column names define the stored
 * columns, and every @Transient getter is left out of the mapping. Most flag columns hold "Y"/"N"
 * text. The *Bool getters turn five of them into Booleans for the table view, while the form binds
 * its check boxes straight to the String columns. Five named queries load areas by type, berth or
 * user, and translated text moves as a group between six language columns and an
 * ItemTranslationData.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.NnobjektObjectType;
import si.galsavo.mm.utils.data.ItemTranslationData;

/**
 * No table name or column override is given for sifra, cro, d, f, gb, i, opis and slo, so those
 * properties map to columns named after the property. In the "default" form set, OBJECT_TYPE and
 * OBLIKA are combo boxes keyed by Sifrant.kodaSifrant. Both service fields are keyed by
 * MNnstomar.sifra. The time unit, default status and name-build tag are keyed by
 * NameValueData.value. Every check box is bound to a String column that receives "Y" when checked
 * and "N" when not.
 */
@Entity
@NamedQueries({
	// GET_ALL returns every row, unfiltered and unsorted, and GET_BY_OBJECT_TYPE matches
	// objectType exactly. GET_BY_ID_PRIVEZ joins Nnprivez on sifra = objekt, giving the area a
	// given berth row points to. GET_BY_OBJECT_TYPE_EXCLUDED keeps active='Y' rows whose type
	// differs from the parameter, sorted by opis; since <> is not true for NULL in SQL, rows with
	// no objectType are dropped as well. GET_ALL_BY_USER joins UserArea on sifra = areaCode, keeps
	// only active rows sorted by opis, and yields a row once per matching UserArea row.
	@NamedQuery(name = Nnobjekt.QUERY_NAME_GET_ALL, query = "SELECT N "
			+ "FROM Nnobjekt N"),
	@NamedQuery(name = Nnobjekt.QUERY_NAME_GET_BY_OBJECT_TYPE, query = "SELECT N "
			+ "FROM Nnobjekt N "
			+ "WHERE N.objectType = :objectType"),
	@NamedQuery(name = Nnobjekt.QUERY_NAME_GET_BY_ID_PRIVEZ, query = "SELECT N "
			+ "FROM Nnobjekt N, Nnprivez NN "
			+ "WHERE N.sifra = NN.objekt "
			+ "AND NN.idPrivez = :idPrivez"),
	@NamedQuery(name = Nnobjekt.QUERY_NAME_GET_BY_OBJECT_TYPE_EXCLUDED, query = "SELECT N "
			+ "FROM Nnobjekt N "
			+ "WHERE N.objectType <> :objectType "
			+ "AND N.active='Y' "
			+ "ORDER BY N.opis ASC"),
	@NamedQuery(name = Nnobjekt.QUERY_NAME_GET_ALL_BY_USER, query = "SELECT N "
			+ "FROM Nnobjekt N, UserArea UA "
			+ "WHERE N.sifra = UA.areaCode "
			+ "AND UA.userCode = :userCode "
			+ "AND N.active='Y' "
			+ "ORDER BY N.opis ASC")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Nnobjekt.SIFRA,
						captionKey = "CODE_NS",
						position = 10),
				@TableProperties(propertyId = Nnobjekt.OPIS,
						captionKey = "DESCRIPTION_NS",
						position = 20),
				@TableProperties(propertyId = Nnobjekt.INTERNI_OPIS,
						captionKey = "INTERNAL_DESCRIPTION",
						position = 30),
				@TableProperties(propertyId = Nnobjekt.BARVA,
						captionKey = "COLOR_NS",
						position = 40),
				@TableProperties(propertyId = Nnobjekt.OWNER_ONLY_AREA_BOOL,
						captionKey = "OWNER_ONLY_AREA",
						position = 50),
				@TableProperties(propertyId = Nnobjekt.TRANSPARENTNOST_BOOL,
						captionKey = "TRANSPARENCY_NS",
						position = 60),
				@TableProperties(propertyId = Nnobjekt.CENTER_POZICIJA_PLOVILA_BOOL,
						captionKey = "BOAT_POSITION_IN_CENTER",
						position = 70),
				@TableProperties(propertyId = Nnobjekt.YIELD_ANALYSIS_BOOL,
						captionKey = "YIELD_ANALYSIS",
						position = 80),
				@TableProperties(propertyId = Nnobjekt.STORAGE_BOOL,
					captionKey = "STORAGE_NS",
					position = 90)
	  }),
	  @TablePropertiesSet(id = Nnobjekt.TABLE_PROPERTY_QUICK_SELECTION, tableProperties = {
				@TableProperties(propertyId = Nnobjekt.OPIS,
						captionKey = "AREA_NS",
						position = 10)
	  })               
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Nnobjekt.SIFRA,
						captionKey = "CODE_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnobjekt.OPIS,
						captionKey = "DESCRIPTION_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnobjekt.INTERNI_OPIS,
						captionKey = "INTERNAL_DESCRIPTION",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnobjekt.OBJECT_TYPE,
						captionKey = "TYPE_NS",
						fieldType = FieldType.COMBO_BOX,
						beanClass = Sifrant.class,
						beanIdClass = String.class,
						beanPropertyId = "kodaSifrant"),
				@FormProperties(propertyId = Nnobjekt.BARVA,
						captionKey = "COLOR_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnobjekt.OBLIKA,
						captionKey = "SHAPE_NS",
						fieldType = FieldType.COMBO_BOX,
						beanClass = Sifrant.class,
						beanIdClass = String.class,
						beanPropertyId = "kodaSifrant"),
				@FormProperties(propertyId = Nnobjekt.SVG_OBLIKA_TOP,
						captionKey = "TOP_SHAPE",
						fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = Nnobjekt.SVG_OBLIKA_FRONT,
						captionKey = "FRONT_SHAPE",
						fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = Nnobjekt.CRANE_SERVICE,
						captionKey = "CRANE_SERVICE",
						fieldType = FieldType.COMBO_BOX,
						beanClass = MNnstomar.class,
						beanIdClass = String.class,
						beanPropertyId = "sifra"),
				@FormProperties(propertyId = Nnobjekt.BERTH_SERVICE,
						captionKey = "DEFAULT_BERTH_SERVICE",
						fieldType = FieldType.COMBO_BOX,
						beanClass = MNnstomar.class,
						beanIdClass = String.class,
						beanPropertyId = "sifra"),
				@FormProperties(propertyId = Nnobjekt.OWNER_ONLY_AREA,
						captionKey = "OWNER_ONLY_AREA",
						fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Nnobjekt.TRANSPARENTNOST,
						captionKey = "TRANSPARENCY_NS",
						fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Nnobjekt.CENTER_POZICIJA_PLOVILA,
						captionKey = "BOAT_POSITION_IN_CENTER",
						fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Nnobjekt.YIELD_ANALYSIS,
						captionKey = "YIELD_ANALYSIS",
						fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Nnobjekt.STORAGE,
						captionKey = "STORAGE_NS",
						fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Nnobjekt.CONTRACT_BLOCK_OUT,
						captionKey = "BLOCK_OUT_BOOKING_NP",
						fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Nnobjekt.BERTH_NAME_BUILD_INSTRUCTION,
						captionKey = "BERTH_NAME_BUILD_INSTRUCTION",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnobjekt.REZERVAC_TIME_UNIT,
						captionKey = "TIME_UNIT",
						fieldType = FieldType.COMBO_BOX,
						beanClass = NameValueData.class,
						beanIdClass = Object.class,
						beanPropertyId = "value"),
				@FormProperties(propertyId = Nnobjekt.REZERVAC_OPERATING_TIME_FROM,
						captionKey = "OPERATING_TIME_FROM",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnobjekt.REZERVAC_OPERATING_TIME_TO,
						captionKey = "OPERATING_TIME_TO",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnobjekt.REZERVAC_DEFAULT_OBJECT,
						captionKey = "DEFAULT_BERTH_LOCATION",
						fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Nnobjekt.REZERVAC_DEFAULT_STATUS,
						captionKey = "DEFAULT_STATUS",
						fieldType = FieldType.COMBO_BOX,
						beanClass = NameValueData.class,
						beanIdClass = Object.class,
						beanPropertyId = "value"),
				@FormProperties(propertyId = Nnobjekt.REZERVAC_MIN_DURATION,
						captionKey = "MINIMUM_DURATION",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnobjekt.REZERVAC_HOURLY,
						captionKey = "HOURLY_A_1SF",
						fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Nnobjekt.REZERVAC_ONLINE_BOOKING,
						captionKey = "ONLINE_BOOKING",
						fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Nnobjekt.ACTIVE,
						captionKey = "ACTIVE_A_1SM",
						fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Nnobjekt.BERTH_NAME_BUILD_INSTRUCTION_TAG,
						captionKey = "INSTRUCTION_NS",
						fieldType = FieldType.COMBO_BOX,
						beanClass = NameValueData.class,
						beanIdClass = Object.class,
						beanPropertyId = "value")
	  })
})
public class Nnobjekt implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Id of the second table set, which lists only opis under the AREA_NS caption. The "default"
	// set instead places nine columns at positions 10 to 90: code, both descriptions, BARVA and
	// the five derived *_BOOL flags. Its flag columns therefore come from the Bool getters, not
	// from the raw Y/N text.
	public static final String TABLE_PROPERTY_QUICK_SELECTION = "tablePropertyQuickSelection";
	
	// Each value is the name under which the JPQL in @NamedQueries is registered, so a lookup has
	// to use the same string to find the query; the constants keep both sides in step.
	public static final String QUERY_NAME_GET_ALL = "Nnobjekt.getAll";
	public static final String QUERY_NAME_GET_BY_OBJECT_TYPE = "Nnobjekt.getByObjectType";
	public static final String QUERY_NAME_GET_BY_ID_PRIVEZ = "Nnobjekt.getByIdPrivez";
	public static final String QUERY_NAME_GET_BY_OBJECT_TYPE_EXCLUDED = "Nnobjekt.getByObjectTypeExcluded";
	public static final String QUERY_NAME_GET_ALL_BY_USER = "Nnobjekt.getAllByUser";
	
	// Property ids used by the table and form annotations. Each value matches the bean property
	// name of a getter in this class; for example, "interniOpis" matches getInterniOpis. That
	// match ties an annotation entry to its accessor.
	public static final String SIFRA = "sifra";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";
	public static final String OBJECT_TYPE = "objectType";
	public static final String BARVA = "barva";
	public static final String SVG_OBLIKA_TOP = "svgOblikaTop";
	public static final String SVG_OBLIKA_FRONT = "svgOblikaFront";
	public static final String OWNER_ONLY_AREA = "ownerOnlyArea";
	public static final String TRANSPARENTNOST = "transparentnost";
	public static final String OBLIKA = "oblika";
	public static final String CENTER_POZICIJA_PLOVILA = "centerPozicijaPlovila";
	public static final String YIELD_ANALYSIS = "yieldAnalysis";
	public static final String STORAGE = "storage";
	public static final String BERTH_NAME_BUILD_INSTRUCTION = "berthNameBuildInstruction";
	public static final String REZERVAC_TIME_UNIT = "rezervacTimeUnit";
	public static final String REZERVAC_OPERATING_TIME_FROM = "rezervacOperatingTimeFrom";
	public static final String REZERVAC_OPERATING_TIME_TO = "rezervacOperatingTimeTo";
	public static final String REZERVAC_DEFAULT_OBJECT = "rezervacDefaultObject";
	public static final String REZERVAC_DEFAULT_STATUS = "rezervacDefaultStatus";
	public static final String REZERVAC_MIN_DURATION = "rezervacMinDuration";
	public static final String REZERVAC_HOURLY = "rezervacHourly";
	public static final String REZERVAC_ONLINE_BOOKING = "rezervacOnlineBooking";
	public static final String CRANE_SERVICE = "craneService";
	public static final String BERTH_SERVICE = "berthService";
	public static final String CONTRACT_BLOCK_OUT = "contractBlockOut";
	public static final String ACTIVE = "active";
	
	// Ids of the non-persistent properties. The five *_BOOL ids name Boolean views of Y/N columns
	// above, and BERTH_NAME_BUILD_INSTRUCTION_TAG names a value that has no column at all.
	public static final String OWNER_ONLY_AREA_BOOL = "ownerOnlyAreaBool";
	public static final String TRANSPARENTNOST_BOOL = "transparentnostBool";
	public static final String CENTER_POZICIJA_PLOVILA_BOOL = "centerPozicijaPlovilaBool";
	public static final String YIELD_ANALYSIS_BOOL = "yieldAnalysisBool";
	public static final String STORAGE_BOOL = "storageBool";
	public static final String BERTH_NAME_BUILD_INSTRUCTION_TAG = "berthNameBuildInstructionTag";

	// Backing fields for the persistent properties. Under property access JPA reads and writes
	// them through the getters and setters, so a new column needs both accessors, not just a
	// field.
	private String sifra;
	// cro, d, f, gb, i and slo hold per-language texts that getItemTranslationData and
	// setTranslationsFromData copy as one group.
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String opis;
	private String slo;
	private String objectType;
	private String barva;
	private String svgOblikaTop;
	private String svgOblikaFront;
	// Y/N text as written by the OWNER_ONLY_AREA check box; getOwnerOnlyAreaBool derives its
	// Boolean from it.
	private String ownerOnlyArea;
	private String transparentnost;
	private String oblika;
	private String centerPozicijaPlovila;
	private String yieldAnalysis;
	private String storage;
	private String berthNameBuildInstruction;
	private String rezervacTimeUnit;
	private String rezervacOperatingTimeFrom;
	private String rezervacOperatingTimeTo;
	private String rezervacDefaultObject;
	// Unlike the String columns around them, the default status is a Long chosen from a
	// NameValueData combo, and the minimum duration is a BigDecimal typed into a text field.
	private Long rezervacDefaultStatus;
	private BigDecimal rezervacMinDuration;
	private String rezervacHourly;
	private String rezervacOnlineBooking;
	private String craneService;
	private String berthService;
	private String contractBlockOut;
	// Only rows holding "Y" here are returned by GET_BY_OBJECT_TYPE_EXCLUDED and GET_ALL_BY_USER;
	// GET_ALL and GET_BY_OBJECT_TYPE do not look at it.
	private String active;
	
	// Holders for the derived flags. Each Bool getter overwrites its field from the String column
	// on every call, so these keep only the last computed value.
	private Boolean ownerOnlyAreaBool;
	private Boolean transparentnostBool;
	private Boolean centerPozicijaPlovilaBool;
	private Boolean yieldAnalysisBool;
	private Boolean storageBool;
	// Neither derived nor stored: it holds whatever setBerthNameBuildInstructionTag last put in,
	// for the life of this instance only.
	private String berthNameBuildInstructionTag;

	// No-argument constructor that JPA needs to create instances when it loads rows.
	public Nnobjekt() {
	}

	// Sets only the key and description, which are the two values getValue and getName expose;
	// every flag, translation and reservation field stays null.
	public Nnobjekt(String sifra, String opis) {
		this.sifra = sifra;
		this.opis = opis;
	}

	// Placing @Id on this getter selects property access for the whole entity, so the other
	// mapping annotations only take effect when they also sit on getters.
	@Id
	public String getSifra() {
		return this.sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getCro() {
		return this.cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	public String getD() {
		return this.d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getF() {
		return this.f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getGb() {
		return this.gb;
	}

	public void setGb(String gb) {
		this.gb = gb;
	}

	public String getI() {
		return this.i;
	}

	public void setI(String i) {
		this.i = i;
	}

	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getSlo() {
		return this.slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	// Stored as a plain code string. getNnobjektObjectType converts it, while the type queries
	// compare this raw value.
	@Column(name="OBJECT_TYPE")
	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	// Lookup value for ValueNameRetrievable: the key sifra. @Transient stops property access from
	// treating it as a second persistent property with no setter.
	@Override
	@Transient
	public Object getValue() {
		return this.sifra;
	}

	// Display name for the same interface: the description opis. It is null for a row, or a
	// no-argument instance, that has none.
	@Override
	@Transient
	public String getName() {
		return this.opis;
	}

	@Column(name="BARVA")
	public String getBarva() {
		return barva;
	}

	public void setBarva(String barva) {
		this.barva = barva;
	}

	@Column(name="SVG_OBLIKA_TOP")
	public String getSvgOblikaTop() {
		return svgOblikaTop;
	}

	public void setSvgOblikaTop(String svgOblikaTop) {
		this.svgOblikaTop = svgOblikaTop;
	}

	@Column(name="SVG_OBLIKA_FRONT")
	public String getSvgOblikaFront() {
		return svgOblikaFront;
	}

	public void setSvgOblikaFront(String svgOblikaFront) {
		this.svgOblikaFront = svgOblikaFront;
	}

	@Column(name="OWNER_ONLY_AREA")
	public String getOwnerOnlyArea() {
		return ownerOnlyArea;
	}

	public void setOwnerOnlyArea(String ownerOnlyArea) {
		this.ownerOnlyArea = ownerOnlyArea;
	}
	
	// Third interface accessor, returning interniOpis. Like getValue and getName, it only views an
	// existing column and maps nothing new.
	@Override
	@Transient
	public String getInternalDesc() {
		return this.interniOpis;
	}
	
	@Column(name="TRANSPARENTNOST")
	public String getTransparentnost() {
		return transparentnost;
	}

	public void setTransparentnost(String transparentnost) {
		this.transparentnost = transparentnost;
	}

	@Column(name="OBLIKA")
	public String getOblika() {
		return oblika;
	}

	public void setOblika(String oblika) {
		this.oblika = oblika;
	}

	@Column(name = "CENTER_POZICIJA_PLOVILA")
	public String getCenterPozicijaPlovila() {
		return centerPozicijaPlovila;
	}

	public void setCenterPozicijaPlovila(String centerPozicijaPlovila) {
		this.centerPozicijaPlovila = centerPozicijaPlovila;
	}

	@Column(name = "YIELD_ANALYSIS")
	public String getYieldAnalysis() {
		return yieldAnalysis;
	}

	public void setYieldAnalysis(String yieldAnalysis) {
		this.yieldAnalysis = yieldAnalysis;
	}

	@Column(name = "STORAGE")
	public String getStorage() {
		return storage;
	}

	public void setStorage(String storage) {
		this.storage = storage;
	}

	@Column(name = "BERTH_NAME_BUILD_INSTRUCTION")
	public String getBerthNameBuildInstruction() {
		return berthNameBuildInstruction;
	}

	public void setBerthNameBuildInstruction(String berthNameBuildInstruction) {
		this.berthNameBuildInstruction = berthNameBuildInstruction;
	}

	@Column(name = "REZERVAC_TIME_UNIT")
	public String getRezervacTimeUnit() {
		return rezervacTimeUnit;
	}

	public void setRezervacTimeUnit(String rezervacTimeUnit) {
		this.rezervacTimeUnit = rezervacTimeUnit;
	}

	@Column(name = "REZERVAC_OPERATING_TIME_FROM")
	public String getRezervacOperatingTimeFrom() {
		return rezervacOperatingTimeFrom;
	}

	public void setRezervacOperatingTimeFrom(String rezervacOperatingTimeFrom) {
		this.rezervacOperatingTimeFrom = rezervacOperatingTimeFrom;
	}

	@Column(name = "REZERVAC_OPERATING_TIME_TO")
	public String getRezervacOperatingTimeTo() {
		return rezervacOperatingTimeTo;
	}

	public void setRezervacOperatingTimeTo(String rezervacOperatingTimeTo) {
		this.rezervacOperatingTimeTo = rezervacOperatingTimeTo;
	}

	@Column(name = "REZERVAC_DEFAULT_OBJECT")
	public String getRezervacDefaultObject() {
		return rezervacDefaultObject;
	}

	public void setRezervacDefaultObject(String rezervacDefaultObject) {
		this.rezervacDefaultObject = rezervacDefaultObject;
	}

	@Column(name = "REZERVAC_DEFAULT_STATUS")
	public Long getRezervacDefaultStatus() {
		return rezervacDefaultStatus;
	}

	public void setRezervacDefaultStatus(Long rezervacDefaultStatus) {
		this.rezervacDefaultStatus = rezervacDefaultStatus;
	}

	@Column(name = "REZERVAC_MIN_DURATION")
	public BigDecimal getRezervacMinDuration() {
		return rezervacMinDuration;
	}

	public void setRezervacMinDuration(BigDecimal rezervacMinDuration) {
		this.rezervacMinDuration = rezervacMinDuration;
	}

	@Column(name = "REZERVAC_HOURLY")
	public String getRezervacHourly() {
		return rezervacHourly;
	}

	public void setRezervacHourly(String rezervacHourly) {
		this.rezervacHourly = rezervacHourly;
	}

	@Column(name = "REZERVAC_ONLINE_BOOKING")
	public String getRezervacOnlineBooking() {
		return rezervacOnlineBooking;
	}

	public void setRezervacOnlineBooking(String rezervacOnlineBooking) {
		this.rezervacOnlineBooking = rezervacOnlineBooking;
	}

	@Column(name = "CRANE_SERVICE")
	public String getCraneService() {
		return craneService;
	}

	public void setCraneService(String craneService) {
		this.craneService = craneService;
	}

	@Column(name = "BERTH_SERVICE")
	public String getBerthService() {
		return berthService;
	}

	public void setBerthService(String berthService) {
		this.berthService = berthService;
	}

	@Column(name = "CONTRACT_BLOCK_OUT")
	public String getContractBlockOut() {
		return contractBlockOut;
	}

	public void setContractBlockOut(String contractBlockOut) {
		this.contractBlockOut = contractBlockOut;
	}

	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// Derived on each call from ownerOnlyArea. A null column stays null; any other text goes
	// through StringUtils.getBoolFromStr with true as its second argument. It is the only flag
	// here not read with getBoolFromEngStr. Because the field is rewritten, a value given to
	// setOwnerOnlyAreaBool is lost on the next read; change the flag by setting ownerOnlyArea.
	@Transient
	public Boolean getOwnerOnlyAreaBool() {
		this.ownerOnlyAreaBool = getOwnerOnlyArea() == null ? null : StringUtils.getBoolFromStr(getOwnerOnlyArea(), true);
		return this.ownerOnlyAreaBool;
	}

	// Writes the holder field only; ownerOnlyArea, and so the stored column, is left unchanged.
	public void setOwnerOnlyAreaBool(Boolean ownerOnlyAreaBool) {
		this.ownerOnlyAreaBool = ownerOnlyAreaBool;
	}

	// Same null-preserving pattern for transparentnost, but through getBoolFromEngStr. For
	// example, after setTransparentnostBool(true) followed by setTransparentnost(null), this
	// returns null, because the String column wins.
	@Transient
	public Boolean getTransparentnostBool() {
		this.transparentnostBool = getTransparentnost() == null ? null : StringUtils.getBoolFromEngStr(getTransparentnost());
		return this.transparentnostBool;
	}

	public void setTransparentnostBool(Boolean transparentnostBool) {
		this.transparentnostBool = transparentnostBool;
	}

	// Same conversion as getTransparentnostBool, applied to centerPozicijaPlovila and recomputed
	// on every call.
	@Transient
	public Boolean getCenterPozicijaPlovilaBool() {
		this.centerPozicijaPlovilaBool = getCenterPozicijaPlovila() == null ? null : StringUtils.getBoolFromEngStr(getCenterPozicijaPlovila());
		return centerPozicijaPlovilaBool;
	}

	public void setCenterPozicijaPlovilaBool(Boolean centerPozicijaPlovilaBool) {
		this.centerPozicijaPlovilaBool = centerPozicijaPlovilaBool;
	}

	// Same conversion, applied to yieldAnalysis; a null column gives null rather than false.
	@Transient
	public Boolean getYieldAnalysisBool() {
		this.yieldAnalysisBool = getYieldAnalysis() == null ? null : StringUtils.getBoolFromEngStr(getYieldAnalysis());
		return yieldAnalysisBool;
	}

	public void setYieldAnalysisBool(Boolean yieldAnalysisBool) {
		this.yieldAnalysisBool = yieldAnalysisBool;
	}

	// Same conversion, applied to storage. The table set shows this Boolean, while the form edits
	// the storage text.
	@Transient
	public Boolean getStorageBool() {
		this.storageBool = getStorage() == null ? null : StringUtils.getBoolFromEngStr(getStorage());
		return storageBool;
	}

	public void setStorageBool(Boolean storageBool) {
		this.storageBool = storageBool;
	}

	// Plain in-memory value with no derivation and no column behind it.
	@Transient
	public String getBerthNameBuildInstructionTag() {
		return berthNameBuildInstructionTag;
	}

	public void setBerthNameBuildInstructionTag(String berthNameBuildInstructionTag) {
		this.berthNameBuildInstructionTag = berthNameBuildInstructionTag;
	}
	
	// Maps the stored time-unit code to Rezervac.TimeUnit through fromCode on each call; what a
	// null or unknown code yields is decided by that method.
	@Transient
	public Rezervac.TimeUnit getRezervacTimeUnitType(){
		return Rezervac.TimeUnit.fromCode(rezervacTimeUnit);
	}
	
    // Reads the hourly Y/N column through getBoolFromEngStr on each call and returns a primitive;
    // nothing is cached.
    @Transient
    public boolean isHourlyReservation(){
        return StringUtils.getBoolFromEngStr(rezervacHourly);
    }
    
    // Converts objectType through NnobjektObjectType.fromCode on each call; the stored column
    // stays the plain string that the named queries compare.
    @Transient
    public NnobjektObjectType getNnobjektObjectType() {
		return NnobjektObjectType.fromCode(objectType);
	}

	// Builds a new ItemTranslationData on every call, so changing the returned object does not
	// touch this entity; write edits back with setTranslationsFromData.
	@Transient
	public ItemTranslationData getItemTranslationData() {
		// The per-language columns pair as in MNnstomar: gb to enGb, slo to slSi, cro to hrHr, i
		// to itIt, f to frFr and d to deDe.
		ItemTranslationData itemTranslationData = new ItemTranslationData();
		itemTranslationData.setEnGb(gb);
		itemTranslationData.setSlSi(slo);
		itemTranslationData.setHrHr(cro);
		itemTranslationData.setItIt(i);
		itemTranslationData.setFrFr(f);
		itemTranslationData.setDeDe(d);
		return itemTranslationData;
	}

	// Inverse of getItemTranslationData: it overwrites all six language columns, so a null in the
	// source clears that column. A null argument throws NullPointerException at the first getter
	// call, before any column changes.
	@Transient
	public void setTranslationsFromData(ItemTranslationData itemTranslationData) {
		setGb(itemTranslationData.getEnGb());
		setSlo(itemTranslationData.getSlSi());
		setCro(itemTranslationData.getHrHr());
		setI(itemTranslationData.getItIt());
		setF(itemTranslationData.getFrFr());
		setD(itemTranslationData.getDeDe());
	}

}
