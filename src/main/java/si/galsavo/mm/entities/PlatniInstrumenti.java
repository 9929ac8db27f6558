/*
 * Maps rows of PLATNI_INSTRUMENTI, keyed by the platniInstrument string. Through
 * ValueNameRetrievable the key serves as value, opis as the name and interniOpis as the internal
 * description. The named query fetches the rows whose key is in a given code list, sorted by opis.
 * Two nested enums turn short string codes into typed constants through fromCode and group them
 * with boolean checks; neither enum is mapped to a column in this class.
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
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "PLATNI_INSTRUMENTI")
@NamedQueries({
	// codeList must be bound as a collection for the IN clause. Results come back ordered by opis,
	// ascending.
	@NamedQuery(name = PlatniInstrumenti.QUERY_NAME_GET_ALL_BY_CODE_LIST, query = "SELECT P FROM PlatniInstrumenti P " +
			"WHERE P.platniInstrument IN :codeList " +
			"ORDER BY P.opis ASC"),
})
public class PlatniInstrumenti implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_CODE_LIST = "PlatniInstrumenti.getAllByCodeList"; 

	public static final String PLATNI_INSTRUMENT = "platniInstrument";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String VRSTA = "vrsta";
	public static final String ACTIVE = "active";
	
	// The primary key is set by the caller, since no generator is declared for it.
	private String platniInstrument;
	private String interniOpis;
	private String opis;
	private Integer vrsta;
	private String active;

	public enum CreditCardType {
		UNKNOWN("UNKNOWN"),
		MASTERCARD("MAC"),
		VISA("VIS"),
		AMERICAN_EXPRESS("AEX"),
		DINERS_CLUB("DCL"),
		DISCOVER("DIS"),
		JCB("JBC");

		private final String code;

		private CreditCardType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isMastercard() {
			if(this == MASTERCARD) {
				return true;
			}
			return false;
		}

		public boolean isVisa() {
			if(this == VISA) {
				return true;
			}
			return false;
		}

		public boolean isAmericanExpress() {
			if(this == AMERICAN_EXPRESS) {
				return true;
			}
			return false;
		}

		public boolean isDinersClub() {
			if(this == DINERS_CLUB) {
				return true;
			}
			return false;
		}

		public boolean isDiscover() {
			if(this == DISCOVER) {
				return true;
			}
			return false;
		}

		public boolean isJcb() {
			if(this == JCB) {
				return true;
			}
			return false;
		}

		/**
		 * Checks constants in declaration order, UNKNOWN first, comparing codes through
		 * StringUtils.areTrimmedStrEql. Returns UNKNOWN when nothing matches, so the result is
		 * never null.
		 */
		public static CreditCardType fromCode(String code) {
			for(CreditCardType type : values()) {
				if(StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	public enum MoneyType {
		UNKNOWN("UNKNOWN"),
		DOMESTIC_CASH("GOD"),
		FOREIGN_CASH("GOT"),
		CHEQUE("CEK"),
		CREDIT_CARD("KAR"),
		MEMBER_CARD("MEK"),
		ACCOUNT_TRANSFER("VIR"),
		INCOME_TRANSFER("TRF"),
		GENERATE_RECORD("SAL");

		private final String code;

		private MoneyType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isDomesticCash() {
			if(this == DOMESTIC_CASH) {
				return true;
			}
			return false;
		}

		public boolean isForeignCash() {
			if(this == FOREIGN_CASH) {
				return true;
			}
			return false;
		}

		/**
		 * True for DOMESTIC_CASH and FOREIGN_CASH only.
		 */
		public boolean isCash() {
			if(isDomesticCash() || isForeignCash()) {
				return true;
			}
			return false;
		}

		public boolean isCreditCard() {
			if(this == CREDIT_CARD) {
				return true;
			}
			return false;
		}

		public boolean isCheque() {
			if(this == CHEQUE) {
				return true;
			}
			return false;
		}

		public boolean isAccountTransfer() {
			if(this == ACCOUNT_TRANSFER) {
				return true;
			}
			return false;
		}

		public boolean isIncomeTransfer() {
			if(this == INCOME_TRANSFER) {
				return true;
			}
			return false;
		}

		public boolean isGenerateRecord() {
			if(this == GENERATE_RECORD) {
				return true;
			}
			return false;
		}

		/**
		 * Five of the nine constants qualify; UNKNOWN, MEMBER_CARD, ACCOUNT_TRANSFER and
		 * GENERATE_RECORD do not.
		 */
		public boolean isApplicableForRegister() {
			if(this == MoneyType.DOMESTIC_CASH
					|| this == MoneyType.FOREIGN_CASH
					|| this == MoneyType.CHEQUE
					|| this == MoneyType.CREDIT_CARD
					|| this == MoneyType.INCOME_TRANSFER) {
				return true;
			}
			return false;
		}

		/**
		 * Covers ACCOUNT_TRANSFER and GENERATE_RECORD, which share no constant with
		 * isApplicableForRegister. MEMBER_CARD and UNKNOWN fall in neither group.
		 */
		public boolean isApplicableForRecordGeneration() {
			if(isAccountTransfer() || isGenerateRecord()) {
				return true;
			}
			return false;
		}

		/**
		 * Uses the same ordered scan and UNKNOWN fallback as CreditCardType.fromCode, but compares
		 * through StringUtils.areTrimmedUpperStrEql.
		 */
		public static MoneyType fromCode(String code) {
			for(MoneyType type : values()) {
				if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	@Id
	@Column(name = "PLATNI_INSTRUMENT")
	public String getPlatniInstrument() {
		return platniInstrument;
	}

	public void setPlatniInstrument(String platniInstrument) {
		this.platniInstrument = platniInstrument;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	// Has no @Column, so opis and vrsta are stored under JPA's default column names. opis is also
	// the named query's sort key and the value returned by getName.
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public Integer getVrsta() {
		return vrsta;
	}

	public void setVrsta(Integer vrsta) {
		this.vrsta = vrsta;
	}
	
	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// @Transient keeps these interface getters from being mapped as extra columns; they only
	// return fields that are already stored.
	@Transient
	@Override
	public Object getValue() {
		return platniInstrument;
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
