/*
 * Persists the header of an issue document template in ISSUE_DOCUMENT_TEMPLATE, tied to a work
 * order template through idWorkOrderTemplate. It holds a name, a date kept as text, a group, a
 * recipient, audit stamps and a status code. The named query returns a work order template's
 * headers whose status is 1, which is Status.ACTIVE's code. The default form set binds name, date,
 * group and recipient to form fields, and group is picked from a combo box. Mapping annotations on
 * the getters give the entity property access.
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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "ISSUE_DOCUMENT_TEMPLATE")
@NamedQueries({		
		// The literal 1 repeats Status.ACTIVE's code and must change together with it.
		@NamedQuery(name=IssueDocumentTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_WORK_ORDER_TEMPLATE, 
			query="SELECT D FROM IssueDocumentTemplate D WHERE D.idWorkOrderTemplate = :idWorkOrderTemplate "
					+ "AND D.status = 1")
})
@FormPropertiesSets(formPropertiesSets={
		@FormPropertiesSet(id="default",
				formProperties={
		@FormProperties(propertyId = IssueDocumentTemplate.NAME, captionKey="NAME_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId = IssueDocumentTemplate.DATE, captionKey="DATE_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId = IssueDocumentTemplate.GROUP, captionKey="GROUP_NS", fieldType=FieldType.COMBO_BOX, beanIdClass=String.class, 
			beanPropertyId="ngrupa", beanClass=Nngrusto.class),
		@FormProperties(propertyId = IssueDocumentTemplate.RECIPIENT, captionKey="RECIPIENT_NS", fieldType=FieldType.TEXT_FIELD)
})
		})
public class IssueDocumentTemplate implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_WORK_ORDER_TEMPLATE = "IssueDocumentTemplate.getAllActiveByIdWorkOrderTemplate";
	
	public static final String ID = "id";
    public static final String DATE = "date";
    public static final String DATE_CHANGED = "dateChanged";
    public static final String DATE_CREATED = "dateCreated";
    public static final String GROUP = "group";
    public static final String ID_WORK_ORDER_TEMPLATE = "idWorkOrderTemplate";
    public static final String NAME = "name";
    public static final String RECIPIENT = "recipient";
    public static final String STATUS = "status";
    public static final String USER_CHANGED = "userChanged";
    public static final String USER_CREATED = "userCreated";

	private Long id;
	// Stored as plain text in the quoted DATE column, so this class does no date parsing or
	// checking.
	private String date;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	// Holds the String id of the chosen combo box entry, which the form metadata takes from the
	// ngrupa property of Nngrusto beans.
	private String group;
	private Long idWorkOrderTemplate;
	private String name;
	private String recipient;
	private Long status;
	private String userChanged;
	private String userCreated;
	
	// Uses the same codes as IssueDocTrafficTemplate.Status: ACTIVE is 1, DELETED is -1 and
	// UNKNOWN is -10, which is also returned for anything unmatched.
	public enum Status {

		UNKNOWN(-10L), 
		ACTIVE(1L), 
		DELETED(-1L);

		private final Long code;

		Status(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}
		
		/**
		 * Looks up each constant in turn with NumberUtils.isEqualTo. For example, 2 matches no
		 * constant and yields UNKNOWN.
		 */
		public static Status fromCode(Long code) {
			for (Status type : Status.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	// With allocationSize 1, every insert takes its id directly from ISSUE_DOCUMENT_TEMPLATE_SEQ
	// with no cached block of values.
	@Id
	@SequenceGenerator(name="ISSUE_DOCUMENT_TEMPLATE_ID_GENERATOR", sequenceName="ISSUE_DOCUMENT_TEMPLATE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="ISSUE_DOCUMENT_TEMPLATE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	// DATE and GROUP are SQL reserved words, so their column names are quoted as delimited
	// identifiers, which the database matches case-sensitively.
	@Column(name="\"DATE\"")
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Column(name="DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name="DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name="\"GROUP\"")
	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	@Column(name="ID_WORK_ORDER_TEMPLATE")
	public Long getIdWorkOrderTemplate() {
		return idWorkOrderTemplate;
	}

	public void setIdWorkOrderTemplate(Long idWorkOrderTemplate) {
		this.idWorkOrderTemplate = idWorkOrderTemplate;
	}

	@Column(name="NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Recipient has no @Column, so JPA maps it by default to a column named after the property.
	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	@Column(name="STATUS")
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name="USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}
	
	@Column(name="USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
	
}
