/*
 * Maps a device attached to a workstation to a JPA entity stored in a table named after the class,
 * since no @Table is given. The named query loads a workstation's devices whose status is 1, the
 * code of Status.ACTIVE, so the enum and that literal have to stay in step. The table annotations
 * order the list columns by position, and the form annotations lay out the edit fields; both
 * address properties through the name constants. Flags such as paired and tip are kept as "Y"/"N"
 * strings rather than booleans.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.NumberUtils;

@Entity
@NamedQueries({
	// Callers bind :idWorkstation; deleted or unknown-status devices are left out because only
	// status = 1 matches.
	@NamedQuery(name = Device.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_WORKSTATION, 
			query = "SELECT D FROM Device D WHERE D.status = 1 AND D.idWorkstation = :idWorkstation")
})
@TablePropertiesSets(tablePropertiesSets = {
    @TablePropertiesSet(id = "default", tableProperties = {
            @TableProperties(propertyId = Device.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
            @TableProperties(propertyId = Device.LANE_ID, captionKey = "LANE_ID", position = 20),
            @TableProperties(propertyId = Device.TERMINAL_ID, captionKey = "TERMINAL_ID", position = 30),
            @TableProperties(propertyId = Device.DEVICE_CODE, captionKey = "CODE_NS", position = 40),
            @TableProperties(propertyId = Device.DEVICE_ID, captionKey = "DEVICE_ID", position = 50),
            @TableProperties(propertyId = Device.LOCATION_ID, captionKey = "LOCATION_ID", position = 60),
            @TableProperties(propertyId = Device.PAIRED, captionKey = "PAIRED_A_1ST", booleanString = true, position = 70)
    })
})
@FormPropertiesSets(formPropertiesSets = {
    @FormPropertiesSet(id = "default", formProperties = {
    		@FormProperties(propertyId = Device.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
    		@FormProperties(propertyId = Device.LANE_ID, captionKey = "LANE_ID", fieldType = FieldType.TEXT_FIELD),
    		@FormProperties(propertyId = Device.TERMINAL_ID, captionKey = "TERMINAL_ID", fieldType = FieldType.TEXT_FIELD),
    		@FormProperties(propertyId = Device.LOCATION_ID, captionKey = "LOCATION_ID", fieldType = FieldType.TEXT_FIELD),
    		@FormProperties(propertyId = Device.DEVICE_ID, captionKey = "DEVICE_ID", fieldType = FieldType.TEXT_FIELD),
    		@FormProperties(propertyId = Device.DEVICE_CODE, captionKey = "DEVICE_CODE", fieldType = FieldType.TEXT_FIELD),
    		@FormProperties(propertyId = Device.DEVICE_CODE_ID, captionKey = "DEVICE_CODE", captionKey1 = "ID_NS", 
    				fieldType = FieldType.TEXT_FIELD),
    		@FormProperties(propertyId = Device.HOST, captionKey = "HOST_NS", fieldType = FieldType.TEXT_FIELD),
    		@FormProperties(propertyId = Device.PORT, captionKey = "PORT_NS", fieldType = FieldType.TEXT_FIELD),
    		@FormProperties(propertyId = Device.TIP, captionKey = "ENABLE_TIPS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
            @FormProperties(propertyId = Device.PAIRED, captionKey = "PAIRED_A_1ST", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
    })
})
public class Device implements Serializable {

	private static final long serialVersionUID = 1L;
	// The @NamedQuery and any caller both read the name from this constant, so they stay matched
	// whatever its text. Named queries share one namespace per persistence unit, so the string
	// must not collide with another entity's query name.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_WORKSTATION = "Workstation.getAllActiveByIdWorkstation";
	
	// Each constant equals the property name of its getter, as the propertyId in the table and
	// form annotations requires.
	public static final String ID = "id";
	public static final String DESCRIPTION = "description";
	public static final String ID_WORKSTATION = "idWorkstation";
	public static final String LANE_ID = "laneId";
	public static final String STATUS = "status";
	public static final String TERMINAL_ID = "terminalId";
	public static final String LOCATION_ID = "locationId";
	public static final String DEVICE_ID = "deviceId";
	public static final String DEVICE_CODE = "deviceCode";
	public static final String DEVICE_CODE_ID = "deviceCodeId";
	public static final String PAIRED = "paired";
	public static final String TIP = "tip";
	public static final String HOST = "host";
	public static final String PORT = "port";

	private Long id;
	private String description;
	private Long idWorkstation;
	private Integer laneId;
	// Holds a Status code; the named query depends on 1 meaning active.
	private Integer status;
	private String terminalId;
	private String locationId;
	private String deviceId;
	private String deviceCode;
	private String deviceCodeId;
	// Stores "Y" or "N" per the check box mapping; the table view shows it as a boolean string.
	private String paired;
	private String tip;
	// The network endpoint is kept as text, port included, so no numeric range is enforced here.
	private String host;
	private String port;

    // Codes are the integers stored in status; ACTIVE's 1 is the value the named query filters on.
    public enum Status {
    	UNKNOWN(-10),
    	ACTIVE(1), 
    	DELETED(-1);

    	private final Integer code;

    	Status(Integer code) {
    		this.code = code;
    	}

		public Integer getCode() {
			return code;
		}

		/**
		 * Unlike the enum in DatotekePrivezov, there is no zeroIfNull step before the comparison.
		 * fromCode(1) returns ACTIVE, fromCode(-1) returns DELETED and fromCode(2) returns
		 * UNKNOWN.
		 */
		public static Status fromCode(Integer code) {
			for(Status type : values()) {
				if(NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
    }

	// Sequence-generated id with allocationSize = 1, so each insert takes one value from
	// DEVICE_SEQ; without @Column the column is named id.
	@Id
	@SequenceGenerator(name = "DEVICE_ID_GENERATOR", sequenceName = "DEVICE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DEVICE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// Links the device to a workstation; this is the value the named query compares with
	// :idWorkstation.
	@Column(name="ID_WORKSTATION")
	public Long getIdWorkstation() {
		return idWorkstation;
	}

	public void setIdWorkstation(Long idWorkstation) {
		this.idWorkstation = idWorkstation;
	}

	@Column(name="LANE_ID")
	public Integer getLaneId() {
		return laneId;
	}

	public void setLaneId(Integer laneId) {
		this.laneId = laneId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name="TERMINAL_ID")
	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	@Column(name="LOCATION_ID")
	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	@Column(name="DEVICE_ID")
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Column(name="DEVICE_CODE")
	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	@Column(name="DEVICE_CODE_ID")
	public String getDeviceCodeId() {
		return deviceCodeId;
	}

	public void setDeviceCodeId(String deviceCodeId) {
		this.deviceCodeId = deviceCodeId;
	}

	@Column(name="PAIRED")
	public String getPaired() {
		return paired;
	}

	public void setPaired(String paired) {
		this.paired = paired;
	}

	// A Y/N flag edited through the ENABLE_TIPS check box.
	@Column(name="TIP")
	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	@Column(name = "HOST")
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	@Column(name = "PORT")
	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

}
