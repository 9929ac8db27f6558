/*
 * JPA entity for rows of NCARD_CAMERA, each linking one ncard value to one hikCameraId. Three
 * named queries list rows for an ncard ordered by camera id, count them, or find one ncard and
 * camera pair. The annotations describe a default table that shows only the id, and a default form
 * with a multiselect option group of HikCamera ids. That form is bound to the transient hikCameras
 * set, which is never persisted.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.LinkedHashSet;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "NCARD_CAMERA")
@NamedQueries({
// Each query name comes from a constant declared below, so callers and this mapping always use the
// same string.
@NamedQuery(name = NcardCamera.QUERY_NAME_GET_BY_NCARD,
				query = "SELECT H FROM NcardCamera H WHERE H.ncard = :ncard ORDER BY H.hikCameraId ASC"),
@NamedQuery(name = NcardCamera.QUERY_NAME_COUNT_BY_NCARD,
				query = "SELECT COUNT(H) FROM NcardCamera H WHERE H.ncard = :ncard"),
@NamedQuery(name = NcardCamera.QUERY_NAME_GET_BY_NCARD_AND_CAMERA_ID,
				query = "SELECT H FROM NcardCamera H WHERE H.ncard = :ncard AND H.hikCameraId = :hikCameraId")	
})

@TablePropertiesSets(tablePropertiesSets = {
@TablePropertiesSet(
		id = "default",
		tableProperties = {
		@TableProperties(propertyId = NcardCamera.ID, captionKey = "ID_NS", position = 10)
})})
@FormPropertiesSets(formPropertiesSets = {
@FormPropertiesSet(id = "default",
		formProperties = {
		@FormProperties(propertyId = NcardCamera.HIK_CAMERAS, captionKey = "CAMERA_NP", fieldType = FieldType.OPTION_GROUP, multiselectable = true,
							beanClass = HikCamera.class, beanIdClass = Long.class, beanPropertyId = "id", nullSelectionAllowed = false)
})})
public class NcardCamera implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_BY_NCARD = "NcardCamera.getByNcard";
	public static final String QUERY_NAME_COUNT_BY_NCARD = "NcardCamera.countByNcard";
	public static final String QUERY_NAME_GET_BY_NCARD_AND_CAMERA_ID = "NcardCamera.getByNcardAndCameraId";
	
	// These strings must match the bean property names derived from the getters, because the JPQL
	// and the form and table annotations refer to properties by name.
	public static final String ID = "idNcardCamera";
	public static final String NCARD = "ncard";
	public static final String HIK_CAMERA_ID = "hikCameraId";
	public static final String HIK_CAMERAS = "hikCameras";
	
	private Long idNcardCamera;
	private Long ncard;
	private Long hikCameraId;
	
	// LinkedHashSet keeps the order of selection, and starting it empty means the getter returns
	// null only after a null has been set.
	private LinkedHashSet<Long> hikCameras = new LinkedHashSet<>();
	
	// Because @Id sits on a getter, JPA uses property access for the whole class. With
	// allocationSize 1, each insert takes exactly one value from NCARD_CAMERA_SEQ.
	@Id
	@SequenceGenerator(name = "ID_NCARD_CAMERA_GENERATOR", sequenceName = "NCARD_CAMERA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ID_NCARD_CAMERA_GENERATOR")
	@Column(name = "ID_NCARD_CAMERA")
	public Long getIdNcardCamera() {
		return idNcardCamera;
	}
	public void setIdNcardCamera(Long idNcardCamera) {
		this.idNcardCamera = idNcardCamera;
	}
	// Without @Column, this property maps to a column named by the JPA default rule.
	public Long getNcard() {
		return ncard;
	}
	public void setNcard(Long ncard) {
		this.ncard = ncard;
	}
	@Column(name = "HIK_CAMERA_ID")
	public Long getHikCameraId() {
		return hikCameraId;
	}
	public void setHikCameraId(Long hikCameraId) {
		this.hikCameraId = hikCameraId;
	}
	// A row stores a single hikCameraId, so this set holds a form selection in memory only.
	@Transient
	public LinkedHashSet<Long> getHikCameras() {
		return hikCameras;
	}
	public void setHikCameras(LinkedHashSet<Long> hikCameras) {
		this.hikCameras = hikCameras;
	}
	// Returns true until persist assigns an id from the sequence, and @Transient keeps this getter
	// unmapped.
	@Transient
	public boolean isNew() {
		if (idNcardCamera == null) {
			return true;
		}
		return false;
	}
	
}
