/*
 * Identifies a notification template either by idNotificationTemplate or by a templateType code,
 * and carries a list of QueryParameterData and an optional nnlocationId.
 * getNotificationTemplateType turns the stored code into a NotificationTemplateType.TemplateType
 * value on demand.
 */
package si.galsavo.mm.utils.data;

import java.util.List;

import si.galsavo.mm.entities.NotificationTemplateType;

public class NotificationTemplateData {
	
	/**
	 * Each constant equals the name of the field it stands for.
	 */
	public static final String ID_NOTIFICATION_TEMPLATE = "idNotificationTemplate";
	public static final String TEMPLATE_TYPE = "templateType";
	public static final String NNLOCATION_ID = "nnlocationId";
	
	private Long idNotificationTemplate;
	private String templateType;
	private Long nnlocationId; 
	private List<QueryParameterData> parameters;
	
	public NotificationTemplateData() {
		
	}
	
	/**
	 * Sets only the id and the parameters, so templateType and nnlocationId stay null.
	 */
	public NotificationTemplateData(Long idNotificationTemplate, List<QueryParameterData> parameters) {
		this.idNotificationTemplate = idNotificationTemplate;
		this.parameters = parameters;
	}
	
	/**
	 * Sets only templateType and the parameters, so idNotificationTemplate stays null. The two
	 * two-argument constructors differ only in the type of their first parameter, so a call
	 * passing a bare null first needs a cast to choose one.
	 */
	public NotificationTemplateData(String templateType, List<QueryParameterData> parameters) {
		this.templateType = templateType;
		this.parameters = parameters;
	}
	
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	public Long getIdNotificationTemplate() {
		return idNotificationTemplate;
	}

	public void setIdNotificationTemplate(Long idNotificationTemplate) {
		this.idNotificationTemplate = idNotificationTemplate;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public List<QueryParameterData> getParameters() {
		return parameters;
	}
	
	public void setParameters(List<QueryParameterData> parameters) {
		this.parameters = parameters;
	}

	/**
	 * Decodes templateType through TemplateType.fromCode on every call; nothing is cached, so
	 * setTemplateType changes the result at once.
	 */
	public NotificationTemplateType.TemplateType getNotificationTemplateType() {
		return NotificationTemplateType.TemplateType.fromCode(templateType);
	}
}
