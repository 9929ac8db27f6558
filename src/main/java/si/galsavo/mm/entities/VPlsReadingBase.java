/*
 * Maps one read-only row that combines a meter's connection details, its current reading period,
 * the berth and owner data, and the unit conversion settings. The class also holds search-filter
 * flags and computes derived meter states and consumptions. Annotations sit on the getters, so the
 * persistence provider uses property access, and every getter without @Transient counts as a
 * mapped column. The derived getters build on one another: getCurrentConsumption uses
 * getCurrentState and getValueStartCalc, and getConsumption uses getValueEndCalc and
 * getValueStartCalc. All of them read only fields that a loaded row or the setters have already
 * filled.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;

/**
 * As a mapped superclass this has no table of its own. Each subclass entity inherits these column
 * mappings and the computed getters.
 */
@MappedSuperclass
public class VPlsReadingBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Property names used by the table and form annotations. Each must equal the bean property
	 * derived from its getter (OCCUPIED matches getOccupied), so renaming a getter means updating
	 * its constant.
	 */
	public static final String ID = "id";
	/**
	 * READING_ID names plsReadingId and METER_ID names plsMeterId, so each constant's word order
	 * differs from its property's. Look up the property by the string value, not by the constant's
	 * name.
	 */
	public static final String READING_ID = "plsReadingId";
	public static final String METER_ID = "plsMeterId";
	public static final String ID_PRIVEZ = "idPrivez";

	/**
	 * The start and end pairs hold one reading period: the time each reading was taken and the raw
	 * meter value at that time.
	 */
	public static final String DATE_TIME_READ_START = "dtReadStart";
	public static final String VALUE_START = "valueStart";
	public static final String DATE_TIME_READ_END = "dtReadEnd";
	public static final String VALUE_END = "valueEnd";

	public static final String METER_NAME = "meterName";
	public static final String NPRIKLJ_SIFRA = "nprikljSifra";
	public static final String AMPERAGE = "amperage";
	public static final String PHASE_COUNT = "phaseCount";
	public static final String IP = "ip";
	public static final String PORT = "port";
	public static final String DEVICE_ADDRESS = "deviceAddress";
	public static final String METER_NUMBER = "meterNumber";

	public static final String N_PRIVEZA = "npriveza";
	public static final String NPRIKLJ_INTERNI_OPIS = "nprikljInterniOpis";
	public static final String NPRIKLJ_OPIS = "nprikljOpis";
	public static final String OCCUPIED = "occupied";
	public static final String LAST_STATUS_UPDATE_DT = "lastStatusUpdateDt";
	public static final String LAST_VALUE = "lastValue";
	public static final String LAST_ONLINE_STATUS = "lastOnlineStatus";
	public static final String LAST_LOCK_STATUS = "lastLockStatus";
	public static final String LAST_VERSION = "lastVersion";
	public static final String ACTIVE = "active";

	public static final String OWNER_NAME = "ownerName";
	public static final String VESSEL_NAME = "vesselName";

	public static final String ID_ENOTA = "idEnota";
	public static final String CONV_FACTOR = "convFactor";
	public static final String ENOTA_INTERNI_OPIS = "enotaInterniOpis";

	public static final String INITIAL_STATE = "initialState";
	public static final String INITIAL_STATE_START = "initialStateStart";
	public static final String INITIAL_STATE_END = "initialStateEnd";
	public static final String METER_CONV_FACTOR = "meterConvFactor";

	/**
	 * These two constants name computed getters (getMeterLocked, getMeterOnline) rather than
	 * stored fields, so no setter backs them.
	 */
	public static final String METER_LOCKED = "meterLocked";
	public static final String METER_ONLINE = "meterOnline";

	/**
	 * These name filter flags, not columns; they exist only on the Java side.
	 */
	public static final String SHOW_AVAILABLE_ONLY = "showAvailableOnly";
	public static final String SHOW_OFFLINE = "showOffline";
	public static final String SHOW_AVAILABLE = "showAvailable";
	public static final String SHOW_UNAVAILABLE = "showUnavailable";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";

	/**
	 * METER_ACTIVE names getMeterActive, which derives a boolean from the stored active text.
	 * SHOW_INACTIVE is a filter flag like the ones above.
	 */
	public static final String METER_ACTIVE = "meterActive";
	public static final String SHOW_INACTIVE = "showInactive";

	public static final String CURRENT_STATE = "currentState";
	public static final String CURRENT_CONSUMPTION = "currentConsumption";
	public static final String VALUE_START_CALC = "valueStartCalc";
	public static final String VALUE_END_CALC = "valueEndCalc";
	public static final String CONSUMPTION = "consumption";
	public static final String FINAL_CONSUMPTION = "finalConsumption";

	/**
	 * The backing fields carry no mapping annotations. The provider reads and writes them only
	 * through the annotated getters and their setters.
	 */
	private Long id;
	private Long plsMeterId;
	private Long plsReadingId;
	private Long idPrivez;

	/**
	 * A valueEnd of null means the period has no end reading. getValueEndCalc then returns zero
	 * instead of converting.
	 */
	private LocalDateTime dtReadStart;
	private LocalDateTime dtReadEnd;
	private BigDecimal valueStart;
	private BigDecimal valueEnd;

	private String meterName;
	private String nprikljSifra;
	/**
	 * These are boxed Integers, so they can hold null, unlike port, deviceAddress and meterNumber
	 * below, which are primitive ints.
	 */
	private Integer amperage;
	private Integer phaseCount;
	private String ip;
	/**
	 * These defaults hold only for instances built in code; a loaded row overwrites them through
	 * the setters.
	 */
	private int port = 0;
	private int deviceAddress = 0;
	private int meterNumber = 1;

	private String npriveza;
	private String nprikljInterniOpis;
	private String nprikljOpis;
	/**
	 * lastValue is the most recent raw meter value, which getCurrentState measures against
	 * valueStart. The two status strings are compared with YesNoKey.YES.sloVal() to produce the
	 * online and locked flags.
	 */
	private LocalDateTime lastStatusUpdateDt;
	private BigDecimal lastValue;
	private String lastOnlineStatus;
	private String lastLockStatus;
	private String lastVersion;
	/**
	 * Stored as text rather than as a boolean. getMeterActive is true only when the text matches
	 * the YES value exactly.
	 */
	private String active;

	private String ownerName;
	private String vesselName;

	private String idEnota;
	/**
	 * convFactor is the divisor that getValueEndCalc applies to the raw end value. getCurrentState
	 * divides by meterConvFactor instead.
	 */
	private BigDecimal convFactor;
	private String enotaInterniOpis;

	/**
	 * initialState is the base used when no reading exists. initialStateStart and initialStateEnd
	 * are the stored states at the start and end of a reading, already in converted units, since
	 * the calculations add them without scaling.
	 */
	private BigDecimal initialState;
	private BigDecimal initialStateStart;
	private BigDecimal initialStateEnd;
	private BigDecimal meterConvFactor;

	/**
	 * Filter defaults show every category except inactive meters, with the available-only
	 * restriction off.
	 */
	private boolean showAvailableOnly = false;
	private boolean showOffline = true;
	private boolean showAvailable = true;
	private boolean showUnavailable = true;
	/**
	 * Null here means no date bound has been entered yet.
	 */
	private LocalDate dateFrom = null;
	private LocalDate dateTo = null;
	private boolean showInactive = false;

	/**
	 * updatable=false here and on the other columns keeps the provider from writing these fields
	 * back.
	 */
	@Id
	@Column(updatable = false)
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "PLS_METER_ID", updatable = false)
	public Long getPlsMeterId() {
		return plsMeterId;
	}
	public void setPlsMeterId(Long plsMeterId) {
		this.plsMeterId = plsMeterId;
	}

	@Column(name = "PLS_READING_ID", updatable = false)
	public Long getPlsReadingId() {
		return plsReadingId;
	}
	public void setPlsReadingId(Long plsReadingId) {
		this.plsReadingId = plsReadingId;
	}

	@Column(updatable = false)
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}

	@Column(name = "DEVICE_ADDRESS", updatable = false)
	public int getDeviceAddress() {
		return deviceAddress;
	}
	public void setDeviceAddress(int deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "METER_NAME", updatable = false)
	public String getMeterName() {
		return meterName;
	}
	public void setMeterName(String meterName) {
		this.meterName = meterName;
	}

	@Column(name = "METER_NUMBER", updatable = false)
	public int getMeterNumber() {
		return meterNumber;
	}
	public void setMeterNumber(int meterNumber) {
		this.meterNumber = meterNumber;
	}

	@Column(updatable = false)
	public Integer getAmperage() {
		return amperage;
	}
	public void setAmperage(Integer amperage) {
		this.amperage = amperage;
	}

	@Column(name = "PHASE_COUNT", updatable = false)
	public Integer getPhaseCount() {
		return phaseCount;
	}
	public void setPhaseCount(Integer phaseCount) {
		this.phaseCount = phaseCount;
	}

	@Column(name = "NPRIKLJ_SIFRA", updatable = false)
	public String getNprikljSifra() {
		return nprikljSifra;
	}
	public void setNprikljSifra(String nprikljSifra) {
		this.nprikljSifra = nprikljSifra;
	}

	@Column(name = "N_PRIVEZA", updatable = false)
	public String getNpriveza() {
		return npriveza;
	}
	public void setNpriveza(String npriveza) {
		this.npriveza = npriveza;
	}

	@Column(name = "NPRIKLJ_INTERNI_OPIS", updatable = false)
	public String getNprikljInterniOpis() {
		return nprikljInterniOpis;
	}
	public void setNprikljInterniOpis(String nprikljInterniOpis) {
		this.nprikljInterniOpis = nprikljInterniOpis;
	}

	@Column(name = "NPRIKLJ_OPIS", updatable = false)
	public String getNprikljOpis() {
		return nprikljOpis;
	}
	public void setNprikljOpis(String nprikljOpis) {
		this.nprikljOpis = nprikljOpis;
	}

	@Column(updatable = false)
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}

	@Column(name = "DT_READ_START", updatable = false)
	public LocalDateTime getDtReadStart() {
		return dtReadStart;
	}
	public void setDtReadStart(LocalDateTime dtReadStart) {
		this.dtReadStart = dtReadStart;
	}

	@Column(name = "VALUE_START", updatable = false)
	public BigDecimal getValueStart() {
		return valueStart;
	}
	public void setValueStart(BigDecimal valueStart) {
		this.valueStart = valueStart;
	}

	@Column(name = "DT_READ_END", updatable = false)
	public LocalDateTime getDtReadEnd() {
		return dtReadEnd;
	}
	public void setDtReadEnd(LocalDateTime dtReadEnd) {
		this.dtReadEnd = dtReadEnd;
	}

	@Column(name = "VALUE_END", updatable = false)
	public BigDecimal getValueEnd() {
		return valueEnd;
	}
	public void setValueEnd(BigDecimal valueEnd) {
		this.valueEnd = valueEnd;
	}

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

	@Transient
	public boolean getOccupied() {
		// A reading id of zero counts as no reading, the same as null.
		if (plsReadingId != null && plsReadingId.compareTo(0L) != 0) {
			return true;
		} else {
			return false;
		}
	}

	@Transient
	public boolean getMeterOnline() {
		// The constant is on the left, so a null status gives false rather than an exception.
		return YesNoKey.YES.sloVal().equals(lastOnlineStatus);
	}

	@Transient
	public boolean getMeterLocked() {
		// The same null-safe comparison as getMeterOnline. Any text other than the exact YES value
		// gives false, and the check is case sensitive.
		return YesNoKey.YES.sloVal().equals(lastLockStatus);
	}

	@Transient
	public boolean getShowAvailableOnly() {
		return showAvailableOnly;
	}
	public void setShowAvailableOnly(boolean showAvailableOnly) {
		this.showAvailableOnly = showAvailableOnly;
	}

	@Transient
	public boolean getShowOffline() {
		return showOffline;
	}
	public void setShowOffline(boolean showOffline) {
		this.showOffline = showOffline;
	}

	@Transient
	public boolean getShowAvailable() {
		return showAvailable;
	}
	public void setShowAvailable(boolean showAvailable) {
		this.showAvailable = showAvailable;
	}

	@Transient
	public boolean getShowUnavailable() {
		return showUnavailable;
	}
	public void setShowUnavailable(boolean showUnavailable) {
		this.showUnavailable = showUnavailable;
	}

	@Transient
	public LocalDate getDateFrom() {
		return dateFrom;
	}
	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Transient
	public LocalDate getDateTo() {
		return dateTo;
	}
	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	/**
	 * Although it has no annotation, this getter is still mapped under the provider's default
	 * column name because of property access.
	 */
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}

	@Transient
	public boolean getMeterActive() {
		// A null or differently spelled active value makes the meter count as inactive.
		return YesNoKey.YES.sloVal().equals(active);
	}

	@Transient
	public boolean getShowInactive() {
		return showInactive;
	}
	public void setShowInactive(boolean showInactive) {
		this.showInactive = showInactive;
	}

	/**
	 * This column and the ones after it do not set updatable=false, so unlike the earlier columns
	 * they are part of any update the provider issues for this entity.
	 */
	@Column(name = "OWNER_NAME")
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	@Column(name = "VESSEL_NAME")
	public String getVesselName() {
		return vesselName;
	}
	public void setVesselName(String vesselName) {
		this.vesselName = vesselName;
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
	public BigDecimal getValueStartCalc() {
		// Without a reading the start is the configured initial state; with one it is the stored
		// start state.
		if (plsReadingId == null) {
			return initialState;
		}
		// With a reading present, the start state comes from the stored initialStateStart rather
		// than from valueStart, so the raw start value plays no part here.
		return initialStateStart;
	}

	@Transient
	public BigDecimal getValueEndCalc() {
		// The raw end reading is scaled by convFactor, then offset by initialStateEnd, e.g. 1500 /
		// 10 + 20 = 170. With no end reading this returns zero.
		if (valueEnd != null) {
			return NumberUtils.sum(NumberUtils.divide(valueEnd, convFactor), initialStateEnd);
		}
		// This branch covers only a null valueEnd. An end value of zero still goes through the
		// conversion and the offset, e.g. 0 / 10 + 20 = 20.
		return BigDecimal.ZERO;
	}

	@Transient
	public BigDecimal getCurrentState() {
		// Without a reading there is no start value to measure from, so the state is just
		// initialState.
		if (plsReadingId == null) {
			return initialState;
		}
		// This is the raw count since the reading started. A negative difference, such as a last
		// value below the start value, is clamped to zero so the state never drops below
		// initialStateStart.
		BigDecimal diff = NumberUtils.subtract(lastValue, valueStart);
		// compareTo ignores scale, so -0.50 and -1 are both clamped, while 0.00 already counts as
		// zero and passes through unchanged.
		if (diff.compareTo(BigDecimal.ZERO) < 0) {
			diff = BigDecimal.ZERO;
		}
		// Scaled with meterConvFactor, not convFactor, and offset by initialStateStart, e.g. (1250 -
		// 1000) / 10 + 40 = 65.
		return NumberUtils.sum(NumberUtils.divide(diff, meterConvFactor), initialStateStart);
	}

	@Transient
	public BigDecimal getCurrentConsumption() {
		// With a stored start of 40, a state of 65 gives 25. Without a reading both sides resolve
		// to initialState.
		return NumberUtils.subtract(getCurrentState(), getValueStartCalc());
	}

	@Transient
	public BigDecimal getConsumption() {
		// Uses the converted end value, unlike getFinalConsumption, which works only on stored
		// states.
		return NumberUtils.subtract(getValueEndCalc(), getValueStartCalc());
	}

	@Transient
	public BigDecimal getFinalConsumption() {
		// Difference of the stored states only, with no meter conversion, e.g. 170 - 40 = 130.
		return NumberUtils.subtract(initialStateEnd, initialStateStart);
	}

	/**
	 * initialState is returned by both getValueStartCalc and getCurrentState whenever plsReadingId
	 * is null.
	 */
	@Column(name = "INITIAL_STATE")
	public BigDecimal getInitialState() {
		return initialState;
	}
	public void setInitialState(BigDecimal initialState) {
		this.initialState = initialState;
	}

	/**
	 * initialStateStart is the offset added in getCurrentState and the subtrahend in
	 * getFinalConsumption.
	 */
	@Column(name = "INITIAL_STATE_START")
	public BigDecimal getInitialStateStart() {
		return initialStateStart;
	}
	public void setInitialStateStart(BigDecimal initialStateStart) {
		this.initialStateStart = initialStateStart;
	}

	/**
	 * initialStateEnd is the offset added in getValueEndCalc and the minuend in
	 * getFinalConsumption.
	 */
	@Column(name = "INITIAL_STATE_END")
	public BigDecimal getInitialStateEnd() {
		return initialStateEnd;
	}
	public void setInitialStateEnd(BigDecimal initialStateEnd) {
		this.initialStateEnd = initialStateEnd;
	}

	/**
	 * meterConvFactor is the divisor in getCurrentState. Changing it rescales the current state
	 * and the current consumption but not the end-based values.
	 */
	@Column(name = "METER_CONV_FACTOR")
	public BigDecimal getMeterConvFactor() {
		return meterConvFactor;
	}
	public void setMeterConvFactor(BigDecimal meterConvFactor) {
		this.meterConvFactor = meterConvFactor;
	}

}
