/*
 * Maps one camera login for an ncard to the NCARD_CAMERA_USER table and declares the named
 * queries, table columns and form fields the generic UI builds from. Because @Id sits on a getter,
 * JPA reads mappings from the getters, so the string constants must match the getter-derived
 * property names for the table and form annotations to bind. The resized image fields are marked
 * @Transient on their getters, so they are only carried in memory and never stored.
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
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;

@Entity
@Table(name = "NCARD_CAMERA_USER")
@NamedQueries({
		// Lists rows of one ncard sorted by name; the count query uses the same filter, so its
		// result matches the size of this list for the same parameter.
		@NamedQuery(name = NcardCameraUser.QUERY_NAME_GET_BY_NCARD, query = "SELECT H FROM NcardCameraUser H WHERE H.ncard = :ncard ORDER BY H.name ASC"),
		@NamedQuery(name = NcardCameraUser.QUERY_NAME_COUNT_BY_NCARD, query = "SELECT COUNT(H) " + "FROM NcardCameraUser H WHERE H.ncard = :ncard"),
		@NamedQuery(name = NcardCameraUser.QUERY_NAME_GET_BY_OWNER_PHOTO_ID, query = "SELECT H FROM NcardCameraUser H "
				+ "WHERE H.idDatotekeKupcev = :idDatotekeKupcev")

})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = NcardCameraUser.NAME, captionKey = "NAME_NS", position = 10),
				@TableProperties(propertyId = NcardCameraUser.CAMERA_USER_ID, captionKey = "USERNAME_NS", position = 20),
				@TableProperties(propertyId = NcardCameraUser.ACTIVE, captionKey = "ACTIVE_A_1SM", position = 30)

		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = NcardCameraUser.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NcardCameraUser.ID_DATOTEKE_KUPCEV, captionKey = "IMAGE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", nullSelectionAllowed = false),
				@FormProperties(propertyId = NcardCameraUser.CAMERA_USER_ID, captionKey = "CAMERA_USER_ID", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NcardCameraUser.CAMERA_PASSWORD, captionKey = "PASSWORD_NS", fieldType = FieldType.PASSWORD_FIELD),
				@FormProperties(propertyId = NcardCameraUser.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxTrueAndFalseValue = { "Y", "N" }, checkBoxMapClass = String.class),
				})
})
public class NcardCameraUser implements Serializable {
	// Property-name constants below feed the annotation sets above and the named-query names, so
	// renaming a getter without updating its constant breaks the bound columns and fields.
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_BY_NCARD = "NcardCameraUser.getByNcard";
	public static final String QUERY_NAME_COUNT_BY_NCARD = "NcardCameraUser.countByNcard";
	public static final String QUERY_NAME_GET_BY_OWNER_PHOTO_ID = "NcardCameraUser.getByIdDatotekeKupcev";
	
	public static final String ID = "idNcardCameraUser";
	public static final String NCARD = "ncard";
	public static final String ID_DATOTEKE_KUPCEV = "idDatotekeKupcev";
	public static final String NAME = "name";
	public static final String CAMERA_USER_ID = "cameraUserId";
	public static final String CAMERA_PASSWORD = "cameraUserPassword";
	// ACTIVE points at the "act" property, not "active", because the getter pair is getAct/setAct.
	public static final String ACTIVE = "act";
	
	// These two names are not used by the table or form sets; they only name the transient
	// resized-image properties.
	public static final String RESIZED_IMAGE_DATA = "resizedImageData";
	public static final String RESIZED_IMAGE_ID = "resizedImageId";

	private Long idNcardCameraUser;
	private Long ncard;
	private Long idDatotekeKupcev;
	private String name;
	private String cameraUserId;
	private String cameraUserPassword;
	// New instances start active with YesNoKey.YES.engVal(); the form check box stores its state
	// as "Y" or "N" strings through this same property.
	private String act = YesNoKey.YES.engVal();
	
	private byte[] resizedImageData;
	private Long resizedImageId;

	// allocationSize 1 makes each insert take the next sequence value directly, so the id stays
	// null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "ID_NCARD_CAMERA_USER_GENERATOR", sequenceName = "NCARD_CAMERA_USER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ID_NCARD_CAMERA_USER_GENERATOR")
	@Column(name = "ID_NCARD_CAMERA_USER")
	public Long getIdNcardCameraUser() {
		return idNcardCameraUser;
	}

	public void setIdNcardCameraUser(Long idNcardCameraUser) {
		this.idNcardCameraUser = idNcardCameraUser;
	}

	// No @Column here, so the ncard, name and act properties map to default column names derived
	// from the property names.
	public Long getNcard() {
		return ncard;
	}

	public void setNcard(Long ncard) {
		this.ncard = ncard;
	}

	@Column(name = "ID_DATOTEKE_KUPCEV")
	public Long getIdDatotekeKupcev() {
		return idDatotekeKupcev;
	}

	public void setIdDatotekeKupcev(Long idDatotekeKupcev) {
		this.idDatotekeKupcev = idDatotekeKupcev;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "CAMERA_USER_ID")
	public String getCameraUserId() {
		return cameraUserId;
	}

	public void setCameraUserId(String cameraUserId) {
		this.cameraUserId = cameraUserId;
	}
	
	@Column(name = "CAMERA_USER_PASSWORD")
	public String getCameraUserPassword() {
		return cameraUserPassword;
	}

	public void setCameraUserPassword(String cameraUserPassword) {
		this.cameraUserPassword = cameraUserPassword;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	// Keyed on the generated id: true before the first persist, false afterwards; @Transient keeps
	// JPA from treating "new" as a column.
	@Transient
	public boolean isNew() {
		if (idNcardCameraUser == null) {
			return true;
		}
		return false;
	}

	// Held only for display; the entity manager neither loads nor saves it, so it is empty after
	// every fetch until set again.
	@Transient
	public byte[] getResizedImageData() {
		return resizedImageData;
	}

	public void setResizedImageData(byte[] resizedImageData) {
		this.resizedImageData = resizedImageData;
	}

	@Transient
	public Long getResizedImageId() {
		return resizedImageId;
	}

	public void setResizedImageId(Long resizedImageId) {
		this.resizedImageId = resizedImageId;
	}

}
