/*
 * Stores the selectable assistance statuses in ASSISTANCE_STATUS and exposes each row through the
 * active-status and value/name interfaces, with the id as value and the description as name. The
 * nested Status enum ties fixed numeric codes to the row id, so getStatusType here and
 * Assistance.getStatusType classify a status the same way.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name="ASSISTANCE_STATUS")
public class AssistanceStatus implements Serializable, ActiveStatusRetrievable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	public static final String ID_ASSISTANCE_STATUS = "idAssistanceStatus";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	
	private Long idAssistanceStatus;
	private String active;
	private String description;
	private String internalDescription;
	
	/**
	 * Each code must equal the id of its matching status row, because fromCode compares codes
	 * against idAssistanceStatus. UNKNOWN, at -20, is the fallback.
	 */
	public static enum Status {
		UNKNOWN(-20L),
		CANCELLED(-1L),
		OPEN(1L),
		CONFIRMED(2L);

		private final Long code;

		private Status(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}

		public boolean isCancelled() {
			if(this == AssistanceStatus.Status.CANCELLED) {
				return true;
			}
			return false;
		}

		public boolean isOpen() {
			if(this == AssistanceStatus.Status.OPEN) {
				return true;
			}
			return false;
		}

		public boolean isConfirmed() {
			if(this == AssistanceStatus.Status.CONFIRMED) {
				return true;
			}
			return false;
		}

		/**
		 * Scans the constants in declaration order and returns the first whose code
		 * NumberUtils.isEqualTo reports as equal. If none matches it returns UNKNOWN, never null;
		 * for example, -1 gives CANCELLED and 3 gives UNKNOWN.
		 */
		public static Status fromCode(Long code) {
			for (Status type : values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}

	}

	@Id
	@SequenceGenerator(name = "ASSISTANCE_STATUS_IDASSISTANCESTATUS_GENERATOR", sequenceName="ASSISTANCE_STATUS_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="ASSISTANCE_STATUS_IDASSISTANCESTATUS_GENERATOR")
	@Column(name="ID_ASSISTANCE_STATUS")
	public Long getIdAssistanceStatus() {
		return idAssistanceStatus;
	}

	public void setIdAssistanceStatus(Long idAssistanceStatus) {
		this.idAssistanceStatus = idAssistanceStatus;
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
	public Status getStatusType() {
		return AssistanceStatus.Status.fromCode(idAssistanceStatus);
	}

	/**
	 * The flag is kept as a string and converted by StringUtils.getBoolFromEngStr on each call.
	 */
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}

	@Override
	@Transient
	public Object getValue() {
		return idAssistanceStatus;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return internalDescription;
	}

	
}
