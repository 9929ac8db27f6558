/*
 * Builds and updates the window form of a web page template for its presenter, which drives it
 * through the view calls and through the events that the buttons and tabs post on the presenter
 * bus. init binds a form to the template bean and lays out, in order, a field grid, a row of
 * content buttons, the tab sheet and the common buttons, and it puts the first editor into the
 * content tab. Tab editors are bound to the same form as the grid fields, so the remove and
 * replace methods unbind a property before another editor is bound to it.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.BrowserWindowOpener;
import com.vaadin.server.Sizeable;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.RichTextArea;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.enums.TextShowType;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TabSelectionChangedEvent;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FileByteStreamSource;

/**
 * Window form of one web page template: the template's fields above three tabs ("content", "css",
 * "js"). The content tab opens with its editor; the presenter fills a tab selected later. The content is
 * edited as rich text or as plain HTML, and an empty editor holds an empty text.
 */
public class WebPageTemplateFormViewImpl extends BaseViewWindowImpl implements WebPageTemplateFormView {

	/**
	 * Holds the grid fields and the tab editors; every getField call here reads its bindings.
	 */
	private BeanFieldGroup<WebPageTemplate> webPageTemplateForm;
	private FieldCreator<WebPageTemplate> webPageTemplateFieldCreator;
	/**
	 * Its tabs hold VerticalLayouts with the ids content, css and js, and the presenter works on
	 * the selected one.
	 */
	private TabSheet tabSheet;
	private TableButton webTemplateTypesButton;
	private TableButton addValueTagButton;
	private TableButton addContentTagButton;
	/**
	 * Created once in init and kept so that setContentResource can swap its bytes while the opener
	 * keeps the same resource.
	 */
	private StreamResource contentStreamResource;

