/*
 * Builds a maximized email window whose buttons each carry the presenter event bus and their own
 * event, while the presenter drives the window back through the setters: enabling, hiding, filling
 * fields and swapping preview or download bytes. init must run first, because it creates the bean
 * form, the field creator and every component that the setters later reach through fields. Field
 * values live in a BeanFieldGroup over an Email, so setEmailDatasource can rebind the same fields
 * to another bean. Two stream resources are made once with empty bytes and refilled in place, so
 * the preview opener and the downloader attached to them serve the latest data. Other views open
 * through the proxy's view shower with the same event bus.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.BrowserWindowOpener;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.Page;
import com.vaadin.server.StreamResource;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.FileSourceType;
import si.galsavo.common.enums.FileType;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.utils.SimpleTableSelectionPresenter;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.events.base.ButtonCameraClickedEvent;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.uiutils.button.FileDownloadButton;
import si.galsavo.webcommon.uiutils.button.ForwardButton;
import si.galsavo.webcommon.uiutils.button.ImageButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.button.PrintButton;
import si.galsavo.webcommon.uiutils.button.SaveButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.button.UserButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FileByteStreamSource;

/**
 * Maximized window: sender and receivers with their buttons, subject, template, the content editor
 * with its buttons, the attachments (table and buttons, shown and hidden together) and the email's
 * own buttons above the confirm and cancel buttons.
 */
public class EmailFormViewImpl extends BaseViewWindowImpl implements EmailFormView {

	/**
	 * Form bound to the shown Email; null until init, and every field setter below goes through
	 * it.
	 */
	private BeanFieldGroup<Email> emailForm;
	/**
	 * Builds each field component from its property id with the form, data sources and email; made
	 * right after emailForm in init because every field helper uses it.
	 */
	private FieldCreator<Email> emailFieldCreator;

	/**
	 * Opened in a new browser window by the content preview button; created once in
	 * createContentButtonsLayout and refilled by setContentResource.
	 */
	private StreamResource contentStreamResource;
	/**
	 * Sent as a download by the attachment download button; created once in
	 * createAttachmentsLayout and refilled by setAttachmentDownloadResource.
	 */
	private StreamResource attachmentStreamResource;

	private CustomTable<EmailsAttach> emailAttachmentsTable;
	/**
	 * Holds the attachment table and its buttons, so one visibility call hides them all.
	 */
	private VerticalLayout attachmentsLayout;
	private CommonButtonsLayout commonButtonsLayout;

	/**
	 * The component fields below are assigned while init builds the layout; calling any of their
	 * setters before init throws a NullPointerException.
	 */
	private UserButton showRecipientsButton;
	private InsertButton addUserEmailsToCcButton;
	private InsertButton addUserEmailsToBccButton;
	private ImageButton addContentImageButton;
	private TableButton contentPreviewButton;
	private UploadComponent uploadAttachmentComponent;
	private NormalButton takePhotoButton;
	private DeleteButton deleteAttachmentButton;
	private FileDownloadButton downloadAttachmentButton;
	private TableButton copyAttachmentToCustomerFilesButton;
	private TableButton copyAttachmentToBoatFilesButton;
	private TableButton showAttachmentsButton;
	private EmailButton sendEmailButton;
	private SaveButton saveDraftButton;
	private EmailButton replyButton;
	private ForwardButton forwardButton;
	private DeleteButton deleteEmailButton;
	private PrintButton markEmailAsPrintedButton;

