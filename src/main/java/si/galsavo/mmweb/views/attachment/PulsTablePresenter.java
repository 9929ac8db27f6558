/*
 * Supplies the paged meter rows. The filter is a PlsMeter bean, while the rows are VPlsMeter.
 * getNumberOfResults and getResultList both pass that bean and the marina proxy to getPuls, so the
 * total and the pages follow one filter.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.PlsMeter;
import si.galsavo.mm.entities.VPlsMeter;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Lazily paged table of the meters, filtered by the bean shared with the filter row.
 */
public class PulsTablePresenter extends LazyPresenter<VPlsMeter> {

	private PlsMeter plsMeterFilterData;

	public PulsTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LazyView<VPlsMeter> view, PlsMeter plsMeterFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPlsMeter.class);
		this.plsMeterFilterData = plsMeterFilterData;
		// The table is set up for VPlsMeter with plsMeterId, where the readings tables use id.
		view.initView(VPlsMeter.class, "plsMeterId", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getPuls().getMeterFilterResultsCount(getMarinaProxy(), plsMeterFilterData);
	}

	@Override
	public List<VPlsMeter> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The service takes the sort states before startIndex and count.
		return getEjbProxy().getPuls().getMeterFilterResults(getMarinaProxy(), plsMeterFilterData, userPropSortStates, startIndex, count);
	}
}
