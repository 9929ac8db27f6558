/*
 * Persists a stored SQL query as a JPA entity with its name, SQL text, audit fields and Y/N flags,
 * and declares how it appears in generic tables and edit forms. Because JPA annotations sit on the
 * getters, the provider reads and writes state through the getter/setter pairs, not the fields
 * directly. Lookups go through three named JPQL queries: two match on an upper-cased name and an
 * act flag of 'Y', the third fetches rows by a list of ids. The nested QueryName enum turns a
 * free-text name into one of a fixed set of reserved names.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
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

import si.galsavo.common.annotations.Constraint;
import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The Id annotation sits on getIdQuery, so JPA uses property access; the Transient marks on
 * getValue, getInternalDesc and isNewEntry keep those getters out of the mapping.
 */
@Entity
@Table(name = "QUERY")
@NamedQueries({
	// The JPQL applies UPPER only to the stored column, so callers must pass names already in
	// upper case, for example "USER_EMAIL", or nothing matches. The first two queries also drop
	// rows whose act is anything but exactly 'Y'.
	@NamedQuery(name = QueryDB.QUERY_NAME_GET_ALL_ACTIVE_BY_NAMES, 
			 query = "SELECT Q FROM QueryDB Q WHERE UPPER(Q.name) IN :names AND Q.act = 'Y'"),
	@NamedQuery(name = QueryDB.QUERY_NAME_COUNT_ALL_ACTIVE_BY_NAME, 
			query = "SELECT COUNT(Q) FROM QueryDB Q WHERE UPPER(Q.name) = :name AND Q.act = 'Y'"),
	@NamedQuery(name = QueryDB.QUERY_NAME_GET_ALL_BY_ID_QUERY_LIST, 
			query = "SELECT Q FROM QueryDB Q WHERE Q.idQuery IN :idQueryList")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = QueryDB.NAME, captionKey = "QUERY_NAME", position = 10),
	 		@TableProperties(propertyId = QueryDB.SQL, captionKey = "SQL", position = 20),
	 		@TableProperties(propertyId = QueryDB.DATE_CREATED, captionKey = "CREATED_ON",timeVisible = true, position = 30, visible = false),
	 		@TableProperties(propertyId = QueryDB.USER_CREATED, captionKey = "CREATED_BY", position = 40, visible = false),
	 		@TableProperties(propertyId = QueryDB.DATE_CHANGED, captionKey = "CHANGED_ON", timeVisible = true, position = 50, visible = false),
	 		@TableProperties(propertyId = QueryDB.USER_CHANGED, captionKey = "CHANGED_BY", position = 60, visible = false)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = QueryDB.NAME, captionKey = "QUERY_NAME", fieldType = FieldType.TEXT_FIELD),
	 		@FormProperties(propertyId = QueryDB.SQL, captionKey = "SQL", fieldType = FieldType.TEXT_AREA),
	 		@FormProperties(propertyId = QueryDB.ACT, captionKey = "ACTIVE_A_1SM", 
			 fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
	 		@FormProperties(propertyId = QueryDB.RETURN_PARAMETER, captionKey = "RETURN_PARAMETER", 
			 fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = QueryDB.DATA_SERVICE, captionKey = "DATA_EXCHANGE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = QueryDB.DATA_SERVICE_KEY_ID, captionKey = "API_KEY", fieldType = FieldType.COMBO_BOX, beanClass = DataSvcKey.class, beanIdClass = Long.class, beanPropertyId = "id")
	})
})
public class QueryDB implements Serializable, ValueNameRetrievable {
	
	// Each constant's code equals its own name, and UNKNOWN is the fallback used instead of null.
	public static enum QueryName {
		UNKNOWN("UNKNOWN"), 
		USER("USER"),
		USER_JOB_TITLE("USER_JOB_TITLE"),
		USER_EMAIL("USER_EMAIL"),
		USER_EMAIL_SIGNATURE("USER_EMAIL_SIGNATURE");
		
		private final String code;
		
