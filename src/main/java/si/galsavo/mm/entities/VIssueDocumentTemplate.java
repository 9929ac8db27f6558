/*
 * Maps each row of V_ISSUE_DOCUMENT_TEMPLATE to a bean holding one issue document template with
 * its name, date, group, recipient, work order template key and status. The getters carry the
 * mapping because @Id is placed on a getter. The default grid shows name, date, group and
 * recipient through the string keys below. Only the key column can be written, since every other
 * column is non-insertable and non-updatable.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

/**
 * Mapping of V_ISSUE_DOCUMENT_TEMPLATE: the issue document templates, for listing and filtering.
 */
@Entity
@Table(name = "V_ISSUE_DOCUMENT_TEMPLATE")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VIssueDocumentTemplate.NAME, captionKey = "NAME_NS", position = 10),
		@TableProperties(propertyId = VIssueDocumentTemplate.DATE, captionKey = "DATE_NS", position = 20),
		@TableProperties(propertyId = VIssueDocumentTemplate.GROUP, captionKey = "GROUP_NS", position = 30),
		@TableProperties(propertyId = VIssueDocumentTemplate.RECIPIENT, captionKey = "RECIPIENT_NS", position = 40)
	})
})
public class VIssueDocumentTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	// These keys must match the bean property names from the getters, because the grid annotation
	// above refers to properties by these strings.
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String DATE = "date";
	public static final String GROUP = "group";
	public static final String RECIPIENT = "recipient";
	// These two keys are not in the default grid, so they are left for filtering or lookups by
	// callers.
	public static final String ID_WORK_ORDER_TEMPLATE = "idWorkOrderTemplate";
	public static final String STATUS = "status";

	private Long id;
	private String name;
	// The date is held as a String, so the entity does no date parsing or conversion of its own.
	private String date;
	private String group;
	private String recipient;
	private Long idWorkOrderTemplate;
	private Long status;

	public VIssueDocumentTemplate() {
	}

	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "NAME", insertable = false, updatable = false)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// DATE and GROUP are SQL keywords, so the escaped quotes make the provider emit quoted
	// identifiers that are read as column names.
	@Column(name = "\"DATE\"", insertable = false, updatable = false)
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Column(name = "\"GROUP\"", insertable = false, updatable = false)
	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	@Column(name = "RECIPIENT", insertable = false, updatable = false)
	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	@Column(name = "ID_WORK_ORDER_TEMPLATE", insertable = false, updatable = false)
	public Long getIdWorkOrderTemplate() {
		return idWorkOrderTemplate;
	}

	public void setIdWorkOrderTemplate(Long idWorkOrderTemplate) {
		this.idWorkOrderTemplate = idWorkOrderTemplate;
	}

	@Column(name = "STATUS", insertable = false, updatable = false)
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}
}
