/*
 * Maps NNEMAIL_STATUS rows, each with a numeric code key, an akt flag and two descriptions, and
 * exposes them as value/name pairs. Two nested enums turn Long codes into email states and state
 * groups. Each enum's fromCode returns UNKNOWN for any code it lacks.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "NNEMAIL_STATUS")
@NamedQueries({
	// :sifraList is bound to a collection of Long codes. The query returns the status rows whose
	// sifra is in that collection.
	@NamedQuery(name = NnemailStatus.QUERY_NAME_GET_ALL_BY_SIFRA_LIST,
			query = "SELECT S FROM NnemailStatus S "
					+ "WHERE S.sifra IN :sifraList ")
})
public class NnemailStatus implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_SIFRA_LIST = "NnemailStatus.getAllBySifraList";
	
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";

	// Each constant carries a fixed Long code. fromCode scans values() in declaration order and
	// compares through NumberUtils.isEqualTo instead of == on boxed Longs. For example,
	// fromCode(3L) gives DRAFT and fromCode(7L) gives UNKNOWN.
	public enum EmailStatus {
		UNKNOWN(-10L),
		DELETED(-2L),
		ERROR(-1L),
		NOT_SENT(0L),
		SENT_OK(1L),
		RECEIVED_OK(2L),
		DRAFT(3L),
		PRINTED(4L);
		
		private final Long code;
		
		EmailStatus(Long code) {
			this.code = code;
		}
		
		public Long getCode() {
			return code;
		}
		
		public static EmailStatus fromCode(Long code) {
			for (EmailStatus type : EmailStatus.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return EmailStatus.UNKNOWN;
		}
		
		public boolean isUnknown() {
			return this == UNKNOWN;
		}
		
		public boolean isDeleted() {
			return this == DELETED;
		}
		
		public boolean isError() {
			return this == ERROR;
		}
		
		public boolean isNotSent() {
			return this == NOT_SENT;
		}
		
		public boolean isSentOk() {
			return this == SENT_OK;
		}
		
		public boolean isReceivedOk() {
			return this == RECEIVED_OK;
		}
		
		public boolean isDraft() {
			return this == DRAFT;
		}
		
		public boolean isPrinted() {
			return this == PRINTED;
		}
		
		/**
		 * True for UNKNOWN and NOT_SENT; the wider check below also covers DRAFT and ERROR.
		 */
		public boolean isUnknownOrNotSent() {
			return isUnknown() || isNotSent();
		}
		
		public boolean isReceivedOkOrSentOk() {
			return isReceivedOk() || isSentOk();
		}
		
		public boolean isUknownOrNotSentOrDraftOrError() {
			return isUnknown() || isNotSent() || isDraft() || isError();
		}
		
		/**
		 * Swaps SENT_OK and RECEIVED_OK and returns null for null. Every other status, DRAFT or
		 * DELETED included, becomes UNKNOWN, so reversing twice does not restore a DRAFT.
		 */
		public static EmailStatus getReversedStatus(EmailStatus emailStatus) {
			if (emailStatus == null) {
				return null;
			} else if (emailStatus == RECEIVED_OK) {
				return SENT_OK;
			} else if (emailStatus == SENT_OK) {
				return RECEIVED_OK;
			} else {
				return UNKNOWN;
			}
		}
	};
	
	// Uses the same codes as EmailStatus but has no entry for -2. So EmailStatus.fromCode(-2L)
	// gives DELETED while EmailStatusGroup.fromCode(-2L) falls back to UNKNOWN.
	public enum EmailStatusGroup {
		UNKNOWN(-10L),
		ERROR(-1L),
		NOT_YET_SENT(0L),
		SENT(1L),
		RECEIVED(2L),
		DRAFT(3L),
		PRINTED(4L);
		
		private final Long code;
		
		EmailStatusGroup(Long code) {
			this.code = code;
		}
		
		public Long getCode() {
			return code;
		}
		
		public boolean isReceived() {
			return this == RECEIVED;
		}
		
		public boolean isError() {
			return this == ERROR;
		}
		
		public boolean isNotYetSent() {
			return this == NOT_YET_SENT;
		}
		
		public boolean isSent() {
			return this == SENT;
		}
		
		public boolean isErrorOrNotYetSent() {
			return isError() || isNotYetSent();
		}
		
		public static EmailStatusGroup fromCode(Long code) {
			for (EmailStatusGroup type : EmailStatusGroup.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return EmailStatusGroup.UNKNOWN;
		}
	};
	
	private Long sifra;
	private String akt;
	private String interniOpis;
	private String opis;
	
	// @Id on the getter selects property access, so only getters without @Transient are mapped.
	@Id
	public Long getSifra() {
		return sifra;
	}
	public void setSifra(Long sifra) {
		this.sifra = sifra;
	}
	public String getAkt() {
		return akt;
	}
	public void setAkt(String akt) {
		this.akt = akt;
	}
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	public String getOpis() {
		return opis;
	}
	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	// Returns the numeric key boxed as a Long, not a String.
	@Override
	@Transient
	public Object getValue() {
		return sifra;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
	
}
