/*
 * A JPA entity stored in table NNPRIKLJ, where each row carries meter readings, a berth link
 * (idPrivez), a pedestal link, a location, a status string and audit columns. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes each property
 * through its getter and setter pair. Queries are declared once as named queries, and callers
 * refer to them by the QUERY_NAME_* constants. The table and form property sets bind the property
 * id constants to caption keys, positions and field types for the UI layer. Several @Transient
 * properties hold values that are not stored, and getValue and getName expose the row as a value
 * and a label.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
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

/**
 * Two table property sets define column lists: the online-state set shows CODE, SOCKET and PIER,
 * which are all transient, plus OPIS, EXT_ID and ACTIVE. The single "default" form set drives the
 * edit form. Its combo boxes take values from other beans through beanClass, beanIdClass and
 * beanPropertyId, for example the Nnprivez id "idPrivez" for both ID_PRIVEZ and ID_PRIVEZ_SELECT.
 * The check boxes map true and false to the strings "Y" and "N". The three BigDecimal readings are
 * marked formatPrecisely.
 */
@Entity
@NamedQueries({
	// Most list queries sort by nnprikljId ascending, and the active filters compare against the
	// literal 'Y'. The on-location query joins Nnprivez and Nnpomol and filters on Nnpomol's
	// nnlocationId rather than on this row's own column. The getByIdPrivez query goes through
	// NnprikljBerth rather than N.idPrivez. The count queries skip the row whose id is passed as
	// nnprikljIdExclude, so a result of 0 means no other row shares those values. The two same-day
	// queries split a day: for max 10:00 and min 10:00, a row at exactly 10:00 is returned only by
	// the min query.
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_ALL, query = "SELECT N FROM Nnpriklj N ORDER BY N.nnprikljId ASC"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT N FROM Nnpriklj N WHERE N.active = 'Y' ORDER BY N.nnprikljId ASC"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_LIST, query = "SELECT N FROM Nnpriklj N WHERE N.idPrivez IN :idPrivezList ORDER BY N.nnprikljId ASC"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PRIVEZ_LIST, query = "SELECT N FROM Nnpriklj N WHERE N.idPrivez IN :idPrivezList AND N.active = 'Y' ORDER BY N.nnprikljId ASC"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_ALL_CONNECTED_WITH_BERTH, query = "SELECT N FROM Nnpriklj N WHERE N.idPrivez IS NOT NULL"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_ALL_CONNECTED_WITH_BERTH_ON_LOCATION, query = "SELECT N FROM Nnpriklj N, Nnprivez NPR, Nnpomol NPO WHERE NPR.idPrivez = N.idPrivez"
			+ " AND NPR.kategorija = NPO.sifra AND N.idPrivez IS NOT NULL AND NPO.nnlocationId = :nnlocationId"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_ALL_NOT_CONNECTED_WITH_BERTH, query = "SELECT N FROM Nnpriklj N WHERE N.idPrivez IS NULL ORDER BY N.nnprikljId ASC"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_ALL_BY_DATUM_SPREMEMBE,
		query = "SELECT N FROM Nnpriklj N WHERE TRUNC(N.datumSpremembe) = :datumSpremembe"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_ALL_BY_MAX_DATUM_SPREMEMBE_ON_SAME_DAY,
		query = "SELECT N FROM Nnpriklj N WHERE TRUNC(N.datumSpremembe) = :datumSpremembe AND N.datumSpremembe < :maxDatumSpremembe"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_ALL_BY_MIN_DATUM_SPREMEMBE_ON_SAME_DAY,
		query = "SELECT N FROM Nnpriklj N WHERE TRUNC(N.datumSpremembe) = :datumSpremembe AND N.datumSpremembe >= :minDatumSpremembe"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_ALL_BY_OZNAKA_AND_PRIKLJ, query = "SELECT n FROM Nnpriklj n WHERE n.oznaka = :oznaka and n.priklj = :priklj"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_ALL_BY_NNPRIKLJ_ID_LIST, query = "SELECT N FROM Nnpriklj N WHERE N.nnprikljId IN :nnprikljIdList"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_ALL_DISTINCT_EXT_IDS, query = "SELECT DISTINCT(N.extId) FROM Nnpriklj N WHERE N.extId IS NOT NULL"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_BY_EXT_ID, query = "SELECT N FROM Nnpriklj N WHERE N.extId = :extId"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_COUNT_BY_OZNAKA_AND_PRIKLJ_EXCLUDE_NNPRIKLJ_ID, 
		query = "SELECT COUNT(N) FROM Nnpriklj N WHERE"
			+ " N.oznaka = :oznaka AND N.priklj = :priklj AND N.nnprikljId <> :nnprikljIdExclude"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_COUNT_BY_OZNAKA_AND_EXT_ID_EXCLUDE_NNPRIKLJ_ID, 
		query = "SELECT COUNT(N) FROM Nnpriklj N WHERE"
			+ " N.oznaka = :oznaka AND N.extId = :extId AND N.nnprikljId <> :nnprikljIdExclude"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_COUNT_BY_OZNAKA_AND_PRIKLJ_AND_LOCATION_EXCLUDE_NNPRIKLJ_ID, 
		query = "SELECT COUNT(N) FROM Nnpriklj N WHERE"
			+ " N.oznaka = :oznaka AND N.priklj = :priklj AND N.nnlocationId = :locationId AND N.nnprikljId <> :nnprikljIdExclude"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_COUNT_BY_OZNAKA_AND_EXT_ID_AND_LOCATION_EXCLUDE_NNPRIKLJ_ID, 
		query = "SELECT COUNT(N) FROM Nnpriklj N WHERE"
			+ " N.oznaka = :oznaka AND N.extId = :extId AND N.nnlocationId = :locationId AND N.nnprikljId <> :nnprikljIdExclude"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_BY_ID_PEDESTAL, query = "SELECT N FROM Nnpriklj N WHERE N.idPedestal = :idPedestal"),
	@NamedQuery(name = Nnpriklj.QUERY_NAME_GET_BY_ID_PRIVEZ, query ="SELECT N FROM Nnpriklj N, NnprikljBerth B WHERE N.nnprikljId=B.nnprikljId AND B.idPrivez = :idPrivez")
})
@Table(name="NNPRIKLJ")
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(id = Nnpriklj.TABLE_PROPERTY_SET_ID_ONLINE_STATE, tableProperties = {
			@TableProperties(propertyId = Nnpriklj.CODE, captionKey = "CODE_NS", position = 10),
			@TableProperties(propertyId = Nnpriklj.SOCKET, captionKey = "SOCKET_NS", position = 20),
			@TableProperties(propertyId = Nnpriklj.PIER, captionKey = "PIER_NS", position = 30),
			@TableProperties(propertyId = Nnpriklj.OPIS, captionKey = "DESCRIPTION_NS", position = 40),
			@TableProperties(propertyId = Nnpriklj.EXT_ID, captionKey = "EXTERNAL_CODE", position = 50),
			@TableProperties(propertyId = Nnpriklj.ACTIVE, captionKey = "ACTIVE_A_1SM", position = 60)
		}),
		@TablePropertiesSet(id = Nnpriklj.TABLE_PROPERTY_SET_NNPRIKLJ_SELECT, tableProperties = {
			@TableProperties(propertyId = Nnpriklj.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
			@TableProperties(propertyId = Nnpriklj.OZNAKA, captionKey = "TYPE_NS", position = 20),
			@TableProperties(propertyId = Nnpriklj.PRIKLJ, captionKey = "ATTACHMENT_METER", position = 30),
			@TableProperties(propertyId = Nnpriklj.EXT_ID, captionKey = "EXTERNAL_CODE", position = 40)
		})
	}
)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = Nnpriklj.OZNAKA, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Npriklj.class, beanIdClass = String.class, beanPropertyId = "sifra"
						),
						@FormProperties(propertyId = Nnpriklj.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnpriklj.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnpriklj.PRIKLJ, captionKey = "ATTACHMENT_METER", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnpriklj.EXT_ID, captionKey = "EXTERNAL_CODE", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnpriklj.EXT_DATE, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = Nnpriklj.EXT_PONTOON, captionKey = "EXT_PONTOON", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnpriklj.EXT_SOCKET, captionKey = "EXT_SOCKET", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnpriklj.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnpriklj.ZACETNO_STANJE, captionKey = "INITIAL_STATE", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
						@FormProperties(propertyId = Nnpriklj.KONCNO_STANJE, captionKey = "ATTACHMENT_STATE", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
						@FormProperties(propertyId = Nnpriklj.METER_HW_VALUE, captionKey = "HARDWARE_STATE", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
						@FormProperties(propertyId = Nnpriklj.ID_PRIVEZ,captionKey = "BERTH_NS", fieldType = FieldType.COMBO_BOX, 
								beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"
						),
						@FormProperties(propertyId = Nnpriklj.VOLTAGE, captionKey = "VOLTAGE_NS", fieldType = FieldType.COMBO_BOX, 
								beanClass = NnVoltage.class, beanIdClass = String.class, beanPropertyId = "id"
						),
						@FormProperties(propertyId = Nnpriklj.AMPERAGE, captionKey = "AMPERAGE_NS", fieldType = FieldType.COMBO_BOX, 
								beanClass = NnAmperage.class, beanIdClass = Long.class, beanPropertyId = "id"
						),
						@FormProperties(propertyId = Nnpriklj.EUUS, captionKey = "PLUG_TYPE", fieldType = FieldType.COMBO_BOX, 
								beanClass = NnEuus.class, beanIdClass = String.class, beanPropertyId = "id"
						),
						@FormProperties(propertyId = Nnpriklj.ZASEDEN, captionKey = "OCCUPIED_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, 
								checkBoxTrueAndFalseValue = {"Y", "N"}
						),
						@FormProperties(propertyId = Nnpriklj.SYSTEM_TYPE, captionKey = "SYSTEM_TYPE", fieldType = FieldType.COMBO_BOX, 
								beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId = "value"
						),
						@FormProperties(propertyId = Nnpriklj.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, 
								checkBoxTrueAndFalseValue = {"Y", "N"}
						),
						@FormProperties(propertyId = Nnpriklj.ID_PEDESTAL,captionKey = "PEDESTAL_NS", fieldType = FieldType.COMBO_BOX, 
								beanClass = Nnpedestal.class, beanIdClass = Long.class, beanPropertyId = "idPedestal"
						),
						@FormProperties(propertyId = Nnpriklj.OCCUPY_NEW_ATTACHMENT, captionKey = "EXTEND_USE_OF_ATTACHMENT",
								fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
								checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = Nnpriklj.CODE, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnpriklj.SOCKET, captionKey = "SOCKET_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnpriklj.PIER, captionKey = "PIER_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nnpriklj.ID_PRIVEZ_SELECT,captionKey = "BERTH_NS", fieldType = FieldType.COMBO_BOX, 
								beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"
						)
				})
		}
)
public class Nnpriklj implements Serializable, ValueNameRetrievable {

