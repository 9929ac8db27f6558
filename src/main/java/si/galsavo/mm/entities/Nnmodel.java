/*
 * Maps a lookup row keyed by the string sifra, in a table named after the entity. It has opis and
 * interniOpis descriptions, a Long idKat in column ID_KAT, and further String columns cro, d, f,
 * gb, i and slo mapped under their own names. As a ValueNameRetrievable, it reports sifra as the
 * value, opis as the name and interniOpis as the internal description through @Transient getters.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
public class Nnmodel implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	public static final String SIFRA = "sifra";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";
	/**
	 * Property names as strings, one per mapped getter, for callers that address properties by
	 * name; they must match the getter names.
	 */
	public static final String ID_KAT = "idKat";

	private String sifra;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String opis;
	private String slo;
	private Long idKat;

	public Nnmodel() {
		super();
	}

	/**
	 * There is no generator, so the caller sets sifra before persisting.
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
	
	@Column(name="ID_KAT")
	public Long getIdKat() {
		return idKat;
	}

	public void setIdKat(Long idKat) {
		this.idKat = idKat;
	}

	@Column(name = "INTERNI_OPIS")
	@FormProperties(captionKey = "MODEL_NS", fieldType = FieldType.TEXT_FIELD)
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

}
