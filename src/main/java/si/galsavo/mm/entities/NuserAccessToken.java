/*
 * Maps table NUSER_ACCESS_TOKEN to a JPA entity holding a token string per user and application
 * code, with a validity interval and an active flag. Named queries, referred to by the QUERY_NAME_
 * constants, load all rows, only active rows, or count rows that have a token. Ids come from a
 * database sequence at persist, and isNew reports whether that has happened yet. The table and
 * form sets drive the generic UI, where resetToken is an unpersisted check box a caller can read
 * after editing.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Date;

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
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * In the default table ID is present but hidden with visible = false; the form omits ID and edits
 * nuser and appCode through combo boxes backed by Nuser and Sifrant beans, keyed by their nuser
 * and kodaSifrant properties. RESET_TOKEN is the only check box without checkBoxMapClass, matching
 * its boolean type.
 */
@Entity
@Table(name = "NUSER_ACCESS_TOKEN")
@NamedQueries({
	// The active query matches the literal 'Y', so only rows whose active column holds exactly Y
	// are returned; the count query counts every row with a non-null token, whatever its dates or
	// active flag.
	@NamedQuery(name = NuserAccessToken.QUERY_NAME_GET_ALL, query = "SELECT n FROM NuserAccessToken n"),
	@NamedQuery(name = NuserAccessToken.QUERY_NAME_GET_ALL_AKT, query = "SELECT n FROM NuserAccessToken n where n.active = 'Y'"),
	@NamedQuery(name = NuserAccessToken.QUERY_NAME_COUNT_NON_EMPTY_TOKENS, query = "SELECT COUNT(n) FROM NuserAccessToken n where n.token IS NOT NULL")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", 
				tableProperties = {
						@TableProperties(propertyId = NuserAccessToken.ID, captionKey = "ID_NS", position = 10, visible = false),
						@TableProperties(propertyId = NuserAccessToken.NUSER, captionKey = "USER_NS", position = 20),
						@TableProperties(propertyId = NuserAccessToken.APP_CODE, captionKey = "APPLICATION_NS", position = 30),
						@TableProperties(propertyId = NuserAccessToken.VALID_FROM, captionKey = "VALID_FROM", position = 40),
						@TableProperties(propertyId = NuserAccessToken.VALID_TO, captionKey = "VALID_TO", position = 50),
						@TableProperties(propertyId = NuserAccessToken.ACTIVE, captionKey = "ACTIVE_A_1SM", position = 60, booleanString = true),
						}),
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", 
				formProperties = {
						@FormProperties(propertyId = NuserAccessToken.NUSER, captionKey = "USERNAME_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser"),
						@FormProperties(propertyId = NuserAccessToken.APP_CODE, captionKey = "APPLICATION_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Sifrant.class, beanIdClass = String.class, beanPropertyId = "kodaSifrant"),
						@FormProperties(propertyId = NuserAccessToken.VALID_FROM, captionKey = "VALID_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = NuserAccessToken.VALID_TO, captionKey = "VALID_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = NuserAccessToken.TOKEN, captionKey = "TOKEN_NS", fieldType = FieldType.TEXT_AREA),
						@FormProperties(propertyId = NuserAccessToken.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = NuserAccessToken.RESET_TOKEN, captionKey = "RESET_TOKEN", fieldType = FieldType.CHECK_BOX),
						}),
})
public class NuserAccessToken implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Names to pass to createNamedQuery; the @NamedQuery name attributes above use these same
	// constants, so renaming one keeps both in step.
	public static final String QUERY_NAME_GET_ALL = "NuserAccessToken.getAll";
	public static final String QUERY_NAME_GET_ALL_AKT = "NuserAccessToken.getAllAkt";
	public static final String QUERY_NAME_COUNT_NON_EMPTY_TOKENS = "NuserAccessToken.countNonEmptyTokens";
	
	public static final String ID = "id";
	public static final String NUSER = "nuser";
	public static final String APP_CODE = "appCode";
	public static final String TOKEN = "token";
	public static final String VALID_FROM = "validFrom";
	public static final String VALID_TO = "validTo";
	public static final String ACTIVE = "active";
	public static final String RESET_TOKEN = "resetToken";
	
	private Long id;
	private String nuser;
	private String appCode;
	private Date validFrom;
	private Date validTo;
	private String token;
	// New instances start active with YesNoKey.YES.engVal(); the active query compares with the
	// literal 'Y', so the two must agree for a new token to be listed as active.
	private String active = YesNoKey.YES.engVal();
	// Starts false and is never stored, since its getter is @Transient; it only carries the form's
	// check box state on the instance.
	private boolean resetToken = false;
	
	// allocationSize = 1 makes each persist take the next value of NUSER_ACCESS_TOKEN_SEQ with no
	// preallocated block, so ids follow the sequence one for one; id stays null until the entity
	// is persisted.
	@Id
	@SequenceGenerator(name = "ID_NUSER_ACCESS_TOKEN_GENERATOR", sequenceName = "NUSER_ACCESS_TOKEN_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ID_NUSER_ACCESS_TOKEN_GENERATOR")
	@Column(name = "ID_NUSER_ACCESS_TOKEN")
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getNuser() {
		return nuser;
	}
	public void setNuser(String nuser) {
		this.nuser = nuser;
	}
	
	@Column(name = "APP_CODE")
	public String getAppCode() {
		return appCode;
	}
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
	@Column(name = "VALID_FROM")
	public Date getValidFrom() {
		return validFrom;
	}
	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}
	
	@Column(name = "VALID_TO")
	public Date getValidTo() {
		return validTo;
	}
	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}
	
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	
	@Transient
	public boolean getResetToken() {
		return resetToken;
	}
	public void setResetToken(boolean resetToken) {
		this.resetToken = resetToken;
	}
	
	// True while id is null, that is before persist assigns a sequence value; an id set by hand
	// with setId makes it false even if the row was never saved.
	@Transient
	public boolean isNew() {
		if(id == null) {
			return true;
		}
		return false;
	}

	// name and internalDesc both return appCode while value returns the numeric id, so generic
	// callers labelling by name see the application code, not the user.
	@Transient
	@Override
	public String getName() {
		return appCode;
	}
	
	@Transient
	@Override
	public Object getValue() {
		return id;
	}
	
	@Transient
	@Override
	public String getInternalDesc() {
		return appCode;
	}
	
}
