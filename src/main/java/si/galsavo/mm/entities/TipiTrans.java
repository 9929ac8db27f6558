/*
 * Read-only style reference entity for transaction types: a string code key plus per-language
 * texts (cro, d, f, gb, i, slo) and two descriptions. The nested enum maps those codes to known
 * types in code, and for the two register types also carries the booking record type and the key
 * counter they use.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.SKljuciIdkljuc;

@Entity
@Table(name="TIPI_TRANS")
public class TipiTrans implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String ID_TIP_TRANS = "idTipTrans";
	public static final String CRO = "cro";	
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";
	
	private String idTipTrans;
	private String cro;	
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String opis;
	private String slo;
	
	/**
	 * The one-argument constructor leaves recordType and counter null, so only DOTACIJA and
	 * IZDATEK return non-null values from getRecordType and getCounter.
	 */
	public static enum TipiTransType {

		UNKNOWN("UNKNOWN"), INKASO("INK"), INKASO_FOREIGN_CURRENCY("ZR"), CREDIT_CARD(
				"KAR"), CREDIT_CARD_PREAUTHORIZATION("KAA"), TRANSFER_INCOME("TRF"), STARTUP_VALUE(
				"ZAC"), DOTACIJA("DOT", Nknjizba.NknjizbaType.DEPOSIT_TO_REGISTER, SKljuciIdkljuc.BLAGAJNADOTACIJA), IZDATEK(
				"IZD", Nknjizba.NknjizbaType.EXPENSE_FROM_REGISTER, SKljuciIdkljuc.BLAGAJNAIZDATEK), DEPOSIT("POL");

		private final String code;
		private final Nknjizba.NknjizbaType recordType;
		private final SKljuciIdkljuc counter;

		private TipiTransType(String code) {
			this(code, null, null);
		}

		private TipiTransType(String code, Nknjizba.NknjizbaType recordType, SKljuciIdkljuc counter) {
			this.code = code;
			this.recordType = recordType;
			this.counter = counter;
		}

		public String getCode() {
			return code;
		}

		public Nknjizba.NknjizbaType getRecordType() {
			return recordType;
		}

		public SKljuciIdkljuc getCounter() {
			return counter;
		}
		
		public boolean isKnown() {
			if(this != UNKNOWN) {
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
		
		public boolean isCreditCardPreauthorization() {
			if(this == CREDIT_CARD_PREAUTHORIZATION) {
				return true;
			}
			return false;
		}
		
		public boolean isDotacija() {
			if(this == DOTACIJA) {
				return true;
			}
			return false;
		}
		
		public boolean isIzdatek() {
			if(this == IZDATEK) {
				return true;
			}
			return false;
		}
		
		/**
		 * True only for IZDATEK; DOTACIJA and all other types return false.
		 */
		public boolean isRegisterStateNegative() {
			return isIzdatek();
		}
		
		/**
		 * Tries the constants in declaration order and returns the first whose code matches
		 * through StringUtils.areTrimmedUpperStrEql. With no match it returns UNKNOWN instead of
		 * null, so isKnown() is how callers detect an unrecognised code.
		 */
		public static TipiTransType fromCode(String code) {
			for(TipiTransType transType : values()) {
				if(StringUtils.areTrimmedUpperStrEql(transType.getCode(), code)) {
					return transType;
				}
			}
			return UNKNOWN;
		}
	}
	
	@Id
	@Column(name="ID_TIP_TRANS")
	public String getIdTipTrans() {
		return idTipTrans;
	}
	
	public void setIdTipTrans(String idTipTrans) {
		this.idTipTrans = idTipTrans;
	}
	
	public String getCro() {
		return cro;
	}
	
	public void setCro(String cro) {
		this.cro = cro;
	}
	
	public String getD() {
		return d;
	}
	
	public void setD(String d) {
		this.d = d;
	}
	
	public String getF() {
		return f;
	}
	
	public void setF(String f) {
		this.f = f;
	}
	
	public String getGb() {
		return gb;
	}
	
	public void setGb(String gb) {
		this.gb = gb;
	}
	
	public String getI() {
		return i;
	}
	
	public void setI(String i) {
		this.i = i;
	}
	
	@Column(name="INTERNI_OPIS")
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
	
	public String getSlo() {
		return slo;
	}
	
	public void setSlo(String slo) {
		this.slo = slo;
	}	
}
