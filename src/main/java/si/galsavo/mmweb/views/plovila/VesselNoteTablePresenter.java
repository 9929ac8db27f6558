/*
 * Lazy table presenter over VPlovilabelezke. The paging base class asks for the count and for page
 * slices, and both are answered by the back end using the filter bean that was passed in. Because
 * that bean is read at each call, whatever the search form has set applies on the next search.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VPlovilabelezke. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class VesselNoteTablePresenter extends LazyPresenter<VPlovilabelezke> {

	private VPlovilabelezke plovilabelezkeFilterData;

	public VesselNoteTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselNoteTableView view,
			VPlovilabelezke plovilabelezkeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPlovilabelezke.class);
		this.plovilabelezkeFilterData = plovilabelezkeFilterData;
		// Rows are keyed by idPlbelezke, the id the manager presenter uses to load the full note.
		view.initView(VPlovilabelezke.class, "idPlbelezke", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getVesselNote().getPlovilabelezkeFilterResultsCount(getMarinaProxy(), plovilabelezkeFilterData);
	}

	@Override
	public List<VPlovilabelezke> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count pick one slice, e.g. 40 and 20 ask for rows 40 to 59; the
		// LinkedHashMap keeps the sort properties in the order they were given.
		return getEjbProxy().getVesselNote().getPlovilabelezkeFilterResultList(getMarinaProxy(), startIndex, count, plovilabelezkeFilterData, userPropSortStates);
	}

	public VPlovilabelezke getPlovilabelezkeFilterData() {
		return plovilabelezkeFilterData;
	}
}
