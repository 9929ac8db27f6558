/*
 * Persists a questionnaire type in QUESTIONNAIRE_TYPE and exposes it through ValueNameRetrievable,
 * with id as the value, opis as the name and interniOpis as the internal description. The nested
 * Type enum gives fixed numeric codes named constants and three per-constant flags. It offers one
 * identity check per constant of interest and a lookup from code.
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

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "QUESTIONNAIRE_TYPE")
public class QuestionnaireType implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";

	private Long id;
	private String act;
	private String interniOpis;
	private String opis;

	@Id
	@SequenceGenerator(name = "QUESTIONNAIRE_TYPE_ID_GENERATOR", sequenceName = "QUESTIONNAIRE_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "QUESTIONNAIRE_TYPE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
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

	@Override
	@Transient
	public Object getValue() {
		return id;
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

	/**
	 * Codes run from 1 to 16 with no repeats, plus -10 for UNKNOWN, so fromCode can match at most
	 * one constant. Only REGULAR, CONTACT_US and WAITLIST set ownerDuplicate and boatDuplicate,
	 * and only CHECKLIST sets userLog. Every other constant takes false for all three through the
	 * shorter constructors.
	 */
	public static enum Type {
		UNKNOWN(-10L),
		REGULAR(1L, false, true, true),
		RESERVATION(2L),
		CHARTER_AGREEMENT(3L),
		CONTACT_US(4L, false, true, true),
		RESERVATION_AGREEMENT(5L),
		BOAT(6L),
		WORK_ORDER(7L),
		CHECKLIST(8L, true),
		NEW_CUSTOMER(9L),
		CRANE_PLANNING(10L),
		ONLINE_INDUCTION(11L),
		NEW_CONTACT(12L),
		WAITLIST(13L, false, true, true),
		CHARTER_CHECKLIST(14L),
		MEMBERS_DRAW(15L),
		CONTRACT_APPROVAL(16L);

		private final Long code;
		
		private boolean userLog;
		private boolean ownerDuplicate;
		private boolean boatDuplicate;

		/**
		 * Both shorter constructors delegate to the four-argument one, filling the omitted flags
		 * with false.
		 */
		private Type(Long code) {
			this(code, false, false, false);
		}
		
		private Type(Long code, boolean userLog) {
			this(code, userLog, false, false);
		}
		
		private Type(Long code, boolean userLog, boolean ownerDuplicate, boolean boatDuplicate) {
			this.code = code;
			this.userLog = userLog;
			this.ownerDuplicate = ownerDuplicate;
			this.boatDuplicate = boatDuplicate;
		}

		public Long getCode() {
			return code;
		}
		
		public boolean isUserLog() {
			return userLog;
		}
		
		public boolean isOwnerDuplicate() {
			return ownerDuplicate;
		}
		
		public boolean isBoatDuplicate() {
			return boatDuplicate;
		}
		
		public boolean isUnknown() {
			if (this == UNKNOWN) {
				return true;
			}
			return false;
		}
		
		/**
		 * True for exactly two constants. For example, UNKNOWN and REGULAR give true, and
		 * RESERVATION gives false.
		 */
		public boolean isUnknownOrRegular() {
			if (isUnknown() || this == REGULAR) {
				return true;
			}
			return false;
		}
		
		public boolean isReservation() {
			if (this == RESERVATION) {
				return true;
			}
			return false;
		}
		
		public boolean isContactUs() {
			if (this == CONTACT_US) {
				return true;
			}
			return false;
		}
		
		public boolean isReservationAgreement() {
			if (this == RESERVATION_AGREEMENT) {
				return true;
			}
			return false;
		}
		
		public boolean isBoat() {
			if (this == BOAT) {
				return true;
			}
			return false;
		}
		
		public boolean isWorkOrder() {
			if (this == WORK_ORDER) {
				return true;
			}
			return false;
		}
		
		public boolean isChecklist() {
			if (this == CHECKLIST) {
				return true;
			}
			return false;
		}
		
		public boolean isNewCustomer() {
			if (this == NEW_CUSTOMER) {
				return true;
			}
			return false;
		}
		
		public boolean isCranePlanning() {
			if (this == CRANE_PLANNING) {
				return true;
			}
			return false;
		}
		
		public boolean isOnlineInduction() {
			if (this == ONLINE_INDUCTION) {
				return true;
			}
			return false;
		}
		
		public boolean isNewContact() {
			if (this == NEW_CONTACT) {
				return true;
			}
			return false;
		}
		
		public boolean isWaitlist() {
			if (this == WAITLIST) {
				return true;
			}
			return false;
		}

		public boolean isMembersDraw() {
			if (this == MEMBERS_DRAW) {
				return true;
			}
			return false;
		}
		
		public boolean isContractApproval() {
			if (this == CONTRACT_APPROVAL) {
				return true;
			}
			return false;
		}

		/**
		 * Scans the constants in declaration order. For example, 8L returns CHECKLIST, and a code
		 * absent from the list, such as 42L, returns UNKNOWN instead of throwing.
		 */
		public static Type fromCode(Long code) {
			for (Type type : values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
}
