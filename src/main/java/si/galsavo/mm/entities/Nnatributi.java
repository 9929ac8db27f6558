/*
 * Maps an attribute definition to a JPA entity keyed by sifra, carrying an active flag, tip,
 * evaluate and two descriptions, and exposes key, opis and interniOpis through
 * ValueNameRetrievable. Tip and evaluate are plain strings; the nested AtributeType and
 * AtributeEvaluateType enums turn such codes into constants through their fromCode lookups,
 * falling back to UNKNOWN.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
public class Nnatributi implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	/**
	 * Constants hold Java property names; evaluate has none, though it is still mapped.
	 */
	public static final String SIFRA = "sifra";
	public static final String ACTIVE = "active";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String TIP = "tip";
	
	private String sifra;
	private String active;
	private String interniOpis;
	private String opis;
	private String tip;
	private String evaluate; 

	public enum AtributeType {
		UNKNOWN("UNKNOWN"),
		BOOLEAN("BOOLEAN"),
		NUMBER("NUMBER"),
		PURCHASE("PURCHASE"),
		RESERVATION("RESERVATION");
		
		private final String code;
		
		private AtributeType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Returns the first constant in declaration order whose code matches per
		 * StringUtils.areTrimmedUpperStrEql, so "NUMBER" gives NUMBER; unmatched codes give
		 * UNKNOWN, never null.
		 */
		public static AtributeType fromCode(String code) {
			for(AtributeType type : values()) {
				if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	public enum AtributeEvaluateType {
		UNKNOWN("UNKNOWN"),
		VALUE("VALUE"),
		QUANTITY("QUANTITY");
		
		private final String code;
		
		private AtributeEvaluateType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Same lookup as AtributeType.fromCode: "QUANTITY" gives QUANTITY, anything unmatched
		 * gives UNKNOWN.
		 */
		public static AtributeEvaluateType fromCode(String code) {
			for(AtributeEvaluateType type : values()) {
				if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	
	@Id
	public String getSifra() {
		return sifra;
	}
	
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
	
	public String getActive() {
		return active;
	}
	
	public void setActive(String active) {
		this.active = active;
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
	
	public String getTip() {
		return tip;
	}
	
	public void setTip(String tip) {
		this.tip = tip;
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

	public String getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}

}
