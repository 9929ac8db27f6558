/*
 * Presenter for a window that searches view-log records. Construction first fills defaults into
 * the filter bean, then hands the bean and three lookup lists to the view so it can build the
 * filter fields. After that it asks the view for a lazy table presenter holding the same bean and
 * runs the first search. Later, changes to five of the filter properties, and the search button,
 * re-run the search from page one, and the clear button empties six fields.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnaplication;
import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class ViewLogSearchPresenter extends BasePresenter {
	
	private ViewLogSearchView view;
	private ViewLog viewLogFilterData;
	private ViewLogTablePresenter viewLogTablePresenter;
	/**
	 * Set only after init returns. Value-change events fired while the view builds its fields are
	 * therefore ignored, instead of reaching a table presenter that does not exist yet.
	 */
	private boolean viewInitialized;
	
	public ViewLogSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			ViewLogSearchView view, ViewLog viewLogFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.viewLogFilterData = viewLogFilterData;
		init();
		viewInitialized = true;
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("VIEW_LOG"));
		// Must run before view.init so the fields are created showing the defaults.
		setDefaultFilterValues();
		view.init(viewLogFilterData, getDataSourceMap());
		addTableAndPerformSearch();
	}

	private void setDefaultFilterValues() {
		// A blank application type becomes the web application code, and a blank creating user
		// becomes the current user.
		if(StringUtils.isBlank(viewLogFilterData.getAppType())){
			viewLogFilterData.setAppType(Nnaplication.NnaplicationType.MARINA_MASTER_WEB.getCode());
		}
		if(StringUtils.isBlank(viewLogFilterData.getUserCreated())){
			viewLogFilterData.setUserCreated(getProxy().getUser());
		}
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap(){
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		
		// The map keys are the property ids the field creator looks up to fill these three select
		// fields.
		dataSourceMap.put("appType", new ListDataSource<>(getApplicationTypes(), Nnaplication.class));
		dataSourceMap.put("dialogType", new ListDataSource<>(ViewLog.ViewLogDialogType.getAvailableTypes(getMarinaProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("dialogDecision", new ListDataSource<>(ViewLog.ViewLogDialogDecision.getAvailableTypes(getMarinaProxy().getLocale()), NameValueData.class));
		
		return dataSourceMap;
	}
	
	private List<Nnaplication> getApplicationTypes() {
		// Fetches active entries, meaning the "akt" column equals the yes value, and then keeps
		// only those whose code is the web or the portal application. For example, three active
		// applications would reduce to at most these two.
		List<Nnaplication> applicationTypes = getProxy().getEjbProxy().getSifranti().getAllActiveEntries(
				Nnaplication.class, "akt", YesNoKey.YES.engVal(), false);
		return applicationTypes.stream()
				.filter(a -> Arrays.asList(
						Nnaplication.NnaplicationType.MARINA_MASTER_WEB.getCode(), 
						Nnaplication.NnaplicationType.MARINA_MASTER_PORTAL.getCode()
						).contains(a.getSifra()))
				.collect(Collectors.toList());
	}

	private void addTableAndPerformSearch() {
		viewLogTablePresenter = view.addViewLogTable(getProxy(), viewLogFilterData);
		// Resets to the first page before querying, so results never open on a page left over from
		// an earlier filter.
		viewLogTablePresenter.goToFirstPageAndSearch();		
	}

	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event){
		if(!viewInitialized){
			return;
		}
		// Changes to userCreated and viewName are not in this chain, so they take effect only when
		// the search button is clicked.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "appType")){
			viewLogTablePresenter.goToFirstPageAndSearch();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateFrom")){
			viewLogTablePresenter.goToFirstPageAndSearch();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateTo")){
			viewLogTablePresenter.goToFirstPageAndSearch();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dialogType")){
			viewLogTablePresenter.goToFirstPageAndSearch();
		}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dialogDecision")){
			viewLogTablePresenter.goToFirstPageAndSearch();
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		viewLogTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// appType is not cleared, so it keeps its value.
		view.clearFieldValueById("dateFrom");
		view.clearFieldValueById("dateTo");
		view.clearFieldValueById("userCreated");
		view.clearFieldValueById("viewName");
		view.clearFieldValueById("dialogType");
		view.clearFieldValueById("dialogDecision");
	}

	/**
	 * Returns the view-log table presenter assigned during construction.
	 */
	public ViewLogTablePresenter getAssetTypeTablePresenter() {
		return viewLogTablePresenter;
	}
}
