/*
 * Drives the waitlist search form and its result table over one filter bean. The constructor fills
 * the form with choice lists, creates the table presenter on the same bean and runs the first
 * search. Field changes keep the cascading choices in step, location to area and area to berth:
 * each change clears the child field and reloads its list from the bean. Search reruns the query
 * from page one, and clear empties the listed filter fields, which leave out the location.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mm.entities.WaitlistType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Filter form and result table of waitlist entries. The area list follows the chosen location
 * and the berth list the chosen area.
 */
public class WaitlistSearchPresenter extends BasePresenter {

	private WaitlistSearchView view;
	private VWaitlist waitlistFilterData;
	private WaitlistTablePresenter waitlistTablePresenter;
	private boolean viewInitialized;

	public WaitlistSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WaitlistSearchView view,
			VWaitlist waitlistFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null argument is replaced by a fresh empty VWaitlist, so the rest of the presenter
		// never works on a null filter.
		this.waitlistFilterData = Objects.nonNull(waitlistFilterData) ? waitlistFilterData : new VWaitlist();
		init();
		// Set only after init returns, so the field-change handler ignores any event that arrives
		// while init is still building the form.
		viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("WAITLIST_NS"));
		// The location is defaulted only when none was given and the locations module setting is
		// on; a location supplied by the caller is kept.
		if (Objects.isNull(waitlistFilterData.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			waitlistFilterData.setNnlocationId(getProxy().getLocationId());
		}
		// getDataSourceMap runs after the location default above, so the initial area list is
		// built for the defaulted location.
		view.init(waitlistFilterData, getDataSourceMap());
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
		waitlistTablePresenter = view.addWaitlistTable(getProxy(), waitlistFilterData);
		// Runs the initial query, so results are shown without pressing search.
		waitlistTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		dataSourceMap.put("idType", new ListDataSource<>(getEjbProxy().getWaitlist().getWaitlistTypeFilterResultList(getMarinaProxy(), -1, -1,
				new WaitlistType(), null), WaitlistType.class));
		// These are only the initial area and berth lists, built from the bean's current location
		// and area. Later changes replace them through updateAreaField and updateIdPrivezField.
		dataSourceMap.put("area", new ListDataSource<>(getAreas(), Nnobjekt.class));
		dataSourceMap.put("idPrivez", new ListDataSource<>(getBerths(), Nnprivez.class));
		dataSourceMap.put("status", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(WaitlistStatus.class, "active",
				YesNoKey.YES.engVal(), "description"), WaitlistStatus.class));
		dataSourceMap.put("ownerType", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveNnvrskupByYc(), Nnvrskup.class));
		return dataSourceMap;
	}

	private List<Nnobjekt> getAreas() {
		return getEjbProxy().getBerthLocation().getAllObjectsOnLocation(waitlistFilterData.getNnlocationId());
	}

	private List<Nnprivez> getBerths() {
		// With no area chosen the berth list is empty, not every berth of the location. For
		// example, a fresh filter with only a location set offers no berths.
		if (StringUtils.isBlank(waitlistFilterData.getArea())) {
			return new ArrayList<>();
		}
		// Berths are narrowed by area through the Nnprivez filter and by location through the
		// Nnpomol filter, both read from the filter bean.
		Nnprivez nnprivezFilterData = new Nnprivez();
		nnprivezFilterData.setObjekt(waitlistFilterData.getArea());
		Nnpomol nnpomolFilterData = new Nnpomol();
		nnpomolFilterData.setNnlocationId(waitlistFilterData.getNnlocationId());
		return getEjbProxy().getNnprivez().getFilterResultList(getMarinaProxy(), -1, -1, nnprivezFilterData, nnpomolFilterData, null);
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "nnlocationId")) {
			// The area is cleared before its list is reloaded for the location now in the bean.
			// The berth field is not touched in this branch.
			view.clearFieldValueById("area");
			view.updateAreaField(getAreas());
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "area")) {
			view.clearFieldValueById("idPrivez");
			view.updateIdPrivezField(getBerths());
		}
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// The search restarts on page one, so a narrower filter cannot leave the table on a page
		// past its new last page.
		waitlistTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// nnlocationId is not in this list, so clearing keeps the chosen location and the area
		// list built for it.
		for (String fieldId : new String[] {"idType", "area", "idPrivez", "status", "dateCreatedFrom", "dateCreatedTo", "dateFromFilter",
				"dateToFilter", "owner", "ownerType", "ownerEmail", "boatName", "userComment"}) {
			view.clearFieldValueById(fieldId);
		}
	}

	public WaitlistTablePresenter getWaitlistTablePresenter() {
		return waitlistTablePresenter;
	}

	public VWaitlist getWaitlistFilterData() {
		return waitlistFilterData;
	}
}
