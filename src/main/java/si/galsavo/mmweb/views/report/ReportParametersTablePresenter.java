/*
 * Feeds a lazily paged table with the parameters of one report. The base class asks for the total
 * count and then for each page, and both queries filter by the same report, so the pages and the
 * count agree.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class ReportParametersTablePresenter extends LazyPresenter<PorocilaPar> {

	private Porocila porocila;
	
	public ReportParametersTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ReportParametersTableView view,
			Porocila porocila) {
		super(globalEventBus, presenterEventBus, proxy, view, PorocilaPar.class);
		this.porocila = porocila;
		
		view.initView(PorocilaPar.class, "idParametra", getNumberOrRows(), "default");
	}

	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getReport().getPorocilaParFilterResultsCount(getMarinaProxy(), porocila);
	}

	/**
	 * startIndex and count select the page; userPropSortStates keeps sort properties in insertion
	 * order and is passed on to the service unchanged.
	 */
	@Override
	public List<PorocilaPar> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getReport().getPorocilaParFilterResultList(getMarinaProxy(), startIndex, count, porocila, userPropSortStates);
	}
}
