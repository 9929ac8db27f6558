/*
 * Maps rows of V_VIDEO_SYSTEM_CAMERA to a read-only JPA entity keyed by a Long ID. Each row
 * carries a camera's name and channel, the ids of the camera and the video system, and the video
 * system's name. Every column is marked updatable = false, so JPA leaves them all out of UPDATE
 * statements. The default grid set shows only cameraName and channel, at positions 10 and 20.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

@Entity
@Table(name = "V_VIDEO_SYSTEM_CAMERA")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(
						id = "default",
						tableProperties = {
								@TableProperties(propertyId = "cameraName", captionKey = "CAMERA_NS", position = 10),
								@TableProperties(propertyId = "channel", captionKey = "CHANNEL_NS", position = 20) })
		})
public class VVideoSystemCamera implements Serializable {
	private static final long serialVersionUID = 1L;

	// Property-name constants. The grid annotation spells cameraName and channel out as literals,
	// so renaming a property means changing both places.
	public static final String ID = "id";
	public static final String CAMERA_NAME = "cameraName";
	public static final String CHANNEL = "channel";
	public static final String ID_CAMERA = "idCamera";
	public static final String ID_VIDEO_SYSTEM = "idVideoSystem";
	public static final String VIDEO_SYSTEM_NAME = "videoSystemName";
	
	private Long id;
	private String cameraName;
	private Long channel;
	private Long idCamera;
	private Long idVideoSystem;
	private String videoSystemName;
	
	// With @Id on the getter, JPA uses property access for this entity, so mapping annotations
	// belong on the getters, not on the fields.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	@Column(name = "CAMERA_NAME", updatable = false)
	public String getCameraName() {
		return cameraName;
	}
	
	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	@Column(name = "CHANNEL", updatable = false)
	public Long getChannel() {
		return channel;
	}

	public void setChannel(Long channel) {
		this.channel = channel;
	}

	@Column(name = "ID_CAMERA", updatable = false)
	public Long getIdCamera() {
		return idCamera;
	}
	
	public void setIdCamera(Long idCamera) {
		this.idCamera = idCamera;
	}
	
	@Column(name = "ID_VIDEO_SYSTEM", updatable = false)
	public Long getIdVideoSystem() {
		return idVideoSystem;
	}

	public void setIdVideoSystem(Long idVideoSystem) {
		this.idVideoSystem = idVideoSystem;
	}

	@Column(name = "VIDEO_SYSTEM_NAME", updatable = false)
	public String getVideoSystemName() {
		return videoSystemName;
	}
	
	public void setVideoSystemName(String videoSystemName) {
		this.videoSystemName = videoSystemName;
	}
	
}
