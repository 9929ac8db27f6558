/*
 * JPA mapping of V_NNLOCATION, keyed by the String vnnlocationId, with every column marked
 * updatable=false so setter changes are left out of updates. Its named query uses this entity only
 * as a filter. The query joins Nnlocation to VNnlocation on id, keeps rows whose Nnlocation.akt is
 * 'Y' and whose VNnlocation.nuser equals the :nuser parameter, and sorts by Nnlocation.opis
 * ascending. It returns Nnlocation entities rather than VNnlocation ones.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "V_NNLOCATION")
@NamedQueries({
	// Callers should look the query up through QUERY_NAME_GET_ACTIVE_LOCATIONS_BY_NUSER, since its
	// value ends in getLocationsByNuser without the word active; the :nuser parameter must be
	// bound before the query runs.
	@NamedQuery(name = VNnlocation.QUERY_NAME_GET_ACTIVE_LOCATIONS_BY_NUSER,
			query = "SELECT N FROM Nnlocation N, VNnlocation VN WHERE N.id = VN.id AND N.akt = 'Y' AND VN.nuser = :nuser ORDER BY N.opis ASC")
})
public class VNnlocation implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Both the @NamedQuery declaration and any code that runs it use this one string, so changing
	// the value renames the query for both.
	public static final String QUERY_NAME_GET_ACTIVE_LOCATIONS_BY_NUSER = "VNnlocation.getLocationsByNuser";
	
	//properties
	public static final String VNNLOCATION_ID = "vnnlocationId";
	public static final String AKT = "akt";
	public static final String BARVA = "barva";
	public static final String DOLZINA = "dolzina";
	public static final String ID = "id";
	public static final String ID_SVG_DATA = "idSvgData";
	public static final String NNFIRMA_ID = "nnfirmaId";
	public static final String NUSER = "nuser";
	public static final String OPIS = "opis";
	public static final String SIRINA = "sirina";
	public static final String SVG_OBLIKA_TOP = "svgOblikaTop";
	
	// The key is this String column, not id; id is an ordinary Long column that the named query
	// matches against Nnlocation.id.
	private String vnnlocationId;
	private String akt;
	private String barva;
	// dolzina and sirina are BigDecimal so they keep the exact decimal scale read from their
	// columns.
	private BigDecimal dolzina;
	private Long id;
	private Long idSvgData;
	private Long nnfirmaId;
	private String nuser;
	private String opis;
	private BigDecimal sirina;
	private String svgOblikaTop;

	@Id
	@Column(name="VNNLOCATION_ID", updatable=false)
	public String getVnnlocationId() {
		return vnnlocationId;
	}
	public void setVnnlocationId(String vnnlocationId) {
		this.vnnlocationId = vnnlocationId;
	}
	@Column(name="AKT", updatable=false)
	public String getAkt() {
		return akt;
	}
	public void setAkt(String akt) {
		this.akt = akt;
	}
	@Column(name="BARVA", updatable=false)
	public String getBarva() {
		return barva;
	}
	public void setBarva(String barva) {
		this.barva = barva;
	}
	@Column(name="DOLZINA", updatable=false)
	public BigDecimal getDolzina() {
		return dolzina;
	}
	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}
	@Column(name="ID", updatable=false)
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	@Column(name="ID_SVG_DATA", updatable=false)
	public Long getIdSvgData() {
		return idSvgData;
	}
	public void setIdSvgData(Long idSvgData) {
		this.idSvgData = idSvgData;
	}
	@Column(name="NNFIRMA_ID", updatable=false)
	public Long getNnfirmaId() {
		return nnfirmaId;
	}
	public void setNnfirmaId(Long nnfirmaId) {
		this.nnfirmaId = nnfirmaId;
	}
	@Column(name="NUSER", updatable=false)
	public String getNuser() {
		return nuser;
	}
	public void setNuser(String nuser) {
		this.nuser = nuser;
	}
	@Column(name="OPIS", updatable=false)
	public String getOpis() {
		return opis;
	}
	public void setOpis(String opis) {
		this.opis = opis;
	}
	@Column(name="SIRINA", updatable=false)
	public BigDecimal getSirina() {
		return sirina;
	}
	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}
	@Column(name="SVG_OBLIKA_TOP", updatable=false)
	public String getSvgOblikaTop() {
		return svgOblikaTop;
	}
	public void setSvgOblikaTop(String svgOblikaTop) {
		this.svgOblikaTop = svgOblikaTop;
	}
}
