/*
 * Link entity pairing a topic code with a department code under a sequence-generated id. Its
 * single named query counts rows with a given topic and department, so a result above 0 means that
 * pairing already exists.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name="TOPIC_DEPARTMENT")
@NamedQueries({
        // Both parameters must match on the same row; with nntopic "A" and ndepartment "B", a row
        // (A, C) does not count.
        @NamedQuery(name = TopicDepartment.QUERY_NAME_COUNT_BY_NNTOPIC_AND_NDEPARTMENT, query = "SELECT COUNT(TP) FROM TopicDepartment TP WHERE TP.nntopic = :nntopic AND TP.ndepartment = :ndepartment")
})
public class TopicDepartment implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_COUNT_BY_NNTOPIC_AND_NDEPARTMENT = "TopicDepartment.countByNntopicAndNdepartment";

	public static final String ID = "id";
	public static final String NDEPARTMENT = "ndepartment";
	public static final String NNTOPIC = "nntopic";
	
	private Long id;
	private String ndepartment;
	private String nntopic;

	public TopicDepartment() {
		
	}

	// TOPIC_DEPARTMENT_SEQ is called once per insert, as allocationSize=1 disables block
	// preallocation; @Id on the getter makes the mapping use property access.
	@Id
	@SequenceGenerator(name="TOPIC_DEPARTMENT_ID_GENERATOR", sequenceName="TOPIC_DEPARTMENT_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="TOPIC_DEPARTMENT_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNdepartment() {
		return ndepartment;
	}

	public void setNdepartment(String ndepartment) {
		this.ndepartment = ndepartment;
	}

	public String getNntopic() {
		return nntopic;
	}

	public void setNntopic(String nntopic) {
		this.nntopic = nntopic;
	}
	
	
}
