/*
 * Feeds the lazily paged folder-number table from the folder EJB. The base presenter asks for a
 * row count and for pages by start index, size and the user's sort order. Both calls use the
 * filter bean held here.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VNmape;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Lazily paged table of the folder codes, filtered by the bean shared with the filter row.
 */
public class FolderCodeTablePresenter extends LazyPresenter<VNmape> {

	/**
	 * Kept by reference, so the values in it at request time filter both the count and the page.
	 */
	private VNmape nmapeFilterData;

	public FolderCodeTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LazyView<VNmape> view, VNmape nmapeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VNmape.class);
		this.nmapeFilterData = nmapeFilterData;
		// Rows are identified by VNmape.ID_NMAPE and the view shows the default number of rows.
		view.initView(VNmape.class, VNmape.ID_NMAPE, Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getFolder().getNmapeFilterResultsCount(getMarinaProxy(), nmapeFilterData);
	}

	@Override
	public List<VNmape> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getFolder().getNmapeResultList(getMarinaProxy(), startIndex, count, nmapeFilterData, userPropSortStates);
	}
}
