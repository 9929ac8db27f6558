/*
 * The constructor tells the view its row class, id property and default page size. After that, the
 * lazy base calls getNumberOfResults and getResultList, and both pass the current marina and the
 * filter bean to the berth file service.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VDatotekePrivezov. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class BerthFileTablePresenter extends LazyPresenter<VDatotekePrivezov> {

	/**
	 * Held by reference, so filter changes made elsewhere apply on the next count or page request.
	 */
	private VDatotekePrivezov datotekePrivezovFilterData;

	public BerthFileTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthFileTableView view,
			VDatotekePrivezov datotekePrivezovFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VDatotekePrivezov.class);
		this.datotekePrivezovFilterData = datotekePrivezovFilterData;
		view.initView(VDatotekePrivezov.class, "idDatotekePrivezov", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getBerthFile().getDatotekePrivezovFilterResultsCount(getMarinaProxy(), datotekePrivezovFilterData);
	}

	@Override
	public List<VDatotekePrivezov> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count pick the page, and the sort map is passed on as given, in its
		// insertion order.
		return getEjbProxy().getBerthFile().getDatotekePrivezovFilterResultList(getMarinaProxy(), startIndex, count, datotekePrivezovFilterData, userPropSortStates);
	}

	public VDatotekePrivezov getDatotekePrivezovFilterData() {
		return datotekePrivezovFilterData;
	}
}
