/*
 * JPA entity for one meter, reached by IP or host name, port, device address and meter number,
 * with its berth, measurement unit, conversion factor and opening reading. The @Id sits on a
 * getter, so JPA uses property access: each getter/setter pair not marked @Transient is a column,
 * named by @Column or else by the property name. The String constants give the property names that
 * the table and form annotations bind to. The named query looks for another meter on the same
 * endpoint. Transient getters carry form-only flags and the derived occupied state.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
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
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.messages.Translations;

/**
 * The "default" table set shows three columns, ordered by position 10, 20 and 30. The "default"
 * form set lists fields in display order; the type and phase fields take NameValueData items and
 * store their "value" property.
 */
@Entity
@Table(name = "PLS_METER")
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = PlsMeter.IP, captionKey = "IP_OR_HOSTNAME", position = 10),
			@TableProperties(propertyId = PlsMeter.DEVICE_ADDRESS, captionKey = "DEVICE_ADDRESS", position = 20),
			@TableProperties(propertyId = PlsMeter.NAME, captionKey = "DESCRIPTION_NS", position = 30)
			})
		}
	)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = PlsMeter.NPRIKLJ_SIFRA, captionKey = "TYPE_NS", fieldType = FieldType.OPTION_GROUP, 
					beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value",
					orientationType = OrientationType.HORIZONTAL),
			@FormProperties(propertyId = PlsMeter.IP, captionKey = "IP_OR_HOSTNAME", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = PlsMeter.PORT, captionKey = "PORT_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = PlsMeter.DEVICE_ADDRESS, captionKey = "DEVICE_ADDRESS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = PlsMeter.NAME, captionKey = "METER_NAME", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = PlsMeter.METER_NUMBER, captionKey = "METER_NUMBER", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = PlsMeter.AMPERAGE, captionKey = "AMPERAGE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = PlsMeter.PHASE_COUNT, captionKey = "PHASE_COUNT", fieldType = FieldType.COMBO_BOX,
					beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value",
					orientationType = OrientationType.HORIZONTAL),
			@FormProperties(propertyId = PlsMeter.ID_PRIVEZ, captionKey = "NEAREST_BERTH", fieldType = FieldType.COMBO_BOX, 
					beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"),
			@FormProperties(propertyId = PlsMeter.PONTOON, captionKey = "EXT_PONTOON", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = PlsMeter.SOCKET, captionKey = "EXT_SOCKET", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = PlsMeter.TEST_BEFORE_SAVE, captionKey = "TEST_METER_BEFORE_SAVE", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = PlsMeter.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
					checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"D", "N"}),
			@FormProperties(propertyId = PlsMeter.SHOW_INACTIVE, captionKey = "SHOW_INACTIVE", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = PlsMeter.ID_ENOTA, captionKey = "MEASUREMENT_UNIT", fieldType = FieldType.COMBO_BOX, 
					beanClass = SEnote.class, beanIdClass = String.class, beanPropertyId = "idEnota"),
			@FormProperties(propertyId = PlsMeter.CONV_FACTOR, captionKey = "CONVERSION_FACTOR", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = PlsMeter.INITIAL_STATE, captionKey = "OPENING_STATE", fieldType = FieldType.TEXT_FIELD)
			})
		}
	)
@NamedQueries({
	// Matches rows with the same ip, port, deviceAddress and meterNumber but a different id.
	// Passing the meter's own id leaves that meter out, so a non-empty result means another meter
	// already uses this endpoint.
	@NamedQuery(name = PlsMeter.QUERY_FIND_BY_IP_PORT_DEVICE_METER, 
		query = "SELECT m FROM PlsMeter m WHERE m.ip = :ip AND m.port = :port AND m.deviceAddress = :deviceAddress AND m.meterNumber = :meterNumber"
				+ " AND m.plsMeterId <> :plsMeterId"),
	})
public class PlsMeter implements Serializable {

	private static final long serialVersionUID = 1L;

