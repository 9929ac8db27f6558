/*
 * Drives the email template edit form. The constructor takes the given template, or a new empty
 * one, and loads its active attachments from the backend. It fills in defaults, passes everything
 * to the view, and then sets the caption, required fields, enabled state and visibility. Most user
 * actions run in two steps. One handler opens a sub-view (query manager, attachment form or web
 * resource picker) and records the event that caused it. A later success event checks that
 * recorded event to decide which template field or list to change. Confirm saves the template and
 * its attachment list together in one backend call.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.EmailAttachmentTemplate;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.NnemailTemplateType;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.TextShowType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.events.main.EmailAttachmentTemplateEvents;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.events.main.WebResourceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class EmailTemplateFormPresenter extends BasePresenter {

	/**
	 * Id that marks the location-query search and clear actions; it is compared with the ids
	 * carried by ShowQueryManagerViewEvent and ClearQueryEvent.
	 */
	public static final String QUERY_LOCATION_ID = "QUERY_LOCATION_ID";

	private EmailTemplateFormView view;
	/**
	 * Edited in place by the handlers and passed as-is to the save call and the success event; a
	 * null constructor argument is replaced with an empty template.
	 */
	private EmailTemplate emailTemplate;
	/**
	 * Holds the loaded attachments plus any added in this form; new ones are appended only on an
	 * insert success event and are saved with the template.
	 */
	private List<EmailAttachmentTemplate> emailAttachmentTemplates;
	private EmailAttachmentTemplate selectedEmailAttachmentTemplate;
	/**
	 * Decided once in the constructor: true when the template has no id yet.
	 */
	private boolean insertOperation;
	// Unsaved attachments get temporary negative ids
	private long newEmailAttachmentsCounter = 0;
	/**
	 * Last event that opened the query manager; QuerySelectionSuccessEvent uses its class to
	 * decide where the chosen query goes. It is never cleared, so a later selection reuses it.
	 */
	private Object queryCallerEvent;
	/**
	 * Set only by ShowQueryManagerViewEvent, so tag events leave the previous value in place.
	 */
	private String querySenderId;
	/**
	 * Tells the attachment success handler whether the form was opened to insert or to edit.
	 */
	private Object emailAttachmentTemplateCallerEvent;
	
	/**
	 * False while init() runs, so field change events that arrive during setup are ignored by the
	 * FormFieldValueChangedEvent handler.
	 */
	private boolean viewInitialized;

	public EmailTemplateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			EmailTemplateFormView view, EmailTemplate emailTemplate) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.emailTemplate = emailTemplate == null ? new EmailTemplate() : emailTemplate;
		// A template without an id has nothing stored yet, so it starts with an empty list instead
		// of a backend lookup.
		if(this.emailTemplate.getIdEmailTemplate() == null) {
			this.emailAttachmentTemplates = new ArrayList<>();
		} else {
			this.emailAttachmentTemplates = getProxy().getEjbProxy().getEmailAttachmentTemplate()
					.getAllActiveEmailAttachmentTemplatesByIdEmailTemplate(this.emailTemplate.getIdEmailTemplate());
		}
		this.insertOperation = this.emailTemplate.getIdEmailTemplate() == null;
		
		this.viewInitialized = false;
		init();
		this.viewInitialized = true;
	}

	/**
	 * Defaults are set before view.init so the form opens showing them. The table and preview are
	 * filled after the view exists. Visibility comes last because it reads template fields that
	 * the earlier steps may have set.
	 */
	private void init() {
		setViewCaption();
		setDefaultValues();
		
		view.init(emailTemplate, getDataSourceMap(), getProxy().getEjbProxy().getSettings()
				.getFileSizeUploadLimitInBytes(false));
		view.updateEmailAttachmentTemplateTable(emailAttachmentTemplates);
		setContentResource();
		
		setCalculatedValues();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private void setViewCaption() {
		if(insertOperation) {
			view.setViewCaption(new StringBuilder(String.valueOf(getProxy().getTranslation("TEMPLATE_NS"))).append("/")
					.append(getProxy().getTranslation("EMAIL_NS")).append(" - ")
					.append(getProxy().getTranslation("INSERT_V")).toString());
		} else {
			view.setViewCaption(new StringBuilder(String.valueOf(getProxy().getTranslation("TEMPLATE_NS"))).append("/")
					.append(getProxy().getTranslation("EMAIL_NS")).append(" - ")
					.append(getProxy().getTranslation("EDIT_V")).toString());
		}
	}
	
	/**
	 * The text show type falls back to FORMATTED for every template. Sender, BCC and the active
	 * flag are filled only for new templates, and only where still blank or null, so values
	 * already on the passed template are kept.
	 */
	private void setDefaultValues() {
		if(StringUtils.isBlank(emailTemplate.getTextShowType())) {
			emailTemplate.setTextShowType(TextShowType.FORMATTED.getCode());
		}
		
		if(!insertOperation) {
			return;
		}
		
		if(StringUtils.isBlank(emailTemplate.getSender())) {
			String defaultFromEmailAddress = getProxy().getEjbProxy().getEmails().getDefaultFromEmailAddress(getProxy().getUser());
			emailTemplate.setSender(defaultFromEmailAddress);
		}
		
		if(StringUtils.isBlank(emailTemplate.getReceiverBcc())) {
			String defaultBCCEmailAddress = getProxy().getEjbProxy().getEmails().getDefaultBCCEmailAddress(getProxy().getUser());
			emailTemplate.setReceiverBcc(defaultBCCEmailAddress);
		}
		
		if(emailTemplate.getAct() == null) {
			emailTemplate.setAct(YesNoKey.YES.engVal());
		}
	}
	
	/**
	 * Builds the option lists for the form's combo boxes. Each key is the property id of the field
	 * it feeds, such as "type" or "textShowType".
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		
		dataSourceMap.put("type", new ListDataSource<NnemailTemplateType>(
				getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NnemailTemplateType.class, "akt",
						YesNoKey.YES.engVal(), false, "opis", true), NnemailTemplateType.class));
		dataSourceMap.put("languageCode", new ListDataSource<PrevodJeziki>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(
						PrevodJeziki.class, "active", YesNoKey.YES.engVal(), "opis"), PrevodJeziki.class));
		// Only locations active for the current user are offered.
		dataSourceMap.put("nnlocationId", new ListDataSource<Nnlocation>(
				getEjbProxy().getLocation().getActiveLocationsForUser(
						getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("textShowType", new ListDataSource<NameValueData>(TextShowType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		
		return dataSourceMap;
	}

	private void setCalculatedValues() {
		setQueryNameForLocation();
	}
	
	/**
	 * Shows the name of the linked location query, or clears the field when no query is found for
	 * the id.
	 */
	private void setQueryNameForLocation() {
		QueryDB query = getEjbProxy().getUtils().findEntity(QueryDB.class, emailTemplate.getIdQueryLocation());
		view.setTextFieldValueById("queryNameLocation", Objects.nonNull(query) ? query.getName() : null);
	}
	
	private void setRequiredFields() {
		view.setNameFieldInputRequired();
		view.setSenderFieldInputRequired();
	}
	
	/**
	 * The location combo can be edited only with the SWITCH_LOCATION right. The edit-attachment
	 * button starts disabled and is enabled later by table selection.
	 */
	private void setFieldsEnabledOrDisabled() {
		view.setNnlocationIdFieldEnabled(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
		view.setEditEmailAttachmentTemplateButtonEnabled(false);
	}
	
	/**
	 * Runs again after a location query is chosen or cleared and after type or value changes. With
	 * the locations module on, the form shows either the location combo or the query name field,
	 * depending on whether a location query is set.
	 */
	private void setFieldsVisibility() {
		boolean locationsModule = getEjbProxy().getSettings().isMarinaLocationsModule(false);
		boolean hasUserQueryManagementRight = getProxy().doesUserHaveRight(RightsPravica.QUERIES);
 		
		view.setNnlocationIdFieldVisible(locationsModule && Objects.isNull(emailTemplate.getIdQueryLocation()));
		view.setQueryNameLocationFieldVisible(locationsModule && Objects.nonNull(emailTemplate.getIdQueryLocation()));
		view.setQueryLocationSearchButtonVisible(locationsModule);
		view.setQueryLocationDeleteButtonVisible(locationsModule && Objects.nonNull(emailTemplate.getIdQueryLocation()));
		view.setUserSelectableFieldVisible(isUserSelectableFieldVisible());
		view.setConfidentialFieldVisible(getMarinaProxy().doesUserHaveRight(RightsPravica.CONFIDENTIAL_EMAILS));
		
		// The template-type codebook button is shown only to info users, and every tag button
		// needs the QUERIES right.
		view.setEmailTemplateTypesButtonVisible(getProxy().isInfoUser());
		view.setAddValueTagButtonVisible(hasUserQueryManagementRight);
		view.setAddSenderTagButtonVisible(hasUserQueryManagementRight);
		view.setAddReceiverTagButtonVisible(hasUserQueryManagementRight);
		view.setAddReceiverCcTagButtonVisible(hasUserQueryManagementRight);
		view.setAddReceiverBccTagButtonVisible(hasUserQueryManagementRight);
		view.setAddSubjectTagButtonVisible(hasUserQueryManagementRight);
		view.setAddContentTagButtonVisible(hasUserQueryManagementRight);
	}
	
	/**
	 * For an unknown or empty type, the field is visible only while value is blank: typing any
	 * value hides it. Boat and owner types always show it, and every other type hides it.
	 */
	private boolean isUserSelectableFieldVisible() {
		EmailTemplateType templateType = emailTemplate.getEmailTemplateType();
		if(templateType.isUnknown() || templateType.isEmptyTemplate()) {
			return StringUtils.isBlank(emailTemplate.getValue());
		}
		if(templateType.isBoat() || templateType.isOwner()) {
			return true;
		} else {
			return false;
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	/**
	 * On CheckException only a warning is shown: the view stays open, and no success event is
	 * posted.
	 */
	private void doActionOnButtonConfirmClick() {
		try {
			if(insertOperation) {
				// Clears any id set on a new template before saving, so the save is treated as an
				// insert.
				emailTemplate.setIdEmailTemplate(null);
			}
			getProxy().getEjbProxy().getEmailTemplate().insertOrUpdateEmailTemplateAndAttachments(
					getProxy().getMarinaProxy(), emailTemplate, emailAttachmentTemplates);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted after the view closes, carrying the same template instance that was just
			// saved.
			getGlobalEventBus().post(new EmailTemplateEvents.EmailTemplateWriteToDBSuccessEvent().setEntity(emailTemplate));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(CodebookEvents.ShowEmailTemplateTypesEvent event) {
		NnemailTemplateType record = new NnemailTemplateType();
		// Opens the template-type codebook with an empty record as the filter, sorted by "opis",
		// without extra data sources.
		view.showCodebookManagerView(NnemailTemplateType.class, NnemailTemplateType::new,
				getMarinaProxy().getTranslation("TYPE_NP"), record, record.getCodebookFields(), null, "opis");
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.ShowQueryManagerViewEvent event) {
		// Records both the caller and its id; the later selection is routed to
		// doActionOnQuerySelection.
		queryCallerEvent = event;
		querySenderId = event.getId();
		view.showQueryManagerView(true, getQueryFilterData());
	}
	
	private QueryDB getQueryFilterData() {
		QueryDB queryFilterData = new QueryDB();
		// Only the location search prefills the filter, using the template's current location
		// query name.
		if(StringUtils.areTrimmedStrEql(querySenderId, QUERY_LOCATION_ID)) {
			queryFilterData.setName(emailTemplate.getQueryNameLocation());
		}
		return queryFilterData;
	}
	
	@Subscribe
	public void handleEvent(EmailTemplateEvents.AddValueTagEvent event) {
		// Each tag handler records itself as caller, so the selection handler knows which field
		// receives the tag.
		queryCallerEvent = event;
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}
	
	@Subscribe
	public void handleEvent(EmailTemplateEvents.AddSenderTagEvent event) {
		queryCallerEvent = event;
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}
	
	@Subscribe
	public void handleEvent(EmailTemplateEvents.AddReceiverTagEvent event) {
		queryCallerEvent = event;
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}
	
	@Subscribe
	public void handleEvent(EmailTemplateEvents.AddReceiverCcTagEvent event) {
		queryCallerEvent = event;
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}
	
	@Subscribe
	public void handleEvent(EmailTemplateEvents.AddReceiverBccTagEvent event) {
		queryCallerEvent = event;
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}
	
	@Subscribe
	public void handleEvent(EmailTemplateEvents.AddSubjectTagEvent event) {
		queryCallerEvent = event;
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}
	
	@Subscribe
	public void handleEvent(EmailTemplateEvents.AddContentTagEvent event) {
		queryCallerEvent = event;
		// The content tag opens with an empty filter and no name prefill.
		view.showQueryManagerView(true, new QueryDB());
	}
	
	/**
	 * isAssignableFrom is true when the tested event class is the recorded event's runtime class
	 * or a subclass of it. Content tags and location searches match no branch here, so they get an
	 * empty filter name.
	 */
	private QueryDB getQueryFilterDataForTag() {
		QueryDB queryFilterData = new QueryDB();
		if(Objects.isNull(queryCallerEvent)) {
			return queryFilterData;
		}
		if(queryCallerEvent.getClass().isAssignableFrom(EmailTemplateEvents.AddValueTagEvent.class)) {
			queryFilterData.setName(CommonUtils.getTagName(emailTemplate.getValue()));
		} else if(queryCallerEvent.getClass().isAssignableFrom(EmailTemplateEvents.AddSenderTagEvent.class)) {
			queryFilterData.setName(CommonUtils.getTagName(emailTemplate.getSender()));
		} else if(queryCallerEvent.getClass().isAssignableFrom(EmailTemplateEvents.AddReceiverTagEvent.class)) {
			queryFilterData.setName(CommonUtils.getTagName(emailTemplate.getReceiver()));
		} else if(queryCallerEvent.getClass().isAssignableFrom(EmailTemplateEvents.AddReceiverCcTagEvent.class)) {
			queryFilterData.setName(CommonUtils.getTagName(emailTemplate.getReceiverCc()));
		} else if(queryCallerEvent.getClass().isAssignableFrom(EmailTemplateEvents.AddReceiverBccTagEvent.class)) {
			queryFilterData.setName(CommonUtils.getTagName(emailTemplate.getReceiverBcc()));
		} else if(queryCallerEvent.getClass().isAssignableFrom(EmailTemplateEvents.AddSubjectTagEvent.class)) {
			queryFilterData.setName(CommonUtils.getTagName(emailTemplate.getSubject()));
		}
		return queryFilterData;
	}
	
	@Subscribe
	public void handleEvent(EmailTemplateEvents.AddContentImageEvent event) {
		VWebResource webResourceFilterData = new VWebResource();
		// Opens the resource manager in selection mode so that picking a resource returns a
		// selection event.
		webResourceFilterData.setConfirmSelection(true);
		view.showWebResourceManagerView(webResourceFilterData);
	}
	
	@Subscribe
	public void handleEvent(WebResourceEvents.WebResourceSelectionSuccessEvent event) {
		// A null entity means nothing was picked, so the content is left unchanged.
		if(event.getEntity() == null) {
			return;
		}
		// Builds an img tag from the resource's id, name and url and appends it to the end of the
		// content. The datasource is reset so the form shows the new content.
		String imgTag = Utils.getHtmlImageTagFromAttributes(event.getEntity().getId(), event.getEntity().getName(),
				event.getEntity().getUrl());
		emailTemplate.setContent(StringUtils.concat(emailTemplate.getContent(), imgTag));
		view.setEmailTemplateDatasource(emailTemplate);
	}
	
	@Subscribe
	public void handleEvent(EmailTemplateEvents.ShowContentPreviewEvent event) {
		setContentResource();
	}

	/**
	 * The preview button opens the resource as it is clicked, so the resource is filled when the form
	 * opens and at each change of the content. Null content is previewed as empty after template tags
	 * are replaced. getBytes() without an argument uses the platform default charset.
	 */
	private void setContentResource() {
		String content = getEjbProxy().getTemplateManager().replaceHtmlTemplateTagsOnTemplateContent(
				StringUtils.emptyIfNull(emailTemplate.getContent()));
		view.setContentResource(content.getBytes(), "preview.html");
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.QuerySelectionSuccessEvent event) {
		// Ignores a selection when no query manager was opened from this form.
		if(queryCallerEvent == null) {
			return;
		}
		// Selections started by the location search only link the query; they never insert a tag.
		if(queryCallerEvent.getClass().isAssignableFrom(QueryEvents.ShowQueryManagerViewEvent.class)) {
			doActionOnQuerySelection(event.getEntity());
			return;
		}
		// Example: choosing query "Owners" for the subject "Offer " gives "Offer ##Owners###". A
		// null query name gives "#####".
		String tagName = StringUtils.concat("##", StringUtils.emptyIfNull(event.getEntity().getName()), "###");
		if(queryCallerEvent.getClass().isAssignableFrom(EmailTemplateEvents.AddValueTagEvent.class)) {
			emailTemplate.setValue(StringUtils.concat(emailTemplate.getValue(), tagName));
		} else if(queryCallerEvent.getClass().isAssignableFrom(EmailTemplateEvents.AddSenderTagEvent.class)) {
			emailTemplate.setSender(StringUtils.concat(emailTemplate.getSender(), tagName));
		} else if(queryCallerEvent.getClass().isAssignableFrom(EmailTemplateEvents.AddReceiverTagEvent.class)) {
			emailTemplate.setReceiver(StringUtils.concat(emailTemplate.getReceiver(), tagName));
		} else if(queryCallerEvent.getClass().isAssignableFrom(EmailTemplateEvents.AddReceiverCcTagEvent.class)) {
			emailTemplate.setReceiverCc(StringUtils.concat(emailTemplate.getReceiverCc(), tagName));
		} else if(queryCallerEvent.getClass().isAssignableFrom(EmailTemplateEvents.AddReceiverBccTagEvent.class)) {
			emailTemplate.setReceiverBcc(StringUtils.concat(emailTemplate.getReceiverBcc(), tagName));
		} else if(queryCallerEvent.getClass().isAssignableFrom(EmailTemplateEvents.AddSubjectTagEvent.class)) {
			emailTemplate.setSubject(StringUtils.concat(emailTemplate.getSubject(), tagName));
		} else if(queryCallerEvent.getClass().isAssignableFrom(EmailTemplateEvents.AddContentTagEvent.class)) {
			emailTemplate.setContent(StringUtils.concat(emailTemplate.getContent(), tagName));
		}
		// Reloads the form from the entity so the appended tag appears in its field.
		view.setEmailTemplateDatasource(emailTemplate);
	}
	
	/**
	 * Acts only when the last search came from the location search. It stores the query id, shows
	 * its name, and clears the location combo because the query takes its place. The visibility
	 * pass then hides the combo and shows the name field and delete button.
	 */
	private void doActionOnQuerySelection(QueryDB query) {
		if(StringUtils.areTrimmedStrEql(querySenderId, QUERY_LOCATION_ID)) {
			emailTemplate.setIdQueryLocation(query.getIdQuery());
			setQueryNameForLocation();
			view.setComboboxFieldValueById("nnlocationId", null);
			setFieldsVisibility();
		}
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.ClearQueryEvent event) {
		// Clearing the location query sets the id to null. The visibility pass then brings back
		// the location combo and hides the query name field and delete button.
		if(StringUtils.areTrimmedStrEql(event.getId(), QUERY_LOCATION_ID)) {
			emailTemplate.setIdQueryLocation(null);
			setQueryNameForLocation();
			setFieldsVisibility();
		}
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Clearing the selection, or selecting another bean type, disables the edit button.
		// Selecting an attachment opens its form at once, with a new Edit event recorded as caller
		// so that success does not append it to the list a second time.
		if(event.getSelectedBean() == null || !event.getTargetClass().isAssignableFrom(EmailAttachmentTemplate.class)) {
			this.selectedEmailAttachmentTemplate = null;
		} else {
			this.selectedEmailAttachmentTemplate = (EmailAttachmentTemplate) event.getSelectedBean();
		}
		view.setEditEmailAttachmentTemplateButtonEnabled(this.selectedEmailAttachmentTemplate != null);
		if(selectedEmailAttachmentTemplate != null) {
			this.emailAttachmentTemplateCallerEvent = new EmailAttachmentTemplateEvents.EditEmailAttachmentTemplateEvent();
			view.showEmailAttachmentTemplateFormView(selectedEmailAttachmentTemplate);
		}
	}
	
	@Subscribe
	public void handleEvent(EmailAttachmentTemplateEvents.InsertEmailAttachmentTemplateEvent event) {
		this.emailAttachmentTemplateCallerEvent = event;
		EmailAttachmentTemplate emailAttachmentTemplate = new EmailAttachmentTemplate();
		// Pre-decrement: the first new attachment gets -1, the next -2, keeping unsaved ids
		// distinct within this presenter.
		emailAttachmentTemplate.setIdEmailAttachmentTemplate(--newEmailAttachmentsCounter);
		emailAttachmentTemplate.setAct(YesNoKey.YES.engVal());
		view.showEmailAttachmentTemplateFormView(emailAttachmentTemplate);
	}
	
	@Subscribe
	public void handleEvent(EmailAttachmentTemplateEvents.EditEmailAttachmentTemplateEvent event) {
		this.emailAttachmentTemplateCallerEvent = event;
		// Uses the last attachment selected in the table.
		view.showEmailAttachmentTemplateFormView(selectedEmailAttachmentTemplate);
	}
	
	@Subscribe
	public void handleEvent(EmailAttachmentTemplateEvents.EmailAttachmentTemplateInsertOrEditSuccessEvent event) {
		// Only inserts are appended; after an edit the table is just redrawn from the current
		// list.
		if(this.emailAttachmentTemplateCallerEvent.getClass().isAssignableFrom(EmailAttachmentTemplateEvents.InsertEmailAttachmentTemplateEvent.class)) {
			emailAttachmentTemplates.add(event.getEmailAttachmentTemplate());
		}
		view.updateEmailAttachmentTemplateTable(emailAttachmentTemplates);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "type")) {
			doActionOnTypeFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "value")) {
			doActionOnValueFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "textShowType")) {
			doActionOnTextShowTypeFieldValueChange();
		} else if(StringUtils.doesArrayContainString(event.getPropertyID(), new String[] {"content", "contentPlain"})) {
			setContentResource();
		}
	}
	
	private void doActionOnTypeFieldValueChange() {
		setFieldsVisibility();
	}
	
	private void doActionOnValueFieldValueChange() {
		setFieldsVisibility();
	}
	
	private void doActionOnTextShowTypeFieldValueChange() {
		// PLAIN switches to the plain text area; any other result switches to the rich area.
		TextShowType textShowType = TextShowType.fromCode(emailTemplate.getTextShowType());
		if(textShowType == TextShowType.PLAIN) {
			view.replaceRichTextAreaWithPlainArea();
		} else {
			view.replacePlainTextAreaWithRichArea();
		}
	}
}
