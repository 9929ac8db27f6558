/*
 * Persists one named, typed parameter of a stored query, linked to its parent only by a plain
 * idQuery number, not a JPA relationship. Like QueryDB it uses property access through annotated
 * getters, filters active rows by act = 'Y', and declares a default edit form. The nested
 * QueryParameterName enum resolves free text to a reserved parameter name, falling back to
 * UNKNOWN.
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

import si.galsavo.common.annotations.Constraint;
import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "QUERY_PARAMETER")
@NamedQueries({
	// The first two queries take one idQuery and keep only rows whose act is exactly 'Y'; the
	// third takes a collection of ids and ignores act.
	@NamedQuery(name = QueryParameter.QUERY_NAME_COUNT_ALL_ACTIVE_BY_ID_QUERY,
			query = "SELECT COUNT(Q) FROM QueryParameter Q WHERE Q.idQuery = :idQuery AND Q.act = 'Y'"),
	@NamedQuery(name = QueryParameter.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_QUERY,
			query = "SELECT Q FROM QueryParameter Q WHERE Q.idQuery = :idQuery AND Q.act = 'Y'"),
	@NamedQuery(name = QueryParameter.QUERY_NAME_GET_ALL_BY_ID_QUERY_LIST,
			query = "SELECT Q FROM QueryParameter Q WHERE Q.idQuery IN :idQueryList")
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = QueryParameter.NAME, captionKey = "PARAMETER_NAME", fieldType = FieldType.TEXT_FIELD),
	 		@FormProperties(propertyId = QueryParameter.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, 
	 		 beanClass = Nndatatype.class, beanIdClass = String.class, beanPropertyId = "sifra"),
	 		@FormProperties(propertyId = QueryParameter.ACT, captionKey = "ACTIVE_A_1SM", 
			 fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	})
})
public class QueryParameter implements Serializable {
	
	// Each constant's code equals its own name; UNKNOWN stands in for any unmatched text.
	public static enum QueryParameterName {
		UNKNOWN("UNKNOWN"), 
		TEMPLATE_LOCATION_ID("TEMPLATE_LOCATION_ID");
		
		private final String code;
		
		private QueryParameterName(String code) {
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
		 * Checks codes in declaration order with StringUtils.areTrimmedUpperStrEql and returns
		 * UNKNOWN when none match, so the result is never null.
		 */
		public static QueryParameterName fromCode(String code) {
			for (QueryParameterName type : QueryParameterName.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return QueryParameterName.UNKNOWN;
		}
	}
	
	// Holds the code of each reserved parameter except UNKNOWN; a new reserved constant needs an
	// entry here too.
	public static final String [] SPECIAL_PARAMETER_NAMES = { QueryParameterName.TEMPLATE_LOCATION_ID.getCode() };

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BY_ID_QUERY = "QueryParameter.countAllActiveByIdQuery";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_QUERY = "QueryParameter.getAllActiveByIdQuery";
	public static final String QUERY_NAME_GET_ALL_BY_ID_QUERY_LIST = "QueryParameter.getAllByIdQueryList";
	
	// These strings must equal the getter property names, since the form annotations locate
	// properties by them.
	public static final String ID_QUERY_PARAMETER = "idQueryParameter";
	public static final String ID_QUERY = "idQuery";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ACT = "act";
	
	// The class declares no constructor, so the compiler's implicit no-argument constructor is the
	// one JPA uses to create instances.
	private Long idQueryParameter;
	private Long idQuery;
	private String name;
	private String type;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String userChanged;
	private String userCreated;
	private String act;
	
	@Id 
	@SequenceGenerator(name="QUERY_PARAMETER_IDQUERYPARAMETER_GENERATOR", sequenceName = "QUERY_PARAMETER_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="QUERY_PARAMETER_IDQUERYPARAMETER_GENERATOR")
	@Column(name = "ID_QUERY_PARAMETER")
	public Long getIdQueryParameter() {
		return idQueryParameter;
	}
	
	public void setIdQueryParameter(Long idQueryParameter) {
		this.idQueryParameter = idQueryParameter;
	}
	
	// Matches QueryDB.idQuery by value alone; nothing in this mapping stops a parameter from
	// pointing at an id that has no QueryDB row.
	@Column(name = "ID_QUERY")
	public Long getIdQuery() {
		return idQuery;
	}
	
	public void setIdQuery(Long idQuery) {
		this.idQuery = idQuery;
	}
	
	// With no Column annotation, getName and getType map to columns named after their properties
	// under JPA default naming.
	@Constraint(maxLength = 100)
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	// The form fills this from an Nndatatype bean's "sifra" property, kept here as a String.
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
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
	
	// Written as "Y" or "N" by the form check box; only "Y" rows are returned by the active named
	// queries.
	@Column(name = "ACT")
	public String getAct() {
		return act;
	}
	
	public void setAct(String act) {
		this.act = act;
	}
}
