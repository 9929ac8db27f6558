/*
 * Maps a row of NNCARD_ISSUER keyed by the sifra string, holding an active flag, two Integer
 * durations, descriptions and a payment system code. The named queries find active issuers for a
 * payment system code and take the smallest authDuration among active issuers. The table and form
 * annotations lay out the same properties, with active edited as a Y/N check box. CardIssuer maps
 * short codes to constants. isActiveStatus turns the stored flag into a boolean for
 * ActiveStatusRetrievable callers.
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

import lombok.AllArgsConstructor;
import lombok.Getter;
import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The persistent class for the NNCARD_ISSUER database table.
 * 
 */
@Entity
@Table(name = "NNCARD_ISSUER")
@NamedQueries({
	// The stored paymentSystemCode is upper-cased but the parameter is not, so callers must bind
	// an upper-case value. A stored "Vs" matches "VS" but never "vs". The MIN query returns a
	// single Integer, or null when no active row has a non-null authDuration, because MIN skips
	// nulls.
	@NamedQuery(name=NncardIssuer.QUERY_NAME_GET_ALL_ACTIVE_BY_PAYMENT_SYSTEM_CODE, query="SELECT N FROM NncardIssuer N "
			+ "WHERE N.active = 'Y' AND UPPER(N.paymentSystemCode) = :paymentSystemCode"),
	@NamedQuery(name=NncardIssuer.QUERY_NAME_GET_MIN_AUTH_DURATION, query="SELECT MIN(N.authDuration) FROM NncardIssuer N "
			+ "WHERE N.active = 'Y'")
})
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(captionKey = "CODE_NS", propertyId = NncardIssuer.SIFRA, position = 10),
						@TableProperties(captionKey = "PAYMENT_SYSTEM_CODE", propertyId = NncardIssuer.PAYMENT_SYSTEM_CODE, position = 20),
						@TableProperties(captionKey = "DESCRIPTION_NS", propertyId = NncardIssuer.OPIS, position = 30),
						@TableProperties(captionKey = "INTERNAL_DESCRIPTION", propertyId = NncardIssuer.INTERNI_OPIS, position = 40),
						@TableProperties(captionKey = "AUTHORIZATION_DURATION", propertyId = NncardIssuer.AUTH_DURATION, position = 50),
						@TableProperties(captionKey = "VOID_DURATION", propertyId = NncardIssuer.VOID_DURATION, position = 60)
				})
		}
)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(captionKey = "CODE_NS", propertyId = NncardIssuer.SIFRA,
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(captionKey = "PAYMENT_SYSTEM_CODE", propertyId = NncardIssuer.PAYMENT_SYSTEM_CODE,
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(captionKey = "DESCRIPTION_NS", propertyId = NncardIssuer.OPIS,
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(captionKey = "INTERNAL_DESCRIPTION", propertyId = NncardIssuer.INTERNI_OPIS,
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(captionKey = "AUTHORIZATION_DURATION", propertyId = NncardIssuer.AUTH_DURATION,
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(captionKey = "VOID_DURATION", propertyId = NncardIssuer.VOID_DURATION,
								fieldType = FieldType.TEXT_FIELD),						
						@FormProperties(captionKey = "ACTIVE_A_1SM", propertyId = NncardIssuer.ACTIVE,
								fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
				})
		}
)
public class NncardIssuer implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_PAYMENT_SYSTEM_CODE = "NncardIssuer.getAllActiveByPaymentSystemCode";
	public static final String QUERY_NAME_GET_MIN_AUTH_DURATION = "NncardIssuer.getMinAuthDuration";
	
	// Each value equals its getter's JavaBean property name, so renaming a getter means changing
	// the constant used by the annotations.
	public static final String SIFRA = "sifra";
	public static final String ACTIVE = "active";
	public static final String AUTH_DURATION = "authDuration";
	public static final String VOID_DURATION = "voidDuration";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String PAYMENT_SYSTEM_CODE = "paymentSystemCode";
	
	@AllArgsConstructor
	public static enum CardIssuer {
		UNKNOWN("UNKNOWN"),
		MASTERCARD("MC"),
		MAESTRO("MA"),
		VISA("VS"),
		DINERSCLUB("DC"),
		AMEX("AE"),
		JCB("JC"),
		DISCOVER("DS"),
		CHINAUNIONPAY("CU");
		
		@Getter private final String code;
		
		/**
		 * Returns the first constant whose code matches according to StringUtils.areTrimmedStrEql,
		 * so "VS" gives VISA and "CU" gives CHINAUNIONPAY. A code with no match yields UNKNOWN
		 * rather than null.
		 */
		public static CardIssuer fromCode(String code) {
			for(CardIssuer type : CardIssuer.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			
			return UNKNOWN;
		}		
	}

	private String sifra;
	private String active;
	// The durations are Integer rather than int, so a missing value stays null. Both are edited in
	// plain text fields.
	private Integer authDuration;
	private Integer voidDuration;    
	private String interniOpis;
	private String opis;
	private String paymentSystemCode;

	public NncardIssuer() {
	}

	// sifra is the primary key with no generator and must be set before persist. getActive and
	// getOpis carry no @Column and map to columns named after their properties.
	@Id
	public String getSifra() {
		return this.sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}


	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}


	@Column(name="AUTH_DURATION")
	public Integer getAuthDuration() {
		return this.authDuration;
	}

	public void setAuthDuration(Integer authDuration) {
		this.authDuration = authDuration;
	}

	@Column(name="VOID_DURATION")
	public Integer getVoidDuration() {
		return this.voidDuration;
	}

	public void setVoidDuration(Integer voidDuration) {
		this.voidDuration = voidDuration;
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

	@Column(name="PAYMENT_SYSTEM_CODE")
	public String getPaymentSystemCode() {
		return this.paymentSystemCode;
	}

	public void setPaymentSystemCode(String paymentSystemCode) {
		this.paymentSystemCode = paymentSystemCode;
	}
	
	// For ValueNameRetrievable, sifra is the value, opis the display name and interniOpis the
	// internal description.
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

	// Passes the stored active string to StringUtils.getBoolFromEngStr. @Transient keeps this
	// derived boolean from being mapped as its own column.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(this.active);
	}
}
