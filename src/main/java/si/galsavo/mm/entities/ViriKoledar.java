/*
 * JPA entity for the VIRI_KOLEDAR table, where each row links an idVira to a time span from casOd
 * to casDo. Its one named query lists the rows for a given idVira whose casOd is at or after a
 * given time; the query's constant holds its name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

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
@Table(name = "VIRI_KOLEDAR")
@NamedQueries({
		// Only the start time is compared, and the bound is inclusive. A row whose casOd equals
		// :cas is returned. A row that starts before :cas is left out even if its casDo is later
		// than :cas.
		@NamedQuery(name = ViriKoledar.QUERY_NAME_GET_ALL_BY_ID_VIRA_AND_CAS_OD, query = "select A from ViriKoledar A where idVira = :vir and casOd >= :cas")
})
public class ViriKoledar implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_VIRA_AND_CAS_OD = "ViriKoledar.getAllByIdViraAndCasOd";

	private Long idViriKoledar;
	private LocalDateTime casDo;
	private LocalDateTime casOd;
	private Long idVira;
	
	public ViriKoledar(){
	
	}

	// The mapping annotations sit on getters, so JPA reads and writes every column through these
	// getter and setter pairs. An allocationSize of 1 draws one value from ID_VIRI_KOLEDAR per
	// insert. The id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "VIRI_KOLEDAR_IDVIRIKOLEDAR_GENERATOR", sequenceName = "ID_VIRI_KOLEDAR", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VIRI_KOLEDAR_IDVIRIKOLEDAR_GENERATOR")
	@Column(name="ID_VIRI_KOLEDAR")
	public Long getIdViriKoledar() {
		return this.idViriKoledar;
	}

	public void setIdViriKoledar(Long idViriKoledar) {
		this.idViriKoledar = idViriKoledar;
	}

	@Column(name="CAS_DO")
	public LocalDateTime getCasDo() {
		return this.casDo;
	}

	public void setCasDo(LocalDateTime casDo) {
		this.casDo = casDo;
	}

	@Column(name="CAS_OD")
	public LocalDateTime getCasOd() {
		return this.casOd;
	}

	public void setCasOd(LocalDateTime casOd) {
		this.casOd = casOd;
	}

	@Column(name="ID_VIRA")
	public Long getIdVira() {
		return this.idVira;
	}

	public void setIdVira(Long idVira) {
		this.idVira = idVira;
	}

}
