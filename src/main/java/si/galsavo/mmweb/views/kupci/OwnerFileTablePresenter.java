/*
 * Answers the lazy table's count and page requests for owner files. Both go to the owner file back
 * end with the marina proxy and the filter bean, which is held by reference. Every query therefore
 * sees the current form values. idDatotekeKupcev is given as the id property, with the default
 * page size.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VDatotekeKupcev. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class OwnerFileTablePresenter extends LazyPresenter<VDatotekeKupcev> {

	private VDatotekeKupcev datotekeKupcevFilterData;

	public OwnerFileTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerFileTableView view,
			VDatotekeKupcev datotekeKupcevFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VDatotekeKupcev.class);
		this.datotekeKupcevFilterData = datotekeKupcevFilterData;
		view.initView(VDatotekeKupcev.class, "idDatotekeKupcev", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getOwnerFile().getDatotekeKupcevFilterResultsCount(getMarinaProxy(), datotekeKupcevFilterData);
	}

	@Override
	public List<VDatotekeKupcev> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page. With a page size of 20, page two is 20 and 20.
		return getEjbProxy().getOwnerFile().getDatotekeKupcevFilterResultList(getMarinaProxy(), startIndex, count, datotekeKupcevFilterData, userPropSortStates);
	}
}
