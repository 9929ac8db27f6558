/*
 * JPA entity mapping M_STORITVE_TEXT: one komentar per idStoritve, with the id assigned by the
 * caller rather than generated.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "M_STORITVE_TEXT")
public class MStoritveText implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String ID_STORITVE = "idStoritve";
	public static final String KOMENTAR = "komentar";
	
	private Long idStoritve;
	private String komentar;
	
	public MStoritveText() {
	}
	
	/**
	 * The Long field is unboxed to long here, so setIdStoritve must be called before this getter
	 * on a new instance, or unboxing the null field fails.
	 */
	@Id
	@Column(name = "ID_STORITVE")
	public long getIdStoritve() {
		return idStoritve;
	}
	
	public void setIdStoritve(long idStoritve) {
		this.idStoritve = idStoritve;
	}
	
	@Column(name = "KOMENTAR")
	public String getKomentar() {
		return komentar;
	}
	
	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}
	
}
