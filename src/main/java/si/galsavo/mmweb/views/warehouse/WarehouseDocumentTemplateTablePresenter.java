/*
 * Supplies the lazy table with a row count and a page of VIssueDocumentTemplate rows. Both calls
 * go to the warehouse document template service with the stored filter bean. The field holds a
 * reference to the search form's bean, so each new query uses whatever values the bean holds at
 * that moment.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VIssueDocumentTemplate;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VIssueDocumentTemplate rows, filtered by the bean shared with the search form.
 */
public class WarehouseDocumentTemplateTablePresenter extends LazyPresenter<VIssueDocumentTemplate> {

	private VIssueDocumentTemplate warehouseDocumentTemplateFilterData;

	public WarehouseDocumentTemplateTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WarehouseDocumentTemplateTableView view,
			VIssueDocumentTemplate warehouseDocumentTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VIssueDocumentTemplate.class);
		this.warehouseDocumentTemplateFilterData = warehouseDocumentTemplateFilterData;
		// Configures the view in the constructor, so the table is ready before anyone requests the
		// first search.
		view.initView(VIssueDocumentTemplate.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		// The count and the page query share one filter, so the page total matches the rows that
		// can be fetched.
		return getEjbProxy().getWarehouseDocumentTemplate().getWarehouseDocumentTemplateFilterResultsCount(getMarinaProxy(), warehouseDocumentTemplateFilterData);
	}

	@Override
	public List<VIssueDocumentTemplate> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex, count and the column sort states come from the lazy table and are passed on
		// unchanged together with the filter.
		return getEjbProxy().getWarehouseDocumentTemplate().getWarehouseDocumentTemplateFilterResultList(getMarinaProxy(), startIndex, count, warehouseDocumentTemplateFilterData, userPropSortStates);
	}
}