	// Must equal the name in the @NamedQuery above, because callers look the query up by this
	// string.
	public static final String QUERY_FIND_BY_IP_PORT_DEVICE_METER = "findByIpPortDeviceMeter";
	
	// Each constant must equal a bean property name, the getter name without get or is, since the
	// UI annotations refer to properties only through these strings; renaming a getter without its
	// constant leaves an annotation pointing at a property that does not exist.
	public static final String ID = "plsMeterId";
	public static final String IP = "ip";
	public static final String PORT = "port";
	public static final String DEVICE_ADDRESS = "deviceAddress";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String NAME = "name";
	public static final String METER_NUMBER = "meterNumber";
	public static final String AMPERAGE = "amperage";
	public static final String PHASE_COUNT = "phaseCount";
	public static final String NPRIKLJ_SIFRA = "nprikljSifra";
	public static final String PONTOON = "pontoon";
	public static final String SOCKET = "socket";
	public static final String ACTIVE_READING_ID = "activeReadingId";
	public static final String LAST_METER_STATUS_ID = "lastMeterStatusId";
	public static final String ACTIVE = "active";
	public static final String ID_ENOTA = "idEnota";
	public static final String CONV_FACTOR = "convFactor";
	public static final String INITIAL_STATE = "initialState";
	public static final String TEST_BEFORE_SAVE = "testBeforeSave";
	// OCCUPIED, SHOW_INACTIVE and TEST_BEFORE_SAVE name transient properties, so they never match
	// a column.
	public static final String OCCUPIED = "occupied";
	public static final String SHOW_INACTIVE = "showInactive";
	
	// Stays null until the sequence assigns a value on persist; isNewEntry depends on that.
	private Long plsMeterId;
	private String ip;
	
	// The codes 1 and 3 are the values kept in phaseCount; the enum itself is never stored.
	public enum PhaseType {
		SINGLE(1),
		THREE(3);
		
		private final int code;
		
		private PhaseType(int code) {
			this.code = code;
		}
		
		public int getCode() {
			return code;
		}
		
		/**
		 * Builds a new list on each call, with labels translated for the given locale and the
		 * phase code as the value. This is the NameValueData shape that the PHASE_COUNT combo
		 * reads through its "value" property.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "SINGLE_PHASE"), SINGLE.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "THREE_PHASE"), THREE.getCode()));
			return availableTypes;
		}
		
		/**
		 * Scans values() in order. An unknown code such as 2 or 0 falls back to SINGLE instead of
		 * returning null or throwing, so callers cannot tell a bad code from a single-phase one.
		 */
		public static PhaseType fromCode(int code) {
			for(PhaseType type : PhaseType.values()) {
				if(type.getCode() == code) {
					return type;
				}
			}
			return PhaseType.SINGLE;
		}
	}
	
	// These are primitives that start at 0, so a new meter is written with port 0 and device
	// address 0 unless they are set, and this side never writes null to those columns.
	private int port = 0;
	private int deviceAddress = 0;
	private Long idPrivez;
	private String name;
	// meterNumber starts at 1, and phaseCount starts at 1, which is SINGLE's code.
	private int meterNumber = 1;
	private Integer amperage;
	private Integer phaseCount = 1;
	private String nprikljSifra;
	private String pontoon;
	private String socket;
	private Long activeReadingId;
	private Long lastMeterStatusId;
	// When edited through the form, the checkbox writes "D" for checked and "N" for unchecked into
	// this string.
	private String active = YesNoKey.YES.sloVal();
	private String idEnota; 
	// convFactor has no default and may stay null. initialState starts at zero, so a new meter's
	// opening reading is 0 unless it is entered.
	private BigDecimal convFactor;
	private BigDecimal initialState = BigDecimal.ZERO;
	// Starts true, so the test-before-save checkbox is ticked on a new form; the getter is
	// @Transient, so the choice is never stored.
	private boolean testBeforeSave = true;
	private boolean showInactive = false;
	
	public PlsMeter() {
		//prazen
	}
	
