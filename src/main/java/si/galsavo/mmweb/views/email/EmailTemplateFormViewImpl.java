/*
 * Builds the window for editing one email template, with labelled fields laid out in rows above an
 * expanding content editor, an attachment table and a bottom bar of flags and confirm buttons.
 * init must run before any other method, because it creates the form group, the field creator and
 * every component the later setters reach through fields or form lookups. Buttons only post events
 * to the presenter event bus, and the presenter answers by calling the setters here to show, hide
 * or enable parts, refresh the attachment table, feed the preview bytes or swap the content
 * editor. The rich and plain content editors take turns bound to the same "content" property.
 * Other windows are opened through the proxy's view shower.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.BrowserWindowOpener;
import com.vaadin.server.StreamResource;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.RichTextArea;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.EmailAttachmentTemplate;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.events.main.EmailAttachmentTemplateEvents;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.EmailAttachmentTemplateCellStyleGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.ImageButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FileByteStreamSource;

/**
 * Implements the view side of the email template form, keeping references only to the components
 * the presenter later needs to toggle, swap or fill.
 */
public class EmailTemplateFormViewImpl extends BaseViewWindowImpl implements EmailTemplateFormView {

	private BeanFieldGroup<EmailTemplate> emailTemplateForm;
	private FieldCreator<EmailTemplate> emailTemplateFieldCreator;
	/**
	 * Backs the content preview, starting with empty bytes and the name content.html;
	 * setContentResource replaces both, and the browser reads the bytes in place when it requests
	 * the resource.
	 */
	private StreamResource contentStreamResource;

	private CustomTable<EmailAttachmentTemplate> emailAttachmentTemplateTable;
	
	private CommonButtonsLayout commonButtonsLayout;
	
	/**
	 * Holds every row and the content editor, and its child order is what the editor swap relies
	 * on to put the other area back in the same slot.
	 */
	private VerticalLayout mainContentLayout;

	/**
	 * Bound to "content" from the start and shown until replaceRichTextAreaWithPlainArea takes it
	 * out.
	 */
	private RichTextArea contentRichTextArea;
	/**
	 * Stays null until the first switch to plain text and is then reused on every later switch.
	 */
	private TextArea contentPlainTextArea;
	private CustomCheckBox userSelectableField;
	/**
	 * Kept only as a Component because nothing but its visibility is changed after creation.
	 */
	private Component confidentialField;
	private TableButton emailTemplateTypesButton;
	private SearchButton queryLocationSearchButton;
	private DeleteButton queryLocationDeleteButton;
	private EditButton editEmailAttachmentTemplateButton;
	private InsertButton addValueTagButton;
	private InsertButton addSenderTagButton;
	private InsertButton addReceiverTagButton;
	private InsertButton addReceiverCcTagButton;
	private InsertButton addReceiverBccTagButton;
	private InsertButton addSubjectTagButton;
	private InsertButton addContentTagButton;
	private ImageButton addContentImageButton;
	
