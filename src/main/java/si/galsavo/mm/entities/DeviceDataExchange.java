/*
 * JPA entity for rows of the DEVICE_DATA_EXCHANGE table, each describing one data exchange with a
 * device: when it happened, its type and direction, which device (by id and serial number), cost,
 * credit and expiry values, and string status markers. Mapping annotations sit on the getters, so
 * the provider reads and writes state through the getter/setter pairs rather than the fields
 * directly. Four named queries select rows by exact type and direction, narrowed by device id,
 * serial number and/or a minimum time. The nested DirectionType enum converts between direction
 * codes and constants, while the entity itself stores the direction as a plain string.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "DEVICE_DATA_EXCHANGE")
@NamedQueries({
	// Every query matches type and direction exactly; the time variants use >=, so a row stamped
	// exactly at :time is included (a 10:00 row matches :time = 10:00). Callers must bind
	// parameters named exactly type, direction, deviceid, serialnr and time as spelled here.
	@NamedQuery(name = DeviceDataExchange.QUERY_NAME_GET_BY_TYPE_DIRECTION_AND_DEVICE_ID, 
			query = "SELECT d FROM DeviceDataExchange d WHERE d.dataType = :type AND d.deviceId = :deviceid AND d.dataDirection = :direction"),
	@NamedQuery(name = DeviceDataExchange.QUERY_NAME_GET_BY_TYPE_DIRECTION_AND_DEVICE_ID_AND_TIME, 
			query = "SELECT d FROM DeviceDataExchange d WHERE d.dataType = :type AND d.deviceId = :deviceid AND d.dataDirection = :direction AND d.dataTime >= :time"),
	@NamedQuery(name = DeviceDataExchange.QUERY_NAME_GET_BY_TYPE_DIRECTION_AND_SERIAL_AND_TIME, 
			query = "SELECT d FROM DeviceDataExchange d WHERE d.dataType = :type AND d.deviceSerialNr = :serialnr AND d.dataDirection = :direction AND d.dataTime >= :time"),
	@NamedQuery(name = DeviceDataExchange.QUERY_NAME_GET_BY_TYPE_DIRECTION_AND_TIME, 
			query = "SELECT d FROM DeviceDataExchange d WHERE d.dataType = :type AND d.dataDirection = :direction AND d.dataTime >= :time"),
})
public class DeviceDataExchange implements Serializable {
	private static final long serialVersionUID = 1L;
    // These constants name the queries both in the annotation above and for callers creating them,
    // so changing one string renames the query everywhere it is referenced through the constant.
    public static final String QUERY_NAME_GET_BY_TYPE_DIRECTION_AND_DEVICE_ID = "DeviceDataExchange.getByTypeDirectionAndDeviceId";
    public static final String QUERY_NAME_GET_BY_TYPE_DIRECTION_AND_DEVICE_ID_AND_TIME = "DeviceDataExchange.getByTypeDirectionAndDeviceIdAndTime";
    public static final String QUERY_NAME_GET_BY_TYPE_DIRECTION_AND_SERIAL_AND_TIME = "DeviceDataExchange.getByTypeDirectionAndSerialAndTime";
    public static final String QUERY_NAME_GET_BY_TYPE_DIRECTION_AND_TIME = "DeviceDataExchange.getByTypeDirectionAndTime";	
    
    // Each constant's code equals its name, so getCode returns "IN", "OUT" or "UNKNOWN".
    public enum DirectionType {
    	UNKNOWN("UNKNOWN"), IN("IN"), OUT("OUT");

    	private final String code;

    	private DirectionType(String code) {
    		this.code = code;
    	}

    	public String getCode() {
    		return code;
    	}    	

    	/**
    	 * True only for IN; both OUT and UNKNOWN give false.
    	 */
    	public boolean isIn() {
    		if(this == IN) {
    			return true;
    		}
    		return false;
    	}
    	
    	public boolean isOUT() {
    		if(this == OUT) {
    			return true;
    		}
    		return false;
    	}
    	
    	/**
    	 * Scans the constants in declaration order and compares each code with the input through
    	 * StringUtils.areTrimmedStrEql; input matching no code yields UNKNOWN instead of null or
    	 * an exception, so callers cannot tell an unrecognised code from a literal "UNKNOWN".
    	 */
    	public static DirectionType fromCode(String code) {
    		for (DirectionType type : DirectionType.values()) {
    			if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
    				return type;
    			}
    		}
    		return UNKNOWN;
    	}    	
    }
    
    // Because @Id is on a getter, JPA uses property access, and these fields are reached only
    // through their accessors.
    private Long dataExchangeId;
    private Integer costElecticity;
    private Integer costWater;
    private LocalDateTime dataTime;
    private String dataType;
    // Held as a string, not a DirectionType; write it with getCode() and read it with fromCode(),
    // and bind :direction in the named queries as that same string.
    private String dataDirection;
    private LocalDate dateExpiry; 
    private Integer deviceCredit;
    private String deviceId;
    private String deviceSerialNr;
    private String socketAttached;
    private String write;
    private String sent;
    private String confirmed;
    private Long idSaldkont;
    private Long counter;

	// No-argument constructor needed by JPA; every field starts null.
	public DeviceDataExchange() {
	}

	// Filled from DEVICE_DATA_EXCHANGE_SEQ when the entity is persisted; allocationSize 1 means
	// each insert draws one sequence value, with no block of ids cached in memory.
	@Id
    @SequenceGenerator(name = "DEVICE_DATA_EXCHANGE_DATAEXCHANGEID_GENERATOR", sequenceName = "DEVICE_DATA_EXCHANGE_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DEVICE_DATA_EXCHANGE_DATAEXCHANGEID_GENERATOR")
    @Column(name = "DATA_EXCHANGE_ID")
    public Long getDataExchangeId() {
        return this.dataExchangeId;
    }
    
    public void setDataExchangeId(Long dataExchangeId) {
        this.dataExchangeId = dataExchangeId;
    }
    
    @Column(name = "COST_ELECTICITY")
    public Integer getCostElecticity() {
        return costElecticity;
    }
    
    public void setCostElecticity(Integer costElecticity) {
        this.costElecticity = costElecticity;
    }

    @Column(name = "COST_WATER")
    public Integer getCostWater() {
        return costWater;
    }

    public void setCostWater(Integer costWater) {
        this.costWater = costWater;
    }
    
    // This is the column the time-based named queries compare against :time.
    @Column(name = "DATA_TIME")
    public LocalDateTime getDataTime() {
        return dataTime;
    }
    
    public void setDataTime(LocalDateTime dataTime) {
        this.dataTime = dataTime;
    }

    // Matched exactly by every named query, so case or spacing differences exclude a row.
    @Column(name = "DATA_TYPE")
    public String getDataType() {
        return dataType;
    }
    
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    @Column(name = "DATA_DIRECTION")
    public String getDataDirection() {
        return dataDirection;
    }
    
    public void setDataDirection(String dataDirection) {
        this.dataDirection = dataDirection;
    }
    
    @Column(name = "DATE_EXPIRY")
    public LocalDate getDateExpiry() {
        return dateExpiry;
    }
    
    public void setDateExpiry(LocalDate dateExpiry) {
        this.dateExpiry = dateExpiry;
    }

    @Column(name = "DEVICE_CREDIT")
    public Integer getDeviceCredit() {
        return deviceCredit;
    }
    
    public void setDeviceCredit(Integer deviceCredit) {
        this.deviceCredit = deviceCredit;
    }
    
    // Device id and serial number are separate columns; the query variants filter on one or the
    // other, never both.
    @Column(name = "DEVICE_ID")
    public String getDeviceId() {
        return deviceId;
    }
    
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    
    @Column(name = "DEVICE_SERIAL_NR")
    public String getDeviceSerialNr() {
        return deviceSerialNr;
    }

    public void setDeviceSerialNr(String deviceSerialNr) {
        this.deviceSerialNr = deviceSerialNr;
    }
    
    @Column(name = "SOCKET_ATTACHED")
    public String getSocketAttached() {
        return socketAttached;
    }

    public void setSocketAttached(String socketAttached) {
        this.socketAttached = socketAttached;
    }

    @Column(name = "WRITE")
    public String getWrite() {
        return write;
    }

    public void setWrite(String write) {
        this.write = write;
    }

    // Like write and confirmed, stored as a free string; the entity puts no constraint on its
    // values.
    @Column(name = "SENT")
    public String getSent() {
        return sent;
    }

    public void setSent(String sent) {
        this.sent = sent;
    }    

    @Column(name = "CONFIRMED")
    public String getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(String confirmed) {
        this.confirmed = confirmed;
    }    
    
    // Holds only the key value; no relationship is mapped, so no linked entity is loaded.
    @Column(name = "ID_SALDKONT")
    public Long getIdSaldkont() {
        return idSaldkont;
    }
    
    public void setIdSaldkont(Long idSaldkont) {
        this.idSaldkont = idSaldkont;
    }
    
    @Column(name = "COUNTER")
    public Long getCounter() {
        return counter;
    }
    
    public void setCounter(Long counter) {
        this.counter = counter;
    }
}
