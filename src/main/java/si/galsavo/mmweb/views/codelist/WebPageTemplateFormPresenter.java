/*
 * Drives the web page template edit form: it fills defaults on the entity, hands the entity and
 * its lookup lists to the view, and then reacts to events from the form's event bus. Tab and
 * text-type events swap the editor component that is shown. Tag buttons open a query picker, and
 * the chosen query's tag is appended to the field that asked for it. Confirm saves through the EJB
 * proxy, closes the form and posts a success event on the global bus so that other views can
 * react.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnwebPageTemplateType;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.TextShowType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TabSelectionChangedEvent;

public class WebPageTemplateFormPresenter extends BasePresenter {
	
	private WebPageTemplateFormView view;
	
	private WebPageTemplate webPageTemplate;
	/**
	 * Fixed at construction from isNewEntry(); it picks the caption, the insert-only defaults and
	 * whether the id is cleared before saving.
	 */
	private boolean insertOperation;
	/**
	 * Stays false while init() runs, so tab and field events that the view raises while being
	 * built are ignored by the handlers below.
	 */
	private boolean viewInitialized;
	
	/**
	 * The AddValueTagEvent or AddContentTagEvent that last opened the query manager, kept so the
	 * later selection knows which field gets the tag; it is never cleared, so later selections
	 * keep writing to that same field.
	 */
	private Object queryCallerEvent;
	
	public WebPageTemplateFormPresenter(EventBus globalEventBus, EventBus eventBus, ProxyData proxy,
			WebPageTemplateFormView view, WebPageTemplate webPageTemplate) {
		super(globalEventBus, eventBus, proxy, view);
		this.view = view;
		this.webPageTemplate = webPageTemplate;
		this.insertOperation = webPageTemplate.isNewEntry();
		this.viewInitialized = false;
		init();
		viewInitialized = true;
	}

	/**
	 * Defaults are set before view.init so the view starts from the completed entity, and the
	 * preview resource is filled only after the view exists.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(webPageTemplate, getDataSourceMap());
		setContentResource();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private String getViewCaption() {
		String caption = getProxy().getTranslation("TEMPLATE_NS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	/**
	 * The text show type default applies to edits too, so a stored blank value opens as FORMATTED;
	 * location and active defaults are only filled for new entries.
	 */
	private void setDefaultValues() {
		if(StringUtils.isBlank(webPageTemplate.getTextShowType())) {
			webPageTemplate.setTextShowType(TextShowType.FORMATTED.getCode());
		}
		if(!insertOperation) {
			return;
		}
		// The user's current location is filled in only when the locations module is on, which is
		// also when the location field is shown.
		if(Objects.isNull(webPageTemplate.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			webPageTemplate.setNnlocationId(getProxy().getLocationId());
		}
		if(Objects.isNull(webPageTemplate.getActive())) {
			webPageTemplate.setActive(YesNoKey.YES.engVal());
		}
	}
	
	/**
	 * The keys are the entity property names of the combo fields that each list feeds: locations
	 * active for the user, active template types sorted by "opis", and the text show types in the
	 * user's locale.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("type", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(
				NnwebPageTemplateType.class, "akt", YesNoKey.YES.engVal(), "opis"), NnwebPageTemplateType.class));
		dataSourceMap.put("textShowType", new ListDataSource<>(TextShowType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		return dataSourceMap;
	}

	private void setRequiredFields() {
		view.setNameFieldInputRequired();
		view.setContentFieldInputRequired();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setNnlocationIdFieldEnabled(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}
	
	private void setFieldsVisibility() {
		boolean queriesRight = getProxy().doesUserHaveRight(RightsPravica.QUERIES);
		view.setNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
		view.setWebTemplateTypesButtonVisible(getProxy().isInfoUser());
		view.setAddValueTagButtonVisible(queriesRight);
		view.setAddContentTagButtonVisible(queriesRight);
	}
	
	@Subscribe
	public void handleEvent(CodebookEvents.ShowWebTemplateTypesEvent event) {
		NnwebPageTemplateType record = new NnwebPageTemplateType();
		view.showCodebookManagerView(NnwebPageTemplateType.class, NnwebPageTemplateType::new, getMarinaProxy().getTranslation("TYPE_NP"), record, 
				record.getCodebookFields(), null, "opis");
	}
	
	/**
	 * Ids other than content, css and js are ignored; the chosen branch rebuilds the tab from
	 * view.getSelectedTabId(), not from the event id.
	 */
	@Subscribe
	public void handleEvent(TabSelectionChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		if(StringUtils.areTrimmedStrEql(event.getId(), "content")) {
			doActionOnHtmlTabSelection();
		} else if(StringUtils.areTrimmedStrEql(event.getId(), "css")) {
			doActionOnCssTabSelection();
		} else if(StringUtils.areTrimmedStrEql(event.getId(), "js")) {
			doActionOnJsTabSelection();
		}
	}

	private void doActionOnHtmlTabSelection() {
		removeCurrentTabComponentAndAddNewBasedOnSelectedTab();
		view.setTextShowTypeFieldVisible(true);
	}
	
	/**
	 * Only one tab editor is attached at a time: the current one is removed first, then the editor
	 * for the selected tab is added. The HTML tab gets a plain or rich area depending on the
	 * entity's current text show type.
	 */
	private void removeCurrentTabComponentAndAddNewBasedOnSelectedTab() {
		view.removeCurrentTabComponent();
		String selectedTabId = view.getSelectedTabId();
		if(StringUtils.areTrimmedStrEql(selectedTabId, "content")) {
			TextShowType textShowType = TextShowType.fromCode(webPageTemplate.getTextShowType());
			if(textShowType.isPlain()) {
				view.addHtmlPlainTextArea();
			} else {
				view.addHtmlRichTextArea();
			}
		} else if(StringUtils.areTrimmedStrEql(selectedTabId, "css")) {
			view.addCssTextArea();
		} else if(StringUtils.areTrimmedStrEql(selectedTabId, "js")) {
			view.addJsTextAreas();
		} 
	}
	
	private void doActionOnCssTabSelection() {
		removeCurrentTabComponentAndAddNewBasedOnSelectedTab();
		view.setTextShowTypeFieldVisible(false);
	}
	
	private void doActionOnJsTabSelection() {
		removeCurrentTabComponentAndAddNewBasedOnSelectedTab();
		view.setTextShowTypeFieldVisible(false);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "textShowType")) {
			doActionOnTextShowTypeFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "content")) {
			setContentResource();
		}
	}
	
	/**
	 * Reads the type from the entity rather than from the event, then swaps the HTML editor
	 * between its rich and plain forms.
	 */
	private void doActionOnTextShowTypeFieldValueChange() {
		TextShowType textShowType = TextShowType.fromCode(webPageTemplate.getTextShowType());
		if(textShowType.isPlain()) {
			view.replaceHtmlRichTextAreaWithHtmlPlainTextArea();
		} else {
			view.replaceHtmlPlainTextAreaWithHtmlRichTextArea();
		}
	}
	
	@Subscribe
	public void handleEvent(WebPageTemplateEvents.AddValueTagEvent event) {
		assignQueryCallerEventAndShowQueryManagerView(event);
	}
	
	private void assignQueryCallerEventAndShowQueryManagerView(Object event) {
		this.queryCallerEvent = event;
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}
	
	@Subscribe
	public void handleEvent(WebPageTemplateEvents.AddContentTagEvent event) {
		assignQueryCallerEventAndShowQueryManagerView(event);
	}

	/**
	 * A value tag opens the query picker filtered by the tag name that CommonUtils derives from
	 * mainValue; a content tag, or no caller, gives an empty filter.
	 */
	private QueryDB getQueryFilterDataForTag() {
		QueryDB queryFilterData = new QueryDB();
		if(Objects.isNull(queryCallerEvent)) {
			return queryFilterData;
		}
		if(queryCallerEvent.getClass().isAssignableFrom(WebPageTemplateEvents.AddValueTagEvent.class)) {
			queryFilterData.setName(CommonUtils.getTagName(webPageTemplate.getMainValue()));
		}
		return queryFilterData;
	}
	
	/**
	 * Appends to what is already stored. With mainValue "Price: " and a selected query named
	 * "rate", the field becomes "Price: ##rate###". A null query name gives "#####".
	 */
	@Subscribe
	public void handleEvent(QueryEvents.QuerySelectionSuccessEvent event) {
		if(Objects.isNull(queryCallerEvent)) {
			return;
		}
		// Tag format: ##<query name>###
		String tagName = StringUtils.concat("##", StringUtils.emptyIfNull(event.getEntity().getName()), "###");
		if(queryCallerEvent.getClass().isAssignableFrom(WebPageTemplateEvents.AddValueTagEvent.class)) {
			view.setTextFieldValueById("mainValue", StringUtils.concat(webPageTemplate.getMainValue(), tagName));
		} else if(queryCallerEvent.getClass().isAssignableFrom(WebPageTemplateEvents.AddContentTagEvent.class)) {
			view.setTextAreaValueById("content", StringUtils.concat(webPageTemplate.getContent(), tagName));
		}
	}
	
	@Subscribe
	public void handleEvent(WebPageTemplateEvents.ShowContentPreviewEvent event) {
		setContentResource();
	}

	/**
	 * The preview button opens the resource as it is clicked, so the resource is filled when the form
	 * opens and at each change of the content. A null content gives an empty preview. getBytes() uses
	 * the platform default charset.
	 */
	private void setContentResource() {
		view.setContentResource(StringUtils.emptyIfNull(webPageTemplate.getContent()).getBytes(), "preview.html");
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
		tryToCheckAndInsertOrUpdateWebPageTemplate();
	}
	
	/**
	 * A failed check is shown as a warning and the form stays open with its data, so the user can
	 * correct it and confirm again.
	 */
	private void tryToCheckAndInsertOrUpdateWebPageTemplate() {
		try {
			checkAndInsertOrUpdateWebPageTemplate();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	/**
	 * Notification, close and the global event follow only after the save call returns without a
	 * CheckException.
	 */
	private void checkAndInsertOrUpdateWebPageTemplate() throws CheckException {
		resetIdIfNeeded();
		getEjbProxy().getWebPageTemplate().checkAndInsertOrUpdateWebPageTemplate(getMarinaProxy(), webPageTemplate);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new WebPageTemplateEvents.WebPageTemplateWriteToDBSuccessEvent().setEntity(webPageTemplate));
	}
	
	/**
	 * For an insert the id is cleared before saving, so any id already on the entity is not passed
	 * to the save call.
	 */
	private void resetIdIfNeeded() {
		if(insertOperation) {
			webPageTemplate.setIdWebPageTemplate(null);
		}
	}
}