    private static final long serialVersionUID = 1L;
    
    // Each value must equal the name given in the matching @NamedQuery. The annotations use these
    // constants, so both sides change together. Note that QUERY_NAME_GET_ALL_BY_OZNAKA_AND_PRIKLJ
    // resolves to "Nnpriklj.getByOznakaAndPriklj".
    public static final String QUERY_NAME_GET_ALL = "Nnpriklj.getAll";
    public static final String QUERY_NAME_GET_ALL_ACTIVE = "Nnpriklj.getAllActive";
    public static final String QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_LIST = "Nnpriklj.getAllByIdPrivezList";
    public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PRIVEZ_LIST = "Nnpriklj.getAllActiveByIdPrivezList";
    public static final String QUERY_NAME_GET_ALL_CONNECTED_WITH_BERTH = "Nnpriklj.getAllConnectedWithBerth";
    public static final String QUERY_NAME_GET_ALL_CONNECTED_WITH_BERTH_ON_LOCATION = "Nnpriklj.getAllConnectedWithBerthOnLocation";
    public static final String QUERY_NAME_GET_ALL_NOT_CONNECTED_WITH_BERTH = "Nnpriklj.getAllNotConnectedWithBerth";
    public static final String QUERY_NAME_GET_ALL_BY_DATUM_SPREMEMBE = "Nnpriklj.getAllByDatumSpremembe";
    public static final String QUERY_NAME_GET_ALL_BY_MAX_DATUM_SPREMEMBE_ON_SAME_DAY = "Nnpriklj.getAllByMaxDatumSpremembeOnSameDay";
    public static final String QUERY_NAME_GET_ALL_BY_MIN_DATUM_SPREMEMBE_ON_SAME_DAY = "Nnpriklj.getAllByMinDatumSpremembeOnSameDay";
    public static final String QUERY_NAME_GET_ALL_BY_OZNAKA_AND_PRIKLJ = "Nnpriklj.getByOznakaAndPriklj";
    public static final String QUERY_NAME_GET_ALL_BY_NNPRIKLJ_ID_LIST = "Nnpriklj.getAllByNnprikljIdList";
    public static final String QUERY_NAME_GET_ALL_DISTINCT_EXT_IDS = "Nnpriklj.getAllDistinctExtIds";
    public static final String QUERY_NAME_GET_BY_EXT_ID = "Nnpriklj.getByExtId";
    public static final String QUERY_NAME_COUNT_BY_OZNAKA_AND_PRIKLJ_EXCLUDE_NNPRIKLJ_ID = "Nnpriklj.countByOznakaAndPrikljExcludeNnprikljId";
    public static final String QUERY_NAME_COUNT_BY_OZNAKA_AND_EXT_ID_EXCLUDE_NNPRIKLJ_ID = "Nnpriklj.countByOznakaAndExtIdExcludeNnprikljId";
    public static final String QUERY_NAME_COUNT_BY_OZNAKA_AND_PRIKLJ_AND_LOCATION_EXCLUDE_NNPRIKLJ_ID = "Nnpriklj.countByOznakaAndPrikljAndLocationExcludeNnprikljId";
    public static final String QUERY_NAME_COUNT_BY_OZNAKA_AND_EXT_ID_AND_LOCATION_EXCLUDE_NNPRIKLJ_ID = "Nnpriklj.countByOznakaAndExtIdAndLocationExcludeNnprikljId";
    public static final String QUERY_NAME_GET_BY_ID_PEDESTAL = "Nnpriklj.getByIdPedestal";
    public static final String QUERY_NAME_GET_BY_ID_PRIVEZ = "Nnpriklj.getByIdPrivez";
    // These are the ids of the two @TablePropertiesSet entries above. They are the keys a table
    // uses to pick a column layout.
    public static final String TABLE_PROPERTY_SET_ID_ONLINE_STATE = "tablePropertySetIdOnlineState";
    public static final String TABLE_PROPERTY_SET_NNPRIKLJ_SELECT = "tablePropertySetNnprikljSelect";
    
