/*
 * Maps the NNTOPIC table as a JPA entity with sifra as its key plus opis and interniOpis, exposed
 * through the value/name contract used by generic lists. Its named query lists the topics a user
 * can reach through department links. The nested TopicType enum maps three-letter stored codes to
 * constants and falls back to UNKNOWN.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The persistent class for the NNTOPIC database table.
 * Šifrant tem
 */
@Entity
@NamedQueries({
	// Implicit inner join: a topic is returned when a TopicDepartment row links its sifra to a
	// department that a Nuserdep row assigns to :nuser. With no DISTINCT, a topic linked to two of
	// the user's departments is returned twice. A user with no department rows gets an empty
	// result.
	@NamedQuery(name = Nntopic.QUERY_NAME_GET_ALL_TOPICS_FOR_USER, query = "SELECT T FROM Nntopic T, TopicDepartment TP, Nuserdep UD "
																				+ "WHERE T.sifra = TP.nntopic "
																				+ "AND TP.ndepartment = UD.ndepartment "
																				+ "AND UD.nuser = :nuser")
})
public class Nntopic implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_TOPICS_FOR_USER = "Nntopic.getAllTopicsForUser";
	
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	
	private String sifra;
	private String interniOpis;
	private String opis;

	public enum TopicType {
		UNKNOWN("UNKNOWN"),
		USER_ALARM("USR"),
		RFID_TAG_MOVEMENT("RTM"),
		OWNER_ASSISTANCE("OAS"),
		RESERVATION_PORTAL("REP"),
		RESERVATION_HOURLY_PORTAL("RHP"),
		RESERVATION_PORTAL_CANCEL("PRC"),
		RESERVATION_PORTAL_CHECKIN("RCE"),
		RESERVATION_PORTAL_CHECKOUT("RCO"),
		CHARTER_BOOKING_PORTAL("PCB"),
		OFFER_STATUS_CHANGE("OSC"),
		CRANE_PLAN("CPL"),
		CRANE_PLAN_UPDATE("CPU"),
		CRANE_PLAN_DELETE("CPD"),
		CRANE_PLAN_REMINDER("CPR"),
		CONTRACT_SIGNATURE_PORTAL("PCS"),
		WORK_ORDER_SIGNATURE_PORTAL("PWS"),
		SERVICE_SIGNATURE_PORTAL("PSS"),
		WORKER_TASK("WRK"),
		CONTRACT_APPROVED("COA"),
		REGISTER_FLOAT_AMOUNT("RFA"),
		CREDIT_CARD_TOKEN("CCT"),
		CREDIT_CARD_PAYMENT("CCP"),
		API_ERROR("API"),
		MANAGEMENT_APPROVAL("MAP"),
		MANAGEMENT_APPROVED("MAD");
		
		private final String code;
		
		private TopicType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Returns the first constant, in declaration order, whose code matches under
		 * StringUtils.areTrimmedStrEql, so each code must stay unique. An unmatched code such as
		 * "XYZ" yields UNKNOWN instead of an exception.
		 */
		public static TopicType fromCode(String code) {
			for(TopicType type : TopicType.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
    public Nntopic() {
        // required no-args constructor
    }

    @Id
	public String getSifra() {
		return this.sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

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
