/*
 * Supplies a lazily paged table of report view rows that match the given filter record, with
 * counting, paging and sorting delegated to the report service.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class ReportTablePresenter extends LazyPresenter<VPorocila> {

	private VPorocila porocilaFilterData;

	public ReportTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ReportTableView view, VPorocila porocilaFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPorocila.class);
		this.porocilaFilterData = porocilaFilterData;
		// Rows are keyed by idPorocila, the page size comes from the config default, and the
		// column set comes from the filter's table property set id.
		view.initView(VPorocila.class, "idPorocila", getNumberOrRows(), porocilaFilterData.getTablePropertySetId());
		view.addCellStyleGenerator();
	}

	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getReport().getPorocilaViewFilterResultsCount(getMarinaProxy(), porocilaFilterData);
	}

	@Override
	public List<VPorocila> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Called for each page with its start index and row count; the filter and the user's sort
		// states are passed to the service together.
		return getEjbProxy().getReport().getPorocilaViewFilterResultList(getMarinaProxy(), startIndex, count,
				porocilaFilterData, userPropSortStates);
	}

}