		private QueryName(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isUnknown() {
			return (this == UNKNOWN);
		}
		
		public boolean isKnown() {
			return !isUnknown();
		}
		
		/**
		 * Covers every constant except UNKNOWN, so for the current set it gives the same answer as
		 * isKnown.
		 */
		public boolean isForUser() {
			return (this == QueryName.USER || this == QueryName.USER_JOB_TITLE 
					|| this == QueryName.USER_EMAIL || this == QueryName.USER_EMAIL_SIGNATURE);
		}
		
		/**
		 * Tests the codes in declaration order with StringUtils.areTrimmedUpperStrEql and returns
		 * the first match; if none matches it returns UNKNOWN, so callers can branch on isKnown
		 * without a null check.
		 */
		public static QueryName fromString(String str) {
			for (QueryName type : QueryName.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), str)) {
					return type;
				}
			}
			return QueryName.UNKNOWN;
		}
	}
	
	// Built from getCode of the four user constants, so adding a user name to the enum also needs
	// an entry here.
	public static final String [] SPECIAL_QUERY_NAMES = {QueryName.USER.getCode(), 
			QueryName.USER_JOB_TITLE.getCode(), QueryName.USER_EMAIL.getCode(), QueryName.USER_EMAIL_SIGNATURE.getCode()};

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_NAMES = "QueryDB.getAllActiveByNames";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BY_NAME = "QueryDB.getAllActiveByName";
	public static final String QUERY_NAME_GET_ALL_BY_ID_QUERY_LIST = "QueryDB.getAllByIdQueryList";
	
	// Each constant must equal the bean property name of its getter, for example
	// getDataServiceKeyId gives dataServiceKeyId, because the table and form annotations above
	// find properties by these strings.
	public static final String ID_QUERY = "idQuery";
	public static final String NAME = "name";
	public static final String SQL = "sql";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ACT = "act";
	public static final String RETURN_PARAMETER = "returnParameter";
	public static final String DATA_SERVICE = "dataService";
	public static final String DATA_SERVICE_KEY_ID = "dataServiceKeyId";
	
	// The fields carry no mapping annotations of their own; under property access only the getters
	// decide columns.
	private Long idQuery;
	private String name;
	private String sql;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String userChanged;
	private String userCreated;
	private String act;
	private String returnParameter;
	private String dataService;
	private Long dataServiceKeyId;

	public QueryDB() {
		super();
	}
	
	// Copies through the eight-argument constructor, then sets the two data service fields on top.
	// Every copied value is a String, Long or LocalDateTime, all immutable, so the copy shares no
	// mutable state with the source.
	public QueryDB(QueryDB query) {
		this(query.getIdQuery(), query.getName(), query.getSql(), query.getDateChanged(), query.getDateCreated(), 
				query.getUserChanged(), query.getUserCreated(), query.getAct());
		this.dataService = query.getDataService();
		this.dataServiceKeyId = query.getDataServiceKeyId();
	}
	
	public QueryDB(Long idQuery, String name, String sql, LocalDateTime dateChanged, LocalDateTime dateCreated, 
			String userChanged, String userCreated, String act) {
		super();
		this.idQuery = idQuery;
		this.name = name;
		this.sql = sql;
		this.dateChanged = dateChanged;
		this.dateCreated = dateCreated;
		this.userChanged = userChanged;
		this.userCreated = userCreated;
		this.act = act;
	}

	// With allocationSize 1, each insert takes one value from QUERY_SEQ, and idQuery stays null
	// until the entity is persisted.
	@Id 
	@SequenceGenerator(name="QUERY_IDQUERY_GENERATOR", sequenceName = "QUERY_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="QUERY_IDQUERY_GENERATOR")
	@Column(name = "ID_QUERY")
	public Long getIdQuery() {
		return idQuery;
	}

	public void setIdQuery(Long idQuery) {
		this.idQuery = idQuery;
	}

	@Override
	@Constraint(maxLength = 100)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// The column name is wrapped in escaped double quotes so the database reads SQL as a quoted
	// identifier, not a keyword.
	@Column(name = "\"SQL\"")
	@Constraint(maxLength = 1000)
	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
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

	// Holds "Y" or "N": the form check box writes these two strings, and the named queries compare
	// against 'Y'.
	@Column(name = "ACT")
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}
	
	// Uses the same "Y"/"N" check box mapping as act, as declared in the form properties.
	@Column(name = "RETURN_PARAMETER")
	public String getReturnParameter() {
		return returnParameter;
	}

	public void setReturnParameter(String returnParameter) {
		this.returnParameter = returnParameter;
	}

	// Exposes the id as the value and the name as the description for ValueNameRetrievable.
	@Transient
	@Override
	public Object getValue() {
		return idQuery;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return name;
	}
	
	// True while idQuery is null, which is the case until persisting assigns the sequence value.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idQuery);
	}

	@Column(name = "DATA_SERVICE")
	public String getDataService() {
		return dataService;
	}

	public void setDataService(String dataService) {
		this.dataService = dataService;
	}

	// Stores only the numeric id of a DataSvcKey, with no entity relationship; the form combo box
	// fills it from the chosen bean's "id" property as a Long.
	@Column(name = "DATA_SVC_KEY_ID")
	public Long getDataServiceKeyId() {
		return dataServiceKeyId;
	}

	public void setDataServiceKeyId(Long dataServiceKeyId) {
		this.dataServiceKeyId = dataServiceKeyId;
	}
}
