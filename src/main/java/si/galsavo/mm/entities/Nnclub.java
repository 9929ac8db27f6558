/*
 * JPA entity for club records keyed by a caller-assigned code, with an active flag, a type, a
 * display name and an internal description. It has no @Table, so the mapped table name follows the
 * entity's default name. The one named query lists active clubs of a given type, ordered by code.
 * Through ValueNameRetrievable the code is the value and opis the name, for selection lists.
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
	// Filters on the literal 'Y' in akt and on the :tip parameter, sorted by code ascending.
	@NamedQuery(name=Nnclub.QUERY_NAME_GET_ALL_ACTIVE_BY_TIP, query="SELECT N FROM Nnclub N WHERE N.tip = :tip AND N.akt = 'Y' "
			+ "ORDER BY N.sifra ASC")
})
public class Nnclub implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TIP = "Nnclub.getAllActiveByTip";

	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String TIP = "tip";

	private String sifra;
	// Unlike Nncertificate, there are no defaults: akt and tip stay null until set or loaded.
	private String akt;
	private String interniOpis;
	private String opis;
	private String tip;

	// Without a generator, the code must be assigned before persisting.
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

	// @Transient keeps these interface getters out of the mapping that property access would
	// otherwise apply.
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
