/*
 * Runs the vessel search window. The constructor sets the caption, defaults the active filter to
 * yes, builds the filter form with a vessel type list, and attaches a table presenter that gets
 * the same filter object. It then runs a first search right away. Afterwards, search reloads from
 * page one, clear empties the filter fields, and a vessel selected in the table is passed on to
 * the global bus. view.init must run before addVesselTable, since the table is added to the window
 * after the filters.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class VesselSearchPresenter extends BasePresenter {
	
	private VesselSearchView view;
	
	private VesselTablePresenter vesselTablePresenter;
	
	private VPlovila vesselFilterData;

	public VesselSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			VesselSearchView view, VPlovila plovilaFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.vesselFilterData = plovilaFilterData;
		view.setViewCaption(proxy.getTranslation("VESSEL_NP"));
		// Only a blank act value is replaced, so a caller's explicit choice survives. It runs
		// before view.init so the field starts at yes.
		setDefaultFilterValues(plovilaFilterData);
		view.init(plovilaFilterData, getDataSourceMap());
		// The filter object given to the form is the same instance handed to the table presenter.
		vesselTablePresenter = view.addVesselTable(getProxy(), plovilaFilterData);
		vesselTablePresenter.goToFirstPageAndSearch();
	}

	private void setDefaultFilterValues(VPlovila plovilaFilterData) {
		if(StringUtils.isBlank(plovilaFilterData.getAct())) {
			plovilaFilterData.setAct(YesNoKey.YES.engVal());
		}
	}
	
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keyed "ntip", the property id of the type filter field in the view.
		dataSourceMap.put("ntip", new ListDataSource<Nntip>(getProxy().getEjbProxy().getSifranti().getAllEntries(Nntip.class, "opis", true), Nntip.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Restarts at the first page, so a new filter never leaves the table on a page beyond the
		// new result count.
		vesselTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	/**
	 * The vessel chosen in the table goes to the caller, the vessel select form.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Forwards only a non-null selection whose target class is VPlovila or a supertype of it.
		// The event is reposted unchanged.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPlovila.class)) {
			getGlobalEventBus().post(event);
		}
	}
	
	public VesselSearchView getView() {
		return view;
	}
	
	public VesselTablePresenter getVesselTablePresenter() {
		return vesselTablePresenter;
	}

	public VPlovila getPlovilaFilterData() {
		return vesselFilterData;
	}
}
