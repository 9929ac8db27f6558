/*
 * JPA entity for table S_OBRACUN_DETAIL that links an idObracun to an idArtikel and an idPromet
 * together with a quantity. The annotations on the getters give property access, and the key comes
 * from S_OBRACUN_DETAIL_SEQ at one value per row. Rows of one idObracun are read with the named
 * query declared on the class.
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
@Table(name="S_OBRACUN_DETAIL")
@NamedQueries({
		// Returns all detail rows whose idObracun equals the bound parameter, or an empty list
		// when there are none.
		@NamedQuery(name = SObracunDetail.QUERY_NAME_GET_ALL_BY_ID_OBRACUN, query = "SELECT SD FROM SObracunDetail SD WHERE SD.idObracun = :idObracun")
})
public class SObracunDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_OBRACUN = "SObracunDetail.getAllByIdObracun";
	
	// Each of these strings matches the name of one persistent bean property.
	public static final String ID_OBRACUN_DETAIL = "idObracunDetail";
    public static final String ID_ARTIKEL = "idArtikel";
    public static final String ID_OBRACUN = "idObracun";
    public static final String ID_PROMET = "idPromet";
    public static final String QUANTITY = "quantity";
    
    private Long idObracunDetail;
    private Long idArtikel;
    private Long idObracun;
    private Long idPromet;
    private BigDecimal quantity;
    
    public SObracunDetail() {
		super();
	}

	// Leaves idObracunDetail null so that the generator assigns it on persist; quantity is stored
	// exactly as passed, null included.
	public SObracunDetail(Long idObracun, Long idArtikel, Long idPromet, BigDecimal quantity) {
		super();
		this.idObracun = idObracun;
		this.idArtikel = idArtikel;
		this.idPromet = idPromet;
		this.quantity = quantity;
	}
    
    // Because allocationSize is 1, each insert draws its own value from the sequence.
    @Id
    @SequenceGenerator(name="S_OBRACUN_DETAIL_IDOBRACUNDETAIL_GENERATOR", sequenceName="S_OBRACUN_DETAIL_SEQ", allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="S_OBRACUN_DETAIL_IDOBRACUNDETAIL_GENERATOR")
    @Column(name="ID_OBRACUN_DETAIL")
	public Long getIdObracunDetail() {
		return idObracunDetail;
	}
	public void setIdObracunDetail(Long idObracunDetail) {
		this.idObracunDetail = idObracunDetail;
	}
	
	@Column(name="ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}
	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}
	
	@Column(name="ID_OBRACUN")
	public Long getIdObracun() {
		return idObracun;
	}
	public void setIdObracun(Long idObracun) {
		this.idObracun = idObracun;
	}
	
	@Column(name="ID_PROMET")
	public Long getIdPromet() {
		return idPromet;
	}
	public void setIdPromet(Long idPromet) {
		this.idPromet = idPromet;
	}
	
	// quantity has no @Column, so it maps to a column that JPA names after the property by
	// default.
	public BigDecimal getQuantity() {
		return quantity;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

}
