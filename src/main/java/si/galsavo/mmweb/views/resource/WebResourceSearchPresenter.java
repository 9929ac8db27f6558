/*
 * Runs the web resource search window, where one filter entity backs the filter form and is also
 * passed to the table presenter. Construction sets the caption, defaults the act filter, builds
 * the form, attaches the table and searches once. Changing published or act searches at once, the
 * search button searches, clear empties the text filters, and a left click on an image row shows
 * an image preview.
 */
package si.galsavo.mmweb.views.resource;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.NnwebresourceType;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class WebResourceSearchPresenter extends BasePresenter {

	private WebResourceSearchView view;
	private WebResourceTablePresenter webResourceTablePresenter;
	private VWebResource webResourceFilterData;
	/**
	 * This stays false while init builds the form, so value-change events fired then, before the
	 * table presenter exists, are ignored.
	 */
	private boolean viewInitialized;
	
	public WebResourceSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			WebResourceSearchView view, VWebResource webResourceFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.webResourceFilterData = webResourceFilterData;
		init();
		viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("RESOURCE_NP"));
		setDefaultFilterValues(webResourceFilterData);
		view.init(webResourceFilterData, null);
		webResourceTablePresenter = view.addWebResourceTable(getProxy(), webResourceFilterData);
		webResourceTablePresenter.goToFirstPageAndSearch();
	}
	
	private void setDefaultFilterValues(VWebResource filterData){
		if(StringUtils.isBlank(filterData.getAct())){
			filterData.setAct(YesNoKey.YES.engVal());
		}
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized){
			return;
		}
		// Only the published and act filters search immediately; id, name and url wait for the
		// search button.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "published") ||
				StringUtils.areTrimmedStrEql(event.getPropertyID(), "act")){
			webResourceTablePresenter.goToFirstPageAndSearch();
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		webResourceTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clearing does not search again and leaves published and act as they were.
		view.clearAllFormFields();
	}

	public WebResourceTablePresenter getWebResourceTablePresenter() {
		return webResourceTablePresenter;
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Null selections are ignored, as are tables whose target class is neither VWebResource
		// nor a supertype of it.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VWebResource.class)){
			VWebResource selectedWebResource = (VWebResource) event.getSelectedBean();
			doActionOnSelectedWebResource(selectedWebResource);
		}
	}
	
	private void doActionOnSelectedWebResource(VWebResource webResource){
		// Only IMAGE rows render a preview, and other types leave the previous preview in place.
		if(NnwebresourceType.WebResourceType.fromCode(webResource.getType()) == NnwebresourceType.WebResourceType.IMAGE){
			String imgTag = Utils.getHtmlImageTagFromAttributes(webResource.getId(), webResource.getName(), webResource.getUrl());
			view.setResourceHtml(imgTag);
		}
	}
	
	public VWebResource getWebResourceFilterData() {
		return webResourceFilterData;
	}
}
