/*
 * Maps rows of a lookup table keyed by a string sifra, holding several text columns, an internal
 * description, a status and a numeric predznak, each reached through a plain getter and setter.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Nnvrsrac implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Property-name constants; each must stay equal to the property name of its getter.
	 */
	public static final String SIFRA = "sifra";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String NAZIV = "naziv";
	public static final String PREDZNAK = "predznak";
	public static final String SLO = "slo";
	public static final String STATUS = "status";

	private String sifra;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String naziv;
	/**
	 * Held as a BigDecimal object rather than a primitive, so a null column can be represented.
	 */
	private BigDecimal predznak;
	private String slo;
	private String status;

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

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public BigDecimal getPredznak() {
		return predznak;
	}

	public void setPredznak(BigDecimal predznak) {
		this.predznak = predznak;
	}

	public String getSlo() {
		return slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
