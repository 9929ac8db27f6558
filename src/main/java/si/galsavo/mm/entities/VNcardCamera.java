/*
 * Maps rows of V_NCARD_CAMERA, each linking a card id to a camera id, together with that camera's
 * name, base URL and active marker. Three named queries read the rows for one card: the full list
 * sorted by hikCameraId, a count, and the rows for a given card and camera pair. Unlike VNcard,
 * these columns are not marked updatable=false. The default layout shows three columns and lets
 * the form edit only the camera name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name="V_NCARD_CAMERA")
@NamedQueries({
// Each query binds :ncard, and the third also binds :hikCameraId. Nothing in the third query
// limits the result to one row, so a caller that expects a single result relies on the data
// holding at most one row for each card and camera pair.
@NamedQuery(name=VNcardCamera.QUERY_NAME_GET_BY_NCARD, 
query="SELECT H FROM VNcardCamera H " +
"WHERE H.ncard = :ncard " +
"ORDER BY H.hikCameraId ASC"),
@NamedQuery(name=VNcardCamera.QUERY_NAME_COUNT_BY_NCARD, 
query="SELECT COUNT(H) FROM VNcardCamera H " +
"WHERE H.ncard = :ncard"),
@NamedQuery(name=VNcardCamera.QUERY_NAME_GET_BY_NCARD_AND_CAMERA_ID, 
query="SELECT H FROM VNcardCamera H " +
"WHERE H.ncard = :ncard " +
"AND H.hikCameraId = :hikCameraId")
})
@TablePropertiesSets(tablePropertiesSets = {
@TablePropertiesSet(id = "default",
tableProperties = {
		@TableProperties(propertyId = VNcardCamera.CAMERA_NAME, captionKey = "CAMERA_NAME", position = 10),
		@TableProperties(propertyId = VNcardCamera.CAMERA_BASE_URL, captionKey = "BASE_URL", position = 20),
		@TableProperties(propertyId = VNcardCamera.CAMERA_ACTIVE, captionKey = "ACTIVE_A_1SM", position = 30)
})
})
@FormPropertiesSets(formPropertiesSets = {
@FormPropertiesSet(id = "default",
formProperties = {
		@FormProperties(propertyId = VNcardCamera.CAMERA_NAME, captionKey = "CAMERA_NAME", fieldType = FieldType.TEXT_FIELD)
})
})
public class VNcardCamera implements Serializable {

    private static final long serialVersionUID = 1L;
    
    // The @NamedQuery annotations above use these constants as their names, so callers that create
    // queries through the same constants stay in step with the definitions.
    public static final String QUERY_NAME_GET_BY_NCARD = "VNcardCamera.getByNcard";
	public static final String QUERY_NAME_COUNT_BY_NCARD = "VNcardCamera.countByNcard";
	public static final String QUERY_NAME_GET_BY_NCARD_AND_CAMERA_ID = "VNcardCamera.getByNcardAndCameraId";

    // As in VNcard, each value must match the property name derived from its getter, which the
    // layout annotations depend on.
    public static final String ID = "idNcardCamera";
    public static final String NCARD = "ncard";
    public static final String HIK_CAMERA_ID = "hikCameraId";
    public static final String CAMERA_NAME = "cameraName";
    public static final String CAMERA_BASE_URL = "cameraBaseUrl";
    public static final String CAMERA_ACTIVE = "cameraActive";

    private Long idNcardCamera;
    private Long ncard;
    private Long hikCameraId;
    private String cameraName;
    private String cameraBaseUrl;
    // The active marker is kept as a raw String and shown as it is in the table's ACTIVE column.
    private String cameraActive;
    
    @Id
    @Column(name="ID_NCARD_CAMERA")
    public Long getIdNcardCamera() {
		return idNcardCamera;
	}
	public void setIdNcardCamera(Long idNcardCamera) {
		this.idNcardCamera = idNcardCamera;
	}
	
	// This getter has no @Column, yet it is still persistent under property access. It maps to a
	// default column named after the "ncard" property, which is the field the named queries filter
	// on.
	public Long getNcard() {
		return ncard;
	}
	public void setNcard(Long ncard) {
		this.ncard = ncard;
	}
	
	@Column(name="HIK_CAMERA_ID")
	public Long getHikCameraId() {
		return hikCameraId;
	}
	public void setHikCameraId(Long hikCameraId) {
		this.hikCameraId = hikCameraId;
	}
	
	@Column(name="CAMERA_NAME")
	public String getCameraName() {
		return cameraName;
	}
	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}
	
	@Column(name="CAMERA_BASE_URL")
	public String getCameraBaseUrl() {
		return cameraBaseUrl;
	}
	public void setCameraBaseUrl(String cameraBaseUrl) {
		this.cameraBaseUrl = cameraBaseUrl;
	}
	
	@Column(name="CAMERA_ACTIVE")
	public String getCameraActive() {
		return cameraActive;
	}
	public void setCameraActive(String cameraActive) {
		this.cameraActive = cameraActive;
	}
    
}
