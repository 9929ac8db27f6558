/*
 * Holds one REST API client: a display name, an application code, a generated client id and
 * secret, a validity date range and an active flag kept as text. Two annotation sets drive the
 * generic screens. The table set orders columns by position and hides the id. The form set picks a
 * field type per property, with the application chosen in a combo box of Sifrant beans keyed by
 * kodaSifrant. The resetCredentials flag lives only in memory and is edited in the form next to
 * the stored fields.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;

/**
 * A client application of the REST API: its name, the application it stands for, its generated
 * credentials (client id and secret) and the period in which it may ask for tokens.
 */
@Entity
@Table(name = "REST_API_CLIENT")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", 
				tableProperties = {
						@TableProperties(propertyId = RestApiClient.ID, captionKey = "ID_NS", position = 10, visible = false),
						@TableProperties(propertyId = RestApiClient.CLIENT_NAME, captionKey = "CLIENT_NAME", position = 20),
						@TableProperties(propertyId = RestApiClient.APP_CODE, captionKey = "APPLICATION_NS", position = 30),
						@TableProperties(propertyId = RestApiClient.CLIENT_ID, captionKey = "CLIENT_ID", position = 40),
						@TableProperties(propertyId = RestApiClient.VALID_FROM, captionKey = "VALID_FROM", position = 50),
						@TableProperties(propertyId = RestApiClient.VALID_TO, captionKey = "VALID_TO", position = 60),
						@TableProperties(propertyId = RestApiClient.ACTIVE, captionKey = "ACTIVE_A_1SM", position = 70, booleanString = true),
						}),
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", 
				formProperties = {
						@FormProperties(propertyId = RestApiClient.CLIENT_NAME, captionKey = "CLIENT_NAME", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = RestApiClient.APP_CODE, captionKey = "APPLICATION_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Sifrant.class, beanIdClass = String.class, beanPropertyId = "kodaSifrant"),
						@FormProperties(propertyId = RestApiClient.VALID_FROM, captionKey = "VALID_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = RestApiClient.VALID_TO, captionKey = "VALID_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = RestApiClient.CLIENT_ID, captionKey = "CLIENT_ID", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = RestApiClient.CLIENT_SECRET, captionKey = "CLIENT_SECRET", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = RestApiClient.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = RestApiClient.RESET_CREDENTIALS, captionKey = "RESET_CREDENTIALS", fieldType = FieldType.CHECK_BOX),
						}),
})
public class RestApiClient implements Serializable {

	private static final long serialVersionUID = 1L;

	// Every propertyId in the class annotations points to one of these, so each must stay equal to
	// the bean property name of its getter. CLIENT_SECRET and RESET_CREDENTIALS appear only in the
	// form set, so the table lists neither.
	public static final String ID = "id";
	public static final String CLIENT_NAME = "clientName";
	public static final String APP_CODE = "appCode";
	public static final String CLIENT_ID = "clientId";
	public static final String CLIENT_SECRET = "clientSecret";
	public static final String VALID_FROM = "validFrom";
	public static final String VALID_TO = "validTo";
	public static final String ACTIVE = "active";
	public static final String RESET_CREDENTIALS = "resetCredentials";

	private Long id;
	private String clientName;
	private String appCode;
	private String clientId;
	private String clientSecret;
	private Date validFrom;
	private Date validTo;
	// A new client starts active.
	private String active = YesNoKey.YES.engVal();
	// Not persisted: ticked in the form to have new credentials generated on save.
	private Boolean resetCredentials = false;

	// JPA builds loaded entities through this constructor, so the field initializers run for them
	// too and a loaded client starts with resetCredentials false.
	public RestApiClient() {
	}

	// Each insert takes one value from REST_API_CLIENT_SEQ. The column is named ID_REST_API_CLIENT
	// while the property is plain id.
	@Id
	@SequenceGenerator(name = "REST_API_CLIENT_ID_GENERATOR", sequenceName = "REST_API_CLIENT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "REST_API_CLIENT_ID_GENERATOR")
	@Column(name = "ID_REST_API_CLIENT")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "CLIENT_NAME")
	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	@Column(name = "APP_CODE")
	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	// The form edits both the client id and the secret as ordinary text fields.
	@Column(name = "CLIENT_ID")
	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	@Column(name = "CLIENT_SECRET")
	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	// TemporalType.DATE stores only the calendar date, so any time of day set on validFrom is lost
	// once the entity is saved and read back.
	@Temporal(TemporalType.DATE)
	@Column(name = "VALID_FROM")
	public Date getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}

	// This uses the same date-only mapping as validFrom, and the form edits both with date fields.
	@Temporal(TemporalType.DATE)
	@Column(name = "VALID_TO")
	public Date getValidTo() {
		return validTo;
	}

	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}

	// Stored as text. The form checkbox maps ticked to "Y" and unticked to "N", and the table
	// shows the value through booleanString.
	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// @Transient keeps this out of the table, so the flag never survives a reload and reads false
	// on every freshly built instance.
	@Transient
	public Boolean getResetCredentials() {
		return resetCredentials;
	}

	public void setResetCredentials(Boolean resetCredentials) {
		this.resetCredentials = resetCredentials;
	}

	// The id stays null until persist draws it from the sequence.
	@Transient
	public boolean isNew() {
		// An id assigned by hand before persist also makes this false. The @Transient above stops
		// JPA from mapping isNew as a persistent property called new.
		return Objects.isNull(id);
	}
}
