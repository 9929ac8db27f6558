/*
 * Stores the credentials of an external application registered with an authentication provider
 * and, for a Microsoft provider, turns them into an OAuth2 access token. Property access applies,
 * so every getter without @Transient maps to a column, while the derived getters carry @Transient
 * to stay out of the table. The table and form annotations and getCodebookFields describe how
 * lists and editors show the record. The ValueNameRetrievable, IDSettable and
 * ActiveStatusRetrievable methods expose the id, name and active state under shared names.
 * getOAuth2AccessToken reads clientId, tenantId and clientSecret at call time, so these must be
 * set before it is called.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.IDSettable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.AuthProvider;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.util.MsAuthenticator;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * The table set orders columns by position; the four audit columns are declared but hidden by
 * default through visible = false. In the form the provider combo box is bound to NameValueData
 * beans through their value property, and the client secret is entered in a password field.
 */
@Entity
@Table(name="EXTERNAL_APPLICATION")
@NamedQueries({
		// Returns the rows whose authProvider equals the given code and whose active flag is
		// exactly 'Y'; null or 'N' rows are left out.
		@NamedQuery(name=ExternalApplication.QUERY_NAME_GET_ALL_ACTIVE_BY_AUTH_PROVIDER, query="SELECT E FROM ExternalApplication E "
				+ "WHERE E.authProvider = :authProvider AND E.active = 'Y'")
})
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id="default", tableProperties = {
						@TableProperties(propertyId = ExternalApplication.APPLICATION_NAME, captionKey = "APPLICATION_NAME", position = 10),
						@TableProperties(propertyId = ExternalApplication.CLIENT_ID, captionKey = "CLIENT_ID", position = 20),
						@TableProperties(propertyId = ExternalApplication.TENANT_ID, captionKey = "TENANT_ID", position = 30),
						@TableProperties(propertyId = ExternalApplication.DATE_CREATED, captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 40),
						@TableProperties(propertyId = ExternalApplication.USER_CREATED, captionKey = "CREATED_BY", position = 50, visible = false),
						@TableProperties(propertyId = ExternalApplication.DATE_CHANGED, captionKey = "CHANGED_ON", timeVisible = true, visible = false, position = 60),
						@TableProperties(propertyId = ExternalApplication.USER_CHANGED, captionKey = "CHANGED_BY", position = 70, visible = false)
				})
		}
)
@FormPropertiesSets(
		formPropertiesSets = { 
				@FormPropertiesSet(
						id = "default",
						formProperties = {
								@FormProperties(propertyId = ExternalApplication.ID_EXTERNAL_APPLICATION, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = ExternalApplication.AUTH_PROVIDER, captionKey = "PROVIDER_NS", fieldType = FieldType.COMBO_BOX,
										beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
								@FormProperties(propertyId = ExternalApplication.APPLICATION_NAME, captionKey = "APPLICATION_NAME", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = ExternalApplication.CLIENT_ID, captionKey = "CLIENT_ID", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = ExternalApplication.TENANT_ID, captionKey = "TENANT_ID", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = ExternalApplication.CLIENT_SECRET, captionKey = "CLIENT_SECRET", fieldType = FieldType.PASSWORD_FIELD),
								@FormProperties(propertyId = ExternalApplication.REFRESH_TOKEN, captionKey = "REFRESH_TOKEN", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = ExternalApplication.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
						}
				)
		}
)
public class ExternalApplication implements Serializable, ValueNameRetrievable, IDSettable<Long>, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;
	
	// Must equal the name in the @NamedQuery above, since callers look the query up by this
	// string.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_AUTH_PROVIDER = "ExternalApplication.getAllActiveByAuthProvider";
	
	// Property names as derived from the getters; the table, form and codebook definitions refer
	// to properties only through these, so they must change together with a getter name.
	public static final String ID_EXTERNAL_APPLICATION = "idExternalApplication";
	public static final String ACTIVE = "active";
	public static final String APPLICATION_NAME = "applicationName";
	public static final String CLIENT_ID = "clientId";
	public static final String CLIENT_SECRET = "clientSecret";
	public static final String TENANT_ID = "tenantId";
	public static final String AUTH_PROVIDER = "authProvider";
	public static final String REFRESH_TOKEN = "refreshToken";
	
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";

	
	private Long idExternalApplication;
	// New instances start active, holding the English yes value of YesNoKey, which isActiveStatus
	// decodes through StringUtils.getBoolFromEngStr.
	private String active = YesNoKey.YES.engVal();
	private String applicationName;
	private String clientId;
	// Persisted as entered in CLIENT_SECRET; only the form masks it, by showing a password field.
	private String clientSecret;
	private String tenantId;
	private String authProvider;
	// The codebook grid shows this value but disables editing it.
	private String refreshToken;
	// Nothing in this class fills the audit fields; the default table set lists them as hidden
	// columns.
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String userChanged;
	private String userCreated;
	
	
	// JPA needs this public no-argument constructor to create instances when loading rows.
	public ExternalApplication() {}
	
	// Builds a new list on every call, in display order: the id is the hidden key field, the
	// application name is mandatory, the refresh token is visible but not editable, and active is
	// marked as the field carrying the active state. The provider and the three credential-related
	// columns get a width of 200 points.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(ID_EXTERNAL_APPLICATION).setIdField(true).setVisible(false).build());
		fields.add(new CodebookField.Builder(AUTH_PROVIDER).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(APPLICATION_NAME).setMandatory(true).build());
		fields.add(new CodebookField.Builder(CLIENT_ID).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(TENANT_ID).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(CLIENT_SECRET).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(REFRESH_TOKEN).setWidthPoints(200).setEnabled(false).build());
		fields.add(new CodebookField.Builder(ACTIVE).setAlignField(true).setActiveField(true).build());
		return fields;
	}
	
	// Null until persist assigns a value from EXTERNAL_APPLICATION_SEQ, one value per new row with
	// allocationSize=1; isNewEntry depends on this.
	@Id
    @SequenceGenerator(name="EXTERNAL_APPLICATION_IDEXTERNALAPPLICATION_GENERATOR", sequenceName="EXTERNAL_APPLICATION_SEQ", allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="EXTERNAL_APPLICATION_IDEXTERNALAPPLICATION_GENERATOR")
	@Column(name = "ID_EXTERNAL_APPLICATION")
	public Long getIdExternalApplication() {
		return this.idExternalApplication;
	}

	public void setIdExternalApplication(Long idExternalApplication) {
		this.idExternalApplication = idExternalApplication;
	}
	
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
	
	@Column(name = "APPLICATION_NAME")
	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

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

	@Column(name = "TENANT_ID")
	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	
	@Column(name = "AUTH_PROVIDER")
	public String getAuthProvider() {
		return authProvider;
	}

	public void setAuthProvider(String authProvider) {
		this.authProvider = authProvider;
	}

	@Column(name = "REFRESH_TOKEN")
	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
	
	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
	
	// Converts the stored code through AuthProvider.fromCode on every call instead of caching it,
	// so the result follows any later setAuthProvider.
	@Transient
	public AuthProvider getAuthProviderType() {
		return AuthProvider.fromCode(authProvider);
	}

	// The id serves as the value and the application name as both the display name and the
	// internal description.
	@Override
	@Transient
	public Object getValue() {
		return idExternalApplication;
	}

	@Override
	@Transient
	public String getName() {
		return applicationName;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return applicationName;
	}
	
	// Writes the same field as setIdExternalApplication; it exists to satisfy IDSettable.
	@Override
	@Transient
	public void setId(Long id) {
		idExternalApplication = id;
	}
	
	// True only while no id is set, that is, before persist assigns one or a caller sets it.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idExternalApplication);
	}
	
	@Override
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
	// Only a Microsoft provider yields a token; for any other provider the method returns null.
	// The authenticator returned by getInstance is initialised with this application's client id,
	// tenant id, secret and the requested scope right before the token is created, so each call
	// uses the current field values.
	@Transient
	public String getOAuth2AccessToken(MsAuthenticator.MsScope scope) throws InternalNRException {
		if(getAuthProviderType().isMicrosoft()) {
			MsAuthenticator msAuth = MsAuthenticator.getInstance();
			msAuth.init(clientId, tenantId, clientSecret, scope);
			return msAuth.createOAuth2AccessToken();
		}
		return null;
	}
	
}
