/*
 * Contract the presenter drives for the email template form. The presenter calls init once with
 * the template, the combo data sources and the upload size limit. It then uses the setters to mark
 * required fields, enable or show controls, and push field values. The show methods open sub-views
 * whose results come back as events handled by the presenter.
 */
package si.galsavo.mmweb.views.email;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.EmailAttachmentTemplate;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.views.base.BaseView;

public interface EmailTemplateFormView extends BaseView {

	/**
	 * Called once from the presenter's init, before any other setter.
	 */
	void init(EmailTemplate emailTemplate, Map<String, ListDataSource<?>> dataSourceMap, Integer fileSizeUploadLimitInBytes);
	
	void updateEmailAttachmentTemplateTable(List<EmailAttachmentTemplate> emailAttachmentTemplates);
	
	void showError(String message);
	
	void showWarning(String message);
	
	void showNotification(String message);
	
	void closeView();

	/**
	 * Called after the presenter changes template fields directly, so the form shows the new
	 * values.
	 */
	void setEmailTemplateDatasource(EmailTemplate emailTemplate);

	/**
	 * Receives the tag-replaced content as bytes for the preview, under the name "preview.html".
	 */
	void setContentResource(byte[] content, String fileName);

	void setNameFieldInputRequired();

	void setSenderFieldInputRequired();

	void setNameFieldEnabled(boolean enabled);

	void setNnlocationIdFieldEnabled(boolean enabled);
	
	void setEditEmailAttachmentTemplateButtonEnabled(boolean enabled);

	void setNnlocationIdFieldVisible(boolean visible);

	void setQueryNameLocationFieldVisible(boolean visible);

	void setUserSelectableFieldVisible(boolean userSelectableFieldVisible);

	void setConfidentialFieldVisible(boolean visible);
	
	void setEmailTemplateTypesButtonVisible(boolean visible);

	void setQueryLocationSearchButtonVisible(boolean visible);

	void setQueryLocationDeleteButtonVisible(boolean visible);

	void setAddValueTagButtonVisible(boolean visible);

	void setAddSenderTagButtonVisible(boolean visible);

	void setAddReceiverTagButtonVisible(boolean visible);

	void setAddReceiverCcTagButtonVisible(boolean visible);

	void setAddReceiverBccTagButtonVisible(boolean visible);

	void setAddSubjectTagButtonVisible(boolean visible);

	void setAddContentTagButtonVisible(boolean visible);

	void replaceRichTextAreaWithPlainArea();

	void replacePlainTextAreaWithRichArea();

	/**
	 * The presenter uses this to show or clear the location query name.
	 */
	void setTextFieldValueById(String id, String value);

	/**
	 * The presenter passes null here to clear the location combo.
	 */
	void setComboboxFieldValueById(String id, Object value);

	/**
	 * The presenter always passes true; the filter's name, when set, prefills the search.
	 */
	void showQueryManagerView(boolean confirmSelection, QueryDB queryFilterData);
	
	/**
	 * Opened both for a new attachment with a negative id and for the selected one.
	 */
	void showEmailAttachmentTemplateFormView(EmailAttachmentTemplate emailAttachmentTemplate);

	void showWebResourceManagerView(VWebResource webResource);
	
	<T> void showCodebookManagerView(Class<T> entityClass,
			Supplier<T> newEntitySupplierMethod, String caption,
			T filterData, List<CodebookField> codebookFields,
			Map<String, ListDataSource<?>> dataSourceMap, String initialSortPropertyId);
	
}
