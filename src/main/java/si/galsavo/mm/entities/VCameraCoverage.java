/*
 * JPA mapping of V_CAMERA_COVERAGE rows, each linking a camera (idCamera, cameraName) and a preset
 * number to a berth (idPrivez, NPriveza). The form layout edits the berth through a combo box and
 * the preset through a text field. The table layout shows camera name, berth text and preset in
 * that order. All columns are updatable = false, so changes made through the setters are left out
 * of UPDATE statements.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "V_CAMERA_COVERAGE")
@FormPropertiesSets(formPropertiesSets = 
@FormPropertiesSet(id = "default", formProperties = { 
		@FormProperties(propertyId = VCameraCoverage.ID_PRIVEZ, captionKey = "BERTH_NS",
			fieldType = FieldType.COMBO_BOX, beanClass = Nnprivez.class, 
			beanIdClass = Long.class, beanPropertyId = "idPrivez"),
		@FormProperties(propertyId = VCameraCoverage.CAMERA_PRESET, captionKey = "PRESET_NS", fieldType = FieldType.TEXT_FIELD)
}))
@TablePropertiesSets(tablePropertiesSets = 
	@TablePropertiesSet(id = "default", tableProperties = { 
			@TableProperties(propertyId = VCameraCoverage.CAMERA_NAME, captionKey = "CAMERA_NS", position = 10),
			@TableProperties(propertyId = VCameraCoverage.N_PRIVEZA, captionKey = "BERTH_NS", position = 20),
			@TableProperties(propertyId = VCameraCoverage.CAMERA_PRESET, captionKey = "PRESET_NS", position = 30)
	}
))
public class VCameraCoverage implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String CAMERA_NAME = "cameraName";
	public static final String CAMERA_PRESET = "cameraPreset";
	public static final String ID = "id";
	public static final String ID_CAMERA = "idCamera";
	public static final String ID_PRIVEZ = "idPrivez";
	// Must be NPriveza, not nPriveza: the JavaBeans rule keeps a property name unchanged when its
	// first two letters are capitals, so getNPriveza yields NPriveza.
	public static final String N_PRIVEZA = "NPriveza";
	
	private Long id;
	private String cameraName;
	private Integer cameraPreset;
	private Long idCamera;
	private Long idPrivez;
	private String nPriveza;	
	
	// JPA needs a no-argument constructor to create instances when it loads rows.
	public VCameraCoverage() {
		//empty
	}
	
	// @Id on the getter selects property access, so the mapping follows the getter/setter pairs
	// and the @Column annotations on the getters.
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
	@Column(name = "CAMERA_PRESET", updatable = false)
	public Integer getCameraPreset() {
		return cameraPreset;
	}
	public void setCameraPreset(Integer cameraPreset) {
		this.cameraPreset = cameraPreset;
	}
	@Column(name = "ID_CAMERA", updatable = false)
	public Long getIdCamera() {
		return idCamera;
	}
	public void setIdCamera(Long idCamera) {
		this.idCamera = idCamera;
	}
	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	@Column(name = "N_PRIVEZA", updatable = false)
	public String getNPriveza() {
		return nPriveza;
	}
	public void setNPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}
	
}