    // These are property names derived from the getters, where getFoo gives "foo". They are used
    // as propertyId in the table and form annotations, so renaming a getter means changing its
    // constant too. Some of them, such as CODE, SOCKET, PIER and ID_PRIVEZ_SELECT, name transient
    // properties.
    public static final String NNPRIKLJ_ID = "nnprikljId";
    public static final String ID_PRIVEZ = "idPrivez";
    public static final String PRIKLJ = "priklj"; 
    public static final String OZNAKA = "oznaka";
    public static final String ZASEDEN = "zaseden";
    public static final String INTERNI_OPIS = "interniOpis";
    public static final String OPIS = "opis";
    public static final String EXT_ID = "extId";
    public static final String DATOTEKA = "datoteka";
    public static final String TIP = "tip";
    public static final String USER_KREIRANJA = "userKreiranja";
    public static final String ACTION = "action";
    public static final String EXT_PONTOON = "extPontoon";
    public static final String EXT_SOCKET = "extSocket";
    public static final String ZACETNO_STANJE = "zacetnoStanje";
    public static final String KONCNO_STANJE = "koncnoStanje";
    public static final String EXT_DATE = "extDate";
    public static final String DATUM_KREIRANJA = "datumKreiranja";
    public static final String DOKUMENT = "dokument";
    public static final String USER_SPREMEMBE = "userSpremembe";
    public static final String DATUM_SPREMEMBE = "datumSpremembe";
    public static final String VOLTAGE = "voltage";
    public static final String AMPERAGE = "amperage";
    public static final String EUUS = "euus";
    public static final String METER_HW_VALUE = "meterHwValue";
    public static final String NNLOCATION_ID = "nnlocationId";
    public static final String STATUS = "status";
    public static final String SYSTEM_TYPE = "systemType";
    public static final String ACTIVE = "active";
    public static final String ID_PEDESTAL = "idPedestal";
    public static final String OCCUPY_NEW_ATTACHMENT = "occupyNewAttachment";
    public static final String CODE = "code";
    public static final String SOCKET = "socket";
    public static final String PIER = "pier";
    public static final String ID_PRIVEZ_SELECT = "idPrivezSelect";
    
