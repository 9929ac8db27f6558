/*
 * Feeds the lazy vessel-files table: the base class asks for the row count and for pages, and both
 * go to the vessel-file EJB with the current marina and the stored filter bean.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VDatotekePlovil. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class VesselFilesTablePresenter extends LazyPresenter<VDatotekePlovil> {

	/**
	 * Held by reference, so values changed on this bean apply to the next count and page.
	 */
	private VDatotekePlovil datotekePlovilFilterData;

	public VesselFilesTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselFilesTableView view,
			VDatotekePlovil datotekePlovilFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VDatotekePlovil.class);
		this.datotekePlovilFilterData = datotekePlovilFilterData;
		view.initView(VDatotekePlovil.class, "idDatotekePlovil", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getVesselFile().getDatotekePlovilFilterResultsCount(getMarinaProxy(), datotekePlovilFilterData);
	}

	@Override
	public List<VDatotekePlovil> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex 20 with count 10 asks the EJB for ten rows from offset 20, sorted by
		// userPropSortStates in its key order.
		return getEjbProxy().getVesselFile().getDatotekePlovilFilterResultList(getMarinaProxy(), startIndex, count, datotekePlovilFilterData, userPropSortStates);
	}
}
