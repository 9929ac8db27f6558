/*
 * Maps rows of V_PRIVEZ into a JPA entity keyed by idPrivezi, with two named queries that look
 * rows up by idPlovila or by idPogodbe. The @Id sits on a getter, so mapping uses property access:
 * the annotated getters, not the fields, define the columns. Every mapped column is marked
 * updatable=false, so the provider leaves those columns out of UPDATE statements. isBerthFree
 * derives a flag from the two count columns and is not persisted.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "V_PRIVEZ")
@NamedQueries({
	// Only rows whose idPogodbe is null match for the given idPlovila. This query has no ORDER BY,
	// so the database decides row order, unlike the idPogodbe query, which sorts by idPrivez.
	@NamedQuery(name=VPrivez.QUERY_NAME_GET_ALL_BY_ID_PLOVILA_TEMPORARY, 
			query = "SELECT P FROM VPrivez P WHERE P.idPlovila = :idPlovila AND P.idPogodbe IS NULL"),
	@NamedQuery(name=VPrivez.QUERY_NAME_GET_ALL_BY_ID_POGODBE, 
			query = "SELECT P FROM VPrivez P WHERE P.idPogodbe = :idPogodbe ORDER BY P.idPrivez"),
})
public class VPrivez implements Serializable {

	private static final long serialVersionUID = 1L;

	//named queries
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA_TEMPORARY = "VPrivez.getAllByIdPlovilaTemporary";
	public static final String QUERY_NAME_GET_ALL_BY_ID_POGODBE = "VPrivez.getAllByIdPogodbe";

	//properties
	public static final String ID_PRIVEZI = "idPrivezi";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NNLOCATION_OPIS = "nnlocationOpis";
	public static final String NNPRIVEZ_ZASEDENO = "nnprivezZasedeno";
	public static final String NNPRIVEZ_LIMIT = "nnprivezLimit";
	
	private Long idPrivezi;
	private Long idPlovila;
	private Long idPogodbe;
	private Long idPrivez;
	private Long nnlocationId;
	private String nnlocationOpis;
	private Integer nnprivezZasedeno;
	private Integer nnprivezLimit;
	
	@Id
	@Column(name = "ID_PRIVEZI", updatable = false)
	public Long getIdPrivezi() {
		return idPrivezi;
	}
	
	public void setIdPrivezi(Long idPrivezi) {
		this.idPrivezi = idPrivezi;
	}
	
	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}
	
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
	
	@Column(name = "ID_POGODBE", updatable = false)
	public Long getIdPogodbe() {
		return idPogodbe;
	}
	
	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}
	
	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}
	
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}
	
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Column(name = "NNLOCATION_OPIS", updatable = false)
	public String getNnlocationOpis() {
		return nnlocationOpis;
	}
	
	public void setNnlocationOpis(String nnlocationOpis) {
		this.nnlocationOpis = nnlocationOpis;
	}
	
	@Column(name = "NNPRIVEZ_ZASEDENO", updatable = false)
	public Integer getNnprivezZasedeno() {
		return nnprivezZasedeno;
	}
	
	public void setNnprivezZasedeno(Integer nnprivezZasedeno) {
		this.nnprivezZasedeno = nnprivezZasedeno;
	}
	
	@Column(name = "NNPRIVEZ_LIMIT", updatable = false)
	public Integer getNnprivezLimit() {
		return nnprivezLimit;
	}
	
	public void setNnprivezLimit(Integer nnprivezLimit) {
		this.nnprivezLimit = nnprivezLimit;
	}
	
	// @Transient keeps this getter-shaped method out of the mapping, so the provider expects no
	// berthFree column.
	@Transient
	public boolean isBerthFree() {
		// Returns true only when nnprivezZasedeno is strictly below nnprivezLimit, after each
		// passes through zeroIfNull. For example, 2 against 3 gives true, while 3 against 3 or 4
		// against 3 gives false.
		if(NumberUtils.zeroIfNull(nnprivezZasedeno).intValue() < NumberUtils.zeroIfNull(nnprivezLimit).intValue()) {
			return true;
		}else {
			return false;
		}
	}
}
