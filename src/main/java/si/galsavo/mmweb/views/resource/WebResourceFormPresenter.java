/*
 * Runs a dialog that inserts or edits one web resource, treating an entity without an id as an
 * insert. Construction sets the caption, fills defaults, hands the entity and a type lookup list
 * to the view, and then marks the required and locked fields. Events on the presenter bus do the
 * rest: a tagged upload attaches file bytes, cancel closes the dialog, and confirm saves,
 * publishes any attached file, closes and announces the entity on the global bus.
 */
package si.galsavo.mmweb.views.resource;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.NnwebresourceType;
import si.galsavo.mm.entities.WebResource;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WebResourceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;

public class WebResourceFormPresenter extends BasePresenter {

	private WebResourceFormView view;
	private WebResource webResource;
	private boolean insertOperation;
	
	public WebResourceFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WebResourceFormView view, WebResource webResource) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.insertOperation = Objects.isNull(webResource.getIdWebResource());
		this.webResource = webResource;
		init();
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		// Defaults come before view.init so the form shows them, and the field calls after it need
		// the fields that view.init creates.
		setDefaultValues();
		view.init(webResource, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
	}

	private String getViewCaption() {
		String caption = new StringBuilder(String.valueOf(getProxy().getTranslation("RESOURCE_NS"))).append(" - ").toString();
		if(insertOperation){
			caption = new StringBuilder(caption).append(getProxy().getTranslation("INSERT_V")).toString();
		}else{
			caption = new StringBuilder(caption).append(getProxy().getTranslation("EDIT_V")).toString();
		}
		return caption;
	}
	
	private void setDefaultValues(){
		if(!insertOperation){
			return;
		}
		
		// Portal resources may stay untyped, which matches setRequiredFields, where type is
		// required only for non-portal ones.
		if(StringUtils.isBlank(webResource.getType()) && !StringUtils.getBoolFromEngStr(webResource.getPortal())){
			webResource.setType(NnwebresourceType.WebResourceType.IMAGE.getCode());
		}
		if(StringUtils.isBlank(webResource.getAct())){
			webResource.setAct(YesNoKey.YES.engVal());
		}
	}
	
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The key "type" is the entity property id that the view's field creator fills from this
		// list.
		dataSourceMap.put("type", new ListDataSource(getProxy().getEjbProxy().getSifranti()
				.getAllActiveEntriesOrdered(NnwebresourceType.class, "akt", YesNoKey.YES.engVal(), false, "opis", true),
				NnwebresourceType.class));
		return dataSourceMap;
	}
	
	private void setRequiredFields(){
		view.setFieldInputRequiredById("name");
		view.setFieldInputRequiredById("url");
		if(!StringUtils.getBoolFromEngStr(webResource.getPortal())){
			view.setFieldInputRequiredById("type");
		}
	}
	
	private void setFieldsEnabledOrDisabled(){
		boolean published = StringUtils.getBoolFromEngStr(webResource.getPublished());
		// Type, url and upload stay editable for a new record or one not yet published, and are
		// locked once published reads true.
		view.setFieldEnabledById("type", insertOperation || !published);//allow edit when file is not published yet
		view.setFieldEnabledById("url", insertOperation || !published);
		view.setFileUploadComponentEnabled(insertOperation || !published);
	}
	
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		// The form view tags its upload component with idWebResource, so both must change
		// together.
		if(StringUtils.areTrimmedUpperStrEql(event.getId(), "idWebResource")){
			doActionOnFileUpload(event.getFile());
		}
	}
	
	private void doActionOnFileUpload(File file){
		try {
			// If reading fails, only an error is shown, because no field or entity value has
			// changed yet.
			byte[] byteData = FileUtils.convertFileToByteArray(file);
			view.setTextFieldValueById("name", file.getName());
			webResource.setFileData(new FileByteData(file.getName(), byteData));
			view.setTextAreaFieldValueById("url", getProxy().getTranslation("AUTOMATICALLY_CREATED"));
			// Url shows a translated placeholder and is locked, overriding the enabled state it
			// got at init.
			view.setFieldEnabledById("url", false);
		} catch (IOException e) {
			view.showError(getProxy().getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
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
	
	private void doActionOnButtonConfirmClick(){
		try {
			if(insertOperation){
				// A retry after a failed attempt still goes in as an insert, even if that attempt
				// left an id on the entity.
				webResource.setIdWebResource(null);
			}
			checkAndInsertOrUpdateWebResource();
			// Reached only when the save and any file publish succeed; on CheckException or
			// IrmException the dialog stays open and no event is posted.
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new WebResourceEvents.WebResourceWriteToDBSuccessEvent().setEntity(webResource));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	private void checkAndInsertOrUpdateWebResource() throws IrmException {
		getProxy().getEjbProxy().getWebResource().checkAndInsertOrUpdateWebResource(getMarinaProxy(), webResource);
		
		// Publishing uses the id the save left on the entity, so an insert must assign it there
		// first.
		if(Objects.nonNull(webResource.getFileData())) {
			getEjbProxy().getWebResource().publishWebResourceFile(getMarinaProxy(), webResource.getIdWebResource(), webResource.getFileData());
		}
	}
}
