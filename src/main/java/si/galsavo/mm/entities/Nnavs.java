/*
 * JPA entity for rows of the NNAVS table, each holding a code and a description under a surrogate
 * key. The key comes from the NNAVS_SEQ sequence with allocation size 1, so each insert draws one
 * sequence value. The named query selects every row whose code equals the :code parameter, and the
 * string constants spell out the property names for queries built elsewhere.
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
@Table(name = "NNAVS")
@NamedQueries({
	@NamedQuery(name=Nnavs.QUERY_NAME_GET_ALL_BY_CODE, query="SELECT N FROM Nnavs N WHERE N.code = :code")
})
public class Nnavs implements Serializable {
	private static final long serialVersionUID = 1L;

	// Name to pass to createNamedQuery; it binds one parameter, :code, and can return several rows
	// because code is not the key.
	public static final String QUERY_NAME_GET_ALL_BY_CODE = "Nnavs.getAllByCode";
	
	public static final String ID_AVS = "idAvs";
	public static final String CODE = "code";
	public static final String DESCRIPTION = "description";
	
	private Long idAvs;
	private String code;
	private String description;

	// Because @Id sits on the getter, JPA uses property access for the whole entity, so mapping
	// annotations belong on getters, not fields.
	@Id
	@SequenceGenerator(name="NNAVS_IDAVS_GENERATOR", sequenceName = "NNAVS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NNAVS_IDAVS_GENERATOR")
	@Column(name="ID_AVS")
	public Long getIdAvs() {
		return idAvs;
	}

	public void setIdAvs(Long idAvs) {
		this.idAvs = idAvs;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
