/*
 * Maps a contact-group lookup row from NNCONTACT_GROUP, keyed by sifra, and presents it through
 * ValueNameRetrievable with sifra as value, opis as name and interniOpis as internal description.
 * The opis getter also carries table properties, so that property appears as a column in tables
 * built from these annotations.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "NNCONTACT_GROUP")
public class NncontactGroup implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 1L;

	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	
	private String sifra;
	private String akt;
	private String interniOpis;
	private String opis;
	
	public NncontactGroup() {
	}

	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	/**
	 * Position 10 orders this column among the TableProperties-annotated getters, and its caption
	 * is taken from the key GROUP_NAME.
	 */
	@TableProperties(captionKey = "GROUP_NAME", position = 10)
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Override
	@Transient
	public Object getValue() {
		return this.sifra;
	}

	@Override
	@Transient
	public String getName() {
		return this.opis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return this.interniOpis;
	}

}
