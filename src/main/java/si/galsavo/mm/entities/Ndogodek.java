/*
 * JPA entity for a lookup row keyed by a caller-assigned string code, with a description, an
 * internal description and the text columns cro, d, f, gb, i and slo. It has no @Table, so the
 * table name defaults to the entity name. Through ValueNameRetrievable it exposes the code as its
 * value, opis as its name and interniOpis as its internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
public class Ndogodek implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	/**
	 * Property-name constants; each matches the property derived from the getter of the same name.
	 */
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String NDOGODEK = "ndogodek";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";

	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String ndogodek;
	private String opis;
	private String slo;

	public Ndogodek() {
		//Empty constructor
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

	/**
	 * Has no generator, so the code must be set before persisting; JPA does not assign it.
	 */
	@Id
	public String getNdogodek() {
		return ndogodek;
	}

	public void setNdogodek(String ndogodek) {
		this.ndogodek = ndogodek;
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

	@Override
	@Transient
	public Object getValue() {
		return ndogodek;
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
