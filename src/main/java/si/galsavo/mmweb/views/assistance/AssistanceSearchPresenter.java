/*
 * Drives the assistance search window and does all its setup from the constructor. In order, it
 * sets the caption, fills default filter values, and gives the view the filter bean and four
 * lookup lists. It then adds the boat name filter and shows the owner filters only when the owner
 * is unknown, attaches the results table and runs the first search. One VAssistance instance is
 * shared by the form, this presenter and the table presenter. The two subscribed handlers react to
 * search and clear button events.
 */
package si.galsavo.mmweb.views.assistance;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.AssistanceStatus;
import si.galsavo.mm.entities.Nnassistance;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class AssistanceSearchPresenter extends BasePresenter {

	private AssistanceSearchView view;
	private AssistanceTablePresenter assistanceTablePresenter;
	/**
	 * Not used here beyond being passed unchanged to the table presenter.
	 */
	private Class<?> callerClass;
	private VAssistance assistanceFilterData;
	
	public AssistanceSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AssistanceSearchView view,
			Class<?> callerClass, VAssistance assistanceFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.callerClass = callerClass;
		this.assistanceFilterData = assistanceFilterData;
		// Runs from the constructor, so by the time construction returns the view is populated and
		// a first search has run.
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("ASSISTANCE_NS"));
		// Defaults go into the bean before view.init binds it, so the form opens already showing
		// them.
		setDefaultFilterValues();
		view.init(assistanceFilterData, getDataSourceMap());
		// Called after view.init, because the boat name field is added into the grid that init
		// builds.
		if(!assistanceFilterData.isOwnerKnown()) {
			addBoatFilters();
		}
		setFieldsVisibility();
		addAssistanceTableAndPerformSearch();
	}
	
	private void setDefaultFilterValues() {
		// Short-circuit evaluation means the settings lookup is made only when the manager filter
		// is blank, the user is a marina master and the owner is unknown.
		if(StringUtils.isBlank(assistanceFilterData.getKupciManager()) && getProxy().isMarinaMaster() && !assistanceFilterData.isOwnerKnown()
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(getMarinaProxy(),
						SNastavitveNaziv.FILTER_OWNER_MANAGER_BY_LOGGED_IN_USER, false)) {
			// For example, a blank manager filter with the setting on makes the search start
			// restricted to the logged-in user's value.
			assistanceFilterData.setKupciManager(getProxy().getNuser().getNuser());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// Keys must equal the property ids the view builds fields for, so each list-backed filter
		// finds its entries.
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("assistanceType",
				new ListDataSource<Nnassistance>(getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnassistance.class,
						"akt", YesNoKey.YES.engVal(), false, "opis", true), Nnassistance.class));
		dataSourceMap.put("status",
				new ListDataSource<AssistanceStatus>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(AssistanceStatus.class,
						"active", "description"), AssistanceStatus.class));
		dataSourceMap.put("kupciManager",
				new ListDataSource<Nuser>(getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nuser.class,
						"akt", YesNoKey.YES.engVal(), "user", true), Nuser.class));
		dataSourceMap.put("kupciVrsta", new ListDataSource<Nnvrskup>(getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnvrskup.class,
				"active", YesNoKey.YES.engVal(), "opis", true), Nnvrskup.class));
		return dataSourceMap;
	}

	private void addBoatFilters() {
		view.addBoatNameFilter();		
	}
	
	private void setFieldsVisibility() {
		// When the owner is known, both owner-related filters are hidden, but the view still
		// creates them and clears them.
		view.setFieldVisibleById("kupciManager", !assistanceFilterData.isOwnerKnown());
		view.setFieldVisibleById("kupciVrsta", !assistanceFilterData.isOwnerKnown());
	}

	private void addAssistanceTableAndPerformSearch() {
		assistanceTablePresenter = view.addAssistanceTable(getProxy(), callerClass, assistanceFilterData);
		// The first search runs immediately, so the table is filled when the window opens.
		assistanceTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Jumps back to page one so the results for changed filters start from the top.
		assistanceTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only empties the filter fields; no new search runs until the search button is pressed
		// again.
		view.clearAllFormFields();
	}
	
	public AssistanceTablePresenter getAssistanceTablePresenter() {
		return assistanceTablePresenter;
	}
	
	public VAssistance getAssistanceFilterData() {
		return assistanceFilterData;
	}
	
	public AssistanceSearchView getAssistanceSearchView() {
		return view;
	}
}
