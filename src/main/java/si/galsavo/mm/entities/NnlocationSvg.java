/*
 * Maps one row of NNLOCATION_SVG: the placement of a shape tied to an nnlocation through
 * nnlocationId, with translation transX and transY, rotation rotDegrees, and the sirina and
 * dolzina values, all as BigDecimal. The @Id sits on a getter, so JPA reads and writes through the
 * getters. Column mappings therefore belong on getters, and getters without @Column fall back to a
 * column named after the property. The named queries cover loading all rows, a bulk delete, a
 * lookup by nnlocationId, and a per-user read that joins VNnlocation.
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
@Table(name = "NNLOCATION_SVG")
@NamedQueries({
		// getDataByUser joins on NS.nnlocationId = NL.id and keeps only VNnlocation rows with akt
		// 'Y' and the bound :nuser. It builds NnlocationSvgData through a constructor expression,
		// so that class needs a constructor taking these ten values in this order. DISTINCT drops
		// repeated result rows. removeAll is a bulk JPQL delete run with executeUpdate, and it
		// does not update entities already loaded in the persistence context.
		@NamedQuery(name = NnlocationSvg.QUERY_NAME_GET_ALL, query = "SELECT N FROM NnlocationSvg N"),
		@NamedQuery(name = NnlocationSvg.QUERY_NAME_REMOVE_ALL, query = "DELETE FROM NnlocationSvg"),
		@NamedQuery(name = NnlocationSvg.QUERY_NAME_GET_DATA_BY_USER, query = "SELECT DISTINCT NEW si.galsavo.mm.utils.data."
				+ "NnlocationSvgData(NS.id, NS.transX, NS.transY, NS.rotDegrees, NS.sirina, NS.dolzina, NL.id, NL.opis, NL.barva, "
				+ "NL.svgOblikaTop) FROM NnlocationSvg NS, VNnlocation NL WHERE NS.nnlocationId = NL.id AND NL.akt = 'Y' AND NL.nuser = :nuser"),
		@NamedQuery(name = NnlocationSvg.QUERY_NAME_GET_BY_NNLOCATION_ID, query = "SELECT N FROM NnlocationSvg N WHERE N.nnlocationId = :nnlocationId")
		})
public class NnlocationSvg implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL = "NnlocationSvg.getAll";
	public static final String QUERY_NAME_REMOVE_ALL = "NnlocationSvg.removeAll";
	public static final String QUERY_NAME_GET_DATA_BY_USER = "NnlocationSvg.getDataByUser";
	public static final String QUERY_NAME_GET_BY_NNLOCATION_ID = "NnlocationSvg.getByNnlocationId";
	// Property names as strings, matching the getter-derived names, for callers that refer to
	// properties by name; renaming a getter means keeping these in step.
	public static final String ID = "id";
	public static final String DOLZINA = "dolzina";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ROT_DEGREES = "rotDegrees";
	public static final String SIRINA = "sirina";
	public static final String TRANS_X = "transX";
	public static final String TRANS_Y = "transY";

	private Long id;
	private BigDecimal dolzina;
	private Long nnlocationId;
	private BigDecimal rotDegrees;
	private BigDecimal sirina;
	private BigDecimal transX;
	private BigDecimal transY;

	public NnlocationSvg() {
		super();
	}

	// allocationSize=1 makes the provider take one NNLOCATION_SVG_SEQ value per new row instead of
	// reserving a block; leave id null on new instances so the provider fills it when they are
	// persisted.
	@Id
	@SequenceGenerator(name = "NNLOCATION_SVG_ID_GENERATOR", sequenceName = "NNLOCATION_SVG_SEQ", allocationSize=1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNLOCATION_SVG_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public BigDecimal getDolzina() {
		return dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "ROT_DEGREES")
	public BigDecimal getRotDegrees() {
		return rotDegrees;
	}

	public void setRotDegrees(BigDecimal rotDegrees) {
		this.rotDegrees = rotDegrees;
	}

	public BigDecimal getSirina() {
		return sirina;
	}

	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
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
