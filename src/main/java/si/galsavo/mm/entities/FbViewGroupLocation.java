/*
 * Maps one link row between a view group and a location, which lets one group belong to several
 * locations. FbViewGroup's location query counts these rows to decide whether a group without its
 * own location applies to a given location.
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
@Table(name = "FB_VIEW_GROUP_LOCATION")
@NamedQueries({
	// Returns every link row of the view group given as the parameter, in no set order.
	@NamedQuery(name = FbViewGroupLocation.QUERY_NAME_GET_ALL_BY_ID_FB_VIEW_GROUP,
		query = "SELECT FL FROM FbViewGroupLocation FL WHERE "
		+ "FL." + FbViewGroupLocation.ID_FB_VIEW_GROUP + " = :" + FbViewGroupLocation.ID_FB_VIEW_GROUP)
})
public class FbViewGroupLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_FB_VIEW_GROUP = "WorkerWorkType.getAllByIdFbViewGroup";

	public static final String ID_FB_VIEW_GROUP_LOCATION = "idFbViewGroupLocation";
	public static final String ID_FB_LOCATION = "idFbLocation";
	public static final String ID_FB_VIEW_GROUP = "idFbViewGroup";

	private Long idFbViewGroupLocation;

	private Long idFbLocation;

	private Long idFbViewGroup;

	public FbViewGroupLocation() {
		super();
	}

	// Builds an unsaved link and leaves the id for the sequence to assign on persist. The view
	// group comes first, then the location, the reverse of the field order.
	public FbViewGroupLocation(Long idFbViewGroup, Long idFbLocation) {
		this.idFbViewGroup = idFbViewGroup;
		this.idFbLocation = idFbLocation;
	}

	// allocationSize 1 takes each id straight from the sequence, with no block reserved in memory.
	@Id
	@SequenceGenerator(name = "FB_VIEW_GROUP_LOCATION_IDFBVIEWGROUPLOCATION_GENERATOR", sequenceName = "FB_VIEW_GROUP_LOCATION_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FB_VIEW_GROUP_LOCATION_IDFBVIEWGROUPLOCATION_GENERATOR")
	@Column(name = "ID_FB_VIEW_GROUP_LOCATION")
	public Long getIdFbViewGroupLocation() {
		return idFbViewGroupLocation;
	}

	public void setIdFbViewGroupLocation(Long idFbViewGroupLocation) {
		this.idFbViewGroupLocation = idFbViewGroupLocation;
	}

	@Column(name = "ID_FB_LOCATION")
	public Long getIdFbLocation() {
		return idFbLocation;
	}

	public void setIdFbLocation(Long idFbLocation) {
		this.idFbLocation = idFbLocation;
	}

	@Column(name = "ID_FB_VIEW_GROUP")
	public Long getIdFbViewGroup() {
		return idFbViewGroup;
	}

	public void setIdFbViewGroup(Long idFbViewGroup) {
		this.idFbViewGroup = idFbViewGroup;
	}

}
