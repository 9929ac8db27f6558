/*
 * Drives the email window through three tests: isNew, isEditable and hasSeveralOwners. init and
 * later events use them to recompute what the view requires, enables and shows. The presenter owns
 * a copy of the attachment list and tracks the selected attachment. Uploads, deletes and
 * selections change these, then refresh the table, the count caption and the buttons that depend
 * on a selection. Sending, saving a draft and marking as printed set the status first. These
 * actions and deleting call the emails EJB and, on success, post EmailWriteToDBSuccessEvent on the
 * global bus. Sub-windows such as the owner, web resource and vessel pickers answer on the
 * presenter bus and are handled here.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.FileSourceType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.NnemailStatus;
import si.galsavo.mm.entities.NnemailStatus.EmailStatus;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.EmailAttachmentsData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.WebResourceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.webcommon.events.base.ButtonCameraClickedEvent;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * One email. A new email or a draft is written here: it is sent, or kept as a draft, through
 * EmailsEJB, which rejects a missing sender, receiver, subject or content. A stored email is shown
 * read only and can be answered, forwarded, marked as printed or deleted. Attachments are uploaded,
 * removed, downloaded and copied to the files of the owner or the boat the email belongs to. The owners the
 * email goes to (idKupciList) replace the receiver field when there are several of them.
 */
public class EmailFormPresenter extends BasePresenter {

	private EmailFormView view;
	private Email email;
	/**
	 * A copy made by the constructors, so adding or removing attachments never changes the
	 * caller's list.
	 */
	private List<EmailsAttach> emailsAttachList;
	/**
	 * When true, attachments can only be downloaded: upload, camera and delete stay hidden even on
	 * an editable email.
	 */
	private boolean onlyDownloadAttachment;
	/**
	 * Only sending checks this flag; saving a draft, marking as printed and deleting always close
	 * the window.
	 */
	private boolean closeViewAfterSending;
	/**
	 * Owner ids the email goes to. Null or empty means none, and more than one locks the receiver
	 * field. The list is replaced when owners are picked.
	 */
	private List<Long> idKupciList;
	private Long idWebCall;
	/**
	 * Called with the email only after a successful send, before the write event is posted.
	 */
	private Consumer<Email> emailSentConsumer;

	/**
	 * The attachment picked in the table, or null; the delete, download and copy buttons are
	 * enabled only while it is set.
	 */
	private EmailsAttach selectedEmailsAttach;
	/**
	 * Assigned only when the copy-to-boat action has to open the boat picker; the
	 * TableSelectionChangedEvent handler closes that picker.
	 */
	private VesselOverviewPresenter vesselOverviewPresenter;
	/**
	 * Starts as shown; each ShowAttachmentsEvent flips it.
	 */
	private boolean attachmentsVisible = true;

