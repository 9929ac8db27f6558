/*
 * NnpaymentSystem is a JPA entity on NNPAYMENT_SYSTEM whose rows carry a generated numeric id plus
 * sifra, opis, interniOpis and akt; getType turns sifra into a PaymentSystem constant. The nested
 * PaymentSystem enum pairs each constant with a short code and eight capability flags, and offers
 * an identity check for each constant. fromCode resolves a code back to its constant, with UNKNOWN
 * as the fallback, and getAvailableTypes lists the selectable constants. A named query fetches
 * rows by sifra, which is not the primary key.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "NNPAYMENT_SYSTEM")
@NamedQueries({
	// Filters on sifra rather than the generated id, so it returns a list that may hold zero, one
	// or several rows; the :sifra parameter must be bound.
	@NamedQuery(name = NnpaymentSystem.QUERY_NAME_GET_ALL_BY_SIFRA, query = "SELECT NS FROM NnpaymentSystem NS WHERE NS.sifra = :sifra")
})
public class NnpaymentSystem implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// This is the name the query above is registered under; use it with createNamedQuery so the
	// two strings stay in step.
	public static final String QUERY_NAME_GET_ALL_BY_SIFRA = "NnpaymentSystem.getAllBySifra";

	// Each property-name constant must equal the bean property name of its getter.
	public static final String ID = "id";
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "";
	public static final String OPIS = "opis";
	
	public enum PaymentSystem {
		UNKNOWN("UNKNOWN"),
		TEST("TEST"),
		MERCHANT_WARRIOR("MW", true, true, true, false, true, false, true, false),
		PAYPAL("PP"),
		FREEWAY("FW", false, false, false, true, false, false, true, false),
		VISTA_MONEY("VM"),
		RCB("RC"),
		APCOPAY("AP"),
		VIVA_WALLET("VW"),
		NETWORK_INTERNATIONAL("NI", false, false, false, false, false, false, false, false),
		NEXI("NE", false, false, false, false, false, true, false, true),
		SQUARE("SQ", false, false, false, false, true, true, true, false),
		STRIPE("ST", false, true, false, false, true, false, true, false),
		MONRI("MO");
		
		/**
		 * The code is what sifra is matched against in fromCode; all codes listed here are
		 * distinct, so a code resolves to a single constant.
		 */
		private final String code;
		private final boolean customForm;
		private final boolean directDebit;
		private final boolean preauthorization;
		private final boolean ccTokenFromPos;
		private final boolean asyncPosOperations;
		private final boolean terminalPairing;
		private final boolean partialRefund;
		private final boolean voidRefundOption;

		/**
		 * This is the short form for constants given only a code: every flag is false except
		 * partialRefund, which is true. For example, PAYPAL("PP") gets partialRefund true and the
		 * other seven flags false, whereas NETWORK_INTERNATIONAL spells out all eight and so ends
		 * with partialRefund false.
		 */
		PaymentSystem(String code) {
			this(code, false, false, false, false, false, false, true, false);
		}

		/**
		 * The flags are positional, so a new constant must list them in exactly this parameter
		 * order. For example, NEXI's arguments set only terminalPairing and voidRefundOption to
		 * true.
		 */
		PaymentSystem(String code, boolean customForm, boolean directDebit, boolean preauthorization, boolean ccTokenFromPos, boolean asyncPosOperations,
				boolean terminalPairing, boolean partialRefund, boolean voidRefundOption) {
			this.code = code;
			this.customForm = customForm;
			this.directDebit = directDebit;
			this.preauthorization = preauthorization;
			this.ccTokenFromPos = ccTokenFromPos;
			this.asyncPosOperations = asyncPosOperations;
			this.terminalPairing = terminalPairing;
			this.partialRefund = partialRefund;
			this.voidRefundOption = voidRefundOption;
		}

		public String getCode() {
			return code;
		}
		
		public boolean isUnknown() {
			// Enum constants are single instances, so == is an exact identity test here and in
			// each isX check below.
			if(this == PaymentSystem.UNKNOWN) {
				return true;
			}
			return false;
		}
		
		/**
		 * True for every constant other than UNKNOWN, TEST included.
		 */
		public boolean isKnown() {
			return !isUnknown();
		}
		
		public boolean isMerchantWarrior() {
			if(this == PaymentSystem.MERCHANT_WARRIOR) {
				return true;
			}
			return false;
		}
		
		public boolean isPaypal() {
			if(this == PaymentSystem.PAYPAL) {
				return true;
			}
			return false;
		}
		
		public boolean isFreeway() {
			if(this == PaymentSystem.FREEWAY) {
				return true;
			}
			return false;
		}
		
		public boolean isVistaMoney() {
			if(this == PaymentSystem.VISTA_MONEY) {
				return true;
			}
			return false;
		}
		
		public boolean isRcb() {
			if(this == PaymentSystem.RCB) {
				return true;
			}
			return false;
		}
		
		public boolean isApcopay() {
			if(this == PaymentSystem.APCOPAY) {
				return true;
			}
			return false;
		}
		
		public boolean isVivaWallet() {
			if(this == PaymentSystem.VIVA_WALLET) {
				return true;
			}
			return false;
		}
		
		public boolean isNetworkInternational() {
			if(this == PaymentSystem.NETWORK_INTERNATIONAL) {
				return true;
			}
			return false;
		}
		
		public boolean isNexi() {
			if(this == PaymentSystem.NEXI) {
				return true;
			}
			return false;
		}
		
		public boolean isSquare() {
			if(this == PaymentSystem.SQUARE) {
				return true;
			}
			return false;
		}
		
		public boolean isStripe() {
			if(this == PaymentSystem.STRIPE) {
				return true;
			}
			return false;
		}
		
		public boolean isMonri() {
			if(this == PaymentSystem.MONRI) {
				return true;
			}
			return false;
		}

		public boolean isCustomForm() {
			return customForm;
		}

		public boolean isDirectDebit() {
			return directDebit;
		}

		public boolean isPreauthorization() {
			return preauthorization;
		}

		public boolean isCCTokenFromPos() {
			return ccTokenFromPos;
		}

		public boolean isAsyncPosOperations() {
			return asyncPosOperations;
		}

		public boolean isTerminalPairing() {
			return terminalPairing;
		}

		public boolean isPartialRefund() {
			return partialRefund;
		}

		public boolean isVoidRefundOption() {
			return voidRefundOption;
		}

		public static PaymentSystem fromCode(String code) {
			// Scans the constants in declaration order and returns the first whose code matches
			// according to StringUtils.areTrimmedStrEql; for instance, "MW" yields
			// MERCHANT_WARRIOR.
			for (PaymentSystem type : PaymentSystem.values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			// A code with no match, such as "XX", falls back to UNKNOWN, so this method never
			// returns null.
			return PaymentSystem.UNKNOWN;
		}

		public static List<NameValueData> getAvailableTypes() {
			// Builds a fresh list of eleven entries, each holding a constant's name and code;
			// UNKNOWN, TEST and PAYPAL are left out and cannot be picked from this list.
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(MERCHANT_WARRIOR.name(), MERCHANT_WARRIOR.getCode()));
			availableTypes.add(new NameValueData(FREEWAY.name(), FREEWAY.getCode()));
			availableTypes.add(new NameValueData(VISTA_MONEY.name(), VISTA_MONEY.getCode()));
			availableTypes.add(new NameValueData(RCB.name(), RCB.getCode()));
			availableTypes.add(new NameValueData(APCOPAY.name(), APCOPAY.getCode()));
			availableTypes.add(new NameValueData(VIVA_WALLET.name(), VIVA_WALLET.getCode()));
			availableTypes.add(new NameValueData(NETWORK_INTERNATIONAL.name(), NETWORK_INTERNATIONAL.getCode()));
			availableTypes.add(new NameValueData(NEXI.name(), NEXI.getCode()));
			availableTypes.add(new NameValueData(SQUARE.name(), SQUARE.getCode()));
			availableTypes.add(new NameValueData(STRIPE.name(), STRIPE.getCode()));
			availableTypes.add(new NameValueData(MONRI.name(), MONRI.getCode()));
			return availableTypes;
		}
	}
	
	// The id is a surrogate key from the sequence; sifra is a separate column that getType and
	// getValue read.
	private Long id;
	private String sifra;
	private String akt;
	private String interniOpis;
	private String opis;
	
	// With allocationSize 1, each new row takes its id from one call of NNPAYMENT_SYSTEM_SEQ
	// instead of from a block of ids reserved in advance.
	@Id
	@SequenceGenerator(name = "NNPAYMENT_SYSTEM_ID_GENERATOR", sequenceName = "NNPAYMENT_SYSTEM_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNPAYMENT_SYSTEM_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
	
	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}
	
	// Maps interniOpis onto the INTERNI_OPIS column rather than the default name derived from the
	// property.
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
	
	// The type is derived from sifra through fromCode on every call, so a sifra with no matching
	// code reports UNKNOWN; @Transient keeps it out of the table.
	@Transient
	public PaymentSystem getType() {
		return PaymentSystem.fromCode(sifra);
	}
	
	// The value is sifra, not the generated id, so anything built from getValue carries the string
	// that fromCode resolves.
	@Transient
	@Override
	public Object getValue() {
		return sifra;
	}

	@Transient
	@Override
	public String getName() {
		return opis;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}
	
}
