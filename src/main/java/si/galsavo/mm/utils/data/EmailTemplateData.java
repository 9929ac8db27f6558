/*
 * Describes one email template and how to fill it. The template can be chosen by id or by type
 * code, and it carries query parameters, a mailing code, a reference table, a location, a
 * language, attachments, two flags and an optional Consumer<Email> that the class only stores.
 * Through ValueNameRetrievable it exposes the template id as its value, and the template name as
 * both its name and its internal description. Each constructor sets only the fields it takes;
 * everything else stays null or false.
 */
package si.galsavo.mm.utils.data;

import java.util.List;
import java.util.function.Consumer;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.enums.EmailTemplateType;

public class EmailTemplateData implements ValueNameRetrievable {
	
	/**
	 * Each constant's text equals the name of the field it refers to, so renaming a field without
	 * changing its constant breaks that match.
	 */
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String TEMPLATE_NAME = "templateName";
	public static final String TEMPLATE_TYPE = "templateType";
	public static final String MAILING_CODE = "mailingCode";
	public static final String NNLOCATION_ID = "nnlocationId";
	
	private Long idEmailTemplate;
	private String templateName;
	private String templateType;
	private List<QueryParameterData> parameters;
	private String mailingCode;
	private String referenceTable;
	private Long nnlocationId;
	private String languageCode;
	private boolean overwriteTemplateAttachments;
	private boolean userSelectable;
	private List<FileByteData> attachments;
	
	/**
	 * Stays null unless set; this class never calls it, it only holds it for whatever code sends
	 * the email.
	 */
	private Consumer<Email> emailSentConsumer = null;

	public EmailTemplateData() {
		super();
	}

	/**
	 * Sets the four given fields. mailingCode, referenceTable, nnlocationId, languageCode and
	 * attachments stay null, and both flags stay false.
	 */
	public EmailTemplateData(Long idEmailTemplate, String templateName, String templateType, List<QueryParameterData> parameters) {
		super();
		this.idEmailTemplate = idEmailTemplate;
		this.templateName = templateName;
		this.templateType = templateType;
		this.parameters = parameters;
	}

	/**
	 * For a template chosen by id only; templateName and templateType stay null, so getName and
	 * getEmailTemplateType see null until they are set.
	 */
	public EmailTemplateData(Long idEmailTemplate, List<QueryParameterData> parameters) {
		super();
		this.idEmailTemplate = idEmailTemplate;
		this.parameters = parameters;
	}

	/**
	 * For a template chosen by type code; idEmailTemplate stays null, so getValue returns null.
	 */
	public EmailTemplateData(String templateType, List<QueryParameterData> parameters) {
		super();
		this.templateType = templateType;
		this.parameters = parameters;
	}

	/**
	 * Type code only; parameters stays null rather than holding an empty list.
	 */
	public EmailTemplateData(String templateType) {
		super();
		this.templateType = templateType;
	}

	public Long getIdEmailTemplate() {
		return idEmailTemplate;
	}

	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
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

	public String getMailingCode() {
		return mailingCode;
	}

	public void setMailingCode(String mailingCode) {
		this.mailingCode = mailingCode;
	}
	
	public String getReferenceTable() {
		return referenceTable;
	}
	
	public void setReferenceTable(String referenceTable) {
		this.referenceTable = referenceTable;
	}

	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public boolean isOverwriteTemplateAttachments() {
		return overwriteTemplateAttachments;
	}

	public void setOverwriteTemplateAttachments(boolean overwriteTemplateAttachments) {
		this.overwriteTemplateAttachments = overwriteTemplateAttachments;
	}

	public boolean isUserSelectable() {
		return userSelectable;
	}

	public void setUserSelectable(boolean userSelectable) {
		this.userSelectable = userSelectable;
	}

	public List<FileByteData> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<FileByteData> attachments) {
		this.attachments = attachments;
	}

	/**
	 * The value is the template id, which is null when the object was built from a type code
	 * alone.
	 */
	@Override
	public Object getValue() {
		return idEmailTemplate;
	}

	@Override
	public String getName() {
		return templateName;
	}

	/**
	 * Returns the same templateName as getName, so the two are always equal and are null together.
	 */
	@Override
	public String getInternalDesc() {
		return templateName;
	}
	
	/**
	 * Converts the stored type code on every call through EmailTemplateType.fromCode. Nothing is
	 * cached, so a later setTemplateType changes the result.
	 */
	public EmailTemplateType getEmailTemplateType() {
		return EmailTemplateType.fromCode(getTemplateType());
	}

	public Consumer<Email> getEmailSentConsumer() {
		return emailSentConsumer;
	}

	public void setEmailSentConsumer(Consumer<Email> emailSentConsumer) {
		this.emailSentConsumer = emailSentConsumer;
	}
}
