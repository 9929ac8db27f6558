package si.galsavo.mmweb.views.email;

import si.galsavo.mm.entities.EmailAttachmentTemplate;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one attachment of an email template: its name and content (text with query tags) or a
 * stored file. init must run before the field setters.
 */
public interface EmailAttachmentTemplateFormView extends BaseView {

	void init(EmailAttachmentTemplate emailAttachmentTemplate);

	/**
	 * Binds the form to the given bean again, so values set in it by the presenter are shown.
	 */
	void setEmailAttachmentTemplateDatasource(EmailAttachmentTemplate emailAttachmentTemplate);

	void showWarning(String warning);

	void closeView();

	void setNameFieldInputRequired();

	void setContentFieldInputRequired();

	void setContentFieldEnabled(boolean enabled);

	void setFileReferenceFieldVisible(boolean visible);

	void setInsertNameTagButtonVisible(boolean visible);

	void setInsertContentTagButtonVisible(boolean visible);

	void setInsertContentTagButtonEnabled(boolean enabled);

	void setInsertFileReferenceTagButtonVisible(boolean visible);

	void setInsertFileReferenceTagButtonEnabled(boolean enabled);

	void setSelectFileButtonVisible(boolean visible);

	void showFileDataManagerView(boolean selectMode, FileData fileDataFilterData);

	void showQueryManagerView(boolean selectMode, QueryDB queryFilterData);
}
