/*
 * Maps one row of the V_PLS_METER view to a JPA entity and tells the generic UI layer, through the
 * class-level table and form annotations, which properties to show as columns and form fields. The
 * string constants give each bean property its id, and the annotations cite those constants, so a
 * constant must match the property name its getter implies. Persisted values are read and written
 * through the getter/setter pairs. The @Transient getters derive yes/no flags, occupancy and a
 * scaled reading from those values and are never stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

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
import si.galsavo.common.enums.Alignment;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;

/**
 * In the default table set, position fixes the column order. The current meter reading and the
 * last status update time are defined but start hidden, and the status time shows its time part.
 * The default form set offers only the address, the device address and the name, each as a text
 * field.
 */
@Entity
@Table(name = "V_PLS_METER")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = VPlsMeter.NAME, captionKey = "METER_NAME", position = 10),
			@TableProperties(propertyId = VPlsMeter.NPRIKLJ_OPIS, captionKey = "TYPE_NS", position = 20),
			@TableProperties(propertyId = VPlsMeter.METER_ONLINE, captionKey = "METER_ONLINE", position = 30),
			@TableProperties(propertyId = VPlsMeter.METER_LOCKED, captionKey = "METER_LOCKED", position = 40),
			@TableProperties(propertyId = VPlsMeter.OCCUPIED, captionKey = "OCCUPIED_A_1SM", position = 70),
			@TableProperties(propertyId = VPlsMeter.IP, captionKey = "IP_OR_HOSTNAME", position = 80),
			@TableProperties(propertyId = VPlsMeter.PORT, captionKey = "PORT_NS", position = 90),
			@TableProperties(propertyId = VPlsMeter.DEVICE_ADDRESS, captionKey = "DEVICE_ADDRESS", position = 100),
			@TableProperties(propertyId = VPlsMeter.METER_NUMBER, captionKey = "METER_NUMBER", position = 110),
			@TableProperties(propertyId = VPlsMeter.PHASE_COUNT, captionKey = "PHASE_COUNT", position = 120),
			@TableProperties(propertyId = VPlsMeter.AMPERAGE, captionKey = "AMPERAGE_NS", position = 130),
			@TableProperties(propertyId = VPlsMeter.N_PRIVEZA, captionKey = "NEAREST_BERTH", position = 140),
			@TableProperties(propertyId = VPlsMeter.PONTOON, captionKey = "EXT_PONTOON", position = 150),
			@TableProperties(propertyId = VPlsMeter.SOCKET, captionKey = "EXT_SOCKET", position = 160),
			@TableProperties(propertyId = VPlsMeter.INITIAL_STATE, captionKey = "OPENING_STATE", alignment = Alignment.RIGHT, position = 170),
			@TableProperties(propertyId = VPlsMeter.ENOTA_INTERNI_OPIS, captionKey = "MEASUREMENT_UNIT", alignment = Alignment.LEFT, position = 180),
			@TableProperties(propertyId = VPlsMeter.LAST_VALUE, captionKey = "CURRENT_METER_READING", visible = false, alignment = Alignment.RIGHT, position = 190),
			@TableProperties(propertyId = VPlsMeter.LAST_STATUS_UPDATE_DT, captionKey = "METER_LAST_STATUS_UPDATE", timeVisible = true, visible = false, position = 210),
			@TableProperties(propertyId = VPlsMeter.METER_ACTIVE, captionKey = "ACTIVE_A_1SM", position = 220)
	})})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = VPlsMeter.IP, captionKey = "IP_OR_HOSTNAME", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VPlsMeter.DEVICE_ADDRESS, captionKey = "DEVICE_ADDRESS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VPlsMeter.NAME, captionKey = "METER_NAME", fieldType = FieldType.TEXT_FIELD)
	})
})
public class VPlsMeter implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Each constant in this group equals the bean property name of a getter below (plsMeterId for
	// getPlsMeterId, and so on). Renaming a getter without its constant leaves the annotations
	// pointing at a property that no longer exists.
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
	public static final String N_PRIVEZA = "npriveza";
	public static final String NPRIKLJ_INTERNI_OPIS = "nprikljInterniOpis";
	public static final String NPRIKLJ_OPIS = "nprikljOpis";
	public static final String ACTIVE_READING_ID = "activeReadingId";
	public static final String LAST_METER_STATUS_ID = "lastMeterStatusId";
	public static final String LAST_STATUS_UPDATE_DT = "lastStatusUpdateDt";
	public static final String LAST_VALUE = "lastValue";
	public static final String LAST_ONLINE_STATUS = "lastOnlineStatus";
	public static final String LAST_LOCK_STATUS = "lastLockStatus";
	public static final String LAST_VERSION = "lastVersion";
	public static final String ACTIVE = "active";
	public static final String ID_ENOTA = "idEnota";
	public static final String CONV_FACTOR = "convFactor";
	public static final String ENOTA_INTERNI_OPIS = "enotaInterniOpis";
	public static final String INITIAL_STATE = "initialState";

	// These ids name derived properties, not columns: they match getOccupied, getMeterOnline,
	// getMeterLocked and getMeterActive.
	public static final String OCCUPIED = "occupied";
	public static final String METER_ONLINE = "meterOnline";
	public static final String METER_LOCKED = "meterLocked";
	public static final String METER_ACTIVE = "meterActive";
	
	// lastValueCalc matches getLastValueCalc below, a computed value with no column behind it.
	public static final String LAST_VALUE_CALC = "lastValueCalc";
	public static final String INITIAL_STATE_CALC = "initialStateCalc";
	
	private Long plsMeterId;
	private String ip;
	// port, deviceAddress and meterNumber are primitives, so they can never be null; a new
	// instance starts at 0, 0 and 1 until a setter or the provider overwrites them.
	private int port = 0;
	private int deviceAddress = 0;
	private Long idPrivez;
	private String name;
	private int meterNumber = 1;
	private Integer amperage;
	private Integer phaseCount;
	private String nprikljSifra;
	private String pontoon;
	private String socket;
	private String npriveza;
	private String nprikljInterniOpis;
	private String nprikljOpis;
	private Long activeReadingId;
	private Long lastMeterStatusId;
	private LocalDateTime lastStatusUpdateDt;
	private BigDecimal lastValue;
	private String lastOnlineStatus;
	private String lastLockStatus;
	private String lastVersion;
	private String active;
	private String idEnota;
	private BigDecimal convFactor;
	private String enotaInterniOpis;
	private BigDecimal initialState;

	// Putting @Id on this getter selects property access for the whole entity. The provider
	// therefore reads and writes every mapped value through the getter/setter pairs, and mapping
	// annotations take effect only on getters.
	@Id
	@Column(name = "PLS_METER_ID")
	public Long getPlsMeterId() {
		return plsMeterId;
	}

	public void setPlsMeterId(Long plsMeterId) {
		this.plsMeterId = plsMeterId;
	}

	// Getters with no @Column, like this one, are still mapped, to a column named by the
	// provider's default rule for the property name.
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

	@Column(name = "N_PRIVEZA")
	public String getNpriveza() {
		return npriveza;
	}

	public void setNpriveza(String npriveza) {
		this.npriveza = npriveza;
	}

	@Column(name = "NPRIKLJ_INTERNI_OPIS")
	public String getNprikljInterniOpis() {
		return nprikljInterniOpis;
	}

	public void setNprikljInterniOpis(String nprikljInterniOpis) {
		this.nprikljInterniOpis = nprikljInterniOpis;
	}

	@Column(name = "NPRIKLJ_OPIS")
	public String getNprikljOpis() {
		return nprikljOpis;
	}

	public void setNprikljOpis(String nprikljOpis) {
		this.nprikljOpis = nprikljOpis;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	@Column(name = "ACTIVE_PLS_READING_ID")
	public Long getActiveReadingId() {
		return activeReadingId;
	}

	public void setActiveReadingId(Long activeReadingId) {
		this.activeReadingId = activeReadingId;
	}

	@Column(name = "LAST_PLS_METER_STATUS_ID")
	public Long getLastMeterStatusId() {
		return lastMeterStatusId;
	}

	public void setLastMeterStatusId(Long lastMeterStatusId) {
		this.lastMeterStatusId = lastMeterStatusId;
	}

	// This column and the following LAST_* columns have updatable = false. The provider leaves
	// them out of its UPDATE statements, so calling the setter on a loaded entity changes only the
	// in-memory value.
	@Column(name = "LAST_STATUS_UPDATE_DT", updatable = false)
	public LocalDateTime getLastStatusUpdateDt() {
		return lastStatusUpdateDt;
	}

	public void setLastStatusUpdateDt(LocalDateTime lastStatusUpdateDt) {
		this.lastStatusUpdateDt = lastStatusUpdateDt;
	}

	@Column(name = "LAST_VALUE", updatable = false)
	public BigDecimal getLastValue() {
		return lastValue;
	}

	public void setLastValue(BigDecimal lastValue) {
		this.lastValue = lastValue;
	}

	@Column(name = "LAST_ONLINE_STATUS", updatable = false)
	public String getLastOnlineStatus() {
		return lastOnlineStatus;
	}

	public void setLastOnlineStatus(String lastOnlineStatus) {
		this.lastOnlineStatus = lastOnlineStatus;
	}

	@Column(name = "LAST_LOCK_STATUS", updatable = false)
	public String getLastLockStatus() {
		return lastLockStatus;
	}

	public void setLastLockStatus(String lastLockStatus) {
		this.lastLockStatus = lastLockStatus;
	}

	@Column(name = "LAST_VERSION", updatable = false)
	public String getLastVersion() {
		return lastVersion;
	}

	public void setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
	}
	
	// True only when lastOnlineStatus equals the YES key's sloVal(); a null status, or any other
	// text, gives false. @Transient is required here, since under property access this getter
	// would otherwise be taken as a mapped column.
	@Transient
	public boolean getMeterOnline() {
		return YesNoKey.YES.sloVal().equals(lastOnlineStatus);
	}
	
	// Same rule as getMeterOnline, applied to lastLockStatus.
	@Transient
	public boolean getMeterLocked() {
		return YesNoKey.YES.sloVal().equals(lastLockStatus);
	}
	
	// Same rule applied to the persisted active text, which the table shows through this flag
	// rather than as raw text.
	@Transient
	public boolean getMeterActive() {
		return YesNoKey.YES.sloVal().equals(active);
	}
	
	// Not persisted. As in PlsMeter, a null or zero activeReadingId means no active reading.
	@Transient
	public boolean getOccupied() {
		// The null check must stay first: && stops there, and calling compareTo on a null Long
		// would throw NullPointerException. Traced: null gives false, 0 gives false, 42 gives
		// true.
		return activeReadingId != null && activeReadingId.compareTo(0L) != 0;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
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

	@Column(name = "ENOTA_INTERNI_OPIS")
	public String getEnotaInterniOpis() {
		return enotaInterniOpis;
	}

	public void setEnotaInterniOpis(String enotaInterniOpis) {
		this.enotaInterniOpis = enotaInterniOpis;
	}
	
	@Transient
	public BigDecimal getLastValueCalc() {
		// Passes initialState and NumberUtils.divide(lastValue, convFactor) to NumberUtils.sum, so
		// the result depends on the raw reading, the conversion factor and the opening state. How
		// a null value or a zero factor is treated is decided by those helpers. Nothing caches the
		// result, so each call recomputes it from the current fields.
		return NumberUtils.sum(new BigDecimal[]{initialState, NumberUtils.divide(lastValue, convFactor)});
	}

	// Shown in the table as the opening state, right-aligned; it is also the first term that
	// getLastValueCalc passes to the sum.
	@Column(name = "INITIAL_STATE")
	public BigDecimal getInitialState() {
		return initialState;
	}

	public void setInitialState(BigDecimal initialState) {
		this.initialState = initialState;
	}
}
