/*
 * JPA entity mapped to table S_OBRACUN_DAVEK: each row holds an idDavek entry of one idObracun
 * with its stopnja, vrsta, znesekOsnove and znesekDavka. The mapping annotations sit on the
 * getters, so the provider reads and writes state through the accessors rather than the fields.
 * The six-argument constructor fills every column except the key, which the sequence supplies on
 * persist, and it can derive znesekDavka itself. Rows of one idObracun are fetched with the named
 * query below.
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

import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name="S_OBRACUN_DAVEK")
@NamedQueries({
		// Binds the idObracun parameter and returns every row carrying that value, or an empty
		// list when there is none.
		@NamedQuery(name = SObracunDavek.QUERY_NAME_GET_ALL_BY_ID_OBRACUN, query = "SELECT M FROM SObracunDavek M WHERE M.idObracun = :idObracun")
})
public class SObracunDavek implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_OBRACUN = "SObracunDavek.getAllByIdObracun";
	
    // Each constant equals the name of one bean property below, so callers can name properties
    // without repeating literals.
    public static final String ID_OBRACUN_DAVEK = "idObracunDavek";
    public static final String ID_DAVEK = "idDavek";
    public static final String ID_OBRACUN = "idObracun";
    public static final String STOPNJA = "stopnja";
    public static final String VRSTA = "vrsta";
    public static final String ZNESEK_DAVKA = "znesekDavka";
    public static final String ZNESEK_OSNOVE = "znesekOsnove";
    
    private Long idObracunDavek;
    private Long idDavek;
    private Long idObracun;
    private BigDecimal stopnja;
    private String vrsta;
    private BigDecimal znesekDavka;
    private BigDecimal znesekOsnove;
    
    public SObracunDavek() {
		super();
	}

	// The id is left null here; the sequence generator assigns it when the entity is persisted.
	public SObracunDavek(Long idObracun, Long idDavek, BigDecimal stopnja, BigDecimal osnova, BigDecimal znesekDavka, String vrsta) {
		super();
		this.idObracun = idObracun;
		this.idDavek = idDavek;
		this.stopnja = stopnja;
		this.vrsta = vrsta;
		this.znesekOsnove = osnova;
		// A null znesekDavka is replaced by NumberUtils.getValueByPercentage(osnova, stopnja). A
		// non-null amount, zero included, is kept as given, so a caller can pass an amount it has
		// already computed.
		if(znesekDavka == null) {
			znesekDavka = NumberUtils.getValueByPercentage(osnova, stopnja);
		}
		this.znesekDavka = znesekDavka;
	}
	
    // With allocationSize=1 the provider takes one value from S_OBRACUN_DAVEK_SEQ for each
    // inserted row instead of reserving a block.
    @Id
    @SequenceGenerator(name="S_OBRACUN_DAVEK_IDOBRACUNDAVEK_GENERATOR", sequenceName="S_OBRACUN_DAVEK_SEQ", allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="S_OBRACUN_DAVEK_IDOBRACUNDAVEK_GENERATOR")
    @Column(name="ID_OBRACUN_DAVEK")
	public Long getIdObracunDavek() {
		return idObracunDavek;
	}
	public void setIdObracunDavek(Long idObracunDavek) {
		this.idObracunDavek = idObracunDavek;
	}
	
	@Column(name="ID_DAVEK")
	public Long getIdDavek() {
		return idDavek;
	}
	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}
	
	@Column(name="ID_OBRACUN")
	public Long getIdObracun() {
		return idObracun;
	}
	
	public void setIdObracun(Long idObracun) {
		this.idObracun = idObracun;
	}
	
	// stopnja and vrsta have no @Column, yet they still persist under JPA default naming, with the
	// column named after the property.
	public BigDecimal getStopnja() {
		return stopnja;
	}
	
	public void setStopnja(BigDecimal stopnja) {
		this.stopnja = stopnja;
	}
	
	public String getVrsta() {
		return vrsta;
	}
	
	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}
	
	@Column(name="ZNESEK_DAVKA")
	public BigDecimal getZnesekDavka() {
		return znesekDavka;
	}
	public void setZnesekDavka(BigDecimal znesekDavka) {
		this.znesekDavka = znesekDavka;
	}
	
	@Column(name="ZNESEK_OSNOVE")
	public BigDecimal getZnesekOsnove() {
		return znesekOsnove;
	}
	public void setZnesekOsnove(BigDecimal znesekOsnove) {
		this.znesekOsnove = znesekOsnove;
	}
    
}