    // This stays null until the entity is persisted, when the sequence generator on getNnprikljId
    // assigns it.
    private Long nnprikljId;
    private Long idPrivez;
    private Integer priklj; 
    private String oznaka;
    // The form check box stores "Y" for checked and "N" for unchecked here.
    private String zaseden;
    private String interniOpis;
    private String opis;
    private String extId;
    private String datoteka;
    private String tip;
    private String userKreiranja;
    private String action;
    private String extPontoon;
    private String extSocket;
    // Together with koncnoStanje and meterHwValue, these are the three BigDecimal readings that
    // the form shows with formatPrecisely.
    private BigDecimal zacetnoStanje;
    private BigDecimal koncnoStanje;
    private LocalDateTime extDate;
    private LocalDateTime datumKreiranja;
    // This field is mapped as a @Lob through getDokument.
    private byte[] dokument;
    private String userSpremembe;
    private LocalDateTime datumSpremembe;
    private String voltage;
    private Long amperage;
    private String euus;
    private BigDecimal meterHwValue;
    private Long nnlocationId;
    private String status;
    private String systemType;
    // Holds "Y" or "N" from the form. The active-only named queries select rows where this equals
    // 'Y'.
    private String active;
    private Long idPedestal;
    // From here on, every field except berths and idAmperageType is only in memory, because its
    // getter is @Transient. None of them is written to or loaded from NNPRIKLJ.
    private String dokument_path;
    private String occupyNewAttachment;
    private String invoiceAttachment;
    private Long idLastnika;
    private Long idPlovila;
    private String code;
    private String socket;
    private String pier;
    private Boolean berthConnections;
    private Long idPrivezSelect;
    private List<Nnprivez> berths;
	private Long idAmperageType;
    