	// With allocationSize 1, each insert takes exactly one value from PLS_METER_SEQ rather than
	// reserving a block of ids.
	@Id
	@SequenceGenerator(name = "PLS_METER_PLSMETERID_GENERATOR", sequenceName = "PLS_METER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PLS_METER_PLSMETERID_GENERATOR")
	@Column(name = "PLS_METER_ID")	
	public Long getPlsMeterId() {
		return plsMeterId;
	}

	public void setPlsMeterId(Long plsMeterId) {
		this.plsMeterId = plsMeterId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	@Column(name = "DEVICE_ADDRESS")
	public int getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(int deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "METER_NUMBER")
	public int getMeterNumber() {
		return meterNumber;
	}

	public void setMeterNumber(int meterNumber) {
		this.meterNumber = meterNumber;
	}

	public Integer getAmperage() {
		return amperage;
	}

	public void setAmperage(Integer amperage) {
		this.amperage = amperage;
	}

	@Column(name = "PHASE_COUNT")
	public Integer getPhaseCount() {
		return phaseCount;
	}

	public void setPhaseCount(Integer phaseCount) {
		this.phaseCount = phaseCount;
	}

	@Column(name = "NPRIKLJ_SIFRA")
	public String getNprikljSifra() {
		return nprikljSifra;
	}

	public void setNprikljSifra(String nprikljSifra) {
		this.nprikljSifra = nprikljSifra;
	}

	public String getPontoon() {
		return pontoon;
	}

	public void setPontoon(String pontoon) {
		this.pontoon = pontoon;
	}

	public String getSocket() {
		return socket;
	}

	public void setSocket(String socket) {
		this.socket = socket;
	}
	
	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	// The column name differs from the property name, so queries on the property use
	// activeReadingId.
	@Column(name = "ACTIVE_PLS_READING_ID")
	public Long getActiveReadingId() {
		return activeReadingId;
	}

	public void setActiveReadingId(Long activeReadingId) {
		this.activeReadingId = activeReadingId;
	}

	// Holds a PlsMeterStatus id as a plain Long with no relationship mapping, so the status row is
	// neither joined nor cascaded.
	@Column(name = "LAST_PLS_METER_STATUS_ID")
	public Long getLastMeterStatusId() {
		return lastMeterStatusId;
	}

	public void setLastMeterStatusId(Long lastMeterStatusId) {
		this.lastMeterStatusId = lastMeterStatusId;
	}

	// True while plsMeterId is null, that is, before the first persist. @Transient stops JPA from
	// expecting a newEntry column.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(plsMeterId);
	}
	
	// The annotation may follow the modifier; either way the property is excluded from mapping.
	public @Transient boolean getTestBeforeSave() {
		return testBeforeSave;
	}

	public void setTestBeforeSave(boolean testBeforeSave) {
		this.testBeforeSave = testBeforeSave;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// Derived only from activeReadingId: null gives false, 0 gives false, and 42 gives true.
	// compareTo is used because the field is a boxed Long.
	@Transient
	public boolean getOccupied() {
		if(activeReadingId != null && activeReadingId.compareTo(0L) != 0) {
			return true;
		}
		return false;
	}
	
	public @Transient boolean getShowInactive() {
		return showInactive;
	}

	public void setShowInactive(boolean showInactive) {
		this.showInactive = showInactive;
	}

	@Column(name = "ID_ENOTA")
	public String getIdEnota() {
		return idEnota;
	}

	public void setIdEnota(String idEnota) {
		this.idEnota = idEnota;
	}

	@Column(name = "CONV_FACTOR")
	public BigDecimal getConvFactor() {
		return convFactor;
	}

	public void setConvFactor(BigDecimal convFactor) {
		this.convFactor = convFactor;
	}
	
	@Column(name = "INITIAL_STATE")
	public BigDecimal getInitialState() {
		return initialState;
	}

	public void setInitialState(BigDecimal initialState) {
		this.initialState = initialState;
	}
	
}
