/*
 * Maps a reference entity keyed by nvrsta rather than by a sifra property, with string columns
 * that include opis, interniOpis and akt. ValueNameRetrievable exposes nvrsta as the value, opis
 * as the name and interniOpis as the internal description. The nested NvrstaType enum turns a code
 * string into a constant.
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
public class Nvrsta implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String OPIS = "opis";
	public static final String INTERNI_OPIS = "interniOpis";
	/**
	 * Names the key property, so code that refers to this entity's id by string uses this name.
	 */
	public static final String NVRSTA = "nvrsta";
	public static final String SLO = "slo";
	public static final String AKT = "akt";
	
	/**
	 * fromCode checks the constants in declaration order with StringUtils.areTrimmedStrEql,
	 * passing the constant's code first, and returns UNKNOWN when none of them matches.
	 */
	public static enum NvrstaType {
		UNKNOWN("UNKNOWN"),
		CHEQUE("CEK"),
		CREDIT_CARD("KAR"),
		CASH("GOT");
		
		private final String code;

    	private NvrstaType(String code) {
    		this.code = code;
    	}
    	
    	public String getCode() {
    		return code;
    	}
    	
    	public static NvrstaType fromCode(String code) {
    		for (NvrstaType type : values()) {
    			if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
    				return type;
    			}
    		}
    		return UNKNOWN;
    	}
	}
	
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String opis;
	private String interniOpis;
	private String nvrsta;
	private String slo;
	private String akt;
	
	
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
	
	/**
	 * OPIS and INTERNI_OPIS are named explicitly. The remaining properties map to columns named
	 * after their properties.
	 */
	@Column(name = "OPIS")
	public String getOpis() {
		return opis;
	}
	
	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
	@Id
	public String getNvrsta() {
		return nvrsta;
	}
	public void setNvrsta(String nvrsta) {
		this.nvrsta = nvrsta;
	}
	
	public String getSlo() {
		return slo;
	}
	public void setSlo(String slo) {
		this.slo = slo;
	}
	
	public String getAkt() {
		return akt;
	}
	public void setAkt(String akt) {
		this.akt = akt;
	}
	
	@Transient
	@Override
	public String getName() {
		return opis;
	}

	@Transient
	@Override
	public Object getValue() {
		return nvrsta;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}
}
