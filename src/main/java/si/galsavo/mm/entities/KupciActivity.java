/*
 * Persists a KUPCI_ACTIVITY row that links one idActivity to one idKupca. Its named queries join
 * these rows to Activity on idActivity, so callers get Activity entities back. The queries can
 * filter by idKupca, by a list of link ids, or by an excluded activity type, and they split
 * results into completed and uncompleted sets. One query returns only the distinct idKupca values
 * behind a list of link ids.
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
@Table(name = "KUPCI_ACTIVITY")
@NamedQueries({
	// Completed means completed = 'Y'; uncompleted means completed is null or 'N'. Every query
	// drops activities with status 'D'. Under SQL comparison rules, A.status <> 'D' is not true
	// when status is null, so null-status rows drop out too, and the same holds for a null
	// activityType in the exclude-type variants. Completed lists sort newest dateFrom first, and
	// the uncompleted exclude-type list sorts oldest first. The remaining queries set no order.
	@NamedQuery(name = KupciActivity.QUERY_NAME_GET_ALL_COMPLETED_ACTIVITIES_BY_ID_KUPCA, 
			query = "SELECT A FROM Activity A, KupciActivity KA WHERE A.idActivity = KA.idActivity AND KA.idKupca = :idKupca AND A.completed = 'Y' AND A.status<> 'D' ORDER BY A.dateFrom DESC"),
	@NamedQuery(name = KupciActivity.QUERY_NAME_GET_ALL_COMPLETED_ACTIVITIES_BY_ID_KUPCA_EXCLUDE_TYPE, 
			query = "SELECT A FROM Activity A, KupciActivity KA WHERE A.idActivity = KA.idActivity AND KA.idKupca = :idKupca AND A.activityType <> :activityTypeExclude AND A.completed = 'Y' AND A.status <> 'D' ORDER BY A.dateFrom DESC"),
	
	@NamedQuery(name = KupciActivity.QUERY_NAME_GET_ALL_UNCOMPLETED_ACTIVITIES_BY_ID_KUPCA_EXCLUDE_TYPE, 
			query = "SELECT A FROM Activity A, KupciActivity KA WHERE A.idActivity = KA.idActivity AND KA.idKupca = :idKupca AND A.activityType <> :activityTypeExclude"
					+ " AND (A.completed IS NULL OR A.completed = 'N') AND A.status <> 'D' ORDER BY A.dateFrom ASC"),
	
	@NamedQuery(name = KupciActivity.QUERY_NAME_GET_ALL_UNCOMPLETED_ACTIVITIES_BY_ID_KUPCA,
			query = "SELECT A FROM Activity A, KupciActivity KA WHERE A.idActivity = KA.idActivity AND KA.idKupca = :idKupca AND (A.completed IS NULL OR A.completed = 'N')"
					+ " AND A.status <> 'D'"),
	
	@NamedQuery(name = KupciActivity.QUERY_NAME_GET_ALL_UNCOMPLETED_ACTIVITIES,
			query = "SELECT A FROM Activity A, KupciActivity KA WHERE A.idActivity = KA.idActivity"
					+ " AND (A.completed IS NULL OR A.completed = 'N') AND A.status <> 'D'"),
	@NamedQuery(name = KupciActivity.QUERY_NAME_GET_ALL_UNCOMPLETED_ACTIVITIES_BY_ID_KUPCI_ACTIVITY_LIST,
			query = "SELECT A FROM Activity A, KupciActivity KA WHERE A.idActivity = KA.idActivity"
					+ " AND KA.idKupciActivity IN :idKupciActivityList AND (A.completed IS NULL OR A.completed = 'N') AND A.status <> 'D'"),
	@NamedQuery(name = KupciActivity.QUERY_NAME_GET_ALL_DISTINCT_ID_KUPCI_BY_ID_KUPCI_ACTIVITY_LIST, 
			query =  "SELECT DISTINCT(KA.idKupca) FROM KupciActivity KA"
					+ " WHERE KA.idKupciActivity IN :idKupciActivityList")
})
public class KupciActivity implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_COMPLETED_ACTIVITIES_BY_ID_KUPCA = "KupciActivity.getAllCompletedActivitiesByIdKupca";
	public static final String QUERY_NAME_GET_ALL_COMPLETED_ACTIVITIES_BY_ID_KUPCA_EXCLUDE_TYPE = "KupciActivity.getAllCompletedActivitiesByIdKupcaExcludeType";
	public static final String QUERY_NAME_GET_ALL_UNCOMPLETED_ACTIVITIES_BY_ID_KUPCA_EXCLUDE_TYPE = "KupciActivity.getAllUncompletedActivitiesByIdKupcaExcludeType";
	public static final String QUERY_NAME_GET_ALL_UNCOMPLETED_ACTIVITIES_BY_ID_KUPCA = "KupciActivity.getAllUncompletedActivitiesByIdKupca";
	public static final String QUERY_NAME_GET_ALL_UNCOMPLETED_ACTIVITIES = "KupciActivity.getAllUncompletedActivities";
	public static final String QUERY_NAME_GET_ALL_UNCOMPLETED_ACTIVITIES_BY_ID_KUPCI_ACTIVITY_LIST = "KupciActivity.getAllUncompletedActivitiesByIdKupciActivityList";
	public static final String QUERY_NAME_GET_ALL_DISTINCT_ID_KUPCI_BY_ID_KUPCI_ACTIVITY_LIST = "KupciActivity.getAllDistinctIdKupciByIdKupciActivityList";
	
    // These constants must match the getter-derived property names, since callers use them to
    // refer to this entity's properties.
    public static final String ID_KUPCI_ACTIVITY = "idKupciActivity";
	public static final String ID_ACTIVITY = "idActivity";
	public static final String ID_KUPCA = "idKupca";
	
	private Long idKupciActivity;
	private Long idActivity;
	private Long idKupca;
	
	public KupciActivity() {
	}

	// allocationSize 1 draws one KUPCI_ACTIVITY_SEQ value per insert, so the id stays null until
	// the entity is persisted.
	@Id
	@SequenceGenerator(name = "KUPCI_ACTIVITY_IDKUPCIACTIVITY_GENERATOR", sequenceName = "KUPCI_ACTIVITY_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "KUPCI_ACTIVITY_IDKUPCIACTIVITY_GENERATOR")
	@Column(name = "ID_KUPCI_ACTIVITY")
	public Long getIdKupciActivity() {
		return this.idKupciActivity;
	}

	public void setIdKupciActivity(Long idKupciActivity) {
		this.idKupciActivity = idKupciActivity;
	}

	@Column(name = "ID_ACTIVITY")
	public Long getIdActivity() {
		return this.idActivity;
	}

	public void setIdActivity(Long idActivity) {
		this.idActivity = idActivity;
	}

	@Column(name = "ID_KUPCA")
	public Long getIdKupca() {
		return this.idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}
}
