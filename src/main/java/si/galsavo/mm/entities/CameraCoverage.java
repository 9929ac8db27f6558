/*
 * A JPA entity for CAMERA_COVERAGE, where each row links a camera id to an idPrivez value together
 * with a camera preset number. The named query returns every row for one idPrivez, ordered by
 * idCamera. Both ids are plain Long columns, not entity relationships, so loading a row does not
 * load a camera or berth object. The default form set shows them as combo boxes filled from
 * Nncamera beans keyed by "id" and Nnprivez beans keyed by "idPrivez", and shows the preset as a
 * text field.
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

/**
 * The persistent class representing table CAMERA_COVERAGE
 * 
 */
@Entity
@Table(name="CAMERA_COVERAGE")
@NamedQueries({
		// Sorting ascending by idCamera keeps the order stable across calls. Rows that share the
		// same idCamera for one idPrivez have no defined order between them.
		@NamedQuery(name=CameraCoverage.QUERY_NAME_GET_ALL_BY_ID_PRIVEZ, 
				query = "SELECT C FROM CameraCoverage C WHERE C.idPrivez = :idPrivez ORDER BY C.idCamera ASC")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = CameraCoverage.ID_CAMERA, captionKey = "CAMERA_NS", 
						fieldType = FieldType.COMBO_BOX, beanClass = Nncamera.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = CameraCoverage.ID_PRIVEZ, captionKey = "BERTH_NS", 
						fieldType = FieldType.COMBO_BOX, beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"),
				@FormProperties(propertyId = CameraCoverage.CAMERA_PRESET, captionKey = "PRESET_NS", fieldType = FieldType.TEXT_FIELD)
		})
})
public class CameraCoverage implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_PRIVEZ = "CameraCoverage.getAllByIdPrivez";
	
	// These strings must match the getter-derived property names, because the form annotations
	// bind fields through them.
	public static final String ID = "id";
	public static final String CAMERA_PRESET = "cameraPreset";
	public static final String ID_CAMERA = "idCamera";
	public static final String ID_PRIVEZ = "idPrivez";
		
	private Long id;
	// The preset is nullable because it is an Integer wrapper, so a row can exist without a
	// preset.
	private Integer cameraPreset;
	private Long idCamera;
	private Long idPrivez;
	
	// Ids come from CAMERA_COVERAGE_SEQ, one value per insert since allocationSize is 1. With no
	// @Column here, the column name is the provider's default for the property id.
	@Id
	@SequenceGenerator(name = "CAMERA_COVERAGE_ID_GENERATOR", sequenceName = "CAMERA_COVERAGE_SEQ",
			allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CAMERA_COVERAGE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="CAMERA_PRESET")
	public Integer getCameraPreset() {
		return cameraPreset;
	}
	
	public void setCameraPreset(Integer cameraPreset) {
		this.cameraPreset = cameraPreset;
	}

	// Only the numeric camera id is stored, so nothing in this mapping checks that a matching
	// camera exists.
	@Column(name="ID_CAMERA")
	public Long getIdCamera() {
		return idCamera;
	}

	public void setIdCamera(Long idCamera) {
		this.idCamera = idCamera;
	}

	@Column(name="ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
}
