/*
 * Drives the owner activity search window. On construction it sets the caption, fills default
 * filter values, hands the filter bean and lookup lists to the view, adds boat and owner filters
 * only when the owner is not already known, then creates the results table and runs the first
 * search. The same VKupciActivity instance is passed to view.init and to the table presenter, so
 * both work on one filter object. Search clicks restart the table at the first page, and clear
 * clicks only empty the form fields.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.NnactivityType;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class OwnerActivitySearchPresenter extends BasePresenter {
	
	private OwnerActivitySearchView view;
	private OwnerActivityTablePresenter ownerActivityTablePresenter;
	private VKupciActivity kupciActivityFilterData;
	
	public OwnerActivitySearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerActivitySearchView view, 
			Class<?> callerClass, VKupciActivity kupciActivityFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.kupciActivityFilterData = kupciActivityFilterData;

		init(callerClass);
	}

	private void init(Class<?> callerClass) {
		view.setViewCaption(getProxy().getTranslation("ACTIVITY_NP"));
		
		// Defaults are written into the bean before view.init receives it, so they are already on
		// the bean when the view builds its form from it.
		setDefaultFilterValues(kupciActivityFilterData);
		view.init(kupciActivityFilterData, getDataSourceMap());
		// Boat and owner filters must follow view.init, because the view creates its grid and
		// field creator there; they are left out entirely when isOwnerKnown is true.
		if(!kupciActivityFilterData.isOwnerKnown()) {
			addBoatFilters();
			addOwnerFilters();
		}
		ownerActivityTablePresenter = view.addOwnerActivityTable(getProxy(), callerClass, kupciActivityFilterData);
		ownerActivityTablePresenter.goToFirstPageAndSearch();
	}
	
	private void setDefaultFilterValues(VKupciActivity kupciActivityFilterData) {
		// Unless the caller supplied a status, the filter starts at the NEW status code.
		if(StringUtils.isBlank(kupciActivityFilterData.getActivityStatus())) {
			kupciActivityFilterData.setActivityStatus(Activity.ActivityStatus.NEW.getCode());
		}
		// The manager filter defaults to the logged-in user only when all four conditions hold: it
		// is blank, the user is a marina master, no owner is fixed, and the marina setting for
		// filtering owners by the logged-in user is on.
		if(StringUtils.isBlank(kupciActivityFilterData.getKupciManager()) && getProxy().isMarinaMaster() && !kupciActivityFilterData.isOwnerKnown() &&
				getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(getMarinaProxy(), SNastavitveNaziv.FILTER_OWNER_MANAGER_BY_LOGGED_IN_USER, false)) {
			kupciActivityFilterData.setKupciManager(getProxy().getNuser().getNuser());
		}
	}

	/**
	 * Map keys match the property IDs that the view later passes to createComponentByPropertyID,
	 * such as activityType and kupciManager.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		
		ListDataSource<NnactivityType> activityTypeDS = new ListDataSource<>(
				getProxy().getEjbProxy().getSifranti().getAllActiveEntries(NnactivityType.class, 
						"akt", YesNoKey.YES.engVal(), false), 
				NnactivityType.class);
		dataSourceMap.put("activityType", activityTypeDS);
		
		dataSourceMap.put("activitySource", 
				new ListDataSource<>(Activity.SourceType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		
		dataSourceMap.put("kupciManager", new ListDataSource<>(
				getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nuser.class, 
						"akt", YesNoKey.YES.engVal(), "user", true), Nuser.class));
		dataSourceMap.put("kupciVrsta", new ListDataSource<>(
				getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnvrskup.class, 
						"active", YesNoKey.YES.engVal(), "opis", true),
				Nnvrskup.class));
		// Countries and languages take all entries, not only active ones, unlike the lists above.
		dataSourceMap.put("kupciNdrzava", new ListDataSource<>(
				getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis"),
				Nndrzave.class));
		dataSourceMap.put("kupciKodaJezika", new ListDataSource<>(
				getEjbProxy().getSifranti().getAllEntries(PrevodJeziki.class, "opis"), PrevodJeziki.class));
		return dataSourceMap;
	}
	
	private void addBoatFilters() {
		view.addBoatNameFilter();
	}
	
	private void addOwnerFilters() {
		// The member ID filter is added first, and only when the yacht club module setting is on;
		// the order of these calls sets the order of the fields in the view's grid.
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.YACHT_CLUB_MODULE, false)) {
			view.addKupciIdMemberFilter();
		}
		view.addKupciPriimekFilter();
		view.addKupciImeFilter();
		view.addKupciManagerFilter();
		view.addKupciVrstaFilter();
		view.addKupciNdrzavaFilter();
		view.addKupciKodaJezikaFilter();
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Restarting at the first page keeps a narrower filter from leaving the table on a page
		// past its new results.
		ownerActivityTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}
	
	public OwnerActivityTablePresenter getOwnerActivityTablePresenter() {
		return ownerActivityTablePresenter;
	}

	public VKupciActivity getKupciActivityFilterData() {
		return kupciActivityFilterData;
	}
	
	public OwnerActivitySearchView getOwnerActivitySearchView() {
		return view;
	}
}
