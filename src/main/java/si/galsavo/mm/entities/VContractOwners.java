/*
 * A JPA entity that maps rows of V_CONTRACT_OWNERS, with each row keyed by ID_POGODBE and linking
 * a contract to an owner id, a vessel id, and a start and end date. The named query
 * "VContractOwner.findAll" is looked up under that singular name, and its JPQL selects every row
 * of the VContractOwners entity.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The persistent class for the V_CONTRACT_OWNERS database table.
 * 
 */
@Entity
@Table(name = "V_CONTRACT_OWNERS")
@NamedQuery(name = "VContractOwner.findAll", query = "SELECT v FROM VContractOwners v")
public class VContractOwners implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long idPogodbe;
	private LocalDate datumKonca;
	private LocalDate datumZacetka;
	private Long idLastnika;
	private Long idPlovila;

	/**
	 * JPA needs this no-argument constructor to create instances when it loads rows.
	 */
	public VContractOwners() {
	}

	@Id
	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return this.idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name = "DATUM_KONCA")
	public LocalDate getDatumKonca() {
		return this.datumKonca;
	}

	public void setDatumKonca(LocalDate datumKonca) {
		this.datumKonca = datumKonca;
	}

	@Column(name = "DATUM_ZACETKA")
	public LocalDate getDatumZacetka() {
		return this.datumZacetka;
	}

	public void setDatumZacetka(LocalDate datumZacetka) {
		this.datumZacetka = datumZacetka;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return this.idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return this.idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

}