    // Maps the free-form status string to a fixed set. UNKNOWN is the fallback, and ON and OFF
    // carry lowercase codes.
    public enum NnprikljStatusType {
    	UNKNOWN("UNKNOWN"),
    	ON("on"),
    	OFF("off");
    	
    	/**
    	 * Holds the external string form. UNKNOWN stores "UNKNOWN", while ON and OFF store "on"
    	 * and "off".
    	 */
    	private final String code;
    			
    	private NnprikljStatusType(String code) {
    		this.code = code;
    	}

		public String getCode() {
			return code;
		}
		
		/**
		 * Walks the constants in declaration order: UNKNOWN, then ON, then OFF. It returns the
		 * first one whose code matches according to StringUtils.areTrimmedStrEql. If none matches,
		 * it returns UNKNOWN, so the caller always gets a constant and never needs a null check.
		 */
		public static NnprikljStatusType fromCode(String code) {
			for (NnprikljStatusType type : NnprikljStatusType.values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) { return type; }
			}
			return UNKNOWN;
		}
    	
		/**
		 * Builds a new list on each call with only ON and OFF, leaving out UNKNOWN. For each entry
		 * it passes the enum name as the first argument and the code as the second, so ON becomes
		 * ("ON", "on").
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(ON.name(), ON.code));
			availableTypes.add(new NameValueData(OFF.name(), OFF.code));
			return availableTypes;
		}
	}
    
    // JPA needs a no-argument constructor so it can create instances before filling in their
    // properties.
    public Nnpriklj() {
    	//do nothing
    }
   
	// With @Id on the getter, the whole entity uses property access. With allocationSize 1, each
	// insert draws one value from NNPRIKLJ_SEQ, and no block of ids is reserved in memory.
	@Id
	@SequenceGenerator(name = "NNPRIKLJ_NNPRIKLJID_GENERATOR", sequenceName = "NNPRIKLJ_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNPRIKLJ_NNPRIKLJID_GENERATOR")
	@Column(name = "NNPRIKLJ_ID")
	public Long getNnprikljId() {
		return nnprikljId;
	}
	public void setNnprikljId(Long nnprikljId) {
		this.nnprikljId = nnprikljId;
	}

	// This getter has no @Column and no @Transient, so it is still a persistent property, mapped
	// to a column named after the property. The same holds for datoteka, opis, oznaka, priklj, tip
	// and active.
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}

	public String getDatoteka() {
		return datoteka;
	}
	public void setDatoteka(String datoteka) {
		this.datoteka = datoteka;
	}
	
	@Column(name = "DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}
	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	// With no @Column here, the column name defaults to the property name "dokument".
	@Lob
	public byte[] getDokument() {
		return dokument;
	}
	public void setDokument(byte[] dokument) {
		this.dokument = dokument;
	}
	
	@Column(name = "EXT_DATE")
	public LocalDateTime getExtDate() {
		return extDate;
	}
	public void setExtDate(LocalDateTime extDate) {
		this.extDate = extDate;
	}
	
	@Column(name = "EXT_ID")
	public String getExtId() {
		return extId;
	}
	public void setExtId(String extId) {
		this.extId = extId;
	}
	
	@Column(name = "EXT_PONTOON")
	public String getExtPontoon() {
		return extPontoon;
	}
	public void setExtPontoon(String extPontoon) {
		this.extPontoon = extPontoon;
	}
	
	@Column(name = "EXT_SOCKET")
	public String getExtSocket() {
		return extSocket;
	}
	public void setExtSocket(String extSocket) {
		this.extSocket = extSocket;
	}
	
	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
	@Column(name = "KONCNO_STANJE")
	public BigDecimal getKoncnoStanje() {
		return koncnoStanje;
	}
	public void setKoncnoStanje(BigDecimal koncnoStanje) {
		this.koncnoStanje = koncnoStanje;
	}
	
	public String getOpis() {
		return opis;
	}
	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	// This value is also the input to getNprikljType and the first part of getName and
	// getInternalDesc. The form fills it from the "sifra" property of Npriklj.
	public String getOznaka() {
		return oznaka;
	}
	public void setOznaka(String oznaka) {
		this.oznaka = oznaka;
	}
	
	// This is the second part of getName. The count and lookup queries pair it with oznaka.
	public Integer getPriklj() {
		return priklj;
	}
	public void setPriklj(Integer priklj) {
		this.priklj = priklj;
	}

	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	
	@Column(name = "USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}
	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}
	
	@Column(name = "ZACETNO_STANJE")
	public BigDecimal getZacetnoStanje() {
		return zacetnoStanje;
	}
	public void setZacetnoStanje(BigDecimal zacetnoStanje) {
		this.zacetnoStanje = zacetnoStanje;
	}
	
	// Holds "Y" or "N" as mapped by the form check box.
	@Column(name = "ZASEDEN")
	public String getZaseden() {
		return zaseden;
	}
	public void setZaseden(String zaseden) {
		this.zaseden = zaseden;
	}
	
	@Column(name = "USER_SPREMEMBE")
	public String getUserSpremembe() {
		return userSpremembe;
	}
	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}
	
	// The same-day named queries compare against the truncated value of this timestamp, as well as
	// the raw value for the min and max bounds.
	@Column(name = "DATUM_SPREMEMBE")
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}
	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name = "VOLTAGE")
	public String getVoltage() {
		return voltage;
	}
	public void setVoltage(String voltage) {
		this.voltage = voltage;
	}

	@Column(name = "AMPERAGE")
	public Long getAmperage() {
		return amperage;
	}
	public void setAmperage(Long amperage) {
		this.amperage = amperage;
	}

	@Column(name = "EUUS")
	public String getEuus() {
		return euus;
	}
	public void setEuus(String euus) {
		this.euus = euus;
	}

	@Column(name = "METER_HW_VALUE")
	public BigDecimal getMeterHwValue() {
		return meterHwValue;
	}
	public void setMeterHwValue(BigDecimal meterHwValue) {
		this.meterHwValue = meterHwValue;
	}
	
	// This location id is the one the location-scoped count queries compare against. The
	// on-location list query uses Nnpomol's location instead.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// This is the raw string read by isOn and isOff. NnprikljStatusType.fromCode can turn it into
	// a constant.
	@Column(name = "STATUS")
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	@Column(name = "SYSTEM_TYPE")
	public String getSystemType() {
		return systemType;
	}
	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}
	
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}

	// The getByIdPedestal named query filters on this column.
	@Column(name = "ID_PEDESTAL")
	public Long getIdPedestal() {
		return idPedestal;
	}

	public void setIdPedestal(Long idPedestal) {
		this.idPedestal = idPedestal;
	}

	// Because of @Transient, JPA neither persists this value nor maps it from a column.
	@Transient
	public String getDokument_path() {
		return dokument_path;
	}

	public void setDokument_path(String dokument_path) {
		this.dokument_path = dokument_path;
	}
	
	// The form shows this as a "Y"/"N" check box, but the value is kept only on the instance and
	// is lost when the entity is reloaded.
	@Transient
	public String getOccupyNewAttachment() {
		return occupyNewAttachment;
	}

	public void setOccupyNewAttachment(String occupyNewAttachment) {
		this.occupyNewAttachment = occupyNewAttachment;
	}

	@Transient
	public String getInvoiceAttachment() {
		return invoiceAttachment;
	}

	public void setInvoiceAttachment(String invoiceAttachment) {
		this.invoiceAttachment = invoiceAttachment;
	}

	@Transient
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Transient
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
	
	@Transient
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Transient
	public String getSocket() {
		return socket;
	}

	public void setSocket(String socket) {
		this.socket = socket;
	}

	@Transient
	public String getPier() {
		return pier;
	}

	public void setPier(String pier) {
		this.pier = pier;
	}

	// This is a Boolean wrapper, so it can be null as well as true or false. It is null until it
	// is set.
	@Transient
	public Boolean getBerthConnections() {
		return berthConnections;
	}

	public void setBerthConnections(Boolean berthConnections) {
		this.berthConnections = berthConnections;
	}
	
	// This is kept apart from the persisted idPrivez, although the form offers both through the
	// same Nnprivez combo box. Setting it does not change idPrivez.
	@Transient
	public Long getIdPrivezSelect() {
		return idPrivezSelect;
	}

	public void setIdPrivezSelect(Long idPrivezSelect) {
		this.idPrivezSelect = idPrivezSelect;
	}

	// This is not loaded by JPA and stays null until a caller sets it. The list is stored as
	// given, without a copy.
	@Transient
	public List<Nnprivez> getBerths() {
		return berths;
	}

	public void setBerths(List<Nnprivez> berths) {
		this.berths = berths;
	}

	// This is computed from oznaka on each call rather than stored. @Transient keeps JPA from
	// treating it as a persistent property.
	@Transient
	public Npriklj.NprikljType getNprikljType() {
		return Npriklj.NprikljType.fromCode(oznaka);
	}
	
	// Lowercases the status and compares it to "on", so "ON" and "On" both count as on, but " on"
	// with a space does not. A null status returns false. @Transient is needed because an
	// is-prefixed boolean getter would otherwise be taken as a property.
	@Transient
	public boolean isOn() {
		if(Objects.nonNull(status) && status.toLowerCase().equals(NnprikljStatusType.ON.getCode())) {
			return true;
		}
		return false;
	}
	
	// A null status counts as off. Any other value is lowercased and compared to "off". A status
	// such as "UNKNOWN" makes both isOn and isOff return false, so the two methods are not exact
	// opposites.
	@Transient
	public boolean isOff() {
		if(Objects.isNull(status) || status.toLowerCase().equals(NnprikljStatusType.OFF.getCode())) {
			return true;
		}
		return false;
	}
	
	@Transient
	@Override
	public Object getValue() {
		return nnprikljId;
	}

	@Transient
	@Override
	public String getName() {
		return (new StringBuilder(StringUtils.emptyIfNull(oznaka))).append(" ")
				.append(StringUtils.emptyIfNull(Objects.isNull(priklj) ? null : priklj.toString())).append(" ")
				.append(StringUtils.emptyIfNull(opis)).toString().trim();
	}
	
	@Transient
	@Override
	public String getInternalDesc() {
		return (new StringBuilder(StringUtils.emptyIfNull(oznaka))).append(" ")
				.append(StringUtils.emptyIfNull(Objects.isNull(priklj) ? null : priklj.toString())).append(" ")
				.append(StringUtils.emptyIfNull(interniOpis)).toString().trim();
	}

	// This is transient and separate from the persisted amperage column. Its value lives only in
	// memory.
	@Transient
	public Long getIdAmperageType() {
		return idAmperageType;
	}

	public void setIdAmperageType(Long idAmperageType) {
		this.idAmperageType = idAmperageType;
	}
}
