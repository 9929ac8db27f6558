/*
 * Drives the add/edit form for an email attachment template. The constructor clones the given
 * template, and the view edits only that clone. Guava @Subscribe handlers change the clone as
 * files or queries are picked: picking a stored file fills the name and content, and picking a
 * query appends a tag to whichever field asked for it. On confirm, the clone is validated, copied
 * back into the original and announced with a success event on the global bus; cancel just closes
 * the view, so the clone is dropped.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.enums.ArchiveExtension;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.EmailAttachmentTemplate;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.EmailAttachmentTemplateEvents;
import si.galsavo.mmweb.events.main.FileDataEvents;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class EmailAttachmentTemplateFormPresenter extends BasePresenter {
	
	private EmailAttachmentTemplateFormView view;
	private EmailAttachmentTemplate emailAttachmentTemplate;
	/**
	 * Working copy bound to the view, so the caller's template is left untouched until confirm
	 * succeeds.
	 */
	private EmailAttachmentTemplate emailAttachmentTemplateCopy;
	/**
	 * Remembers which tag button opened the query manager, so a later query selection knows which
	 * field to append to. It is null until a tag button is pressed and is never cleared
	 * afterwards.
	 */
	private Object queryCallerEvent;
	
	public EmailAttachmentTemplateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailAttachmentTemplateFormView view, 
			EmailAttachmentTemplate emailAttachmentTemplate) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.emailAttachmentTemplate = emailAttachmentTemplate;
		// The copy must exist before init so the view binds to the copy and not to the original.
		emailAttachmentTemplateCopy = new EmailAttachmentTemplate(emailAttachmentTemplate);
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("ATTACHMENT_NP"));
		view.init(emailAttachmentTemplateCopy);
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private void setRequiredFields() {
		view.setNameFieldInputRequired();
		// With file-system storage a file reference can stand in for content, so content is only
		// marked required otherwise; checkInput applies the same rule.
		if(!isUseFileSystemForFiles()) {
			view.setContentFieldInputRequired();
		}
	}
	
	private boolean isUseFileSystemForFiles() {
		return getEjbProxy().getSettings().isUseFileSystemForFiles(false);
	}

	private void setFieldsEnabledOrDisabled() {
		// Once a stored file is linked (idFileData set), the content comes from that file, so
		// manual content entry and content/file-reference tag insertion are disabled.
		view.setContentFieldEnabled(emailAttachmentTemplateCopy.getIdFileData() == null);
		view.setInsertContentTagButtonEnabled(emailAttachmentTemplateCopy.getIdFileData() == null);
		view.setInsertFileReferenceTagButtonEnabled(emailAttachmentTemplateCopy.getIdFileData() == null);
	}
	
	private void setFieldsVisibility() {
		// Both rights also require isMarinaMaster; without it every right-gated button and the
		// file-reference field stay hidden.
		boolean hasFilesManagementRight = getProxy().isMarinaMaster() && getProxy().doesUserHaveRight(RightsPravica.FILES);
		boolean hasUserQueryManagementRight = getProxy().isMarinaMaster() && getProxy().doesUserHaveRight(RightsPravica.QUERIES);
		view.setFileReferenceFieldVisible(hasUserQueryManagementRight && isUseFileSystemForFiles());
		view.setSelectFileButtonVisible(hasFilesManagementRight);
		view.setInsertNameTagButtonVisible(hasUserQueryManagementRight);
		view.setInsertContentTagButtonVisible(hasUserQueryManagementRight);
		view.setInsertFileReferenceTagButtonVisible(hasUserQueryManagementRight && isUseFileSystemForFiles());
	}
	
	@Subscribe
	public void handleEvent(EmailAttachmentTemplateEvents.SelectFileEvent event) {
		view.showFileDataManagerView(true, new FileData());
	}
	
	@Subscribe
	public void handleEvent(FileDataEvents.FileDataSelectionSuccessEvent event) {
		// The name becomes the file's name plus its lowercased extension: name "report" with
		// extension "PDF" gives "report.pdf", and a null name gives ".pdf". The content is set to
		// a fixed marker so it is non-blank and passes checkInput.
		emailAttachmentTemplateCopy.setIdFileData(event.getEntity().getIdFileData());
		emailAttachmentTemplateCopy.setName(StringUtils.emptyIfNull(event.getEntity().getName()) + "." + 
				StringUtils.toLowerCase(getProxy().getLocale(), event.getEntity().getExtension()));
		emailAttachmentTemplateCopy.setContent("FILE_DATA");
		view.setEmailAttachmentTemplateDatasource(emailAttachmentTemplateCopy);
		setFieldsEnabledOrDisabled();
	}
	
	@Subscribe
	public void handleEvent(EmailAttachmentTemplateEvents.AddNameTagEvent event) {
		queryCallerEvent = event;
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}
	
	@Subscribe
	public void handleEvent(EmailAttachmentTemplateEvents.AddContentTagEvent event) {
		queryCallerEvent = event;
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}
	
	@Subscribe
	public void handleEvent(EmailAttachmentTemplateEvents.AddFileReferenceTagEvent event) {
		queryCallerEvent = event;
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}
	
	/**
	 * Pre-fills the query filter with the tag name already present in the field that matches the
	 * caller event, so the query manager opens filtered. With no caller, or an unmatched caller,
	 * it returns an empty filter.
	 */
	private QueryDB getQueryFilterDataForTag() {
		QueryDB queryFilterData = new QueryDB();
		if(Objects.isNull(queryCallerEvent)) {
			return queryFilterData;
		}
		// The stored event's class is compared against each tag event type in turn, and only the
		// first match sets the filter name.
		if(queryCallerEvent.getClass().isAssignableFrom(EmailAttachmentTemplateEvents.AddNameTagEvent.class)) {
			queryFilterData.setName(CommonUtils.getTagName(emailAttachmentTemplateCopy.getName()));
		}else if(queryCallerEvent.getClass().isAssignableFrom(EmailAttachmentTemplateEvents.AddContentTagEvent.class)) {
			queryFilterData.setName(CommonUtils.getTagName(emailAttachmentTemplateCopy.getContent()));
		}else if(queryCallerEvent.getClass().isAssignableFrom(EmailAttachmentTemplateEvents.AddFileReferenceTagEvent.class)) {
			queryFilterData.setName(CommonUtils.getTagName(emailAttachmentTemplateCopy.getFileReference()));
		}
		return queryFilterData;
	}

	@Subscribe
	public void handleEvent(QueryEvents.QuerySelectionSuccessEvent event) {
		if(queryCallerEvent == null) {
			return;
		}
		
		// The selected query name is wrapped as "##name###" and appended to the end of the target
		// field: query "TOTAL" turns name "a" into "a##TOTAL###".
		String tagName = StringUtils.concat("##", StringUtils.emptyIfNull(event.getEntity().getName()), "###");
		if(queryCallerEvent.getClass().isAssignableFrom(EmailAttachmentTemplateEvents.AddNameTagEvent.class)) {
			emailAttachmentTemplateCopy.setName(StringUtils.concat(emailAttachmentTemplateCopy.getName(), tagName));
		} else if(queryCallerEvent.getClass().isAssignableFrom(EmailAttachmentTemplateEvents.AddContentTagEvent.class)) {
			emailAttachmentTemplateCopy.setContent(StringUtils.concat(emailAttachmentTemplateCopy.getContent(), tagName));
		} else if(queryCallerEvent.getClass().isAssignableFrom(EmailAttachmentTemplateEvents.AddFileReferenceTagEvent.class)) {
			emailAttachmentTemplateCopy.setFileReference(StringUtils.concat(emailAttachmentTemplateCopy.getFileReference(), tagName));
		}
		view.setEmailAttachmentTemplateDatasource(emailAttachmentTemplateCopy);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Only changes to the extractFromArchive field need extra handling; all other field
		// changes are ignored.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "extractFromArchive")) {
			doActionOnExtractFromArchiveFieldValueChange();
		}
	}
	
	private void doActionOnExtractFromArchiveFieldValueChange() {
		// The extension is added only when the flag parses as true, the name is non-blank and the
		// name has no extension yet. For example, "invoices" gets the lowercased ZIP extension,
		// while "data.csv" stays as it is.
		if(StringUtils.getBoolFromStr(emailAttachmentTemplateCopy.getExtractFromArchive(), true) 
				&& !StringUtils.isBlank(emailAttachmentTemplateCopy.getName())
				&& StringUtils.isBlank(FilenameUtils.getExtension(emailAttachmentTemplateCopy.getName()))) {
			//če odkljuka, mu dodaj končnico
			emailAttachmentTemplateCopy.setName(emailAttachmentTemplateCopy.getName() + 
					"." + StringUtils.toLowerCase(getProxy().getLocale(), ArchiveExtension.ZIP.getName()));
			// The view is refreshed only when the name actually changed.
			view.setEmailAttachmentTemplateDatasource(emailAttachmentTemplateCopy);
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

	private void doActionOnButtonConfirmClick() {
		try {
			// If validation throws, the view stays open and shows the warning. The original is
			// overwritten only after validation passes, and the success event then carries the
			// original object, not the copy.
			checkInput();
			view.closeView();
			emailAttachmentTemplate.copy(emailAttachmentTemplateCopy);
			getGlobalEventBus().post(new EmailAttachmentTemplateEvents.EmailAttachmentTemplateInsertOrEditSuccessEvent(emailAttachmentTemplate));
		} catch(CheckException e) {
			view.showWarning(e.getMessage());
		}
		
	}

	private void checkInput() throws CheckException {
		if(StringUtils.isBlank(emailAttachmentTemplateCopy.getName())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("TEMPLATE_NAME")));
		}
		// Content may be blank only when file-system storage is on and a file reference is given;
		// in every other case a blank content is rejected.
		if(StringUtils.isBlank(emailAttachmentTemplateCopy.getContent()) && (!isUseFileSystemForFiles() 
				|| (isUseFileSystemForFiles() && StringUtils.isBlank(emailAttachmentTemplateCopy.getFileReference())))) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("CONTENT_NS")));
		}
	}

}
