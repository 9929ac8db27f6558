/*
 * JPA entity for the writable WEB_RESOURCE table, with a sequence-generated key, two named queries
 * and a form layout for editing. Its mapping annotations sit on the getters, so the provider uses
 * property access and every get/set pair is a persistent column unless it is marked transient.
 * Unlike the view mapping, every column here is written on both insert and update, and the only
 * state not saved is the attached file data.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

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
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FieldType;

/**
 * A web resource (image, document or link) used in e-mail templates and on the portal: reached by its URL, or by a file that is published to the public folder.
 */
@Entity
@Table(name = "WEB_RESOURCE")
@NamedQueries({
	// The first query matches the string id column, not the primary key, and nothing here makes
	// that column unique, so it can return several rows. Both queries compare act, and the second
	// also portal, with the literal 'Y', so a row holding null, 'N' or lowercase 'y' is left out.
	// The portal list sorts on a String column, so the order is lexical: "10" comes before "9".
	@NamedQuery(name = WebResource.QUERY_NAME_GET_ALL_ACTIVE_BY_ID, query = "SELECT W FROM WebResource W WHERE W.id = :id AND W.act = 'Y'"),
	@NamedQuery(name = WebResource.QUERY_NAME_GET_ALL_ACTIVE_FOR_PORTAL, query = "SELECT W FROM WebResource W WHERE W.act = 'Y' AND W.portal = 'Y' ORDER BY W.sort")
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = WebResource.ID, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = WebResource.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = WebResource.NAME, captionKey = "RESOURCE_NAME", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = WebResource.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = NnwebresourceType.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = WebResource.URL, captionKey = "URL", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = WebResource.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
	})
})
public class WebResource implements Serializable {

	private static final long serialVersionUID = 1L;

	// These constants are the names of the @NamedQuery entries above, so a query's name and its
	// constant must stay equal or a lookup by constant finds nothing.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID = "WebResource.getAllActiveById";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_PORTAL = "WebResource.getAllActiveForPortal";

	// Property-name constants used by the form annotations. Each must match the property name of
	// its getter.
	public static final String ID_WEB_RESOURCE = "idWebResource";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String URL = "url";
	public static final String TYPE = "type";
	public static final String SORT = "sort";
	public static final String ACT = "act";
	public static final String PORTAL = "portal";
	public static final String PUBLISHED = "published";
	public static final String LANGUAGE_CODE = "languageCode";
	public static final String ID_HASH = "idHash";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CREATED = "userCreated";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String USER_CHANGED = "userChanged";
	public static final String FILE_DATA = "fileData";

	// idWebResource is the generated primary key. id is a separate free-text column that the form
	// edits as the user-visible ID.
	private Long idWebResource;
	private String id;
	private String name;
	private String url;
	private String type;
	private String sort;
	private String act;
	private String portal;
	private String published;
	private String languageCode;
	private String idHash;
	private LocalDateTime dateCreated;
	private String userCreated;
	private LocalDateTime dateChanged;
	private String userChanged;
	// Held only in memory. It is null on every entity loaded from the database and is never stored
	// with it.
	private FileByteData fileData;

	// JPA needs a no-argument constructor to create instances when it loads rows.
	public WebResource() {
	}

	// allocationSize 1 makes the provider take one value from WEB_RESOURCE_SEQ for each new row
	// rather than reserving a block, so a new row's key is the next sequence value. The id is
	// assigned on persist and stays null until then.
	@Id
	@SequenceGenerator(name = "WEB_RESOURCE_IDWEBRESOURCE_GENERATOR", sequenceName = "WEB_RESOURCE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "WEB_RESOURCE_IDWEBRESOURCE_GENERATOR")
	@Column(name = "ID_WEB_RESOURCE")
	public Long getIdWebResource() {
		return idWebResource;
	}

	public void setIdWebResource(Long idWebResource) {
		this.idWebResource = idWebResource;
	}

	@Column(name = "ID")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "URL")
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	// Quoted so the database receives the identifier TYPE exactly as written. Keep the quotes and
	// the upper case.
	@Column(name = "\"TYPE\"")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	// SORT is text, so ORDER BY compares strings. Zero-padded values such as "09" and "10" sort in
	// numeric order.
	@Column(name = "SORT")
	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	@Column(name = "ACT")
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "PORTAL")
	public String getPortal() {
		return portal;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}

	@Column(name = "PUBLISHED")
	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	@Column(name = "LANGUAGE_CODE")
	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	// The transient marker has to sit on the getter, since with property access an annotation on
	// the field would be ignored and the provider would try to map a fileData column.
	@Transient
	public FileByteData getFileData() {
		return fileData;
	}

	public void setFileData(FileByteData fileData) {
		this.fileData = fileData;
	}
}
