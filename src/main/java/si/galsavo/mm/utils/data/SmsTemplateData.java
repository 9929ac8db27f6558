/*
 * Carries an SMS template lookup: a template id or a template type string, a list of
 * QueryParameterData, and an optional nnlocationId. Each two-argument constructor sets only one of
 * id or type and leaves the other null; nnlocationId is set only through its setter.
 * getSmsTemplateType converts the stored type string into the NnsmsTemplateType.SmsTemplateType
 * enum on demand.
 */
package si.galsavo.mm.utils.data;

import java.util.List;

import si.galsavo.mm.entities.NnsmsTemplateType;

public class SmsTemplateData {
	
	/**
	 * Each constant equals the name of the matching field below, so code can refer to these
	 * properties by name.
	 */
	public static final String ID_SMS_TEMPLATE = "idSmsTemplate";
	public static final String TEMPLATE_TYPE = "templateType";
	public static final String NNLOCATION_ID = "nnlocationId";

	private Long idSmsTemplate;
	private String templateType;
	private Long nnlocationId;
	
	private List<QueryParameterData> parameters;
	
	public SmsTemplateData() {}
	
	public SmsTemplateData(Long idSmsTemplate, List<QueryParameterData> parameters) {
		this.idSmsTemplate = idSmsTemplate;
		this.parameters = parameters;
	}
	
	public SmsTemplateData(String templateType, List<QueryParameterData> parameters) {
		this.templateType = templateType;
		this.parameters = parameters;
	}
	
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	public Long getIdSmsTemplate() {
		return idSmsTemplate;
	}

	public void setIdSmsTemplate(Long idSmsTemplate) {
		this.idSmsTemplate = idSmsTemplate;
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
	 * Calls fromCode on every call instead of caching the result; with templateType unset, the
	 * outcome depends on how fromCode treats null.
	 */
	public NnsmsTemplateType.SmsTemplateType getSmsTemplateType() {
		return NnsmsTemplateType.SmsTemplateType.fromCode(this.templateType);
	}
}
