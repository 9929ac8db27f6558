/*
 * Pages VBatchPrint rows for a lazy table. It sets up the view with ID_BATCH_PRINT and the
 * configured row count, then answers the table's count and page requests from the report batch
 * EJB. The filter bean it uses is shared with the search window.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VBatchPrint;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class BatchPrintTablePresenter extends LazyPresenter<VBatchPrint> {

	/**
	 * The same instance the search window binds, so each count and page query reads whatever the
	 * bean holds at that moment.
	 */
	private VBatchPrint batchPrintFilterData;

	public BatchPrintTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BatchPrintTableView view,
			VBatchPrint batchPrintFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VBatchPrint.class);
		this.batchPrintFilterData = batchPrintFilterData;
		view.initView(VBatchPrint.class, VBatchPrint.ID_BATCH_PRINT, Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getReportBatch().getBatchPrintFilterResultsCount(getMarinaProxy(), batchPrintFilterData);
	}

	@Override
	public List<VBatchPrint> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The sort map is passed on unchanged; as a LinkedHashMap it keeps the user's order of
		// sort columns.
		return getEjbProxy().getReportBatch().getBatchPrintFilterResultList(getMarinaProxy(), startIndex, count, batchPrintFilterData,
				userPropSortStates);
	}
}
