/*
 * Links a camera id to a video system id together with a channel number, one row per link in
 * VIDEO_SYSTEM_CAMERA, with ids drawn from VIDEO_SYSTEM_CAMERA_SEQ. The named query returns every
 * row for a given system and camera pair. The "default" form offers the camera as a combo box,
 * filled from Nncamera beans and keyed by their Long "id" property, plus a text field for the
 * channel.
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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "VIDEO_SYSTEM_CAMERA")
@NamedQueries({
	// Returns a list rather than one result, so a caller checking whether a pair is already linked
	// gets an empty list when it is not.
	@NamedQuery(name = VideoSystemCamera.QUERY_NAME_GET_ALL_BY_ID_VIDEO_SYSTEM_AND_ID_CAMERA,
			query = "SELECT C FROM VideoSystemCamera C WHERE C.idVideoSystem = :idVideoSystem AND C.idCamera = :idCamera") })
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VideoSystemCamera.ID_CAMERA,
						captionKey = "CAMERA_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = Nncamera.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VideoSystemCamera.CHANNEL,
						captionKey = "CHANNEL_NS", fieldType = FieldType.TEXT_FIELD) }) })
public class VideoSystemCamera implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_VIDEO_SYSTEM_AND_ID_CAMERA =
			"VideoSystemCamera.getAllByIdVideoSystemAndIdCamera";

	public static final String ID = "id";
	public static final String CHANNEL = "channel";
	public static final String ID_CAMERA = "idCamera";
	public static final String ID_VIDEO_SYSTEM = "idVideoSystem";

	private Long id;
	private Integer channel;
	private Long idCamera;
	private Long idVideoSystem;

	public VideoSystemCamera() {
	}

	// allocationSize = 1 fetches one sequence value per insert; with no @Column the id column name
	// is derived from the property name id.
	@Id
	@SequenceGenerator(name = "VIDEO_SYSTEM_CAMERA_ID_GENERATOR", sequenceName = "VIDEO_SYSTEM_CAMERA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VIDEO_SYSTEM_CAMERA_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// The channel column name is derived from the property name, since no @Column is given.
	public Integer getChannel() {
		return channel;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	@Column(name = "ID_CAMERA")
	public Long getIdCamera() {
		return idCamera;
	}

	public void setIdCamera(Long idCamera) {
		this.idCamera = idCamera;
	}

	@Column(name = "ID_VIDEO_SYSTEM")
	public Long getIdVideoSystem() {
		return idVideoSystem;
	}

	public void setIdVideoSystem(Long idVideoSystem) {
		this.idVideoSystem = idVideoSystem;
	}
}
