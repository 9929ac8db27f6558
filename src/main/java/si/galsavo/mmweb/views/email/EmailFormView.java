/*
 * Declares the operations a presenter can run on the email form screen. Through it the presenter
 * binds an Email and named list data sources, switches each field and button on or off, shows or
 * hides it, or marks it required, and fills the sender and recipient fields. It can also hand over
 * attachment or content bytes for download and open related views. Every method is a command to
 * the implementing UI. Only two return anything: the presenters of the selection view and the
 * vessel overview view they open, so the caller can keep working with that child view.
 */
package si.galsavo.mmweb.views.email;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.FileSourceType;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.utils.SimpleTableSelectionPresenter;

public interface EmailFormView extends BaseView {

	/**
	 * The email is the object the form binds to. The map supplies list data sources by string key
	 * for the form's selection fields.
	 */
	void init(Email email, Map<String, ListDataSource<?>> dataSources);
	/**
	 * Takes the complete list of attachments to display in the attachments table. It is separate
	 * from init so the table can be refreshed after uploads or deletions without rebinding the
	 * email.
	 */
	void updateEmailAttachmentsTable(List<EmailsAttach> emailsAttachList);
	void showError(String message);
	void showWarning(String message);
	void showNotification(String message);
	void closeView();
	void setUriFragment(String uriFragment);
	/**
	 * Rebinds the form to a different Email after init, for example once a saved copy replaces the
	 * one being edited.
	 */
	void setEmailDatasource(Email email);
	void setShowAttachmentsButtonCaption(String caption);
	/**
	 * The four required-marker setters take no argument; each only marks its field as required
	 * input.
	 */
	void setPosiljateljFieldInputRequired();
	void setPrejemnikFieldInputRequired();
	void setZadevaFieldInputRequired();
	void setTekstFieldInputRequired();
	/**
	 * Enabled setters allow or block editing of a component that stays on screen; the visible
	 * setters further down show or hide a component entirely.
	 */
	void setPosiljateljFieldEnabled(boolean enabled);
	void setPrejemnikFieldEnabled(boolean enabled);
	void setPrejemnikCcFieldEnabled(boolean enabled);
	void setPrejemnikBccFieldEnabled(boolean enabled);
	void setZadevaFieldEnabled(boolean enabled);
	void setTekstFieldEnabled(boolean enabled);
	void setIdEmailTemplateFieldEnabled(boolean enabled);
	void setConfidentialFieldEnabled(boolean enabled);
	void setShowRecipientsButtonEnabled(boolean enabled);
	void setAddUserEmailsToCcButtonEnabled(boolean enabled);
	void setAddUserEmailsToBccButtonEnabled(boolean enabled);
	void setDeleteAttachmentButtonEnabled(boolean enabled);
	void setDownloadAttachmentButtonEnabled(boolean enabled);
	void setCopyAttachmentToCustomerFilesButtonEnabled(boolean enabled);
	void setCopyAttachmentToBoatFilesButtonEnabled(boolean enabled);
	void setContentPreviewButtonEnabled(boolean enabled);
	void setIdEmailTemplateFieldVisible(boolean visible);
	void setSeparateEmailForEachRecipientFieldVisible(boolean visible);
	void setReturnReceiptFieldVisible(boolean visible);
	void setConfidentialFieldVisible(boolean visible);
	void setShowRecipientsButtonVisible(boolean visible);
	void setAddUserEmailsToCcButtonVisible(boolean visible);
	void setAddUserEmailsToBccButtonVisible(boolean visible);
	void setSendEmailButtonVisible(boolean visible);
	void setAddContentImageButtonVisible(boolean visible);
	void setUploadAttachmentComponentVisible(boolean visible);
	void setDeleteAttachmentButtonVisible(boolean visible);
	void setCopyAttachmentToCustomerFilesButtonVisible(boolean visible);
	void setCopyAttachmentToBoatFilesButtonVisible(boolean visible);
	void setDownloadAttachmentButtonVisible(boolean visible);
	void setReplyButtonVisible(boolean visible);
	void setForwardButtonVisible(boolean visible);
	void setDeleteEmailButtonVisible(boolean visible);
	void setShowAttachmentsButtonVisible(boolean visible);
	void setAttachmentsLayoutVisible(boolean visible);
	void setTakePhotoButtonVisible(boolean visible);
	void setConfirmButtonVisible(boolean visible);
	void setSaveDraftButtonVisible(boolean visible);
	void setMarkEmailAsPrintedButtonVisible(boolean visible);
	/**
	 * These setters write plain text straight into the sender and recipient fields, apart from the
	 * bound Email.
	 */
	void setPosiljateljFieldValue(String value);
	void setPrejemnikFieldValue(String value);
	void setPrejemnikCcFieldValue(String value);
	void setPrejemnikBccFieldValue(String value);
	/**
	 * Both resource setters receive raw bytes plus the file name to offer them under: one for the
	 * selected attachment, one for the content preview.
	 */
	void setAttachmentDownloadResource(byte[] fileData, String filename);
	void setContentResource(byte[] contentData, String filename);

	<T> SimpleTableSelectionPresenter<T> showSimpleTableSelectionView(Class<T> classType, String caption, String firstColName, String secondColName, List<T> entries);
	void showWebResourceManagerView(VWebResource vWebResource);
	void showOwnerSelectionView(VKupci lastnik, List<VKupci> allOwnersList);
	/**
	 * Opens a further email form with its own email and attachment list. The flags restrict it to
	 * downloading attachments or close it once the email is sent, and owners carries Long
	 * identifiers.
	 */
	void showEmailFormView(Email email, List<EmailsAttach> emailsAttachList, boolean onlyDownloadAttachment, boolean closeViewAfterSending, List<Long> owners);
	void showEmailTemplateTesterProxyView(EmailTemplateData data);
	void showFileShowView(FileByteData fileData);
	void showFileUploadView(FileSourceType fileSourceType, String id, String description);
	void showOwnerFileFormView(DatotekeKupcev datotekeKupcev);
	/**
	 * Returns the presenter of the vessel overview it opens, so the caller can keep interacting
	 * with that view.
	 */
	VesselOverviewPresenter showVesselOverviewView(VPlovila vPlovila);
	void showVesselFileFormView(DatotekePlovil datotekeKupcev);
}
