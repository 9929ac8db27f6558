/*
 * Maps REZERVAC_DETAIL_SVG rows to a JPA entity with getter-based mapping. Each row holds a
 * translation (transX, transY) and a rotation in degrees, tied to an idRezervac and an
 * idRezervacDetail. The two named queries load or delete all rows of one reservation at once.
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

@Entity
@Table(name = "REZERVAC_DETAIL_SVG")
@NamedQueries({
	// A bulk JPQL delete runs directly in the database. It needs an active transaction and
	// executeUpdate, and entities already loaded in the persistence context are not removed from
	// it.
	@NamedQuery(name=RezervacDetailSvg.QUERY_NAME_DELETE_ALL_BY_ID_REZERVAC, query="DELETE FROM RezervacDetailSvg S WHERE S.idRezervac = :idRezervac"),
	@NamedQuery(name=RezervacDetailSvg.QUERY_NAME_GET_ALL_BY_ID_REZERVAC, query="SELECT S FROM RezervacDetailSvg S WHERE S.idRezervac = :idRezervac"),
})
public class RezervacDetailSvg implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_DELETE_ALL_BY_ID_REZERVAC = "RezervacDetailSvg.deleteAllByIdRezervac";
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC = "RezervacDetailSvg.getAllByIdRezervac";
	
	public static final String ID = "id";
	public static final String ID_REZERVAC = "idRezervac";
	public static final String ID_REZERVAC_DETAIL = "idRezervacDetail";
	public static final String ROT_DEGREES = "rotDegrees";
	public static final String TRANS_X = "transX";
	public static final String TRANS_Y = "transY";
	
	// The id getter has no @Column, so the id maps to a column named after the property. Values
	// come from REZERVAC_DETAIL_SVG_SEQ, one per insert.
	private Long id;
	private Long idRezervac;
	// Both ids are plain Long columns with no JPA relationship, so the provider cascades nothing
	// and checks nothing when the referenced rows change.
	private Long idRezervacDetail;
	private BigDecimal rotDegrees;
	private BigDecimal transX;
	private BigDecimal transY;
	
	@Id
	@SequenceGenerator(name = "REZERVAC_DETAIL_SVG_ID_GENERATOR", sequenceName = "REZERVAC_DETAIL_SVG_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator = "REZERVAC_DETAIL_SVG_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_REZERVAC")
	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}

	@Column(name = "ID_REZERVAC_DETAIL")
	public Long getIdRezervacDetail() {
		return idRezervacDetail;
	}

	public void setIdRezervacDetail(Long idRezervacDetail) {
		this.idRezervacDetail = idRezervacDetail;
	}

	@Column(name = "ROT_DEGREES")
	public BigDecimal getRotDegrees() {
		return rotDegrees;
	}

	public void setRotDegrees(BigDecimal rotDegrees) {
		this.rotDegrees = rotDegrees;
	}

	@Column(name = "TRANS_X")
	public BigDecimal getTransX() {
		return transX;
	}

	public void setTransX(BigDecimal transX) {
		this.transX = transX;
	}

	@Column(name = "TRANS_Y")
	public BigDecimal getTransY() {
		return transY;
	}

	public void setTransY(BigDecimal transY) {
		this.transY = transY;
	}
	
}
