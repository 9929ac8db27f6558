/*
 * Feeds a lazily paged company table. The base presenter asks for a total count and then for pages
 * by start index, size and sort order. Both calls go to the company EJB with the filter bean kept
 * from construction, so the count and the rows come from one filter.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of the companies of the filter.
 */
public class CompanyTablePresenter extends LazyPresenter<Nnfirma> {

	/**
	 * Kept by reference, so the bean's state at the time of each count or page request is what
	 * filters the query.
	 */
	private Nnfirma nnfirmaFilterData;

	public CompanyTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CompanyTableView view,
			Nnfirma nnfirmaFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, Nnfirma.class);
		this.nnfirmaFilterData = nnfirmaFilterData;
		// Sets up the view for Nnfirma rows with "id" as the row id and the default number of
		// rows. The view then gets its active-status cell styling.
		view.initView(Nnfirma.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getCompany().getNnfirmaFilterResultsCount(getMarinaProxy(), nnfirmaFilterData);
	}

	@Override
	public List<Nnfirma> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getCompany().getNnfirmaFilterResultList(getMarinaProxy(), startIndex, count, nnfirmaFilterData, userPropSortStates);
	}
}
