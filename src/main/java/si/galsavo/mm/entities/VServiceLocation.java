/*
 * Maps rows of V_SERVICE_LOCATION to a JPA entity with a String key, a Long nnlocationId and a
 * sifra code. Because @Id sits on a getter, JPA reads and writes state through the getters and
 * setters, and the constants repeat the bean property names as strings.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="V_SERVICE_LOCATION")
public class VServiceLocation implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String ID = "id";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String SIFRA = "sifra";
	
	private String id;
	private Long nnlocationId;
	private String sifra;
	
	@Id
	@Column(name = "ID")
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	public String getSifra() {
		return sifra;
	}
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
}
