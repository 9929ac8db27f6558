/*
 * Maps each row of M_STOMAR_VIRI to a JPA entity holding a code, a kind, a resource count, hours
 * and a timeline value, keyed by a sequence-generated id. Because @Id sits on a getter, the
 * provider reads and writes state through the getter/setter pairs, so mapping annotations belong
 * on getters. Two named queries load every row or the rows with one id. The string constants give
 * callers the query names and property names without retyping them.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The persistent class for the M_STOMAR_VIRI database table.
 * 
 */
@Entity
@Table(name = "M_STOMAR_VIRI")
@NamedQueries(value = {
		@NamedQuery(name = MStomarViri.QUERY_NAME_GET_ALL, query = "select A from MStomarViri A"),
		@NamedQuery(name = MStomarViri.QUERY_NAME_GET_ALL_BY_ID_STOMAR_VIRI, query = "select A from MStomarViri A"
				+ " where A.idStomarViri = :idstomarviri")
})
public class MStomarViri implements Serializable {
	private static final long serialVersionUID = 1L;

	// Query names registered by @NamedQueries above; the by-id query binds its value through the
	// lowercase parameter idstomarviri, so callers must set exactly that name.
	public static final String QUERY_NAME_GET_ALL = "MStomarViri.listAll";
	public static final String QUERY_NAME_GET_ALL_BY_ID_STOMAR_VIRI = "MStomarViri.findByIdStomarViri";

	// Each constant must equal the matching getter's property name, so renaming a getter leaves
	// its constant pointing at a property that no longer exists.
	public static final String ID_STOMAR_VIRI = "idStomarViri";
	public static final String TIMELINE = "timeline";
	public static final String SIFRA = "sifra";
	public static final String VRSTA = "vrsta";
	public static final String STEVILO_VIROV = "steviloVirov";
	public static final String URE = "ure";

	private Long idStomarViri;

	private String sifra;

	private String vrsta;

	private BigDecimal steviloVirov;

	private BigDecimal ure;

	private Integer timeline;

	public MStomarViri() {
	}

	// allocationSize = 1 makes every insert take exactly one value from the ID_STOMAR_VIRI
	// sequence, with no preallocated block of ids.
	@Id
	@SequenceGenerator(name = "ID_STOMAR_VIRI_GENERATOR", sequenceName = "ID_STOMAR_VIRI", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ID_STOMAR_VIRI_GENERATOR")
	@Column(name = "ID_STOMAR_VIRI")
	public Long getIdStomarViri() {
		return this.idStomarViri;
	}

	public void setIdStomarViri(Long idStomarViri) {
		this.idStomarViri = idStomarViri;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@Column(name = "STEVILO_VIROV")
	public BigDecimal getSteviloVirov() {
		return steviloVirov;
	}

	public void setSteviloVirov(BigDecimal steviloVirov) {
		this.steviloVirov = steviloVirov;
	}

	// Getters without @Column, such as this one, map to a column named after the property by JPA
	// defaults.
	public BigDecimal getUre() {
		return this.ure;
	}

	public void setUre(BigDecimal ure) {
		this.ure = ure;
	}

	public String getVrsta() {
		return this.vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	public Integer getTimeline() {
		return timeline;
	}

	public void setTimeline(Integer timeline) {
		this.timeline = timeline;
	}


}
