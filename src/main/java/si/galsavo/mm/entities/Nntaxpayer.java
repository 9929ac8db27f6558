/*
 * Maps a JPA entity keyed by a string code with an act flag, a description and an internal
 * description, and defines two named queries for active rows. The nested Type enum ties the four
 * known codes to constants, parses codes back with a fallback and builds a translated list of
 * name/value pairs.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

@Entity
@NamedQueries({
	// Both queries keep rows with act = 'Y'; the second also drops sifra 'N', which is the code of
	// Type.NO.
	@NamedQuery(name = Nntaxpayer.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT N FROM Nntaxpayer N WHERE N.act = 'Y'"),
	@NamedQuery(name = Nntaxpayer.QUERY_NAME_GET_ALL_ACTIVE_WITHOUT_NO, query = "SELECT N FROM Nntaxpayer N WHERE N.act = 'Y' AND N.sifra <> 'N'")
})
public class Nntaxpayer implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "Nntaxpayer.getAllActive";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_WITHOUT_NO = "Nntaxpayer.getAllActiveWithoutNo";
	
	public static final String SIFRA = "sifra";
	public static final String ACT = "act";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	
	private String sifra;
	private String act;
	private String interniOpis;
	private String opis;
	
	public static enum Type {
		YES("D"),
		NO("N"),
		SMALL("M"),
		PAYMENT_TAX("P");
		
		private final String code;
		
		Type(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Compares each constant's code with the argument through
		 * StringUtils.areTrimmedUpperStrEql and returns the first match in declaration order.
		 * Input that matches no code yields NO, never null.
		 */
		public static Type fromCode(String code) {
			for(Type type : values()) {
				if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return Type.NO;
		}
		
		/**
		 * Returns a new list in the fixed order YES, NO, SMALL, PAYMENT_TAX. Each label is
		 * translated for the locale, and each value is the constant's code.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<NameValueData>();
			availableTypes.add(new NameValueData(Translations.get(locale, "YES_AD"), YES.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "NO_AD"), NO.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "SMALL_TAXPAYER"), SMALL.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "PAYMENT_TAX"), PAYMENT_TAX.getCode()));
			return availableTypes;
		}
	}
	
	@Id
	public String getSifra() {
		return sifra;
	}
	
	public void setSifra(String sifra) {
		this.sifra = sifra;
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

	// @Transient keeps these interface getters out of the mapping under property access.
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
