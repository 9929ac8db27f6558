/*
 * Maps one SYSTEM_STATUS row, keyed by a string system id, with a checkpoint time and a status
 * string. SystemStatusType turns stored ids into constants and falls back to UNKNOWN when no code
 * matches.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "SYSTEM_STATUS")
public class SystemStatus implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String systemId;
	private LocalDateTime checkpoint;
	private String status;
	
	public enum SystemStatusType{
		UNKNOWN("UNKNOWN"),
		RFID("RFID"),
		/**
		 * METERING is stored as METER, so this constant's name and its code differ.
		 */
		METERING("METER");
		
		private final String code;
		
		SystemStatusType(String code) {
			this.code = code;
		}
	
		public String getCode() {
			return code;
		}
	
		public static SystemStatusType fromCode(String code) {
			for(SystemStatusType item : SystemStatusType.values()) {
				if(StringUtils.areTrimmedUpperStrEql(item.getCode(), code)) {
					return item;
				}
			}
			return UNKNOWN;
		}
	}

	/**
	 * There is no generator, so systemId must be set before the entity is persisted.
	 */
	@Id
	@Column(name = "SYSTEM_ID")
	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	/**
	 * Quoting makes CHECKPOINT a delimited identifier, which matters on databases where it is a
	 * reserved word.
	 */
	@Column(name = "\"CHECKPOINT\"")
	public LocalDateTime getCheckpoint() {
		return checkpoint;
	}

	public void setCheckpoint(LocalDateTime checkpoint) {
		this.checkpoint = checkpoint;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