	public EmailFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		setWindowMode(WindowMode.MAXIMIZED);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	/**
	 * Order matters: emailForm and emailFieldCreator must exist before any row is built, as
	 * createFullWidthField and createContentButtonsLayout both read emailFieldCreator.
	 */
	@Override
	public void init(Email email, Map<String, ListDataSource<?>> dataSources) {
		emailForm = getProxy().getWebUtilityManager().createFormForBean(Email.class, email);
		emailFieldCreator = new FieldCreator<>(Email.class, emailForm, dataSources, getPresenterEventBus(), email, getProxy().getFieldCreatorProxyData());

		// Bordered box for everything but the common buttons, which sit below it in the window's
		// own layout.
		VerticalLayout contentLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		contentLayout.setSpacing(true);

		showRecipientsButton = new UserButton(getPresenterEventBus(), getProxy().getTranslation("OWNER_NP"), new EmailEvents.ShowEmailSendersEvent());
		// Sender, receiver and the recipients button share one row; createRow lets the two fields
		// take the spare width while the button keeps its own.
		contentLayout.addComponent(createRow(createFullWidthField(Email.POSILJATELJ), createFullWidthField(Email.PREJEMNIK), showRecipientsButton));

		addUserEmailsToCcButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("CC"), new EmailEvents.AddUserEmailsToCcEvent());
		addUserEmailsToBccButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("BCC"), new EmailEvents.AddUserEmailsToBccEvent());
		// Example: both fields here get expand ratio 1, so after the two buttons take their
		// natural widths each field gets half of what remains.
		contentLayout.addComponent(createRow(createFullWidthField(Email.PREJEMNIK_CC), addUserEmailsToCcButton,
				createFullWidthField(Email.PREJEMNIK_BCC), addUserEmailsToBccButton));

		contentLayout.addComponent(createRow(createFullWidthField(Email.ZADEVA), createFullWidthField(Email.ID_EMAIL_TEMPLATE)));

		// Content editor keeps full width but gets a fixed height of 300 px, unlike the other
		// fields, which take their natural height.
		Component tekstField = createFullWidthField(Email.TEKST);
		tekstField.setHeight(300, Unit.PIXELS);
		contentLayout.addComponent(tekstField);
		contentLayout.addComponent(createContentButtonsLayout());

		// The attachments block is built first so it can be added right after the toggle button,
		// which sits directly above it.
		attachmentsLayout = createAttachmentsLayout();
		showAttachmentsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("ATTACHMENT_NP"), new EmailEvents.ShowAttachmentsEvent());
		contentLayout.addComponents(showAttachmentsButton, attachmentsLayout);

		contentLayout.addComponent(createEmailButtonsLayout());

		// Confirm and cancel come from this shared layout; only its confirm button is reachable
		// through setConfirmButtonVisible.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(contentLayout, commonButtonsLayout);
	}

	private Component createFullWidthField(String propertyId) {
		// Full width, so that a row's expand ratio, not the component's own size, decides how wide
		// the field ends up.
		Component field = emailFieldCreator.createComponentByPropertyID(propertyId);
		field.setWidth(100, Unit.PERCENTAGE);
		return field;
	}

	/**
	 * The fields share the width; buttons keep theirs and line up with the field inputs.
	 */
	private HorizontalLayout createRow(Component... components) {
		HorizontalLayout row = new HorizontalLayout(components);
		row.setWidth(100, Unit.PERCENTAGE);
		row.setSpacing(true);
		for (Component component : components) {
			// Any Button subclass is bottom-aligned to line up with the input box under a field
			// caption; everything else gets ratio 1, so fields split the free width equally.
			// Example: two fields and one button give each field half the width left after the
			// button.
			if (component instanceof com.vaadin.ui.Button) {
				row.setComponentAlignment(component, Alignment.BOTTOM_LEFT);
			} else {
				row.setExpandRatio(component, 1);
			}
		}
		return row;
	}

	private HorizontalLayout createContentButtonsLayout() {
		addContentImageButton = new ImageButton(getPresenterEventBus(), getProxy().getTranslation("ADD_IMAGE"), new EmailEvents.AddContentImageEvent());
		contentPreviewButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_CONTENT_PREVIEW"), new EmailEvents.ShowContentPreviewEvent());
		// The preview opens what setContentResource put in the resource last.
		contentStreamResource = new StreamResource(new FileByteStreamSource(new byte[] {}), "content.html");
		// The opener opens the window from the browser at click time, besides the event the button
		// gives the presenter; until setContentResource runs it serves an empty content.html.
		new BrowserWindowOpener(contentStreamResource).extend(contentPreviewButton);
		// Return receipt, confidential and separate-email fields are built through the field
		// creator too, so their setters find them in emailForm, but they keep their natural width
		// here.
		HorizontalLayout buttonsLayout = new HorizontalLayout(addContentImageButton, contentPreviewButton,
				emailFieldCreator.createComponentByPropertyID(Email.RETURN_RECEIPT), emailFieldCreator.createComponentByPropertyID(Email.CONFIDENTIAL),
				emailFieldCreator.createComponentByPropertyID(Email.SEPARATE_EMAIL_FOR_EACH_RECIPIENT));
		buttonsLayout.setSpacing(true);
		return buttonsLayout;
	}

	private VerticalLayout createAttachmentsLayout() {
		emailAttachmentsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), EmailsAttach.class, EmailsAttach.FILENAME);
		// Page length 4 shows four attachment rows at a time; longer lists scroll.
		emailAttachmentsTable.setPageLength(4);

		// Accepts any file type and is built without the id argument that showFileUploadView
		// passes.
		uploadAttachmentComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.ALL,
				new IndependentWindowManager(getProxy().getWindowManager()));
		takePhotoButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("TAKE_PHOTO"), new ButtonCameraClickedEvent(null));
		deleteAttachmentButton = new DeleteButton(getPresenterEventBus(), getProxy().getLocale(), new EmailEvents.DeleteAttachmentEvent());
		downloadAttachmentButton = new FileDownloadButton(getPresenterEventBus(), getProxy().getTranslation("DOWNLOAD_V"));
		// The download sends what setAttachmentDownloadResource put in the resource last.
		attachmentStreamResource = new StreamResource(new FileByteStreamSource(new byte[] {}), "attachment");
		// The downloader starts the download in the browser on click; before
		// setAttachmentDownloadResource it serves an empty file named attachment.
		new FileDownloader(attachmentStreamResource).extend(downloadAttachmentButton);
		copyAttachmentToCustomerFilesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("COPY_TO_OWNER_FILES"),
				new EmailEvents.CopyAttachmentToCustomerFilesEvent());
		copyAttachmentToBoatFilesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("COPY_TO_VESSEL_FILES"),
				new EmailEvents.CopyAttachmentToBoatFilesEvent());

		// Upload, photo, delete, download and the two copy buttons form one row under the table.
		HorizontalLayout buttonsLayout = new HorizontalLayout(uploadAttachmentComponent, takePhotoButton, deleteAttachmentButton,
				downloadAttachmentButton, copyAttachmentToCustomerFilesButton, copyAttachmentToBoatFilesButton);
		buttonsLayout.setSpacing(true);
		VerticalLayout layout = new VerticalLayout(emailAttachmentsTable, buttonsLayout);
		layout.setSpacing(true);
		return layout;
	}

	private HorizontalLayout createEmailButtonsLayout() {
		// Each button gets the presenter event bus and its own EmailEvents event; which of them
		// show is set later through the visibility setters.
		sendEmailButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_EMAIL"), new EmailEvents.SendEmailEvent());
		saveDraftButton = new SaveButton(getPresenterEventBus(), getProxy().getTranslation("DRAFT_NP"), new EmailEvents.SaveEmailAsDraftEvent());
		replyButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("REPLY_V"), new EmailEvents.ReplyEvent());
		forwardButton = new ForwardButton(getPresenterEventBus(), getProxy().getTranslation("FORWARD_V"), new EmailEvents.ForwardEvent());
		markEmailAsPrintedButton = new PrintButton(getPresenterEventBus(), getProxy().getTranslation("PRINTED_EMAILS"), new EmailEvents.MarkEmailAsPrintedEvent());
		deleteEmailButton = new DeleteButton(getPresenterEventBus(), getProxy().getLocale(), new EmailEvents.DeleteEmailEvent());
		HorizontalLayout buttonsLayout = new HorizontalLayout(sendEmailButton, saveDraftButton, replyButton, forwardButton, markEmailAsPrintedButton,
				deleteEmailButton);
		buttonsLayout.setSpacing(true);
		return buttonsLayout;
	}

	@Override
	public void updateEmailAttachmentsTable(List<EmailsAttach> emailsAttachList) {
		// Replaces the attachment table's rows with the given list through the table's helper.
		emailAttachmentsTable.getTcHelper().updateData(emailsAttachList);
	}

	@Override
	public void showError(String message) {
		// Errors and warnings are shown with the presenter event bus; a plain notification takes
		// only the message.
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setUriFragment(String uriFragment) {
		// false tells Vaadin not to fire a fragment-changed event, so updating the address bar
		// does not start fragment handling again.
		Page.getCurrent().setUriFragment(uriFragment, false);
	}

	@Override
	public void setEmailDatasource(Email email) {
		// Rebinds the existing fields to another Email bean without rebuilding components, so
		// enabled and visible states set earlier stay.
		emailForm.setItemDataSource(email);
	}

	@Override
	public void setShowAttachmentsButtonCaption(String caption) {
		// Caption of the button placed above the attachments block, whose event is
		// ShowAttachmentsEvent.
		showAttachmentsButton.setCaption(caption);
	}

	private void setInputRequired(String propertyId) {
		// Looks the field up in emailForm by property id and lets the field creator mark it
		// required; the field must have been built in init.
		emailFieldCreator.setInputRequiredForField(emailForm.getField(propertyId));
	}

	@Override
	public void setPosiljateljFieldInputRequired() {
		setInputRequired(Email.POSILJATELJ);
	}

	@Override
	public void setPrejemnikFieldInputRequired() {
		setInputRequired(Email.PREJEMNIK);
	}

	@Override
	public void setZadevaFieldInputRequired() {
		setInputRequired(Email.ZADEVA);
	}

	@Override
	public void setTekstFieldInputRequired() {
		setInputRequired(Email.TEKST);
	}

	/**
	 * The field setters from here on fetch the component from emailForm by property id on each
	 * call, so they find only properties the field creator built in init.
	 */
	@Override
	public void setPosiljateljFieldEnabled(boolean enabled) {
		emailForm.getField(Email.POSILJATELJ).setEnabled(enabled);
	}

	@Override
	public void setPrejemnikFieldEnabled(boolean enabled) {
		emailForm.getField(Email.PREJEMNIK).setEnabled(enabled);
	}

	@Override
	public void setPrejemnikCcFieldEnabled(boolean enabled) {
		emailForm.getField(Email.PREJEMNIK_CC).setEnabled(enabled);
	}

	@Override
	public void setPrejemnikBccFieldEnabled(boolean enabled) {
		emailForm.getField(Email.PREJEMNIK_BCC).setEnabled(enabled);
	}

	@Override
	public void setZadevaFieldEnabled(boolean enabled) {
		emailForm.getField(Email.ZADEVA).setEnabled(enabled);
	}

	@Override
	public void setTekstFieldEnabled(boolean enabled) {
		emailForm.getField(Email.TEKST).setEnabled(enabled);
	}

	@Override
	public void setIdEmailTemplateFieldEnabled(boolean enabled) {
		emailForm.getField(Email.ID_EMAIL_TEMPLATE).setEnabled(enabled);
	}

	/**
	 * The confidential field is built in createContentButtonsLayout rather than in a row, yet is
	 * reached through emailForm the same way.
	 */
	@Override
	public void setConfidentialFieldEnabled(boolean enabled) {
		emailForm.getField(Email.CONFIDENTIAL).setEnabled(enabled);
	}

	@Override
	public void setShowRecipientsButtonEnabled(boolean enabled) {
		showRecipientsButton.setEnabled(enabled);
	}

	@Override
	public void setAddUserEmailsToCcButtonEnabled(boolean enabled) {
		addUserEmailsToCcButton.setEnabled(enabled);
	}

	@Override
	public void setAddUserEmailsToBccButtonEnabled(boolean enabled) {
		addUserEmailsToBccButton.setEnabled(enabled);
	}

	@Override
	public void setDeleteAttachmentButtonEnabled(boolean enabled) {
		deleteAttachmentButton.setEnabled(enabled);
	}

	@Override
	public void setDownloadAttachmentButtonEnabled(boolean enabled) {
		downloadAttachmentButton.setEnabled(enabled);
	}

	@Override
	public void setCopyAttachmentToCustomerFilesButtonEnabled(boolean enabled) {
		copyAttachmentToCustomerFilesButton.setEnabled(enabled);
	}

	@Override
	public void setCopyAttachmentToBoatFilesButtonEnabled(boolean enabled) {
		copyAttachmentToBoatFilesButton.setEnabled(enabled);
	}

	@Override
	public void setContentPreviewButtonEnabled(boolean enabled) {
		contentPreviewButton.setEnabled(enabled);
	}

	/**
	 * Hiding the template field leaves the subject as the only expanding component in its row, so
	 * the subject then takes the whole row.
	 */
	@Override
	public void setIdEmailTemplateFieldVisible(boolean visible) {
		emailForm.getField(Email.ID_EMAIL_TEMPLATE).setVisible(visible);
	}

	@Override
	public void setSeparateEmailForEachRecipientFieldVisible(boolean visible) {
		emailForm.getField(Email.SEPARATE_EMAIL_FOR_EACH_RECIPIENT).setVisible(visible);
	}

	@Override
	public void setReturnReceiptFieldVisible(boolean visible) {
		emailForm.getField(Email.RETURN_RECEIPT).setVisible(visible);
	}

	@Override
	public void setConfidentialFieldVisible(boolean visible) {
		emailForm.getField(Email.CONFIDENTIAL).setVisible(visible);
	}

	@Override
	public void setShowRecipientsButtonVisible(boolean visible) {
		showRecipientsButton.setVisible(visible);
	}

	@Override
	public void setAddUserEmailsToCcButtonVisible(boolean visible) {
		addUserEmailsToCcButton.setVisible(visible);
	}

	@Override
	public void setAddUserEmailsToBccButtonVisible(boolean visible) {
		addUserEmailsToBccButton.setVisible(visible);
	}

	@Override
	public void setSendEmailButtonVisible(boolean visible) {
		sendEmailButton.setVisible(visible);
	}

	@Override
	public void setAddContentImageButtonVisible(boolean visible) {
		addContentImageButton.setVisible(visible);
	}

	@Override
	public void setUploadAttachmentComponentVisible(boolean visible) {
		uploadAttachmentComponent.setVisible(visible);
	}

	@Override
	public void setDeleteAttachmentButtonVisible(boolean visible) {
		deleteAttachmentButton.setVisible(visible);
	}

	@Override
	public void setCopyAttachmentToCustomerFilesButtonVisible(boolean visible) {
		copyAttachmentToCustomerFilesButton.setVisible(visible);
	}

	@Override
	public void setCopyAttachmentToBoatFilesButtonVisible(boolean visible) {
		copyAttachmentToBoatFilesButton.setVisible(visible);
	}

	@Override
	public void setDownloadAttachmentButtonVisible(boolean visible) {
		downloadAttachmentButton.setVisible(visible);
	}

	@Override
	public void setReplyButtonVisible(boolean visible) {
		replyButton.setVisible(visible);
	}

	@Override
	public void setForwardButtonVisible(boolean visible) {
		forwardButton.setVisible(visible);
	}

	@Override
	public void setDeleteEmailButtonVisible(boolean visible) {
		deleteEmailButton.setVisible(visible);
	}

	@Override
	public void setShowAttachmentsButtonVisible(boolean visible) {
		showAttachmentsButton.setVisible(visible);
	}

	/**
	 * Hides the table and all attachment buttons at once; the per-button visibility setters still
	 * apply when the block is shown again.
	 */
	@Override
	public void setAttachmentsLayoutVisible(boolean visible) {
		attachmentsLayout.setVisible(visible);
	}

	@Override
	public void setTakePhotoButtonVisible(boolean visible) {
		takePhotoButton.setVisible(visible);
	}

	@Override
	public void setConfirmButtonVisible(boolean visible) {
		commonButtonsLayout.getConfirmButton().setVisible(visible);
	}

	@Override
	public void setSaveDraftButtonVisible(boolean visible) {
		saveDraftButton.setVisible(visible);
	}

	@Override
	public void setMarkEmailAsPrintedButtonVisible(boolean visible) {
		markEmailAsPrintedButton.setVisible(visible);
	}

	/**
	 * The cast assumes the field creator built a TextField for this property; any other field type
	 * throws ClassCastException. Setting the value fires the field's value change as a user edit
	 * would.
	 */
	@Override
	public void setPosiljateljFieldValue(String value) {
		((TextField) emailForm.getField(Email.POSILJATELJ)).setValue(value);
	}

	@Override
	public void setPrejemnikFieldValue(String value) {
		((TextField) emailForm.getField(Email.PREJEMNIK)).setValue(value);
	}

	@Override
	public void setPrejemnikCcFieldValue(String value) {
		((TextField) emailForm.getField(Email.PREJEMNIK_CC)).setValue(value);
	}

	@Override
	public void setPrejemnikBccFieldValue(String value) {
		((TextField) emailForm.getField(Email.PREJEMNIK_BCC)).setValue(value);
	}

	/**
	 * Refills the same StreamResource the FileDownloader was built with instead of creating a new
	 * one, since the downloader keeps its original reference; the cast holds because that resource
	 * was created with a FileByteStreamSource. The filename becomes the name the browser saves
	 * under.
	 */
	@Override
	public void setAttachmentDownloadResource(byte[] fileData, String filename) {
		((FileByteStreamSource) attachmentStreamResource.getStreamSource()).setFile(fileData);
		attachmentStreamResource.setFilename(filename);
	}

	/**
	 * As with the attachment, the opener keeps its original resource, so only the bytes and name
	 * change; with no MIME type set, StreamResource derives it from this filename.
	 */
	@Override
	public void setContentResource(byte[] contentData, String filename) {
		((FileByteStreamSource) contentStreamResource.getStreamSource()).setFile(contentData);
		contentStreamResource.setFilename(filename);
	}

	// EXTERNAL VIEWS

	@Override
	public <T> SimpleTableSelectionPresenter<T> showSimpleTableSelectionView(Class<T> classType, String caption, String firstColName,
			String secondColName, List<T> entries) {
		// Hands the presenter of the opened selection view back to the caller.
		return getProxy().getViewShower().showSimpleTableSelectionView(getPresenterEventBus(), classType, caption, firstColName, secondColName, entries);
	}

	@Override
	public void showWebResourceManagerView(VWebResource vWebResource) {
		// This and the following view calls forward to the proxy's view shower with this window's
		// presenter event bus.
		getProxy().getViewShower().showWebResourceManagerView(getPresenterEventBus(), vWebResource);
	}

	@Override
	public void showOwnerSelectionView(VKupci lastnik, List<VKupci> allOwnersList) {
		getProxy().getViewShower().showOwnerSelectionView(getPresenterEventBus(), lastnik, allOwnersList);
	}

	@Override
	public void showEmailFormView(Email email, List<EmailsAttach> emailsAttachList, boolean onlyDownloadAttachment, boolean closeViewAfterSending,
			List<Long> owners) {
		// Opens another email form; the flags and owner ids are forwarded unchanged.
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), email, emailsAttachList, onlyDownloadAttachment, closeViewAfterSending, owners);
	}

	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData data) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), data);
	}

	@Override
	public void showFileShowView(FileByteData fileData) {
		getProxy().getViewShower().showFileShowView(getPresenterEventBus(), fileData);
	}

	/**
	 * A window with an upload button; the uploaded file reaches the presenter as a
	 * FileUploadedEvent carrying id, and the window closes.
	 */
	@Override
	public void showFileUploadView(FileSourceType fileSourceType, String id, String description) {
		// The description becomes the caption; modal, so the rest of the UI is blocked until the
		// window closes.
		Window uploadWindow = new Window(description);
		uploadWindow.setModal(true);
		// A camera source restricts the upload to images, every other source type accepts any
		// file; id is passed on to the component.
		UploadComponent uploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(),
				fileSourceType == FileSourceType.CAMERA ? FileType.IMAGE : FileType.ALL, new IndependentWindowManager(getProxy().getWindowManager()), id);
		// Only a successful upload closes the window; after a failed one it stays open for another
		// try.
		uploadComponent.getUpload().addSucceededListener(event -> uploadWindow.close());
		VerticalLayout layout = new VerticalLayout(uploadComponent);
		layout.setMargin(true);
		uploadWindow.setContent(layout);
		// getUI returns null while this view is not attached, so this must be called on a shown
		// window.
		getUI().addWindow(uploadWindow);
	}

	/**
	 * No form of one owner file exists; the owner's files are shown, the given one among them.
	 */
	@Override
	public void showOwnerFileFormView(DatotekeKupcev datotekeKupcev) {
		VDatotekeKupcev ownerFileFilterData = new VDatotekeKupcev();
		// New filter with only the owner id copied from the given file.
		ownerFileFilterData.setIdKupca(datotekeKupcev.getIdKupca());
		getProxy().getViewShower().showOwnerFileManagerView(getPresenterEventBus(), ownerFileFilterData);
	}

	@Override
	public VesselOverviewPresenter showVesselOverviewView(VPlovila vPlovila) {
		// Returns the presenter of the opened overview to the caller.
		return getProxy().getViewShower().showVesselOverviewView(getPresenterEventBus(), vPlovila);
	}

	/**
	 * No form of one vessel file exists; the vessel's files are shown, the given one among them.
	 */
	@Override
	public void showVesselFileFormView(DatotekePlovil datotekeKupcev) {
		VDatotekePlovil vesselFileFilterData = new VDatotekePlovil();
		// The filter carries only the id copied from the given file.
		vesselFileFilterData.setId(datotekeKupcev.getId());
		getProxy().getViewShower().showVesselFilesManagerView(getPresenterEventBus(), vesselFileFilterData);
	}
}
