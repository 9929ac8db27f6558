/*
 * Drives a service-code search window. The constructor fills defaults into the filter bean and
 * hands the view that bean plus option lists for its combo fields. It then embeds a results table
 * that receives the same bean instance, runs a first search, and applies user rights and settings
 * to the location field. Later, a search event restarts the table from its first page, and a clear
 * event empties two fields. Subclasses can change the window caption by overriding getViewCaption.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nngrusto;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.Temgru;
import si.galsavo.mm.entities.VMNnstomar;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class ServiceCodeSearchPresenter extends BasePresenter{
	
	private ServiceCodeSearchView view;
	/**
	 * This filter bean is shared by the form and the table. It is changed here only in
	 * setDefaultFilterValues and is never replaced after construction.
	 */
	private VMNnstomar serviceCodeFilterData;
	private ServiceCodeTablePresenter serviceCodeTable;

	public ServiceCodeSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ServiceCodeSearchView view, VMNnstomar serviceCodeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.serviceCodeFilterData = serviceCodeFilterData;
		init();
	}
	
	private void init() {
		// The order matters. Defaults are set before view.init so the bound form shows them. The
		// table is created before any search event can arrive, because the handler dereferences
		// serviceCodeTable.
		view.setViewCaption(getViewCaption());
		setDefaultFilterValues();
		view.init(serviceCodeFilterData, getDataSourceMap());
		addServiceCodeTable();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	protected String getViewCaption() {
		return getProxy().getTranslation("SERVICE_NP");
	}
	
	private void setDefaultFilterValues() {
		// The location is filled in only when none was given and the marina locations module is
		// on. In that case it becomes the user's current location, and setLocationCanBeEmpty(true)
		// is set together with it.
		if(Objects.isNull(serviceCodeFilterData.getNnlocationId()) && 
				getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			serviceCodeFilterData.setNnlocationId(getProxy().getLocationId());
			serviceCodeFilterData.setLocationCanBeEmpty(true);
		}
		
		// A blank akt value (checked with isBlank) is replaced by the English value of
		// YesNoKey.YES, while any non-blank value is kept.
		if(StringUtils.isBlank(serviceCodeFilterData.getAkt())) {
			serviceCodeFilterData.setAkt(YesNoKey.YES.engVal());
		}
	}
	
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		// Keys are bean property IDs, matching the fields the view creates, so each combo looks up
		// its options by property name. Locations are limited to those active for the current
		// user, and the ngrupa entries come from getAllActiveEntriesOrdered with "active" and
		// "opis".
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<Nnlocation>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("filter", new ListDataSource<Nnstofilter>(getEjbProxy().getSifranti().getAllEntries(Nnstofilter.class, "opis"), Nnstofilter.class));
		dataSourceMap.put("ngrupa", new ListDataSource<Nngrusto>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nngrusto.class, "active", "opis"), Nngrusto.class));
		dataSourceMap.put("temgru", new ListDataSource<Temgru>(getEjbProxy().getSifranti().getAllEntries(Temgru.class, "opis"), Temgru.class));
		return dataSourceMap;
	}
	
	private void addServiceCodeTable() {
		serviceCodeTable = view.addServiceCodeTable(getProxy(), serviceCodeFilterData);
		// The first search runs during construction, so the table already shows results for the
		// default filter before the user acts.
		serviceCodeTable.goToFirstPageAndSearch();
	}
	
	private void setFieldsEnabledOrDisabled() {
		// Only users holding the SWITCH_LOCATION right can change the location; for everyone else
		// the default set above stays fixed.
		view.setNnlocationIdFieldEnabled(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}
	
	private void setFieldsVisibility() {
		view.setNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent buttonSearchClickedEvent) {
		// Every search goes back to the first page before querying, then lets the view react
		// through showResultsOnSearch.
		serviceCodeTable.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent buttonClearClickedEvent) {
		// Clear empties only the filter and opis fields; nnlocationId, ngrupa, temgru and akt keep
		// their values.
		view.clearFieldValueById("filter");
		view.clearFieldValueById("opis");
	}
	
	public ServiceCodeTablePresenter getServiceCodeTable() {
		return serviceCodeTable;
	}
	
	public VMNnstomar getServiceCodeFilterData() {
		return serviceCodeFilterData;
	}
	
	public ServiceCodeSearchView getServiceCodeSearchView() {
		return view;
	}
}
