/*
 * Maps a code-list entry to a JPA entity and exposes its code, display name and internal
 * description through the ValueNameRetrievable interface. JPA uses the getters for access, and
 * because there is no @Table annotation the entity takes its default table name. The id has no
 * generator, so it must be set before the entity is persisted.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
public class Sifrant implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each constant holds the name of the matching JPA property and must stay in step with its
	 * getter.
	 */
	public static final String ID_SIFRANT = "idSifrant";
	public static final String STRINGTABLE = "stringtable";
	public static final String ID_STRING = "idString";
	public static final String KODA_SIFRANT = "kodaSifrant";
	public static final String ID_STR_LABEL = "idStrLabel";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String NAZIV_SIFRANT = "nazivSifrant";
	public static final String PRIVZETA_VR = "privzetaVr";
	
	
	private Long idSifrant;

	private String stringtable;

	private String idString;

	private String kodaSifrant;

	private String idStrLabel;

	private String interniOpis;

	private String nazivSifrant;

	private String privzetaVr;
	
	@Id
	@Column(name = "ID_SIFRANT")
	public Long getIdSifrant() {
		return idSifrant;
	}

	public void setIdSifrant(Long idSifrant) {
		this.idSifrant = idSifrant;
	}
	
	@Column(name = "STRINGTABLE")
	public String getStringtable() {
		return stringtable;
	}

	public void setStringtable(String stringtable) {
		this.stringtable = stringtable;
	}
	
	@Column(name = "ID_STRING")
	public String getIdString() {
		return idString;
	}

	public void setIdString(String idString) {
		this.idString = idString;
	}
	
	@Column(name = "KODA_SIFRANT")
	public String getKodaSifrant() {
		return kodaSifrant;
	}

	public void setKodaSifrant(String kodaSifrant) {
		this.kodaSifrant = kodaSifrant;
	}
	
	@Column(name = "ID_STR_LABEL")
	public String getIdStrLabel() {
		return idStrLabel;
	}

	public void setIdStrLabel(String idStrLabel) {
		this.idStrLabel = idStrLabel;
	}
	
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
	@Column(name = "NAZIV_SIFRANT")
	public String getNazivSifrant() {
		return nazivSifrant;
	}

	public void setNazivSifrant(String nazivSifrant) {
		this.nazivSifrant = nazivSifrant;
	}
	
	@Column(name = "PRIVZETA_VR")
	public String getPrivzetaVr() {
		return privzetaVr;
	}

	public void setPrivzetaVr(String privzetaVr) {
		this.privzetaVr = privzetaVr;
	}

	@Transient
	@Override
	public Object getValue() {
		return kodaSifrant;
	}

	@Transient
	@Override
	public String getName() {
		return nazivSifrant;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}
	
}
