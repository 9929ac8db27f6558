/*
 * Maps the NNVIDEO_SYSTEM table to a JPA entity and carries annotations from the project's common
 * package that describe a table view and an edit form for it. The default table set lists name,
 * host and port with positions 10, 20 and 30. The default form set covers every property except
 * id, with password as a password field and the two flags as check boxes. The check boxes map to
 * the strings "Y" and "N", and the one named query selects rows where both flags equal 'Y', so
 * form and query share that encoding. Ids come from a database sequence.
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * Returns rows that are active and also allow outside access, in ascending id order; any other
 * value in act or outsideAccess, null included, excludes the row because the comparison is not
 * true.
 */
@NamedQueries(value = { 
		@NamedQuery(name = NnvideoSystem.QUERY_NAME_GET_ALL_ACTIVE_BY_OUTSIDE_ACCESS, query = "SELECT N FROM NnvideoSystem N "
				+ " WHERE N.act = 'Y' AND N.outsideAccess = 'Y' ORDER BY N.id ASC")
})

@Entity
@Table(name = "NNVIDEO_SYSTEM")
@TablePropertiesSets (tablePropertiesSets = {
	@TablePropertiesSet (id = "default",
		tableProperties = {
			@TableProperties (propertyId = NnvideoSystem.NAME, captionKey = "NAME_NS", position = 10),
			@TableProperties (propertyId = NnvideoSystem.HOST, captionKey = "HOST_NS", position = 20),
			@TableProperties (propertyId = NnvideoSystem.PORT, captionKey = "PORT_NS", position = 30)
		}
	)
})
@FormPropertiesSets(formPropertiesSets = { 
	@FormPropertiesSet(id = "default", 
			formProperties = {
		@FormProperties (propertyId = NnvideoSystem.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties (propertyId = NnvideoSystem.HOST, captionKey = "HOST_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties (propertyId = NnvideoSystem.PORT, captionKey = "PORT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties (propertyId = NnvideoSystem.USERNAME, captionKey = "USERNAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties (propertyId = NnvideoSystem.PASSWORD, captionKey = "PASSWORD_NS", fieldType = FieldType.PASSWORD_FIELD),				
		@FormProperties (propertyId = NnvideoSystem.OUTSIDE_ACCESS, captionKey = "ALLOW_OUTSIDE_ACCCESS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties (propertyId = NnvideoSystem.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	})
})
public class NnvideoSystem implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_OUTSIDE_ACCESS = "NnvideoSystem.getAllActiveByOutsideAccess";
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String HOST = "host";
	public static final String NAME = "name";
	public static final String OUTSIDE_ACCESS = "outsideAccess";
	public static final String PASSWORD = "password";
	public static final String PORT = "port";
	public static final String USERNAME = "username";

	private Long id;
	private String act;
	private String host;
	private String name;
	private String outsideAccess;
	private String password;
	private Integer port;
	private String username;


	public NnvideoSystem() {
	}

	// Each inserted row takes the next value fetched from NNVIDEO_SYSTEM_SEQ, one fetch per new
	// entity, because allocationSize 1 reserves no block of ids in memory.
	@Id
	@SequenceGenerator(name = "NNVIDEO_SYSTEM_ID_GENERATOR", sequenceName = "NNVIDEO_SYSTEM_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNVIDEO_SYSTEM_ID_GENERATOR")
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}


	public String getAct() {
		return this.act;
	}

	public void setAct(String act) {
		this.act = act;
	}


	// The escaped quotes make JPA emit a quoted identifier, so the database receives the column
	// name exactly as HOST rather than resolving it unquoted.
	@Column(name="\"HOST\"")
	public String getHost() {
		return this.host;
	}

	public void setHost(String host) {
		this.host = host;
	}


	// Unlike getName in the other entities, this one is a persisted column, because the class does
	// not implement ValueNameRetrievable and the getter carries no @Transient.
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}


	// Holds the check box string "Y" or "N"; the named query admits a row only when this is 'Y'.
	@Column(name="OUTSIDE_ACCESS")
	public String getOutsideAccess() {
		return this.outsideAccess;
	}

	public void setOutsideAccess(String outsideAccess) {
		this.outsideAccess = outsideAccess;
	}


	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}


	public Integer getPort() {
		return this.port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}


	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
