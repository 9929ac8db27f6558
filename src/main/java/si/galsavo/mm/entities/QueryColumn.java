/*
 * A JPA entity for rows of QUERY_COLUMN, each describing one column that belongs to a query
 * identified by idQuery. Each row has a name, description, type, id type, position, an active flag
 * and audit fields for who created or changed it and when. One named query reads the active
 * columns of a single query sorted by position. Another reads every column for a list of query
 * ids. In the form, type and idType are combo boxes backed by Nndatatype and Nnid beans, with each
 * selection stored as the bean's sifra property.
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

@SuppressWarnings("serial")
@Entity
@Table(name = "QUERY_COLUMN")
@NamedQueries({
	// The first query takes a single :idQuery parameter, keeps only rows where act is 'Y', and
	// sorts them by ascending position. The second takes a collection bound to :idQueryList and
	// ignores the active flag.
	@NamedQuery(name = QueryColumn.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_QUERY_ORDERED, query = "SELECT Q FROM QueryColumn Q WHERE Q.idQuery = :idQuery AND Q.act = 'Y' ORDER BY Q.position ASC"),
	@NamedQuery(name = QueryColumn.QUERY_NAME_GET_ALL_BY_ID_QUERY_LIST, query = "SELECT Q FROM QueryColumn Q WHERE Q.idQuery IN :idQueryList ")
})
@FormPropertiesSets(formPropertiesSets={
	@FormPropertiesSet(id="default",	 
		formProperties={
				@FormProperties(propertyId = QueryColumn.NAME, captionKey = "COLUMN_NAME", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = QueryColumn.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = QueryColumn.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = Nndatatype.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = QueryColumn.POSITION, captionKey = "POSITION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = QueryColumn.ID_TYPE, captionKey = "ID_TYPE", fieldType = FieldType.COMBO_BOX,
						beanClass = Nnid.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = QueryColumn.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"})
		})
})
public class QueryColumn implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_QUERY_ORDERED = "QueryColumn.getAllActiveByIdQueryOrdered";
	public static final String QUERY_NAME_GET_ALL_BY_ID_QUERY_LIST = "QueryColumn.getAllByIdQueryList";

	// These property names match the getters and are used in the form annotations.
	// ID_QUERY_COLUMN, DATE_* and USER_* do not appear in any shown annotation.
	public static final String ID_QUERY_COLUMN = "idQueryColumn";
	public static final String ID_QUERY = "idQuery";
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	public static final String TYPE = "type";
	public static final String ID_TYPE = "idType";
	public static final String POSITION = "position";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ACT = "act";
	
	private Long idQueryColumn;
	// This holds only the numeric id of the parent query, not a mapped relationship. The named
	// queries filter on it directly, and no join is made.
	private Long idQuery;
	private String name;
	private String description;
	private String type;
	private String idType;
	private Integer position;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String userChanged;
	private String userCreated;
	// The active flag is stored as 'Y' or 'N', the same values the form check box maps to.
	private String act;
	
	// JPA needs a no-argument constructor to create entities when it loads rows.
	public QueryColumn() {
		super();
	}
	
	// With allocationSize = 1, each insert takes a single new value from QUERY_COLUMN_SEQ. No
	// block of ids is reserved in memory, so the ids follow the database sequence directly.
	@Id
	@SequenceGenerator(name = "QUERY_COLUMN_ID_QUERY_COLUMN_GENERATOR", sequenceName = "QUERY_COLUMN_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "QUERY_COLUMN_ID_QUERY_COLUMN_GENERATOR")
	@Column(name = "ID_QUERY_COLUMN")
	public Long getIdQueryColumn() {
		return idQueryColumn;
	}
	public void setIdQueryColumn(Long idQueryColumn) {
		this.idQueryColumn = idQueryColumn;
	}
	
	@Column(name = "ID_QUERY")
	public Long getIdQuery() {
		return idQuery;
	}
	public void setIdQuery(Long idQuery) {
		this.idQuery = idQuery;
	}
	
	// This getter has no @Column, so it maps to the column name derived from the property name. It
	// carries a maxLength of 100 from the common annotations.
	@Constraint(maxLength=100)
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	// This getter also has no @Column annotation. It holds the sifra of the Nndatatype chosen in
	// the form combo box.
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	@Column(name = "ID_TYPE")
	public String getIdType() {
		return idType;
	}
	public void setIdType(String idType) {
		this.idType = idType;
	}

	@Column(name = "POSITION")
	public Integer getPosition() {
		return position;
	}
	public void setPosition(Integer position) {
		this.position = position;
	}

	// Nothing in this class fills the audit fields. They stay null until a caller sets them before
	// saving.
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
	
	@Column(name = "ACT")
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}
}
