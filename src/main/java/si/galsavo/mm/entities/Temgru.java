/*
 * JPA maps TEMGRU rows keyed by sifra, a code with no generator. Through ValueNameRetrievable the
 * class offers sifra as its value and opis as both its name and its internal description. Its one
 * named query joins to Nvezasg to find a service's groups.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * A group of services with its income account (kontoSit). Services are linked to their group by
 * NVEZASG rows of kind 'S'.
 */
@Entity
@Table(name = "TEMGRU")
@NamedQueries({
	// The groups a service belongs to through its NVEZASG links.
	@NamedQuery(name = Temgru.QUERY_NAME_GET_ALL_BY_STORITEV, query = "SELECT T FROM Temgru T, Nvezasg N "
			+ "WHERE N.id.sifGrupe = T.sifra AND N.id.vrsta = 'S' AND N.id.sifStor = :storitev")
})
public class Temgru implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Named query names share one namespace across a persistence unit, and this value lacks the
	// Temgru prefix, so callers should use the constant rather than a literal.
	public static final String QUERY_NAME_GET_ALL_BY_STORITEV = "MNnstomar.getAllByStoritev";

	public static final String SIFRA = "sifra";
	public static final String OPIS = "opis";
	public static final String KONTO_SIT = "kontoSit";

	private String sifra;
	private String opis;
	private String kontoSit;

	public Temgru() {
	}

	// The key has no generator, so sifra must be set before the entity is persisted.
	@Id
	@Column(name = "SIFRA")
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@Column(name = "OPIS")
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name = "KONTO_SIT")
	public String getKontoSit() {
		return kontoSit;
	}

	public void setKontoSit(String kontoSit) {
		this.kontoSit = kontoSit;
	}

	// @Transient keeps JPA from treating getValue, getName and getInternalDesc as mapped
	// properties, because each only returns sifra or opis again.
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
		return opis;
	}
}
