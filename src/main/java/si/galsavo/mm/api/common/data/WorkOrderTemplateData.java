/*
 * Carries one work order template to REST API callers as a plain bean with an id, a name and a
 * comment, each written by Jackson from its getter under the field's own name.
 */
package si.galsavo.mm.api.common.data;

/**
 * A work order template, as the REST API returns it.
 */
public class WorkOrderTemplateData {

	private Long workOrderTemplateId;
	private String name;
	private String comment;

	public Long getWorkOrderTemplateId() {
		return workOrderTemplateId;
	}

	public void setWorkOrderTemplateId(Long workOrderTemplateId) {
		this.workOrderTemplateId = workOrderTemplateId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
