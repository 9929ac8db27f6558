/*
 * A JPA entity for SERVIS_CAS. Each row is tied to a servis by the plain Long idServis and holds a
 * dan value plus four LocalDateTime fields: uraOd, uraDo, malicaOd and malicaDo. Its one named
 * query loads every row for a given idServis. Ids come from a sequence, one value per insert.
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
@Table(name = "SERVIS_CAS")
@NamedQueries({
	// The bound parameter is lower-case "idservis", not the "idServis" in the ID_SERVIS constant,
	// so callers must set it by this exact name.
	@NamedQuery(name =  ServisCas.QUERY_NAME_GET_ALL_BY_ID_SERVIS, query = "select A from ServisCas A where A.idServis = :idservis")
})
public class ServisCas implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_SERVIS = "ServisCas.getAllByIdServis";
	// These constants equal the JavaBean property names derived from the getters below.
	public static final String ID_SERVIS_CAS = "idServisCas";
	public static final String DAN = "dan";
	public static final String ID_SERVIS = "idServis";
	public static final String MALICA_DO = "malicaDo";
	public static final String MALICA_OD = "malicaOd";
	public static final String URA_DO = "uraDo";
	public static final String URA_OD = "uraOd";
	
	private Long idServisCas;
	// dan is a Long with no range enforced here.
	private Long dan;
	private Long idServis;
	private LocalDateTime malicaDo;
	private LocalDateTime malicaOd;
	private LocalDateTime uraDo;
	private LocalDateTime uraOd;

	public ServisCas() {
	}
	
	// The sequence is named ID_SERVIS_CAS, the same text as the id column. allocationSize 1 means
	// one fetch per insert.
	@Id
	@SequenceGenerator(name = "SERVIS_CAS_IDSERVISCAS_GENERATOR", sequenceName = "ID_SERVIS_CAS", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SERVIS_CAS_IDSERVISCAS_GENERATOR")
	@Column(name = "ID_SERVIS_CAS")
	public Long getIdServisCas() {
		return idServisCas;
	}
	
	public void setIdServisCas(Long idServisCas) {
		this.idServisCas = idServisCas;
	}

	// dan has no @Column, so it maps to the provider's default column name.
	public Long getDan() {
		return dan;
	}

	public void setDan(Long dan) {
		this.dan = dan;
	}

	@Column(name = "ID_SERVIS")
	public Long getIdServis() {
		return idServis;
	}

	public void setIdServis(Long idServis) {
		this.idServis = idServis;
	}

	@Column(name = "MALICA_DO")
	public LocalDateTime getMalicaDo() {
		return malicaDo;
	}

	public void setMalicaDo(LocalDateTime malicaDo) {
		this.malicaDo = malicaDo;
	}

	@Column(name = "MALICA_OD")
	public LocalDateTime getMalicaOd() {
		return malicaOd;
	}

	public void setMalicaOd(LocalDateTime malicaOd) {
		this.malicaOd = malicaOd;
	}

	@Column(name = "URA_DO")
	public LocalDateTime getUraDo() {
		return uraDo;
	}

	public void setUraDo(LocalDateTime uraDo) {
		this.uraDo = uraDo;
	}

	@Column(name = "URA_OD")
	public LocalDateTime getUraOd() {
		return uraOd;
	}

	public void setUraOd(LocalDateTime uraOd) {
		this.uraOd = uraOd;
	}
}