	public EmailFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailFormView view,
			Email email, List<EmailsAttach> emailsAttachList, boolean onlyDownloadAttachment, List<Long> idKupciList) {
		// Delegates with closeViewAfterSending set to true, so the window closes after a send.
		this(globalEventBus, presenterEventBus, proxy, view, email, emailsAttachList, onlyDownloadAttachment, true, idKupciList);
	}

	public EmailFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailFormView view,
			Email email, List<EmailsAttach> emailsAttachList, boolean onlyDownloadAttachment, boolean closeViewAfterSending,
			List<Long> idKupciList) {
		// Opens without a web call id and without a send callback.
		this(globalEventBus, presenterEventBus, proxy, view, email, emailsAttachList, onlyDownloadAttachment, closeViewAfterSending,
				idKupciList, null, null);
	}

	public EmailFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailFormView view,
			Email email, List<EmailsAttach> emailsAttachList, boolean onlyDownloadAttachment, boolean closeViewAfterSending,
			List<Long> idKupciList, Long idWebCall, Consumer<Email> emailSentConsumer) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null email becomes an empty new one, so isNew is true and defaults are filled in.
		this.email = Objects.isNull(email) ? new Email() : email;
		// A null list becomes an empty one, so the size, add and remove calls need no null checks.
		this.emailsAttachList = Objects.isNull(emailsAttachList) ? new ArrayList<>() : new ArrayList<>(emailsAttachList);
		this.onlyDownloadAttachment = onlyDownloadAttachment;
		this.closeViewAfterSending = closeViewAfterSending;
		this.idKupciList = idKupciList;
		this.idWebCall = idWebCall;
		this.emailSentConsumer = emailSentConsumer;
		init();
	}

	/**
	 * Opens a stored email by its id, or, when idIsWebCall is set, a new email to the owners that
	 * the web call names.
	 */
	public EmailFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailFormView view,
			Long id, boolean idIsWebCall) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.closeViewAfterSending = true;
		if (idIsWebCall) {
			this.idWebCall = id;
			this.email = new Email();
			this.emailsAttachList = new ArrayList<>();
			// The owner ids come from the parameters of the web call with this id.
			this.idKupciList = getEjbProxy().getWebcall().getLongWebCallValuesFromParameterList(
					getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue(id, "K", false));
		} else {
			// The id is expected to name a stored email; its attachments are loaded by the same id
			// into a new list.
			this.email = getEjbProxy().getUtils().findEntity(Email.class, id);
			this.emailsAttachList = new ArrayList<>(getEjbProxy().getEmails().getEmailAttachmentsByIdEmail(id));
			// Only an email whose status is RECEIVED_OK is marked as read, on the server and by
			// id.
			if (NumberUtils.isEqualTo(email.getStatus(), EmailStatus.RECEIVED_OK.getCode())) {
				getEjbProxy().getEmails().markEmailAsRead(id);
			}
		}
		init();
	}

	/**
	 * Order matters here. Defaults go into the bean before view.init binds it, and the required,
	 * enabled and visible setters need the fields that view.init creates.
	 */
	private void init() {
		// A template test numbers its emails in idEmail and index; such an email is not stored yet.
		if (Objects.nonNull(email.getIndex())) {
			email.setIdEmail(null);
		}
		view.setViewCaption(getProxy().getTranslation("EMAIL_NS"));
		setDefaultValues();
		view.init(email, getDataSourceMap());
		// The table and the count caption are filled from the same list, so they agree.
		view.updateEmailAttachmentsTable(emailsAttachList);
		setShowAttachmentsButtonCaption();
		setFieldsInputRequired();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		setSelectedAttachmentButtonsEnabled();
	}

	/**
	 * Editable means not stored yet, or stored as a draft. For example, a stored email with status
	 * RECEIVED_OK is read-only.
	 */
	private boolean isEditable() {
		return Objects.isNull(email.getIdEmail()) || NumberUtils.isEqualTo(email.getStatus(), EmailStatus.DRAFT.getCode());
	}

	private boolean isNew() {
		return Objects.isNull(email.getIdEmail());
	}

	/**
	 * True only for two or more owners; a null list or a single owner gives false.
	 */
	private boolean hasSeveralOwners() {
		return Objects.nonNull(idKupciList) && idKupciList.size() > 1;
	}

	/**
	 * Only a new email gets defaults, and only in blank fields, so values the caller already set
	 * are kept.
	 */
	private void setDefaultValues() {
		if (!isNew()) {
			return;
		}
		if (StringUtils.isBlank(email.getPosiljatelj())) {
			email.setPosiljatelj(getEjbProxy().getEmails().getDefaultFromEmailAddress(getProxy().getUser()));
		}
		if (StringUtils.isBlank(email.getPrejemnikBcc())) {
			email.setPrejemnikBcc(getEjbProxy().getEmails().getDefaultBCCEmailAddress(getProxy().getUser()));
		}
		if (Objects.isNull(email.getNnlocationId())) {
			email.setNnlocationId(getMarinaProxy().getLocationId());
		}
	}

	/**
	 * The keys are the Email property ids of the two list fields: the status and the active email
	 * templates.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(Email.STATUS, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NnemailStatus.class), NnemailStatus.class));
		dataSourceMap.put(Email.ID_EMAIL_TEMPLATE, new ListDataSource<>(getEjbProxy().getEmailTemplate().getAllActiveEmailTemplateData(),
				EmailTemplateData.class));
		return dataSourceMap;
	}

	/**
	 * A read-only email gets no required marks. The receiver is marked only when hasSeveralOwners
	 * is false, which matches its enabled state below.
	 */
	private void setFieldsInputRequired() {
		if (!isEditable()) {
			return;
		}
		view.setPosiljateljFieldInputRequired();
		if (!hasSeveralOwners()) {
			view.setPrejemnikFieldInputRequired();
		}
		view.setZadevaFieldInputRequired();
		view.setTekstFieldInputRequired();
	}

	private void setFieldsEnabledOrDisabled() {
		boolean editable = isEditable();
		view.setPosiljateljFieldEnabled(editable);
		// With several owners the receivers are the owners' addresses, chosen in the owner list.
		view.setPrejemnikFieldEnabled(editable && !hasSeveralOwners());
		view.setPrejemnikCcFieldEnabled(editable);
		view.setPrejemnikBccFieldEnabled(editable);
		view.setZadevaFieldEnabled(editable);
		view.setTekstFieldEnabled(editable);
		view.setIdEmailTemplateFieldEnabled(editable);
		view.setConfidentialFieldEnabled(editable);
		view.setShowRecipientsButtonEnabled(editable);
		view.setAddUserEmailsToCcButtonEnabled(editable);
		view.setAddUserEmailsToBccButtonEnabled(editable);
		// Preview stays available in every state, including a read-only email.
		view.setContentPreviewButtonEnabled(true);
	}

	private void setFieldsVisibility() {
		boolean editable = isEditable();
		boolean stored = !isNew();
		// The template picker appears only on a new email; choosing a template hands the work over
		// to the template tester.
		view.setIdEmailTemplateFieldVisible(isNew());
		view.setSeparateEmailForEachRecipientFieldVisible(editable);
		view.setReturnReceiptFieldVisible(editable);
		// Visibility here depends on the user's right, not on editability; enabling the field
		// still needs an editable email.
		view.setConfidentialFieldVisible(getProxy().doesUserHaveRight(RightsPravica.CONFIDENTIAL_EMAILS));
		// The recipients button shows for one owner or more, although the receiver field is locked
		// only when there are several.
		view.setShowRecipientsButtonVisible(Objects.nonNull(idKupciList) && !idKupciList.isEmpty());
		view.setAddUserEmailsToCcButtonVisible(editable);
		view.setAddUserEmailsToBccButtonVisible(editable);
		view.setSendEmailButtonVisible(editable);
		view.setSaveDraftButtonVisible(editable);
		// A stored email is only read: the confirm button closes it.
		view.setConfirmButtonVisible(!editable);
		view.setAddContentImageButtonVisible(editable);
		// Upload, camera and delete need an editable email with onlyDownloadAttachment off, while
		// download is always shown.
		view.setUploadAttachmentComponentVisible(editable && !onlyDownloadAttachment);
		view.setTakePhotoButtonVisible(editable && !onlyDownloadAttachment);
		view.setDeleteAttachmentButtonVisible(editable && !onlyDownloadAttachment);
		view.setDownloadAttachmentButtonVisible(true);
		// Copying to customer files needs a stored email with kupciId. Copying to boat files also
		// works with only a boat reference from getEmailBoatId.
		view.setCopyAttachmentToCustomerFilesButtonVisible(stored && Objects.nonNull(email.getKupciId()));
		view.setCopyAttachmentToBoatFilesButtonVisible(stored && (Objects.nonNull(email.getKupciId()) || Objects.nonNull(getEmailBoatId())));
		// Reply, forward and mark-as-printed appear only for a stored email that is not a draft;
		// delete appears for any stored email, drafts included.
		view.setReplyButtonVisible(stored && !editable);
		view.setForwardButtonVisible(stored && !editable);
		view.setDeleteEmailButtonVisible(stored);
		view.setMarkEmailAsPrintedButtonVisible(stored && !editable);
		view.setShowAttachmentsButtonVisible(true);
		view.setAttachmentsLayoutVisible(attachmentsVisible);
	}

	/**
	 * All four buttons follow only whether an attachment is selected, whatever their visibility.
	 */
	private void setSelectedAttachmentButtonsEnabled() {
		boolean selected = Objects.nonNull(selectedEmailsAttach);
		view.setDeleteAttachmentButtonEnabled(selected);
		view.setDownloadAttachmentButtonEnabled(selected);
		view.setCopyAttachmentToCustomerFilesButtonEnabled(selected);
		view.setCopyAttachmentToBoatFilesButtonEnabled(selected);
	}

	/**
	 * For example, three attachments give the ATTACHMENT_NP text followed by " (3)".
	 */
	private void setShowAttachmentsButtonCaption() {
		view.setShowAttachmentsButtonCaption(getProxy().getTranslation("ATTACHMENT_NP") + " (" + emailsAttachList.size() + ")");
	}

	/* Sending and saving */

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// Confirm is shown only on a read-only email, where it just closes the window; nothing is
		// saved.
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(EmailEvents.SendEmailEvent event) {
		// NOT_SENT goes on the bean before the EJB call, which stores and sends the email together
		// with its attachments and owner ids.
		email.setStatus(EmailStatus.NOT_SENT.getCode());
		try {
			getEjbProxy().getEmails().insertOrUpdateEmailWithAttachmentsAndSend(getMarinaProxy(), email, emailsAttachList, idKupciList);
		} catch (IrmException e) {
			// On failure the window stays open with the EJB's message, and no callback or event
			// fires.
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("EMAIL_SENT"));
		// The callback runs before the global event and before any close.
		if (Objects.nonNull(emailSentConsumer)) {
			emailSentConsumer.accept(email);
		}
		postEmailWriteToDBSuccessEvent();
		if (closeViewAfterSending) {
			view.closeView();
		}
	}

	@Subscribe
	public void handleEvent(EmailEvents.SaveEmailAsDraftEvent event) {
		// Draft status keeps isEditable true when this email is opened again.
		email.setStatus(EmailStatus.DRAFT.getCode());
		try {
			getEjbProxy().getEmails().insertOrUpdateEmailWithAttachments(getMarinaProxy(), email, emailsAttachList, idKupciList, false);
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		postEmailWriteToDBSuccessEvent();
		view.closeView();
	}

	@Subscribe
	public void handleEvent(EmailEvents.MarkEmailAsPrintedEvent event) {
		// PRINTED is a stored status other than draft, so the email stays read-only afterwards.
		email.setStatus(EmailStatus.PRINTED.getCode());
		getEjbProxy().getEmails().updateEmail(getMarinaProxy(), email);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		postEmailWriteToDBSuccessEvent();
		view.closeView();
	}

	@Subscribe
	public void handleEvent(EmailEvents.DeleteEmailEvent event) {
		// Deletion goes by idEmail; the delete button shows only for a stored email, so the id is
		// set.
		getEjbProxy().getEmails().markEmailAsDeleted(email.getIdEmail());
		postEmailWriteToDBSuccessEvent();
		view.closeView();
	}

	private void postEmailWriteToDBSuccessEvent() {
		// Every write posts with insert set to false, whether the email was new or not.
		getGlobalEventBus().post(new EmailEvents.EmailWriteToDBSuccessEvent().setEntity(email).setInsert(false));
	}

	/* Reply and forward */

	@Subscribe
	public void handleEvent(EmailEvents.ReplyEvent event) {
		// The reply opens in a new form with no attachments, uploads allowed and
		// close-after-sending on. Its owner ids are this email's owner alone.
		Email replyEmail = getEjbProxy().getEmails().getReplyEmailFromEmail(getMarinaProxy(), email);
		view.showEmailFormView(replyEmail, null, false, true, getOwnerIdList());
	}

	@Subscribe
	public void handleEvent(EmailEvents.ForwardEvent event) {
		EmailAttachmentsData forwardData = getEjbProxy().getEmails().getForwardEmailDataFromEmail(getMarinaProxy(), email);
		// A forward carries over the attachments the EJB returns but no owner ids.
		view.showEmailFormView(forwardData.getEmail(), forwardData.getAttachments(), false, true, null);
	}

	private List<Long> getOwnerIdList() {
		// Returns null when the email has no owner, otherwise a one-element list; kupciId 42 gives
		// [42].
		return Objects.isNull(email.getKupciId()) ? null : Arrays.asList(email.getKupciId());
	}

	/* Recipients */

	@Subscribe
	public void handleEvent(EmailEvents.ShowEmailSendersEvent event) {
		// With no owner ids the picker opens with an empty preselection.
		List<VKupci> owners = Utils.isNullOrEmpty(idKupciList) ? new ArrayList<>() : getEjbProxy().getKupci().getAllVKupciByIdList(idKupciList);
		view.showOwnerSelectionView(new VKupci(), owners);
	}

	@Subscribe
	public void handleEvent(OwnerEvents.OwnersSelectionSuccessEvent event) {
		// The picked owners replace the list, then the enabled and visible states are recomputed
		// so the receiver field follows the new owner count.
		idKupciList = event.getIdKupciList();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	@Subscribe
	public void handleEvent(EmailEvents.AddUserEmailsToCcEvent event) {
		email.setPrejemnikCc(addAddress(email.getPrejemnikCc(), getUserEmailAddress()));
		view.setPrejemnikCcFieldValue(email.getPrejemnikCc());
	}

	@Subscribe
	public void handleEvent(EmailEvents.AddUserEmailsToBccEvent event) {
		email.setPrejemnikBcc(addAddress(email.getPrejemnikBcc(), getUserEmailAddress()));
		view.setPrejemnikBccFieldValue(email.getPrejemnikBcc());
	}

	private String getUserEmailAddress() {
		return getEjbProxy().getEmails().getUserEmailAddress(getProxy().getUser());
	}

	/**
	 * Appends with a semicolon. A blank address leaves the list unchanged, and a blank list gives
	 * the address alone; A plus B gives "A;B".
	 */
	private String addAddress(String addresses, String address) {
		if (StringUtils.isBlank(address)) {
			return addresses;
		}
		return StringUtils.isBlank(addresses) ? address : addresses + ";" + address;
	}

	/**
	 * A chosen template makes the emails from the template for the owners of this email, in the
	 * email template tester, instead of this form.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Reacts only to the template field and only when a template id is set; other field
		// changes are ignored.
		if (!StringUtils.areTrimmedStrEql(event.getPropertyID(), Email.ID_EMAIL_TEMPLATE) || Objects.isNull(email.getIdEmailTemplate())) {
			return;
		}
		EmailTemplateData emailTemplateData = new EmailTemplateData();
		emailTemplateData.setIdEmailTemplate(email.getIdEmailTemplate());
		if (Utils.isNotNullOrEmpty(idKupciList)) {
			// A single owner is passed as one id and several as the whole list, both under the
			// query parameter ID.
			QueryParameterData queryParameterData = new QueryParameterData("ID");
			queryParameterData.setValue(idKupciList.size() == 1 ? idKupciList.get(0) : idKupciList);
			emailTemplateData.setParameters(Arrays.asList(queryParameterData));
		}
		// Closed first: a form of the same class that is still the last window blocks the template's form.
		view.closeView();
		view.showEmailTemplateTesterProxyView(emailTemplateData);
	}

	/* Content */

	@Subscribe
	public void handleEvent(EmailEvents.AddContentImageEvent event) {
		VWebResource webResourceFilterData = new VWebResource();
		// The filter bean is flagged with confirmSelection before the resource manager opens.
		webResourceFilterData.setConfirmSelection(true);
		view.showWebResourceManagerView(webResourceFilterData);
	}

	@Subscribe
	public void handleEvent(WebResourceEvents.WebResourceSelectionSuccessEvent event) {
		if (event.getEntity() == null) {
			return;
		}
		VWebResource webResource = event.getEntity();
		// The image tag is appended to the end of the text, then the form is rebound so the field
		// shows the new text.
		email.setTekst(StringUtils.concat(email.getTekst(),
				Utils.getHtmlImageTagFromAttributes(webResource.getId(), webResource.getName(), webResource.getUrl())));
		view.setEmailDatasource(email);
	}

	@Subscribe
	public void handleEvent(EmailEvents.ShowContentPreviewEvent event) {
		// String.getBytes uses the platform default charset, and a null content previews as an
		// empty page.
		view.setContentResource(StringUtils.emptyIfNull(email.getContent()).getBytes(), "preview.html");
	}

	/* Attachments */

	@Subscribe
	public void handleEvent(EmailEvents.ShowAttachmentsEvent event) {
		attachmentsVisible = !attachmentsVisible;
		view.setAttachmentsLayoutVisible(attachmentsVisible);
	}

	@Subscribe
	public void handleEvent(ButtonCameraClickedEvent event) {
		view.showFileUploadView(FileSourceType.CAMERA, null, getProxy().getTranslation("ATTACHMENT_NS"));
	}

	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		// An uploaded file or camera photo is appended under the file's name to the list that send
		// and draft store.
		emailsAttachList.add(new EmailsAttach(event.getFileByteDataFromFile().getFileData(), event.getFile().getName()));
		view.updateEmailAttachmentsTable(emailsAttachList);
		setShowAttachmentsButtonCaption();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A vessel selection comes from the boat picker opened by the copy-to-boat action, so the
		// picker is closed and the attachment is copied to that boat.
		if (event.getSelectedBean() instanceof VPlovila) {
			vesselOverviewPresenter.getView().closeView();
			copyAttachmentToBoatFiles(((VPlovila) event.getSelectedBean()).getId());
			return;
		}
		// Any selection that is not an attachment, or a cleared one, resets the selection so the
		// buttons that depend on it are disabled.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(EmailsAttach.class)) {
			selectedEmailsAttach = (EmailsAttach) event.getSelectedBean();
			// The download resource is set as soon as an attachment is selected, so the download
			// button serves that file.
			view.setAttachmentDownloadResource(selectedEmailsAttach.getFiledata(), selectedEmailsAttach.getFilename());
		} else {
			selectedEmailsAttach = null;
		}
		setSelectedAttachmentButtonsEnabled();
	}

	@Subscribe
	public void handleEvent(EmailEvents.DeleteAttachmentEvent event) {
		if (Objects.isNull(selectedEmailsAttach)) {
			return;
		}
		// List.remove uses equals, so the first equal entry is removed; the table, caption and
		// buttons are then refreshed.
		emailsAttachList.remove(selectedEmailsAttach);
		selectedEmailsAttach = null;
		view.updateEmailAttachmentsTable(emailsAttachList);
		setShowAttachmentsButtonCaption();
		setSelectedAttachmentButtonsEnabled();
	}

	@Subscribe
	public void handleEvent(EmailEvents.CopyAttachmentToCustomerFilesEvent event) {
		// Nothing happens without both a selected attachment and an owner.
		if (Objects.isNull(selectedEmailsAttach) || Objects.isNull(email.getKupciId())) {
			return;
		}
		// The owner file gets the attachment's bytes and name, the email subject as its comment,
		// and the YES valid flag.
		DatotekeKupcev datotekeKupcev = new DatotekeKupcev();
		datotekeKupcev.setIdKupca(email.getKupciId());
		datotekeKupcev.setDatoteka(selectedEmailsAttach.getFiledata());
		datotekeKupcev.setImeDatoteke(selectedEmailsAttach.getFilename());
		datotekeKupcev.setKomentar(email.getZadeva());
		datotekeKupcev.setValid(YesNoKey.YES.engVal());
		try {
			getEjbProxy().getOwnerFile().insertOwnerFile(getMarinaProxy(), datotekeKupcev);
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		// The stored owner file opens in its own form after the success notice.
		view.showOwnerFileFormView(datotekeKupcev);
	}

	/**
	 * The boat is the one the email was made for; otherwise it is picked among the owner's boats.
	 */
	@Subscribe
	public void handleEvent(EmailEvents.CopyAttachmentToBoatFilesEvent event) {
		if (Objects.isNull(selectedEmailsAttach)) {
			return;
		}
		if (Objects.nonNull(getEmailBoatId())) {
			copyAttachmentToBoatFiles(getEmailBoatId());
		} else {
			VPlovila plovilaFilterData = new VPlovila();
			plovilaFilterData.setIdLastnika(email.getKupciId());
			vesselOverviewPresenter = view.showVesselOverviewView(plovilaFilterData);
		}
	}

	private Long getEmailBoatId() {
		// Returns a boat id only when the reference table equals the table of the BOAT template
		// type; otherwise it returns null.
		return StringUtils.areTrimmedStrEql(email.getReferenceTable(), EmailTemplateType.BOAT.getTableName()) ? email.getReferenceId() : null;
	}

	private void copyAttachmentToBoatFiles(Long idPlovila) {
		DatotekePlovil datotekePlovil = new DatotekePlovil();
		// setId carries the boat id here, and the file travels as its name plus its bytes.
		datotekePlovil.setId(idPlovila);
		datotekePlovil.setFileByteData(new FileByteData(selectedEmailsAttach.getFilename(), selectedEmailsAttach.getFiledata()));
		datotekePlovil.setKomentar(email.getZadeva());
		try {
			getEjbProxy().getVesselFile().checkAndInsertOrUpdateDatotekePlovil(getMarinaProxy(), datotekePlovil);
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		// After a successful save the vessel file opens in its own form; on failure only the
		// warning is shown.
		view.showVesselFileFormView(datotekePlovil);
	}
}
