/*
 * Maps a lookup record keyed by the string npismo, holding a type code, a description, an internal
 * description and several further text columns. One named query lists every record of a given
 * npismoType. The ValueNameRetrievable methods expose the key as the value, opis as the name and
 * interniOpis as the internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@NamedQueries({
	@NamedQuery(name = Npismo.QUERY_NAME_GET_ALL_BY_NPISMO_TYPE,
		query = "SELECT N FROM Npismo N WHERE N.npismoType = :npismoType")
	})
public class Npismo implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_NPISMO_TYPE = "Npismo.getAllByNpismoType";
	
	public static final String NPISMO = "npismo";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String NPISMO_TYPE = "npismoType";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";
	
	private String npismo;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String npismoType;
	private String opis;
	private String slo;

	
	// The key has no generator, so it must be set through setNpismo before the entity is
	// persisted.
	@Id
	public String getNpismo() {
		return npismo;
	}
	public void setNpismo(String npismo) {
		this.npismo = npismo;
	}
	// cro, d, f, gb, i, opis and slo carry no @Column, so each maps to a column of the same name.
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
	
	@Column(name = "NPISMO_TYPE")
	public String getNpismoType() {
		return npismoType;
	}
	public void setNpismoType(String npismoType) {
		this.npismoType = npismoType;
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
	
	// JPA reads properties from getters here, and @Transient keeps these interface getters from
	// being mapped as extra columns.
	@Override
	@Transient
	public Object getValue() {
		return npismo;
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