	/**
	 * The window opens maximized. The window itself has no Enter shortcut, so Enter typed in the
	 * content editor inserts a line break instead of triggering a window action.
	 */
	public EmailTemplateFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		this.setWindowMode(WindowMode.MAXIMIZED);
		getLayout().setSizeFull();
	}
	
	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}


	@Override
	public void init(EmailTemplate emailTemplate, Map<String, ListDataSource<?>> dataSourceMap,
			Integer fileSizeUploadLimit) {
		// The forms must exist first, because initLayout asks the field creator for every
		// component it places.
		initFormsAndFieldCreators(emailTemplate, dataSourceMap);
		initLayout(fileSizeUploadLimit);
	}

	private void initFormsAndFieldCreators(EmailTemplate emailTemplate, Map<String, ListDataSource<?>> dataSourceMap) {		
		// The setters below look fields up in this group by property id, so each id they use must
		// belong to a field created through the field creator for this form.
		emailTemplateForm = getProxy().getWebUtilityManager().createFormForBean(EmailTemplate.class, emailTemplate);		
		emailTemplateFieldCreator = new FieldCreator<>(EmailTemplate.class, emailTemplateForm,
				dataSourceMap, getPresenterEventBus(), emailTemplate, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout(Integer fileSizeUploadLimit) {
		mainContentLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		mainContentLayout.setSizeFull();
		
		// One width in points for every tag and content button, so the buttons in all rows line up
		// under each other.
		int commonButtonWidth = 100;
		
		Component nameField = emailTemplateFieldCreator.createComponentByPropertyID("name");
		nameField.setWidth(100, Unit.PERCENTAGE);
		Component typeField = emailTemplateFieldCreator.createComponentByPropertyID("type");
		typeField.setWidth(100, Unit.PERCENTAGE);
		// No caption, link style and a fixed 16 point height make this a small link placed beside
		// the type field.
		emailTemplateTypesButton = new TableButton(getPresenterEventBus(), (String) null, new CodebookEvents.ShowEmailTemplateTypesEvent());
		emailTemplateTypesButton.addStyleName("link");
		emailTemplateTypesButton.setHeight(16, Unit.POINTS);
		HorizontalLayout typeLayout = createFullWidthHorizontalLayout();
		typeLayout.setSpacing(true);
		typeLayout.addComponents(typeField, emailTemplateTypesButton);
		// The type field takes all spare width while the link keeps its own size.
		typeLayout.setExpandRatio(typeField, 1);
		typeLayout.setComponentAlignment(emailTemplateTypesButton, Alignment.BOTTOM_LEFT);
		Component languageCodeField = emailTemplateFieldCreator.createComponentByPropertyID("languageCode");
		languageCodeField.setWidth(100, Unit.PERCENTAGE);
		
		HorizontalLayout templateLayout = createFullWidthHorizontalLayout();
		templateLayout.setSpacing(true);
		// None of the four parts gets an expand ratio, so the full-width row splits its width into
		// four equal slots.
		templateLayout.addComponents(nameField, typeLayout, languageCodeField, getLocationLayout());
		
		Component valueField = emailTemplateFieldCreator.createComponentByPropertyID("value");
		valueField.setWidth(100, Unit.PERCENTAGE);
		addValueTagButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), new EmailTemplateEvents.AddValueTagEvent());
		addValueTagButton.setWidth(commonButtonWidth, Unit.POINTS);
		HorizontalLayout valueLayout = createFullWidthHorizontalLayout();
		valueLayout.setSpacing(true);
		valueLayout.addComponents(valueField, addValueTagButton);
		valueLayout.setExpandRatio(valueField, 1);
		valueLayout.setComponentAlignment(addValueTagButton, Alignment.BOTTOM_LEFT);
		
		HorizontalLayout firstRowLayout = createFullWidthHorizontalLayout();
		firstRowLayout.setSpacing(true);
		// The two halves again share the row equally, so the value field and its tag button fill
		// the right half.
		firstRowLayout.addComponents(templateLayout, valueLayout);
		mainContentLayout.addComponent(firstRowLayout);
		
		Component senderField = emailTemplateFieldCreator.createComponentByPropertyID("sender");
		senderField.setWidth(100, Unit.PERCENTAGE);
		addSenderTagButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), new EmailTemplateEvents.AddSenderTagEvent());
		addSenderTagButton.setWidth(commonButtonWidth, Unit.POINTS);
		HorizontalLayout senderLayout = createFullWidthHorizontalLayout();
		senderLayout.setSpacing(true);
		senderLayout.addComponents(senderField, addSenderTagButton);
		senderLayout.setExpandRatio(senderField, 1);
		senderLayout.setComponentAlignment(addSenderTagButton, Alignment.BOTTOM_LEFT);
		
		Component receiverField = emailTemplateFieldCreator.createComponentByPropertyID("receiver");
		receiverField.setWidth(100, Unit.PERCENTAGE);
		addReceiverTagButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), new EmailTemplateEvents.AddReceiverTagEvent());
		addReceiverTagButton.setWidth(commonButtonWidth, Unit.POINTS);
		Component returnReceiptField = emailTemplateFieldCreator.createComponentByPropertyID("returnReceipt");
		// The return receipt box has a fixed width, so the receiver field alone absorbs the width
		// left over.
		returnReceiptField.setWidth(110, Unit.POINTS);
		HorizontalLayout receiverLayout = createFullWidthHorizontalLayout();
		receiverLayout.setSpacing(true);
		receiverLayout.addComponents(receiverField, addReceiverTagButton, returnReceiptField);
		receiverLayout.setExpandRatio(receiverField, 1);
		receiverLayout.setComponentAlignment(addReceiverTagButton, Alignment.BOTTOM_LEFT);
		receiverLayout.setComponentAlignment(returnReceiptField, Alignment.BOTTOM_LEFT);
		
		HorizontalLayout secondRowLayout = createFullWidthHorizontalLayout();
		secondRowLayout.setSpacing(true);
		secondRowLayout.addComponents(senderLayout, receiverLayout);
		mainContentLayout.addComponent(secondRowLayout);
		
		Component receiverCcField = emailTemplateFieldCreator.createComponentByPropertyID("receiverCc");
		receiverCcField.setWidth(100, Unit.PERCENTAGE);
		addReceiverCcTagButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), new EmailTemplateEvents.AddReceiverCcTagEvent());
		addReceiverCcTagButton.setWidth(commonButtonWidth, Unit.POINTS);
		HorizontalLayout receiverCcLayout = createFullWidthHorizontalLayout();
		receiverCcLayout.setSpacing(true);
		receiverCcLayout.addComponents(receiverCcField, addReceiverCcTagButton);
		receiverCcLayout.setExpandRatio(receiverCcField, 1);
		receiverCcLayout.setComponentAlignment(addReceiverCcTagButton, Alignment.BOTTOM_LEFT);
		
		Component receiverBccField = emailTemplateFieldCreator.createComponentByPropertyID("receiverBcc");
		receiverBccField.setWidth(100, Unit.PERCENTAGE);
		addReceiverBccTagButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), new EmailTemplateEvents.AddReceiverBccTagEvent());
		addReceiverBccTagButton.setWidth(commonButtonWidth, Unit.POINTS);
		HorizontalLayout receiverBccLayout = createFullWidthHorizontalLayout();
		receiverBccLayout.setSpacing(true);
		receiverBccLayout.addComponents(receiverBccField, addReceiverBccTagButton);
		receiverBccLayout.setExpandRatio(receiverBccField, 1);
		receiverBccLayout.setComponentAlignment(addReceiverBccTagButton, Alignment.BOTTOM_LEFT);
		
		HorizontalLayout thirdRowLayout = createFullWidthHorizontalLayout();
		thirdRowLayout.setSpacing(true);
		thirdRowLayout.addComponents(receiverCcLayout, receiverBccLayout);
		mainContentLayout.addComponent(thirdRowLayout);
		
		Component subjectField = emailTemplateFieldCreator.createComponentByPropertyID("subject");
		subjectField.setWidth(100, Unit.PERCENTAGE);
		addSubjectTagButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), new EmailTemplateEvents.AddSubjectTagEvent());
		addSubjectTagButton.setWidth(commonButtonWidth, Unit.POINTS);
		HorizontalLayout subjectLayout = createFullWidthHorizontalLayout();
		subjectLayout.setSpacing(true);
		subjectLayout.addComponents(subjectField, addSubjectTagButton);
		subjectLayout.setExpandRatio(subjectField, 1);
		subjectLayout.setComponentAlignment(addSubjectTagButton, Alignment.BOTTOM_LEFT);
		
		// Empty filler that takes the second half of the fourth row, keeping the subject field as
		// wide as the fields in the rows above.
		HorizontalLayout dummyLayout = createFullWidthHorizontalLayout();
		
		HorizontalLayout fourthRowLayout = createFullWidthHorizontalLayout();
		fourthRowLayout.setSpacing(true);
		fourthRowLayout.addComponents(subjectLayout, dummyLayout);
		mainContentLayout.addComponent(fourthRowLayout);
		
		// The cast assumes the field creator returns a RichTextArea for "content"; any other type
		// throws ClassCastException here.
		contentRichTextArea = (RichTextArea) emailTemplateFieldCreator.createComponentByPropertyID("content");
		contentRichTextArea.setWidth(100, Unit.PERCENTAGE);
		contentRichTextArea.setHeight(100, Unit.PERCENTAGE);
		mainContentLayout.addComponent(contentRichTextArea);
		// Because the main layout is full size, this ratio hands all leftover height to the editor
		// and leaves every other row at its natural height.
		mainContentLayout.setExpandRatio(contentRichTextArea, 1f);
		
		emailAttachmentTemplateTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(),
				EmailAttachmentTemplate.class, "idEmailAttachmentTemplate");
		emailAttachmentTemplateTable.setCaption(getProxy().getTranslation("ATTACHMENT_NP"));
		// Shows three rows at a time, keeping the table short under the editor.
		emailAttachmentTemplateTable.setPageLength(3);
		emailAttachmentTemplateTable.setCellStyleGenerator(new EmailAttachmentTemplateCellStyleGenerator());
		
		Component actField = emailTemplateFieldCreator.createComponentByPropertyID("act");
		actField.setWidth(70, Unit.POINTS);
		// Kept as a CustomCheckBox so setUserSelectableFieldVisible can hide it later; the cast
		// fails if the creator returns another type.
		userSelectableField = (CustomCheckBox) emailTemplateFieldCreator.createComponentByPropertyID("userSelectable");
		confidentialField = emailTemplateFieldCreator.createComponentByPropertyID("confidential");
		HorizontalLayout beforeButtonsLayout = new HorizontalLayout();
		beforeButtonsLayout.setSpacing(true);
		beforeButtonsLayout.setHeight(18, Unit.POINTS);
		// The active, user selectable and confidential flags share one fixed-height strip that
		// goes into the bottom bar.
		beforeButtonsLayout.addComponents(actField, userSelectableField, confidentialField);
		
		// Order in the main layout is content buttons under the editor, then the attachment table,
		// then its insert and edit buttons.
		mainContentLayout.addComponent(getContentButtonsLayout(commonButtonWidth));
		mainContentLayout.addComponent(emailAttachmentTemplateTable);
		mainContentLayout.addComponent(getAttachmentButtonsLayout());
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		commonButtonsLayout.setHeight(18, Unit.POINTS);
		commonButtonsLayout.getConfirmButton().removeEnterShortcutListener();
		// Index 0 puts the flag strip ahead of the confirm buttons in the bottom bar.
		commonButtonsLayout.getWrapperLayout().addComponent(beforeButtonsLayout, 0);
		
		getLayout().addComponents(mainContentLayout, commonButtonsLayout);
		// Main content takes all window height beyond the 18 point bottom bar.
		getLayout().setExpandRatio(mainContentLayout, 1);
	}
	
	private HorizontalLayout createFullWidthHorizontalLayout() {
		HorizontalLayout horizontalLayout = new HorizontalLayout();
		horizontalLayout.setWidth(100, Unit.PERCENTAGE);
		return horizontalLayout;
	}
	
	/**
	 * Builds the fourth slot of the first row: the location id field, a disabled query name field,
	 * and search and delete links that post query events to the bus.
	 */
	private HorizontalLayout getLocationLayout() {
		HorizontalLayout locationLayout = createFullWidthHorizontalLayout();
		locationLayout.setSpacing(true);
		Component nnlocationIdField = emailTemplateFieldCreator.createComponentByPropertyID("nnlocationId");
		nnlocationIdField.setWidth(100, Unit.PERCENTAGE);
		locationLayout.addComponent(nnlocationIdField);
		Component queryNameLocationField = emailTemplateFieldCreator.createDisabledComponentByPropertyID("queryNameLocation");
		queryNameLocationField.setWidth(100, Unit.PERCENTAGE);
		locationLayout.addComponent(queryNameLocationField);
		queryLocationSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(
				getPresenterEventBus(), new QueryEvents.ShowQueryManagerViewEvent().setId("QUERY_LOCATION_ID"));
		queryLocationSearchButton.setWidth(15, Unit.POINTS);
		locationLayout.addComponent(queryLocationSearchButton);
		locationLayout.setComponentAlignment(queryLocationSearchButton, Alignment.BOTTOM_LEFT);
		queryLocationDeleteButton = getProxy().getWebUtilityManager().createDeleteButtonLink(
				getPresenterEventBus(), new QueryEvents.ClearQueryEvent().setId("QUERY_LOCATION_ID"));
		locationLayout.addComponent(queryLocationDeleteButton);
		queryLocationDeleteButton.setWidth(15, Unit.POINTS);
		locationLayout.setComponentAlignment(queryLocationDeleteButton, Alignment.BOTTOM_LEFT);
		// Both fields get ratio 1 and split the spare width evenly, while the two 15 point links
		// keep their size.
		locationLayout.setExpandRatio(nnlocationIdField, 1);
		locationLayout.setExpandRatio(queryNameLocationField, 1);
		return locationLayout;
	}

	/**
	 * Builds the row under the content editor with the tag, image and preview buttons and the
	 * field that selects how text is shown, and creates the preview resource as a side effect.
	 */
	private HorizontalLayout getContentButtonsLayout(int commonButtonWidth) {
		addContentTagButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), new EmailTemplateEvents.AddContentTagEvent());
		addContentTagButton.setWidth(commonButtonWidth, Unit.POINTS);
		addContentImageButton = new ImageButton(getPresenterEventBus(), getProxy().getTranslation("ADD_IMAGE"), new EmailTemplateEvents.AddContentImageEvent());
		addContentImageButton.setWidth(commonButtonWidth, Unit.POINTS);
		final TableButton contentPreviewButton = new TableButton(getPresenterEventBus(),
				getProxy().getTranslation("SHOW_CONTENT_PREVIEW"), new EmailTemplateEvents.ShowContentPreviewEvent());
		// Starts as an empty file, so opening the preview before any setContentResource call
		// yields an empty document.
		FileByteStreamSource contentFileByteStreamSource = new FileByteStreamSource(new byte[]{});
		contentStreamResource = new StreamResource(contentFileByteStreamSource, "content.html");
		// Each click opens the same address, so the browser keeps no copy of an earlier content.
		contentStreamResource.setCacheTime(0);
		BrowserWindowOpener contentPreviewOpener = new BrowserWindowOpener(contentStreamResource);
		// The opener opens the stream resource in a new browser window on click, while the button
		// itself still posts ShowContentPreviewEvent, so the bytes must be in place before the
		// browser fetches the address.
		contentPreviewOpener.extend(contentPreviewButton);
		Component textShowTypeField = emailTemplateFieldCreator.createComponentByPropertyID("textShowType");
		// Caption removed so the field sits level with the buttons in the row instead of under a
		// label.
		textShowTypeField.setCaption(null);
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		buttonsLayout.addComponents(addContentTagButton,
				addContentImageButton, contentPreviewButton, textShowTypeField);
		return buttonsLayout;
	}
	
	private HorizontalLayout getAttachmentButtonsLayout() {
		// The insert button is kept local since nothing toggles it, while the edit button goes to
		// a field for setEditEmailAttachmentTemplateButtonEnabled.
		InsertButton insertEmailAttachmentTemplateButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(),
				new EmailAttachmentTemplateEvents.InsertEmailAttachmentTemplateEvent());
		editEmailAttachmentTemplateButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(),
				new EmailAttachmentTemplateEvents.EditEmailAttachmentTemplateEvent());
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		buttonsLayout.addComponents(insertEmailAttachmentTemplateButton, editEmailAttachmentTemplateButton);
		return buttonsLayout;
	}
	
	/**
	 * Creates the plain text area only once; later calls find it set and return, so it keeps its
	 * settings between switches.
	 */
	private void createContentPlainTextArea() {
		if(contentPlainTextArea == null) {
			// The result is cast to TextArea and sized to fill its slot like the rich area does.
			contentPlainTextArea = (TextArea) emailTemplateFieldCreator.createComponentByPropertyID("contentPlain", true, false);
			contentPlainTextArea.setWidth(100, Unit.PERCENTAGE);
			contentPlainTextArea.setHeight(100, Unit.PERCENTAGE);
		}
	}

	@Override
	public void updateEmailAttachmentTemplateTable(List<EmailAttachmentTemplate> emailAttachmentTemplates) {
		// Replaces the table rows with the given list through the table's helper.
		emailAttachmentTemplateTable.getTcHelper().updateData(emailAttachmentTemplates);
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showNotification(String notification) {
		// Shown straight as a tray notification, unlike errors and warnings, which go through the
		// window manager with the event bus.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		this.close();
	}

	@Override
	public void setEmailTemplateDatasource(EmailTemplate emailTemplate) {
		// Points the existing form group at another bean, so the fields show that bean's values
		// without rebuilding the layout.
		emailTemplateForm.setItemDataSource(emailTemplate);
	}
	
	@Override
	public void setContentResource(byte[] fileData, String filename) {
		((FileByteStreamSource)contentStreamResource.getStreamSource()).setFile(fileData);
		contentStreamResource.setFilename(filename);
	}

	@Override
	public void setNameFieldInputRequired() {
		// Looks the field up in the form group and lets the field creator mark it as required.
		emailTemplateFieldCreator.setInputRequiredForField(emailTemplateForm.getField("name"));
	}
	
	@Override
	public void setSenderFieldInputRequired() {
		emailTemplateFieldCreator.setInputRequiredForField(emailTemplateForm.getField("sender"));
	}

	@Override
	public void setNameFieldEnabled(boolean enabled) {
		// Works only if "name" is bound in the form; getField returns the field bound to that
		// property id.
		emailTemplateForm.getField("name").setEnabled(enabled);
	}
	
	@Override
	public void setNnlocationIdFieldEnabled(boolean enabled) {
		// Disables only the location id field; the search and delete links beside it have their
		// own visibility setters.
		emailTemplateForm.getField("nnlocationId").setEnabled(enabled);
	}
	
	@Override
	public void setEditEmailAttachmentTemplateButtonEnabled(boolean enabled) {
		editEmailAttachmentTemplateButton.setEnabled(enabled);
	}

	@Override
	public void setNnlocationIdFieldVisible(boolean visible) {
		emailTemplateForm.getField("nnlocationId").setVisible(visible);
	}

	@Override
	public void setQueryNameLocationFieldVisible(boolean visible) {
		emailTemplateForm.getField("queryNameLocation").setVisible(visible);
	}

	@Override
	public void setUserSelectableFieldVisible(boolean visible) {
		// Acts on the kept checkbox reference rather than a form lookup by property id.
		userSelectableField.setVisible(visible);
	}
	
	@Override
	public void setConfidentialFieldVisible(boolean visible) {
		confidentialField.setVisible(visible);
	}

	@Override
	public void setEmailTemplateTypesButtonVisible(boolean visible) {
		emailTemplateTypesButton.setVisible(visible);
	}
	
	@Override
	public void setQueryLocationSearchButtonVisible(boolean visible) {
		queryLocationSearchButton.setVisible(visible);
	}
	
	@Override
	public void setQueryLocationDeleteButtonVisible(boolean visible) {
		queryLocationDeleteButton.setVisible(visible);
	}

	@Override
	public void setAddValueTagButtonVisible(boolean visible) {
		addValueTagButton.setVisible(visible);
	}
	
	@Override
	public void setAddSenderTagButtonVisible(boolean visible) {
		addSenderTagButton.setVisible(visible);
	}
	
	@Override
	public void setAddReceiverTagButtonVisible(boolean visible) {
		addReceiverTagButton.setVisible(visible);
	}
	
	@Override
	public void setAddReceiverCcTagButtonVisible(boolean visible) {
		addReceiverCcTagButton.setVisible(visible);
	}
	
	@Override
	public void setAddReceiverBccTagButtonVisible(boolean visible) {
		addReceiverBccTagButton.setVisible(visible);
	}
	
	@Override
	public void setAddSubjectTagButtonVisible(boolean visible) {
		addSubjectTagButton.setVisible(visible);
	}

	@Override
	public void setAddContentTagButtonVisible(boolean visible) {
		addContentTagButton.setVisible(visible);
	}
	
	@Override
	public void replaceRichTextAreaWithPlainArea() {
		createContentPlainTextArea();
		emailTemplateForm.unbind(contentRichTextArea);
		int index = mainContentLayout.getComponentIndex(contentRichTextArea);
		mainContentLayout.removeComponent(contentRichTextArea);
		mainContentLayout.addComponent(contentPlainTextArea, index);
		// The ratio must be set again because the new child has none, and without it the plain
		// area would not fill the freed height.
		mainContentLayout.setExpandRatio(contentPlainTextArea, 1);
		emailTemplateForm.bind(contentPlainTextArea, "content");
	}
	
	@Override
	public void replacePlainTextAreaWithRichArea() {
		// Only valid after replaceRichTextAreaWithPlainArea has created and shown the plain area;
		// it undoes that swap step by step, restoring the rich area in the same slot and binding
		// it to "content" again.
		emailTemplateForm.unbind(contentPlainTextArea);
		int index = mainContentLayout.getComponentIndex(contentPlainTextArea);
		mainContentLayout.removeComponent(contentPlainTextArea);
		mainContentLayout.addComponent(contentRichTextArea, index);
		mainContentLayout.setExpandRatio(contentRichTextArea, 1);
		emailTemplateForm.bind(contentRichTextArea, "content");
	}
	
	@Override
	public void setTextFieldValueById(String id, String value) {
		((TextField)emailTemplateForm.getField(id)).setValue(value);
	}
	
	@Override
	public void setComboboxFieldValueById(String id, Object idValue) {
		((BasicComboBox)emailTemplateForm.getField(id)).selectValueById(idValue);
	}
	
	//EXTERNAL VIEWS
	
	@Override
	public void showQueryManagerView(boolean showConfirmSelectionOption, QueryDB queryFilterData) {
		// Each external view is opened through the proxy's view shower, with this view's presenter
		// event bus passed along.
		getProxy().getViewShower().showQueryManagerView(getPresenterEventBus(),
				showConfirmSelectionOption, queryFilterData);
	}
	
	@Override
	public void showEmailAttachmentTemplateFormView(EmailAttachmentTemplate emailAttachmentTemplate) {
		getProxy().getViewShower().showEmailAttachmentTemplateFormView(getPresenterEventBus(), emailAttachmentTemplate);
	}
	
	@Override
	public void showWebResourceManagerView(VWebResource webResourceFilterData) {
		getProxy().getViewShower().showWebResourceManagerView(getPresenterEventBus(), webResourceFilterData);
	}
	
	@Override
	public <T> void showCodebookManagerView(Class<T> targetClass, Supplier<T> newInstanceSupplier, String caption,
			T codebookFilterData, List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap,
			String sortField) {
		// Passes the target class, the supplier for new instances, the caption, the filter bean,
		// the field list, the data sources and the sort field through as given, keeping T the same
		// type across all of them.
		getProxy().getViewShower().showCodebookManagerView(getPresenterEventBus(), targetClass, newInstanceSupplier,
				caption, codebookFilterData, codebookFields, dataSourceMap, sortField);
	}

}
