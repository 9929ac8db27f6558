/*
 * Maps rows of NOTIFICATION_STATUS and exposes them through ValueNameRetrievable, with the id as
 * value and the description as name, for lists that show statuses. The nested Status enum turns
 * the stored id into a fixed constant through fromCode.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "NOTIFICATION_STATUS")
public class NotificationStatus implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String ID_NOTIFICATION_STATUS = "idNotificationStatus";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";

	private Long idNotificationStatus;
	private String active;
	private String description;
	private String internalDescription;
	
	public NotificationStatus() {
	}

	@Id
	@Column(name = "ID_NOTIFICATION_STATUS")
	public Long getIdNotificationStatus() {
		return idNotificationStatus;
	}

	public void setIdNotificationStatus(Long idNotificationStatus) {
		this.idNotificationStatus = idNotificationStatus;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	@Transient
	@Override
	public Object getValue() {
		return idNotificationStatus;
	}
	
	@Transient
	@Override
	public String getName() {
		return description;
	}
	
	@Transient
	@Override
	public String getInternalDesc() {
		return internalDescription;
	}
	
	@Transient
	public Status getNotificationStatus() {
		// Transient, so it is derived from the id on each call; ids without a matching constant
		// come back as UNKNOWN.
		return Status.fromCode(idNotificationStatus);
	}
	
	/**
	 * Constants are declared out of code order. UNKNOWN has its own code -10, so fromCode(-10L)
	 * also yields UNKNOWN, by a direct match.
	 */
	public enum Status {
		UNKNOWN(-10L),
		NOT_SENT(0L),
		SENT_OK(1L),
		ERROR(-1L),
		DELETED(-2L);
		
		private final Long code;
		
		private Status(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}
		
		public boolean isDeleted() {
			if(this == DELETED) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Scans all constants in declaration order and returns the first whose code
		 * NumberUtils.isEqualTo reports as equal. For example, 1 gives SENT_OK and -2 gives
		 * DELETED, while 5 matches none and falls through to UNKNOWN.
		 */
		public static Status fromCode(Long code) {
			for(Status type : Status.values()) {
				if(NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
}
