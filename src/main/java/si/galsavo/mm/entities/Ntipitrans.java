/*
 * A JPA entity mapped to table NTIPITRANS, whose numeric key comes from a database sequence,
 * together with one named query that lists active rows of a given vrsta. Callers run the query by
 * the name in QUERY_NAME_GET_ALL_ACTIVE_BY_VRSTA and bind its parameter under the name in VRSTA.
 * The ValueNameRetrievable getters expose idtransdet as the value, opis as the name and
 * interniOpis as the internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "NTIPITRANS")
@NamedQueries({
	// A row matches only if akt equals exactly 'Y', so a null or any other flag excludes it. The
	// parameter name is built from VRSTA, so renaming that constant also renames the parameter
	// callers must bind. Results are sorted by opis ascending.
	@NamedQuery(name = Ntipitrans.QUERY_NAME_GET_ALL_ACTIVE_BY_VRSTA, 
			query = "SELECT N FROM Ntipitrans N "
					+ "WHERE N.akt = 'Y' AND N.vrsta = :"+Ntipitrans.VRSTA+" "
					+ "ORDER BY N.opis ASC")
})
public class Ntipitrans implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_VRSTA = "Ntipitrans.getAllActiveByVrsta";
	
	// Each constant equals its property name; VRSTA doubles as the named query's parameter name.
	public static final String IDTRANSDET = "idtransdet";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String JEKUPEC = "jekupec";
	public static final String KONTO = "konto";
	public static final String OPIS = "opis";
	public static final String VRSTA = "vrsta";
	public static final String ID_OWNER = "idOwner";
	
	private Long idtransdet;
	private String akt;
	private String interniOpis;
	private String jekupec;
	private String konto;
	private String opis;
	private String vrsta;
	private Long idOwner;

	// allocationSize=1 makes the provider take each new key straight from NTIPITRANS_SEQ without
	// caching a block of values; idtransdet stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name="NTIPITRANS_IDTRANSDET_GENERATOR", sequenceName="NTIPITRANS_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NTIPITRANS_IDTRANSDET_GENERATOR")
	public Long getIdtransdet() {
		return idtransdet;
	}

	public void setIdtransdet(Long idtransdet) {
		this.idtransdet = idtransdet;
	}

	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name ="INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getJekupec() {
		return jekupec;
	}

	public void setJekupec(String jekupec) {
		this.jekupec = jekupec;
	}

	public String getKonto() {
		return konto;
	}

	public void setKonto(String konto) {
		this.konto = konto;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	// Maps the camelCase property to ID_OWNER rather than the default column name IDOWNER.
	@Column(name = "ID_OWNER")
	public Long getIdOwner() {
		return idOwner;
	}

	public void setIdOwner(Long idOwner) {
		this.idOwner = idOwner;
	}
	
	// Returns null for an entity that has not yet been persisted, because the key is only assigned
	// on insert.
	@Override
	@Transient
	public Object getValue() {
		return idtransdet;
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
