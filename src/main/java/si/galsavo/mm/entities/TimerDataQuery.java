/*
 * Maps one row of TIMER_DATA_QUERY as a JPA entity pairing a timer data id with a query id. A
 * named query finds rows by both ids. The id comes from a database sequence.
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
@Table(name = "TIMER_DATA_QUERY")
@NamedQueries({
// The caller must bind both :idTimerData and :idQuery. The result is a list that may hold zero or
// several rows.
@NamedQuery(name = TimerDataQuery.QUERY_NAME_GET_ALL_BY_ID_TIMER_DATA_AND_ID_QUERY, query = "SELECT TDQ FROM TimerDataQuery TDQ WHERE TDQ.idTimerData = :idTimerData AND TDQ.idQuery = :idQuery")
})
public class TimerDataQuery implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_BY_ID_TIMER_DATA_AND_ID_QUERY = "TimerDataQuery.getAllByIdTimerDataAndIdQuery";
	
	// These strings equal the mapped property names, so code can refer to properties by name
	// without repeating literals.
	public static final String ID = "id";
	public static final String ID_QUERY = "idQuery";
	public static final String ID_TIMER_DATA = "idTimerData";

	private Long id;
	private Long idQuery;
	private Long idTimerData;
	
	// JPA needs a no-argument constructor to build instances when loading rows.
	public TimerDataQuery() {
	}

	// Because @Id sits on the getter, JPA uses property access, so mapping annotations belong on
	// getters. An allocationSize of 1 fetches one sequence value per insert.
	@Id
	@SequenceGenerator(name = "TIMER_DATA_QUERY_ID_GENERATOR", sequenceName = "TIMER_DATA_QUERY_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TIMER_DATA_QUERY_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_QUERY")
	public Long getIdQuery() {
		return idQuery;
	}

	public void setIdQuery(Long idQuery) {
		this.idQuery = idQuery;
	}

	@Column(name = "ID_TIMER_DATA")
	public Long getIdTimerData() {
		return idTimerData;
	}

	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}
	
}
