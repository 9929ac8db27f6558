/*
 * JPA entity read from the V_KUPCI_BIRTHDAY table, with one named query that selects rows by
 * matching danrojstva and mesecrojstva. Persistence maps it through its getters.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "V_KUPCI_BIRTHDAY")
@NamedQueries({
		// Callers must bind both :dan and :mesec. letorojstva is not filtered, so dan=5 and
		// mesec=3 match every such row in any year.
		@NamedQuery(name = VKupciBirthday.QUERY_NAME_GET_ALL_BY_DAN_AND_MESEC, 
				query="SELECT k FROM VKupciBirthday k "
						+ " WHERE k.danrojstva = :dan and k.mesecrojstva = :mesec")
})
public class VKupciBirthday implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Shared by the annotation and by callers that look the query up by name.
	public static final String QUERY_NAME_GET_ALL_BY_DAN_AND_MESEC = "VKupciBirthday.getAllByDanAndMesec";
	
	private Long id;
	private Integer danrojstva;
	private Integer letorojstva;
	private Integer mesecrojstva;
	
	public Integer getDanrojstva() {
		return this.danrojstva;
	}
	public void setDanrojstva(Integer danrojstva) {
		this.danrojstva = danrojstva;
	}
	
	// Putting @Id on a getter gives property access, so JPA reads and writes state through these
	// accessors.
	@Id
	public Long getId() {
		return this.id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	public Integer getLetorojstva() {
		return this.letorojstva;
	}
	public void setLetorojstva(Integer letorojstva) {
		this.letorojstva = letorojstva;
	}
	
	public Integer getMesecrojstva() {
		return this.mesecrojstva;
	}
	public void setMesecrojstva(Integer mesecrojstva) {
		this.mesecrojstva = mesecrojstva;
	}
}
