/*
 * Maps a reference entity keyed by sifra, with a table name that defaults to the entity name and
 * several string columns. Through ValueNameRetrievable it presents sifra as the value, opis as the
 * name and interniOpis as the internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
public class Nvrsgos implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each constant equals a property name derived from the getters, for places that refer to a
	 * property by string.
	 */
	public static final String SIFRA = "sifra";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";
	
	private String sifra;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String opis;
	private String slo;
	
	
	/**
	 * No generator is declared, so sifra must be set by the caller before the entity is persisted.
	 */
	@Id
	public String getSifra() {
		return sifra;
	}
	public void setSifra(String sifra) {
		this.sifra = sifra;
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
	
	public String getSlo() {
		return slo;
	}
	public void setSlo(String slo) {
		this.slo = slo;
	}
	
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
