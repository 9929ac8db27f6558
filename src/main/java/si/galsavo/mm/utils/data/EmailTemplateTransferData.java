/*
 * Bundles three entity lists into one java.io.Serializable object, so templates, their attachment
 * templates and file data can be written and read together. The lists start null and are passed in
 * and out by reference, without copying. Serialization succeeds only if each list and its entities
 * are themselves serializable.
 */
package si.galsavo.mm.utils.data;

import java.util.List;

import si.galsavo.mm.entities.EmailAttachmentTemplate;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.FileData;

/**
 * Serializable holder of e-mail templates with their attachment templates and files, for transfer between databases.
 */
public class EmailTemplateTransferData implements java.io.Serializable {

	private List<EmailTemplate> emailTemplateList;
	private List<EmailAttachmentTemplate> emailAttachmentTemplateList;
	private List<FileData> fileDataList;

	/**
	 * Kept fixed so that serialized copies stay readable after compatible changes to the class.
	 * Changing it makes earlier serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public List<EmailTemplate> getEmailTemplateList() {
		return emailTemplateList;
	}

	public void setEmailTemplateList(List<EmailTemplate> emailTemplateList) {
		this.emailTemplateList = emailTemplateList;
	}

	public List<EmailAttachmentTemplate> getEmailAttachmentTemplateList() {
		return emailAttachmentTemplateList;
	}

	public void setEmailAttachmentTemplateList(List<EmailAttachmentTemplate> emailAttachmentTemplateList) {
		this.emailAttachmentTemplateList = emailAttachmentTemplateList;
	}

	public List<FileData> getFileDataList() {
		return fileDataList;
	}

	public void setFileDataList(List<FileData> fileDataList) {
		this.fileDataList = fileDataList;
	}
}
