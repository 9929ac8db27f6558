/*
 * Persists one camera entry: display name, base URL, login name and password, an access-control
 * flag and an active flag, with the two flags stored as 'Y' or 'N' as the form check boxes write
 * them. The mapping is read from the getters, so getters without @Column map to columns named
 * after the property. The named queries list active access-control cameras by name, fetch one such
 * camera by id, and find other rows that share a name or base URL. Through ValueNameRetrievable,
 * the id serves as the value and the name as the description.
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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "HIK_CAMERA")
@NamedQueries({
	// The first two queries return only rows where act and accessControl are both 'Y'. The name
	// and base URL queries exclude the row with :id, so a row being edited is not reported as
	// clashing with itself, and LOWER on both sides makes 'Cam1' and 'cam1' a match.
	@NamedQuery(name = HikCamera.QUERY_NAME_GET_ALL_ACTIVE_WITH_ACCESS_CONTROL,
	query = "SELECT C " +
			"FROM HikCamera C " +
			"WHERE C.act = 'Y' AND C.accessControl = 'Y' " +
			"ORDER BY C.name ASC"),
	@NamedQuery(name = HikCamera.QUERY_NAME_GET_ACTIVE_WITH_ACCESS_CONTROL_BY_ID,
	query = "SELECT C " +
			"FROM HikCamera C " +
			"WHERE C.act = 'Y' AND C.accessControl = 'Y' AND C.id = :id"),
	@NamedQuery(name = HikCamera.QUERY_NAME_GET_ALL_BY_NAME,
	query = "SELECT C " +
			"FROM HikCamera C " +
			"WHERE LOWER(C.name) = LOWER(:name) AND C.id <> :id"),
	@NamedQuery(name = HikCamera.QUERY_NAME_GET_ALL_BY_BASE_URL,
	query = "SELECT C " +
			"FROM HikCamera C " +
			"WHERE LOWER(C.baseUrl) = LOWER(:baseUrl) AND C.id <> :id")
})
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = HikCamera.NAME, captionKey = "CAMERA_NAME", position=10),
						@TableProperties(propertyId = HikCamera.BASE_URL, captionKey = "BASE_URL", position=20),
						@TableProperties(propertyId = HikCamera.ACCESS_CONTROL, captionKey = "ACCESS_CONTROL", position=30),
						@TableProperties(propertyId = HikCamera.ACT, captionKey = "ACTIVE_A_1SM", position=40)
					})
			}
		)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = HikCamera.NAME, captionKey = "CAMERA_NAME", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = HikCamera.BASE_URL, captionKey = "BASE_URL", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = HikCamera.USERNAME, captionKey = "USERNAME_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = HikCamera.PASSWORD, captionKey = "PASSWORD_NS", fieldType = FieldType.PASSWORD_FIELD),
						@FormProperties(propertyId = HikCamera.ACCESS_CONTROL, captionKey = "ACCESS_CONTROL", 
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = HikCamera.ACT, captionKey = "ACTIVE_A_1SM", 
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
					}),
			}
		)
public class HikCamera implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	// Each key must equal the name in its @NamedQuery, since createNamedQuery finds a query by
	// this exact text.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_WITH_ACCESS_CONTROL = "HikCamera.getAllActiveByAccessControl";
	public static final String QUERY_NAME_GET_ACTIVE_WITH_ACCESS_CONTROL_BY_ID = "HikCamera.getActiveByAccessControlById";
	public static final String QUERY_NAME_GET_ALL_BY_NAME = "HikCamera.getAllByName";
	public static final String QUERY_NAME_GET_ALL_BY_BASE_URL = "HikCamera.getAllByBaseUrl";
	
	// Property names used as propertyId in the table and form annotations; each must spell the
	// bean property exactly as the getters do.
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String BASE_URL = "baseUrl";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String ACCESS_CONTROL = "accessControl";
	public static final String ACT = "act";
	
	private Long id;
	private String name;
	private String baseUrl;
	private String username;
	private String password;
	private String accessControl;
	private String act;
	
	// allocationSize 1 makes each insert take one fresh value from HIK_CAMERA_SEQ, and the id is
	// stored in column HIK_CAMERA_ID.
	@Id
	@SequenceGenerator(name = "HIK_CAMERA_ID_GENERATOR", 
	sequenceName = "HIK_CAMERA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "HIK_CAMERA_ID_GENERATOR")
	@Column(name="HIK_CAMERA_ID")
	public Long getId() {
		return id;
	}

	// A second getter for the same id; @Transient keeps JPA from mapping it as another property.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}

	// No @Column here, so act, name, username and password map to columns named after their
	// properties.
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "ACCESS_CONTROL")
	public String getAccessControl() {
		return accessControl;
	}

	public void setAccessControl(String accessControl) {
		this.accessControl = accessControl;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Column(name = "BASE_URL")
	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	// getValue and getInternalDesc satisfy ValueNameRetrievable with the id as the value and the
	// name as the description, and @Transient keeps them from adding columns. For a camera that
	// has not been persisted, the value is null until the sequence assigns an id.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}
}
