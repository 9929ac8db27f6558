/*
 * Maps each row of the V_TIMER_DATA_QUERY table to a JPA entity that links a timer-data id to a
 * query id, with the query's name and SQL text. The mapping annotations sit on the getters, so JPA
 * reads and writes state through the getter/setter pairs. One named query loads all rows for a
 * given idTimerData. The table annotations tell a generic table view which properties to show as
 * columns.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

@Entity
@Table(name = "V_TIMER_DATA_QUERY")
@NamedQueries({
	// Binds the :idTimerData parameter and sorts by id ascending, so callers get a stable order;
	// if no row matches, the result is an empty list.
	@NamedQuery(name = VTimerDataQuery.QUERY_NAME_GET_ALL_BY_ID_TIMER_DATA, query = "SELECT TDQ " + 
																					 "FROM VTimerDataQuery TDQ " +		
																					 "WHERE TDQ.idTimerData = :idTimerData " +
																					 "ORDER BY TDQ.id asc" )
	}
)

@TablePropertiesSets(tablePropertiesSets={
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VTimerDataQuery.QUERY_NAME, captionKey = "QUERY_NAME", position = 10),
				@TableProperties(propertyId = VTimerDataQuery.QUERY_SQL, captionKey = "SQL", position = 20)
		})})	
public class VTimerDataQuery implements Serializable  {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_TIMER_DATA = "TimerDataQuery.getAllByIdTimerData";
	
	// Each constant must equal the property name JPA derives from its getter, e.g. getQueryName
	// gives "queryName".
	public static final String ID = "id";
	public static final String ID_QUERY = "idQuery";
	public static final String ID_TIMER_DATA = "idTimerData";
	public static final String QUERY_NAME = "queryName";
	public static final String QUERY_SQL = "querySql";

	private Long id;
	private Long idQuery;
	private Long idTimerData;
	private String queryName;
	private String querySql;

	public VTimerDataQuery() {	}

	// With @Id on a getter, JPA uses property access, so any new mapping annotation must also go
	// on a getter. No @Column is given here, so the column name defaults to the property name.
	@Id
	public Long getId() {
		return this.id;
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
	
	@Column(name = "QUERY_NAME")
	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	// @Lob maps the SQL text as a large object, so long statements are not cut to a plain string
	// column's length.
	@Lob
	@Column(name = "QUERY_SQL")
	public String getQuerySql() {
		return querySql;
	}

	public void setQuerySql(String querySql) {
		this.querySql = querySql;
	}
}