	public WebPageTemplateFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(WebPageTemplate webPageTemplate, Map<String, ListDataSource<?>> dataSourceMap) {
		webPageTemplateForm = getProxy().getWebUtilityManager().createFormForBean(WebPageTemplate.class, webPageTemplate);
		webPageTemplateFieldCreator = new FieldCreator<>(WebPageTemplate.class, webPageTemplateForm, dataSourceMap, getPresenterEventBus(),
				webPageTemplate, getProxy().getFieldCreatorProxyData());

		webTemplateTypesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("TYPE_NP"),
				new CodebookEvents.ShowWebTemplateTypesEvent());
		addValueTagButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"), new WebPageTemplateEvents.AddValueTagEvent());
		addContentTagButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TAG"),
				new WebPageTemplateEvents.AddContentTagEvent());
		TableButton contentPreviewButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_CONTENT_PREVIEW"),
				new WebPageTemplateEvents.ShowContentPreviewEvent());
		// Starts with no bytes until setContentResource fills it.
		contentStreamResource = new StreamResource(new FileByteStreamSource(new byte[] {}), "preview.html");
		// Each click opens the same address, so the browser keeps no copy of an earlier content.
		contentStreamResource.setCacheTime(0);
		// The opener makes each click on the preview button open the resource in a new browser
		// window.
		new BrowserWindowOpener(contentStreamResource).extend(contentPreviewButton);

		// Four columns by three rows, matching the cell positions used below, with the two buttons
		// in column 3.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(4, 3, getProxy().getStyleGenerator());
		contentGrid.addComponent(webPageTemplateFieldCreator.createComponentByPropertyID("name"), 0, 0);
		contentGrid.addComponent(webPageTemplateFieldCreator.createComponentByPropertyID("code"), 1, 0);
		contentGrid.addComponent(webPageTemplateFieldCreator.createComponentByPropertyID("type"), 2, 0);
		contentGrid.addComponent(webTemplateTypesButton, 3, 0);
		contentGrid.addComponent(webPageTemplateFieldCreator.createComponentByPropertyID("nnlocationId"), 0, 1);
		Component mainValueField = webPageTemplateFieldCreator.createComponentByPropertyID("mainValue");
		// mainValue spans columns 1 and 2 of row 1.
		contentGrid.addComponent(mainValueField, 1, 1, 2, 1);
		contentGrid.addComponent(addValueTagButton, 3, 1);
		contentGrid.addComponent(webPageTemplateFieldCreator.createComponentByPropertyID("nativeComponent"), 0, 2);
		contentGrid.addComponent(webPageTemplateFieldCreator.createComponentByPropertyID("removeAppCss"), 1, 2);
		contentGrid.addComponent(webPageTemplateFieldCreator.createComponentByPropertyID("active"), 2, 2);
		// Both buttons sit at the bottom left of their grid cells.
		contentGrid.setComponentAlignment(webTemplateTypesButton, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(addValueTagButton, Alignment.BOTTOM_LEFT);

		Component textShowTypeField = webPageTemplateFieldCreator.createComponentByPropertyID("textShowType");
		// Shown without a caption inside the content button row.
		textShowTypeField.setCaption(null);
		HorizontalLayout contentButtonsLayout = new HorizontalLayout(addContentTagButton, contentPreviewButton, textShowTypeField);
		contentButtonsLayout.setSpacing(true);

		tabSheet = new TabSheet();
		tabSheet.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		tabSheet.setHeight(350f, Sizeable.Unit.POINTS);
		// The first tab added is selected, so the editor added below lands in the content tab.
		addTab("content", getProxy().getTranslation("CONTENT_NS"));
		addTab("css", "CSS");
		addTab("js", "JS");
		// textShowType picks the editor: plain HTML text when its type is plain, rich text
		// otherwise.
		if (TextShowType.fromCode(webPageTemplate.getTextShowType()).isPlain()) {
			addHtmlPlainTextArea();
		} else {
			addHtmlRichTextArea();
		}
		// Registered after the tabs and the first editor exist, so setup posts no selection event;
		// each later change posts the new tab's id.
		tabSheet.addSelectedTabChangeListener(event -> getPresenterEventBus().post(new TabSelectionChangedEvent(getSelectedTabId())));

		getLayout().addComponents(contentGrid, contentButtonsLayout, tabSheet,
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	/**
	 * The id set here is what getSelectedTabId returns and what the selection event carries.
	 */
	private void addTab(String id, String caption) {
		VerticalLayout tabContent = new VerticalLayout();
		tabContent.setId(id);
		tabContent.setSizeFull();
		tabSheet.addTab(tabContent, caption);
	}

	/**
	 * The cast holds because addTab puts a VerticalLayout into every tab.
	 */
	private VerticalLayout getCurrentTabContent() {
		return (VerticalLayout) tabSheet.getSelectedTab();
	}

	/**
	 * Binds the editor of a property into the selected tab, filling it.
	 */
	private void addEditorToCurrentTab(String propertyId, Component editor) {
		editor.setSizeFull();
		// Binding shows the bean's current value in the editor; every caller passes an
		// AbstractField, as the cast requires.
		webPageTemplateForm.bind((AbstractField<?>) editor, propertyId);
		// The content is sent as soon as it is left, so the presenter fills the preview before its
		// button opens it.
		if ("content".equals(propertyId)) {
			((AbstractField<?>) editor).setImmediate(true);
			((AbstractField<?>) editor).addValueChangeListener(event -> getPresenterEventBus().post(new FormFieldValueChangedEvent(propertyId)));
		}
		// Goes into whichever tab is selected now, so callers must select or keep the right tab
		// first.
		getCurrentTabContent().addComponent(editor);
	}

	private void unbindIfBound(String propertyId) {
		// getField returns null for a property that is not bound, so an absent editor is skipped.
		if (webPageTemplateForm.getField(propertyId) != null) {
			webPageTemplateForm.unbind(webPageTemplateForm.getField(propertyId));
		}
	}

	@Override
	public void showError(String message) {
		// Error and warning windows get the presenter bus; plain notifications do not.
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

	/**
	 * Changes the bytes and the name of the resource the opener already holds, so the next preview
	 * click serves them; the cast holds because init created a FileByteStreamSource.
	 */
	@Override
	public void setContentResource(byte[] bytes, String filename) {
		((FileByteStreamSource) contentStreamResource.getStreamSource()).setFile(bytes);
		contentStreamResource.setFilename(filename);
	}

	@Override
	public String getSelectedTabId() {
		// Returns content, css or js, the ids that addTab sets.
		return tabSheet.getSelectedTab().getId();
	}

	@Override
	public void setNameFieldInputRequired() {
		// Needs init first, which bound name through the field creator.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(webPageTemplateForm.getField("name"));
	}

	/**
	 * The content editor exists only while the content tab shows it.
	 */
	@Override
	public void setContentFieldInputRequired() {
		if (webPageTemplateForm.getField("content") != null) {
			getProxy().getWebUtilityManager().markInputRequiredForComponent(webPageTemplateForm.getField("content"));
		}
	}

	@Override
	public void setNnlocationIdFieldEnabled(boolean enabled) {
		// init bound nnlocationId, so its field exists whatever tab is selected.
		webPageTemplateForm.getField("nnlocationId").setEnabled(enabled);
	}

	@Override
	public void setNnlocationIdFieldVisible(boolean visible) {
		webPageTemplateForm.getField("nnlocationId").setVisible(visible);
	}

	@Override
	public void setTextShowTypeFieldVisible(boolean visible) {
		webPageTemplateForm.getField("textShowType").setVisible(visible);
	}

	@Override
	public void setWebTemplateTypesButtonVisible(boolean visible) {
		webTemplateTypesButton.setVisible(visible);
	}

	@Override
	public void setAddValueTagButtonVisible(boolean visible) {
		addValueTagButton.setVisible(visible);
	}

	@Override
	public void setAddContentTagButtonVisible(boolean visible) {
		addContentTagButton.setVisible(visible);
	}

	@Override
	public void removeCurrentTabComponent() {
		// All four editor properties are unbound whichever tab is selected, freeing them for
		// rebinding; only the selected tab's layout is emptied.
		unbindIfBound("content");
		unbindIfBound("css");
		unbindIfBound("js");
		unbindIfBound("jsExternal");
		getCurrentTabContent().removeAllComponents();
	}

	@Override
	public void addHtmlRichTextArea() {
		RichTextArea richTextArea = new RichTextArea();
		// An empty string stands for null instead of the editor's default null text.
		richTextArea.setNullRepresentation("");
		addEditorToCurrentTab("content", richTextArea);
	}

	@Override
	public void addHtmlPlainTextArea() {
		// Binds content afresh, so when content is already bound, removeCurrentTabComponent must
		// come first.
		addEditorToCurrentTab("content", newTextArea(null));
	}

	@Override
	public void addCssTextArea() {
		addEditorToCurrentTab("css", newTextArea(null));
	}

	@Override
	public void addJsTextAreas() {
		// jsExternal is bound directly at full width but not full height, and it is added before
		// the js editor, which is made full size.
		TextArea jsExternalArea = newTextArea(getProxy().getTranslation("EXTERNAL_NS"));
		jsExternalArea.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		webPageTemplateForm.bind(jsExternalArea, "jsExternal");
		getCurrentTabContent().addComponent(jsExternalArea);
		addEditorToCurrentTab("js", newTextArea(null));
	}

	private TextArea newTextArea(String caption) {
		TextArea textArea = new TextArea(caption);
		// An empty string stands for a null property value, so empty fields show no null text.
		textArea.setNullRepresentation("");
		return textArea;
	}

	@Override
	public void replaceHtmlRichTextAreaWithHtmlPlainTextArea() {
		// Unbinding first lets content be bound to the new editor; the selected tab must be the
		// content tab.
		removeCurrentTabComponent();
		addHtmlPlainTextArea();
	}

	@Override
	public void replaceHtmlPlainTextAreaWithHtmlRichTextArea() {
		removeCurrentTabComponent();
		addHtmlRichTextArea();
	}

	/**
	 * setConvertedValue passes the string through the field's converter before setting it.
	 */
	@Override
	public void setTextFieldValueById(String fieldId, String value) {
		((AbstractField<?>) webPageTemplateForm.getField(fieldId)).setConvertedValue(value);
	}

	/**
	 * Works the same way as setTextFieldValueById and is kept as a separate view call for text
	 * areas.
	 */
	@Override
	public void setTextAreaValueById(String fieldId, String value) {
		((AbstractField<?>) webPageTemplateForm.getField(fieldId)).setConvertedValue(value);
	}

	@Override
	public <T> void showCodebookManagerView(Class<T> entityClass, Supplier<T> supplier, String entityName, T codebook,
			List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap, String defaultSortProperty) {
		// The presenter bus is passed on together with every argument unchanged.
		getProxy().getViewShower().showCodebookManagerView(getPresenterEventBus(), entityClass, supplier, entityName, codebook, codebookFields,
				dataSourceMap, defaultSortProperty);
	}

	@Override
	public void showQueryManagerView(boolean filterMode, QueryDB queryFilterData) {
		getProxy().getViewShower().showQueryManagerView(getPresenterEventBus(), filterMode, queryFilterData);
	}
}
