/*
 * Maps rows of table SERVIS_PARAM to a JPA entity keyed by idServis. It holds two Integer bounds,
 * four LocalDateTime bounds and three text columns. Mapping annotations sit on the getters, so the
 * provider uses property access and reads and writes every value through the getter/setter pairs.
 * The named query ServisParam.getAll loads every row, and the string constants give the property
 * names to code that refers to properties by name.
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
@Table(name = "SERVIS_PARAM")
@NamedQueries({
	// Returns every row with no filter and no ORDER BY, so the order of the result is whatever the
	// database returns.
	@NamedQuery(name = ServisParam.QUERY_NAME_GET_ALL, query = "select A from ServisParam A")
})
public class ServisParam implements Serializable {

	// Fixed version id for Java serialization; a serialized instance can only be read back while
	// this value stays the same.
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL = "ServisParam.getAll";

	// Each constant equals the name of one property below; renaming a getter/setter pair without
	// changing its constant breaks that match.
	public static final String ID_SERVIS = "idServis";
	public static final String DAN_TEDNA_OD = "danTednaOd";
	public static final String DAN_TEDNA_DO = "danTednaDo";
	public static final String URA_DO = "uraDo";
	public static final String URA_OD = "uraOd";
	public static final String MALICA_DO = "malicaDo";
	public static final String MALICA_OD = "malicaOd";
	public static final String PLAN_TYPE = "planType";
	public static final String OPIS = "opis";
	public static final String INTERNI_OPIS = "interniOpis";

	private Long idServis;
	private Integer danTednaOd;
	private Integer danTednaDo;
	private LocalDateTime uraOd;
	private LocalDateTime uraDo;
	private LocalDateTime malicaOd;
	private LocalDateTime malicaDo;
	private String planType;
	private String opis;
	private String interniOpis;

	// JPA needs this no-argument constructor to create the entity before filling it through the
	// setters.
	public ServisParam() {

	}

	// Placing @Id on this getter selects property access for the whole entity. Ids come from the
	// database sequence ID_SERVIS; allocationSize 1 makes the provider fetch one sequence value
	// per insert instead of caching a block.
	@Id
	@SequenceGenerator(name="SERVIS_PARAM_IDSERVIS_GENERATOR", sequenceName = "ID_SERVIS", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SERVIS_PARAM_IDSERVIS_GENERATOR")
	@Column(name = "ID_SERVIS")
	public Long getIdServis() {
		return idServis;
	}
	public void setIdServis(Long idServis) {
		this.idServis = idServis;
	}

	@Column(name = "DAN_TEDNA_DO")
	public Integer getDanTednaDo() {
		return danTednaDo;
	}
	public void setDanTednaDo(Integer danTednaDo) {
		this.danTednaDo = danTednaDo;
	}

	@Column(name = "DAN_TEDNA_OD")
	public Integer getDanTednaOd() {
		return danTednaOd;
	}
	public void setDanTednaOd(Integer danTednaOd) {
		this.danTednaOd = danTednaOd;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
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

	// Has no @Column, so opis is still persisted, under the default column name JPA derives from
	// the property name.
	public String getOpis() {
		return opis;
	}
	public void setOpis(String opis) {
		this.opis = opis;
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

	@Column(name = "PLAN_TYPE")
	public String getPlanType() {
		return planType;
	}

	public void setPlanType(String planType) {
		this.planType = planType;
	}
}
