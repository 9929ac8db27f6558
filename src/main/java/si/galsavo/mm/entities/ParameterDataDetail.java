/*
 * Stores detail rows in PARAMETER_DATA_DETAIL, each tied to a ParameterData record by the plain
 * idParameterData number rather than a mapped relationship, alongside idDn and idSaldkont values.
 * The named query loads all details for one ParameterData id.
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
@Table(name = "PARAMETER_DATA_DETAIL")
@NamedQueries({
	// idParameterData is a plain Long, so this compares numbers. A parent id with no details gives
	// an empty list, and JPA does not cascade removal of the parent to these rows.
	@NamedQuery(name = ParameterDataDetail.QUERY_NAME_GET_ALL_BY_ID_PARAMETER_DATA, query = "SELECT P FROM ParameterDataDetail P WHERE P.idParameterData = :idParameterData")
})
public class ParameterDataDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_PARAMETER_DATA = "ParameterDataDetail.getAllByIdParameterData";

	private Long idParameterDataDetail;
	private Long idDn;
	private Long idParameterData;
	private Long idSaldkont;

	// Uses the same one-id-per-call sequence allocation as ParameterData, but draws from its own
	// PARAMETER_DATA_DETAIL_SEQ.
	@Id
	@SequenceGenerator(name = "PARAMETER_DATA_DETAIL_IDPARAMETERDATADETAIL_GENERATOR", sequenceName = "PARAMETER_DATA_DETAIL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PARAMETER_DATA_DETAIL_IDPARAMETERDATADETAIL_GENERATOR")
	@Column(name = "ID_PARAMETER_DATA_DETAIL")
	public Long getIdParameterDataDetail() {
		return idParameterDataDetail;
	}

	public void setIdParameterDataDetail(Long idParameterDataDetail) {
		this.idParameterDataDetail = idParameterDataDetail;
	}

	@Column(name = "ID_DN")
	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	// Holds the ParameterData key as a bare number, so the caller must set it before persisting a
	// detail for the query above to find it.
	@Column(name = "ID_PARAMETER_DATA")
	public Long getIdParameterData() {
		return idParameterData;
	}

	public void setIdParameterData(Long idParameterData) {
		this.idParameterData = idParameterData;
	}

	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

}
