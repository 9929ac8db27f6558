/*
 * Maps CONTRACT_BERTH as a link table that pairs an idPogodbe with an idPrivez, one row per pair,
 * under its own sequence-generated key. Two named queries read the links for one idPogodbe or for
 * a collection of them. The mapping declares no uniqueness on the pair, so repeated inserts of the
 * same values give separate rows with different keys.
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

@Entity
@Table(name = "CONTRACT_BERTH")
@NamedQueries({
	// The list variant takes a collection parameter, so links for many idPogodbe values come back
	// in one query instead of one query per value.
	@NamedQuery(name = ContractBerth.QUERY_NAME_GET_ALL_BY_ID_POGODBE,
			query = "SELECT C FROM ContractBerth C WHERE C.idPogodbe = :idPogodbe"),
	@NamedQuery(name = ContractBerth.QUERY_NAME_GET_ALL_BY_ID_POGODBE_LIST,
			query = "SELECT C FROM ContractBerth C WHERE C.idPogodbe IN :idPogodbeList")
})
public class ContractBerth implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_POGODBE = "ContractBerth.getAllByIdPogodbe";
	public static final String QUERY_NAME_GET_ALL_BY_ID_POGODBE_LIST = "ContractBerth.getAllByIdPogodbeList";

	public static final String ID_CONTRACT_BERTH = "idContractBerth";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_PRIVEZ = "idPrivez";

	private Long idContractBerth;
	private Long idPogodbe;
	private Long idPrivez;

	// Required by JPA to build instances when loading rows.
	public ContractBerth() {
	}

	// The id stays null until persist, when CONTRACT_BERTH_SEQ supplies it.
	public ContractBerth(Long idPogodbe, Long idPrivez) {
		this.idPogodbe = idPogodbe;
		this.idPrivez = idPrivez;
	}

	// Annotations on this getter make property access the mode for the whole entity, so JPA goes
	// through the getters and setters rather than the fields.
	@Id
	@SequenceGenerator(name = "CONTRACT_BERTH_ID_GENERATOR", sequenceName = "CONTRACT_BERTH_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CONTRACT_BERTH_ID_GENERATOR")
	@Column(name = "ID_CONTRACT_BERTH")
	public Long getIdContractBerth() {
		return idContractBerth;
	}

	public void setIdContractBerth(Long idContractBerth) {
		this.idContractBerth = idContractBerth;
	}

	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

}
