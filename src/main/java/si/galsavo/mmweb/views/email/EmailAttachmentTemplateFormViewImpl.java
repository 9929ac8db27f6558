/*
 * Lays out the attachment-template window and lets the presenter toggle its parts. init binds a
 * field group to the given bean and builds the name, content and fileReference fields at a fixed
 * width of 300 points. It also creates four buttons, each posting its own fixed
 * EmailAttachmentTemplateEvents event on the presenter bus. The grid and the common confirm and
 * cancel buttons go into the window layout. Every setter works on the field group or on the stored
 * buttons, so none may run before init. The two show methods open the file and query managers with
 * this presenter bus.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import si.galsavo.mm.entities.EmailAttachmentTemplate;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.EmailAttachmentTemplateEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.FileButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form of one template attachment: name, content and file reference, each with a button
 * that inserts a query tag, the file selection and the confirm buttons.
 */
public class EmailAttachmentTemplateFormViewImpl extends BaseViewWindowImpl implements EmailAttachmentTemplateFormView {

	/**
	 * Created by init and rebound by setEmailAttachmentTemplateDatasource; the field setters look
	 * fields up in it by property id.
	 */
	private BeanFieldGroup<EmailAttachmentTemplate> emailAttachmentTemplateForm;
	/**
	 * The buttons are kept as fields so the presenter can show, hide or disable them after init.
	 */
	private TableButton insertNameTagButton;
	private TableButton insertContentTagButton;
	private TableButton insertFileReferenceTagButton;
	private FileButton selectFileButton;

	public EmailAttachmentTemplateFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(EmailAttachmentTemplate emailAttachmentTemplate) {
		emailAttachmentTemplateForm = getProxy().getWebUtilityManager().createFormForBean(EmailAttachmentTemplate.class, emailAttachmentTemplate);
		// A null data-source map is passed, since no list source is given for these properties.
		FieldCreator<EmailAttachmentTemplate> fieldCreator = new FieldCreator<>(EmailAttachmentTemplate.class, emailAttachmentTemplateForm,
				null, getPresenterEventBus(), emailAttachmentTemplate, getProxy().getFieldCreatorProxyData());
		// Width is set on each component so the three text fields line up at 300 points.
		Component nameField = fieldCreator.createComponentByPropertyID("name");
		nameField.setWidth(300f, Sizeable.Unit.POINTS);
		Component contentField = fieldCreator.createComponentByPropertyID("content");
		contentField.setWidth(300f, Sizeable.Unit.POINTS);
		Component fileReferenceField = fieldCreator.createComponentByPropertyID("fileReference");
		fileReferenceField.setWidth(300f, Sizeable.Unit.POINTS);
		// All three tag buttons share the ADD_TAG caption; the event each one carries tells the
		// presenter which field gets the tag.
		insertNameTagButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"),
				new EmailAttachmentTemplateEvents.AddNameTagEvent());
		insertContentTagButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"),
				new EmailAttachmentTemplateEvents.AddContentTagEvent());
		insertFileReferenceTagButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"),
				new EmailAttachmentTemplateEvents.AddFileReferenceTagEvent());
		selectFileButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("UPLOAD_SHOW_FILES"),
				new EmailAttachmentTemplateEvents.SelectFileEvent());

		// Two columns by five rows. Each field shares its row with its tag button, the file button
		// takes row 3 alone, and extractFromArchive and act share the last row.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 5, getProxy().getStyleGenerator());
		contentGrid.addComponent(nameField, 0, 0);
		contentGrid.addComponent(insertNameTagButton, 1, 0);
		contentGrid.addComponent(contentField, 0, 1);
		contentGrid.addComponent(insertContentTagButton, 1, 1);
		contentGrid.addComponent(fileReferenceField, 0, 2);
		contentGrid.addComponent(insertFileReferenceTagButton, 1, 2);
		contentGrid.addComponent(selectFileButton, 0, 3);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("extractFromArchive"), 0, 4);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("act"), 1, 4);
		// Bottom-left alignment keeps each tag button level with the bottom of the field in the
		// same row.
		contentGrid.setComponentAlignment(insertNameTagButton, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(insertContentTagButton, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(insertFileReferenceTagButton, Alignment.BOTTOM_LEFT);
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setEmailAttachmentTemplateDatasource(EmailAttachmentTemplate emailAttachmentTemplate) {
		// Rebinds the fields already built in init to the given bean instead of creating new ones,
		// so the presenter's changes to the bean appear in them.
		emailAttachmentTemplateForm.setItemDataSource(emailAttachmentTemplate);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setNameFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(emailAttachmentTemplateForm.getField("name"));
	}

	@Override
	public void setContentFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(emailAttachmentTemplateForm.getField("content"));
	}

	@Override
	public void setContentFieldEnabled(boolean enabled) {
		// Disabling only blocks editing; the field keeps its bound value.
		emailAttachmentTemplateForm.getField("content").setEnabled(enabled);
	}

	@Override
	public void setFileReferenceFieldVisible(boolean visible) {
		emailAttachmentTemplateForm.getField("fileReference").setVisible(visible);
	}

	@Override
	public void setInsertNameTagButtonVisible(boolean visible) {
		insertNameTagButton.setVisible(visible);
	}

	@Override
	public void setInsertContentTagButtonVisible(boolean visible) {
		insertContentTagButton.setVisible(visible);
	}

	@Override
	public void setInsertContentTagButtonEnabled(boolean enabled) {
		insertContentTagButton.setEnabled(enabled);
	}

	@Override
	public void setInsertFileReferenceTagButtonVisible(boolean visible) {
		insertFileReferenceTagButton.setVisible(visible);
	}

	@Override
	public void setInsertFileReferenceTagButtonEnabled(boolean enabled) {
		insertFileReferenceTagButton.setEnabled(enabled);
	}

	@Override
	public void setSelectFileButtonVisible(boolean visible) {
		selectFileButton.setVisible(visible);
	}

	@Override
	public void showFileDataManagerView(boolean selectMode, FileData fileDataFilterData) {
		// The manager window gets this form's presenter bus, along with the select mode and filter
		// bean unchanged.
		getProxy().getViewShower().showFileDataManagerView(getPresenterEventBus(), selectMode, fileDataFilterData);
	}

	@Override
	public void showQueryManagerView(boolean selectMode, QueryDB queryFilterData) {
		getProxy().getViewShower().showQueryManagerView(getPresenterEventBus(), selectMode, queryFilterData);
	}
}
