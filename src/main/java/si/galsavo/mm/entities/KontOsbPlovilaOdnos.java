/*
 * Persists extra relationship codes keyed by an idKontOsbPlovila value: each
 * KONT_OSB_PLOVILA_ODNOS row pairs one idKontOsbPlovila with one odnos code. The named query lists
 * every such row for a given idKontOsbPlovila, so several codes can hang off one link.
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
@Table(name = "KONT_OSB_PLOVILA_ODNOS")
@NamedQueries({
	@NamedQuery(name = KontOsbPlovilaOdnos.QUERY_NAME_GET_ALL_BY_ID_KONT_OSB_PLOVILA,
	query = "SELECT K FROM KontOsbPlovilaOdnos K WHERE K.idKontOsbPlovila = :idKontOsbPlovila")
})
public class KontOsbPlovilaOdnos implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_KONT_OSB_PLOVILA = "KontOsbPlovilaOdnos.getAllByIdKontOsbPlovila";
	
	private Long idKontOsbPlovilaOdnos;
	private Long idKontOsbPlovila;
	private String odnos;
	
	public KontOsbPlovilaOdnos() {
	}

	// Leaves idKontOsbPlovilaOdnos null, so the sequence supplies it when the entity is persisted.
	public KontOsbPlovilaOdnos(Long idKontOsbPlovila, String odnos) {
		super();
		this.idKontOsbPlovila = idKontOsbPlovila;
		this.odnos = odnos;
	}

	// allocationSize 1 takes one KONT_OSB_PLOVILA_ODNOS_SEQ value per insert.
	@Id
	@SequenceGenerator(name="KONT_OSB_PLOVILA_ODNOS_IDKONTOSBPLOVILAODNOS_GENERATOR", sequenceName="KONT_OSB_PLOVILA_ODNOS_SEQ",  allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE,generator="KONT_OSB_PLOVILA_ODNOS_IDKONTOSBPLOVILAODNOS_GENERATOR")
    @Column(name="ID_KONT_OSB_PLOVILA_ODNOS")
	public Long getIdKontOsbPlovilaOdnos() {
		return idKontOsbPlovilaOdnos;
	}
	
	public void setIdKontOsbPlovilaOdnos(Long idKontOsbPlovilaOdnos) {
		this.idKontOsbPlovilaOdnos = idKontOsbPlovilaOdnos;
	}
	
	@Column(name="ID_KONT_OSB_PLOVILA")
	public Long getIdKontOsbPlovila() {
		return idKontOsbPlovila;
	}
	
	public void setIdKontOsbPlovila(Long idKontOsbPlovila) {
		this.idKontOsbPlovila = idKontOsbPlovila;
	}
	
	// Carries no @Column, so the column name defaults to the property name.
	public String getOdnos() {
		return odnos;
	}
	
	public void setOdnos(String odnos) {
		this.odnos = odnos;
	}
}
